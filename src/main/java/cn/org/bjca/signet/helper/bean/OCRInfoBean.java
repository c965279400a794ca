/*
 * Holds four OCR-related strings on top of ResultEntity: name, card number, request id and period.
 * Each has a plain getter and setter with no checks.
 */
package cn.org.bjca.signet.helper.bean;

import cn.org.bjca.signet.sdk.ResultEntity;

public class OCRInfoBean extends ResultEntity {
	
	private String ocrName;
	private String ocrCardNumber;
	private String ocrRequestId;
	private String ocrPeriod;
	
	/**
	 * Leaves all four fields null until their setters are called.
	 */
	public OCRInfoBean() {}

	public String getOcrCardNumber() {
		return ocrCardNumber;
	}

	public String getOcrName() {
		return ocrName;
	}

	public String getOcrPeriod() {
		return ocrPeriod;
	}

	public String getOcrRequestId() {
		return ocrRequestId;
	}

	public void setOcrCardNumber(String ocrCardNumber) {
		this.ocrCardNumber = ocrCardNumber;
	}

	public void setOcrName(String ocrName) {
		this.ocrName = ocrName;
	}

	public void setOcrPeriod(String ocrPeriod) {
		this.ocrPeriod = ocrPeriod;
	}

	public void setOcrRequestId(String ocrRequestId) {
		this.ocrRequestId = ocrRequestId;
	}

}
