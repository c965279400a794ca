/*
 * Exposes a PIN-free key store, mKeyWithoutPin, as HSOF_ entry points for these tasks: applying
 * for, reissuing, renewing, updating and saving certificates; generating CSRs; signing and
 * verifying, including PKCS#7; asymmetric, symmetric and envelope encryption; and key and PIN
 * maintenance. HSOF_Initialize must succeed first, because every other HSOF_ method returns
 * SAR_NOT_INITIALIZE while isInit is false, except HSOF_EncMsg and HSOF_DecMsg. Each call then
 * checks its arguments in a fixed order and reports the first failure. Otherwise it asks
 * mKeyWithoutPin for an operation object bound to userScene and copies the static ProcessCode
 * status into a new CCITResultVo. Methods that take a ResultCallBack deliver that object through
 * it, and the others return it.
 */
package com.renlelio.mshield.hsof.sdk.impl;

import android.content.Context;

import com.renlelio.SecureCredential.CoreComponent.SoftMethods;
import com.renlelio.mshield.hsof.convert.AlgorithmMapper;
import com.renlelio.mshield.hsof.convert.InfoConverter;
import com.renlelio.mshield.hsof.entity.CCITResultVo;
import com.renlelio.mshield.hsof.interfaces.ApplyInfo;
import com.renlelio.mshield.hsof.interfaces.EncKeyInfo;
import com.renlelio.mshield.hsof.interfaces.ResultCallBack;
import com.renlelio.mshield.hsof.sdk.SafeBoxWithOutPin;
import com.renlelio.mshield.sof.asymmetric.AsymmetricWithoutPin;
import com.renlelio.mshield.sof.certoper.CertOperWithoutPin;
import com.renlelio.mshield.sof.constant.AlgorithmConstants;
import com.renlelio.mshield.sof.constant.ConfigManager;
import com.renlelio.mshield.sof.constant.ConstantPartOfConfig;
import com.renlelio.mshield.sof.constant.ProcessCode;
import com.renlelio.mshield.sof.constant.ResultCodeConstant;
import com.renlelio.mshield.sof.dialog.PinDialogManager;
import com.renlelio.mshield.sof.entity.ApplyCertResultVo;
import com.renlelio.mshield.sof.entity.AsymdencryptResultVo;
import com.renlelio.mshield.sof.entity.CertInfo;
import com.renlelio.mshield.sof.entity.DisEnvDataResultVo;
import com.renlelio.mshield.sof.entity.GenCSRResultVo;
import com.renlelio.mshield.sof.entity.MKeyResultVo;
import com.renlelio.mshield.sof.entity.SignResultVo;
import com.renlelio.mshield.sof.entity.User;
import com.renlelio.mshield.sof.factory.MKeyFactory;
import com.renlelio.mshield.sof.interfaces.ApplyCertResultVoCallBack;
import com.renlelio.mshield.sof.interfaces.AsymdencryptResultVoCallBack;
import com.renlelio.mshield.sof.interfaces.DisEnvDataCallBack;
import com.renlelio.mshield.sof.interfaces.GenCSRResultVoCallBack;
import com.renlelio.mshield.sof.interfaces.MKeyResultVoCallBack;
import com.renlelio.mshield.sof.interfaces.SignResultVoCallBack;
import com.renlelio.mshield.sof.mkey.MKeyWithoutPin;
import com.renlelio.mshield.sof.mkey.impl.MKeyWithoutPinCacheImpl;
import com.renlelio.mshield.sof.pkcs7.PKCS7WithoutPin;
import com.renlelio.mshield.sof.signature.SignatureWithoutPin;
import com.renlelio.mshield.sof.symmetric.SymmetricWithoutPin;
import com.renlelio.mshield.sof.utils.LogHelper;
import com.renlelio.mshield.sof.utils.StringUtil;

/**
 * 免PIN安全盒功能实现类
 */
public class SafeBoxWithOutPinImpl implements SafeBoxWithOutPin {

    /**
     * Operation objects come from this key store, and every PIN-free operation goes through it.
     * removeAllPin and removeUserPin cast it to MKeyWithoutPinCacheImpl, so replacing it with
     * another MKeyWithoutPin type makes those two methods throw ClassCastException.
     */
    public MKeyWithoutPin mKeyWithoutPin;

    /**
     * Each HSOF_ call replaces this with a fresh object, so after a later call it no longer refers
     * to an earlier call's result. Asynchronous methods capture their own reference before
     * starting work, and synchronous ones return the object they built.
     */
    public CCITResultVo mCCITResultVo;

    /**
     * HSOF_Initialize sets this after its argument checks pass and before it contacts the server.
     * Every operation object is requested for this scene, so changing it means calling
     * HSOF_Initialize again.
     */
    public String userScene;
    //是否初始化
    public boolean isInit = false;

    /**
     * The key store is created once per instance from the given Context. No scene, URL or
     * credentials exist yet, so the instance cannot do any work until HSOF_Initialize succeeds.
     */
    public SafeBoxWithOutPinImpl(Context context) {
        mKeyWithoutPin = MKeyFactory.getMKeyWithoutPinCacheInstance(context);
    }

    /**
     * Checks the applicant, algorithm, CA flag and key length, then asks a certificate operation
     * object to apply for a certificate. Every outcome, whether a validation error, a failure to
     * get the object or the server result, reaches the caller only through asynCallBack.onResult.
     * On success, the signing and encryption certificates are copied into the result.
     */
    @Override
    public void HSOF_ApplyCert(final Context ctx, ApplyInfo applyInfo, String signAlg, String caFlag, int keyLen, boolean isDep, boolean cache, final ResultCallBack asynCallBack) {
        mCCITResultVo = new CCITResultVo();
        if(!isInit){//未初始化
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            asynCallBack.onResult(mCCITResultVo);
            LogHelper.error("HSOF_ApplyCert",userScene + "    未初始化     " + isInit);
            return;
        }
        // Individual applicants need a user name and card number, and a valid card type.
        // Enterprise applicants need only an enterprise name.
        if(applyInfo.isUser()){//个人
            // The applicant is converted once here for checking and again at the dispatch below.
            // The first failing field decides the code: an empty user name gives USERNAMEERROR
            // even when the card type and card number are also invalid.
            User user = InfoConverter.toUser(applyInfo);
            if (StringUtil.isEmpty(user.getUserName())) {
                mCCITResultVo.setResultCode(ResultCodeConstant.USERNAMEERROR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.USERNAMEERROR.getResultDesc());
                asynCallBack.onResult(mCCITResultVo);
                return;
            }else if(!StringUtil.isValidCardType(user.getCardType())){
                mCCITResultVo.setResultCode(ResultCodeConstant.CARDTYPEERROE.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.CARDTYPEERROE.getResultDesc());
                asynCallBack.onResult(mCCITResultVo);
                return;
            }else if(StringUtil.isEmpty(user.getCardNo())){
                mCCITResultVo.setResultCode(ResultCodeConstant.CARDNOERROR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.CARDNOERROR.getResultDesc());
                asynCallBack.onResult(mCCITResultVo);
                return;
            }
        }else{
            if (StringUtil.isEmpty(InfoConverter.toEnterprise(applyInfo).getEntName())) {
                mCCITResultVo.setResultCode(ResultCodeConstant.ENTNAMEERROR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.ENTNAMEERROR.getResultDesc());
                asynCallBack.onResult(mCCITResultVo);
                return;
            }
        }
        // Both values are checked only for emptiness here. Whether signAlg is known is checked
        // only inside the key length branch below.
        if(StringUtil.isEmpty(signAlg)){
            mCCITResultVo.setResultCode(ResultCodeConstant.ALGERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.ALGERROR.getResultDesc());
            asynCallBack.onResult(mCCITResultVo);
            return;
        } else if(StringUtil.isEmpty(caFlag)){
            mCCITResultVo.setResultCode(ResultCodeConstant.CAFLAGERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.CAFLAGERROR.getResultDesc());
            asynCallBack.onResult(mCCITResultVo);
            return;
        }
        // The key length is checked against the algorithm family. Suppose the family name is
        // "SM2": 256 passes and 2048 gives KEYLENERROR. For any other known name, only 1024 or
        // 2048 pass. When keyLen is 0 or negative, the algorithm is never looked up, so an unknown
        // signAlg with keyLen 0 gives KEYLENERROR, not ALGERROR.
        if(keyLen>0){
            String name = AlgorithmConstants.getAsyNameByAsyAlgName(signAlg);
            if(name==null){
                mCCITResultVo.setResultCode(ResultCodeConstant.ALGERROR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.ALGERROR.getResultDesc());
                asynCallBack.onResult(mCCITResultVo);
                return;
            }else if(name.equals("SM2")){
                if(keyLen!=256){
                    mCCITResultVo.setResultCode(ResultCodeConstant.KEYLENERROR.getResultCode());
                    mCCITResultVo.setResultMsg(ResultCodeConstant.KEYLENERROR.getResultDesc());
                    asynCallBack.onResult(mCCITResultVo);
                    return;
                }
            }else if(keyLen!=1024&&keyLen!=2048){
                mCCITResultVo.setResultCode(ResultCodeConstant.KEYLENERROR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.KEYLENERROR.getResultDesc());
                asynCallBack.onResult(mCCITResultVo);
		        return;
            }
        }else if(keyLen<=0){
            mCCITResultVo.setResultCode(ResultCodeConstant.KEYLENERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.KEYLENERROR.getResultDesc());
            asynCallBack.onResult(mCCITResultVo);
            return;
        }
        // PinDialogManager.cacheEnabled is a static flag shared by all instances and all calls. It
        // is set here before the operation object is created, so the last caller to set it decides
        // the value that any operation running later will see.
        PinDialogManager.cacheEnabled = cache;
        // The status is read from ProcessCode straight after this call, so the result holds
        // whatever status the call left there. On success that status is overwritten later by the
        // callback.
        CertOperWithoutPin certOperWithoutPin = mKeyWithoutPin.getCertOperInstance(userScene, signAlg, caFlag, keyLen, isDep);
        mCCITResultVo.setResultCode(ProcessCode.resultCode);
        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        // When no certificate operation object is available, the ProcessCode status copied above
        // is the only error information the caller gets, and no request is made.
        if(certOperWithoutPin == null){
            asynCallBack.onResult(mCCITResultVo);
            LogHelper.error("HSOF_ApplyCert",userScene + "    certOperWithoutPin为null" + mCCITResultVo.toString());
            return;
        }
        final CCITResultVo applyResultVo = mCCITResultVo;
        final ApplyCertResultVoCallBack callBack = new ApplyCertResultVoCallBack() {
            @Override
            public void resultCallBack(ApplyCertResultVo applyCertResultVo) {
                // The callback writes into the result object of this call, captured before the
                // request starts, so a later HSOF_ call on this object keeps its own result.
                applyResultVo.setResultCode(applyCertResultVo.getResultCode());
                applyResultVo.setResultMsg(applyCertResultVo.getResultDesc());
                applyResultVo.setSignCert(applyCertResultVo.getSignCert());
                applyResultVo.setEncCert(applyCertResultVo.getEncCert());
                //接口回调返回数据
                asynCallBack.onResult(applyResultVo);
            }
        };
        // The applicant type decides which request is sent, and the applicant is converted again
        // for the request. Both requests get 0 and an empty string for their third and fourth
        // arguments.
        if (applyInfo.isUser()){
            //个人用户申请证书
            certOperWithoutPin.applyUserCert(ctx, InfoConverter.toUser(applyInfo),0, "", callBack);
        }else{
            //企业用户申请证书
            certOperWithoutPin.applyEnterpriseCert(ctx, InfoConverter.toEnterprise(applyInfo),0, "", callBack);
        }
    }

