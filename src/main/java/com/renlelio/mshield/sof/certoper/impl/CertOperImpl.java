/*
 * Requests, renews, reissues, stores and exports certificates held in an HSKF device: it opens or
 * creates an application and a container, builds a CSR or a P10 package there, sends it to the CA
 * server through CertNetApi, and imports the returned signing certificate and, when present, the
 * encryption key and certificate. Public methods check the network and inputs, verify the PIN, and
 * then call private helpers. All of these share the application, container, certResult and
 * csrResult fields. Methods that return a boolean, String or CertInfo report their outcome through
 * the static ProcessCode fields instead. The application must be opened before any container call.
 */
package com.renlelio.mshield.sof.certoper.impl;

import android.content.Context;
import android.util.Base64;

import com.renlelio.mshield.hskf.interfaces.HSKF_Appliction;
import com.renlelio.mshield.hskf.interfaces.HSKF_Container;
import com.renlelio.mshield.hskf.interfaces.HSKF_Device;
import com.renlelio.mshield.hskf.payload.CodeParam;
import com.renlelio.mshield.hskf.payload.StatusHolder;
import com.renlelio.mshield.hskf.result.HskfConstants;
import com.renlelio.mshield.sof.certoper.CertOperWithPin;
import com.renlelio.mshield.sof.constant.AlgorithmConstants;
import com.renlelio.mshield.sof.constant.NetResultConstant;
import com.renlelio.mshield.sof.constant.ParamConstant;
import com.renlelio.mshield.sof.constant.ProcessCode;
import com.renlelio.mshield.sof.constant.ResultCodeConstant;
import com.renlelio.mshield.sof.constant.SoResultConstant;
import com.renlelio.mshield.sof.dialog.PinDialogManager;
import com.renlelio.mshield.sof.entity.ApplyCertResultVo;
import com.renlelio.mshield.sof.entity.CertInfo;
import com.renlelio.mshield.sof.entity.EncKeyInfo;
import com.renlelio.mshield.sof.entity.Enterprise;
import com.renlelio.mshield.sof.entity.GenCSRResultVo;
import com.renlelio.mshield.sof.entity.MKeyResultVo;
import com.renlelio.mshield.sof.entity.User;
import com.renlelio.mshield.sof.mkey.impl.MKeyImpl;
import com.renlelio.mshield.sof.net.api.CertNetApi;
import com.renlelio.mshield.sof.net.impl.CertNetApiImpl;
import com.renlelio.mshield.sof.utils.Base64Util;
import com.renlelio.mshield.sof.utils.CertParser;
import com.renlelio.mshield.sof.utils.CryptoUtils;
import com.renlelio.mshield.sof.utils.LogHelper;
import com.renlelio.mshield.sof.utils.StringUtil;
import com.renlelio.mshield.sof.utils.SystemInfoUtil;
import com.renlelio.mshield.sof.utils.network.entity.NetResultVo;

import java.util.HashMap;
import java.util.List;

/**
 * 证书操作实现类
 */

public class CertOperImpl implements CertOperWithPin {

    /**
     * Log tag for the import and export steps; other log calls pass their own literal tags.
     */
    public static String TAG = "CertOperImpl";


    /**
     * Used for the network checks before server calls and to obtain the CertNetApi instance in the
     * constructor.
     */
    public Context context;
    public HSKF_Device device;
    /**
     * Set by openOrCreateApplication and stays null until one of its calls gets an application
     * back; PIN checks and container lookups are made through it.
     */
    public HSKF_Appliction application;
    /**
     * Set by openOrCreateContainer; the private helpers such as genCsr, deferCert and
     * localSaveCert dereference it with no null check, so a container must be opened before they
     * run.
     */
    public HSKF_Container container;

    /**
     * Name of the application looked up, opened or created on the device, and also the key under
     * which PinDialogManager caches the PIN.
     */
    public String appName;
    public String clientId;
    public String containerName;
    public String algName;
    public String caName;

    /**
     * 1 when algName maps to RSA, otherwise 2; the public apply and reissue flows pass this value
     * instead of their own algorithm argument.
     */
    public int asyAlgType;

    /**
     * Passed unchanged to HSKF_GenerateCSR as the key usage of every generated request.
     */
    public int keyUsage;
    public boolean dualCert;//是否是双证
    /**
     * Obtained once from CertNetApiImpl.getInstance and used for every server call.
     */
    public CertNetApi netService;

    /**
     * Each apply, defer, update and reissue flow replaces this object, and localSaveCert replaces
     * it again, so it holds only the result of the latest call.
     */
    public ApplyCertResultVo certResult;
    /**
     * Replaced at the start of each CSR flow and again inside genCsr.
     */
    public GenCSRResultVo csrResult;

    public CertOperImpl(Context context, HSKF_Device device, String clientId, String appName, String containerName, String algName, String caName, int keyUsage, boolean dualCert) {
        this.context = context;
        this.device = device;
        this.clientId = clientId;
        this.appName = appName;
        this.containerName = containerName;
        this.algName = algName;
        this.caName = caName;
        // For example, an algName whose asymmetric name is "RSA" gives asyAlgType 1, and any other
        // name, such as an SM2 name, gives 2.
        this.asyAlgType = AlgorithmConstants.getAsyNameByAsyAlgName(algName).equals("RSA") ? 1 : 2;
        this.keyUsage = keyUsage;
        this.dualCert = dualCert;
        netService = CertNetApiImpl.getInstance(context);
    }

    /**
     * A null pin means open only. The method succeeds only when the device lists appName and the
     * open call returns an application. A non-null pin creates the application and then verifies
     * the same pin, so the new application is already logged in when true is returned.
     */
    public boolean openOrCreateApplication(String pin) {
        if (pin == null) {//打开
            List<String> appNames = device.HSKF_EnumApplication();
            // A null list from the device is treated the same as a missing name, so the method
            // falls through to false.
            if (appNames != null && appNames.contains(appName)) {
                application = device.HSKF_OpenApplication(appName);
                if (application != null) {
                    return true;
                }
            }
        } else {//创建
            // Creation does not check whether appName already exists; the public flows take this
            // path only after the open-only call has failed.
            application = device.HSKF_CreateApplication(appName,
                    HskfConstants.DEFAULT_USER_PIN, ParamConstant.szAdminPinRetryCount,
                    pin, ParamConstant.szUserPinRetryCount,
                    HskfConstants.MAX_PIN_LEN);
            if (application != null) {
                // Verifies the pin at once so that later key and certificate calls in the same
                // flow run with the user logged in.
                StatusHolder status = application.HSKF_VerifyPIN(
                        HskfConstants.MAX_PIN_LEN, pin);
                if (status.getCode() == 0) {
                    return true;
                }
            }
        }
        // On a failed verification the application field still holds the application that was
        // created.
        return false;
    }


