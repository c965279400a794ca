/*
 * Reports result code 19 and closes the capture screen; SignetSealApiActivity turns that code into
 * a user-cancel result.
 */
package cn.org.bjca.signet.component.seal.activity;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {
    public final CaptureSignActivity activity;

    public CancelClickListener(CaptureSignActivity captureActivity) {
        this.activity = captureActivity;
    }

    @Override
    public void onClick(View paramView) {
        this.activity.setResult(19);
        this.activity.finish();
    }
}