    /**
     * Decrypts encData with the private key of the current scene and delivers the plaintext bytes
     * through asynCallBack. Validation and lookup failures go through the same callback before any
     * decryption is tried.
     */
    @Override
    public void HSOF_AsymDecrypt(Context context, String asyAlg, String encData, boolean cache, final ResultCallBack asynCallBack) {
        mCCITResultVo = new CCITResultVo();
        if(!isInit){//未初始化
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            asynCallBack.onResult(mCCITResultVo);
            LogHelper.error("HSOF_AsymDecrypt",userScene + "    未初始化     " + isInit);
            return;
        }
        // Empty ciphertext is reported before a missing algorithm. So a call with both empty gives
        // ASYMDECRYPTENTTEXTERROR.
        if(StringUtil.isEmpty(encData)){
            mCCITResultVo.setResultCode(ResultCodeConstant.ASYMDECRYPTENTTEXTERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.ASYMDECRYPTENTTEXTERROR.getResultDesc());
            asynCallBack.onResult(mCCITResultVo);
            return;
        } else if(StringUtil.isEmpty(asyAlg)){
            mCCITResultVo.setResultCode(ResultCodeConstant.ALGERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.ALGERROR.getResultDesc());
            asynCallBack.onResult(mCCITResultVo);
            return;
        }else if(AlgorithmConstants.getAsyNameByAsyAlgName(asyAlg)==null){
            mCCITResultVo.setResultCode(ResultCodeConstant.ALGERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.ALGERROR.getResultDesc());
            asynCallBack.onResult(mCCITResultVo);
            return;
        }
        // The shared static caching flag is set before the asymmetric object is obtained, as in
        // the other asynchronous operations.
        PinDialogManager.cacheEnabled = cache;
        AsymmetricWithoutPin asymmetricWithoutPin = mKeyWithoutPin.getAsymmetricInstance(userScene, asyAlg);
        if(asymmetricWithoutPin == null){
            // The failure status that getAsymmetricInstance left in ProcessCode is copied into
            // the result.
            mCCITResultVo.setResultCode(ProcessCode.resultCode);
            mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
            asynCallBack.onResult(mCCITResultVo);
            LogHelper.error("HSOF_AsymDecrypt",userScene + "    asymmetricWithoutPin为null" + ProcessCode.resultCode+"  "+ProcessCode.resultDesc);
            return;
        }
        // The callback fills the captured result's byte output from getOutDate and copies its code
        // and description, so a concurrent call cannot overwrite this result through
        // mCCITResultVo.
        final CCITResultVo callResultVo = mCCITResultVo;
        asymmetricWithoutPin.priKeyDecrypt(context, encData, new AsymdencryptResultVoCallBack() {
            @Override
            public void resultCallBack(AsymdencryptResultVo asymdencryptResultVo) {
                callResultVo.setResultCode(asymdencryptResultVo.getResultCode());
                callResultVo.setResultMsg(asymdencryptResultVo.getResultDesc());
                callResultVo.setOutByteData(asymdencryptResultVo.getOutDate());
                //接口回调返回数据
                asynCallBack.onResult(callResultVo);
            }
        });
    }

    /**
     * Encrypts data with the public key in this scene's own exchange certificate, which is
     * exported first and used as the recipient certificate. The result is built and returned
     * synchronously, and the ciphertext goes into outData only when an asymmetric object is
     * available.
     */
    @Override
    public CCITResultVo HSOF_AsymEncrypt(byte[] data, String algorithm) {
        mCCITResultVo = new CCITResultVo();
        if(!isInit){//未初始化
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            LogHelper.error("HSOF_AsymEncrypt",userScene + "    未初始化     " + isInit);
            return mCCITResultVo;
        }
        // A null array and a zero-length array are treated the same and give
        // ASYMENCRYPTINDATAERROR.
        if(data == null || data.length == 0) {
            mCCITResultVo.setResultCode(ResultCodeConstant.ASYMENCRYPTINDATAERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.ASYMENCRYPTINDATAERROR.getResultDesc());
            return mCCITResultVo;
        }
        if(StringUtil.isEmpty(algorithm)){
            mCCITResultVo.setResultCode(ResultCodeConstant.ALGERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.ALGERROR.getResultDesc());
            return mCCITResultVo;
        } else{
            String name = AlgorithmConstants.getAsyNameByAsyAlgName(algorithm);
            if(name==null){
                mCCITResultVo.setResultCode(ResultCodeConstant.ALGERROR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.ALGERROR.getResultDesc());
                return mCCITResultVo;
            }
        }
        // The key length comes from InfoConverter.getKeyLength(algorithm). The CA flag is empty
        // and the last flag is true, so only the algorithm chooses the certificate context. The
        // status is copied at once so that the result carries it if the object is null.
        CertOperWithoutPin certOperWithoutPin = mKeyWithoutPin.getCertOperInstance(userScene, algorithm, "", InfoConverter.getKeyLength(algorithm), true);
        mCCITResultVo.setResultCode(ProcessCode.resultCode);
        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        if(certOperWithoutPin != null){
            // The exchange certificate is exported before the asymmetric object is requested. It
            // becomes the recipient certificate for pubKeyEncrypt.
            String ecnCert = certOperWithoutPin.exportExChangeUserCert();
            AsymmetricWithoutPin asymmetricWithoutPin = mKeyWithoutPin.getAsymmetricInstance(userScene, algorithm);
            if(asymmetricWithoutPin != null){
                mCCITResultVo.setOutData(asymmetricWithoutPin.pubKeyEncrypt(ecnCert,data));
            }else{
                LogHelper.error("HSOF_AsymEncrypt",userScene + "    asymmetricWithoutPin为null"+ ProcessCode.resultCode+"  "+ProcessCode.resultDesc);
            }
            // The status is copied again after encryption, so it reflects the last operation that
            // wrote ProcessCode, not the certificate lookup.
            mCCITResultVo.setResultCode(ProcessCode.resultCode);
            mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        }else{
            LogHelper.error("HSOF_AsymEncrypt",userScene + "    certOperWithoutPin为null"+ProcessCode.resultCode+"  "+ProcessCode.resultDesc);
        }
        return mCCITResultVo;
    }

    /**
     * Works like the two-argument form, except that the caller supplies the recipient certificate,
     * so no certificate operation object is involved.
     */
    @Override
    public CCITResultVo HSOF_AsymEncrypt(byte[] data, String algorithm, String encCert) {
        mCCITResultVo = new CCITResultVo();
        if(!isInit){//未初始化
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            LogHelper.error("HSOF_AsymEncrypt",userScene + "    未初始化     " + isInit + encCert);
            return mCCITResultVo;
        }
        if(data == null || data.length == 0){
            mCCITResultVo.setResultCode(ResultCodeConstant.ASYMENCRYPTINDATAERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.ASYMENCRYPTINDATAERROR.getResultDesc());
            return mCCITResultVo;
        }else{
            // These checks do not return early. The first failing one sets the code and control
            // falls through to the single return. Order decides the code: an empty algorithm and
            // an empty certificate together give ALGERROR.
            if(StringUtil.isEmpty(algorithm)){
                mCCITResultVo.setResultCode(ResultCodeConstant.ALGERROR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.ALGERROR.getResultDesc());
            } else if (StringUtil.isEmpty(encCert)) {
                mCCITResultVo.setResultCode(ResultCodeConstant.ENCCERTERROR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.ENCCERTERROR.getResultDesc());
            } else if(AlgorithmConstants.getAsyNameByAsyAlgName(algorithm) == null) {
                mCCITResultVo.setResultCode(ResultCodeConstant.ALGERROR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.ALGERROR.getResultDesc());
            } else {
                // The asymmetric object is requested only once all three inputs are present and
                // the algorithm is recognised.
                AsymmetricWithoutPin asymmetricWithoutPin = mKeyWithoutPin.getAsymmetricInstance(userScene, algorithm);
                if(asymmetricWithoutPin != null){
                    mCCITResultVo.setOutData(asymmetricWithoutPin.pubKeyEncrypt(encCert,data));
                }else{
                    LogHelper.error("HSOF_AsymEncrypt",userScene + "    asymmetricWithoutPin为null"+ ProcessCode.resultCode+"  "+ProcessCode.resultDesc);
                }
                // The result takes whatever status ProcessCode holds after the lookup and
                // encryption. When the object is null, the lookup's status is what gets returned.
                mCCITResultVo.setResultCode(ProcessCode.resultCode);
                mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
            }
        }
        return mCCITResultVo;
    }

    /**
     * Delegates straight to the key store and returns its bytes. There is no initialization check,
     * no argument check and no CCITResultVo here.
     */
    @Override
    public byte[] HSOF_DecMsg(String decData) {
        return mKeyWithoutPin.decMsg(decData);
    }

