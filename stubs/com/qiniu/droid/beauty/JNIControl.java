// Stand-in for the native beauty filter of the video-call SDK (libqndroid_beauty, Android-only
// native code): the calls BeautyController makes, drawing nothing.
package com.qiniu.droid.beauty;

import android.content.Context;

public class JNIControl {
    private static int outputTexture;

    public static void reInit() {}

    public static void setBeautify(float value) {}

    public static void setWhiten(float value) {}

    public static void setRedden(float value) {}

    public static void setGLES(int version) {}

    public static void onSurfaceCreated(Context context, int direction) {}

    public static void setIsPortraitDisplay(boolean isPortrait) {}

    public static void onSurfaceChanged(int width, int height) {}

    public static int getOutputTexture() {
        return outputTexture;
    }

    public static void setCurrentDirection(int direction) {}

    public static void setSurfaceTextureID(int textureId) {
        outputTexture = textureId;
    }

    public static void processThrough(int mode, int width, int height, int outWidth, int outHeight, int direction) {}
}
