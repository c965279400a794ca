/*
 * Holds one medical-history submission as a flat, mutable bean. It has thirty-eight String fields
 * plus one list of MedicalHistory.DiseaseListBean entries, and each has a plain getter and setter.
 * No method validates, converts or links values. Callers can fill fields one at a time in any
 * order and read back exactly what they stored, and any field never set reads as null.
 */
package com.valdavel.doctorSite.rx.bean;

import java.util.List;

public class MedicalHistoryPost {
    /**
     * advice_desc : string
     * allergic : string
     * birth : string
     * ca_id : string
     * ca_result : string
     * ca_stamp : string
     * chief : string
     * dept_name : string
     * doctor_id : string
     * family : string
     * fz_date_string : string
     * grsf_code : string
     * grsf_text : string
     * heart_rate : string
     * height : string
     * hos_code : string
     * hpi : string
     * img_base64 : string
     * is_booking : string
     * is_crb : string
     * is_cz : string
     * is_daytime : string
     * is_jz : string
     * is_pregnancy : string
     * is_rg : string
     * msg_tag : string
     * onset_date : string
     * onset_date_string : string
     * opc_id : string
     * past : string
     * patient_id : string
     * personal : string
     * physical : string
     * respiratory : string
     * sbp : string
     * sphygmus : string
     * temperature : string
     * weight : string
     */

    private String advice_desc;
    private String allergic;
    private String birth;
    /**
     * ca_id, ca_result and ca_stamp are three independent values. Nothing here checks that they
     * belong together, so a caller that replaces one must also set the others if they are meant to
     * match.
     */
    private String ca_id;
    private String ca_result;
    private String ca_stamp;
    private String chief;
    private String dept_name;
    private String doctor_id;
    private String family;
    /**
     * Stored as text with no date parsing, so its format is whatever the caller supplies.
     */
    private String fz_date_string;
    private String grsf_code;
    private String grsf_text;
    /**
     * heart_rate, height and the other measurement fields below (respiratory, sbp, sphygmus,
     * temperature, weight) are Strings, not numbers. A value such as "72" is kept as text, and an
     * empty or non-numeric string is accepted just the same, so any reader doing arithmetic must
     * parse it first.
     */
    private String heart_rate;
    private String height;
    /**
     * Unlike every other field this one is public, so it can be read or assigned directly as well
     * as through getHos_code and setHos_code.
     */
    public String hos_code;
    private String hpi;
    /**
     * Kept as one String and never encoded or decoded here. The caller must pass text that is
     * already encoded, and a large image makes the whole object large.
     */
    private String img_base64;
    /**
     * This and the other is_ fields down to is_rg are Strings rather than booleans, and no set of
     * allowed values is enforced. Readers must compare the text themselves, and null means the
     * flag was never set.
     */
    private String is_booking;
    private String is_crb;
    private String is_cz;
    private String is_daytime;
    private String is_jz;
    private String is_pregnancy;
    private String is_rg;
    private String msg_tag;
    /**
     * onset_date and onset_date_string are stored separately, and setting one leaves the other
     * unchanged. A caller that changes the onset must update both to keep them consistent.
     */
    private String onset_date;
    private String onset_date_string;
    private String opc_id;
    private String past;
    private String patient_id;
    private String personal;
    private String physical;
    private String respiratory;
    private String sbp;
    private String sphygmus;
    private String temperature;
    private String weight;
    /**
     * Starts as null, not as an empty list, so readers must handle null before iterating.
     */
    private List<MedicalHistory.DiseaseListBean> disease_list;

    public String getAdvice_desc() {
        return advice_desc;
    }

    public void setAdvice_desc(String advice_desc) {
        this.advice_desc = advice_desc;
    }

    public String getAllergic() {
        return allergic;
    }

