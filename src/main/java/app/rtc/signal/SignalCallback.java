/*
 * Callback that receives the reply or the error for one signaling request.
 */
package app.rtc.signal;

import app.rtc.RtcError;

import com.qiniu.droid.rtc.signal.SignalType;

import org.json.JSONObject;

public interface SignalCallback {
    void onReply(SignalType signalType, RtcError rtcError, JSONObject jsonObject);
}
