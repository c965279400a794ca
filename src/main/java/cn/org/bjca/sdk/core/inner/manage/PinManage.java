/*
 * Remembers the user's PIN for a set number of days. rememberPin checks that a certificate exists
 * and that keepDay is in range, then stores the context, callback and keepDay in static fields. It
 * then asks the server for a business id, and on success signForPin runs the signing core with PIN
 * entry. A successful signing result makes savePinLocally store the PIN Base64-encoded with its
 * keep period and report status "0" through the stored callback; failures at any step report
 * through the same callback. The state is static and shared, so a new rememberPin call replaces
 * the context, callback and keepDay of any earlier one still pending.
 */
package cn.org.bjca.sdk.core.inner.manage;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import cn.org.bjca.sdk.core.bean.ResultBean;
import cn.org.bjca.sdk.core.inner.bean.DataBean;
import cn.org.bjca.sdk.core.inner.bean.NetBean;
import cn.org.bjca.sdk.core.inner.bean.PinRememberBean;
import cn.org.bjca.sdk.core.inner.listener.INet;
import cn.org.bjca.sdk.core.inner.listener.ISignGetId;
import cn.org.bjca.sdk.core.inner.model.ApiConfig;
import cn.org.bjca.sdk.core.inner.model.UserSession;
import cn.org.bjca.sdk.core.inner.values.ErrorHint;
import cn.org.bjca.sdk.core.kit.YWXListener;
import cn.org.bjca.sdk.core.signet.SignetSdk;
import cn.org.bjca.sdk.core.utils.Logs;
import cn.org.bjca.sdk.core.utils.network.NetManage;
import cn.org.bjca.sdk.core.v3.flow.PrefsStore;
import cn.org.bjca.signet.component.core.activity.SignetCoreApi;
import cn.org.bjca.signet.component.core.bean.results.SignDataPinResult;
import cn.org.bjca.signet.component.core.callback.SignDataBackPinCallBack;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class PinManage
{

	/**
	 * Weak reference, so the static field does not keep the context alive; get() returns null once
	 * it has been collected.
	 */
	private static WeakReference<Context> contextRef;
	private static YWXListener callback;
	/**
	 * Days the remembered PIN stays valid, checked to 1..60 by rememberPin and read later by
	 * savePinLocally.
	 */
	private static int keepDay;

	/**
	 * GETs the business id for the current user id. Status "0" re-parses the payload as a DataBean
	 * and passes its id on; any other status forwards the server status and message.
	 */
	private static void fetchBussinessId(String pin,final ISignGetId listener)
	{
		String userId = UserSession.getUserId();
		String url = ApiConfig.getInstance().getBussinessIdUrl();
		Map<String, String> nvps = new HashMap<String, String>();
		nvps.put("userId", userId);
		NetManage.get(url, nvps, new INet()
		{
			@Override
			public void callback(NetBean netBean) {
				if (netBean.check()) {
					Gson gson = new Gson();
					DataBean dataBean = gson.fromJson(gson.toJson(netBean.getData()), DataBean.class);
					String bussinessId = dataBean.getBussinessId();
					listener.signIdGetSuccess(bussinessId,null);
				}else{
					listener.signIdGetFailure(netBean.getStatus(),netBean.getMessage());
				}
			}
		});
	}

	public static void signForPin(String bussinessId) {
		final Context context = contextRef.get();
		SignetSdk.getSignetSdk(context);
		final String certSign = UserSession.getMsspId();
		SignetCoreApi.useCoreFunc(new SignDataBackPinCallBack(context,certSign, bussinessId) {
			@Override
			public void onSignDataPinResult(SignDataPinResult mSignDataResult) {
                String errorCode = mSignDataResult.getErrCode();
                // Only "0x00000000" counts as success and leads to saving the returned PIN;
                // savePinLocally then reports success itself.
                if (TextUtils.equals(errorCode,"0x00000000")) {
					String pin =mSignDataResult.getPin();
					//local rember pin
					savePinSafe(pin);
                }else {
                	ResultBean resultBean =new ResultBean();
					// "0x11000001" is reported as status "3000" with the core's message unchanged;
					// other codes keep their own code, get "[X]" appended to the message and are
					// logged.
					if(TextUtils.equals(errorCode,"0x11000001")){
						resultBean.setStatus("3000");
						resultBean.setMessage(mSignDataResult.getErrMsg());
					}else {
						resultBean.setStatus(errorCode);
						resultBean.setMessage(mSignDataResult.getErrMsg() + "[X]");
						Logs.e(mSignDataResult.getErrCode() + "[errorCode:]" + mSignDataResult.getErrMsg());
					}
					callback.callback(resultBean.toJson());
				}
			}
		});
	}

	public static void rememberPin(Context context, String pin, int keepDay,YWXListener resultCallback)
	{
		if(!UserSession.isCertExists())
		{
			if(resultCallback!=null) {
				ResultBean resultBean =new ResultBean("1001",ErrorHint.CERT_NOT_EXISTS);
				resultCallback.callback(resultBean.toJson());
			}
			return;
		}
		// Both bounds are inclusive: 1 and 60 pass, while 0 or 61 give "1008". Like the
		// missing-certificate case, this returns before any static field is set, and a null
		// resultCallback just means nothing is reported.
		if(keepDay<1||keepDay>60) {
			if(resultCallback!=null) {
				ResultBean resultBean =new ResultBean("1008",ErrorHint.PIN_KEEP_DAY_ERROR);
				resultCallback.callback(resultBean.toJson());
			}
			return;
		}
		contextRef =new WeakReference<Context>(context);
		callback =resultCallback;
		PinManage.keepDay =keepDay;
		PinManage.fetchBussinessId(pin, new ISignGetId() {
			@Override
			public void signIdGetFailure(String statusCode, String hint) {
				ResultBean resultBean =new ResultBean(statusCode,hint);
				getCallback().callback(resultBean.toJson());
			}

			@Override
			public void signIdGetSuccess(String bussinessId, String appId) {
				PinManage.signForPin(bussinessId);
			}
		});
	}



	/**
	 * Base64 uses the platform's default charset for the PIN bytes. The record goes under key
	 * "savePinSafe".
	 */
	private static void savePinLocally(String pin)
	{
		PinRememberBean lastPinRememberBean = new PinRememberBean();
		lastPinRememberBean.setKeepDay(keepDay);
		lastPinRememberBean.saveTime();
		String pinSafe =Base64.encodeToString(pin.getBytes(), Base64.DEFAULT);
		lastPinRememberBean.setPinSafe(pinSafe);
		PrefsStore.putValue("savePinSafe", lastPinRememberBean.getGson());
		ResultBean resultBean =new ResultBean("0",ErrorHint.SUCCESS);
		callback.callback(resultBean.toJson());
	}


	public static PinRememberBean readRememberedPin()
	{
		PinRememberBean pinRememberBean =null;

		Gson myGson = new Gson();
		// Key "savePin" is tried first and "savePinSafe" only when it is empty. A parse failure is
		// logged and yields null, as do two empty keys.
		String gsonString = PrefsStore.getEncryptedString("savePin");
		if (TextUtils.isEmpty(gsonString)==true){
			gsonString = PrefsStore.getEncryptedString("savePinSafe");
			if (TextUtils.isEmpty(gsonString)==true){
				return null;
			}else {
				try {
					pinRememberBean = myGson.fromJson(gsonString, PinRememberBean.class);
				} catch (JsonSyntaxException e) {
					Logs.e("getPinRememberBean()", e);
				}
			}
		}else {
			try {
				pinRememberBean = myGson.fromJson(gsonString, PinRememberBean.class);
			} catch (JsonSyntaxException e) {
				Logs.e("getPinRememberBean()", e);
			}
		}
		return pinRememberBean;
	}

	public static void savePinSafe(String pin)
	{
		savePinLocally(pin);
	}

	public static boolean isPinValid()
	{
		PinRememberBean rpb = readRememberedPin();
		// True only when a record exists and its own pinValid() check passes.
		return rpb !=null&&rpb.pinValid();
	}

	public static YWXListener getCallback() {
		return callback;
	}
}
