/*
 * Holds the fields of the signing service's answer data: account ids, certificate state and dates,
 * the stamp, business ids and the certificate holder's details. Most fields can only be read
 * through getters; stampPic and uniqueIds are the only ones code can set.
 */
package cn.org.bjca.sdk.core.inner.bean;

import java.util.List;

/**
 * The "data" object of the signing service's answers.
 */
public class DataBean {
    private String userId;
    private String msspAppId;
    private String authCode;
    /**
     * A primitive field, so it reads false whenever nothing has set it.
     */
    private boolean hasCert;
    private String phoneNum;
    private String nowDate;
    private String endDate;
    /**
     * Likewise a primitive, so it reads 0 when unset.
     */
    private int certUpdateTipDay;
    private String stampPic;
    /**
     * setUniqueIds stores the list reference exactly as it is given.
     */
    private List<String> uniqueIds;
    private String bussinessId;
    private String businessGroupId;
    private String submitSignResultType;
    private String name;
    private String sex;
    private String idTypeDes;
    private String unit;
    private String startTime;

    public String getUserId() {
        return userId;
    }

    public String getMsspAppId() {
        return msspAppId;
    }

    public String getAuthCode() {
        return authCode;
    }

    public boolean isHasCert() {
        return hasCert;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getNowDate() {
        return nowDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getCertUpdateTipDay() {
        return certUpdateTipDay;
    }

    public String getStampPic() {
        return stampPic;
    }

    /**
     * Lets code replace the stamp picture after the answer has been read.
     */
    public void setStampPic(String stampPic) {
        this.stampPic = stampPic;
    }

    public void setUniqueIds(List<String> uniqueIds) {
        this.uniqueIds = uniqueIds;
    }

    public String getBussinessId() {
        return bussinessId;
    }

    public String getBusinessGroupId() {
        return businessGroupId;
    }

    public String getSubmitSignResultType() {
        return submitSignResultType;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getIdTypeDes() {
        return idTypeDes;
    }

    public String getUnit() {
        return unit;
    }

    public String getStartTime() {
        return startTime;
    }
}
