/*
 * Drives the certificate lifecycle of the signing SDK: download, update, PIN reset, showing
 * certificate details and local clearing. Each entry point checks or fetches account data from the
 * server. requestCert then fetches activation data, bindFromBean records the user and app ids, and
 * registerCoordinate registers with the Signet core using the auth code. On success the RSA and
 * SM2 certificates are read back and posted to the bind endpoint, and the outcome reaches the
 * caller through the CertActiveHandler built from the caller's YWXListener. Instance fields carry
 * one flow's values across these asynchronous steps, so each later step reads whatever the most
 * recent call wrote.
 */
package cn.org.bjca.sdk.core.inner.manage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.org.bjca.sdk.core.bean.CertResultBean;
import cn.org.bjca.sdk.core.bean.ResultBean;
import cn.org.bjca.sdk.core.inner.activity.CertActivity;
import cn.org.bjca.sdk.core.inner.bean.BaseBean;
import cn.org.bjca.sdk.core.inner.bean.CertActiveBean;
import cn.org.bjca.sdk.core.inner.bean.CertBean;
import cn.org.bjca.sdk.core.inner.bean.DataBean;
import cn.org.bjca.sdk.core.inner.bean.NetBean;
import cn.org.bjca.sdk.core.inner.cert.CertActiveHandler;
import cn.org.bjca.sdk.core.inner.listener.ICertActive;
import cn.org.bjca.sdk.core.inner.listener.INet;
import cn.org.bjca.sdk.core.inner.model.ApiConfig;
import cn.org.bjca.sdk.core.inner.model.LogModel;
import cn.org.bjca.sdk.core.inner.model.UserSession;
import cn.org.bjca.sdk.core.inner.values.ErrorCode;
import cn.org.bjca.sdk.core.inner.values.ErrorHint;
import cn.org.bjca.sdk.core.inner.values.GlobalValue;
import cn.org.bjca.sdk.core.kit.YWXListener;
import cn.org.bjca.sdk.core.signet.SignetCache;
import cn.org.bjca.sdk.core.signet.SignetSdk;
import cn.org.bjca.sdk.core.utils.CommUtils;
import cn.org.bjca.sdk.core.utils.DeviceUtil;
import cn.org.bjca.sdk.core.utils.DialogUtils;
import cn.org.bjca.sdk.core.utils.Logs;
import cn.org.bjca.sdk.core.utils.network.NetManage;
import cn.org.bjca.sdk.core.v3.flow.PrefsStore;
import cn.org.bjca.sdk.core.v3.flow.StampHolder;
import cn.org.bjca.sdk.core.values.DoctorUrl;
import cn.org.bjca.signet.component.core.activity.SignetCoreApi;
import cn.org.bjca.signet.component.core.bean.results.RegisterResult;
import cn.org.bjca.signet.component.core.callback.RegisterCallBack;
import cn.org.bjca.signet.component.core.enums.CertType;
import cn.org.bjca.signet.component.core.enums.RegisterType;

import java.util.HashMap;
import java.util.Map;

public final class CertManage
{
	private String userId="";
	private String appId="";
	private String phoneNum="";
	private String msspId="";
	private String clientId;
	private Context context;
	/**
	 * Chosen by the entry point and read again in later callbacks. Its ordinal is sent as
	 * operateType, so the enum order down, back, update, reset (0 to 3) is part of the request.
	 */
	private certTypeEnum certType;
	/**
	 * The Signet registration result must equal this error code for the flow to go on to
	 * certificate binding.
	 */
	private final String successCode = "0x00000000";
	private ICertActive certActive;
	public enum certTypeEnum{
		down,back,update,reset
	}


	/**
	 * Starts a fresh download. The SDK stores must be initialised before requestCert, which may
	 * still turn the type into back if the server reports an existing certificate.
	 */
	public  void certDown(final Context context, String clientId, String phoneNum, final YWXListener callback)
	{
		this.context = context;
		this.certActive = new CertActiveHandler(context, callback);
		this.phoneNum =phoneNum;
		this.clientId =clientId;
		certType = certTypeEnum.down;
		initSdk(context, clientId);
		requestCert(context, clientId, phoneNum, callback);

	}

