/*
 * Matches signalling replies to their requests by the "rpcid" field and hands other incoming
 * messages to listeners registered for their type. sendWithTimeout arms a TimeoutTask on a private
 * handler thread and indexes it by rpcid. A later onMessage carrying that rpcid cancels the task
 * and calls its callback with the reply. If the delay expires first, the task reports a timeout
 * error and drops its entry. Messages whose type is in mockTimeoutTypes are ignored, so their
 * timeouts always fire.
 */
package com.qiniu.droid.rtc.signal;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import app.rtc.signal.SignalCallback;
import app.rtc.signal.SignalConfig;
import app.rtc.signal.SignalListener;
import app.rtc.RtcError;
import app.image.util.ConfigLoader;
import app.image.util.JsonUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.webrtc.Logging;

public class SignalClient {
    private final static String TAG = "RTCSignalClient-MP";

    public Handler handler;
    public Map<SignalType, ListenerSet> listeners;
    /**
     * Keyed by rpcid; an entry lives from sendWithTimeout until its reply, its timeout, or
     * clearTimeouts.
     */
    public Map<String, TimeoutTask> timeoutTasks;
    public Set<SignalType> mockTimeoutTypes;

    /**
     * A set, so adding the same listener twice for one type notifies it only once.
     */
    public static class ListenerSet extends HashSet<SignalListener> {}

    // Reports a timeout error to the callback if no reply arrives in time.
    public class TimeoutTask implements Runnable {
        public SignalType type;
        public String rpcId;
        public JSONObject message;
        public SignalCallback callback;

        public TimeoutTask(SignalType type, JSONObject message,
                              SignalCallback callback) {
            // optString yields "" for a missing key, so the isEmpty check covers both absent and
            // empty ids.
            rpcId = message.optString("rpcid");
            this.type = type;
            this.message = message;
            this.callback = callback;
            if (TextUtils.isEmpty(rpcId)) {
                rpcId = "android-" + ConfigLoader.createUniqueId();
                // The generated id is written into the caller's message object, so the message
                // must be sent after sendWithTimeout for the reply to match.
                JsonUtils.jsonPut(this.message, "rpcid", rpcId);
            }
        }

        public SignalType getType() { return type; }

        public String getRpcId() { return rpcId; }

        @Override
        public void run() {
            String errorMsg = "signal " + type.getWireName() + " timeout";
            Logging.d(TAG, errorMsg);

            RtcError error = new RtcError(20102, errorMsg);

            if (callback != null) {
                callback.onReply(type, error, null);
            }

            // Removing the entry means a reply arriving after the timeout is treated as a
            // notification rather than calling the callback twice.
            timeoutTasks.remove(rpcId);
        }
    }

    /**
     * Starts a dedicated HandlerThread; every TimeoutTask runs on it.
     */
    public SignalClient(SignalConfig config, Set<SignalType> mockTimeoutTypes) {
        timeoutTasks = new HashMap<>();

        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        listeners = new HashMap<>();

        this.mockTimeoutTypes = mockTimeoutTypes;
    }

    /**
     * Cancelled tasks never invoke their callbacks.
     */
    public void clearTimeouts() {
        Logging.d(TAG, "clearTimeoutChecker()");

        for (TimeoutTask task : timeoutTasks.values()) {
            handler.removeCallbacks(task);
        }
        timeoutTasks.clear();
    }

    public void onMessage(SignalType type, JSONObject message) {
        String rpcId = message.optString("rpcid");

        if (mockTimeoutTypes.contains(type)) {
            Logging.w(TAG, "skip for timeOutMock test. " +
                    "only happen in unit test. " + type.getWireName());
            return;
        }

        // A reply whose rpcid is not tracked, for example one that already timed out, falls
        // through to the listeners for its type.
        if (!TextUtils.isEmpty(rpcId) && timeoutTasks.containsKey(rpcId)) {
            TimeoutTask task = timeoutTasks.get(rpcId);
            handler.removeCallbacks(task);
            timeoutTasks.remove(rpcId);

            // An RtcError is passed even on success: with both fields absent it carries code 0 and
            // an empty message.
            int code = message.optInt("code");
            String errorMsg = message.optString("error");
            RtcError error = new RtcError(code, errorMsg);
            if (task.callback != null) {
                task.callback.onReply(task.getType(), error, message);
            }

        } else if (listeners.containsKey(type)) {
            ListenerSet listenerSet = listeners.get(type);

            for (SignalListener listener : listenerSet) {
                listener.onNotify(type, message);
            }

        } else {
            Logging.w(TAG, "no message handler.");
        }
    }

    public void sendWithTimeout(SignalType type, JSONObject msg,
                                        SignalCallback callback,  long timeOutMs) {
        TimeoutTask task = new TimeoutTask(type, msg, callback);
        handler.postDelayed(task, timeOutMs);
        // Posting happens before the map entry exists, so timeOutMs must not be so small that
        // run() removes the id before it is added. A second request with the same rpcid replaces
        // the map entry.
        timeoutTasks.put(task.getRpcId(), task);
    }

    /**
     * Emptied sets stay in the map, so that type still takes the listener branch and no longer
     * logs the missing-handler warning.
     */
    public void removeListener(SignalListener listener) {
        for (ListenerSet set : listeners.values()) {
            set.remove(listener);
        }
    }

    public void addListener(Set<SignalType> types, SignalListener listener) {
        for (SignalType type : types) {
            ListenerSet set = listeners.get(type);
            if (set == null) {
                set = new ListenerSet();
                listeners.put(type, set);
            }
            set.add(listener);
        }
    }

    /**
     * Quitting the looper drops queued messages, so outstanding timeouts never report.
     */
    public void shutdown() {
        handler.getLooper().quit();
    }
}
