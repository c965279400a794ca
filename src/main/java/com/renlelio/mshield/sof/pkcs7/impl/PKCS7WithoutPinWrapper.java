/*
 * Adapts a PIN-taking PKCS#7 implementation so that callers need not pass a PIN. Decrypting an
 * enveloped message first looks for a PIN cached under the certificate id. If none is cached, a
 * keyboard dialog collects one, which is decrypted with the device before the delegate runs. The
 * result goes back through a callback, with its status read from the static ProcessCode fields
 * after the delegate returns. Enveloping and signature-info queries need no PIN and pass straight
 * through.
 */
package com.renlelio.mshield.sof.pkcs7.impl;

import android.content.Context;

import com.renlelio.mshield.hskf.interfaces.HSKF_Device;
import com.renlelio.mshield.sof.constant.ProcessCode;
import com.renlelio.mshield.sof.dialog.PinDialog;
import com.renlelio.mshield.sof.dialog.PinDialogManager;
import com.renlelio.mshield.sof.entity.DisEnvDataResultVo;
import com.renlelio.mshield.sof.interfaces.DisEnvDataCallBack;
import com.renlelio.mshield.sof.pkcs7.PKCS7WithPin;
import com.renlelio.mshield.sof.pkcs7.PKCS7WithoutPin;
import com.renlelio.mshield.sof.utils.CryptoUtils;
import com.renlelio.mshield.sof.utils.StringUtil;

public class PKCS7WithoutPinWrapper implements PKCS7WithoutPin {

    public String certId;
    public Context context;
    public HSKF_Device device;
    /**
     * Does all the PIN-bound work; every method here ends in a call on it.
     */
    public PKCS7WithPin pinDelegate;

    public PKCS7WithoutPinWrapper(Context context, HSKF_Device device, String certId, String applicationName, String containerName) {
        if (pinDelegate == null) {
            // The application and container names are kept only inside this delegate; the wrapper
            // itself holds just the device, context and certificate id.
            pinDelegate = new PKCS7PinImpl(device, certId, applicationName, containerName);
        }
        this.device = device;
        this.context = context;
        this.certId = certId;
    }

    @Override
    public void disEnvData(Context context, final String encryptData, final DisEnvDataCallBack callback) {
        this.context = context;
        final DisEnvDataResultVo resultVo = new DisEnvDataResultVo();
        // PINs are cached by certificate id, and an empty or missing entry sends the call through
        // the dialog instead.
        String uerPin = PinDialogManager.getUserPin(this.certId);
        if (StringUtil.isEmpty(uerPin)) {
            PinDialogManager.showKeyboardDialog(this.context, new PinDialog.ResultCallback() {
                @Override
                public void onResult(String randomNumber) {
                    // The dialog's result is run through CryptoUtils.decryptPin with this device
                    // before the delegate receives it as a PIN.
                    String decryptPin = CryptoUtils.decryptPin(randomNumber, device);
                    String decryptdata = pinDelegate.disEnvData(decryptPin, encryptData);
                    resultVo.setData(decryptdata);
                    // ProcessCode is shared static state, so it is read right after the delegate
                    // returns so that the status describes this decryption.
                    resultVo.setResultCode(ProcessCode.resultCode);
                    resultVo.setResultDesc(ProcessCode.resultDesc);
                    callback.resultCallBack(resultVo);
                }
            });
        } else {
            String decryptdata = pinDelegate.disEnvData(uerPin, encryptData);
            resultVo.setData(decryptdata);
            resultVo.setResultCode(ProcessCode.resultCode);
            resultVo.setResultDesc(ProcessCode.resultDesc);
            callback.resultCallBack(resultVo);
        }
    }

    /**
     * Enveloping takes no PIN, so the call passes straight to the delegate.
     */
    @Override
    public String envData(String certData, String plainData, byte[] algType) {
        return pinDelegate.envData(certData, plainData, algType);
    }

    @Override
    public String getP7SignDataInfo(String p7Data, int type, int edge) {
        return pinDelegate.getP7SignDataInfo(p7Data, type, edge);
    }
}
