/*
 * Holds a response envelope with a String code, loosely typed message, detail and dataList, and a
 * nested DataBean describing one room. Both classes are plain holders with getters and setters
 * and, unlike the list models in this package, do not implement Parcelable.
 */
package com.valdavel.doctorSite.tee3.model;

public class YccfRoom {

    /**
     * code is stored as a String, so callers compare it as text rather than as a number.
     */
    private String code;
    private Object message;
    private Object detail;
    /**
     * Null until setData is called; getData returns the stored reference itself.
     */
    private DataBean data;
    private Object dataList;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public Object getDataList() {
        return dataList;
    }

    public Object getDetail() {
        return detail;
    }

    public Object getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setDataList(Object dataList) {
        this.dataList = dataList;
    }

    public void setDetail(Object detail) {
        this.detail = detail;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    /**
     * No constructor is declared, so Java supplies a public no-argument one that leaves every
     * field at its default.
     */
    public static class DataBean {

        private String roomNo;
        private String roomname;
        private String remark;
        private String roompassword;
        /**
         * Primitive, so an unset value reads as 0 rather than null.
         */
        private int maxusers;
        private String applyId;
        private String status;
        private String id;
        /**
         * Both date fields are primitive long, so when never set they read as 0, not null; only
         * emptydate, typed Object, can be null.
         */
        private long crdateDate;
        private long lockDate;
        private Object emptydate;

        public String getApplyId() {
            return applyId;
        }

        public long getCrdateDate() {
            return crdateDate;
        }

        public Object getEmptydate() {
            return emptydate;
        }

        public String getId() {
            return id;
        }

        public long getLockDate() {
            return lockDate;
        }

        public int getMaxusers() {
            return maxusers;
        }

        public String getRemark() {
            return remark;
        }

        public String getRoomNo() {
            return roomNo;
        }

        public String getRoomname() {
            return roomname;
        }

        public String getRoompassword() {
            return roompassword;
        }

        public String getStatus() {
            return status;
        }

        public void setApplyId(String applyId) {
            this.applyId = applyId;
        }

        public void setCrdateDate(long crdateDate) {
            this.crdateDate = crdateDate;
        }

        public void setEmptydate(Object emptydate) {
            this.emptydate = emptydate;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLockDate(long lockDate) {
            this.lockDate = lockDate;
        }

        public void setMaxusers(int maxusers) {
            this.maxusers = maxusers;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setRoomNo(String roomNo) {
            this.roomNo = roomNo;
        }

        public void setRoomname(String roomname) {
            this.roomname = roomname;
        }

        public void setRoompassword(String roompassword) {
            this.roompassword = roompassword;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
