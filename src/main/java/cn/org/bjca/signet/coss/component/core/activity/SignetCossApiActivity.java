/*
 * Drives one SDK call at a time through a single activity. startCall stores the callback
 * statically, resets the shared GlobalCache and launches the page with the request code in its
 * extras. onCreate builds a JavaScript-enabled WebView with the bridge, and loadPage then
 * dispatches on the request code: it loads an asset page, asks for a PIN, or runs a job on a
 * worker thread. The jobs write their outcome into GlobalCache under ERR_CODE, ERR_MSG and keys
 * for each call, then post 2110 or an error to the activity's handler. The static helpers let the
 * bridge, the jobs and the message handlers read and change the activity's state, and they carry
 * on the registration, activation and certificate update steps.
 */
package cn.org.bjca.signet.coss.component.core.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.bridge.WebBridge;
import cn.org.bjca.signet.coss.component.core.callback.SignetBaseCallBack;
import cn.org.bjca.signet.coss.component.core.constants.CertStore;
import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.job.CertRequestTask;
import cn.org.bjca.signet.coss.component.core.job.FingerprintPinTask;
import cn.org.bjca.signet.coss.component.core.job.RegWithAuthCodeTask;
import cn.org.bjca.signet.coss.component.core.job.ReqSignIdTask;
import cn.org.bjca.signet.coss.component.core.resultbuilder.GlobalCache;
import cn.org.bjca.signet.coss.component.core.utils.ApiClient;
import cn.org.bjca.signet.coss.component.core.utils.CertStatusUtils;
import cn.org.bjca.signet.coss.component.core.utils.DialogUtils;
import cn.org.bjca.signet.coss.component.core.utils.HexUtil;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.component.core.utils.MessageUtil;
import cn.org.bjca.signet.coss.protocol.CossResponseBase;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGenerator;

/**
 * The SDK's page. Every call starts it with a request code; it runs the call's jobs on a worker
 * thread and their messages on ActivityMessageHandler, and reports the result to baseCallBack
 * when the call ends. Request codes: 1003/1005/2201 register (scanned code / code, PIN set here /
 * code and PIN), 1008 challenge signing, 1009 signing of a server job, 3002 batch signing, 1040
 * user state, 1041 signature picture, 1042 sign task list, 1043 auto-sign time, 1044
 * fingerprint, 1045 handwritten signature image.
 */
public class SignetCossApiActivity extends Activity {

    /**
     * Static so that the bridge and handlers created later can reach the caller's callback.
     * startCall overwrites it, so only the most recent caller's callback is kept.
     */
    public static SignetBaseCallBack baseCallBack;
    public static SignetBaseCallBack resultCallback;
    /**
     * Holds the thread of the most recently started job; start replaces it without waiting for the
     * previous thread.
     */
    public static Thread workThread;

    /**
     * The intent extras. The PIN entered on the dialog is also written here, so the later steps
     * read every input from this one bundle.
     */
    private Bundle bundle;
    /**
     * Set once in onCreate and never changed afterwards; dispatch and onPinEntered both branch on
     * it.
     */
    private int requestCode;
    /**
     * Starts equal to requestCode but can be changed through setOperationType; requestCode stays
     * as launched.
     */
    private int operationType;
    private int pageCode;
    /**
     * Empty by default. Only the exact text "CERT_UPDATE" makes continueActivation start a
     * certificate update instead of succeeding.
     */
    private String certUpdateMode = "";
    private String errorMessage;
    private Handler handler;
    private SignFlowHandler signFlowHandler;
    private WebView webView;

    /** Receives the PIN entered on the PIN dialog (2119) and goes on with the call. */
    private final Handler pinHandler = new Handler(Looper.getMainLooper(), msg -> {
        // Other message codes are ignored, yet the lambda still returns true, so they count as
        // handled.
        if (msg.what == 2119) {
            DialogUtils.dismissDialog();
            // String.valueOf turns a null obj into the text "null", not a null PIN.
            bundle.putString("BUNDLE_KEY_USER_PIN", String.valueOf(msg.obj));
            onPinEntered();
        }
        return true;
    });

