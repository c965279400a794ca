package app.rtc.signal;

import com.qiniu.droid.rtc.signal.SignalType;

import org.json.JSONObject;

/**
 * Listener handed to registerCallback or registerCallbacks.
 */
public interface SignalListener {
    void onNotify(SignalType signalType, JSONObject jSONObject);
}
