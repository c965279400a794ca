/*
 * Holds engine options as a mutable object whose setters return this for chaining. The defaults
 * are the front camera, hardware codecs on, 640x480 at 20 fps for both encode and preview, 600
 * kbps video, 64 kbps audio, forced UDP transport and TCC bandwidth estimation. toJson snapshots a
 * subset of these options for reporting.
 */
package com.qiniu.droid.rtc;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Engine options, set by the app before the engine is created and read by the room, the factory
 * and the camera.
 */
public class QNRTCSetting {
    public enum CAMERA_FACING_ID {
        FRONT, BACK
    }

    public enum TransportPolicy {
        FORCE_UDP, FORCE_TCP, PREFER_UDP
    }

    public enum BWEPolicy {
        TCC, GCC
    }

    private CAMERA_FACING_ID cameraId = CAMERA_FACING_ID.FRONT;
    private boolean hwCodecEnabled = true;
    /**
     * maintainResolution, encoderQualityMode and aec3Enabled start false; encoderQualityMode and
     * fieldTrials have no setter in this class, so their getters return false and null.
     */
    private boolean maintainResolution;
    private boolean encoderQualityMode;
    private boolean aec3Enabled;
    private String fieldTrials;
    /**
     * The two defaults are separate objects; each format setter keeps the caller's object by
     * reference and also accepts null.
     */
    private QNVideoFormat videoEncodeFormat = new QNVideoFormat(640, 480, 20);
    private QNVideoFormat videoPreviewFormat = new QNVideoFormat(640, 480, 20);
    /**
     * Both bitrates are in bits per second: 600 * 1000 = 600000 for video and 64 * 1000 = 64000
     * for audio.
     */
    private int videoBitrate = 600 * 1000;
    private int audioBitrate = 64 * 1000;
    private TransportPolicy transportPolicy = TransportPolicy.FORCE_UDP;
    private BWEPolicy bwePolicy = BWEPolicy.TCC;

    public QNRTCSetting setCameraID(CAMERA_FACING_ID cameraId) {
        this.cameraId = cameraId;
        return this;
    }

    public CAMERA_FACING_ID getCameraID() {
        return cameraId;
    }

    public QNRTCSetting setHWCodecEnabled(boolean enabled) {
        hwCodecEnabled = enabled;
        return this;
    }

    public boolean isHWCodecEnabled() {
        return hwCodecEnabled;
    }

    public QNRTCSetting setMaintainResolution(boolean maintain) {
        maintainResolution = maintain;
        return this;
    }

    public boolean isMaintainResolution() {
        return maintainResolution;
    }

    public boolean isEncoderQualityMode() {
        return encoderQualityMode;
    }

    public QNRTCSetting setAEC3Enabled(boolean enabled) {
        aec3Enabled = enabled;
        return this;
    }

    public boolean isAEC3Enabled() {
        return aec3Enabled;
    }

    public String getFieldTrials() {
        return fieldTrials;
    }

    public QNRTCSetting setVideoEncodeFormat(QNVideoFormat format) {
        videoEncodeFormat = format;
        return this;
    }

    public QNRTCSetting setVideoPreviewFormat(QNVideoFormat format) {
        videoPreviewFormat = format;
        return this;
    }

    public QNVideoFormat getVideoEncodeFormat() {
        return videoEncodeFormat;
    }

    public QNVideoFormat getVideoPreviewFormat() {
        return videoPreviewFormat;
    }

    /**
     * The bitrate a camera track gets when its builder sets none, in bps.
     */
    public int getVideoBitrate() {
        return videoBitrate;
    }

    /**
     * The bitrate an audio track gets when its builder sets none, in bps.
     */
    public int getAudioBitrate() {
        return audioBitrate;
    }

    public TransportPolicy getTransportPolicy() {
        return transportPolicy;
    }

    public BWEPolicy getBWEPolicy() {
        return bwePolicy;
    }

    /**
     * The setting as the QoS report carries it.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // A null camera or format passed to the setters makes name() or toJson() throw
            // NullPointerException in this block, which the JSONException catch below does not
            // handle.
            json.put("camera", cameraId.name());
            json.put("hwCodec", hwCodecEnabled);
            json.put("maintainResolution", maintainResolution);
            json.put("aec3", aec3Enabled);
            json.put("encodeFormat", videoEncodeFormat.toJson());
            json.put("previewFormat", videoPreviewFormat.toJson());
            json.put("transportPolicy", transportPolicy.name());
            json.put("bwePolicy", bwePolicy.name());
        } catch (JSONException e) {
            // On JSONException the partly filled object is still returned, without the keys from
            // the failing put onward.
            e.printStackTrace();
        }
        return json;
    }
}
