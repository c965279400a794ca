package cn.org.bjca.signet.coss.bean;

/**
 * Result of every co-signing call: errCode "0x00000000" is success, errMsg tells why not.
 */
public class CossResultBase {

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
