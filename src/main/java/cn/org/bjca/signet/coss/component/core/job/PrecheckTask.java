/*
 * Worker job that sends a precheck request for this app and device. The value cached under
 * REQ_CODE decides what else is attached. For 1003, 1005 and 2201 the bundle's active code sets
 * the user type and becomes a hex auth code; for 1012 identity fields from the bundle are sent;
 * any other code sends only app id and device info. The request is posted, then 2117 or an error
 * goes to the handler.
 */
package cn.org.bjca.signet.coss.component.core.job;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.bean.params.ActiveCodeBean;
import cn.org.bjca.signet.coss.component.core.bean.params.UserInfoBean;
import cn.org.bjca.signet.coss.component.core.bean.protocols.PrecheckRequest;
import cn.org.bjca.signet.coss.component.core.bean.protocols.PrecheckResponse;
import cn.org.bjca.signet.coss.component.core.callback.BridgeContract;
import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.resultbuilder.GlobalCache;
import cn.org.bjca.signet.coss.component.core.utils.ApiClient;
import cn.org.bjca.signet.coss.component.core.utils.DialogUtils;
import cn.org.bjca.signet.coss.component.core.utils.HexUtil;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.component.core.utils.MessageUtil;

public class PrecheckTask implements BridgeContract.OfflineSignOp,
        BridgeContract.RegisterOp, BridgeContract.ReqSignIdOp,
        BridgeContract.PrecheckOp, BridgeContract.PinOp,
        BridgeContract.PathConstants, BridgeContract.ReActiveOp,
        BridgeContract.ActiveCodeOp, Runnable {
    private Context context;
    private Handler handler;
    private Bundle bundle;

    public PrecheckTask(Context context, Handler handler, Bundle bundle) {
        this.context = context;
        this.handler = handler;
        this.bundle = bundle;

        // Shown before the thread starts; run() dismisses it in finally.
        DialogUtils.showDialog(context);
    }

    @Override
    public void run() {
        // A Looper is prepared on this worker thread and loop() is entered after the work; it is
        // quit first, so loop() returns once pending messages are handled.
        Looper.prepare();
        try {

            PrecheckRequest precheckRequest = new PrecheckRequest();
            precheckRequest.setAppId(SignetCossApiCore.getInstance().getAppId());
            precheckRequest.setDeviceInfo(MessageUtil.getDeviceInfo(context));

            // REQ_CODE must be in GlobalCache and numeric; a missing entry becomes the string
            // "null", and parseInt then throws NumberFormatException, which the generic catch
            // reports.
            int reqcode = Integer.parseInt(String.valueOf(GlobalCache.cache.get("REQ_CODE")));
            switch (reqcode) {
                case 1003:
                case 1005:
                case 2201: {
                    // activeCodeBean is null-checked below; when it is null the user type falls
                    // back to PERSONAL and the auth code is sent as an empty string.
                    ActiveCodeBean activeCodeBean = JsonUtil.fromJson(bundle.getString("BUNDLE_KEY_ACTIVE_CODE"), ActiveCodeBean.class);
                    // Either enterprise operation type, compared case-insensitively, marks the
                    // request ENTERPRISE; every other type is PERSONAL.
                    if (activeCodeBean != null && (activeCodeBean.getOperType().equalsIgnoreCase("ActiveEnterprise") || activeCodeBean.getOperType().equalsIgnoreCase("ActiveEnterpriseOperator"))) {
                        precheckRequest.setUserType("ENTERPRISE");
                    } else {
                        precheckRequest.setUserType("PERSONAL");
                    }
                    // authcode
                    if (activeCodeBean != null) {
                        // The bean is turned back into JSON, encoded as UTF-8 and then
                        // hex-encoded, so the JSON text {} would become the hex of bytes 0x7b
                        // 0x7d.
                        byte[] qrcodedata = JsonUtil.toJson(activeCodeBean).getBytes("utf-8");

                        precheckRequest.setAuthCode(HexUtil.toHex(qrcodedata));
                    } else {
                        precheckRequest.setAuthCode("");
                    }
                }
                break;
                case 1012:
                    // Identity details come straight from the bundle and the user type is always
                    // PERSONAL; a missing bundle key gives a null field.
                    UserInfoBean userInfoBean = new UserInfoBean();
                    userInfoBean.setName(bundle.getString("BUNDLE_KEY_USER_NAME"));
                    userInfoBean.setIdCard(bundle.getString("BUNDLE_KEY_USER_CARDNUMBER"));
                    userInfoBean.setIdCardType(bundle.getString("BUNDLE_KEY_CARD_TYPE"));
                    userInfoBean.setIdCardPositivePicture(bundle.getString("BUNDLE_KEY_IDCARD_POSPIC_FIELD"));
                    userInfoBean.setIdCardNegtivePicture(bundle.getString("BUNDLE_KEY_IDCARD_NEGPIC_FIELD"));
                    precheckRequest.setUserInfo(userInfoBean);
                    precheckRequest.setUserType("PERSONAL");

                    break;
                // Any other request code adds nothing, so no user type or auth code is set.
                default:
                    break;
            }

            PrecheckResponse precheckResponse = ApiClient.post(context, "m2/precheck", JsonUtil.toJson(precheckRequest), PrecheckResponse.class);
            // Code 2117 with no payload signals success.
            MessageUtil.sendMessage(2117, null, handler);

        } catch (CossException e) {
            MessageUtil.sendError(e, handler);
        } catch (Exception e) {
            MessageUtil.sendError(new CossException(e.getMessage()), handler);
        } finally {
            DialogUtils.dismissDialog();
        }
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
