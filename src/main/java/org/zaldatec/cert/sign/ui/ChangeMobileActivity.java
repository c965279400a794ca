/*
 * Verifies a phone number with a locally generated six-digit code and then, in a second pass,
 * changes a user's mobile number on the cloud service. The first launch, without a mobile extra,
 * verifies the current number and reopens the screen with it. The second launch treats that number
 * as mobileOld. After the new number is verified, a worker thread fetches a token, looks up the
 * user by the old number, extracts the user id and posts the update. Results go back through the
 * static resultBack, which openActivity sets before each launch, and work from the worker thread
 * reaches the UI through runOnUiThread.
 */
package org.zaldatec.cert.sign.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ContentLoadingProgressBar;

import com.google.android.material.button.MaterialButton;

import java.security.SecureRandom;
import java.util.HashMap;

import org.zaldatec.cert.sign.R;
import org.zaldatec.cert.sign.mshield.CertParameter;
import org.zaldatec.cert.sign.sdk.CertResultBack;
import org.zaldatec.cert.sign.sdk.EZCAResult;
import org.zaldatec.cert.sign.utils.CertNet;
import org.zaldatec.cert.sign.utils.CodeTimer;
import org.zaldatec.cert.sign.utils.ConfigProvider;
import org.zaldatec.cert.sign.utils.ToastUtils;

/**
 * 重置手机号
 */
@SuppressLint("SetTextI18n")
public class ChangeMobileActivity extends AppCompatActivity {

    /************************************************************************************************
     * 内置启动方法参数
     ***********************************************************************************************/
    public static CertResultBack resultBack;

    /************************************************************************************************
     * 页面元素（公共）
     ***********************************************************************************************/
    public AppCompatTextView tv_phone;
    public AppCompatAutoCompleteTextView tv_mobile, tv_verification;
    public MaterialButton btn_sendVer, btn_ok;
    public RelativeLayout rl_load;
    public ContentLoadingProgressBar progressBar;

    /**
     * mobile holds the number the code was last sent to; mobileOld is non-empty only in the second
     * pass and selects the update branch in changeMobile.
     */
    public String mobile, mobileOld;
    /**
     * The code last sent; 0 means none has been sent yet, since generated codes run from 100000 to
     * 999999.
     */
    public int verCode;
    public CodeTimer codeTimer;

    /************************************************************************************************
     * 页面内部方法（公共）
     ***********************************************************************************************/
    private <T extends View> T findView(@IdRes int id) {
        return findViewById(id);
    }

    /**
     * 获取用户信息失败（请求无结果）
     */
    private void showUserInfoError() {
        setLoading(false, "获取用户信息失败，请检查网络后重试");
    }

    /**
     * 更换手机号请求获取用户原始信息失败
     */
    private void showMobileMismatchError() {
        setLoading(false, "获取用户信息失败，请检查此用户手机号是否正确");
    }

    /**
     * 获取服务令牌失败
     */
    private void showPermissionError() {
        setLoading(false, "获取服务权限失败，请检查网络后重试");
    }

    /**
     * 更新用户信息结果
     *
     * @param result    更新用户信息请求结果
     * @param mobileNew 要修改的新的手机号
     */
    private void onUpdateResult(String result, String mobileNew) {
        Log.i("ez_ca", "result ---> " + result);
        // Success is detected only by this message text in the raw response; a null result or any
        // other text shows the failure toast and keeps the screen open.
        if (result != null && result.contains("\"msg\":\"操作成功\"")) {
            setLoading(false, null);
            // Code 0 together with the new number tells the caller which mobile is now stored.
            EZCAResult ezcaResult = new EZCAResult(0, "操作成功");
            ezcaResult.setMobile(mobileNew);
            resultBack.onResult(ezcaResult);
            finish();
        } else {
            setLoading(false, "操作失败，请重试");
        }
    }

