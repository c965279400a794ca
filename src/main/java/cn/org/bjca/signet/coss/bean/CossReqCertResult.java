/*
 * Holds the error fields plus the registered user's msspID and name, both copied by
 * TransResultFactory from RegisterResult.
 */
package cn.org.bjca.signet.coss.bean;

/**
 * The registered user.
 */
public class CossReqCertResult extends CossResultBase {

    private String msspID;
    private String name;

    public String getMsspID() {
        return msspID;
    }

    public void setMsspID(String msspID) {
        this.msspID = msspID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
