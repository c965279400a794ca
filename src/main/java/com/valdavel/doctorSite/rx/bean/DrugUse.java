/*
 * Holds one entry of a prescription code table, keyed by value_code with its display text in
 * value_name, plus a check flag held alongside. It implements Parcelable: writeToParcel writes the
 * eight String fields as tagged values and then check as one byte. The Parcel constructor, reached
 * through CREATOR, reads them back in exactly that order.
 */
package com.valdavel.doctorSite.rx.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One code of the prescription code tables (pub_presc_code/list): drug type, frequency, decoction way.
 */
public class DrugUse implements Parcelable {
    private String id;
    private String code_type;
    private String type_name;
    private String value_code;
    private String value_name;
    private String value_mnemonic_code;
    private String remark;
    private String show;
    /**
     * Primitive, so a new instance starts false. It is the only field sent as a raw byte rather
     * than as a tagged value.
     */
    private boolean check;

    public DrugUse() {
    }

    /**
     * Builds a code from only its code and name; id, code_type and the other Strings stay null,
     * and check stays false.
     */
    public DrugUse(String value_code, String value_name) {
        this.value_code = value_code;
        this.value_name = value_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode_type() {
        return code_type;
    }

    public void setCode_type(String code_type) {
        this.code_type = code_type;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getValue_code() {
        return value_code;
    }

    public void setValue_code(String value_code) {
        this.value_code = value_code;
    }

    public String getValue_name() {
        return value_name;
    }

    public void setValue_name(String value_name) {
        this.value_name = value_name;
    }

    public String getValue_mnemonic_code() {
        return value_mnemonic_code;
    }

    public void setValue_mnemonic_code(String value_mnemonic_code) {
        this.value_mnemonic_code = value_mnemonic_code;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    /**
     * Reads back in the order writeToParcel wrote. Adding or moving a field on one side only
     * shifts every later read, so a field such as show would receive the value meant for its
     * neighbour.
     */
    @SuppressWarnings("unchecked")
    protected DrugUse(Parcel in) {
        id = (String) in.readValue(DrugUse.class.getClassLoader());
        code_type = (String) in.readValue(DrugUse.class.getClassLoader());
        type_name = (String) in.readValue(DrugUse.class.getClassLoader());
        value_code = (String) in.readValue(DrugUse.class.getClassLoader());
        value_name = (String) in.readValue(DrugUse.class.getClassLoader());
        value_mnemonic_code = (String) in.readValue(DrugUse.class.getClassLoader());
        remark = (String) in.readValue(DrugUse.class.getClassLoader());
        show = (String) in.readValue(DrugUse.class.getClassLoader());
        // Any nonzero byte counts as true, though writeToParcel only ever writes 1 or 0.
        check = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(code_type);
        dest.writeValue(type_name);
        dest.writeValue(value_code);
        dest.writeValue(value_name);
        dest.writeValue(value_mnemonic_code);
        dest.writeValue(remark);
        dest.writeValue(show);
        // true becomes 1 and false becomes 0, and these are read back by the != 0 test.
        dest.writeByte((byte) (check ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Parcel and Intent extras rebuild a DrugUse; newArray returns an array of nulls of the
     * requested size for typed array reads.
     */
    public static final Creator<DrugUse> CREATOR = new Creator<DrugUse>() {
        @Override
        public DrugUse createFromParcel(Parcel in) {
            return new DrugUse(in);
        }

        @Override
        public DrugUse[] newArray(int size) {
            return new DrugUse[size];
        }
    };
}
