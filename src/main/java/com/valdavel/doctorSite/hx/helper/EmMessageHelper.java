/*
 * Converts between the chat's record shapes with static methods and no shared state.
 * createRecordMessage stamps a new record with the current time. createEmMessage copies a record's
 * non-null fields into string attributes of an IM text message addressed to its receiver.
 * createReceiverMessage reads those same keys back from a received message's attribute map.
 * updateMessage copies a record into a message and has the conversation overwrite the row keyed by
 * the record's _tid. The attribute keys written and read must stay spelled alike on both sides.
 */
package com.valdavel.doctorSite.hx.helper;

import android.text.TextUtils;

import com.valdavel.doctorSite.hx.model.ChatRecord;
import com.valdavel.doctorSite.hx.model.EmMessage;
import com.valdavel.doctorSite.hx.sqlite.EmConversation;
import com.hyphenate.chat.EMMessage;

import java.util.Map;

/**
 * Turns the chat's records into one another: the chat record of the open consultation into a
 * message record to store and post, a message record into an IM message (its fields carried as
 * attributes), the attributes of a received IM message back into a message, and a message
 * record's new status into its local row.
 */
public class EmMessageHelper {

    /**
     * Copies the chat record field by field. The send time is the device clock at the moment of
     * the call, in milliseconds, and timeLength is stored as its text form. The business fields
     * and the deal code are not set here.
     */
    public static EmMessageRecord createRecordMessage(ChatRecord chatRecord) {
        EmMessageRecord record = new EmMessageRecord();
        record.msgContent = chatRecord.msgTopicName;
        record.msgFileUrl = chatRecord.fileUrl;
        record.msgFlag = chatRecord.msgFlag;
        record.msgTag = chatRecord.topicId;
        record.senderId = chatRecord.sender;
        record.senderName = chatRecord.senderName;
        record.receiverId = chatRecord.receiver;
        record.receiverName = chatRecord.receiverName;
        record.orders_id = chatRecord.orderId;
        record.identy_id = chatRecord.identity;
        record.token = chatRecord.token;
        record.hos_code = chatRecord.hosCode;
        record.timeLength = String.valueOf(chatRecord.timeLength);
        record.msgSendTime = System.currentTimeMillis();
        return record;
    }

    /**
     * The IM message for a record, null without a record or a receiver.
     */
    public static EMMessage createEmMessage(EmMessageRecord record) {
        if (record == null || TextUtils.isEmpty(record.receiverId)) {
            return null;
        }
        // When there is no content, a single space becomes the text body; the readable content
        // travels separately in the msg_content attribute. msg_send_time always yields a key,
        // because String.valueOf of a long is never null.
        EMMessage message = EMMessage.createTxtSendMessage(TextUtils.isEmpty(record.msgContent) ? " " : record.msgContent, record.receiverId);
        put(message, "msg_content", record.msgContent);
        put(message, "msg_file_url", record.msgFileUrl);
        put(message, "msg_flag", record.msgFlag);
        put(message, "msg_tag", record.msgTag);
        put(message, "msg_send_time", String.valueOf(record.msgSendTime));
        put(message, "sender_id", record.senderId);
        put(message, "sender_name", record.senderName);
        put(message, "receiver_id", record.receiverId);
        put(message, "receiver_name", record.receiverName);
        put(message, "time_length", record.timeLength);
        put(message, "deal_code", record.dealCode);
        put(message, "business_id", record.businessId);
        put(message, "business_type", record.businessType);
        put(message, "orders_id", record.orders_id);
        return message;
    }

    /**
     * Null values are left out instead of stored, so the receiving side's get returns null for the
     * missing key and a null field comes back as null.
     */
    private static void put(EMMessage message, String key, String value) {
        if (value != null) {
            message.setAttribute(key, value);
        }
    }

    public static EmMessage createReceiverMessage(Map<String, Object> ext) {
        EmMessage message = new EmMessage();
        message.msgContent = get(ext, "msg_content");
        message.msgFileUrl = get(ext, "msg_file_url");
        message.msgFlag = get(ext, "msg_flag");
        message.msgTag = get(ext, "msg_tag");
        message.msgSendTime = get(ext, "msg_send_time");
        message.senderId = get(ext, "sender_id");
        message.senderName = get(ext, "sender_name");
        message.receiverId = get(ext, "receiver_id");
        message.receiverName = get(ext, "receiver_name");
        message.timeLength = get(ext, "time_length");
        message.dealCode = get(ext, "deal_code");
        message.businessId = get(ext, "business_id");
        message.businessType = get(ext, "business_type");
        // Every message built from received attributes gets status "2", whatever the sender
        // stored.
        message.msgStatus = "2";
        return message;
    }

    /**
     * Non-string attribute values come back through String.valueOf, so an integer 30 becomes "30".
     * ext itself must not be null.
     */
    private static String get(Map<String, Object> ext, String key) {
        Object value = ext.get(key);
        return value == null ? null : String.valueOf(value);
    }

    /**
     * Writes the record with the given status ("2" sent, "3" failed) over its local row _tid.
     */
    public static void updateMessage(EmConversation conversation, EmMessageRecord record, String status) {
        if (conversation == null || record == null) {
            return;
        }
        EmMessage message = new EmMessage();
        message.tid = record._tid;
        message.msgId = record.msgId;
        message.msgContent = record.msgContent;
        message.msgFileUrl = record.msgFileUrl;
        message.msgFlag = record.msgFlag;
        message.msgSendTime = String.valueOf(record.msgSendTime);
        message.msgTag = record.msgTag;
        message.receiverId = record.receiverId;
        message.receiverName = record.receiverName;
        message.senderId = record.senderId;
        message.senderName = record.senderName;
        message.timeLength = record.timeLength;
        message.businessId = record.businessId;
        message.businessType = record.businessType;
        message.msgStatus = status;
        // The row is chosen by _tid, which is also copied into tid so the stored message keeps its
        // own key.
        conversation.update(message, record._tid);
    }
}
