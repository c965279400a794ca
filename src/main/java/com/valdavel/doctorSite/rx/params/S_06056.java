/*
 * Holds the request fields for issuing a prescription and lets the object travel between Android
 * components as a Parcelable. writeToParcel writes the 24 string fields and then the diagnosis
 * list, and the Parcel constructor reads them back in the same order. CREATOR hands that
 * constructor to the platform. The nested DiagsList follows the same pattern for its seven fields,
 * and the outer class relies on DiagsList's CREATOR to rebuild the list.
 */
package com.valdavel.doctorSite.rx.params;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 开处方入参
 */
public class S_06056 implements Parcelable {
    public String hos_code;
    public String business_kind;
    public String business_code;
    public String hospital_area_id;
    public String department_id;
    public String doctor_id;
    public String user_name;
    public String identy_id;
    public String is_special;// 特殊处方标志
    public String ivf_cmrs_id;
    public String data_source;// 处方来源
    public String appliction_no;
    public String clin_symp;
    public String phys_sign;// 体征
    public String other_diag;
    public String clin_diag;// 临床诊断
    public String lasttime_diag;// 前次诊断
    public String parts_purpose;// 检验检查意见
    public String notice;// 注意事项
    public String req_remark;// 备注
    public String package_id;
    public String diag_item_id;
    public String msg_tag;
    public String token;
    public List<DiagsList> diags_list;

    /**
     * One diagnosis entry inside diags_list; amt and num are kept as strings, so nothing here
     * checks that they are numeric.
     */
    public static class DiagsList implements Parcelable {
        public String amt;
        public String diag_code;
        public String diag_name;
        public String num;
        public String type;
        public String diag_dict_id;
        public String package_id;

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order is a contract with DiagsList(Parcel): amt through package_id must be
         * read back in exactly this sequence, or every later value lands in the wrong member. A
         * new field has to be added at the same position in both places.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.amt);
            dest.writeString(this.diag_code);
            dest.writeString(this.diag_name);
            dest.writeString(this.num);
            dest.writeString(this.type);
            dest.writeString(this.diag_dict_id);
            dest.writeString(this.package_id);
        }

        public DiagsList() {
        }

        /**
         * Rebuilds an entry by reading the seven strings in writeToParcel's order; null strings
         * come back as null.
         */
        public DiagsList(Parcel in) {
            this.amt = in.readString();
            this.diag_code = in.readString();
            this.diag_name = in.readString();
            this.num = in.readString();
            this.type = in.readString();
            this.diag_dict_id = in.readString();
            this.package_id = in.readString();
        }

        /**
         * Used by createTypedArrayList in the outer Parcel constructor, and by the platform to
         * recreate single entries or arrays of them.
         */
        public static final Creator<DiagsList> CREATOR = new Creator<DiagsList>() {
            @Override
            public DiagsList createFromParcel(Parcel source) {
                return new DiagsList(source);
            }

            @Override
            public DiagsList[] newArray(int size) {
                return new DiagsList[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the 24 strings and then diags_list last; the list must stay after token because
     * S_06056(Parcel) reads it only after every string has been consumed.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.hos_code);
        dest.writeString(this.business_kind);
        dest.writeString(this.business_code);
        dest.writeString(this.hospital_area_id);
        dest.writeString(this.department_id);
        dest.writeString(this.doctor_id);
        dest.writeString(this.user_name);
        dest.writeString(this.identy_id);
        dest.writeString(this.is_special);
        dest.writeString(this.ivf_cmrs_id);
        dest.writeString(this.data_source);
        dest.writeString(this.appliction_no);
        dest.writeString(this.clin_symp);
        dest.writeString(this.phys_sign);
        dest.writeString(this.other_diag);
        dest.writeString(this.clin_diag);
        dest.writeString(this.lasttime_diag);
        dest.writeString(this.parts_purpose);
        dest.writeString(this.notice);
        dest.writeString(this.req_remark);
        dest.writeString(this.package_id);
        dest.writeString(this.diag_item_id);
        dest.writeString(this.msg_tag);
        dest.writeString(this.token);
        // writeTypedList records the list size before the entries, and a null list is written with
        // a size of -1 so it reads back as null rather than as an empty list.
        dest.writeTypedList(this.diags_list);
    }

    public S_06056() {
    }

    /**
     * Mirrors writeToParcel field for field; a parcel whose field order or count differs would
     * fill members wrongly without raising any error.
     */
    public S_06056(Parcel in) {
        this.hos_code = in.readString();
        this.business_kind = in.readString();
        this.business_code = in.readString();
        this.hospital_area_id = in.readString();
        this.department_id = in.readString();
        this.doctor_id = in.readString();
        this.user_name = in.readString();
        this.identy_id = in.readString();
        this.is_special = in.readString();
        this.ivf_cmrs_id = in.readString();
        this.data_source = in.readString();
        this.appliction_no = in.readString();
        this.clin_symp = in.readString();
        this.phys_sign = in.readString();
        this.other_diag = in.readString();
        this.clin_diag = in.readString();
        this.lasttime_diag = in.readString();
        this.parts_purpose = in.readString();
        this.notice = in.readString();
        this.req_remark = in.readString();
        this.package_id = in.readString();
        this.diag_item_id = in.readString();
        this.msg_tag = in.readString();
        this.token = in.readString();
        // createTypedArrayList reads the size written by writeTypedList and then rebuilds each
        // entry through DiagsList.CREATOR. For a two-entry list it reads 2, then restores two
        // entries that each consume seven strings.
        this.diags_list = in.createTypedArrayList(DiagsList.CREATOR);
    }

    /**
     * Lets the platform recreate S_06056 from a Parcel or allocate typed arrays of it.
     */
    public static final Creator<S_06056> CREATOR = new Creator<S_06056>() {
        @Override
        public S_06056 createFromParcel(Parcel source) {
            return new S_06056(source);
        }

        @Override
        public S_06056[] newArray(int size) {
            return new S_06056[size];
        }
    };
}
