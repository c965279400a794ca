/*
 * Signs a business item with the user's certificate and reports the outcome as JSON to a
 * YWXListener. startSign stores the listener in a static ResultHandler and asks SignPinHelper to
 * sign. Either signing callback leads to processSignResult, which posts the signature to the
 * sign-data URL or reports the signing error, and every path ends in postResult. The handler is
 * shared static state, so only the listener of the latest startSign receives results, and
 * postResult needs startSign to have run first.
 */
package cn.org.bjca.sdk.core.inner.manage;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.org.bjca.sdk.core.bean.ResultBean;
import cn.org.bjca.sdk.core.inner.bean.NetBean;
import cn.org.bjca.sdk.core.inner.listener.INet;
import cn.org.bjca.sdk.core.inner.listener.ISignetSign;
import cn.org.bjca.sdk.core.inner.model.ApiConfig;
import cn.org.bjca.sdk.core.inner.model.UserSession;
import cn.org.bjca.sdk.core.inner.values.ErrorHint;
import cn.org.bjca.sdk.core.kit.YWXListener;
import cn.org.bjca.sdk.core.utils.DeviceUtil;
import cn.org.bjca.sdk.core.utils.DialogUtils;
import cn.org.bjca.sdk.core.utils.network.NetManage;
import cn.org.bjca.signet.component.core.bean.params.SignDataInfos;
import cn.org.bjca.signet.component.core.bean.results.SignDataPinResult;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SignManage
{

	private static ResultHandler handler;

	private static boolean signing = false;

	public static void startSign(final Context context, final String bussinessId, final String busTypIn,final YWXListener callBackr)
	{
		handler = new ResultHandler(callBackr);
		SignPinHelper.signDataAuto(context, bussinessId, new ISignetSign()
		{
			@Override
			public void signDataPinResult(SignDataPinResult mSignDataResult) {
				onSignResult(context, mSignDataResult, busTypIn);
			}

			@Override
			public void signDataWithPinCallBack(SignDataPinResult mSignDataResult)
			{
				onSignResult(context, mSignDataResult, busTypIn);
			}
		});

	}



	public static void onSignResult(Context context, SignDataPinResult mSignDataResult, String busTypIn)
	{
		processSignResult(context, mSignDataResult, busTypIn);
	}

	private static void processSignResult(final Context context, final SignDataPinResult mSignDataResult, final String busTypIn)
	{
		// Only the first signature in the result is sent, and the business type string goes to the
		// server under the key uuid.
		if (TextUtils.equals(mSignDataResult.getErrCode(),"0x00000000")) {
            List<SignDataInfos> p7SignSignDataInfoses = mSignDataResult.getSignDataInfos();
            SignDataInfos p7SignSignDataInfos = p7SignSignDataInfoses.get(0);
            String p7SignData = p7SignSignDataInfos.getSignature();
            String userCert = mSignDataResult.getCert();
            String userId = UserSession.getUserId();
            String deviceId = DeviceUtil.getDeviceId(context);
			String url = ApiConfig.getInstance().getSignDataUrl();
            Map<String, String> nvps = new HashMap<String, String>();
            nvps.put("userCert", userCert);
            nvps.put("userId", userId);
            nvps.put("deviceId", deviceId);
            nvps.put("signData", p7SignData);
			nvps.put("uuid", busTypIn);
            NetManage.post(url, nvps, new INet() {
                @Override
                public void callback(NetBean netBean) {
                	DialogUtils.closeLoading();
                	if (!netBean.check()) {
                		// A failed server response is forwarded with its data removed, keeping
                		// only status and message.
                		netBean.setData(null);
					}
					SignManage.postResult(netBean.toJson());
                }
            });
        } else {
            // Error 0x11000001 is reported as 3000 with the user-cancel hint. Any other code is
            // passed through with "[X]" appended to the message.
            if(TextUtils.equals(mSignDataResult.getErrCode(),"0x11000001")){
            	sendResult(new ResultBean("3000",ErrorHint.USER_CANCEL));
			}else {
				sendResult(new ResultBean(mSignDataResult.getErrCode(), mSignDataResult.getErrMsg() + "[X]"));
			}
        }

	}

	public static void sendResult(ResultBean baseBean)
	{
		postResult(baseBean.toJson());
	}

	public static class ResultHandler extends Handler
	{
		public ResultHandler(YWXListener callback)
		{
			// The strong field keeps the listener reachable while the handler exists, so the weak
			// reference cannot be cleared before use.
			this.strongCallback = callback;
			this.resultCallback = new WeakReference<>(callback);
		}
		private final YWXListener strongCallback;
		public WeakReference<YWXListener> resultCallback;
		@Override
		public void handleMessage(android.os.Message msg)
		{
			// Only message 1000 is delivered. String.valueOf turns a null payload into the text
			// "null".
			if (msg.what == 1000)
			{
				YWXListener callback = resultCallback.get();
				if(callback!=null) {
					callback.callback(String.valueOf(msg.obj));
				}
			}
		}
	}


	public static void  postResult(String jsonString) {
		Message msg = handler.obtainMessage();
		msg.what = 1000;
		msg.obj = jsonString;
		// handleMessage is called directly instead of queueing the message, so the listener runs
		// synchronously on whichever thread produced the result.
		handler.handleMessage(msg);
	}
}
