package cn.org.bjca.sdk.core.inner.bean;

/**
 * The business cookie of the old stand-alone data version.
 */
public class BusinessBean {
    /**
     * Only this key is read from the old cookie JSON; Gson skips the others.
     */
    private String stampType;

    public String getStampType() {
        return stampType;
    }
}
