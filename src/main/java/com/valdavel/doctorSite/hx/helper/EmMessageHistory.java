/*
 * Carries one chat history entry across Android Parcels, holding most fields twice: a camelCase
 * set that is parceled and a snake_case set that is not. EmMessage.createSendMessage reads both
 * sets, taking the camelCase value when it is non-empty and the snake_case one otherwise.
 * writeToParcel and the Parcel constructor must list the same fields in the same order, because a
 * Parcel carries no field names.
 */
package com.valdavel.doctorSite.hx.helper;

import android.os.Parcel;
import android.os.Parcelable;

public class EmMessageHistory implements Parcelable {

    public String id, msgContent, msgFileUrl, msgFlag, msgSendTime, msgTag, receiverId, receiverName, senderId, senderName;
    public String orderId, remark, timeLength, dealCode, businessId, businessType;

    /**
     * None of these snake_case fields is written to a Parcel, so an instance rebuilt through
     * CREATOR has them all null.
     */
    public String msg_content, msg_file_url, msg_flag;
    public String time_length, deal_code, business_id, business_type;
    public String receiver_id, receiver_name;
    public String msg_tag, sender_id, sender_name;
    /**
     * A boxed Double, unlike the String msgSendTime; createSendMessage renders it with no
     * decimals, so 1.6E12 becomes "1600000000000".
     */
    public Double msg_send_time;

    /**
     * Reads the sixteen strings in exactly the order writeToParcel writes them; adding or moving a
     * field on only one side shifts every later value.
     */
    public EmMessageHistory(Parcel in) {
        id = in.readString();
        msgContent = in.readString();
        msgFileUrl = in.readString();
        msgFlag = in.readString();
        msgSendTime = in.readString();
        msgTag = in.readString();
        receiverId = in.readString();
        receiverName = in.readString();
        senderId = in.readString();
        senderName = in.readString();
        orderId = in.readString();
        remark = in.readString();
        timeLength = in.readString();
        dealCode = in.readString();
        businessId = in.readString();
        businessType = in.readString();
    }

    public static final Creator<EmMessageHistory> CREATOR = new Creator<EmMessageHistory>() {
        @Override
        public EmMessageHistory createFromParcel(Parcel in) {
            return new EmMessageHistory(in);
        }

        @Override
        public EmMessageHistory[] newArray(int size) {
            return new EmMessageHistory[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(msgContent);
        dest.writeString(msgFileUrl);
        dest.writeString(msgFlag);
        dest.writeString(msgSendTime);
        dest.writeString(msgTag);
        dest.writeString(receiverId);
        dest.writeString(receiverName);
        dest.writeString(senderId);
        dest.writeString(senderName);
        dest.writeString(orderId);
        dest.writeString(remark);
        dest.writeString(timeLength);
        dest.writeString(dealCode);
        dest.writeString(businessId);
        dest.writeString(businessType);
    }
}
