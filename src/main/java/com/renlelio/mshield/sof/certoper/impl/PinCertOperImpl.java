/*
 * Wraps the certificate operations inherited from CertOperImpl so that secret values go through
 * CryptoUtils.convert with the device before the inherited code sees them. The PIN-taking methods
 * convert the pin. The two save methods convert encMKeyValue instead and leave secPin as given.
 * updateCertStatus, the exports and the certificate info getters forward their arguments
 * unchanged. A conversion is skipped whenever StringUtil.isEmpty reports the value empty, so such
 * a value reaches the superclass exactly as it came in.
 */
package com.renlelio.mshield.sof.certoper.impl;

import android.content.Context;

import com.renlelio.mshield.hskf.interfaces.HSKF_Device;
import com.renlelio.mshield.sof.entity.ApplyCertResultVo;
import com.renlelio.mshield.sof.entity.CertInfo;
import com.renlelio.mshield.sof.entity.EncKeyInfo;
import com.renlelio.mshield.sof.entity.Enterprise;
import com.renlelio.mshield.sof.entity.GenCSRResultVo;
import com.renlelio.mshield.sof.entity.MKeyResultVo;
import com.renlelio.mshield.sof.entity.User;
import com.renlelio.mshield.sof.utils.CryptoUtils;
import com.renlelio.mshield.sof.utils.StringUtil;

public class PinCertOperImpl extends CertOperImpl {

    /**
     * Takes the same nine arguments as CertOperImpl and adds no state of its own, so the device
     * given here is the one every later conversion uses.
     */
    public PinCertOperImpl(
            Context context, HSKF_Device device, String softVersion
            , String szDevAuthKey, String containerName, String tmpSignaturePin
            , String tmpSignetPin, int userType, boolean isInnovate
    ) {
        super(context, device, softVersion, szDevAuthKey, containerName, tmpSignaturePin
                , tmpSignetPin, userType, isInnovate);
    }

    @Override
    public GenCSRResultVo genEnterpriseCSR(Enterprise ent, String pin) {
        // Converts the pin only when it is non-empty; an empty pin goes to the superclass as is,
        // and the superclass decides how to react to it.
        return super.genEnterpriseCSR(ent, !StringUtil.isEmpty(pin) ? CryptoUtils.convert(pin, device) : pin);
    }

    @Override
    public GenCSRResultVo genUserCSR(User user, String pin) {
        return super.genUserCSR(user, !StringUtil.isEmpty(pin) ? CryptoUtils.convert(pin, device) : pin);
    }

    @Override
    public ApplyCertResultVo applyEnterpriseCert(Enterprise ent, String pin, int days, String CSR) {
        // Only the pin is converted; days and the fourth argument pass through exactly as
        // received.
        return super.applyEnterpriseCert(ent, !StringUtil.isEmpty(pin) ? CryptoUtils.convert(pin, device) : pin, days, CSR);
    }

    @Override
    public ApplyCertResultVo applyUserCert(User user, String pin, int days, String CSR) {
        return super.applyUserCert(user, !StringUtil.isEmpty(pin) ? CryptoUtils.convert(pin, device) : pin, days, CSR);
    }

    @Override
    public ApplyCertResultVo updateCert(String pin, int days, String CSR) {
        return super.updateCert(!StringUtil.isEmpty(pin) ? CryptoUtils.convert(pin, device) : pin, days, CSR);
    }

    @Override
    public boolean saveEntCert(String secCert, String secPin, String encMKeyValue,
                               EncKeyInfo encMKeyInfo, String packageID, String signK) {
        // Here encMKeyValue is the converted value while secPin goes through unchanged, unlike the
        // methods above that convert their pin.
        return super.saveEntCert(secCert, secPin, !StringUtil.isEmpty(encMKeyValue) ? CryptoUtils.convert(encMKeyValue, device) : encMKeyValue,
                encMKeyInfo, packageID, signK);
    }

    @Override
    public boolean saveUserCert(String secCert, String secPin, String encMKeyValue,
                                EncKeyInfo encMKeyInfo, String packageID, String signK) {
        return super.saveUserCert(secCert, secPin, !StringUtil.isEmpty(encMKeyValue) ? CryptoUtils.convert(encMKeyValue, device) : encMKeyValue,
                encMKeyInfo, packageID, signK);
    }

    @Override
    public MKeyResultVo updateCertStatus(int state, String pin) {
        // The pin is forwarded without any conversion, unlike the other pin-taking methods of this
        // class.
        return super.updateCertStatus(state, pin);

    }

    /**
     * 企业PIN码解锁
     *
     * @return 企业证书的明文或者密文
     */
    @Override
    public ApplyCertResultVo reissueEnterpriseCert(Enterprise enterprise, String pin, int days, String csr, String packageID, String pfx_pass) {
        // csr, packageID and pfx_pass are forwarded untouched; only the pin goes through the
        // device conversion.
        return super.reissueEnterpriseCert(enterprise, !StringUtil.isEmpty(pin) ? CryptoUtils.convert(pin, device) : pin, days, csr
                , packageID, pfx_pass);
    }

    @Override
    public ApplyCertResultVo reissueUserCert(User user, String pin, int days, String csr, String packageID, String pfx_pass) {
        return super.reissueUserCert(user, !StringUtil.isEmpty(pin) ? CryptoUtils.convert(pin, device) : pin, days
                , csr, packageID, pfx_pass);
    }

    @Override
    public String exportUserCert() {
        // Forwards with no conversion, since no secret value is passed in.
        return super.exportUserCert();
    }

    @Override
    public String exportExChangeUserCert() {
        return super.exportExChangeUserCert();
    }

    @Override
    public ApplyCertResultVo deferCert(String pin, int days, String csr) {
        // Follows the same rule as the other pin methods: a non-empty pin is converted, while days
        // and csr pass through unchanged.
        return super.deferCert(!StringUtil.isEmpty(pin) ? CryptoUtils.convert(pin, device) : pin, days, csr);
    }

    @Override
    public CertInfo getCertInfo() {
        // Returns the inherited result unchanged.
        return super.getCertInfo();
    }

    @Override
    public CertInfo getEncCertInfo() {
        return super.getEncCertInfo();
    }
}
