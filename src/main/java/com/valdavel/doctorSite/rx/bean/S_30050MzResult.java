/*
 * Wraps a paged response holding status strings, a total page count, an untyped data list and a
 * list of typed single-data records, and can be passed between Android components as a Parcelable.
 * The Parcel constructor and writeToParcel move six scalar fields in one fixed order. The two
 * lists are not written, so a copy rebuilt from a Parcel has both lists null. JSON keys follow the
 * field names, and single_data_list is pinned by its annotation.
 */
package com.valdavel.doctorSite.rx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class S_30050MzResult implements Parcelable {

    private String result;
    private String message;
    private String sign;
    private String is_emr_new;
    /**
     * A plain int, so it reads 0 when no value is given, unlike the string fields, which stay
     * null.
     */
    private int total_pages;
    private String time_stamp;
    /**
     * Elements are typed only as Object, so callers must cast or inspect each entry themselves.
     */
    private List<Object> data_list;
    /**
     * Fixes the Gson key to single_data_list even if the Java field is renamed.
     */
    @SerializedName("single_data_list")
    private List<SingleDataListBean> single_data_list;

    /**
     * This is the only constructor, so a no-argument new call does not compile. Reads must follow
     * the write order in writeToParcel exactly, or values land in the wrong fields.
     */
    public S_30050MzResult(Parcel in) {
        result = in.readString();
        message = in.readString();
        sign = in.readString();
        is_emr_new = in.readString();
        // total_pages is read between is_emr_new and time_stamp because it was written there;
        // changing the order on one side only shifts every later read.
        total_pages = in.readInt();
        time_stamp = in.readString();
    }

    /**
     * Android looks up this public static field by name to rebuild instances; createFromParcel
     * delegates to the Parcel constructor, and newArray returns an array of nulls of the given
     * size.
     */
    public static final Creator<S_30050MzResult> CREATOR = new Creator<S_30050MzResult>() {
        @Override
        public S_30050MzResult createFromParcel(Parcel in) {
            return new S_30050MzResult(in);
        }

        @Override
        public S_30050MzResult[] newArray(int size) {
            return new S_30050MzResult[size];
        }
    };

    public List<Object> getData_list() {
        return data_list;
    }

    public String getIs_emr_new() {
        return is_emr_new;
    }

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }

    public String getSign() {
        return sign;
    }

    public List<SingleDataListBean> getSingle_data_list() {
        return single_data_list;
    }

    public String getTime_stamp() {
        return time_stamp;
    }

    public int getTotal_pages() {
        return total_pages;
    }

    public void setData_list(List<Object> data_list) {
        this.data_list = data_list;
    }

    public void setIs_emr_new(String is_emr_new) {
        this.is_emr_new = is_emr_new;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSingle_data_list(List<SingleDataListBean> single_data_list) {
        this.single_data_list = single_data_list;
    }

    public void setTime_stamp(String time_stamp) {
        this.time_stamp = time_stamp;
    }

    public void setTotal_pages(int total_pages) {
        this.total_pages = total_pages;
    }

    /**
     * Writes in the order the constructor reads. The lists are left out, so list contents do not
     * survive a Parcel round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeString(message);
        dest.writeString(sign);
        dest.writeString(is_emr_new);
        dest.writeInt(total_pages);
        dest.writeString(time_stamp);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Every annotation repeats its field's own name, so each JSON key stays fixed if a Java field
     * is renamed. This class is not Parcelable, and the outer class never writes it to a Parcel.
     */
    public static class SingleDataListBean {

        @SerializedName("dzbl_name")
        private String dzbl_name;
        @SerializedName("doc_topic")
        private String doc_topic;
        @SerializedName("ipi_reg_id")
        private String ipi_reg_id;
        @SerializedName("id")
        private String id;
        @SerializedName("is_emr_new")
        private String is_emr_new;

        public String getDoc_topic() {
            return doc_topic;
        }

        public String getDzbl_name() {
            return dzbl_name;
        }

        public String getId() {
            return id;
        }

        public String getIpi_reg_id() {
            return ipi_reg_id;
        }

        public String getIs_emr_new() {
            return is_emr_new;
        }

        public void setDoc_topic(String doc_topic) {
            this.doc_topic = doc_topic;
        }

        public void setDzbl_name(String dzbl_name) {
            this.dzbl_name = dzbl_name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIpi_reg_id(String ipi_reg_id) {
            this.ipi_reg_id = ipi_reg_id;
        }

        public void setIs_emr_new(String is_emr_new) {
            this.is_emr_new = is_emr_new;
        }
    }
}
