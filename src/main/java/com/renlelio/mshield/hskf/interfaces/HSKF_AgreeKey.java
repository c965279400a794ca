/*
 * Symmetric-key session returned by HSKF_Container.HSKF_ImportSessionKey and
 * HSKF_Device.HSKF_SetSymmKey, with one-shot Encrypt and Decrypt plus Init, Update and Final
 * variants and a close call.
 */
package com.renlelio.mshield.hskf.interfaces;

import com.renlelio.mshield.hskf.payload.StatusHolder;

/**
 * @Description 接口
 */
public interface HSKF_AgreeKey {
    StatusHolder HSKF_CloseKeyOperatin();

    byte[] HSKF_Decrypt(byte[] encrypted);

    byte[] HSKF_DecryptFinal();

    StatusHolder HSKF_DecryptInit(byte[] signature, int mode, int keyType);

    byte[] HSKF_DecryptUpdate(byte[] encrypted);

    byte[] HSKF_Encrypt(byte[] data);

    byte[] HSKF_EncryptFinal();

    /**
     * The Init methods report a StatusHolder, while the methods that handle data return raw bytes.
     */
    StatusHolder HSKF_EncryptInit(byte[] vector, int vectorLength, int algorithmId);

    byte[] HSKF_EncryptUpdate(byte[] data);

}
