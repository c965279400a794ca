/*
 * Turns RTC lifecycle, signalling, network and media-statistics happenings into Report objects and
 * hands each one to a single shared QosUploader. Each report method builds a Report for one event
 * type, fills its params map with the fields that event needs, and calls addReport, which drops
 * the report without notice until init has supplied a context. Timing fields are end minus start
 * in milliseconds, with the end supplied by the caller or, for auth and kickout, read from the
 * clock at call time. Besides the uploader, the only state is lastRoomState and sessionId, and the
 * class is normally reached through a lazily created process-wide instance.
 */
package app.event;

import android.content.Context;
import android.text.TextUtils;

import com.qiniu.droid.rtc.QNTrackKind;

import app.image.util.ConfigLoader;
import app.image.util.CpuMonitor;
import app.image.util.JsonUtils;
import app.rtc.RtcEnv;
import app.rtc.TrackStats;
import app.rtc.RtcError;

import lib.websocket.client.core.WebSocketTransportImpl.ConnectStats;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class QosReporter {

    /**
     * Set once by getInstance and never cleared, so all callers share one uploader and one
     * recorder.
     */
    public static QosReporter instance;
    /**
     * Starts at -1 so the first room state reported is not mistaken for a repeat, unless that
     * state is itself -1.
     */
    public int lastRoomState = -1;
    /**
     * Random id chosen in init and sent with the init and uninit events; it is separate from the
     * session id that reportSessionEnd stamps into uploaded sessions.
     */
    public String sessionId;

    /**
     * eventThreshold 10 and batchThreshold 30; see QosUploader.checkFlush for how they interact.
     * The system property doctorsite.rtc.url points the upload at another server.
     */
    public final QosUploader uploader = new QosUploader(
            "QosManagerV2",
            System.getProperty("doctorsite.rtc.url", "https://pili-rtc-qos.qiniuapi.com"),
            "/v1/rtcevent",
            "qn_qos_2.log", 10, 30);

    /**
     * Synchronized on the class so two threads racing on first use still get the same instance.
     */
    public static synchronized QosReporter getInstance() {
        if (instance == null) {
            instance = new QosReporter();
        }
        return instance;
    }

    /**
     * A null list yields an empty array rather than null, so a "tracks" value is always produced
     * for callers that pass one.
     */
    public static JSONArray toJsonArray(List<? extends JsonItem> tracks) {
        JSONArray array = new JSONArray();
        if (tracks != null) {
            for (JsonItem i : tracks) {
                array.put(i.toJson());
            }
        }
        return array;
    }

    /**
     * Leave-room is one of the two event codes that make addReport flush pending sessions at once
     * instead of waiting for the thresholds.
     */
    public void reportLeaveRoom(int leaveCode) {
        Report report = new Report(EventType.EVENT_LEAVE_ROOM);
        report.params.put("leave_reason_code", leaveCode);
        uploader.addReport(report);
    }

    public void reportStopForward(String room) {
        Report report = new Report(EventType.EVENT_STOP_FORWARD_JOB);
        report.params.put("id", room);
        uploader.addReport(report);
    }

    public void reportRoomState(int newState, int leaveCode, String message) {
        // Consecutive reports of the same state are dropped; for example states 2 then 2 send one
        // event, while 2, 3, 2 send three.
        if (newState == lastRoomState) {
            return;
        }
        Report report = new Report(EventType.EVENT_ROOM_STATE_CHANGED);
        report.params.put("room_state", newState);
        report.params.put("state_change_code", leaveCode);
        // A null message is sent as an empty string so the field still appears in the JSON item,
        // where a null value would drop the key.
        report.params.put("state_change_reason", message == null ? "" : message);
        uploader.addReport(report);
        lastRoomState = newState;
    }

    public void reportSdkError(int errorCode, String errorMessage) {
        Report report = new Report(EventType.EVENT_SDK_ERROR);
        report.params.put("error_code", errorCode);
        report.params.put("error_msg", errorMessage);
        uploader.addReport(report);
    }

    /**
     * Uses the abnormal-disconnect code with the publish-side reason; the remote stall and
     * websocket error reports share this code and differ only in reason and description.
     */
    public void reportLocalStreamStall() {
        Report report = new Report(EventType.EVENT_ABNORMAL_DISCONNECT);
        report.params.put("event_reason", "on-pubpc-restart-notify");
        report.params.put("event_description", "local media stream sends no data for a long time");
        uploader.addReport(report);
    }

    /**
     * Shared by the signal and MCS auth reports. DNS time and server IP are always sent as 0 and
     * empty, and the error message is blanked on success so only failures carry text. Take time is
     * end minus start, for example 1000 and 1250 give 250. room_token is omitted when null, which
     * is how the signal-auth path calls it.
     */
    public final void fillAuthFields(Report report,
                                long startTime, long endTime,
                                RtcError event, String roomToken, String appToken) {
        report.params.put("auth_start_time", startTime);
        report.params.put("auth_dns_time", 0);
        report.params.put("auth_server_ip", "");
        report.params.put("auth_error_code", event.getCode());
        report.params.put("auth_error_message", event.isSuccess() ? "" : event.getMessage());
        report.params.put("auth_take_time", endTime - startTime);
        if (roomToken != null) {
            report.params.put("room_token", roomToken);
        }
        report.params.put("access_token", appToken);
    }

    /**
     * Reads sessionId, so it must run after init has assigned it.
     */
    public final void reportInit() {
        Report report = new Report(EventType.EVENT_INIT);
        report.params.put("id", getSessionId());
        report.params.put("default_happy_dns", RtcEnv.isInitialized());
        uploader.addReport(report);
    }

    /**
     * Missing keys in data become empty strings through optString; a null data still sends the
     * event, just without track fields.
     */
    public void reportProfileChange(JSONObject data) {
        Report report = new Report(EventType.EVENT_PROFILE_CHANGE_NOTIFY);
        if (data != null) {
            report.params.put("track_id", data.optString("trackid"));
            report.params.put("profile", data.optString("profile"));
        }
        uploader.addReport(report);
    }

    /**
     * The RtcError is passed to the Report constructor together with the event type, as in the
     * other signalling reports.
     */
    public void reportPublishTracks(long startTime, long endTime, List<? extends JsonItem> tracks, RtcError event) {
        Report report = new Report(EventType.EVENT_PUBLISH_TRACKS, event);
        report.params.put("signal_take_time", endTime - startTime);
        report.params.put("tracks", toJsonArray(tracks));
        uploader.addReport(report);
    }

    /**
     * The upstream IP comes from data.iceCandidate.ip and is left out when either object is
     * absent; tracks are left out only when the list is null, while an empty list sends an empty
     * array.
     */
    public void reportPublishPc(long startTime, long endTime, List<? extends JsonItem> tracks, RtcError event, JSONObject data) {
        Report report = new Report(EventType.EVENT_PUBLISH_PC, event);
        report.params.put("signal_take_time", endTime - startTime);
        if (data != null && data.optJSONObject("iceCandidate") != null) {
            report.params.put("up_stream_ip", data.optJSONObject("iceCandidate").optString("ip"));
        }
        if (tracks != null) {
            report.params.put("tracks", toJsonArray(tracks));
        }
        uploader.addReport(report);
    }

    /**
     * Mirrors the publish variant for the receiving connection, recording its ICE candidate IP as
     * down_stream_ip.
     */
    public void reportSubscribePc(long startTime, long endTime, RtcError event, JSONObject data) {
        Report report = new Report(EventType.EVENT_SUBSCRIBE_PC, event);
        report.params.put("signal_take_time", endTime - startTime);
        if (data != null && data.optJSONObject("iceCandidate") != null) {
            report.params.put("down_stream_ip", data.optJSONObject("iceCandidate").optString("ip"));
        }
        uploader.addReport(report);
    }

    public void reportRemoteStreamStall() {
        Report report = new Report(EventType.EVENT_ABNORMAL_DISCONNECT);
        report.params.put("event_reason", "on-subpc-restart-notify");
        report.params.put("event_description", "remote media stream sends no data for a long time");
        uploader.addReport(report);
    }

    public void reportMuteTracks(long startTime, long endTime, List<? extends JsonItem> tracks, RtcError event) {
        Report report = new Report(EventType.EVENT_MUTE_TRACKS, event);
        report.params.put("tracks", toJsonArray(tracks));
        report.params.put("signal_take_time", endTime - startTime);
        uploader.addReport(report);
    }

    public void reportStopMerge(String room) {
        Report report = new Report(EventType.EVENT_STOP_MERGE);
        report.params.put("id", room);
        uploader.addReport(report);
    }

    /**
     * Either track array may be null and is then left out; an empty array is still sent.
     */
    public void reportUpdateMergeTracks(String room, JSONArray addTracks, JSONArray removeTracks) {
        Report report = new Report(EventType.EVENT_UPDATE_MERGE_TRACKS);
        report.params.put("id", room);
        if (addTracks != null) {
            report.params.put("add", addTracks);
        }
        if (removeTracks != null) {
            report.params.put("remove", removeTracks);
        }
        uploader.addReport(report);
    }

    public void reportJoinRoom(String roomToken, String userData) {
        Report report = new Report(EventType.EVENT_JOIN_ROOM);
        report.params.put("room_token", roomToken);
        report.params.put("user_data", userData);
        uploader.addReport(report);
    }

    public void reportCreateMergeJob(long startTime, long endTime, String room, RtcError event) {
        Report report = new Report(EventType.EVENT_CREATE_MERGE_JOB, event);
        report.params.put("id", room);
        report.params.put("signal_take_time", endTime - startTime);
        uploader.addReport(report);
    }

    /**
     * Each element of data.tracks is reduced to track_id, status and profile, with trackid renamed
     * to track_id; a missing tracks array yields an empty list, while null data leaves the key out
     * entirely.
     */
    public void reportSubscribeTracks(long startTime, long endTime, RtcError event, JSONObject data) {
        Report report = new Report(EventType.EVENT_SUBSCRIBE_TRACKS, event);
        report.params.put("signal_take_time", endTime - startTime);
        if (data != null) {
            JSONArray trackInfos = new JSONArray();
            JSONArray tracks = data.optJSONArray("tracks");
            for (int i = 0; tracks != null && i < tracks.length(); i++) {
                JSONObject one = new JSONObject();
                JSONObject track = tracks.optJSONObject(i);
                JsonUtils.jsonPut(one, "track_id", track.optString("trackid"));
                JsonUtils.jsonPut(one, "status", track.optBoolean("status"));
                JsonUtils.jsonPut(one, "profile", track.optString("profile"));
                trackInfos.put(one);
            }
            report.params.put("tracks", trackInfos);
        }
        uploader.addReport(report);
    }

    /**
     * The end time is read here, so the take time spans from startTime to this call; a null room
     * token is passed so none is sent.
     */
    public void reportSignalAuth(long startTime, RtcError event, String appToken) {
        Report report = new Report(EventType.EVENT_SIGNAL_AUTH);
        long endTime = System.currentTimeMillis();
        this.fillAuthFields(report, startTime, endTime, event, null, appToken);
        uploader.addReport(report);
    }

    /**
     * Same as the signal auth report but also records the room token when it is non-null.
     */
    public void reportMcsAuth(long startTime, RtcError event, String roomToken, String appToken) {
        Report report = new Report(EventType.EVENT_MCS_AUTH);
        long endTime = System.currentTimeMillis();
        this.fillAuthFields(report, startTime, endTime, event, roomToken, appToken);
        uploader.addReport(report);
    }

    public void reportDefaultSetting(JSONObject setting) {
        Report report = new Report(EventType.EVENT_DEFAULT_SETTING);
        report.params.put("setting", setting);
        uploader.addReport(report);
    }

    /**
     * Take time is measured from startTime to now, like the auth reports.
     */
    public void reportKickout(String user, long startTime, RtcError event) {
        Report report = new Report(EventType.EVENT_KICKOUT_USER, event);
        report.params.put("user_id", user);
        long endTime = System.currentTimeMillis();
        report.params.put("signal_take_time", endTime - startTime);
        uploader.addReport(report);
    }

    /**
     * pc_type is 0 for the publishing connection and 1 for the subscribing one, the same encoding
     * the ICE state report uses.
     */
    public void reportDeviceChanged(boolean isPublish, int status) {
        Report report = new Report(EventType.EVENT_DEVICE_CHANGED);
        report.params.put("pc_type", isPublish ? 0 : 1);
        report.params.put("state", status);
        uploader.addReport(report);
    }

    public void reportIceConnectionState(boolean isPublish, int newState, String stateName, String tcpRtt) {
        Report report = new Report(EventType.EVENT_ICE_CONNECTION_STATE);
        report.params.put("pc_type", isPublish ? 0 : 1);
        report.params.put("state", newState);
        report.params.put("state_name", stateName);
        report.params.put("id", tcpRtt);
        uploader.addReport(report);
    }

    /**
     * Uninit, like leave-room, forces a flush so the last session is uploaded without waiting for
     * more events.
     */
    public void reportUninit() {
        Report report = new Report(EventType.EVENT_UNINIT);
        report.params.put("id", getSessionId());
        uploader.addReport(report);
    }

    /**
     * forwardId is sent under "id", the same key the merge and forward stop reports use for their
     * room value.
     */
    public void reportCreateForwardJob(long startTime, long endTime, String forwardId, RtcError event) {
        Report report = new Report(EventType.EVENT_CREATE_FORWARD_JOB, event);
        report.params.put("id", forwardId);
        report.params.put("signal_take_time", endTime - startTime);
        uploader.addReport(report);

    }

    public void reportFirstFrameDecoded(String trackId) {
        Report report = new Report(EventType.EVENT_FIRST_FRAME_DECODED);
        report.params.put("track_id", trackId);
        uploader.addReport(report);
    }

    public final String getSessionId() {
        return sessionId;
    }

    /**
     * A null node info becomes an empty string so the key stays present in the item.
     */
    public void reportWebsocketConnect(ConnectStats timeRecord) {
        Report report = new Report(EventType.EVENT_WEBSOCKET_CONNECT);
        report.params.put("happy_dns_resolve_time", timeRecord.getHappyDnsResolveTime());
        report.params.put("happy_dns_take_effect", timeRecord.isHappyDnsTakeEffect());
        report.params.put("socket_connect_time", timeRecord.getSocketConnectTime());
        report.params.put("socket_connect_success", timeRecord.isSocketConnectSuccess());
        report.params.put("socket_node_info", timeRecord.getSocketNodeInfo() == null ? "" : timeRecord.getSocketNodeInfo());
        uploader.addReport(report);
    }

    public void reportWebsocketError(String message) {
        Report report = new Report(EventType.EVENT_ABNORMAL_DISCONNECT);
        report.params.put("event_reason", "websocket_error");
        report.params.put("event_description", message);
        uploader.addReport(report);
    }

    public void reportWebsocketHandshake(long rtt, boolean success) {
        Report report = new Report(EventType.EVENT_WEBSOCKET_HANDSHAKE);
        report.params.put("socket_handshake_time", rtt);
        report.params.put("socket_handshake_success", success);
        uploader.addReport(report);
    }

    /**
     * Builds a one-element track_stats array for a single track. Bitrate and loss rate come from
     * the video or audio fields depending on kind, while framerate always uses videoFps. Video
     * extras cover NACK, FIR and PLI counts, size, frame counts, encoder name and average encode
     * time, and audio adds only volume; missing extras default to 0 or an empty string.
     */
    public void reportMediaStats(TrackStats trackStats) {
        if (trackStats == null) {
            return;
        }
        Report report = new Report(EventType.EVENT_MEDIA_STATISTICS);
        // CPU load is sampled when the report is built, not when the stats were collected.
        report.params.put("cpu_loading", CpuMonitor.getCpuUsage());
        JSONArray tracks = new JSONArray();
        boolean isVideo = trackStats.kind == QNTrackKind.VIDEO;
        JSONObject track = new JSONObject();
        JsonUtils.jsonPut(track, "track_id", trackStats.trackId);
        JsonUtils.jsonPut(track, "kind", trackStats.kind);
        JsonUtils.jsonPut(track, "framerate", trackStats.videoFps);
        JsonUtils.jsonPut(track, "bps", isVideo ? trackStats.videoBitrate : trackStats.audioBitrate);
        JsonUtils.jsonPut(track, "packet_lost_rate", isVideo ? trackStats.videoLostRate : trackStats.audioLostRate);
        JsonUtils.jsonPut(track, "rtt", trackStats.rtt);
        JsonUtils.jsonPut(track, "rtc_message_took", trackStats.timestamp);
        JSONObject extras = new JSONObject();
        // The lookups below do not check this map for null, so getExtras has to return one.
        Map<String, Object> stats = trackStats.getExtras();
        if (isVideo) {
            JsonUtils.jsonPut(extras, "nack_count", stats.get("nack_count"));
            JsonUtils.jsonPut(extras, "fir_count", stats.get("fir_count"));
            JsonUtils.jsonPut(extras, "pli_count", stats.get("pli_count"));
            JsonUtils.jsonPut(extras, "width", trackStats.videoWidth);
            JsonUtils.jsonPut(extras, "height", trackStats.videoHeight);
            JsonUtils.jsonPut(extras, "frame_encoded", stats.get("frame_encoded") == null ? 0 : stats.get("frame_encoded"));
            JsonUtils.jsonPut(extras, "frame_decoded", stats.get("frame_decoded") == null ? 0 : stats.get("frame_decoded"));
            JsonUtils.jsonPut(extras, "encoder_name", stats.get("encoder_name") == null ? "" : stats.get("encoder_name"));
            JsonUtils.jsonPut(extras, "encode_avg_ms", stats.get("encode_avg_time") == null ? 0 : stats.get("encode_avg_time"));
        } else {
            // When present, the volume has to be a Double, or the cast throws.
            JsonUtils.jsonPut(extras, "track_audio_volume", stats.get("track_audio_volume") == null ? 0.0 : ((Double) stats.get("track_audio_volume")));
        }
        JsonUtils.jsonPut(extras, "jitter_buffer_delay", stats.get("jitter_buffer_delay") == null ? 0 : stats.get("jitter_buffer_delay"));
        JsonUtils.jsonPut(extras, "bytes_sent", stats.get("bytes_sent") == null ? 0 : stats.get("bytes_sent"));
        JsonUtils.jsonPut(extras, "bytes_received", stats.get("bytes_received") == null ? 0 : stats.get("bytes_received"));
        JsonUtils.jsonPut(track, "extra_stats", extras);
        tracks.put(track);
        report.params.put("track_stats", tracks);
        uploader.addReport(report);
    }

    /**
     * A null or empty id is replaced by the decimal string of the current millisecond clock; the
     * id goes to the recorder and is stamped into the next session it builds.
     */
    public void reportSessionEnd(String sessionId) {
        String id = TextUtils.isEmpty(sessionId) ? Long.toString(System.currentTimeMillis()) : sessionId;
        uploader.setSessionId(id);
    }

    /**
     * Order matters: the uploader needs its context before reportInit, or the init event is
     * dropped, and sessionId must be set before reportInit reads it.
     */
    public void init(Context context) {
        uploader.initialize(context, "2.0");
        this.sessionId = String.valueOf(ConfigLoader.randomLong());
        this.reportInit();
    }

    /**
     * Ignored until init has run; once set, the user block is kept for every later session.
     */
    public void setUserInfo(String userId, String roomName, String appId) {
        uploader.setUserInfo(userId, roomName, appId);
    }
}
