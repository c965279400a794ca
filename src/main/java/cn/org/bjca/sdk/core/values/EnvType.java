package cn.org.bjca.sdk.core.values;

/**
 * The signing service environments that setServerUrl chooses between.
 */
public enum EnvType {
    /**
     * Both addresses end in "/", so DoctorUrl adds none.
     */
    INTEGRATE("https://integrate.ywx.bjca.org.cn/"),
    PUBLIC("https://ywx.bjca.org.cn/");

    private final String url;

    EnvType(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
