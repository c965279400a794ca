/*
 * Routes a PIN through the prompt paths and into a server check. authenticate chooses the source
 * in a fixed order: a cached PIN-without-entry that has not expired, then the cached fingerprint
 * PIN behind a fingerprint prompt, then the PinDialog. The chosen PIN reaches a Handler as
 * SET_SIGN_CONTENT. PinHandler sends it to verifyPinAndSend. The server result is posted back to
 * the static activeHandler, with the caller's msgWhat on success or NO_PASS on failure. That
 * handler then caches the PIN as the fingerprint PIN or as a time-limited PIN-without-entry, and
 * answers the YWXListener with a ResultBean JSON. Every cached value goes through PrefsStore under
 * the three keys declared here.
 */
package cn.org.bjca.sdk.core.v3.flow;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.org.bjca.sdk.core.bean.FingerSignState;
import cn.org.bjca.sdk.core.bean.ResultBean;
import cn.org.bjca.sdk.core.inner.bean.NetBean;
import cn.org.bjca.sdk.core.inner.listener.IFingerprint;
import cn.org.bjca.sdk.core.inner.listener.INet;
import cn.org.bjca.sdk.core.inner.model.ApiConfig;
import cn.org.bjca.sdk.core.inner.values.ErrorHint;
import cn.org.bjca.sdk.core.kit.YWXListener;
import cn.org.bjca.sdk.core.utils.Logs;
import cn.org.bjca.sdk.core.utils.network.NetManage;
import cn.org.bjca.sdk.core.v3.util.FingerprintHelper;
import cn.org.bjca.sdk.core.v3.views.PinDialog;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 口令相关的业务流程分发：口令框、指纹签名、口令免输以及服务端口令校验。
 * activeHandler 缓存当前流转中的消息处理者。
 *
 * 父类：Object
 */
public final class PinFlow {

    /**
     * 对话框通通过 Handler 把"用户已输入口令"投回业务主线；本字段保管当前进行中的那条线。
     */
    private static PinFlow.PinHandler activeHandler;

    /**
     * 展示登录口令框
     * @param context 上下文
     * @param handler handler
     */
    public static void showPinView(Context context,Handler handler) {
        (new PinDialog(context,handler)).show();
    }

    /**
     * 启动指纹识别会话；成功返回口令、停用要求输入口令、取消终止本次流。
     *
     * @param context  当前 Activity
     * @param handler  指纹回调结果回到这里再分发
     */
    public static void authenticate(Context context,Handler handler){
        // A PIN-without-entry that is stored and not expired skips both the fingerprint prompt and
        // the dialog. The check also deletes an expired entry as a side effect.
        if (isPinWithoutActive()) {
            sendPinMessage(handler, readPinWithout());
            return;
        }else {
            // The fingerprint path is on only while a non-empty fingerprint PIN is cached.
            // Switching off therefore just removes that key.
            boolean fingerprintOn = isFingerprintEnabled();
            if (fingerprintOn) {
                FingerprintHelper.authenticate(context,
                        new IFingerprint() {

                            @Override
                            public void success() {
                                // The cached fingerprint PIN is read when the callback runs, not
                                // when the prompt starts.
                                PinFlow.sendPinMessage(handler, getFingerprintPin());
                            }

                            @Override
                            public void failure(int msgId, String msg) {
                                Log.w("finger", "failure errMsgId= " + msgId + "\t reason = " + msg);
                                // 10、5 视为取消，7 改用口令框
                                switch (msgId) {
                                    case 10:
                                        PinFlow.sendWhat(handler, PinFlow.FINGERPRINT_CANCEL);
                                        break;
                                    case 5:
                                        PinFlow.sendWhat(handler, PinFlow.FINGERPRINT_CANCEL);
                                        break;
                                    case 7:
                                    default:
                                        PinFlow.showPinView(context, handler);
                                        break;
                                }
                            }

                            @Override
                            public void cancel() {
                                Log.w("finger", "cancel");
                                PinFlow.sendWhat(handler, PinFlow.FINGERPRINT_CANCEL);
                            }

                            @Override
                            public void disable() {
                                Log.w("finger", "disable");
                                // A disabled sensor is not treated as a cancel. It moves the user
                                // to the PIN dialog.
                                PinFlow.showPinView(context, handler);
                            }
                        });
                // The return keeps the dialog from opening on top of the fingerprint prompt. Every
                // outcome above opens the dialog itself when it needs one.
                return;
            }
            PinFlow.showPinView(context, handler);
        }
    }

