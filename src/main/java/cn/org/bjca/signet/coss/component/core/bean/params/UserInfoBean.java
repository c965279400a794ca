/*
 * Write-only real-name record that a caller fills field by field, for example before setting it as
 * a PrecheckRequest's userInfo.
 */
package cn.org.bjca.signet.coss.component.core.bean.params;

/**
 * Real-name fields of a user.
 */
public class UserInfoBean {

    private String name;
    private String idCard;
    private String idCardType;
    /**
     * Pictures are held as Strings, not byte arrays, so any image must be encoded to text before
     * it is set.
     */
    private String idCardPositivePicture;
    private String idCardNegtivePicture;

    public void setName(String name) {
        this.name = name;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setIdCardType(String idCardType) {
        this.idCardType = idCardType;
    }

    public void setIdCardPositivePicture(String idCardPositivePicture) {
        this.idCardPositivePicture = idCardPositivePicture;
    }

    public void setIdCardNegtivePicture(String idCardNegtivePicture) {
        this.idCardNegtivePicture = idCardNegtivePicture;
    }
}
