/*
 * Read-only copy of a certificate holder's details and validity dates, taken from a DataBean;
 * being Serializable, it can travel in an Intent extra or a Bundle.
 */
package cn.org.bjca.sdk.core.inner.bean;

import java.io.Serializable;

/**
 * Certificate details shown by CertActivity.
 */
public class CertBean implements Serializable {
    private final String name;
    private final String sex;
    private final String idTypeDes;
    private final String unit;
    private final String startTime;
    private final String endTime;

    /**
     * Each value is copied once here; endTime comes from getEndDate, and a null dataBean throws
     * NullPointerException.
     */
    public CertBean(DataBean dataBean) {
        name = dataBean.getName();
        sex = dataBean.getSex();
        idTypeDes = dataBean.getIdTypeDes();
        unit = dataBean.getUnit();
        startTime = dataBean.getStartTime();
        endTime = dataBean.getEndDate();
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

    public String getEndTime() {
        return endTime;
    }
}
