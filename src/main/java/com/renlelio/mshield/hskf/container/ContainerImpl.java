/*
 * Implements a key container's operations over a stored handle. Key work goes to the SoftMethods
 * singleton, and the ASN1Methods singleton converts between byte arrays and the value objects
 * those calls take (ECCPubKeyVo, ECCEncValueVo, PubKeyVo, ECCSigValueVo, ECCEncKeyVo). Most
 * methods convert the input bytes into a value object, run the key operation on the handle,
 * convert the result back to bytes and trim a fixed-size buffer with ByteArrays.copyPrefix. A
 * non-zero code at any step stops the chain: byte-returning methods log and return null, while
 * StatusHolder, CodeParam and KeyAgreeParam results carry the code. Some failure paths also write
 * the code and its description into the static ProcessCode fields, which all callers share.
 */
package com.renlelio.mshield.hskf.container;

import android.util.Base64;

import com.renlelio.SecureCredential.CoreComponent.ASN1Methods;
import com.renlelio.SecureCredential.CoreComponent.ECCEncKeyVo;
import com.renlelio.SecureCredential.CoreComponent.ECCEncValueVo;
import com.renlelio.SecureCredential.CoreComponent.ECCPubKeyVo;
import com.renlelio.SecureCredential.CoreComponent.ECCSigValueVo;
import com.renlelio.SecureCredential.CoreComponent.PubKeyVo;
import com.renlelio.SecureCredential.CoreComponent.SoftMethods;
import com.renlelio.mshield.hskf.bytes.ByteArrays;
import com.renlelio.mshield.hskf.payload.CertParam;
import com.renlelio.mshield.hskf.payload.CodeParam;
import com.renlelio.mshield.hskf.payload.DataParam;
import com.renlelio.mshield.hskf.payload.ExtraParam;
import com.renlelio.mshield.hskf.payload.KeyAgreeParam;
import com.renlelio.mshield.hskf.payload.StatusHolder;
import com.renlelio.mshield.hskf.interfaces.HSKF_AgreeKey;
import com.renlelio.mshield.hskf.interfaces.HSKF_Container;
import com.renlelio.mshield.sof.constant.ProcessCode;
import com.renlelio.mshield.sof.constant.SoResultConstant;
import com.renlelio.mshield.sof.utils.LogHelper;

/**
 * Each instance is bound to one container handle, which is passed to every SoftMethods or
 * ASN1Methods call that acts on the container; HSKF_sm2EncodeCipher works on its argument alone.
 */
public class ContainerImpl implements HSKF_Container {
    /**
     * Public and not final, so reassigning it sends all later calls to whatever container the new
     * handle names.
     */
    public Long handle;
    public SoftMethods softMethods;
    public ASN1Methods asn1Methods;

    /**
     * Both singletons are fetched once here and shared by every method; the handle is stored as
     * given, with no null check.
     */
    public ContainerImpl(Long handle) {
        this.handle = handle;
        this.softMethods = SoftMethods.getInstance();
        this.asn1Methods = ASN1Methods.getInstance();
    }

    @Override
    public StatusHolder HSKF_CloseContainer() {
        // The close result comes back as a code in a StatusHolder rather than as null, and the
        // handle field is left unchanged after closing.
        StatusHolder errorCode = new StatusHolder();
        int code = softMethods.SKFCloseContainer(this.handle);
        errorCode.setCode(code);

        return errorCode;
    }

    @Override
    public byte[] HSKF_CreateP10PublicKeyPkg(String Subject, int uiBits, byte[] Data, String HashAlgID) {
        int code;
        // The 2048-byte array and pbP10Len are both handed to the native call; on success the
        // result is the first pbP10Len bytes of the array.
        Integer pbP10Len = new Integer(2048);
        byte[] pbP10 = new byte[(pbP10Len).intValue()];
        // Data.length is read directly, so a null Data throws NullPointerException before any call
        // is made.
        code = asn1Methods.SKFCreateP10PublicKeyPkg(this.handle, Subject, uiBits, Data, Data.length, HashAlgID, pbP10, pbP10Len);
        if (code != 0) {
            LogHelper.error("HSKF_CreateP10PublicKeyPkg", "SKFCreateP10PublicKeyPkg " + " " + code);
            return null;
        } else {
            return ByteArrays.copyPrefix(pbP10, pbP10Len);
        }
    }

