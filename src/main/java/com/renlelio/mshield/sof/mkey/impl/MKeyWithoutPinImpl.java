/*
 * Exposes container operations whose PINs are entered through a dialog rather than passed in by
 * the caller. Simple queries go to an owned MKeyImpl delegate. The get*Instance methods share one
 * guard sequence: an initialized check, a map-based StringUtil.validateParams call and, on any
 * failure, a CryptoUtils.setLastError record with a null return. When the guards pass, they build
 * wrappers from the static MKeyImpl device, appId and userId plus this object's current context.
 * The container should therefore be initialized through initialize before any instance is
 * requested.
 */
package com.renlelio.mshield.sof.mkey.impl;

import android.content.Context;

import com.renlelio.mshield.sof.asymmetric.AsymmetricWithoutPin;
import com.renlelio.mshield.sof.asymmetric.impl.AsymmetricWithoutPinImpl;
import com.renlelio.mshield.sof.certoper.CertOperWithoutPin;
import com.renlelio.mshield.sof.certoper.impl.CertOperWithoutPinImpl;
import com.renlelio.mshield.sof.constant.ProcessCode;
import com.renlelio.mshield.sof.constant.ResultCodeConstant;
import com.renlelio.mshield.sof.dialog.PinDialog;
import com.renlelio.mshield.sof.dialog.PinDialogManager;
import com.renlelio.mshield.sof.entity.MKeyResultVo;
import com.renlelio.mshield.sof.entity.UserCert;
import com.renlelio.mshield.sof.interfaces.MKeyResultVoCallBack;
import com.renlelio.mshield.sof.mkey.MKeyWithoutPin;
import com.renlelio.mshield.sof.pkcs7.PKCS7WithoutPin;
import com.renlelio.mshield.sof.pkcs7.impl.PKCS7WithoutPinWrapper;
import com.renlelio.mshield.sof.signature.SignatureWithoutPin;
import com.renlelio.mshield.sof.signature.impl.SignatureWithoutPinWrapper;
import com.renlelio.mshield.sof.symmetric.SymmetricWithoutPin;
import com.renlelio.mshield.sof.symmetric.impl.SymmetricWithoutPinImpl;
import com.renlelio.mshield.sof.utils.CryptoUtils;
import com.renlelio.mshield.sof.utils.LogHelper;
import com.renlelio.mshield.sof.utils.StringUtil;

import java.util.HashMap;
import java.util.List;

/**
 * @ClassName: MKeyWithoutPinImpl
 * @Description: MKeyWithoutPin 接口实现类
 */
public class MKeyWithoutPinImpl implements MKeyWithoutPin {
    /**
     * Passed to every wrapper this class builds. modifyPIN replaces it, so wrappers created
     * afterwards get the newest context.
     */
    public Context context;
    /**
     * Owned per instance and created in the constructor. The state it relies on, such as
     * initialized, device and userId, is static on MKeyImpl and shared across instances.
     */
    public MKeyImpl delegate;

    /**
     * Turns caching off. The cache subclass constructor depends on this running first so that it
     * can switch caching back on afterwards.
     */
    public MKeyWithoutPinImpl(Context context) {
        this.context = context;
        this.delegate = new MKeyImpl(this.context);
        PinDialogManager.cacheEnabled = false;
    }

    /**
     * @return java.lang.String
     * @Description: 获取SDK版本
     */
    @Override
    public String getVersion() {
        return delegate.getVersion();
    }

    /**
     * @Description: 密钥容器初始化
     * @Param: [appId, userId, forceInit]
     * @return: com.renlelio.mshield.sof.entity.MKeyResultVo
     */
    @Override
    public MKeyResultVo initialize(String appId, String userId, boolean forceInit) {
        return delegate.initialize(appId, userId, forceInit);
    }

    /**
     * @Description: 修改管控PIN，通过对话框获取加密的新旧PIN
     * @Param: [context, callback]
     * @return: void
     */
    @Override
    public void modifyPIN(final Context context, final MKeyResultVoCallBack callback) {
        // Stores the caller's context before showing the dialog, which also changes the context
        // used by later get*Instance calls.
        this.context = context;
        PinDialogManager.showTextDialog(context, new PinDialog.ChangePinCallback() {
            @Override
            public void onPinsEntered(final String newPin, final String oldPin) {
                // The dialog returns the PINs in encrypted form, and both are decrypted with
                // MKeyImpl.device before use. The callback's parameter order is newPin then
                // oldPin, while delegate.modifyPIN takes old then new.
                final String oldPinPlain = CryptoUtils.decrypt(oldPin, MKeyImpl.device);
                final String newPinPlain = CryptoUtils.decrypt(newPin, MKeyImpl.device);
                // The boolean result is not used. The outcome is read from ProcessCode immediately
                // afterwards.
                delegate.modifyPIN(oldPinPlain, newPinPlain);

                // Builds the reply from the static ProcessCode.resultCode and resultDesc, so it
                // reflects whatever those fields hold after the delegate call returns.
                final MKeyResultVo vo = new MKeyResultVo();
                vo.setResultCode(ProcessCode.resultCode);
                vo.setResultDesc(ProcessCode.resultDesc);
                // The callback is invoked without a null check, so callers must supply a non-null
                // callback.
                callback.resultCallBack(vo);
            }
        });
    }

