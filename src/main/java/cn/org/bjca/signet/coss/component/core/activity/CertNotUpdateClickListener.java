/*
 * Handles the decline button of the certificate update dialog and branches on the code the dialog
 * was opened with. For 2029 it records error 0x81400006 and posts 2110 to end the flow. For 2030
 * it sets the update mode to CERT_NOT_UPDATE and posts 2117, so activation goes on without an
 * update. Any other code only dismisses the dialog.
 */
package cn.org.bjca.signet.coss.component.core.activity;

import android.view.View;

import cn.org.bjca.signet.coss.component.core.resultbuilder.GlobalCache;
import cn.org.bjca.signet.coss.component.core.utils.DialogUtils;
import cn.org.bjca.signet.coss.component.core.utils.MessageUtil;

public class CertNotUpdateClickListener implements View.OnClickListener {
    public final SignetCossApiActivity activity;
    public final int requestCode;

    public CertNotUpdateClickListener(SignetCossApiActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(View v) {

        DialogUtils.dismissDialog();

        if(requestCode == 2029){

            GlobalCache.resultParams.put("ERR_CODE", "0x81400006");
            GlobalCache.resultParams.put("ERR_MSG", "证书已过期，请更新证书");

            MessageUtil.sendMessage(2110, null, SignetCossApiActivity.getHandler(activity));
        }

        if (requestCode == 2030) {
            SignetCossApiActivity.setCertUpdateMode(activity, "CERT_NOT_UPDATE");
            MessageUtil.sendMessage(2117, null, SignetCossApiActivity.getHandler(activity));
        }
    }
}
