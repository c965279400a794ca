package cn.org.bjca.signet.coss.component.core.bean.results;

/**
 * Best face image of a live check.
 */
public class LiveCheckResult extends SignetBaseResult {

    /**
     * The image is stored as passed in; this class neither reads nor decodes it.
     */
    private String bestFace;

    public void setBestFace(String bestFace) {
        this.bestFace = bestFace;
    }
}