    @Override
    public byte[] HSKF_DecryptBySM2SignPriKey(byte[] Data) {
        // The SM2 ciphertext bytes are first parsed into an ECCEncValueVo because the decrypt call
        // takes that structure; a parse failure returns null before the key is used.
        ECCEncValueVo pbEncValue = new ECCEncValueVo();
        int code = asn1Methods.SKFAsnSM2CipherToGM(Data, Data.length, pbEncValue);
        if (code != 0) {
            LogHelper.error("HSKF_DecryptBySM2SignPriKey", "SKFAsnSM2CipherToGM " + " " + code);
            return null;
        }
        // Output room is input length plus 2048, e.g. a 200-byte ciphertext gives a 2248-byte
        // buffer.
        Integer pbLen = new Integer(Data.length + 2048);
        byte[] pbData = new byte[pbLen];
        code = softMethods.SKFDecryptBySM2SignPriKey(this.handle, pbEncValue, pbData, pbLen);
        if (code != 0) {
            LogHelper.error("HSKF_DecryptBySM2SignPriKey", "SKFDecryptBySM2SignPriKey " + " " + code);
            return null;
        } else {
            return ByteArrays.copyPrefix(pbData, pbLen);
        }
    }

    @Override
    public KeyAgreeParam HSKF_ECCExportSessionKey(int AlgorID, byte[] ECCPubKeyBlob, int Bits) {
        KeyAgreeParam keyAgreeParam = new KeyAgreeParam();
        int code;
        // Three steps run in order: parse the peer public key bytes into an ECCPubKeyVo, export a
        // new session key wrapped under that key, then encode the wrapped value to bytes using
        // Bits. A failure at any step returns the KeyAgreeParam with only its code set, so callers
        // must check the code before reading keyData or agreeKey.
        ECCPubKeyVo pECCPubKeyBlobEcc = new ECCPubKeyVo();
        code = asn1Methods.SKFAsnSM2PubkeyToGM(ECCPubKeyBlob, ECCPubKeyBlob.length, pECCPubKeyBlobEcc);
        if (code != 0) {
            LogHelper.error("HSKF_ECCExportSessionKey", "SKFAsnSM2PubkeyToGM " + " " + code);
            keyAgreeParam.setCode(code);
            return keyAgreeParam;
        }
        // phSessionKey starts at 0, is passed as the export call's last argument, and is the value
        // later wrapped in AgreeKeyImpl.
        Long phSessionKey = new Long(0);
        ECCEncValueVo pECCEncVal = new ECCEncValueVo();
        code = softMethods.SKFECCExportSessionKey(this.handle,AlgorID, pECCPubKeyBlobEcc, pECCEncVal, phSessionKey);

        if (code != 0) {
            LogHelper.error("HSKF_ECCExportSessionKey", "SKFECCExportSessionKey " + " " + code);
            keyAgreeParam.setCode(code);
            return keyAgreeParam;
        }

        Integer pulLen = new Integer(2048);
        byte[] pbEncValue = new byte[pulLen];
        code = asn1Methods.SKFGMSM2CipherToAsn(pECCEncVal, Bits, pbEncValue, pulLen);
        if (code != 0) {
            LogHelper.error("HSKF_ECCExportSessionKey", "SKFGMSM2CipherToAsn " + " " + code);
            keyAgreeParam.setCode(code);
            return keyAgreeParam;
        }
        // The code is zero here, so this marks success before the key data and the session key
        // object are attached.
        keyAgreeParam.setCode(code);
        LogHelper.info("HSKF 步骤", "1HSKF_ContainerImpl_HSKF_ECCExportSessionKey_SKFGMSM2CipherToAsn    " +
                Base64.encodeToString(ByteArrays.copyPrefix(pbEncValue, pulLen),Base64.NO_WRAP));
        // The trimmed wrapped key is copied again here; the bytes logged above are a separate
        // copy.
        keyAgreeParam.setKeyData(ByteArrays.copyPrefix(pbEncValue, pulLen));
        // The returned AgreeKeyImpl holds the session key handle; this container keeps no
        // reference to it.
        AgreeKeyImpl agreeKey = new AgreeKeyImpl(phSessionKey);
        keyAgreeParam.setAgreeKey(agreeKey);
        return keyAgreeParam;
    }

