/*
 * Contract for a signaling connection: connect with a token, send one-way messages or requests
 * whose replies come back through a callback, register listeners by message type, and disconnect
 * or close.
 */
package app.rtc.signal;

import com.qiniu.droid.rtc.signal.SignalType;

import java.util.Set;

import org.json.JSONObject;

public interface SignalClient {

    void close();

    void unregisterCallback(SignalListener signalListener);

    void registerCallbacks(Set<SignalType> types,SignalListener listener);

    void sendRequest(SignalType signalType, JSONObject jSONObject, SignalCallback signalCallback);

    void sendRequestWithTimeout(SignalType signalType, JSONObject jSONObject, SignalCallback signalCallback, long timeoutMs);

    void send(SignalType signalType, JSONObject jSONObject);

    boolean isAuthorized();

    void connect(String clientToken);

    void disconnect(boolean enableReconnectWhenError);
}
