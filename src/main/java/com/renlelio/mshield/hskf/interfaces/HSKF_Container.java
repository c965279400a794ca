/*
 * Container handle, returned by HSKF_Appliction by name, that covers key-pair generation and
 * import, signing, private-key operations, session-key import and export, ECC key agreement,
 * certificate storage and CSR building. A session key imported here comes back as an HSKF_AgreeKey
 * for symmetric work, and many other operations return raw byte arrays or a StatusHolder.
 */
package com.renlelio.mshield.hskf.interfaces;

import com.renlelio.mshield.hskf.payload.KeyAgreeParam;
import com.renlelio.mshield.hskf.payload.CertParam;
import com.renlelio.mshield.hskf.payload.DataParam;
import com.renlelio.mshield.hskf.payload.ExtraParam;
import com.renlelio.mshield.hskf.payload.CodeParam;
import com.renlelio.mshield.hskf.payload.StatusHolder;

public interface HSKF_Container {

    /**
     * The returned HSKF_AgreeKey is the object that carries Encrypt and Decrypt for the imported
     * key.
     */
    HSKF_AgreeKey HSKF_ImportSessionKey(int algId, byte[] wrappedKey);

    StatusHolder HSKF_ImportECCKeyPair(byte[] envelopedKey, byte[] keyData);

    /**
     * Unlike the other import calls, it takes a String and returns a bare int instead of a
     * StatusHolder.
     */
    int HSKF_ImportECCKeyPairDetach4(String keyData);

    StatusHolder HSKF_ImportRSAKeyPair(int algId, byte[] envelopedKey);

    byte[] HSKF_GenECCKeyPair(int algId);

    byte[] HSKF_GenRSAKeyPair(int bitsLength);

    byte[] HSKF_RSAPriKeyOperation(byte[] data);

    CertParam HSKF_GenerateAgreementDataAndKeyWithECC(int algId, byte[] sponsorPubKey, byte[] sponsorTempPubKey, byte[] id, byte[] sponsorId);

    KeyAgreeParam HSKF_RSAExportSessionKey(int algId, byte[] pubKey);

    DataParam HSKF_GenerateAgreementDataWithECC(int algId, byte[] id);

    ExtraParam HSKF_GenerateKeyWithECC(byte[] pubKey, byte[] tempPubKey, byte[] id, byte[] agreementData);

    KeyAgreeParam HSKF_ECCExportSessionKey(int algId, byte[] pubKey, int mode);

    byte[] HSKF_sm2EncodeCipher(byte[] data);

    byte[] HSKF_ECCSignData(byte[] data);

    byte[] HSKF_ECCPriKeyOperation(byte[] data);

    /**
     * ExportPublicKey, ImportCertificate and ExportCertificate all take the same boolean signFlag
     * parameter as their selector.
     */
    byte[] HSKF_ExportPublicKey(boolean signFlag);

    StatusHolder HSKF_ImportCertificate(boolean signFlag, byte[] cert);

    byte[] HSKF_ExportCertificate(boolean signFlag);

    CodeParam HSKF_GetContianerType();

    StatusHolder HSKF_CloseContainer();

    byte[] HSKF_GenerateCSR(int keyNum, int keyType, String pkcs10version, String subject);

    byte[] HSKF_CreateP10PublicKeyPkg(String keyType, int keyNum, byte[] p10Subject, String p10Version);

    byte[] HSKF_RSASignData(byte[] data);


    byte[] HSKF_DecryptBySM2SignPriKey(byte[] encryptSessionKey);

}
