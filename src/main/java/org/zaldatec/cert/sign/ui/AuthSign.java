/*
 * Static helpers for authorized signing against the signing server. Each one builds a form or JSON
 * request to a path under ConfigProvider.getCustomizeHost(), sends it through CertNet, and turns
 * the reply into an AuthInfo, a String or an EZCAResult. Login runs in a fixed order: fetch a
 * random code, sign it with the certificate, post that signature to get a login token, then send
 * the token with later calls. getTimeStamp chains these steps to read the server time, and
 * closeAuth passes its result to setAuthTime with authorization turned off. The session cookie
 * comes from CertNet.lastCookie through getHead.
 */
package org.zaldatec.cert.sign.ui;

import android.text.TextUtils;
import android.util.Log;

import com.renlelio.mshield.hsof.entity.CCITResultVo;

import com.orhanobut.hawk.Hawk;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.zaldatec.cert.sign.mshield.AuthInfo;
import org.zaldatec.cert.sign.sdk.EZCACertImpl;
import org.zaldatec.cert.sign.sdk.EZCAResult;
import org.zaldatec.cert.sign.utils.CertNet;
import org.zaldatec.cert.sign.utils.ConfigProvider;

public class AuthSign {

    /**
     * Returns null while CertNet holds no cookie; otherwise returns a one-entry map under the key
     * "cookie", which is passed as the first map to the random-code and cert-login requests.
     */
    public static HashMap<String, String> getHead() {
        String cookie = CertNet.lastCookie;
        if (TextUtils.isEmpty(cookie)) {
            return null;
        }
        HashMap<String, String> head = new HashMap<>();
        head.put("cookie", cookie);
        return head;
    }

    /**
     * 使用授权信息
     */
    public static AuthInfo UseAuth(long time, String QRCodeB64, String certLoginToken) {
        // The login token goes in the first map, and the scanned auth token plus the timestamp go
        // in the second; CertAuthActivity passes its computed end time as time. Callers treat code
        // "0" in the parsed reply as success.
        HashMap<String, String> param = new HashMap<>();
        param.put("token", certLoginToken);
        HashMap<String, String> params = new HashMap<>();
        params.put("authToken", QRCodeB64);
        params.put("timestamp", String.valueOf(time));
        String auth = CertNet.postForm(ConfigProvider.getCustomizeHost() + "/EZCAshield/app/server/auth_V2/use"
                , param, params);

        return AuthInfo.fromJson(auth);
    }

    /**
     * 关闭授权
     */
    public static EZCAResult closeAuth(EZCACertImpl caCert) {
        // The init failure is returned only when init failed and CertPwdActivity also holds a
        // failed result; if init failed but that result is null or successful, the flow goes on.
        if (caCert.getInitResult().getResultCode() != 0 &&
                CertPwdActivity.getResultVo() != null &&
                CertPwdActivity.getResultVo().getResultCode() != 0) {
            return new EZCAResult(caCert.getInitResult());
        }

        // getTimeStamp signs with the stored password and logs in, so its result carries the
        // password in docID and the login token in certSN, and both are passed on below in that
        // order.
        EZCAResult cmr = getTimeStamp(caCert);
        if (cmr.getResultCode() != 0) return cmr;

        // The server's current time fills the time field, and enabled false with timeout 1 asks
        // the server to turn authorization off.
        long time = cmr.getAuthEndTime();
        AuthInfo authInfo = setAuthTime(caCert, cmr.getDocID(), cmr.getCertSN(), false, time, 1);
        if (authInfo != null && "0".equals(authInfo.getCode())) {
            // Deleting the saved end time lets CertAuthActivity open a new authorization at once,
            // because its check reads this key with a default of 0.
            Hawk.delete(caCert.getUserId() + "KeyCertAuthTimeSuffix");
            return new EZCAResult(0, "关闭授权签名成功");
        } else {
            // A null AuthInfo is reported as a network error, otherwise the server's message is
            // used; 70048 is also the code getTimeStamp uses for network failures.
            String msg = authInfo == null ? "网络错误" : authInfo.getMsg();
            return new EZCAResult(70048, msg);
        }
    }

    /**
     * 获取授权信息
     */
    public static AuthInfo getAuthInfo(String QRCodeB64, String certLoginToken) {
        HashMap<String, String> param = new HashMap<>();
        param.put("token", certLoginToken);
        HashMap<String, String> params = new HashMap<>();
        params.put("authToken", QRCodeB64);
        params.put("isScan", "true");
        String getAuthStartTime = CertNet.postForm(ConfigProvider.getCustomizeHost() + "/EZCAshield/app/server/auth_V2/info"
                , param, params);

        return AuthInfo.fromJson(getAuthStartTime);
    }

