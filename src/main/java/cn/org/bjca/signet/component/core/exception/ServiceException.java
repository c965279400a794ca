package cn.org.bjca.signet.component.core.exception;

/**
 * Failure of a component job: an error code (0x12200000 when none is given) and its message.
 */
public class ServiceException extends Exception {
    private final String errCode;

    /**
     * Uses the generic code 0x12200000, the same code HttpUtil gives a missing server address or
     * an HTTP error status.
     */
    public ServiceException(String errMsg) {
        this("0x12200000", errMsg);
    }

    public ServiceException(String errCode, String errMsg) {
        super(errMsg);
        this.errCode = errCode;
    }

    public String getErrCode() {
        return errCode;
    }

    /**
     * Same text as getMessage; MessageSender stores it as ERR_MSG.
     */
    public String getErrMsg() {
        return getMessage();
    }
}
