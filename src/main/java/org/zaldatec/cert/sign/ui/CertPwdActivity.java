/*
 * Collects an SMS verification code and a six-digit signing password, then obtains, reissues or
 * renews a certificate through the static caCert SDK object and reports the outcome to the static
 * resultBack callback. openActivity must set both statics before the activity starts, because
 * onCreate and the download thread dereference them; onDestroy clears them once the activity is
 * finishing. onClickOK validates the input, then downloadCert does all network and SDK work on a
 * background thread. That thread checks SDK state, gets a token and user record from either the
 * customised host or the cloud host, and picks apply, reissue or defer from the init message and
 * any serial the server returns. On success it saves the password, serial and phone in Hawk and
 * uploads the certificate; UI changes go back through runOnUiThread and setLoading.
 */
package org.zaldatec.cert.sign.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ContentLoadingProgressBar;

import com.renlelio.mshield.hsof.entity.CCITResultVo;

import com.orhanobut.hawk.Hawk;

import java.security.SecureRandom;
import java.util.HashMap;

import org.zaldatec.cert.sign.R;
import org.zaldatec.cert.sign.mshield.CertParameter;
import org.zaldatec.cert.sign.mshield.CertUser;
import org.zaldatec.cert.sign.sdk.CertResultBack;
import org.zaldatec.cert.sign.sdk.EZCACertImpl;
import org.zaldatec.cert.sign.sdk.EZCAResult;
import org.zaldatec.cert.sign.utils.CertNet;
import org.zaldatec.cert.sign.utils.ConfigProvider;
import org.zaldatec.cert.sign.utils.LogUtil;
import org.zaldatec.cert.sign.utils.ToastUtils;
import org.zaldatec.cert.sign.utils.VerificationCodeTimer;

/**
 * Activity whose state is split between instance fields (form views, current code, user, certSN)
 * and statics shared with the caller (resultBack, caCert, resultVo, permission flag).
 */
@SuppressLint("SetTextI18n")
public class CertPwdActivity extends AppCompatActivity {

    /**
     * Intent extra key under which the {@link CertUser} is passed.
     */
    public final static String keyUserInfo = "keyUserInfo";
    /**
     * Receives the single final EZCAResult: not initialised, already existing, cancelled, or the
     * download result. It is set by openActivity and nulled in onDestroy when finishing.
     */
    public static CertResultBack resultBack;
    /**
     * SDK handle used for every certificate operation and for the app id and user id. It must be
     * non-null by onCreate.
     */
    public static EZCACertImpl caCert;

    public VerificationCodeTimer codeTimer;
    public AppCompatTextView tv_yzm;
    public AppCompatAutoCompleteTextView tv_verification, tv_pwd, tv_pwd_sure;
    public ContentLoadingProgressBar progressBar;
    public CertUser user;
    /**
     * Holds the most recently generated code. onClickOK compares its decimal string with the typed
     * code, so each resend invalidates the previous SMS.
     */
    public int verCode;
    /**
     * userName is the display name with any "SN…" suffix removed. certSN is filled only from a
     * server user record and, when non-empty, makes downloadCert reissue or defer instead of
     * apply.
     */
    public String userName, certSN;

