/*
 * Callback interface receiving a library name through onLoad.
 */
package app.nativeloader;

public interface LibraryLoadListener {
    void onLoad(String libraryName);
}
