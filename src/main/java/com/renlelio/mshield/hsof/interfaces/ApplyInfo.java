package com.renlelio.mshield.hsof.interfaces;

/**
 * Marks an application as personal or enterprise through isUser(); the fields behind either kind
 * live in the implementing classes.
 */
public interface ApplyInfo {
	/**
	 * true 个人证书申请信息 false 企业证书申请信息
	 */
	boolean isUser();
}
