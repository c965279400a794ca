/*
 * Abstract LibraryLoader adding a prepare step that may throw IOException.
 */
package app.nativeloader;

import java.io.IOException;

abstract public class ApkLibraryLoader extends LibraryLoader {
    public boolean prepare() throws IOException {
        throw null;
    }


}
