/*
 * Read-only screen showing the current certificate's serial number, subject CN, algorithm label
 * and validity dates. openActivity stores the callback and certificate in static fields before
 * starting it, because onCreate reads caCert at once. Leaving through back or the back button
 * reports a cancel result, and the statics are cleared once the screen is finishing.
 */
package org.zaldatec.cert.sign.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.renlelio.mshield.sof.entity.CertInfo;

import org.zaldatec.cert.sign.R;
import org.zaldatec.cert.sign.mshield.CertParameter;
import org.zaldatec.cert.sign.sdk.CertResultBack;
import org.zaldatec.cert.sign.sdk.EZCACertImpl;
import org.zaldatec.cert.sign.sdk.EZCAResult;
import org.zaldatec.cert.sign.utils.ConfigProvider;

@SuppressLint("SetTextI18n")
public class CertShowActivity extends AppCompatActivity {

    public static CertResultBack resultBack;
    public static EZCACertImpl caCert;

    private <T extends View> T findView(int id) {
        return findViewById(id);
    }

    public static void openActivity(Context context, CertResultBack resultBack, EZCACertImpl caCert) {
        CertShowActivity.resultBack = resultBack;
        CertShowActivity.caCert = caCert;
        context.startActivity(new Intent(context, CertShowActivity.class));
    }

    @Override
    public void onBackPressed() {
        // Back reports a result here, always with the cancel code, and onClickBack routes through
        // this too, since the screen only displays data.
        resultBack.onResult(new EZCAResult(CertParameter.cancelCode, "取消操作"));
        super.onBackPressed();
    }

    public void onClickBack(View v) {
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cert_show);
        // Serial, subject CN and dates come from the CertInfo of HSOF_GetCertItemInfo. The
        // algorithm label comes from ConfigProvider's SM2 setting instead, and shows RSA whenever
        // that setting is off.
        CertInfo certInfo = caCert.HSOF_GetCertItemInfo().getCertInfo();
        String sn = certInfo.getSerial();
        String dn = certInfo.getSubjectCN();
        String algN = ConfigProvider.isSM2() ? "SM2" : "RSA";
        String sTime = certInfo.getStartDate();
        String eTime = certInfo.getEndDate();
        AppCompatTextView snView = findView(R.id.sn);
        AppCompatTextView dnView = findView(R.id.dn);
        AppCompatTextView algView = findView(R.id.sig_alg_name);
        AppCompatTextView sTimeView = findView(R.id.stime);
        AppCompatTextView eTimeView = findView(R.id.etime);
        snView.setText(sn);
        dnView.setText(dn);
        algView.setText(algN);
        sTimeView.setText(sTime);
        eTimeView.setText(eTime);
    }

    @Override
    public void onDestroy() {
        // Clears the statics so the caller's callback and cert object are not held after the
        // screen closes; a screen destroyed to be recreated (e.g. on rotation) still reads them.
        super.onDestroy();
        if (isFinishing()) {
            resultBack = null;
            caCert = null;
        }
    }
}