    /**
     * 在子线程设置新的手机号
     *
     * @param mobileNew 新的手机号
     */
    private void changeMobileInBackground(String mobileNew) {
        // Runs on a worker thread, so every exit posts its UI work through runOnUiThread; the
        // token is fetched first because both the lookup and the update need it.
        String um = ConfigProvider.getUserClientId();
        String ps = ConfigProvider.getUserClientSecret();

        // 首先获取服务令牌
        String token = CertPwdActivity.getToken(um, ps);

        if (TextUtils.isEmpty(token)) {
            runOnUiThread(this::showPermissionError);
            return;
        }

        // 其次根据原手机号获取用户信息
        String userInfo = CertPwdActivity.getUserInfo(token, mobileOld, null, null, null);
        if (TextUtils.isEmpty(userInfo)) {
            runOnUiThread(this::showUserInfoError);
            return;
        }

        // A non-empty response that carries this failure message means no user matched mobileOld.
        if (userInfo.contains("\"msg\":\"用户信息获取失败\"")) {
            runOnUiThread(this::showMobileMismatchError);
            return;
        }

        // Whatever getUserId returns, including null, is passed on to the update request.
        String userId = getUserId(userInfo);
        String result = updateMobile(token, userId, mobileNew);
        runOnUiThread(() -> onUpdateResult(result, mobileNew));
    }

    /**
     * 修改手机号（入口方法）
     *
     * @param mobile 新的手机号
     */
    private void changeMobile(String mobile) {
        // In the second pass the update runs off the UI thread behind the loading overlay; the
        // empty message means no toast is shown.
        if (!TextUtils.isEmpty(mobileOld)) {
            // 已有原手机号，在子线程中更新
            setLoading(true, "");
            new Thread(() -> changeMobileInBackground(mobile)).start();
        } else {
            // 无原手机号时，以此手机号重新打开本页面
            openActivity(this, mobile, resultBack);
            // openActivity reassigned the same callback, and because mobileOld is empty here, this
            // instance's onDestroy leaves resultBack intact for the new instance.
            finish();
        }
    }

    /**
     * 解析用户信息中的id值
     *
     * @param userInfo 用户信息
     * @return 用户数据ID
     */
    public String getUserId(String userInfo) {
        String id = null;

        if (!TextUtils.isEmpty(userInfo) && userInfo.contains("\"user\":")) {
            // indexOf plus 5 is the character right after the colon, and plus 6 is the one after
            // that.
            int start = userInfo.indexOf("\"id\":") + 6;

            // contains is checked first so that a missing key never uses a start computed from -1.
            // Only a value that opens with a quote directly after the colon is accepted, so
            // "id":"u1" gives u1, while a numeric id or a space after the colon leaves id null.
            // The first "id": anywhere in the text is used.
            if (userInfo.contains("\"id\":") && userInfo.substring(start - 1, start).startsWith("\"")) {
                // 存在id字段
                id = userInfo.substring(start, userInfo.indexOf("\"", start));
                Log.i("ez_ca", "id ---> " + id);
            }
        }

        return id;
    }

