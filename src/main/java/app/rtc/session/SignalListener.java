package app.rtc.session;

/**
 * Receives events from the signaling connection: incoming messages, connect, close with a reason,
 * and errors with a code.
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
     * Callback fired once the Signaling connection gets closed.
     */
    void onClosed(String reason);

    /**
     * Signaling connect error.
     */
    void onError(int code, String message);
}
