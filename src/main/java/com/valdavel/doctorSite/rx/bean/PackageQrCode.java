package com.valdavel.doctorSite.rx.bean;

/**
 * Reply of get_package_qr, not wrapped in BaseResult: the QR code of a service package.
 */
public class PackageQrCode {
    /**
     * Status and message sit at the top level of this reply instead of in a BaseResult wrapper.
     */
    private String result;
    private String message;
    /**
     * The QR code arrives as a single string.
     */
    private String data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

}
