/*
 * Write-only document result with setters for status, address, location and seal image, plus the
 * inherited errCode and errMsg.
 */
package cn.org.bjca.signet.coss.component.core.bean.results;

/**
 * Document state, address, seal location and seal image.
 */
public class DocuInfoResult extends SignetBaseResult {

    private String docuStatus;
    private String docuURL;
    private String location;
    /**
     * Spelled persionSingImage in both field and setter; keep that spelling when setting it.
     */
    private String persionSingImage;

    public void setDocuStatus(String docuStatus) {
        this.docuStatus = docuStatus;
    }

    public void setDocuURL(String docuURL) {
        this.docuURL = docuURL;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPersionSingImage(String persionSingImage) {
        this.persionSingImage = persionSingImage;
    }
}
