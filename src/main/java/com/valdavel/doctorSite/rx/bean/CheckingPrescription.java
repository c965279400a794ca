/*
 * Holds one page of prescription records as plain data: paging counters and flags beside a list of
 * ListBean rows, each a flat record of text, int and coded fields. Neither class computes or
 * checks anything; each getter returns the stored value and each setter overwrites it. Any
 * consistency between page_num, pages, total and has_next_page therefore rests entirely on whoever
 * fills the object. Fields never set read as 0 for ints, false for booleans and null for Strings
 * and lists.
 */
package com.valdavel.doctorSite.rx.bean;

import java.util.List;

public class CheckingPrescription {

    /**
     * Stored as given, like start_row; nothing here derives row bounds from page_num and
     * page_size, so setting page 2 with size 10 leaves start_row at whatever was set, or 0.
     */
    private int end_row;
    /**
     * These four flags are independent fields, not computed from next_page, pre_page or pages, so
     * they can disagree with the counters if filled inconsistently.
     */
    private boolean has_next_page;
    private boolean has_previous_page;
    private boolean is_first_page;
    private boolean is_last_page;
    private int navigate_first_page;
    private int navigate_last_page;
    private int navigate_pages;
    private int next_page;
    private int page_num;
    private int page_size;
    private int pages;
    private int pre_page;
    private int size;
    private int start_row;
    private int total;
    /**
     * Elements are boxed Integers, so a null element throws NullPointerException when unboxed into
     * an int.
     */
    private List<Integer> navigatepage_nums;
    /**
     * Null until setList is called, so callers that iterate must check for null as well as for an
     * empty list.
     */
    private List<ListBean> list;

    public int getEnd_row() {
        return end_row;
    }

    /**
     * Returns the stored reference, not a copy; adding or removing rows through it changes this
     * object.
     */
    public List<ListBean> getList() {
        return list;
    }

    public int getNavigate_first_page() {
        return navigate_first_page;
    }

    public int getNavigate_last_page() {
        return navigate_last_page;
    }

    public int getNavigate_pages() {
        return navigate_pages;
    }

    /**
     * Same sharing as getList: the caller gets the live list held by this object.
     */
    public List<Integer> getNavigatepage_nums() {
        return navigatepage_nums;
    }

    public int getNext_page() {
        return next_page;
    }

    public int getPage_num() {
        return page_num;
    }

    public int getPage_size() {
        return page_size;
    }

    public int getPages() {
        return pages;
    }

    public int getPre_page() {
        return pre_page;
    }

    public int getSize() {
        return size;
    }

    public int getStart_row() {
        return start_row;
    }

    /**
     * Returns 0 both when the count is really zero and when it was never set; the two cases cannot
     * be told apart here.
     */
    public int getTotal() {
        return total;
    }

    /**
     * Reads the stored flag only; it is not worked out from next_page or is_last_page.
     */
    public boolean isHas_next_page() {
        return has_next_page;
    }

    public boolean isHas_previous_page() {
        return has_previous_page;
    }

    public boolean isIs_first_page() {
        return is_first_page;
    }

    public boolean isIs_last_page() {
        return is_last_page;
    }

    public void setEnd_row(int end_row) {
        this.end_row = end_row;
    }

    public void setHas_next_page(boolean has_next_page) {
        this.has_next_page = has_next_page;
    }

    public void setHas_previous_page(boolean has_previous_page) {
        this.has_previous_page = has_previous_page;
    }

    public void setIs_first_page(boolean is_first_page) {
        this.is_first_page = is_first_page;
    }

    public void setIs_last_page(boolean is_last_page) {
        this.is_last_page = is_last_page;
    }

    /**
     * Keeps the caller's list without copying, so later changes to that list show through; passing
     * null clears the rows.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setNavigate_first_page(int navigate_first_page) {
        this.navigate_first_page = navigate_first_page;
    }

    public void setNavigate_last_page(int navigate_last_page) {
        this.navigate_last_page = navigate_last_page;
    }

    public void setNavigate_pages(int navigate_pages) {
        this.navigate_pages = navigate_pages;
    }

    /**
     * Keeps the caller's list without copying; passing null clears it.
     */
    public void setNavigatepage_nums(List<Integer> navigatepage_nums) {
        this.navigatepage_nums = navigatepage_nums;
    }

    public void setNext_page(int next_page) {
        this.next_page = next_page;
    }