    /**
     * Starts a call: the callback is told when the page has put the result in the cache.
     */
    public static void startCall(Context context, int reqCode, Bundle bundle, SignetBaseCallBack callBack) {
        baseCallBack = callBack;
        resultCallback = callBack;
        // Clearing first keeps keys left over from an earlier call out of this call's result;
        // REQ_CODE is the first entry written after the clear.
        GlobalCache.clear();
        GlobalCache.cache.put("REQ_CODE", reqCode);
        // The code also goes into the extras because onCreate reads it from the intent, not from
        // the cache. The caller's bundle is changed in place.
        bundle.putInt("BUNDLE_KEY_REQ_CODE", reqCode);
        Intent intent = new Intent(context, SignetCossApiActivity.class).putExtras(bundle);
        // Android throws when an activity is started from a context that is not an activity, such
        // as an application context, unless FLAG_ACTIVITY_NEW_TASK is set.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without extras an empty bundle is used, so getInt returns 0 and dispatch falls through
        // to the unknown-request branch.
        bundle = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        requestCode = bundle.getInt("BUNDLE_KEY_REQ_CODE");
        operationType = requestCode;
        // Both handlers are created before the bridge, which receives handler in its constructor.
        handler = new ActivityMessageHandler(this);
        signFlowHandler = new SignFlowHandler(this);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // The bridge gets the callback that is in the static field at this moment; a later
        // startCall does not update this bridge.
        WebBridge bridge = new WebBridge(this, webView, baseCallBack, handler);
        // Page scripts reach the bridge under the name CossBridge.
        webView.addJavascriptInterface(bridge, "CossBridge");
        setContentView(webView);
        bridge.notifyActivityReady();
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the activity directly. It posts 2115 to the handler, the same code
        // that onCancelClick posts.
        MessageUtil.sendMessage(2115, null, handler);
    }

    /**
     * 2024, once the bridge is ready: starts what the request code asks for.
     */
    public static void loadPage(SignetCossApiActivity activity) {
        activity.dispatch();
    }

    private void dispatch() {
        // Only the signing and fingerprint codes read this PIN, to skip the dialog when the caller
        // already passed one.
        String pin = bundle.getString("BUNDLE_KEY_USER_PIN");
        switch (requestCode) {
            case 1003:
                // For 1003 this only loads the page; no job is started here.
                webView.loadUrl("file:///android_asset/CossPages/scanCode.html");
                break;
            case 1005:
            case 2201:
                // 1005 and 2201 share the registration job. For 1005, onPinEntered starts
                // CertRequestTask once a PIN comes back through pinHandler.
                start(new RegWithAuthCodeTask(this, handler, bundle));
                break;
            case 1008:
            case 1009:
            case 3002:
            case 1044:
                // The dialog appears only when no PIN was passed and the call is not turning
                // fingerprint off. For example, 1044 with CLOSE_FINGER and no PIN goes straight to
                // onPinEntered and then setFinger, which needs no PIN in that case.
                if (HexUtil.isEmpty(pin) && !"CLOSE_FINGER".equals(bundle.getString("BUNDLE_KEY_FINGER_OPER"))) {
                    DialogUtils.showDialog(this, true, pinHandler);
                } else {
                    onPinEntered();
                }
                break;
            case 1040:
                // Each of these codes is a single server call; runOnWorker records success and
                // posts 2110 once the call returns.
                runOnWorker(this::checkUserState);
                break;
            case 1041:
                runOnWorker(this::getSignPic);
                break;
            case 1042:
                runOnWorker(() -> {
                    Map<String, Object> request = request();
                    // The caller's JSON text is parsed into a map, so it is sent as a nested
                    // object rather than as a string.
                    request.put("signListInfo", JsonUtil.fromJson(bundle.getString("BUNDLE_KEY_SIGN_LIST_INFO"), Map.class));
                    CossResponseBase response = ApiClient.post(this, "m2/getsigndatalist", request, CossResponseBase.class);
                    // The response data is cached as JSON text, not as a parsed object.
                    GlobalCache.cache.put("SIGN_TASK_LIST", JsonUtil.toJson(response.getData()));
                });
                break;
            case 1043:
                runOnWorker(() -> {
                    Map<String, Object> request = request();
                    // getInt gives 0 when the caller set no time.
                    request.put("autoSignTime", bundle.getInt("BUNDLE_KEY_AUTO_SIGN_TIME"));
                    // The response is not read: returning without a CossException is what counts
                    // as success.
                    ApiClient.post(this, "m2/setautosigntime", request, CossResponseBase.class);
                });
                break;
            case 1045:
                showSignPad();
                break;
            default:
                // An unknown code ends the call at once with a parameter error, so the page does
                // not stay open.
                GlobalCache.cache.put("ERR_CODE", "0x12100000");
                GlobalCache.cache.put("ERR_MSG", "参数异常 :未知请求");
                MessageUtil.sendMessage(2110, null, handler);
                break;
        }
    }

