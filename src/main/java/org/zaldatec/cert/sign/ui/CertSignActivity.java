/*
 * Shows a PIN prompt that signs one text or a list of texts with the certificate object passed to
 * a static openActivity call, reports the outcome to a static callback and then finishes.
 * openActivity stores the callback and certificate in static fields before starting the activity,
 * and onCreate and onStart read the user id from caCert. The sign button or the keyboard's Done
 * key checks the PIN against a Hawk-cached one, locks the inputs and signs on a new thread.
 * Signing uses a stored event-certificate key while it is unexpired, otherwise HSOF_Signature with
 * the PIN. Success saves the validity choice, its expiry time and, if none was cached yet, the
 * PIN, all under keys made of the user id plus a fixed suffix.
 */
package org.zaldatec.cert.sign.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.core.widget.ContentLoadingProgressBar;

import com.renlelio.mshield.hsof.entity.CCITResultVo;
import com.renlelio.mshield.hsof.interfaces.ResultCallBack;

import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.jcajce.provider.asymmetric.ec.BCECPrivateKey;
import com.orhanobut.hawk.Hawk;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.List;

import org.zaldatec.cert.sign.R;
import org.zaldatec.cert.sign.mshield.CertParameter;
import org.zaldatec.cert.sign.mshield.EventCert;
import org.zaldatec.cert.sign.sdk.CertResultBack;
import org.zaldatec.cert.sign.sdk.CertResultBatchBack;
import org.zaldatec.cert.sign.sdk.EZCACertImpl;
import org.zaldatec.cert.sign.sdk.EZCAResult;
import org.zaldatec.cert.sign.sdk.EZCAResultBatch;
import org.zaldatec.cert.sign.sdk.EZCASource;
import org.zaldatec.cert.sign.sdk.ResetCer;
import org.zaldatec.cert.sign.utils.ConfigProvider;
import org.zaldatec.cert.sign.utils.SerializableUtil;
import org.zaldatec.cert.sign.utils.ToastUtils;

/**
 * EZCA 签名Activity
 */
@SuppressLint("SetTextI18n")
public class CertSignActivity extends AppCompatActivity {

    /**
     * Intent extra key for the single text to sign; a non-empty value selects single mode in
     * signDoc and onBackPressed, an empty one selects batch mode.
     */
    public static final String keySignDoc = "keySignDoc";
    public static final String keySignBatchDoc = "keySignBatchDoc";
    public static final String keyDocID = "keyDocID";
    /**
     * PIN written to the certificate and to the Hawk cache whenever a reset succeeds, then placed
     * in the PIN field for the user.
     */
    public static final String resetPwd = "888888";
    /**
     * Set by openActivity before the activity starts; onCreate and onStart dereference it at once,
     * so the activity has to be opened through openActivity.
     */
    public static EZCACertImpl caCert;
    public String docId;
    public String signDoc;
    /**
     * Batch input read from the intent; used only when signDoc is empty.
     */
    public List<EZCASource> signSource;
    public ContentLoadingProgressBar progressBar;
    /**
     * Static so the caller's callback reaches the new activity instance; single-mode results and
     * cancellation are delivered here.
     */
    public static CertResultBack resultBack;
    /**
     * Callback for batch mode, receiving one combined EZCAResultBatch or a single error/cancel
     * batch result.
     */
    public static CertResultBatchBack resultBatchBack;
    /**
     * Position of the chosen validity period, used in both radioButtons and time; kept equal to
     * the checked radio button and saved after a successful signature.
     */
    public int index;
    public AppCompatAutoCompleteTextView tv_pwd;
    public RadioGroup rg_time;
    /**
     * True when no PIN is cached; then any 6-character entry passes the local check and is cached
     * after the first successful signature.
     */
    public boolean pwdLocalIsEmpty;
    public String pwdLocal;
    /**
     * Wrong-PIN counter starting at 1: the first failure makes it 2, the second makes it 3, and
     * the third failure finds it at 3 and starts the reset instead of showing a toast.
     */
    public int errorTime = 1;
    /**
     * Parallel arrays: radioButtons[i] is paired with the duration time[i] in milliseconds, e.g. i
     * = 2 gives 2*60*60*1000 = 7,200,000 ms, and i = 0 gives 0, so the saved expiry equals the
     * current time.
     */
    public final int[] radioButtons = {R.id.rb1, R.id.rb2, R.id.rb3, R.id.rb4};
    public final long[] time = {0, 30 * 60 * 1000, 2 * 60 * 60 * 1000, 6 * 60 * 60 * 1000};

