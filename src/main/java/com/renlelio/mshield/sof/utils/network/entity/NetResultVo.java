/*
 * Carries one server reply as a flat object whose fields are public. All fields are String except
 * the byte array byteOut and the User and Enterprise objects. Each field also has a getter and
 * setter that only read or assign it, with no checks, conversion or copying. Callers may therefore
 * use the field or its accessor interchangeably, and a value set one way is seen the other way.
 * Which fields hold values depends on the interface that produced the reply. Any field left unset
 * stays null.
 */
package com.renlelio.mshield.sof.utils.network.entity;

import com.renlelio.mshield.sof.entity.Enterprise;
import com.renlelio.mshield.sof.entity.User;

/**
 * 接口返回数据封装对象
 */
public class NetResultVo {

	// 通用接口返回参数：通讯状态码
	public String resultCode;

	// 通用接口返回参数：证书编号
	public String certNo;

	// 通用接口返回参数：SM4数字信封
	public String sm4DigitalEnvelope;

	// 通用接口返回参数：通讯返回信息
	public String resultMsg;

	// 重要接口返回参数：当前时间
	public String currentTime;

	/**
	 * currentTime keeps its accessors next to it rather than with the other groups; order has no
	 * effect.
	 */
	public String getCurrentTime() { return currentTime; }

	public void setCurrentTime(String currentTime) { this.currentTime = currentTime; }

	// 重要接口返回参数：挑战因子
	public String r;

	// 重要接口返回参数：密钥介质状态
	public String mkeyState;

	// 重要接口返回参数：签名
	public String s2;

	// 重要接口返回参数：签名时间
	public String T2;

	// 重要接口返回参数：应用状态
	public String applicationState;

	public String getR() { return r; }

	public void setR(String r) { this.r = r; }

	public String getMkeyState() { return mkeyState; }

	public void setMkeyState(String mkeyState) { this.mkeyState = mkeyState; }

	public String getS2() { return s2; }

	public void setS2(String s2) { this.s2 = s2; }

	public String getT2() { return T2; }

	/**
	 * The parameter is lower-case t2 and the field is upper-case T2, so the plain assignment needs
	 * no "this". Renaming either one to match the other would make the assignment write the
	 * parameter to itself.
	 */
	public void setT2(String t2) { T2 = t2; }

	public String getApplicationState() { return applicationState; }

	public void setApplicationState(String applicationState) { this.applicationState = applicationState; }

	// 重要接口返回参数：应用申请编号
	public String applicationNo;

	// 重要接口返回参数：验证码校验结果 true|false
	public String checkMark;

	public String getApplicationNo() { return applicationNo; }

	public void setApplicationNo(String applicationNo) { this.applicationNo = applicationNo; }

	public String getCheckMark() { return checkMark; }

	public void setCheckMark(String checkMark) { this.checkMark = checkMark; }

	// 重要接口返回参数：P1
	public String P1;

	// 重要接口返回参数：签名数据
	public byte[] byteOut;

	// 重要接口返回参数：字符串类型签名数据
	public String stringOut;

	/**
	 * Returns the stored array itself, so a caller that changes its bytes changes this object's
	 * data.
	 */
	public byte[] getByteOut() { return byteOut; }

	/**
	 * Keeps the caller's array reference, so later changes by the caller show up here.
	 */
	public void setByteOut(byte[] byteOut) { this.byteOut = byteOut; }

	public String getStringOut() { return stringOut; }

	public void setStringOut(String stringOut) { this.stringOut = stringOut; }

	// 重要接口返回参数：私钥
	public String encprivatekey;

	// 重要接口返回参数：加密证书
	public String encyptCert;

	// 重要接口返回参数：公钥
	public String encpuublickey;

	// 重要接口返回参数：加密SK
	public String encKey;

	public String getEncprivatekey() { return encprivatekey; }

	public void setEncprivatekey(String encprivatekey) { this.encprivatekey = encprivatekey; }

	public String getEncyptCert() { return encyptCert; }

	public void setEncyptCert(String encyptCert) { this.encyptCert = encyptCert; }

	public String getEncpuublickey() { return encpuublickey; }

	public void setEncpuublickey(String encpuublickey) { this.encpuublickey = encpuublickey; }

	public String getEncKey() { return encKey; }

