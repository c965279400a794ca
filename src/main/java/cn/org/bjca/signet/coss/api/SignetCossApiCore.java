package cn.org.bjca.signet.coss.api;

/**
 * The app id and the co-signing server address of the SDK, as SignetCossApi.getCossApiInstance
 * set them last.
 */
public class SignetCossApiCore {

    /**
     * The last instance constructed. It is null before any instance is built.
     */
    private static SignetCossApiCore instance;

    private final String appId;
    private final String serviceUrl;

    protected SignetCossApiCore(String appId, String serviceUrl) {
        this.appId = appId;
        this.serviceUrl = serviceUrl;
        // Each new instance replaces the shared one, so getInstance reports the latest appId and
        // serviceUrl.
        instance = this;
    }

    public static SignetCossApiCore getInstance() {
        // Null until the first SignetCossApi has been created.
        return instance;
    }

    public String getAppId() {
        return appId;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }
}