	private void initSdk(Context context,String clientId)
	{
		PrefsStore.init(context);
		UserSession.init(context);
		ApiConfig.getInstance().init(context);
		GlobalValue.getInstance().initLocalData(context,clientId);
		LogModel.getInstance().init(context);
		StampHolder.getInstance().init(context);
	}

	/**
	 * Reset only proceeds when a local certificate exists; otherwise the listener gets 1001 at
	 * once. The phone number comes from the server's certificate info rather than from the caller,
	 * and it feeds the same activation flow as a download.
	 */
	public  void certResetPin(final Context context, String clientId, final YWXListener callback)
	{
		if(!UserSession.isCertExists())
		{
			BaseBean baseBean = new CertResultBean("1001",ErrorHint.CERT_NOT_EXISTS);
			callback.callback(baseBean.toJson());
			return;
		}
		certType = certTypeEnum.reset;
		DialogUtils.showLoading(context);
		UserSession.queryCertInfo(context, clientId, new INet()
		{
			@Override
			public void callback(NetBean netBean) {
				DialogUtils.closeLoading();
				if (netBean.check()) {
					final String threePhoneNum = netBean.getDataBean().getPhoneNum();
					requestCert(context, clientId, threePhoneNum, callback);
				} else {
					BaseBean baseBean = new CertResultBean(ErrorCode.getErrorCode(netBean.getStatus()),netBean.getMessage());
					callback.callback(baseBean.toJson());
				}
			}
		});
	}

	public  void certUpdate(final Context context , String clientId ,final YWXListener callback)
	{
		// Set before the existence check, so a refused call still leaves the type as update.
		certType = certTypeEnum.update;
		if(!UserSession.isCertExists())
		{
			BaseBean baseBean = new CertResultBean("1001",ErrorHint.CERT_NOT_EXISTS);
			callback.callback(baseBean.toJson());
			return;
		}
		DialogUtils.showLoading(context);
		UserSession.queryCertInfo(context, clientId, new INet()
		{
			@Override
			public void callback(NetBean netBean) {
				DialogUtils.closeLoading();
				if (netBean.check()) {
					DataBean dataBean = netBean.getDataBean();
					final String threePhoneNum = dataBean.getPhoneNum();
					// Renewal is only allowed inside the tip window; outside it the listener gets
					// 1007 and no activation request is made.
					if(isWithinUpdateTip(dataBean)){
						requestCert(context, clientId, threePhoneNum, callback);
					}else {
						BaseBean baseBean = new CertResultBean("1007", ErrorHint.CERT_UPDATE_TIME_NOT_ALLOW);
						callback.callback(baseBean.toJson());
					}
				} else {
					BaseBean baseBean = new CertResultBean(ErrorCode.getErrorCode(netBean.getStatus()),netBean.getMessage());
					callback.callback(baseBean.toJson());
				}
			}
		});

	}

	private boolean isWithinUpdateTip(DataBean dataBean)
	{
		// True when the day interval CommUtils computes from the now date to the end date is below
		// the tip day count. With a tip of 30, an interval of 20 passes and an interval of 30 is
		// refused.
		return CommUtils.getIntervalDay(dataBean.getNowDate(),dataBean.getEndDate())<dataBean.getCertUpdateTipDay();
	}

