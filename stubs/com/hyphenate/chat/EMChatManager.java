// Stand-in for the IM SDK (com.hyphenate), whose served build needs native libraries for Android only: keeps the conversations of this client, each message under the user it was sent to;
// sending needs a logged-in user, ends with the message's status callback and hands a message
// sent to the logged-in user itself to the registered message listeners.
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;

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
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null) {
            message.status = EMMessage.Status.FAIL;
            if (message.callback != null) message.callback.onError(EMError.USER_NOT_LOGIN, "User is not logged in");
            return;
        }
        message.setFrom(user);
        message.status = EMMessage.Status.INPROGRESS;
        conversation(message.getTo()).add(message);
        message.status = EMMessage.Status.SUCCESS;
        if (message.callback != null) message.callback.onSuccess();
        if (user.equals(message.getTo())) {
            List<EMMessage> received = Collections.singletonList(message);
            for (EMMessageListener listener : listeners) listener.onMessageReceived(received);
        }
    }

    private List<EMMessage> conversation(String username) {
        List<EMMessage> list = conversations.get(username);
        if (list == null) conversations.put(username, list = Collections.synchronizedList(new ArrayList<EMMessage>()));
        return list;
    }

    public EMMessage getMessage(String messageId) {
        for (List<EMMessage> list : conversations.values()) {
            synchronized (list) {
                for (EMMessage message : list) if (message.getMsgId().equals(messageId)) return message;
            }
        }
        return null;
    }
}
