package cn.org.bjca.signet.coss.component.core.bean.results;

/**
 * The recovered user's MSSP id.
 */
public class FindBackUserResult extends SignetBaseResult {

    /**
     * This is the MSSP id that later calls take as msspId.
     */
    private String msspID;

    public void setMsspID(String msspID) {
        this.msspID = msspID;
    }
}