    /**
     * Opens containerName when the application lists it; creates it only when create is true and
     * the name is absent. If the name is listed but the open fails, no create is attempted and
     * false is returned. A null application returns false before any device call.
     */
    private boolean openOrCreateContainer(boolean create) {
        if (application == null) {
            return false;
        }
        List<String> containerNames = application.HSKF_EnumContainer();
        if (containerNames != null && containerNames.contains(containerName)) {
            container = application.HSKF_OpenContainer(containerName);
            if (container != null) {
                return true;
            }
        } else {
            if (create) {
                container = application.HSKF_CreateContainer(containerName);
                if (container != null) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Builds a CSR in the opened container from subjectDN and the algorithm id mapped from
     * algName, and writes the outcome into a fresh csrResult. The pin is used only to cache it
     * once the CSR exists. Callers pass the algName field, which this parameter shadows.
     */
    private GenCSRResultVo genCsr(String pin, String subjectDN, String algName) {
        csrResult = new GenCSRResultVo();
        int algorithm = AlgorithmConstants.getAsyAlgByAsyAlgName(algName);
        // Assumes container is open; every caller opens or creates it first.
        byte[] csr = container.HSKF_GenerateCSR(algorithm, keyUsage, subjectDN, "");
        if (csr == null) {//证书请求文件生成失败
            csrResult.setResultCode(ResultCodeConstant.SAR_CSR_GEN_FAILED.getResultCode());
            csrResult.setResultDesc(ResultCodeConstant.SAR_CSR_GEN_FAILED.getResultDesc());

        } else {
            //成功添加PIN
            PinDialogManager.addUserPin(appName, pin);
            csrResult.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
            csrResult.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
            // NO_WRAP keeps the Base64 text on one line, which is the form the callers decode and
            // send on.
            String csrValue = Base64.encodeToString(csr, Base64.NO_WRAP);
            csrResult.setCsr(csrValue);
        }
        return csrResult;
    }

    /**
     * Builds a P10 package around an existing public key, so no new key pair is needed; returns
     * whatever the container returns, null on failure.
     */
    private byte[] buildP10PublicKey(String pin, byte[] publicKey, String subjectDN, String algName) {
        byte[] p10pkiData;
        int algorithm = AlgorithmConstants.getAsyAlgByAsyAlgName(algName);
        p10pkiData = container.HSKF_CreateP10PublicKeyPkg(pin, algorithm, publicKey, subjectDN);
        return p10pkiData;
    }

    /**
     * Rebuilds a subject DN from the stored signing certificate: it parses the certificate, takes
     * its subject CN, and puts it as the only field into a new User or Enterprise. dataModel is
     * used only to choose between the two. The result is null when no certificate is stored,
     * parsing fails, or dataModel is neither type. ProcessCode is set only in the
     * missing-certificate case.
     */
    private String buildSubjectFromCert(Object dataModel) {
        String subject = null;
        byte[] savedCert = container.HSKF_ExportCertificate(true);
        if (savedCert == null) {
            ProcessCode.resultCode = ResultCodeConstant.SAR_CERT_NOT_FOUNT.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_CERT_NOT_FOUNT.getResultDesc();
        } else {
            CertParser certParser = CertParser.getInstance();
            CertInfo certInfo = certParser.parse(savedCert);
            if (certInfo != null) {
                // Exact class comparison, so a subclass of User or Enterprise matches neither
                // branch and the subject stays null.
                if (dataModel.getClass() == User.class) {
                    User user = new User();
                    user.setUserName(certInfo.getSubjectCN());
                    subject = CryptoUtils.buildSubjectDn(user);
                } else if (dataModel.getClass() == Enterprise.class) {
                    Enterprise enterprise = new Enterprise();
                    enterprise.setEntName(certInfo.getSubjectCN());
                    subject = CryptoUtils.buildSubjectDn(enterprise);
                }
            }

        }
        return subject;
    }

    /**
     * Extends the current certificate by month months while keeping its key pair: it exports the
     * public key, reads the container type to choose the algorithm, rebuilds the subject from the
     * stored certificate, builds a P10 package, sends it, and on server success imports what the
     * server returns.
     */
    private ApplyCertResultVo deferCert(String pin, int month) {
        certResult = new ApplyCertResultVo();
        // The true flag selects the signing slot, the same slot read by buildSubjectFromCert and
        // exportUserCert.
        byte[] publicKey = container.HSKF_ExportPublicKey(true);
        if (publicKey == null) {
            certResult.setResultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode());
            certResult.setResultDesc(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc());
        } else {
            // The container type decides the algorithm here, instead of the algName field set at
            // construction.
            CodeParam status = container.HSKF_GetContianerType();
            if (ResultCodeConstant.SAR_OK.getResultCode() != status.getCode()) {
                certResult.setResultCode(ResultCodeConstant.SAR_CERT_EXPORT_FAILED.getResultCode());
                certResult.setResultDesc(ResultCodeConstant.SAR_CERT_EXPORT_FAILED.getResultDesc());
            } else {
                // Type value 1 gives "RSA"; any other value, for example 2, gives "SM2_1". This
                // local shadows the algName field for the rest of the block.
                String algName = 1 != status.getValue().intValue() ? "SM2_1" : "RSA";
                // Always uses the User branch, so the rebuilt DN is the User form of the stored CN
                // even for an enterprise certificate; a null subject is passed on unchanged.
                String subjectDN = buildSubjectFromCert(new User());
                byte[] p10pkiData = buildP10PublicKey(pin, publicKey, subjectDN, algName);
                if (p10pkiData == null) {
                    certResult.setResultCode(ResultCodeConstant.SAR_CSR_GEN_FAILED.getResultCode());
                    certResult.setResultDesc(ResultCodeConstant.SAR_CSR_GEN_FAILED.getResultDesc());
                } else {
                    String csr = Base64.encodeToString(p10pkiData, Base64.NO_WRAP);
                    LogHelper.error("-------publicKey-------->", "1CertOperImpl_deferCert_" + csr + "...");
                    NetResultVo apiVo = netService.applyCertForMonths(clientId, appName, containerName, csr, caName, month);
                    // Maps the raw network result to an SOF code and description; these stay in
                    // certResult if the server did not return success.
                    MKeyResultVo soVo = NetResultConstant.transferSOFResultVo(apiVo);
                    certResult.setResultCode(soVo.getResultCode());
                    certResult.setResultDesc(soVo.getResultDesc());
                    if (soVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {//结果
                        String signatureCert = apiVo.getSignerCert();
                        String encryptionCert = apiVo.getEncyptCert();
                        // True only when both the encryption certificate and its private key are
                        // non-empty; for example, a certificate with an empty key gives false and
                        // only the signing certificate is imported.
                        boolean hasEnc = StringUtil.isEmpty(encryptionCert) || StringUtil.isEmpty(apiVo.getEncprivatekey()) ? false : true;
                        // localSaveCert returns a new result object, so the server codes set above
                        // are replaced by the outcome of the import.
                        certResult = localSaveCert(pin, signatureCert, encryptionCert, apiVo.getEncprivatekey(), hasEnc, apiVo.getExtension1(), algName);
                    }
                }
            }
        }
        return certResult;
    }

    /**
     * Reissue with a fresh key pair: it builds the subject from user, generates a CSR, and sends
     * it with the original certificate serial number and revocation reason. On server success it
     * reads the container type to choose the import algorithm and stores the returned
     * certificates.
     */
    private ApplyCertResultVo reissueUserCert(User user, int algorithm, String pin, String originalCertSN, String revRea) {
        LogHelper.error("----补办证书--->>>", "1CertOperImpl_reissueUserCertForNet_个人补办证书");
        certResult = new ApplyCertResultVo();
        String userSubject = CryptoUtils.buildSubjectDn(user);//生成用户信息
        GenCSRResultVo csrVo = genCsr(pin, userSubject, algName);//生成csr
        if (ResultCodeConstant.SAR_OK.getResultCode() != csrVo.getResultCode()) {
            certResult.setResultCode(csrVo.getResultCode());
            certResult.setResultDesc(csrVo.getResultDesc());
        } else {
            // Decoding and then encoding again with NO_WRAP yields the same single-line text that
            // genCsr produced.
            byte[] decode = Base64.decode(csrVo.getCsr(), Base64.NO_WRAP);
            if (decode != null) {
                NetResultVo apiVo = netService.reissueUserCert(user, clientId, appName, new String(Base64.encode(decode, Base64.NO_WRAP)), containerName,
                        CryptoUtils.getAlgCode(algorithm, MKeyImpl.iv2Mode), caName, originalCertSN, revRea);
                MKeyResultVo soVo = NetResultConstant.transferSOFResultVo(apiVo);
                certResult.setResultCode(soVo.getResultCode());
                certResult.setResultDesc(soVo.getResultDesc());
                if (ResultCodeConstant.SAR_OK.getResultCode() == soVo.getResultCode()) {//结果
                    String signCert = apiVo.getSignerCert();
                    String encCert = apiVo.getEncyptCert();
                    LogHelper.debug("------->>", "2CertOperImpl_reissueUserCertForNet_内保存：开始");
                    // The type is read only after the server has issued the certificate, so the
                    // import algorithm follows the container rather than the algName field.
                    CodeParam param = container.HSKF_GetContianerType();
                    if (ResultCodeConstant.SAR_OK.getResultCode() == param.getCode()) {
                        String algName = 1 != param.getValue().intValue() ? "SM2_1" : "RSA";
                        boolean hasEnc = StringUtil.isEmpty(encCert) || StringUtil.isEmpty(apiVo.getEncprivatekey()) ? false : true;
                        certResult = localSaveCert(pin, signCert, encCert, apiVo.getEncprivatekey(), hasEnc, apiVo.getExtension1(), algName);
                    } else {
                        // The server has issued a certificate at this point, but it is not
                        // imported and the caller sees SAR_CERT_EXPORT_FAILED.
                        certResult.setResultCode(ResultCodeConstant.SAR_CERT_EXPORT_FAILED.getResultCode());
                        certResult.setResultDesc(ResultCodeConstant.SAR_CERT_EXPORT_FAILED.getResultDesc());
                    }
                }
            } else {
                // The non-null check on the decoded CSR is the only guard between CSR generation
                // and the network call.
                certResult.setResultCode(ResultCodeConstant.SAR_CSR_GEN_FAILED.getResultCode());
                certResult.setResultDesc(ResultCodeConstant.SAR_CSR_GEN_FAILED.getResultDesc());
            }
        }
        return certResult;
    }

    /**
     * Enterprise counterpart of reissueUserCert: the same CSR, send, type lookup and import steps,
     * with the subject built from enterprise and the request sent to the enterprise reissue
     * endpoint.
     */
    private ApplyCertResultVo reissueEnterpriseCert(Enterprise enterprise, String pin, int algorithm, String originalCertSN, String revocationReason) {
        LogHelper.error("----申请证书--->>>", "1CertOperImpl_reissueEnterpriseCertForNet_个人申请证书");
        certResult = new ApplyCertResultVo();
        String entSubject = CryptoUtils.buildSubjectDn(enterprise);
        GenCSRResultVo csrVo = genCsr(pin, entSubject, algName);
        if (ResultCodeConstant.SAR_OK.getResultCode() != csrVo.getResultCode()) {
            certResult.setResultCode(csrVo.getResultCode());
            certResult.setResultDesc(csrVo.getResultDesc());
        } else {
            byte[] decode = Base64.decode(csrVo.getCsr(), Base64.NO_WRAP);
            if (decode != null) {
                NetResultVo apiVo = netService.reissueEnterpriseCert(enterprise, clientId, appName,
                        new String(Base64.encode(decode, Base64.NO_WRAP)),
                        containerName,
                        CryptoUtils.getAlgCode(algorithm, MKeyImpl.iv2Mode),
                        caName, originalCertSN, revocationReason);
                MKeyResultVo soVo = NetResultConstant.transferSOFResultVo(apiVo);
                certResult.setResultCode(soVo.getResultCode());
                certResult.setResultDesc(soVo.getResultDesc());
                if (ResultCodeConstant.SAR_OK.getResultCode() == soVo.getResultCode()) {//结果
                    String signatureCert = apiVo.getSignerCert();
                    String encryptionCert = apiVo.getEncyptCert();
                    LogHelper.debug("------->>", "2CertOperImpl_reissueEnterpriseCertForNet_内保存：开始");
                    CodeParam statusHolder = container.HSKF_GetContianerType();
                    if (ResultCodeConstant.SAR_OK.getResultCode() == statusHolder.getCode()) {
                        String algName = 1 != statusHolder.getValue().intValue() ? "SM2_1" : "RSA";
                        // This local shadows the dualCert field and is derived only from the
                        // server response, as in the other server flows.
                        boolean dualCert = StringUtil.isEmpty(encryptionCert) || StringUtil.isEmpty(apiVo.getEncprivatekey()) ? false : true;
                        certResult = localSaveCert(pin, signatureCert, encryptionCert, apiVo.getEncprivatekey(), dualCert, apiVo.getExtension1(), algName);
                    } else {
                        certResult.setResultCode(ResultCodeConstant.SAR_CERT_EXPORT_FAILED.getResultCode());
                        certResult.setResultDesc(ResultCodeConstant.SAR_CERT_EXPORT_FAILED.getResultDesc());
                    }
                }
            } else {
                certResult.setResultCode(ResultCodeConstant.SAR_CSR_GEN_FAILED.getResultCode());
                certResult.setResultDesc(ResultCodeConstant.SAR_CSR_GEN_FAILED.getResultDesc());
            }
        }
        return certResult;
    }

    /**
     * Renews with a new CSR whose subject is rebuilt from the stored signing certificate; month
     * arrives as a String because renewCertForMonths takes one. Unlike deferCert and reissue, the
     * import uses the algName field, and the container type serves only as a success gate.
     */
    private ApplyCertResultVo updateCert(String pin, String month) {
        certResult = new ApplyCertResultVo();
        StatusHolder status = container.HSKF_GetContianerType();
        if (ResultCodeConstant.SAR_OK.getResultCode() == status.getCode()) {
            // The subject is read from the currently stored certificate before genCsr runs, so it
            // carries the existing CN.
            GenCSRResultVo csrVo = genCsr(pin, buildSubjectFromCert(new User()), algName);
            if (ResultCodeConstant.SAR_OK.getResultCode() == csrVo.getResultCode()) {
                byte[] decode = Base64.decode(csrVo.getCsr(), Base64.NO_WRAP);
                String csr = Base64.encodeToString(decode, Base64.NO_WRAP);
                LogHelper.error("-------publicKey-------->", "1CertOperImpl_updateCertForNet_" + csr + "...");
                // Sends the CSR to the renewal endpoint; the server result decides whether
                // anything is imported.
                NetResultVo apiVo = netService.renewCertForMonths(clientId, appName, containerName, csr, caName, month);
                MKeyResultVo soVo = NetResultConstant.transferSOFResultVo(apiVo);
                certResult.setResultCode(soVo.getResultCode());
                certResult.setResultDesc(soVo.getResultDesc());
                if (soVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {//结果
                    String signatureCert = apiVo.getSignerCert();
                    String encryptionCert = apiVo.getEncyptCert();
                    boolean hasEnc = StringUtil.isEmpty(encryptionCert) || StringUtil.isEmpty(apiVo.getEncprivatekey()) ? false : true;
                    certResult = localSaveCert(pin, signatureCert, encryptionCert, apiVo.getEncprivatekey(), hasEnc, apiVo.getExtension1(), algName);
                }
            } else {
                certResult.setResultCode(csrVo.getResultCode());
                certResult.setResultDesc(csrVo.getResultDesc());
            }
        } else {
            certResult.setResultCode(ResultCodeConstant.SAR_CERT_EXPORT_FAILED.getResultCode());
            certResult.setResultDesc(ResultCodeConstant.SAR_CERT_EXPORT_FAILED.getResultDesc());
        }
        return certResult;
    }


    /**
     * Apply flow for a person: it generates a CSR from the user's subject, returns at once if that
     * fails, otherwise sends it to the user endpoint and imports the issued certificates on
     * success.
     */
    private ApplyCertResultVo applyUserCertForNet(User user, int algorithm, String pin) {
        LogHelper.error("----申请证书--->>>", "1CertOperImpl_applyUserCertForNet_个人申请证书");

        certResult = new ApplyCertResultVo();
        String userSubject = CryptoUtils.buildSubjectDn(user);

        GenCSRResultVo csrVo = genCsr(pin, userSubject, algName);
        if (ResultCodeConstant.SAR_OK.getResultCode() != csrVo.getResultCode()) {
            certResult.setResultCode(csrVo.getResultCode());
            certResult.setResultDesc(csrVo.getResultDesc());
            LogHelper.error("applyUserCertForNet", "createCsr错误 " + user.toString() + "---" + algorithm);
            return certResult;
        }

        // No null check follows this decode, unlike the reissue helpers; a CSR that reaches here
        // has already passed the SAR_OK check.
        byte[] decode = Base64.decode(csrVo.getCsr(), Base64.NO_WRAP);
        NetResultVo apiVo = netService.applyUserCert(user, clientId, appName,
                new String(Base64.encode(decode, Base64.NO_WRAP)),
                containerName, CryptoUtils.getAlgCode(algorithm, MKeyImpl.iv2Mode), caName);

        MKeyResultVo soVo = NetResultConstant.transferSOFResultVo(apiVo);
        certResult.setResultCode(soVo.getResultCode());
        certResult.setResultDesc(soVo.getResultDesc());
        if (ResultCodeConstant.SAR_OK.getResultCode() == soVo.getResultCode()) {//结果
            String signatureCert = apiVo.getSignerCert();
            String encryptionCert = apiVo.getEncyptCert();
            // This local shadows the dualCert field; it is true only when the server returned both
            // an encryption certificate and its key.
            boolean dualCert = StringUtil.isEmpty(encryptionCert) || StringUtil.isEmpty(apiVo.getEncprivatekey()) ? false : true;
            LogHelper.debug("------->>", "2CertOperImpl_applyUserCertForNet_内保存：开始");
            certResult = localSaveCert(pin, signatureCert, encryptionCert, apiVo.getEncprivatekey(), dualCert, apiVo.getExtension1(), algName);
        } else {
            LogHelper.error("applyUserCertForNet", "证书申请失败 " + soVo.toString());
        }
        return certResult;
    }

    /**
     * Enterprise apply flow with the same steps as applyUserCertForNet, sending the enterprise
     * model to its own endpoint.
     */
    private ApplyCertResultVo applyEnterpriseCertForNet(String pin, Enterprise enterprise, int algorithm) {
        LogHelper.info("----申请证书--->>>", "1CertOperImpl_applyEnterpriseCertForNet_个人申请证书");
        certResult = new ApplyCertResultVo();
        String entSubject = CryptoUtils.buildSubjectDn(enterprise);
        GenCSRResultVo csrVo = genCsr(pin, entSubject, algName);
        if (ResultCodeConstant.SAR_OK.getResultCode() != csrVo.getResultCode()) {//数据错误
            LogHelper.error("----企业证书--->>>", "数据错误  " + csrVo.toString());
            certResult.setResultCode(csrVo.getResultCode());
            certResult.setResultDesc(csrVo.getResultDesc());
        } else {
            byte[] decode = Base64.decode(csrVo.getCsr(), Base64.NO_WRAP);
            NetResultVo apiVo = netService.applyEnterpriseCert(enterprise, clientId, appName,
                    new String(Base64.encode(decode, Base64.NO_WRAP)),
                    containerName,
                    CryptoUtils.getAlgCode(algorithm, MKeyImpl.iv2Mode),
                    caName);
            MKeyResultVo soVo = NetResultConstant.transferSOFResultVo(apiVo);
            certResult.setResultCode(soVo.getResultCode());
            certResult.setResultDesc(soVo.getResultDesc());
            if (ResultCodeConstant.SAR_OK.getResultCode() == soVo.getResultCode()) {//结果
                String signatureCert = apiVo.getSignerCert();
                String encryptionCert = apiVo.getEncyptCert();
                boolean dualCert = StringUtil.isEmpty(encryptionCert) || StringUtil.isEmpty(apiVo.getEncprivatekey()) ? false : true;
                LogHelper.debug("------->>", "2CertOperImpl_applyEnterpriseCertForNet_内保存：开始");
                // The import uses the algName field, so the key-import branch in localSaveCert
                // follows the algorithm given at construction.
                certResult = localSaveCert(pin, signatureCert, encryptionCert, apiVo.getEncprivatekey(), dualCert, apiVo.getExtension1(), algName);
            }
        }
        return certResult;
    }

    /**
     * Imports the issued certificates into the open container in a fixed order: signing
     * certificate first, then, when dualCert is set, the encryption key pair, then the encryption
     * certificate. The encryption certificate is imported only after its key succeeds. Any step
     * that fails returns at once with its own code, and a later failure does not remove the
     * signing certificate already imported. The PIN is cached and SAR_OK returned only when every
     * step succeeds.
     */
    private ApplyCertResultVo localSaveCert(String pin, String signCert, String encCert, String encKey, boolean dualCert, String encKeyType, String algName) {
        LogHelper.debug(TAG, "1CertOperImpl_localSaveCert_>>-----开始导入证书-----<<");
        LogHelper.debug(TAG, "2CertOperImpl_localSaveCert_----signCert-----<<" + signCert);
        LogHelper.debug(TAG, "3CertOperImpl_localSaveCert_----encCert-----<<" + encCert);
        // Logs only whether the key is present, never its value.
        LogHelper.debug(TAG, "4CertOperImpl_localSaveCert_---encKey------<<" + (StringUtil.isEmpty(encKey) ? "empty" : "present"));
        certResult = new ApplyCertResultVo();
        byte[] signedCert;
        // A Base64 error here returns BASE64error before anything is written to the container.
        try {
            signedCert = Base64Util.decode(signCert);
        } catch (Exception e) {
            LogHelper.error("---内部保存证书--->>", "5CertOperImpl_localSaveCert_签名证书解base64出错" + signCert);
            certResult.setResultCode(ResultCodeConstant.BASE64error.getResultCode());
            certResult.setResultDesc(ResultCodeConstant.BASE64error.getResultDesc());
            return certResult;
        }
        // Code 0 from the device means success; any other code is returned to the caller unchanged
        // as the result code.
        int signCertStatus = container.HSKF_ImportCertificate(true, signedCert).getCode();
        if (signCertStatus == 0) {
            if (dualCert) {
                byte[] encryptedKey;
                byte[] encryptedCert;
                try {
                    encryptedKey = Base64Util.decode(encKey);
                    encryptedCert = Base64Util.decode(encCert);
                } catch (Exception e) {
                    LogHelper.error("---内部保存证书--->>", "7CertOperImpl_localSaveCert_秘钥保护结构体解base64出错" + "  " + encCert);
                    certResult.setResultCode(ResultCodeConstant.BASE64error.getResultCode());
                    certResult.setResultDesc(ResultCodeConstant.BASE64error.getResultDesc());
                    return certResult;
                }

                // Starts at 0, but every branch below either assigns the import result or returns,
                // so a success is never assumed.
                int importEncKeyStatus = 0;
                LogHelper.error("-------->>", "8CertOperImpl_localSaveCert_导入双证书");
                // The algorithm comes from the algName argument, which the callers take from the
                // container type or the algName field.
                if (AlgorithmConstants.getAsyNameByAsyAlgName(algName).equals("RSA")) {
                    // RSA imports take only the decoded key structure with OPT_OPEN_FILE; the
                    // encryption certificate is not passed in.
                    StatusHolder statusHolder = container.HSKF_ImportRSAKeyPair(HskfConstants.OPT_OPEN_FILE, encryptedKey);
                    importEncKeyStatus = statusHolder.getCode();
                } else {
                    // Key type "1" passes the decoded encryption certificate together with the
                    // key; "2" passes the key alone in Base64 to the detached import; any other
                    // value, including null, returns SAR_ALGO_TYPE_ERR.
                    if ("1".equals(encKeyType)) {
                        // This decodes the encryption certificate string again with
                        // android.util.Base64 instead of reusing encryptedCert.
                        StatusHolder statusHolder = container.HSKF_ImportECCKeyPair(Base64.decode(encCert.getBytes(), Base64.NO_WRAP), encryptedKey);
                        importEncKeyStatus = statusHolder.getCode();
                    } else if ("2".equals(encKeyType)) {
                        importEncKeyStatus = container.HSKF_ImportECCKeyPairDetach4(Base64.encodeToString(encryptedKey, Base64.NO_WRAP));
                    } else {
                        certResult.setResultCode(ResultCodeConstant.SAR_ALGO_TYPE_ERR.getResultCode());
                        certResult.setResultDesc(ResultCodeConstant.SAR_ALGO_TYPE_ERR.getResultDesc());
                        return certResult;
                    }
                }
                LogHelper.error("---申请证书--->>>", "9CertOperImpl_localSaveCert_内部保存证书子流程，导入加密密钥结果：" + importEncKeyStatus);
                if (importEncKeyStatus == 0) {
                    // The false flag selects the encryption slot, the counterpart of the
                    // signing-slot import above.
                    int importEncCertStatus = container.HSKF_ImportCertificate(false, encryptedCert).getCode();
                    LogHelper.info("---申请证书--->>>", "10CertOperImpl_localSaveCert_内部保存证书子流程，保存加密证书结果：" + importEncCertStatus);
                    // The encryption certificate is put into the result before its import status
                    // is checked, so a failure result carries it too.
                    certResult.setEncCert(encCert);
                    if (importEncCertStatus != 0) {
                        LogHelper.error("---申请证书--->>>", "11CertOperImpl_localSaveCert_内部保存证书子流程，保存加密证书结果：" + importEncCertStatus);
                        certResult.setResultCode(importEncCertStatus);
                        certResult.setResultDesc(SoResultConstant.transferSOFResultVo(importEncCertStatus).getResultDesc());
                        return certResult;
                    }
                } else {
                    certResult.setResultCode(importEncKeyStatus);
                    // A failed key import returns the device code with a fixed description, not
                    // one mapped through SoResultConstant.
                    certResult.setResultDesc("导入证书失败");
                    return certResult;
                }
            }
            // The PIN is cached only after every import has succeeded, matching the caching in
            // genCsr.
            PinDialogManager.addUserPin(appName, pin);
            certResult.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
            certResult.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
            certResult.setSignCert(signCert);
            return certResult;
        } else {
            LogHelper.error("---申请证书--->>>", "6CertOperImpl_localSaveCert_内部保存证书子流程，保存签名证书结果：" + signCertStatus);
            certResult.setResultCode(signCertStatus);
            certResult.setResultDesc(SoResultConstant.transferSOFResultVo(signCertStatus).getResultDesc());
            return certResult;
        }
    }

    /**
     * Stores certificates supplied by the caller, reporting through ProcessCode and a boolean.
     * Both encryption values are decoded only when both are non-empty; otherwise encryptedKey
     * stays null. The dualCert and algName fields, not arguments, choose whether and how the
     * encryption key is imported.
     */
    private boolean saveCert(String signCert, String encCert, String encKey, String encKeyType, String symAlg, String salt) {
        LogHelper.debug(TAG, "1CertOperImpl_saveCert_>>-----开始导入证书-----<<");
        LogHelper.debug(TAG, "2CertOperImpl_saveCert_----signCert-----<<" + signCert);
        byte[] signedCert;
        byte[] encryptedCert = null;
        byte[] encryptedKey = null;
        try {
            signedCert = Base64Util.decode(signCert);
            // Decoding both values before any device call means a Base64 error leaves the
            // container untouched.
            if (!StringUtil.isEmpty(encCert) && !StringUtil.isEmpty(encKey)) {
                encryptedKey = Base64Util.decode(encKey);
                encryptedCert = Base64Util.decode(encCert);
            }
        } catch (Exception e) {
            LogHelper.error(TAG, "3CertOperImpl_saveCert_---外部保存证书接口--->>秘钥保护结构体解base64出错");
            ProcessCode.resultCode = ResultCodeConstant.BASE64error.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.BASE64error.getResultDesc();
            return false;
        }
        // Signing certificate first; a non-zero code is mapped and stored in ProcessCode, and no
        // encryption data is written.
        int signCertStatus = container.HSKF_ImportCertificate(true, signedCert).getCode();
        LogHelper.debug(TAG, "4CertOperImpl_saveCert_---外部保存证书接口--->>>外部保存证书子流程，保存签名证书结果：" + signCertStatus);
        if (signCertStatus != 0) {
            ProcessCode.resultCode = signCertStatus;
            ProcessCode.resultDesc = SoResultConstant.transferSOFResultVo(signCertStatus).getResultDesc();
            return false;
        }
        // With dualCert set but empty encryption values, only the signing certificate is
        // imported.
        if (dualCert && encryptedKey != null) {
            LogHelper.debug(TAG, "5CertOperImpl_saveCert_-------->>导入双证书");
            LogHelper.debug(TAG, "6CertOperImpl_saveCert_----encCert-----<<" + encCert);
            LogHelper.debug(TAG, "7CertOperImpl_saveCert_---encKey------<<" + (StringUtil.isEmpty(encKey) ? "empty" : "present"));
            LogHelper.debug(TAG, "8CertOperImpl_saveCert_---encKeyType------<<" + encKeyType);
            int importEncKeyStatus = 0;
            if (AlgorithmConstants.getAsyNameByAsyAlgName(algName).equals("RSA")) {
                StatusHolder statusHolder = container.HSKF_ImportRSAKeyPair(HskfConstants.OPT_OPEN_FILE, encryptedKey);
                importEncKeyStatus = statusHolder.getCode();
            } else {
                // The key type is compared with the ParamConstant names here, while localSaveCert
                // compares with "1" and "2".
                if (ParamConstant.ENC_P7_NAME.equals(encKeyType)) {
                    StatusHolder statusHolder = container.HSKF_ImportECCKeyPair(Base64.decode(encCert.getBytes(), Base64.NO_WRAP), encryptedKey);
                    importEncKeyStatus = statusHolder.getCode();
                } else if (ParamConstant.ENC_GM_NAME.equals(encKeyType)) {
                    importEncKeyStatus = container.HSKF_ImportECCKeyPairDetach4(Base64.encodeToString(encryptedKey, Base64.NO_WRAP));
                } else {
                    // This branch reports the unknown key type through ProcessCode like the other
                    // steps.
                    ProcessCode.resultCode = ResultCodeConstant.SAR_ALGO_TYPE_ERR.getResultCode();
                    ProcessCode.resultDesc = ResultCodeConstant.SAR_ALGO_TYPE_ERR.getResultDesc();
                    return false;
                }
            }
            LogHelper.error("---外部保存证书接口--->>>", "9CertOperImpl_saveCert_外部保存证书子流程，导入加密密钥结果：" + importEncKeyStatus);
            // On key failure the encryption certificate is not imported.
            if (importEncKeyStatus != 0) {
                ProcessCode.resultCode = importEncKeyStatus;
                ProcessCode.resultDesc = SoResultConstant.transferSOFResultVo(importEncKeyStatus).getResultDesc();
                return false;
            } else {
                int importEncCertStatus = container.HSKF_ImportCertificate(false, encryptedCert).getCode();
                LogHelper.error("---外部保存证书接口--->>>", "10CertOperImpl_saveCert_外部保存证书子流程，保存加密证书结果：" + importEncCertStatus);
                if (importEncCertStatus != 0) {
                    ProcessCode.resultCode = importEncCertStatus;
                    ProcessCode.resultDesc = SoResultConstant.transferSOFResultVo(importEncCertStatus).getResultDesc();
                    return false;
                }
            }
        }
        // Reached after the signing import alone, or after all three imports, succeeds.
        ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
        ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
        return true;
    }

    /**
     * Reports a stored certificate to the server; the fields this class does not hold are sent as
     * empty strings. ProcessCode is overwritten with the server result whether or not it succeeds.
     */
    private boolean sendCertRequest(String signCert, String encCert, String encKey, int alg, int status) {
        NetResultVo apiVo = netService.uploadCertRecord(clientId, appName, containerName, signCert, encCert, "", "", alg, "", "", "", "", encKey, status);
        MKeyResultVo soVo = NetResultConstant.transferSOFResultVo(apiVo);
        ProcessCode.resultCode = soVo.getResultCode();
        ProcessCode.resultDesc = soVo.getResultDesc();
        if (ResultCodeConstant.SAR_OK.getResultCode() == soVo.getResultCode()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the stored certificate from the signing slot (true) or the encryption slot (false)
     * as Base64, or null. It only opens the application and container and never creates them.
     * ProcessCode is set on every path.
     */
    private String exportCert(boolean signCert) {
        String exportedCert = null;
        LogHelper.error(TAG, "1CertOperImpl_exportSignatureCert_---------导出证书流程----------->");
        boolean appStatus = openOrCreateApplication(null);
        // Short-circuit: the container is not looked up when the application is missing.
        boolean containerStatus = appStatus && openOrCreateContainer(false);
        if (!appStatus || !containerStatus) {
            ProcessCode.resultCode = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc();
            return null;
        }
        byte[] certBytes = container.HSKF_ExportCertificate(signCert);
        if (certBytes == null) {
            ProcessCode.resultCode = ResultCodeConstant.SAR_CERT_NOT_FOUNT.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_CERT_NOT_FOUNT.getResultDesc();
            return null;
        } else {
            exportedCert = Base64Util.encode(certBytes);
            LogHelper.error(TAG, "2CertOperImpl_exportSignatureCert_导出证书--- >>" + exportedCert);
            ResultCodeConstant resultCode;
            // A null encoding is reported as SAR_CERT_EXPORT_FAILED and null is returned.
            if (exportedCert == null) {
                resultCode = ResultCodeConstant.SAR_CERT_EXPORT_FAILED;
            } else {
                resultCode = ResultCodeConstant.SAR_OK;
            }
            ProcessCode.resultCode = resultCode.getResultCode();
            ProcessCode.resultDesc = resultCode.getResultDesc();
        }
        return exportedCert;
    }


    /**
     * Enterprise apply entry point: network check, validation of enterprise and pin, then either
     * create the application with the pin or verify the pin on the existing one, then open or
     * create the container and run the apply flow. The algorithm and salt arguments are not read;
     * asyAlgType is passed instead.
     */
    @Override
    public ApplyCertResultVo applyEnterpriseCert(Enterprise enterprise, String pin, int algorithm, String salt) {
        certResult = new ApplyCertResultVo();

        if (!SystemInfoUtil.isNetworkConnected(context)) {
            certResult.setResultCode(ResultCodeConstant.SAR_NET_OPR_ERROR.getResultCode());
            certResult.setResultDesc(ResultCodeConstant.SAR_NET_OPR_ERROR.getResultDesc());
            return certResult;
        }
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("ent", enterprise);
        paramsMap.put("pin", pin);
        MKeyResultVo enterpriseVo = StringUtil.validateParams(paramsMap);
        LogHelper.info("---申请企业证书--参数检验->>", "1CertOperImpl_applyEnterpriseCert_---code:" + enterpriseVo.getResultCode() + "---desc:" + enterpriseVo.getResultDesc());
        if (ResultCodeConstant.SAR_OK.getResultCode() != enterpriseVo.getResultCode()) {
            LogHelper.error("---申请企业证书--参数检验->>", "2CertOperImpl_applyEnterpriseCert_---:" + enterpriseVo.toString() + enterprise);
            certResult.setResultCode(enterpriseVo.getResultCode());
            certResult.setResultDesc(enterpriseVo.getResultDesc());
            return certResult;
        }
        // Preset failure result, returned as is when creating the application or the container
        // fails without giving a code.
        certResult.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode());
        certResult.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
        boolean appOpenStatus = openOrCreateApplication(null);
        if (!appOpenStatus) {//不存在appliction:创建

            // Creating with the pin also verifies it, so no separate PIN check is needed on this
            // path.
            if (openOrCreateApplication(pin) && openOrCreateContainer(true)) {
                certResult = applyEnterpriseCertForNet(pin, enterprise, asyAlgType);
            }
        } else {//存在applition
            // The verify result is copied into certResult so that a wrong PIN, or a container
            // failure after a correct one, returns the device's mapped code.
            StatusHolder verifyStatus = application.HSKF_VerifyPIN(HskfConstants.OPT_BLOCK_MODE, pin);
            MKeyResultVo soVo = SoResultConstant.transferSOFResultVo(verifyStatus.getCode());
            certResult.setResultCode(soVo.getResultCode());
            certResult.setResultDesc(soVo.getResultDesc());
            // Code 0 means the PIN matched; only then is the container opened or created and the
            // request sent.
            if (verifyStatus.getCode() == 0 && openOrCreateContainer(true)) {
                certResult = applyEnterpriseCertForNet(pin, enterprise, asyAlgType);
            }

        }
        return certResult;
    }

    /**
     * Person counterpart of applyEnterpriseCert with the same order of checks and the same use of
     * asyAlgType in place of the algorithm argument.
     */
    @Override
    public ApplyCertResultVo applyUserCert(User user, String pin, int algorithm, String salt) {
        certResult = new ApplyCertResultVo();
        if (!SystemInfoUtil.isNetworkConnected(context)) {
            certResult.setResultCode(ResultCodeConstant.SAR_NET_OPR_ERROR.getResultCode());
            certResult.setResultDesc(ResultCodeConstant.SAR_NET_OPR_ERROR.getResultDesc());
        } else {
            HashMap<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("user", user);
            paramsMap.put("pin", pin);
            MKeyResultVo userVo = StringUtil.validateParams(paramsMap);
            LogHelper.error("--------参数校验结果------>>", "1CertOperImpl_applyUserCert_" + userVo.getResultDesc());
            if (ResultCodeConstant.SAR_OK.getResultCode() != userVo.getResultCode()) {
                certResult.setResultCode(userVo.getResultCode());
                certResult.setResultDesc(userVo.getResultDesc());
                LogHelper.error("applyUserCert", "数据错误 " + user.toString() + "---" + algorithm);
                return certResult;
            }//数据正确
            // Preset failure code for the case where opening or creating the application or
            // container fails without a code of its own.
            certResult.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode());
            certResult.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
            boolean appOpenStatus = openOrCreateApplication(null);

            if (!appOpenStatus) {//不存在appliction:创建

                if (openOrCreateApplication(pin) && openOrCreateContainer(true)) {
                    certResult = applyUserCertForNet(user, asyAlgType, pin);
                }
            } else {//存在applition
                StatusHolder verifyStatus = application.HSKF_VerifyPIN(HskfConstants.OPT_BLOCK_MODE, pin);
                MKeyResultVo soVo = SoResultConstant.transferSOFResultVo(verifyStatus.getCode());
                certResult.setResultCode(soVo.getResultCode());
                certResult.setResultDesc(soVo.getResultDesc());

                if (verifyStatus.getCode() == 0 && openOrCreateContainer(true)) {
                    certResult = applyUserCertForNet(user, asyAlgType, pin);
                }
            }
        }
        return certResult;
    }

    /**
     * Extends the existing certificate: both application and container must already exist, and a
     * missing one returns SAR_CERT_EXPORT_FAILED without creating anything. The PIN is verified
     * before the private deferCert runs. The salt argument is not read.
     */
    @Override
    public ApplyCertResultVo deferCert(String pin, int month, String salt) {
        certResult = new ApplyCertResultVo();

        if (!SystemInfoUtil.isNetworkConnected(context)) {
            certResult.setResultCode(ResultCodeConstant.SAR_NET_OPR_ERROR.getResultCode());
            certResult.setResultDesc(ResultCodeConstant.SAR_NET_OPR_ERROR.getResultDesc());
            return certResult;
        }
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("pin", pin);
        // month is boxed into the map so that validateParams checks it together with the pin.
        paramsMap.put("month", month);
        MKeyResultVo soVo = StringUtil.validateParams(paramsMap);
        if (ResultCodeConstant.SAR_OK.getResultCode() != soVo.getResultCode()) {
            certResult.setResultCode(soVo.getResultCode());
            certResult.setResultDesc(soVo.getResultDesc());
            return certResult;
        }
        boolean appOpenStatus = openOrCreateApplication(null);
        if (!appOpenStatus) {//不存在appliction
            certResult.setResultCode(ResultCodeConstant.SAR_CERT_EXPORT_FAILED.getResultCode());
            certResult.setResultDesc(ResultCodeConstant.SAR_CERT_EXPORT_FAILED.getResultDesc());
            return certResult;
        }
        boolean containerStatus = openOrCreateContainer(false);
        if (!containerStatus) {//不存在Container
            certResult.setResultCode(ResultCodeConstant.SAR_CERT_EXPORT_FAILED.getResultCode());
            certResult.setResultDesc(ResultCodeConstant.SAR_CERT_EXPORT_FAILED.getResultDesc());
            return certResult;
        }

        StatusHolder verifyStatus = application.HSKF_VerifyPIN(HskfConstants.OPT_BLOCK_MODE, pin);
        MKeyResultVo verifyVo = SoResultConstant.transferSOFResultVo(verifyStatus.getCode());
        certResult.setResultCode(verifyVo.getResultCode());
        certResult.setResultDesc(verifyVo.getResultDesc());

        // The container already exists here, so this call finds it by name and opens it again into
        // the container field.
        if (verifyStatus.getCode() == 0 && openOrCreateContainer(true)) {
            certResult = deferCert(pin, month);
        }
        return certResult;
    }

    /**
     * Public renewal: it checks the network and pin, needs an existing application, verifies the
     * PIN, opens or creates the container, and passes month as a decimal string to the private
     * updateCert.
     */
    @Override
    public ApplyCertResultVo updateCert(String pin, int month, String salt) {
        certResult = new ApplyCertResultVo();
        if (!SystemInfoUtil.isNetworkConnected(context)) {
            certResult.setResultCode(ResultCodeConstant.SAR_NET_OPR_ERROR.getResultCode());
            certResult.setResultDesc(ResultCodeConstant.SAR_NET_OPR_ERROR.getResultDesc());
            return certResult;
        }
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("pin", pin);
        MKeyResultVo userVo = StringUtil.validateParams(paramsMap);
        LogHelper.error("--------参数校验结果------>>", "1CertOperImpl_updateCert_" + userVo.getResultDesc());
        if (ResultCodeConstant.SAR_OK.getResultCode() != userVo.getResultCode()) {
            certResult.setResultCode(userVo.getResultCode());
            certResult.setResultDesc(userVo.getResultDesc());
            return certResult;
        }
        // Preset update failure code, returned as is when the application does not exist.
        certResult.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_FAILED.getResultCode());
        certResult.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_FAILED.getResultDesc());
        boolean appOpenStatus = openOrCreateApplication(null);
        if (!appOpenStatus) {//不存在appliction
            return certResult;
        }
        StatusHolder verifyStatus = application.HSKF_VerifyPIN(HskfConstants.OPT_BLOCK_MODE, pin);
        MKeyResultVo soVo = SoResultConstant.transferSOFResultVo(verifyStatus.getCode());
        certResult.setResultCode(soVo.getResultCode());
        certResult.setResultDesc(soVo.getResultDesc());
        if (verifyStatus.getCode() == 0 && openOrCreateContainer(true)) {
            certResult = updateCert(pin, String.valueOf(month));
        }
        return certResult;
    }

    /**
     * Signing-slot export; null result and ProcessCode set as in exportCert.
     */
    @Override
    public String exportUserCert() {
        return exportCert(true);
    }

    /**
     * Encryption-slot export; null result and ProcessCode set as in exportCert.
     */
    @Override
    public String exportExChangeUserCert() {
        return exportCert(false);
    }

    /**
     * Generates an enterprise CSR on the device and returns it without sending it anywhere,
     * although a network connection is still required. The application is created with the pin
     * when missing; otherwise the pin is verified first.
     */
    @Override
    public GenCSRResultVo genEnterpriseCSR(Enterprise enterprise, String pin) {
        csrResult = new GenCSRResultVo();
        if (!SystemInfoUtil.isNetworkConnected(context)) {
            csrResult.setResultCode(ResultCodeConstant.SAR_NET_OPR_ERROR.getResultCode());
            csrResult.setResultDesc(ResultCodeConstant.SAR_NET_OPR_ERROR.getResultDesc());
            return csrResult;
        }
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("ent", enterprise);
        paramsMap.put("user", pin);
        MKeyResultVo enterpriseVo = StringUtil.validateParams(paramsMap);
        if (ResultCodeConstant.SAR_OK.getResultCode() != enterpriseVo.getResultCode()) {
            csrResult.setResultCode(enterpriseVo.getResultCode());
            csrResult.setResultDesc(enterpriseVo.getResultDesc());
            LogHelper.error("genEnterpriseCSR", "数据错误 " + enterprise.toString() + "---");
            return csrResult;
        }
        // Preset CSR failure code, returned when opening or creating the application or container
        // gives no other code.
        csrResult.setResultCode(ResultCodeConstant.SAR_CSR_GEN_FAILED.getResultCode());
        csrResult.setResultDesc(ResultCodeConstant.SAR_CSR_GEN_FAILED.getResultDesc());

        boolean appOpenStatus = openOrCreateApplication(null);

        if (!appOpenStatus) {//不存在appliction:创建

            if (openOrCreateApplication(pin) && openOrCreateContainer(true)) {
                String entSubject = CryptoUtils.buildSubjectDn(enterprise);

                csrResult = genCsr(pin, entSubject, algName);
            }
        } else {//存在applition
            StatusHolder verifyStatus = application.HSKF_VerifyPIN(HskfConstants.OPT_BLOCK_MODE, pin);
            MKeyResultVo soVo = SoResultConstant.transferSOFResultVo(verifyStatus.getCode());
            csrResult.setResultCode(soVo.getResultCode());
            csrResult.setResultDesc(soVo.getResultDesc());

            // The check here compares the mapped code with 0, where the other flows compare the
            // raw device code.
            if (soVo.getResultCode() == 0 && openOrCreateContainer(true)) {
                String entSubject = CryptoUtils.buildSubjectDn(enterprise);

                csrResult = genCsr(pin, entSubject, algName);
            }
        }
        return csrResult;
    }

    /**
     * Person counterpart of genEnterpriseCSR: the same network check, validation, create-or-verify
     * branching and local CSR generation.
     */
    @Override
    public GenCSRResultVo genUserCSR(User user, String pin) {
        csrResult = new GenCSRResultVo();
        if (!SystemInfoUtil.isNetworkConnected(context)) {
            csrResult.setResultCode(ResultCodeConstant.SAR_NET_OPR_ERROR.getResultCode());
            csrResult.setResultDesc(ResultCodeConstant.SAR_NET_OPR_ERROR.getResultDesc());
            return csrResult;
        }
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("user", user);
        paramsMap.put("pin", pin);
        MKeyResultVo userVo = StringUtil.validateParams(paramsMap);
        if (ResultCodeConstant.SAR_OK.getResultCode() != userVo.getResultCode()) {
            csrResult.setResultCode(userVo.getResultCode());
            csrResult.setResultDesc(userVo.getResultDesc());
            LogHelper.error("genUserCSR", "数据错误 " + user.toString() + "---");
            return csrResult;
        }

        csrResult.setResultCode(ResultCodeConstant.SAR_CSR_GEN_FAILED.getResultCode());
        csrResult.setResultDesc(ResultCodeConstant.SAR_CSR_GEN_FAILED.getResultDesc());
        boolean appOpenStatus = openOrCreateApplication(null);

        if (!appOpenStatus) {//不存在appliction:创建

            if (openOrCreateApplication(pin) && openOrCreateContainer(true)) {
                String userSubject = CryptoUtils.buildSubjectDn(user);

                csrResult = genCsr(pin, userSubject, algName);
            }
        } else {//存在applition
            StatusHolder verifyStatus = application.HSKF_VerifyPIN(HskfConstants.OPT_BLOCK_MODE, pin);
            MKeyResultVo soVo = SoResultConstant.transferSOFResultVo(verifyStatus.getCode());
            csrResult.setResultCode(soVo.getResultCode());
            csrResult.setResultDesc(soVo.getResultDesc());

            if (verifyStatus.getCode() == 0 && openOrCreateContainer(true)) {

                String userSubject = CryptoUtils.buildSubjectDn(user);

                csrResult = genCsr(pin, userSubject, algName);
            }
        }
        return csrResult;
    }

    /**
     * Stores caller-supplied certificates and then records them on the server with status 1.
     * Application and container must already exist. In dual mode encKeyInfo must be non-null, but
     * the encryption values are validated only when all three are present; otherwise only signCert
     * is checked and saveCert imports the signing certificate alone. Returns false with
     * ProcessCode set on any failure.
     */
    @Override
    public boolean saveUserCert(String signCert, String encCert, String pin, EncKeyInfo encKeyInfo, String symAlgId, String salt) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("signCert", signCert);
        if (dualCert) {//双证
            if (encKeyInfo == null) {
                ProcessCode.resultCode = ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc();
                return false;
            } else {
                // If any of the three values is empty, none of them is validated.
                if (!StringUtil.isEmpty(encCert) && !StringUtil.isEmpty(encKeyInfo.getEncKey()) && !StringUtil.isEmpty(encKeyInfo.getEncKeyType())) {//加密证书不为空时才校验其他参数
                    paramsMap.put("encCert", encCert);
                    paramsMap.put("encKey", encKeyInfo.getEncKey());
                    paramsMap.put("encKeyType", encKeyInfo.getEncKeyType());
                    paramsMap.put("symAlg", symAlgId);
                }
            }
        }
        MKeyResultVo soVo = StringUtil.validateParams(paramsMap);
        if (ResultCodeConstant.SAR_OK.getResultCode() != soVo.getResultCode()) {
            ProcessCode.resultCode = soVo.getResultCode();
            ProcessCode.resultDesc = soVo.getResultDesc();
            return false;
        }
        // Opens without creating, so a missing application or container gives SAR_CERT_NOT_EXIST
        // before the PIN is checked.
        boolean appOpenStatus = openOrCreateApplication(null);
        boolean containerStatus = appOpenStatus && openOrCreateContainer(false);
        if (!appOpenStatus || !containerStatus) {
            ProcessCode.resultCode = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc();
            return false;
        }
        StatusHolder verifyStatus = application.HSKF_VerifyPIN(HskfConstants.OPT_BLOCK_MODE, pin);
        MKeyResultVo verifyVo = SoResultConstant.transferSOFResultVo(verifyStatus.getCode());
        // These values are overwritten by saveCert and sendCertRequest when the PIN matches, so
        // they survive only on a PIN failure.
        ProcessCode.resultCode = verifyVo.getResultCode();
        ProcessCode.resultDesc = verifyVo.getResultDesc();

        if (ResultCodeConstant.SAR_OK.getResultCode() == verifyVo.getResultCode()) {
            // In single mode encKeyInfo may be null, so its fields are read only when present.
            String encKey = encKeyInfo == null ? null : encKeyInfo.getEncKey();
            String encKeyType = encKeyInfo == null ? null : encKeyInfo.getEncKeyType();
            // The PIN is cached only after the local import succeeds; the server record is sent
            // last and its result becomes the return value.
            if (saveCert(signCert, encCert, encKey, encKeyType, symAlgId, salt)) {
                PinDialogManager.addUserPin(appName, pin);
                return sendCertRequest(signCert, encCert, encKey, CryptoUtils.getAlgCode(asyAlgType, MKeyImpl.iv2Mode), 1);
            }
        }
        return false;
    }

    /**
     * Enterprise counterpart of saveUserCert with identical validation, import and upload steps.
     */
    @Override
    public boolean saveEntCert(String signCert, String encCert, String pin, EncKeyInfo encKeyInfo, String symAlgId, String salt) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("signCert", signCert);

        if (dualCert) {
            if (encKeyInfo == null) {
                ProcessCode.resultCode = ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode();
                ProcessCode.resultDesc = ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc();
                return false;
            } else {
                if (!StringUtil.isEmpty(encCert) && !StringUtil.isEmpty(encKeyInfo.getEncKey()) && !StringUtil.isEmpty(encKeyInfo.getEncKeyType())) {//加密证书不为空时才校验其他参数
                    paramsMap.put("encCert", encCert);
                    paramsMap.put("encKey", encKeyInfo.getEncKey());
                    paramsMap.put("encKeyType", encKeyInfo.getEncKeyType());
                    paramsMap.put("symAlg", symAlgId);
                }
            }
        }
        MKeyResultVo soVo = StringUtil.validateParams(paramsMap);
        if (ResultCodeConstant.SAR_OK.getResultCode() != soVo.getResultCode()) {
            ProcessCode.resultCode = soVo.getResultCode();
            ProcessCode.resultDesc = soVo.getResultDesc();
            return false;
        }
        boolean appOpenStatus = openOrCreateApplication(null);
        boolean containerStatus = appOpenStatus && openOrCreateContainer(false);
        if (!appOpenStatus || !containerStatus) {
            ProcessCode.resultCode = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc();
            return false;
        }
        StatusHolder verifyStatus = application.HSKF_VerifyPIN(HskfConstants.OPT_BLOCK_MODE, pin);
        MKeyResultVo verifyVo = SoResultConstant.transferSOFResultVo(verifyStatus.getCode());
        ProcessCode.resultCode = verifyVo.getResultCode();
        ProcessCode.resultDesc = verifyVo.getResultDesc();
        // A failed verification returns false with ProcessCode holding the mapped PIN result.
        if (ResultCodeConstant.SAR_OK.getResultCode() == verifyVo.getResultCode()) {
            // In single mode encKeyInfo may be null, so its fields are read only when present.
            String encKey = encKeyInfo == null ? null : encKeyInfo.getEncKey();
            String encKeyType = encKeyInfo == null ? null : encKeyInfo.getEncKeyType();
            if (saveCert(signCert, encCert, encKey, encKeyType, symAlgId, salt)) {
                PinDialogManager.addUserPin(appName, pin);
                return sendCertRequest(signCert, encCert, encKey, CryptoUtils.getAlgCode(asyAlgType, MKeyImpl.iv2Mode), 1);
            }
        }
        return false;
    }

