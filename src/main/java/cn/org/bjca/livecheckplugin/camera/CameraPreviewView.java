/*
 * Opens the camera only when the surface exists and no camera is held, and registers itself as the
 * preview callback. Surface creation and destruction drive start and stop. previewEnabled decides
 * whether frames reach CloudwalkSDK, which receives them with the set orientation.
 */
package cn.org.bjca.livecheckplugin.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.cloudwalk.CloudwalkSDK;

/**
 * Camera preview of the liveness screen; while enabled, each preview frame goes to the liveness
 * engine.
 */
public class CameraPreviewView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private Camera camera;
    /**
     * The default is the front camera. setCameraId only takes effect the next time the camera
     * opens.
     */
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private int orientation;
    /**
     * Frames keep arriving either way; this flag only decides whether they are pushed on.
     */
    private boolean previewEnabled;
    /**
     * Only surfaceCreated sets this and only surfaceDestroyed clears it, and startPreview opens
     * nothing while it is false.
     */
    private boolean surfaceReady;

    public CameraPreviewView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setPreviewEnabled(boolean enabled) {
        previewEnabled = enabled;
    }

    public void startPreview() {
        // This guard blocks a second open and any open before the surface exists. An early call
        // does no harm, because surfaceCreated calls startPreview again.
        if (camera != null || !surfaceReady) {
            return;
        }
        try {
            camera = Camera.open(cameraId);
            camera.setPreviewDisplay(getHolder());
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            // If opening fails, for example because the camera is busy, any camera already opened
            // is released and reset to null, so a later start can retry.
            stopPreview();
        }
    }

    public void stopPreview() {
        if (camera != null) {
            // The callback is removed before release, so no frame is delivered for a released
            // camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (previewEnabled && data != null) {
            // The preview size is read from the camera parameters on every frame.
            Camera.Size size = cam.getParameters().getPreviewSize();
            CloudwalkSDK.getInstance().cwPushFrame(data, size.width, size.height, orientation);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        stopPreview();
    }
}
