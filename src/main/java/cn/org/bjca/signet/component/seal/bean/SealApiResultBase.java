package cn.org.bjca.signet.component.seal.bean;

/** Error code and message of a seal screen result; "0x00000000" is success. */
public class SealApiResultBase {
    /**
     * Kept as text, so compare it with equals against "0x00000000".
     */
    private String errCode;
    private String errMsg;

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
}
