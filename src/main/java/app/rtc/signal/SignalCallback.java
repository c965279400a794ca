package app.rtc.signal;

import app.rtc2.RtcError;

import com.qiniu.droid.rtc.R7N8DF4OVS.R7N8DF4OVS;

import org.json.JSONObject;

/**
 * Receives the outcome of calls made with sendRequest or sendRequestWithTimeout.
 */
public interface SignalCallback {
    void onReply(R7N8DF4OVS signalType, RtcError rtcError, JSONObject jsonObject);
}
