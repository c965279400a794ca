package com.valdavel.doctorSite.rx.bean;

/**
 * The doctor's signature picture from the mobile signing service.
 */
public class YwxSignResult {
    /**
     * The picture as text exactly as sent, or null when the reply lacks it.
     */
    private String stampPic;

    public String getStampPic() {
        return stampPic;
    }

    public void setStampPic(String stampPic) {
        this.stampPic = stampPic;
    }

}
