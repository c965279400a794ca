/*
 * Holds one orderable examination item: its class, subclass, diagnosis code and name, package,
 * price and the departments that can run it, plus a public isCheck flag. An instance can be built
 * empty and filled through setters, or rebuilt from a Parcel. The Parcel is read by position, so
 * writeToParcel and the Parcel constructor must keep the same field order. Each ExecDeptsBean in
 * exec_depts goes through writeList, so it travels with its class name and comes back through its
 * own CREATOR.
 */
package com.valdavel.doctorSite.rx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class OpeninspectionDetail implements Parcelable {


    /**
     * exam_diag_dict_id : 9
     * exam_class_dict_id : 9
     * exam_class_dict_name : 检查
     * exam_subclass_id : 1
     * exam_subclass_name : B超
     * diag_code : 001
     * diag_name : 心血管彩超
     * diag_item_id : 1
     * package_id : 1
     * pinyin_mnemonic_code : xxlcx
     * price : 1.0
     * exec_depts : [{"exec_dept_id":"1","exec_dept_name":"胃肠医学科"},{"exec_dept_id":"2","exec_dept_name":"孕保科"}]
     */

    private String exam_diag_dict_id;
    private String exam_class_dict_id;
    private String exam_class_dict_name;
    private String exam_subclass_id;
    private String exam_subclass_name;
    private String diag_code;
    private String diag_name;
    private String diag_item_id;
    private String package_id;
    private String pinyin_mnemonic_code;
    /**
     * Boxed Double, so a missing price stays null rather than 0.0.
     */
    private Double price;
    /**
     * Neither lab field is in the sample JSON above, but both are still written to and read from
     * the Parcel, right after price.
     */
    private String lab_diag_dict_id;
    private String lab_class_dict_name;


    private List<ExecDeptsBean> exec_depts;

    /**
     * Public field that is not in the sample JSON. It is parceled as one byte, 1 for true and 0
     * for false, so the selection survives a Parcel round trip.
     */
    public boolean isCheck;

    /**
     * Leaves every field null and isCheck false. exec_depts stays null until setExec_depts is
     * called, whereas the Parcel constructor always puts a list object there.
     */
    public OpeninspectionDetail() {

    }

    public String getDiag_code() {
        return diag_code;
    }

    public String getDiag_item_id() {
        return diag_item_id;
    }

    public String getDiag_name() {
        return diag_name;
    }

    public String getExam_class_dict_id() {
        return exam_class_dict_id;
    }

    public String getExam_class_dict_name() {
        return exam_class_dict_name;
    }

    public String getExam_diag_dict_id() {
        return exam_diag_dict_id;
    }

    public String getExam_subclass_id() {
        return exam_subclass_id;
    }

    public String getExam_subclass_name() {
        return exam_subclass_name;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller change this
     * object.
     */
    public List<ExecDeptsBean> getExec_depts() {
        return exec_depts;
    }

    public String getLab_class_dict_name() {
        return lab_class_dict_name;
    }

    public String getLab_diag_dict_id() {
        return lab_diag_dict_id;
    }

    public String getPackage_id() {
        return package_id;
    }

    public String getPinyin_mnemonic_code() {
        return pinyin_mnemonic_code;
    }

    public Double getPrice() {
        return price;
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

    public void setExam_class_dict_id(String exam_class_dict_id) {
        this.exam_class_dict_id = exam_class_dict_id;
    }

    public void setExam_class_dict_name(String exam_class_dict_name) {
        this.exam_class_dict_name = exam_class_dict_name;
    }

    public void setExam_diag_dict_id(String exam_diag_dict_id) {
        this.exam_diag_dict_id = exam_diag_dict_id;
    }

    public void setExam_subclass_id(String exam_subclass_id) {
        this.exam_subclass_id = exam_subclass_id;
    }

    public void setExam_subclass_name(String exam_subclass_name) {
        this.exam_subclass_name = exam_subclass_name;
    }

    public void setExec_depts(List<ExecDeptsBean> exec_depts) {
        this.exec_depts = exec_depts;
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

    public void setPrice(Double price) {
        this.price = price;
    }


    /**
     * A department that can run the exam, as an id and name pair. Its only constructor reads a
     * Parcel, taking the two strings in the order writeToParcel writes them.
     */
    public static class ExecDeptsBean implements Parcelable {
        /**
         * exec_dept_id : 1
         * exec_dept_name : 胃肠医学科
         */

        private String exec_dept_id;
        private String exec_dept_name;

        public ExecDeptsBean(Parcel in) {
            exec_dept_id = in.readString();
            exec_dept_name = in.readString();
        }

        public String getExec_dept_id() {
            return exec_dept_id;
        }

        public String getExec_dept_name() {
            return exec_dept_name;
        }

        public void setExec_dept_id(String exec_dept_id) {
            this.exec_dept_id = exec_dept_id;
        }

        public void setExec_dept_name(String exec_dept_name) {
            this.exec_dept_name = exec_dept_name;
        }

        @Override
        public int describeContents() {
            // Zero means the parceled contents include no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(exec_dept_id);
            dest.writeString(exec_dept_name);
        }

        /**
         * Parcel uses this to rebuild each list element when exec_depts is read. newArray only
         * allocates an array of nulls of the given size.
         */
        public static final Creator<ExecDeptsBean> CREATOR = new Creator<ExecDeptsBean>() {
            @Override
            public ExecDeptsBean createFromParcel(Parcel in) {
                return new ExecDeptsBean(in);
            }

            @Override
            public ExecDeptsBean[] newArray(int size) {
                return new ExecDeptsBean[size];
            }
        };

    }

    /**
     * This order is the wire format. The Parcel constructor reads the same fifteen entries in the
     * same sequence, so adding, removing or reordering a field must be done in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(exam_diag_dict_id);
        dest.writeString(exam_class_dict_id);
        dest.writeString(exam_class_dict_name);
        dest.writeString(exam_subclass_id);
        dest.writeString(exam_subclass_name);
        dest.writeString(diag_code);
        dest.writeString(diag_name);
        dest.writeString(diag_item_id);
        dest.writeString(package_id);
        dest.writeString(pinyin_mnemonic_code);
        // writeValue writes a type tag before the value, so a null price can be written, which
        // writeDouble could not do.
        dest.writeValue(price);
        // lab_class_dict_name is written before lab_diag_dict_id, the reverse of their declaration
        // order. The constructor reads them in this same order.
        dest.writeString(lab_class_dict_name);
        dest.writeString(lab_diag_dict_id);
        dest.writeByte((byte) (isCheck ? 1 : 0));
        // writeList writes the size and then each element by value, with a negative size standing
        // for a null list.
        dest.writeList(exec_depts);
    }

    public OpeninspectionDetail(Parcel in) {
        exam_diag_dict_id = in.readString();
        exam_class_dict_id = in.readString();
        exam_class_dict_name = in.readString();
        exam_subclass_id = in.readString();
        exam_subclass_name = in.readString();
        diag_code = in.readString();
        diag_name = in.readString();
        diag_item_id = in.readString();
        package_id = in.readString();
        pinyin_mnemonic_code = in.readString();
        // readValue needs a class loader, and Double's own loader is enough for a boxed number. A
        // null written by writeValue reads back as null.
        price = (Double) in.readValue(Double.class.getClassLoader());
        lab_class_dict_name = in.readString();
        lab_diag_dict_id = in.readString();
        isCheck = in.readByte() != 0;
        // A new list is created first because readList adds into an existing list instead of
        // returning one. As a result, exec_depts is never null after unparceling.
        exec_depts = new ArrayList<ExecDeptsBean>();
        // ExecDeptsBean's class loader lets the Parcel find that class and its CREATOR for each
        // element.
        in.readList(exec_depts, ExecDeptsBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel and Bundle readers find this static field by name and rebuild the object through the
     * Parcel constructor.
     */
    public static final Creator<OpeninspectionDetail> CREATOR = new Creator<OpeninspectionDetail>() {
        @Override
        public OpeninspectionDetail createFromParcel(Parcel in) {
            return new OpeninspectionDetail(in);
        }

        @Override
        public OpeninspectionDetail[] newArray(int size) {
            return new OpeninspectionDetail[size];
        }
    };
}
