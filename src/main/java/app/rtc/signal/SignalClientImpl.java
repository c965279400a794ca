/*
 * Runs the signaling connection over a WebSocket. The token's middle part yields the URL, frames
 * go out as "<type>=<json>", and incoming frames are parsed, answered or dispatched to listeners.
 * Public calls mostly post work to one HandlerThread's handler, so connecting, sending, receiving
 * and reconnecting run one at a time on that thread; closed and reconnectEnabled are volatile
 * because caller threads read and set them too. Requests are registered with messageDispatcher for
 * a reply or timeout before their frame is written. A close the client did not make itself
 * schedules a reconnect one second later, and disconnect blocks until the close has run.
 */
package app.rtc.signal;

import android.os.Handler;
import android.os.HandlerThread;

import app.event.QosReporter;
import app.image.util.ConfigLoader;
import app.image.util.JsonUtils;
import app.rtc.RtcError;

import com.qiniu.droid.rtc.websocket.WebSocketChannel;
import com.qiniu.droid.rtc.signal.SignalType;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.Logging;

public class SignalClientImpl implements app.rtc.session.SignalListener, SignalClient {
    // Debug switches for logging message payloads and heartbeats
    public static final Boolean logSendPayload = false;
    /**
     * Both constants follow logSendPayload, so changing that one value switches all three; as
     * shown, all are false.
     */
    public static final Boolean logReceivePayload = logSendPayload;
    public static final Boolean logHeartbeats = logReceivePayload;
    private static final String TAG = "RTCSignalClient";
    /**
     * Set by connect on the caller thread and read by parseAccessToken on the handler thread.
     */
    public String accessToken;
    /**
     * Set true by closeConnection or onRemoveCloseInternal and reset to false only by connect;
     * every send path checks it, and it decides whether a socket close leads to a reconnect.
     */
    public volatile boolean closed;
    public final SignalConfig listener;
    public final Handler handler;
    public final com.qiniu.droid.rtc.signal.SignalClient messageDispatcher;
    /**
     * connect sets this to true and disconnect sets it to its argument; close() passes true.
     */
    public volatile boolean reconnectEnabled;
    /**
     * Filled from the token by parseAccessToken and used for the first connect and for every
     * reconnect.
     */
    public String signalingUrl;
    /**
     * When true, no socket is opened and sends go ahead with a null channel, ending in a log line
     * in sendRaw.
     */
    public boolean mockTest = false;
    /**
     * sendRaw never writes frames of these types, while sendMessage still registers their
     * callback, so such a request can only end by timeout; the same set is passed to
     * messageDispatcher.
     */
    public Set<SignalType> mockTimeoutTypes = new HashSet<>();
    /**
     * Created lazily by establishConnection and reused for reconnects; it stays null in mockTest.
     */
    public WebSocketChannel webSocketChannel;

    public SignalClientImpl(boolean isLocalTest, SignalConfig listener) {
        mockTest = isLocalTest;

        this.listener = listener;

        // Every posted task runs on this one thread, so the handler-side methods never overlap
        // each other.
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        this.handler = new Handler(thread.getLooper());

        this.messageDispatcher = new com.qiniu.droid.rtc.signal.SignalClient(
                listener,
                mockTimeoutTypes
        );

        this.closed = false;
        this.reconnectEnabled = true;
    }

    public SignalClientImpl(SignalConfig listener) {
        this(false, listener);
    }

    private void notifyOpen() {
        if (listener != null) {
            listener.onOpen();
        }
    }

    private void connectInternal() {
        // A bad token is reported through notifyError and no connection is tried; on success
        // signalingUrl has been set before it is logged.
        RtcError result = parseAccessToken();
        if (result.getCode() != 0) {
            notifyError(result);
        } else {
            Logging.d(TAG, "connect to vdn : " + signalingUrl);
            if (!mockTest) {
                establishConnection();
            } else {
                Logging.d(TAG, "skip connection for mock test!");
            }
        }
    }

    private void closeAndCountDown(CountDownLatch countDownLatch) {
        closeConnection();
        countDownLatch.countDown();
    }

    private void removeCallback(SignalListener signalListener) {
        messageDispatcher.removeListener(signalListener);
    }

    private void addTypedCallbacks(Set types, SignalListener signalListener) {
        messageDispatcher.addListener(types, signalListener);
    }

    /**
     * Reached from onClosed. If the client did not close itself, a reconnect is scheduled.
     * Otherwise the loss is reported, but only when reconnect is enabled.
     */
    private void handleSocketClosed(int closeCode, String reason) {
        // clearTimeouts is called on every close, before either branch runs.
        messageDispatcher.clearTimeouts();
        if (!closed) {
            scheduleReconnect(closeCode, reason);
        } else if (reconnectEnabled && listener != null) {
            listener.onConnectionLost(closeCode, reason);
        }
    }

