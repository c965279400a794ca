/*
 * Holds a status, a message, an optional stamp picture and two id lists, which the inherited
 * toJson serialises. Only status and message have getters; the other fields can only be set.
 */
package cn.org.bjca.sdk.core.bean;

import cn.org.bjca.sdk.core.inner.bean.BaseBean;

import java.util.List;

public class ResultBean extends BaseBean {
    private String status;
    private String message;
    private String stampPic;
    /**
     * These are raw lists, so Gson serialises whatever objects they hold.
     */
    private List uniqueIds;
    private List failUniqueIds;

    /**
     * This constructor leaves every field null.
     */
    public ResultBean() {
    }

    public ResultBean(String status, String message) {
        this.status = status;
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStampPic(String stampPic) {
        this.stampPic = stampPic;
    }

    public void setUniqueIds(List uniqueIds) {
        this.uniqueIds = uniqueIds;
    }

    public void setFailUniqueIds(List failUniqueIds) {
        this.failUniqueIds = failUniqueIds;
    }
}
