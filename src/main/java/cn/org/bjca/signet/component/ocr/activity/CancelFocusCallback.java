/*
 * Auto-focus callback that ignores the focus outcome and cancels the auto-focus on the camera that
 * reported it, whether focusing succeeded or failed.
 */
package cn.org.bjca.signet.component.ocr.activity;

import android.hardware.Camera;

public class CancelFocusCallback implements Camera.AutoFocusCallback {

    public final CaptureIdCardActivity activity;

    public CancelFocusCallback(CaptureIdCardActivity activity){
        this.activity = activity;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        camera.cancelAutoFocus();
    }
}