    /**
     * Posts the user id and new mobile as form fields with a bearer token header and returns the
     * raw response text, which onUpdateResult inspects.
     */
    public String updateMobile(String token, String userId, String mobile) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + token);

        HashMap<String, String> params = new HashMap<>();
        params.put("id", userId);
        params.put("mobile", mobile);

        return CertNet.postForm(
                ConfigProvider.getCloudHost() + "/ezcashield/product/ezcacer/app/user/update",
                headers,
                params);
    }

    /**
     * 启动本业务的入口点（外部调用）
     *
     * @param context    Context
     * @param mobile     原始手机号（可为空）
     * @param resultBack 结果回调
     */
    public static void openActivity(Context context, String mobile, CertResultBack resultBack) {
        // Static so the next instance can read it; it is reassigned on every launch.
        ChangeMobileActivity.resultBack = resultBack;
        context.startActivity(new Intent(context, ChangeMobileActivity.class)
                .putExtra("mobile", mobile));
    }

    /**
     * 设置加载状态
     *
     * @param visible    加载界面是否显示（页面是否处于loading中）
     * @param warningMsg 警告语句（当有该语句时才需要警告提示）
     */
    private void setLoading(boolean visible, String warningMsg) {
        // The overlay and the progress bar change together, and onBackPressed relies on the
        // progress bar's visibility to block back while a request runs.
        if (visible) {
            rl_load.setVisibility(View.VISIBLE);
            progressBar.show();
        } else {
            rl_load.setVisibility(View.GONE);
            progressBar.hide();
        }

        // A toast appears only for a non-empty message, so the success path and the loading call
        // stay silent.
        if (!TextUtils.isEmpty(warningMsg)) {
            ToastUtils.showToast(tv_verification, warningMsg);
        }
    }

    /**
     * 返回时回调取消操作（加载中不响应）
     */
    @Override
    public void onBackPressed() {
        // Back is ignored while loading, so a cancel cannot be reported while the worker is still
        // running.
        if (progressBar.isShown()) return;

        resultBack.onResult(new EZCAResult(CertParameter.cancelCode, "取消操作"));
        resultBack = null;
        super.onBackPressed();
    }

    /**
     * 返回按钮点击事件
     *
     * @param view 单击的控件
     */
    public void onClickBack(View view) {
        onBackPressed();
    }

    public void onClickOK(View view) {
        String warn = null;

        // verCode stays 0 until onClickSend has run.
        if (verCode == 0) {
            ToastUtils.showToast(view, "请先发送验证码");
            return;
        }

        String vCode = tv_verification.getText().toString();
        // The length test trims the input, but the equality test compares the raw text, so verCode
        // 482913 matches only the exact text 482913.
        if (TextUtils.isEmpty(vCode)) warn = "请输入验证码";
        else if (vCode.trim().length() != 6) warn = "请输入6位数字验证码";
        else if (!String.valueOf(verCode).equals(vCode)) warn = "验证码不正确，请重新输入验证码";

        // mobile is the number the code was sent to, not the current field text; the field is
        // disabled after sending.
        if (TextUtils.isEmpty(warn)) changeMobile(mobile);
        else ToastUtils.showToast(view, warn);
    }

    public void onClickSend(View view) {
        String mobile = tv_mobile.getText().toString().trim();

        // Only the trimmed length is checked, so any 11 characters pass.
        if (mobile.length() != 11) {
            tv_mobile.requestFocus();
            ToastUtils.showToast(view, "请输入11位手机号码");
            return;
        }

        codeTimer.start();
        tv_mobile.setEnabled(false);

        // 6位随机数
        int vCode = 100000 + new SecureRandom().nextInt(900000);

        // 100000 + nextInt(900000) gives 100000 to 999999, always six digits as onClickOK expects;
        // the number and the code are both kept for onClickOK to compare.
        this.mobile = mobile;
        verCode = vCode;

        CertPwdActivity.sendVerification(mobile, vCode);
    }

    /**
     * 初始化
     *
     * @param savedInstanceState 默认参数
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_mobile);

        // 按配置拦截，直接关闭页面
        if (ConfigProvider.isCustomizeServer()) {
            // Returns before any view is bound; onDestroy then finds codeTimer null and skips it.
            finish();
            return;
        }

        // 初始化控件
        mobile = getIntent().getStringExtra("mobile");

        tv_phone = findView(R.id.tv_phone);
        tv_mobile = findView(R.id.tv_mobile);
        tv_verification = findView(R.id.tv_verification);

        btn_sendVer = findView(R.id.btn_sendVer);
        btn_ok = findView(R.id.btn_ok);

        rl_load = findView(R.id.rl_load);
        progressBar = findView(R.id.progressBar);
        // A mobile extra marks the second pass: it becomes mobileOld, and mobile is reset so that
        // the new number must be sent a code before confirming.
        if (!TextUtils.isEmpty(mobile)) {
            mobileOld = mobile;
            mobile = null;

            tv_phone.setText("　新手机：");
            btn_ok.setText("确认更改");
        }

        // 默认隐藏加载进度
        progressBar.hide();

        // Built with the mobile field, the send button and the long values 60000 and 1000.
        codeTimer = new CodeTimer(tv_mobile, btn_sendVer, 60 * 1000L, 1000L);
    }

    /**
     * 统一进行资源释放
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (codeTimer != null) {
            codeTimer.cancel();
            // onFinish is called explicitly after cancel so that the timer's finishing step still
            // runs when the countdown is cut short.
            codeTimer.onFinish();
            codeTimer = null;
        }

        // A first-pass instance, with an empty mobileOld, keeps resultBack because it finishes
        // right after launching the second pass, which needs the same callback.
        if (isFinishing() && !TextUtils.isEmpty(mobileOld)) resultBack = null;
    }

}
