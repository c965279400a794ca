/*
 * Library helpers; throwUnknownLibrary always throws IllegalArgumentException naming the library.
 */
package app.nativeloader;

public class LibraryUtils {
    public static void throwUnknownLibrary(String libraryName) {
        throw new IllegalArgumentException("Unknown library: " + libraryName);
    }

    public static String getLibraryPath(String libraryName) {
        return null;
    }
}
