package cn.org.bjca.signet.coss.component.core.bean.params;

/**
 * Activation code payload of a QR code: the operation and the code itself.
 */
public class ActiveCodeBean {

    private String operType;
    private String data;

    public String getOperType() {
        return operType;
    }

    public String getData() {
        return data;
    }
}