	public void setEncKey(String encKey) { this.encKey = encKey; }

	// 签名证书
	public String signerCert;

	/**
	 * Held separately from signerCert; nothing here copies one into the other.
	 */
	public String cert;

	public String getSignerCert() {
		return signerCert;
	}

	public void setSignerCert(String signerCert) {
		this.signerCert = signerCert;
	}

	public String getCert() {
		return cert;
	}

	public void setCert(String cert) {
		this.cert = cert;
	}

	/**
	 * Separate from resultMsg; setting one leaves the other unchanged.
	 */
	public String resultDesc;

	public String getResultDesc() { return resultDesc; }

	public void setResultDesc(String resultDesc) { this.resultDesc = resultDesc; }

	/**
	 * Free-form string slot; like the extension fields below, it gets no parsing in this class.
	 */
	public String parameter;
	public String extension1;
	public String extension2;
	public String extension3;

	// 重要接口返回参数：用户信息
	public User user;

	// 管理员凭证PFX的PIN码
	public String pfxCertPin;

	// 重要接口返回参数：对象注册码
	public String pinNum;

	/**
	 * These three strings and the four fields below are stored as given, with accessors further
	 * down.
	 */
	public String protectedType;
	public String pubKeyBlobType;
	public String symAlg;

	public String ecsn;
	public String scsn;
	public String cipherEquipmentId;

	public String padding;

	/**
	 * Held by reference like user, so changes made through getEnterprise affect this object.
	 */
	public Enterprise enterprise;

	public String getExtension1() { return extension1; }

	public void setExtension1(String extension1) { this.extension1 = extension1; }

	public String getExtension2() { return extension2; }

	public void setExtension2(String extension2) { this.extension2 = extension2; }

	public String getExtension3() { return extension3; }

	public void setExtension3(String extension3) { this.extension3 = extension3; }

	public User getUser() { return user; }

	/**
	 * Stores the given User reference as is; null is accepted.
	 */
	public void setUser(User user) { this.user = user; }

	public String getParameter() { return parameter; }

	public void setParameter(String parameter) { this.parameter = parameter; }

	public String getP1() { return P1; }

	/**
	 * Same case split as setT2: parameter p1, field P1.
	 */
	public void setP1(String p1) { P1 = p1; }

	public String getPfxCertPin() { return pfxCertPin; }

	public void setPfxCertPin(String pfxCertPin) { this.pfxCertPin = pfxCertPin; }

	public String getResultCode() { return resultCode; }

	public void setResultCode(String resultCode) { this.resultCode = resultCode; }

	public String getCertNo() { return certNo; }

	public void setCertNo(String certNo) { this.certNo = certNo; }

	public String getSm4DigitalEnvelope() { return sm4DigitalEnvelope; }

	public void setSm4DigitalEnvelope(String sm4DigitalEnvelope) { this.sm4DigitalEnvelope = sm4DigitalEnvelope; }

	public String getResultMsg() { return resultMsg; }

	public void setResultMsg(String resultMsg) { this.resultMsg = resultMsg; }

	public String getPinNum() { return pinNum; }

	public void setPinNum(String pinNum) { this.pinNum = pinNum; }

	public String getProtectedType() { return protectedType; }

	public void setProtectedType(String protectedType) { this.protectedType = protectedType; }

	public String getPubKeyBlobType() { return pubKeyBlobType; }

	public void setPubKeyBlobType(String pubKeyBlobType) { this.pubKeyBlobType = pubKeyBlobType; }

	public String getSymAlg() { return symAlg; }

	public void setSymAlg(String symAlg) { this.symAlg = symAlg; }

	public String getEcsn() { return ecsn; }

	public void setEcsn(String ecsn) { this.ecsn = ecsn; }

	public String getScsn() { return scsn; }

	public void setScsn(String scsn) { this.scsn = scsn; }

	public String getCipherEquipmentId() { return cipherEquipmentId; }

	public void setCipherEquipmentId(String cipherEquipmentId) { this.cipherEquipmentId = cipherEquipmentId; }

	public String getPadding() { return padding; }

	public void setPadding(String padding) { this.padding = padding; }

	public Enterprise getEnterprise() { return enterprise; }

	public void setEnterprise(Enterprise enterprise) { this.enterprise = enterprise; }
}
