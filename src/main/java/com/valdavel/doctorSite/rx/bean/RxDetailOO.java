/*
 * Holds one prescription record with its patient, doctor, audit and pricing fields, plus nested
 * lists of drug items and diagnoses, and moves it between Android components through Parcel.
 * RxDetailOO, PrescriptionItemVoBean and DiseaseBean each write their fields in writeToParcel and
 * read them back in a Parcel constructor in exactly the same sequence and with matching types. The
 * outer writer hands each list to writeTypedList, which calls the nested writer for each element,
 * and the outer reader rebuilds the lists through the nested CREATOR objects. Getters and setters
 * read and assign fields directly with no checks, so any value, null included, is stored as given.
 */
package com.valdavel.doctorSite.rx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A mutable prescription record. Fields are filled by setters or by the Parcel constructor. A
 * freshly built instance has null strings and lists, 0 for the int codes and 0.0 for sum. Adding a
 * field means adding it to writeToParcel and to the Parcel constructor at the same position;
 * otherwise every later field is read from the wrong bytes.
 */
public class RxDetailOO implements Parcelable {

    //处方id
    private String id;
    //处方日期
    private String ordered_date;
    //医生id
    private String ordered_doctor_id;
    //录入日期
    private String input_date;
    //处方录入的医生姓名
    private String input_person_name;
    //是否是暗码处方
    private int is_cipher_rx;
    /**
     * Stored and parceled as an int, like is_cipher_rx, and written right after it. The value set
     * is passed through unchanged, with no range check.
     */
    private int is_oral_paste;
    //患者id
    private String patient_id;
    //患者姓名
    private String name;
    //处方状态
    private int state;
    /**
     * Written right after state and before sex. It is kept as a plain string, separate from
     * msg_flag.
     */
    private String msg_tag;
    //病人性别
    private String sex;
    //病人年龄
    private String age;
    /**
     * The six *_dm_name strings declared here are also written to the Parcel as one consecutive
     * block in this same order, ahead of their code fields.
     */
    private String skdxxly_dm_name;
    private String szylxzd_dm_name;
    private String szyjzff_dm_name;
    private String scfsx_dm_name;
    private String syytj_dm_name;
    private String scflb_dm_name;
    /**
     * The code fields mix int and String. szylxzd_dm, scfsx_dm, skdxxly_dm and scflb_dm are ints
     * written with writeInt, while szyjzff_dm and syytj_dm are strings written with writeString.
     * Changing one field's type needs the matching write/read pair changed too, because a Parcel
     * stores raw values without type tags.
     */
    private int szylxzd_dm;
    private String szyjzff_dm;
    private int scfsx_dm;
    /**
     * An int defaulting to 0 when never set, so an unset code and a code of 0 look the same to a
     * reader.
     */
    private int skdxxly_dm;
    private String syytj_dm;
    private int scflb_dm;
    //处方项集合
    private List<PrescriptionItemVoBean> prescription_item_vo;
    /**
     * Parceled right after prescription_item_vo, using DiseaseBean's writer and CREATOR, with the
     * same null and empty-list handling. It is not printed by toString.
     */
    private List<DiseaseBean> disease_details;
    //审核人姓名
    private String auditer_name;
    //科室名称
    private String dept_name;

    //病人的出生日期
    private String birth;
    //审核意见
    private String auditer_opinion;
    //病人的身份证
    private String identy_id;
    /**
     * Parceled directly after identy_id and before order_id.
     */
    private String msg_flag;
    //订单id
    private String order_id;
    /**
     * A string written between order_id and diagnosis. No date parsing is done in this class, so
     * any text format set here is passed through as is.
     */
    private String finish_date;
    //病人的诊断
    private String diagnosis;
    /**
     * The trust_doctor_* pair is written as status then picture. The trust_audit_* pair below is
     * written as picture then status. Each reader line mirrors that order, so swapping the order
     * on one side only would exchange the two string values without any error.
     */
    private String trust_doctor_recipe_status;
    /**
     * A whole encoded image held as one string. writeString puts it inline in the Parcel, so a
     * large value grows every parcel of this record by its full length.
     */
    private String trust_doctor_picture_base64;
    //处方唯一编号
    private String unique_id;
    //审核唯一编号
    private String audit_unique_id;
    /**
     * Declared and parceled picture first, then status, the reverse of the trust_doctor_* pair.
     */
    private String trust_audit_picture_base64;
    private String trust_audit_recipe_status;
    //此处方的价格
    public double sum;

    //提交时间
    private String submit_time;
    //医生审核时间
    private String review_time;
    //所在科室名称
    private String hos_dept_name;
    //处方类别
    private String presc_type;
    /**
     * Kept as a string, while the item-level total_dose is an int. Nothing here converts between
     * the two.
     */
    private String dose_number;
    //是否是委托处方
    private String is_entrust;
    /**
     * Top-level value. PrescriptionItemVoBean has its own syzpl_dm_name and syzpl_dm, which are
     * set and parceled independently of these.
     */
    private String syzpl_dm_name;

