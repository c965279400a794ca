package cn.org.bjca.signet.coss.component.core.bean.results;

/**
 * The user's state code as the server reports it ("200" is usable).
 */
public class UserStateResult extends SignetBaseResult {

    /**
     * The code is text, not a number; compare it as a string against the usable value.
     */
    private String userStateCode;

    public String getUserStateCode() {
        return userStateCode;
    }

    public void setUserStateCode(String userStateCode) {
        this.userStateCode = userStateCode;
    }
}
