package cn.org.bjca.signet.coss.protocol;

/**
 * Answer to genkey: status 200 is success; data holds the key id and the key list as JSON.
 */
public class CossGenKeyResponse {

    /**
     * status is the answer's own code, apart from HTTP. ApiClient only checks HTTP 200, so status
     * must be checked too.
     */
    private int status;
    private String message;
    private GenKeyData data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public GenKeyData getData() {
        return data;
    }

    public static class GenKeyData {
        private String keyId;
        private String data;

        public String getKeyId() {
            return keyId;
        }

        public String getData() {
            return data;
        }
    }
}
