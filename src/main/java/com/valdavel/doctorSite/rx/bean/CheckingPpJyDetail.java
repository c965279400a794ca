/*
 * Holds one lab report as a header with its result rows, laid out for an expandable multi-type
 * list. The report returns item type 0 and level 0, and each DataListBean row returns type 1.
 * AbstractExpandableItem keeps the rows shown on expansion apart from data_list, which is only
 * stored here. A row can carry the isTitle flag, so a heading line can sit among result lines
 * while still sharing their item type.
 */
package com.valdavel.doctorSite.rx.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * The generic argument makes DataListBean the only child type accepted by addSubItem and returned
 * by getSubItems.
 */
public class CheckingPpJyDetail extends AbstractExpandableItem<CheckingPpJyDetail.DataListBean> implements MultiItemEntity {
    /**
     * age and sex are strings stored as given; no range or value set is enforced.
     */
    private String age;
    /**
     * Rows as received. Nothing here adds them as sub items, so a caller that wants them shown on
     * expand must add each one itself.
     */
    private List<DataListBean> data_list;
    private String input_date;
    private String inspec_no;
    private String item_name;
    private String lis_type;
    private String pid;
    private String report_time;
    private String request_no;
    private String sample_name;
    private String section;
    private String sex;
    private String user_name;

    public String getAge() {
        return age;
    }

    public List<DataListBean> getData_list() {
        return data_list;
    }

    public String getInput_date() {
        return input_date;
    }

    public String getInspec_no() {
        return inspec_no;
    }

    public String getItem_name() {
        return item_name;
    }

    public String getLis_type() {
        return lis_type;
    }

    public String getPid() {
        return pid;
    }

    public String getReport_time() {
        return report_time;
    }

    public String getRequest_no() {
        return request_no;
    }

    public String getSample_name() {
        return sample_name;
    }

    public String getSection() {
        return section;
    }

    public String getSex() {
        return sex;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setData_list(List<DataListBean> data_list) {
        this.data_list = data_list;
    }

    public void setInput_date(String input_date) {
        this.input_date = input_date;
    }

    public void setInspec_no(String inspec_no) {
        this.inspec_no = inspec_no;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public void setLis_type(String lis_type) {
        this.lis_type = lis_type;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setReport_time(String report_time) {
        this.report_time = report_time;
    }

    public void setRequest_no(String request_no) {
        this.request_no = request_no;
    }

    public void setSample_name(String sample_name) {
        this.sample_name = sample_name;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    @Override
    public int getItemType() {
        // 0 marks the report header row.
        return 0;
    }

    @Override
    public int getLevel() {
        // Level 0 places a report at the top of the tree.
        return 0;
    }

    /**
     * Static nested, so a row holds no reference to its report. The row and the report each keep
     * their own item_name.
     */
    public static class DataListBean implements MultiItemEntity{
        /**
         * exam_value is text, so numeric and non-numeric results share this one field, and none of
         * them is parsed here.
         */
        private String exam_value;
        private String item_en;
        private String item_name;
        /**
         * Nothing here compares exam_value with ref_range, so any out-of-range decision must come
         * from result_state or from the caller.
         */
        private String ref_range;
        private String result_state;
        /**
         * serial_no is a string, so if rows are sorted by it as text, "10" comes before "9".
         */
        private String serial_no;
        private String unit;
        private boolean isTitle;    //是否标题

        public String getExam_value() {
            return exam_value;
        }

        public String getItem_en() {
            return item_en;
        }

        public String getItem_name() {
            return item_name;
        }

        public String getRef_range() {
            return ref_range;
        }

        public String getResult_state() {
            return result_state;
        }

        public String getSerial_no() {
            return serial_no;
        }

        public String getUnit() {
            return unit;
        }

        public boolean isTitle() {
            return isTitle;
        }

        public void setExam_value(String exam_value) {
            this.exam_value = exam_value;
        }

        public void setItem_en(String item_en) {
            this.item_en = item_en;
        }

        public void setItem_name(String item_name) {
            this.item_name = item_name;
        }

        public void setRef_range(String ref_range) {
            this.ref_range = ref_range;
        }

        public void setResult_state(String result_state) {
            this.result_state = result_state;
        }

        public void setSerial_no(String serial_no) {
            this.serial_no = serial_no;
        }

        public void setTitle(boolean title) {
            isTitle = title;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        @Override
        public int getItemType() {
            return 1;
        }
    }
}
