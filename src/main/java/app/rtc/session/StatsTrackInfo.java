/*
 * Holds a track's frame relay, audio dispatcher and per-SSRC history, and turns WebRTC stats
 * reports into TrackStats. createTrackStats looks up or creates the StatsSnapshot for the report's
 * SSRC, calls buildStats for rates and loss, then adds video size, frame, byte and round-trip
 * extras. buildStats reads the previous counters and time from the snapshot and writes the new
 * counters back, while createTrackStats stamps the time afterwards, so each interval spans two
 * successive calls for the same SSRC. Static helpers read typed values from stats maps with
 * defaults.
 */
package app.rtc.session;

import android.text.TextUtils;

import com.qiniu.droid.rtc.QNTrackKind;
import com.qiniu.droid.rtc.QNTrackProfile;

import app.rtc.TrackInfo;
import app.rtc.TrackProfileConfig;
import app.rtc.TrackStats;
import app.rtc.StatsSnapshot;
import rtc.sink.audio.AudioDataDispatcher;
import rtc.sink.video.FrameRelay;
import app.image.util.HashUtils;

import java.math.BigInteger;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.webrtc.Logging;
import org.webrtc.RTCStats;
import org.webrtc.VideoSink;

public class StatsTrackInfo extends TrackInfo {
    public FrameRelay sinkHolder = new FrameRelay();
    public AudioDataDispatcher renderManager = new AudioDataDispatcher();

    /**
     * Keyed by SSRC; a report whose summary lacks ssrc is stored under key 0, and reset() empties
     * the map.
     */
    public Map<Long, StatsSnapshot> ssrcStates = new HashMap<>();

    /**
     * Returns 0 when the map is null, the key is absent or the value is not an Integer; a value
     * boxed as Long, for example, is logged and ignored. The getters below follow the same
     * pattern, defaulting to null, false or 0.
     */
    public static int getIntStat(Map<String, Object> data, String key) {
        int value = 0;
        if (data != null && data.containsKey(key)) {
            Object data2 = data.get(key);
            if (data2 instanceof Integer) {
                value = (int) data2;
            } else {
                Logging.w("RTCTrackInfo", "getIntValueFromStatsMap() type error for key " + key);
            }
        }
        return value;
    }

    public static String getStringStat(Map<String, Object> data, String key) {
        String value = null;
        if (data != null && data.containsKey(key)) {
            Object data2 = data.get(key);
            if (data2 instanceof String) {
                value = (String) data2;
            } else {
                Logging.w("RTCTrackInfo", "getStringValueFromStatsMap() type error for key " + key);
            }
        }
        return value;
    }

    public static BigInteger getBigIntegerStat(Map<String, Object> data, String key) {
        BigInteger value = null;
        if (data != null && data.containsKey(key)) {
            Object data2 = data.get(key);
            if (data2 instanceof BigInteger) {
                value = (BigInteger) data2;
            } else {
                Logging.w("RTCTrackInfo", "BigInteger() type error for key " + key);
            }
        }
        return value;
    }

    public static Double getDoubleStat(Map<String, Object> data, String key) {
        Double value = null;
        if (data != null && data.containsKey(key)) {
            Object data2 = data.get(key);
            if (data2 instanceof Double) {
                value = (Double) data2;
            } else {
                Logging.w("RTCTrackInfo", "getDoubleValueFromStatsMap() type error for key " + key);
            }
        }
        return value;
    }

    public static boolean getBoolStat(Map<String, Object> data, String key) {
        boolean value = false;
        if (data != null && data.containsKey(key)) {
            Object data2 = data.get(key);
            if (data2 instanceof Boolean) {
                value = (boolean) data2;
            } else {
                Logging.w("RTCTrackInfo", "getBoolValueFromStatsMap() type error for key " + key);
            }
        }
        return value;
    }

    public static long getLongStat(Map<String, Object> data, String key) {
        long value = 0;
        if (data != null && data.containsKey(key)) {
            Object data2 = data.get(key);
            if (data2 instanceof Long) {
                value = (long) data2;
            } else {
                Logging.w("RTCTrackInfo", "getLongValueFromStatsMap() type error for key " + key);
            }
        }
        return value;
    }

