/*
 * Holds static helpers for a single-order signing flow and two related account calls. signData
 * fetches a sign id from the server and signs it through SignPinHelper, using a remembered PIN or
 * a prompt. notifySignResult then either reports the SDK error or uploads the job id and forwards
 * the server reply. logout and queryUserInfo are separate form posts that rewrite a successful
 * reply to status "0" before giving its JSON to the listener. Nothing is stored between calls:
 * each flow carries its clientId, sysTag and listener in closures.
 */
package cn.org.bjca.sdk.core.inner.manage;

import android.content.Context;
import android.text.TextUtils;

import cn.org.bjca.sdk.core.inner.bean.NetBean;
import cn.org.bjca.sdk.core.inner.listener.INet;
import cn.org.bjca.sdk.core.inner.listener.ISignGetId;
import cn.org.bjca.sdk.core.inner.listener.ISignetSign;
import cn.org.bjca.sdk.core.inner.model.ApiConfig;
import cn.org.bjca.sdk.core.inner.model.UserSession;
import cn.org.bjca.sdk.core.kit.YWXListener;
import cn.org.bjca.sdk.core.utils.network.NetManage;
import cn.org.bjca.signet.component.core.bean.results.SignDataPinResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 签章相关操作类
 *
 **/
public class SignOperations {
    /**
     * 通知签章结果
     *
     * @param clientId  客户端id
     * @param sysTag    渠道号
     * @param pinResult 签章结果
     * @param listener  SDK监听器
     */
    public static void notifySignResult(String clientId, String sysTag, SignDataPinResult pinResult,
                                        YWXListener listener) {
        // 将签章结果上送到后台
        postSignResult(clientId, sysTag, pinResult, listener);
    }

