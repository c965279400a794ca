/*
 * Extends SymmetricWithPinImpl so that importSessionKey decrypts a non-empty PIN with
 * CryptoUtils.decryptPin against the stored device before delegating. Encryption, decryption and
 * raw-byte import simply forward to the parent.
 */
package com.renlelio.mshield.sof.symmetric.impl;

import com.renlelio.mshield.hskf.interfaces.HSKF_Device;
import com.renlelio.mshield.sof.utils.CryptoUtils;
import com.renlelio.mshield.sof.utils.StringUtil;

public class PinSymmetricImpl extends SymmetricWithPinImpl {

    /**
     * The device passed to the parent constructor, kept here for the PIN decryption call.
     */
    public HSKF_Device device;

    public PinSymmetricImpl(HSKF_Device device, String appName, String containerName, String asymmAlgName, String symmAlgName) {
        super(device, appName, containerName, asymmAlgName, symmAlgName);
        this.device = device;
    }

    @Override
    public String encryptData(byte[] inputData) {
        return super.encryptData(inputData);
    }

    @Override
    public byte[] decryptData(String encryptData) {
        return super.decryptData(encryptData);
    }

    @Override
    public boolean importSessionKey(String sessionKey, String pinCode) {

        String decryptPin = pinCode;
        // When StringUtil.isEmpty reports the PIN empty, it goes to the parent untouched, with no
        // decryption attempted.
        if (!StringUtil.isEmpty(pinCode)) {
            decryptPin = CryptoUtils.decryptPin(pinCode, device);
        }

        return super.importSessionKey(sessionKey, decryptPin);
    }

    @Override
    public boolean importSessionKeyWithSrc(byte[] sessionKey) {
        return super.importSessionKeyWithSrc(sessionKey);
    }
}
