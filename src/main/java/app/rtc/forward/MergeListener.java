/*
 * Holds a CDN relay job that forwards at most one video track and one audio track, and serializes
 * it to JSON. The track setters keep each slot to its own kind, and buildInternalUrl tags the
 * publish URL with the internal flag. toJson combines these into the id, the tagged URL, an
 * audioOnly flag and a track list.
 */
package app.rtc.forward;

import static app.image.util.JsonUtils.jsonPut;

import app.rtc.TrackInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.webrtc.Logging;

/**
 * 转推到 cdn 任务的信息。
 */
public class MergeListener {
    // 音视频资源名称
    public String id;
    // 推流地址
    public String publishUrl;
    /**
     * Defaults to true, so the URL carries internal=true unless this public field, which has no
     * setter, is changed.
     */
    public boolean internal = true;
    // 只接受视频轨道
    public TrackInfo videoTrack;
    // 只接受音频轨道
    public TrackInfo audioTrack;

    public TrackInfo getVideoTrack() {
        return videoTrack;
    }

    public String getId() {
        return id;
    }

    public boolean isInternal() {
        return internal;
    }

    public String getPublishUrl() {
        return publishUrl;
    }

    public final String buildInternalUrl() {
        StringBuilder builder = new StringBuilder(getPublishUrl());
        builder.append(getPublishUrl().contains("?") ? "&" : "?");
        builder.append("internal=");
        builder.append(isInternal());
        return builder.toString();
    }

    public TrackInfo getAudioTrack() {
        return audioTrack;
    }

    public void setVideoTrack(TrackInfo videoTrack) {
        // A non-video track is logged and ignored, and the previous value is kept; null is
        // accepted and clears the slot.
        if (videoTrack != null && !videoTrack.isVideo()) {
            Logging.e("QNForwardJob", "Can not set audio track by setVideoTrack !");
            return;
        }
        this.videoTrack = videoTrack;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPublishUrl(String publishUrl) {
        this.publishUrl = publishUrl;
    }

    public void setAudioTrack(TrackInfo audioTrack) {
        // Same rule as setVideoTrack, but only audio tracks are accepted.
        if (audioTrack != null && !audioTrack.isAudio()) {
            Logging.e("QNForwardJob", "Can not set video track by setAudioTrack !");
            return;
        }
        this.audioTrack = audioTrack;
    }


    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        jsonPut(object, "id", getId());
        jsonPut(object, "publishUrl", buildInternalUrl());
        // True only when audio is set and video is absent; with neither track set it is false.
        jsonPut(object, "audioOnly", getAudioTrack() != null && getVideoTrack() == null);
        // 添加轨道配置
        if (videoTrack != null || audioTrack != null) {
            JSONArray trackArray = new JSONArray();
            if (videoTrack != null) {
                JSONObject videoObject = new JSONObject();
                jsonPut(videoObject, "trackid", videoTrack.getTrackId());
                trackArray.put(videoObject);
            }
            if (audioTrack != null) {
                JSONObject audioObject = new JSONObject();
                jsonPut(audioObject, "trackid", audioTrack.getTrackId());
                trackArray.put(audioObject);
            }
            jsonPut(object, "tracks", trackArray);
        }
        Logging.i("QNForwardJob", "QNForwardJob json : " + object.toString());
        return object;
    }
}
