/*
 * Query parameters for a doctor's visit list, filtered by search text, date range and treatment
 * status, with paging.
 */
package com.valdavel.doctorSite.rx.params;

public class S_11013 {
    public String hos_code;
    public String search_text;// 查询参数
    public String start_date;
    public String end_date;
    public String treat_status;// 诊疗状态（1待接诊/随访2已完成/已退号）
    /**
     * page_no and num_size are primitive ints, so they hold 0 when not set rather than null.
     */
    public int  page_no;
    public int  num_size;
    public String doctor_code;// 医生code
    public String doctor_id;// 医生id
    public String msg_tag;// 消息标签
    public String need_order;// 1: 按时间排序

    /**
     * Only hos_code, doctor_code and doctor_id have setters; the other fields are assigned
     * directly.
     */
    public void setHos_code(String hos_code) {
        this.hos_code = hos_code;
    }

    public void setDoctor_code(String doctor_code) {
        this.doctor_code = doctor_code;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }
}
