/*
 * Template query with hospital, prescription and template type, belongs, creator, name, state, tag
 * and paging.
 */
package com.valdavel.doctorSite.rx.params;

public class RxDemo {
    public String hos_code;
    public String presc_type;
    public String temp_type;
    public String belongs;
    public String creator;
    /**
     * page_no and page_size are ints, so they read 0 when never set.
     */
    public int page_no;
    public int page_size;
    public String template_name;
    public String state;

    public String msg_tag;
}
