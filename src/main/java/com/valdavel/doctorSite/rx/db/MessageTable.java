/*
 * Holds one message record (sender and receiver ids and names, a tag, a count, and start and end
 * date strings), stored through MessageTable_Table and passed between Android components as a
 * Parcel.
 */
package com.valdavel.doctorSite.rx.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class MessageTable extends BaseModel implements Parcelable {



    public String id;

    public String senderId;

    public String senderName;
    public String receiverId;//消息接收人ID subjectId
    public String receiverName;
    public String msgTag;
    public int count;
    public String start_date;
    public String end_date;


    /**
     * Reads the nine values in the exact order writeToParcel writes them; changing the order in
     * one method without the other shifts every later value into the wrong field.
     */
    public MessageTable(Parcel in) {
        id = in.readString();
        senderId = in.readString();
        senderName = in.readString();
        receiverId = in.readString();
        receiverName = in.readString();
        msgTag = in.readString();
        count = in.readInt();
        start_date = in.readString();
        end_date = in.readString();
    }

    /**
     * Needed by MessageTable_Table.newInstance, which builds empty models for cursor reads to
     * fill.
     */
    public MessageTable() {
    }

    public static final Creator<MessageTable> CREATOR = new Creator<MessageTable>() {
        @Override
        public MessageTable createFromParcel(Parcel in) {
            return new MessageTable(in);
        }

        @Override
        public MessageTable[] newArray(int size) {
            return new MessageTable[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(senderId);
        dest.writeString(senderName);
        dest.writeString(receiverId);
        dest.writeString(receiverName);
        dest.writeString(msgTag);
        dest.writeInt(count);
        dest.writeString(start_date);
        dest.writeString(end_date);
    }
}
