package cn.org.bjca.signet.coss.component.core.bean.protocols;

import java.util.Map;

/**
 * Asks for offline certificates: one PKCS#10 request (hex) per policy id.
 */
public class ReqOffliceCertRequest extends RequestBase {

    private String signDataJobID;
    /**
     * One entry per certificate wanted; the setter keeps the reference, so later changes by the
     * caller show through.
     */
    private Map<String, String> p10Map;

    public void setSignDataJobID(String signDataJobID) {
        this.signDataJobID = signDataJobID;
    }

    public void setP10Map(Map<String, String> p10Map) {
        this.p10Map = p10Map;
    }
}
