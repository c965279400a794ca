/*
 * Holds the string fields of a certificate record plus a hospital name, and lets Android pass the
 * record between components as a Parcelable. writeToParcel writes the twelve fields in a fixed
 * order. The Parcel constructor, reached through CREATOR, reads them back in that same order, so
 * position in the sequence, not the field name, ties each value to its field. Getters and setters
 * are plain field access with no checks, and the no-argument constructor leaves every field null.
 */
package com.valdavel.doctorSite.rx.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CertInfo implements Parcelable{

    private String serial_number;
    private String signature_algorithm;
    private String issuer_dn;
    private String start_time;
    private String end_time;
    private String cert_user_dn;
    private String public_key;
    private String public_key_algorithm;
    private String key_usage;
    private String issuer_unique_id;
    private String subject_unique_id;
    private String hos_name;

    public String getCert_user_dn() {
        return cert_user_dn;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getHos_name() {
        return hos_name;
    }

    public String getIssuer_dn() {
        return issuer_dn;
    }

    public String getIssuer_unique_id() {
        return issuer_unique_id;
    }

    public String getKey_usage() {
        return key_usage;
    }

    public String getPublic_key() {
        return public_key;
    }

    public String getPublic_key_algorithm() {
        return public_key_algorithm;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public String getSignature_algorithm() {
        return signature_algorithm;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getSubject_unique_id() {
        return subject_unique_id;
    }

    public void setCert_user_dn(String cert_user_dn) {
        this.cert_user_dn = cert_user_dn;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setHos_name(String hos_name) {
        this.hos_name = hos_name;
    }

    public void setIssuer_dn(String issuer_dn) {
        this.issuer_dn = issuer_dn;
    }

    public void setIssuer_unique_id(String issuer_unique_id) {
        this.issuer_unique_id = issuer_unique_id;
    }

    public void setKey_usage(String key_usage) {
        this.key_usage = key_usage;
    }

    public void setPublic_key(String public_key) {
        this.public_key = public_key;
    }

    public void setPublic_key_algorithm(String public_key_algorithm) {
        this.public_key_algorithm = public_key_algorithm;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    public void setSignature_algorithm(String signature_algorithm) {
        this.signature_algorithm = signature_algorithm;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setSubject_unique_id(String subject_unique_id) {
        this.subject_unique_id = subject_unique_id;
    }

    /**
     * Returns 0 because the object holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must stay identical to the read order in CertInfo(Parcel). Adding,
        // removing or moving a field on only one side shifts every later value into the wrong
        // field; dropping issuer_dn here, for example, would put start_time into issuer_dn on
        // read.
        dest.writeString(serial_number);
        dest.writeString(signature_algorithm);
        dest.writeString(issuer_dn);
        dest.writeString(start_time);
        dest.writeString(end_time);
        dest.writeString(cert_user_dn);
        dest.writeString(public_key);
        dest.writeString(public_key_algorithm);
        dest.writeString(key_usage);
        dest.writeString(issuer_unique_id);
        dest.writeString(subject_unique_id);
        // hos_name is written last and read last; a new field must be added at the same place in
        // both methods.
        dest.writeString(hos_name);
    }
    /**
     * Also reached through CREATOR; it reads exactly twelve strings, one for each value written
     * above.
     */
    public CertInfo(Parcel source){
        serial_number = source.readString();
        signature_algorithm = source.readString();
        issuer_dn = source.readString();
        start_time = source.readString();
        end_time = source.readString();
        cert_user_dn = source.readString();
        public_key = source.readString();
        public_key_algorithm = source.readString();
        key_usage = source.readString();
        issuer_unique_id = source.readString();
        subject_unique_id = source.readString();
        hos_name = source.readString();
    }

    /**
     * Android's Parcel machinery looks up this static field, which must be named CREATOR, to
     * rebuild single instances and typed arrays.
     */
    public static final Creator<CertInfo> CREATOR = new Creator<CertInfo>(){

        @Override
        public CertInfo createFromParcel(Parcel source) {
            // 必须按成员变量声明的顺序读取数据，不然会出现获取数据出错
            return new CertInfo(source);
        }

        @Override
        public CertInfo[] newArray(int size) {

            // The new array's slots start null, and the caller fills them.
            return new CertInfo[size];
        }
    };

    /**
     * Lets the object be built empty and filled through setters, separate from the Parcel path.
     */
    public CertInfo() {

    }
}
