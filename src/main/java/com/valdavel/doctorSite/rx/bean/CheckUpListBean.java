/*
 * Models a check package as a group row, with its item rows nested as PackageListBean, for an
 * expandable multi-type list. The outer class returns item type 0 and level 0 and the nested class
 * returns type 1, so an adapter can register a group layout and an item layout and expand groups
 * in place. The rows shown on expansion are the sub items held by AbstractExpandableItem, which
 * are separate from package_list; this class only stores package_list. isCheck is a flag kept
 * beside the data fields.
 */
package com.valdavel.doctorSite.rx.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The generic argument fixes the child type to PackageListBean, so addSubItem and getSubItems deal
 * only in that type.
 */
public class CheckUpListBean extends AbstractExpandableItem<CheckUpListBean.PackageListBean> implements MultiItemEntity, Serializable {

    /**
     * Static nested, so an item holds no reference to its group. The only link back is the
     * package_id value, which is stored as given and not checked against the parent's.
     */
    public static class PackageListBean implements MultiItemEntity, Serializable {
        private String diag_item_code;
        private String diag_item_id;
        private String diag_item_name;
        /**
         * num is a string here, unlike the int num in CheckDetail and CheckUp, so it must be
         * parsed before any arithmetic.
         */
        private String num;
        private String package_id;

        public String getDiag_item_code() {
            return diag_item_code;
        }

        public String getDiag_item_id() {
            return diag_item_id;
        }

        public String getDiag_item_name() {
            return diag_item_name;
        }

        public String getNum() {
            return num;
        }

        public String getPackage_id() {
            return package_id;
        }

        public void setDiag_item_code(String diag_item_code) {
            this.diag_item_code = diag_item_code;
        }

        public void setDiag_item_id(String diag_item_id) {
            this.diag_item_id = diag_item_id;
        }

        public void setDiag_item_name(String diag_item_name) {
            this.diag_item_name = diag_item_name;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public void setPackage_id(String package_id) {
            this.package_id = package_id;
        }

        @Override
        public int getItemType() {
            return 1;
        }
    }

    private String department_chinese_name;
    private String diag_code;
    private String diag_dict_id;
    private String diag_id;
    private String diag_name;
    private String exam_class_dict_id;
    private String exam_class_name;
    private String exam_subclass_dict_id;
    private String package_cname;
    private String package_id;
    /**
     * A boxed Double, so a price never set reads null. Unboxing it into a double then throws
     * NullPointerException, so check for null before formatting or adding it.
     */
    private Double price;
    /**
     * Defaults to false and changes only through setCheck.
     */
    private boolean isCheck;
    /**
     * Items as received. Nothing here copies them into the expandable sub items, so a caller that
     * wants them to appear on expand must add them itself.
     */
    private List<PackageListBean> package_list;

    public String getDepartment_chinese_name() {
        return department_chinese_name;
    }

    public String getDiag_code() {
        return diag_code;
    }

    public String getDiag_dict_id() {
        return diag_dict_id;
    }

    public String getDiag_id() {
        return diag_id;
    }

    public String getDiag_name() {
        return diag_name;
    }

    public String getExam_class_dict_id() {
        return exam_class_dict_id;
    }

    public String getExam_class_name() {
        return exam_class_name;
    }

    public String getExam_subclass_dict_id() {
        return exam_subclass_dict_id;
    }

    public String getPackage_cname() {
        return package_cname;
    }

    public String getPackage_id() {
        return package_id;
    }

    public List<PackageListBean> getPackage_list() {
        return package_list;
    }

    public Double getPrice() {
        return price;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setDepartment_chinese_name(String department_chinese_name) {
        this.department_chinese_name = department_chinese_name;
    }

    public void setDiag_code(String diag_code) {
        this.diag_code = diag_code;
    }

    public void setDiag_dict_id(String diag_dict_id) {
        this.diag_dict_id = diag_dict_id;
    }

    public void setDiag_id(String diag_id) {
        this.diag_id = diag_id;
    }

    public void setDiag_name(String diag_name) {
        this.diag_name = diag_name;
    }

    public void setExam_class_dict_id(String exam_class_dict_id) {
        this.exam_class_dict_id = exam_class_dict_id;
    }

    public void setExam_class_name(String exam_class_name) {
        this.exam_class_name = exam_class_name;
    }

    public void setExam_subclass_dict_id(String exam_subclass_dict_id) {
        this.exam_subclass_dict_id = exam_subclass_dict_id;
    }

    public void setPackage_cname(String package_cname) {
        this.package_cname = package_cname;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public void setPackage_list(List<PackageListBean> package_list) {
        this.package_list = package_list;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