    /**
     * 读取指纹签名缓存的口令
     */
    public static String getFingerprintPin(){
        return readFingerprintPin();
    }

    /**
     * Returns the handler last installed by switchFingerSign or beginPinVerify. It stays null
     * until one of them runs.
     */
    public static PinFlow.PinHandler getActiveHandler() {
        return activeHandler;
    }

    public static void savePinWithoutDays(String message, int days) {
        savePinWithoutDays2(message, days);
    }

    /**
     * 清除密码免输
     * @param context 上下文
     *
     */
    public static void clearPinWithout(Context context) {
        PrefsStore.removeValue(PIN_WITHOUT_KEY);
        PrefsStore.removeValue(PIN_WITHOUT_DAY_KEY);
    }

    /**
     * 获取用户是否设置了有效的免输密码
     *
     * @return true 表示设置了，false 表示没有设置
     */
    public static boolean isPinWithoutActive() {
        // An empty or missing PIN returns false without reading the expiry. A present PIN still
        // needs an expiry in the future.
        String token = readPinWithout();
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        return isPinWithoutValid();
    }


    /**
     * 缓存指纹签名使用的口令
     *
     * @param pin
     *            口令
     */
    public static void savePinForFingerprint(String pin) {
        storeFingerprintPin(pin);
    }

    /**
     * 是否开启指纹直接签名
     *
     * @return true表示已开启
     */
    public static boolean isFingerprintEnabled() {
        String pinForFingerprint = readFingerprintPin();
        return !TextUtils.isEmpty(pinForFingerprint);
    }

    /**
     * 获取指纹状态
     */
    public static FingerSignState getFingerSignState(){
        boolean fingerprintEnabled = isFingerprintEnabled();
        // The state is derived only from whether a fingerprint PIN is cached. No separate flag is
        // stored.
        return fingerprintEnabled ? FingerSignState.on : FingerSignState.off;
    }

    public static void sendWhat(Handler handler, int what) {
        // The message carries only what, with no obj. Use sendPinMessage when a PIN must travel
        // with it.
        Message message = handler.obtainMessage();
        message.what = what;
        handler.sendMessage(message);
    }

    /**
     * 免输口令有效期存储键。
     */
    static final String PIN_WITHOUT_DAY_KEY = "pinForWithoutDays";

    /**
     * SET_SIGN_WITHOUT and SET_FINGERPRINT also serve as the msgWhat of verifyPinAndSend. A
     * successful check therefore comes back under the code that tells PinHandler where to cache
     * the PIN.
     */
    public static final int SET_SIGN_WITHOUT = 8107;

    public static final int SET_FINGERPRINT = 8106;

    /**
     * The obj of this message is the failing NetBean. PinHandler reads its status and message.
     */
    public static final int NO_PASS = 8108;

    public static final int NET_ERROR = 8109;

    public static final int CANCEL = 8102;

    /**
     * 指纹识别被取消时投递的消息。
     */
    public static final int FINGERPRINT_CANCEL = 8103;

    /**
     * The obj carries the PIN text to be verified, as set by sendPinMessage.
     */
    public static final int SET_SIGN_CONTENT = 8101;

    /**
     * 指纹口令存储键。
     */
    static final String PIN_FINGERPRINT_KEY = "pinForFingerprint";

    /**
     * 免输口令存储键。
     */
    static final String PIN_WITHOUT_KEY = "pinForWithout";

    private static boolean isPinWithoutValid() {
        try {
            // A missing expiry reads as the default -1, which makes the interval negative, so the
            // entry counts as expired.
            long keepTime = PrefsStore.getLong(PIN_WITHOUT_DAY_KEY);
            Date curTime = new Date();
            long intervalMilli = keepTime - curTime.getTime();
            Log.i("keepPin","pinValid \tcurTime=" + curTime + "\tkeepTime=" +
                    keepTime + "\tintervalMilli=" + intervalMilli);
            // Only a strictly positive remaining interval is valid; an expiry equal to now is
            // expired. Expiry removes both keys, so the next isPinWithoutActive returns false at
            // the empty check.
            if (intervalMilli > 0) {
                return true;
            } else {
                PrefsStore.removeValue(PIN_WITHOUT_DAY_KEY);
                PrefsStore.removeValue(PIN_WITHOUT_KEY);
                return false;
            }
        } catch (Exception e) {
            Logs.e("pinValid", e);
        }
        return false;
    }

