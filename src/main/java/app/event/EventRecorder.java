/*
 * Collects QoS events into a JSON session document made of a "base" block describing the device
 * and app, an optional "user_base" block and an "items" array of events. addEvent appends one item
 * per Report, buildSession writes the session id and items into the current session object and
 * returns it, and reset starts a fresh session object that carries over the cached base and user
 * blocks. All mutators except buildBaseInfo and getItemCount are synchronized on the instance, so
 * items added from different threads are appended whole.
 */
package app.event;

import android.content.Context;

import app.image.util.ConfigLoader;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.Logging;

public class EventRecorder {

    public Context context;
    public String qosVersion;
    public String sessionId;
    public String deviceId;
    /**
     * Null after construction and after each reset until the next addEvent; buildSession treats
     * null and empty alike.
     */
    public JSONArray items;
    public JSONObject session;
    public JSONObject baseInfo;
    public JSONObject userBase;

    public EventRecorder(Context context, String deviceId, String qosVersion) {
        this.context = context.getApplicationContext();
        this.deviceId = deviceId;
        this.qosVersion = qosVersion;
        reset();
    }

    /**
     * Returns the live session object, not a copy, and returns null for an empty recorder so no
     * empty session is queued; reset must follow before more events are added, or later items
     * would land in the array already handed out.
     */
    public synchronized JSONObject buildSession() {
        if (this.items == null || this.items.length() == 0) {
            return null;
        }
        putSafely(session, "session_id", this.sessionId);
        putSafely(session, "items", this.items);
        return this.session;
    }

    public synchronized void setSessionId(String sessionId) {
        this.sessionId = sessionId;
        Logging.i("EventRecorder", "setSessionId: " + this.sessionId);
    }

    /**
     * The user block outlives resets and is also written into the current session at once, so
     * events recorded before and after this call share it.
     */
    public synchronized void setUserInfo(String userId, String roomName, String appId) {
        if (this.userBase == null) {
            this.userBase = new JSONObject();
        }
        putSafely(this.userBase, "user_id", userId);
        putSafely(this.userBase, "room_name", roomName);
        putSafely(this.userBase, "app_id", appId);
        putSafely(this.session, "user_base", this.userBase);
    }

    /**
     * JSONObject.put throws JSONException for a null key or a non-finite double; this logs and
     * skips that one key so the rest of the item is kept.
     */
    public final void putSafely(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            Logging.e("EventRecorder", "jsonPut error: " + e.getMessage());
        }
    }

    public synchronized boolean addEvent(Report report) {
        if (report == null) {
            Logging.e("EventRecorder", "event item is null!");
            return false;
        }
        JSONObject item = new JSONObject();
        putSafely(item, "timestamp", report.timestamp);
        // Codes of zero or below are left out, so such items carry only a timestamp and params.
        if (report.eventCode > 0) {
            putSafely(item, "event_id", report.eventCode);
        }
        if (report.params != null && !report.params.isEmpty()) {
            // Params are copied after the timestamp and event id, so a param named "timestamp" or
            // "event_id" replaces those values.
            for (Map.Entry<String, Object> entry : report.params.entrySet()) {
                putSafely(item, entry.getKey(), entry.getValue());
            }
        }
        if (this.items == null) {
            this.items = new JSONArray();
        }
        this.items.put(item);
        Logging.v("EventRecorder", "new item: " + report.eventCode);
        return true;
    }

    public synchronized void reset() {
        Logging.v("EventRecorder", "reset data");
        // A new object is created instead of clearing the old one, so a session already returned
        // by buildSession keeps its contents.
        this.session = new JSONObject();
        // Base info is built once per recorder and reused by every later session.
        if (this.baseInfo == null) {
            buildBaseInfo();
        }
        putSafely(this.session, "base", this.baseInfo);
        if (this.userBase != null) {
            putSafely(this.session, "user_base", this.userBase);
        }
        // Dropping the array rather than emptying it likewise leaves the items of an already
        // returned session intact.
        this.items = null;
    }

    public final void buildBaseInfo() {
        this.baseInfo = new JSONObject();
        putSafely(this.baseInfo, "qos_version", this.qosVersion);
        putSafely(this.baseInfo, "device_id", this.deviceId);
        putSafely(this.baseInfo, "bundle_id", ConfigLoader.getPackageName(this.context));
        putSafely(this.baseInfo, "app_version", ConfigLoader.getVersionName(this.context));
        putSafely(this.baseInfo, "sdk_version", "3.0.2");
        putSafely(this.baseInfo, "device_model", ConfigLoader.getDeviceModel());
        putSafely(this.baseInfo, "os_platform", "Android");
        putSafely(this.baseInfo, "os_version", ConfigLoader.getSystemInfo());
    }

    public int getItemCount() {
        int size = 0;
        if (this.items != null) {
            size = this.items.length();
        }
        return size;
    }
}
