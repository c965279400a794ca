/*
 * The screen that runs one flow chosen by the KEY_FLOW extra. onCreate builds a hidden PIN page
 * and runs NetworkChecker on the single worker thread. Every job and sub-screen reports back as a
 * Message to the main-thread handler, and onFlowMessage picks the next step. MSG_NETWORK_OK leads
 * to startFlow, which starts a job, a sub-screen (QR, OCR, seal) or the PIN page. The PIN page's
 * confirm key leads to runWithPin, which starts the flow's job. Every end path writes
 * ResultHolder.resultValues first where needed and then calls finishWithResult. That method
 * reports to CallbackHolder.baseCallBack once and closes the activity.
 */
package cn.org.bjca.signet.component.core.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.org.bjca.livecheckplugin.LiveConfig;
import cn.org.bjca.livecheckplugin.ui.LiveActivity;
import cn.org.bjca.signet.component.core.storage.StorageManager;
import cn.org.bjca.signet.component.core.callback.CallbackHolder;
import cn.org.bjca.signet.component.core.config.AppConfig;
import cn.org.bjca.signet.component.core.config.ViewIdSets;
import cn.org.bjca.signet.component.core.cache.ResultHolder;
import cn.org.bjca.signet.component.core.enums.SetFingerOperType;
import cn.org.bjca.signet.component.core.enums.SetSignImgType;
import cn.org.bjca.signet.component.core.job.FindBackTask;
import cn.org.bjca.signet.component.core.job.NetworkChecker;
import cn.org.bjca.signet.component.core.job.PinVerifier;
import cn.org.bjca.signet.component.core.job.PrivacyAgreementLoader;
import cn.org.bjca.signet.component.core.job.RegisterTask;
import cn.org.bjca.signet.component.core.job.SignDataTask;
import cn.org.bjca.signet.component.core.job.SignImageTask;
import cn.org.bjca.signet.component.core.job.UserStateTask;
import cn.org.bjca.signet.component.core.view.BackspaceListener;
import cn.org.bjca.signet.component.core.view.ButtonStyler;
import cn.org.bjca.signet.component.core.view.CaseToggleListener;
import cn.org.bjca.signet.component.core.view.PasswordKeyListener;
import cn.org.bjca.signet.component.core.view.PrefUtil;
import cn.org.bjca.signet.component.core.view.ToggleLayoutListener;
import cn.org.bjca.signet.component.ocr.activity.OcrResultHandler;
import cn.org.bjca.signet.component.ocr.activity.SignetOcrApi;
import cn.org.bjca.signet.component.ocr.constant.OcrConstants;
import cn.org.bjca.signet.component.qr.activity.QrHandlerCallback;
import cn.org.bjca.signet.component.qr.activity.SignetQrApi;
import cn.org.bjca.signet.component.seal.activity.HandlerSealCallback;
import cn.org.bjca.signet.component.seal.activity.SignetSealApi;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The screen that runs one useCoreFunc flow: it checks the server, shows the PIN keypad, the ID
 * card capture with the liveness check, the QR scanner or the seal page as the flow needs, runs the flow's job off the main thread and
 * hands the outcome to CallbackHolder.baseCallBack before it finishes.
 */
