/*
 * Auto-focus callback that ignores the result and, while the activity reports its preview as
 * started, schedules message 222 on the activity handler after 300 ms, the same delay the capture
 * click uses.
 */
package cn.org.bjca.signet.component.ocr.activity;

import android.hardware.Camera;

public class FocusRetryCallback implements Camera.AutoFocusCallback {

    public final CaptureIdCardActivity activity;

    public FocusRetryCallback(CaptureIdCardActivity activity){
        this.activity = activity;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if(CaptureIdCardActivity.isPreviewStarted(activity)){
            CaptureIdCardActivity.getHandler(activity).sendEmptyMessageDelayed(222, 300);
        }
    }

}