    private void sendNotifyAsync(SignalType signalType, JSONObject jSONObject) {
        sendNotify(signalType, jSONObject);
    }

    private void sendMessageAsync(SignalType signalType, JSONObject jSONObject, SignalCallback signalCallback, long timeoutMs) {
        sendMessage(signalType, jSONObject, signalCallback, timeoutMs);
    }

    private void autoReconnect(int closeCode, String reason) {
        // Both checks run only when the delayed task fires, so a disconnect or a reconnect that
        // has already succeeded in the meantime turns this into a no-op.
        if (closed) {
            return;
        }

        if (isConnected()) {
            return;
        }

        if (webSocketChannel != null) {
            // Close code 8 is the only code that passes true here, which scheduleReconnect's log
            // calls skipping verification, and the only code not reported to listener.onClosed.
            webSocketChannel.connect(signalingUrl, closeCode == 8);
        } else {
            Logging.w(TAG, "auto reconnect error. expect happened in MockTest, if not, please check!!!");
        }

        if (listener != null && closeCode != 8) {
            listener.onClosed(closeCode, reason);
        }
    }

    private void handleSocketError(String message) {
        // Code 20100 marks WebSocket errors; the message is also sent to QosReporter.
        notifyError(new RtcError(20100, "WebSocket error: " + message));
        QosReporter.getInstance().reportWebsocketError(message);
    }

    private void onVdnMessage(String message) {
        processMessage(message);
    }

    /**
     * Unlike closeConnection, this sends no DISCONNECT frame and drops the socket at once with
     * disconnectNow; processMessage calls it when a DISCONNECT arrives with a non-zero code.
     */
    public final void onRemoveCloseInternal() {
        Logging.d(TAG, "onRemoveCloseInternal()");

        if (closed) {
            return;
        }

        // With closed already set, a later onClosed takes the branch of handleSocketClosed that
        // does not reconnect.
        closed = true;

        if (webSocketChannel == null) {
            return;
        }

        webSocketChannel.disconnectNow();
    }

    /**
     * Returns code 0 on success, or 20110 with a message; only the middle of three dot-separated
     * parts is decoded, as Base64 text holding JSON whose signalingurl2 value becomes
     * signalingUrl.
     */
    public final RtcError parseAccessToken() {
        if (accessToken == null) {
            String errorMsg = "parseAccessToken error: accessToken is null!";
            Logging.e(TAG, errorMsg);
            return new RtcError(20110, errorMsg);
        }

        // split drops trailing empty parts, so "a.b." yields two parts and fails, while "a.b.c"
        // yields three.
        String[] tokenParts = accessToken.split("\\.");
        if (tokenParts.length != 3) {
            String errorMsg = "parseAccessToken error: accessToken does not match the rules that have been agreed!";
            Logging.e(TAG, errorMsg);
            return new RtcError(20110, errorMsg);
        }

        String decodedToken = ConfigLoader.base64Decode(tokenParts[1]);
        if (decodedToken == null) {
            String errorMsg = "parseAccessToken error: accessToken contain illegal characters!";
            Logging.e(TAG, errorMsg);
            return new RtcError(20110, errorMsg);
        }

        try {
            // optString returns an empty string for a missing key, so such a token still yields
            // code 0.
            signalingUrl = new JSONObject(decodedToken).optString("signalingurl2");
            return new RtcError(0, null);
        } catch (JSONException e) {
            String errorMsg = "parseAccessToken error: " + e.getMessage();
            Logging.e(TAG, errorMsg);
            return new RtcError(20110, errorMsg);
        }
    }

    public final void sendPong() {
        send(SignalType.PONG, new JSONObject());
    }