    private void onPinEntered() {
        String pin = bundle.getString("BUNDLE_KEY_USER_PIN");
        switch (requestCode) {
            case 1005:
                // 1005 requests the certificate now that a PIN exists.
                start(new CertRequestTask(this, handler, pin));
                break;
            case 1008:
                // 1008 first creates a challenge job on the server; handleRequestResult later
                // passes that job's id to signFlowHandler.
                start(new ReqSignIdTask(this, handler));
                break;
            case 1009:
                // 1009 already has a job id, so signing starts at once with message 1.
                MessageUtil.sendMessage(1, bundle.getString("BUNDLE_KEY_SIGN_ID"), signFlowHandler);
                break;
            case 3002:
                // Message 1 carries the first id of the list. An empty list makes get(0) throw
                // IndexOutOfBoundsException on the main thread.
                MessageUtil.sendMessage(1, bundle.getStringArrayList("BUNDLE_KEY_SIGN_ID_LIST").get(0), signFlowHandler);
                break;
            case 1044:
                setFinger(pin);
                break;
            default:
                break;
        }
    }

    private void start(Runnable job) {
        // Each job gets a new thread. The jobs run through runOnWorker report back by posting to
        // handler.
        workThread = new Thread(job);
        workThread.start();
    }

    /**
     * Like Runnable, except that it may throw CossException, which runOnWorker turns into an error
     * message.
     */
    private interface ServerCall {
        void run() throws CossException;
    }

    /** Runs a call to the server on the worker thread; it ends the call (2110) or fails it (2111). */
    private void runOnWorker(ServerCall call) {
        // Shown on the calling thread before the worker starts; the finally block hides it after
        // both success and failure.
        DialogUtils.showLoading(this);
        start(() -> {
            try {
                call.run();
                // ERR_CODE is always set to success, but putIfAbsent keeps an ERR_MSG the call
                // already wrote, such as checkUserState's server message.
                GlobalCache.cache.put("ERR_CODE", "0x00000000");
                GlobalCache.cache.putIfAbsent("ERR_MSG", "成功");
                MessageUtil.sendMessage(2110, null, handler);
            } catch (CossException e) {
                // Only CossException is caught. Any other exception posts neither 2110 nor an
                // error, although finally still hides the loading indicator.
                MessageUtil.sendError(e, handler);
            } finally {
                DialogUtils.hideLoading();
            }
        });
    }

    private String token() throws CossException {
        // The token is read from the local store under the user id from the extras, the SDK's app
        // id and the key _TOKEN.
        return CertStore.getInstance(this).getValue(getUserId(this), SignetCossApiCore.getInstance().getAppId(), "_TOKEN");
    }

    /**
     * Every server request built here starts from the access token, and a failing token read
     * propagates as CossException before any network call.
     */
    private Map<String, Object> request() throws CossException {
        Map<String, Object> request = new HashMap<>();
        request.put("accessToken", token());
        return request;
    }

    /**
     * A user without a certificate on this device is in state 0x14300001; else the server tells
     * the state of the user and the device ("200" is usable).
     */
    private void checkUserState() throws CossException {
        String appId = SignetCossApiCore.getInstance().getAppId();
        // The server is asked only when the store knows the user and holds a signing certificate
        // for them. Otherwise 0x14300001 is cached before the throw, so the failed result still
        // carries a user state.
        if (!CertStore.getInstance(this).isUserExist(getUserId(this), appId)
                || HexUtil.isEmpty(CertStore.getInstance(this).getValue(getUserId(this), appId, "_SM2_SIGN_CERT"))) {
            GlobalCache.cache.put("USER_STATE_CODE", "0x14300001");
            throw new CossException("0x14300001", "本地无证书");
        }
        CossResponseBase response = ApiClient.post(this, "m2/getuserstate", request(), CossResponseBase.class);
        // The response status becomes the state code as text, for example 200 becomes "200".
        GlobalCache.cache.put("USER_STATE_CODE", String.valueOf(response.getStatus()));
        // This is written before runOnWorker's putIfAbsent, so the server's message, not the
        // default one, becomes the result message. A null message becomes the text "null".
        GlobalCache.cache.put("ERR_MSG", String.valueOf(response.getMessage()));
    }

