// Stand-in for the IM SDK (com.hyphenate), whose served build needs native libraries for Android only: a message with its body, addresses, attributes and sending state, and its form on the IM server
// stand-in (JSON: msgId, type, from, to, chatType, time, text or file and length, ext).
package com.hyphenate.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.hyphenate.EMCallBack;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {
    public enum Type { TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD }

    public enum ChatType { Chat, GroupChat, ChatRoom }

    public enum Status { SUCCESS, FAIL, INPROGRESS, CREATE }

    private String msgId = UUID.randomUUID().toString();
    private final Type type;
    private final EMMessageBody body;
    private final Map<String, Object> attributes = new HashMap<>();
    private ChatType chatType = ChatType.Chat;
    private String from;
    private String to;
    private long msgTime = System.currentTimeMillis();
    Status status = Status.CREATE;
    EMCallBack callback;

    EMMessage(Type type, EMMessageBody body, String to) {
        this.type = type;
        this.body = body;
        this.to = to;
        this.from = EMClient.getInstance().getCurrentUser();
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(Type.TXT, new EMTextMessageBody(content), username);
    }

    public static EMMessage createImageSendMessage(String filePath, boolean sendOriginalImage, String username) {
        return new EMMessage(Type.IMAGE, new EMImageMessageBody(filePath, filePath, sendOriginalImage), username);
    }

    public static EMMessage createVideoSendMessage(String videoPath, String thumbPath, int timeLength, String username) {
        // Unlike the SDK, which builds an EMVideoMessageBody that holds the video's duration, this
        // stub uses an EMImageMessageBody and puts the duration in the "length" attribute, where
        // ext() shows it.
        return new EMMessage(Type.VIDEO, new EMImageMessageBody(videoPath, thumbPath, true), username).withLength(timeLength);
    }

    public static EMMessage createVoiceSendMessage(String filePath, int timeLength, String username) {
        // The SDK gives a voice message an EMVoiceMessageBody; this stub uses a plain
        // EMFileMessageBody with the seconds as its length.
        return new EMMessage(Type.VOICE, new EMFileMessageBody(filePath, timeLength), username);
    }

    public static EMMessage createFileSendMessage(String filePath, String username) {
        // The SDK builds an EMNormalFileMessageBody here; this stub uses EMFileMessageBody itself.
        return new EMMessage(Type.FILE, new EMFileMessageBody(filePath, 0), username);
    }

    public static EMMessage createLocationSendMessage(double latitude, double longitude, String locationAddress, String username) {
        return new EMMessage(Type.LOCATION, new EMLocationMessageBody(locationAddress, latitude, longitude), username);
    }

    JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("msgId", msgId);
        json.addProperty("type", type.name());
        json.addProperty("chatType", chatType.name());
        json.addProperty("from", from);
        json.addProperty("to", to);
        json.addProperty("time", msgTime);
        if (body instanceof EMTextMessageBody) json.addProperty("text", ((EMTextMessageBody) body).getMessage());
        if (body instanceof EMFileMessageBody) {
            json.addProperty("file", ((EMFileMessageBody) body).getLocalUrl());
            json.addProperty("length", ((EMFileMessageBody) body).length);
        }
        JsonObject ext = new JsonObject();
        for (Map.Entry<String, Object> e : attributes.entrySet()) {
            if (e.getValue() instanceof Boolean) ext.addProperty(e.getKey(), (Boolean) e.getValue());
            else if (e.getValue() instanceof Number) ext.addProperty(e.getKey(), (Number) e.getValue());
            else ext.addProperty(e.getKey(), String.valueOf(e.getValue()));
        }
        json.add("ext", ext);
        return json;
    }

    /** A message fetched from the server; a file message keeps the sender's file name. */
    static EMMessage fromJson(JsonObject json) {
        Type type = Type.valueOf(json.get("type").getAsString());
        EMMessageBody body = type == Type.TXT ? new EMTextMessageBody(string(json, "text"))
                : new EMFileMessageBody(string(json, "file"), json.has("length") ? json.get("length").getAsInt() : 0);
        EMMessage message = new EMMessage(type, body, string(json, "to"));
        message.msgId = string(json, "msgId");
        message.from = string(json, "from");
        message.chatType = ChatType.valueOf(json.get("chatType").getAsString());
        message.msgTime = json.get("time").getAsLong();
        message.status = Status.SUCCESS;
        if (json.has("ext")) {
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("ext").entrySet()) {
                if (e.getValue().isJsonNull()) continue;
                JsonPrimitive value = e.getValue().getAsJsonPrimitive();
                message.attributes.put(e.getKey(), value.isBoolean() ? (Object) value.getAsBoolean()
                        : value.isNumber() ? (Object) value.getAsInt() : value.getAsString());
            }
        }
        return message;
    }

    private static String string(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : null;
    }

    private EMMessage withLength(int timeLength) {
        attributes.put("length", timeLength);
        return this;
    }

    public String getMsgId() {
        return msgId;
    }

    public Type getType() {
        return type;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public String getFrom() {
        return from;
    }

    void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public Status status() {
        return status;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        this.callback = callback;
    }

    public Map<String, Object> ext() {
        return attributes;
    }

    public void setAttribute(String attribute, String value) {
        attributes.put(attribute, value);
    }

    public void setAttribute(String attribute, boolean value) {
        attributes.put(attribute, value);
    }

    public String getStringAttribute(String attribute, String defaultValue) {
        Object value = attributes.get(attribute);
        return value instanceof String ? (String) value : defaultValue;
    }

    public boolean getBooleanAttribute(String attribute, boolean defaultValue) {
        Object value = attributes.get(attribute);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }
}
