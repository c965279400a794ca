/*
 * Click handler that reports a user cancellation: any click passes the cancel code with an empty
 * message to the capture activity's error dispatch.
 */
package cn.org.bjca.signet.component.ocr.activity;

import android.view.View;

import cn.org.bjca.signet.component.ocr.constant.OcrConstants;

public class CancelClickListener implements View.OnClickListener {


    public final CaptureIdCardActivity activity;

    public CancelClickListener(CaptureIdCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CaptureIdCardActivity.dispatchError(activity, OcrConstants.CODE_USER_CANCEL,"");
    }
}
