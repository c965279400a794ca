/*
 * Decides which verification dialog to show when a message with what 0 arrives; every other
 * message is ignored. It reads the stored "_FINGER_IV" value for the activity's user id and the
 * app id from CertStore. When HexUtil.isEmpty reports that value empty it shows the general dialog
 * through DialogUtils.showDialog, and otherwise it shows the fingerprint dialog for that user.
 * Either dialog gets the activity's handler so it can report back.
 */
package cn.org.bjca.signet.coss.component.core.activity;

import android.os.Handler;
import android.os.Message;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.constants.CertStore;
import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.utils.DialogUtils;
import cn.org.bjca.signet.coss.component.core.utils.HexUtil;
import cn.org.bjca.signet.coss.component.core.utils.MessageUtil;

public class FingerprintIvHandler extends Handler {
    public final SignetCossApiActivity activity;

    public FingerprintIvHandler(SignetCossApiActivity signetCossApiActivity) {
        this.activity = signetCossApiActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            String fingerIv = "";
            try {
                fingerIv =
                        CertStore.getInstance(this.activity)
                                .getValue(SignetCossApiActivity.getUserId(this.activity), SignetCossApiCore.getInstance()
                                                .getAppId(),
                                        "_FINGER_IV");
            } catch (CossException cossException) {
                // After the error is forwarded, execution continues with fingerIv at its initial
                // value, so one of the two dialogs is still shown.
                MessageUtil.sendException(cossException, SignetCossApiActivity.getHandler(this.activity));
            }
            if (HexUtil.isEmpty(fingerIv)) {
                DialogUtils.showDialog(this.activity, true, SignetCossApiActivity.getHandler(this.activity));
            }
            else {
                DialogUtils.showFingerprintDialog(
                        this.activity,
                        SignetCossApiActivity.getHandler(this.activity),
                        SignetCossApiActivity.getUserId(this.activity));
            }
        }
    }
}
