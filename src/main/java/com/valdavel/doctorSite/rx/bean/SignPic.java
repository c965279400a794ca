/*
 * Holds a single signPic string behind a getter and setter; it is null until set.
 */
package com.valdavel.doctorSite.rx.bean;

public class SignPic {

    private String signPic;

    public String getSignPic() {
        return signPic;
    }

    public void setSignPic(String signPic) {
        this.signPic = signPic;
    }
}