public class SignetApiActivity extends Activity implements CallbackHolder.CodeConstants, CallbackHolder.KeyConstants, CallbackHolder.TypeConstants {
    /**
     * A single thread, so jobs run one at a time in the order they are submitted, for example
     * NetworkChecker before the flow's task.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so every job result and PIN page action is handled on the UI
     * thread in arrival order.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onFlowMessage(msg);
        }
    };
    private Bundle params;
    private int flow;
    private String msspId;
    /**
     * Set by the first finishWithResult; later end messages, such as a job reply after the user
     * cancelled, are then ignored.
     */
    private boolean done;
    /**
     * Holds the typed PIN. It is shared with the key and backspace listeners, read by the confirm
     * key and cleared by showPinPage.
     */
    private final StringBuffer pinBuffer = new StringBuffer();
    private LinearLayout pinPage;
    private TextView pinTitle;
    private EditText pinInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before buildPinPage, whose keys are sized with ButtonStyler.dp.
        ButtonStyler.init(this);
        // Missing extras become an empty Bundle, so flow reads as 0 and msspId as null instead of
        // throwing.
        params = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        flow = params.getInt(KEY_FLOW);
        msspId = params.getString(KEY_MSSP_ID);
        setContentView(buildPinPage());
        // The page is built now but stays hidden until a flow step calls showPinPage.
        pinPage.setVisibility(View.INVISIBLE);
        worker.execute(new NetworkChecker(this, handler));
    }

    @Override
    protected void onDestroy() {
        // shutdown lets queued jobs finish but accepts no new ones.
        worker.shutdown();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed and turned into the cancel result, so the activity does not
            // close without reporting to the callback.
            handler.sendEmptyMessage(MSG_USER_CANCEL);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Next step of the flow on each message of its jobs and sub-screens. */
    void onFlowMessage(Message msg) {
        switch (msg.what) {
            case MSG_NETWORK_OK:
                startFlow();
                break;
            case MSG_PIN_ENTERED:
                runWithPin((String) msg.obj);
                break;
            // 2026 and 2027 show msg.obj as a toast and record the privacy status for msspId as
            // read before opening the set-PIN page. 2028 opens the page without recording
            // anything.
            case 2026:
            case 2027:
                Toast.makeText(this, String.valueOf(msg.obj), Toast.LENGTH_LONG).show();
                StorageManager.getInstance(this).put(String.valueOf(msspId), "_PRIVACY_READ_STATUS", "true");
                showPinPage("设置PIN码");
                break;
            case 2028:
                showPinPage("设置PIN码");
                break;
            case MSG_PIN_VERIFIED:
                ResultHolder.resultValues.put(ERR_CODE, "0x00000000");
                ResultHolder.resultValues.put(ERR_MSG, "成功");
                finishWithResult();
                break;
            case MSG_USER_CANCEL:
                ResultHolder.resultValues.put(ERR_CODE, "0x11000001");
                ResultHolder.resultValues.put(ERR_MSG, "用户取消操作");
                finishWithResult();
                break;
            case MSG_LIVE_RESULT:
                onLiveResult(msg.obj);
                break;
            case MSG_FLOW_SUCCESS:
            // These end the flow with whatever the job already put in ResultHolder.resultValues;
            // nothing is written here.
            case MSG_THREAD_REQ_FAIL:
                finishWithResult();
                break;
            default:
                // Any other code, including the sub-screens' 1 and -2, is handled by flow in
                // onSubScreenResult.
                onSubScreenResult(msg);
        }
    }

    private void startFlow() {
        switch (flow) {
            case FLOW_CHECK_STATE:
                worker.execute(new UserStateTask(this, handler, msspId));
                break;
            case FLOW_REGISTER:
                // A missing preference counts as mode 0. For example, a stored "2" runs
                // PrivacyAgreementLoader only if 2 is in one of the two ViewIdSets sets; otherwise
                // the set-PIN page opens at once.
                int mode = Integer.parseInt(PrefUtil.get(this, "SHOW_PRIVACY_MODE") == null ? "0" : PrefUtil.get(this, "SHOW_PRIVACY_MODE"));
                if (ViewIdSets.privacyShowTypes.contains(mode) || ViewIdSets.privacyCheckTypes.contains(mode)) {
                    worker.execute(new PrivacyAgreementLoader(this, handler, mode, msspId));
                } else {
                    showPinPage("设置PIN码");
                }
                break;
            case FLOW_SIGN_WITH_PIN:
                // The PIN comes from the extras, so this flow never shows the keypad.
                worker.execute(new SignDataTask(this, handler, msspId, params.getString(KEY_SIGN_ID), params.getString(KEY_PIN)));
                break;
            case FLOW_LOGIN:
            case FLOW_SIGN_DATA:
            case FLOW_SIGN_BACK_PIN:
                // Login and sign-data without a sign ID scan a QR code first. Sign-back-PIN always
                // goes straight to the keypad, even with no sign ID.
                if (flow != FLOW_SIGN_BACK_PIN && params.getString(KEY_SIGN_ID) == null) {
                    SignetQrApi.useQrFunc(new QrHandlerCallback(new SignetQrApi(), this, handler));
                } else {
                    showPinPage("请输入PIN码");
                }
                break;
            case FLOW_FIND_BACK:
                SignetOcrApi.useOcrFunc(new OcrResultHandler(new SignetOcrApi(), this, handler));
                break;
            case FLOW_SET_SIGN_IMAGE:
                boolean picture = SetSignImgType.PICTURE_HANDWRITING.name().equals(params.getString(KEY_OPER_TYPE));
                // The seal page is opened in mode 1 for PICTURE_HANDWRITING and mode 2 for any
                // other or a missing operation type.
                SignetSealApi.useSealFunc(picture ? 1 : 2, new HandlerSealCallback(new SignetSealApi(), this, handler));
                break;
            case FLOW_SET_FINGER:
                if (SetFingerOperType.ENABLE_FINGER.name().equals(params.getString(KEY_OPER_TYPE))) {
                    showPinPage("请输入PIN码");
                } else {
                    // Any operation type other than ENABLE_FINGER clears the two stored finger
                    // values for msspId and reports success without asking for a PIN.
                    StorageManager.getInstance(this).put(msspId, "_FINGER_ENC_RESULT", "");
                    StorageManager.getInstance(this).put(msspId, "_FINGER_IV", "");
                    handler.sendEmptyMessage(MSG_PIN_VERIFIED);
                }
                break;
            default:
                ResultHolder.resultValues.put(ERR_CODE, "0x12100000");
                ResultHolder.resultValues.put(ERR_MSG, "参数异常");
                // An unknown flow, including 0 from missing extras, ends at once with the
                // parameter error code.
                finishWithResult();
        }
    }

    private void runWithPin(String pin) {
        switch (flow) {
            case FLOW_REGISTER:
                worker.execute(new RegisterTask(this, handler, params.getString(KEY_AUTH_CODE), pin));
                break;
            case FLOW_FIND_BACK:
                worker.execute(new FindBackTask(this, handler, params.getString(KEY_USER_NAME), params.getString(KEY_ID_CARD_NO), params.getString(KEY_OPER_TYPE), pin));
                break;
            case FLOW_SET_FINGER:
                worker.execute(new PinVerifier(this, handler, msspId, pin));
                break;
            default:
                // Login, sign-data and sign-back-PIN all end here. The sign ID comes from the
                // extras or from the QR result stored by onSubScreenResult.
                worker.execute(new SignDataTask(this, handler, msspId, params.getString(KEY_SIGN_ID), pin));
        }
    }

    /** Results of the ID card capture (find back), the QR scan (login or sign without a sign id) and the seal page (sign image). */
    @SuppressWarnings("unchecked")
    private void onSubScreenResult(Message msg) {
        // For every sub-screen, msg.what 1 means success; any other code carries an error.
        // Messages for flows not matched here are dropped.
        if (flow == FLOW_FIND_BACK && msg.obj instanceof Map) {
            Map<String, String> ocr = (Map<String, String>) msg.obj;
            if (msg.what == 1) {
                // The name must match exactly, while the ID number ignores case, so an ending "x"
                // matches "X". A null OCR value counts as a mismatch.
                if (!params.getString(KEY_USER_NAME, "").equals(ocr.get(OcrConstants.KEY_USER_NAME))
                        || !params.getString(KEY_ID_CARD_NO, "").equalsIgnoreCase(ocr.get(OcrConstants.KEY_USER_ID_CARD_NUMBER))) {
                    ResultHolder.resultValues.put(ERR_CODE, "0x81200006");
                    ResultHolder.resultValues.put(ERR_MSG, "身份证信息与用户信息不一致");
                    finishWithResult();
                } else {
                    startLiveness();
                }
                return;
            }
            // On OCR failure, the OCR screen's own error code and message are passed through
            // unchanged.
            ResultHolder.resultValues.put(ERR_CODE, ocr.get(OcrConstants.KEY_ERR_CODE));
            ResultHolder.resultValues.put(ERR_MSG, ocr.get(OcrConstants.KEY_ERR_MSG));
            finishWithResult();
        } else if (flow == FLOW_LOGIN || flow == FLOW_SIGN_DATA) {
            // the scanned code: the sign id, or {"data": sign id, ...}
            if (msg.what == 1) {
                // Storing the ID in params lets runWithPin's default case sign it once the PIN is
                // confirmed.
                params.putString(KEY_SIGN_ID, RegisterTask.codeOf(String.valueOf(msg.obj)));
                showPinPage("请输入PIN码");
                return;
            }
            // On failure, msg.obj is the error code itself, and 0x11000001 is reported as a user
            // cancel.
            boolean cancel = "0x11000001".equals(msg.obj);
            ResultHolder.resultValues.put(ERR_CODE, String.valueOf(msg.obj));
            ResultHolder.resultValues.put(ERR_MSG, cancel ? "用户取消操作" : "扫码失败");
            finishWithResult();
        } else if (flow == FLOW_SET_SIGN_IMAGE) {
            if (msg.what == 1) {
                worker.execute(new SignImageTask(this, handler, msspId, String.valueOf(msg.obj)));
                return;
            }
            // Code -2 from the seal page maps to the cancel code; any other failure maps to
            // 0x12200000, with msg.obj as the message in both cases.
            ResultHolder.resultValues.put(ERR_CODE, msg.what == -2 ? "0x11000001" : "0x12200000");
            ResultHolder.resultValues.put(ERR_MSG, String.valueOf(msg.obj));
            finishWithResult();
        }
    }

    /** The liveness check of the find-back flow, after the ID card matched. */
    private void startLiveness() {
        // Both LiveConfig hooks are replaced on every start, so only this activity's handler hears
        // the result. A finished check posts a Boolean, and a check ending without faces posts a
        // JSONObject.
        LiveConfig.resultCallback = (originalBestFace, bestFaceInfo, nextFace, nextFaceInfo, clippedBestFace, verified) ->
                handler.obtainMessage(MSG_LIVE_RESULT, verified).sendToTarget();
        LiveConfig.resultListener = result -> handler.obtainMessage(MSG_LIVE_RESULT, result).sendToTarget();
        startActivity(new Intent(this, LiveActivity.class));
    }

    private void onLiveResult(Object result) {
        // Only a Boolean true passes and leads to the set-PIN page, after which runWithPin starts
        // FindBackTask.
        if (Boolean.TRUE.equals(result)) {
            showPinPage("设置PIN码");
            return;
        }
        // errcode "-2" maps to the user cancel code. Any other JSON uses its errmsg, and Boolean
        // false gets the generic liveness failure text, both under 0x81200009.
        if (result instanceof JSONObject && "-2".equals(((JSONObject) result).optString("errcode"))) {
            ResultHolder.resultValues.put(ERR_CODE, "0x11000001");
            ResultHolder.resultValues.put(ERR_MSG, "用户取消操作");
        } else {
            ResultHolder.resultValues.put(ERR_CODE, "0x81200009");
            ResultHolder.resultValues.put(ERR_MSG, result instanceof JSONObject ? ((JSONObject) result).optString("errmsg") : "活体检测未通过");
        }
        finishWithResult();
    }

    private void finishWithResult() {
        if (done) {
            return;
        }
        done = true;
        // With no callback registered, the activity still finishes and the values stay in
        // ResultHolder.
        if (CallbackHolder.baseCallBack != null) {
            CallbackHolder.baseCallBack.onSignetResult();
        }
        finish();
    }

    private void showPinPage(String title) {
        pinTitle.setText(title);
        // Both the buffer and the field are cleared, so a page reopened after a QR scan or a
        // liveness check starts empty.
        pinBuffer.setLength(0);
        pinInput.setText("");
        pinPage.setVisibility(View.VISIBLE);
    }

    private Button key(LinearLayout row, String text, int id) {
        Button button = new Button(this);
        button.setId(id);
        button.setText(text);
        button.setAllCaps(false);
        // Zero width with weight 1 makes the keys in a row share its width equally at a fixed 48dp
        // height.
        row.addView(button, new LinearLayout.LayoutParams(0, ButtonStyler.dp(48), 1f));
        return button;
    }

    private LinearLayout row(LinearLayout parent) {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        parent.addView(row);
        return row;
    }

    /** The PIN page: title, masked field, a digit pad and a letter pad with case switch. */
    private View buildPinPage() {
        pinPage = new LinearLayout(this);
        pinPage.setOrientation(LinearLayout.VERTICAL);
        pinPage.setGravity(Gravity.BOTTOM);
        pinPage.setBackgroundColor(Color.WHITE);
        pinTitle = new TextView(this);
        pinTitle.setTextColor(Color.BLACK);
        pinTitle.setTextSize(18f);
        pinTitle.setGravity(Gravity.CENTER);
        pinPage.addView(pinTitle);
        pinInput = new EditText(this);
        // The field cannot take focus, so its text changes only through the pad's listeners.
        pinInput.setFocusable(false);
        pinInput.setTag("PIN_INPUT");
        pinPage.addView(pinInput);

        LinearLayout digits = new LinearLayout(this);
        digits.setOrientation(LinearLayout.VERTICAL);
        LinearLayout letters = new LinearLayout(this);
        letters.setOrientation(LinearLayout.VERTICAL);
        // The letter pad starts hidden; the ABC and 123 keys swap which pad is shown.
        letters.setVisibility(View.GONE);
        pinPage.addView(digits);
        pinPage.addView(letters);

        List<Button> letterKeys = new ArrayList<>();
        String[] digitRows = {"123", "456", "789", "0"};
        String[] letterRows = {"qwertyuiop", "asdfghjkl", "zxcvbnm"};
        for (String[] rows : new String[][]{digitRows, letterRows}) {
            // A reference comparison picks the pad, since the loop walks the two array objects
            // themselves.
            LinearLayout pad = rows == digitRows ? digits : letters;
            for (String chars : rows) {
                LinearLayout row = row(pad);
                for (char c : chars.toCharArray()) {
                    Button button = key(row, String.valueOf(c), View.generateViewId());
                    // Each generated view ID is mapped to its character in the shared
                    // AppConfig.keyCharMap, for example the button labelled "q" to 'q'.
                    AppConfig.keyCharMap.put(button.getId(), c);
                    button.setOnTouchListener(new PasswordKeyListener(new GradientDrawable(), button, pinInput, pinBuffer));
                    if (pad == letters) {
                        letterKeys.add(button);
                    }
                }
            }
        }
        LinearLayout letterControls = row(letters);
        ImageButton caseToggle = new ImageButton(this);
        caseToggle.setContentDescription("Aa");
        letterControls.addView(caseToggle, new LinearLayout.LayoutParams(0, ButtonStyler.dp(48), 1f));
        // Reset on every build, so the case toggle starts in lower case.
        AppConfig.upperCase = false;
        caseToggle.setOnClickListener(new CaseToggleListener(caseToggle, new GradientDrawable(), new ColorDrawable(Color.DKGRAY),
                new ColorDrawable(Color.LTGRAY), letterKeys.toArray(new Button[0])));
        key(letterControls, "123", View.generateViewId()).setOnClickListener(new ToggleLayoutListener(letters, digits));

        LinearLayout controls = row(pinPage);
        key(controls, "ABC", View.generateViewId()).setOnClickListener(new ToggleLayoutListener(digits, letters));
        key(controls, "删除", View.generateViewId()).setOnClickListener(new BackspaceListener(pinInput, pinBuffer));
        key(controls, "取消", View.generateViewId()).setOnClickListener(v -> handler.sendEmptyMessage(MSG_USER_CANCEL));
        key(controls, "确定", View.generateViewId()).setOnClickListener(v -> {
            // Confirming an empty PIN only shows a toast, and the page stays open.
            if (pinBuffer.length() == 0) {
                Toast.makeText(this, "请输入PIN码", Toast.LENGTH_SHORT).show();
                return;
            }
            // The page is hidden but its buffer is kept until the next showPinPage clears it.
            pinPage.setVisibility(View.INVISIBLE);
            handler.obtainMessage(MSG_PIN_ENTERED, pinBuffer.toString()).sendToTarget();
        });
        return pinPage;
    }
}