    /**
     * Accepts any int, including 0 or negatives, and does not check it against pages.
     */
    public void setPage_num(int page_num) {
        this.page_num = page_num;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public void setPre_page(int pre_page) {
        this.pre_page = pre_page;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setStart_row(int start_row) {
        this.start_row = start_row;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Static nested class, so a row holds no reference to its page object and can be created and
     * passed around alone.
     */
    public static class ListBean {

        /**
         * Stored as text, so ordering ages as strings gives "10".compareTo("9") < 0; compare
         * numerically only after parsing.
         */
        private String age;
        private String auditer_opinion;
        /**
         * Held as plain text; no date parsing or format check happens here.
         */
        private String birth;
        private String dept_name;
        private String diagnosis;
        private String health_service_org_id;
        private String hos_dept_name;
        private String id;
        private String identy_id;
        private String input_date;
        private String input_person_name;
        /**
         * This flag and is_oral_paste are ints rather than booleans, so any value can be stored
         * and readers must compare against specific numbers.
         */
        private int is_cipher_rx;
        private int is_oral_paste;
        /**
         * Unlike the int is_ fields, this one is a String and may be null, so compare it with
         * equals rather than ==.
         */
        private String is_return;
        private String msg_tag;
        private String name;
        private String ordered_date;
        private String ordered_dept_id;
        private String ordered_doctor_id;
        private String orderer;
        private String orderer_identy_id;
        private String orderer_name;
        private String patient_id;
        private String presc_type;
        private String return_time;
        private String review_time;
        private String s_cflb_dm_name;
        /**
         * This int code and s_cflb_dm_name are separate fields; setting one never updates the
         * other, and the same holds for each _dm and _dm_name pair below.
         */
        private int scflb_dm;
        private int scfsx_dm;
        private String scfsx_dm_name;
        private String service_person;
        private String service_person_age;
        private String service_person_brith_date;
        private String service_person_identy_id;
        private String service_person_name;
        private String service_person_sex;
        private String sex;
        private int skdxxly_dm;
        private String skdxxly_dm_name;
        /**
         * Defaults to 0 when never set, which reads the same as an explicit 0.
         */
        private int state;
        private String submit_time;
        /**
         * Unlike the other _dm fields, this code is a String, so it may be null and must be
         * compared with equals.
         */
        private String syytj_dm;
        private String syytj_dm_name;
        private int szyjzff_dm;
        private String szyjzff_dm_name;
        private int szylxzd_dm;
        private String szylxzd_dm_name;

        public String getAge() {
            return age;
        }

        public String getAuditer_opinion() {
            return auditer_opinion;
        }

        public String getBirth() {
            return birth;
        }

        public String getDept_name() {
            return dept_name;
        }

        public String getDiagnosis() {
            return diagnosis;
        }

        public String getHealth_service_org_id() {
            return health_service_org_id;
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
         * Returns the raw int; 0 also stands for never set.
         */
        public int getIs_cipher_rx() {
            return is_cipher_rx;
        }

        public int getIs_oral_paste() {
            return is_oral_paste;
        }

        public String getIs_return() {
            return is_return;
        }

        public String getMsg_tag() {
            return msg_tag;
        }

        public String getName() {
            return name;
        }

        public String getOrdered_date() {
            return ordered_date;
        }

        public String getOrdered_dept_id() {
            return ordered_dept_id;
        }

        public String getOrdered_doctor_id() {
            return ordered_doctor_id;
        }

        public String getOrderer() {
            return orderer;
        }

        public String getOrderer_identy_id() {
            return orderer_identy_id;
        }

        public String getOrderer_name() {
            return orderer_name;
        }

        public String getPatient_id() {
            return patient_id;
        }

        public String getPresc_type() {
            return presc_type;
        }

        public String getReturn_time() {
            return return_time;
        }

        public String getReview_time() {
            return review_time;
        }

        public String getS_cflb_dm_name() {
            return s_cflb_dm_name;
        }

        public int getScflb_dm() {
            return scflb_dm;
        }

        public int getScfsx_dm() {
            return scfsx_dm;
        }

        public String getScfsx_dm_name() {
            return scfsx_dm_name;
        }

        public String getService_person() {
            return service_person;
        }

        public String getService_person_age() {
            return service_person_age;
        }

        public String getService_person_brith_date() {
            return service_person_brith_date;
        }

        public String getService_person_identy_id() {
            return service_person_identy_id;
        }

        public String getService_person_name() {
            return service_person_name;
        }

        public String getService_person_sex() {
            return service_person_sex;
        }

        public String getSex() {
            return sex;
        }

        /**
         * Returns 0 when never set, just like an explicit 0 code.
         */
        public int getSkdxxly_dm() {
            return skdxxly_dm;
        }

        public String getSkdxxly_dm_name() {
            return skdxxly_dm_name;
        }

        /**
         * Returns the stored int without mapping it to any meaning; 0 when never set.
         */
        public int getState() {
            return state;
        }

        public String getSubmit_time() {
            return submit_time;
        }

        /**
         * May return null, unlike the int code getters, which return 0 when unset.
         */
        public String getSyytj_dm() {
            return syytj_dm;
        }

        public String getSyytj_dm_name() {
            return syytj_dm_name;
        }

        public int getSzyjzff_dm() {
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

        /**
         * Stores any text without parsing, so non-numeric ages are accepted.
         */
        public void setAge(String age) {
            this.age = age;
        }

        public void setAuditer_opinion(String auditer_opinion) {
            this.auditer_opinion = auditer_opinion;
        }

        public void setBirth(String birth) {
            this.birth = birth;
        }

        public void setDept_name(String dept_name) {
            this.dept_name = dept_name;
        }

        public void setDiagnosis(String diagnosis) {
            this.diagnosis = diagnosis;
        }

        public void setHealth_service_org_id(String health_service_org_id) {
            this.health_service_org_id = health_service_org_id;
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

        /**
         * Any int is accepted; nothing restricts it to 0 or 1.
         */
        public void setIs_cipher_rx(int is_cipher_rx) {
            this.is_cipher_rx = is_cipher_rx;
        }

        public void setIs_oral_paste(int is_oral_paste) {
            this.is_oral_paste = is_oral_paste;
        }

        public void setIs_return(String is_return) {
            this.is_return = is_return;
        }

        public void setMsg_tag(String msg_tag) {
            this.msg_tag = msg_tag;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrdered_date(String ordered_date) {
            this.ordered_date = ordered_date;
        }

        public void setOrdered_dept_id(String ordered_dept_id) {
            this.ordered_dept_id = ordered_dept_id;
        }

        public void setOrdered_doctor_id(String ordered_doctor_id) {
            this.ordered_doctor_id = ordered_doctor_id;
        }

        public void setOrderer(String orderer) {
            this.orderer = orderer;
        }

        public void setOrderer_identy_id(String orderer_identy_id) {
            this.orderer_identy_id = orderer_identy_id;
        }

        public void setOrderer_name(String orderer_name) {
            this.orderer_name = orderer_name;
        }

        public void setPatient_id(String patient_id) {
            this.patient_id = patient_id;
        }

        public void setPresc_type(String presc_type) {
            this.presc_type = presc_type;
        }

        public void setReturn_time(String return_time) {
            this.return_time = return_time;
        }

        public void setReview_time(String review_time) {
            this.review_time = review_time;
        }

        public void setS_cflb_dm_name(String s_cflb_dm_name) {
            this.s_cflb_dm_name = s_cflb_dm_name;
        }

        /**
         * Changes only the code; s_cflb_dm_name keeps its old text until set separately.
         */
        public void setScflb_dm(int scflb_dm) {
            this.scflb_dm = scflb_dm;
        }

        public void setScfsx_dm(int scfsx_dm) {
            this.scfsx_dm = scfsx_dm;
        }

        public void setScfsx_dm_name(String scfsx_dm_name) {
            this.scfsx_dm_name = scfsx_dm_name;
        }

        public void setService_person(String service_person) {
            this.service_person = service_person;
        }

        public void setService_person_age(String service_person_age) {
            this.service_person_age = service_person_age;
        }

        public void setService_person_brith_date(String service_person_brith_date) {
            this.service_person_brith_date = service_person_brith_date;
        }

        public void setService_person_identy_id(String service_person_identy_id) {
            this.service_person_identy_id = service_person_identy_id;
        }

        public void setService_person_name(String service_person_name) {
            this.service_person_name = service_person_name;
        }

        public void setService_person_sex(String service_person_sex) {
            this.service_person_sex = service_person_sex;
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

        /**
         * Accepts any int; no check against a set of known states happens here.
         */
        public void setState(int state) {
            this.state = state;
        }

        public void setSubmit_time(String submit_time) {
            this.submit_time = submit_time;
        }

        /**
         * Stores the String code as given, including null or empty text.
         */
        public void setSyytj_dm(String syytj_dm) {
            this.syytj_dm = syytj_dm;
        }

        public void setSyytj_dm_name(String syytj_dm_name) {
            this.syytj_dm_name = syytj_dm_name;
        }

        public void setSzyjzff_dm(int szyjzff_dm) {
            this.szyjzff_dm = szyjzff_dm;
        }

        public void setSzyjzff_dm_name(String szyjzff_dm_name) {
            this.szyjzff_dm_name = szyjzff_dm_name;
        }

        /**
         * Like every setter here, overwrites without checking and leaves the matching _dm_name
         * field unchanged.
         */
        public void setSzylxzd_dm(int szylxzd_dm) {
            this.szylxzd_dm = szylxzd_dm;
        }

        public void setSzylxzd_dm_name(String szylxzd_dm_name) {
            this.szylxzd_dm_name = szylxzd_dm_name;
        }
    }
}
