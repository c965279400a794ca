package cn.org.bjca.signet.coss.bean;

/**
 * The user's state code; "200" means the certificate is usable.
 */
public class CossGetUserStateResult extends CossResultBase {

    private String userStateCode;

    public String getUserStateCode() {
        return userStateCode;
    }

    public void setUserStateCode(String userStateCode) {
        this.userStateCode = userStateCode;
    }
}
