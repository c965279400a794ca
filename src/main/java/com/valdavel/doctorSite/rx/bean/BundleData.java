/*
 * Carries a flat set of forty-two strings, ints and booleans (ids, names, prescription settings
 * and six permission flags) as one Parcelable, so it can pass between Android components. Every
 * field is public and can be read or assigned directly. The class adds setters for every field
 * except tocz, but getters for only eight. writeToParcel and the Parcel constructor handle all
 * forty-two fields in one fixed sequence, and CREATOR rebuilds instances through that constructor.
 * toString renders a subset of the fields.
 */
package com.valdavel.doctorSite.rx.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一体机初始化 待初始化
 * identy_id  身份证
 * ordered_doctor_id 开处方医生ID
 * hos_code 医院code
 * doctor_name 开处方医生姓名
 * token 用户标记
 * dept_id 医院科室id
 * emp_id 就诊信息id
 * phone 手机号
 * prescribe 处方信息
 * topic_id 加入的消息组
 * patient_id 开处方患者ID
 * user_name 患者姓名
 * presc_id 处方ID ；用于上传处方，标记处方
 */
public class BundleData implements Parcelable{

    /**
     * Builds its text from 26 of the fields. It leaves out hos_name, tocz, diagnosis_code,
     * his_code, userCode, ipi_reg_id, dept_name, the six permission flags, doctor_sex, doctor_age
     * and role, so a new field appears here only if it is appended to this chain. A null string
     * prints as the word null inside the quotes.
     */
    @Override
    public String toString() {
        return "BundleData{" +
                "identy_id='" + identy_id + '\'' +
                ", ordered_doctor_id='" + ordered_doctor_id + '\'' +
                ", hos_code='" + hos_code + '\'' +
                ", doctor_name='" + doctor_name + '\'' +
                ", token='" + token + '\'' +
                ", dept_id='" + dept_id + '\'' +
                ", emp_id='" + emp_id + '\'' +
                ", phone='" + phone + '\'' +
                ", prescribe='" + prescribe + '\'' +
                ", topic_id='" + topic_id + '\'' +
                ", patient_id='" + patient_id + '\'' +
                ", user_name='" + user_name + '\'' +
                ", p_identy_id='" + p_identy_id + '\'' +
                ", presc_id='" + presc_id + '\'' +
                ", p_name='" + p_name + '\'' +
                ", p_age='" + p_age + '\'' +
                ", p_sex='" + p_sex + '\'' +
                ", msg_tag='" + msg_tag + '\'' +
                ", state=" + state +
                ", presc_type='" + presc_type + '\'' +
                ", drugType='" + drugType + '\'' +
                ", torx='" + torx + '\'' +
                ", toopen='" + toopen + '\'' +
                ", isImport=" + isImport +
                ", diagnosis='" + diagnosis + '\'' +
                ", presc_template_type='" + presc_template_type + '\''+
                '}';
    }


    /**
     * All fields are public, so any code can bypass the setters. Nothing in this class validates,
     * trims or defaults any value.
     */
    public String identy_id;
    public String ordered_doctor_id;
    public String hos_code;
    public String hos_name;
    public String doctor_name;
    public String token;
    public String dept_id;
    public String emp_id;
    public String phone;
    public String prescribe;
    public String topic_id;
    public String patient_id;
    public String user_name;
    public String p_identy_id;
    public String presc_id;
    public String p_name;
    public String p_age;
    public String p_sex;
    public String msg_tag;
    /**
     * state is stored as an int and written with writeInt, between msg_tag and presc_type in the
     * Parcel layout.
     */
    public int state;
    public String presc_type; //处方类型，中药（MO）、西药（PO）、草药（CO）、处置单（DO）、手术单（SO），检查单 （EO）、检验单（LO）、
    public String drugType; // 医院自定义类型
    public String torx; //是否在线开药 y-- 在线 n 自己开药
    public String toopen; // 2:暂存开处方退款,3:草稿匹配开处方额度,4:电子处方开处方额度',
    /**
     * tocz has no setter in this class. Apart from the Parcel constructor, it changes only when
     * the public field is assigned directly.
     */
    public String tocz;   // 是否处置  y 是 n 否，电子病历  y是 n否 forhealt 处置(失败)/电子病历(失败) place 签名(失败)/处置(成功)/电子病历(成功)
    /**
     * Written to the Parcel as a single byte, 1 for true and 0 for false.
     */
    public boolean isImport;
    public String diagnosis;
    public String diagnosis_code;
    public String presc_template_type;
    public String his_code; //医院his系统调用id
    public String userCode; //患者在his系统中的id
    public String ipi_reg_id ;    // 就诊id
    public String dept_name;  //科室名称
    /**
     * The six permission flags are written and read as six consecutive bytes in declaration order,
     * from medical_perssion first to cy_perssion last. A new flag must go at the same position in
     * both methods.
     */
    public boolean medical_perssion ; // 医嘱权限
    public boolean sqd_perssion;  //申请派单权限
    public boolean cz_perssion;   //处置权限
    public boolean xy_perssion;   //西药权限
    public boolean zcy_perssion;    // 中草药权限
    public boolean cy_perssion;

