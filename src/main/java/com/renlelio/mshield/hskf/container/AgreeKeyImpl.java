/*
 * Wraps a native key handle and forwards symmetric encryption and decryption to the shared
 * SoftMethods singleton, one method per SKF call. HSKF_Encrypt and HSKF_Decrypt handle data in one
 * call. The Init, Update and Final methods pass the same handle, and the Init methods also pass an
 * IV, a padding type and a feedback bit length. Methods that return bytes return null and log when
 * the native code is nonzero. Only HSKF_Encrypt and HSKF_Decrypt also copy that code and its
 * description into the static ProcessCode fields. HSKF_CloseKeyOperatin releases the handle
 * through SKFCloseHandle.
 */
package com.renlelio.mshield.hskf.container;

import com.renlelio.SecureCredential.CoreComponent.KeyOperationVo;
import com.renlelio.SecureCredential.CoreComponent.SoftMethods;
import com.renlelio.mshield.hskf.bytes.ByteArrays;
import com.renlelio.mshield.hskf.interfaces.HSKF_AgreeKey;
import com.renlelio.mshield.hskf.payload.IntegerParam;
import com.renlelio.mshield.hskf.payload.StatusHolder;
import com.renlelio.mshield.sof.constant.ProcessCode;
import com.renlelio.mshield.sof.constant.SoResultConstant;
import com.renlelio.mshield.sof.utils.LogHelper;

public class AgreeKeyImpl implements HSKF_AgreeKey {

    /**
     * Native key handle given at construction; every method passes it unchanged as the first
     * argument to SoftMethods.
     */
    public Long handle;
    public SoftMethods softMethods;

    public AgreeKeyImpl(Long handle){
        this.handle = handle;
        softMethods =  SoftMethods.getInstance();
    }

    /**
     * Returns the SKFCloseHandle code inside an IntegerParam without logging, so callers must
     * check the code themselves.
     */
    @Override
    public StatusHolder HSKF_CloseKeyOperatin() {
        StatusHolder statusHolder = new IntegerParam();
        int resultCode = softMethods.SKFCloseHandle(handle);
        statusHolder.setCode(resultCode);
        return statusHolder;
    }

    @Override
    public byte[] HSKF_Decrypt(byte[] encryptedData) {
        // The output buffer is the input length plus 2048 bytes of slack; for example, 32 bytes of
        // ciphertext give a 2080-byte buffer.
        Integer pulDataLen = new Integer(encryptedData.length+2048);
        byte[] pbData = new byte[pulDataLen];
        int resultCode = softMethods.SKFDecrypt (handle, encryptedData, encryptedData.length, pbData, pulDataLen);
        if (0!=resultCode) {
            LogHelper.error("HSKF_Decrypt","SKFDecrypt    "+resultCode);
            // Only this method and HSKF_Encrypt write the failure into the static ProcessCode
            // fields, so after a failed staged call those fields may still hold an older code.
            ProcessCode.resultCode = resultCode;
            ProcessCode.resultDesc = SoResultConstant.transferSOFResultVo(resultCode).getResultDesc();
            return null;
        }
        return ByteArrays.copyPrefix(pbData,pulDataLen);
    }

    @Override
    public byte[] HSKF_DecryptFinal() {
        // The Final step always gets a fixed 256-byte buffer, however much data the earlier Update
        // calls passed.
        Integer pulDataLen = new Integer(256);
        byte[] pbData = new byte[pulDataLen];
        int resultCode = softMethods.SKFDecryptFinal(handle,pbData,pulDataLen);
        // Here a failure is only logged; null is the only signal, and ProcessCode is left
        // unchanged.
        if (0!=resultCode) {
            LogHelper.error("HSKF_DecryptFinal","SKFDecryptFinal    "+resultCode);
            return null;
        }
        return ByteArrays.copyPrefix(pbData,pulDataLen);

    }

    @Override
    public StatusHolder HSKF_DecryptInit(byte[] pBlockCipherParam, int padding, int feedBitLen) {
        StatusHolder statusHolder = new IntegerParam();
        KeyOperationVo blockCipherParam = new KeyOperationVo();
        blockCipherParam.setIV(pBlockCipherParam);
        blockCipherParam.setFeedBitLen(feedBitLen);
        blockCipherParam.setPaddingType(padding);
        // The IV length is read from the array itself, so pBlockCipherParam must not be null; an
        // empty array gives an IV length of 0.
        blockCipherParam.setIVLen(pBlockCipherParam.length);
        int resultCode = softMethods.SKFDecryptInit(handle,blockCipherParam);
        statusHolder.setCode(resultCode);
        return statusHolder;
    }

