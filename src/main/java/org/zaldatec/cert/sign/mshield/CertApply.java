/*
 * Lets callers build the apply object the same way for a person or an enterprise.
 */
package org.zaldatec.cert.sign.mshield;

import com.renlelio.mshield.hsof.interfaces.ApplyInfo;

/**
 * 身份申请接口，用于区分个人，企业
 */
public interface CertApply {

    boolean isUser();

    /**
     * 用于获取申请的对象
     */
    ApplyInfo getApplyInfo();
}