    /**
     * Decrypts decData with a symmetric session key. The key is supplied in protected form as
     * ciphertext and imported first. The plaintext goes into outByteData only if the import
     * reports success.
     */
    @Override
    public CCITResultVo HSOF_Decrypt(String symAlg, String decData, byte[] ciphertext) {
        mCCITResultVo = new CCITResultVo();
        if(!isInit){//未初始化
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            LogHelper.error("HSOF_Decrypt",userScene + "    未初始化     " + isInit);
            return mCCITResultVo;
        }
        // Order decides the code. Empty data gives DECRYPTINDATAERROR before a missing session key
        // gives SESSIONKEYERROR, and both come before the algorithm check.
        if(StringUtil.isEmpty(decData)){
            mCCITResultVo.setResultCode(ResultCodeConstant.DECRYPTINDATAERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.DECRYPTINDATAERROR.getResultDesc());
        } else if (ciphertext == null || ciphertext.length == 0){
            mCCITResultVo.setResultCode(ResultCodeConstant.SESSIONKEYERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SESSIONKEYERROR.getResultDesc());
        } else if(StringUtil.isEmpty(symAlg) || AlgorithmConstants.getSymmNameBySymmAlgName(symAlg)==null){
            mCCITResultVo.setResultCode(ResultCodeConstant.SYMMALGERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SYMMALGERROR.getResultDesc());
        }else{
            // The key algorithm passed here comes from
            // AlgorithmMapper.cipherToKeyAlgorithm(symAlg), and the full cipher name is passed as
            // well. The status is copied immediately, so a null object still returns its lookup
            // status.
            SymmetricWithoutPin symmetricWithoutPin = mKeyWithoutPin.getSymmetricInstance(userScene,
                                    AlgorithmMapper.cipherToKeyAlgorithm(symAlg), symAlg);
            mCCITResultVo.setResultCode(ProcessCode.resultCode);
            mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
            if(symmetricWithoutPin != null){
                // Decryption runs only when importSessionKeyWithSrc returns true. When it returns
                // false, outByteData stays unset and the status from ProcessCode is what explains
                // the failure.
                boolean result = symmetricWithoutPin.importSessionKeyWithSrc(ciphertext);
                if(result){
                    mCCITResultVo.setOutByteData(symmetricWithoutPin.decryptData(decData));
                }
                // The status is copied after the import and the decryption, replacing the lookup
                // status copied earlier.
                mCCITResultVo.setResultCode(ProcessCode.resultCode);
                mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
            }else{
                LogHelper.error("HSOF_Decrypt",userScene + "    symmetricWithoutPin为null"+mCCITResultVo.toString());
            }
        }

        return mCCITResultVo;
    }

    /**
     * Extends the current certificate's validity by validityPeriod, using a fixed SM2 context, and
     * delivers the returned certificates through asynCallBack.
     */
    @Override
    public void HSOF_DeferCert(final Context ctx, String caFlag, boolean cache, int validityPeriod, final ResultCallBack asynCallBack) {
        mCCITResultVo = new CCITResultVo();
        if(!isInit){//未初始化
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            asynCallBack.onResult(mCCITResultVo);
            LogHelper.error("HSOF_DeferCert",userScene + "    未初始化     " + isInit);
            return;
        }
        // Zero and negative periods give MONTHERROR. That check comes before the CA flag check, so
        // a bad period is reported first when both are invalid.
        if(validityPeriod <= 0){
            mCCITResultVo.setResultCode(ResultCodeConstant.MONTHERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.MONTHERROR.getResultDesc());
            asynCallBack.onResult(mCCITResultVo);
            return;
        }else if(StringUtil.isEmpty(caFlag)){
            mCCITResultVo.setResultCode(ResultCodeConstant.CAFLAGERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.CAFLAGERROR.getResultDesc());
            asynCallBack.onResult(mCCITResultVo);
            return;
        }
        PinDialogManager.cacheEnabled = cache;
        // The context is fixed as "SM2_1" with 256 bits, and the last flag is true. The caller's
        // algorithm has no effect here, and only caFlag varies.
        CertOperWithoutPin certOperWithoutPin = mKeyWithoutPin.getCertOperInstance(userScene,"SM2_1", caFlag, 256, true);
        mCCITResultVo.setResultCode(ProcessCode.resultCode);
        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        if(certOperWithoutPin == null){
            asynCallBack.onResult(mCCITResultVo);
            LogHelper.error("HSOF_DeferCert",userScene + "    certOperWithoutPin为null" + mCCITResultVo.toString());
            return;
        }
        final CCITResultVo callResultVo = mCCITResultVo;
        // The extension request gets the period and an empty string. Its callback copies the code,
        // the description and both certificates into the result captured for this call.
        certOperWithoutPin.deferCert(ctx, validityPeriod, "", new ApplyCertResultVoCallBack() {
            @Override
            public void resultCallBack(ApplyCertResultVo applyCertResultVo) {
                callResultVo.setResultCode(applyCertResultVo.getResultCode());
                callResultVo.setResultMsg(applyCertResultVo.getResultDesc());
                callResultVo.setSignCert(applyCertResultVo.getSignCert());
                callResultVo.setEncCert(applyCertResultVo.getEncCert());
                //接口回调返回数据
                asynCallBack.onResult(callResultVo);
            }
        });
    }

    /**
     * The chained assignment keeps a local reference and also updates mCCITResultVo, so the
     * returned object is the one built here even if another call replaces the field.
     */
    @Override
    public CCITResultVo HSOF_DeleteKey() {
        CCITResultVo deleteKeyVo = mCCITResultVo = new CCITResultVo();
        if(!isInit){//未初始化
            deleteKeyVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            deleteKeyVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            LogHelper.error("HSOF_DeleteKey",userScene + "    未初始化     " + isInit);
            return deleteKeyVo;
        }
        // deleteKey gives nothing back here, so its outcome is read from ProcessCode right after
        // the call.
        mKeyWithoutPin.deleteKey();
        deleteKeyVo.setResultCode(ProcessCode.resultCode);
        deleteKeyVo.setResultMsg(ProcessCode.resultDesc);
        return deleteKeyVo;
    }

    /**
     * Opens a PKCS#7 digital envelope located by path with the scene's private key, and delivers
     * the recovered data as outData through asynCallBack.
     */
    @Override
    public void HSOF_DisEnvData(String asyAlg, Context context, String path, final ResultCallBack asynCallBack) {
        mCCITResultVo = new CCITResultVo();
        if(!isInit){//未初始化
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            //接口回调返回数据
            asynCallBack.onResult(mCCITResultVo);
            LogHelper.error("HSOF_DisEnvData",userScene + "未初始化---" + isInit);
            return;
        }
        // An empty algorithm gives SAVECERTASYMALGERROR and an empty path gives P7DATAERROR. An
        // unrecognised algorithm name also gives SAVECERTASYMALGERROR.
        if(StringUtil.isEmpty(asyAlg)){
            mCCITResultVo.setResultCode(ResultCodeConstant.SAVECERTASYMALGERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAVECERTASYMALGERROR.getResultDesc());
            //接口回调返回数据
            asynCallBack.onResult(mCCITResultVo);
            return;
        }else if(StringUtil.isEmpty(path)){
            mCCITResultVo.setResultCode(ResultCodeConstant.P7DATAERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.P7DATAERROR.getResultDesc());
            //接口回调返回数据
            asynCallBack.onResult(mCCITResultVo);
            return;
        } else if(AlgorithmConstants.getAsyNameByAsyAlgName(asyAlg)==null){
            mCCITResultVo.setResultCode(ResultCodeConstant.SAVECERTASYMALGERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAVECERTASYMALGERROR.getResultDesc());
            //接口回调返回数据
            asynCallBack.onResult(mCCITResultVo);
            return;
        }else if(asyAlg==null || context == null || path == null || userScene==null){
            LogHelper.error("HSOF_DisEnvData","数据错误-" + asyAlg + "," + path);
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
            //接口回调返回数据
            asynCallBack.onResult(mCCITResultVo);
            return;
        }
        // The PKCS#7 object is requested for the scene and the asymmetric algorithm. When it is
        // null, the else branch reports the ProcessCode status left by the request.
        PKCS7WithoutPin pkcs7WithoutPin = mKeyWithoutPin.getPKCS7Instance(userScene, asyAlg);
        if(pkcs7WithoutPin != null){
            final CCITResultVo callResultVo = mCCITResultVo;
            // The callback copies the envelope result's code, description and data into the result
            // captured before the call started.
            pkcs7WithoutPin.disEnvData(context, path, new DisEnvDataCallBack() {
                @Override
                public void resultCallBack(DisEnvDataResultVo disEnvDataResultVo) {
                    callResultVo.setResultCode(disEnvDataResultVo.getResultCode());
                    callResultVo.setResultMsg(disEnvDataResultVo.getResultDesc());
                    callResultVo.setOutData(disEnvDataResultVo.getData());
                    //接口回调返回数据
                    asynCallBack.onResult(callResultVo);
                }
            });
        }else{
            mCCITResultVo.setResultCode(ProcessCode.resultCode);
            mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
            LogHelper.error("HSOF_DisEnvData","pkcs7Instance为null---" + mCCITResultVo.toString());
            //接口回调返回数据
            asynCallBack.onResult(mCCITResultVo);
        }

    }

    /**
     * Delegates straight to the key store and returns its string. As with HSOF_DecMsg, there is no
     * initialization or argument check.
     */
    @Override
    public String HSOF_EncMsg(byte[] encMsg) {
        return mKeyWithoutPin.encMsg(encMsg);
    }

