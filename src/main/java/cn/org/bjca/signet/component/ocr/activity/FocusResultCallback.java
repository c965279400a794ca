/*
 * Auto-focus callback that asks the activity's handler for message 110 after a failed focus and
 * after the first successful one, counting successes in the activity's shared retryCount.
 */
package cn.org.bjca.signet.component.ocr.activity;

import android.hardware.Camera;

public class FocusResultCallback implements Camera.AutoFocusCallback{

    public final CaptureIdCardActivity activity;

    public FocusResultCallback(CaptureIdCardActivity activity){
        this.activity = activity;
    }


    @Override
    public void onAutoFocus(boolean success, Camera camera){
        // A failure sends 110 on every call, while a success sends it only while the count is at
        // most 1.
        if(success){
            // success focus
            ++activity.retryCount;
            // only the first successful focus triggers the capture message
            if(activity.retryCount <= 1){
                CaptureIdCardActivity.getHandler(activity).sendEmptyMessage(110);
            }
        } else {
            // failed focus
            CaptureIdCardActivity.getHandler(activity).sendEmptyMessage(110);
        }
    }

}
