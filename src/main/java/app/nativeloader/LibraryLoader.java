/*
 * Abstract native-library loader base; loadLibrary takes name, flags and a StrictMode thread
 * policy, returning an int.
 */
package app.nativeloader;

import android.os.StrictMode;

import java.io.IOException;

public abstract class LibraryLoader {
    /**
     * Loads the specified native library.
     */
    public abstract int loadLibrary(String libraryName, int loadFlags, StrictMode.ThreadPolicy oldPolicy)
            throws IOException;
}
