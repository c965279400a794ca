// Stand-in for the IM SDK (com.hyphenate), whose served build needs native libraries for Android only: sends messages through the IM server stand-in (on the client's
// thread, ending with the message's status callback), keeps the conversations of this client, each
// message under the other user, and hands the messages that the client fetches for the logged-in
// user to the registered message listeners.
package com.hyphenate.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final Map<String, List<EMMessage>> conversations = new ConcurrentHashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    public void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    public void sendMessage(EMMessage message) {
        EMClient client = EMClient.getInstance();
        message.status = EMMessage.Status.INPROGRESS;
        client.worker.execute(() -> {
            String user = client.getCurrentUser();
            if (user == null) {
                message.status = EMMessage.Status.FAIL;
                if (message.callback != null) message.callback.onError(EMError.USER_NOT_LOGIN, "User is not logged in");
                return;
            }
            message.setFrom(user);
            try {
                client.call("POST", "/messages?token=" + client.token(), message.toJson());
            } catch (HyphenateException e) {
                message.status = EMMessage.Status.FAIL;
                if (message.callback != null) message.callback.onError(e.getErrorCode(), e.getMessage());
                return;
            }
            // Kept only in memory; the SDK also saves messages to its local database.
            conversation(message.getTo()).add(message);
            message.status = EMMessage.Status.SUCCESS;
            if (message.callback != null) message.callback.onSuccess();
        });
    }

    /** The messages fetched for the logged-in user, kept and handed to the listeners. */
    void received(JsonArray fetched) {
        if (fetched.size() == 0) return;
        List<EMMessage> messages = new ArrayList<>();
        for (JsonElement one : fetched) {
            EMMessage message = EMMessage.fromJson(one.getAsJsonObject());
            conversation(message.getFrom()).add(message);
            messages.add(message);
        }
        for (EMMessageListener listener : listeners) listener.onMessageReceived(messages);
    }

    private List<EMMessage> conversation(String username) {
        return conversations.computeIfAbsent(username, k -> Collections.synchronizedList(new ArrayList<EMMessage>()));
    }

    /**
     * Searches only the messages sent or fetched during this run, unlike the SDK's stored history.
     */
    public EMMessage getMessage(String messageId) {
        for (List<EMMessage> list : conversations.values()) {
            synchronized (list) {
                for (EMMessage message : list) if (message.getMsgId().equals(messageId)) return message;
            }
        }
        return null;
    }
}