    @Override
    public void disconnect(boolean reconnectEnabled) {
        // A second disconnect after the close is ignored, so reconnectEnabled keeps the value from
        // the first call.
        if (closed) {
            return;
        }

        this.reconnectEnabled = reconnectEnabled;
        Logging.d(TAG, "disconnect()");

        CountDownLatch countDownLatch = new CountDownLatch(1);
        // Drops queued sends, listener changes and any scheduled reconnect, so the close is the
        // next task the handler runs.
        handler.removeCallbacksAndMessages(null);
        handler.post(() -> closeAndCountDown(countDownLatch));

        try {
            // Blocks the caller until closeConnection has run; an interrupt is only printed, and
            // the method then returns without waiting further.
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isAuthorized() {
        // Needs the channel in the AUTHORIZED state; processMessage calls authorize() on an
        // AUTH_RES with code 0, and isConnected checks CONNECTED instead.
        return !closed
                && webSocketChannel != null
                && webSocketChannel.getState() == WebSocketChannel.ConnectionState.AUTHORIZED;
    }

    @Override
    public void connect(String token) {
        Logging.d(TAG, "connect()");
        this.accessToken = token;
        // Reset on the caller thread so that send calls made right after connect pass the closed
        // check.
        this.closed = false;
        this.reconnectEnabled = true;
        // Token parsing and opening the socket happen later on the handler thread, so failures
        // arrive through listener.onError rather than from this call.
        handler.post(this::connectInternal);
    }

    @Override
    public void unregisterCallback(SignalListener signalListener) {
        // Listener changes are posted as well, so they keep their order relative to sends and
        // incoming messages.
        handler.post(() -> removeCallback(signalListener));
    }

    @Override
    public void registerCallbacks(Set<SignalType> types, SignalListener signalListener) {
        handler.post(() -> addTypedCallbacks(types, signalListener));
    }

    @Override
    public void onClosed(int code, String reason) {
        Logging.w(TAG, "WebSocket closed, code: " + code + " ,reason: " + reason);
        handler.post(() -> handleSocketClosed(code, reason));
    }

    @Override
    public void sendRequestWithTimeout(SignalType signalType, JSONObject jSONObject, SignalCallback signalCallback, long timeoutMs) {
        // closed is checked here on the caller thread and again in sendMessage, because a close
        // may run between posting the task and running it.
        if (closed) {
            Logging.d(TAG, "websocket closed, skip send message " + signalType.getWireName());
        } else {
            handler.post(() -> sendMessageAsync(signalType, jSONObject, signalCallback, timeoutMs));
        }
    }

    @Override
    public void sendRequest(SignalType signalType, JSONObject jSONObject, SignalCallback signalCallback) {
        // Requests without an explicit timeout use 5000 ms.
        sendRequestWithTimeout(signalType, jSONObject, signalCallback, 5000);
    }

    @Override
    public void send(SignalType signalType, JSONObject jSONObject) {
        if (closed) {
            Logging.d(TAG, "websocket closed, skip send message " + signalType.getWireName());
        } else {
            handler.post(() -> sendNotifyAsync(signalType, jSONObject));
        }
    }

    public final String buildMessage(String wireName, JSONObject jsonObject) {
        // Wire name "x" with {"code":0} gives x={"code":0}.
        return wireName + "=" + jsonObject.toString();
    }

    public final void sendRaw(SignalType signalType, String message) {
        if (mockTimeoutTypes.contains(signalType)) {
            Logging.w(TAG, "skip for timeOutMock test. only happen in unit test. " + signalType.getWireName());
            return;
        }

        // QoS messages are never logged, and PONG is logged only when logHeartbeats is set.
        if (signalType != SignalType.SEND_QOS_MESSAGE && (logHeartbeats || signalType != SignalType.PONG)) {
            Logging.d(TAG, "C->WSS: " + signalType.getWireName() + (logSendPayload ? ", msg: " + message : ""));
        }

        if (webSocketChannel != null) {
            // AUTH goes through the channel's sendRaw, and every other type goes through send.
            if (signalType == SignalType.AUTH) {
                webSocketChannel.sendRaw(message);
            } else {
                webSocketChannel.send(message);
            }
        } else {
            Logging.e(TAG, "send msg without webSocketChannel ready. only happen in unit test.");
        }
    }

    public final void notifyError(RtcError error) {
        if (listener != null) {
            listener.onError(error);
        }
    }

    public final void scheduleReconnect(int closeCode, String reason) {
        Logging.d(TAG, "scheduleAutoReConnecting(), skip verification " + (closeCode == 8));
        // The reconnect fires after 1000 ms on the handler thread; a disconnect before then
        // removes it with removeCallbacksAndMessages.
        handler.postDelayed(() -> autoReconnect(closeCode, reason), 1000);
    }

    public final void sendNotify(SignalType signalType, JSONObject jSONObject) {
        if (closed) {
            Logging.e(TAG, "sendNotify, Error: Closed!");
            return;
        }

        // In mockTest a null channel is let through, and sendRaw only logs.
        if (!mockTest && this.webSocketChannel == null) {
            Logging.e(TAG, "sendNotify, Error: WebSocket is null!");
            return;
        }

        sendRaw(signalType, buildMessage(signalType.getWireName(), jSONObject));
    }

    public final void sendMessage(SignalType signalType, JSONObject jSONObject, SignalCallback signalCallback, long timeoutMs) {
        if (closed) {
            Logging.e(TAG, "sendMessage, Error: Closed!");
            return;
        }

        if (!mockTest && this.webSocketChannel == null) {
            Logging.e(TAG, "sendMessage, Error: WebSocket is null!");
            return;
        }

        // The callback and timeout are registered first and the frame is written second; for a
        // type in mockTimeoutTypes only the registration takes effect.
        messageDispatcher.sendWithTimeout(signalType, jSONObject, signalCallback, timeoutMs);
        sendRaw(signalType, buildMessage(signalType.getWireName(), jSONObject));
    }

    @Override
    public void close() {
        disconnect(true);
    }

    public void destroy() {
        Logging.d(TAG, "destroy()");
        // close waits for a task that the handler thread must run, so the looper has to quit after
        // it, not before.
        close();
        handler.getLooper().quit();
        messageDispatcher.shutdown();
    }

    // Incoming messages have the form "<type>=<json>"
    public final void processMessage(String message) {
        // The split is at the first '=', so any '=' inside the JSON stays in the value; an index
        // of -1 (no '=') or 0 (empty type) is rejected.
        int separatorIndex = message.indexOf("=");
        if (separatorIndex <= 0) {
            Logging.e(TAG, "vdn msg is error!");
            return;
        }
        String wireName = message.substring(0, separatorIndex);
        String value = message.substring(separatorIndex + 1);
        // Unknown types are logged and never reach listeners.
        SignalType signalType = SignalType.fromWireName(wireName);
        if (signalType == null) {
            Logging.i(TAG, "unknown msg type: " + wireName);
            return;
        }

        if (signalType != SignalType.SEND_QOS_MESSAGE_RES && (logHeartbeats || signalType != SignalType.PING)) {
            Logging.d(TAG, "WSS->C: msg type = " + wireName + (logReceivePayload ? ", value = " + value : ""));
        }

        // PING is answered with PONG here and is never passed to messageDispatcher.
        if (signalType == SignalType.PING) {
            sendPong();
            return;
        }

        try {
            JSONObject responseJson = new JSONObject(value);
            // optInt gives 0 when code is absent, so such an AUTH_RES still authorizes and such a
            // DISCONNECT does not close.
            int errorCode = responseJson.optInt("code");

            if (signalType == SignalType.AUTH_RES) {
                if (errorCode == 0 && webSocketChannel != null) {
                    // authorize() runs before dispatch, so it has already happened by the time
                    // listeners handle AUTH_RES.
                    webSocketChannel.authorize();
                }
            } else if (signalType == SignalType.DISCONNECT && errorCode != 0) {
                onRemoveCloseInternal();
            }

            messageDispatcher.onMessage(signalType, responseJson);
        } catch (JSONException e) {
            Logging.e(TAG, "processMessage error: " + e.getMessage());
        }
    }

    public final boolean isConnected() {
        // autoReconnect uses this to skip reconnecting when the channel is already CONNECTED.
        return !closed
                && webSocketChannel != null
                && webSocketChannel.getState() == WebSocketChannel.ConnectionState.CONNECTED;
    }

    @Override
    public void onConnected() {
        Logging.d(TAG, "WebSocket open");
        handler.post(this::notifyOpen);
    }

    public final void establishConnection() {
        Logging.d(TAG, "establishConnection()");

        if (webSocketChannel == null) {
            // Created once with the handler and this object as the channel's event listener; later
            // calls reuse it.
            webSocketChannel = new WebSocketChannel(handler, this);
        }

        // A first connect always passes false, unlike autoReconnect, which passes true for close
        // code 8.
        webSocketChannel.connect(signalingUrl, false);
    }

    @Override
    public void onMessage(String message) {
        handler.post(() -> onVdnMessage(message));
    }

    @Override
    public void onError(String message) {
        Logging.e(TAG, "WebSocket error\uff1a " + message);
        handler.post(() -> handleSocketError(message));
    }

    public final void closeConnection() {
        Logging.d(TAG, "closeConnectionInternal()");

        // connect is the only place that resets closed, so this runs at most once per connect.
        if (closed) {
            return;
        }

        closed = true;

        // With no channel, as in mockTest, the client is only marked closed.
        if (webSocketChannel == null) {
            return;
        }

        // Builds a DISCONNECT frame with code 0 and error "0" and hands it to the channel's
        // disconnect.
        JSONObject disconnectPayload = new JSONObject();
        JsonUtils.jsonPut(disconnectPayload, "code", 0);
        JsonUtils.jsonPut(disconnectPayload, "error", "0");
        String disconnectMsg = buildMessage(SignalType.DISCONNECT.getWireName(), disconnectPayload);

        webSocketChannel.disconnect(disconnectMsg, false);
    }
}
