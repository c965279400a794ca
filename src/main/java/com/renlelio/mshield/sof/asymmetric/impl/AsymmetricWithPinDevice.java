/*
 * Device-bound variant of the PIN-based asymmetric operations. It first turns the PIN it receives
 * into usable form with CryptoUtils and the device, then runs the inherited decryption unchanged.
 * Public-key encryption needs no PIN, so it goes straight to the parent.
 */
package com.renlelio.mshield.sof.asymmetric.impl;

import android.content.Context;

import com.renlelio.mshield.hskf.interfaces.HSKF_Device;
import com.renlelio.mshield.sof.utils.CryptoUtils;
import com.renlelio.mshield.sof.utils.StringUtil;

public class AsymmetricWithPinDevice extends AsymmetricWithPinImpl {


    /**
     * Holds the same device object that the constructor passes up, so it and the inherited device
     * field refer to one instance.
     */
    public HSKF_Device device;


    public AsymmetricWithPinDevice(Context context,
                                   HSKF_Device device, String userId,
                                   String appName, String containerName, String
                                               algorithmName) {
        super(context, device, userId, appName, containerName, algorithmName);
        this.device = device;
    }

    @Override
    public byte[] priKeyDecrypt(String pin, String encData) {
        // the pin arrives encrypted and is decrypted with the device before use
        if (!StringUtil.isEmpty(pin)) {
            pin = CryptoUtils.decryptPin(pin, device);
        }
        return super.priKeyDecrypt(pin, encData);
    }

    @Override
    public String pubKeyEncrypt(String enCert, byte[] inputData) {
        return super.pubKeyEncrypt(enCert, inputData);
    }


}
