package app.rtc.signal;

import com.qiniu.droid.rtc.signal.SignalType;

import org.json.JSONObject;

/**
 * Listener handed to registerCallbacks, and to unregisterCallback when it is done.
 */
public interface SignalListener {
    void onNotify(SignalType signalType, JSONObject jSONObject);
}
