/*
 * Parent of the result types in this package. SetFingerCallBack hands a bare instance of it to
 * onSetFingerResult.
 */
package cn.org.bjca.signet.component.core.bean.results;

/** Outcome of a component call: "0x00000000" is success. */
public class SignetBaseResult {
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
