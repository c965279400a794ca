/*
 * Click handler for a dialog's confirm button. It dismisses the dialog through DialogUtils first,
 * then lets SignetCossApiActivity.onConfirmClick run the confirm path for this activity.
 */
package cn.org.bjca.signet.coss.component.core.activity;

import android.view.View;

import cn.org.bjca.signet.coss.component.core.utils.DialogUtils;

public class ConfirmClickListener implements View.OnClickListener {
    public final SignetCossApiActivity activity;

    public ConfirmClickListener(SignetCossApiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DialogUtils.dismissDialog();
        SignetCossApiActivity.onConfirmClick(activity);
    }
}
