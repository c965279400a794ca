/*
 * Worker job that registers this device with an activation code. The bundle's code is reduced to
 * an 8-character auth code and sent with device details to the register endpoint. On status 200
 * the returned user id, name, mobile, token and policy replace stored data in CertStore,
 * CertStatusUtils and GlobalCache. The bundle's request code then decides between reporting 2114
 * and starting a certificate request on a new thread; a non-200 status sets an error code and
 * message in GlobalCache and reports 2111. Later jobs read the CURRENT_MSSP_ID, APP_POLICY and
 * _TOKEN values saved here.
 */
package cn.org.bjca.signet.coss.component.core.job;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.component.core.bean.params.ActiveCodeBean;
import cn.org.bjca.signet.coss.component.core.bean.params.AppPolicy;
import cn.org.bjca.signet.coss.component.core.callback.BridgeContract;
import cn.org.bjca.signet.coss.component.core.constants.CertStore;
import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.resultbuilder.GlobalCache;
import cn.org.bjca.signet.coss.component.core.utils.ApiClient;
import cn.org.bjca.signet.coss.component.core.utils.CertStatusUtils;
import cn.org.bjca.signet.coss.component.core.utils.CodeDecodeUtil;
import cn.org.bjca.signet.coss.component.core.utils.DeviceUtil;
import cn.org.bjca.signet.coss.component.core.utils.DialogUtils;
import cn.org.bjca.signet.coss.component.core.utils.HexUtil;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.component.core.utils.MessageUtil;
import cn.org.bjca.signet.coss.params.CossAppPolicy;
import cn.org.bjca.signet.coss.params.CossQRContent;
import cn.org.bjca.signet.coss.params.CossQrIdContent;
import cn.org.bjca.signet.coss.protocol.CossRegwithAuthCodeRequest;
import cn.org.bjca.signet.coss.protocol.CossResponseBase;

