/*
 * Holds the outcome of a signature picture operation: a result code, its message and an optional
 * base64 picture. Instances reach the caller through ImageResultBack. Both constructors set code
 * and message, but only the three-argument one sets the picture. Fields are public and also
 * reachable through getters and setters.
 */
package org.zaldatec.cert.sign.sdk;

/**
 * 签名图片结果
 */
public class ImageResult {

    /**
     * 返回码
     */
    public int resultCode;
    /**
     * 返回码描述
     */
    public String resultMsg;
    /**
     * 签名图片 base64
     */
    public String signPicture;

    /**
     * Leaves signPicture null, which suits results that carry no image, such as failures.
     */
    public ImageResult(int resultCode, String resultMsg) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }

    public ImageResult(int resultCode, String resultMsg, String signPicture) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
        this.signPicture = signPicture;
    }


    public int getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public String getSignPicture() {
        return signPicture;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public void setSignPicture(String signPicture) {
        this.signPicture = signPicture;
    }


    @Override
    public String toString() {
        // A null picture is printed as the text null inside the quotes.
        return "EZCAResult{" +
                "resultCode=" + resultCode +
                ", resultMsg='" + resultMsg + '\'' +
                ", signPicture='" + signPicture + '\'' +
                '}';
    }
}
