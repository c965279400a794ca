package app.rtc.websocket;

/**
 * Events of the signalling WebSocket channel, delivered on the channel's handler thread.
 */
public interface WebSocketListener {
    void onConnected();

    void onMessage(String message);

    /**
     * The socket closed, with its close code and reason.
     */
    void onClosed(int code, String reason);

    /**
     * The socket failed; only a message is known.
     */
    void onError(String message);
}
