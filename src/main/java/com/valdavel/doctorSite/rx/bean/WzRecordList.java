/*
 * Holds one consultation topic: its tag, flag, content, dates, the two parties' ids and names, and
 * its length, all as Strings. It implements Parcelable so a topic can travel in an Intent or
 * Bundle. writeToParcel writes the eleven fields as tagged values, and the Parcel constructor,
 * reached through CREATOR, reads them back in the same order. Null fields survive the round trip
 * because each value carries its own type tag.
 */
package com.valdavel.doctorSite.rx.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One consultation topic of a doctor (get_msg_topic_list).
 */
public class WzRecordList implements Parcelable {
    private String msg_tag;
    private String msg_flag;
    private String msg_content;
    private String create_date;
    private String diagnose;
    private String disease;
    private String sender_id;
    private String sender_name;
    private String receiver_id;
    private String receiver_name;
    /**
     * A String, so no unit or numeric range is enforced here.
     */
    private String time_length;

    /**
     * Leaves every field null until its setter is called.
     */
    public WzRecordList() {
    }

    public String getMsg_tag() {
        return msg_tag;
    }

    public void setMsg_tag(String msg_tag) {
        this.msg_tag = msg_tag;
    }

    public String getMsg_flag() {
        return msg_flag;
    }

    public void setMsg_flag(String msg_flag) {
        this.msg_flag = msg_flag;
    }

    public String getMsg_content() {
        return msg_content;
    }

    public void setMsg_content(String msg_content) {
        this.msg_content = msg_content;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getDiagnose() {
        return diagnose;
    }

    public void setDiagnose(String diagnose) {
        this.diagnose = diagnose;
    }

    public String getDisease() {
        return disease;
    }

    public void setDisease(String disease) {
        this.disease = disease;
    }

    public String getSender_id() {
        return sender_id;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    public String getSender_name() {
        return sender_name;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public String getReceiver_id() {
        return receiver_id;
    }

    public void setReceiver_id(String receiver_id) {
        this.receiver_id = receiver_id;
    }

    public String getReceiver_name() {
        return receiver_name;
    }

    public void setReceiver_name(String receiver_name) {
        this.receiver_name = receiver_name;
    }

    public String getTime_length() {
        return time_length;
    }

    public void setTime_length(String time_length) {
        this.time_length = time_length;
    }

    /**
     * Each read must match the write at the same position. If a field were added only to
     * writeToParcel, every later String would land one field off.
     */
    @SuppressWarnings("unchecked")
    protected WzRecordList(Parcel in) {
        // readValue returns null for a null written by writeValue, so fields that were never set
        // stay null.
        msg_tag = (String) in.readValue(WzRecordList.class.getClassLoader());
        msg_flag = (String) in.readValue(WzRecordList.class.getClassLoader());
        msg_content = (String) in.readValue(WzRecordList.class.getClassLoader());
        create_date = (String) in.readValue(WzRecordList.class.getClassLoader());
        diagnose = (String) in.readValue(WzRecordList.class.getClassLoader());
        disease = (String) in.readValue(WzRecordList.class.getClassLoader());
        sender_id = (String) in.readValue(WzRecordList.class.getClassLoader());
        sender_name = (String) in.readValue(WzRecordList.class.getClassLoader());
        receiver_id = (String) in.readValue(WzRecordList.class.getClassLoader());
        receiver_name = (String) in.readValue(WzRecordList.class.getClassLoader());
        time_length = (String) in.readValue(WzRecordList.class.getClassLoader());
    }

    /**
     * flags is ignored, and every field is written in declaration order with its type tag.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(msg_tag);
        dest.writeValue(msg_flag);
        dest.writeValue(msg_content);
        dest.writeValue(create_date);
        dest.writeValue(diagnose);
        dest.writeValue(disease);
        dest.writeValue(sender_id);
        dest.writeValue(sender_name);
        dest.writeValue(receiver_id);
        dest.writeValue(receiver_name);
        dest.writeValue(time_length);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel and Intent extras call createFromParcel to rebuild a topic, and call newArray for
     * typed arrays, whose slots start null.
     */
    public static final Creator<WzRecordList> CREATOR = new Creator<WzRecordList>() {
        @Override
        public WzRecordList createFromParcel(Parcel in) {
            return new WzRecordList(in);
        }

        @Override
        public WzRecordList[] newArray(int size) {
            return new WzRecordList[size];
        }
    };
}
