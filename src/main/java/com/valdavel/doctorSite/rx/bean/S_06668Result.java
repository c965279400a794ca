/*
 * Carries one electronic certificate record and its holder's details as a flat set of string
 * properties, each reached through a plain getter and setter. Nothing is validated, parsed or
 * defaulted, so every getter returns exactly what was last set, or null if its setter was never
 * called. Dates, codes and base64 payloads all stay raw strings, and any conversion is left to the
 * code that reads them.
 */
package com.valdavel.doctorSite.rx.bean;

/**
 * Declares no constructor, so Java supplies the public no-argument one, and a new instance starts
 * with all 31 fields null until its setters are called.
 */
public class S_06668Result {


    
    /**
     * Kept as a string with no date parsing, so its format is whatever the source supplied.
     */
    private String birthday;
    
    private String elecCertHolder;
    
    private String elecCertHolderCode;
    
    private String elecCertHolderType;
    
    private String elecCertId;
    
    private String elecCertName;
    
    private String elecCertNumber;
    
    private String elecCertType;
    
    /**
     * elecCertType, elecCertTypeCode and elecCertTypeName are three independent strings; setting
     * one never updates the others.
     */
    private String elecCertTypeCode;
    
    private String elecCertTypeName;
    
    /**
     * Separate from every other code field here; no method reads it or derives it from the type
     * fields.
     */
    private String elecCpetCode;
    
    /**
     * Holds base64 text as given; nothing here decodes it, so readers must decode it before use
     * and expect null when it is unset.
     */
    private String elecPdfBase64;
    
    private String fileEntity;
    
    private String issueDate;
    
    private String issueDept;
    
    private String issueDeptCode;
    
    private String practiceAreaName;
    
    private String practiceClass;
    
    private String practiceLevel;
    
    private String practiceOrgId;
    
    private String practiceOrgName;
    
    private String practiceScope;
    
    /**
     * Also raw base64 text; the class never converts it to an image or bytes.
     */
    private String qrCodeImgBase64;
    
    private String sex;
    
    private String state;
    
    private String techPost;
    
    /**
     * typeCode is distinct from elecCertTypeCode; both exist, and neither is copied into the
     * other.
     */
    private String typeCode;
    
    private String userType;
    
    /**
     * validityStart and validityEnd are unrelated strings here, with no check that the start
     * precedes the end, so code comparing them must parse both first.
     */
    private String validityEnd;
    
    private String validityStart;
    
    private String workOffice;

    /**
     * Getters return the stored reference with no null substitution, so callers must handle null
     * for any field not yet set.
     */
    public String getBirthday() {
        return birthday;
    }

    public String getElecCertHolder() {
        return elecCertHolder;
    }

    public String getElecCertHolderCode() {
        return elecCertHolderCode;
    }

    public String getElecCertHolderType() {
        return elecCertHolderType;
    }

    public String getElecCertId() {
        return elecCertId;
    }

    public String getElecCertName() {
        return elecCertName;
    }

    public String getElecCertNumber() {
        return elecCertNumber;
    }

    public String getElecCertType() {
        return elecCertType;
    }

    public String getElecCertTypeCode() {
        return elecCertTypeCode;
    }

    public String getElecCertTypeName() {
        return elecCertTypeName;
    }

    public String getElecCpetCode() {
        return elecCpetCode;
    }

    public String getElecPdfBase64() {
        return elecPdfBase64;
    }

    public String getFileEntity() {
        return fileEntity;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getIssueDept() {
        return issueDept;
    }

    public String getIssueDeptCode() {
        return issueDeptCode;
    }

    public String getPracticeAreaName() {
        return practiceAreaName;
    }

    public String getPracticeClass() {
        return practiceClass;
    }

    public String getPracticeLevel() {
        return practiceLevel;
    }

    public String getPracticeOrgId() {
        return practiceOrgId;
    }

    public String getPracticeOrgName() {
        return practiceOrgName;
    }

    public String getPracticeScope() {
        return practiceScope;
    }

    public String getQrCodeImgBase64() {
        return qrCodeImgBase64;
    }

    public String getSex() {
        return sex;
    }

    public String getState() {
        return state;
    }

    public String getTechPost() {
        return techPost;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public String getUserType() {
        return userType;
    }

    public String getValidityEnd() {
        return validityEnd;
    }

    public String getValidityStart() {
        return validityStart;
    }

    public String getWorkOffice() {
        return workOffice;
    }

    /**
     * Setters store the argument as is, accepting null or empty strings, and overwrite any earlier
     * value without notice.
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setElecCertHolder(String elecCertHolder) {
        this.elecCertHolder = elecCertHolder;
    }

    public void setElecCertHolderCode(String elecCertHolderCode) {
        this.elecCertHolderCode = elecCertHolderCode;
    }

    public void setElecCertHolderType(String elecCertHolderType) {
        this.elecCertHolderType = elecCertHolderType;
    }

    public void setElecCertId(String elecCertId) {
        this.elecCertId = elecCertId;
    }

    public void setElecCertName(String elecCertName) {
        this.elecCertName = elecCertName;
    }

    public void setElecCertNumber(String elecCertNumber) {
        this.elecCertNumber = elecCertNumber;
    }

    public void setElecCertType(String elecCertType) {
        this.elecCertType = elecCertType;
    }

    public void setElecCertTypeCode(String elecCertTypeCode) {
        this.elecCertTypeCode = elecCertTypeCode;
    }

    public void setElecCertTypeName(String elecCertTypeName) {
        this.elecCertTypeName = elecCertTypeName;
    }

    public void setElecCpetCode(String elecCpetCode) {
        this.elecCpetCode = elecCpetCode;
    }

    public void setElecPdfBase64(String elecPdfBase64) {
        this.elecPdfBase64 = elecPdfBase64;
    }

    public void setFileEntity(String fileEntity) {
        this.fileEntity = fileEntity;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public void setIssueDept(String issueDept) {
        this.issueDept = issueDept;
    }

    public void setIssueDeptCode(String issueDeptCode) {
        this.issueDeptCode = issueDeptCode;
    }

    public void setPracticeAreaName(String practiceAreaName) {
        this.practiceAreaName = practiceAreaName;
    }

    public void setPracticeClass(String practiceClass) {
        this.practiceClass = practiceClass;
    }

    public void setPracticeLevel(String practiceLevel) {
        this.practiceLevel = practiceLevel;
    }

    public void setPracticeOrgId(String practiceOrgId) {
        this.practiceOrgId = practiceOrgId;
    }

    public void setPracticeOrgName(String practiceOrgName) {
        this.practiceOrgName = practiceOrgName;
    }

    public void setPracticeScope(String practiceScope) {
        this.practiceScope = practiceScope;
    }

    public void setQrCodeImgBase64(String qrCodeImgBase64) {
        this.qrCodeImgBase64 = qrCodeImgBase64;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTechPost(String techPost) {
        this.techPost = techPost;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setValidityEnd(String validityEnd) {
        this.validityEnd = validityEnd;
    }

    public void setValidityStart(String validityStart) {
        this.validityStart = validityStart;
    }

    /**
     * This is the last setter. Because no constructor takes values, a new field needs its own
     * getter and setter pair to be usable.
     */
    public void setWorkOffice(String workOffice) {
        this.workOffice = workOffice;
    }
}
