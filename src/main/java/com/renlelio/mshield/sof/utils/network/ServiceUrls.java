package com.renlelio.mshield.sof.utils.network;

import com.renlelio.mshield.sof.constant.ConstantPartOfConfig;

/**
 * 各服务端接口URL
 */
public class ServiceUrls {

    // 安全策略同步接口
    public String securityPolicySynUrl = ConstantPartOfConfig.base_url + "/securityPolicySyn/";

    // 证书检查接口
    public String checkCertUrl = ConstantPartOfConfig.base_url + "/checkCert/";

    // 证书申请
    public String applyCertUrl = ConstantPartOfConfig.base_url + "/applyCert/";

    // 证书补办申请
    public String reissueCertUrl = ConstantPartOfConfig.base_url + "/reissueCert";

    // 证书更新申请
    public String updateCertUrl = ConstantPartOfConfig.base_url + "/updateCert/";

    // 秘钥更新申请
    public String updateSkeyCertUrl = ConstantPartOfConfig.base_url + "/updateSkeyCert/";

    // 证书同步请求
    public String synCertRecordUrl = ConstantPartOfConfig.base_url + "/synCertRecord/";

    // 明文证书同步请求
    public String plainTextSynCertRecordUrl = ConstantPartOfConfig.base_url + "/plainTextSynCertRecord/";

    // 证书状态修改
    public String updateCertStatusUrl = ConstantPartOfConfig.base_url + "/updateCertStatus/";

    // 证书上传接口
    public String uploadCertUrl = ConstantPartOfConfig.base_url + "/uploadCert/";

}
