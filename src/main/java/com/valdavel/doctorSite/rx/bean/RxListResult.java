/*
 * Holds one page of prescriptions with a next-page flag. Each row gathers the patient, department,
 * diagnosis, prescriber and an int state for one prescription. The rows are plain holders, not
 * Parcelable, and every value except state is a String stored as given.
 */
package com.valdavel.doctorSite.rx.bean;

import java.util.List;

/**
 * One page of prescriptions (list_prescription_page).
 */
public class RxListResult {
    /**
     * Kept as the reference passed to setList; getList hands back that same list, so edits made
     * through it change this page.
     */
    private List<ListBean> list;
    /**
     * Primitive, so it reads false when never set.
     */
    private boolean has_next_page;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public boolean isHas_next_page() {
        return has_next_page;
    }

    public void setHas_next_page(boolean has_next_page) {
        this.has_next_page = has_next_page;
    }


    /**
     * All String fields start null. state starts at 0 and, being primitive, can never be null.
     */
    public static class ListBean {
        private String id;
        private String msg_tag;
        private String name;
        private String sex;
        /**
         * A String, so no numeric range is checked; any text passes through unchanged.
         */
        private String age;
        private String dept_name;
        private String hos_dept_name;
        private String diagnosis;
        private String input_person_name;
        private String ordered_date;
        /**
         * orderer and orderer_name are separate fields, and setting one does not update the other.
         */
        private String orderer;
        private String orderer_name;
        private String presc_type;
        private String scflb_dm_name;
        /**
         * An unset state reads as 0, the same as a state of 0 that was actually set, so the two
         * cannot be told apart here.
         */
        private int state;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMsg_tag() {
            return msg_tag;
        }

        public void setMsg_tag(String msg_tag) {
            this.msg_tag = msg_tag;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getDept_name() {
            return dept_name;
        }

        public void setDept_name(String dept_name) {
            this.dept_name = dept_name;
        }

        public String getHos_dept_name() {
            return hos_dept_name;
        }

        public void setHos_dept_name(String hos_dept_name) {
            this.hos_dept_name = hos_dept_name;
        }

        public String getDiagnosis() {
            return diagnosis;
        }

        public void setDiagnosis(String diagnosis) {
            this.diagnosis = diagnosis;
        }

        public String getInput_person_name() {
            return input_person_name;
        }

        public void setInput_person_name(String input_person_name) {
            this.input_person_name = input_person_name;
        }

        public String getOrdered_date() {
            return ordered_date;
        }

        public void setOrdered_date(String ordered_date) {
            this.ordered_date = ordered_date;
        }

        public String getOrderer() {
            return orderer;
        }

        public void setOrderer(String orderer) {
            this.orderer = orderer;
        }

        public String getOrderer_name() {
            return orderer_name;
        }

        public void setOrderer_name(String orderer_name) {
            this.orderer_name = orderer_name;
        }

        public String getPresc_type() {
            return presc_type;
        }

        public void setPresc_type(String presc_type) {
            this.presc_type = presc_type;
        }

        public String getScflb_dm_name() {
            return scflb_dm_name;
        }

        public void setScflb_dm_name(String scflb_dm_name) {
            this.scflb_dm_name = scflb_dm_name;
        }

        public int getState() {
            return state;
        }

        /**
         * Accepts any int; no range of states is enforced here.
         */
        public void setState(int state) {
            this.state = state;
        }

    }
}