    /** The picture is handed on as the server's JSON {"signPic": base64}. */
    private void getSignPic() throws CossException {
        Map<String, Object> request = request();
        // The picture is looked up by the job id taken from the extras.
        request.put("signDataJobID", bundle.getString("BUNDLE_KEY_SIGN_ID"));
        CossResponseBase response = ApiClient.post(this, "m2/getsignimage", request, CossResponseBase.class);
        // The data is cached as JSON text, not decoded.
        GlobalCache.cache.put("SIGN_PIC_IMAGE", JsonUtil.toJson(response.getData()));
    }

    /**
     * Turning it on keeps the PIN under a keystore key of the user; turning it off forgets it.
     */
    private void setFinger(String pin) {
        String msspId = getUserId(this);
        // Turning the feature off overwrites both stored values with empty strings on the worker
        // thread and returns. The keystore key is not removed here.
        if ("CLOSE_FINGER".equals(bundle.getString("BUNDLE_KEY_FINGER_OPER"))) {
            runOnWorker(() -> {
                String appId = SignetCossApiCore.getInstance().getAppId();
                CertStore.getInstance(this).saveValue(msspId, appId, "_FINGER_IV", "");
                CertStore.getInstance(this).saveValue(msspId, appId, "_FINGER_ENC_RESULT", "");
            });
            return;
        }
        try {
            // An AES key in the Android keystore for CBC with PKCS7 padding; its alias is a fixed
            // prefix plus the user id, so each user has their own key.
            KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            generator.init(new KeyGenParameterSpec.Builder("mytestkey" + msspId,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7).build());
            generator.generateKey();
        } catch (Exception e) {
            MessageUtil.sendError(new CossException("0x14100001", "设备不支持指纹:" + e.getMessage()), handler);
            return;
        }
        // Reached only after key generation succeeded.
        start(new FingerprintPinTask(this, handler, msspId, pin));
    }