public class RegWithAuthCodeTask implements BridgeContract.OfflineSignOp,
        BridgeContract.RegisterOp, BridgeContract.PrecheckOp,
        BridgeContract.PinOp, BridgeContract.PathConstants,
        BridgeContract.ActiveCodeOp, Runnable {
    private CossRegwithAuthCodeRequest request = new CossRegwithAuthCodeRequest();
    private CossResponseBase response;
    private Context context;
    private Handler handler;
    private Bundle bundle;
    private String authCode;

    private RegWithAuthCodeTask() {}

    public RegWithAuthCodeTask(Context context, Handler handler, Bundle bundle) {
        this.context = context;
        this.handler = handler;
        this.bundle = bundle;

        DialogUtils.showDialog(context);
    }

    @Override
    public void run() {
        // Gives this worker thread a Looper; loop() at the end keeps the thread handling messages
        // until that Looper is quit.
        Looper.prepare();
        try {

            // A null code would throw at length() and be reported through the catch.
            String qrcode = bundle.getString("BUNDLE_KEY_ACTIVE_CODE");
            // An 8-character code is used as the auth code unchanged. Otherwise, JSON with an o
            // field has o decoded and kept if 8 characters, else parsed as CossQrIdContent and its
            // data taken; non-JSON input is decoded whole and kept if 8 characters, else parsed as
            // ActiveCodeBean and its data taken.
            if (qrcode.length() != 8) {
                CossQRContent cossQRContent = JsonUtil.fromJson(qrcode, CossQRContent.class);
                if (cossQRContent != null) {
                    authCode = CodeDecodeUtil.decode(cossQRContent.getO());
                    if (authCode.length() == 8) {
                        // authCode
                    } else {
                        CossQrIdContent cossQrIdContent = JsonUtil.fromJson(authCode, CossQrIdContent.class);
                        if (cossQrIdContent == null) {
                            // Thrown as a plain Exception, so the catch wraps it with code
                            // 0x81200001.
                            throw new Exception("激活码格式错误");
                        }

                        authCode = cossQrIdContent.getData();
                    }
                } else {
                    authCode = CodeDecodeUtil.decode(qrcode);

                    // Unlike the QR branch, an empty decode result also falls through to the
                    // ActiveCodeBean parse.
                    if (HexUtil.isEmpty(authCode) || authCode.length() != 8) {
                        ActiveCodeBean activeCodeBean = JsonUtil.fromJson(authCode, ActiveCodeBean.class);
                        if (activeCodeBean != null) {
                            authCode = activeCodeBean.getData();
                        } else {
                            throw new Exception("激活码格式错误");
                        }
                    }
                }

                // Values from the data fields are used as they are, whatever their length.
                request.setAuthCode(authCode);
            } else {
                request.setAuthCode(qrcode);
            }

            request.setAppId(SignetCossApiCore.getInstance().getAppId());
            request.setImei(DeviceUtil.getImei(context));
            request.setAppVersion("1.0.1");
            request.setOsVersion(DeviceUtil.getOsVersion());
            request.setDeviceName(DeviceUtil.getDeviceName());
            request.setMobileID("");

            response = ApiClient.post(context, "/mobile/v1/regwithauthcode", JsonUtil.toJson(request), CossResponseBase.class);
            // Only status 200 counts as success; the data map must then hold the fields read
            // below.
            if (response.getStatus() == 200) {
                // msspId
                String msspId = (String) response.getData().get("msspId");
                // 姓名
                String name = (String) response.getData().get("name");
                // 手机号
                String mobile = (String) response.getData().get("mobile");
                // 唯一标识
                String accessToken = (String) response.getData().get("accessToken");
                // app鉴权结果
                String cossAppPolicy = (String) response.getData().get("policy");
                // policy arrives as a JSON string inside the data map and is parsed again; only
                // its cert policies are carried over into the stored AppPolicy.
                CossAppPolicy tempCossAppPolicy = JsonUtil.fromJson(cossAppPolicy, CossAppPolicy.class);
                tempCossAppPolicy.getCertPolicys();
                Log.e("", "");


                // 删除原有的msspid证书相关的数据
                CertStore.getInstance(context).deleteUserData(msspId, SignetCossApiCore.getInstance().getAppId());

                // 存入手机号、姓名、唯一标识
                CertStore.getInstance(context).saveValue(msspId, SignetCossApiCore.getInstance().getAppId(), "_USER_PHONE", mobile);
                CertStore.getInstance(context).saveValue(msspId, SignetCossApiCore.getInstance().getAppId(), "_USER_NAME", name);
                // This token is what FingerprintPinTask, OfflineCertTask and ReqSignIdTask later
                // read as the access token.
                CertStore.getInstance(context).saveValue(msspId, SignetCossApiCore.getInstance().getAppId(), "_TOKEN", accessToken);

                // 保存鉴权结果
                AppPolicy appPolicy = new AppPolicy();
                appPolicy.setCertPolicys(tempCossAppPolicy.getCertPolicys());
                // Stored as AppPolicy JSON, which OfflineCertTask and ReqSignIdTask parse back
                // from APP_POLICY.
                CertStatusUtils.putString(context, "APP_POLICY", JsonUtil.toJson(appPolicy));
                // 保存当前msspid为管理证书关键词
                CertStatusUtils.putString(context, "CURRENT_MSSP_ID", msspId);
                // 存入全局缓存
                GlobalCache.cache.put("USER_MSSPID", msspId);
                GlobalCache.cache.put("USER_MOBILE", mobile);
                GlobalCache.cache.put("USER_NAME", name);

                // Request codes 2201 and 1004 go straight on to certificate issuance with the
                // bundle's PIN; any other code, including a missing one (getInt then gives 0),
                // just reports 2114.
                if (2201 != bundle.getInt("BUNDLE_KEY_REQ_CODE")
                        && 1004 != bundle.getInt("BUNDLE_KEY_REQ_CODE")) {
                    MessageUtil.sendMessage(2114, null, handler);
                } else {
                    Thread t2 = new Thread(new CertRequestTask(context, handler,
                            bundle.getString("BUNDLE_KEY_GEN_CERT_PIN")));
                    // The new thread is recorded in the activity's static workThread field before
                    // start() is called.
                    SignetCossApiActivity.workThread = t2;
                    t2.start();
                }

            } else {
                // The error code and server message are passed through GlobalCache, since the 2111
                // message carries no payload.
                GlobalCache.cache.put("ERR_CODE", "0x81200001");
                GlobalCache.cache.put("ERR_MSG", response.getMessage());

                MessageUtil.sendMessage(2111, null, handler);
            }
        } catch (Exception ce) {
            // CossExceptions are rebuilt from their message alone; any other exception, such as
            // the format error thrown above, gets code 0x81200001.
            if (ce instanceof CossException) {
                MessageUtil.sendError(new CossException(ce.getMessage()), handler);
            } else {
                MessageUtil.sendError(new CossException("0x81200001", ce.getMessage()), handler);
            }
        } finally {
            DialogUtils.dismissDialog();
        }
        Looper.loop();
    }
}
