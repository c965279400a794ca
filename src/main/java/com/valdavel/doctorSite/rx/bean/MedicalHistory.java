/*
 * Holds one record of many text fields plus a list of DiseaseListBean entries, and moves it
 * between Android components as a Parcel. Every field of both classes is a String except
 * diag_order, an int, so numeric-looking values such as weight or total_fee are neither parsed nor
 * checked here. writeToParcel and the Parcel constructor walk the thirty-five strings in one fixed
 * order and then the typed list. DiseaseListBean does the same for its own sixteen fields, so each
 * write and read pair must change together. The no-arg constructor plus setters builds an object
 * in code, and CREATOR rebuilds one from a parcel.
 */
package com.valdavel.doctorSite.rx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MedicalHistory implements Parcelable {
    /**
     * Fields are declared in the same order writeToParcel writes them, which helps when checking
     * the parcel format. The order that counts, though, is the one in writeToParcel and the Parcel
     * constructor.
     */
    private String treat_date;
    private String doctor_name;
    private String onset_descr;
    private String weight;
    private String symptom_cause;
    private String remark;
    private String tmcd;
    private String chief_complaint;
    private String disease;
    private String sphygmus;
    private String temperature;
    private String height;
    private String respiratory;
    /**
     * Held as a string like every other field here; this class does no arithmetic or formatting on
     * it.
     */
    private String total_fee;
    private String hpi;
    private String age;
    private String allergic_history;
    private String opc_id;
    private String treat_no;
    private String physical_exam;
    /**
     * sbp and s_bp are separate fields, each written and read at its own position; neither is
     * copied into the other.
     */
    private String sbp;
    private String s_bp;
    private String dept_name;
    private String zynr;
    private String past_history;
    private String family_history;
    private String birth_history;
    private String user_name;
    private String heart_rate;
    private String identy_id;
    private String personal_history;
    private String medical_flag;
    private String ca_stamp;
    private String ca_status;
    private String is_cz;

    /**
     * May be null, for example on an object built with the no-arg constructor and never given a
     * list; the parcel carries that null through.
     */
    private List<DiseaseListBean> disease_list;

    /**
     * The getters and setters below are plain field access with no checks and no conversion; null
     * is accepted and kept.
     */
    public String getAge() {
        return age;
    }

    public String getAllergic_history() {
        return allergic_history;
    }

    public String getBirth_history() {
        return birth_history;
    }

    public String getCa_stamp() {
        return ca_stamp;
    }

    public String getCa_status() {
        return ca_status;
    }

    public String getChief_complaint() {
        return chief_complaint;
    }

    public String getDept_name() {
        return dept_name;
    }

    public String getDisease() {
        return disease;
    }

    /**
     * Returns the held list itself, so edits to it change this object and what the next
     * writeToParcel writes.
     */
    public List<DiseaseListBean> getDisease_list() {
        return disease_list;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public String getFamily_history() {
        return family_history;
    }

    public String getHeart_rate() {
        return heart_rate;
    }

    public String getHeight() {
        return height;
    }

    public String getHpi() {
        return hpi;
    }

    public String getIdenty_id() {
        return identy_id;
    }

    public String getIs_cz() {
        return is_cz;
    }

    public String getMedical_flag() {
        return medical_flag;
    }

    public String getOnset_descr() {
        return onset_descr;
    }

    public String getOpc_id() {
        return opc_id;
    }

    public String getPast_history() {
        return past_history;
    }

    public String getPersonal_history() {
        return personal_history;
    }

    public String getPhysical_exam() {
        return physical_exam;
    }

    public String getRemark() {
        return remark;
    }

    public String getRespiratory() {
        return respiratory;
    }

    public String getS_bp() {
        return s_bp;
    }

    public String getSbp() {
        return sbp;
    }

    public String getSphygmus() {
        return sphygmus;
    }

    public String getSymptom_cause() {
        return symptom_cause;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getTmcd() {
        return tmcd;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public String getTreat_date() {
        return treat_date;
    }

    public String getTreat_no() {
        return treat_no;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getWeight() {
        return weight;
    }

    public String getZynr() {
        return zynr;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAllergic_history(String allergic_history) {
        this.allergic_history = allergic_history;
    }

    public void setBirth_history(String birth_history) {
        this.birth_history = birth_history;
    }

    public void setCa_stamp(String ca_stamp) {
        this.ca_stamp = ca_stamp;
    }

    public void setCa_status(String ca_status) {
        this.ca_status = ca_status;
    }

    public void setChief_complaint(String chief_complaint) {
        this.chief_complaint = chief_complaint;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    public void setDisease(String disease) {
        this.disease = disease;
    }

    /**
     * Stores the reference as given, so later changes the caller makes to that list also show
     * here.
     */
    public void setDisease_list(List<DiseaseListBean> disease_list) {
        this.disease_list = disease_list;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public void setFamily_history(String family_history) {
        this.family_history = family_history;
    }

    public void setHeart_rate(String heart_rate) {
        this.heart_rate = heart_rate;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setHpi(String hpi) {
        this.hpi = hpi;
    }

    public void setIdenty_id(String identy_id) {
        this.identy_id = identy_id;
    }

    public void setIs_cz(String is_cz) {
        this.is_cz = is_cz;
    }

    public void setMedical_flag(String medical_flag) {
        this.medical_flag = medical_flag;
    }

    public void setOnset_descr(String onset_descr) {
        this.onset_descr = onset_descr;
    }

    public void setOpc_id(String opc_id) {
        this.opc_id = opc_id;
    }

    public void setPast_history(String past_history) {
        this.past_history = past_history;
    }

    public void setPersonal_history(String personal_history) {
        this.personal_history = personal_history;
    }

    public void setPhysical_exam(String physical_exam) {
        this.physical_exam = physical_exam;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRespiratory(String respiratory) {
        this.respiratory = respiratory;
    }

    public void setS_bp(String s_bp) {
        this.s_bp = s_bp;
    }

    public void setSbp(String sbp) {
        this.sbp = sbp;
    }

    public void setSphygmus(String sphygmus) {
        this.sphygmus = sphygmus;
    }

    public void setSymptom_cause(String symptom_cause) {
        this.symptom_cause = symptom_cause;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public void setTmcd(String tmcd) {
        this.tmcd = tmcd;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public void setTreat_date(String treat_date) {
        this.treat_date = treat_date;
    }

    public void setTreat_no(String treat_no) {
        this.treat_no = treat_no;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setZynr(String zynr) {
        this.zynr = zynr;
    }

    /**
     * One entry of disease_list, holding fourteen strings, an int diag_order and a final string
     * hos_diag_id. Its parcel form puts diag_order between the fourteenth string and hos_diag_id,
     * so any reader must switch to readInt at exactly that point.
     */
    public static class DiseaseListBean implements Parcelable {
        private String diag_user_code;
        private String diag_user_code_cname;
        private String diag_calss_code;
        private String diag_calss;
        private String disease_user_code;
        private String disease_user_code_cname;
        private String disease_code;
        private String disease;
        private String zyzdbz_dm;
        private String zyzdbz_cmc;
        private String zdyj_dm;
        private String zdyj_cmc;
        private String yszdbz_dm;
        private String yszdbz_cmc;
        /**
         * The only non-string field; it is 0 on an entry built with the no-arg constructor and is
         * written with writeInt, not writeString.
         */
        private int diag_order;
        private String hos_diag_id;

        public String getDiag_calss() {
            return diag_calss;
        }

        public String getDiag_calss_code() {
            return diag_calss_code;
        }

        public int getDiag_order() {
            return diag_order;
        }

        public String getDiag_user_code() {
            return diag_user_code;
        }

        public String getDiag_user_code_cname() {
            return diag_user_code_cname;
        }

        public String getDisease() {
            return disease;
        }

        public String getDisease_code() {
            return disease_code;
        }

        public String getDisease_user_code() {
            return disease_user_code;
        }

        public String getDisease_user_code_cname() {
            return disease_user_code_cname;
        }

        public String getHos_diag_id() {
            return hos_diag_id;
        }

        public String getYszdbz_cmc() {
            return yszdbz_cmc;
        }

        public String getYszdbz_dm() {
            return yszdbz_dm;
        }

        public String getZdyj_cmc() {
            return zdyj_cmc;
        }

        public String getZdyj_dm() {
            return zdyj_dm;
        }

        public String getZyzdbz_cmc() {
            return zyzdbz_cmc;
        }

        public String getZyzdbz_dm() {
            return zyzdbz_dm;
        }

        public void setDiag_calss(String diag_calss) {
            this.diag_calss = diag_calss;
        }

        public void setDiag_calss_code(String diag_calss_code) {
            this.diag_calss_code = diag_calss_code;
        }

        public void setDiag_order(int diag_order) {
            this.diag_order = diag_order;
        }

        public void setDiag_user_code(String diag_user_code) {
            this.diag_user_code = diag_user_code;
        }

        public void setDiag_user_code_cname(String diag_user_code_cname) {
            this.diag_user_code_cname = diag_user_code_cname;
        }

        public void setDisease(String disease) {
            this.disease = disease;
        }

        public void setDisease_code(String disease_code) {
            this.disease_code = disease_code;
        }

        public void setDisease_user_code(String disease_user_code) {
            this.disease_user_code = disease_user_code;
        }

        public void setDisease_user_code_cname(String disease_user_code_cname) {
            this.disease_user_code_cname = disease_user_code_cname;
        }

        public void setHos_diag_id(String hos_diag_id) {
            this.hos_diag_id = hos_diag_id;
        }

        public void setYszdbz_cmc(String yszdbz_cmc) {
            this.yszdbz_cmc = yszdbz_cmc;
        }

        public void setYszdbz_dm(String yszdbz_dm) {
            this.yszdbz_dm = yszdbz_dm;
        }

        public void setZdyj_cmc(String zdyj_cmc) {
            this.zdyj_cmc = zdyj_cmc;
        }

        public void setZdyj_dm(String zdyj_dm) {
            this.zdyj_dm = zdyj_dm;
        }

        public void setZyzdbz_cmc(String zyzdbz_cmc) {
            this.zyzdbz_cmc = zyzdbz_cmc;
        }

        public void setZyzdbz_dm(String zyzdbz_dm) {
            this.zyzdbz_dm = zyzdbz_dm;
        }

        /**
         * Zero because only strings and one int are written, so the parcel holds no file
         * descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * This order is the format: fourteen writeString calls, writeInt for diag_order, then
         * hos_diag_id. The DiseaseListBean(Parcel) constructor below reads in exactly this order;
         * the flags argument is unused.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(diag_user_code);
            parcel.writeString(diag_user_code_cname);
            parcel.writeString(diag_calss_code);
            parcel.writeString(diag_calss);
            parcel.writeString(disease_user_code);
            parcel.writeString(disease_user_code_cname);
            parcel.writeString(disease_code);
            parcel.writeString(disease);
            parcel.writeString(zyzdbz_dm);
            parcel.writeString(zyzdbz_cmc);
            parcel.writeString(zdyj_dm);
            parcel.writeString(zdyj_cmc);
            parcel.writeString(yszdbz_dm);
            parcel.writeString(yszdbz_cmc);
            // Written as an int between two strings, so the constructor must call readInt at this
            // same point.
            parcel.writeInt(diag_order);
            parcel.writeString(hos_diag_id);
        }

        /**
         * Mirrors writeToParcel with one call per field; a string written as null by writeString
         * comes back as null from readString.
         */
        public DiseaseListBean(Parcel parcel) {
            diag_user_code = parcel.readString();
            diag_user_code_cname = parcel.readString();
            diag_calss_code = parcel.readString();
            diag_calss = parcel.readString();
            disease_user_code = parcel.readString();
            disease_user_code_cname = parcel.readString();
            disease_code = parcel.readString();
            disease = parcel.readString();
            zyzdbz_dm = parcel.readString();
            zyzdbz_cmc = parcel.readString();
            zdyj_dm = parcel.readString();
            zdyj_cmc = parcel.readString();
            yszdbz_dm = parcel.readString();
            yszdbz_cmc = parcel.readString();
            // This readInt matches the writeInt in writeToParcel; reading a string here instead
            // would misplace the following hos_diag_id read.
            diag_order = parcel.readInt();
            hos_diag_id = parcel.readString();
        }

        /**
         * Leaves every string null and diag_order at 0 until the setters fill them.
         */
        public DiseaseListBean() {
        }

        /**
         * Passed to createTypedArrayList by the MedicalHistory Parcel constructor to rebuild
         * disease_list, and used by the framework for single entries.
         */
        public static final Parcelable.Creator<DiseaseListBean> CREATOR = new Parcelable.Creator<DiseaseListBean>() {
            @Override
            public DiseaseListBean createFromParcel(Parcel parcel) {
                return new DiseaseListBean(parcel);
            }

            @Override
            public DiseaseListBean[] newArray(int i) {
                return new DiseaseListBean[i];
            }
        };

    }

    /**
     * Zero since the parcel holds only strings and the nested entries, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the thirty-five strings in a fixed order, then disease_list last. The Parcel
     * constructor reads the same sequence, so a field added here must be read at the same spot
     * there. The flags argument is unused.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(treat_date);
        parcel.writeString(doctor_name);
        parcel.writeString(onset_descr);
        parcel.writeString(weight);
        parcel.writeString(symptom_cause);
        parcel.writeString(remark);
        parcel.writeString(tmcd);
        parcel.writeString(chief_complaint);
        parcel.writeString(disease);
        parcel.writeString(sphygmus);
        parcel.writeString(temperature);
        parcel.writeString(height);
        parcel.writeString(respiratory);
        parcel.writeString(total_fee);
        parcel.writeString(hpi);
        parcel.writeString(age);
        parcel.writeString(allergic_history);
        parcel.writeString(opc_id);
        parcel.writeString(treat_no);
        parcel.writeString(physical_exam);
        parcel.writeString(sbp);
        parcel.writeString(s_bp);
        parcel.writeString(dept_name);
        parcel.writeString(zynr);
        parcel.writeString(past_history);
        parcel.writeString(family_history);
        parcel.writeString(birth_history);
        parcel.writeString(user_name);
        parcel.writeString(heart_rate);
        parcel.writeString(identy_id);
        parcel.writeString(personal_history);
        parcel.writeString(medical_flag);
        parcel.writeString(ca_stamp);
        parcel.writeString(ca_status);
        parcel.writeString(is_cz);
        // Writes the list size, then each entry through DiseaseListBean.writeToParcel; a null list
        // is written as a marker that reads back as null, not as an empty list.
        parcel.writeTypedList(disease_list);
    }

    /**
     * Reads back the exact sequence writeToParcel writes. For example, treat_date is written first
     * and doctor_name second. Swapping those two reads would exchange their values while every
     * other string still lands in place. A missing or extra read would instead shift every later
     * value and misread the list.
     */
    public MedicalHistory(Parcel parcel) {
        treat_date = parcel.readString();
        doctor_name = parcel.readString();
        onset_descr = parcel.readString();
        weight = parcel.readString();
        symptom_cause = parcel.readString();
        remark = parcel.readString();
        tmcd = parcel.readString();
        chief_complaint = parcel.readString();
        disease = parcel.readString();
        sphygmus = parcel.readString();
        temperature = parcel.readString();
        height = parcel.readString();
        respiratory = parcel.readString();
        total_fee = parcel.readString();
        hpi = parcel.readString();
        age = parcel.readString();
        allergic_history = parcel.readString();
        opc_id = parcel.readString();
        treat_no = parcel.readString();
        physical_exam = parcel.readString();
        sbp = parcel.readString();
        s_bp = parcel.readString();
        dept_name = parcel.readString();
        zynr = parcel.readString();
        past_history = parcel.readString();
        family_history = parcel.readString();
        birth_history = parcel.readString();
        user_name = parcel.readString();
        heart_rate = parcel.readString();
        identy_id = parcel.readString();
        personal_history = parcel.readString();
        medical_flag = parcel.readString();
        ca_stamp = parcel.readString();
        ca_status = parcel.readString();
        is_cz = parcel.readString();
        // Must stay last to match the writeTypedList at the end of writeToParcel; a null list
        // written there is returned as null here.
        disease_list = parcel.createTypedArrayList(DiseaseListBean.CREATOR);
    }

    /**
     * Leaves every field null, including disease_list, so the setters fill the object in code.
     */
    public MedicalHistory() {
    }

    /**
     * Parcelable needs this public static CREATOR; createFromParcel calls the Parcel constructor,
     * and newArray returns an array of i null slots.
     */
    public static final Parcelable.Creator<MedicalHistory> CREATOR = new Parcelable.Creator<MedicalHistory>() {
        @Override
        public MedicalHistory createFromParcel(Parcel parcel) {
            return new MedicalHistory(parcel);
        }

        @Override
        public MedicalHistory[] newArray(int i) {
            return new MedicalHistory[i];
        }
    };

}