    /**
     * Mirrors HSOF_Decrypt for encryption. The protected session key is imported first, and
     * splitBytes is encrypted into outData only when the import succeeds.
     */
    @Override
    public CCITResultVo HSOF_Encrypt(String symAlg, byte[] splitBytes, byte[] ciphertext) {
        mCCITResultVo = new CCITResultVo();
        if(!isInit){//未初始化
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            LogHelper.error("HSOF_Encrypt",userScene + "    未初始化     " + isInit);
            return mCCITResultVo;
        }
        if(splitBytes == null || splitBytes.length == 0){
            mCCITResultVo.setResultCode(ResultCodeConstant.ENCRYPTINDATAERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.ENCRYPTINDATAERROR.getResultDesc());
        }else if (ciphertext == null || ciphertext.length == 0){
            mCCITResultVo.setResultCode(ResultCodeConstant.SESSIONKEYERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SESSIONKEYERROR.getResultDesc());
        } else if(StringUtil.isEmpty(symAlg) || AlgorithmConstants.getSymmNameBySymmAlgName(symAlg)==null){
            mCCITResultVo.setResultCode(ResultCodeConstant.SYMMALGERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SYMMALGERROR.getResultDesc());
        }else{
            // The symmetric object is created exactly as in HSOF_Decrypt, with a key algorithm
            // derived from the cipher name, so an encrypt and decrypt pair with the same symAlg
            // use the same kind of object.
            SymmetricWithoutPin symmetricWithoutPin = mKeyWithoutPin.getSymmetricInstance(userScene, AlgorithmMapper.cipherToKeyAlgorithm(symAlg), symAlg);
            mCCITResultVo.setResultCode(ProcessCode.resultCode);
            mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
            if(symmetricWithoutPin != null){
                // When the import returns false, outData stays unset, and the status copied just
                // below is the only sign of failure.
                boolean result = symmetricWithoutPin.importSessionKeyWithSrc(ciphertext);
                if(result){
                    mCCITResultVo.setOutData(symmetricWithoutPin.encryptData(splitBytes));
                }
                mCCITResultVo.setResultCode(ProcessCode.resultCode);
                mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
            }else{
                LogHelper.error("HSOF_Encrypt",userScene + "    symmetricWithoutPin为null"+mCCITResultVo.toString());
            }
        }
        return mCCITResultVo;
    }

    /**
     * Wraps inData in a PKCS#7 digital envelope for the holder of EncCert. symAlg is the content
     * cipher and asyAlg selects the PKCS#7 object. The envelope string is returned synchronously
     * in outData.
     */
    @Override
    public CCITResultVo HSOF_EnvData(String EncCert,byte[] inData, String symAlg, String asyAlg) {
        mCCITResultVo = new CCITResultVo();
        if(!isInit){//未初始化
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            LogHelper.error("HSOF_EnvData",userScene + "    未初始化     " + isInit);
            return mCCITResultVo;
        }
        // Emptiness is checked in the order symmetric algorithm, asymmetric algorithm,
        // certificate, data. Recognition follows, asymmetric before symmetric. So an empty symAlg
        // with an unknown asyAlg gives SAVECERTSYMALGERROR.
        if(StringUtil.isEmpty(symAlg)){
            mCCITResultVo.setResultCode(ResultCodeConstant.SAVECERTSYMALGERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAVECERTSYMALGERROR.getResultDesc());
            return mCCITResultVo;
        }
        if(StringUtil.isEmpty(asyAlg)){
            mCCITResultVo.setResultCode(ResultCodeConstant.SAVECERTASYMALGERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAVECERTASYMALGERROR.getResultDesc());
            return mCCITResultVo;
        }
        if(StringUtil.isEmpty(EncCert)){
            mCCITResultVo.setResultCode(ResultCodeConstant.ENVCERTERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.ENVCERTERROR.getResultDesc());
            return mCCITResultVo;
        }
        if(inData == null || inData.length == 0){
            mCCITResultVo.setResultCode(ResultCodeConstant.ENVINPUTDATAERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.ENVINPUTDATAERROR.getResultDesc());
            return mCCITResultVo;
        }
        if(AlgorithmConstants.getAsyNameByAsyAlgName(asyAlg)==null){
            mCCITResultVo.setResultCode(ResultCodeConstant.SAVECERTASYMALGERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAVECERTASYMALGERROR.getResultDesc());
            return mCCITResultVo;
        }
        if(AlgorithmConstants.getSymmNameBySymmAlgName(symAlg)==null){
            mCCITResultVo.setResultCode(ResultCodeConstant.SAVECERTSYMALGERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAVECERTSYMALGERROR.getResultDesc());
            return mCCITResultVo;
        }
        if(EncCert==null || symAlg==null || asyAlg == null){
            LogHelper.error("HSOF_EnvData","数据错误-" + EncCert + "," + symAlg + "," + asyAlg);
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
            return mCCITResultVo;
        }
        // The PKCS#7 object depends only on the scene and asyAlg, and symAlg is passed to envData
        // itself.
        PKCS7WithoutPin pkcs7WithoutPin = mKeyWithoutPin.getPKCS7Instance(userScene, asyAlg);
        if(pkcs7WithoutPin != null){
            // A null envelope is treated as failure: outData stays unset and the ProcessCode
            // status is returned with a logged message.
            String result = pkcs7WithoutPin.envData(EncCert,symAlg,inData);
            if(result != null){
                mCCITResultVo.setResultCode(ProcessCode.resultCode);
                mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
                mCCITResultVo.setOutData(result);
            }else{
                mCCITResultVo.setResultCode(ProcessCode.resultCode);
                mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
                LogHelper.error("HSOF_EnvData","envData为null---" + mCCITResultVo.toString());
            }
        }else{
            mCCITResultVo.setResultCode(ProcessCode.resultCode);
            mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
            LogHelper.error("HSOF_EnvData","pkcs7Instance为null---" + mCCITResultVo.toString());
        }
        return mCCITResultVo;
    }

