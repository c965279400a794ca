/*
 * Request fields for an inpatient admission, held as public strings with no logic. The admission
 * date, prepayment amount and relation id are all strings, so whoever fills them decides their
 * format.
 */
package com.valdavel.doctorSite.rx.params;

/**
 * 住院接口入参
 */
public class S_07057 {
    public String hos_code;
    public String identy_id;
    public String admit_date;// 入院日期
    public String ipi_dept_id;// 转入科室
    public String outpatient_diagnosis_code;// 门诊入院诊断代码
    public String outpatient_diagnosis_name;// 门诊入院诊断描述
    public String rytj;// 入院体检情况
    public String ryqk;// 入院情况
    public String sug_prepay_amt;// 住院预交金
    public String linkman_tel;// 联系家属电话
    public String linkman_name;// 联系家属姓名
    public String linkman_address;// 联系地址
    public String linkman_relation;// 与病人关系ID
    public String doctor_id;
    public String user_name;
    public String opr_id;
    public String his_doctor_id;
    public String remark;// 备注
    public String opc_id;
}