    /**
     * @Description: 解锁管控PIN
     * @Param: []
     * @return: boolean
     */

    @Override
    public boolean unlockPIN() {
        // Forwards to the delegate with no dialog and no PIN argument, unlike modifyPIN.
        return delegate.unlockPIN();
    }

    /**
     * @Description: 删除密钥容器
     * @Param: []
     * @return: boolean
     */
    @Override
    public boolean deleteKey() {
        return delegate.deleteKey();
    }

    /**
     * @Description: 获取管控证书的信息
     * @Param: []
     * @return: com.renlelio.mshield.sof.entity.UserCert
     */
    @Override
    public UserCert getUserList() {
        return delegate.getUserList();
    }

    /**
     * @Description: 获取所有用户的证书列表
     * @Param: []
     * @return: java.util.List
     */
    @Override
    public List<UserCert> getAllUserList() {
        return delegate.getAllUserList();
    }

    /**
     * @Description: 公钥加密
     * @Param: [InData]
     * @return: java.lang.String
     */

    @Override
    public String encMsg(byte[] InData) {
        return delegate.encMsg(InData);
    }

    /**
     * @Description: 私钥解密
     * @Param: [base64EnvData]
     * @return: byte[]
     */
    @Override
    public byte[] decMsg(String base64EnvData) {
        return delegate.decMsg(base64EnvData);
    }

    /**
     * @Description: 检查证书的合法性
     * @Param: [base64Cert]
     * @return: com.renlelio.mshield.sof.entity.MKeyResultVo
     */
    @Override
    public MKeyResultVo checkCert(String base64Cert) {
        return delegate.checkCert(base64Cert);
    }

    /**
     * @Description: 获取最新错误码
     * @Param: []
     * @return com.renlelio.mshield.sof.entity.MKeyResultVo
     */
    @Override
    public MKeyResultVo getLastError() {
        return delegate.getLastError();
    }

