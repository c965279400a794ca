/*
 * Holds one page of records together with paging counters and flags, and moves it between Android
 * components through Parcel. YccfList carries the counters and a list of nested RecordsBean
 * entries. Its writeToParcel writes the counters, then hands the list to Parcel.writeTypedList,
 * which calls each entry's own writeToParcel; the Parcel constructor reverses this through
 * RecordsBean.CREATOR. Both classes rely on reading fields in exactly the order they were written,
 * so a field added to one side must be added at the same position on the other. The orders list
 * and the Object-typed fields are never written, so they come back null after a round trip.
 */
package com.valdavel.doctorSite.tee3.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Only a Parcel constructor is declared, so code that creates a YccfList with new must supply a
 * Parcel; the setters can then overwrite any field.
 */
public class YccfList implements Parcelable {

    private int total;
    private int size;
    private int current;
    /**
     * Neither writeToParcel nor the Parcel constructor touches this field, so a copy rebuilt from
     * a parcel has orders null, whatever the sender held.
     */
    private List<?> orders;
    private boolean optimizeCountSql;
    private boolean hitCount;
    /**
     * countId and maxLimit, like orders, are skipped by both parcel methods and are null on a copy
     * rebuilt from a parcel unless set afterwards.
     */
    private Object countId;
    private Object maxLimit;
    private boolean searchCount;
    private int pages;
    /**
     * Entries are parcelled one by one through RecordsBean's own writeToParcel; a null list is
     * written as a null marker and read back as null, not as an empty list.
     */
    private List<RecordsBean> records;

    /**
     * Rebuilds a page from a parcel made by writeToParcel, reading three ints, three flag bytes,
     * one int and then the typed list. Parcel values carry no field names, so reading one value
     * out of order would shift every later read and leave the fields holding each other's values.
     */
    public YccfList(Parcel in) {
        total = in.readInt();
        size = in.readInt();
        current = in.readInt();
        // Any nonzero byte reads as true; flags written as 1, 0, 1 set optimizeCountSql true,
        // hitCount false and searchCount true.
        optimizeCountSql = in.readByte() != 0;
        hitCount = in.readByte() != 0;
        searchCount = in.readByte() != 0;
        pages = in.readInt();
        // Uses RecordsBean.CREATOR to rebuild each entry, matching the writeTypedList call in
        // writeToParcel; the result is a new ArrayList, or null when the sender's list was null.
        records = in.createTypedArrayList(RecordsBean.CREATOR);
    }

    public Object getCountId() {
        return countId;
    }

    public int getCurrent() {
        return current;
    }

    public Object getMaxLimit() {
        return maxLimit;
    }

    public List<?> getOrders() {
        return orders;
    }