    /**
     * Stores the callback and certificate statically, then starts the activity with the text and
     * document id as extras.
     */
    public static void openActivity(Context context, String toSign, String docID,
                                    CertResultBack back, EZCACertImpl cert) {
        resultBack = back;
        caCert = cert;
        context.startActivity(new Intent(context, CertSignActivity.class)
                .putExtra(keySignDoc, toSign)
                .putExtra(keyDocID, docID));
    }

    /**
     * The list is cast to Serializable to go into the intent, so the list type passed in and its
     * elements must be serializable.
     */
    public static void openActivity(Context context, List<EZCASource> signList, String docID,
                                    CertResultBatchBack back, EZCACertImpl cert) {
        resultBatchBack = back;
        caCert = cert;
        context.startActivity(new Intent(context, CertSignActivity.class)
                .putExtra(keySignBatchDoc, (Serializable) signList)
                .putExtra(keyDocID, docID));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cert_sign);

        // Only one of the two payload extras is set by each openActivity overload; the other reads
        // back as null.
        Intent intent = getIntent();
        signDoc = intent.getStringExtra(keySignDoc);
        signSource = (List<EZCASource>) intent.getSerializableExtra(keySignBatchDoc);
        docId = intent.getStringExtra(keyDocID);

        tv_pwd = this.findViewOf(R.id.tv_pwd);
        progressBar = this.findViewOf(R.id.progressBar);
        rg_time = this.findViewOf(R.id.rg_time);

        progressBar.hide();

        // 读取 上次 有效时间选择
        index = Hawk.get(caCert.getUserId() + "KeyCertIndexSuffix", 0);
        // The index read from Hawk defaults to 0 when nothing was saved for this user id and must
        // lie in 0..3 to address radioButtons; only values set by the listener below are saved.
        rg_time.check(radioButtons[index]);
        // Maps the checked view id back to its array position; an id not found leaves index
        // unchanged.
        rg_time.setOnCheckedChangeListener((group, checkedId) -> {
            for (int i = 0; i < 4; i++) {
                if (radioButtons[i] == checkedId) {
                    index = i;
                    break;
                }
            }
        });

