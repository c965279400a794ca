/*
 * Holds what QrDecodeUtil parses from a code's JSON. Gson fills the fields by their names and
 * there are no setters, so any key the JSON lacks stays null.
 */
package cn.org.bjca.sdk.core.v3.bean;

/**
 * What a signing QR code carries: its scene and the ids that the scene needs.
 */
public class QrContentBean {
    /**
     * QrDecodeUtil rejects a bean whose scene is null, so this field alone decides whether a
     * parsed code is accepted.
     */
    private String scene;
    private String signProcessId;
    private String requestId;
    private String userId;
    private String clientId;
    private String sysTag;
    private String uniqueId;
    private String timestamp;

    public String getScene() {
        return scene;
    }

    public String getSignProcessId() {
        return signProcessId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getUserId() {
        return userId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getSysTag() {
        return sysTag;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
