/*
 * Exposes a PIN-protected key container (MKeyWithPin) through the SafeBoxWithPin API, packing each
 * operation's outcome into a CCITResultVo with a result code, message and optional output.
 * HSOF_Initialize must run first: it stores the service URL in static configuration, initializes
 * the container, checks the scene's certificate and, on an accepted outcome, sets isInit. Most
 * other methods check isInit, then validate their inputs in a fixed order and return the first
 * failing ResultCodeConstant. After that they get a per-scene helper (certificate, signature,
 * symmetric, asymmetric or PKCS7) from mKeyWithPin, keyed by userScene, and call it. Outcomes are
 * mostly read from the static ProcessCode.resultCode and resultDesc after the call, while some
 * methods copy the code from a returned result object instead.
 */
package com.renlelio.mshield.hsof.sdk.impl;

import android.content.Context;

import com.renlelio.mshield.hsof.convert.AlgorithmMapper;
import com.renlelio.mshield.hsof.convert.InfoConverter;
import com.renlelio.mshield.hsof.entity.CCITResultVo;
import com.renlelio.mshield.hsof.interfaces.ApplyInfo;
import com.renlelio.mshield.hsof.interfaces.EncKeyInfo;
import com.renlelio.mshield.hsof.sdk.SafeBoxWithPin;
import com.renlelio.mshield.sof.asymmetric.AsymmetricWithPin;
import com.renlelio.mshield.sof.certoper.CertOperWithPin;
import com.renlelio.mshield.sof.constant.AlgorithmConstants;
import com.renlelio.mshield.sof.constant.ConfigManager;
import com.renlelio.mshield.sof.constant.ConstantPartOfConfig;
import com.renlelio.mshield.sof.constant.ProcessCode;
import com.renlelio.mshield.sof.constant.ResultCodeConstant;
import com.renlelio.mshield.sof.entity.ApplyCertResultVo;
import com.renlelio.mshield.sof.entity.CertInfo;
import com.renlelio.mshield.sof.entity.GenCSRResultVo;
import com.renlelio.mshield.sof.entity.MKeyResultVo;
import com.renlelio.mshield.sof.entity.SignResultVo;
import com.renlelio.mshield.sof.entity.User;
import com.renlelio.mshield.sof.factory.MKeyFactory;
import com.renlelio.mshield.sof.mkey.MKeyWithPin;
import com.renlelio.mshield.sof.pkcs7.PKCS7WithPin;
import com.renlelio.mshield.sof.signature.SignatureWithPin;
import com.renlelio.mshield.sof.symmetric.SymmetricWithPin;
import com.renlelio.mshield.sof.utils.LogHelper;
import com.renlelio.mshield.sof.utils.StringUtil;

/**
 * One instance serves one scene at a time. userScene is replaced as soon as HSOF_Initialize's four
 * arguments pass their emptiness checks, before the container is initialized, so a failed
 * re-initialization still changes the scene that later calls use.
 */
public class SafeBoxWithPinImpl implements SafeBoxWithPin {

    /**
     * Created once in the constructor and never reassigned here. Every operation, from
     * initialization to file deletion, goes through this object, and the scene-specific helpers
     * are obtained from it on each call rather than cached.
     */
    public MKeyWithPin mKeyWithPin;
    /**
     * Gate for most operations. Only HSOF_Initialize sets it, clearing it first and setting it
     * true when checkCert returns one of the accepted codes. HSOF_DecMsg, HSOF_EncMsg,
     * HSOF_DeleteFile and HSOF_DeleteKey do not read it.
     */
    public boolean isInit = false;
    /**
     * The scene passed to every getXxxInstance call on mKeyWithPin. It is set only after
     * HSOF_Initialize has found userId, appId, userScene and SAFE_BOX_URL non-empty, and stays
     * null until then.
     */
    public String userScene;
    /**
     * Each operation except HSOF_DeleteFile, HSOF_DecMsg and HSOF_EncMsg assigns a fresh
     * CCITResultVo here and returns it. The field therefore holds only the latest call's result,
     * and an object returned earlier is not modified by later calls.
     */
    public CCITResultVo mCCITResultVo;


    /**
     * The Context is used only to obtain the container from MKeyFactory. No network or file work
     * happens until HSOF_Initialize.
     */
    public SafeBoxWithPinImpl(Context mContext) {
        mKeyWithPin = MKeyFactory.getMKeyWithPinInstance(mContext);
    }

