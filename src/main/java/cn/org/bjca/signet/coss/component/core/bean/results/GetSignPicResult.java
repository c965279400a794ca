package cn.org.bjca.signet.coss.component.core.bean.results;

/**
 * The user's signature picture as the server keeps it.
 */
public class GetSignPicResult extends SignetBaseResult {

    /**
     * The picture is kept as the server returns it; no decoding or checking happens here.
     */
    private String signImage;

    public String getSignImage() {
        return signImage;
    }

    public void setSignImage(String signImage) {
        this.signImage = signImage;
    }
}