    @Override
    public byte[] HSKF_ECCPriKeyOperation(byte[] pbData) {

        // Follows HSKF_DecryptBySM2SignPriKey step for step, parsing the SM2 ciphertext and sizing
        // output as input length plus 2048, but ends in SKFECCPriKeyOperation instead.
        ECCEncValueVo pbEncValue = new ECCEncValueVo();
        int code = asn1Methods.SKFAsnSM2CipherToGM(pbData, pbData.length, pbEncValue);
        if (code != 0) {
            LogHelper.error("HSKF_ECCPriKeyOperation", "SKFAsnSM2CipherToGM " + " " + code);
            return null;
        }
        Integer pbDecryptLen = new Integer(pbData.length + 2048);
        byte[] pbDecrypt = new byte[pbDecryptLen];
        code = softMethods.SKFECCPriKeyOperation(this.handle, pbEncValue, pbDecrypt, pbDecryptLen);
        if (code != 0) {
            LogHelper.error("HSKF_ECCPriKeyOperation", "SKFECCPriKeyOperation " + " " + code);
            return null;
        } else {
            return ByteArrays.copyPrefix(pbDecrypt, pbDecryptLen);
        }
    }

    @Override
    public byte[] HSKF_ECCSignData(byte[] pbDigest) {
        byte[] pbSignedData;
        Integer pulSignedDataLen;
        ECCSigValueVo pECCSigValueVo = new ECCSigValueVo();

        // pbDigest is not hashed here; it goes straight to SKFECCSignData, which fills the
        // signature value object.
        int code = softMethods.SKFECCSignData(this.handle,pbDigest,pbDigest.length,pECCSigValueVo);
        if(code!=0){
            // The code and its translated description go into the static ProcessCode fields for
            // later callers to read; the encoding step below records its failures the same way.
            ProcessCode.resultCode = code;
            ProcessCode.resultDesc = SoResultConstant.transferSOFResultVo(code).getResultDesc();
            LogHelper.error("HSKF_ECCSignData","SKFECCSignData "+ " "+code);
            return null;
        }
        pulSignedDataLen = new Integer(2048);
        pbSignedData = new byte[pulSignedDataLen];
        // The signature value object is encoded to bytes in a 2048-byte buffer and then trimmed.
        code = asn1Methods.SKFGMSM2SignToAsn(pECCSigValueVo, pbSignedData, pulSignedDataLen);
        if(code!= 0){
            ProcessCode.resultCode = code;
            ProcessCode.resultDesc = SoResultConstant.transferSOFResultVo(code).getResultDesc();
            LogHelper.error("HSKF_ECCSignData","SKFGMSM2SignToAsn "+ " "+code);
            return null;
        }else{
            return ByteArrays.copyPrefix(pbSignedData,pulSignedDataLen);
        }


    }

    @Override
    public byte[] HSKF_ExportCertificate(boolean bSignFlag) {

        Integer pulCertLen = new Integer(2018);
        byte[] pbCert = new byte[pulCertLen];
        // Any failed export logs the code and returns null, so callers see only null, whatever the
        // cause.
        int code = softMethods.SKFExportCertificate(this.handle, bSignFlag, pbCert, pulCertLen);
        if(code!=0){
            LogHelper.error("HSKF_ExportCertificate","SKFExportCertificate "+ " "+code);
            return null;
        }else{
            return ByteArrays.copyPrefix(pbCert,pulCertLen);
        }
    }