    /** The user writes the signature; OK uploads it as PNG (Base64). */
    private void showSignPad() {
        SignPadView pad = new SignPadView(this);
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            // The image is taken on the main thread because it reads the view's size and path;
            // only the upload is handed to the worker.
            String image = pad.toPngBase64();
            runOnWorker(() -> {
                Map<String, Object> request = request();
                request.put("signImage", image);
                ApiClient.post(this, "m2/setsignimage", request, CossResponseBase.class);
                // Saved locally only after the upload returns without an exception, so a failed
                // upload leaves the stored image unchanged.
                CertStore.getInstance(this).saveValue(getUserId(this), SignetCossApiCore.getInstance().getAppId(), "_HANDWRITE_IMG", image);
                GlobalCache.cache.put("USER_SIGN_IMAGE", image);
            });
        });
        Button clear = new Button(this);
        clear.setText("重写");
        clear.setOnClickListener(v -> pad.clear());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 lets the pad fill all the space left above the two buttons.
        layout.addView(pad, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(clear);
        layout.addView(ok);
        // Replaces the WebView as the content; from here on this call is shown on the pad layout.
        setContentView(layout);
    }

    /** A pad that draws the strokes of the finger. */
    public static class SignPadView extends View {
        private final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public SignPadView(Context context) {
            super(context);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(6);
            setBackgroundColor(Color.WHITE);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // DOWN starts a new stroke with moveTo. Every other action, including UP and CANCEL,
            // extends the current line to the touch point.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                path.moveTo(event.getX(), event.getY());
            } else {
                path.lineTo(event.getX(), event.getY());
            }
            // Schedules onDraw with the updated path.
            invalidate();
            // Returning true claims the gesture, so the MOVE and UP events that follow keep
            // arriving.
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        void clear() {
            path.reset();
            invalidate();
        }

        String toPngBase64() {
            // Before layout the view's size is 0; max with 1 keeps createBitmap from failing and
            // gives a 1x1 white image.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The bitmap starts transparent and the view's background is not drawn here, so white
            // is painted first.
            canvas.drawColor(Color.WHITE);
            canvas.drawPath(path, paint);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // NO_WRAP gives one line without line breaks, which fits into a request field as it
            // is.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        }
    }

    /** Ends the call: the callback builds the result from the cache. */
    public static void returnResult(SignetCossApiActivity activity) {
        MessageUtil.sendMessage(2110, null, activity.handler);
    }

    /**
     * Overwrites any error an earlier step cached, then ends the call.
     */
    private static void succeed(SignetCossApiActivity activity) {
        GlobalCache.cache.put("ERR_CODE", "0x00000000");
        GlobalCache.cache.put("ERR_MSG", "成功");
        returnResult(activity);
    }

    public static Handler getHandler(SignetCossApiActivity activity) {
        return activity.handler;
    }

    public static WebView getWebView(SignetCossApiActivity activity) {
        return activity.webView;
    }

    public static Bundle getBundle(SignetCossApiActivity activity) {
        return activity.bundle;
    }

    /**
     * Returns the same bundle as getBundle.
     */
    public static Bundle getSignParams(SignetCossApiActivity activity) {
        return activity.bundle;
    }

    public static int getRequestCode(SignetCossApiActivity activity) {
        return activity.requestCode;
    }

    public static int getOperationType(SignetCossApiActivity activity) {
        return activity.operationType;
    }

    public static void setOperationType(SignetCossApiActivity activity, int operationType) {
        activity.operationType = operationType;
    }

    public static int getPageCode(SignetCossApiActivity activity) {
        return activity.pageCode;
    }

    public static void setPageCode(SignetCossApiActivity activity, int pageCode) {
        activity.pageCode = pageCode;
    }

    /**
     * The user id comes only from the extras; hasLocalCert uses CURRENT_MSSP_ID from
     * CertStatusUtils instead.
     */
    public static String getUserId(SignetCossApiActivity activity) {
        return activity.bundle.getString("BUNDLE_KEY_MSSP_ID");
    }

    public static String getCertUpdateMode(SignetCossApiActivity activity) {
        return activity.certUpdateMode;
    }

    public static void setCertUpdateMode(SignetCossApiActivity activity, String mode) {
        activity.certUpdateMode = mode;
    }

    /** "NO_UPDATE_STATUS" while no certificate update was ever started. */
    public static String getUpdateStatus(SignetCossApiActivity activity) {
        String status = CertStatusUtils.getString(activity, "CERT_UPDATE_STATUS");
        // A missing or empty stored status reads as the constant; startCertUpdate is the step here
        // that writes UPDATING.
        return HexUtil.isEmpty(status) ? "NO_UPDATE_STATUS" : status;
    }

    public static boolean hasLocalCert(SignetCossApiActivity activity) {
        try {
            // The certificate is looked up for CURRENT_MSSP_ID, not for the user id in the extras.
            return !HexUtil.isEmpty(CertStore.getInstance(activity).getValue(
                    CertStatusUtils.getString(activity, "CURRENT_MSSP_ID"), SignetCossApiCore.getInstance().getAppId(), "_SM2_SIGN_CERT"));
        } catch (CossException e) {
            // A store error counts the same as having no certificate.
            return false;
        }
    }

    /** 2116: the certificate is stored, the registration is done. */
    public static void startRealNaming(SignetCossApiActivity activity) {
        succeed(activity);
    }

    /** 2114: registered without a PIN; the PIN of the certificate is set now. */
    public static void backToApp(SignetCossApiActivity activity) {
        DialogUtils.showDialog(activity, true, activity.pinHandler);
    }

    /** 2112: the activation PIN is set on the PIN page. */
    public static void startActivation(SignetCossApiActivity activity) {
        // Posting to the WebView runs the loader later on the UI thread instead of inside this
        // call.
        activity.webView.post(new ActivePinPageLoader(activity));
    }

    /** 2117: the activation goes on (with or without a certificate update). */
    public static void continueActivation(SignetCossApiActivity activity) {
        // Only the exact text "CERT_UPDATE" starts an update; the default empty mode succeeds at
        // once.
        if ("CERT_UPDATE".equals(activity.certUpdateMode)) {
            startCertUpdate(activity);
        } else {
            succeed(activity);
        }
    }

    /** 2027, or an update already running: the certificate waits at the server. */
    public static void finishActivation(SignetCossApiActivity activity) {
        // Ends the call with this fixed error instead of success.
        GlobalCache.cache.put("ERR_CODE", "0x81400007");
        GlobalCache.cache.put("ERR_MSG", "操作失败，证书未导入，请等待证书导入");
        returnResult(activity);
    }

    /** 2031/2036: requests the certificate again with the PIN of the call. */
    public static void startCertUpdate(SignetCossApiActivity activity) {
        // The status is saved before the job starts, so getUpdateStatus reports UPDATING while the
        // request runs.
        CertStatusUtils.putString(activity, "CERT_UPDATE_STATUS", "UPDATING");
        // Uses the PIN in the extras, which is null if none was passed or entered.
        activity.start(new CertRequestTask(activity, activity.handler, activity.bundle.getString("BUNDLE_KEY_USER_PIN")));
    }

    public static void handleTemporaryCert(SignetCossApiActivity activity) {
        startCertUpdate(activity);
    }

    public static void handleCertExpired(SignetCossApiActivity activity) {
        // 2029 makes showCertUpdateDialog show the expired text.
        showCertUpdateDialog(activity, 2029);
    }

    public static void handleCertStatus(SignetCossApiActivity activity) {
        // With a signing certificate for CURRENT_MSSP_ID the call succeeds; without one the user
        // is offered an update, as for an expired certificate.
        if (hasLocalCert(activity)) {
            succeed(activity);
        } else {
            showCertUpdateDialog(activity, 2029);
        }
    }

    /** 2021: the challenge job is made; it is signed now. */
    public static void handleRequestResult(SignetCossApiActivity activity) {
        // The job id is read from SIGN_DATA_JOB_ID in the cache and sent as message 1 to
        // signFlowHandler, the same message that 1009 uses.
        MessageUtil.sendMessage(1, GlobalCache.cache.get("SIGN_DATA_JOB_ID"), activity.signFlowHandler);
    }

    public static void modifyPhoneNumber(SignetCossApiActivity activity) {
        MessageUtil.sendMessage(2025, null, activity.handler);
    }

    public static void showCertUpdateDialog(SignetCossApiActivity activity, int requestCode) {
        // Only 2029 gives the expired text; any other code gives the expiring-soon text. Both
        // listeners get the code.
        DialogUtils.showDialog(activity, requestCode == 2029 ? "证书已过期，是否更新证书？" : "证书即将过期，是否更新证书？",
                new CertUpdateClickListener(activity, requestCode), new CertNotUpdateClickListener(activity, requestCode));
    }

    public static void showCertUpdatePrompt(SignetCossApiActivity activity) {
        DialogUtils.showDialog(activity, "是否更新证书？", new ConfirmClickListener(activity), new CancelClickListener(activity));
    }

    public static void onConfirmClick(SignetCossApiActivity activity) {
        // Confirm posts 2031, and onCancelClick posts 2115, the same code as the back key.
        MessageUtil.sendMessage(2031, null, activity.handler);
    }

    public static void onCancelClick(SignetCossApiActivity activity) {
        MessageUtil.sendMessage(2115, null, activity.handler);
    }

    public static void showResultPage(SignetCossApiActivity activity) {
        activity.webView.loadUrl("file:///android_asset/CossPages/result.html");
    }

    public static void setErrorMessage(SignetCossApiActivity activity, String message) {
        // Kept for showErrorMessage, which shows this stored text in its dialog.
        activity.errorMessage = message;
    }

    public static void showNetworkError(SignetCossApiActivity activity, String message) {
        // Shows the message after a fixed prefix in a tip dialog that is given the activity's
        // handler.
        DialogUtils.showDialog(activity, "网络异常:" + message, activity.handler, DialogUtils.DialogType.TYPE_TIP);
    }

    public static void showErrorMessage(SignetCossApiActivity activity, String message) {
        DialogUtils.showDialog(activity, activity.errorMessage, activity.handler, DialogUtils.DialogType.TYPE_TIP);
    }
}
