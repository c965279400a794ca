// Stand-in for the IM SDK (com.hyphenate), whose served build needs native libraries for Android only: the client. After init it talks to the IM server stand-in
// (stubs/com/valdavel/doctorSite/chatserver/ImServer) at -Ddoctorsite.im.url: accounts, login and
// logout, and while logged in it fetches the messages sent to the user and hands them to the
// registered message listeners. Calls that wait for the server run on the client's own thread,
// which also calls the callbacks, as the SDK does.
package com.hyphenate.chat;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EMClient {
    private static final EMClient instance = new EMClient();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMChatRoomManager chatroomManager = new EMChatRoomManager();
    private final EMPresenceManager presenceManager = new EMPresenceManager();
    final ExecutorService worker = Executors.newSingleThreadExecutor();
    private volatile boolean inited;
    private volatile String currentUser;
    private volatile String token;
    private volatile String pushToken;

    public static EMClient getInstance() {
        return instance;
    }

    public void init(Context context, EMOptions options) {
        // Keeps only a flag and ignores the context and options, which the SDK uses to set itself
        // up.
        inited = true;
    }

    public boolean isSdkInited() {
        return inited;
    }

    public void createAccount(String username, String password) throws HyphenateException {
        JsonObject account = new JsonObject();
        account.addProperty("username", username);
        account.addProperty("password", password);
        call("POST", "/users", account);
    }

    public void login(String username, String password, EMCallBack callback) {
        worker.execute(() -> {
            if (currentUser != null) {
                callback.onError(EMError.USER_ALREADY_LOGIN, "User is already login");
                return;
            }
            JsonObject account = new JsonObject();
            account.addProperty("username", username);
            account.addProperty("password", password);
            try {
                token = call("POST", "/login", account).getAsJsonObject().get("token").getAsString();
            } catch (HyphenateException e) {
                callback.onError(e.getErrorCode(), e.getMessage());
                return;
            }
            currentUser = username;
            String session = token;
            callback.onSuccess();
            for (EMConnectionListener listener : connectionListeners) listener.onConnected();
            // the messages kept for the user go to the listeners that the login's callback registered
            Thread receiver = new Thread(() -> receive(session), "EMClient-receiver");
            receiver.setDaemon(true);
            receiver.start();
        });
    }

    /** Fetches the user's messages while this session lasts, handing on all that the server gave it. */
    private void receive(String session) {
        // Polls the server where the SDK keeps a live connection: each failed fetch tells the
        // connection listeners of a disconnect and retries a second later, and the loop ends once
        // logout or a new login changes the token.
        while (session.equals(token)) {
            try {
                JsonElement list = call("GET", "/messages?token=" + session, null);
                chatManager.received(list.getAsJsonArray());
            } catch (HyphenateException e) {
                if (!session.equals(token)) return;
                for (EMConnectionListener listener : connectionListeners) listener.onDisconnected(e.getErrorCode());
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException interrupted) {
                    return;
                }
            }
        }
    }

    public int logout(boolean unbindToken) {
        // Unbinding only forgets the kept push token, while the SDK also removes it from the
        // server.
        if (unbindToken) pushToken = null;
        String session = token;
        token = null;
        currentUser = null;
        if (session != null) {
            try {
                call("POST", "/logout?token=" + session, null);
            } catch (HyphenateException e) {
                return e.getErrorCode();
            }
        }
        return 0;
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        worker.execute(() -> {
            int error = logout(unbindToken);
            if (error == 0) callback.onSuccess();
            else callback.onError(error, "logout failed");
        });
    }

    public String getCurrentUser() {
        return currentUser;
    }

    String token() {
        return token;
    }

    public boolean isConnected() {
        // True while a user is logged in, whether or not the server can be reached, unlike the
        // SDK, which reports the live connection.
        return currentUser != null;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (!connectionListeners.contains(listener)) connectionListeners.add(listener);
    }

    public void sendHMSPushTokenToServer(String token) {
        // Only keeps the token, and nothing sends it to a server.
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

    /** One call to the IM server; an answer with "error" becomes the exception. */
    JsonElement call(String method, String path, JsonObject body) throws HyphenateException {
        String server = System.getProperty("doctorsite.im.url");
        if (!inited || server == null) throw new HyphenateException(EMError.SERVER_NOT_REACHABLE, "no IM server");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
            connection.setRequestMethod(method);
            connection.setReadTimeout(30000);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            JsonElement answer;
            try (InputStream in = connection.getInputStream()) {
                answer = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            if (answer.isJsonObject() && answer.getAsJsonObject().has("error")) {
                throw new HyphenateException(answer.getAsJsonObject().get("error").getAsInt(), answer.getAsJsonObject().get("message").getAsString());
            }
            return answer;
        } catch (IOException e) {
            throw new HyphenateException(EMError.SERVER_NOT_REACHABLE, e.toString());
        }
    }
}
