package cn.org.bjca.signet.coss.bean;

/**
 * The signature picture as JSON {"signPic": base64}.
 */
public class CossGetSignPicResult extends CossResultBase {

    private String signPic;

    public String getSignPic() {
        return signPic;
    }

    public void setSignPic(String signPic) {
        this.signPic = signPic;
    }
}
