package cn.org.bjca.signet.component.qr.bean;

import java.io.Serializable;

/** Outcome of a QR scan: error code ("0x00000000" on success), message and the decoded text. */
public class QrResultBean implements Serializable {
    /**
     * The code is kept as text, so compare it with equals, never with ==.
     */
    private String errCode;
    private String errMsg;
    /**
     * The decoded text stays null until setQrCode is called.
     */
    private String qrCode;

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }
}
