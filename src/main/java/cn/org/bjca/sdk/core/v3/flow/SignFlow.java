/*
 * Runs one signing session. A start method stores its inputs and a mode, builds a FlowHandler and
 * gives it to PinFlow.authenticate. When a MSG_PIN_ENTERED message brings the PIN, dispatch sends
 * the POST that matches the mode. The network callback posts the NetBean back to the same handler,
 * which turns it into JSON for the YWXListener. The fields, mode and handler are shared between
 * these steps, and each public static entry uses a fresh instance.
 */
package cn.org.bjca.sdk.core.v3.flow;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.org.bjca.sdk.core.bean.ResultBean;
import cn.org.bjca.sdk.core.inner.bean.DataBean;
import cn.org.bjca.sdk.core.inner.bean.NetBean;
import cn.org.bjca.sdk.core.inner.listener.INet;
import cn.org.bjca.sdk.core.inner.model.ApiConfig;
import cn.org.bjca.sdk.core.inner.model.UserSession;
import cn.org.bjca.sdk.core.inner.values.ErrorHint;
import cn.org.bjca.sdk.core.kit.YWXListener;
import cn.org.bjca.sdk.core.utils.DialogUtils;
import cn.org.bjca.sdk.core.utils.network.NetManage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SignFlow {

    /**
     * Bound to the Looper of the thread that creates it, so the flow's steps from the PIN to the
     * final callback run there; after release() the flow reference is null and any late message is
     * dropped.
     */
    public static class FlowHandler extends Handler {
        private SignFlow flow;
        public FlowHandler(SignFlow flow, YWXListener listener) {
            this.flow = flow;
        }
        public void release() {
            flow = null;
        }
        @Override
        public void handleMessage(Message msg) {
            SignFlow f = flow;
            if (f == null) return;
            switch (msg.what) {
                // The PIN comes as msg.obj and is turned into text with String.valueOf; a null obj
                // sends no request and leaves the session waiting.
                case MSG_PIN_ENTERED:
                    if (msg.obj != null) {
                        f.dispatch(String.valueOf(msg.obj));
                    }
                    break;
                // PIN input was dismissed by the user
                case 8102:
                case 8103:
                    // Ends the session through finish, so the listener gets status "3000" and the
                    // handler is released.
                    f.finishWith(new ResultBean("3000", "用户取消操作"));
                    break;
                // Results of the ids, list and sys requests are rebuilt into a ResultBean; the
                // uuid request's result is passed on as its NetBean.
                case MSG_SIGN_RESULT:
                    f.deliverSignResult((NetBean) msg.obj);
                    break;
                case MSG_NET_RESULT:
                    f.deliverNetResult((NetBean) msg.obj);
                    break;
                case MSG_FINISH:
                    f.finishWith((NetBean) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

    private static final int MSG_PIN_ENTERED = 8101;
    private static final int MSG_FINISH = 8109;
    private static final int MSG_SIGN_RESULT = 8205;
    private static final int MSG_NET_RESULT = 8206;

    /**
     * Picks the request dispatch sends; the field starts at 0, which matches no case, so a PIN
     * arriving before a start method sets the mode does nothing.
     */
    private static final int MODE_BY_IDS = 10;
    private static final int MODE_BY_LIST = 11;
    private static final int MODE_BY_SYS = 12;
    private static final int MODE_BY_UUID = 13;

    private Context context;
    private FlowHandler handler;
    private YWXListener listener;
    private String clientId;
    private String uuid;
    private List<String> signDataIds;
    private String sysTag;
    private String firmId;

    private int mode;

    /**
     * For example, selfSign sets mode to MODE_BY_SYS (12), so the entered PIN reaches
     * postSignBySys.
     */
    private void dispatch(String pin) {
        switch (mode) {
            case MODE_BY_IDS: postSignByIds(pin); break;
            case MODE_BY_LIST: postSignByList(pin); break;
            case MODE_BY_SYS: postSignBySys(pin); break;
            case MODE_BY_UUID: postSignByUuid(pin); break;
            default: break;
        }
    }

    private void init(Context context, String clientId, YWXListener listener) {
        this.context = context;
        this.listener = listener;
        this.clientId = clientId;
        handler = new FlowHandler(this, this.listener);
    }

    /**
     * init must come first: it creates the handler that PinFlow.authenticate receives and that
     * every later reply is posted to.
     */
    private void startFlow(Context context, String clientId, YWXListener listener) {
        init(context, clientId, listener);
        PinFlow.authenticate(this.context, handler);
    }

    /**
     * orderFirmId is sent only when firmId is non-empty, and the PIN is encrypted by PinFlow
     * first. A loading dialog covers the request and is closed in the callback before the check;
     * on success the server data is replaced by a DataBean with the stored stamp and the signed
     * ids.
     */
    private void postSignByIds(String pin) {
        Map<String, Object> params = new HashMap<>();
        params.put("clientId", clientId);
        if (!TextUtils.isEmpty(firmId)) {
            params.put("orderFirmId", firmId);
        }
        params.put("signDataIdList", signDataIds);
        params.put("userId", UserSession.getUserId());
        params.put("pin", PinFlow.encryptPin(pin));

        String url = ApiConfig.getInstance().getSignByIdsUrl();
        DialogUtils.showLoading(context);
        NetManage.post(url, params, new INet() {
            @Override
            public void callback(NetBean netBean) {
                DialogUtils.closeLoading();
                if (netBean.check()) {
                    DataBean dataBean = new DataBean();
                    dataBean.setStampPic(StampHolder.getInstance().getStamp());
                    dataBean.setUniqueIds(signDataIds);
                    netBean.setData(dataBean);
                }
                Message message = handler.obtainMessage();
                message.what = MSG_SIGN_RESULT;
                message.obj = netBean;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Unlike the ids and list requests, this one sends firmId under the key "firmId" and sends
     * neither clientId nor userId.
     */
    private void postSignBySys(String pin) {
        Map<String, Object> params = new HashMap<>();
        params.put("sysTag", sysTag);
        if (!TextUtils.isEmpty(firmId)) {
            params.put("firmId", firmId);
        }
        params.put("pin", PinFlow.encryptPin(pin));

        String url = ApiConfig.getInstance().getSignBySysUrl();
        NetManage.post(url, params, new INet() {
            @Override
            public void callback(NetBean netBean) {
                Message message = handler.obtainMessage();
                message.what = MSG_SIGN_RESULT;
                message.obj = netBean;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * The reply goes out as MSG_NET_RESULT, so the listener gets the server's NetBean rather than
     * a ResultBean.
     */
    private void postSignByUuid(String pin) {
        Map<String, Object> params = new HashMap<>();
        params.put("clientId", clientId);
        params.put("uuid", uuid);
        params.put("pin", PinFlow.encryptPin(pin));

        String url = ApiConfig.getInstance().getSignByUuidUrl();
        NetManage.post(url, params, new INet() {
            @Override
            public void callback(NetBean netBean) {
                Message message = handler.obtainMessage();
                message.what = MSG_NET_RESULT;
                message.obj = netBean;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Same parameters as postSignByIds but a different URL, with no loading dialog and no DataBean
     * added to the reply.
     */
    private void postSignByList(String pin) {
        Map<String, Object> params = new HashMap<>();
        params.put("clientId", clientId);
        if (!TextUtils.isEmpty(firmId)) {
            params.put("orderFirmId", firmId);
        }
        params.put("signDataIdList", signDataIds);
        params.put("userId", UserSession.getUserId());
        params.put("pin", PinFlow.encryptPin(pin));

        String url = ApiConfig.getInstance().getSignByListUrl();
        NetManage.post(url, params, new INet() {
            @Override
            public void callback(NetBean netBean) {
                Message message = handler.obtainMessage();
                message.what = MSG_SIGN_RESULT;
                message.obj = netBean;
                handler.sendMessage(message);
            }
        });
    }

    private void deliverNetResult(NetBean bean) {
        // On a failed check the data is cleared, so the listener's JSON carries only the server's
        // status and message.
        if (!bean.check()) {
            bean.setData(null);
        }
        listener.callback(bean.toJson());
    }

    private void deliverSignResult(NetBean bean) {
        // Starts from the server's status and message; on success these become "0" and
        // ErrorHint.SUCCESS and the stamp and signed ids are added. Pending messages are then
        // removed, but the handler stays bound to this flow.
        ResultBean resultBean = new ResultBean(bean.getStatus(), bean.getMessage());
        if (bean.check()) {
            resultBean.setStatus("0");
            resultBean.setMessage(ErrorHint.SUCCESS);
            resultBean.setStampPic(StampHolder.getInstance().getStamp());
            resultBean.setUniqueIds(signDataIds);
        }
        listener.callback(resultBean.toJson());
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Removing pending messages and then releasing the handler makes this callback the last event
     * of the session.
     */
    private void finish(String jsonResult) {
        listener.callback(jsonResult);
        handler.removeCallbacksAndMessages(null);
        handler.release();
    }

    private void finishWith(ResultBean bean) {
        finish(bean.toJson());
    }

    private void finishWith(NetBean bean) {
        finish(bean.toJson());
    }

    /**
     * Each start method writes its inputs and mode before startFlow, because dispatch and the
     * request methods read them only later, when the PIN arrives.
     */
    public void startSignByIds(Context context, String clientId, String firmId, List<String> signDataIds, YWXListener listener) {
        this.firmId = firmId;
        this.signDataIds = signDataIds;
        mode = MODE_BY_IDS;
        startFlow(context, clientId, listener);
    }

    public void startSignByList(Context context, String clientId, List<String> signDataIds, YWXListener listener) {
        mode = MODE_BY_LIST;
        // firmId is not set here; on a fresh instance it is null, so postSignByList omits
        // orderFirmId.
        this.signDataIds = signDataIds;
        startFlow(context, clientId, listener);
    }

    public void startSignBySys(Context context, String clientId, String firmId, String sysTag, YWXListener listener) {
        mode = MODE_BY_SYS;
        this.sysTag = sysTag;
        this.firmId = firmId;
        startFlow(context, clientId, listener);
    }

    public void startSignByUuid(Context context, String clientId, String uuid, YWXListener listener) {
        mode = MODE_BY_UUID;
        this.uuid = uuid;
        startFlow(context, clientId, listener);
    }

    /** a scanned PC code: the listed business ids, for the order firm of the code */
    public static void signByUniqueIds(Context context, String firmId, String clientId, List<String> signDataIds,
                                       YWXListener listener) {
        new SignFlow().startSignByIds(context, clientId, firmId, signDataIds, listener);
    }

    /** a scanned self-sign code: the channel's pending signing */
    public static void selfSign(Context context, String firmId, String clientId, String sysTag, YWXListener listener) {
        new SignFlow().startSignBySys(context, clientId, firmId, sysTag, listener);
    }

    /** a scanned authorisation code: the request of the sign process */
    public static void oauth(Context context, String qrCode, String clientId, String requestId, YWXListener listener) {
        // requestId becomes the uuid that postSignByUuid sends.
        new SignFlow().startSignByUuid(context, clientId, requestId, listener);
    }
}
