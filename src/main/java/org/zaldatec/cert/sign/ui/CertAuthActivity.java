/*
 * Screen that turns on authorized signing for a scanned QR payload, using a chosen duration.
 * openActivity stores the callback and certificate in static fields before starting it; onCreate
 * reads the Base64 QR text from the intent and restores the last chosen duration. A confirm tap
 * checks the password and runs authorize on a new thread, which decodes the payload, signs a
 * server random code, logs in, fetches the start time, uses the auth token and sets the
 * authorization window. Retryable failures re-enable the controls on the UI thread with a toast,
 * while outcomes that end the screen go to resultBack before finish. The statics are cleared once
 * the screen is finishing.
 */
package org.zaldatec.cert.sign.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.core.widget.ContentLoadingProgressBar;

import com.renlelio.mshield.hsof.entity.CCITResultVo;

import com.orhanobut.hawk.Hawk;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.zaldatec.cert.sign.R;
import org.zaldatec.cert.sign.mshield.AuthInfo;
import org.zaldatec.cert.sign.mshield.CertParameter;
import org.zaldatec.cert.sign.sdk.CertResultBack;
import org.zaldatec.cert.sign.sdk.EZCACertImpl;
import org.zaldatec.cert.sign.sdk.EZCAResult;
import org.zaldatec.cert.sign.utils.ToastUtils;

@SuppressLint("SetTextI18n")
public class CertAuthActivity extends AppCompatActivity {

    /**
     * Both statics must be set before the screen starts, because onCreate reads caCert at once;
     * openActivity sets them before calling startActivity.
     */
    public static CertResultBack resultBack;
    public static EZCACertImpl caCert;

    public static final String keyQRCode = "keyQRCode";
    /**
     * Position into radioButtons and time; restored from Hawk in onCreate, changed by
     * onTimeChecked, and saved back only after a successful authorization.
     */
    public int index;
    /**
     * radioButtons and time are parallel arrays: index i picks both the radio button and its
     * duration, so both must stay at four entries to match the loops in onTimeChecked and
     * setLoading.
     */
    public final int[] radioButtons = {R.id.rb1, R.id.rb2, R.id.rb3, R.id.rb4};
    // 可选授权时长（毫秒）：30分钟、2小时、4小时、6小时
    public final long[] time = {1800000L, 7200000L, 14400000L, 21600000L};

    public ContentLoadingProgressBar progressBar;
    public AppCompatAutoCompleteTextView tv_pwd;
    public RadioGroup rg_time;
    public String QRCodeB64;

    private <T extends View> T findView(int id) {
        return findViewById(id);
    }

