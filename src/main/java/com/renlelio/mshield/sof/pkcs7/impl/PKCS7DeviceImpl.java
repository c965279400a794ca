/*
 * Decrypts an incoming PIN with the held device before delegating envelope decryption to
 * PKCS7PinImpl; enveloping and signature-info queries go to the parent unchanged.
 */
package com.renlelio.mshield.sof.pkcs7.impl;

import com.renlelio.mshield.hskf.interfaces.HSKF_Device;
import com.renlelio.mshield.sof.utils.CryptoUtils;
import com.renlelio.mshield.sof.utils.StringUtil;

/**
 * device秘钥首地PKCS7
 */
public class PKCS7DeviceImpl extends PKCS7PinImpl {

    /**
     * Kept here so disEnvData can hand it to CryptoUtils.decryptPin.
     */
    public HSKF_Device device;
    public PKCS7DeviceImpl(HSKF_Device device, String appName, String containerName, String asyAlgName){
        super(device, appName, containerName, asyAlgName);
        this.device = device;
    }

    @Override
    public String disEnvData(String pin, String p7Data) {
        // A PIN that StringUtil reports empty reaches the parent unchanged, skipping device
        // decryption.
        if(!StringUtil.isEmpty(pin)){
            pin = CryptoUtils.decryptPin(pin, device);
        }
        return super.disEnvData(pin, p7Data);
    }

    @Override
    public String envData(String cert, String symAlg, byte[] inputData) {
        return super.envData(cert, symAlg, inputData);
    }
    @Override
    public String getP7SignDataInfo(String p7Data, int signDataType, int p7Type) {
        return super.getP7SignDataInfo(p7Data, signDataType, p7Type);
    }
}
