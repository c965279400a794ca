/*
 * Value object for the result of certificate activation, handed to ICertActive's success or
 * failure and read back only through getters.
 */
package cn.org.bjca.sdk.core.inner.bean;

/**
 * Outcome of activating a certificate: the status, and on success the ids to keep.
 */
public class CertActiveBean {
    private String status;
    private String message;
    private String msspId;
    private String phone;
    private String appId;
    private String userId;
    private String stampPic;

    /**
     * For outcomes that carry only a status and message; msspId, phone, appId, userId and stampPic
     * stay null.
     */
    public CertActiveBean(String status, String message) {
        this.status = status;
        this.message = message;
    }

    public CertActiveBean(String status, String message, String msspId, String phone, String appId,
                          String userId, String stampPic) {
        // Chaining here means status and message are set in one place for both constructors.
        this(status, message);
        this.msspId = msspId;
        this.phone = phone;
        this.appId = appId;
        this.userId = userId;
        this.stampPic = stampPic;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getMsspId() {
        return msspId;
    }

    public String getPhone() {
        return phone;
    }

    public String getAppId() {
        return appId;
    }

    public String getUserId() {
        return userId;
    }

    public String getStampPic() {
        return stampPic;
    }
}