    private static void savePinWithoutDays2(String pin, int days) {
        String plainPin = plainPin(pin);
        long now = new Date().getTime();
        // The 24L makes the arithmetic long, so large day counts do not overflow int. For example,
        // days 7 gives 7*86,400,000 = 604,800,000 ms. With days of 0 or less the expiry is not in
        // the future, so isPinWithoutValid treats the entry as expired at once.
        long keep = days * 24L * 60 * 60 * 1000L;
        long keepTime = now + keep;
        Log.i("keepPin","keepDay=" + days + "\tkeep=" + keep + "\tkeepTime=" +
                keepTime);
        // The String PIN goes through putValue and is therefore stored RSA-encrypted. The Long
        // expiry is stored as a raw long.
        PrefsStore.putValue(PIN_WITHOUT_KEY, plainPin);
        PrefsStore.putValue(PIN_WITHOUT_DAY_KEY, keepTime);
    }

    public static String plainPin(String pin) {
        // Returns the argument unchanged. Encryption happens later, in PrefsStore.putValue.
        return pin;
    }

    /**
     * 把指纹签名使用的口令持久化。
     */
    private static void storeFingerprintPin(String pin) {
        PrefsStore.putValue(PIN_FINGERPRINT_KEY, plainPin(pin));
    }


    private static String readFingerprintPin() {
        return PrefsStore.getEncryptedString(PIN_FINGERPRINT_KEY);
    }

    /**
     * 读取免输口令
     */
    private static String readPinWithout() {
        return PrefsStore.getEncryptedString(PIN_WITHOUT_KEY);
    }

    public static void sendPinMessage(Handler handler,String token) {
        Message msg = handler.obtainMessage();
        msg.what = PinFlow.SET_SIGN_CONTENT;
        msg.obj = token;
        handler.sendMessage(msg);
    }

    /**
     * 服务端校验口令，结果投递给当前处理者。
     */
    public static void verifyPinAndSend(final String userName,
                                        final String pin,
                                        final int msgWhat) {
        // Only the RSA-encrypted PIN is posted, under "pin". userName is not added to the request.
        String url = ApiConfig.getInstance().getCheckPinUrl();
        Map<String, String> params = new HashMap<>();
        String encPin = PinFlow.encryptPin(pin);
        params.put("pin", encPin);
        NetManage.post(url, params, new INet() {

            @Override
            public void callback(NetBean bean) {
                // The handler is looked up when the response arrives, so activeHandler must be
                // non-null by then. If another flow replaces it in the meantime, the result goes
                // to the newer handler.
                Message msg = getActiveHandler().obtainMessage();
                boolean b = bean.check();
                if (b) {
                    msg.what = msgWhat;
                    // Success carries the plaintext PIN, not encPin, so the receiving case can
                    // cache it through PrefsStore.
                    msg.obj = pin;
                } else {
                    msg.what = PinFlow.NO_PASS;
                    // Failure passes the whole bean, so NO_PASS can report the server's own status
                    // and message.
                    msg.obj = bean;
                }
                getActiveHandler().sendMessage(msg);
            }
        });
    }
    /**
     * 口令加密
     *
     * @param pin
     *            口令(明文)
     * @return 口令(密文)
     */
    public static String encryptPin(String pin) {
        return RsaEncryptor.getInstance().encrypt(pin);
    }


