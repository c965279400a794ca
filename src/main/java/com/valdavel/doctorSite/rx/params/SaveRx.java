/*
 * Save-prescription request with patient, doctor and department details, prescription codes and
 * signature references. The drug lines travel in rmc_drug_presc_d.
 */
package com.valdavel.doctorSite.rx.params;

import com.valdavel.doctorSite.rx.bean.RxDetail;

import java.util.List;

public class SaveRx {
    public String hos_code;
    public String id;
    public String patient_id;
    public String p_name;
    public String p_sex;
    public String p_age;
    public String pharmacy_code;// 药房ID
    /**
     * state is a primitive int, so an unset state holds 0 rather than null.
     */
    public int state;// 处方状态
    public String s_cflb_dm;// 处方类别（西成药，中草药，饮片）
    public String s_zylxzd_dm;// 中医类型诊断
    public String doctor_name;
    public String dept_name;
    public String ordered_doctor_id;
    public String ordered_dept_id;
    public String diagnosis;
    public String is_cipher_rx;
    public String is_return;
    public String reg_no;
    public String msg_tag;
    public String presc_id;
    public String presc_type;
    public String ca_id;
    public String ca_result;
    public String channel;// 渠道
    public String is_oral_paste;  //是口服还是贴敷(oral:口服，paste：贴敷)
    public String topic_id; // 问诊id
    public String inquiry_id; //问诊编号
    public String doctor_sign_job_id; //是医生电子签章jobId
    /**
     * doctor_signature and doctor_signatur are two distinct fields, and setting one leaves the
     * other null.
     */
    public String doctor_signature;//医生电子签章地址
    public String doctor_signatur;//医生电子签章地址
    public String auditer_sign_job_id;//审方人电子签章jobId
    public String auditer_signature;//审方人电子签章地址
    /**
     * temsmap holds JSON as a single string, so its contents are not checked here.
     */
    public String temsmap;// 骨科模板处方集合json
    public String is_entrust;//是否委托开方
    public String s_yzpl_dm;//具体嘱托
    public String his_yzpl_dm;//his 具体嘱咐
    public String s_zyjzff_dm;//中医治疗方法
    public String s_yytj_dm;//用药特殊剂型
    public String s_cfsx_dm;//处方时限
    public String copy_number;//抄方次数
    public String syzpl_dm_name;//具体嘱托
    public String szyjzff_dm_name;//中医治疗方法
    public String tcm_usenum;

    /**
     * Drug line items use the shared RxDetail bean; the list stays null until a caller assigns it.
     */
    public List<RxDetail> rmc_drug_presc_d;
}
