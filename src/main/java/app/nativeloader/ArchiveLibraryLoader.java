/*
 * Abstract SystemLibraryLoader adding unpack into a destination directory, may throw IOException.
 */
package app.nativeloader;

import java.io.IOException;

public abstract class ArchiveLibraryLoader extends SystemLibraryLoader {
    public void unpack(String destDir) throws IOException {
        throw null;
    }
}