    /**
     * Reports a new certificate status to the server for this container. A stored signing
     * certificate must exist first. A server failure, SAR_CERT_NOT_ACTIVATE among them, returns at
     * once. Status 3 then deletes the local container.
     */
    @Override
    public MKeyResultVo updateCertStatus(int status, String remark) {
        MKeyResultVo soVo = new MKeyResultVo();
        if (!SystemInfoUtil.isNetworkConnected(context)) {
            soVo.setResultCode(ResultCodeConstant.SAR_NET_OPR_ERROR.getResultCode());
            soVo.setResultDesc(ResultCodeConstant.SAR_NET_OPR_ERROR.getResultDesc());
            return soVo;
        }
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("certStatus", status);
        // The validation result becomes the working result object, and the later failure paths
        // write their codes into it.
        soVo = StringUtil.validateParams(paramsMap);
        if (ResultCodeConstant.SAR_OK.getResultCode() != soVo.getResultCode()) {
            return soVo;
        }
        // Opens without creating; a missing application or container returns SAR_CERT_NOT_EXIST.
        boolean appOpenStatus = openOrCreateApplication(null);
        boolean containerStatus = appOpenStatus && openOrCreateContainer(false);
        if (!appOpenStatus || !containerStatus) {
            soVo.setResultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode());
            soVo.setResultDesc(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc());
            return soVo;
        }
        // The exported bytes are used only to prove that a signing certificate is stored; they are
        // not sent.
        byte[] certBytes = container.HSKF_ExportCertificate(true);
        if (certBytes == null) {
            soVo.setResultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode());
            soVo.setResultDesc(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc());
            return soVo;
        }
        NetResultVo netVo = netService.updateCertStatus(clientId, appName, containerName, status);
        soVo = NetResultConstant.transferSOFResultVo(netVo);
        // Any server failure stops the flow before the deletion check below.
        if (ResultCodeConstant.SAR_OK.getResultCode() != soVo.getResultCode()) {
            return soVo;
        }
        // For status 3, the deletion result replaces the server's SAR_OK.
        if (3 == status) {//注销删除容器
            // Deletion goes through the application, so the container field still refers to the
            // deleted container afterwards.
            StatusHolder deleteStatus = application.HSKF_DeleteContainer(containerName);
            if (deleteStatus.getCode() == 0) {
                soVo.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
                soVo.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
            } else {
                LogHelper.error("-----删除证书结果----->>", "1CertOperImpl_updateCertStatus_..." + deleteStatus.getCode());
                // The raw device code is returned, with its description mapped through
                // SoResultConstant.
                soVo.setResultCode(deleteStatus.getCode());
                MKeyResultVo so = SoResultConstant.transferSOFResultVo(deleteStatus.getCode());
                soVo.setResultDesc(so.getResultDesc());
            }
        }
        return soVo;
    }

    /**
     * Parses the stored signing certificate and tags it with containerName as its id. Null is
     * returned, with ProcessCode set, when the application, container or certificate is missing.
     * On success ProcessCode is not updated.
     */
    @Override
    public CertInfo getCertInfo() {
        CertInfo certInfo = null;
        boolean appOpenStatus = openOrCreateApplication(null);
        boolean containerStatus = appOpenStatus && openOrCreateContainer(false);
        if (!appOpenStatus || !containerStatus) {
            ProcessCode.resultCode = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc();
            return certInfo;
        }
        byte[] certByte = container.HSKF_ExportCertificate(true);
        if (certByte != null) {
            CertParser certParser = CertParser.getInstance();
            certInfo = certParser.parse(certByte);
            // Sets the id to the container name, so callers can tie the parsed certificate back to
            // its container.
            certInfo.setCertId(containerName);
        } else {
            ProcessCode.resultCode = ResultCodeConstant.SAR_CERT_EXPORT_FAILED.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_CERT_EXPORT_FAILED.getResultDesc();
        }
        return certInfo;
    }

    /**
     * Same as getCertInfo but reads the encryption slot (false).
     */
    @Override
    public CertInfo getEncCertInfo() {
        CertInfo certInfo = null;
        boolean appOpenStatus = openOrCreateApplication(null);
        boolean containerStatus = appOpenStatus && openOrCreateContainer(false);
        if (!appOpenStatus || !containerStatus) {
            ProcessCode.resultCode = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc();
            return certInfo;
        }
        byte[] certByte = container.HSKF_ExportCertificate(false);
        if (certByte != null) {
            CertParser certParser = CertParser.getInstance();
            certInfo = certParser.parse(certByte);
            certInfo.setCertId(containerName);
        } else {
            ProcessCode.resultCode = ResultCodeConstant.SAR_CERT_EXPORT_FAILED.getResultCode();
            ProcessCode.resultDesc = ResultCodeConstant.SAR_CERT_EXPORT_FAILED.getResultDesc();
        }
        return certInfo;
    }

    /**
     * Person reissue entry point: network check, validation of user and pin, then create-or-verify
     * and open or create the container before the private reissue flow. asyAlgType is passed
     * instead of the algorithm argument, and salt is not read.
     */
    @Override
    public ApplyCertResultVo reissueUserCert(User user, String pin, int algorithm, String salt, String originalCertSN, String revocationReason) {
        certResult = new ApplyCertResultVo();
        if (!SystemInfoUtil.isNetworkConnected(context)) {
            certResult.setResultCode(ResultCodeConstant.SAR_NET_OPR_ERROR.getResultCode());
            certResult.setResultDesc(ResultCodeConstant.SAR_NET_OPR_ERROR.getResultDesc());
        } else {
            HashMap<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("user", user);
            paramsMap.put("pin", pin);
            MKeyResultVo userVo = StringUtil.validateParams(paramsMap);
            LogHelper.error("--------参数校验结果------>>", "1CertOperImpl_reissueUserCert_" + userVo.getResultDesc());
            if (ResultCodeConstant.SAR_OK.getResultCode() != userVo.getResultCode()) {
                certResult.setResultCode(userVo.getResultCode());
                certResult.setResultDesc(userVo.getResultDesc());
            }//数据正确
            else {
                // Preset reissue failure code, returned when opening or creating the application
                // or container gives no other code.
                certResult.setResultCode(ResultCodeConstant.REISSUEUSERCERTERROR.getResultCode());
                certResult.setResultDesc(ResultCodeConstant.REISSUEUSERCERTERROR.getResultDesc());
                boolean appOpenStatus = openOrCreateApplication(null);

                if (!appOpenStatus) {//不存在appliction:创建

                    if (openOrCreateApplication(pin) && openOrCreateContainer(true)) {
                        certResult = reissueUserCert(user, asyAlgType, pin, originalCertSN, revocationReason);
                    }
                } else {//存在applition
                    StatusHolder verifyStatus = application.HSKF_VerifyPIN(HskfConstants.OPT_BLOCK_MODE, pin);
                    MKeyResultVo soVo = SoResultConstant.transferSOFResultVo(verifyStatus.getCode());
                    certResult.setResultCode(soVo.getResultCode());
                    certResult.setResultDesc(soVo.getResultDesc());
                    if (verifyStatus.getCode() == 0 && openOrCreateContainer(true)) {
                        certResult = reissueUserCert(user, asyAlgType, pin, originalCertSN, revocationReason);
                    }
                }
            }


        }
        return certResult;
    }

    /**
     * Enterprise reissue entry point with the same steps as reissueUserCert; its preset failure
     * code is also REISSUEUSERCERTERROR.
     */
    @Override
    public ApplyCertResultVo reissueEnterpriseCert(Enterprise enterprise, String pin, int algorithm, String salt, String originalCertSN, String revocationReason) {
        certResult = new ApplyCertResultVo();
        if (!SystemInfoUtil.isNetworkConnected(context)) {
            certResult.setResultCode(ResultCodeConstant.SAR_NET_OPR_ERROR.getResultCode());
            certResult.setResultDesc(ResultCodeConstant.SAR_NET_OPR_ERROR.getResultDesc());
            return certResult;
        }
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("ent", enterprise);
        paramsMap.put("pin", pin);

        MKeyResultVo enterpriseVo = StringUtil.validateParams(paramsMap);
        LogHelper.error("---申请企业证书--参数检验->>", "1CertOperImpl_reissueEnterpriseCert_---code:" + enterpriseVo.getResultCode() + "---desc:" + enterpriseVo.getResultDesc());
        if (ResultCodeConstant.SAR_OK.getResultCode() != enterpriseVo.getResultCode()) {
            certResult.setResultCode(enterpriseVo.getResultCode());
            certResult.setResultDesc(enterpriseVo.getResultDesc());
            return certResult;
        }
        certResult.setResultCode(ResultCodeConstant.REISSUEUSERCERTERROR.getResultCode());
        certResult.setResultDesc(ResultCodeConstant.REISSUEUSERCERTERROR.getResultDesc());
        boolean appOpenStatus = openOrCreateApplication(null);
        if (!appOpenStatus) {//不存在appliction:创建

            if (openOrCreateApplication(pin) && openOrCreateContainer(true)) {
                certResult = reissueEnterpriseCert(enterprise, pin, asyAlgType, originalCertSN, revocationReason);
            }
        } else {//存在applition
            StatusHolder verifyStatus = application.HSKF_VerifyPIN(HskfConstants.OPT_BLOCK_MODE, pin);
            MKeyResultVo soVo = SoResultConstant.transferSOFResultVo(verifyStatus.getCode());
            certResult.setResultCode(soVo.getResultCode());
            certResult.setResultDesc(soVo.getResultDesc());

            // Only a matching PIN, code 0, leads on to opening or creating the container and
            // sending the reissue request.
            if (verifyStatus.getCode() == 0 && openOrCreateContainer(true)) {
                certResult = reissueEnterpriseCert(enterprise, pin, asyAlgType, originalCertSN, revocationReason);
            }
        }
        return certResult;
    }

}
