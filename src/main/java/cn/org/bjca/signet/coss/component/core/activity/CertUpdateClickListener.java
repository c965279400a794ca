/*
 * Handles the accept button of the certificate update dialog. After the dialog is dismissed, code
 * 2029 posts 2031 to start the update right away. Code 2030 sets CERT_UPDATE mode and posts 2117
 * to continue activation, so a later 2020 success in that mode posts 2031 to start the update.
 */
package cn.org.bjca.signet.coss.component.core.activity;

import android.view.View;

import cn.org.bjca.signet.coss.component.core.utils.DialogUtils;
import cn.org.bjca.signet.coss.component.core.utils.MessageUtil;

public class CertUpdateClickListener implements View.OnClickListener {

    public final SignetCossApiActivity activity;
    public final int requestCode;

    public CertUpdateClickListener(SignetCossApiActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(View v) {
        DialogUtils.dismissDialog();
        if (requestCode == 2029)
            MessageUtil.sendMessage(2031, null, SignetCossApiActivity.getHandler(activity));

        if (requestCode == 2030) {
            SignetCossApiActivity.setCertUpdateMode(activity, "CERT_UPDATE");
            MessageUtil.sendMessage(2117, null, SignetCossApiActivity.getHandler(activity));
        }
    }
}
