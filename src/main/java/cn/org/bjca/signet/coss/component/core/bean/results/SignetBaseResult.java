package cn.org.bjca.signet.coss.component.core.bean.results;

/**
 * Common result of the core calls: a hex error code ("0x00000000" is success) and its message.
 */
public class SignetBaseResult {

    /**
     * errCode is kept as text; a check by string equality must match all eight digits and the 0x
     * prefix.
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
