/*
 * Describes one service package: ids, names, price, use counts, several date strings, activation
 * and pause states, and a QR code string. Every field is a public string that also has a getter
 * and setter, so callers can use either route. The object is passed through a Parcel as twenty-one
 * strings. writeToParcel and the Parcel constructor share one fixed order, which differs from the
 * order the fields are declared in.
 */
package com.valdavel.doctorSite.rx.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PackageResult implements Parcelable {
    public String doctor_id;//": "诊所（服务）方医生id",
    public String hos_code;//": "医院code",
    public String id;//": "套餐表id",
    public String package_describe;//": "套餐描述",
    public String package_name;//": "套餐名字",
    public String package_no;//": "套餐编号",
    /**
     * Kept as text, not as a number. Any arithmetic needs the caller to parse it, and nothing here
     * rejects a value that is not numeric.
     */
    public String price;//": "套餐原价",
    /**
     * state and stop_state hold their codes as strings, so checks must compare text such as "1",
     * not ints.
     */
    public String state;//": "激活状态：1-激活、2-未激活",
    /**
     * total_times and purchase_times are both strings, and nothing in this class converts or
     * compares them.
     */
    public String total_times;//": "总次数",
    public String use_date;//": "购买有效日期",
    public String valid_date;//": "激活有效日期",
    public String create_date;
    public String start_date;
    public String end_date;
    public String qr_code;
    /**
     * Declared after qr_code, but parceled last, after purchase_times.
     */
    public String sex;

    /**
     * Parceled right after qr_code. This class gives no meaning to its values.
     */
    public String disable;

    public String stop_date;//  ": "由于激活时间会多点，需要把截止时间显示回来",
    public String stop_state;//  ": "暂停状态：1-已暂停 ,2-未暂停",
    public String doctor_name;//  ": "诊所（服务）方名字",
    public String purchase_times;//  ": "已使用次数"

    public String getCreate_date() {
        return create_date;
    }

    public String getDisable() {
        return disable;
    }

    public String getDoctor_id() {
        return doctor_id;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getHos_code() {
        return hos_code;
    }

    public String getId() {
        return id;
    }

    public String getPackage_describe() {
        return package_describe;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getPackage_no() {
        return package_no;
    }

    public String getPrice() {
        return price;
    }

    public String getPurchase_times() {
        return purchase_times;
    }

    public String getQr_code() {
        return qr_code;
    }

    public String getSex() {
        return sex;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getState() {
        return state;
    }

    public String getStop_date() {
        return stop_date;
    }

    public String getStop_state() {
        return stop_state;
    }

    public String getTotal_times() {
        return total_times;
    }

    public String getUse_date() {
        return use_date;
    }

    public String getValid_date() {
        return valid_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public void setDisable(String disable) {
        this.disable = disable;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setHos_code(String hos_code) {
        this.hos_code = hos_code;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPackage_describe(String package_describe) {
        this.package_describe = package_describe;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setPackage_no(String package_no) {
        this.package_no = package_no;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPurchase_times(String purchase_times) {
        this.purchase_times = purchase_times;
    }

    public void setQr_code(String qr_code) {
        this.qr_code = qr_code;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStop_date(String stop_date) {
        this.stop_date = stop_date;
    }

    public void setStop_state(String stop_state) {
        this.stop_state = stop_state;
    }

    public void setTotal_times(String total_times) {
        this.total_times = total_times;
    }

    public void setUse_date(String use_date) {
        this.use_date = use_date;
    }

    public void setValid_date(String valid_date) {
        this.valid_date = valid_date;
    }

    /**
     * Reads the twenty-one strings in writeToParcel's order. A field added to one method must go
     * in at the same position in the other, or every later field shifts. This is the only
     * constructor, so Java code creates instances from a Parcel.
     */
    public PackageResult(Parcel in) {
        doctor_id = in.readString();
        hos_code = in.readString();
        id = in.readString();
        package_describe = in.readString();
        package_name = in.readString();
        package_no = in.readString();
        price = in.readString();
        state = in.readString();
        total_times = in.readString();
        use_date = in.readString();
        valid_date = in.readString();
        create_date = in.readString();
        start_date = in.readString();
        end_date = in.readString();
        qr_code = in.readString();
        disable = in.readString();
        stop_date = in.readString();
        stop_state = in.readString();
        doctor_name = in.readString();
        purchase_times = in.readString();
        // sex is read last, to match the final writeString in writeToParcel.
        sex = in.readString();
    }

    public static final Creator<PackageResult> CREATOR = new Creator<PackageResult>() {
        @Override
        public PackageResult createFromParcel(Parcel in) {
            return new PackageResult(in);
        }

        @Override
        public PackageResult[] newArray(int size) {
            return new PackageResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeString accepts null, so unset fields travel as null and read back as null rather than
     * as empty text.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(doctor_id);
        dest.writeString(hos_code);
        dest.writeString(id);
        dest.writeString(package_describe);
        dest.writeString(package_name);
        dest.writeString(package_no);
        dest.writeString(price);
        dest.writeString(state);
        dest.writeString(total_times);
        dest.writeString(use_date);
        dest.writeString(valid_date);
        dest.writeString(create_date);
        dest.writeString(start_date);
        dest.writeString(end_date);
        dest.writeString(qr_code);
        dest.writeString(disable);
        dest.writeString(stop_date);
        dest.writeString(stop_state);
        dest.writeString(doctor_name);
        dest.writeString(purchase_times);
        dest.writeString(sex);
    }
}
