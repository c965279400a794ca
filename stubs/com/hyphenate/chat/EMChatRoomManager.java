// Stand-in for the IM SDK (com.hyphenate), whose served build needs native libraries for Android only: the chat rooms this client has joined.
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.EMValueCallBack;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EMChatRoomManager {
    private final Map<String, EMChatRoom> rooms = new ConcurrentHashMap<>();

    public void joinChatRoom(String roomId, EMValueCallBack<EMChatRoom> callback) {
        if (roomId == null || roomId.isEmpty()) {
            callback.onError(EMError.CHATROOM_INVALID_ID, "invalid chat room id");
            return;
        }
        EMChatRoom room = rooms.get(roomId);
        // Made locally and named by its id; the SDK asks the server.
        if (room == null) rooms.put(roomId, room = new EMChatRoom(roomId, roomId));
        callback.onSuccess(room);
    }

    public EMChatRoom getChatRoom(String roomId) {
        return rooms.get(roomId);
    }

    public void leaveChatRoom(String roomId) {
        rooms.remove(roomId);
    }
}
