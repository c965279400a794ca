/*
 * Wraps AsymmetricWithPinImpl so callers can decrypt without supplying a PIN. It first looks for a
 * PIN cached under the application name. If none is cached, it shows a keyboard dialog and
 * decrypts the entered PIN through the device. In both cases the wrapped decryption runs, and its
 * bytes and ProcessCode status are handed to the caller's callback.
 */
package com.renlelio.mshield.sof.asymmetric.impl;

import android.content.Context;

import com.renlelio.mshield.hskf.interfaces.HSKF_Device;
import com.renlelio.mshield.sof.asymmetric.AsymmetricWithoutPin;
import com.renlelio.mshield.sof.constant.ProcessCode;
import com.renlelio.mshield.sof.dialog.PinDialog;
import com.renlelio.mshield.sof.dialog.PinDialogManager;
import com.renlelio.mshield.sof.entity.AsymdencryptResultVo;
import com.renlelio.mshield.sof.interfaces.AsymdencryptResultVoCallBack;
import com.renlelio.mshield.sof.utils.CryptoUtils;
import com.renlelio.mshield.sof.utils.StringUtil;

public class AsymmetricWithoutPinImpl implements AsymmetricWithoutPin {
    public Context context;
    public String appName;
    public HSKF_Device device;
    /**
     * Does all cryptographic work; this class only supplies the PIN and packages the result.
     */
    public AsymmetricWithPinImpl pinImpl;

    public AsymmetricWithoutPinImpl(Context context,
                                    HSKF_Device device, String userId,
                                    String appName, String containerName, String
                                            algorithmName) {
        pinImpl = new AsymmetricWithPinImpl(context, device, userId, appName,
                containerName, algorithmName);
        this.appName = appName;
        this.context = context;
        this.device = device;
    }

    @Override
    public void priKeyDecrypt(final Context context1, final String encData, final AsymdencryptResultVoCallBack asymdencryptResultVoCallBack) {
        // The caller's context replaces the one from construction, so the dialog is shown on the
        // context of the current call.
        this.context = context1;
        // The cache is filled by AsymmetricWithPinImpl after a successful decryption, so a cached
        // PIN is already in the form verification expects and needs no decryption.
        String userPin = PinDialogManager.getUserPin(appName);
        if (StringUtil.isEmpty(userPin)) {
            // no cached pin: ask the user for it on the secure keyboard
            PinDialogManager.showKeyboardDialog(context, new PinDialog.ResultCallback() {
                @Override
                public void onResult(final String pin) {
                    // The entered PIN goes through the same device-based decryption that
                    // AsymmetricWithPinDevice applies before verification.
                    String data = CryptoUtils.decryptPin(pin, device);
                    decryptAndReport(data, encData, asymdencryptResultVoCallBack);

                }
            });
        } else {
            decryptAndReport(userPin, encData, asymdencryptResultVoCallBack);
        }

    }

    /**
     * ProcessCode is read right after the wrapped call so the status belongs to this decryption.
     * Output is set only for a non-empty result, so failures deliver a result with no data but
     * with the failure code.
     */
    private void decryptAndReport(String pin, String encData, AsymdencryptResultVoCallBack asymdencryptResultVoCallBack) {
        byte[] result = pinImpl.priKeyDecrypt(pin, encData);
        AsymdencryptResultVo vo = new AsymdencryptResultVo();
        if (result != null && result.length > 0) {
            vo.setOutDate(result);
        }
        vo.setResultCode(ProcessCode.resultCode);
        vo.setResultDesc(ProcessCode.resultDesc);
        asymdencryptResultVoCallBack.resultCallBack(vo);
    }

    @Override
    public String pubKeyEncrypt(String enCert, byte[] inputData) {
        // Encryption needs no PIN, so it is passed straight through.
        return pinImpl.pubKeyEncrypt(enCert, inputData);
    }


}