    @Override
    public byte[] HSKF_ExportPublicKey(boolean bSignFlag) {
        byte[] pbBlob;
        Integer pulBlobLen = new Integer(2048);
        Integer pulType = new Integer(1);
        Object pbBlobHelper;

        // The container type is read first because it decides which value object receives the key
        // and which encoder turns it into bytes: type 1 takes the PubKeyVo path, types 2 and 3 the
        // ECCPubKeyVo path.
        int code = softMethods.SKFGetContainerType(this.handle, pulType);
        if (code == 0) {
            if (pulType == 2 || pulType == 3) {
                // ECC public key
                pbBlobHelper = new ECCPubKeyVo();
            } else if (pulType == 1) {
                // RSA public key
                pbBlobHelper = new PubKeyVo();
            } else {
                // Any other type value ends here with null before an export is tried.
                ProcessCode.resultCode = code;
                ProcessCode.resultDesc = SoResultConstant.transferSOFResultVo(code).getResultDesc();
                LogHelper.error("HSKF_ExportPublicKey",
                        "SKFGetContainerTypeSKF " + " " + pulType);
                return null;
            }

            // The helper filled here is cast back below according to pulType, so the mapping above
            // and the casts below must stay the same.
            code = softMethods.SKFExportPublicKey(this.handle, bSignFlag, pbBlobHelper, pulBlobLen);
            if (code != 0) {
                ProcessCode.resultCode = code;
                ProcessCode.resultDesc = SoResultConstant.transferSOFResultVo(code).getResultDesc();
                LogHelper.error("HSKF_ExportPublicKey", "SKFExportPublicKey " + " " + code);
                return null;
            } else {
                Integer pulAsnLen = new Integer(2048);
                pbBlob = new byte[pulAsnLen];
                // pulType is not reread between the two splits, so each cast matches the helper
                // created earlier.
                if (pulType == 1) {
                    code = asn1Methods.SKFGMRSAPubKeyToAsn((PubKeyVo) pbBlobHelper, pbBlob, pulAsnLen);
                } else if (pulType == 2 || pulType == 3) {
                    code = asn1Methods.SKFGMSM2PubkeyToAsn((ECCPubKeyVo) pbBlobHelper, pbBlob, pulAsnLen);
                }
                if (code != 0) {
                    ProcessCode.resultCode = code;
                    ProcessCode.resultDesc = SoResultConstant.transferSOFResultVo(code).getResultDesc();
                    LogHelper.error("HSKF_ExportPublicKey", "SKFGMRSAPubKeyToAsn " + " " + pulType + "  code  " + code);
                    return null;
                } else {
                    return ByteArrays.copyPrefix(pbBlob, pulAsnLen);
                }
            }

        } else {
            ProcessCode.resultCode = code;
            ProcessCode.resultDesc = SoResultConstant.transferSOFResultVo(code).getResultDesc();
            LogHelper.error("HSKF_ExportPublicKey", "SKFGetContainerType " + " " + code);
            return null;
        }
    }

    @Override
    public byte[] HSKF_GenECCKeyPair(int uiAlgID) {
        // The pair is generated inside the container and only the public key is returned, encoded
        // to bytes; uiAlgID is passed through unchanged.
        ECCPubKeyVo pbBlob = new ECCPubKeyVo();
        int code = softMethods.SKFGenECCKeyPair(this.handle, uiAlgID, pbBlob);
        if (code != 0) {
            ProcessCode.resultCode = code;
            ProcessCode.resultDesc = SoResultConstant.transferSOFResultVo(code).getResultDesc();
            LogHelper.error("HSKF_GenECCKeyPair", "SKFGenECCKeyPair " + " " + code);
            return null;
        }
        Integer pulBlobLen = new Integer(2048);
        byte[] pbPublic = new byte[pulBlobLen];
        code = asn1Methods.SKFGMSM2PubkeyToAsn(pbBlob, pbPublic, pulBlobLen);
        if (code != 0) {
            ProcessCode.resultCode = code;
            ProcessCode.resultDesc = SoResultConstant.transferSOFResultVo(code).getResultDesc();
            LogHelper.error("HSKF_GenECCKeyPair", "SKFGMSM2PubkeyToAsn " + " " + code);
            return null;
        } else {
            return ByteArrays.copyPrefix(pbPublic, pulBlobLen);
        }

    }


    @Override
    public byte[] HSKF_GenRSAKeyPair(int uiBitsLen) {
        int code;
        // Same flow as HSKF_GenECCKeyPair with an RSA key of uiBitsLen bits, except that failures
        // are only logged and leave ProcessCode alone.
        PubKeyVo pbBlob = new PubKeyVo();
        code = softMethods.SKFGenRSAKeyPair(this.handle, uiBitsLen, pbBlob);
        if (code != 0) {
            LogHelper.error("HSKF_GenRSAKeyPair", "SKFGenRSAKeyPair " + " " + code);
            return null;
        }
        Integer pulBlobLen = new Integer(2048);
        byte[] pbPublic = new byte[pulBlobLen];
        code = asn1Methods.SKFGMRSAPubKeyToAsn(pbBlob, pbPublic, pulBlobLen);
        if (code != 0) {
            LogHelper.error("HSKF_GenRSAKeyPair", "SKFGenRSAKeyPair " + " " + code);
            return null;
        } else {
            return ByteArrays.copyPrefix(pbPublic, pulBlobLen);
        }
    }


