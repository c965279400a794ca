/*
 * Filter strings plus page_no and page_size ints, which stay 0 unless assigned.
 */
package com.valdavel.doctorSite.rx.params;

public class CommentMessageDTO {
    public String hos_code;
    public String doctor_name;
    public String identity_id;
    public String patient_name;
    public String question_id;
    public String is_valid;
    public int page_no;
    public int page_size;
}