        // Done on the soft keyboard runs the same path as tapping the sign button; returning false
        // leaves the event to the default handling as well.
        tv_pwd.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                this.onClickSign(this.findViewOf(R.id.btn_sing));
            }
            return false;
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // isFinishing separates a real close from a recreation, where the static certificate and
        // callback must survive for the new instance.
        if (isFinishing()) {
            resultBack = null;
            caCert = null;
        }
    }

    @Override
    public void onStart() {
        // Reloaded on every start so a cached PIN written while the activity was stopped takes
        // effect when it becomes visible again.
        super.onStart();
        // 读取 缓存密码
        pwdLocal = Hawk.get(caCert.getUserId() + "KeyCertPwdSuffix", "");
        pwdLocalIsEmpty = TextUtils.isEmpty(pwdLocal);
    }

    /**
     * Generic wrapper so the view type is inferred at the call site without a cast.
     */
    private <T extends View> T findViewOf(int id) {
        return findViewById(id);
    }

    public void onClickBack(View v) {
        this.onBackPressed();
    }

    /**
     * Takes the phone number from the certificate, falls back to the Hawk cache under the user id,
     * and shows a toast only when both are empty.
     */
    public void onClickForget(View v) {
        // 获取手机号
        String phone = caCert.getPhone();
        if (TextUtils.isEmpty(phone)) {
            // 读取 缓存手机号
            phone = Hawk.get(caCert.getUserId() + "KeyCertPhoneSuffix", "");
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(v, "手机号码不存在");
        } else {
            ChangePwdActivity.openActivity(this, phone, caCert);
        }
    }

    /**
     * Validates in order: empty input, trimmed length other than 6, then, only when a PIN is
     * cached, an exact mismatch; e.g. " 12345" trims to 5 characters and fails the length check,
     * while "123456" against a cached "654321" gives the wrong-PIN message.
     */
    public void onClickSign(final View v) {
        final String pwd = tv_pwd.getText().toString();
        String msg = null;
        if (TextUtils.isEmpty(pwd)) {
            msg = "请输入签名口令";
        } else if (pwd.trim().length() != 6) {
            msg = "请输入6位数字签名口令";
        } else if (!pwdLocalIsEmpty && !pwd.equals(pwdLocal)) {
            msg = "签名口令错误";
        }
        // A null message means all checks passed and the entered text is used untrimmed for
        // signing.
        if (TextUtils.isEmpty(msg)) {
            signDoc(pwd, v);
        } else {
            // 连续输错3次, 密码被重置为 888888
            if ("YOUR_APP_ID".equals(caCert.getAppId())) {
                // Counting of local mismatches only happens when the app id matches the literal;
                // other apps just get the toast.
                if (errorTime < 3) {
                    errorTime++;
                    ToastUtils.showToast(tv_pwd, msg);
                } else {
                    // Third mismatch: show progress and, on a worker thread, try to change the PIN
                    // from the cached value to resetPwd.
                    progressBar.show();

                    new Thread(() -> {
                        CCITResultVo modify = caCert.HSOF_ModifyPin(pwdLocal, resetPwd);
                        // Result code 0 means the PIN change succeeded; caching resetPwd makes
                        // later local checks compare against it.
                        if (modify.getResultCode() == 0) {
                            Hawk.put(caCert.getUserId() + "KeyCertPwdSuffix", resetPwd);
                            progressBar.hide();
                            pwdLocal = resetPwd;
                            pwdLocalIsEmpty = false;
                            // Views are touched only inside runOnUiThread because this code runs
                            // on the worker thread.
                            runOnUiThread(() -> {
                                tv_pwd.setText(resetPwd);
                                showPwdResetToast();
                            });
                        } else {
                            // When changing the PIN fails, ResetCer resets the certificate and
                            // reports through ResultCallBack; both outcomes re-enable the button
                            // and field and hide the progress on the UI thread.
                            new ResetCer(caCert, resetPwd).resetCer(new ResultCallBack() {
                                @Override
                                public void onResult(CCITResultVo vo) {
                                    if (vo.getResultCode() == 0) {
                                        // 重置成功
                                        pwdLocal = resetPwd;
                                        pwdLocalIsEmpty = false;
                                        runOnUiThread(() -> showResetSuccess(v));
                                    } else {
                                        runOnUiThread(() -> showResetFailure(v, vo));
                                    }
                                }

                                private void showResetSuccess(View v) {
                                    v.setEnabled(true);
                                    tv_pwd.setEnabled(true);
                                    progressBar.hide();
                                    tv_pwd.setText(resetPwd);
                                    showPwdResetToast();
                                }

                                private void showResetFailure(View v, CCITResultVo vo) {
                                    v.setEnabled(true);
                                    tv_pwd.setEnabled(true);
                                    progressBar.hide();
                                    ToastUtils.showToast(tv_pwd, vo.getResultMsg());
                                }
                            });
                        }
                    }).start();
                }
            } else {
                ToastUtils.showToast(tv_pwd, msg);
            }
        }
    }

    private void showPwdResetToast() {
        ToastUtils.showToast(tv_pwd, "输入错误超过3次，密码被重置为：" + resetPwd);
    }

    /**
     * Disables the button, PIN field and the four validity radio buttons so the PIN and validity
     * choice cannot change while the worker thread signs; an empty single-document extra selects
     * batch mode.
     */
    private void signDoc(final String pwd, final View v) {
        progressBar.show();
        v.setEnabled(false);
        tv_pwd.setEnabled(false);
        for (int i = 0; i < 4; i++) {
            rg_time.getChildAt(i).setEnabled(false);
        }
        Log.i("ez_ca", "start signing document");
        if (TextUtils.isEmpty(signDoc)) {
            // 批量
            new Thread(() -> signDocBatch(pwd, v)).start();
        } else {
            new Thread(() -> doSign(pwd, v)).start();
        }
    }

    /**
     * Runs on a worker thread and ends by delivering one EZCAResult through resultBack, except on
     * the wrong-PIN path below, which returns and leaves the screen open.
     */
    private void doSign(String pwd, View v) {
        if (caCert.getInitResult() == null) {
            Log.e("ez_ca", "证书SDK未初始化");
            resultBack.onResult(caCert.getNotInitResult());
            runOnUiThread(this::finish);
            return;
        }

        // Returns early only when the init result code and CertPwdActivity's stored result code
        // are both non-zero; a failed init alone does not stop signing if that stored result is
        // null or zero.
        if (caCert.getInitResult().getResultCode() != 0 &&
                CertPwdActivity.getResultVo() != null && CertPwdActivity.getResultVo().getResultCode() != 0) {
            resultBack.onResult(new EZCAResult(caCert.getInitResult()));
            runOnUiThread(this::finish);
            return;
        }

        // 编码
        byte[] message;
        try {
            // The charset name comes from ConfigProvider; an unsupported name ends signing with an
            // EncodeCode result.
            message = signDoc.getBytes(ConfigProvider.getSignEncoding());
        } catch (UnsupportedEncodingException e) {
            resultBack.onResult(new EZCAResult(CertParameter.EncodeCode, "编码错误"));
            runOnUiThread(this::finish);
            return;
        }
        CCITResultVo vo;
        // An event certificate cached under the user id takes precedence over the SDK signature
        // and is used without the PIN; its private key is kept serialized and rebuilt for each
        // signature.
        EventCert eventCert = Hawk.get(caCert.getUserId() + "KeyEventCertSuffix", null);
        if (eventCert != null) {
            vo = new CCITResultVo();
            // The stored end time is an absolute millisecond timestamp, compared with the current
            // time.
            if (eventCert.getEndTime() > System.currentTimeMillis()) {
                try {
                    byte[] bytes;
                    // SM2 keys are rebuilt as Bouncy Castle EC private keys and use the
                    // three-argument sign with null as its middle argument; other algorithms use
                    // the generic PrivateKey overload.
                    if (caCert.isSM2()) {
                        BCECPrivateKey sm2Key = (BCECPrivateKey) SerializableUtil.deserialize(eventCert.getPrivateKey());
                        bytes = caCert.sign(sm2Key, null, message);
                    } else {
                        PrivateKey privateKey = (PrivateKey) SerializableUtil.deserialize(eventCert.getPrivateKey());
                        bytes = caCert.sign(message, privateKey);
                    }
                    vo.setResultCode(0);
                    vo.setResultMsg("成功");
                    vo.setSignCert(eventCert.getCert());
                    // The signature bytes are Base64-encoded into outData, and the event
                    // certificate is returned as the signing certificate.
                    vo.setOutData(Base64.toBase64String(bytes));
                } catch (Exception ex) {
                    // Any exception from deserializing, casting or signing maps to UnknownCode.
                    ex.printStackTrace();
                    vo.setResultCode(CertParameter.UnknownCode);
                    vo.setResultMsg("未知错误");
                }
            } else {
                resultBack.onResult(new EZCAResult(CertParameter.notInitCode, "未初始化"));
            }
        } else {
            // Without an event certificate the SDK signs with the entered PIN and the
            // certificate's configured algorithm.
            vo = caCert.HSOF_Signature(message, pwd, caCert.getSignAlg());
        }
        // The document id is attached so the caller can match the result to its request.
        final EZCAResult result = new EZCAResult(vo);
        result.setDocID(docId);

        // Saves the validity choice as its index and as an absolute expiry of now + time[index];
        // e.g. index 1 at time T stores T + 1,800,000 ms.
        if (vo.getResultCode() == 0) {
            // 成功 记住 签名证书有效时间选择
            Hawk.put(caCert.getUserId() + "KeyCertIndexSuffix", index);
            Hawk.put(caCert.getUserId() + "KeyCertTimeSuffix", System.currentTimeMillis() + time[index]);
            // The PIN is cached only if none was cached, because an existing cached PIN has
            // already matched the entry during validation.
            if (pwdLocalIsEmpty) {
                // 缓存密码
                Hawk.put(caCert.getUserId() + "KeyCertPwdSuffix", pwd);
            }
        } else {
            // Failure handling depends on the exact message text; any other message falls through
            // and the failed result is delivered.
            if ("PIN不正确".equals(vo.getResultMsg())) {
                // 失败 连续输错3次, 密码被重置为 888888
                if ("YOUR_APP_ID".equals(caCert.getAppId())) {
                    // Below the threshold the inputs are re-enabled for another try and the
                    // activity stays open.
                    if (errorTime < 3) {
                        errorTime++;
                        runOnUiThread(() -> restoreSignInput(v));
                    } else {
                        // Third wrong PIN reported by the SDK resets the certificate to resetPwd.
                        new ResetCer(caCert, resetPwd).resetCer(new ResultCallBack() {
                            @Override
                            public void onResult(CCITResultVo vo) {
                                if (vo.getResultCode() == 0) {
                                    // 重置成功
                                    pwdLocal = resetPwd;
                                    pwdLocalIsEmpty = false;
                                    runOnUiThread(() -> showResetSuccess(v));
                                } else {
                                    runOnUiThread(() -> showResetFailure(v, vo));
                                }
                            }

                            private void showResetSuccess(View v) {
                                v.setEnabled(true);
                                tv_pwd.setEnabled(true);
                                progressBar.hide();
                                tv_pwd.setText(resetPwd);
                                showPwdResetToast();
                            }

                            private void showResetFailure(View v, CCITResultVo vo) {
                                v.setEnabled(true);
                                tv_pwd.setEnabled(true);
                                progressBar.hide();
                                ToastUtils.showToast(tv_pwd, vo.getResultMsg());
                            }
                        });
                    }
                    // For a matching app id a wrong PIN returns here, so no result is delivered
                    // and the activity is not finished; the user can try again.
                    return;
                }
            } else if ("PIN被锁死".equals(vo.getResultMsg())) {
                // A locked PIN starts the same reset for a matching app id, but execution
                // continues, so the failed result is still delivered and finish is posted while
                // the reset runs.
                if ("YOUR_APP_ID".equals(caCert.getAppId())) {
                    new ResetCer(caCert, resetPwd).resetCer(new ResultCallBack() {
                        @Override
                        public void onResult(CCITResultVo vo) {
                            if (vo.getResultCode() == 0) {
                                // 重置成功
                                pwdLocal = resetPwd;
                                pwdLocalIsEmpty = false;
                                runOnUiThread(() -> showResetSuccess(v));
                            } else {
                                runOnUiThread(() -> showResetFailure(v, vo));
                            }
                        }

                        private void showResetSuccess(View v) {
                            v.setEnabled(true);
                            tv_pwd.setEnabled(true);
                            progressBar.hide();
                            tv_pwd.setText(resetPwd);
                            showPwdResetToast();
                        }

                        private void showResetFailure(View v, CCITResultVo vo) {
                            v.setEnabled(true);
                            tv_pwd.setEnabled(true);
                            progressBar.hide();
                            ToastUtils.showToast(tv_pwd, vo.getResultMsg());
                        }
                    });
                }
            }
        }
        try {
            // Waits 100 ms before delivering the result; an interrupt ends the wait early and is
            // ignored.
            Thread.sleep(100);
        } catch (InterruptedException ignore) {
        }
        // The callback runs on this worker thread, while finish is posted to the UI thread.
        resultBack.onResult(result);
        runOnUiThread(this::finish);
    }

    // 批量签名
    private void signDocBatch(String pwd, View v) {
        // Batch mode: same init checks as doSign, then signs each item of signSource in list order
        // and reports all per-item results together, each tagged with the item's serial.
        if (caCert.getInitResult() == null) {
            Log.e("ez_ca", "证书SDK未初始化");
            resultBatchBack.onResult(new EZCAResultBatch(CertParameter.notInitCode, "未初始化"));
            runOnUiThread(this::finish);
            return;
        }

        if (caCert.getInitResult().getResultCode() != 0 &&
                CertPwdActivity.getResultVo() != null && CertPwdActivity.getResultVo().getResultCode() != 0) {
            resultBatchBack.onResult(new EZCAResultBatch(caCert.getInitResult()));
            runOnUiThread(this::finish);
            return;
        }

        // Makes the validity choice, expiry and PIN save happen once, at the first successful
        // item, rather than once per item.
        boolean needSaveIndex = true;
        ArrayList<EZCAResultBatch.ResultBatch> results = new ArrayList<>();
        // The event certificate is read once and used for every item in the batch.
        EventCert eventCert = Hawk.get(caCert.getUserId() + "KeyEventCertSuffix", null);
        for (int i = 0; i < signSource.size(); i++) {
            // 编码
            byte[] message;
            try {
                message = signSource.get(i).getSource().getBytes(ConfigProvider.getSignEncoding());
            } catch (UnsupportedEncodingException e) {
                // One item that cannot be encoded ends the whole batch with a single EncodeCode
                // result, and results already collected are not delivered.
                resultBatchBack.onResult(new EZCAResultBatch(CertParameter.EncodeCode, "编码错误"));
                runOnUiThread(this::finish);
                return;
            }

            CCITResultVo vo;
            if (eventCert != null) {
                vo = new CCITResultVo();
                if (eventCert.getEndTime() > System.currentTimeMillis()) {
                    try {
                        byte[] bytes;
                        if (caCert.isSM2()) {
                            BCECPrivateKey sm2Key = (BCECPrivateKey) SerializableUtil.deserialize(eventCert.getPrivateKey());
                            bytes = caCert.sign(sm2Key, null, message);
                        } else {
                            PrivateKey privateKey = (PrivateKey) SerializableUtil.deserialize(eventCert.getPrivateKey());
                            bytes = caCert.sign(message, privateKey);
                        }
                        vo.setResultCode(0);
                        vo.setResultMsg("成功");
                        vo.setSignCert(eventCert.getCert());
                        vo.setOutData(Base64.toBase64String(bytes));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        vo.setResultCode(CertParameter.UnknownCode);
                        vo.setResultMsg("未知错误");
                    }
                } else {
                    resultBatchBack.onResult(new EZCAResultBatch(CertParameter.notInitCode, "未初始化"));
                }
            } else {
                vo = caCert.HSOF_Signature(message, pwd, caCert.getSignAlg());
            }
            EZCAResult result = new EZCAResult(vo);
            result.setDocID(docId);

            // The serial of the source item pairs each result with its input.
            results.add(new EZCAResultBatch.ResultBatch(signSource.get(i).getSerial(), result));

            // After the first success, later successes also take the else branch, where only the
            // two exact PIN messages trigger any action.
            if (needSaveIndex && vo.getResultCode() == 0) {
                // 成功 记住 签名证书有效时间选择(只取首个被成功)
                needSaveIndex = false;
                Hawk.put(caCert.getUserId() + "KeyCertIndexSuffix", index);
                Hawk.put(caCert.getUserId() + "KeyCertTimeSuffix", System.currentTimeMillis() + time[index]);
                if (pwdLocalIsEmpty) {
                    // 缓存密码
                    Hawk.put(caCert.getUserId() + "KeyCertPwdSuffix", pwd);
                }
            } else {
                // Same wrong-PIN handling as in doSign, counted across items with the shared
                // errorTime.
                if ("PIN不正确".equals(vo.getResultMsg())) {
                    // 失败 连续输错3次, 密码被重置为 888888
                    if ("YOUR_APP_ID".equals(caCert.getAppId())) {
                        if (errorTime < 3) {
                            errorTime++;
                            runOnUiThread(() -> restoreSignInputAfterBatch(v));
                        } else {
                            new ResetCer(caCert, resetPwd).resetCer(new ResultCallBack() {
                                @Override
                                public void onResult(CCITResultVo vo) {
                                    if (vo.getResultCode() == 0) {
                                        // 重置成功
                                        pwdLocal = resetPwd;
                                        pwdLocalIsEmpty = false;
                                        runOnUiThread(() -> showResetSuccess(v));
                                    } else {
                                        runOnUiThread(() -> showResetFailure(v, vo));
                                    }
                                }

                                private void showResetSuccess(View v) {
                                    v.setEnabled(true);
                                    tv_pwd.setEnabled(true);
                                    progressBar.hide();
                                    tv_pwd.setText(resetPwd);
                                    showPwdResetToast();
                                }

                                private void showResetFailure(View v, CCITResultVo vo) {
                                    v.setEnabled(true);
                                    tv_pwd.setEnabled(true);
                                    progressBar.hide();
                                    ToastUtils.showToast(tv_pwd, vo.getResultMsg());
                                }
                            });
                        }
                        // A wrong PIN for a matching app id stops the loop and returns without
                        // calling resultBatchBack, leaving the screen open for another attempt.
                        return;
                    }
                } else if ("PIN被锁死".equals(vo.getResultMsg())) {
                    // A locked PIN starts a reset, and the loop continues with the remaining
                    // items.
                    if ("YOUR_APP_ID".equals(caCert.getAppId())) {
                        new ResetCer(caCert, resetPwd).resetCer(new ResultCallBack() {
                            @Override
                            public void onResult(CCITResultVo vo) {
                                if (vo.getResultCode() == 0) {
                                    // 重置成功
                                    pwdLocal = resetPwd;
                                    pwdLocalIsEmpty = false;
                                    runOnUiThread(() -> showResetSuccess(v));
                                } else {
                                    runOnUiThread(() -> showResetFailure(v, vo));
                                }
                            }

                            private void showResetSuccess(View v) {
                                v.setEnabled(true);
                                tv_pwd.setEnabled(true);
                                progressBar.hide();
                                tv_pwd.setText(resetPwd);
                                showPwdResetToast();
                            }

                            private void showResetFailure(View v, CCITResultVo vo) {
                                v.setEnabled(true);
                                tv_pwd.setEnabled(true);
                                progressBar.hide();
                                ToastUtils.showToast(tv_pwd, vo.getResultMsg());
                            }
                        });
                    }
                }
            }
        }
        // Every collected result, successful or failed, is delivered in one batch result.
        resultBatchBack.onResult(new EZCAResultBatch(results));
        runOnUiThread(this::finish);
    }

    /**
     * Re-enables the sign button and PIN field, hides the progress bar and shows the wrong-PIN
     * toast; the validity radio buttons stay as signDoc left them.
     */
    private void restoreSignInput(View v) {
        v.setEnabled(true);
        tv_pwd.setEnabled(true);
        progressBar.hide();
        ToastUtils.showToast(tv_pwd, "签名口令错误");
    }

    /**
     * Same steps as restoreSignInput, used by the batch path.
     */
    private void restoreSignInputAfterBatch(View v) {
        v.setEnabled(true);
        tv_pwd.setEnabled(true);
        progressBar.hide();
        ToastUtils.showToast(tv_pwd, "签名口令错误");
    }

    /**
     * Request code 17: RESULT_OK shows a success toast and puts the PIN from the "respond" extra
     * into the field, while RESULT_CANCELED shows a cancel toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 17) {
            if (resultCode == RESULT_OK) {
                ToastUtils.showToast(tv_pwd, "修改密码成功");
                String respondPwd = data.getStringExtra("respond");
                tv_pwd.setText(respondPwd);
            } else if (resultCode == RESULT_CANCELED) {
                ToastUtils.showToast(tv_pwd, "取消修改密码");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while signing runs, detected by the visible progress bar or the disabled
        // PIN field.
        if (progressBar.isShown() || !tv_pwd.isEnabled()) {
            return;
        }
        // Reports cancelCode to the callback of the current mode before the activity closes.
        if (!TextUtils.isEmpty(signDoc)) {
            resultBack.onResult(new EZCAResult(CertParameter.cancelCode, "取消操作"));
        } else {
            resultBatchBack.onResult(new EZCAResultBatch(CertParameter.cancelCode, "取消操作"));
        }
        super.onBackPressed();
    }
}