    /**
     * Turns a cumulative counter into a per-second rate: p is the current count, q the previous
     * one, d the elapsed milliseconds. If the counter went backwards, p alone is used as the
     * delta. Example: p=3000, q=1000, d=1000 gives 2000 per second. A negative d returns p
     * unchanged, and d=0 throws ArithmeticException.
     */
    public static int toPerSecond(long p, long q, long d) {
        long c = p;
        if (d < 0) {
            c = p;
        } else {
            c = (p - q >= 0 ? p - q : p) * 1000L / d;
        }
        return (int) c;
    }

    /**
     * Same as toPerSecond but for byte counters, multiplying by 8000 to get bits per second:
     * p=250000 bytes, q=0, d=2000 ms gives 1000000. The result is cast to int, so very large
     * values wrap.
     */
    public static int computeBitrate(long p, long q, long d) {
        long c = p;
        if (d < 0) {
            c = p * 8000L;
        } else {
            c = (p - q >= 0 ? p - q : p) * 8000L / d;
        }
        return (int) c;
    }

    /**
     * Returns the first entry whose trackId equals the producer's; a null producer, an empty id or
     * no match yields null, and null entries are skipped.
     */
    public static StatsTrackInfo findMatchingTrack(Collection<StatsTrackInfo> itemList, LocalProducer producer) {
        if (producer != null && !TextUtils.isEmpty(producer.getTrackId())) {
            for (StatsTrackInfo item : itemList) {
                if (item != null && producer.getTrackId().equals(item.getTrackId())) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Stores the argument as userId, which createTrackStats reports as the tag, and binds the
     * audio dispatcher to it and to this track.
     */
    public void setMid(String roomId) {
        userId = roomId;
        if (renderManager != null) {
            renderManager.setTrackId(roomId);
            renderManager.setSourceId(this);
        }
    }

    /**
     * Detaches the video target and the audio sink, listener and source, and drops all SSRC
     * history so rates start over on the next report.
     */
    public void reset() {
        if (sinkHolder != null) {
            sinkHolder.setTarget(null);
        }

        if (renderManager != null) {
            renderManager.setSink(null);
            renderManager.setVolumeListener(null);
            renderManager.setSourceId(null);
        }

        ssrcStates.clear();
    }

    public FrameRelay getSinkHolder() {
        return sinkHolder;
    }

    public AudioDataDispatcher getRenderManager() {
        return renderManager;
    }

    @Override
    public boolean equals(Object o) {
        // A track without an id equals nothing, not even itself.
        if (trackId == null) {
            return false;
        }
        if (o instanceof StatsTrackInfo) {
            return trackId.equals(((StatsTrackInfo) o).trackId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Depends only on trackId, keeping it consistent with equals.
        return HashUtils.hashCode(23, trackId);
    }

    /**
     * Returns null when buildStats fails, when a LocalProducer has no subscriber for this SSRC,
     * when a video report has zero width and height, or when the snapshot's previous timestamp is
     * not positive. That last case includes the first call for an SSRC if a new snapshot starts at
     * zero, and the timestamp is still stamped then, so the next call reports. Earlier null
     * returns leave the timestamp unchanged, so the next interval is measured from the last call
     * that reached the end.
     */
    public TrackStats createTrackStats(RTCStats current, RTCStats summary) {
        Map<String, Object> data1 = current.getMembers();
        Map<String, Object> data2 = summary.getMembers();
        Long ssrc = getLongStat(data2, "ssrc");
        StatsSnapshot state;
        if (ssrcStates.containsKey(ssrc)) {
            state = ssrcStates.get(ssrc);
        } else {
            // 初始化 ssrc 上一次的信息
            state = new StatsSnapshot();
            ssrcStates.put(ssrc, state);
        }

        TrackStats ret = new TrackStats();

        ret.tag = getUserId();
        ret.trackId = getTrackId();
        ret.kind = getKind();

        // remoteSource decides the direction: true means received (decoded frames, bytesReceived),
        // false means sent (encoded frames, bytesSent).
        boolean isinput = getBoolStat(data1, "remoteSource");
        TrackStats item = buildStats(current, summary, state, isinput);
        if (item == null) {
            return null;
        }
        String kind = getStringStat(data1, "kind");
        if ("video".equals(kind)) {
            // 在订阅中查找是否存在
            if (this instanceof LocalProducer && ((LocalProducer) this).getSubscriber(ssrc) == null) {
                Logging.w("RTCTrackInfo", "unexpected video output ssrc " + ssrc);
                return null;
            } else {
                // Dimensions come from the current report first, and positive values in the
                // summary report override them.
                ret.videoWidth = (int) getLongStat(data1, "frameWidth");
                ret.videoHeight = (int) getLongStat(data1, "frameHeight");

                long frameWidth = getLongStat(data2, "frameWidth");
                if (frameWidth > 0) {
                    ret.videoWidth = (int) getLongStat(data2, "frameWidth");
                }

                long frameHeight = getLongStat(data2, "frameHeight");
                if (frameHeight > 0) {
                    ret.videoHeight = (int) getLongStat(data2, "frameHeight");
                }
            }

            if (ret.videoWidth == 0 && ret.videoHeight == 0) {
                return null;
            }

            ret.videoFps = item.videoFps;
            ret.videoBitrate = item.videoBitrate;
            ret.videoLostRate = item.videoLostRate;

            if (this instanceof LocalProducer) {
                QNTrackProfile profile = ((LocalProducer) this).getSubscriber(ssrc).profile;
            }

            ret.putExtra("nack_count", (int) getLongStat(data2, "nackCount"));
            ret.putExtra("fir_count", (int) getLongStat(data2, "firCount"));
            ret.putExtra("pli_count", (int) getLongStat(data2, "pliCount"));

            if (isinput) {
                // 播放解码
                ret.putExtra("frame_decoded", (int) getLongStat(data2, "framesDecoded"));
            } else {
                // 推流编码
                ret.putExtra("frame_encoded", (int) getLongStat(data2, "framesEncoded"));
                ret.putExtra("encoder_name", getStringStat(data2, "encoderName"));
                ret.putExtra("encode_avg_time", getLongStat(data2, "encodeAvgTime"));
            }
        } else if ("audio".equals(kind)) {
            ret.audioBitrate = item.audioBitrate;
            ret.audioLostRate = item.audioLostRate;

            Double audioLevel = getDoubleStat(data1, "audioLevel");
            if (audioLevel == null) {
                audioLevel = 0.0;
            }
            ret.putExtra("track_audio_volume", (double) audioLevel);
            if (isinput) {
                Double jitterBufferDelay = getDoubleStat(data1, "jitterBufferDelay");
                if (jitterBufferDelay == null) {
                    jitterBufferDelay = 0.0;
                }
                ret.putExtra("jitter_buffer_delay", (int) (double) jitterBufferDelay);
            }
        }


        // Byte counters are truncated by intValue, so large totals wrap.
        if (isinput) {
            BigInteger bytesReceived = getBigIntegerStat(data2, "bytesReceived");
            ret.putExtra("bytes_received", bytesReceived != null ? bytesReceived.intValue() : 0);
        } else {
            BigInteger bytesSent = getBigIntegerStat(data2, "bytesSent");
            ret.putExtra("bytes_sent", bytesSent != null ? bytesSent.intValue() : 0);
        }

        // A missing or non-Integer googRtt gives 0.
        ret.rtt = getIntStat(data2, "googRtt");
        // 计算后再更新状态
        long lastTs = state.timestamp;
        state.timestamp = System.currentTimeMillis();
        return lastTs <= 0 ? null : ret;
    }

    /**
     * Computes bitrate, loss rate and fps for one report pair, reading previous values from state
     * and overwriting them with the new ones. Returns null if either report is null or the byte
     * counter is zero or missing, and in that case state is left unchanged.
     */
    public final TrackStats buildStats(RTCStats current, RTCStats summary,
                                       StatsSnapshot state, boolean isinput) {
        if (current == null || summary == null) {
            return null;
        }

        String kind;
        TrackStats ret = new TrackStats();

        int packetsLost;
        double fractionLost;
        long packetCount;
        BigInteger bytesUsed;

        Map<String, Object> data2 = summary.getMembers();
        if (isinput) {
            packetsLost = getIntStat(data2, "packetsLost");
            packetCount = getLongStat(data2, "packetsReceived");
            bytesUsed = getBigIntegerStat(data2, "bytesReceived");
        } else {
            packetsLost = getIntStat(data2, "packetsLost");
            packetCount = getLongStat(data2, "packetsSent");
            bytesUsed = getBigIntegerStat(data2, "bytesSent");
        }
        Double fractionLostStat = getDoubleStat(data2, "fractionLost");
        fractionLost = fractionLostStat != null ? fractionLostStat : 0.0;

        long bytesInOut = bytesUsed != null ? bytesUsed.longValue() : 0;

        long now = System.currentTimeMillis();
        // Elapsed milliseconds since the last stamped call, at least 1, so the rate divisions
        // never divide by zero.
        long d = Math.max(1, now - state.timestamp);
        if (bytesInOut == 0) {
            return null;
        }

        String mediaType = getStringStat(data2, "mediaType");
        // Video byte history is kept in state.bytesIn and audio in state.bytesOut regardless of
        // direction; any other mediaType leaves both bitrates at their defaults.
        if ("video".equals(mediaType)) {
            // 计算码率
            ret.videoBitrate = computeBitrate(bytesInOut, state.bytesIn, d);
            state.bytesIn = bytesInOut;
        } else if ("audio".equals(mediaType)) {
            ret.audioBitrate = computeBitrate(bytesInOut, state.bytesOut, d);
            state.bytesOut = bytesInOut;
        }

        // Loss is smoothed: the filter is fed fractionLost only once 2 s (video) or 5 s (audio)
        // have passed since its last update time. Its value is scaled by 100 and truncated, so
        // 0.057 becomes 5, and negative values give 0. Any non-video mediaType takes the audio
        // branch.
        if ("video".equals(mediaType)) {
            state.packetsLost = packetsLost;
            state.lossRate = fractionLost;
            // 每两秒种更新一次
            if (now - state.fpsFilter.getLastUpdateTime() >= 2000) {
                state.fpsFilter.update(now - state.fpsFilter.getLastUpdateTime(), (float) fractionLost);
            }
            double lossRate = state.fpsFilter.getValue();
            ret.videoLostRate = lossRate < 0 ? 0 : (int) (lossRate * 100);

            state.frameCount = packetCount;
        } else {
            // For non-video reports, packetsLost, fractionLost and the packet count are kept in
            // the roundTripTime, jitter and frameWidth fields.
            state.roundTripTime = packetsLost;
            state.jitter = fractionLost;
            // 每五秒钟计算一次
            if (now - state.bitrateFilter.getLastUpdateTime() >= 5000) {
                state.bitrateFilter.update(now - state.bitrateFilter.getLastUpdateTime(), (float) fractionLost);
            }
            double lossRate = state.bitrateFilter.getValue();
            ret.audioLostRate = lossRate < 0 ? 0 : (int) (lossRate * 100);

            state.frameWidth = packetCount;
        }

        Map<String, Object> current2 = current.getMembers();
        kind = getStringStat(current2, "kind");
        if ("video".equals(kind)) {
            long currentFramesSent;
            if (isinput) {
                currentFramesSent = getLongStat(current2, "framesReceived");
            } else {
                // For sent video, a positive framesSent in the summary overrides the current
                // report's count.
                currentFramesSent = getLongStat(current2, "framesSent");
                long framesSent = getLongStat(data2, "framesSent");
                if (framesSent > 0) {
                    currentFramesSent = getLongStat(data2, "framesSent");
                }
            }

            // state.frameHeight holds the previous frame total, so fps is the frame delta over d;
            // for example, 60 frames after 30 with d=1000 gives 30.
            ret.videoFps = toPerSecond(currentFramesSent, state.frameHeight, d);
            state.frameHeight = currentFramesSent;
        }

        return ret;
    }

    public void setKind(QNTrackKind k) {
        kind = k;
    }

    /**
     * Sets muted true on each layer whose profile equals the argument and false on the rest. Every
     * entry must be a ConsumerProfile or the cast throws. Does nothing when no layers are set.
     */
    public void applyProfile(QNTrackProfile profile) {
        if (profiles == null) {
            return;
        }
        for (int i = 0; i < profiles.size(); i++) {
            boolean select = profiles.get(i).getProfile().equals(profile);
            ((ConsumerProfile) profiles.get(i)).setMuted(select);
        }
    }

    public void setLayers(List<TrackProfileConfig> v) {
        profiles = v;
    }

    /**
     * Replaces the relay's target; null detaches it, as reset() does.
     */
    public void setSink(final VideoSink sink) {
        if (sinkHolder != null) {
            sinkHolder.setTarget(sink);
        }
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }
}
