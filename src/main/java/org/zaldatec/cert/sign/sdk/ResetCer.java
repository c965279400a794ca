/*
 * Reissues a user's certificate. resetCer deletes the stored keys on the calling thread and, only
 * if that returns code 0, starts a thread running reissueCert. That thread gets a
 * client-credentials token, fetches the user record from the cloud host, reinitializes caCert and
 * calls HSOF_ReissueCert with the new password. On success it stores the password and the new
 * serial number in Hawk and uploads the signing certificate. The callback receives either the
 * SDK's CCITResultVo or a locally built code 500.
 */
package org.zaldatec.cert.sign.sdk;

import android.text.TextUtils;
import android.util.Log;

import com.renlelio.mshield.hsof.entity.CCITResultVo;
import com.renlelio.mshield.hsof.interfaces.ResultCallBack;

import com.orhanobut.hawk.Hawk;

import java.util.HashMap;

import org.zaldatec.cert.sign.mshield.CertUser;
import org.zaldatec.cert.sign.utils.CertNet;
import org.zaldatec.cert.sign.utils.ConfigProvider;
import org.json.JSONException;
import org.json.JSONObject;

public class ResetCer {

    /**
     * Static, so each constructor call overwrites the instance and password that every ResetCer
     * object and running reissue thread reads.
     */
    public static EZCACertImpl caCert;
    public static String resetPwd;

    public ResetCer(EZCACertImpl caCert, String resetPwd) {
        ResetCer.caCert = caCert;
        ResetCer.resetPwd = resetPwd;
    }