    // 授权签名
    private void authorize(View view, String pwd) {
        EZCAResult resultNG = new EZCAResult(CertParameter.QRErrCode, "二维码数据不正确");

        // 1. 判断二维码样式,提取数据
        String authStr;
        try {
            // A QRCodeB64 that is not valid Base64 makes decode throw; this is reported with the
            // QR error code and the screen closes.
            authStr = new String(Base64.decode(QRCodeB64, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (Exception e) {
            resultBack.onResult(resultNG);
            runOnUiThread(this::finish);
            return;
        }

        // The decoded payload must be exactly two comma-separated parts with "04" first; the
        // second part is the auth token sent to the server in later steps.
        String[] strings = authStr.split(",");
        if (strings.length != 2 || !"04".equals(strings[0])) {
            resultBack.onResult(resultNG);
            runOnUiThread(this::finish);
            return;
        }

        // 2. 签名业务
        // 2.1 检查证书SDK是否已初始化
        if (caCert.getInitResult() == null) {
            Log.e("ez_ca", "证书SDK未初始化");
            resultBack.onResult(caCert.getNotInitResult());
            runOnUiThread(this::finish);
            return;
        }

        // Same rule as AuthSign.closeAuth: an init failure ends the screen only when
        // CertPwdActivity also holds a failed result.
        if (caCert.getInitResult().getResultCode() != 0 &&
                CertPwdActivity.getResultVo() != null &&
                CertPwdActivity.getResultVo().getResultCode() != 0) {
            resultBack.onResult(new EZCAResult(caCert.getInitResult()));
            runOnUiThread(this::finish);
            return;
        }

        // 2.2 获取签名服务器的随机数
        String timestamp = AuthSign.getRandomCode();
        // The value returned by getRandomCode is what gets signed below; an empty reply keeps the
        // screen open for a retry.
        if (TextUtils.isEmpty(timestamp)) {
            runOnUiThread(() -> onSignDataFailed(view));
            return;
        }

        // 2.3 签名并使用证书登录服务器
        CCITResultVo resultVo = caCert.HSOF_Signature(timestamp.getBytes(StandardCharsets.UTF_8)
                , pwd, caCert.getSignAlg());
        // A wrong password or other signing error shows the SDK message and keeps the screen open
        // for another try.
        if (resultVo.getResultCode() != 0) {
            Log.e("ez_ca", "cert sign failed ---> " + resultVo.getResultMsg() + resultVo.getResultCode());
            runOnUiThread(() -> onSignFailed(view, resultVo));
            return;
        }

        String certLoginToken = AuthSign.getCertLoginToken(resultVo);
        if (TextUtils.isEmpty(certLoginToken)) {
            runOnUiThread(() -> onCertLoginFailed(view));
            return;
        }

        // 2.4 获取授权开始时间
        AuthInfo timestampAuthInfo = AuthSign.getAuthInfo(strings[1], certLoginToken);
        // Success needs code "0" and a non-empty auth time; otherwise the server's message is
        // shown, or a fixed text when the reply was null.
        if (timestampAuthInfo == null || !"0".equals(timestampAuthInfo.getCode())
                || TextUtils.isEmpty(timestampAuthInfo.getAuthTime())) {
            runOnUiThread(() -> onAuthStartTimeFailed(view, timestampAuthInfo));
            return;
        }

        long startTime, endTime;
        startTime = dateToStamp(timestampAuthInfo.getAuthTime());
        // endTime adds the chosen duration to the server start time; with index 1, a start of 1000
        // ms gives 1000 + 7200000 = 7201000.
        endTime = startTime + time[index];

        // 2.5 判断是否仍在已保存的授权结束时间之前
        long savedEndTime = Hawk.get(caCert.getUserId() + "KeyCertAuthTimeSuffix", 0L);
        // The default of 0 means a user with no saved authorization is never blocked. While the
        // start time is still before a saved end, the screen reports 70047 and closes without
        // contacting the server again.
        if (startTime < savedEndTime) {
            resultBack.onResult(new EZCAResult(70047, "正在授权中"));
            runOnUiThread(this::finish);
            return;
        }

        // 2.6 使用授权信息
        Log.i("ez_ca", "start timestamp --> " + startTime
                + "\nauth timestamp --> " + endTime
                + "\nselect duration --> " + time[index]);
        // UseAuth gets the end time, while setAuthTime below gets the start time and the duration.
        AuthInfo useAuthInfo = AuthSign.UseAuth(endTime, strings[1], certLoginToken);
        if (useAuthInfo == null || !"0".equals(useAuthInfo.getCode())) {
            runOnUiThread(() -> onUseAuthFailed(view, useAuthInfo));
            return;
        }

        // 2.7 设置授权
        AuthInfo setAuthInfo = AuthSign.setAuthTime(caCert, pwd, certLoginToken, true,
                startTime, time[index] / 1000);
        // The duration is sent in seconds, e.g. 7200000 / 1000 = 7200 for index 1; the same start
        // and seconds are signed inside setAuthTime.
        if (setAuthInfo == null || !"0".equals(setAuthInfo.getCode())) {
            runOnUiThread(() -> onSetAuthFailed(view, setAuthInfo));
            return;
        }

        // 2.8 成功
        Hawk.put(caCert.getUserId() + "KeyCertAuthIndexSuffix", index);
        Hawk.put(caCert.getUserId() + "KeyCertAuthTimeSuffix", endTime);
        EZCAResult result = new EZCAResult(0, "打开授权签名成功");
        result.setAuthEndTime(endTime);
        resultBack.onResult(result);

        runOnUiThread(this::finish);
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone into epoch milliseconds; any
     * parse failure is printed and yields 0.
     */
    public long dateToStamp(String time) {
        Date date = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            date = simpleDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date != null) {
            return date.getTime();
        }
        return 0;
    }

    private void onAuthStartTimeFailed(View view, AuthInfo timestampAuthInfo) {
        setLoading(false, view, timestampAuthInfo == null
                ? "获取授权开始时间失败，请稍候后重试"
                : timestampAuthInfo.getMsg());
    }

    /**
     * Maps the checked radio id back to its position; an id not found in radioButtons leaves index
     * unchanged.
     */
    private void onTimeChecked(RadioGroup group, int checkedId) {
        for (int i = 0; i < 4; i++) {
            if (radioButtons[i] == checkedId) {
                index = i;
                return;
            }
        }
    }

    /**
     * The Done key acts like tapping the confirm button and passes that button, so it is disabled
     * during the request; returning false lets the keyboard handle the action as usual.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            onClickAuth(findView(R.id.btn_sing));
        }
        return false;
    }

    private void onCertLoginFailed(View view) {
        setLoading(false, view, "证书登录失败，请稍候后重试");
    }

    private void onUseAuthFailed(View view, AuthInfo useAuthInfo) {
        setLoading(false, view, useAuthInfo == null
                ? "使用授权信息失败，请稍候后重试"
                : useAuthInfo.getMsg());
    }

    private void onSetAuthFailed(View view, AuthInfo setAuthInfo) {
        setLoading(false, view, setAuthInfo == null
                ? "开启授权失败，请稍候后重试"
                : setAuthInfo.getMsg());
    }

    private void onSignDataFailed(View view) {
        setLoading(false, view, "获取签名数据失败，请检查网络后重试");
    }

    private void onSignFailed(View view, CCITResultVo resultVo) {
        setLoading(false, view, resultVo.getResultMsg());
    }

    // ---- UI ----

    public static void openActivity(Context context, String QRCodeB64, CertResultBack resultBack, EZCACertImpl caCert) {
        // onCreate reads caCert, so the statics are set before startActivity; only the QR text
        // travels in the Intent.
        CertAuthActivity.resultBack = resultBack;
        CertAuthActivity.caCert = caCert;
        context.startActivity(new Intent(context, CertAuthActivity.class)
                .putExtra(keyQRCode, QRCodeB64));
    }

    /**
     * With enabled true, shows progress and disables the tapped view, the password field and the
     * first four children of rg_time; false reverses all of it. A null or empty tip shows no
     * toast.
     */
    private void setLoading(boolean enabled, View view, String tip) {
        if (enabled) {
            progressBar.show();
            if (view != null) {
                view.setEnabled(false);
            }
            tv_pwd.setEnabled(false);
            for (int i = 0; i < 4; i++) {
                rg_time.getChildAt(i).setEnabled(false);
            }
        } else {
            progressBar.hide();
            if (view != null) {
                view.setEnabled(true);
            }
            tv_pwd.setEnabled(true);
            for (int i = 0; i < 4; i++) {
                rg_time.getChildAt(i).setEnabled(true);
            }
        }
        if (!TextUtils.isEmpty(tip)) {
            ToastUtils.showToast(tv_pwd, tip);
        }
    }

    private void signDoc(String pwd, View view) {
        // Controls are disabled before the thread starts, so another tap cannot start a second
        // authorize run while one is in progress.
        setLoading(true, view, null);
        Log.i("ez_ca", "开始授权服务签名");
        new Thread(() -> authorize(view, pwd)).start();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while a request is running (the password field is disabled from its start,
        // the progress bar shows only after a delay), so the callback is not sent twice and finish
        // is not raced.
        if (progressBar.isShown() || !tv_pwd.isEnabled()) return;
        // Cancel is reported once here, then the normal back handling closes the screen.
        resultBack.onResult(new EZCAResult(CertParameter.cancelCode, "取消操作"));
        super.onBackPressed();
    }

    public void onClickAuth(View v) {
        String pwd = tv_pwd.getText().toString();
        // Empty input and input whose trimmed length is not 6 each get their own prompt; otherwise
        // the text is passed to signDoc unchanged.
        String tip = TextUtils.isEmpty(pwd) ? "请输入签名口令" : (pwd.trim().length() != 6 ?
                "请输入6位数字签名口令" : null);
        if (TextUtils.isEmpty(tip)) {
            signDoc(pwd, v);
        } else {
            ToastUtils.showToast(tv_pwd, tip);
        }
    }

    public void onClickBack(View v) {
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cert_auth);
        QRCodeB64 = getIntent().getStringExtra(keyQRCode);
        if (TextUtils.isEmpty(QRCodeB64)) {
            finish();
        }
        tv_pwd = findView(R.id.tv_pwd);
        progressBar = findView(R.id.progressBar);
        rg_time = findView(R.id.rg_time);
        progressBar.hide();
        // The stored index defaults to 0, the first duration. It is checked before the listener is
        // attached, so restoring it does not go through onTimeChecked.
        index = Hawk.get(caCert.getUserId() + "KeyCertAuthIndexSuffix", 0);
        rg_time.check(radioButtons[index]);
        rg_time.setOnCheckedChangeListener(this::onTimeChecked);
        tv_pwd.setOnEditorActionListener(this::onEditorAction);
    }

    @Override
    public void onDestroy() {
        // Static references are cleared so the callback and cert object are not kept past this
        // screen; a screen destroyed to be recreated (e.g. on rotation) still reads them.
        super.onDestroy();
        if (isFinishing()) {
            resultBack = null;
            caCert = null;
        }
    }
}
