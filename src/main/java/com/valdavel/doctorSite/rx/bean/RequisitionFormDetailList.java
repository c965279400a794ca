/*
 * Describes one requisition line: package, exam class, diagnosis, department, price, type and the
 * package's list of items. It is built from a Parcel and written back by writeToParcel in the same
 * fixed order. price travels as a primitive double, and package_list as a typed list of
 * PackageListBean. Each PackageListBean is Parcelable itself and is recreated through its CREATOR,
 * so the outer class never writes item class names into the Parcel.
 */
package com.valdavel.doctorSite.rx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RequisitionFormDetailList implements Parcelable {

    /**
     * package_id : 1
     * package_cname : 孕检1
     * exam_class_dict_id : 2
     * diag_dict_id : 2
     * exam_class_name : 检查
     * department_chinese_name : 胃肠医学科
     * price : 10.0
     * diag_name : 中风
     * diag_code : 2
     * type : 2
     * package_list : [{"package_id":"1","diag_item_name":"项目1","diag_item_id":"1","diag_item_code":"1"}]
     */

    private String package_id;
    private String package_cname;
    private String exam_class_dict_id;
    private String diag_dict_id;
    private String exam_class_name;
    private String department_chinese_name;
    /**
     * A boxed Double field, but the Parcel carries it as a primitive double through readDouble and
     * writeDouble. Both methods must keep it in the seventh position.
     */
    private Double price;
    private String diag_name;
    private String diag_code;
    /**
     * A string code, which is 2 in the sample; nothing here interprets it.
     */
    private String type;
    /**
     * The items that belong to package_id; each entry also carries its own package_id.
     */
    private List<PackageListBean> package_list;

    /**
     * Reads ten single values and then the list, matching writeToParcel's order. A mismatch would
     * shift every later read.
     */
    public RequisitionFormDetailList(Parcel in) {
        package_id = in.readString();
        package_cname = in.readString();
        exam_class_dict_id = in.readString();
        diag_dict_id = in.readString();
        exam_class_name = in.readString();
        department_chinese_name = in.readString();
        // readDouble returns a primitive that is boxed into price, so price is never null after
        // unparceling.
        price = in.readDouble();
        diag_name = in.readString();
        diag_code = in.readString();
        type = in.readString();
        // createTypedArrayList builds a new ArrayList through PackageListBean.CREATOR. A list that
        // writeTypedList wrote as null comes back as null, and an empty list comes back empty.
        package_list = in.createTypedArrayList(PackageListBean.CREATOR);
    }

    /**
     * Parcel and Bundle readers find this field by name and rebuild instances through the Parcel
     * constructor.
     */
    public static final Creator<RequisitionFormDetailList> CREATOR = new Creator<RequisitionFormDetailList>() {
        @Override
        public RequisitionFormDetailList createFromParcel(Parcel in) {
            return new RequisitionFormDetailList(in);
        }

        @Override
        public RequisitionFormDetailList[] newArray(int size) {
            return new RequisitionFormDetailList[size];
        }
    };

    public String getDepartment_chinese_name() {
        return department_chinese_name;
    }

    public String getDiag_code() {
        return diag_code;
    }

    public String getDiag_dict_id() {
        return diag_dict_id;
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

    public String getPackage_cname() {
        return package_cname;
    }

    public String getPackage_id() {
        return package_id;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller change this
     * object.
     */
    public List<PackageListBean> getPackage_list() {
        return package_list;
    }

    public Double getPrice() {
        return price;
    }

    public String getType() {
        return type;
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

    public void setDiag_name(String diag_name) {
        this.diag_name = diag_name;
    }

    public void setExam_class_dict_id(String exam_class_dict_id) {
        this.exam_class_dict_id = exam_class_dict_id;
    }

    public void setExam_class_name(String exam_class_name) {
        this.exam_class_name = exam_class_name;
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

    public void setType(String type) {
        this.type = type;
    }

    /**
     * One item inside a package, as four strings. Its only constructor reads a Parcel in the order
     * writeToParcel writes them: package_id, name, id, code.
     */
    public static class PackageListBean implements Parcelable{
        public PackageListBean(Parcel in) {
            package_id = in.readString();
            diag_item_name = in.readString();
            diag_item_id = in.readString();
            diag_item_code = in.readString();
        }

        /**
         * The outer class's createTypedArrayList uses this to rebuild each list element.
         */
        public static final Creator<PackageListBean> CREATOR = new Creator<PackageListBean>() {
            @Override
            public PackageListBean createFromParcel(Parcel in) {
                return new PackageListBean(in);
            }

            @Override
            public PackageListBean[] newArray(int size) {
                return new PackageListBean[size];
            }
        };

        public String getDiag_item_code() {
            return diag_item_code;
        }

        public String getDiag_item_id() {
            return diag_item_id;
        }

        public String getDiag_item_name() {
            return diag_item_name;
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

        public void setPackage_id(String package_id) {
            this.package_id = package_id;
        }

        /**
         * package_id : 1
         * diag_item_name : 项目1
         * diag_item_id : 1
         * diag_item_code : 1
         */

        private String package_id;
        private String diag_item_name;
        private String diag_item_id;
        private String diag_item_code;


        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes four strings in the constructor's order. Changing only one side breaks the reads
         * of every field after the change.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(package_id);
            dest.writeString(diag_item_name);
            dest.writeString(diag_item_id);
            dest.writeString(diag_item_code);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order the Parcel constructor reads. writeTypedList calls each element's
     * writeToParcel instead of writing its class name, which is why reading the list needs
     * PackageListBean.CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(package_id);
        dest.writeString(package_cname);
        dest.writeString(exam_class_dict_id);
        dest.writeString(diag_dict_id);
        dest.writeString(exam_class_name);
        dest.writeString(department_chinese_name);
        dest.writeDouble(price);
        dest.writeString(diag_name);
        dest.writeString(diag_code);
        dest.writeString(type);
        dest.writeTypedList(package_list);
    }
}