    /**
     * 上传签章结果
     *
     * @param clientId  客户端id
     * @param sysTag    渠道号
     * @param pinResult 签章结果
     * @param listener  SDK监听器
     */
    private static void postSignResult(String clientId, String sysTag, SignDataPinResult pinResult,
                                       YWXListener listener) {
        // Only "0x00000000" goes on to the upload; any other code ends the flow here with the
        // SDK's code and message, so the server never hears about a failed sign.
        if (!TextUtils.equals(pinResult.getErrCode(), "0x00000000")) {
            NetBean bean = new NetBean();
            bean.setStatus(pinResult.getErrCode());
            bean.setMessage(pinResult.getErrMsg());
            listener.callback(bean.toJson());
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("clientId", clientId);
        // The "signedData" field is filled with the user id from UserSession, while the signing
        // job id is sent as "signId".
        params.put("signedData", UserSession.getUserId());
        params.put("sysTag", sysTag);
        params.put("signId", pinResult.getSignDataJobId());
        // 发送请求到后台
        NetManage.postForm(ApiConfig.getInstance().getSignOpenUrl(), params, new INet() {
            @Override
            public void callback(NetBean bean) {
                // On success the status, message and data are overwritten; on failure the server's
                // status, message and data reach the listener unchanged.
                if (bean.check()) {
                    bean.setStatus("0");
                    bean.setMessage("开启成功");
                    bean.setData(null);
                }
                listener.callback(bean.toJson());
            }
        });
    }

    /**
     * sdk的签章
     *
     * @param context  上下文
     * @param orderNo  该笔交易的订单号
     * @param clientId 客户端id
     * @param sysTag   渠道号
     * @param listener SDK监听器
     */
    public static void signData(final Context context, String orderNo, final String clientId,
                                final String sysTag, final YWXListener listener) {
        // 获取签章标识
        fetchSignId(context, orderNo, clientId, sysTag, new ISignGetId() {
            @Override
            public void signIdGetFailure(String errCode, String errMsg) {
                NetBean bean = new NetBean();
                bean.setStatus(errCode);
                bean.setMessage(errMsg);
                bean.setData(null);
                listener.callback(bean.toJson());
            }

            @Override
            public void signIdGetSuccess(String signId, String businessGroupId) {
                // Both result paths, prompted PIN and remembered PIN, end in the same
                // notifySignResult. The second argument from fetchSignId is always null and is not
                // used.
                SignPinHelper.signDataAuto(context, signId, new ISignetSign() {
                            @Override
                            public void signDataPinResult(SignDataPinResult pinResult) {
                                notifySignResult(clientId, sysTag, pinResult, listener);
                            }

                            @Override
                            public void signDataWithPinCallBack(SignDataPinResult pinResult) {
                                notifySignResult(clientId, sysTag, pinResult, listener);
                            }
                        });
            }
        });
    }

    /**
     * 获取业务标识
     *
     * @param context  上下文
     * @param orderNo  该笔交易的订单号
     * @param clientId 客户端id
     * @param sysTag   渠道号
     * @param callback 回调
     */
    private static void fetchSignId(final Context context, String orderNo, String clientId,
                                    String sysTag, final ISignGetId callback) {
        // Neither orderNo nor context is sent; the request carries clientId and userId, and adds
        // sysTag only when it is not empty.
        Map<String, String> params = new HashMap<>();
        params.put("clientId", clientId);
        params.put("userId", UserSession.getUserId());
        if (!TextUtils.isEmpty(sysTag)) {
            params.put("sysTag", sysTag);
        }
        // 发送请求
        NetManage.postForm(ApiConfig.getInstance().getSignIdUrl(), params, new INet() {
            @Override
            public void callback(NetBean bean) {
                if (bean.check()) {
                    // String.valueOf makes the response data the sign id, so a null data value
                    // becomes the text "null".
                    callback.signIdGetSuccess(String.valueOf(bean.getData()), null);
                } else {
                    // Data is cleared so that a failure passes on only the server's status and
                    // message.
                    bean.setData(null);
                    callback.signIdGetFailure(bean.getStatus(), bean.getMessage());
                }
            }
        });
    }

    /**
     * 退出证书
     *
     * @param context  上下文
     * @param orderNo  订单号
     * @param clientId 客户端id
     * @param listener SDK监听器
     * @param sysTag   渠道号
     */
    public static void logout(Context context, String orderNo, String clientId,
                              final YWXListener listener, String sysTag) {
        Map<String, String> params = new HashMap<>();
        params.put("clientId", clientId);
        params.put("userId", UserSession.getUserId());
        if (!TextUtils.isEmpty(sysTag)) {
            params.put("sysTag", sysTag);
        }
        // 发送请求到后台
        NetManage.postForm(ApiConfig.getInstance().getLogoutUrl(), params, new INet() {
            @Override
            public void callback(NetBean bean) {
                // Data is cleared in both branches, so the listener never receives the logout
                // response payload.
                if (bean.check()) {
                    bean.setStatus("0");
                    bean.setMessage("退出成功");
                }
                bean.setData(null);
                listener.callback(bean.toJson());
            }
        });
    }

    /**
     * 获取用户信息
     *
     * @param context  上下文
     * @param clientId 客户端id
     * @param listener SDK监听器
     */
    public static void queryUserInfo(final Context context, final String clientId,
                                     final YWXListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("clientId", clientId);
        params.put("userId", UserSession.getUserId());
        // 发送请求
        NetManage.postForm(ApiConfig.getInstance().getUserInfoUrl(), params, new INet() {
            @Override
            public void callback(NetBean bean) {
                if (bean.check()) {
                    bean.setStatus("0");
                    // For every clientId except this literal value, the data is replaced with the
                    // first entry of the data list, so that list must hold at least one element;
                    // for that one clientId the data is kept as the server sent it.
                    if (!TextUtils.equals(clientId, "2000111111110002")) {
                        Object obj = bean.getDataList().get(0);
                        bean.setData(obj);
                    }
                } else {
                    bean.setData(null);
                }
                listener.callback(bean.toJson());
            }
        });
    }
}
