/*
 * Worker job that prepares fingerprint unlock for one user. It encrypts the PIN with an AES key
 * already held in the Android keystore under an alias built from the user id. It then sends a
 * separately encrypted PIN to the server's check endpoint and records the cipher's IV and
 * ciphertext in CertStore. The constructor shows a progress dialog and run() dismisses it in its
 * finally block, so the object is built on the caller's side and run once on a worker thread.
 * Success and failure are both reported only as messages on the supplied handler.
 */
package cn.org.bjca.signet.coss.component.core.job;

import android.content.Context;
import android.os.Handler;
import android.security.keystore.KeyProperties;

import cn.org.bjca.mssp.clientalg.util.SymKeyUtil;
import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.bean.protocols.PinVerifyRequest;
import cn.org.bjca.signet.coss.component.core.bean.protocols.PinVerifyResponse;
import cn.org.bjca.signet.coss.component.core.callback.BridgeContract;
import cn.org.bjca.signet.coss.component.core.constants.CertStore;
import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.utils.ApiClient;
import cn.org.bjca.signet.coss.component.core.utils.CodeDecodeUtil;
import cn.org.bjca.signet.coss.component.core.utils.DialogUtils;
import cn.org.bjca.signet.coss.component.core.utils.HexUtil;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.component.core.utils.MessageUtil;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

/**
 * Runnable that encrypts the PIN under a keystore key for later fingerprint use, checks the PIN
 * with the server and stores it only once the server has accepted it.
 */
public class FingerprintPinTask implements BridgeContract.PathConstants, Runnable {
    private Context context;
    private Handler handler;
    private String msspId;
    private String pin;

    private FingerprintPinTask() {}

    public FingerprintPinTask(Context context, Handler handler, String msspId, String pin) {
        this.context = context;
        this.handler = handler;
        this.msspId = msspId;
        this.pin = pin;

        // Shown in the constructor so it is visible before the worker thread starts; the matching
        // dismiss is in run()'s finally block.
        DialogUtils.showDialog(context);
    }

    @Override
    public void run() {
        try {
            // encpin
            String encpin = SymKeyUtil.encPin(this.pin);

            // local verify
            CodeDecodeUtil.verifyLocal(handler, msspId);

            final KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");

            SecretKey secretKey;
            // load(null) must come before getKey on the AndroidKeyStore provider; the key has to
            // exist under this alias already, otherwise secretKey stays null and cipher.init
            // throws into the catch below.
            keyStore.load(null);
            secretKey = (SecretKey) keyStore.getKey("mytestkey" + msspId, null);


            // encrypt the pin with the keystore key, keeping iv and result for fingerprint use
            Cipher cipher = Cipher.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES + "/"
                            + KeyProperties.BLOCK_MODE_CBC + "/"
                            + KeyProperties.ENCRYPTION_PADDING_PKCS7);


            // No IV is supplied, so the provider generates one; it has to be read back with getIV
            // and stored, because decrypting the saved ciphertext later needs the same IV.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);

            byte[] iv = cipher.getIV();

            // getBytes() uses the platform default charset, so whoever decrypts this must decode
            // with the same charset to recover the PIN.
            byte[] encryptedpass = cipher.doFinal(pin.getBytes());


            // The server check carries the SymKeyUtil-encrypted PIN, not the keystore ciphertext,
            // together with the access token saved by registration under _TOKEN.
            PinVerifyRequest pinVerifyRequest = new PinVerifyRequest();
            pinVerifyRequest.setPin(encpin);
            String token = CertStore.getInstance(context).getValue(msspId, SignetCossApiCore.getInstance().getAppId(), "_TOKEN");

            pinVerifyRequest.setAccessToken(token);
            pinVerifyRequest.setVersion("1.0");
            // If post throws, control jumps to the catch and neither the IV nor the ciphertext
            // below is saved.
            PinVerifyResponse pinVerifyResponse = ApiClient.post(context, "m2/checkpin", JsonUtil.toJson(pinVerifyRequest), PinVerifyResponse.class);
            // iv
            CertStore.getInstance(context).saveValue(msspId, SignetCossApiCore.getInstance().getAppId(), "_FINGER_IV", HexUtil.toHex(iv));
            // encryptedpass
            CertStore.getInstance(context).saveValue(msspId, SignetCossApiCore.getInstance().getAppId(), "_FINGER_ENC_RESULT", HexUtil.toHex(encryptedpass));



            // Code 2022 with no payload signals success to the handler's owner.
            MessageUtil.sendMessage(2022, null, handler);

        } catch (Exception e) {
            // Every failure, keystore and network errors included, is wrapped into a CossException
            // that carries only the original message.
            MessageUtil.sendError(new CossException(e.getMessage()), handler);
        } finally {

            DialogUtils.dismissDialog();
        }
    }
}
