/*
 * Decodes a scanned QR code into a QrContentBean and, based on its scene, hands the original QR
 * string to the matching signing or authorisation flow. A loading dialog stays up only while
 * decoding runs. Scenes bound to a user are checked against UserSession before a flow starts, and
 * every rejection or decoding error goes back to the YWXListener as JSON.
 */
package cn.org.bjca.sdk.core.v3.flow;

import android.app.Activity;
import android.text.TextUtils;

import cn.org.bjca.sdk.core.bean.ResultBean;
import cn.org.bjca.sdk.core.inner.bean.NetBean;
import cn.org.bjca.sdk.core.inner.model.UserSession;
import cn.org.bjca.sdk.core.inner.values.ErrorHint;
import cn.org.bjca.sdk.core.kit.YWXListener;
import cn.org.bjca.sdk.core.utils.DialogUtils;
import cn.org.bjca.sdk.core.v3.bean.QrContentBean;
import cn.org.bjca.sdk.core.v3.util.QrDecodeUtil;

import java.util.ArrayList;
import java.util.List;

public final class QrDispatcher {
    /**
     * 扫描二维码
     *
     * @param activity activity
     * @param code     二维码字符串
     * @param listener 回调
     */
    public static void scanQrAndDispatch(final Activity activity, final String qrCode, final String code,
                                  final YWXListener listener) {
        DialogUtils.showLoading(activity);
        // code is what gets decoded. qrCode is passed through unchanged to whichever flow the
        // scene selects.
        QrDecodeUtil.decode(code, new QrDecodeUtil.IQrDecode() {
            @Override
            public void success(QrContentBean contentBean) {
                DialogUtils.closeLoading();
                dispatchQrScene(activity, qrCode,contentBean, listener);
            }

            @Override
            public void fail(NetBean netBean) {
                // The loading dialog is closed before the listener runs. The NetBean from the
                // decoder is forwarded without change.
                DialogUtils.closeLoading();
                listener.callback(netBean.toJson());
                DialogUtils.closeLoading();
            }
        });
    }

    /**
     * 按扫码场景分发后续业务流程。
     */
    public static void dispatchQrScene(final Activity activity, String qrCode, QrContentBean contentBean,
                                YWXListener listener) {
        // The switch works on strings, so a null scene throws NullPointerException instead of
        // reaching the default.
        switch (contentBean.getScene()) {
            case "OAUTH":
                SignFlow.oauth(activity, qrCode, contentBean.getSignProcessId(), contentBean.getRequestId(), listener);
                break;
            case "SELF_SIGN":
                // SELF_SIGN always requires the code's user id to match the session's. A mismatch
                // returns 1015 and starts no flow.
                if (TextUtils.equals(contentBean.getUserId(), UserSession.getUserId())) {
                    SignFlow.selfSign(activity, qrCode, contentBean.getClientId(), contentBean.getSysTag(), listener);
                } else {
                    NetBean netBean = new NetBean("1015", ErrorHint.USER_DIFFERENT);
                    listener.callback(netBean.toJson());
                }
                break;
            case "PC_QRCODE":
                // PC_QRCODE rejects only a non-empty user id that differs from the session's. A
                // code without a user id is accepted for any user.
                if (!TextUtils.isEmpty(contentBean.getUserId())
                        && !TextUtils.equals(contentBean.getUserId(), UserSession.getUserId())) {
                    String errorJson = new NetBean("1015", ErrorHint.USER_DIFFERENT).toJson();
                    listener.callback(errorJson);
                    return;
                }
                String authId = contentBean.getUniqueId();
                // The single uniqueId is wrapped in a one-element list because signByUniqueIds
                // takes a list.
                List<String> list = new ArrayList<>();
                list.add(authId);
                SignFlow.signByUniqueIds(activity, qrCode, contentBean.getClientId(), list, listener);
                break;
            case "AUTH_SIGN":
                AuthSignRequest.signAuth(activity, qrCode,contentBean.getClientId(), contentBean.getUniqueId(),
                        contentBean.getTimestamp(), listener);
                break;
            default:
                // An unknown scene is reported as 2002 through a ResultBean, while user mismatches
                // use a NetBean.
                ResultBean resultBean = new ResultBean("2002",
                        ErrorHint.QRCODE_FORMAT);
                listener.callback(resultBean.toJson());
                break;
        }
    }


}
