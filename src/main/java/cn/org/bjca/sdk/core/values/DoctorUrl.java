package cn.org.bjca.sdk.core.values;

import android.content.Context;

/**
 * Addresses of the signing service for the chosen environment. The system property
 * doctorsite.bjca.url, read when the environment is set, replaces the environment's address.
 */
public final class DoctorUrl {
    public static final String URL_PROPERTY = "doctorsite.bjca.url";
    private static final DoctorUrl instance = new DoctorUrl();
    private String baseUrl;

    private DoctorUrl() {
        // INTEGRATE until setEnvType is called.
        setEnvType(EnvType.INTEGRATE);
    }

    /**
     * context is not used; both getters return the same instance.
     */
    public static DoctorUrl getInstance(Context context) {
        return instance;
    }

    public static DoctorUrl getInstance() {
        return instance;
    }

    public void setEnvType(EnvType envType) {
        // The property wins over any environment but is read only here, so setting it later takes
        // effect at the next setEnvType.
        String url = System.getProperty(URL_PROPERTY, envType.getUrl());
        baseUrl = url.endsWith("/") ? url : url + "/";
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getActiveCode() {
        return baseUrl + "doctor/cert/activeCode";
    }

    public String bindCert() {
        return baseUrl + "doctor/cert/bind";
    }

    /** the co-signing (signet) service, on the same host */
    public String getXbyUrl() {
        // The same address as getBaseUrl.
        return baseUrl;
    }
}
