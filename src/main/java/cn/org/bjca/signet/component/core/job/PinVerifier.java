/*
 * Verifies a PIN with the server while preparing fingerprint unlock for the same account. run
 * encrypts the PIN with SymKeyUtil for the request and lets FingerprintHelper prepare. It then
 * encrypts the plain PIN with an AES key from the Android Keystore and stores the IV and
 * ciphertext under the mssId. Next it posts the encrypted PIN and the stored token to m2/checkpin.
 * On error code "0" it sends 2022; otherwise it blanks both stored values and reports the server
 * message.
 */
package cn.org.bjca.signet.component.core.job;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.mssp.clientalg.util.SymKeyUtil;
import cn.org.bjca.signet.component.core.bean.protocols.PinVerifyRequest;
import cn.org.bjca.signet.component.core.bean.protocols.PinVerifyResponse;
import cn.org.bjca.signet.component.core.exception.ServiceException;
import cn.org.bjca.signet.component.core.constants.CommonConstants;
import cn.org.bjca.signet.component.core.view.FingerprintHelper;
import cn.org.bjca.signet.component.core.view.HttpUtil;
import cn.org.bjca.signet.component.core.view.JsonUtil;
import cn.org.bjca.signet.component.core.view.StringUtil;
import cn.org.bjca.signet.component.core.view.MessageSender;
import cn.org.bjca.signet.component.core.view.ButtonStyler;
import cn.org.bjca.signet.component.core.storage.StorageManager;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

public class PinVerifier implements CommonConstants, Runnable {
    private Handler handler;
    private Context context;
    private String mssId;
    private String pin;

    private PinVerifier() {
    }

    public PinVerifier(Context context, Handler handler, String mssId, String pin) {
        this.context = context;
        this.handler = handler;
        this.mssId = mssId;
        this.pin = pin;
        ButtonStyler.init(context);
    }

    @Override
    public void run() {
        try {
            String encdata = SymKeyUtil.encPin(pin);
            FingerprintHelper.prepare(handler, mssId);
            KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
            ks.load(null);

            // The account-specific alias is tried first; if no key is stored under it, the alias
            // without the id is used instead.
            String keyAlias = "mytestkey" + mssId;
            SecretKey key = (SecretKey) ks.getKey(keyAlias, null);
            if (key == null) {
                keyAlias = "mytestkey";
                key = (SecretKey) ks.getKey(keyAlias, null);
            }
            // Initialising CBC for encryption without an IV lets the cipher generate one, which
            // must be saved to decrypt the stored result later.
            Cipher c = Cipher.getInstance("AES/CBC/PKCS7Padding");
            c.init(Cipher.ENCRYPT_MODE, key);
            //store iv in this step
            byte[] iv = c.getIV();
            StorageManager.getInstance(context).put(mssId, "_FINGER_IV", StringUtil.encode(iv));
            // pin.getBytes() encodes with the platform default charset, so decryption must decode
            // the same way.
            byte[] fingerEncResultBytes = c.doFinal(pin.getBytes());
            String fingerEncResult = StringUtil.encode(fingerEncResultBytes);
            StorageManager.getInstance(context).put(mssId, "_FINGER_ENC_RESULT", fingerEncResult);
            PinVerifyRequest pinVerifyRequest = new PinVerifyRequest();
            String token = StorageManager.getInstance(context).get(mssId, "_TOKEN");
            pinVerifyRequest.setPin(encdata);
            pinVerifyRequest.setAccessToken(token);
            pinVerifyRequest.setVersion("1.0");
            PinVerifyResponse pinVerifyResponse = HttpUtil.post(context, "m2/checkpin", JsonUtil.toJson(pinVerifyRequest), PinVerifyResponse.class);
            if (pinVerifyResponse.getErrCode().equalsIgnoreCase("0")) {
                MessageSender.send(2022, null, handler);
            } else {
                // When the server rejects the PIN, both fingerprint values are emptied, so a
                // rejected PIN is not kept for later fingerprint use.
                StorageManager.getInstance(context).put(mssId, "_FINGER_ENC_RESULT", "");
                StorageManager.getInstance(context).put(mssId, "_FINGER_IV", "");
                throw new ServiceException(pinVerifyResponse.getErrMsg());
            }
        } catch (Exception e) {
            MessageSender.sendError(new ServiceException(e.getMessage()), handler);
        }
    }
}
