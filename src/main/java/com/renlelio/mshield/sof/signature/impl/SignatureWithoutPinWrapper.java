/*
 * Lets callers sign without passing a PIN: it resolves one first and then delegates to a
 * SignatureWithPin built over the same device and container. Each of the three signing entry
 * points looks up a PIN cached under the application name. When none is cached, it opens a
 * keyboard dialog, decrypts the dialog's result with the device, and then calls the matching do*
 * helper. The helpers run the PIN-taking signer and hand its SignResultVo to the callback. The
 * callback therefore fires either from the dialog's result handler or directly on the caller's
 * thread. Verification needs no PIN and is delegated as is.
 */
package com.renlelio.mshield.sof.signature.impl;

import android.content.Context;

import com.renlelio.mshield.hskf.interfaces.HSKF_Device;
import com.renlelio.mshield.sof.dialog.PinDialog;
import com.renlelio.mshield.sof.dialog.PinDialogManager;
import com.renlelio.mshield.sof.entity.SignResultVo;
import com.renlelio.mshield.sof.interfaces.SignResultVoCallBack;
import com.renlelio.mshield.sof.signature.SignatureWithPin;
import com.renlelio.mshield.sof.signature.SignatureWithoutPin;
import com.renlelio.mshield.sof.utils.CryptoUtils;
import com.renlelio.mshield.sof.utils.StringUtil;

public class SignatureWithoutPinWrapper implements SignatureWithoutPin {

    public SignatureWithPin pinSigner;
    public Context context;
    /**
     * Holds the application name, which is the key for PIN lookups; SymmetricWithPinImpl caches
     * PINs through addUserPin under the same application name.
     */
    public String keyName;
    public HSKF_Device device;

    public SignatureWithoutPinWrapper(Context context, HSKF_Device device, String p10, String applicationName, String containerName, String asymmAlgName, String signAlgName) {
        pinSigner = new SignatureImpl(context, device, p10, applicationName, containerName, asymmAlgName, signAlgName);
        this.keyName = applicationName;
        this.context = context;
        this.device = device;
    }

    /**
     * Expects a PIN that is already usable by the signer; being public, these helpers let a caller
     * that holds the PIN skip the cache lookup and dialog.
     */
    public void doSignData(final String pin, final byte[] data, final SignResultVoCallBack callback) {
        SignResultVo signedData = pinSigner.signData(data, pin);
        callback.resultCallBack(signedData);
    }

    public void doSignDataByP7(final String pin, final byte[] data, final SignResultVoCallBack callback) {
        SignResultVo signedData = pinSigner.signDataByP7(data, pin);
        callback.resultCallBack(signedData);
    }

    public void doSignDataByP7De(final String pin, final byte[] data, final SignResultVoCallBack callback) {
        SignResultVo signedResultVo = pinSigner.signDataByP7De(data, pin);
        callback.resultCallBack(signedResultVo);
    }

    @Override
    public void signData(Context context, final byte[] data, final SignResultVoCallBack callback) {
        this.context = context;
        // An empty or missing cached PIN opens the dialog, and the callback is then invoked only
        // once the dialog delivers a result.
        String userPin = PinDialogManager.getUserPin(keyName);
        if (StringUtil.isEmpty(userPin)) {
            PinDialogManager.showKeyboardDialog(this.context, new PinDialog.ResultCallback() {
                @Override
                public void onResult(String pin) {
                    // Reassigns the parameter, so the signer receives the value decrypted with
                    // this device rather than the dialog's raw result.
                    pin = CryptoUtils.decryptPin(pin, device);
                    doSignData(pin, data, callback);
                }
            });
        } else {
            doSignData(userPin, data, callback);
        }
    }

    @Override
    public void signDataByP7(Context context, final byte[] data, final SignResultVoCallBack callback) {
        // Same lookup-or-dialog flow as signData, ending in the PKCS#7 signing call on the
        // delegate.
        this.context = context;
        String userPin = PinDialogManager.getUserPin(keyName);
        if (StringUtil.isEmpty(userPin)) {
            PinDialogManager.showKeyboardDialog(this.context, new PinDialog.ResultCallback() {
                @Override
                public void onResult(String pin) {
                    pin = CryptoUtils.decryptPin(pin, device);
                    doSignDataByP7(pin, data, callback);
                }
            });
        } else {
            doSignDataByP7(userPin, data, callback);
        }
    }

    @Override
    public void signDataByP7De(Context context, final byte[] data, final SignResultVoCallBack callback) {
        // Same lookup-or-dialog flow, ending in signDataByP7De, which takes the data and PIN in
        // that order.
        this.context = context;
        String userPin = PinDialogManager.getUserPin(keyName);
        if (StringUtil.isEmpty(userPin)) {
            PinDialogManager.showKeyboardDialog(this.context, new PinDialog.ResultCallback() {
                @Override
                public void onResult(String pin) {
                    pin = CryptoUtils.decryptPin(pin, device);
                    doSignDataByP7De(pin, data, callback);
                }
            });
        } else {
            doSignDataByP7De(userPin, data, callback);
        }
    }

    /**
     * No PIN lookup happens here, and the p10 argument is passed through rather than the one given
     * to the constructor.
     */
    @Override
    public boolean verifyData(String p10, byte[] sourceData, String signValue) {
        return pinSigner.verifyData(p10, sourceData, signValue);
    }

    @Override
    public boolean verifyDataByP7(String signValue) {
        return pinSigner.verifyDataByP7(signValue);
    }

    @Override
    public boolean verifyDataByP7De(String signValue, byte[] sourceData) {
        return pinSigner.verifyDataByP7De(signValue, sourceData);
    }

}
