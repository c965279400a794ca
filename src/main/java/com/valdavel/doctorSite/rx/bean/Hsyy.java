/*
 * Selectable item with diagnosis code, name and item id, lab class and dictionary ids, a package
 * id, a pinyin mnemonic code, a price and a remark. It also holds three nested lists: bbrqs,
 * execution departments and specimens. Each nested type is a holder of two Strings with getters
 * and setters. isCheck is a selection flag toggled through setCheck, independent of every other
 * field. Unlike the Parcelable beans beside it, this class has no Parcel support, so it cannot be
 * put into a Bundle as a Parcelable.
 */
package com.valdavel.doctorSite.rx.bean;

import java.util.List;

public class Hsyy {
    /**
     * The three lists stay null until set, and each getter returns the stored list itself, so
     * edits through it change this object.
     */
    private List<BbrqsBean> bbrqs;
    private String diag_code;
    private String diag_item_id;
    private String diag_name;
    private List<ExecDeptsBean> exec_depts;
    private String item_content;
    private String lab_class_dict_id;
    private String lab_class_dict_name;
    private String lab_diag_dict_id;
    private String package_id;
    private String pinyin_mnemonic_code;
    /**
     * Price is held as a double, so sums can carry binary rounding: 0.1 + 0.2 evaluates to
     * 0.30000000000000004.
     */
    private double price;
    private String remark;
    private List<SpecimansBean> specimans;
    /**
     * isCheck starts false. JavaBeans naming maps isCheck() and setCheck() to a property named
     * check, while the field is named isCheck.
     */
    private boolean isCheck;

    public List<BbrqsBean> getBbrqs() {
        return this.bbrqs;
    }

    public String getDiag_code() {
        return this.diag_code;
    }

    public String getDiag_item_id() {
        return this.diag_item_id;
    }

    public String getDiag_name() {
        return this.diag_name;
    }

    public List<ExecDeptsBean> getExec_depts() {
        return this.exec_depts;
    }

    public String getItem_content() {
        return this.item_content;
    }

    public String getLab_class_dict_id() {
        return this.lab_class_dict_id;
    }

    public String getLab_class_dict_name() {
        return this.lab_class_dict_name;
    }

    public String getLab_diag_dict_id() {
        return this.lab_diag_dict_id;
    }

    public String getPackage_id() {
        return this.package_id;
    }

    public String getPinyin_mnemonic_code() {
        return this.pinyin_mnemonic_code;
    }

    public double getPrice() {
        return this.price;
    }

    public String getRemark() {
        return this.remark;
    }

    public List<SpecimansBean> getSpecimans() {
        return this.specimans;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setBbrqs(List<BbrqsBean> bbrqs) {
        this.bbrqs = bbrqs;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setDiag_code(String diag_code) {
        this.diag_code = diag_code;
    }

    public void setDiag_item_id(String diag_item_id) {
        this.diag_item_id = diag_item_id;
    }

    public void setDiag_name(String diag_name) {
        this.diag_name = diag_name;
    }

    public void setExec_depts(List<ExecDeptsBean> exec_depts) {
        this.exec_depts = exec_depts;
    }

    public void setItem_content(String item_content) {
        this.item_content = item_content;
    }

    public void setLab_class_dict_id(String lab_class_dict_id) {
        this.lab_class_dict_id = lab_class_dict_id;
    }

    public void setLab_class_dict_name(String lab_class_dict_name) {
        this.lab_class_dict_name = lab_class_dict_name;
    }

    public void setLab_diag_dict_id(String lab_diag_dict_id) {
        this.lab_diag_dict_id = lab_diag_dict_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public void setPinyin_mnemonic_code(String pinyin_mnemonic_code) {
        this.pinyin_mnemonic_code = pinyin_mnemonic_code;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSpecimans(List<SpecimansBean> specimans) {
        this.specimans = specimans;
    }

    /**
     * The three nested classes are static, so they can be created without an enclosing Hsyy.
     */
    public static class BbrqsBean {
        private String bbrq_cmc;
        private String bbrq_dm;

        public String getBbrq_cmc() {
            return this.bbrq_cmc;
        }

        public String getBbrq_dm() {
            return this.bbrq_dm;
        }

        public void setBbrq_cmc(String bbrq_cmc) {
            this.bbrq_cmc = bbrq_cmc;
        }

        public void setBbrq_dm(String bbrq_dm) {
            this.bbrq_dm = bbrq_dm;
        }
    }

    /**
     * Each entry pairs an execution department id with its name, and nothing here marks one entry
     * in the list as chosen.
     */
    public static class ExecDeptsBean {
        private String exec_dept_id;
        private String exec_dept_name;

        public String getExec_dept_id() {
            return this.exec_dept_id;
        }

        public String getExec_dept_name() {
            return this.exec_dept_name;
        }

        public void setExec_dept_id(String exec_dept_id) {
            this.exec_dept_id = exec_dept_id;
        }

        public void setExec_dept_name(String exec_dept_name) {
            this.exec_dept_name = exec_dept_name;
        }
    }

    /**
     * SpecimansBean has the same shape as ExecDeptsBean: an id and a name, both Strings and null
     * until set.
     */
    public static class SpecimansBean {
        private String specimans_id;
        private String specimans_name;

        public String getSpecimans_id() {
            return this.specimans_id;
        }

        public String getSpecimans_name() {
            return this.specimans_name;
        }

        public void setSpecimans_id(String specimans_id) {
            this.specimans_id = specimans_id;
        }

        public void setSpecimans_name(String specimans_name) {
            this.specimans_name = specimans_name;
        }
    }
}