    public int getPages() {
        return pages;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes a caller makes to it show up
     * in this page and in any later writeToParcel.
     */
    public List<RecordsBean> getRecords() {
        return records;
    }

    public int getSize() {
        return size;
    }

    public int getTotal() {
        return total;
    }

    public boolean isHitCount() {
        return hitCount;
    }

    public boolean isOptimizeCountSql() {
        return optimizeCountSql;
    }

    public boolean isSearchCount() {
        return searchCount;
    }

    public void setCountId(Object countId) {
        this.countId = countId;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setHitCount(boolean hitCount) {
        this.hitCount = hitCount;
    }

    public void setMaxLimit(Object maxLimit) {
        this.maxLimit = maxLimit;
    }

    public void setOptimizeCountSql(boolean optimizeCountSql) {
        this.optimizeCountSql = optimizeCountSql;
    }

    public void setOrders(List<?> orders) {
        this.orders = orders;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    /**
     * Keeps the caller's list reference as is; null is accepted and is parcelled as null.
     */
    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    public void setSearchCount(boolean searchCount) {
        this.searchCount = searchCount;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * The platform looks this field up by name when unparcelling a Parcelable, so it must stay
     * public static final and named CREATOR; createFromParcel simply delegates to the Parcel
     * constructor.
     */
    public static final Creator<YccfList> CREATOR = new Creator<YccfList>() {
        @Override
        public YccfList createFromParcel(Parcel in) {
            return new YccfList(in);
        }

        @Override
        public YccfList[] newArray(int size) {
            // Allocates an array of the requested size with every slot null; the caller fills it.
            return new YccfList[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors; none of the written values is one.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags argument is not consulted, so the same layout is written on every call.
        dest.writeInt(total);
        dest.writeInt(size);
        dest.writeInt(current);
        // Each flag is written as a byte, 1 for true and 0 for false, matching the != 0 checks in
        // the constructor.
        dest.writeByte((byte) (optimizeCountSql ? 1 : 0));
        dest.writeByte((byte) (hitCount ? 1 : 0));
        dest.writeByte((byte) (searchCount ? 1 : 0));
        // pages follows the flag bytes here and in the constructor; moving it on only one side
        // would misalign it with them.
        dest.writeInt(pages);
        // writeTypedList writes the entry count and then each entry; the constructor's
        // createTypedArrayList reads that count back, so the list must stay at the matching
        // position on both sides.
        dest.writeTypedList(records);
    }

    /**
     * One entry of the page, Parcelable so a list of them can travel inside YccfList. Its 43
     * String fields are parcelled in a fixed order that differs from the declaration order below,
     * and its seven Object-typed fields are not parcelled at all.
     */
    public static class RecordsBean implements Parcelable {

        private String id;
        private String patientId;
        private String patientName;
        private String patientSex;
        private String patientBirthday;
        private String patientAge;
        private String bedNo;
        private String inhospNo;
        private String applyNo;
        private String applyOrgCode;
        private String applyOrgName;
        private String applyDeptType;
        private String applyDeptCode;
        private String applyDeptId;
        private String applyDept;
        private String applyDoctorCode;
        private String applyDoctorId;
        private String applyDoctor;
        private String checkOrgCode;
        private String checkOrgName;
        private String checkDeptType;
        private String checkDeptCode;
        private String checkDeptId;
        private String checkDept;
        private String checkDoctorCode;
        private String checkDoctorId;
        private String checkDoctor;
        private String patientType;
        private String patientTypeName;
        private String applySource;
        private String status;
        /**
         * Object-typed fields such as this one are left out of both parcel methods, so they are
         * null on any entry rebuilt from a parcel.
         */
        private Object oldStatus;
        private String createDate;
        private String reviewDate;
        private String reviewUser;
        private String reviewUserId;
        private Object reviewFefuseReason;
        private String checkDate;
        private String checkStartTime;
        private String checkEndTime;
        private String checkUser;
        private String reportDate;
        private String reportUser;
        private String patientDiagnosis;
        private Object operatorId;
        private Object operatorName;
        private Object videoUrl;
        /**
         * Declared near the end but parcelled third, right after patientId; the parcel order is
         * set by the constructor and writeToParcel, not by this field list.
         */
        private String patientIdentityId;
        private Object patientAgeUnit;
        private Object remark;

        /**
         * Reads the 43 strings in the order writeToParcel writes them; readString returns null for
         * a string written as null, so absent values come back as null rather than as empty text.
         */
        public RecordsBean(Parcel in) {
            id = in.readString();
            patientId = in.readString();
            patientIdentityId = in.readString();
            patientName = in.readString();
            patientSex = in.readString();
            patientBirthday = in.readString();
            patientAge = in.readString();
            bedNo = in.readString();
            inhospNo = in.readString();
            applyNo = in.readString();
            // patientType and patientTypeName sit between applyNo and applySource in the parcel,
            // away from where they are declared; both parcel methods must keep that position.
            patientType = in.readString();
            patientTypeName = in.readString();
            applySource = in.readString();
            applyOrgCode = in.readString();
            applyOrgName = in.readString();
            applyDeptType = in.readString();
            applyDeptCode = in.readString();
            applyDeptId = in.readString();
            applyDept = in.readString();
            applyDoctorCode = in.readString();
            applyDoctorId = in.readString();
            applyDoctor = in.readString();
            checkOrgCode = in.readString();
            checkOrgName = in.readString();
            checkDeptType = in.readString();
            checkDeptCode = in.readString();
            checkDeptId = in.readString();
            checkDept = in.readString();
            checkDoctorCode = in.readString();
            checkDoctorId = in.readString();
            checkDoctor = in.readString();
            // status is read after the check fields and before the dates, matching the write at
            // the same point.
            status = in.readString();
            createDate = in.readString();
            reviewDate = in.readString();
            reviewUser = in.readString();
            reviewUserId = in.readString();
            checkDate = in.readString();
            checkStartTime = in.readString();
            checkEndTime = in.readString();
            checkUser = in.readString();
            reportDate = in.readString();
            reportUser = in.readString();
            patientDiagnosis = in.readString();
        }

        /**
         * Passed to createTypedArrayList by YccfList's constructor, which calls createFromParcel
         * once for each non-null entry.
         */
        public static final Creator<RecordsBean> CREATOR = new Creator<RecordsBean>() {
            @Override
            public RecordsBean createFromParcel(Parcel in) {
                return new RecordsBean(in);
            }

            @Override
            public RecordsBean[] newArray(int size) {
                return new RecordsBean[size];
            }
        };

        public String getApplyDept() {
            return applyDept;
        }

        public String getApplyDeptCode() {
            return applyDeptCode;
        }

        public String getApplyDeptId() {
            return applyDeptId;
        }

        public String getApplyDeptType() {
            return applyDeptType;
        }

        public String getApplyDoctor() {
            return applyDoctor;
        }

        public String getApplyDoctorCode() {
            return applyDoctorCode;
        }

        public String getApplyDoctorId() {
            return applyDoctorId;
        }

        public String getApplyNo() {
            return applyNo;
        }

        public String getApplyOrgCode() {
            return applyOrgCode;
        }

        public String getApplyOrgName() {
            return applyOrgName;
        }

        public String getApplySource() {
            return applySource;
        }

        public String getBedNo() {
            return bedNo;
        }

        public String getCheckDate() {
            return checkDate;
        }

        public String getCheckDept() {
            return checkDept;
        }

        public String getCheckDeptCode() {
            return checkDeptCode;
        }

        public String getCheckDeptId() {
            return checkDeptId;
        }

        public String getCheckDeptType() {
            return checkDeptType;
        }

        public String getCheckDoctor() {
            return checkDoctor;
        }

        public String getCheckDoctorCode() {
            return checkDoctorCode;
        }

        public String getCheckDoctorId() {
            return checkDoctorId;
        }

        public String getCheckEndTime() {
            return checkEndTime;
        }

        public String getCheckOrgCode() {
            return checkOrgCode;
        }

        public String getCheckOrgName() {
            return checkOrgName;
        }

        public String getCheckStartTime() {
            return checkStartTime;
        }

        public String getCheckUser() {
            return checkUser;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getId() {
            return id;
        }

        public String getInhospNo() {
            return inhospNo;
        }

        public Object getOldStatus() {
            return oldStatus;
        }

        public Object getOperatorId() {
            return operatorId;
        }

        public Object getOperatorName() {
            return operatorName;
        }

        public String getPatientAge() {
            return patientAge;
        }

        public Object getPatientAgeUnit() {
            return patientAgeUnit;
        }

        public String getPatientBirthday() {
            return patientBirthday;
        }

        public String getPatientDiagnosis() {
            return patientDiagnosis;
        }

        public String getPatientId() {
            return patientId;
        }

        public String getPatientIdentityId() {
            return patientIdentityId;
        }

        public String getPatientName() {
            return patientName;
        }

        public String getPatientSex() {
            return patientSex;
        }

        public String getPatientType() {
            return patientType;
        }

        public String getPatientTypeName() {
            return patientTypeName;
        }

        public Object getRemark() {
            return remark;
        }

        public String getReportDate() {
            return reportDate;
        }

        public String getReportUser() {
            return reportUser;
        }

        public String getReviewDate() {
            return reviewDate;
        }

        public Object getReviewFefuseReason() {
            return reviewFefuseReason;
        }

        public String getReviewUser() {
            return reviewUser;
        }

        public String getReviewUserId() {
            return reviewUserId;
        }

        public String getStatus() {
            return status;
        }

        public Object getVideoUrl() {
            return videoUrl;
        }

        public void setApplyDept(String applyDept) {
            this.applyDept = applyDept;
        }

        public void setApplyDeptCode(String applyDeptCode) {
            this.applyDeptCode = applyDeptCode;
        }

        public void setApplyDeptId(String applyDeptId) {
            this.applyDeptId = applyDeptId;
        }

        public void setApplyDeptType(String applyDeptType) {
            this.applyDeptType = applyDeptType;
        }

        public void setApplyDoctor(String applyDoctor) {
            this.applyDoctor = applyDoctor;
        }

        public void setApplyDoctorCode(String applyDoctorCode) {
            this.applyDoctorCode = applyDoctorCode;
        }

        public void setApplyDoctorId(String applyDoctorId) {
            this.applyDoctorId = applyDoctorId;
        }

        public void setApplyNo(String applyNo) {
            this.applyNo = applyNo;
        }

        public void setApplyOrgCode(String applyOrgCode) {
            this.applyOrgCode = applyOrgCode;
        }

        public void setApplyOrgName(String applyOrgName) {
            this.applyOrgName = applyOrgName;
        }

        public void setApplySource(String applySource) {
            this.applySource = applySource;
        }

        public void setBedNo(String bedNo) {
            this.bedNo = bedNo;
        }

        public void setCheckDate(String checkDate) {
            this.checkDate = checkDate;
        }

        public void setCheckDept(String checkDept) {
            this.checkDept = checkDept;
        }

        public void setCheckDeptCode(String checkDeptCode) {
            this.checkDeptCode = checkDeptCode;
        }

        public void setCheckDeptId(String checkDeptId) {
            this.checkDeptId = checkDeptId;
        }

        public void setCheckDeptType(String checkDeptType) {
            this.checkDeptType = checkDeptType;
        }

        public void setCheckDoctor(String checkDoctor) {
            this.checkDoctor = checkDoctor;
        }

        public void setCheckDoctorCode(String checkDoctorCode) {
            this.checkDoctorCode = checkDoctorCode;
        }

        public void setCheckDoctorId(String checkDoctorId) {
            this.checkDoctorId = checkDoctorId;
        }

        public void setCheckEndTime(String checkEndTime) {
            this.checkEndTime = checkEndTime;
        }

        public void setCheckOrgCode(String checkOrgCode) {
            this.checkOrgCode = checkOrgCode;
        }

        public void setCheckOrgName(String checkOrgName) {
            this.checkOrgName = checkOrgName;
        }

        public void setCheckStartTime(String checkStartTime) {
            this.checkStartTime = checkStartTime;
        }

        public void setCheckUser(String checkUser) {
            this.checkUser = checkUser;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setInhospNo(String inhospNo) {
            this.inhospNo = inhospNo;
        }

        public void setOldStatus(Object oldStatus) {
            this.oldStatus = oldStatus;
        }

        public void setOperatorId(Object operatorId) {
            this.operatorId = operatorId;
        }

        public void setOperatorName(Object operatorName) {
            this.operatorName = operatorName;
        }

        public void setPatientAge(String patientAge) {
            this.patientAge = patientAge;
        }

        public void setPatientAgeUnit(Object patientAgeUnit) {
            this.patientAgeUnit = patientAgeUnit;
        }

        public void setPatientBirthday(String patientBirthday) {
            this.patientBirthday = patientBirthday;
        }

        public void setPatientDiagnosis(String patientDiagnosis) {
            this.patientDiagnosis = patientDiagnosis;
        }

        public void setPatientId(String patientId) {
            this.patientId = patientId;
        }

        public void setPatientIdentityId(String patientIdentityId) {
            this.patientIdentityId = patientIdentityId;
        }

        public void setPatientName(String patientName) {
            this.patientName = patientName;
        }

        public void setPatientSex(String patientSex) {
            this.patientSex = patientSex;
        }

        public void setPatientType(String patientType) {
            this.patientType = patientType;
        }

        public void setPatientTypeName(String patientTypeName) {
            this.patientTypeName = patientTypeName;
        }

        public void setRemark(Object remark) {
            this.remark = remark;
        }

        public void setReportDate(String reportDate) {
            this.reportDate = reportDate;
        }

        public void setReportUser(String reportUser) {
            this.reportUser = reportUser;
        }

        public void setReviewDate(String reviewDate) {
            this.reviewDate = reviewDate;
        }

        public void setReviewFefuseReason(Object reviewFefuseReason) {
            this.reviewFefuseReason = reviewFefuseReason;
        }

        public void setReviewUser(String reviewUser) {
            this.reviewUser = reviewUser;
        }

        public void setReviewUserId(String reviewUserId) {
            this.reviewUserId = reviewUserId;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setVideoUrl(Object videoUrl) {
            this.videoUrl = videoUrl;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so the content mask is zero.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the strings in the order the Parcel constructor reads them; inserting,
            // dropping or reordering one line here without the same change there shifts every
            // later field, e.g. swapping patientName and patientSex would make each rebuilt entry
            // hold the other's value.
            dest.writeString(id);
            dest.writeString(patientId);
            dest.writeString(patientIdentityId);
            dest.writeString(patientName);
            dest.writeString(patientSex);
            dest.writeString(patientBirthday);
            dest.writeString(patientAge);
            dest.writeString(bedNo);
            dest.writeString(inhospNo);
            dest.writeString(applyNo);
            dest.writeString(patientType);
            dest.writeString(patientTypeName);
            dest.writeString(applySource);
            dest.writeString(applyOrgCode);
            dest.writeString(applyOrgName);
            dest.writeString(applyDeptType);
            dest.writeString(applyDeptCode);
            dest.writeString(applyDeptId);
            dest.writeString(applyDept);
            dest.writeString(applyDoctorCode);
            dest.writeString(applyDoctorId);
            dest.writeString(applyDoctor);
            dest.writeString(checkOrgCode);
            dest.writeString(checkOrgName);
            dest.writeString(checkDeptType);
            dest.writeString(checkDeptCode);
            dest.writeString(checkDeptId);
            dest.writeString(checkDept);
            dest.writeString(checkDoctorCode);
            dest.writeString(checkDoctorId);
            dest.writeString(checkDoctor);
            dest.writeString(status);
            dest.writeString(createDate);
            dest.writeString(reviewDate);
            dest.writeString(reviewUser);
            dest.writeString(reviewUserId);
            dest.writeString(checkDate);
            dest.writeString(checkStartTime);
            dest.writeString(checkEndTime);
            dest.writeString(checkUser);
            dest.writeString(reportDate);
            dest.writeString(reportUser);
            // patientDiagnosis is the last value of each entry; the next entry written by
            // writeTypedList follows directly after it.
            dest.writeString(patientDiagnosis);
        }
    }


}