    /**
     * 外部设置指纹签名开关的入口。
     *
     * @param context  当前 Activity（弹口令框用）
     * @param state    打开 / 关闭
     * @param listener 业务侧回调
     */
    public static void switchFingerSign(final Context context, FingerSignState state,
                                        YWXListener listener) {
        FingerSignState current = getFingerSignState();
        // 当前状态与目标状态一致：直接返回业务态反馈
        if (current == state){
            if (state == FingerSignState.on) {
                listener.callback(new ResultBean("1011",
                        "指纹签名已经开启，请勿重复操作").toJson());
                return;
            }else {
                listener.callback(new ResultBean("1012",
                        "指纹签名已经关闭，请勿重复操作").toJson());
                return;
            }
        }
        // 关闭：直接清 Pin 即可，无需再次鉴权
        if (state == FingerSignState.off ) {
            // Switching off needs no PIN check. Removing the cached fingerprint PIN is enough.
            PrefsStore.removeValue(PIN_FINGERPRINT_KEY);
            listener.callback(new ResultBean("0",
                    ErrorHint.SUCCESS).toJson());
            return;
        } else {
            // 开启：必须先输入口令鉴权
            activeHandler = new PinFlow.PinHandler(listener);
            (new PinDialog(context, activeHandler)).show();
        }
    }


    /**
     * 确认口令，唤起验证弹窗
     */
    public static void beginPinVerify(Context context,String userName,int effectiveTime,YWXListener listener){
        // Two separate handlers are built from the same arguments. The dialog posts to the second,
        // while verifyPinAndSend answers the first through activeHandler. With effectiveTime 7, a
        // verified PIN arrives as SET_SIGN_WITHOUT and is kept for 7 days.
        activeHandler = new PinFlow.PinHandler(listener,userName,effectiveTime);
        PinFlow.PinHandler handler = new PinFlow.PinHandler(listener, userName, effectiveTime);
        (new PinDialog(context, handler)).show();
    }

    /**
     * 口令流程的消息处理者，把各步骤结果回调给业务侧。
     * 父类：Handler
     */
    public static class PinHandler extends Handler {

        public WeakReference<YWXListener> listenerRef;
        
        /**
         * A strong reference. Both reportResult and reportNetBean call through this field.
         */
        public YWXListener listener;
        
        /**
         * beginPinVerify fills this slot with its userName argument. handleMessage passes it on as
         * the first argument of verifyPinAndSend.
         */
        private String pin;
        
        /**
         * The default -1, or any value of 0 or less, selects the fingerprint cache. A positive
         * value selects PIN-without-entry for that many days.
         */
        private int keepDays = -1;

        public PinHandler(YWXListener listener) {
            super();
            listenerRef = new WeakReference<>(listener);
            this.listener = listener;
        }

        public PinHandler(YWXListener listener, String pin, int keepDays) {
            super();
            listenerRef = new WeakReference<>(listener);
            this.listener = listener;
            this.pin = pin;
            this.keepDays = keepDays;
        }

        public void reportResult(String resultCode, String msg) {
            YWXListener listener = this.listener;
            // A handler built with a null listener drops results without an exception.
            if (listener == null) {
                return;
            }
            ResultBean resultBean = new ResultBean(resultCode, msg);
            listener.callback(resultBean.toJson());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SET_SIGN_CONTENT:
                    // String.valueOf turns a null obj into the text "null" rather than throwing.
                    String name = String.valueOf(msg.obj);
                    int what;
                    if (keepDays <= 0) {
                        what = SET_FINGERPRINT;
                    } else {
                        what = SET_SIGN_WITHOUT;
                    }
                    // The stored field is passed as userName and the message text as the PIN to
                    // verify.
                    PinFlow.verifyPinAndSend(pin, name, what);
                    break;
                case CANCEL:
                    reportResult("3000", "用户取消");
                    break;
                case SET_FINGERPRINT:
                    // The PIN is cached only after the server has accepted it, so a wrong PIN
                    // never turns fingerprint signing on.
                    PinFlow.savePinForFingerprint(String.valueOf(msg.obj));
                    reportResult("0", "操作成功");
                    break;
                case SET_SIGN_WITHOUT:
                    PinFlow.savePinWithoutDays(String.valueOf(msg.obj),
                            keepDays);
                    reportResult("0", "操作成功");
                    break;
                case NO_PASS:
                    NetBean netBean = (NetBean) msg.obj;
                    String code = netBean.getStatus();
                    String errMsg = netBean.getMessage();
                    reportResult(code, errMsg);
                    break;
                case NET_ERROR:
                    NetBean errBean = (NetBean) msg.obj;
                    reportNetBean(errBean);
                    break;
                default:
                    break;
            }
        }

        public void reportNetBean(NetBean bean) {
            // The data payload is cleared before serialising, so the listener does not receive it.
            bean.setData(null);
            listener.callback(bean.toJson());
        }
    }
}
