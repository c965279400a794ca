// Stand-in for the IM SDK (com.hyphenate), whose served build needs native libraries for Android only: the folders the SDK keeps a user's files in.
package com.hyphenate.util;

import android.content.Context;

import java.io.File;

public class PathUtil {
    private static final PathUtil instance = new PathUtil();
    private File imagePath;

    public static PathUtil getInstance() {
        return instance;
    }

    /** Makes files/<appKey>/<user>/image under the app's storage. */
    public void initDirs(String appKey, String user, Context context) {
        File base = context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null) : context.getFilesDir();
        imagePath = new File(base, appKey.replace('#', '_') + "/" + user + "/image/");
        imagePath.mkdirs();
    }

    public File getImagePath() {
        return imagePath;
    }
}