    public String doctor_sex; //医生性别
    /**
     * doctor_age is an int written with writeInt between doctor_sex and role, unlike p_age, which
     * is kept as a String.
     */
    public int doctor_age; //医生年龄
    public String role; //角色 0:普通医生,1:专家医生

    /**
     * Leaves every string null, both ints 0 and every boolean false. This lets an instance be
     * built up field by field, since the other constructor needs a Parcel.
     */
    public BundleData(){
    }

    /**
     * Returns 0 because only strings, ints and bytes are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nineteen strings from identy_id to msg_tag, the int state, five strings from
     * presc_type to tocz, the isImport byte, seven strings from diagnosis to dept_name, six
     * permission bytes, and then doctor_sex, doctor_age and role. The Parcel constructor reads in
     * exactly this order. Any field added or moved must take the same slot in both methods, or
     * every later value lands in the wrong field. flags is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.identy_id);
        dest.writeString(this.ordered_doctor_id);
        dest.writeString(this.hos_code);
        dest.writeString(this.hos_name);
        dest.writeString(this.doctor_name);
        dest.writeString(this.token);
        dest.writeString(this.dept_id);
        dest.writeString(this.emp_id);
        dest.writeString(this.phone);
        dest.writeString(this.prescribe);
        dest.writeString(this.topic_id);
        dest.writeString(this.patient_id);
        dest.writeString(this.user_name);
        dest.writeString(this.p_identy_id);
        dest.writeString(this.presc_id);
        dest.writeString(this.p_name);
        dest.writeString(this.p_age);
        dest.writeString(this.p_sex);
        dest.writeString(this.msg_tag);
        dest.writeInt(this.state);
        dest.writeString(this.presc_type);
        dest.writeString(this.drugType);
        dest.writeString(this.torx);
        dest.writeString(this.toopen);
        dest.writeString(this.tocz);
        dest.writeByte(this.isImport ? (byte) 1 : (byte) 0);
        dest.writeString(this.diagnosis);
        dest.writeString(this.diagnosis_code);
        dest.writeString(this.presc_template_type);
        dest.writeString(this.his_code);
        dest.writeString(this.userCode);
        dest.writeString(this.ipi_reg_id);
        dest.writeString(this.dept_name);
        dest.writeByte(this.medical_perssion ? (byte) 1 : (byte) 0);
        dest.writeByte(this.sqd_perssion ? (byte) 1 : (byte) 0);
        dest.writeByte(this.cz_perssion ? (byte) 1 : (byte) 0);
        dest.writeByte(this.xy_perssion ? (byte) 1 : (byte) 0);
        dest.writeByte(this.zcy_perssion ? (byte) 1 : (byte) 0);
        dest.writeByte(this.cy_perssion ? (byte) 1 : (byte) 0);
        dest.writeString(this.doctor_sex);
        dest.writeInt(this.doctor_age);
        dest.writeString(this.role);
    }

    /**
     * Mirrors writeToParcel slot for slot. A string written as null reads back as null, and each
     * flag byte becomes true when it is nonzero, so 1 reads as true and 0 as false.
     */
    public BundleData(Parcel in) {
        this.identy_id = in.readString();
        this.ordered_doctor_id = in.readString();
        this.hos_code = in.readString();
        this.hos_name = in.readString();
        this.doctor_name = in.readString();
        this.token = in.readString();
        this.dept_id = in.readString();
        this.emp_id = in.readString();
        this.phone = in.readString();
        this.prescribe = in.readString();
        this.topic_id = in.readString();
        this.patient_id = in.readString();
        this.user_name = in.readString();
        this.p_identy_id = in.readString();
        this.presc_id = in.readString();
        this.p_name = in.readString();
        this.p_age = in.readString();
        this.p_sex = in.readString();
        this.msg_tag = in.readString();
        this.state = in.readInt();
        this.presc_type = in.readString();
        this.drugType = in.readString();
        this.torx = in.readString();
        this.toopen = in.readString();
        this.tocz = in.readString();
        this.isImport = in.readByte() != 0;
        this.diagnosis = in.readString();
        this.diagnosis_code = in.readString();
        this.presc_template_type = in.readString();
        this.his_code = in.readString();
        this.userCode = in.readString();
        this.ipi_reg_id = in.readString();
        this.dept_name = in.readString();
        this.medical_perssion = in.readByte() != 0;
        this.sqd_perssion = in.readByte() != 0;
        this.cz_perssion = in.readByte() != 0;
        this.xy_perssion = in.readByte() != 0;
        this.zcy_perssion = in.readByte() != 0;
        this.cy_perssion = in.readByte() != 0;
        this.doctor_sex = in.readString();
        // readInt here matches the writeInt of doctor_age. Reading it as a string would
        // desynchronize the final role value.
        this.doctor_age = in.readInt();
        this.role = in.readString();
    }