    /**
     * Passed to VerificationCodeTimer, so tapping the resend text generates and sends a fresh
     * code.
     */
    public ClickableSpan clickableSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            sendVerification();
        }
    };

    /**
     * Blocking network call, so it is run from a worker thread via sendVerification(String, int).
     * The outcome is only logged and is never returned to the caller.
     */
    public static void sendSmsCode(String phone, int verCode) {
        Log.i("ez_ca", "send mobile verification: " + phone);
        HashMap<String, String> headerMap = new HashMap<>();
        HashMap<String, String> paramMap = new HashMap<>();
        boolean result = false;
        // When ConfigProvider.properties is null, both credentials passed to getToken are null. No
        // SMS is sent unless a token comes back.
        String token = getToken(ConfigProvider.properties != null
                ? ConfigProvider.properties.getProperty("smsClientId") : null,
                ConfigProvider.properties != null ? ConfigProvider.properties.getProperty("smsClientSecret") : null);

        if (!TextUtils.isEmpty(token)) {
            headerMap.put("Authorization", "Bearer " + token);
            paramMap.put("phone", phone);
            paramMap.put("templateID", "SMS_215336417");
            // The code is embedded as JSON text; for example, verCode 482913 gives
            // {"code":"482913"}.
            paramMap.put("templateParams", "{\"code\":\"" + verCode + "\"}");
            String res = CertNet.postForm(ConfigProvider.getCloudHost() + "/third/cloud/v1/yun/sms/send", headerMap, paramMap);
            // Success is detected by a substring match on the raw response body rather than by
            // parsing it.
            result = !TextUtils.isEmpty(res) && res.contains("\"message\":\"success\"");
        }

        if (result) {
            Log.i("ez_ca", "send mobile verification succeed");
        } else {
            Log.e("ez_ca", "send mobile verification failed");
        }
    }

    /**
     * Restarts the countdown first, then replaces verCode, so only the newest code is accepted.
     */
    private void sendVerification() {
        codeTimer.start();
        // six-digit code in the range 100000..999999
        verCode = 100000 + new SecureRandom().nextInt(900000);
        sendVerification(user.getMobile(), verCode);
    }

    /**
     * Runs on a worker thread because every step below blocks on the network or the SDK. Error
     * paths return early after posting a toast through setLoading(false, ...) on the UI thread.
     */
    private void downloadCert(final String pwd, final View view) {
        // The form, button and resend link are disabled before the thread starts, so a second tap
        // cannot start a parallel download.
        setLoading(true, view, null);
        Log.i("ez_ca", "开始申请证书");

        new Thread(() -> {
            try {
                CCITResultVo initResult = caCert.getInitResult();
                // A null init result means the SDK never initialised. The caller is told and the
                // activity closes without re-enabling the form.
                if (initResult == null) {
                    Log.e("ez_ca", "证书SDK未初始化");
                    resultBack.onResult(caCert.getNotInitResult());
                    runOnUiThread(this::finish);
                    return;
                }
                // Result code 0 from initialisation is reported as an already existing
                // certificate, so nothing is downloaded.
                if (initResult.getResultCode() == 0) {
                    resultBack.onResult(new EZCAResult(CertParameter.existedCode, "证书已存在"));
                    runOnUiThread(this::finish);
                    return;
                }

                String userToken;

                // Customised-server mode: the token is fetched by login name, and the user record
                // must contain "user": to continue. checkCustomUser may set certSN.
                if (ConfigProvider.isCustomizeServer()) {
                    userToken = getCustomToken(ConfigProvider.getLoginName());
                    if (TextUtils.isEmpty(userToken)) {
                        runOnUiThread(() -> showServiceUserMissingError(view));
                        return;
                    }

                    String customUserInfo = getCustomUserInfo(userToken);
                    if (TextUtils.isEmpty(customUserInfo) || !checkCustomUser(customUserInfo)) {
                        runOnUiThread(() -> showUserInfoInvalidError(view));
                        return;
                    }
                } else {
                    // Cloud mode: a client-credentials token, then a user lookup.
                    // checkOrCreateUser either reads certSN from an existing record or creates the
                    // user.
                    userToken = getToken(ConfigProvider.getUserClientId(), ConfigProvider.getUserClientSecret());

                    if (TextUtils.isEmpty(userToken)) {
                        runOnUiThread(() -> showServicePermissionNetError(view));
                        return;
                    }

                    String userInfo = getUserInfo(userToken, user.getMobile(), caCert.getAppId(), user.getCardNo(), user.getUserName());
                    if (TextUtils.isEmpty(userInfo)) {
                        runOnUiThread(() -> showUserInfoNetError(view));
                        return;
                    }

                    if (!checkOrCreateUser(userInfo, userToken)) {
                        runOnUiThread(() -> showCreateUserError(view));
                        return;
                    }
                }

                CCITResultVo certResultVo = null;
                String operationType;
                // The init message text from the SDK decides which certificate operation is
                // attempted below.
                String yzxx = initResult.getResultMsg();

                // With a known serial, any init message other than "not found" or "expired" first
                // deletes the local key and reinitialises the SDK. A failure in either step only
                // shows a toast, and the flow still continues.
                if (!TextUtils.isEmpty(certSN)) {
                    switch (yzxx) {
                        case "证书不存在":
                        case "证书已过期":
                            break;
                        default:
                            try {
                                Log.e("ez_ca", yzxx + "，删除本地异常证书 ==>> " + caCert.HSOF_DeleteKey().toString());
                            } catch (Exception e) {
                                runOnUiThread(() -> showLocalCertDeleteError(view));
                            }
                            try {
                                Log.i("ez_ca", "重新初始化 ==>> " + caCert.DefaultInitialize().toString());
                            } catch (Exception e) {
                                runOnUiThread(() -> showReinitFailedError(view));
                            }
                    }
                    // operationType stays "-1" if the SDK call throws; otherwise it becomes "2"
                    // for defer or "1" for reissue. This value is later sent with the upload.
                    switch (yzxx) {
                        case "证书已过期":
                            operationType = "-1";
                            try {
                                // If defer throws, certResultVo stays null and the failure block
                                // below handles it.
                                certResultVo = caCert.HSOF_DeferCert(pwd, "CHONGQINGCA", 12);
                                operationType = "2";
                            } catch (Exception e) {
                                Log.e("ez_ca", "证书延期失败 ==>> " + e);
                            }
                            break;
                        default:
                            operationType = "-1";
                            try {
                                // The serial from the server record is passed in both serial
                                // positions of the reissue call.
                                certResultVo = caCert.HSOF_ReissueCert(user.getApplyInfo(), pwd, caCert.getAlgorithm(), "CHONGQINGCA", caCert.getKeyLen(), certSN, certSN);
                                operationType = "1";
                            } catch (Exception e) {
                                Log.e("ez_ca", "证书补办失败 ==>> " + e);
                                runOnUiThread(() -> showReissueError(view));
                            }
                            break;
                    }
                } else {
                    // Without a serial, a certificate is applied for ("0") only when the init
                    // message says none exists; any other message leaves certResultVo null.
                    operationType = "-1";
                    if ("证书不存在".equals(yzxx)) {
                        certResultVo = caCert.HSOF_ApplyCert(user.getApplyInfo(), pwd, caCert.getAlgorithm(), "CHONGQINGCA", caCert.getKeyLen(), false);
                        operationType = "0";
                    }
                }
                // Failure handling: for one specific app id the apply is retried with a fresh
                // timestamped name. For every other app id the PIN is unlocked, the key deleted
                // and the SDK reinitialised, then the error is shown.
                if (certResultVo == null || certResultVo.getResultCode() != 0) {
                    if ("20210419735".equals(caCert.getAppId())) {
                        user.setUserName(userName + "SNEZCA" + System.currentTimeMillis());
                        certResultVo = caCert.HSOF_ApplyCert(user.getApplyInfo(), pwd, caCert.getAlgorithm(), "CHONGQINGCA", caCert.getKeyLen(), false);
                        // certResultVo is the value just returned by the retry apply. On failure
                        // the parameters go to both logcat and LogUtil before the error toast.
                        if (certResultVo.getResultCode() != 0) {
                            Log.e("ez_ca", "证书申请失败参数 ==>> " + user.getApplyInfo() + "  Algorithm= "
                                    + caCert.getAlgorithm() + "  caFlag= "
                                    + "CHONGQINGCA" + "  KeyLen= " + caCert.getKeyLen() + "  IsDoubleCert= " + "false");
                            Log.e("ez_ca", "证书申请失败 ==>> " + certResultVo.getResultMsg());
                            LogUtil.writeLog("ApplyCert参数", user.getApplyInfo() + "  Algorithm= "
                                    + caCert.getAlgorithm() + "  caFlag= "
                                    + "CHONGQINGCA" + "  KeyLen= " + caCert.getKeyLen() + "  IsDoubleCert= " + "false");
                            LogUtil.writeLog("ApplyCert结果", certResultVo.getResultMsg());

                            runOnUiThread(() -> showDownloadError(view));
                            return;
                        }
                        operationType = "0";
                    } else {
                        try {
                            Log.e("ez_ca", yzxx + "，解锁证书PIN异常 ==>> " + caCert.HSOF_UnLockPin().toString());
                        } catch (Exception e) {
                            runOnUiThread(() -> showUnlockPinError(view));
                        }
                        try {
                            Log.e("ez_ca", yzxx + "，删除本地异常证书 ==>> " + caCert.HSOF_DeleteKey().toString());
                        } catch (Exception e) {
                            runOnUiThread(() -> showDeleteKeyError(view));
                        }
                        try {
                            Log.i("ez_ca", "重新初始化 ==>> " + caCert.DefaultInitialize().toString());
                        } catch (Exception e) {
                            runOnUiThread(() -> showReinitError(view));
                        }
                        // When no SDK call produced a result, the init message is shown instead,
                        // e.g. an "expired" state whose defer threw.
                        String resultMsg = certResultVo == null ? yzxx : certResultVo.getResultMsg();
                        runOnUiThread(() -> showDownloadErrorMsg(view, resultMsg));
                        return;
                    }
                }
                // Kept in the static so getResultVo can read the latest SDK result after the
                // activity closes.
                resultVo = certResultVo;
                EZCAResult ezcaResult = new EZCAResult(certResultVo);

                if (certResultVo.getResultCode() == 0) {
                    String sn = new EZCAResult(caCert.HSOF_GetCertItemInfo()).getCertSN();
                    ezcaResult.setCertSN(sn);
                    // Keys are prefixed with the SDK user id, so each user id gets its own
                    // password, serial and phone entries.
                    Hawk.put(caCert.getUserId() + "KeyCertPwdSuffix", pwd);
                    Hawk.put(caCert.getUserId() + "KeyCertSNSuffix", sn);
                    Hawk.put(caCert.getUserId() + "KeyCertPhoneSuffix", user.getMobile());
                    String cert = ezcaResult.getSignCert();

                    // A failed first upload does not delay the result: retries run on a separate
                    // thread while the caller is notified and the activity finishes.
                    if (!uploadAll(userToken, sn, cert, operationType)) {
                        String opType = operationType;
                        new Thread(() -> uploadWithRetry(userToken, sn, ezcaResult, opType)).start();
                    }
                }
                resultBack.onResult(ezcaResult);
                runOnUiThread(this::finish);
            } catch (Exception e) {
                Log.e("ez_ca", "downloadCert ==>> " + e.getMessage() + e);
                runOnUiThread(() -> showDownloadError(view));
            }
        }).start();
    }

    /**
     * Makes up to four more upload attempts, 3 s apart. With i = 0, 1, 2 it sleeps after each
     * failure; at i = 3 it returns, so five uploads in total counting the one in downloadCert. An
     * interrupt only shortens one wait.
     */
    private void uploadWithRetry(String userToken, String sn, EZCAResult ezcaResult, String operationType) {
        int i = 0;
        while (!uploadAll(userToken, sn, ezcaResult.getSignCert(), operationType)) {
            if (i++ >= 3) {
                return;
            }
            try {
                Thread.sleep(1000 * 3);
            } catch (InterruptedException ignored) {
            }
        }
    }

    /**
     * The IME Done key on the confirmation field acts like pressing OK. Returning false lets the
     * default editor handling still run.
     */
    private boolean handleEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            onClickOK(findView(R.id.btn_ok));
        }
        return false;
    }

    /**
     * Leaving the loading state re-enables the button and fields but does not touch tv_yzm or the
     * countdown. Any message is shown as a toast anchored on tv_verification.
     */
    private void setLoading(boolean loading, View view, String msg) {
        if (loading) {
            progressBar.show();
            if (view != null) {
                view.setEnabled(false);
            }
            tv_verification.setEnabled(false);
            tv_pwd.setEnabled(false);
            tv_pwd_sure.setEnabled(false);

            codeTimer.cancel();
            tv_yzm.setEnabled(false);
        } else {
            progressBar.hide();
            if (view != null) {
                view.setEnabled(true);
            }
            tv_verification.setEnabled(true);
            tv_pwd.setEnabled(true);
            tv_pwd_sure.setEnabled(true);
        }
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(tv_verification, msg);
        }
    }

    /**
     * Generic wrapper so the view type is inferred at the call site without a cast.
     */
    private <T extends View> T findView(int resId) {
        return findViewById(resId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cert_pwd);
        // A missing or wrong extra leaves user null; the activity then closes without calling
        // resultBack.
        user = getIntent().getParcelableExtra(keyUserInfo);
        if (user == null) {
            finish();
            return;
        }
        userName = user.getUserName();
        // Keeps only the text before the first "SN". For example, "abcSN42" becomes "abc", while a
        // name starting with "SN" becomes an empty string.
        if (userName.contains("SN")) {
            userName = userName.split("SN")[0];
        }
        // Rebuilds the SDK-facing name from the stripped name. For user id 7, "abc" becomes
        // "abcSN7"; one app id instead gets "SNEZCA" plus the current millis.
        user.setUserName("20210419735".equals(caCert.getAppId()) ? userName + "SNEZCA" + System.currentTimeMillis() : userName + "SN" + caCert.getUserId());
        tv_yzm = findView(R.id.tv_yzm);
        tv_verification = findView(R.id.tv_verification);
        tv_pwd = findView(R.id.tv_pwd);
        tv_pwd_sure = findView(R.id.tv_pwd_sure);
        progressBar = findView(R.id.progressBar);
        progressBar.hide();

        tv_pwd_sure.setOnEditorActionListener((v, actionId, event) -> CertPwdActivity.this.handleEditorAction(v, actionId, event));

        codeTimer = new VerificationCodeTimer(tv_yzm, user.getMobile(), clickableSpan);
        // The first code is sent as soon as the screen opens, then storage permissions are
        // requested.
        sendVerification();
        requestWritePermissions();
    }

    @Override
    public void onBackPressed() {
        // the password field is disabled from the start of a download, the progress bar only after a delay
        if (progressBar.isShown() || !tv_pwd.isEnabled()) {
            return;
        }
        // A user cancel is reported with cancelCode before the activity closes.
        resultBack.onResult(new EZCAResult(CertParameter.cancelCode, "取消操作"));
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onFinish is called after cancel so the timer resets its view. The reference is then
        // dropped.
        codeTimer.cancel();
        codeTimer.onFinish();
        codeTimer = null;
        // Statics are cleared only on a real finish, so a recreated activity, e.g. after rotation,
        // still finds caCert and resultBack.
        if (isFinishing()) {
            resultBack = null;
            caCert = null;
        }
    }

    /**
     * Checks run in a fixed order and the first failure wins; its message is toasted and its field
     * focused. Length checks use trimmed text, while the code comparison and the password passed
     * on use the raw text.
     */
    public void onClickOK(View view) {
        String verificationInput = tv_verification.getText().toString();
        String pwdInput = tv_pwd.getText().toString();
        String pwdSureInput = tv_pwd_sure.getText().toString();

        String err = null;
        View errView = tv_verification;
        if (TextUtils.isEmpty(verificationInput)) {
            err = "请输入验证码";
        } else if (verificationInput.trim().length() != 6) {
            err = "请输入6位数字验证码";
        } else if (!String.valueOf(verCode).equals(verificationInput)) {
            err = "验证码不正确，请重新输入验证码";
        } else if (TextUtils.isEmpty(pwdInput)) {
            err = "请输入签名口令";
            errView = tv_pwd;
        } else if (pwdInput.trim().length() != 6) {
            err = "请输入6位数字签名口令";
            errView = tv_pwd;
        } else if (TextUtils.isEmpty(pwdSureInput)) {
            err = "请输入确认口令";
            errView = tv_pwd_sure;
        } else if (pwdSureInput.trim().length() != 6) {
            err = "请输入6位数字确认口令";
            errView = tv_pwd_sure;
        } else if (!pwdSureInput.trim().equals(pwdInput)) {
            err = "两次口令输入不一致，请重新输入口令";
            errView = tv_pwd;
        }

        if (TextUtils.isEmpty(err)) {
            downloadCert(pwdInput, view);
        } else {
            ToastUtils.showToast(view, err);
            errView.requestFocus();
        }
    }

    /**
     * 激活证书界面的入口
     */
    public static void openActivity(Context context, CertUser user, CertResultBack resultBack, EZCACertImpl caCert) {
        // The statics are set before startActivity because onCreate immediately reads caCert.
        CertPwdActivity.resultBack = resultBack;
        CertPwdActivity.caCert = caCert;
        context.startActivity(new Intent(context, CertPwdActivity.class).putExtra(keyUserInfo, user));
    }

    public void onClickBack(View view) {
        onBackPressed();
    }

    /**
     * Fire-and-forget: the caller gets no success or failure signal.
     */
    public static void sendVerification(final String phone, final int verCode) {
        new Thread(() -> sendSmsCode(phone, verCode)).start();
    }

    /**
     * Client-credentials OAuth request against the cloud host. It returns the access token or
     * null.
     */
    public static String getToken(String clientId, String clientSecret) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("client_id", clientId);
        paramMap.put("client_secret", clientSecret);
        paramMap.put("grant_type", "client_credentials");
        String token = null;
        String tokenUrl = ConfigProvider.getCloudHost() + "/open/oauth/token";
        String tokenResult = CertNet.postForm(tokenUrl, null, paramMap);
        // Responses of 53 characters or fewer are treated as failure. The token is cut out by
        // string search, e.g. {"access_token":"xyz","expires_in":…} gives "xyz".
        if (!TextUtils.isEmpty(tokenResult) && tokenResult.length() > 53 && tokenResult.contains("access_token")) {
            int index = tokenResult.indexOf("access_token") + "access_token\":\"".length();
            token = tokenResult.substring(index, tokenResult.indexOf("\"", index));
        } else {
            Log.e("ez_ca", "get token err ---> " + tokenResult);
        }
        return token;
    }

    /**
     * Removes an "SN" suffix only when it is not at position 0. The raw body is returned only if
     * it contains "msg":", otherwise null.
     */
    public static String getUserInfo(String token, String phone, String projectCode, String cardNo, String userName) {
        int index = userName.indexOf("SN");
        if (index > 0) {
            userName = userName.substring(0, index);
        }
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("Authorization", "Bearer " + token);
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("loginName", phone);
        paramMap.put("projectCode", projectCode);
        paramMap.put("idnumber", cardNo);
        paramMap.put("username", userName);
        String userUrl = ConfigProvider.getCloudHost() + "/ezcashield/product/ezcacer/app/user/userInfo";
        String userResult = CertNet.postForm(userUrl, headerMap, paramMap);
        return TextUtils.isEmpty(userResult) || !userResult.contains("\"msg\":\"") ? null : userResult;
    }

    /**
     * Returns true for an existing user record, or for a successful create after the specific
     * "user info not found" message; any other response gives false.
     */
    private boolean checkOrCreateUser(String userResult, String userToken) {
        boolean act = false;
        if (!TextUtils.isEmpty(userResult)) {
            if (userResult.contains("\"user\":")) {
                // The index points just past "sn":" . The check on the preceding character ensures
                // the value is quoted: "sn":"A1" passes, while "sn":null fails because that
                // character is 'n'.
                int index = userResult.indexOf("\"sn\":") + "\"sn\":\"".length();
                if (userResult.contains("\"sn\":") && userResult.substring(index - 1, index).startsWith("\"")) {
                    String sn = userResult.substring(index, userResult.indexOf("\"", index));
                    Log.i("ez_ca", "sn ---> " + sn);
                    if (!TextUtils.isEmpty(sn)) {
                        certSN = sn;
                    }
                }
                act = true;
            } else if (userResult.contains("\"msg\":\"用户信息获取失败\"")) {
                act = createUser(userToken);
            }
        }
        return act;
    }

    /**
     * The JSON body is built by concatenation from the stripped name and user fields. Success
     * means the response contains "code":"0".
     */
    private boolean createUser(String userToken) {
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("Authorization", "Bearer " + userToken);
        String userName = user.getUserName();
        int index = userName.indexOf("SN");
        if (index > 0) {
            userName = userName.substring(0, index);
        }
        String paramStr = "{\n" +
                "  \"idnumber\": \"" + user.getCardNo() + "\",\n" +
                "  \"mobile\": \"" + user.getMobile() + "\",\n" +
                "  \"username\": \"" + userName + "\",\n" +
                "  \"projectCode\":\" " + caCert.getAppId() + "\",\n" +
                "  \"userType\": \"1\"\n" +
                "}";
        String url = ConfigProvider.getCloudHost() + "/ezcashield/product/ezcacer/app/user/save";
        String userSaveResult = CertNet.postJson(url, headerMap, paramStr);
        return !TextUtils.isEmpty(userSaveResult) && userSaveResult.contains("\"code\":\"0\"");
    }

    /**
     * A transport exception is mapped to a marker string, so it ends in the same
     * log-and-return-null path as a bad response.
     */
    public static String getCustomToken(String loginName) {
        String token = null;
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("loginName", loginName);
        Log.e("ez_ca", "getCustomToken ---> " + ConfigProvider.getCustomizeHost() + "/EZCAshield/app/loginName" + "  ---> " + loginName);
        String tokenResult;
        try {
            tokenResult = CertNet.postForm(ConfigProvider.getCustomizeHost() + "/EZCAshield/app/loginName", null, paramMap);
        } catch (Exception e) {
            Log.e("ez_ca", "getCustomToken ---> " + e);
            tokenResult = "POST_Exception";
        }
        Log.e("ez_ca", "tokenResult length ---> " + (tokenResult == null ? 0 : tokenResult.length()));
        // Bodies of 100 characters or fewer fail. The token is read after the first occurrence of
        // "token" in the body.
        if (!TextUtils.isEmpty(tokenResult) && tokenResult.length() > 100 && tokenResult.contains("token")) {
            int index = tokenResult.indexOf("token") + "token\":\"".length();
            token = tokenResult.substring(index, tokenResult.indexOf("\"", index));
        } else {
            Log.e("ez_ca", "get custom token err ---> " + tokenResult);
        }
        return token;
    }

    /**
     * Returns the raw body only if it contains "msg":, otherwise null.
     */
    public static String getCustomUserInfo(String userToken) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("token", userToken);
        String userResult = CertNet.postForm(ConfigProvider.getCustomizeHost() + "/EZCAshield/app/user_V2/userInfo", null, paramMap);
        return !TextUtils.isEmpty(userResult) && userResult.contains("\"msg\":") ? userResult : null;
    }

    /**
     * Uses the same quoted-"sn" parsing as checkOrCreateUser but never creates a user. A record
     * without a usable serial still returns true.
     */
    private boolean checkCustomUser(String userResult) {
        boolean act = false;
        if (!TextUtils.isEmpty(userResult) && userResult.contains("\"user\":")) {
            int index = userResult.indexOf("\"sn\":") + "\"sn\":\"".length();
            if (userResult.contains("\"sn\":") &&
                    userResult.substring(index - 1, index).startsWith("\"")) {
                String sn = userResult.substring(index, userResult.indexOf("\"", index));
                Log.i("ez_ca", "sn ---> " + sn);
                if (!TextUtils.isEmpty(sn)) {
                    certSN = sn;
                }
            }
            act = true;
        }
        return act;
    }

    /**
     * Uses the same server-mode switch as downloadCert, so the token type matches the host it was
     * issued by.
     */
    private boolean uploadAll(String userToken, String sn, String cert, String operationType) {
        boolean result;
        if (ConfigProvider.isCustomizeServer()) {
            result = uploadCustomUser(userToken, sn, cert, operationType);
        } else {
            result = uploadUserInfo(userToken, sn, cert, operationType);
        }
        Log.i("ez_ca", result ? "upload user info over" : "upload user info err");
        return result;
    }

    private boolean uploadCustomUser(String userToken, String sn, String cert, String operationType) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("token", userToken);
        paramMap.put("sn", sn);
        paramMap.put("cert", cert);
        paramMap.put("operationType", operationType);
        String syncUrl = ConfigProvider.getCustomizeHost() + "/EZCAshield/app/user_V2/saveCert";
        String userResult = CertNet.postForm(syncUrl, null, paramMap);
        // Success is recognised only by this exact message text in the response.
        return !TextUtils.isEmpty(userResult) && userResult.contains("\"msg\":\"证书上传成功\"");
    }

    private boolean uploadUserInfo(String userToken, String sn, String cert, String operationType) {
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("Authorization", "Bearer " + userToken);
        HashMap<String, String> paramMap = new HashMap<>();
        // The cloud endpoint identifies the user by mobile number, not by the token subject.
        paramMap.put("loginName", user.getMobile());
        paramMap.put("sn", sn);
        paramMap.put("cert", cert);
        paramMap.put("operationType", operationType);
        String syncUrl = ConfigProvider.getCloudHost() + "/ezcashield/product/ezcacer/app/user/saveCert";
        String userResult = CertNet.postForm(syncUrl, headerMap, paramMap);
        return !TextUtils.isEmpty(userResult) && userResult.contains("\"msg\":\"证书上传成功\"");
    }

    /**
     * Clears the last stored SDK result; until called, getResultVo returns the value from the
     * latest download.
     */
    public static void init() {
        resultVo = null;
    }

    public static CCITResultVo getResultVo() {
        return resultVo;
    }

    public static CCITResultVo resultVo;

    public static String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    public static int REQUEST_PERMISSION_CODE = 1;
    /**
     * Static, so the grant state survives this activity and is set by either permission path
     * below.
     */
    public static boolean writePermissionFlag;

    /**
     * Runs after every requested permission has been granted in onRequestPermissionsResult.
     */
    public void OnPermissionGranted() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CODE) {
            int deniedCount = 0;
            // An empty result array, as when the request is interrupted, is treated like a denial
            // and shows the toast.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    deniedCount++;
                }
            }
            System.out.println("----------------deniedCount:" + deniedCount);
            if (deniedCount > 0 || grantResults.length == 0) {
                Toast.makeText(this, "请先打开权限", Toast.LENGTH_LONG).show();
            } else {
                writePermissionFlag = true;
                OnPermissionGranted();
            }
        }
    }

    public boolean requestWritePermissions() {
        // Only on API levels above 21. It checks the write permission alone but requests both
        // storage permissions; 0 is PackageManager.PERMISSION_GRANTED.
        if (Build.VERSION.SDK_INT > 21) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                androidx.core.app.ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_PERMISSION_CODE);
                // Returns false while the request is pending; the answer arrives in
                // onRequestPermissionsResult.
                return false;
            }
            System.out.println("---------------permission granted");
            writePermissionFlag = true;
        }
        return true;
    }

    //--------------------error handler----------------------------------------

    private void showUnlockPinError(View view) {
        // These helpers are posted from the download thread via runOnUiThread. Each one leaves the
        // loading state and toasts its own message.
        setLoading(false, view, "解锁证书PIN异常");
    }

    private void showDownloadErrorMsg(View view, String msg) {
        // The SDK or init message is appended on a second line of the toast.
        setLoading(false, view, "证书下载失败，请重试\n" + msg);
    }

    private void showDeleteKeyError(View view) {
        setLoading(false, view, "删除本地证书异常");
    }

    private void showReinitError(View view) {
        setLoading(false, view, "重新初始化失败");
    }

    private void showDownloadError(View view) {
        setLoading(false, view, "证书下载失败，请重试激活操作");
    }

    private void showServiceUserMissingError(View view) {
        setLoading(false, view, "获取服务权限失败，用户不存在");
    }

    private void showUserInfoInvalidError(View view) {
        setLoading(false, view, "获取用户信息失败，用户信息不正确");
    }

    private void showServicePermissionNetError(View view) {
        setLoading(false, view, "获取服务权限失败，请检查网络后重试");
    }

    private void showUserInfoNetError(View view) {
        setLoading(false, view, "获取用户信息失败，请检查网络后重试");
    }

    private void showCreateUserError(View view) {
        setLoading(false, view, "创建用户失败，请检查网络或用户信息是否重复");
    }

    private void showLocalCertDeleteError(View view) {
        setLoading(false, view, "删除本地证书异常");
    }

    private void showReinitFailedError(View view) {
        setLoading(false, view, "重新初始化失败");
    }

    private void showReissueError(View view) {
        setLoading(false, view, "证书补办失败");
    }
}
