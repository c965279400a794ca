/*
 * Adapts SignatureImpl for callers that pass a protected PIN: each signing method first turns a
 * non-empty PIN into plain form with CryptoUtils.decryptPin, using the same device given to the
 * parent, then calls the matching parent method. The verification overrides add nothing and pass
 * straight through.
 */
package com.renlelio.mshield.sof.signature.impl;

import android.content.Context;

import com.renlelio.mshield.hskf.interfaces.HSKF_Device;
import com.renlelio.mshield.sof.entity.SignResultVo;
import com.renlelio.mshield.sof.utils.CryptoUtils;
import com.renlelio.mshield.sof.utils.StringUtil;

public class PinSignatureImpl extends SignatureImpl {

    /**
     * Sixteen bytes of a fixed digit string, exposed as a public static default user identifier.
     */
    public static byte[] DEFAULT_USER_ID = "1234567812345678".getBytes();

    /**
     * The same device reference given to the parent constructor, kept here so that decryptPin can
     * be called with it.
     */
    public HSKF_Device device2;

    public PinSignatureImpl(Context context, HSKF_Device device, String p10, String applicationName, String containerName, String asymmAlgName, String signAlgName) {
        super(context, device, p10, applicationName, containerName, asymmAlgName, signAlgName);
        this.device2 = device;
    }

    @Override
    public SignResultVo signData(byte[] data, String pinCode) {
        String decryptPin = pinCode;
        // An empty PIN skips decryption and reaches the parent unchanged; both other signing
        // methods follow the same rule.
        if (!StringUtil.isEmpty(pinCode)) {
            decryptPin = CryptoUtils.decryptPin(pinCode, device2);
        }
        return super.signData(data, decryptPin);
    }

    @Override
    public SignResultVo signDataByP7(byte[] data, String pinCode) {
        String decryptPin = pinCode;
        if (!StringUtil.isEmpty(pinCode)) {
            decryptPin = CryptoUtils.decryptPin(pinCode, device2);
        }
        return super.signDataByP7(data, decryptPin);
    }

    @Override
    public SignResultVo signDataByP7De(byte[] data, String pinCode) {

        String decryptPin = pinCode;
        if (!StringUtil.isEmpty(pinCode)) {
            decryptPin = CryptoUtils.decryptPin(pinCode, device2);
        }

        return super.signDataByP7De(data, decryptPin);


    }

    /**
     * Verification needs no PIN, so these three overrides only forward to SignatureImpl.
     */
    @Override
    public boolean verifyData(String p10, byte[] sourceData, String signValue) {
        return super.verifyData(p10, sourceData, signValue);
    }

    @Override
    public boolean verifyDataByP7(String signValue) {
        return super.verifyDataByP7(signValue);
    }

    @Override
    public boolean verifyDataByP7De(String signValue, byte[] sourceData) {
        return super.verifyDataByP7De(signValue,sourceData);
    }

}
