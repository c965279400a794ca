/*
 * Runs the main batch signing flow for a list of business ids and reports a JSON result to the SDK
 * listener. startSign saves the context, ids, listener and client id in static fields, requests a
 * business group id and an upload mode from the server, and signs the group id through
 * SignPinHelper. sendSignResult then uploads either the job id alone (mode "signId") or each
 * per-business signature. Every callback reads the shared static state, so overlapping startSign
 * calls overwrite what pending callbacks see. Upload replies go to the listener through
 * ResultHandler; failures before upload go straight to the listener.
 */
package cn.org.bjca.sdk.core.inner.manage;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.org.bjca.sdk.core.bean.ResultBean;
import cn.org.bjca.sdk.core.inner.bean.DataBean;
import cn.org.bjca.sdk.core.inner.bean.NetBean;
import cn.org.bjca.sdk.core.inner.bean.SignP1Bean;
import cn.org.bjca.sdk.core.inner.listener.INet;
import cn.org.bjca.sdk.core.inner.listener.ISignGetId;
import cn.org.bjca.sdk.core.inner.listener.ISignetSign;
import cn.org.bjca.sdk.core.inner.model.ApiConfig;
import cn.org.bjca.sdk.core.inner.model.UserSession;
import cn.org.bjca.sdk.core.inner.values.ErrorHint;
import cn.org.bjca.sdk.core.kit.YWXListener;
import cn.org.bjca.sdk.core.utils.DeviceUtil;
import cn.org.bjca.sdk.core.utils.network.NetManage;
import cn.org.bjca.sdk.core.v3.flow.StampHolder;
import cn.org.bjca.signet.component.core.bean.params.SignDataInfos;
import cn.org.bjca.signet.component.core.bean.results.SignDataPinResult;
import cn.org.bjca.signet.component.core.bean.results.SignDataResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignSession {
    /**
     * Saved by startSign because postSignedData runs later inside the SDK callback and needs the
     * client id to build its request.
     */
    private static String clientId;
    private static WeakReference<Context> contextRef;
    private static List<String> uniqueIds;
    private static YWXListener listener;
    /**
     * Set from the server's submit-result type in signIdGetSuccess and read by postSignResult to
     * choose the upload endpoint; it keeps its last value until the next successful request.
     */
    private static String signMode;
    // 处理签章结果的Handler
    private static ResultHandler handler = new ResultHandler();
    //签章失败id
    private static List<String> failUniqueIds;

    /**
     * 设置签章模式
     *
     * @param signMode 签章模式
     */
    public static String setSignMode(String signMode) {
        // The assignment expression gives back the new value, which is also what is returned.
        return SignSession.signMode = signMode;
    }

    /**
     * 获取本次待签章的业务id
     *
     * @return 业务id
     */
    public static List getUniqueIds() {
        return uniqueIds;
    }

    /**
     * 获取本次签章失败的业务id
     *
     * @return 业务id
     */
    public static List getFailUniqueIds() {
        return failUniqueIds;
    }

    /**
     * 获取SDK监听器
     *
     * @return SDK监听器
     */
    public static YWXListener getListener() {
        return listener;
    }

    /**
     * 处理签章结果的Handler
     *
     * @return 处理签章结果的Handler
     */
    public static ResultHandler getHandler() {
        return handler;
    }

    /**
     * 获取被弱引用保存的上下文实例
     *
     * @return 上下文实例
     */
    public static WeakReference getContextRef() {
        return contextRef;
    }

    /**
     * 上传签章结果
     *
     * @param pinResult 签章结果
     */
    private static void postSignResult(SignDataResult pinResult) {
        // 准备网络请求回的结果数据
        final INet net = new INet() {
            @Override
            public void callback(NetBean bean) {
                // Starts from the server's status and message; a successful check then replaces
                // them with "0", the success text, the failed ids, the stamp and the requested
                // ids.
                ResultBean resultBean = new ResultBean(bean.getStatus(), bean.getMessage());
                if (bean.check()) {
                    resultBean.setStatus("0");
                    resultBean.setMessage(ErrorHint.SUCCESS);
                    //签章失败的业务
                    resultBean.setFailUniqueIds(getFailUniqueIds());
                    //返回章面
                    resultBean.setStampPic(StampHolder.getInstance().getStamp());
                    //待签章的业务
                    resultBean.setUniqueIds(getUniqueIds());
                }
                // handleMessage is called directly instead of being queued, so the listener runs
                // right away on the thread that delivered the network callback.
                Message message = getHandler().obtainMessage();
                message.what = ResultHandler.SIGN_RESULT;
                message.obj = resultBean.toJson();
                getHandler().handleMessage(message);
            }
        };
        // 模式选择
        if (TextUtils.equals(signMode, "signId")) {
            postBusinessGroup(pinResult, net);
        } else {
            postSignedData(pinResult, net);
        }
    }

    public static List setFailUniqueIds(List failUniqueIds) {
        SignSession.failUniqueIds = failUniqueIds;
        return failUniqueIds;
    }

    /**
     * 签章结果上传给服务端
     *
     * @param pinResult 签章结果
     */
    public static void sendSignResult(SignDataResult pinResult) {
        postSignResult(pinResult);
    }

    /**
     * 开始签章
     *
     * @param context  上下文实例
     * @param clientId 客户端id
     * @param uniqueId 待签章业务唯一id集合
     * @param listener SDK监听器
     */
    public static void startSign(Context context, String clientId, String businessGroupId, List<String> uniqueId, YWXListener listener) {
        // 弱引用保存上下文实例
        contextRef = new WeakReference<>(context);
        // 保存用于签章的业务id
        uniqueIds = uniqueId;
        // 保存SDK监听器实例
        SignSession.listener = listener;
        // 保存客户端id
        SignSession.clientId = clientId;
        //每次执行签章时，先清理失败id列表
        if (null != failUniqueIds) failUniqueIds.clear();

        // No loading dialog is shown in this flow. businessGroupId goes to the server as
        // orderFirmId, and the failed list was emptied just above, so ids from a previous run do
        // not carry over.
        requestSignId(clientId, businessGroupId, uniqueId, new ISignGetId() {
            @Override
            public void signIdGetFailure(String errCode, String errMsg) {
                ResultBean bean = new ResultBean(errCode, errMsg);
                if (getListener() != null) {
                    getListener().callback(bean.toJson());
                }
            }

            @Override
            public void signIdGetSuccess(String signId, String signMode) {
                // Stored before signing so the upload after signing uses the mode from this reply.
                setSignMode(signMode);

                // 调用签章
                SignPinHelper.signDataAuto((Context) getContextRef().get(), signId, new ISignetSign() {
                    @Override
                    public void signDataPinResult(SignDataPinResult pinResult) {
                        if (TextUtils.equals(pinResult.getErrCode(), "0x00000000")) {
                            // Example: the ids are [A, B, C] and the SDK signs A and C, so size is
                            // 2 < 3. A new failed list [A, B, C] has A and C removed, leaving [B].
                            // If every id is signed, the list emptied in startSign is kept.
                            int size = pinResult.getSignDataInfos().size();//此处是成功签章的业务数量
                            //可能其中部分业务签章失败
                            if (getUniqueIds().size() > size) {
                                //根据成功签章的业务，过滤得到签章失败的业务
                                setFailUniqueIds(new ArrayList());
                                getFailUniqueIds().addAll(getUniqueIds());
                                for (int i = 0; i < size; i++) {
                                    getFailUniqueIds().remove(pinResult.getSignDataInfos().get(i).getBusinessId());
                                }
                            }
                            sendSignResult(pinResult);
                        } else {
                            ResultBean bean = new ResultBean(pinResult.getErrCode(), pinResult.getErrMsg());
                            // SDK failures skip the upload and reach the listener directly, not
                            // through ResultHandler.
                            getListener().callback(bean.toJson());
                        }
                    }

                    @Override
                    public void signDataWithPinCallBack(SignDataPinResult pinResult) {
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
     * 发送业务组id到后台
     *
     * @param pinResult 签章结果
     * @param net       网络通信接口
     */
    private static void postBusinessGroup(SignDataResult pinResult, INet net) {
        // 地址
        String url = ApiConfig.getInstance().getBusinessGroupUrl();
        // Only the signing job id is sent, as a form field; no client id or user id goes with it.
        Map<String, String> params = new HashMap<String, String>();
        String signedData = pinResult.getSignDataJobId();
        params.put("businessGroupId", signedData);
        NetManage.postForm(url, params, net);
    }

    /**
     * 获取签章业务组标识
     *
     * @param clientId    客户端id
     * @param uniqueIdArr 待签章业务唯一id集合
     * @param callback    回调
     */
    private static void requestSignId(String clientId, String orderFirmId, List uniqueIdArr, final ISignGetId callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("clientId", clientId);

        // orderFirmId is added only when it is non-empty, so a null or blank business group id is
        // left out of the request.
        if(!TextUtils.isEmpty(orderFirmId)){
            params.put("orderFirmId", orderFirmId);
        }
        String userId = UserSession.getUserId();
        params.put("signDataIdList", uniqueIdArr);
        params.put("userId", userId);
        // Reads the context saved by startSign, which is why contextRef is assigned before
        // requestSignId is called.
        params.put("deviceId", DeviceUtil.getDeviceId(contextRef.get()));
        String url = ApiConfig.getInstance().getSignGroupUrl();
        NetManage.post(url, params, new INet() {
            @Override
            public void callback(NetBean bean) {
                if (bean.check()) {
                    DataBean dataBean = bean.getDataBean();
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
        String url = ApiConfig.getInstance().getSignedDataUrl();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("clientId", clientId);
        List<SignDataInfos> infos = pinResult.getSignDataInfos();
        List<SignP1Bean> lists = new ArrayList<SignP1Bean>();
        // Builds one entry per signature the SDK returned, pairing the business id with its
        // signature; ids that failed have no entry and are reported only through the failed list.
        for (int i = 0; i < infos.size(); i++) {
            SignP1Bean signP1Bean = new SignP1Bean();
            //签章成功
            signP1Bean.setUniqueId(infos.get(i).getBusinessId());
            signP1Bean.setSignP1Data(infos.get(i).getSignature());
            lists.add(signP1Bean);
        }
        params.put("signedDataList", lists);
        // Unlike postBusinessGroup, this upload uses NetManage.post with a list-valued body
        // instead of a form post.
        NetManage.post(url, params, net);
    }

    // SDK处理签章结果的Handler
    public static class ResultHandler extends Handler {
        // 签章结果
        private static final int SIGN_RESULT = 1002;

        @Override
        public void handleMessage(Message msg) {
            // Messages with any other what are ignored, and the result is dropped when no listener
            // is set.
            if (msg.what == SIGN_RESULT && getListener() != null) {
                getListener().callback(String.valueOf(msg.obj));
            }
        }
    }
}