	/**
	 * Always answers the listener exactly once. It sends 1001 when no certificate exists, the
	 * server status and message on failure, or status 0 after launching CertActivity with the
	 * certificate details.
	 */
	public void showCertActivity(final Activity activity ,final String clientId ,final YWXListener callback)
	{
		if(!UserSession.isCertExists())
		{
			ResultBean resultBean =new ResultBean("1001",ErrorHint.CERT_NOT_EXISTS);
			callback.callback(resultBean.toJson());
			return;
		}
		DialogUtils.showLoading(activity);
		UserSession.queryCertDetail(activity, clientId, new INet()
		{
			@Override
			public void callback(NetBean netBean) {
				DialogUtils.closeLoading();
				ResultBean resultBean =new ResultBean(netBean.getStatus(),netBean.getMessage());
				if (netBean.check()) {
					Intent intent = new Intent(activity,CertActivity.class);
					intent.putExtra("certBean", new CertBean(netBean.getDataBean()));
					activity.startActivity(intent);
					resultBean.setStatus("0");
					resultBean.setMessage("获取证书详情成功，正在跳转证书页面");
				}
				callback.callback(resultBean.toJson());
			}
		});
	}


	/**
	 * certActive is rebuilt on every call, so the handler that receives the final success or
	 * failure belongs to the latest call.
	 */
	public  void  requestCert(final Context context,String clientId,String phoneNum,final YWXListener callback)
	{
		this.context = context;
		this.certActive = new CertActiveHandler(context, callback);
		this.clientId =clientId;
		this.phoneNum =phoneNum;
		DialogUtils.showLoading(context);
		getActiveCertInfo(context, clientId, phoneNum, new INet()
		{
			@Override
			public void callback(NetBean netBean) {
				DialogUtils.closeLoading();
				if (netBean.check()) {
					DataBean dataBean = netBean.getDataBean();
					// A download for an account that already holds a certificate becomes back.
					// This changes the operateType posted later, and the SignetCache is still
					// reset.
					if (certType == certTypeEnum.down) {
						if (dataBean.isHasCert()) {
							certType = certTypeEnum.back;
						}
					}
					CertManage.this.bindFromBean(context, dataBean, callback);
				} else {
					// Server errors go straight to the caller as the raw response JSON, bypassing
					// certActive.
					callback.callback(netBean.toJson());
				}
			}
		});

	}

	private void getActiveCertInfo(Context context,String clientId,String phoneNum, INet netHandler)
	{
		String url = DoctorUrl.getInstance(context).getActiveCode();
		Map<String,String> nvps = new HashMap<String, String>();
		nvps.put("clientId", clientId);
		nvps.put("phoneNum", phoneNum);
		NetManage.get(url, nvps, netHandler);
	}


	private  void bindFromBean(Context context , DataBean dataBean ,YWXListener callback)
	{
		setUserAndAppId(dataBean.getUserId(), dataBean.getMsspAppId());
		// Only the app id and auth code go to registration. userId is kept in the field and read
		// again once registration succeeds.
		this.registerCoordinate(context, dataBean.getMsspAppId(), dataBean.getAuthCode());
	}

	private void setUserAndAppId(String userId ,String appId)
	{
		this.userId = userId;
		this.appId = appId;
	}

	private void registerCoordinate(Context context,String msspAppId,String authCode)
	{
		// The Signet SDK must know the app id before the core registration call.
		SignetSdk.getSignetSdk(context).setAppId(msspAppId);
		SignetCoreApi.useCoreFunc(new RegisterCallBack(context,authCode, RegisterType.COORDINATE) {
            @Override
            public void onRegisterResult(RegisterResult mRegisterResult) {
                if (TextUtils.equals(mRegisterResult.getErrCode(),successCode)) {
                    saveCertsAndBind(userId, mRegisterResult.getMsspID());
                }else{
                    NetBean netBean = new NetBean();
                    netBean.setStatus(ErrorCode.getErrorCode(mRegisterResult.getErrCode()));
                    netBean.setMessage(mRegisterResult.getErrMsg() + "[X]");
                	// This code is reported as status 3000 and not logged. Other failures keep the
                	// mapped code and are logged, and every failure message gets "[X]" appended.
                	if(TextUtils.equals(mRegisterResult.getErrCode(),"0x11000001")){
                		netBean.setStatus("3000");
					}else {
						Logs.e(mRegisterResult.getErrMsg() + "[errorCode:]" + mRegisterResult.getErrCode());
					}
					CertActiveBean certActiveBean = new CertActiveBean(ErrorCode.getErrorCode(netBean.getStatus()),netBean.getMessage());
					certActive.failure(certActiveBean);
                }
            }
        });
	}

