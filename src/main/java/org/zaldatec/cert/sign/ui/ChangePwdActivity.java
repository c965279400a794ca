/*
 * Lets the user change the certificate PIN. openActivity stores the certificate object and an
 * optional callback in static fields before starting the screen, so it must be called before the
 * activity is created. onClickOK and onBackPressed later read those fields. Input is checked on
 * the UI thread, HSOF_ModifyPin runs on the shared executor, and the outcome comes back through
 * runOnUiThread. Only after that does the activity store the new PIN, notify the caller and
 * finish.
 */
package org.zaldatec.cert.sign.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;

import com.orhanobut.hawk.Hawk;
import com.renlelio.mshield.hsof.entity.CCITResultVo;

import org.zaldatec.cert.sign.R;
import org.zaldatec.cert.sign.mshield.CertParameter;
import org.zaldatec.cert.sign.sdk.CertResultBack;
import org.zaldatec.cert.sign.sdk.EZCACertImpl;
import org.zaldatec.cert.sign.sdk.EZCAResult;
import org.zaldatec.cert.sign.utils.ToastUtils;

/**
 * Changes the certificate password: the old one, the new one twice. On success the new password
 * is stored as the local certificate password, reported to the callback and returned as
 * "respond" to a caller that waits for a result (request code 17).
 */
public class ChangePwdActivity extends AppCompatActivity {

    public static final int REQUEST_CODE = 17;
    /**
     * Static so the values handed to openActivity reach the activity instance Android creates. A
     * later openActivity call overwrites them for any screen still open.
     */
    public static EZCACertImpl caCert;
    public static CertResultBack resultBack;

    public AppCompatEditText tv_old_pwd, tv_new_pwd, tv_new_pwd_sure;

    public static void openActivity(Activity context, String userId, EZCACertImpl caCert, CertResultBack resultBack) {
        ChangePwdActivity.caCert = caCert;
        ChangePwdActivity.resultBack = resultBack;
        context.startActivity(new Intent(context, ChangePwdActivity.class).putExtra("userId", userId));
    }

    public static void openActivity(Activity context, String phone, EZCACertImpl caCert) {
        ChangePwdActivity.caCert = caCert;
        // Cleared so that a callback left over from an earlier openActivity call is not fired;
        // this caller learns the result only through onActivityResult.
        ChangePwdActivity.resultBack = null;
        context.startActivityForResult(new Intent(context, ChangePwdActivity.class).putExtra("mobile", phone), REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        tv_old_pwd = findViewById(R.id.tv_old_pwd);
        tv_new_pwd = findViewById(R.id.tv_new_pwd);
        tv_new_pwd_sure = findViewById(R.id.tv_new_pwd_sure);
        findViewById(R.id.btn_ok).setOnClickListener(this::onClickOK);
    }

    public void onClickOK(View v) {
        String oldPwd = String.valueOf(tv_old_pwd.getText()).trim();
        String newPwd = String.valueOf(tv_new_pwd.getText()).trim();
        // Both PINs must be exactly six characters after trimming. For example, "12345" or
        // "1234567" is refused before the confirmation is compared.
        if (oldPwd.length() != 6 || newPwd.length() != 6) {
            ToastUtils.showToast(v, "请输入6位密码");
            return;
        }
        if (!newPwd.equals(String.valueOf(tv_new_pwd_sure.getText()).trim())) {
            ToastUtils.showToast(v, "两次输入的密码不一致");
            return;
        }
        // Disabled so a second tap cannot start another modify while one is running; it is enabled
        // again on the UI thread on both failure and success.
        v.setEnabled(false);
        EZCACertImpl.executor.submit(() -> {
            CCITResultVo vo = caCert.HSOF_ModifyPin(oldPwd, newPwd);
            runOnUiThread(() -> {
                v.setEnabled(true);
                if (vo.getResultCode() != 0) {
                    // An empty result message falls back to a fixed text.
                    ToastUtils.showToast(v, TextUtils.isEmpty(vo.getResultMsg()) ? "修改密码失败" : vo.getResultMsg());
                    return;
                }
                // Stored under the certificate's user id plus the fixed suffix, replacing the old
                // PIN stored there.
                Hawk.put(caCert.getUserId() + "KeyCertPwdSuffix", newPwd);
                if (resultBack != null) {
                    resultBack.onResult(new EZCAResult(vo));
                }
                // The result Intent matters only to a caller that used startActivityForResult; for
                // the callback path it is ignored.
                setResult(RESULT_OK, new Intent().putExtra("respond", newPwd));
                finish();
            });
        });
    }

    @Override
    public void onBackPressed() {
        // Back reports cancelCode to the callback. Without setResult, a caller waiting for request
        // code 17 receives RESULT_CANCELED.
        if (resultBack != null) {
            resultBack.onResult(new EZCAResult(CertParameter.cancelCode, "取消操作"));
        }
        super.onBackPressed();
    }
}
