// Stand-in for the IM SDK (com.hyphenate), whose served build needs native libraries for Android only: the client: accounts, the logged-in user, connection listeners and the managers. It
// has no native part to start, so it is ready from its creation.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
    private static final EMClient instance = new EMClient();
    private final Map<String, String> accounts = new ConcurrentHashMap<>();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMChatRoomManager chatroomManager = new EMChatRoomManager();
    private final EMPresenceManager presenceManager = new EMPresenceManager();
    private volatile String currentUser;
    private volatile String pushToken;

    public static EMClient getInstance() {
        return instance;
    }

    public boolean isSdkInited() {
        return true;
    }

    public void createAccount(String username, String password) throws HyphenateException {
        if (username == null || username.isEmpty() || password == null) {
            throw new HyphenateException(EMError.USER_AUTHENTICATION_FAILED, "username or password is empty");
        }
        if (accounts.putIfAbsent(username, password) != null) {
            throw new HyphenateException(EMError.USER_ALREADY_EXIST, "User already exist");
        }
    }

    public void login(String username, String password, EMCallBack callback) {
        if (currentUser != null) {
            callback.onError(EMError.USER_ALREADY_LOGIN, "User is already login");
            return;
        }
        String known = accounts.get(username);
        if (known == null) {
            callback.onError(EMError.USER_NOT_FOUND, "User dosn't exist");
        } else if (!known.equals(password)) {
            callback.onError(EMError.USER_AUTHENTICATION_FAILED, "invalid password");
        } else {
            currentUser = username;
            callback.onSuccess();
            for (EMConnectionListener listener : connectionListeners) listener.onConnected();
        }
    }

    public int logout(boolean unbindToken) {
        if (unbindToken) pushToken = null;
        currentUser = null;
        return 0;
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        logout(unbindToken);
        callback.onSuccess();
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public boolean isConnected() {
        return currentUser != null;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (!connectionListeners.contains(listener)) connectionListeners.add(listener);
    }

    public void sendHMSPushTokenToServer(String token) {
        pushToken = token;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMChatRoomManager chatroomManager() {
        return chatroomManager;
    }

    public EMPresenceManager presenceManager() {
        return presenceManager;
    }
}
