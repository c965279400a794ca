/*
 * Runs a confirm-sign flow for a list of business ids. startSign saves the context, ids and
 * listener in static fields, asks the server for a business group id, and signs that id through
 * SignPinHelper. It then uploads the signing job id and passes a JSON result to the listener. The
 * asynchronous callbacks read those static fields, so calling startSign again before a run
 * finishes replaces the ids, context and listener that the pending callbacks will use. When the
 * SDK returns fewer signatures than ids were requested, the unmatched ids are collected into the
 * failed list that is sent with the success result.
 */
package cn.org.bjca.sdk.core.inner.manage;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.org.bjca.sdk.core.bean.ResultBean;
import cn.org.bjca.sdk.core.inner.bean.DataBean;
import cn.org.bjca.sdk.core.inner.bean.NetBean;
import cn.org.bjca.sdk.core.inner.listener.INet;
import cn.org.bjca.sdk.core.inner.listener.ISignGetId;
import cn.org.bjca.sdk.core.inner.listener.ISignetSign;
import cn.org.bjca.sdk.core.inner.model.ApiConfig;
import cn.org.bjca.sdk.core.inner.model.UserSession;
import cn.org.bjca.sdk.core.inner.values.ErrorHint;
import cn.org.bjca.sdk.core.kit.YWXListener;
import cn.org.bjca.sdk.core.utils.DeviceUtil;
import cn.org.bjca.sdk.core.utils.DialogUtils;
import cn.org.bjca.sdk.core.utils.network.NetManage;
import cn.org.bjca.sdk.core.v3.flow.StampHolder;
import cn.org.bjca.sdk.core.v3.util.OpenIdUtil;
import cn.org.bjca.signet.component.core.bean.results.SignDataPinResult;
import cn.org.bjca.signet.component.core.bean.results.SignDataResult;