	private void saveCertsAndBind(String userId ,String msspId)
	{
		// Order matters: stored PIN preferences are cleared before the certificates are read and
		// posted, so the new certificate starts with save-PIN prompting enabled.
		prepareSavePin();
		String rsaCert = getRsaCert(msspId);
		String sm2Cert = getSm2Cert(msspId);
		postBindCert(userId,msspId, rsaCert, sm2Cert);
	}

	private void prepareSavePin()
	{
		PrefsStore.removeValue("savePin");
		PrefsStore.removeValue("savePinSafe");
		PrefsStore.removeValue("fingerSignOn");
		GlobalValue.getInstance().setNeedSavePin(true);
		GlobalValue.getInstance().setTipSavePin(true);
		// The Signet cache is reset only for a download or back; update and reset keep it.
		if (certType==certTypeEnum.back||certType==certTypeEnum.down){
			SignetCache.getInstance(context).reset(context);
		}

	}

	private void postBindCert(String userId,String msspId, String rsaCert, String sm2Cert)
	{
		this.msspId =msspId;
		String netUrl = DoctorUrl.getInstance(context).bindCert();
		// For example, a download that found an existing certificate sends 1 (back), and a reset
		// sends 3.
		int operateType = certType.ordinal();
		Map<String, Object> nvps = new HashMap<String, Object>();
		nvps.put("userId", userId);
		nvps.put("deviceId", DeviceUtil.getDeviceId(context));
		nvps.put("operateType",operateType);
		nvps.put("cert", rsaCert);
		nvps.put("sm2Cert", sm2Cert);
		nvps.put("deviceType",  "01");
		// Closed by CertActiveCallback when the bind response arrives.
		DialogUtils.showLoading(context);
		NetManage.post(netUrl, nvps, new CertActiveCallback(certActive));
	}

	private String getRsaCert(String msspId)
	{
		// Reapplies the app id recorded by bindFromBean before each certificate read.
		SignetSdk.getSignetSdk(context).setAppId(appId);
		return SignetSdk.getUserCert(context, msspId, CertType.RSA_SIGN_CERT);
	}

	private String getSm2Cert(String msspId)
	{
		SignetSdk.getSignetSdk(context).setAppId(appId);
		return SignetSdk.getUserCert(context, msspId, CertType.SM2_SIGN_CERT);
	}

	/**
	 * Returns the phone number of the cleared certificate, or "" when none exists. A failure while
	 * clearing is logged, and the number is still returned.
	 */
	public static String clearCert(Context context)
	{
		if(!UserSession.isCertExists())
		{
			return "";
		}
		String phoneNum = UserSession.getPhoneNum();
		try
		{
			UserSession.clearCert();
		}catch(Exception e1)
		{
			Logs.e("clearCert()", e1);
		}
		return phoneNum;
	}

	/**
	 * An inner class, so the success result can read the outer msspId, phoneNum, appId and userId
	 * as they stand when the bind response arrives.
	 */
	public class CertActiveCallback implements INet
	{

		private ICertActive certActive;

		public CertActiveCallback(ICertActive certActive)
		{
			this.certActive = certActive;
		}

		@Override
		public void callback(NetBean netBean) {
			DialogUtils.closeLoading();
			if (netBean.check()) {// 提交成功
			    // The stamp picture is saved locally before success is reported, and the same
			    // picture is passed in the result bean.
			    StampHolder.getInstance().saveStamp(netBean.getDataBean().getStampPic());
				CertActiveBean certActiveBean = new CertActiveBean("0", ErrorHint.SUCCESS, msspId, phoneNum, appId, userId, netBean.getDataBean().getStampPic());
				certActive.success(certActiveBean);
			} else {
				CertActiveBean certActiveBean = new CertActiveBean(ErrorCode.getErrorCode(netBean.getStatus()), netBean.getMessage());
				certActive.failure(certActiveBean);
			}
		}
	}
}
