/*
 * Holds filters for hospital, token, identity, business kind and code, type, application number,
 * exam and lab class ids, diagnosis code, keyword and hospital area.
 */
package com.valdavel.doctorSite.rx.params;

public class S_06055 {
    //查询常用医学检查
    public String hos_code;
    public String token;
    public String identy_id;
    public String business_kind;
    public String business_code;
    public String type;
    public String application_no;
    /**
     * Exam subclass, exam class and lab class ids are separate fields, and each stays null unless
     * set.
     */
    public String exam_subclass_id;
    public String exam_class_dict_id;
    public String diag_code;
    public String lab_class_dict_id;
    public String keyword;
    public String hospital_area_id;
}
