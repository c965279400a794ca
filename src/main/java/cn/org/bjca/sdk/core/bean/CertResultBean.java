package cn.org.bjca.sdk.core.bean;

/**
 * Result of a certificate download, update or PIN reset.
 */
public class CertResultBean extends ResultBean {
    /**
     * Adds nothing to ResultBean; the type only marks which flow made the result.
     */
    public CertResultBean(String status, String message) {
        super(status, message);
    }
}
