/*
 * Serves as the entry point of a PIN-protected key SDK built on the device object from SoftDevice.
 * initialize connects and authenticates the device, then has a server verify the app and device.
 * After that, the other methods read certificates, change or unblock PINs, delete keys, or build
 * signature, symmetric, asymmetric, PKCS7 and certificate-operation objects for the same device
 * and user. The flag, appId, userId and device are static, so all instances share them, and the
 * methods that check the flag return early until initialize succeeds. Methods returning a boolean,
 * object or string report details through the static ProcessCode pair, which getLastError turns
 * into a result object.
 */
package com.renlelio.mshield.sof.mkey.impl;

import android.content.Context;
import android.util.Base64;

import com.renlelio.mshield.hskf.container.SoftDevice;
import com.renlelio.mshield.hskf.interfaces.HSKF_Appliction;
import com.renlelio.mshield.hskf.interfaces.HSKF_Container;
import com.renlelio.mshield.hskf.interfaces.HSKF_Device;
import com.renlelio.mshield.hskf.interfaces.HSKF_Digest;
import com.renlelio.mshield.hskf.payload.StatusHolder;
import com.renlelio.mshield.hskf.result.HskfConstants;
import com.renlelio.mshield.sof.net.api.CertNetApi;
import com.renlelio.mshield.sof.net.impl.CertNetApiImpl;
import com.renlelio.mshield.sof.asymmetric.AsymmetricWithPin;
import com.renlelio.mshield.sof.asymmetric.impl.AsymmetricWithPinDevice;
import com.renlelio.mshield.sof.certoper.CertOperWithPin;
import com.renlelio.mshield.sof.certoper.impl.PinCertOperImpl;
import com.renlelio.mshield.sof.constant.ConstantPartOfConfig;
import com.renlelio.mshield.sof.constant.NetResultConstant;
import com.renlelio.mshield.sof.constant.ParamConstant;
import com.renlelio.mshield.sof.constant.ProcessCode;
import com.renlelio.mshield.sof.constant.ResultCodeConstant;
import com.renlelio.mshield.sof.constant.SoResultConstant;
import com.renlelio.mshield.sof.entity.CertInfo;
import com.renlelio.mshield.sof.entity.MKeyResultVo;
import com.renlelio.mshield.sof.entity.UserCert;
import com.renlelio.mshield.sof.mkey.MKeyWithPin;
import com.renlelio.mshield.sof.pkcs7.PKCS7WithPin;
import com.renlelio.mshield.sof.pkcs7.impl.PKCS7DeviceImpl;
import com.renlelio.mshield.sof.signature.SignatureWithPin;
import com.renlelio.mshield.sof.signature.impl.PinSignatureImpl;
import com.renlelio.mshield.sof.symmetric.SymmetricWithPin;
import com.renlelio.mshield.sof.symmetric.impl.PinSymmetricImpl;
import com.renlelio.mshield.sof.utils.AppDigestUtil;
import com.renlelio.mshield.sof.utils.CertParser;
import com.renlelio.mshield.sof.utils.CryptoUtils;
import com.renlelio.mshield.sof.utils.DeviceKeyOperationUtil;
import com.renlelio.mshield.sof.utils.FileUtil;
import com.renlelio.mshield.sof.utils.LogHelper;
import com.renlelio.mshield.sof.utils.StringUtil;
import com.renlelio.mshield.sof.utils.SystemInfoUtil;
import com.renlelio.mshield.sof.utils.network.entity.NetResultVo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MKeyImpl implements MKeyWithPin {

    /**
     * Application context used for device setup, network checks, file paths and the helper
     * utilities.
     */
    public Context context;
    public String logTag = this.getClass().getName();
    /**
     * Static, so it switches every instance at once; only markInitialized sets it true, and
     * initialize resets it to false on entry, so a failed re-initialization leaves all instances
     * uninitialized.
     */
    public static boolean initialized;
    /**
     * Written by initialize after parameter validation and before the device steps; factory
     * methods pass it on, and getAllUserList stamps it on each UserCert.
     */
    public static String appId;
    /**
     * Name of the device application holding this user's containers; checkCert, deleteKey,
     * getUserList, modifyPIN and unlockPIN open or delete the application with this name.
     */
    public static String userId;
    /**
     * Shared device handle, reassigned from SoftDevice.getInstance() by every constructor call and
     * handed to each object the factory methods build.
     */
    public static HSKF_Device device;
    /**
     * Records the isMkey flag of the last initDevice call; within this class it is read only for
     * logging.
     */
    public static boolean iv2Mode;

    /**
     * Server client used by checkCert to query certificate status and by initialize to verify the
     * device and app digest.
     */
    public CertNetApi netClient;

    /**
     * Last application opened by checkCert, modifyPIN or unlockPIN; each of them overwrites it.
     */
    public HSKF_Appliction currentApplication;

    /**
     * Only fetches the shared device and the network client; initialize must still succeed before
     * the flag-checking methods do any work.
     */
    public MKeyImpl(Context context) {
        this.context = context;
        device = SoftDevice.getInstance();
        netClient = CertNetApiImpl.getInstance(context);
    }

    //删除文件夹某文件
    public static void clearDirectory(File file) {
        // Precondition: file must be an existing, readable directory, because list() returns null
        // otherwise and the loop below would throw a NullPointerException.
        String[] childFilePath = file.list();
        String filePath;
        File appSubFile;

        // Regular files are deleted directly, and subdirectories are emptied depth-first before
        // their own delete, because File.delete() removes only empty directories; the directory
        // passed in stays in place for the caller to delete.
        for (String qfile : childFilePath) {
            filePath = file.getPath() + File.separator + qfile;
            appSubFile = new File(filePath);

            if (appSubFile.isFile()) {
                appSubFile.delete();
            }
            else if (appSubFile.isDirectory()) {
                clearDirectory(new File(filePath));
                new File(filePath).delete();
            }
        }
    }

    /**
     * 初始化设备参数
     * @param isMkey MKEY标识
     */
    public int initDevice(boolean isMkey, String containerName){

        // Does not check or change the initialized flag; initialize and deleteFile call it, and
        // both treat any code other than 0 as failure.
        LogHelper.debug(logTag, "1MKeyImpl_initDevice_initDevice start");

        // The mode is stored before the device call, so it is recorded even when device
        // initialization fails.
        iv2Mode = isMkey;
        LogHelper.debug(logTag, "2MKeyImpl_initDevice_isMKeyIV2 = " + iv2Mode);

        LogHelper.debug(logTag, "3MKeyImpl_initDevice_HSKF_InitDevice 设备初始化");
        // The device gets the configured base URL, the mode as 1 or 0, and the container name;
        // only the status code of the returned holder is kept.
        int result =  device.HSKF_InitDevice(context,
                ConstantPartOfConfig.base_url,
                (isMkey ? 1 : 0),containerName).getCode();

        return result;
    }

    /**
     * Within this class it is called only from initialize, after the server accepted the device
     * and returned a non-empty pinNum.
     */
    public void markInitialized(){
        initialized = true;
    }

    @Override
    public MKeyResultVo checkCert(String containerName) {

        // Returns the not-initialized result without touching the device or the server.
        MKeyResultVo mKeyResultVo = new MKeyResultVo();
        if (!initialized) {
            mKeyResultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
            mKeyResultVo.setResultDesc(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            return mKeyResultVo;

        }

        // Walks application (named userId), then container, then exported certificate; any missing
        // link falls through to the not-found result at the end, so the server is asked only when
        // a local certificate exists.
        List<String> applList = device.HSKF_EnumApplication();
        if (applList != null && applList.contains(userId)) {

            currentApplication = device.HSKF_OpenApplication(userId);
            if (currentApplication != null && currentApplication.HSKF_EnumContainer().contains(containerName)) {

                HSKF_Container currentContainer = currentApplication.HSKF_OpenContainer(containerName);
                if (currentContainer != null && currentContainer.HSKF_ExportCertificate(true) != null) {
                    // The server decides the certificate status; its response is mapped to an
                    // MKeyResultVo and returned unchanged.
                    NetResultVo netResultVo = netClient.queryCertInfo(appId, userId, containerName);
                    LogHelper.debug("---------校验证书状态--------->>", "1MKeyImpl_checkCert_网络请求成功");
                    MKeyResultVo mkeyResultVo = NetResultConstant.transferSOFResultVo(netResultVo);

                    // When the server reports the certificate missing, the local container is
                    // deleted as well, so a later call finds no local certificate and stops before
                    // the server query.
                    if (ResultCodeConstant.SAR_CERT_NOT_FOUNT.getResultCode() == mkeyResultVo.getResultCode()){
                        LogHelper.error("checkCert", "checkCert返回的" + netResultVo.toString());
                        currentApplication.HSKF_DeleteContainer(containerName);
                    }
                    return mkeyResultVo;
                }
            }
        }

        // Reached when the user's application, the container or its certificate is absent on the
        // device.
        mKeyResultVo.setResultCode(ResultCodeConstant.SAR_CERT_NOT_FOUNT.getResultCode());
        mKeyResultVo.setResultDesc(ResultCodeConstant.SAR_CERT_NOT_FOUNT.getResultDesc());
        LogHelper.error("---------校验证书状态--------->>", "2MKeyImpl_checkCert_证书不存在");
        return mKeyResultVo;

    }

    @Override
    public byte[] decMsg(String cipherTextData) {
        // Decryption is delegated to DeviceKeyOperationUtil without an initialized check; the
        // mapped outcome goes into ProcessCode, and the byte output is returned whatever the code,
        // so callers use getLastError to tell failure from data.
        NetResultVo netResultVo =
                DeviceKeyOperationUtil.decrypt(context, cipherTextData);

        MKeyResultVo mKeyResultVo = NetResultConstant.transferSOFResultVo(netResultVo);

        ProcessCode.resultCode = mKeyResultVo.getResultCode();
        ProcessCode.resultDesc = mKeyResultVo.getResultDesc();

        return netResultVo.getByteOut();
    }

    @Override
    public boolean deleteFile(boolean isMkey, String containerName) {
        //设备初始化
        int initDeviceCode = initDevice(isMkey, containerName);
        // The device is initialized again with the given mode and containerName first; a non-zero
        // code is stored in ProcessCode with its mapped description, and nothing is deleted.
        if (initDeviceCode != 0){
            LogHelper.error("--------设备初始化失败------>>", "4MKeyImpl_initialize_" + initDeviceCode);
            ProcessCode.resultCode = initDeviceCode;
            ProcessCode.resultDesc = SoResultConstant.transferSOFResultVo(initDeviceCode).getResultDesc();
            return false;
        }

        // For each enumerated application, the folder files/<application name> under the parent of
        // the app's files directory is emptied and then removed; applications without such a
        // folder are skipped.
        List<String> appList = device.HSKF_EnumApplication();

        if (appList != null){
            for (int t = 0; t < appList.size();t++){
                String filePath = context.getFilesDir().getParent() + "/files/" + appList.get(t);
                File file = new File(filePath);
                if (file.exists()){
                    clearDirectory(file);
                    file.delete();
                }
            }
        }

        // Also returned for a null application list; true only means device initialization
        // succeeded, since the File.delete results are not checked.
        return true;
    }

    /**
     * 删除特定密钥
     */
    @Override
    public boolean deleteKey() {

        // Deletes the whole application named userId, not one container.
        if (!initialized) {
            ProcessCode.resultCode = ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc();
            return false;
        }

        LogHelper.debug("---------删除密钥--------->>", "1MKeyImpl_deleteKey_初始化通过");
        // SAR_OK sets the OK pair in ProcessCode and returns true; any other device code is stored
        // with the description SoResultConstant maps for it.
        int resultCode = device.HSKF_DeleteApplication(userId).getCode();
        LogHelper.debug("---------删除密钥--------->>", "2MKeyImpl_deleteKey_skf删除应用" + resultCode);
        if (resultCode == ResultCodeConstant.SAR_OK.getResultCode()) { // 删除成功
            ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
            return true;
        }

        String processDesc = SoResultConstant.transferSOFResultVo(resultCode).getResultDesc();
        ProcessCode.resultCode = resultCode;
        ProcessCode.resultDesc = processDesc;
        return false;

    }

    @Override
    public String encMsg(byte[] msgData) {

        // Mirrors decMsg: no initialized check, outcome mapped into ProcessCode, and the string
        // output is returned whatever the code.
        NetResultVo netResultVo =
                DeviceKeyOperationUtil.encryption(context, msgData);

        MKeyResultVo mKeyResultVo = NetResultConstant.transferSOFResultVo(netResultVo);

        ProcessCode.resultCode = mKeyResultVo.getResultCode();
        ProcessCode.resultDesc = mKeyResultVo.getResultDesc();

        return netResultVo.getStringOut();
    }

    /**
     * 获取所有用户信息
     */
    @Override
    public List<UserCert> getAllUserList() {

        List<UserCert> allUserList = new ArrayList<UserCert>();

        if (!initialized) {
            ProcessCode.resultCode = ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc();
            return null;
        }

        List<String> appList = device.HSKF_EnumApplication();

        String curAppName; //当前应用名
        String curContainerName; // 当前容器名
        List<String> containList; //某应用下的容器名集合
        // A null enumeration returns null and leaves ProcessCode unchanged by this method.
        if (appList == null) {
            ProcessCode.resultCode = ProcessCode.resultCode;
            ProcessCode.resultDesc = ProcessCode.resultDesc;
            return null;
        } else {
            // Every application except those with empty names and the admin application is treated
            // as a user. For example, with applications [admin, u1, u2], where u1 has container c1
            // with a certificate and c2 without one, and u2 has none, the result holds one
            // UserCert for u1 with a single CertInfo whose certId is c1.
            for (int i = 0; i < appList.size(); i++) {

                curAppName = appList.get(i);

                if (StringUtil.isEmpty(curAppName)) {
                    continue;
                }

                if (curAppName.equals(HskfConstants.DEFAULT_ADMIN_NAME)) {
                    continue;
                }

                //根据应用名，打开应用
                HSKF_Appliction app = device.HSKF_OpenApplication(curAppName);
                // Applications that fail to open are skipped silently.
                if (app != null) {

                    containList = app.HSKF_EnumContainer();

                    UserCert userCert = new UserCert();  //某应用下的证书集合
                    int certNum = 0;
                    if (containList != null) {

                        List<CertInfo> certInfoList = new ArrayList<CertInfo>();  //某应用下的证书集合

                        for (int j = 0; j < containList.size(); j++) {

                            curContainerName = containList.get(j);
                            // An empty container name ends the scan of this application (break,
                            // not continue), so containers listed after it are not read.
                            if (StringUtil.isEmpty(curContainerName)) {
                                break;
                            }

                            // 打开容器
                            HSKF_Container container = app.HSKF_OpenContainer(curContainerName);
                            if (container != null) {
                                // 导出证书
                                byte[] cert = container.HSKF_ExportCertificate(true);
                                // Only containers that yield a certificate are counted, parsed and
                                // closed; a container that opens but has no certificate is not
                                // closed here.
                                if (cert != null) {
                                    certNum++;
                                    CertInfo certInfo = CertParser.getInstance().parse(cert);
                                    certInfo.setCertId(curContainerName);
                                    certInfoList.add(certInfo);
                                    container.HSKF_CloseContainer();
                                }
                            }
                        }
                        userCert.setCertInfoList(certInfoList);
                        // appID comes from the static appId, while userID is the application name
                        // rather than the static userId.
                        userCert.setAppID(appId);
                        userCert.setUserID(curAppName);
                        // The application is closed only when its container list was non-null.
                        app.HSKF_CloseApplication();
                    }
                    // Users whose containers yield no certificate are left out of the result.
                    if (certNum > 0) {
                        allUserList.add(userCert);
                    }
                }
            }

            // When no user has a certificate, null is returned instead of an empty list, with
            // SAR_CERT_NOT_EXIST in ProcessCode.
            if(allUserList.size()>0){
                ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
                return allUserList;
            } else {
                ProcessCode.resultCode = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc();
                return null;
            }

        }

    }

    @Override
    public AsymmetricWithPin getAsymmetricInstance(String userScene, String containerName) {

        // Every failure path in this factory returns null.
        if (!initialized) {
            CryptoUtils.buildResultVo(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode(),
                    ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            return null;
        }

        // StringUtil.validateParams checks the map, and any code other than SAR_OK aborts with
        // null; containerName is entered under the "algorithm" key.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userScene", userScene);
        params.put("algorithm", containerName);
        MKeyResultVo paramsCheckResult = StringUtil.validateParams(params);
        if (ResultCodeConstant.SAR_OK.getResultCode() != paramsCheckResult.getResultCode()) {
            LogHelper.error("--------参数校验结果------>>", "1MKeyImpl_getAsymmetricInstance_" + paramsCheckResult.getResultDesc());
            CryptoUtils.buildResultVo(paramsCheckResult.getResultCode(), paramsCheckResult.getResultDesc());
            return null;
        }

        // The object gets the shared device and the static appId and userId, so it acts on the
        // application of the user set by the last initialize.
        return new AsymmetricWithPinDevice(context, device, appId, userId, userScene, containerName);
    }

    /**
     * 获取证书操作实例,
     */
    @Override
    public CertOperWithPin getCertOperInstance(String certClient, String algorithm, String memo, int usageFlag, boolean isNewCert) {

        // The algorithm and usageFlag pair is checked before the initialized flag, so a rejected
        // pair returns null even before initialize, and this class records no result code on that
        // path.
        if(!CryptoUtils.checkAlgKeyLen(algorithm,usageFlag)){
            LogHelper.error("MKey", "1getCertOperInstance数据错误" + algorithm + "|" + usageFlag);
            return null;
        }

        if (!initialized) {

            CryptoUtils.buildResultVo(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode(),
                    ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            return null;
        }

        // usageFlag is checked as an Integer under "algKeyLen"; memo and isNewCert are passed on
        // without validation.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userScene", certClient);
        params.put("algorithm", algorithm);
        params.put("algKeyLen",usageFlag);

        MKeyResultVo paramsCheckResult = StringUtil.validateParams(params);
        if (ResultCodeConstant.SAR_OK.getResultCode() != paramsCheckResult.getResultCode()) {
            LogHelper.error("--------参数校验结果------>>", "1MKeyImpl_getCertOperInstance_" + paramsCheckResult.toString() + "|" + certClient + "|" + algorithm + "|" + usageFlag);
            CryptoUtils.buildResultVo(paramsCheckResult.getResultCode(), paramsCheckResult.getResultDesc());
            return null;
        }

            return new PinCertOperImpl(context, device, appId, userId, certClient, algorithm, memo, usageFlag, isNewCert);

    }

    @Override
    public MKeyResultVo getLastError() {
        // Reads the static ProcessCode pair last written by any method; it is not reset here, so
        // an earlier call's code remains until another method overwrites it. A null description is
        // replaced by a fixed success text.
        MKeyResultVo resultVo = new MKeyResultVo();
        resultVo.setResultCode(ProcessCode.resultCode);
        resultVo.setResultDesc(ProcessCode.resultDesc == null ? "成功" : ProcessCode.resultDesc);
        return resultVo;
    }

    @Override
    public PKCS7WithPin getPKCS7Instance(String userScene, String algorithm) {

        // Every failure path in this factory returns null.
        if (!initialized) {
            CryptoUtils.buildResultVo(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode(),
                    ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            return null;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userScene", userScene);
        params.put("algorithm", algorithm);
        MKeyResultVo paramsCheckResult = StringUtil.validateParams(params);
        if (ResultCodeConstant.SAR_OK.getResultCode() != paramsCheckResult.getResultCode()) {
            LogHelper.error("--------参数校验结果------>>", "1MKeyImpl_getPKCS7Instance_" + paramsCheckResult.toString() + "|" + userScene + "|" + algorithm);
            CryptoUtils.buildResultVo(paramsCheckResult.getResultCode(), paramsCheckResult.getResultDesc());
            return null;
        }

        // Unlike the asymmetric, signature and certificate-operation objects, this one receives
        // neither the context nor appId.
        PKCS7WithPin pkcS7WithPin = new PKCS7DeviceImpl(device, userId,
                userScene, algorithm);

        return pkcS7WithPin;
    }

    @Override
    public SignatureWithPin getSignatureInstance(String userScene, String algorithm, String signAlg) {

        // Unlike the other factories, this one writes SAR_NOT_INITIALIZE straight into
        // ProcessCode, so getLastError reports it.
        if (!initialized) {
            ProcessCode.resultCode = ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc();
            return null;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userScene", userScene);
        params.put("algorithm", algorithm);
        params.put("signalg", signAlg);
        MKeyResultVo paramsCheckResult = StringUtil.validateParams(params);
        if (ResultCodeConstant.SAR_OK.getResultCode() != paramsCheckResult.getResultCode()) {
            LogHelper.error("--------参数校验结果------>>", "1MKeyImpl_getSignatureInstance_" + paramsCheckResult.toString() + "|" + userScene + "|" + algorithm + "|" + signAlg);
            CryptoUtils.buildResultVo(paramsCheckResult.getResultCode(), paramsCheckResult.getResultDesc());
            return null;
        }

        // After the map check, CryptoUtils.checkSignatureParams must also accept the algorithm and
        // signAlg pair; a rejection returns null and this class records no code for it.
        if(!CryptoUtils.checkSignatureParams(algorithm, signAlg)){
            LogHelper.error("MKey", "1checkSignatureParams数据错误" + algorithm + "|" + signAlg);
            return null;
        }

        return new PinSignatureImpl(context, device, appId, userId, userScene, algorithm, signAlg);

    }

    @Override
    public SymmetricWithPin getSymmetricInstance(String userScene, String memo, String symAlg) {

        if (!initialized) {
            CryptoUtils.buildResultVo(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode(),
                    ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
            return null;
        }

        // memo is checked under the "algorithm" key.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userScene", userScene);
        params.put("algorithm", memo);
        params.put("symAlg", symAlg);
        MKeyResultVo paramsCheckResult = StringUtil.validateParams(params);
        if (ResultCodeConstant.SAR_OK.getResultCode() != paramsCheckResult.getResultCode()) {
            LogHelper.error("--------参数校验结果------>>", "1MKeyImpl_getSymmetricInstance_" + paramsCheckResult.toString() + "|" + userScene + "|" + memo + "|" + symAlg);
            CryptoUtils.buildResultVo(paramsCheckResult.getResultCode(), paramsCheckResult.getResultDesc());
            return null;
        }
        // Receives only the device, userId and the three arguments, without the context or appId.
        return new PinSymmetricImpl(device, userId, userScene, memo, symAlg);
    }

    @Override
    public UserCert getUserList() {

        // Reads only the application named userId, unlike getAllUserList, which covers every
        // non-admin application.
        List<CertInfo> certInfoList = new ArrayList<CertInfo>();

        if (!initialized) {
            ProcessCode.resultCode = ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc();
            return null;
        }

        List<String> appList = device.HSKF_EnumApplication();
        if (appList != null && appList.contains(userId)) {

            String curApp = userId;

            HSKF_Appliction app = device.HSKF_OpenApplication(curApp);
            if (app != null) {

                List<String> containerList = app.HSKF_EnumContainer();
                // A null container list returns null without setting ProcessCode, unlike the
                // empty-list case below.
                if (containerList == null) {
                    return null;
                }

                if (containerList.size() <= 0) {
                    ProcessCode.resultCode = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode();
                    ProcessCode.resultDesc = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc();
                    return null;
                }
                int certNum = 0;

                String curContainer; //当前证书容器名
                for (int i = 0; i < containerList.size(); i++) {

                    curContainer = containerList.get(i);
                    // As in getAllUserList, an empty name stops the loop, while containers that
                    // fail to open or hold no certificate are skipped.
                    if (StringUtil.isEmpty(curContainer)) {
                        break;
                    }
                    // 打开容器
                    HSKF_Container container = app.HSKF_OpenContainer(curContainer);
                    if (container == null) {
                        continue;
                    }

                    // 导出证书
                    byte[] cert = container.HSKF_ExportCertificate(true);
                    if (cert == null) {
                        continue;
                    }
                    certNum++;
                    CertInfo certInfo = CertParser.getInstance().parse(cert);
                    LogHelper.error("---获取用户证书-->>", "1MKeyImpl_getUserList_" + "--应用名-->>" + curApp + "--容器名-->>" + curContainer);
                    certInfo.setCertId(curContainer);
                    certInfoList.add(certInfo);
                    container.HSKF_CloseContainer();

                }
                // Closed after the loop whether or not certificates were found; the two earlier
                // returns for a null or empty container list do not close it.
                app.HSKF_CloseApplication();
                if (certNum > 0) {

                    UserCert userCert = new UserCert();
                    userCert.setCertInfoList(certInfoList);
                    userCert.setAppID(appId);
                    userCert.setUserID(userId);
                    ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
                    ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
                    return userCert;
                }

            }

            // Reached when the application fails to open or none of its containers yields a
            // certificate.
            ProcessCode.resultCode = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc();
            return null;

        } else {
            ProcessCode.resultCode = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc();
            return null;
        }

    }

    @Override
    public String getVersion() {
        return ConstantPartOfConfig.sdk_version;
    }

    @Override
    public MKeyResultVo initialize(String appId, String userId, boolean isMkey) {

        //清空标识位
        initialized = false;

        // The flag was cleared just before, so this and every later failure leaves the SDK
        // uninitialized, even if an earlier initialize had succeeded. The network is checked first
        // because the last step asks the server.
        if (!SystemInfoUtil.isNetworkConnected(context)) {
            return CryptoUtils.buildResultVo(ResultCodeConstant.SAR_NET_OPR_ERROR.getResultCode(),
                    ResultCodeConstant.SAR_NET_OPR_ERROR.getResultDesc());
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("appID", appId);
        params.put("userID", userId);
        MKeyResultVo paramsCheckResult = StringUtil.validateParams(params);
        LogHelper.debug("--------参数校验结果------>>", "1MKeyImpl_initialize_" + paramsCheckResult.getResultDesc());

        if (ResultCodeConstant.SAR_OK.getResultCode() != paramsCheckResult.getResultCode()) {

            LogHelper.error("--------参数校验结果------>>", "1MKeyImpl_initialize_" + appId + "|" + userId + "|" + paramsCheckResult.toString());
            return CryptoUtils.buildResultVo(paramsCheckResult.getResultCode(), paramsCheckResult.getResultDesc());
        }

        LogHelper.debug(logTag, "2MKeyImpl_initialize_initialize 参数校验结束");

        //对成员变量进行赋值
        MKeyImpl.appId = appId;
        // Both IDs are stored statically before the device steps, so they hold the new values even
        // when a later step fails.
        MKeyImpl.userId = userId;

        //设备初始化
        LogHelper.debug(logTag, "3MKeyImpl_initialize_initialize 初始化设备");
        // appId is passed as the container name for device initialization.
        int initDeviceCode = initDevice(isMkey,appId);
        if (initDeviceCode != 0){
            LogHelper.error("--------设备初始化失败------>>", "4MKeyImpl_initialize_" + initDeviceCode);
            return CryptoUtils.buildResultVo(ResultCodeConstant.INITDEVICE_ERROR.getResultCode(),
                    ResultCodeConstant.INITDEVICE_ERROR.getResultDesc());
        }
        LogHelper.debug(logTag, "5MKeyImpl_initialize_initialize 初始化设备结束");

        //枚举设备
        List<String> deviceList = device.HSKF_EnumDev(true);
        // A null list counts as an enumeration failure; the code after it uses the first entry, so
        // a non-empty list is assumed.
        if (deviceList == null) { //设备枚举失败
            LogHelper.error("--------设备枚举失败------>>", "6MKeyImpl_initialize_" + initDeviceCode);
            return CryptoUtils.buildResultVo(ResultCodeConstant.ENUMDEVERROR.getResultCode(),
                    ResultCodeConstant.ENUMDEVERROR.getResultDesc());
        }

        //连接设备
        String connName = deviceList.get(0);
        // Any non-zero connect code becomes CONNECTDEVERROR; the device's own code is only logged.
        int connectCode = device.HSKF_ConnectDev(connName).getCode();

        if (connectCode != 0){
            LogHelper.error("--------设备连接失败------>>", "7MKeyImpl_initialize_" + connectCode);
            return CryptoUtils.buildResultVo(ResultCodeConstant.CONNECTDEVERROR.getResultCode(),
                    ResultCodeConstant.CONNECTDEVERROR.getResultDesc());
        }

        //计算应用证书摘要值
        String mobileAppCertStr = AppDigestUtil.computeAppDigest(context);
        // The digest string of the app is hashed on the device: HSKF_DigestInit opens a context,
        // its bytes in the platform default charset are hashed, and the context is closed only
        // after a non-null hash.
        HSKF_Digest hskf_digest = device.HSKF_DigestInit(HskfConstants.FLAG_READ, null, null);

        byte[] mobileAppCertHash = null;
        // A failed digest initialization and a null digest string both lead to DIGESTINITERROR.
        if (hskf_digest != null && mobileAppCertStr != null) {
            //摘要初始化成功和应用证书不为空
            mobileAppCertHash = hskf_digest.HSKF_Digest(mobileAppCertStr.getBytes());
        } else {
            //计算应用证书摘要初始化失败
            LogHelper.error("--------摘要初始化失败------>>", "8MKeyImpl_initialize_" + connectCode);
            return CryptoUtils.buildResultVo(ResultCodeConstant.DIGESTINITERROR.getResultCode(),
                    ResultCodeConstant.DIGESTINITERROR.getResultDesc());
        }

        //计算应用证书摘要失败
        if (mobileAppCertHash == null) {
            // A null hash returns DIGESTERROR, and the context is left unclosed on this path.
            LogHelper.error("--------应用证书摘要失败------>>", "9MKeyImpl_initialize_" + connectCode);
            return CryptoUtils.buildResultVo(ResultCodeConstant.DIGESTERROR.getResultCode(),
                    ResultCodeConstant.DIGESTERROR.getResultDesc());
        } else { //计算摘要成功，销毁摘要上下文
            hskf_digest.SKF_CloseDigest();
        }

        String imei;
        // 对设备进行认证
        StatusHolder holder = device.HSKF_DevAuth(HskfConstants.SAMPLE_DATA);
        // Device authentication with HskfConstants.SAMPLE_DATA must return code 0 before anything
        // is sent to the server.
        if (holder.getCode() != 0) { // 认证失败
        	LogHelper.error("--------设备认证失败------>>", "10MKeyImpl_initialize_" + holder.getCode());
        	return CryptoUtils.buildResultVo(ResultCodeConstant.DEVAUTHERROR.getResultCode(),
            		ResultCodeConstant.DEVAUTHERROR.getResultDesc());
        }
        else               // 认证成功后将应用证书摘要发送给服务端进行认证
        {
            SystemInfoUtil systemInfoUtil = new SystemInfoUtil(context);	
			imei = systemInfoUtil.getImei();
			
			// The device hash is Base64-encoded without line breaks for the request.
			String mobileAppCertHashStr = new String(Base64.encode(mobileAppCertHash, Base64.NO_WRAP));
			
			// The server receives appId, userId, the stored cipher equipment ID, the IMEI and the
			// encoded hash; the equipment ID in its response replaces the stored one only on
			// success.
			NetResultVo netResultVo = netClient.verifyDeviceHmac(MKeyImpl.appId, MKeyImpl.userId,
					FileUtil.getCipherEquipmentId(context), imei, mobileAppCertHashStr);
			
			MKeyResultVo mkeyResultVo = NetResultConstant.transferSOFResultVo(netResultVo);
	        // Success also needs a non-empty pinNum in the response; otherwise SAR_IN_DATA_ERR is
	        // returned and the flag stays false, even though the server accepted the device.
	        if (ResultCodeConstant.SAR_OK.getResultCode() == mkeyResultVo.getResultCode()) { // 认证成功
	            if (netResultVo.getPinNum() == null || "".equals(netResultVo.getPinNum())) {
	                return CryptoUtils.buildResultVo(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode(),
	                        ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
	            }

                // Integer.valueOf throws NumberFormatException on a non-numeric pinNum. A value of
                // 0 keeps the current retry counts; any other value, for example 5, sets both the
                // admin and the user retry count to 5.
                int pinNum = Integer.valueOf(netResultVo.getPinNum());
	            if (pinNum != 0){
                    ParamConstant.szAdminPinRetryCount = pinNum;
                    ParamConstant.szUserPinRetryCount = pinNum;
                }

	            // The only line that sets the flag true; it runs before the new equipment ID is
	            // saved.
	            markInitialized();
	            FileUtil.saveCipherEquipmentId(context, netResultVo.getCipherEquipmentId());

	        }
       	
	        // The server's mapped code and description are returned whether verification succeeded
	        // or not.
	        return CryptoUtils.buildResultVo(mkeyResultVo.getResultCode(), mkeyResultVo.getResultDesc());
        }
    }

    /**
     * 修改PIN码
     */
    @Override
    public boolean modifyPIN(String oldPIN, String newPIN) {

        // The PINs are validated before the initialized check, so invalid input is reported even
        // before initialize.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("oldPin", oldPIN);
        params.put("newPin", newPIN);
        MKeyResultVo paramsCheckResult = StringUtil.validateParams(params);

        if (ResultCodeConstant.SAR_OK.getResultCode() == paramsCheckResult.getResultCode()) {

            if (!initialized) {
                ProcessCode.resultCode = ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc();
                return false;
            }
            // A null list or a list without userId means the user has no key on the device,
            // reported as SAR_CERT_NOT_EXIST.
            List<String> applList = device.HSKF_EnumApplication();
            if (applList == null || !applList.contains(userId)) {
                ProcessCode.resultCode = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc();
                return false;
            }

            currentApplication = device.HSKF_OpenApplication(userId);
            if (currentApplication != null) {
                // The PIN change uses HskfConstants.OPT_BLOCK_MODE; its code is mapped through
                // SoResultConstant into ProcessCode on success and failure alike, and true means
                // the code equalled SAR_OK.
                StatusHolder statusHolder = currentApplication.HSKF_ChangePIN(HskfConstants.OPT_BLOCK_MODE, oldPIN, newPIN);
                boolean flag = statusHolder.getCode() == ResultCodeConstant.SAR_OK.getResultCode();

                MKeyResultVo mKeyResultVo = SoResultConstant.transferSOFResultVo(statusHolder.getCode());
                ProcessCode.resultCode = mKeyResultVo.getResultCode();
                ProcessCode.resultDesc = mKeyResultVo.getResultDesc();
                return flag;
            } else {
                // An application that is listed but fails to open is reported as
                // SAR_NOT_INITIALIZE here, whereas unlockPIN reports SAR_CERT_NOT_EXIST for the
                // same case.
                ProcessCode.resultCode = ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc();
                return false;
            }

        } else {
            LogHelper.error("--------参数校验结果------>>", "1MKeyImpl_modifyPIN_" + paramsCheckResult.toString());
            ProcessCode.resultCode = paramsCheckResult.getResultCode();
            ProcessCode.resultDesc = paramsCheckResult.getResultDesc();
            return false;
        }

    }

    /**
     * 解锁PIN
     */
    @Override
    public boolean unlockPIN() {

        // Unlike modifyPIN, the initialized check comes first, since there are no parameters to
        // validate.
        if (!initialized) {
            ProcessCode.resultCode = ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc();
            return false;
        }

        List<String> applList = device.HSKF_EnumApplication();
        if (applList == null || !applList.contains(userId)) {

            ProcessCode.resultCode = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc();
            return false;
        }

        currentApplication = device.HSKF_OpenApplication(userId);
        if (currentApplication == null) {
            ProcessCode.resultCode = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc();
            return false;
        } else {
            // The unblock passes HskfConstants.DEFAULT_USER_PIN as first argument and null as
            // second, so no caller-supplied PIN is involved; a failure code is stored with its
            // SoResultConstant description and logged.
            StatusHolder statusHolder = currentApplication.HSKF_UnblockPIN(HskfConstants.DEFAULT_USER_PIN, null);
            if (statusHolder.getCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
                ProcessCode.resultCode = statusHolder.getCode();
                ProcessCode.resultDesc = SoResultConstant.transferSOFResultVo(statusHolder.getCode()).getResultDesc();
                LogHelper.error("unlockPIN", "1HSKF_UnblockPIN返回码:" + statusHolder.getCode());
                return false;
            } else {
                ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
                return true;
            }

        }

    }



}