    /**
     * Any exception, such as a JSONException when the user record lacks sn, username, idnumber or
     * mobile, becomes a code 500 result.
     */
    private void reissueCert(ResultCallBack back) {
        try {
            String token = getToken(ConfigProvider.getUserClientId(), ConfigProvider.getUserClientSecret());
            JSONObject userInfoJson = getUserInfo(token, caCert.getPhone(), caCert.getAppId(), null, null);
            // Needs both a parsed response and code 0. Otherwise it reports 500, and the keys
            // deleted by resetCer stay deleted.
            if (userInfoJson != null && userInfoJson.getInt("code") == 0) {
                JSONObject user = userInfoJson.getJSONObject("user");
                String cert = user.getString("sn");
                String username = user.getString("username");
                String idnumber = user.getString("idnumber");
                String mobile = user.getString("mobile");
                String algorithm = caCert.getAlgorithm();
                int keeLen = caCert.getKeyLen();
                caCert.getUserId();
                CertUser userInfo = new CertUser();
                // Appending the current time in milliseconds gives the applicant name a different
                // value on each call.
                userInfo.setUserName(username + "SN-EZCA" + System.currentTimeMillis());
                userInfo.setCardNo(idnumber);
                userInfo.setMobile(mobile);
                //默认是身份证
                userInfo.setCardType(1);
                //初始化
                caCert.DefaultInitialize();
                //换证接口
                CCITResultVo ccitResultVo = caCert.HSOF_ReissueCert(userInfo.getApplyInfo(), resetPwd, algorithm,
                        "CHONGQINGCA", keeLen, cert, cert);
                // Only a code 0 reissue updates Hawk and the cloud. The new serial number comes
                // from the certificate info read after the reissue, not from the old sn.
                if (ccitResultVo.getResultCode() == 0) {
                    CCITResultVo certVo = caCert.HSOF_GetCertItemInfo();
                    EZCAResult ezcaResult = new EZCAResult(certVo);
                    String certSN = ezcaResult.getCertSN();
                    Hawk.put(caCert.getUserId() + "KeyCertPwdSuffix", resetPwd);
                    Hawk.put(caCert.getUserId() + "KeyCertSNSuffix", certSN);
                    // The boolean result is ignored, so the callback reflects only the reissue.
                    uploadUserInfo(token, certSN, ccitResultVo.getSignCert(), "1", caCert.getPhone());
                }
                back.onResult(ccitResultVo);
            } else {
                CCITResultVo resultVo = new CCITResultVo();
                resultVo.setResultCode(500);
                resultVo.setResultMsg("失败");
                back.onResult(resultVo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CCITResultVo resultVo = new CCITResultVo();
            resultVo.setResultCode(500);
            resultVo.setResultMsg("失败");
            back.onResult(resultVo);
        }
    }

    /**
     * Cuts the access_token value out of the raw response text instead of parsing JSON. Returns
     * null, after logging, when the response is empty, too short or lacks the key.
     */
    private String getToken(String key, String secret) {
        HashMap<String, String> map = new HashMap<>();
        map.put("client_id", key);
        map.put("client_secret", secret);
        map.put("grant_type", "client_credentials");

        String url = ConfigProvider.getCloudHost() + "/open/oauth/token";
        String token = null;
        String postJson = CertNet.postForm(url, null, map);
        if (!TextUtils.isEmpty(postJson) && postJson.length() > 53 && postJson.contains("access_token")) {
            int index = postJson.indexOf("access_token");
            // Offset 15 is the 12 characters of access_token plus a quote, a colon and a quote.
            // For "access_token":"abc" the value runs from a to the next quote, giving abc. A
            // space after the colon would shift this.
            token = postJson.substring(index + 15, postJson.indexOf("\"", index + 15));
        } else {
            Log.e("ez_ca", "get token err ---> " + postJson);
        }
        return token;
    }

    /**
     * Returns null when the response is empty, lacks a msg field or fails to parse. reissueCert
     * turns that into code 500.
     */
    private JSONObject getUserInfo(String token, String loginName, String projectCode, String idnumber, String username) {
        HashMap<String, String> reqHeaderMap = new HashMap<>();
        reqHeaderMap.put("Authorization", "Bearer " + token);
        HashMap<String, String> params = new HashMap<>();
        params.put("loginName", loginName);
        params.put("projectCode", projectCode);
        params.put("idnumber", idnumber);
        params.put("username", username);
        String url = ConfigProvider.getCloudHost() + "/ezcashield/product/ezcacer/app/user/userInfo";
        String postJson = CertNet.postForm(url, reqHeaderMap, params);
        Log.i("ez_ca", "get userInfo  ---> " + postJson);
        if (!TextUtils.isEmpty(postJson) && postJson.contains("\"msg\":\"")) {
            try {
                return new JSONObject(postJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private boolean uploadUserInfo(String token, String sn, String cert, String operationType, String loginName) {
        HashMap<String, String> reqHeaderMap = new HashMap<>();
        reqHeaderMap.put("Authorization", "Bearer " + token);
        HashMap<String, String> params = new HashMap<>();
        params.put("loginName", loginName);
        params.put("sn", sn);
        params.put("cert", cert);
        params.put("operationType", operationType);
        String url = ConfigProvider.getCloudHost() + "/ezcashield/product/ezcacer/app/user/saveCert";
        String postJson = CertNet.postForm(url, reqHeaderMap, params);
        // True only when the response holds the exact success message text.
        return !TextUtils.isEmpty(postJson) && postJson.contains("\"msg\":\"证书上传成功\"");
    }

    /**
     * Key deletion runs synchronously, so the callback runs on the caller's thread if deletion
     * fails, or on the new thread after a reissue attempt.
     */
    public void resetCer(ResultCallBack back) {
        //删除本地存储的密钥
        CCITResultVo ccitResultVo = caCert.HSOF_DeleteKey();
        // Reissue starts only after the old keys are gone. A failed deletion skips the thread and
        // returns its own result.
        if (ccitResultVo.getResultCode() == 0) {
            //在子线程中申请证书
            new Thread(() -> {
                //换证
                reissueCert(back);
            }).start();

        } else {
            back.onResult(ccitResultVo);
        }
    }
}
