package cn.org.bjca.signet.coss.component.core.bean.protocols;

/**
 * A sign job the server made.
 */
public class AddSignDataJobResponse {

    /**
     * There is no setter, so this is filled only reflectively, under this exact field name.
     */
    private String signDataJobID;

    public String getSignDataJobID() {
        return signDataJobID;
    }
}