    @Override
    public byte[] HSKF_DecryptUpdate(byte[] encryptedData) {
        // Update buffers carry 100 bytes of slack beyond the input; for example, 48 input bytes
        // give a 148-byte buffer.
        Integer pulDataLen = new Integer(encryptedData.length+100);
        byte[] pbData = new byte[pulDataLen];
        int resultCode= softMethods.SKFDecryptUpdate(handle,encryptedData,encryptedData.length,pbData,pulDataLen);
        if (0!=resultCode) {
            LogHelper.error("HSKF_DecryptUpdate","SKFDecryptUpdate    "+resultCode);
            return null;
        }
        return ByteArrays.copyPrefix(pbData,pulDataLen);
    }

    @Override
    public byte[] HSKF_Encrypt(byte[] pbData) {
        Integer pulEncryptedLen = new Integer(pbData.length+100);
        byte[] pbEncryptedData = new byte[pulEncryptedLen];
        int resultCode= softMethods.SKFEncrypt(handle,pbData,pbData.length,pbEncryptedData,pulEncryptedLen);
        if (0!=resultCode) {
            ProcessCode.resultCode = resultCode;
            ProcessCode.resultDesc = SoResultConstant.transferSOFResultVo(resultCode).getResultDesc();
            LogHelper.error("HSKF_Encrypt","SKFEncrypt    "+resultCode);
            return null;
        }
        return ByteArrays.copyPrefix(pbEncryptedData,pulEncryptedLen);
    }

    @Override
    public byte[] HSKF_EncryptFinal() {
        // Same fixed 256-byte Final buffer as in decryption; a failure is only logged and returns
        // null.
        Integer pulEncryptedLen = new Integer(256);
        byte[] pbEncryptedData = new byte[pulEncryptedLen];
        int resultCode= softMethods.SKFEncryptFinal(handle,pbEncryptedData,pulEncryptedLen);
        if (0!=resultCode) {
            LogHelper.error("HSKF_EncryptFinal","SKFEncryptFinal    "+resultCode);
            return null;
        }
        return ByteArrays.copyPrefix(pbEncryptedData,pulEncryptedLen);
    }

    @Override
    public StatusHolder HSKF_EncryptInit(byte[] pBlockCipherParam, int padding, int feedBitLen) {
        StatusHolder statusHolder = new IntegerParam();
        KeyOperationVo blockCipherParam = new KeyOperationVo();
        blockCipherParam.setIV(pBlockCipherParam);
        blockCipherParam.setFeedBitLen(feedBitLen);
        blockCipherParam.setPaddingType(padding);
        blockCipherParam.setIVLen(pBlockCipherParam.length);
        int resultCode = softMethods.SKFEncryptInit(handle,blockCipherParam);
        LogHelper.debug("HSKF_EncryptInit","1HSKF_AgreeKeyImpl_HSKF_EncryptInit_resultCode： "+resultCode);
        statusHolder.setCode(resultCode);
        return statusHolder;
    }

    @Override
    public byte[] HSKF_EncryptUpdate(byte[] pbData) {
        Integer pulEncryptedLen = new Integer(pbData.length+100);
        //调用前的缓冲区长度
        int bufferLen = pulEncryptedLen;
        // bufferLen keeps the allocated size as a plain int so it can be logged next to
        // pulEncryptedLen after the call.
        byte[] pbEncryptedData = new byte[bufferLen];
        int resultCode= softMethods.SKFEncryptUpdate(handle,pbData,pbData.length,pbEncryptedData,pulEncryptedLen);
        if (0!=resultCode) {
            LogHelper.error("HSKF_EncryptUpdate","SKFEncryptUpdate   " +resultCode);
            return null;
        }
        LogHelper.debug("HSKF_EncryptUpdate","1HSKF_AgreeKeyImpl_HSKF_EncryptUpdate_pulEncryptedLen： "+pulEncryptedLen);
        LogHelper.debug("HSKF_EncryptUpdate","2HSKF_AgreeKeyImpl_HSKF_EncryptUpdate_pbEncryptedData len： "+bufferLen);
        return ByteArrays.copyPrefix(pbEncryptedData,pulEncryptedLen);
    }
}
