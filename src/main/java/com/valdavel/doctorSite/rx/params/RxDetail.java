/*
 * Paged query: page_num and page_size wrap a nested DataBean of filters such as hospital, doctor,
 * patient, auditor, input date and state.
 */
package com.valdavel.doctorSite.rx.params;

public class RxDetail {

    public int page_num;
    public int page_size;
    public DataBean data;

    /**
     * Static nested, so it can be created without an outer RxDetail instance; all its fields start
     * null.
     */
    public static class DataBean {
        public String key;
        public String hos_code;
        public String doctor_id;
        public String patient_id;
        public String auditer_id;

        public String input_date;
        public String state;

        public String msg_tag;
        public String identy_id;

    }


}
