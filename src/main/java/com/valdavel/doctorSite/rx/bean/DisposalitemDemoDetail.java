/*
 * Describes one disposal item template as the parent row of an expandable list built on the
 * BaseRecyclerViewAdapterHelper entity types. PackageListBean rows are its children, and DeptBean
 * is a department option. The outer class extends AbstractExpandableItem typed on PackageListBean,
 * so sub-items attached through the library are package entries. getItemType returns 0 here and 1
 * in PackageListBean, which is how an adapter tells the two row kinds apart. The outer class and
 * both nested classes implement Serializable so they can be placed in an Intent or Bundle.
 */
package com.valdavel.doctorSite.rx.bean;

import android.os.Parcel;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class DisposalitemDemoDetail extends AbstractExpandableItem<DisposalitemDemoDetail.PackageListBean> implements MultiItemEntity,Serializable {
   private  String cname;//处置模板相关信息
   private String department_chinese_name;
    private String department_id;
    /**
     * Uses this file's own DeptBean, whereas PackageListBean.dept_list uses
     * DisposalitemsList.DeptBean, a different type, so entries cannot be moved between the two
     * lists without converting them.
     */
    private ArrayList<DeptBean> dept_list;
    private String diag_id;
    private String diag_type;
    private String is_valid;
    /**
     * Boxed Double, so it is null until set, and unboxing it into a double then throws
     * NullPointerException. PackageListBean.price is a primitive that defaults to 0.0 instead.
     */
    private Double price;
    private String s_jldw_cmc;
    private String s_jldw_dm;
    private String s_yzpl_bm;
    private String s_yzpl_ms;
    private String temp_id;
    /**
     * Primitive int, so an unset quantity reads as 0, not null.
     */
    private int total_qty;
    private String type;
    /**
     * Selection state kept separately from the expanded/collapsed state held by
     * AbstractExpandableItem; toggling one does not change the other.
     */
    private boolean isCheck;

    public String getCname() {
        return cname;
    }

    public String getDepartment_chinese_name() {
        return department_chinese_name;
    }

    public String getDepartment_id() {
        return department_id;
    }

    public ArrayList<DeptBean> getDept_list() {
        return dept_list;
    }

    public String getDiag_id() {
        return diag_id;
    }

    public String getDiag_type() {
        return diag_type;
    }

    public String getIs_valid() {
        return is_valid;
    }

    public Double getPrice() {
        return price;
    }

    public String getS_jldw_cmc() {
        return s_jldw_cmc;
    }

    public String getS_jldw_dm() {
        return s_jldw_dm;
    }

    public String getS_yzpl_bm() {
        return s_yzpl_bm;
    }

    public String getS_yzpl_ms() {
        return s_yzpl_ms;
    }

    public String getTemp_id() {
        return temp_id;
    }

    public int getTotal_qty() {
        return total_qty;
    }

    public String getType() {
        return type;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setDepartment_chinese_name(String department_chinese_name) {
        this.department_chinese_name = department_chinese_name;
    }

    public void setDepartment_id(String department_id) {
        this.department_id = department_id;
    }

    public void setDept_list(ArrayList<DeptBean> dept_list) {
        this.dept_list = dept_list;
    }

    public void setDiag_id(String diag_id) {
        this.diag_id = diag_id;
    }

    public void setDiag_type(String diag_type) {
        this.diag_type = diag_type;
    }

    public void setIs_valid(String is_valid) {
        this.is_valid = is_valid;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setS_jldw_cmc(String s_jldw_cmc) {
        this.s_jldw_cmc = s_jldw_cmc;
    }

    public void setS_jldw_dm(String s_jldw_dm) {
        this.s_jldw_dm = s_jldw_dm;
    }

    public void setS_yzpl_bm(String s_yzpl_bm) {
        this.s_yzpl_bm = s_yzpl_bm;
    }

    public void setS_yzpl_ms(String s_yzpl_ms) {
        this.s_yzpl_ms = s_yzpl_ms;
    }

    public void setTemp_id(String temp_id) {
        this.temp_id = temp_id;
    }

    public void setTotal_qty(int total_qty) {
        this.total_qty = total_qty;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Reports level 0, the outermost level of the expandable tree.
     */
    @Override
    public int getLevel() {
        return 0;
    }

    /**
     * Returns 0 for every parent row, so an adapter that maps item types to layouts sees 0 here
     * and 1 for package rows.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * PackageList;
     */
    public static class PackageListBean implements  Serializable,MultiItemEntity{
        /**
         * Mixes public fields with private ones behind accessors. Public fields such as price and
         * total_qty can be assigned directly, bypassing their setters.
         */
        public String  department_chinese_name;
        public String department_id;
        public ArrayList<DisposalitemsList.DeptBean> dept_list;
        public String diag_id;
        private String is_valid;
        /**
         * Primitive double, unlike the outer class's Double price, so it reads 0.0 when unset.
         */
        public double price;
        private String s_jldw_cmc;
        private String s_jldw_dm;
        private String s_yzpl_bm;//医嘱项目编码
        private String s_yzpl_ms;//医嘱项目内容
        /**
         * sgl_qty and total_amt are strings while total_qty is an int, so arithmetic across them
         * needs parsing. Nothing here keeps total_amt in step with price times quantity; for
         * example, price 12.5 with total_qty 2 does not set total_amt to 25.
         */
        public String sgl_qty;
        public String  total_amt;//总金额
        public int  total_qty;//总数

        public String getDepartment_chinese_name() {
            return department_chinese_name;
        }

        public String getDepartment_id() {
            return department_id;
        }

        public ArrayList<DisposalitemsList.DeptBean> getDept_list() {
            return dept_list;
        }

        public String getDiag_id() {
            return diag_id;
        }

        public String getIs_valid() {
            return is_valid;
        }

        public double getPrice() {
            return price;
        }

        public String getS_jldw_cmc() {
            return s_jldw_cmc;
        }

        public String getS_jldw_dm() {
            return s_jldw_dm;
        }

        public String getS_yzpl_bm() {
            return s_yzpl_bm;
        }

        public String getS_yzpl_ms() {
            return s_yzpl_ms;
        }

        public String getSgl_qty() {
            return sgl_qty;
        }

        public String getTotal_amt() {
            return total_amt;
        }

        public int getTotal_qty() {
            return total_qty;
        }

        public void setDepartment_chinese_name(String department_chinese_name) {
            this.department_chinese_name = department_chinese_name;
        }

        public void setDepartment_id(String department_id) {
            this.department_id = department_id;
        }

        public void setDept_list(ArrayList<DisposalitemsList.DeptBean> dept_list) {
            this.dept_list = dept_list;
        }

        public void setDiag_id(String diag_id) {
            this.diag_id = diag_id;
        }

        public void setIs_valid(String is_valid) {
            this.is_valid = is_valid;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setS_jldw_cmc(String s_jldw_cmc) {
            this.s_jldw_cmc = s_jldw_cmc;
        }

        public void setS_jldw_dm(String s_jldw_dm) {
            this.s_jldw_dm = s_jldw_dm;
        }

        public void setS_yzpl_bm(String s_yzpl_bm) {
            this.s_yzpl_bm = s_yzpl_bm;
        }

        public void setS_yzpl_ms(String s_yzpl_ms) {
            this.s_yzpl_ms = s_yzpl_ms;
        }

        public void setSgl_qty(String sgl_qty) {
            this.sgl_qty = sgl_qty;
        }

        public void setTotal_amt(String total_amt) {
            this.total_amt = total_amt;
        }

        public void setTotal_qty(int total_qty) {
            this.total_qty = total_qty;
        }

        /**
         * Returns 1, marking package rows as the child type beneath the parent type 0.
         */
        @Override
        public int getItemType() {
            return 1;
        }
    }

    public static class DeptBean implements  Serializable {
        /**
         * exec_dept_id : 2226
         * exec_dept_name : 各科室(门急诊患者)
         */

        private String exec_dept_id;
        private String exec_dept_name;
        /**
         * Only a selection flag. The Parcel constructor never reads it, so instances built that
         * way start unchecked.
         */
        private boolean isCheck;

        public String getExec_dept_id() {
            return exec_dept_id;
        }

        public String getExec_dept_name() {
            return exec_dept_name;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public void setExec_dept_id(String exec_dept_id) {
            this.exec_dept_id = exec_dept_id;
        }

        public void setExec_dept_name(String exec_dept_name) {
            this.exec_dept_name = exec_dept_name;
        }


        public DeptBean() {
        }

        /**
         * Reads exec_dept_id, then exec_dept_name, so whatever fills the Parcel must write those
         * two strings in that order. isCheck stays false.
         */
        public DeptBean(Parcel in) {
            this.exec_dept_id = in.readString();
            this.exec_dept_name = in.readString();
        }

    }
}
