package cn.org.bjca.signet.component.qr.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The camera of the QR scanner: opens it on the preview surface, hands single preview frames and
 * autofocus outcomes to the given handlers.
 */
public final class CameraManager {
    /**
     * The single shared instance. init creates it once and never replaces it.
     */
    private static CameraManager cameraManager;
    private Camera camera;
    private boolean previewing;

    private CameraManager(Context context) {
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    /**
     * Returns null until init has run.
     */
    public static CameraManager get(Context context) {
        return cameraManager;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open() returns null on a device without a back-facing camera, hence the check
            // below.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
        }
    }

    public void closeDriver() {
        if (camera != null) {
            // Call stopPreview first. previewing is not reset here, and if it stays true the next
            // startPreview does nothing.
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // Clears a pending one-shot callback so that no frame arrives after the preview has
            // stopped.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /** One preview frame to the handler as message what (obj = YUV bytes, arg1/arg2 = size). */
    public void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null && previewing) {
            // One-shot: the callback fires for a single frame, so the decoder must request again
            // for every frame.
            camera.setOneShotPreviewCallback((data, cam) -> {
                Camera.Size size = cam.getParameters().getPreviewSize();
                // arg1 is the width and arg2 the height. The bytes are in the preview format,
                // which is NV21 by default.
                handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
            });
        }
    }

    /** Focuses, then sends what to the handler again after a second. */
    public void requestAutoFocus(final Handler handler, final int what) {
        if (camera != null && previewing) {
            // Resends what after 1000 ms whether or not focus succeeded, so focusing repeats as
            // long as the handler keeps asking.
            camera.autoFocus((success, cam) -> handler.sendEmptyMessageDelayed(what, 1000L));
        }
    }
}
