/*
 * Camera shutter callback for the capture activity; its onShutter is empty, so the moment of
 * capture triggers no work here.
 */
package cn.org.bjca.signet.component.ocr.activity;

import android.hardware.Camera;

public class CaptureShutterListener implements Camera.ShutterCallback {
    public final CaptureIdCardActivity activity;

    public CaptureShutterListener(CaptureIdCardActivity activity) {
        super();
        this.activity = activity;
    }

    @Override  // android.hardware.Camera$ShutterCallback
    public void onShutter() {
    }
}
