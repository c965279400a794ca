package cn.org.bjca.signet.coss.protocol;

import java.util.Map;

/**
 * Answer of the co-signing server: status 200 is success, data holds the fields.
 */
public class CossResponseBase {

    private int status;
    private String message;
    /**
     * Stays null unless it is filled. The values are untyped Objects that callers must cast.
     */
    private Map<String, Object> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Map<String, Object> getData() {
        return data;
    }
}