    /**
     * Looked up by the framework under the name CREATOR. createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Creator<BundleData> CREATOR = new Creator<BundleData>() {
        @Override
        public BundleData createFromParcel(Parcel source) {
            return new BundleData(source);
        }

        @Override
        public BundleData[] newArray(int size) {
            return new BundleData[size];
        }
    };

    /**
     * Only eight fields have getters; every other field is read through its public field.
     */
    public String getDept_name() {
        return dept_name;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public String getHos_code() {
        return hos_code;
    }

    public String getIdenty_id() {
        return identy_id;
    }

    public String getOrdered_doctor_id() {
        return ordered_doctor_id;
    }

    public String getPhone() {
        return phone;
    }

    public String getPresc_template_type() {
        return presc_template_type;
    }

    public String getTopic_id() {
        return topic_id;
    }

    /**
     * Setters only assign. None checks for null, empty or out-of-range input, so setDoctor_age(-1)
     * stores -1.
     */
    public void setCy_perssion(boolean cy_perssion) {
        this.cy_perssion = cy_perssion;
    }

    public void setCz_perssion(boolean cz_perssion) {
        this.cz_perssion = cz_perssion;
    }

    public void setDept_id(String dept_id) {
        this.dept_id = dept_id;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public void setDiagnosis_code(String diagnosis_code) {
        this.diagnosis_code = diagnosis_code;
    }

    public void setDoctor_age(int doctor_age) {
        this.doctor_age = doctor_age;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public void setDoctor_sex(String doctor_sex) {
        this.doctor_sex = doctor_sex;
    }

    public void setDrugType(String drugType) {
        this.drugType = drugType;
    }

    public void setEmp_id(String emp_id) {
        this.emp_id = emp_id;
    }

    public void setHis_code(String his_code) {
        this.his_code = his_code;
    }

    public void setHos_code(String hos_code) {
        this.hos_code = hos_code;
    }

    public void setHos_name(String hos_name) {
        this.hos_name = hos_name;
    }

    public void setIdenty_id(String identy_id) {
        this.identy_id = identy_id;
    }

    public void setIpi_reg_id(String ipi_reg_id) {
        this.ipi_reg_id = ipi_reg_id;
    }

    public void setIsImport(boolean isImport) {
        this.isImport = isImport;
    }

    public void setMedical_perssion(boolean medical_perssion) {
        this.medical_perssion = medical_perssion;
    }

    public void setMsg_tag(String msg_tag) {
        this.msg_tag = msg_tag;
    }

    public void setOrdered_doctor_id(String ordered_doctor_id) {
        this.ordered_doctor_id = ordered_doctor_id;
    }

    public void setP_age(String p_age) {
        this.p_age = p_age;
    }

    public void setP_identy_id(String p_identy_id) {
        this.p_identy_id = p_identy_id;
    }

    public void setP_name(String p_name) {
        this.p_name = p_name;
    }

    public void setP_sex(String p_sex) {
        this.p_sex = p_sex;
    }

    public void setPatient_id(String patient_id) {
        this.patient_id = patient_id;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPresc_id(String presc_id) {
        this.presc_id = presc_id;
    }

    public void setPresc_template_type(String presc_template_type) {
        this.presc_template_type = presc_template_type;
    }

    public void setPresc_type(String presc_type) {
        this.presc_type = presc_type;
    }

    public void setPrescribe(String prescribe) {
        this.prescribe = prescribe;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSqd_perssion(boolean sqd_perssion) {
        this.sqd_perssion = sqd_perssion;
    }

    /**
     * Stores any int as given; this class attaches no meaning to particular state values.
     */
    public void setState(int state) {
        this.state = state;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Keeps the raw string. The codes listed on the toopen field are not checked here.
     */
    public void setToopen(String toopen) {
        this.toopen = toopen;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public void setTorx(String torx) {
        this.torx = torx;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setXy_perssion(boolean xy_perssion) {
        this.xy_perssion = xy_perssion;
    }

    public void setZcy_perssion(boolean zcy_perssion) {
        this.zcy_perssion = zcy_perssion;
    }
}
