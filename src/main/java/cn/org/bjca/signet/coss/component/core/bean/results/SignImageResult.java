/*
 * Signature image result with a readable signImageSrc, alongside the inherited errCode and errMsg
 * that report success or failure.
 */
package cn.org.bjca.signet.coss.component.core.bean.results;

/**
 * The user's handwritten signature image.
 */
public class SignImageResult extends SignetBaseResult {

    private String signImageSrc;

    public String getSignImageSrc() {
        return signImageSrc;
    }

    public void setSignImageSrc(String signImageSrc) {
        this.signImageSrc = signImageSrc;
    }
}