    /**
     * Validates four strings, points the static service URLs at SAFE_BOX_URL, initializes the
     * container with appId, userId and isRegMobile, and checks the scene's certificate. isInit
     * becomes true only when initialize returns SAR_OK and checkCert returns SAR_OK or one of the
     * listed not-found or expired codes. The returned code is checkCert's, so a successful
     * initialization can still report a non-OK code such as SAR_CERT_EXPIRED.
     */
    @Override
    public CCITResultVo HSOF_Initialize(String userId, String appId, String userScene, boolean isRegMobile, String SAFE_BOX_URL) {
        mCCITResultVo = new CCITResultVo();
        // Cleared before any check, so a call with bad arguments disables every gated method even
        // if an earlier initialization succeeded.
        isInit = false;
        // Checks run in order userId, appId, userScene, URL, and only the first failure is
        // reported. For example, an empty userId together with an empty URL yields USERIDERROR.
        if (StringUtil.isEmpty(userId)) {
            mCCITResultVo.setResultCode(ResultCodeConstant.USERIDERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.USERIDERROR.getResultDesc());
        } else if (StringUtil.isEmpty(appId)) {
            mCCITResultVo.setResultCode(ResultCodeConstant.APPIDERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.APPIDERROR.getResultDesc());
        } else if (StringUtil.isEmpty(userScene)) {
            mCCITResultVo.setResultCode(ResultCodeConstant.USERSCENEERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.USERSCENEERROR.getResultDesc());
        } else if (StringUtil.isEmpty(SAFE_BOX_URL)) {
            mCCITResultVo.setResultCode(ResultCodeConstant.URLERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.URLERROR.getResultDesc());
        } else {
            this.userScene = userScene;
            LogHelper.error("sdk_version", ConstantPartOfConfig.sdk_version + "    ");
            if (SAFE_BOX_URL != null && SAFE_BOX_URL.length() > 0) {
                // The same suffix is appended for both static settings. A SAFE_BOX_URL of X
                // becomes X/mshield-box-inf, so the caller passes the base address without that
                // path. These statics change even if the container initialization below fails.
                ConstantPartOfConfig.base_url = SAFE_BOX_URL + "/mshield-box-inf";
                ConfigManager.INTERFACE_URL = SAFE_BOX_URL + "/mshield-box-inf";

                LogHelper.error("sdk_version", ConstantPartOfConfig.sdk_version + "    ");
                // The container takes appId before userId, the reverse of this method's parameter
                // order.
                MKeyResultVo resultVo = mKeyWithPin.initialize(appId, userId, isRegMobile);
                // checkCert runs only after a successful initialize. Otherwise resultVo still
                // holds initialize's failure code, which is what gets reported below.
                if (ResultCodeConstant.SAR_OK.getResultCode() == resultVo.getResultCode()) {
                    resultVo = mKeyWithPin.checkCert(userScene);
                    // 账户或证书不存在、证书过期时也视为初始化成功
                    if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()
                            || resultVo.getResultCode() == ResultCodeConstant.SAR_BUSI_ACCOUNT_NOT_EXISTS.getResultCode()
                            || resultVo.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_FOUNT.getResultCode()
                            || resultVo.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode()
                            || resultVo.getResultCode() == ResultCodeConstant.SAR_CERT_EXPIRED.getResultCode()
                    ) {
                        isInit = true;
                    }
                }
                // Whether the last call was initialize or checkCert, its code and description are
                // copied out. isInit is the only signal of acceptance.
                mCCITResultVo.setResultCode(resultVo.getResultCode());
                mCCITResultVo.setResultMsg(resultVo.getResultDesc());
            } else {
                mCCITResultVo.setResultCode(ResultCodeConstant.URLERROR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.URLERROR.getResultDesc());
            }
        }
        return mCCITResultVo;
    }

    /**
     * Validates the applicant and key parameters, then asks the scene's certificate helper to
     * apply for a user or enterprise certificate. On success it returns the helper's code plus the
     * signing and encryption certificates. If no helper is returned, the status is whatever
     * ProcessCode held after getCertOperInstance.
     */
    @Override
    public CCITResultVo HSOF_ApplyCert(ApplyInfo applyInfo, String pin, String asyKeyAlg, String asyKeyId, int asyKeyLen, boolean isHardCert) {
        mCCITResultVo = new CCITResultVo();
        if (!isInit) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            LogHelper.error("HSOF_ApplyCert", userScene + "    未初始化     " + isInit);
        } else {
            // applyInfo is dereferenced directly, so it must not be null. The user branch checks
            // name, card type and card number in that order; the enterprise branch checks only the
            // enterprise name.
            if (applyInfo.isUser()) {
                User user = InfoConverter.toUser(applyInfo);
                if (StringUtil.isEmpty(user.getUserName())) {
                    mCCITResultVo.setResultCode(ResultCodeConstant.USERNAMEERROR.getResultCode());
                    mCCITResultVo.setResultMsg(ResultCodeConstant.USERNAMEERROR.getResultDesc());
                    return mCCITResultVo;
                }
                // The card type must pass StringUtil.isValidCardType, not just be non-empty.
                if (!StringUtil.isValidCardType(user.getCardType())) {
                    mCCITResultVo.setResultCode(ResultCodeConstant.CARDTYPEERROE.getResultCode());
                    mCCITResultVo.setResultMsg(ResultCodeConstant.CARDTYPEERROE.getResultDesc());
                    return mCCITResultVo;
                }
                if (StringUtil.isEmpty(user.getCardNo())) {
                    mCCITResultVo.setResultCode(ResultCodeConstant.CARDNOERROR.getResultCode());
                    mCCITResultVo.setResultMsg(ResultCodeConstant.CARDNOERROR.getResultDesc());
                    return mCCITResultVo;
                }
            } else {
                if (StringUtil.isEmpty(InfoConverter.toEnterprise(applyInfo).getEntName())) {
                    mCCITResultVo.setResultCode(ResultCodeConstant.ENTNAMEERROR.getResultCode());
                    mCCITResultVo.setResultMsg(ResultCodeConstant.ENTNAMEERROR.getResultDesc());
                    return mCCITResultVo;
                }
            }

            // After the applicant checks, the order is PIN, algorithm, key id, key length. An
            // empty asyKeyId is reported as CAFLAGERROR.
            if (StringUtil.isEmpty(pin)) {
                mCCITResultVo.setResultCode(ResultCodeConstant.PINERROR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.PINERROR.getResultDesc());
                return mCCITResultVo;
            }
            if (StringUtil.isEmpty(asyKeyAlg)) {
                mCCITResultVo.setResultCode(ResultCodeConstant.ALGERROR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.ALGERROR.getResultDesc());
                return mCCITResultVo;
            }
            if (StringUtil.isEmpty(asyKeyId)) {
                mCCITResultVo.setResultCode(ResultCodeConstant.CAFLAGERROR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.CAFLAGERROR.getResultDesc());
                return mCCITResultVo;
            }
            // The key length must be positive, and the algorithm must map to a known asymmetric
            // name before the length is judged. If the name is "SM2", only 256 passes; any other
            // name accepts 1024 or 2048. For example, "SM2" with 2048 gives KEYLENERROR, and a
            // non-SM2 name with 512 gives KEYLENERROR, while the same name with 1024 passes.
            if (asyKeyLen > 0) {
                String asyName = AlgorithmConstants.getAsyNameByAsyAlgName(asyKeyAlg);
                if (asyName == null) {
                    mCCITResultVo.setResultCode(ResultCodeConstant.ALGERROR.getResultCode());
                    mCCITResultVo.setResultMsg(ResultCodeConstant.ALGERROR.getResultDesc());
                    return mCCITResultVo;
                }
                if (asyName.equals("SM2") ? asyKeyLen != 256 : asyKeyLen != 1024 && asyKeyLen != 2048) {
                    mCCITResultVo.setResultCode(ResultCodeConstant.KEYLENERROR.getResultCode());
                    mCCITResultVo.setResultMsg(ResultCodeConstant.KEYLENERROR.getResultDesc());
                    return mCCITResultVo;
                }
            } else if (asyKeyLen <= 0) {
                mCCITResultVo.setResultCode(ResultCodeConstant.KEYLENERROR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.KEYLENERROR.getResultDesc());
                return mCCITResultVo;
            }

            // The status is copied from ProcessCode right after the lookup, so a null helper still
            // returns the code the lookup left there.
            CertOperWithPin certOperWithoutPin = mKeyWithPin.getCertOperInstance(userScene, asyKeyAlg, asyKeyId, asyKeyLen, isHardCert);
            mCCITResultVo.setResultCode(ProcessCode.resultCode);
            mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
            if (certOperWithoutPin != null) {
                ApplyCertResultVo result = null;
                // applyInfo is converted again here, separately from the conversion used for
                // validation. Both apply calls receive 0 and an empty string as their last two
                // arguments.
                if (applyInfo.isUser()) {
                    result = certOperWithoutPin.applyUserCert(InfoConverter.toUser(applyInfo), pin, 0, "");
                } else {
                    result = certOperWithoutPin.applyEnterpriseCert(InfoConverter.toEnterprise(applyInfo), pin, 0, "");
                }
                // From here the helper's returned object, not ProcessCode, decides the reported
                // code. result is used without a null check, so the apply call must return an
                // object.
                mCCITResultVo.setResultCode(result.getResultCode());
                mCCITResultVo.setResultMsg(result.getResultDesc());
                mCCITResultVo.setSignCert(result.getSignCert());
                mCCITResultVo.setEncCert(result.getEncCert());
            } else {
                LogHelper.error("HSOF_ApplyCert", userScene + "    certOperWithoutPin为null" + mCCITResultVo.toString());
            }
        }
        return mCCITResultVo;
    }

    /**
     * Signs data with the scene's signing key after checking the PIN, the data and the signature
     * algorithm. It returns the signature in outData and the signer certificate in signCert, both
     * taken from the SignResultVo.
     */
    @Override
    public CCITResultVo HSOF_Signature(byte[] data, String pin, String signAlg) {
        mCCITResultVo = new CCITResultVo();
        if (!isInit) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            LogHelper.error("HSOF_Signature", userScene + "    未初始化     " + isInit);
        } else {

            if (StringUtil.isEmpty(pin)) {
                mCCITResultVo.setResultCode(ResultCodeConstant.PINERROR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.PINERROR.getResultDesc());
                return mCCITResultVo;
            }
            // Null and zero-length data are both rejected with INDATAERROR. An empty PIN is
            // checked first, so it wins when both are bad.
            if (data == null || data.length == 0) {
                mCCITResultVo.setResultCode(ResultCodeConstant.INDATAERROR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.INDATAERROR.getResultDesc());
                return mCCITResultVo;
            }
            // The algorithm must resolve to a hash name through AlgorithmConstants. A non-empty
            // but unknown name gets the same SIGNALGERROR as an empty one.
            if (StringUtil.isEmpty(signAlg) || AlgorithmConstants.getHashNameBySignAlgName(signAlg) == null) {
                mCCITResultVo.setResultCode(ResultCodeConstant.SIGNALGERROR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.SIGNALGERROR.getResultDesc());
                return mCCITResultVo;
            }
            // The key algorithm handed to the container is derived from signAlg by
            // AlgorithmMapper, so callers supply only the signature algorithm.
            SignatureWithPin signatureWithoutPin = mKeyWithPin.getSignatureInstance(userScene, AlgorithmMapper.signatureToKeyAlgorithm(signAlg), signAlg);
            mCCITResultVo.setResultCode(ProcessCode.resultCode);
            mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
            if (signatureWithoutPin != null) {
                // The PIN is passed with the data on each signing call. The code comes from the
                // SignResultVo, which is used without a null check.
                SignResultVo signResult = signatureWithoutPin.signData(data, pin);
                mCCITResultVo.setResultCode(signResult.getResultCode());
                mCCITResultVo.setResultMsg(signResult.getResultDesc());
                mCCITResultVo.setSignCert(signResult.getCert());
                mCCITResultVo.setOutData(signResult.getSignData());
            } else {
                LogHelper.error("HSOF_Signature", userScene + "    signatureWithoutPin为null" + mCCITResultVo.toString());
            }
        }
        return mCCITResultVo;
    }

    /**
     * Verifies a signature against data and a certificate given by the caller. No PIN is needed,
     * but initialization is, because the verifier is looked up by userScene.
     */
    @Override
    public CCITResultVo HSOF_VerSignature(byte[] data, String signAlg, String signData, String signCert) {

        mCCITResultVo = new CCITResultVo();
        if (!isInit) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            LogHelper.error("HSOF_VerSignature", userScene + "    未初始化     " + isInit);
            return mCCITResultVo;
        } else {

            // The order is signature, data, algorithm, certificate. An empty signData is reported
            // as SIGNATUREERROR before the data is checked.
            if (StringUtil.isEmpty(signData)) {
                mCCITResultVo.setResultCode(ResultCodeConstant.SIGNATUREERROR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.SIGNATUREERROR.getResultDesc());
                return mCCITResultVo;
            }
            if (data == null || data.length == 0) {
                mCCITResultVo.setResultCode(ResultCodeConstant.INDATAERROR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.INDATAERROR.getResultDesc());
                return mCCITResultVo;
            }
            if (StringUtil.isEmpty(signAlg) || AlgorithmConstants.getHashNameBySignAlgName(signAlg) == null) {
                mCCITResultVo.setResultCode(ResultCodeConstant.SIGNALGERROR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.SIGNALGERROR.getResultDesc());
                return mCCITResultVo;
            }
            // signCert is the certificate whose public key checks the signature, passed through
            // unchanged.
            if (StringUtil.isEmpty(signCert)) {
                mCCITResultVo.setResultCode(ResultCodeConstant.CERTERROR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.CERTERROR.getResultDesc());
                return mCCITResultVo;
            }
            SignatureWithPin signatureWithoutPin = mKeyWithPin.getSignatureInstance(userScene, AlgorithmMapper.signatureToKeyAlgorithm(signAlg), signAlg);
            mCCITResultVo.setResultCode(ProcessCode.resultCode);
            mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
            if (signatureWithoutPin != null) {
                // The outcome is not taken from a returned object. The status is read from
                // ProcessCode after verifyData returns, so a failed verification shows up only as
                // a non-OK code.
                signatureWithoutPin.verifyData(signData, data, signCert);
                mCCITResultVo.setResultCode(ProcessCode.resultCode);
                mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
            } else {
                LogHelper.error("HSOF_VerSignature", userScene + "    signatureWithoutPin为null" + mCCITResultVo.toString());
            }
        }
        return mCCITResultVo;
    }


    //对称算法
    @Override
    public CCITResultVo HSOF_Encrypt(String symKeyAlg, byte[] inData, byte[] symKeyValue) {

        // Encrypts inData under a caller-supplied session key: the key is imported into the
        // scene's symmetric helper and the data is encrypted. The ciphertext is returned as a
        // String in outData, the type that HSOF_Decrypt accepts as cipherText.
        mCCITResultVo = new CCITResultVo();
        if (!isInit) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            LogHelper.error("HSOF_Encrypt", userScene + "    未初始化     " + isInit);
            return mCCITResultVo;
        }
        // The order is data, key, algorithm. Each check rejects null or zero-length input with its
        // own code.
        if (inData == null || inData.length == 0) {
            mCCITResultVo.setResultCode(ResultCodeConstant.ENCRYPTINDATAERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.ENCRYPTINDATAERROR.getResultDesc());
            return mCCITResultVo;
        }
        if (symKeyValue == null || symKeyValue.length == 0) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SESSIONKEYERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SESSIONKEYERROR.getResultDesc());
            return mCCITResultVo;
        }
        // The algorithm name must resolve through getSymmNameBySymmAlgName.
        // AlgorithmMapper.cipherToKeyAlgorithm then derives the key algorithm passed to the
        // container.
        if (StringUtil.isEmpty(symKeyAlg) || AlgorithmConstants.getSymmNameBySymmAlgName(symKeyAlg) == null) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SYMMALGERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SYMMALGERROR.getResultDesc());
            return mCCITResultVo;
        }
        SymmetricWithPin symmetricWithoutPin = mKeyWithPin.getSymmetricInstance(userScene, AlgorithmMapper.cipherToKeyAlgorithm(symKeyAlg), symKeyAlg);
        mCCITResultVo.setResultCode(ProcessCode.resultCode);
        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        if (symmetricWithoutPin != null) {
            // Encryption runs only if the key import reports true. If the import fails, outData
            // stays unset and the import's status reaches the caller through ProcessCode.
            boolean isOK = symmetricWithoutPin.importSessionKeyWithSrc(symKeyValue);
            if (isOK) {
                String result = symmetricWithoutPin.encryptData(inData);
                mCCITResultVo.setOutData(result);
            }
            // Read again after the helper calls, so the reported code is the last one ProcessCode
            // holds: from the import on failure, or from encryptData on success.
            mCCITResultVo.setResultCode(ProcessCode.resultCode);
            mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        } else {
            LogHelper.error("HSOF_Encrypt", userScene + "    symmetricWithoutPin为null" + mCCITResultVo.toString());
        }
        return mCCITResultVo;
    }

    /**
     * The inverse of HSOF_Encrypt. It imports the same raw session key and decrypts a String
     * ciphertext into bytes, returned in outByteData.
     */
    @Override
    public CCITResultVo HSOF_Decrypt(String symKeyAlg, String cipherText, byte[] symKeyValue) {
        mCCITResultVo = new CCITResultVo();
        if (!isInit) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            LogHelper.error("HSOF_Decrypt", userScene + "    未初始化     " + isInit);
            return mCCITResultVo;
        }
        // An empty ciphertext is reported as DECRYPTINDATAERROR, distinct from the encryption-side
        // data code.
        if (StringUtil.isEmpty(cipherText)) {
            mCCITResultVo.setResultCode(ResultCodeConstant.DECRYPTINDATAERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.DECRYPTINDATAERROR.getResultDesc());
            return mCCITResultVo;
        }
        if (symKeyValue == null || symKeyValue.length == 0) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SESSIONKEYERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SESSIONKEYERROR.getResultDesc());
            return mCCITResultVo;
        }
        if (StringUtil.isEmpty(symKeyAlg) || AlgorithmConstants.getSymmNameBySymmAlgName(symKeyAlg) == null) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SYMMALGERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SYMMALGERROR.getResultDesc());
            return mCCITResultVo;
        }
        SymmetricWithPin symmetricWithoutPin = mKeyWithPin.getSymmetricInstance(userScene, AlgorithmMapper.cipherToKeyAlgorithm(symKeyAlg), symKeyAlg);
        mCCITResultVo.setResultCode(ProcessCode.resultCode);
        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        if (symmetricWithoutPin != null) {
            // As in HSOF_Encrypt, decryption is skipped when the import returns false, leaving
            // outByteData unset while ProcessCode carries the status.
            boolean isOK = symmetricWithoutPin.importSessionKeyWithSrc(symKeyValue);
            if (isOK) {
                byte[] result = symmetricWithoutPin.decryptData(cipherText);
                mCCITResultVo.setOutByteData(result);
            }
            mCCITResultVo.setResultCode(ProcessCode.resultCode);
            mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        } else {
            LogHelper.error("HSOF_Decrypt", userScene + "    symmetricWithoutPin为null" + mCCITResultVo.toString());
        }
        return mCCITResultVo;
    }

    //非对称证书加密
    @Override
    public CCITResultVo HSOF_AsymEncrypt(byte[] inData, String asyKeyAlg) {
        // Encrypts inData with the public key in the scene's own exchange certificate. The
        // certificate is exported from the certificate helper and then passed to the asymmetric
        // helper. The overload that takes encCert skips the export and uses the caller's
        // certificate.
        mCCITResultVo = new CCITResultVo();
        if (!isInit) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            LogHelper.error("HSOF_AsymEncrypt", userScene + "    未初始化     " + isInit);
            return mCCITResultVo;
        }
        if (inData == null || inData.length == 0) {
            mCCITResultVo.setResultCode(ResultCodeConstant.ASYMENCRYPTINDATAERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.ASYMENCRYPTINDATAERROR.getResultDesc());
            return mCCITResultVo;
        }
        // The emptiness check and the name lookup share the ALGERROR code here, unlike
        // HSOF_AsymDecrypt, which checks them separately.
        if (StringUtil.isEmpty(asyKeyAlg) || AlgorithmConstants.getAsyNameByAsyAlgName(asyKeyAlg) == null) {
            mCCITResultVo.setResultCode(ResultCodeConstant.ALGERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.ALGERROR.getResultDesc());
            return mCCITResultVo;
        }

        // No key id is given, the key length comes from InfoConverter.getKeyLength(asyKeyAlg), and
        // the last flag is true. This helper is used only to export the certificate.
        CertOperWithPin certOperWithoutPin = mKeyWithPin.getCertOperInstance(userScene, asyKeyAlg, "", InfoConverter.getKeyLength(asyKeyAlg), true);
        mCCITResultVo.setResultCode(ProcessCode.resultCode);
        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        if (certOperWithoutPin != null) {
            // The exported certificate is used without a check. If the export fails, pubKeyEncrypt
            // still receives its result, and the failure appears through ProcessCode.
            String cert = certOperWithoutPin.exportExChangeUserCert();
            AsymmetricWithPin asymmetricWithoutPin = mKeyWithPin.getAsymmetricInstance(userScene, asyKeyAlg);
            if (asymmetricWithoutPin != null) {
                // The ciphertext is a String placed in outData, the form HSOF_AsymDecrypt takes as
                // inData.
                String result = asymmetricWithoutPin.pubKeyEncrypt(cert, inData);
                mCCITResultVo.setOutData(result);
            } else {
                LogHelper.error("HSOF_AsymEncrypt", userScene + "    asymmetricWithoutPin为null" + ProcessCode.resultCode + "  " + ProcessCode.resultDesc);
            }
            // These overwrite the status set after the helper lookup, so the code reflects the
            // last of export, helper lookup or encryption.
            mCCITResultVo.setResultCode(ProcessCode.resultCode);
            mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        } else {
            LogHelper.error("HSOF_AsymEncrypt", userScene + "    certOperWithoutPin为null" + ProcessCode.resultCode + "  " + ProcessCode.resultDesc);
        }
        return mCCITResultVo;
    }

    /**
     * Decrypts a String ciphertext with the scene's private key, unlocked by pin, and returns the
     * plaintext bytes in outByteData.
     */
    @Override
    public CCITResultVo HSOF_AsymDecrypt(String pin, String asyKeyAlg, String inData) {
        mCCITResultVo = new CCITResultVo();
        if (!isInit) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            LogHelper.error("HSOF_AsymDecrypt", userScene + "    未初始化     " + isInit);
            return mCCITResultVo;
        }
        // The order is ciphertext, empty algorithm, PIN, unknown algorithm. An unknown but
        // non-empty algorithm is rejected only after the PIN check.
        if (StringUtil.isEmpty(inData)) {
            mCCITResultVo.setResultCode(ResultCodeConstant.ASYMDECRYPTENTTEXTERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.ASYMDECRYPTENTTEXTERROR.getResultDesc());
            return mCCITResultVo;
        }
        if (StringUtil.isEmpty(asyKeyAlg)) {
            mCCITResultVo.setResultCode(ResultCodeConstant.ALGERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.ALGERROR.getResultDesc());
            return mCCITResultVo;
        }
        if (StringUtil.isEmpty(pin)) {
            mCCITResultVo.setResultCode(ResultCodeConstant.PINERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.PINERROR.getResultDesc());
            return mCCITResultVo;
        }

        if (AlgorithmConstants.getAsyNameByAsyAlgName(asyKeyAlg) == null) {
            mCCITResultVo.setResultCode(ResultCodeConstant.ALGERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.ALGERROR.getResultDesc());
            return mCCITResultVo;
        }

        AsymmetricWithPin asymmetricWithoutPin = mKeyWithPin.getAsymmetricInstance(userScene, asyKeyAlg);
        if (asymmetricWithoutPin != null) {
            // The PIN goes to priKeyDecrypt with each call. Nothing here stores or caches it.
            byte[] data = asymmetricWithoutPin.priKeyDecrypt(pin, inData);
            mCCITResultVo.setOutByteData(data);
        } else {
            LogHelper.error("HSOF_AsymDecrypt", userScene + "    asymmetricWithoutPin为null" + ProcessCode.resultCode + "  " + ProcessCode.resultDesc);
        }
        // Set whether or not a helper was found, so the status always comes from the last
        // container call.
        mCCITResultVo.setResultCode(ProcessCode.resultCode);
        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        return mCCITResultVo;
    }

    /**
     * Takes no input. unlockPIN receives neither the scene nor a PIN, and its return value, if
     * any, is not used.
     */
    @Override
    public CCITResultVo HSOF_UnLockPin() {
        mCCITResultVo = new CCITResultVo();
        if (!isInit) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            LogHelper.error("HSOF_UnLockPin", userScene + "    未初始化     " + isInit);
            return mCCITResultVo;
        }
        // Runs only after a successful initialization, and the result code is then taken from
        // ProcessCode.
        mKeyWithPin.unlockPIN();
        mCCITResultVo.setResultCode(ProcessCode.resultCode);
        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        return mCCITResultVo;
    }

    /**
     * oldPasswd and newPasswd are not validated here and go to the container unchanged. Empty or
     * null values are judged by modifyPIN, whose outcome is read from ProcessCode.
     */
    @Override
    public CCITResultVo HSOF_ModifyPin(String oldPasswd, String newPasswd) {
        mCCITResultVo = new CCITResultVo();
        if (!isInit) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            return mCCITResultVo;
        }
        mKeyWithPin.modifyPIN(oldPasswd, newPasswd);
        mCCITResultVo.setResultCode(ProcessCode.resultCode);
        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        return mCCITResultVo;
    }

    //PKCS7数字信封
    @Override
    public CCITResultVo HSOF_EnvData(String encCert, byte[] plainText, String symKeyAlg, String asyKeyAlg) {
        // Builds a PKCS7 envelope for encCert around plainText, using symKeyAlg for the content
        // and the scene's PKCS7 helper for asyKeyAlg. The envelope string is returned in outData.
        mCCITResultVo = new CCITResultVo();
        if (!isInit) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            return mCCITResultVo;
        }

        // The order is symmetric algorithm, asymmetric algorithm, certificate, data, then the two
        // name lookups. The algorithm checks reuse the SAVECERT* codes that HSOF_SaveCert also
        // reports.
        if (StringUtil.isEmpty(symKeyAlg)) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAVECERTSYMALGERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAVECERTSYMALGERROR.getResultDesc());
            return mCCITResultVo;
        }

        if (StringUtil.isEmpty(asyKeyAlg)) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAVECERTASYMALGERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAVECERTASYMALGERROR.getResultDesc());
            return mCCITResultVo;
        }

        if (StringUtil.isEmpty(encCert)) {
            mCCITResultVo.setResultCode(ResultCodeConstant.ENVCERTERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.ENVCERTERROR.getResultDesc());
            return mCCITResultVo;
        }

        if (plainText == null || plainText.length == 0) {
            mCCITResultVo.setResultCode(ResultCodeConstant.ENVINPUTDATAERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.ENVINPUTDATAERROR.getResultDesc());
            return mCCITResultVo;
        }

        // The asymmetric name is resolved before the symmetric one, so when both are unknown the
        // asymmetric error is reported.
        if (AlgorithmConstants.getAsyNameByAsyAlgName(asyKeyAlg) == null) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAVECERTASYMALGERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAVECERTASYMALGERROR.getResultDesc());
            return mCCITResultVo;
        }

        if (AlgorithmConstants.getSymmNameBySymmAlgName(symKeyAlg) == null) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAVECERTSYMALGERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAVECERTSYMALGERROR.getResultDesc());
            return mCCITResultVo;
        }

        if (encCert == null || symKeyAlg == null || asyKeyAlg == null) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
            return mCCITResultVo;
        }

        // The helper is chosen by scene and asymmetric algorithm only. The symmetric algorithm
        // goes to envData per call.
        PKCS7WithPin pkcS7WithoutPin = mKeyWithPin.getPKCS7Instance(userScene, asyKeyAlg);
        if (pkcS7WithoutPin != null) {
            String data = pkcS7WithoutPin.envData(encCert, symKeyAlg, plainText);
            // Both branches report ProcessCode. A null envelope only leaves outData unset, so
            // callers should check the code rather than outData alone.
            if (data != null) {
                mCCITResultVo.setResultCode(ProcessCode.resultCode);
                mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
                mCCITResultVo.setOutData(data);
            } else {
                mCCITResultVo.setResultCode(ProcessCode.resultCode);
                mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
            }
        } else {
            mCCITResultVo.setResultCode(ProcessCode.resultCode);
            mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        }

        return mCCITResultVo;
    }


    @Override
    public CCITResultVo HSOF_DisEnvData(String asyKeyAlg, String envelopeData, String pin) {
        // Opens a PKCS7 envelope with the scene's private key unlocked by pin. The recovered
        // content comes back as a String in outData.
        mCCITResultVo = new CCITResultVo();
        if (!isInit) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            return mCCITResultVo;
        }

        // The order is algorithm, PIN, envelope, then the algorithm lookup. An empty envelope
        // gives P7DATAERROR.
        if (StringUtil.isEmpty(asyKeyAlg)) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAVECERTASYMALGERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAVECERTASYMALGERROR.getResultDesc());
            return mCCITResultVo;
        }

        if (StringUtil.isEmpty(pin)) {
            mCCITResultVo.setResultCode(ResultCodeConstant.PINERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.PINERROR.getResultDesc());
            return mCCITResultVo;
        }

        if (StringUtil.isEmpty(envelopeData)) {
            mCCITResultVo.setResultCode(ResultCodeConstant.P7DATAERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.P7DATAERROR.getResultDesc());
            return mCCITResultVo;
        }

        if (AlgorithmConstants.getAsyNameByAsyAlgName(asyKeyAlg) == null) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAVECERTASYMALGERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAVECERTASYMALGERROR.getResultDesc());
            return mCCITResultVo;
        }

        if (asyKeyAlg == null || envelopeData == null || userScene == null) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
            return mCCITResultVo;
        }

        PKCS7WithPin pkcS7WithoutPin = mKeyWithPin.getPKCS7Instance(userScene, asyKeyAlg);
        if (pkcS7WithoutPin != null) {
            // outData is set even when disEnvData returns null. The code from ProcessCode is the
            // indicator of success.
            String data = pkcS7WithoutPin.disEnvData(pin, envelopeData);
            mCCITResultVo.setResultCode(ProcessCode.resultCode);
            mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
            mCCITResultVo.setOutData(data);

        } else {
            mCCITResultVo.setResultCode(ProcessCode.resultCode);
            mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        }
        return mCCITResultVo;
    }

    //PKCS7数字签名
    @Override
    public CCITResultVo HSOF_SignatureP7(byte[] data, String pin, String signAlg, int signType) {
        // Produces a PKCS7 signature over data with the scene's key. signType 0 calls signDataByP7
        // and 1 calls signDataByP7De. The signature goes to outData and the signer certificate to
        // signCert.
        mCCITResultVo = new CCITResultVo();
        if (!isInit) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            return mCCITResultVo;
        }

        if (data == null || data.length == 0) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SIGNATUREP7DATAERRPR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SIGNATUREP7DATAERRPR.getResultDesc());
            return mCCITResultVo;
        }

        if (StringUtil.isEmpty(pin)) {
            mCCITResultVo.setResultCode(ResultCodeConstant.PINERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.PINERROR.getResultDesc());
            return mCCITResultVo;
        }

        if (StringUtil.isEmpty(signAlg)) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SIGNALGERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SIGNALGERROR.getResultDesc());
            return mCCITResultVo;
        }

        // Only 0 and 1 are accepted. Any other value, such as 2 or -1, returns
        // SIGNATUREP7SIGNTYPEERRPR before the algorithm lookup.
        if (signType != 0 && signType != 1) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SIGNATUREP7SIGNTYPEERRPR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SIGNATUREP7SIGNTYPEERRPR.getResultDesc());
            return mCCITResultVo;
        }

        if (AlgorithmConstants.getHashNameBySignAlgName(signAlg) == null) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SIGNALGERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SIGNALGERROR.getResultDesc());
            return mCCITResultVo;
        }

        if (signAlg == null || pin == null) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
            return mCCITResultVo;
        }

        // The key algorithm is derived from signAlg, as in HSOF_Signature. If no helper is
        // returned, only the ProcessCode status comes back.
        SignatureWithPin signature = mKeyWithPin.getSignatureInstance(userScene, AlgorithmMapper.signatureToKeyAlgorithm(signAlg), signAlg);
        if (signature != null) {
            SignResultVo signResultVo = null;
            if (signType == 0) {
                signResultVo = signature.signDataByP7(data, pin);
            } else if (signType == 1) {
                signResultVo = signature.signDataByP7De(data, pin);
            } else {
                mCCITResultVo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
                return mCCITResultVo;
            }
            // The status is from ProcessCode, but outData and signCert come from the returned
            // SignResultVo, which is used without a null check.
            mCCITResultVo.setResultCode(ProcessCode.resultCode);
            mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
            mCCITResultVo.setOutData(signResultVo.getSignData());
            mCCITResultVo.setSignCert(signResultVo.getCert());
        } else {
            mCCITResultVo.setResultCode(ProcessCode.resultCode);
            mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        }
        return mCCITResultVo;
    }

    @Override
    public CCITResultVo HSOF_VerifyP7(byte[] data, String signAlg, String p7SignedData, int signType) {
        // Verifies a PKCS7 signature. signType 0 passes only p7SignedData to verifyDataByP7, and 1
        // passes p7SignedData together with data to verifyDataByP7De. The verdict is the
        // ProcessCode status after the call.
        mCCITResultVo = new CCITResultVo();
        if (!isInit) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            return mCCITResultVo;
        }


        // data must be non-empty even for signType 0, although that path does not pass it on.
        if (data == null || data.length == 0) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SIGNATUREP7DATAERRPR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SIGNATUREP7DATAERRPR.getResultDesc());
            return mCCITResultVo;
        }

        if (StringUtil.isEmpty(p7SignedData)) {
            mCCITResultVo.setResultCode(ResultCodeConstant.VERIFYP7SIGNATUREERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.VERIFYP7SIGNATUREERROR.getResultDesc());
            return mCCITResultVo;
        }

        if (StringUtil.isEmpty(signAlg)) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SIGNALGERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SIGNALGERROR.getResultDesc());
            return mCCITResultVo;
        }

        if (signType != 0 && signType != 1) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SIGNATUREP7SIGNTYPEERRPR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SIGNATUREP7SIGNTYPEERRPR.getResultDesc());
            return mCCITResultVo;
        }

        if (AlgorithmConstants.getHashNameBySignAlgName(signAlg) == null) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SIGNALGERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SIGNALGERROR.getResultDesc());
            return mCCITResultVo;
        }

        if (signAlg == null || p7SignedData == null) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
            return mCCITResultVo;
        }

        SignatureWithPin signature = mKeyWithPin.getSignatureInstance(userScene, AlgorithmMapper.signatureToKeyAlgorithm(signAlg), signAlg);
        // Pre-set so that a null helper still returns the lookup's status.
        mCCITResultVo.setResultCode(ProcessCode.resultCode);
        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        if (signature != null) {
            if (signType == 0) {
                signature.verifyDataByP7(p7SignedData);
            } else if (signType == 1) {
                signature.verifyDataByP7De(p7SignedData, data);
            } else {
                mCCITResultVo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
                return mCCITResultVo;
            }
            mCCITResultVo.setResultCode(ProcessCode.resultCode);
            mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        }
        return mCCITResultVo;
    }

    @Override
    public byte[] HSOF_DecMsg(String inData) {
        // No isInit check and no result wrapper: the container's output is returned directly, and
        // any status is left in ProcessCode.
        return mKeyWithPin.decMsg(inData);
    }

    @Override
    public String HSOF_EncMsg(byte[] inData) {
        // The counterpart of HSOF_DecMsg, also ungated and unwrapped. It returns whatever String
        // encMsg produces for inData.
        return mKeyWithPin.encMsg(inData);
    }

    @Override
    public CCITResultVo HSOF_DeleteFile(boolean deleteCache, String prefix) {
        // Uses a local result object, not the shared field, and does not require initialization.
        // deleteCache and prefix are passed to the container unchanged.
        CCITResultVo result = new CCITResultVo();
        boolean resultB = mKeyWithPin.deleteFile(deleteCache, prefix);
        // A true return is reported as SAR_OK regardless of ProcessCode. Only on false is the
        // shared status copied.
        if (resultB) {
            result.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
            result.setResultMsg(ResultCodeConstant.SAR_OK.getResultDesc());
        } else {
            result.setResultCode(ProcessCode.resultCode);
            result.setResultMsg(ProcessCode.resultDesc);
        }
        return result;
    }

    @Override
    public CCITResultVo HSOF_DeleteKey() {
        // Ungated: deleteKey runs even before initialization, and its status is read from
        // ProcessCode.
        mCCITResultVo = new CCITResultVo();
        mKeyWithPin.deleteKey();
        mCCITResultVo.setResultCode(ProcessCode.resultCode);
        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        return mCCITResultVo;
    }

    @Override
    public CCITResultVo HSOF_AsymEncrypt(byte[] inData, String asyKeyAlg, String encCert) {
        // Same as the two-argument HSOF_AsymEncrypt, except the public key comes from the caller's
        // encCert instead of the scene's exported exchange certificate. No certificate helper is
        // looked up.
        mCCITResultVo = new CCITResultVo();
        if (!isInit) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            LogHelper.error("HSOF_AsymEncrypt", userScene + "    未初始化     " + isInit + encCert);
            return mCCITResultVo;
        }
        if (inData == null || inData.length == 0) {
            mCCITResultVo.setResultCode(ResultCodeConstant.ASYMENCRYPTINDATAERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.ASYMENCRYPTINDATAERROR.getResultDesc());
            return mCCITResultVo;
        }
        if (StringUtil.isEmpty(asyKeyAlg)) {
            mCCITResultVo.setResultCode(ResultCodeConstant.ALGERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.ALGERROR.getResultDesc());
            return mCCITResultVo;
        }
        // An empty certificate gives ENCCERTERROR, checked after the empty-algorithm check but
        // before the algorithm lookup.
        if (StringUtil.isEmpty(encCert)) {
            mCCITResultVo.setResultCode(ResultCodeConstant.ENCCERTERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.ENCCERTERROR.getResultDesc());
            return mCCITResultVo;
        }
        if (AlgorithmConstants.getAsyNameByAsyAlgName(asyKeyAlg) == null) {
            mCCITResultVo.setResultCode(ResultCodeConstant.ALGERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.ALGERROR.getResultDesc());
            return mCCITResultVo;
        }

        // Only the asymmetric helper is needed. The status is then read from ProcessCode whether
        // or not the helper was found.
        AsymmetricWithPin asymmetricWithoutPin = mKeyWithPin.getAsymmetricInstance(userScene, asyKeyAlg);
        if (asymmetricWithoutPin != null) {
            String result = asymmetricWithoutPin.pubKeyEncrypt(encCert, inData);
            mCCITResultVo.setOutData(result);
        } else {
            LogHelper.error("HSOF_AsymEncrypt", userScene + "    asymmetricWithoutPin为null" + ProcessCode.resultCode + "  " + ProcessCode.resultDesc);
        }
        mCCITResultVo.setResultCode(ProcessCode.resultCode);
        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);

        return mCCITResultVo;
    }

    @Override
    public CCITResultVo HSOF_GenCSR(ApplyInfo applyInfo, String pin, String asyKeyAlg, int asyKeyLen) {
        // Generates a certificate signing request for a user or an enterprise, validating the
        // applicant, PIN, algorithm and key length as in HSOF_ApplyCert but without a key id. The
        // CSR is returned in the csr field.
        mCCITResultVo = new CCITResultVo();
        if (!isInit) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            LogHelper.error("HSOF_GenCSR", userScene + "    未初始化     " + isInit);
            return mCCITResultVo;
        }
        if (applyInfo.isUser()) {
            User user = InfoConverter.toUser(applyInfo);
            if (StringUtil.isEmpty(user.getUserName())) {
                mCCITResultVo.setResultCode(ResultCodeConstant.USERNAMEERROR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.USERNAMEERROR.getResultDesc());
                return mCCITResultVo;
            }
            if (!StringUtil.isValidCardType(user.getCardType())) {
                mCCITResultVo.setResultCode(ResultCodeConstant.CARDTYPEERROE.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.CARDTYPEERROE.getResultDesc());
                return mCCITResultVo;
            }
            if (StringUtil.isEmpty(user.getCardNo())) {
                mCCITResultVo.setResultCode(ResultCodeConstant.CARDNOERROR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.CARDNOERROR.getResultDesc());
                return mCCITResultVo;
            }
        } else {
            if (StringUtil.isEmpty(InfoConverter.toEnterprise(applyInfo).getEntName())) {
                mCCITResultVo.setResultCode(ResultCodeConstant.ENTNAMEERROR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.ENTNAMEERROR.getResultDesc());
                return mCCITResultVo;
            }
        }

        if (StringUtil.isEmpty(pin)) {
            mCCITResultVo.setResultCode(ResultCodeConstant.PINERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.PINERROR.getResultDesc());
            return mCCITResultVo;
        }
        if (StringUtil.isEmpty(asyKeyAlg)) {
            mCCITResultVo.setResultCode(ResultCodeConstant.ALGERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.ALGERROR.getResultDesc());
            return mCCITResultVo;
        }
        // Same length rule as in HSOF_ApplyCert: 256 for an algorithm that resolves to "SM2",
        // otherwise 1024 or 2048, and never 0 or below.
        if (asyKeyLen > 0) {
            String asyName = AlgorithmConstants.getAsyNameByAsyAlgName(asyKeyAlg);
            if (asyName == null) {
                mCCITResultVo.setResultCode(ResultCodeConstant.ALGERROR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.ALGERROR.getResultDesc());
                return mCCITResultVo;
            }
            if (asyName.equals("SM2") ? asyKeyLen != 256 : asyKeyLen != 1024 && asyKeyLen != 2048) {
                mCCITResultVo.setResultCode(ResultCodeConstant.KEYLENERROR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.KEYLENERROR.getResultDesc());
                return mCCITResultVo;
            }
        } else if (asyKeyLen <= 0) {
            mCCITResultVo.setResultCode(ResultCodeConstant.KEYLENERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.KEYLENERROR.getResultDesc());
            return mCCITResultVo;
        }

        // No key id is given and the last flag is fixed to true, unlike HSOF_ApplyCert, which
        // passes the caller's isHardCert.
        CertOperWithPin certOperWithoutPin = mKeyWithPin.getCertOperInstance(userScene, asyKeyAlg, "", asyKeyLen, true);
        mCCITResultVo.setResultCode(ProcessCode.resultCode);
        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        if (certOperWithoutPin != null) {
            GenCSRResultVo result = null;
            // Converted again from applyInfo, as in the validation branch. The PIN goes with the
            // applicant to the CSR call.
            if (applyInfo.isUser()) {
                result = certOperWithoutPin.genUserCSR(InfoConverter.toUser(applyInfo), pin);
            } else {
                result = certOperWithoutPin.genEnterpriseCSR(InfoConverter.toEnterprise(applyInfo), pin);
            }
            // The GenCSRResultVo's code overrides the earlier ProcessCode status. It is used
            // without a null check.
            mCCITResultVo.setResultCode(result.getResultCode());
            mCCITResultVo.setResultMsg(result.getResultDesc());
            mCCITResultVo.setCsr(result.getCsr());
        } else {
            LogHelper.error("HSOF_GenCSR", "certOperWithoutPin为null" + mCCITResultVo.toString());
        }
        return mCCITResultVo;
    }

    @Override
    public CCITResultVo HSOF_SaveCert(String signCert, String encCert, String pin, EncKeyInfo encKeyInfo, String symKeyAlg, String asyKeyAlg, int certType) {
        // Stores a signing certificate, and optionally an encryption certificate with its key
        // info, into the scene's container under pin. certType 1 saves a user certificate and 2 an
        // enterprise certificate. symKeyAlg is passed with a fixed "NOPadding" argument.
        mCCITResultVo = new CCITResultVo();
        if (!isInit) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            LogHelper.error("HSOF_SaveCert", userScene + "    未初始化     " + isInit);
            return mCCITResultVo;
        }
        // encCert is not required. Only signCert, the PIN, both algorithms and certType are
        // checked here.
        if (StringUtil.isEmpty(signCert)) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAVECERTSIGNCERTERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAVECERTSIGNCERTERROR.getResultDesc());
            return mCCITResultVo;
        }
        if (StringUtil.isEmpty(pin)) {
            mCCITResultVo.setResultCode(ResultCodeConstant.PINERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.PINERROR.getResultDesc());
            return mCCITResultVo;
        }
        if (StringUtil.isEmpty(symKeyAlg)) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAVECERTSYMALGERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAVECERTSYMALGERROR.getResultDesc());
            return mCCITResultVo;
        }

        if (StringUtil.isEmpty(asyKeyAlg)) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAVECERTASYMALGERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAVECERTASYMALGERROR.getResultDesc());
            return mCCITResultVo;
        }
        // Only 1 and 2 are accepted. For example, 0 or 3 returns SAVECERTCERTTYPEERROR before the
        // algorithms are looked up.
        if (certType != 1 && certType != 2) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAVECERTCERTTYPEERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAVECERTCERTTYPEERROR.getResultDesc());
            return mCCITResultVo;
        }
        if (AlgorithmConstants.getAsyNameByAsyAlgName(asyKeyAlg) == null) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAVECERTASYMALGERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAVECERTASYMALGERROR.getResultDesc());
            return mCCITResultVo;
        }

        if (AlgorithmConstants.getSymmNameBySymmAlgName(symKeyAlg) == null) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAVECERTSYMALGERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAVECERTSYMALGERROR.getResultDesc());
            return mCCITResultVo;
        }


        // The key length is fixed at 256 whatever asyKeyAlg is. The last flag is true only when
        // encCert is non-empty and encKeyInfo is non-null; an empty encCert with key info still
        // gives false.
        CertOperWithPin certOperWithoutPin = mKeyWithPin.getCertOperInstance(userScene, asyKeyAlg, "", 256, (!StringUtil.isEmpty(encCert) && encKeyInfo != null));
        if (certOperWithoutPin != null) {
            if (certType == 1) {
                // encKeyInfo is converted by InfoConverter.toEncKeyInfo before saving. The status
                // comes from ProcessCode, as the save call's return value is not used.
                certOperWithoutPin.saveUserCert(signCert, encCert, pin, InfoConverter.toEncKeyInfo(encKeyInfo), symKeyAlg, "NOPadding");
                mCCITResultVo.setResultCode(ProcessCode.resultCode);
                mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
            } else if (certType == 2) {
                certOperWithoutPin.saveEntCert(signCert, encCert, pin, InfoConverter.toEncKeyInfo(encKeyInfo), symKeyAlg, "NOPadding");
                mCCITResultVo.setResultCode(ProcessCode.resultCode);
                mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
            } else {
                LogHelper.error("HSOF_SaveCert", "数据错误-" + certType);
                mCCITResultVo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
            }
        } else {
            LogHelper.error("HSOF_SaveCert", "certOperWithoutPin为null" + mCCITResultVo.toString());
            mCCITResultVo.setResultCode(ProcessCode.resultCode);
            mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        }

        return mCCITResultVo;
    }

    @Override
    public CCITResultVo HSOF_ReissueCert(ApplyInfo applyInfo, String pin, String asyKeyAlg, String asyKeyId, int asyKeyLen, String oldSignCertId, String oldEncCertId) {
        // Reissues certificates for the applicant, passing the old signing and encryption
        // certificate ids to the certificate helper. It returns the new signing and encryption
        // certificates.
        mCCITResultVo = new CCITResultVo();
        if (!isInit) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            LogHelper.error("HSOF_ReissueCert", userScene + "    未初始化     " + isInit);
            return mCCITResultVo;
        }

        if (applyInfo.isUser()) {
            User user = InfoConverter.toUser(applyInfo);
            if (StringUtil.isEmpty(user.getUserName())) {
                mCCITResultVo.setResultCode(ResultCodeConstant.USERNAMEERROR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.USERNAMEERROR.getResultDesc());
                return mCCITResultVo;
            }
            if (!StringUtil.isValidCardType(user.getCardType())) {
                mCCITResultVo.setResultCode(ResultCodeConstant.CARDTYPEERROE.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.CARDTYPEERROE.getResultDesc());
                return mCCITResultVo;
            }
            if (StringUtil.isEmpty(user.getCardNo())) {
                mCCITResultVo.setResultCode(ResultCodeConstant.CARDNOERROR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.CARDNOERROR.getResultDesc());
                return mCCITResultVo;
            }
        } else {
            if (StringUtil.isEmpty(InfoConverter.toEnterprise(applyInfo).getEntName())) {
                mCCITResultVo.setResultCode(ResultCodeConstant.ENTNAMEERROR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.ENTNAMEERROR.getResultDesc());
                return mCCITResultVo;
            }
        }

        if (StringUtil.isEmpty(pin)) {
            mCCITResultVo.setResultCode(ResultCodeConstant.PINERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.PINERROR.getResultDesc());
            return mCCITResultVo;
        }
        if (StringUtil.isEmpty(asyKeyAlg)) {
            mCCITResultVo.setResultCode(ResultCodeConstant.ALGERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.ALGERROR.getResultDesc());
            return mCCITResultVo;
        }

        if (StringUtil.isEmpty(asyKeyId)) {
            mCCITResultVo.setResultCode(ResultCodeConstant.CAFLAGERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.CAFLAGERROR.getResultDesc());
            return mCCITResultVo;
        }

        if (asyKeyLen > 0) {
            String asyName = AlgorithmConstants.getAsyNameByAsyAlgName(asyKeyAlg);
            if (asyName == null) {
                mCCITResultVo.setResultCode(ResultCodeConstant.ALGERROR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.ALGERROR.getResultDesc());
                return mCCITResultVo;
            }
            if (asyName.equals("SM2") ? asyKeyLen != 256 : asyKeyLen != 1024 && asyKeyLen != 2048) {
                mCCITResultVo.setResultCode(ResultCodeConstant.KEYLENERROR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.KEYLENERROR.getResultDesc());
                return mCCITResultVo;
            }
        } else if (asyKeyLen <= 0) {
            mCCITResultVo.setResultCode(ResultCodeConstant.KEYLENERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.KEYLENERROR.getResultDesc());
            return mCCITResultVo;
        }

        // Both old ids are required and are checked after the key-length rule. They get separate
        // codes: SIGNCERTSNERROR and ENCCERTSNERROR.
        if (StringUtil.isEmpty(oldSignCertId)) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SIGNCERTSNERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SIGNCERTSNERROR.getResultDesc());
            return mCCITResultVo;
        }
        if (StringUtil.isEmpty(oldEncCertId)) {
            mCCITResultVo.setResultCode(ResultCodeConstant.ENCCERTSNERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.ENCCERTSNERROR.getResultDesc());
            return mCCITResultVo;
        }

        // The last flag is fixed to true here, unlike HSOF_ApplyCert, where the caller chooses it.
        CertOperWithPin certOperWithoutPin = mKeyWithPin.getCertOperInstance(userScene, asyKeyAlg, asyKeyId, asyKeyLen, true);
        mCCITResultVo.setResultCode(ProcessCode.resultCode);
        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        if (certOperWithoutPin != null) {
            ApplyCertResultVo result = null;
            if (applyInfo.isUser()) {
                // Same 0 and empty-string arguments as in HSOF_ApplyCert, followed by the two old
                // ids in sign-then-encryption order.
                result = certOperWithoutPin.reissueUserCert(InfoConverter.toUser(applyInfo), pin, 0, "", oldSignCertId, oldEncCertId);
            } else {
                result = certOperWithoutPin.reissueEnterpriseCert(InfoConverter.toEnterprise(applyInfo), pin, 0, "", oldSignCertId, oldEncCertId);
            }
            mCCITResultVo.setResultCode(result.getResultCode());
            mCCITResultVo.setResultMsg(result.getResultDesc());
            mCCITResultVo.setSignCert(result.getSignCert());
            mCCITResultVo.setEncCert(result.getEncCert());
        } else {
            LogHelper.error("HSOF_ReissueCert", userScene + "    certOperWithoutPin为null" + mCCITResultVo.toString());
        }
        return mCCITResultVo;
    }

    @Override
    public CCITResultVo HSOF_DeferCert(String pin, String certId, int monthCount) {
        // Extends the certificate named by certId by monthCount months through the certificate
        // helper, then returns the helper's code and both certificates.
        mCCITResultVo = new CCITResultVo();
        if (!isInit) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            LogHelper.error("HSOF_DeferCert", userScene + "    未初始化     " + isInit);
            return mCCITResultVo;
        }

        if (StringUtil.isEmpty(pin)) {
            mCCITResultVo.setResultCode(ResultCodeConstant.PINERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.PINERROR.getResultDesc());
            return mCCITResultVo;
        }
        // monthCount must be at least 1. 0 and negatives give MONTHERROR, checked before certId.
        if (monthCount <= 0) {
            mCCITResultVo.setResultCode(ResultCodeConstant.MONTHERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.MONTHERROR.getResultDesc());
            return mCCITResultVo;
        }

        if (StringUtil.isEmpty(certId)) {
            mCCITResultVo.setResultCode(ResultCodeConstant.CAFLAGERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.CAFLAGERROR.getResultDesc());
            return mCCITResultVo;
        }

        // Uses the fixed algorithm "SM2_1" with length 256, whatever algorithm the certificate was
        // issued with. certId is passed where the other methods pass the key id.
        CertOperWithPin certOperWithoutPin = mKeyWithPin.getCertOperInstance(userScene, "SM2_1", certId, 256, true);
        mCCITResultVo.setResultCode(ProcessCode.resultCode);
        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        if (certOperWithoutPin != null) {
            // The PIN and month count go to deferCert with an empty string. The returned object is
            // used without a null check.
            ApplyCertResultVo result = certOperWithoutPin.deferCert(pin, monthCount, "");
            mCCITResultVo.setResultCode(result.getResultCode());
            mCCITResultVo.setResultMsg(result.getResultDesc());
            mCCITResultVo.setSignCert(result.getSignCert());
            mCCITResultVo.setEncCert(result.getEncCert());
        } else {
            LogHelper.error("HSOF_DeferCert", userScene + "    certOperWithoutPin为null" + mCCITResultVo.toString());
        }
        return mCCITResultVo;
    }

    @Override
    public CCITResultVo HSOF_UpdateCertStatus(String certId, int certStatus) {
        // Sets the status of the certificate named by certId to certStatus through the certificate
        // helper. The code comes from the helper's returned MKeyResultVo rather than ProcessCode.
        mCCITResultVo = new CCITResultVo();
        if (!isInit) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            return mCCITResultVo;
        }

        if (StringUtil.isEmpty(certId)) {
            mCCITResultVo.setResultCode(ResultCodeConstant.CAFLAGERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.CAFLAGERROR.getResultDesc());
            return mCCITResultVo;
        }

        // Only 1, 2 and 3 are accepted. For example, 0 or 4 returns CERTSTATUSERROR.
        if (certStatus != 1
                && certStatus != 2
                && certStatus != 3) {
            mCCITResultVo.setResultCode(ResultCodeConstant.CERTSTATUSERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.CERTSTATUSERROR.getResultDesc());
            return mCCITResultVo;
        }

        if (userScene == null || certId == null || (certStatus != 1
                && certStatus != 2
                && certStatus != 3)) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
            return mCCITResultVo;
        }

        // Looked up with the same fixed "SM2_1" and 256 as HSOF_DeferCert, with certId as the key
        // id.
        CertOperWithPin certOperWithoutPin = mKeyWithPin.getCertOperInstance(userScene, "SM2_1", certId, 256, true);
        if (certOperWithoutPin != null) {
            // The ProcessCode status is used only when the helper is null. Otherwise the helper's
            // returned result decides the code.
            MKeyResultVo result = certOperWithoutPin.updateCertStatus(certStatus, "");
            mCCITResultVo.setResultCode(result.getResultCode());
            mCCITResultVo.setResultMsg(result.getResultDesc());
        } else {
            mCCITResultVo.setResultCode(ProcessCode.resultCode);
            mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        }
        return mCCITResultVo;
    }

    @Override
    public CCITResultVo HSOF_UpdateCert(String pin, String asyKeyAlg, int asyKeyLen, String asyKeyId) {
        // Renews the scene's certificates for the given key parameters, validated as in
        // HSOF_ApplyCert without applicant data. It returns the new signing and encryption
        // certificates.
        mCCITResultVo = new CCITResultVo();
        if (!isInit) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            LogHelper.error("HSOF_UpdateCert", userScene + "    未初始化     " + isInit);
            return mCCITResultVo;
        }

        if (StringUtil.isEmpty(pin)) {
            mCCITResultVo.setResultCode(ResultCodeConstant.PINERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.PINERROR.getResultDesc());
            return mCCITResultVo;
        }
        if (StringUtil.isEmpty(asyKeyAlg)) {
            mCCITResultVo.setResultCode(ResultCodeConstant.ALGERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.ALGERROR.getResultDesc());
            return mCCITResultVo;
        }

        if (StringUtil.isEmpty(asyKeyId)) {
            mCCITResultVo.setResultCode(ResultCodeConstant.CAFLAGERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.CAFLAGERROR.getResultDesc());
            return mCCITResultVo;
        }

        if (asyKeyLen > 0) {
            String asyName = AlgorithmConstants.getAsyNameByAsyAlgName(asyKeyAlg);
            if (asyName == null) {
                mCCITResultVo.setResultCode(ResultCodeConstant.ALGERROR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.ALGERROR.getResultDesc());
                return mCCITResultVo;
            }
            if (asyName.equals("SM2") ? asyKeyLen != 256 : asyKeyLen != 1024 && asyKeyLen != 2048) {
                mCCITResultVo.setResultCode(ResultCodeConstant.KEYLENERROR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.KEYLENERROR.getResultDesc());
                return mCCITResultVo;
            }
        } else if (asyKeyLen <= 0) {
            mCCITResultVo.setResultCode(ResultCodeConstant.KEYLENERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.KEYLENERROR.getResultDesc());
            return mCCITResultVo;
        }

        // The last flag is fixed to true. ProcessCode is copied first so that a null helper still
        // reports the lookup's status.
        CertOperWithPin certOperWithoutPin = mKeyWithPin.getCertOperInstance(userScene, asyKeyAlg, asyKeyId, asyKeyLen, true);
        mCCITResultVo.setResultCode(ProcessCode.resultCode);
        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        if (certOperWithoutPin != null) {
            // The PIN is passed with 0 and an empty string. The returned object's code then
            // replaces the earlier status.
            ApplyCertResultVo result = certOperWithoutPin.updateCert(pin, 0, "");
            mCCITResultVo.setResultCode(result.getResultCode());
            mCCITResultVo.setResultMsg(result.getResultDesc());
            mCCITResultVo.setSignCert(result.getSignCert());
            mCCITResultVo.setEncCert(result.getEncCert());
        } else {
            LogHelper.error("HSOF_UpdateCert", userScene + "    certOperWithoutPin为null" + mCCITResultVo.toString());
        }
        return mCCITResultVo;
    }

    @Override
    public CCITResultVo HSOF_GetCertItemInfo() {
        // Reads details of the scene's signing certificate into certInfo, looking the helper up
        // with "SM2_1", no key id and length 256.
        mCCITResultVo = new CCITResultVo();
        if (!isInit) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            LogHelper.error("HSOF_GetCertItemInfo", userScene + "    未初始化     " + isInit);
        }
        // The status set from ProcessCode here replaces anything written above, and it is set
        // again after getCertInfo.
        CertOperWithPin certOperWithoutPin = mKeyWithPin.getCertOperInstance(userScene, "SM2_1", "", 256, true);
        mCCITResultVo.setResultCode(ProcessCode.resultCode);
        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        if (certOperWithoutPin != null) {
            // The returned CertInfo is stored as-is; a null is stored unchanged. The reported code
            // is the one ProcessCode holds after the call.
            CertInfo result = certOperWithoutPin.getCertInfo();
            mCCITResultVo.setResultCode(ProcessCode.resultCode);
            mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
            mCCITResultVo.setCertInfo(result);
        } else {
            LogHelper.error("HSOF_GetCertItemInfo", userScene + "    certOperWithoutPin为null" + mCCITResultVo.toString());
        }

        return mCCITResultVo;
    }

    @Override
    public CCITResultVo HSOF_GetEncCertItemInfo() {
        // Same as HSOF_GetCertItemInfo but reads the encryption certificate's details with
        // getEncCertInfo. The result goes into the same certInfo field, so callers tell the two
        // apart only by which method they called.
        mCCITResultVo = new CCITResultVo();
        if (!isInit) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            LogHelper.error("HSOF_GetCertItemInfo", userScene + "    未初始化     " + isInit);
        }
        CertOperWithPin certOperWithoutPin = mKeyWithPin.getCertOperInstance(userScene, "SM2_1", "", 256, true);
        mCCITResultVo.setResultCode(ProcessCode.resultCode);
        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        if (certOperWithoutPin != null) {
            CertInfo result = certOperWithoutPin.getEncCertInfo();
            mCCITResultVo.setResultCode(ProcessCode.resultCode);
            mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
            mCCITResultVo.setCertInfo(result);
        } else {
            LogHelper.error("HSOF_GetCertItemInfo", userScene + "    certOperWithoutPin为null" + mCCITResultVo.toString());
        }

        return mCCITResultVo;
    }


    @Override
    public CCITResultVo HSOF_ExportUserCert(int certType) {
        // Exports one of the scene's certificates as a String. certType 1 returns the signing
        // certificate in signCert, and 2 returns the exchange certificate in encCert.
        mCCITResultVo = new CCITResultVo();
        if (!isInit) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            LogHelper.error("HSOF_ExportUserCert", userScene + "    未初始化     " + isInit);
            return mCCITResultVo;
        }

        // Validation is limited to initialization and certType. For example, a certType of 3
        // returns CERTUSERTYPE without touching the container.
        if (certType != 1 && certType != 2) {
            mCCITResultVo.setResultCode(ResultCodeConstant.CERTUSERTYPE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.CERTUSERTYPE.getResultDesc());
            return mCCITResultVo;
        }

        // Looked up with the same fixed "SM2_1", empty key id and length 256 as the info readers,
        // whatever algorithm the scene's keys use.
        CertOperWithPin certOperWithoutPin = mKeyWithPin.getCertOperInstance(userScene, "SM2_1", "", 256, true);
        if (certOperWithoutPin != null) {
            // Each branch fills only one certificate field and reads its status from ProcessCode
            // after the export, so an empty field with a non-OK code marks a failed export.
            if (1 == certType) {
                String cert = certOperWithoutPin.exportUserCert();
                mCCITResultVo.setSignCert(cert);
                mCCITResultVo.setResultCode(ProcessCode.resultCode);
                mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
            } else if (2 == certType) {
                String cert = certOperWithoutPin.exportExChangeUserCert();
                mCCITResultVo.setEncCert(cert);
                mCCITResultVo.setResultCode(ProcessCode.resultCode);
                mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
            } else {
                LogHelper.error("HSOF_ExportUserCert", "数据错误-" + certType);
                mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_SUPPORT_YET_ERR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_SUPPORT_YET_ERR.getResultDesc());
            }

        } else {
            LogHelper.error("HSOF_ExportUserCert", "certOperWithoutPin为null " + ProcessCode.resultCode + "  " + ProcessCode.resultDesc);

            mCCITResultVo.setResultCode(ProcessCode.resultCode);
            mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        }

        return mCCITResultVo;
    }
}
