/*
 * Activation and recovery share requestCert. It makes a 2048-bit RSA pair and posts the public key
 * with the app id and the PIN passed through SymKeyUtil.encPin. Only after the server answers "0"
 * does it write the PIN-protected private key, certificate, token and current user. run then adds
 * the mobile number and posts 2020; any ServiceException becomes 2111 through
 * MessageSender.sendError.
 */
package cn.org.bjca.signet.component.core.job;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.mssp.clientalg.util.SymKeyUtil;
import cn.org.bjca.signet.component.core.bean.protocols.SignetRequest;
import cn.org.bjca.signet.component.core.bean.protocols.SignetResponse;
import cn.org.bjca.signet.component.core.storage.StorageManager;
import cn.org.bjca.signet.component.core.config.ViewIdSets;
import cn.org.bjca.signet.component.core.cache.ResultHolder;
import cn.org.bjca.signet.component.core.exception.ServiceException;
import cn.org.bjca.signet.component.core.view.HttpUtil;
import cn.org.bjca.signet.component.core.view.JsonUtil;
import cn.org.bjca.signet.component.core.view.MessageSender;
import cn.org.bjca.signet.component.core.view.PrefUtil;
import cn.org.bjca.signet.component.core.view.SignUtil;
import cn.org.bjca.signet.component.core.view.StringUtil;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

/**
 * Runnable that activates a user by invite code (m2/activeuser): makes an RSA key, keeps it under
 * the new PIN, stores the certificate the server issues and reports 2020.
 */
public class RegisterTask implements Runnable {
    private final Context context;
    private final Handler handler;
    private final String authCode;
    private final String pin;

    public RegisterTask(Context context, Handler handler, String authCode, String pin) {
        this.context = context;
        this.handler = handler;
        this.authCode = authCode;
        this.pin = pin;
    }

    @Override
    public void run() {
        try {
            SignetRequest request = new SignetRequest();
            request.setAuthCode(codeOf(authCode));
            SignetResponse response = requestCert(context, request, pin, "m2/activeuser");
            // Stored after requestCert, so it sits beside the MSSP_ID and success values
            // RegisterCallBack reads.
            ResultHolder.resultValues.put("USER_MOBILE", response.getUserMobile());
            MessageSender.send(2020, null, handler);
        } catch (ServiceException e) {
            MessageSender.sendError(e, handler);
        }
    }

    /** The code itself, or the "data" of a scanned {"data":...,"operType":...} code. */
    public static String codeOf(String authCode) {
        // Only text starting with a brace, after trimming, is parsed as JSON. For example,
        // {"data":"A1","operType":1} gives "A1", and a JSON text with no data gives "". Null or a
        // plain code is returned unchanged.
        if (authCode != null && authCode.trim().startsWith("{")) {
            Object data = JsonUtil.fromJson(authCode, java.util.Map.class).get("data");
            return data == null ? "" : String.valueOf(data);
        }
        return authCode;
    }

    /**
     * Sends a new public key with the request, and on success keeps the key under the PIN, the
     * certificate and the access token for the returned msspId, which becomes the current user.
     */
    static SignetResponse requestCert(Context context, SignetRequest request, String pin, String path) throws ServiceException {
        KeyPair keyPair;
        // Any failure while building the key or the request, including the PIN encryption, is
        // rethrown with only its message.
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keyPair = generator.generateKeyPair();
            request.setAppId(PrefUtil.get(context, "APP_ID"));
            request.setPublicKey(StringUtil.encode(keyPair.getPublic().getEncoded()));
            request.setPin(SymKeyUtil.encPin(pin));
        } catch (Exception e) {
            throw new ServiceException(e.getMessage());
        }
        // Nothing has been stored yet, so a failed post leaves the device data as it was.
        SignetResponse response = HttpUtil.post(context, path, JsonUtil.toJson(request), SignetResponse.class);
        // Server success is the string "0". Other codes are translated through ViewIdSets.codeMap
        // when it knows them; otherwise they are passed on raw with the server message.
        if (!"0".equals(response.getErrCode())) {
            String code = ViewIdSets.codeMap.get(response.getErrCode());
            throw new ServiceException(code != null ? code : response.getErrCode(), response.getErrMsg());
        }
        String msspId = response.getMsspId();
        StorageManager storage = StorageManager.getInstance(context);
        try {
            // The private key is kept only in the protected form SignUtil.protectKey builds from
            // the PIN. It goes under the "_RSA_SIGN_RANDOM" name that SignDataTask signs with and
            // clearCert blanks.
            storage.put(msspId, "_RSA_SIGN_RANDOM", SignUtil.protectKey(pin, keyPair.getPrivate().getEncoded()));
        } catch (Exception e) {
            throw new ServiceException(e.getMessage());
        }
        storage.put(msspId, "_RSA_SIGN_CERT", response.getCert());
        storage.put(msspId, "_TOKEN", response.getAccessToken());
        // The returned msspId becomes the device's current user and the value the callbacks read
        // as MSSP_ID.
        PrefUtil.put(context, "CURRENT_MSSP_ID", msspId);
        ResultHolder.resultValues.put("MSSP_ID", msspId);
        // Success values are set here, so callers only have to post 2020.
        ResultHolder.resultValues.put("ERR_CODE", "0x00000000");
        ResultHolder.resultValues.put("ERR_MSG", "成功");
        return response;
    }
}