    @Override
    public CertParam HSKF_GenerateAgreementDataAndKeyWithECC(int AlgId, byte[] pCertBlob, byte[] sSponsorID, byte[] sSponsorCertBlob, byte[] sSponsorECCPubKeyBlob) {
        return null;
    }


    @Override
    public DataParam HSKF_GenerateAgreementDataWithECC(int AlgId, byte[] sSponsorID) {
        return null;
    }

    @Override
    public byte[] HSKF_GenerateCSR(int contianerType, int certReq, String cUName, String signAlgID) {
        Integer pulCSRLen = new Integer(2048);
        byte[] pbCSR = new byte[pulCSRLen];
        // The CSR is built by the underlying call from the container type, request kind, name and
        // signature algorithm; this method only supplies the 2048-byte buffer and trims it.
        int code = softMethods.SKFGenerateCSR(this.handle, contianerType, certReq, cUName, signAlgID, pbCSR, pulCSRLen);
        if (code != 0) {
            LogHelper.error("HSKF_GenerateCSR", "SKFGenerateCSR " + " " + code);
            return null;

        } else {
            return ByteArrays.copyPrefix(pbCSR, pulCSRLen);
        }
    }

    @Override
    public ExtraParam HSKF_GenerateKeyWithECC(byte[] sAgreementID, byte[] sResponseID, byte[] pCertBlob, byte[] sResponseECCPubKeyBlob) {
        return null;
    }

    @Override
    public CodeParam HSKF_GetContianerType() {
        int code;
        CodeParam codeParam = new CodeParam();
        // pulContainerType starts at 1 and is copied into codeParam only on success, so the value
        // should be read only when the returned code is zero.
        Integer pulContainerType = new Integer(1);
        code = softMethods.SKFGetContainerType(this.handle, pulContainerType);
        if (code == 0) {
            codeParam.setValue(pulContainerType);
        } else {
            LogHelper.error("HSKF_GetContianerType", "SKFGetContainerType " + " " + code);
        }
        codeParam.setCode(code);
        return codeParam;
    }

    @Override
    public StatusHolder HSKF_ImportCertificate(boolean bSignFlag, byte[] pbCert) {
        // Logs which kind of certificate is being imported and the whole certificate in Base64
        // before the import; pbCert is used with no null check.
        LogHelper.info("---------",bSignFlag?"1HSKF_ContainerImpl_HSKF_ImportCertificate_导入签名证书：":"2HSKF_ContainerImpl_HSKF_ImportCertificate_导入加密证书：");
        LogHelper.info("---------","3HSKF_ContainerImpl_HSKF_ImportCertificate----"+
                new String(Base64.encode(pbCert,Base64.NO_WRAP)));
        StatusHolder errorCode = new StatusHolder();
        int code = softMethods.SKFImportCertificate(this.handle, bSignFlag, pbCert, pbCert.length);
        errorCode.setCode(code);
        return errorCode;
    }

    @Override
    public StatusHolder HSKF_ImportECCKeyPair(byte[] enPriKeyByte, byte[] sm2CipherByte) {
        int code;
        StatusHolder errorCode = new StatusHolder();
        ECCEncKeyVo PEncryKey = new ECCEncKeyVo();
        // Both inputs are first combined into one ECCEncKeyVo, and the import runs only if that
        // succeeds; whichever code ends the chain is placed in the returned StatusHolder.
        code = asn1Methods.SKFExportECCEncryptKeyPair(enPriKeyByte, enPriKeyByte.length, sm2CipherByte, sm2CipherByte.length, PEncryKey);
        if (code != 0) {
            LogHelper.error("HSKF_ImportECCKeyPair", "SKFExportECCEncryptKeyPair " + " " + code);
        } else {
                   code = softMethods.SKFImportECCKeyPair(this.handle, PEncryKey);
        }
        errorCode.setCode(code);
        return errorCode;
    }

    @Override
    public int HSKF_ImportECCKeyPairDetach4(String containerName) {
        // Unlike the other imports, the raw code is returned directly instead of being wrapped in
        // a StatusHolder.
        return softMethods.SKFImportECCKeyPairDetach4(this.handle, containerName);
    }

