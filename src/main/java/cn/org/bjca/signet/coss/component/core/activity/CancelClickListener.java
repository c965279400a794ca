/*
 * Click handler for a dialog's cancel button. It dismisses the dialog through DialogUtils first,
 * then lets SignetCossApiActivity.onCancelClick run the cancel path for this activity.
 */
package cn.org.bjca.signet.coss.component.core.activity;

import android.view.View;

import cn.org.bjca.signet.coss.component.core.utils.DialogUtils;

public class CancelClickListener implements View.OnClickListener {
    public final SignetCossApiActivity activity;

    public CancelClickListener(SignetCossApiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DialogUtils.dismissDialog();
        SignetCossApiActivity.onCancelClick(activity);
    }
}
