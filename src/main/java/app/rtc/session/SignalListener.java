package app.rtc.session;

/**
 * Receives events from the signaling connection: incoming messages, connect, close with a code and
 * reason, and errors with a message.
 */
public interface SignalListener {

    /**
     * 信令消息
     *
     * @param message message
     */
    void onMessage(String message);

    /**
     * Callback fired once connection with server was established.
     */
    void onConnected();

    /**
     * Signaling connect error.
     */
    void onError(String message);

    /**
     * Callback fired once the Signaling connection gets closed.
     */
    void onClosed(int code, String reason);
}