    @Override
    public StatusHolder HSKF_ImportRSAKeyPair(int ulSymAlgId, byte[] pbWrapedKey) {
        StatusHolder errorCode = new StatusHolder();
        Integer pulPubKeyLen = new Integer(2048);
        byte[] pbPublic = new byte[pulPubKeyLen];
        Integer pulPriKeyLen = new Integer(2048);
        byte[] pbPrivate = new byte[pulPriKeyLen];
        // The wrapped key is split into separate public and private byte arrays, each with a
        // 2048-byte buffer and its own length value.
        int code = asn1Methods.SKFExportRSAEncryptKeyPair(pbWrapedKey, pbWrapedKey.length, pbPublic, pulPubKeyLen, pbPrivate, pulPriKeyLen);
        if (code != 0) {
            LogHelper.error("HSKF_ImportRSAKeyPair", "SKFExportRSAEncryptKeyPair " + " " + code);
            errorCode.setCode(code);
            return errorCode;
        } else {
            // Both arrays are trimmed before the import, so the lengths passed next equal the
            // arrays' actual sizes.
            pbPrivate = ByteArrays.copyPrefix(pbPrivate, pulPriKeyLen);
            pbPublic = ByteArrays.copyPrefix(pbPublic, pulPubKeyLen);
            code = softMethods.SKFImportRSAKeyPair(this.handle, ulSymAlgId, pbPrivate, pbPrivate.length, pbPublic, pbPublic.length);
            errorCode.setCode(code);
            return errorCode;
        }
    }

    @Override
    public HSKF_AgreeKey HSKF_ImportSessionKey(int ulAlgId, byte[] pbWrapedKey) {
        Long phKey = new Long(0);
        Integer _pulType = new Integer(1);
        // The container type decides the form of the wrapped key: for types 2 and 3 the bytes are
        // parsed into an ECCEncValueVo, and for any other type the byte array is passed as is.
        int code = softMethods.SKFGetContainerType(this.handle, _pulType);
        if (code == 0) {
            Object wrappedKeyHelper = pbWrapedKey;
            int wrappedKeyLen = pbWrapedKey.length;
            if (_pulType == 2 || _pulType == 3) {
                ECCEncValueVo pECCCipherBlob = new ECCEncValueVo();
                code = asn1Methods.SKFAsnSM2CipherToGM(pbWrapedKey, pbWrapedKey.length, pECCCipherBlob);
                if (code != 0) {
                    LogHelper.error("HSKF_ImportSessionKey",
                            "SKFAsnSM2CipherToGM " + " " + code);
                    return null;
                }
                wrappedKeyHelper = pECCCipherBlob;
                // The length passed stays the byte length of the original input, even when the
                // parsed structure is what gets passed.
                wrappedKeyLen = pbWrapedKey.length;
            }
            int code1 = softMethods.SKFImportSessionKey(this.handle, ulAlgId, wrappedKeyHelper, wrappedKeyLen, phKey);
            if (code1 == 0) {
                // On success the key handle is wrapped in AgreeKeyImpl; every failure returns
                // null, so its code appears only in the log.
                return new AgreeKeyImpl(phKey);
            } else {
                LogHelper.error("HSKF_ImportSessionKey",
                        "SKFImportSessionKey " + " " + code1);
                return null;
            }
        } else {
            // A failed type lookup falls through to the final return null.
            LogHelper.error("HSKF_ImportSessionKey",
                    "SKFGetContainerType " + " " + code);
        }
        return null;
    }

