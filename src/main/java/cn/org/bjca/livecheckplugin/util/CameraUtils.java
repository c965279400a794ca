/*
 * Camera probes built on the old android.hardware.Camera API.
 */
package cn.org.bjca.livecheckplugin.util;

import android.hardware.Camera;

public class CameraUtils {
    /** True when a camera facing that way (Camera.CameraInfo.CAMERA_FACING_*) exists. */
    public static boolean hasCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Camera indexes run from 0 to getNumberOfCameras() minus 1, and one CameraInfo is reused
        // for each query.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return true;
            }
        }
        return false;
    }

    /** Opens and releases a camera, which fails when the permission is missing. */
    public static boolean hasCameraPermission() {
        try {
            // Camera.open() with no argument opens the first back-facing camera and returns null
            // when there is none; in that case this returns true without having opened any camera.
            Camera camera = Camera.open();
            if (camera != null) {
                camera.release();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