    /**
     * @return com.renlelio.mshield.sof.pkcs7.PKCS7WithoutPin
     * @description:PKCS7容器类
     */
    @Override
    public PKCS7WithoutPin getPKCS7Instance(String userScene, String algorithm) {
        // This guard comes first, so an uninitialized container reports SAR_NOT_INITIALIZE before
        // any argument is checked. The same order repeats in the other get*Instance methods except
        // getCertOperInstance.
        if (!MKeyImpl.initialized) {
            ResultCodeConstant rc = ResultCodeConstant.SAR_NOT_INITIALIZE;
            CryptoUtils.setLastError(rc.getResultCode(), rc.getResultDesc());
            return null;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("userScene", userScene);
        params.put("algorithm", algorithm);
        // Argument names are the map keys and the values are the raw arguments. Success is judged
        // only by the result code equalling SAR_OK.
        final MKeyResultVo res = StringUtil.validateParams(params);
        // Logs the validation outcome at error level on every call, including successful ones.
        LogHelper.error("--------参数校验结果------>>", "1MKeyWithoutPinImpl_getPKCS7Instance_" + res.getResultDesc());
        if (ResultCodeConstant.SAR_OK.getResultCode() != res.getResultCode()) {
            CryptoUtils.setLastError(res.getResultCode(), res.getResultDesc());
            return null;
        }
        // Built with MKeyImpl.device and userId, but without appId, unlike the signature,
        // asymmetric and cert-operation wrappers.
        return new PKCS7WithoutPinWrapper(context, MKeyImpl.device, MKeyImpl.userId, userScene, algorithm);
    }

    /**
     * @return com.renlelio.mshield.sof.signature.SignatureWithoutPin
     * @description:属性证书签名
     */

    @Override
    public SignatureWithoutPin getSignatureInstance(String userScene, String algorithm, String signAlg) {
        if (!MKeyImpl.initialized) {
            ResultCodeConstant rc = ResultCodeConstant.SAR_NOT_INITIALIZE;
            CryptoUtils.setLastError(rc.getResultCode(), rc.getResultDesc());
            return null;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("userScene", userScene);
        params.put("algorithm", algorithm);
        // The signature algorithm is validated under the key "signalg".
        params.put("signalg", signAlg);
        final MKeyResultVo res = StringUtil.validateParams(params);
        LogHelper.error("--------参数校验结果------>>", "1MKeyWithoutPinImpl_getSignatureInstance_" + res.getResultDesc());
        if (ResultCodeConstant.SAR_OK.getResultCode() != res.getResultCode()) {
            CryptoUtils.setLastError(res.getResultCode(), res.getResultDesc());
            return null;
        }
        // A third check that runs after generic validation, testing that algorithm and signAlg fit
        // together. This method sets no last error itself before returning null.
        if (!CryptoUtils.isValidSignature(algorithm, signAlg))
            return null;
        return new SignatureWithoutPinWrapper(context, MKeyImpl.device, MKeyImpl.appId, MKeyImpl.userId, userScene, algorithm, signAlg);
    }

    /**
     * @return com.renlelio.mshield.sof.symmetric.SymmetricWithoutPin
     * @Description: 对称密码对象
     * @Param: [userScene, algorithm, symAlg]
     */

    @Override
    public SymmetricWithoutPin getSymmetricInstance(String userScene, String algorithm, String symAlg) {
        if (!MKeyImpl.initialized) {
            ResultCodeConstant rc = ResultCodeConstant.SAR_NOT_INITIALIZE;
            CryptoUtils.setLastError(rc.getResultCode(), rc.getResultDesc());
            return null;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("userScene", userScene);
        params.put("algorithm", algorithm);
        params.put("symAlg", symAlg);
        final MKeyResultVo res = StringUtil.validateParams(params);
        LogHelper.error("--------参数校验结果------>>", "1MKeyWithoutPinImpl_getSymmetricInstance_" + res.getResultDesc());
        if (ResultCodeConstant.SAR_OK.getResultCode() != res.getResultCode()) {
            CryptoUtils.setLastError(res.getResultCode(), res.getResultDesc());
            return null;
        }
        // Like PKCS7, this wrapper receives device and userId but no appId.
        return new SymmetricWithoutPinImpl(context, MKeyImpl.device, MKeyImpl.userId, userScene, algorithm, symAlg);
    }

    /**
     * @return AsymmetricWithoutPin
     * @Description: 公钥体系操作
     */
    @Override
    public AsymmetricWithoutPin getAsymmetricInstance(String userScene, String algorithm) {
        if (!MKeyImpl.initialized) {
            ResultCodeConstant rc = ResultCodeConstant.SAR_NOT_INITIALIZE;
            CryptoUtils.setLastError(rc.getResultCode(), rc.getResultDesc());
            return null;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("userScene", userScene);
        params.put("algorithm", algorithm);
        final MKeyResultVo res = StringUtil.validateParams(params);
        LogHelper.error("--------参数校验结果------>>", "1MKeyWithoutPinImpl_getAsymmetricInstance_" + res.getResultDesc());
        if (ResultCodeConstant.SAR_OK.getResultCode() != res.getResultCode()) {
            CryptoUtils.setLastError(res.getResultCode(), res.getResultDesc());
            return null;
        }
        // Receives appId in addition to device and userId.
        return new AsymmetricWithoutPinImpl(context, MKeyImpl.device, MKeyImpl.appId, MKeyImpl.userId, userScene, algorithm);
    }

    /**
     * @return com.renlelio.mshield.sof.certoper.CertOperWithoutPin
     * @Description: 产生证书请求(CSR)
     * @Param: [userScene, algorithm, certSN, algKeyLen, forceGenkey]
     */

    @Override
    public CertOperWithoutPin getCertOperInstance(String userScene, String algorithm, String certSN, int algKeyLen, boolean forceGenkey) {
        // The key length is checked against the algorithm before the initialized guard, so a bad
        // length returns null even when the container is not initialized. No error is recorded
        // here.
        if (!CryptoUtils.isValidKeyLength(algorithm, algKeyLen))
            return null;
        if (!MKeyImpl.initialized) {
            ResultCodeConstant rc = ResultCodeConstant.SAR_NOT_INITIALIZE;
            CryptoUtils.setLastError(rc.getResultCode(), rc.getResultDesc());
            return null;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("userScene", userScene);
        params.put("algorithm", algorithm);
        // algKeyLen is boxed to an Integer for the map, so it goes through the same validateParams
        // call as the string arguments.
        params.put("algKeyLen", algKeyLen);
        final MKeyResultVo res = StringUtil.validateParams(params);
        LogHelper.error("--------参数校验结果------>>", "1MKeyWithoutPinImpl_getCertOperInstance_" + res.getResultDesc());
        if (ResultCodeConstant.SAR_OK.getResultCode() != res.getResultCode()) {
            CryptoUtils.setLastError(res.getResultCode(), res.getResultDesc());
            return null;
        }

        // certSN and forceGenkey are not validated here and are passed straight to the wrapper.
        return new CertOperWithoutPinImpl(context, MKeyImpl.device, MKeyImpl.appId, MKeyImpl.userId, userScene, algorithm, certSN, algKeyLen, forceGenkey);
    }

}
