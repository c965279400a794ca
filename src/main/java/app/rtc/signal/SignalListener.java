package app.rtc.signal;

import com.qiniu.droid.rtc.R7N8DF4OVS.R7N8DF4OVS;

import org.json.JSONObject;

/**
 * Listener handed to registerCallback or registerCallbacks.
 */
public interface SignalListener {
    void onNotify(R7N8DF4OVS signalType, JSONObject jSONObject);
}
