/*
 * Holds the error fields plus the signature image, which TransResultFactory copies from
 * SignImageResult's image source.
 */
package cn.org.bjca.signet.coss.bean;

/**
 * The uploaded signature image.
 */
public class CossUploadSignatureResult extends CossResultBase {

    private String signImage;

    public String getSignImage() {
        return signImage;
    }

    public void setSignImage(String signImage) {
        this.signImage = signImage;
    }
}