    @Override
    public KeyAgreeParam HSKF_RSAExportSessionKey(int ulAlgId, byte[] pRSAPubKeyBlob) {
        KeyAgreeParam keyAgreeParam = new KeyAgreeParam();
        PubKeyVo pRSAPubKeyBlobRsa = new PubKeyVo();
        int code = asn1Methods.SKFAsnRSAPubKeyToGM(pRSAPubKeyBlob, pRSAPubKeyBlob.length, pRSAPubKeyBlobRsa);
        if (code != 0) {
            LogHelper.error("HSKF_RSAExportSessionKey", "SKFAsnRSAPubKeyToGM " + " " + code);
            keyAgreeParam.setCode(code);
            return keyAgreeParam;
        }
        // The wrapped key buffer here holds 1024 bytes, half the size used elsewhere in this
        // class.
        Integer pulWrappedKeyLen = new Integer(1024);
        byte[] pbWrapedKey = new byte[pulWrappedKeyLen];
        Long phAgreementKey = new Long(0);
        code = softMethods.SKFRSAExportSessionKey(this.handle,ulAlgId,pRSAPubKeyBlobRsa,pbWrapedKey,pulWrappedKeyLen,phAgreementKey);
        // The code is recorded once for both outcomes, so success and failure return the same
        // KeyAgreeParam object.
        keyAgreeParam.setCode(code);
        if (code != 0) {
            LogHelper.error("HSKF_RSAExportSessionKey",
                    "SKFRSAExportSessionKey " + " " + code);
            return keyAgreeParam;
        } else {
            AgreeKeyImpl agreeKey = new AgreeKeyImpl(phAgreementKey);
            keyAgreeParam.setAgreeKey(agreeKey);
            // The trimmed wrapped key and the session key object are attached only on success.
            pbWrapedKey = ByteArrays.copyPrefix(pbWrapedKey, pulWrappedKeyLen);
            keyAgreeParam.setKeyData(pbWrapedKey);
            return keyAgreeParam;
        }

    }

    @Override
    public byte[] HSKF_RSAPriKeyOperation(byte[] pbData) {
        // Output room is input length plus 2048, e.g. a 256-byte block gives 2304 bytes; the raw
        // bytes go straight to the call, with no ASN1 conversion on either side.
        Integer pulDataLen = new Integer(pbData.length + 2048);
        byte[] pbEncryptedData = new byte[pulDataLen];
        int code = softMethods.SKFRSAPriKeyOperation(this.handle, pbData, pbData.length, pbEncryptedData, pulDataLen);
        if (code != 0) {
            LogHelper.error("HSKF_RSAPriKeyOperation", "SKFRSAPriKeyOperation " + " " + code);
            return null;
        } else {
            return ByteArrays.copyPrefix(pbEncryptedData, pulDataLen);
        }
    }

    @Override
    public byte[] HSKF_RSASignData(byte[] pbData) {
        // pbData is passed as given with a fixed 2048-byte signature buffer, and no ASN1 encoding
        // follows, unlike HSKF_ECCSignData.
        Integer pulSignatureLen = new Integer(2048);
        byte[] pbSignature = new byte[pulSignatureLen];
        int code = softMethods.SKFRSASignData(this.handle, pbData, pbData.length, pbSignature, pulSignatureLen);
        if (code != 0) {
            LogHelper.error("HSKF_RSASignData", "SKFRSASignData " + " " + code);
            return null;
        } else {
            return ByteArrays.copyPrefix(pbSignature, pulSignatureLen);
        }
    }

    @Override
    public byte[] HSKF_sm2EncodeCipher(byte[] data) {
        // Output room is input length plus 1024, and datelen holds the same sum for both the
        // encode call and the trim.
        byte[] dateEnc = new byte[data.length + 1024];
        Integer datelen = data.length + 1024;
        // Input must be at least 96 bytes: for shorter data, data.length - 96 is negative and
        // allocating c throws NegativeArraySizeException. For example, 160 bytes gives x 64, y 32
        // and c 64.
        byte[] x = new byte[64];
        byte[] y = new byte[32];
        byte[] c = new byte[data.length - 64 - 32];
        Integer len = data.length - 64 - 32;
        // Input that already decodes is returned unchanged; otherwise it is split
        // into 64-byte, 32-byte and remaining parts and encoded.
        int code = asn1Methods.sm2DecodeCipher(x, y, c, len, data, data.length);
        if (code == 0) {
            return data;
        } else {
            // x, y and c may already hold bytes written by the failed decode, but each is fully
            // overwritten here.
            System.arraycopy(data, 0, x, 0, 64);
            System.arraycopy(data, 64, y, 0, 32);
            System.arraycopy(data, 64 + 32, c, 0, data.length - 64 - 32);
            code = asn1Methods.sm2EncodeCipher(dateEnc, datelen, x, y, c, c.length);
            // A failed encode returns null without logging, unlike the other error paths in this
            // class.
            if (code != 0) {
                return null;
            } else {
                return ByteArrays.copyPrefix(dateEnc, datelen);
            }
        }
    }
}
