/*
 * Holds one chat message record, with more metadata than EmMessageHistory, and moves it across
 * Android Parcels. writeToParcel and the Parcel constructor handle the int _tid first, then
 * strings, with the long msgSendTime in twelfth place; both methods must keep that order
 * identical. Many snake_case fields duplicate camelCase ones, and only some of them are parceled.
 */
package com.valdavel.doctorSite.hx.helper;

import android.os.Parcel;
import android.os.Parcelable;

public class EmMessageRecord implements Parcelable {

    public String detail, msgFlag, msgTag, use_channel, sys_version;
    public String msgContent, msgFileUrl, hos_code, sys_type, token;
    public long msgSendTime;
    public String identy_id, receiverId, receiverName, senderId, senderName;
    public String orders_id, timeLength, startDate, endDate, signalResult;
    public String dealCode, businessId, businessType, msgId, code;
    /**
     * Unlike most snake_case fields, these four are parceled, right after code and before call_id;
     * time_length travels alongside timeLength rather than replacing it.
     */
    public String data_sources, time_length, msg_type,is_im;
    public String call_id;
    /**
     * Not parceled; the initializer runs in both constructors, so a copy rebuilt from a Parcel has
     * "1" here whatever the sender held, while data_sources is the field that actually crosses.
     */
    public String dataSources = "1";


    /**
     * None of the fields from here through msg_send_time, nor mass, is written to a Parcel; after
     * a round trip they are null, or 0 for msg_send_time.
     */
    public String msg_content, msg_file_url, msg_flag;
    public String business_id, business_type, deal_code,start_date,end_date,signal_result;
    public String receiver_id, receiver_name;
    public String msg_tag, sender_id, sender_name;
    public long msg_send_time;
    /**
     * Written and read first, as an int, ahead of every string.
     */
    public int _tid;
    public Object mass;

    /**
     * Leaves every field at its default except dataSources, which starts at "1".
     */
    public EmMessageRecord() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(_tid);
        dest.writeString(detail);
        dest.writeString(msgFlag);
        dest.writeString(msgTag);
        dest.writeString(use_channel);
        dest.writeString(sys_version);
        dest.writeString(msgContent);
        dest.writeString(msgFileUrl);
        dest.writeString(hos_code);
        dest.writeString(sys_type);
        dest.writeString(token);
        dest.writeLong(msgSendTime);
        dest.writeString(identy_id);
        dest.writeString(receiverId);
        dest.writeString(receiverName);
        dest.writeString(senderId);
        dest.writeString(senderName);
        dest.writeString(orders_id);
        dest.writeString(timeLength);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(signalResult);
        dest.writeString(dealCode);
        dest.writeString(businessId);
        dest.writeString(businessType);
        dest.writeString(msgId);
        dest.writeString(code);
        dest.writeString(time_length);
        dest.writeString(msg_type);
        dest.writeString(is_im);
        dest.writeString(data_sources);
        dest.writeString(call_id);
    }

    /**
     * Mirrors writeToParcel step by step, including readLong for msgSendTime at the same position;
     * a read of the wrong type there misaligns every later field.
     */
    public EmMessageRecord(Parcel in) {
        _tid = in.readInt();
        detail = in.readString();
        msgFlag = in.readString();
        msgTag = in.readString();
        use_channel = in.readString();
        sys_version = in.readString();
        msgContent = in.readString();
        msgFileUrl = in.readString();
        hos_code = in.readString();
        sys_type = in.readString();
        token = in.readString();
        msgSendTime = in.readLong();
        identy_id = in.readString();
        receiverId = in.readString();
        receiverName = in.readString();
        senderId = in.readString();
        senderName = in.readString();
        orders_id = in.readString();
        timeLength = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        signalResult = in.readString();
        dealCode = in.readString();
        businessId = in.readString();
        businessType = in.readString();
        msgId = in.readString();
        code = in.readString();
        time_length = in.readString();
        msg_type = in.readString();
        is_im = in.readString();
        data_sources = in.readString();
        call_id = in.readString();
    }

    public static final Parcelable.Creator<EmMessageRecord> CREATOR = new Parcelable.Creator<EmMessageRecord>() {
        @Override
        public EmMessageRecord createFromParcel(Parcel in) {
            return new EmMessageRecord(in);
        }

        @Override
        public EmMessageRecord[] newArray(int size) {
            return new EmMessageRecord[size];
        }
    };
}
