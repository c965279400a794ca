/*
 * Error code and message shared by server answers. Subclasses add their own fields and inherit
 * both getters and setters.
 */
package cn.org.bjca.signet.component.core.bean.protocols;

public class ResponseBase {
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