    /**
     * Exports one of the scene's certificates. A certID of 1 gives the signing certificate in
     * signCert, and 2 gives the exchange certificate in encCert. Any other value gives
     * CERTUSERTYPE before the key store is touched.
     */
    @Override
    public CCITResultVo HSOF_ExportUserCert(int certID) {
        mCCITResultVo = new CCITResultVo();
        if(!isInit){//未初始化
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            LogHelper.error("HSOF_ExportUserCert",userScene + "    未初始化     " + isInit);
            return mCCITResultVo;
        }
        if(certID != 1 && certID != 2){
            mCCITResultVo.setResultCode(ResultCodeConstant.CERTUSERTYPE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.CERTUSERTYPE.getResultDesc());
            return mCCITResultVo;
        }
        // The fixed "SM2_1" context with 256 bits and an empty CA flag is the same one used by the
        // certificate-info methods. The ProcessCode status is copied only in the branches below.
        CertOperWithoutPin certOperWithoutPin = mKeyWithoutPin.getCertOperInstance(userScene, "SM2_1", "", 256, true);
        if(certOperWithoutPin != null){
            // Because of the check above, certID can only be 1 or 2 here. Each branch stores one
            // certificate and copies the status that the export left.
            if(certID == 1){
                String cert = certOperWithoutPin.exportUserCert();
                mCCITResultVo.setSignCert(cert);
                mCCITResultVo.setResultCode(ProcessCode.resultCode);
                mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
            }else if(certID == 2){
                String encCert = certOperWithoutPin.exportExChangeUserCert();
                mCCITResultVo.setEncCert(encCert);
                mCCITResultVo.setResultCode(ProcessCode.resultCode);
                mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
            }else{
                LogHelper.error("HSOF_ExportUserCert","数据错误-" + certID);
                mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_SUPPORT_YET_ERR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_SUPPORT_YET_ERR.getResultDesc());
            }
        }else{
            LogHelper.error("HSOF_ExportUserCert","certOperWithoutPin为null "+ProcessCode.resultCode+"  "+ProcessCode.resultDesc);
            mCCITResultVo.setResultCode(ProcessCode.resultCode);
            mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        }
        return mCCITResultVo;
    }

    /**
     * Builds a certificate signing request for the applicant with the given algorithm and key
     * length, and delivers the CSR through asynCallBack. The checks match HSOF_ApplyCert except
     * that no CA flag is required.
     */
    @Override
    public void HSOF_GenCSR(Context context, ApplyInfo applyInfo, String signAlg, int keyLen , boolean cache, final ResultCallBack asynCallBack) {
        mCCITResultVo = new CCITResultVo();
        if(!isInit){//未初始化
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            asynCallBack.onResult(mCCITResultVo);
            LogHelper.error("HSOF_GenCSR",userScene + "    未初始化     " + isInit);
            return;
        }
        // The applicant fields are checked in the same order as in HSOF_ApplyCert: user name, card
        // type, card number, or enterprise name for enterprises.
        if(applyInfo.isUser()){//个人
            User user = InfoConverter.toUser(applyInfo);
            if (StringUtil.isEmpty(user.getUserName())) {
                mCCITResultVo.setResultCode(ResultCodeConstant.USERNAMEERROR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.USERNAMEERROR.getResultDesc());
                asynCallBack.onResult(mCCITResultVo);
                return;
            }else if(!StringUtil.isValidCardType(user.getCardType())){
                mCCITResultVo.setResultCode(ResultCodeConstant.CARDTYPEERROE.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.CARDTYPEERROE.getResultDesc());
                asynCallBack.onResult(mCCITResultVo);
                return;
            }else if(StringUtil.isEmpty(user.getCardNo())){
                mCCITResultVo.setResultCode(ResultCodeConstant.CARDNOERROR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.CARDNOERROR.getResultDesc());
                asynCallBack.onResult(mCCITResultVo);
                return;
            }
        }else{
            if (StringUtil.isEmpty(InfoConverter.toEnterprise(applyInfo).getEntName())) {
                mCCITResultVo.setResultCode(ResultCodeConstant.ENTNAMEERROR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.ENTNAMEERROR.getResultDesc());
                asynCallBack.onResult(mCCITResultVo);
                return;
            }
        }
        if(StringUtil.isEmpty(signAlg)){
            mCCITResultVo.setResultCode(ResultCodeConstant.ALGERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.ALGERROR.getResultDesc());
            asynCallBack.onResult(mCCITResultVo);
            return;
        }
        // Key length rules match HSOF_ApplyCert. For example, SM2 with 1024 gives KEYLENERROR, and
        // a non-positive length gives KEYLENERROR even with an unknown algorithm.
        if(keyLen>0){
            String name = AlgorithmConstants.getAsyNameByAsyAlgName(signAlg);
            if(name==null){
                mCCITResultVo.setResultCode(ResultCodeConstant.ALGERROR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.ALGERROR.getResultDesc());
                asynCallBack.onResult(mCCITResultVo);
                return;
            }else if(name.equals("SM2")){
                if(keyLen!=256){
                    mCCITResultVo.setResultCode(ResultCodeConstant.KEYLENERROR.getResultCode());
                    mCCITResultVo.setResultMsg(ResultCodeConstant.KEYLENERROR.getResultDesc());
                    asynCallBack.onResult(mCCITResultVo);
                    return;
                }
            }else if(keyLen!=1024&&keyLen!=2048){
                mCCITResultVo.setResultCode(ResultCodeConstant.KEYLENERROR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.KEYLENERROR.getResultDesc());
                asynCallBack.onResult(mCCITResultVo);
                return;
            }
        }else if(keyLen<=0){
            mCCITResultVo.setResultCode(ResultCodeConstant.KEYLENERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.KEYLENERROR.getResultDesc());
            asynCallBack.onResult(mCCITResultVo);
            return;
        }

        PinDialogManager.cacheEnabled = cache;

        // The CA flag is empty here because CSR generation needs none. The last flag is always
        // true for this call.
        CertOperWithoutPin certOperWithoutPin = mKeyWithoutPin.getCertOperInstance(userScene,signAlg, "" , keyLen,true);
        mCCITResultVo.setResultCode(ProcessCode.resultCode);
        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        if(certOperWithoutPin == null){
            asynCallBack.onResult(mCCITResultVo);
            LogHelper.error("HSOF_GenCSR","certOperWithoutPin为null"+mCCITResultVo.toString());
            return;
        }
        final CCITResultVo callResultVo = mCCITResultVo;
        // The callback stores only the CSR string, besides the code and description. No
        // certificates are set.
        final GenCSRResultVoCallBack callBack = new GenCSRResultVoCallBack() {
            @Override
            public void resultCallBack(GenCSRResultVo genCSRResultVo) {
                callResultVo.setResultCode(genCSRResultVo.getResultCode());
                callResultVo.setResultMsg(genCSRResultVo.getResultDesc());
                callResultVo.setCsr(genCSRResultVo.getCsr());
                //接口回调返回数据
                asynCallBack.onResult(callResultVo);
            }
        };
        // The applicant type decides between the user and enterprise CSR builders, which both use
        // the same callback.
        if (applyInfo.isUser()){
            //个人用户生成CSR
            certOperWithoutPin.genUserCSR(context, InfoConverter.toUser(applyInfo), callBack);
        }else{
            //企业用户生成CSR
            certOperWithoutPin.genEnterpriseCSR(context, InfoConverter.toEnterprise(applyInfo), callBack);
        }
    }

    /**
     * Reads the parsed details of the scene's signing certificate, using the fixed SM2 context,
     * and returns them in certInfo.
     */
    @Override
    public CCITResultVo HSOF_GetCertItemInfo() {
        mCCITResultVo = new CCITResultVo();
        if(!isInit){//未初始化
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            LogHelper.error("HSOF_GetCertItemInfo",userScene + "    未初始化     " + isInit);
            return mCCITResultVo;
        }
        // The lookup status is copied right away so that a null object still yields a meaningful
        // code.
        CertOperWithoutPin certOperWithoutPin = mKeyWithoutPin.getCertOperInstance(userScene, "SM2_1", "", 256, true);
        mCCITResultVo.setResultCode(ProcessCode.resultCode);
        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        if(certOperWithoutPin != null){
            // The status is copied again after getCertInfo, so the returned code describes the
            // read and not just the lookup.
            CertInfo certInfo = certOperWithoutPin.getCertInfo();
            mCCITResultVo.setResultCode(ProcessCode.resultCode);
            mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
            mCCITResultVo.setCertInfo(certInfo);
        }else{
            LogHelper.error("HSOF_GetCertItemInfo",userScene + "    certOperWithoutPin为null"+mCCITResultVo.toString());
        }
        return mCCITResultVo;
    }

    /**
     * Same flow as HSOF_GetCertItemInfo, except that it reads the encryption certificate's details
     * through getEncCertInfo into the same certInfo field.
     */
    @Override
    public CCITResultVo HSOF_GetEncCertItemInfo() {
        mCCITResultVo = new CCITResultVo();
        if(!isInit){//未初始化
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            LogHelper.error("HSOF_GetCertItemInfo",userScene + "    未初始化     " + isInit);
            return mCCITResultVo;
        }

        CertOperWithoutPin certOperWithoutPin = mKeyWithoutPin.getCertOperInstance(userScene, "SM2_1", "", 256, true);
        mCCITResultVo.setResultCode(ProcessCode.resultCode);
        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        if(certOperWithoutPin != null){
            CertInfo certInfo = certOperWithoutPin.getEncCertInfo();
            mCCITResultVo.setResultCode(ProcessCode.resultCode);
            mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
            mCCITResultVo.setCertInfo(certInfo);
        }else{
            LogHelper.error("HSOF_GetCertItemInfo",userScene + "    certOperWithoutPin为null"+mCCITResultVo.toString());
        }
        return mCCITResultVo;
    }

    /**
     * Validates the credentials and settings, points the shared interface URL at the server,
     * initializes the key store and checks the scene's certificate state. isInit becomes true only
     * when both steps succeed, though certificate states that still allow later operations, such
     * as a missing certificate, also count as success.
     */
    @Override
    public CCITResultVo HSOF_Initialize(String safeboxKey, String appId, String uScene, boolean enableDebug, String serverUrl) {
        mCCITResultVo = new CCITResultVo();
        // Clearing the flag first means that a failed re-initialization leaves the instance
        // unusable, even if an earlier initialization had succeeded.
        isInit = false;
        // Checks run in the order safeboxKey, appId, uScene, serverUrl, and each has its own code.
        // An empty safeboxKey is reported as USERIDERROR.
        if (StringUtil.isEmpty(safeboxKey)) {
            mCCITResultVo.setResultCode(ResultCodeConstant.USERIDERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.USERIDERROR.getResultDesc());
            return mCCITResultVo;
        } else if (StringUtil.isEmpty(appId)) {
            mCCITResultVo.setResultCode(ResultCodeConstant.APPIDERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.APPIDERROR.getResultDesc());
            return mCCITResultVo;
        }else if (StringUtil.isEmpty(uScene)) {
            mCCITResultVo.setResultCode(ResultCodeConstant.USERSCENEERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.USERSCENEERROR.getResultDesc());
            return mCCITResultVo;
        }else if (StringUtil.isEmpty(serverUrl)) {
            mCCITResultVo.setResultCode(ResultCodeConstant.URLERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.URLERROR.getResultDesc());
            return mCCITResultVo;
        }
        // The scene is stored before anything is sent to the server, so it stays set even if
        // initialization fails below.
        userScene = uScene;
        // The native library version is only logged and does not affect the result.
        String soVersion = SoftMethods.getInstance().GetSoVersion();
        LogHelper.info("soversion", soVersion);//版本号
        if(serverUrl!=null&&serverUrl.length()>0){
            // The fixed suffix is appended without trimming. For example, "X" becomes
            // "X/mshield-box-inf" and "X/" becomes "X//mshield-box-inf".
            String finalUrl = serverUrl+"/mshield-box-inf";

            // Both static URL settings are shared across the process, so initializing any instance
            // redirects every user of ConstantPartOfConfig and ConfigManager to this server.
            ConstantPartOfConfig.base_url=ConfigManager.INTERFACE_URL= finalUrl;

            // The result of this call decides whether the certificate check runs at all. Any code
            // other than SAR_OK is passed straight through to the caller.
            MKeyResultVo mKeyResultVo = mKeyWithoutPin.initialize(appId, safeboxKey,enableDebug);//初始化
            if (ResultCodeConstant.SAR_OK.getResultCode() == mKeyResultVo.getResultCode()) {
                // mKeyResultVo is reused, so from here on the reported code is the certificate
                // check's code, not the initialization code.
                mKeyResultVo = mKeyWithoutPin.checkCert(userScene);
                // These five codes all mark the instance as initialized. Besides SAR_OK, they
                // include a missing business account and missing or expired certificates, so that
                // HSOF_ApplyCert or HSOF_UpdateCert can still run when no usable certificate
                // exists yet.
                if(mKeyResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()
                || mKeyResultVo.getResultCode() == ResultCodeConstant.SAR_BUSI_ACCOUNT_NOT_EXISTS.getResultCode()
                || mKeyResultVo.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_FOUNT.getResultCode()
                || mKeyResultVo.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode()
                || mKeyResultVo.getResultCode() == ResultCodeConstant.SAR_CERT_EXPIRED.getResultCode()){
                    isInit = true;
                }
            }
            // The caller sees the last code produced. That may be a non-OK code such as
            // SAR_CERT_EXPIRED even though isInit is now true.
            mCCITResultVo.setResultCode(mKeyResultVo.getResultCode());
            mCCITResultVo.setResultMsg(mKeyResultVo.getResultDesc());
        }else{
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
        }
        return mCCITResultVo;
    }

    /**
     * Starts a PIN change on the key store and reports its code and description through
     * asynCallBack. There are no arguments to check beyond the initialization flag.
     */
    @Override
    public void HSOF_ModifyPin(Context ctx, boolean cache, final ResultCallBack asynCallBack) {
        mCCITResultVo = new CCITResultVo();
        if(!isInit){//未初始化
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            //接口回调返回数据
            asynCallBack.onResult(mCCITResultVo);
            LogHelper.error("HSOF_ModifyPin",userScene + "    未初始化     " + isInit);
            return;
        }
        PinDialogManager.cacheEnabled = cache;
        final CCITResultVo callResultVo = mCCITResultVo;
        // modifyPIN receives the Context and a callback that copies only the code and description.
        // The caching flag set just above applies to this operation.
        mKeyWithoutPin.modifyPIN(ctx, new MKeyResultVoCallBack() {
            @Override
            public void resultCallBack(MKeyResultVo mKeyResultVo) {
                callResultVo.setResultCode(mKeyResultVo.getResultCode());
                callResultVo.setResultMsg(mKeyResultVo.getResultDesc());
                //接口回调返回数据
                asynCallBack.onResult(callResultVo);
            }
        });
    }

    /**
     * Requests replacement certificates for the applicant. It validates the same fields as
     * HSOF_ApplyCert plus the serial numbers of the signing and encryption certificates being
     * replaced, and delivers the new certificates through asynCallBack.
     */
    @Override
    public void HSOF_ReissueCert(final Context context, ApplyInfo user, String Alg, String caFlag, int keyLen, boolean cache, String sCerSN, String eCerSN, final ResultCallBack asynCallBack) {
        mCCITResultVo = new CCITResultVo();
        if(!isInit){//未初始化
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            asynCallBack.onResult(mCCITResultVo);
            LogHelper.error("HSOF_ReissueCert",userScene + "    未初始化     " + isInit);
            return;
        }
        // The parameter named user may hold either applicant type, and isUser chooses which fields
        // are checked.
        if(user.isUser()){
            User user1 = InfoConverter.toUser(user);
            if (StringUtil.isEmpty(user1.getUserName())) {
                mCCITResultVo.setResultCode(ResultCodeConstant.USERNAMEERROR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.USERNAMEERROR.getResultDesc());
                asynCallBack.onResult(mCCITResultVo);
                return;
            }else if(!StringUtil.isValidCardType(user1.getCardType())){
                mCCITResultVo.setResultCode(ResultCodeConstant.CARDTYPEERROE.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.CARDTYPEERROE.getResultDesc());
                asynCallBack.onResult(mCCITResultVo);
                return;
            }else if(StringUtil.isEmpty(user1.getCardNo())){
                mCCITResultVo.setResultCode(ResultCodeConstant.CARDNOERROR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.CARDNOERROR.getResultDesc());
                asynCallBack.onResult(mCCITResultVo);
                return;
            }
        }else{
            if (StringUtil.isEmpty(InfoConverter.toEnterprise(user).getEntName())) {
                mCCITResultVo.setResultCode(ResultCodeConstant.ENTNAMEERROR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.ENTNAMEERROR.getResultDesc());
                asynCallBack.onResult(mCCITResultVo);
                return;
            }
        }
        if(StringUtil.isEmpty(Alg)){
            mCCITResultVo.setResultCode(ResultCodeConstant.ALGERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.ALGERROR.getResultDesc());
            asynCallBack.onResult(mCCITResultVo);
            return;
        } else if(StringUtil.isEmpty(caFlag)){
            mCCITResultVo.setResultCode(ResultCodeConstant.CAFLAGERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.CAFLAGERROR.getResultDesc());
            asynCallBack.onResult(mCCITResultVo);
            return;
        }
        if(keyLen>0){
            String name = AlgorithmConstants.getAsyNameByAsyAlgName(Alg);
            if(name==null){
                mCCITResultVo.setResultCode(ResultCodeConstant.ALGERROR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.ALGERROR.getResultDesc());
                asynCallBack.onResult(mCCITResultVo);
                return;
            }else if(name.equals("SM2")){
                if(keyLen!=256){
                    mCCITResultVo.setResultCode(ResultCodeConstant.KEYLENERROR.getResultCode());
                    mCCITResultVo.setResultMsg(ResultCodeConstant.KEYLENERROR.getResultDesc());
                    asynCallBack.onResult(mCCITResultVo);
                    return;
                }
            }else if(keyLen!=1024&&keyLen!=2048){
                mCCITResultVo.setResultCode(ResultCodeConstant.KEYLENERROR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.KEYLENERROR.getResultDesc());
                asynCallBack.onResult(mCCITResultVo);
                return;
            }
        }else if(keyLen<=0){
            mCCITResultVo.setResultCode(ResultCodeConstant.KEYLENERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.KEYLENERROR.getResultDesc());
            asynCallBack.onResult(mCCITResultVo);
            return;
        }
        // The serial numbers are checked after every algorithm and key length check, so a bad key
        // length is reported before a missing serial number.
        if(StringUtil.isEmpty(sCerSN)){
            mCCITResultVo.setResultCode(ResultCodeConstant.SIGNCERTSNERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SIGNCERTSNERROR.getResultDesc());
            asynCallBack.onResult(mCCITResultVo);
            return;
        } else if(StringUtil.isEmpty(eCerSN)){
            mCCITResultVo.setResultCode(ResultCodeConstant.ENCCERTSNERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.ENCCERTSNERROR.getResultDesc());
            asynCallBack.onResult(mCCITResultVo);
            return;
        }

        PinDialogManager.cacheEnabled = cache;
        // The last flag is true for reissue regardless of input, unlike HSOF_ApplyCert, where the
        // caller's isDep is passed through.
        CertOperWithoutPin certOperWithoutPin = mKeyWithoutPin.getCertOperInstance(userScene, Alg, caFlag, keyLen, true);
        mCCITResultVo.setResultCode(ProcessCode.resultCode);
        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        if(certOperWithoutPin == null){
            asynCallBack.onResult(mCCITResultVo);
            LogHelper.error("HSOF_ReissueCert",userScene + "    certOperWithoutPin为null" + mCCITResultVo.toString());
            return;
        }
        final CCITResultVo callResultVo = mCCITResultVo;
        final ApplyCertResultVoCallBack callBack = new ApplyCertResultVoCallBack() {
            @Override
            public void resultCallBack(ApplyCertResultVo applyCertResultVo) {
                callResultVo.setResultCode(applyCertResultVo.getResultCode());
                callResultVo.setResultMsg(applyCertResultVo.getResultDesc());
                callResultVo.setSignCert(applyCertResultVo.getSignCert());
                callResultVo.setEncCert(applyCertResultVo.getEncCert());
                //接口回调返回数据
                asynCallBack.onResult(callResultVo);
            }
        };
        // Both reissue calls receive 0, an empty string and the two serial numbers in the same
        // order, signing first, then encryption.
        if (user.isUser()){
            //个人用户重新申请证书
            certOperWithoutPin.reissueUserCert(context, InfoConverter.toUser(user),0, "", sCerSN, eCerSN, callBack);
        }else {
            //企业用户重新申请证书
            certOperWithoutPin.reissueEnterpriseCert(context, InfoConverter.toEnterprise(user),0, "", sCerSN, eCerSN, callBack);
        }
    }

    /**
     * Stores a certificate issued for this scene, with the optional exchange certificate and its
     * protected key data. Validation results and the store's code and description are delivered
     * through asynCallBack.
     */
    @Override
    public void HSOF_SaveCert(Context ctx, String certiticate, String pubExCer, EncKeyInfo encKeyInfo, String symAlg, String asyAlg, int certID, boolean cache, final ResultCallBack asynCallBack) {
        mCCITResultVo = new CCITResultVo();
        if(!isInit){//未初始化
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            asynCallBack.onResult(mCCITResultVo);
            LogHelper.error("HSOF_SaveCert",userScene + "    未初始化     " + isInit);
            return;
        }
        // Order decides the code: certificate, symmetric algorithm, asymmetric algorithm, certID,
        // then recognition of the asymmetric and then the symmetric name. A bad certID is reported
        // before an unrecognised algorithm.
        if (StringUtil.isEmpty(certiticate)) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SAVECERTSIGNCERTERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAVECERTSIGNCERTERROR.getResultDesc());
            asynCallBack.onResult(mCCITResultVo);
            return;
        } else if(StringUtil.isEmpty(symAlg)){
            mCCITResultVo.setResultCode(ResultCodeConstant.SAVECERTSYMALGERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAVECERTSYMALGERROR.getResultDesc());
            //接口回调返回数据
            asynCallBack.onResult(mCCITResultVo);
            return;
        }else if(StringUtil.isEmpty(asyAlg)){
            mCCITResultVo.setResultCode(ResultCodeConstant.SAVECERTASYMALGERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAVECERTASYMALGERROR.getResultDesc());
            //接口回调返回数据
            asynCallBack.onResult(mCCITResultVo);
            return;
        }else if(certID != 1 && certID != 2){
            mCCITResultVo.setResultCode(ResultCodeConstant.SAVECERTCERTTYPEERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAVECERTCERTTYPEERROR.getResultDesc());
            //接口回调返回数据
            asynCallBack.onResult(mCCITResultVo);
            return;
        }else if(AlgorithmConstants.getAsyNameByAsyAlgName(asyAlg)==null){
            mCCITResultVo.setResultCode(ResultCodeConstant.SAVECERTASYMALGERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAVECERTASYMALGERROR.getResultDesc());
            //接口回调返回数据
            asynCallBack.onResult(mCCITResultVo);
            return;
        }else if(AlgorithmConstants.getSymmNameBySymmAlgName(symAlg)==null){
            mCCITResultVo.setResultCode(ResultCodeConstant.SAVECERTSYMALGERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAVECERTSYMALGERROR.getResultDesc());
            //接口回调返回数据
            asynCallBack.onResult(mCCITResultVo);
            return;
        }

        PinDialogManager.cacheEnabled = cache;

        // The last flag is true only when an exchange certificate is given and encKeyInfo is not
        // null. For example, an empty pubExCer with a non-null encKeyInfo still passes false. The
        // key length comes from the asymmetric algorithm name.
        CertOperWithoutPin certOperWithoutPin = mKeyWithoutPin.getCertOperInstance(userScene, asyAlg, "", InfoConverter.getKeyLength(asyAlg), (!StringUtil.isEmpty(pubExCer) &&  encKeyInfo != null));
        mCCITResultVo.setResultCode(ProcessCode.resultCode);
        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        if(certOperWithoutPin == null){
            asynCallBack.onResult(mCCITResultVo);
            LogHelper.error("HSOF_SaveCert","certOperWithoutPin为null" + mCCITResultVo.toString());
            return;
        }
        // certID 1 stores through saveUserCert and 2 through saveEntCert. Both receive the
        // converted encKeyInfo, the symmetric algorithm and the fixed padding name "NOPadding".
        if (certID == 1){
            final CCITResultVo callResultVo = mCCITResultVo;
            certOperWithoutPin.saveUserCert(ctx, certiticate, pubExCer, InfoConverter.toEncKeyInfo(encKeyInfo), symAlg, "NOPadding", new MKeyResultVoCallBack() {
                @Override
                public void resultCallBack(MKeyResultVo mKeyResultVo) {
                    callResultVo.setResultCode(mKeyResultVo.getResultCode());
                    callResultVo.setResultMsg(mKeyResultVo.getResultDesc());
                    //接口回调返回数据
                    asynCallBack.onResult(callResultVo);
                }
            });
        }else if(certID == 2){
            final CCITResultVo callResultVo = mCCITResultVo;
            certOperWithoutPin.saveEntCert(ctx, certiticate, pubExCer, InfoConverter.toEncKeyInfo(encKeyInfo), symAlg, "NOPadding", new MKeyResultVoCallBack() {
                @Override
                public void resultCallBack(MKeyResultVo mKeyResultVo) {
                    callResultVo.setResultCode(mKeyResultVo.getResultCode());
                    callResultVo.setResultMsg(mKeyResultVo.getResultDesc());
                    //接口回调返回数据
                    asynCallBack.onResult(callResultVo);
                }
            });
        }else{
            LogHelper.error("HSOF_SaveCert","数据错误-" + certID);
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
            //接口回调返回数据
            asynCallBack.onResult(mCCITResultVo);
        }
    }

    /**
     * Signs splitBytes with the scene's signing key and returns the signature in outData and the
     * signer certificate in signCert through asynCallBack.
     */
    @Override
    public void HSOF_Signature(Context context, byte[] splitBytes, String SigAlg, boolean cache, final ResultCallBack asynCallBack) {
        mCCITResultVo = new CCITResultVo();
        if(!isInit){//未初始化
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            asynCallBack.onResult(mCCITResultVo);
            LogHelper.error("HSOF_Signature",userScene + "    未初始化     " + isInit);
            return;
        }
        if (splitBytes == null || splitBytes.length == 0) {
            mCCITResultVo.setResultCode(ResultCodeConstant.INDATAERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.INDATAERROR.getResultDesc());
            asynCallBack.onResult(mCCITResultVo);
            return;
        } else if(StringUtil.isEmpty(SigAlg)|| AlgorithmConstants.getHashNameBySignAlgName(SigAlg) == null) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SIGNALGERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SIGNALGERROR.getResultDesc());
            asynCallBack.onResult(mCCITResultVo);
            return;
        }

        PinDialogManager.cacheEnabled = cache;

        // The key algorithm comes from AlgorithmMapper.signatureToKeyAlgorithm(SigAlg), and the
        // full signature algorithm is passed too. The lookup status is copied before the null
        // check.
        SignatureWithoutPin signatureWithoutPin = mKeyWithoutPin.getSignatureInstance(userScene, AlgorithmMapper.signatureToKeyAlgorithm(SigAlg), SigAlg);
        mCCITResultVo.setResultCode(ProcessCode.resultCode);
        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        if(signatureWithoutPin == null){
            asynCallBack.onResult(mCCITResultVo);
            LogHelper.error("HSOF_Signature",userScene + "    signatureWithoutPin为null" + mCCITResultVo.toString());
            return;
        }
        final CCITResultVo callResultVo = mCCITResultVo;
        // The callback copies the signature's code, description, certificate and signature data
        // into the captured result.
        signatureWithoutPin.signData(context, splitBytes, new SignResultVoCallBack() {
            @Override
            public void resultCallBack(SignResultVo signResultVo) {
                callResultVo.setResultCode(signResultVo.getResultCode());
                callResultVo.setResultMsg(signResultVo.getResultDesc());
                callResultVo.setSignCert(signResultVo.getCert());
                callResultVo.setOutData(signResultVo.getSignData());
                //接口回调返回数据
                asynCallBack.onResult(callResultVo);
            }
        });
    }

    /**
     * Produces a PKCS#7 signature over splitBytes. signType 0 uses signDataByP7 and 1 uses
     * signDataByP7De. The signature and signer certificate are delivered through asynCallBack.
     */
    @Override
    public void HSOF_SignatureP7(Context context, byte[] splitBytes, String SigAlg, boolean cache, final int signType, final ResultCallBack asynCallBack) {
        mCCITResultVo = new CCITResultVo();
        if(!isInit){//未初始化
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            asynCallBack.onResult(mCCITResultVo);
            LogHelper.error("HSOF_SignatureP7",userScene + "未初始化---" + isInit);
            return;
        }
        // Order decides the code: empty data, empty algorithm, a signType other than 0 or 1, then
        // an unrecognised algorithm.
        if (splitBytes == null || splitBytes.length == 0) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SIGNATUREP7DATAERRPR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SIGNATUREP7DATAERRPR.getResultDesc());
            asynCallBack.onResult(mCCITResultVo);
            return;
        } else if(StringUtil.isEmpty(SigAlg)){
            mCCITResultVo.setResultCode(ResultCodeConstant.SIGNALGERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SIGNALGERROR.getResultDesc());
            asynCallBack.onResult(mCCITResultVo);
            return;
        }else if(signType != 0 && signType != 1){
            mCCITResultVo.setResultCode(ResultCodeConstant.SIGNATUREP7SIGNTYPEERRPR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SIGNATUREP7SIGNTYPEERRPR.getResultDesc());
            asynCallBack.onResult(mCCITResultVo);
            return;
        } else if(AlgorithmConstants.getHashNameBySignAlgName(SigAlg) == null) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SIGNALGERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SIGNALGERROR.getResultDesc());
            asynCallBack.onResult(mCCITResultVo);
            return;
        }

        PinDialogManager.cacheEnabled = cache;

        // context is checked for null only here, after the caching flag has already been set. A
        // null context gives SAR_IN_DATA_ERR.
        if (SigAlg==null||context==null){
            LogHelper.error("HSOF_SignatureP7","输入数据错误---" + SigAlg);
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
            asynCallBack.onResult(mCCITResultVo);
            return;
        }

        // The signature object is created as in HSOF_Signature. When it is null, the else branch
        // reports the ProcessCode status through the callback.
        SignatureWithoutPin signatureWithoutPin = mKeyWithoutPin.getSignatureInstance(userScene, AlgorithmMapper.signatureToKeyAlgorithm(SigAlg), SigAlg);
        if(signatureWithoutPin != null){
            if(signType == 0){
                final CCITResultVo callResultVo = mCCITResultVo;
                signatureWithoutPin.signDataByP7(context, splitBytes, new SignResultVoCallBack() {
                    @Override
                    public void resultCallBack(SignResultVo signResultVo) {
                        // The code and description here come from ProcessCode as it stands when
                        // the callback runs, while the signature data and certificate come from
                        // signResultVo.
                        callResultVo.setResultCode(ProcessCode.resultCode);
                        callResultVo.setResultMsg(ProcessCode.resultDesc);
                        callResultVo.setOutData(signResultVo.getSignData());
                        callResultVo.setSignCert(signResultVo.getCert());
                        //接口回调返回数据
                        asynCallBack.onResult(callResultVo);
                    }
                });
            }else if(signType == 1){
                final CCITResultVo callResultVo = mCCITResultVo;
                signatureWithoutPin.signDataByP7De(context, splitBytes, new SignResultVoCallBack() {
                    @Override
                    public void resultCallBack(SignResultVo signResultVo) {
                        // Same as the signType 0 callback: the status is read from ProcessCode and
                        // the data and certificate from signResultVo.
                        callResultVo.setResultCode(ProcessCode.resultCode);
                        callResultVo.setResultMsg(ProcessCode.resultDesc);
                        callResultVo.setOutData(signResultVo.getSignData());
                        callResultVo.setSignCert(signResultVo.getCert());
                        //接口回调返回数据
                        asynCallBack.onResult(callResultVo);
                    }
                });
            }else{
                LogHelper.error("HSOF_SignatureP7","输入数据错误---" + signType);
                mCCITResultVo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
                asynCallBack.onResult(mCCITResultVo);
            }
        }else{
            mCCITResultVo.setResultCode(ProcessCode.resultCode);
            mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
            LogHelper.error("HSOF_SignatureP7","signatureWithoutPin为null---" + mCCITResultVo.toString());
            asynCallBack.onResult(mCCITResultVo);
        }
    }

    /**
     * Unlocks the PIN synchronously and returns the ProcessCode status that unlockPIN left. The
     * chained assignment keeps the returned object independent of later calls.
     */
    @Override
    public CCITResultVo HSOF_UnLockPin() {
        CCITResultVo unLockPinVo = mCCITResultVo = new CCITResultVo();
        if(!isInit){//未初始化
            unLockPinVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            unLockPinVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            LogHelper.error("HSOF_UnLockPin",userScene + "    未初始化     " + isInit);
            return unLockPinVo;
        }
        mKeyWithoutPin.unlockPIN();
        unLockPinVo.setResultCode(ProcessCode.resultCode);
        unLockPinVo.setResultMsg(ProcessCode.resultDesc);
        return unLockPinVo;
    }

    /**
     * Renews the scene's certificates with a new algorithm, key length and CA flag, and delivers
     * the new signing and encryption certificates through asynCallBack.
     */
    @Override
    public void HSOF_UpdateCert(Context context, String signAlg, int keyLen, String caFlag, final boolean cache, final ResultCallBack asynCallBack) {
        mCCITResultVo = new CCITResultVo();
        if(!isInit){//未初始化
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            asynCallBack.onResult(mCCITResultVo);
            LogHelper.error("HSOF_UpdateCert",userScene + "    未初始化     " + isInit);
            return;
        } else if(StringUtil.isEmpty(signAlg)){
            mCCITResultVo.setResultCode(ResultCodeConstant.ALGERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.ALGERROR.getResultDesc());
            asynCallBack.onResult(mCCITResultVo);
            return;
        } else if(StringUtil.isEmpty(caFlag)){
            mCCITResultVo.setResultCode(ResultCodeConstant.CAFLAGERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.CAFLAGERROR.getResultDesc());
            asynCallBack.onResult(mCCITResultVo);
            return;
        }

        if(keyLen>0){
            String name = AlgorithmConstants.getAsyNameByAsyAlgName(signAlg);
            if(name==null){
                mCCITResultVo.setResultCode(ResultCodeConstant.ALGERROR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.ALGERROR.getResultDesc());
                asynCallBack.onResult(mCCITResultVo);
                return;
            }else if(name.equals("SM2")){
                if(keyLen!=256){
                    mCCITResultVo.setResultCode(ResultCodeConstant.KEYLENERROR.getResultCode());
                    mCCITResultVo.setResultMsg(ResultCodeConstant.KEYLENERROR.getResultDesc());
                    asynCallBack.onResult(mCCITResultVo);
                    return;
                }
            }else if(keyLen!=1024&&keyLen!=2048){
                mCCITResultVo.setResultCode(ResultCodeConstant.KEYLENERROR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.KEYLENERROR.getResultDesc());
                asynCallBack.onResult(mCCITResultVo);
                return;
            }
        }else if(keyLen<=0){
            mCCITResultVo.setResultCode(ResultCodeConstant.KEYLENERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.KEYLENERROR.getResultDesc());
            asynCallBack.onResult(mCCITResultVo);
            return;
        }

        PinDialogManager.cacheEnabled = cache;
        // The caller's algorithm, CA flag and key length choose the certificate context, and the
        // last flag is always true.
        CertOperWithoutPin certOperWithoutPin = mKeyWithoutPin.getCertOperInstance(userScene, signAlg, caFlag, keyLen, true);
        mCCITResultVo.setResultCode(ProcessCode.resultCode);
        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        if(certOperWithoutPin == null){
            asynCallBack.onResult(mCCITResultVo);
            LogHelper.error("HSOF_UpdateCert",userScene + "    certOperWithoutPin为null" + mCCITResultVo.toString());
            return;
        }
        final CCITResultVo callResultVo = mCCITResultVo;
        // updateCert receives 0 and an empty string, like the apply path, and its callback copies
        // both certificates into the captured result.
        certOperWithoutPin.updateCert(context, 0, "", new ApplyCertResultVoCallBack() {
            @Override
            public void resultCallBack(ApplyCertResultVo applyCertResultVo) {
                callResultVo.setResultCode(applyCertResultVo.getResultCode());
                callResultVo.setResultMsg(applyCertResultVo.getResultDesc());
                callResultVo.setSignCert(applyCertResultVo.getSignCert());
                callResultVo.setEncCert(applyCertResultVo.getEncCert());
                //接口回调返回数据
                asynCallBack.onResult(callResultVo);
            }
        });
    }

    /**
     * Changes the scene's certificate status at the CA chosen by caFlag. Only statuses 1, 2 and 3
     * are accepted. Every branch, including the initialization failure, ends at the same return
     * statement.
     */
    @Override
    public CCITResultVo HSOF_UpdateCertStatus(String caFlag, int certStatus) {
        mCCITResultVo = new CCITResultVo();
        if(!isInit){//未初始化
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            LogHelper.error("HSOF_UpdateCertStatus",userScene + "未初始化---" + isInit);
        }else{
            // An empty CA flag is reported before a status outside 1 to 3. For example, an empty
            // flag with status 4 gives CAFLAGERROR.
            if(StringUtil.isEmpty(caFlag)){
                mCCITResultVo.setResultCode(ResultCodeConstant.CAFLAGERROR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.CAFLAGERROR.getResultDesc());
            } else if(certStatus != 1 && certStatus !=2 && certStatus != 3){
                mCCITResultVo.setResultCode(ResultCodeConstant.CERTSTATUSERROR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.CERTSTATUSERROR.getResultDesc());
            }else{
                // The only condition here that the checks above cannot already have caught is a
                // null userScene, which leads to SAR_IN_DATA_ERR.
                if(userScene == null || caFlag == null || (certStatus != 1 && certStatus !=2 && certStatus != 3)){
                    LogHelper.error("HSOF_UpdateCertStatus","数据错误---" + caFlag + "," + certStatus);
                    mCCITResultVo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
                    mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
                    return mCCITResultVo;
                }
                // A fixed SM2 context with 256 bits carries the caller's CA flag. The status
                // passed on comes from updateCertStatus's own result, not from ProcessCode.
                CertOperWithoutPin certOperWithoutPin = mKeyWithoutPin.getCertOperInstance(userScene,"SM2_1", caFlag, 256, true);
                if(certOperWithoutPin != null){
                    MKeyResultVo mKeyResultVo = certOperWithoutPin.updateCertStatus(certStatus,"");
                    mCCITResultVo.setResultCode(mKeyResultVo.getResultCode());
                    mCCITResultVo.setResultMsg(mKeyResultVo.getResultDesc());
                }else{
                    mCCITResultVo.setResultCode(ProcessCode.resultCode);
                    mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
                    LogHelper.error("HSOF_UpdateCertStatus","certoper为null---" + mCCITResultVo.toString());
                }
            }
        }
        return mCCITResultVo;
    }

    /**
     * Verifies signData over inData against signCert and returns the outcome synchronously as a
     * code. No output data is set.
     */
    @Override
    public CCITResultVo HSOF_VerSignature(byte[] inData, String signAlg, String signData, String signCert) {
        mCCITResultVo = new CCITResultVo();
        if(!isInit){//未初始化
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            LogHelper.error("HSOF_VerSignature",userScene + "    未初始化     " + isInit);
            return mCCITResultVo;
        }
        // Order decides the code: empty signature, empty data, a bad or unknown algorithm, then an
        // empty certificate.
        if (StringUtil.isEmpty(signData)) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SIGNATUREERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SIGNATUREERROR.getResultDesc());
        } else if(inData == null || inData.length == 0) {
            mCCITResultVo.setResultCode(ResultCodeConstant.INDATAERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.INDATAERROR.getResultDesc());
        } else if(StringUtil.isEmpty(signAlg) || AlgorithmConstants.getHashNameBySignAlgName(signAlg) == null) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SIGNALGERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SIGNALGERROR.getResultDesc());
        }else if (StringUtil.isEmpty(signCert)) {
            mCCITResultVo.setResultCode(ResultCodeConstant.CERTERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.CERTERROR.getResultDesc());
        } else{
            SignatureWithoutPin signatureWithoutPin = mKeyWithoutPin.getSignatureInstance(userScene, AlgorithmMapper.signatureToKeyAlgorithm(signAlg), signAlg);
            mCCITResultVo.setResultCode(ProcessCode.resultCode);
            mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
            if(signatureWithoutPin != null){
                // verifyData's return value is not read. The verification outcome reaches the
                // caller only through the ProcessCode status copied next.
                signatureWithoutPin.verifyData(signData,inData,signCert);
                mCCITResultVo.setResultCode(ProcessCode.resultCode);
                mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
            }else{
                LogHelper.error("HSOF_VerSignature",userScene + "    signatureWithoutPin为null"+mCCITResultVo.toString());
            }
        }
        return mCCITResultVo;
    }

    /**
     * Verifies a PKCS#7 signature. For signType 0 only p7Data is passed to the verifier, and for
     * signType 1 the original splitBytes are passed as well. The outcome is returned as the
     * ProcessCode status.
     */
    @Override
    public CCITResultVo HSOF_VerifyP7(byte[] splitBytes, String SigAlg, String p7Data, int signType) {
        mCCITResultVo = new CCITResultVo();
        if(!isInit){//未初始化
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            LogHelper.error("HSOF_VerifyP7",userScene + "未初始化---" + isInit);
            return mCCITResultVo;
        }
        // splitBytes must be non-empty for both sign types, even though only the signType 1 path
        // passes it on.
        if (splitBytes == null || splitBytes.length == 0) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SIGNATUREP7DATAERRPR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SIGNATUREP7DATAERRPR.getResultDesc());
            return mCCITResultVo;
        } else if(StringUtil.isEmpty(p7Data)){
            mCCITResultVo.setResultCode(ResultCodeConstant.VERIFYP7SIGNATUREERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.VERIFYP7SIGNATUREERROR.getResultDesc());
            return mCCITResultVo;
        }else if(StringUtil.isEmpty(SigAlg)){
            mCCITResultVo.setResultCode(ResultCodeConstant.SIGNALGERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SIGNALGERROR.getResultDesc());
            return mCCITResultVo;
        }else if(signType != 0 && signType != 1){
            mCCITResultVo.setResultCode(ResultCodeConstant.SIGNATUREP7SIGNTYPEERRPR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SIGNATUREP7SIGNTYPEERRPR.getResultDesc());
            return mCCITResultVo;
        } else if(AlgorithmConstants.getHashNameBySignAlgName(SigAlg) == null) {
            mCCITResultVo.setResultCode(ResultCodeConstant.SIGNALGERROR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SIGNALGERROR.getResultDesc());
            return mCCITResultVo;
        }

        if (SigAlg==null||p7Data==null){
            LogHelper.error("HSOF_VerifyP7","数据错误---" + SigAlg + "," + p7Data);
            mCCITResultVo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
            mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
            return mCCITResultVo;
        }

        SignatureWithoutPin signatureWithoutPin = mKeyWithoutPin.getSignatureInstance(userScene, AlgorithmMapper.signatureToKeyAlgorithm(SigAlg), SigAlg);
        mCCITResultVo.setResultCode(ProcessCode.resultCode);
        mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        if(signatureWithoutPin != null){
            // Neither verifier's return value is read. The status copied after this block is the
            // verification result.
            if(signType == 0){
                signatureWithoutPin.verifyDataByP7(p7Data);
            }else if(signType == 1){
                signatureWithoutPin.verifyDataByP7De(p7Data,splitBytes);
            }else{
                mCCITResultVo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
                mCCITResultVo.setResultMsg(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
                return mCCITResultVo;
            }
            mCCITResultVo.setResultCode(ProcessCode.resultCode);
            mCCITResultVo.setResultMsg(ProcessCode.resultDesc);
        }else{
            return mCCITResultVo;
        }
        return mCCITResultVo;
    }

    /**
     * Returns whatever clearCache reports. This method and removeUserPin skip the initialization
     * check and depend on the cast of mKeyWithoutPin succeeding.
     */
    @Override
    public boolean removeAllPin() {
        return ((MKeyWithoutPinCacheImpl)mKeyWithoutPin).clearCache();
    }

    /**
     * Returns whatever setCache reports, under the same cast requirement as removeAllPin.
     */
    @Override
    public boolean removeUserPin() {
        return ((MKeyWithoutPinCacheImpl)mKeyWithoutPin).setCache();
    }

}
