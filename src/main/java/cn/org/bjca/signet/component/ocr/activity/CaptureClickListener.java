/*
 * Capture-button handler: when the activity's preview is running and it holds a camera, a click
 * starts a focus at the preview size, marks preview stopped and schedules handler message 222
 * after 300 ms.
 */
package cn.org.bjca.signet.component.ocr.activity;

import android.view.View;

public class CaptureClickListener implements View.OnClickListener {


    public final CaptureIdCardActivity activity;

    public CaptureClickListener(CaptureIdCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (CaptureIdCardActivity.isPreviewRunning(activity)&&CaptureIdCardActivity.getCamera(activity) != null) {
            activity.autoFocusAt(CaptureIdCardActivity.getPreviewSize(activity), CaptureIdCardActivity.getFocusCallback(activity));
            // The guard above reads this flag, so further clicks do nothing until it is set again.
            CaptureIdCardActivity.setPreviewRunning(activity, false);
            CaptureIdCardActivity.getHandler(activity).sendEmptyMessageDelayed(222, 300);
        }
    }
}
