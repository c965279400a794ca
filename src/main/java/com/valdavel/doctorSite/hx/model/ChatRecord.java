/*
 * Carries one chat session's participants, order, topic and media details between Android
 * components as a Parcelable. Fields are public, and the setters cover only some of them;
 * getReceiverName is the sole getter. writeToParcel and the Parcel constructor share a field order
 * that differs from declaration order, so both must change together.
 */
package com.valdavel.doctorSite.hx.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatRecord implements Parcelable {

    public String error_message; //握手状态
    public String sender;  //申请人fromid
    public String senderName;//申请人
    public String receiver;  //被申请人toid
    public String receiverName;//被申请人
    public String title;   //问诊权限标题
    public String orderId;  //订单号
    /**
     * Parceled as a long, unlike the String tags in the other message types here, so an unset
     * value arrives as 0 rather than null.
     */
    public long messageTag; //消息标签
    public String doctorPhoto; //医生头像地址
    public String topicId; //识别号
    public String token; //token
    public String msgFlag;//响应状态
    public String sendMsgTime;//发送消息时间
    public String msgTopicName;//单聊：对方名称 群聊:群名称
    public String fileUrl; //语音视频文件后缀路径
    public String hosCode; //医院代码
    public String identity; //身份
    /**
     * Parceled with writeInt and readInt, so it is 0 rather than null when never set.
     */
    public int timeLength;//录音或视频的时长

    /**
     * Leaves every String null and messageTag and timeLength at 0 until setters or direct
     * assignments fill them.
     */
    public ChatRecord() {
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setMessageTag(long messageTag) {
        this.messageTag = messageTag;
    }

    public void setMsgFlag(String msgFlag) {
        this.msgFlag = msgFlag;
    }

    public void setSendMsgTime(String sendMsgTime) {
        this.sendMsgTime = sendMsgTime;
    }

    public void setMsgTopicName(String msgTopicName) {
        this.msgTopicName = msgTopicName;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * error_message is declared first but written last, and the reader keeps that same position;
     * the long and the int sit at positions seven and seventeen.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sender);
        dest.writeString(senderName);
        dest.writeString(receiver);
        dest.writeString(receiverName);
        dest.writeString(title);
        dest.writeString(orderId);
        dest.writeLong(messageTag);
        dest.writeString(doctorPhoto);
        dest.writeString(topicId);
        dest.writeString(token);
        dest.writeString(msgFlag);
        dest.writeString(sendMsgTime);
        dest.writeString(msgTopicName);
        dest.writeString(fileUrl);
        dest.writeString(hosCode);
        dest.writeString(identity);
        dest.writeInt(timeLength);
        dest.writeString(error_message);
    }

    /**
     * Rebuilds an instance for CREATOR by reading eighteen values in writeToParcel's order; a new
     * field must go into the same place in both methods.
     */
    public ChatRecord(Parcel in) {
        sender = in.readString();
        senderName = in.readString();
        receiver = in.readString();
        receiverName = in.readString();
        title = in.readString();
        orderId = in.readString();
        messageTag = in.readLong();
        doctorPhoto = in.readString();
        topicId = in.readString();
        token = in.readString();
        msgFlag = in.readString();
        sendMsgTime = in.readString();
        msgTopicName = in.readString();
        fileUrl = in.readString();
        hosCode = in.readString();
        identity = in.readString();
        timeLength = in.readInt();
        error_message = in.readString();
    }

    public static final Creator<ChatRecord> CREATOR = new Creator<ChatRecord>() {
        @Override
        public ChatRecord createFromParcel(Parcel in) {
            return new ChatRecord(in);
        }

        @Override
        public ChatRecord[] newArray(int size) {
            return new ChatRecord[size];
        }
    };
}