    public void setAllergic(String allergic) {
        this.allergic = allergic;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getCa_id() {
        return ca_id;
    }

    public void setCa_id(String ca_id) {
        this.ca_id = ca_id;
    }

    public String getCa_result() {
        return ca_result;
    }

    public void setCa_result(String ca_result) {
        this.ca_result = ca_result;
    }

    public String getCa_stamp() {
        return ca_stamp;
    }

    public void setCa_stamp(String ca_stamp) {
        this.ca_stamp = ca_stamp;
    }

    public String getChief() {
        return chief;
    }

    public void setChief(String chief) {
        this.chief = chief;
    }

    public String getDept_name() {
        return dept_name;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    public String getDoctor_id() {
        return doctor_id;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public String getFz_date_string() {
        return fz_date_string;
    }

    public void setFz_date_string(String fz_date_string) {
        this.fz_date_string = fz_date_string;
    }

    public String getGrsf_code() {
        return grsf_code;
    }

    public void setGrsf_code(String grsf_code) {
        this.grsf_code = grsf_code;
    }

    public String getGrsf_text() {
        return grsf_text;
    }

    public void setGrsf_text(String grsf_text) {
        this.grsf_text = grsf_text;
    }

    public String getHeart_rate() {
        return heart_rate;
    }

    public void setHeart_rate(String heart_rate) {
        this.heart_rate = heart_rate;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getHos_code() {
        return hos_code;
    }

    /**
     * Writes the same public field that other code may also assign directly; whichever assignment
     * runs last determines what getHos_code returns.
     */
    public void setHos_code(String hos_code) {
        this.hos_code = hos_code;
    }

    public String getHpi() {
        return hpi;
    }

    public void setHpi(String hpi) {
        this.hpi = hpi;
    }

    public String getImg_base64() {
        return img_base64;
    }

    public void setImg_base64(String img_base64) {
        this.img_base64 = img_base64;
    }

    public String getIs_booking() {
        return is_booking;
    }

    public void setIs_booking(String is_booking) {
        this.is_booking = is_booking;
    }

    public String getIs_crb() {
        return is_crb;
    }

    public void setIs_crb(String is_crb) {
        this.is_crb = is_crb;
    }

    public String getIs_cz() {
        return is_cz;
    }

    public void setIs_cz(String is_cz) {
        this.is_cz = is_cz;
    }

    public String getIs_daytime() {
        return is_daytime;
    }

    public void setIs_daytime(String is_daytime) {
        this.is_daytime = is_daytime;
    }

    public String getIs_jz() {
        return is_jz;
    }

    public void setIs_jz(String is_jz) {
        this.is_jz = is_jz;
    }

    public String getIs_pregnancy() {
        return is_pregnancy;
    }

    public void setIs_pregnancy(String is_pregnancy) {
        this.is_pregnancy = is_pregnancy;
    }


    public String getIs_rg() {
        return is_rg;
    }

    public void setIs_rg(String is_rg) {
        this.is_rg = is_rg;
    }

    public String getMsg_tag() {
        return msg_tag;
    }

    public void setMsg_tag(String msg_tag) {
        this.msg_tag = msg_tag;
    }

    public String getOnset_date() {
        return onset_date;
    }

    public void setOnset_date(String onset_date) {
        this.onset_date = onset_date;
    }

    public String getOnset_date_string() {
        return onset_date_string;
    }

    public void setOnset_date_string(String onset_date_string) {
        this.onset_date_string = onset_date_string;
    }

    public String getOpc_id() {
        return opc_id;
    }

    public void setOpc_id(String opc_id) {
        this.opc_id = opc_id;
    }

    public String getPast() {
        return past;
    }

    public void setPast(String past) {
        this.past = past;
    }

    public String getPatient_id() {
        return patient_id;
    }

    public void setPatient_id(String patient_id) {
        this.patient_id = patient_id;
    }

    public String getPersonal() {
        return personal;
    }

    public void setPersonal(String personal) {
        this.personal = personal;
    }

    public String getPhysical() {
        return physical;
    }

    public void setPhysical(String physical) {
        this.physical = physical;
    }

    public String getRespiratory() {
        return respiratory;
    }

    public void setRespiratory(String respiratory) {
        this.respiratory = respiratory;
    }

    public String getSbp() {
        return sbp;
    }

    public void setSbp(String sbp) {
        this.sbp = sbp;
    }

    public String getSphygmus() {
        return sphygmus;
    }

    public void setSphygmus(String sphygmus) {
        this.sphygmus = sphygmus;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through the result changes
     * this object's contents. It returns null if no list was ever set.
     */
    public List<MedicalHistory.DiseaseListBean> getDisease_list() {
        return disease_list;
    }

    /**
     * Keeps the caller's list reference without copying, so later changes to that list show
     * through this object. Passing null clears the field.
     */
    public void setDisease_list(List<MedicalHistory.DiseaseListBean> disease_list) {
        this.disease_list = disease_list;
    }

}
