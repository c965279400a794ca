/*
 * Registration result whose msspID and name can be both set and read, plus the inherited errCode
 * and errMsg.
 */
package cn.org.bjca.signet.coss.component.core.bean.results;

/**
 * Registered user: MSSP id and name.
 */
public class RegisterResult extends SignetBaseResult {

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