    /**
     * 用证书登录服务器获取token
     */
    public static String getCertLoginToken(CCITResultVo resultVo) {
        // A failed signature result skips the request and yields null, and so does a reply that
        // has no token.
        if (resultVo.getResultCode() == 0) {
            EZCAResult result = new EZCAResult(resultVo);
            // 证书登录服务器获得登录令牌
            HashMap<String, String> param = new HashMap<>();
            param.put("loginName", ConfigProvider.getLoginName());
            param.put("base64Cert", result.getSignCert());
            param.put("signedData", result.getSignResult());
            String json = CertNet.postForm(ConfigProvider.getCustomizeHost() + "/EZCAshield/app/loginCert"
                    , getHead(), param);
            // The token is cut out by text search, not JSON parsing: it is the characters after
            // the first "token":" up to the next quote, so {"token":"ab12","x":1} gives ab12.
            if (!TextUtils.isEmpty(json) && json.contains("\"token\":\"")) {
                int start = json.indexOf("\"token\":\"") + "\"token\":\"".length();
                int end = json.indexOf("\"", start);
                return json.substring(start, end);
            } else {
                Log.e("ez_ca", "cert login failed ---> " + json);
            }
        }
        return null;
    }

    /**
     * 获取签名服务器的随机数
     */
    public static String getRandomCode() {
        String json = CertNet.postJson(ConfigProvider.getCustomizeHost() + "/EZCAshield/app/random", getHead(), "");
        // A reply of 32 characters or fewer, or one without the random key, counts as a failure
        // and yields null after logging.
        if (!TextUtils.isEmpty(json) && json.length() > 32 && json.contains("\"random\":")) {
            // 跳过键名及值的起始引号
            int start = json.indexOf("\"random\":") + "\"random\":\"".length();
            int end = json.indexOf("\"", start);
            return json.substring(start, end);
        } else {
            Log.e("ez_ca", "get random code err ---> " + json);
        }
        return null;
    }

    /**
     * 从服务器获取当前时间戳
     */
    public static AuthInfo getServerTime(String certLoginToken) {
        HashMap<String, String> param = new HashMap<>();
        param.put("token", certLoginToken);
        // The JSON body is empty and the token travels in the first map; callers treat a null
        // result or a timestamp of 0 as failure.
        String timestamp = CertNet.postJson(ConfigProvider.getCustomizeHost() + "/EZCAshield/app/user_V2/getTimestamp"
                , param, "");
        return AuthInfo.fromJson(timestamp);
    }

    /**
     * Logs in with the certificate and reads the server time; each failing step returns an error
     * result, with network failures reported as 70048.
     */
    public static EZCAResult getTimeStamp(EZCACertImpl caCert) {
        String randomCode = getRandomCode();
        if (TextUtils.isEmpty(randomCode)) {
            return new EZCAResult(70048, "网络错误");
        }

        // The password is read from Hawk under the user id plus a suffix, with a fixed fallback
        // when nothing is stored; closeAuth later hands this same value to setAuthTime.
        String docID = Hawk.get(caCert.getUserId() + "KeyCertPwdSuffix", "111111");

        // 使用证书对象签名
        CCITResultVo resultVo = caCert.HSOF_Signature(randomCode.getBytes(StandardCharsets.UTF_8)
                , docID, caCert.getSignAlg());
        if (resultVo.getResultCode() != 0) {
            Log.e("ez_ca", "cert sign failed ---> " + resultVo.getResultMsg() + resultVo.getResultCode());
            return new EZCAResult(resultVo.getResultCode(), resultVo.getResultMsg());
        }

        String certLoginToken = getCertLoginToken(resultVo);
        if (TextUtils.isEmpty(certLoginToken)) {
            return new EZCAResult(70048, "网络错误");
        }
        AuthInfo timestamp = getServerTime(certLoginToken);
        if (timestamp == null || timestamp.getTimestamp() == 0) {
            return new EZCAResult(70048, "网络错误");
        }

        // The result reuses fields: authEndTime holds the server time, docID the password, and
        // certSN the login token, and closeAuth reads them back.
        long time = timestamp.getTimestamp();
        EZCAResult result = new EZCAResult(0, "获得服务时间戳");
        result.setAuthEndTime(time);
        result.setDocID(docID);
        result.setCertSN(certLoginToken);
        return result;
    }

    /**
     * 设置授权时间
     */
    public static AuthInfo setAuthTime(EZCACertImpl caCert, String pwd, String certLoginToken, boolean enabled,
                                       long time, long timeout) {
        // The signed text is the three values joined with no separator, so enabled false, time
        // 5000 and timeout 1 give "false50001". The same three values also go to the server as
        // separate fields, so it can rebuild the string and check it.
        String signData = String.valueOf(enabled) + time + timeout;
        CCITResultVo resultVo = caCert.HSOF_Signature(signData.getBytes(StandardCharsets.UTF_8)
                , pwd, caCert.getSignAlg());
        // A signing failure comes back as an AuthInfo whose code is the SDK result code as text,
        // so callers that compare the code to "0" treat it as failure and no request is sent.
        if (resultVo.getResultCode() != 0) {
            return new AuthInfo(resultVo.getResultMsg(), String.valueOf(resultVo.getResultCode()));
        }

        HashMap<String, String> param = new HashMap<>();
        param.put("token", certLoginToken);
        HashMap<String, String> params = new HashMap<>();
        params.put("agencyEnabled", String.valueOf(enabled));
        params.put("timestamp", String.valueOf(time));
        params.put("timeOut", String.valueOf(timeout));
        params.put("signData", resultVo.getOutData());
        String json = CertNet.postForm(ConfigProvider.getCustomizeHost() + "/EZCAshield/app/user_V2/agencySealDo", param, params);
        return AuthInfo.fromJson(json);
    }
}
