package cn.org.bjca.signet.coss.component.core.bean.protocols;

/**
 * State of the user's key; lockTime is the time left in a lock, in seconds.
 */
public class GetKeyStateResponse {

    /**
     * There are no setters; these are filled by name through reflection, so keep the field names.
     */
    private String state;
    private long lockTime;

    public String getState() {
        return state;
    }

    public long getLockTime() {
        return lockTime;
    }
}
