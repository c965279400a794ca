/*
 * Represents a chat message to send or show and moves it between Android components as a
 * Parcelable. createSendMessage turns an EmMessageHistory into one, merging its camelCase and
 * snake_case copies of each field and stamping the caller's status. writeToParcel and the Parcel
 * constructor use one shared order, starting with id and the int tid and ending with the four user
 * and device fields.
 */
package com.valdavel.doctorSite.hx.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valdavel.doctorSite.hx.helper.EmMessageHistory;

import java.util.Locale;

public class EmMessage implements Parcelable{

    public String id, msgId, msgContent, msgFileUrl, msgFlag, msgSendTime, msgTag, roomToken, receiverId, receiverName;
    public String senderId, senderName, remark, msgStatus, timeLength, dealCode, businessId, businessType;
    public int tid;
    public String user_id, userId, cid, deviceID;

    public EmMessage() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Builds a message from a history record, preferring the camelCase fields
     * and falling back to the snake_case ones when they are empty.
     */
    public static EmMessage createSendMessage(EmMessageHistory msg, String status){
        if(msg == null){
            // A null history yields null, so callers must check the result before use.
            return null;
        }
        EmMessage mMsg = new EmMessage();
        // TextUtils.isEmpty is true for null and for "", so an empty camelCase value falls back to
        // the snake_case one, which may itself be null.
        mMsg.msgTag = TextUtils.isEmpty(msg.msgTag) ? msg.msg_tag : msg.msgTag;
        // The history's id becomes msgId; id and tid stay at their defaults, as do roomToken,
        // user_id, userId, cid and deviceID.
        mMsg.msgId = msg.id;
        mMsg.msgContent = TextUtils.isEmpty(msg.msgContent) ? msg.msg_content : msg.msgContent;
        mMsg.msgFlag = TextUtils.isEmpty(msg.msgFlag) ? msg.msg_flag : msg.msgFlag;
        // The fallback formats the Double with no decimals and no grouping separators, rounding
        // half up, so 1234.6 gives "1235".
        mMsg.msgSendTime = TextUtils.isEmpty(msg.msgSendTime) ? String.format(Locale.CHINA,"%.0f",msg.msg_send_time) : msg.msgSendTime;
        mMsg.receiverId = TextUtils.isEmpty(msg.receiverId) ? msg.receiver_id : msg.receiverId;
        mMsg.receiverName = TextUtils.isEmpty(msg.receiverName) ? msg.receiver_name : msg.receiverName;
        mMsg.senderId = TextUtils.isEmpty(msg.senderId) ? msg.sender_id : msg.senderId;
        mMsg.senderName = TextUtils.isEmpty(msg.senderName) ? msg.sender_name : msg.senderName;
        // The history type has no snake_case remark, so this value is copied as is.
        mMsg.remark = msg.remark;
        mMsg.msgFileUrl = TextUtils.isEmpty(msg.msgFileUrl) ? msg.msg_file_url : msg.msgFileUrl;
        // The status argument is stored unchanged; nothing in the history supplies it.
        mMsg.msgStatus = status;
        mMsg.timeLength = mMsg.timeLength = msg.timeLength;
        mMsg.dealCode = TextUtils.isEmpty(msg.dealCode) ? msg.deal_code : msg.dealCode;
        mMsg.businessId =TextUtils.isEmpty(msg.businessId) ? msg.business_id : msg.businessId;
        mMsg.businessType = TextUtils.isEmpty(msg.businessType) ? msg.business_type : msg.businessType;
        return mMsg;
    }

    /**
     * tid is written second as an int; moving it, or adding a field without mirroring it in
     * EmMessage(Parcel), shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(tid);
        dest.writeString(msgId);
        dest.writeString(msgContent);
        dest.writeString(msgFileUrl);
        dest.writeString(msgFlag);
        dest.writeString(msgSendTime);
        dest.writeString(msgTag);
        dest.writeString(receiverId);
        dest.writeString(receiverName);
        dest.writeString(senderId);
        dest.writeString(senderName);
        dest.writeString(msgStatus);
        dest.writeString(remark);
        dest.writeString(timeLength);
        dest.writeString(roomToken);
        dest.writeString(dealCode);
        dest.writeString(businessId);
        dest.writeString(businessType);

        // The trailing user and device fields follow businessType, with deviceID before cid,
        // matching the reader.
        dest.writeString(user_id);
        dest.writeString(userId);
        dest.writeString(deviceID);
        dest.writeString(cid);

    }


    public EmMessage(Parcel in) {
        id = in.readString();
        tid = in.readInt();
        msgId = in.readString();
        msgContent = in.readString();
        msgFileUrl = in.readString();
        msgFlag = in.readString();
        msgSendTime = in.readString();
        msgTag = in.readString();
        receiverId = in.readString();
        receiverName = in.readString();
        senderId = in.readString();
        senderName = in.readString();
        msgStatus = in.readString();
        remark = in.readString();
        timeLength = in.readString();
        roomToken = in.readString();
        dealCode = in.readString();
        businessId = in.readString();
        businessType = in.readString();

        user_id = in.readString();
        userId = in.readString();
        deviceID = in.readString();
        cid = in.readString();

    }

    public static final Creator<EmMessage> CREATOR = new Creator<EmMessage>() {
        @Override
        public EmMessage createFromParcel(Parcel in) {
            return new EmMessage(in);
        }

        @Override
        public EmMessage[] newArray(int size) {
            return new EmMessage[size];
        }
    };
}
