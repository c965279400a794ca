package cn.org.bjca.sdk.core.inner.bean;

/**
 * The user record of the old stand-alone data version.
 */
public class UserInnerBean {
    /**
     * Filled from the old version's userInfo JSON; absent keys stay null.
     */
    private String stampValue;
    private String stampPic;

    public String getStampValue() {
        return stampValue;
    }

    public String getStampPic() {
        return stampPic;
    }
}
