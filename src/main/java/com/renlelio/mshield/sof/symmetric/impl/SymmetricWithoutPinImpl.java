/*
 * Implements the PIN-free symmetric interface by wrapping a SymmetricWithPinImpl built from the
 * same device, application, container and algorithm names. Encryption, decryption and raw session
 * key import pass straight through to it. Importing a session key needs a user PIN. The PIN cached
 * under the application name is used if present; otherwise the PIN dialog is shown, and its result
 * is decrypted with the device before the import. The outcome goes to the callback, built from the
 * code and description held in ProcessCode.
 */
package com.renlelio.mshield.sof.symmetric.impl;

import android.content.Context;

import com.renlelio.mshield.hskf.interfaces.HSKF_Device;
import com.renlelio.mshield.sof.constant.ProcessCode;
import com.renlelio.mshield.sof.dialog.PinDialog;
import com.renlelio.mshield.sof.dialog.PinDialogManager;
import com.renlelio.mshield.sof.entity.MKeyResultVo;
import com.renlelio.mshield.sof.interfaces.MKeyResultVoCallBack;
import com.renlelio.mshield.sof.symmetric.SymmetricWithPin;
import com.renlelio.mshield.sof.symmetric.SymmetricWithoutPin;
import com.renlelio.mshield.sof.utils.CryptoUtils;
import com.renlelio.mshield.sof.utils.StringUtil;

/**
 * Symmetric operations without a PIN argument: the PIN comes from the cache or from the PIN
 * dialog, and the work is done by SymmetricWithPinImpl.
 */
public class SymmetricWithoutPinImpl implements SymmetricWithoutPin {

    public SymmetricWithPin pinSymmetric;
    public HSKF_Device device;
    public String keyName;

    public SymmetricWithoutPinImpl(Context context, HSKF_Device device, String applicationName, String containerName,
                                   String asymmAlgName, String symmAlgName) {
        this.pinSymmetric = new SymmetricWithPinImpl(device, applicationName, containerName, asymmAlgName, symmAlgName);
        this.device = device;
        // keyName holds the application name, and it is the key used to look up the cached user
        // PIN.
        this.keyName = applicationName;
    }

    @Override
    public String encryptData(byte[] data) {
        return pinSymmetric.encryptData(data);
    }

    @Override
    public byte[] decryptData(String encryptData) {
        return pinSymmetric.decryptData(encryptData);
    }

    public void doImportSessionKey(String pin, String sessionKey, MKeyResultVoCallBack callback) {
        pinSymmetric.importSessionKey(sessionKey, pin);
        MKeyResultVo resultVo = new MKeyResultVo();
        // The result is read from the shared ProcessCode fields after the import, so the callback
        // carries whatever those fields hold at that moment.
        resultVo.setResultCode(ProcessCode.resultCode);
        resultVo.setResultDesc(ProcessCode.resultDesc);
        callback.resultCallBack(resultVo);
    }

    @Override
    public void importSessionKey(Context context, final String sessionKey, final MKeyResultVoCallBack callback) {
        String userPin = PinDialogManager.getUserPin(keyName);
        if (StringUtil.isEmpty(userPin)) {
            PinDialogManager.showKeyboardDialog(context, new PinDialog.ResultCallback() {
                @Override
                public void onResult(String pin) {
                    // This runs only when the dialog reports a result, so the import and the
                    // callback happen after importSessionKey has already returned.
                    doImportSessionKey(CryptoUtils.decryptPin(pin, device), sessionKey, callback);
                }
            });
        } else {
            doImportSessionKey(userPin, sessionKey, callback);
        }
    }

    @Override
    public boolean importSessionKeyWithSrc(byte[] sessionKey) {
        return pinSymmetric.importSessionKeyWithSrc(sessionKey);
    }
}