    /**
     * syzpl_dm_name through charge_time are the last six values written in writeToParcel, after
     * is_entrust, in this declaration order.
     */
    private String syzpl_dm;
    /**
     * trust_doctor_plain and trust_audit_plain sit next to the *_picture_base64 fields by name,
     * but they are parceled at the end, after syzpl_dm. Neither is printed by toString.
     */
    private String trust_doctor_plain;
    private String trust_audit_plain;
    /**
     * Top-level tcm_usenum. Each item also carries its own tcm_usenum string, read and written
     * separately.
     */
    private String tcm_usenum;
    /**
     * The last value written and read. A new field is simplest to append after it in both
     * writeToParcel and the Parcel constructor, so that no existing position shifts.
     */
    private String charge_time;
    
    public String getAge() {
        return age;
    }

    public String getAudit_unique_id() {
        return audit_unique_id;
    }

    public String getAuditer_name() {
        return auditer_name;
    }

    public String getAuditer_opinion() {
        return auditer_opinion;
    }

    public String getBirth() {
        return birth;
    }

    public String getCharge_time() {
        return charge_time;
    }

    public String getDept_name() {
        return dept_name;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this object and in what
     * writeToParcel later writes.
     */
    public List<DiseaseBean> getDisease_details() {
        return disease_details;
    }

    public String getDose_number() {
        return dose_number;
    }

    public String getFinish_date() {
        return finish_date;
    }

    public String getHos_dept_name() {
        return hos_dept_name;
    }

    public String getId() {
        return id;
    }

    public String getIdenty_id() {
        return identy_id;
    }

    public String getInput_date() {
        return input_date;
    }

    public String getInput_person_name() {
        return input_person_name;
    }

    /**
     * Returns the raw int. Any meaning given to particular values is decided by callers, not here.
     */
    public int getIs_cipher_rx() {
        return is_cipher_rx;
    }

    public String getIs_entrust() {
        return is_entrust;
    }

    public int getIs_oral_paste() {
        return is_oral_paste;
    }

    public String getMsg_flag() {
        return msg_flag;
    }

    public String getMsg_tag() {
        return msg_tag;
    }

    public String getName() {
        return name;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOrdered_date() {
        return ordered_date;
    }

    public String getOrdered_doctor_id() {
        return ordered_doctor_id;
    }

    public String getPatient_id() {
        return patient_id;
    }

    public String getPresc_type() {
        return presc_type;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding or removing items through the
     * result changes this record.
     */
    public List<PrescriptionItemVoBean> getPrescription_item_vo() {
        return prescription_item_vo;
    }

    public String getReview_time() {
        return review_time;
    }

    public int getScflb_dm() {
        return scflb_dm;
    }

    public String getScflb_dm_name() {
        return scflb_dm_name;
    }

    public int getScfsx_dm() {
        return scfsx_dm;
    }

    public String getScfsx_dm_name() { return scfsx_dm_name; }

    public String getSex() {
        return sex;
    }

    public int getSkdxxly_dm() {
        return skdxxly_dm;
    }

    public String getSkdxxly_dm_name() {
        return skdxxly_dm_name;
    }

    public int getState() {
        return state;
    }

    public String getSubmit_time() {
        return submit_time;
    }

    /**
     * Returns the sum field. sum is public, so a direct assignment to it is seen here too.
     */
    public double getSum() {
        return sum;
    }

    public String getSyytj_dm() {
        return syytj_dm;
    }

    public String getSyytj_dm_name() {
        return syytj_dm_name;
    }

    public String getSyzpl_dm() {
        return syzpl_dm;
    }

    public String getSyzpl_dm_name() {
        return syzpl_dm_name;
    }

    public String getSzyjzff_dm() {
        return szyjzff_dm;
    }

    public String getSzyjzff_dm_name() {
        return szyjzff_dm_name;
    }

    public int getSzylxzd_dm() {
        return szylxzd_dm;
    }

    public String getSzylxzd_dm_name() {
        return szylxzd_dm_name;
    }

    public String getTcm_usenum() {
        return tcm_usenum;
    }

    public String getTrust_audit_picture_base64() {
        return trust_audit_picture_base64;
    }

    public String getTrust_audit_plain() {
        return trust_audit_plain;
    }

    public String getTrust_audit_recipe_status() {
        return trust_audit_recipe_status;
    }

    public String getTrust_doctor_picture_base64() {
        return trust_doctor_picture_base64;
    }

    public String getTrust_doctor_plain() {
        return trust_doctor_plain;
    }

    public String getTrust_doctor_recipe_status() {
        return trust_doctor_recipe_status;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAudit_unique_id(String audit_unique_id) {
        this.audit_unique_id = audit_unique_id;
    }

    public void setAuditer_name(String auditer_name) {
        this.auditer_name = auditer_name;
    }

    public void setAuditer_opinion(String auditer_opinion) {
        this.auditer_opinion = auditer_opinion;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public void setCharge_time(String charge_time) {
        this.charge_time = charge_time;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    /**
     * Keeps the caller's list by reference. Passing null makes writeTypedList write the null
     * marker, and the reader then restores null.
     */
    public void setDisease_details(List<DiseaseBean> disease_details) {
        this.disease_details = disease_details;
    }

    public void setDose_number(String dose_number) {
        this.dose_number = dose_number;
    }

    public void setFinish_date(String finish_date) {
        this.finish_date = finish_date;
    }

    public void setHos_dept_name(String hos_dept_name) {
        this.hos_dept_name = hos_dept_name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdenty_id(String identy_id) {
        this.identy_id = identy_id;
    }

    public void setInput_date(String input_date) {
        this.input_date = input_date;
    }

    public void setInput_person_name(String input_person_name) {
        this.input_person_name = input_person_name;
    }

    public void setIs_cipher_rx(int is_cipher_rx) {
        this.is_cipher_rx = is_cipher_rx;
    }

    public void setIs_entrust(String is_entrust) {
        this.is_entrust = is_entrust;
    }

    public void setIs_oral_paste(int is_oral_paste) {
        this.is_oral_paste = is_oral_paste;
    }

    public void setMsg_flag(String msg_flag) {
        this.msg_flag = msg_flag;
    }

    public void setMsg_tag(String msg_tag) {
        this.msg_tag = msg_tag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setOrdered_date(String ordered_date) {
        this.ordered_date = ordered_date;
    }

    public void setOrdered_doctor_id(String ordered_doctor_id) {
        this.ordered_doctor_id = ordered_doctor_id;
    }

    public void setPatient_id(String patient_id) {
        this.patient_id = patient_id;
    }

    public void setPresc_type(String presc_type) {
        this.presc_type = presc_type;
    }

    /**
     * Keeps the caller's list by reference. Later edits to that list are visible here and are
     * included when the record is parceled.
     */
    public void setPrescription_item_vo(List<PrescriptionItemVoBean> prescription_item_vo) {
        this.prescription_item_vo = prescription_item_vo;
    }

    public void setReview_time(String review_time) {
        this.review_time = review_time;
    }

    public void setScflb_dm(int scflb_dm) {
        this.scflb_dm = scflb_dm;
    }

    public void setScflb_dm_name(String scflb_dm_name) {
        this.scflb_dm_name = scflb_dm_name;
    }

    public void setScfsx_dm(int scfsx_dm) {
        this.scfsx_dm = scfsx_dm;
    }

    public void setScfsx_dm_name(String scfsx_dm_name) {
        this.scfsx_dm_name = scfsx_dm_name;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSkdxxly_dm(int skdxxly_dm) {
        this.skdxxly_dm = skdxxly_dm;
    }

    public void setSkdxxly_dm_name(String skdxxly_dm_name) {
        this.skdxxly_dm_name = skdxxly_dm_name;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSubmit_time(String submit_time) {
        this.submit_time = submit_time;
    }

    /**
     * Assigns the same public sum field that callers can also set directly. Both paths are
     * parceled with writeDouble.
     */
    public void setSum(double sum) {
        this.sum = sum;
    }

    public void setSyytj_dm(String syytj_dm) {
        this.syytj_dm = syytj_dm;
    }

    public void setSyytj_dm_name(String syytj_dm_name) {
        this.syytj_dm_name = syytj_dm_name;
    }

    public void setSyzpl_dm(String syzpl_dm) {
        this.syzpl_dm = syzpl_dm;
    }

    public void setSyzpl_dm_name(String syzpl_dm_name) {
        this.syzpl_dm_name = syzpl_dm_name;
    }

    public void setSzyjzff_dm(String szyjzff_dm) {
        this.szyjzff_dm = szyjzff_dm;
    }

    public void setSzyjzff_dm_name(String szyjzff_dm_name) {
        this.szyjzff_dm_name = szyjzff_dm_name;
    }

    public void setSzylxzd_dm(int szylxzd_dm) {
        this.szylxzd_dm = szylxzd_dm;
    }

    public void setSzylxzd_dm_name(String szylxzd_dm_name) {
        this.szylxzd_dm_name = szylxzd_dm_name;
    }

    public void setTcm_usenum(String tcm_usenum) {
        this.tcm_usenum = tcm_usenum;
    }

    public void setTrust_audit_picture_base64(String trust_audit_picture_base64) {
        this.trust_audit_picture_base64 = trust_audit_picture_base64;
    }

    public void setTrust_audit_plain(String trust_audit_plain) {
        this.trust_audit_plain = trust_audit_plain;
    }

    public void setTrust_audit_recipe_status(String trust_audit_recipe_status) {
        this.trust_audit_recipe_status = trust_audit_recipe_status;
    }

    public void setTrust_doctor_picture_base64(String trust_doctor_picture_base64) {
        this.trust_doctor_picture_base64 = trust_doctor_picture_base64;
    }

    public void setTrust_doctor_plain(String trust_doctor_plain) {
        this.trust_doctor_plain = trust_doctor_plain;
    }

    public void setTrust_doctor_recipe_status(String trust_doctor_recipe_status) {
        this.trust_doctor_recipe_status = trust_doctor_recipe_status;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    /**
     * One drug line of the prescription. Its writeToParcel and Parcel constructor must keep the
     * same field order. The outer class writes a list of these with writeTypedList and reads it
     * with CREATOR, so an order change here misreads every later item and every outer field read
     * after the list.
     */
    public static class PrescriptionItemVoBean implements Parcelable {

        private String id;
        private String drug_presc_hid;
        private String drug_id;
        private String drug_name;
        private String specification;
        private String single_dose_unit;
        /**
         * A double written with writeDouble. It stays 0.0 when unset, so 0 and "not given" look
         * the same.
         */
        private double single_dose;
        /**
         * total_dose and total_qty are ints that default to 0, written with writeInt on each side
         * of use_way.
         */
        private int total_dose;
        private String use_way;
        private int total_qty;
        /**
         * A boxed Float, the only nullable number in the item. writeToParcel guards it with a
         * marker byte, and getTotal_amt can return null.
         */
        private Float total_amt;
        private int status;
        private String single_dose_unit_name;
        private String use_way_name;
        private String out_patient_charge_type_name;
        private String syzpl_dm_name;
        private String syzpl_dm;
        /**
         * The price is a string here, while the item total is a Float and the outer sum a double.
         * This class never converts between them.
         */
        private String drug_price;
        private String drug_type_code;
        private String drug_type_code_name;
        /**
         * Duration is held as free text and parceled as a string, with no unit or number parsing.
         */
        private String duration;
        private String op_min_unit_name;
        private String copy_number;
        private String tcm_usenum;
        private String reason;
        private String value_mnemonic_code;
        private String warehouse_code;
        private String warehouse_name;
        private String app_drug_type;
        private String repository_unit_name;
        private String repo_pharmacy_scalce;
        /**
         * The only int among the later fields. It is written with writeInt between
         * repo_pharmacy_scalce and order_text, and it defaults to 0.
         */
        private int stock;
        private String order_text;
        private String drug_code;
        /**
         * A string, unlike the double single_dose. Any comparison between the two needs parsing
         * outside this class.
         */
        private String single_maxdose;

        public String getApp_drug_type() {
            return app_drug_type;
        }

        public String getCopy_number() {
            return copy_number;
        }

        public String getDrug_code() {
            return drug_code;
        }

        public String getDrug_id() {
            return drug_id;
        }

        public String getDrug_name() {
            return drug_name;
        }

        public String getDrug_presc_hid() {
            return drug_presc_hid;
        }

        public String getDrug_price() {
            return drug_price;
        }

        public String getDrug_type_code() {
            return drug_type_code;
        }

        public String getDrug_type_code_name() {
            return drug_type_code_name;
        }

        public String getDuration() {
            return duration;
        }

        public String getId() {
            return id;
        }

        public String getOp_min_unit_name() {
            return op_min_unit_name;
        }

        public String getOrder_text() {
            return order_text;
        }

        public String getOut_patient_charge_type_name() {
            return out_patient_charge_type_name;
        }

        public String getReason() {
            return reason;
        }

        public String getRepo_pharmacy_scalce() {
            return repo_pharmacy_scalce;
        }

        public String getRepository_unit_name() {
            return repository_unit_name;
        }

        /**
         * Returns the primitive double, never null, so an unset value reads as 0.0.
         */
        public double getSingle_dose() {
            return single_dose;
        }

        public String getSingle_dose_unit() {
            return single_dose_unit;
        }

        public String getSingle_dose_unit_name() {
            return single_dose_unit_name;
        }

        public String getSingle_maxdose() {
            return single_maxdose;
        }

        public String getSpecification() {
            return specification;
        }

        public int getStatus() {
            return status;
        }

        public int getStock() {
            return stock;
        }
        public String getSyzpl_dm() {
            return syzpl_dm;
        }

        public String getSyzpl_dm_name() {
            return syzpl_dm_name;
        }

        public String getTcm_usenum() {
            return tcm_usenum;
        }

        /**
         * May return null when total_amt was never set or was parceled as absent. Unboxing the
         * result into a float then throws NullPointerException.
         */
        public Float getTotal_amt() {
            return total_amt;
        }

        public int getTotal_dose() {
            return total_dose;
        }

        public int getTotal_qty() {
            return total_qty;
        }

        public String getUse_way() {
            return use_way;
        }

        public String getUse_way_name() {
            return use_way_name;
        }

        public String getValue_mnemonic_code() {
            return value_mnemonic_code;
        }

        public String getWarehouse_code() {
            return warehouse_code;
        }

        public String getWarehouse_name() {
            return warehouse_name;
        }

        public void setApp_drug_type(String app_drug_type) {
            this.app_drug_type = app_drug_type;
        }

        public void setCopy_number(String copy_number) {
            this.copy_number = copy_number;
        }

        public void setDrug_code(String drug_code) {
            this.drug_code = drug_code;
        }

        public void setDrug_id(String drug_id) {
            this.drug_id = drug_id;
        }

        public void setDrug_name(String drug_name) {
            this.drug_name = drug_name;
        }

        public void setDrug_presc_hid(String drug_presc_hid) {
            this.drug_presc_hid = drug_presc_hid;
        }

        public void setDrug_price(String drug_price) {
            this.drug_price = drug_price;
        }

        public void setDrug_type_code(String drug_type_code) {
            this.drug_type_code = drug_type_code;
        }

        public void setDrug_type_code_name(String drug_type_code_name) {
            this.drug_type_code_name = drug_type_code_name;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setOp_min_unit_name(String op_min_unit_name) {
            this.op_min_unit_name = op_min_unit_name;
        }

        public void setOrder_text(String order_text) {
            this.order_text = order_text;
        }

        public void setOut_patient_charge_type_name(String out_patient_charge_type_name) {
            this.out_patient_charge_type_name = out_patient_charge_type_name;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setRepo_pharmacy_scalce(String repo_pharmacy_scalce) {
            this.repo_pharmacy_scalce = repo_pharmacy_scalce;
        }

        public void setRepository_unit_name(String repository_unit_name) {
            this.repository_unit_name = repository_unit_name;
        }

        public void setSingle_dose(double single_dose) {
            this.single_dose = single_dose;
        }

        public void setSingle_dose_unit(String single_dose_unit) {
            this.single_dose_unit = single_dose_unit;
        }

        public void setSingle_dose_unit_name(String single_dose_unit_name) {
            this.single_dose_unit_name = single_dose_unit_name;
        }

        public void setSingle_maxdose(String single_maxdose) {
            this.single_maxdose = single_maxdose;
        }

        public void setSpecification(String specification) {
            this.specification = specification;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }

        public void setSyzpl_dm(String syzpl_dm) {
            this.syzpl_dm = syzpl_dm;
        }

        public void setSyzpl_dm_name(String syzpl_dm_name) {
            this.syzpl_dm_name = syzpl_dm_name;
        }

        public void setTcm_usenum(String tcm_usenum) {
            this.tcm_usenum = tcm_usenum;
        }

        /**
         * Accepts null. That case is written as marker byte 0 with no float after it.
         */
        public void setTotal_amt(Float total_amt) {
            this.total_amt = total_amt;
        }

        public void setTotal_dose(int total_dose) {
            this.total_dose = total_dose;
        }

        public void setTotal_qty(int total_qty) {
            this.total_qty = total_qty;
        }

        public void setUse_way(String use_way) {
            this.use_way = use_way;
        }

        public void setUse_way_name(String use_way_name) {
            this.use_way_name = use_way_name;
        }

        public void setValue_mnemonic_code(String value_mnemonic_code) {
            this.value_mnemonic_code = value_mnemonic_code;
        }

        public void setWarehouse_code(String warehouse_code) {
            this.warehouse_code = warehouse_code;
        }

        public void setWarehouse_name(String warehouse_name) {
            this.warehouse_name = warehouse_name;
        }

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the fields in a fixed sequence that the Parcel constructor reads back one for
         * one. flags is not used.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.drug_presc_hid);
            dest.writeString(this.drug_id);
            dest.writeString(this.drug_name);
            dest.writeString(this.specification);
            dest.writeString(this.single_dose_unit);
            dest.writeDouble(this.single_dose);
            dest.writeInt(this.total_dose);
            dest.writeString(this.use_way);
            dest.writeInt(this.total_qty);
            // presence marker, total_amt may be null
            dest.writeByte((byte) (this.total_amt == null ? 0 : 1));
            // Example: total_amt 12.5 writes byte 1 and then float 12.5. null writes only byte 0,
            // so the reader must check the byte before reading a float.
            if (this.total_amt != null) {
                dest.writeFloat(this.total_amt);
            }
            // status comes next whether or not a float was written. That is why the reader
            // consumes exactly one byte plus an optional float before reading it.
            dest.writeInt(this.status);
            dest.writeString(this.single_dose_unit_name);
            dest.writeString(this.use_way_name);
            dest.writeString(this.out_patient_charge_type_name);
            dest.writeString(this.syzpl_dm_name);
            dest.writeString(this.syzpl_dm);
            dest.writeString(this.drug_price);
            dest.writeString(this.drug_type_code);
            dest.writeString(this.drug_type_code_name);
            dest.writeString(this.duration);
            dest.writeString(this.op_min_unit_name);
            dest.writeString(this.copy_number);
            dest.writeString(this.tcm_usenum);
            dest.writeString(this.reason);
            dest.writeString(this.value_mnemonic_code);
            dest.writeString(this.warehouse_code);
            dest.writeString(this.warehouse_name);
            dest.writeString(this.app_drug_type);
            dest.writeString(this.repository_unit_name);
            dest.writeString(this.repo_pharmacy_scalce);
            dest.writeInt(this.stock);
            dest.writeString(this.order_text);
            dest.writeString(this.drug_code);
            dest.writeString(this.single_maxdose);
        }

        /**
         * Leaves every string null, every primitive number 0 and total_amt null. Setters fill it
         * afterwards.
         */
        public PrescriptionItemVoBean() {
        }

        /**
         * Reads in the order writeToParcel wrote. Each read consumes the next value, so one read
         * out of place shifts all later fields.
         */
        public PrescriptionItemVoBean(Parcel in) {
            this.id = in.readString();
            this.drug_presc_hid = in.readString();
            this.drug_id = in.readString();
            this.drug_name = in.readString();
            this.specification = in.readString();
            this.single_dose_unit = in.readString();
            this.single_dose = in.readDouble();
            this.total_dose = in.readInt();
            this.use_way = in.readString();
            this.total_qty = in.readInt();
            // Reads the marker byte first. 0 means no float follows and total_amt stays null; any
            // other byte value means the written float is read. For example, byte 1 followed by
            // 12.5 gives 12.5f.
            this.total_amt = in.readByte() == 0 ? null : in.readFloat();
            this.status = in.readInt();
            this.single_dose_unit_name = in.readString();
            this.use_way_name = in.readString();
            this.out_patient_charge_type_name = in.readString();
            this.syzpl_dm_name = in.readString();
            this.syzpl_dm = in.readString();
            this.drug_price = in.readString();
            this.drug_type_code = in.readString();
            this.drug_type_code_name = in.readString();
            this.duration = in.readString();
            this.op_min_unit_name = in.readString();
            this.copy_number = in.readString();
            this.tcm_usenum = in.readString();
            this.reason = in.readString();
            this.value_mnemonic_code = in.readString();
            this.warehouse_code = in.readString();
            this.warehouse_name = in.readString();
            this.app_drug_type = in.readString();
            this.repository_unit_name = in.readString();
            this.repo_pharmacy_scalce = in.readString();
            this.stock = in.readInt();
            this.order_text = in.readString();
            this.drug_code = in.readString();
            this.single_maxdose = in.readString();
        }

        /**
         * Used by the outer Parcel constructor's createTypedArrayList to build each item. newArray
         * only allocates an array of nulls of the given size.
         */
        public static final Parcelable.Creator<PrescriptionItemVoBean> CREATOR = new Parcelable.Creator<PrescriptionItemVoBean>() {
            @Override
            public PrescriptionItemVoBean createFromParcel(Parcel source) {
                return new PrescriptionItemVoBean(source);
            }

            @Override
            public PrescriptionItemVoBean[] newArray(int size) {
                return new PrescriptionItemVoBean[size];
            }
        };
    }

    /**
     * One diagnosis entry made of twelve strings. Its only constructor takes a Parcel, so in Java
     * source a DiseaseBean can be created with new only from a Parcel.
     */
    public static class DiseaseBean implements Parcelable {

        private String diag_user_code;
        private String diag_user_code_cname;
        /**
         * diag_calss_code and diag_calss are parceled third and fourth, after the two
         * diag_user_code fields.
         */
        private String diag_calss_code;
        private String diag_calss;
        private String disease_code;
        private String disease;
        /**
         * The last six fields form three *_dm / *_cmc pairs. Each pair is written adjacently, code
         * first and then the _cmc string.
         */
        private String zyzdbz_dm;
        private String zyzdbz_cmc;
        private String zdyj_dm;
        private String zdyj_cmc;
        private String yszdbz_dm;
        private String yszdbz_cmc;

        public String getDiag_calss() {
            return diag_calss;
        }

        public String getDiag_calss_code() {
            return diag_calss_code;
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
         * Returns 0 because the entry holds only strings and no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the twelve strings in declaration order. A null string is written as null and
         * reads back as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.diag_user_code);
            dest.writeString(this.diag_user_code_cname);
            dest.writeString(this.diag_calss_code);
            dest.writeString(this.diag_calss);
            dest.writeString(this.disease_code);
            dest.writeString(this.disease);
            dest.writeString(this.zyzdbz_dm);
            dest.writeString(this.zyzdbz_cmc);
            dest.writeString(this.zdyj_dm);
            dest.writeString(this.zdyj_cmc);
            dest.writeString(this.yszdbz_dm);
            dest.writeString(this.yszdbz_cmc);
        }

        /**
         * Mirrors writeToParcel field for field. Every value is a string, so only the order can go
         * wrong: swapping two lines would exchange their values silently.
         */
        public DiseaseBean(Parcel in) {
            this.diag_user_code = in.readString();
            this.diag_user_code_cname = in.readString();
            this.diag_calss_code = in.readString();
            this.diag_calss = in.readString();
            this.disease_code = in.readString();
            this.disease = in.readString();
            this.zyzdbz_dm = in.readString();
            this.zyzdbz_cmc = in.readString();
            this.zdyj_dm = in.readString();
            this.zdyj_cmc = in.readString();
            this.yszdbz_dm = in.readString();
            this.yszdbz_cmc = in.readString();
        }

        /**
         * Consumed by the outer Parcel constructor to rebuild disease_details.
         */
        public static final Parcelable.Creator<DiseaseBean> CREATOR = new Parcelable.Creator<DiseaseBean>() {
            @Override
            public DiseaseBean createFromParcel(Parcel source) {
                return new DiseaseBean(source);
            }

            @Override
            public DiseaseBean[] newArray(int size) {
                return new DiseaseBean[size];
            }
        };
    }

    /**
     * Joins most top-level fields into one line. String fields are quoted and numbers are not, and
     * a null string prints as null inside the quotes. Items in prescription_item_vo print in
     * Object's default form, since PrescriptionItemVoBean does not override toString.
     * disease_details, the syzpl_dm pair, both *_plain fields, tcm_usenum and charge_time are left
     * out. The *_picture_base64 strings are printed in full, so the result can be very long.
     */
    @Override
    public String toString() {
        return "RxDetailOO{" +
                "id='" + id + '\'' +
                ", ordered_date='" + ordered_date + '\'' +
                ", ordered_doctor_id='" + ordered_doctor_id + '\'' +
                ", input_date='" + input_date + '\'' +
                ", input_person_name='" + input_person_name + '\'' +
                ", is_cipher_rx=" + is_cipher_rx +
                ", is_oral_paste=" + is_oral_paste +
                ", patient_id='" + patient_id + '\'' +
                ", name='" + name + '\'' +
                ", state=" + state +
                ", msg_tag='" + msg_tag + '\'' +
                ", sex='" + sex + '\'' +
                ", age='" + age + '\'' +
                ", skdxxly_dm_name='" + skdxxly_dm_name + '\'' +
                ", szylxzd_dm_name='" + szylxzd_dm_name + '\'' +
                ", szyjzff_dm_name='" + szyjzff_dm_name + '\'' +
                ", scfsx_dm_name='" + scfsx_dm_name + '\'' +
                ", syytj_dm_name='" + syytj_dm_name + '\'' +
                ", scflb_dm_name='" + scflb_dm_name + '\'' +
                ", szylxzd_dm=" + szylxzd_dm +
                ", szyjzff_dm='" + szyjzff_dm + '\'' +
                ", scfsx_dm=" + scfsx_dm +
                ", skdxxly_dm=" + skdxxly_dm +
                ", syytj_dm='" + syytj_dm + '\'' +
                ", hos_dept_name='" + hos_dept_name + '\'' +
                ", scflb_dm=" + scflb_dm +
                ", prescription_item_vo=" + prescription_item_vo +
                ", auditer_name='" + auditer_name + '\'' +
                ", dept_name='" + dept_name + '\'' +
                ", birth='" + birth + '\'' +
                ", auditer_opinion='" + auditer_opinion + '\'' +
                ", identy_id='" + identy_id + '\'' +
                ", msg_flag='" + msg_flag + '\'' +
                ", submit_time='" + submit_time + '\'' +
                ", review_time='" + review_time + '\'' +
                ", order_id='" + order_id + '\'' +
                ", finish_date='" + finish_date + '\'' +
                ", diagnosis='" + diagnosis + '\'' +
                ", trust_doctor_recipe_status='" + trust_doctor_recipe_status + '\'' +
                ", trust_doctor_picture_base64='" + trust_doctor_picture_base64 + '\'' +
                ", trust_audit_recipe_status='" + trust_audit_recipe_status + '\'' +
                ", trust_audit_picture_base64='" + trust_audit_picture_base64 + '\'' +
                ", unique_id='" + unique_id + '\'' +
                ", audit_unique_id='" + audit_unique_id + '\'' +
                ", sum=" + sum +
                ", presc_type='" + presc_type + '\'' +
                ", dose_number='" + dose_number + '\'' +
                ", is_entrust='" + is_entrust + '\'' +
                '}';
    }

    /**
     * Returns 0 because no field holds a file descriptor. Nested items are handled by their own
     * describeContents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order here differs from declaration order in places: auditer_opinion is written after
     * review_time, and sum sits between trust_audit_recipe_status and submit_time. The Parcel
     * constructor follows this write order, not the field order, so any reordering must be done in
     * both places together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.ordered_date);
        dest.writeString(this.ordered_doctor_id);
        dest.writeString(this.input_date);
        dest.writeString(this.input_person_name);
        dest.writeInt(this.is_cipher_rx);
        dest.writeInt(this.is_oral_paste);
        dest.writeString(this.patient_id);
        dest.writeString(this.name);
        dest.writeInt(this.state);
        dest.writeString(this.msg_tag);
        dest.writeString(this.sex);
        dest.writeString(this.age);
        dest.writeString(this.skdxxly_dm_name);
        dest.writeString(this.szylxzd_dm_name);
        dest.writeString(this.szyjzff_dm_name);
        dest.writeString(this.scfsx_dm_name);
        dest.writeString(this.syytj_dm_name);
        dest.writeString(this.scflb_dm_name);
        dest.writeInt(this.szylxzd_dm);
        dest.writeString(this.szyjzff_dm);
        dest.writeInt(this.scfsx_dm);
        dest.writeInt(this.skdxxly_dm);
        dest.writeString(this.syytj_dm);
        dest.writeInt(this.scflb_dm);
        // Writes the list size and then each item through its own writeToParcel, or -1 for a null
        // list. It must stay after scflb_dm and right before disease_details, matching the reader.
        dest.writeTypedList(this.prescription_item_vo);
        dest.writeTypedList(this.disease_details);
        dest.writeString(this.auditer_name);
        dest.writeString(this.dept_name);
        dest.writeString(this.birth);
        dest.writeString(this.identy_id);
        dest.writeString(this.msg_flag);
        dest.writeString(this.order_id);
        dest.writeString(this.finish_date);
        dest.writeString(this.diagnosis);
        dest.writeString(this.trust_doctor_recipe_status);
        dest.writeString(this.trust_doctor_picture_base64);
        dest.writeString(this.unique_id);
        dest.writeString(this.audit_unique_id);
        dest.writeString(this.trust_audit_picture_base64);
        dest.writeString(this.trust_audit_recipe_status);
        // Written as a double and read back with readDouble at the same position. A float or int
        // write here would shift every value that follows.
        dest.writeDouble(this.sum);
        dest.writeString(this.submit_time);
        dest.writeString(this.review_time);
        dest.writeString(this.auditer_opinion);
        dest.writeString(this.hos_dept_name);
        dest.writeString(this.presc_type);
        dest.writeString(this.dose_number);
        dest.writeString(this.is_entrust);
        dest.writeString(this.syzpl_dm_name);
        dest.writeString(this.syzpl_dm);
        dest.writeString(this.trust_doctor_plain);
        dest.writeString(this.trust_audit_plain);
        dest.writeString(this.tcm_usenum);
        dest.writeString(this.charge_time);
    }

    /**
     * Leaves all fields at Java defaults. Callers fill it through setters or the public sum field.
     */
    public RxDetailOO() {
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them. Reading one field out of step
     * makes every later field pick up the wrong value.
     */
    public RxDetailOO(Parcel in) {
        this.id = in.readString();
        this.ordered_date = in.readString();
        this.ordered_doctor_id = in.readString();
        this.input_date = in.readString();
        this.input_person_name = in.readString();
        this.is_cipher_rx = in.readInt();
        this.is_oral_paste = in.readInt();
        this.patient_id = in.readString();
        this.name = in.readString();
        this.state = in.readInt();
        this.msg_tag = in.readString();
        this.sex = in.readString();
        this.age = in.readString();
        this.skdxxly_dm_name = in.readString();
        this.szylxzd_dm_name = in.readString();
        this.szyjzff_dm_name = in.readString();
        this.scfsx_dm_name = in.readString();
        this.syytj_dm_name = in.readString();
        this.scflb_dm_name = in.readString();
        this.szylxzd_dm = in.readInt();
        this.szyjzff_dm = in.readString();
        this.scfsx_dm = in.readInt();
        this.skdxxly_dm = in.readInt();
        this.syytj_dm = in.readString();
        this.scflb_dm = in.readInt();
        // createTypedArrayList reads the count and returns null for -1. Otherwise it builds each
        // element with PrescriptionItemVoBean.CREATOR, so the item reader must consume exactly
        // what the item writer wrote.
        this.prescription_item_vo = in.createTypedArrayList(PrescriptionItemVoBean.CREATOR);
        // Reads disease_details only after the whole item list has been consumed. This depends on
        // the same ordering in writeToParcel.
        this.disease_details = in.createTypedArrayList(DiseaseBean.CREATOR);
        this.auditer_name = in.readString();
        this.dept_name = in.readString();
        this.birth = in.readString();
        this.identy_id = in.readString();
        this.msg_flag = in.readString();
        this.order_id = in.readString();
        this.finish_date = in.readString();
        this.diagnosis = in.readString();
        this.trust_doctor_recipe_status = in.readString();
        this.trust_doctor_picture_base64 = in.readString();
        this.unique_id = in.readString();
        this.audit_unique_id = in.readString();
        this.trust_audit_picture_base64 = in.readString();
        this.trust_audit_recipe_status = in.readString();
        this.sum = in.readDouble();
        this.submit_time = in.readString();
        this.review_time = in.readString();
        this.auditer_opinion = in.readString();
        this.hos_dept_name = in.readString();
        this.presc_type = in.readString();
        this.dose_number = in.readString();
        this.is_entrust = in.readString();
        this.syzpl_dm_name = in.readString();
        this.syzpl_dm = in.readString();
        this.trust_doctor_plain = in.readString();
        this.trust_audit_plain = in.readString();
        this.tcm_usenum = in.readString();
        this.charge_time = in.readString();
    }

    /**
     * Used by Android to rebuild an RxDetailOO when one is read back from a Parcel, such as a
     * Bundle entry. newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<RxDetailOO> CREATOR = new Parcelable.Creator<RxDetailOO>() {
        @Override
        public RxDetailOO createFromParcel(Parcel source) {
            return new RxDetailOO(source);
        }

        @Override
        public RxDetailOO[] newArray(int size) {
            return new RxDetailOO[size];
        }
    };
}