import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfirmSignSession {
    /**
     * Held weakly so the session does not keep the caller's Context alive; the callbacks read it
     * back through getContextRef, and get() returns null once the context has been collected.
     */
    private static WeakReference<Context> contextRef;

    public static WeakReference getContextRef() {
        return contextRef;
    }

    //待签章的业务
    private static List<String> uniqueIds;
    // 签章失败id
    private static List<String> failUniqueIds;
    //监听器
    private static YWXListener listener;


    /**
     * 获取本次待签章的业务id
     *
     * @return 业务id
     */
    public static List getUniqueIds() {
        // Returns the same list object that was handed to startSign, not a copy, so a change made
        // by either side is seen by the other.
        return uniqueIds;
    }

    /**
     * 获取本次签章失败的业务id
     *
     * @return 业务id
     */
    public static List getFailUniqueIds() {
        // Null for the whole run unless a partial failure is found, because startSign resets it to
        // null before every run.
        return failUniqueIds;
    }

    public static YWXListener getListener() {
        return listener;
    }

    /**
     * Replaces the stored failed list and returns the argument; the signing callbacks pass a fresh
     * ArrayList here before filling it.
     */
    public static List setFailUniqueIds(List failUniqueIds) {
        ConfirmSignSession.failUniqueIds = failUniqueIds;
        return failUniqueIds;
    }


    /**
     * Whatever the server replies, the loading dialog is closed first. On success the listener
     * gets status "0" with the failed ids (null when every id was signed), the current stamp image
     * and the requested ids; otherwise it gets the server's own status and message.
     */
    private static void postSignResult(SignDataResult pinResult) {
        postSignedData(pinResult, new INet() {
            @Override
            public void callback(NetBean bean) {
                DialogUtils.closeLoading();
                if (bean.check()) {
                    ResultBean resultBean = new ResultBean();
                    resultBean.setStatus("0");
                    resultBean.setMessage(ErrorHint.SUCCESS);
                    //签章失败的业务
                    resultBean.setFailUniqueIds(getFailUniqueIds());
                    //返回章面
                    resultBean.setStampPic(StampHolder.getInstance().getStamp());
                    //待签章的业务
                    resultBean.setUniqueIds(getUniqueIds());
                    getListener().callback(resultBean.toJson());
                } else {
                    ResultBean resultBean = new ResultBean(bean.getStatus(), bean.getMessage());
                    ConfirmSignSession.getListener().callback(resultBean.toJson());
                }
            }
        });
    }

    /**
     * 签章结果上传给服务端
     *
     * @param pinResult 签章结果
     */
    public static void sendSignResult(SignDataResult pinResult) {
        // Public entry point that the signing callbacks below use to start the upload.
        postSignResult(pinResult);
    }

    /**
     * 签章
     */
    public static void startSign(Context context, String clientId, List<String> uniqueId, YWXListener listener) {
        // 弱引用保存上下文实例
        contextRef = new WeakReference<>(context);
        // 保存用于签章的业务id
        uniqueIds = uniqueId;
        // 清空上次签章失败的业务id
        failUniqueIds = null;
        // 保存SDK监听器实例
        ConfirmSignSession.listener = listener;

        // The loading dialog opened here is closed in the requestSignId callback as soon as the
        // server answers, for either outcome.
        DialogUtils.showLoading(context);
        // Order of the flow: get the group id from the server, sign it with the Signet SDK, and
        // only after a successful sign upload the result; a failure at any step goes to the
        // listener and stops the chain.
        requestSignId(clientId, uniqueId, new ISignGetId() {
            @Override
            public void signIdGetFailure(String errCode, String errMsg) {
                ResultBean bean = new ResultBean(errCode, errMsg);
                if (getListener() != null) {
                    getListener().callback(bean.toJson());
                }
            }

            @Override
            public void signIdGetSuccess(String signId, String signMode) {
                // The signMode sent by the server is not used in this flow; a successful sign is
                // always uploaded through postSignedData to the confirm-result URL.
                SignPinHelper.signDataAuto((Context) getContextRef().get(), signId, new ISignetSign() {
                    @Override
                    public void signDataPinResult(SignDataPinResult pinResult) {
                        // Only "0x00000000" counts as success; any other code goes straight to the
                        // listener with the SDK's code and message, and nothing is uploaded.
                        if (TextUtils.equals(pinResult.getErrCode(), "0x00000000")) {
                            // Example: the ids are [A, B, C] and the SDK returns infos for A and
                            // C, so size is 2 < 3. The failed list is seeded with [A, B, C];
                            // removing A and C leaves [B].
                            int size = pinResult.getSignDataInfos().size();//此处是成功签章的业务数量
                            //可能其中部分业务签章失败
                            if (getUniqueIds().size() > size) {
                                //根据成功签章的业务，过滤得到签章失败的业务
                                setFailUniqueIds(new ArrayList());
                                getFailUniqueIds().addAll(getUniqueIds());
                                for (int i = 0; i < size; i++) {
                                    // List.remove(Object) drops the first equal entry, so a
                                    // business id that is not among the requested ids leaves the
                                    // list unchanged.
                                    getFailUniqueIds().remove(pinResult.getSignDataInfos().get(i).getBusinessId());
                                }
                            }
                            sendSignResult(pinResult);
                        } else {
                            ResultBean bean = new ResultBean(pinResult.getErrCode(), pinResult.getErrMsg());
                            getListener().callback(bean.toJson());
                        }
                    }

                    @Override
                    public void signDataWithPinCallBack(SignDataPinResult pinResult) {
                        // This is the remembered-PIN path; it does the same check, failed-id
                        // filtering and upload as signDataPinResult above.
                        if (TextUtils.equals(pinResult.getErrCode(), "0x00000000")) {
                            int size = pinResult.getSignDataInfos().size();
                            pinResult.getPin();
                            //可能其中部分业务签章失败
                            if (getUniqueIds().size() > size) {
                                setFailUniqueIds(new ArrayList());
                                getFailUniqueIds().addAll(getUniqueIds());
                                for (int i = 0; i < size; i++) {
                                    getFailUniqueIds().remove(pinResult.getSignDataInfos().get(i).getBusinessId());
                                }
                            }
                            sendSignResult(pinResult);
                        } else {
                            ResultBean bean = new ResultBean(pinResult.getErrCode(), pinResult.getErrMsg());
                            getListener().callback(bean.toJson());
                        }
                    }
                });
            }
        });
    }


    /**
     * 获取签章业务组标识
     *
     * @param clientId    客户端id
     * @param uniqueIdArr 待签章业务唯一id集合
     * @param callback    回调
     */
    private static void requestSignId(String clientId, List uniqueIdArr, final ISignGetId callback) {
        // 业务组标识
        Map<String, Object> params = new HashMap<String, Object>();
        // The request body holds the client id, the requested ids as a JSON list, the user id, an
        // openId derived from that user id, and the device id taken from the saved context.
        params.put("clientId", clientId);
        params.put("signDataIdList", uniqueIdArr);
        String userId = UserSession.getUserId();
        params.put("userId", userId);
        String openId = OpenIdUtil.getOpenId(UserSession.getUserId());
        params.put("openId", openId);
        // 设备
        params.put("deviceId", DeviceUtil.getDeviceId(contextRef.get()));
        // 地址
        String url = ApiConfig.getInstance().getConfirmSignIdUrl();
        Log.e("url", "url = " + url);
        // 发送请求
        NetManage.post(url, params, new INet() {
            @Override
            public void callback(NetBean bean) {
                // Closes the dialog opened in startSign before either callback runs, so a failure
                // at this step also clears it.
                DialogUtils.closeLoading();
                if (bean.check()) {
                    Gson gson = new Gson();
                    // The response data arrives as a generic object; serialising it back to JSON
                    // and parsing it as DataBean lets its group id and submit type be read as
                    // typed fields.
                    DataBean dataBean = gson.fromJson(gson.toJson(bean.getData()), DataBean.class);
                    String data = dataBean.getBusinessGroupId();
                    callback.signIdGetSuccess(data, dataBean.getSubmitSignResultType());
                } else {
                    callback.signIdGetFailure(bean.getStatus(), bean.getMessage());
                }
            }
        });

    }


    /**
     * 上送签章结果
     *
     * @param pinResult 签章结果
     * @param net       网络通信接口
     */
    private static void postSignedData(SignDataResult pinResult, INet net) {
        //地址
        String url = ApiConfig.getInstance().getConfirmSignResultUrl();
        // Form-posts the signing job id under "businessGroupId" together with the user id; no
        // signatures or client id are sent.
        Map<String, Object> params = new HashMap<String, Object>();
        String signedData = pinResult.getSignDataJobId();
        params.put("businessGroupId", signedData);
        params.put("userId", UserSession.getUserId());
        NetManage.postForm(url, params, net);
    }
}
