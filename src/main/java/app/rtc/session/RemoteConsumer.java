/*
 * Represents one subscribed remote track: it holds the bound WebRTC track, the signaling version,
 * the RTP parameters and the remote paused and closed state that RemotePeer drives. As a frame
 * decryptor observer it undoes the layout LocalProducer.Encrypt writes, passing any appended extra
 * data to the FrameDecryptor set through setAudioCallback, which lock guards against close. It
 * also reports the first decoded video frame and provides static helpers that turn profile lists
 * and consumer collections into JSON.
 */
package app.rtc.session;

import com.qiniu.droid.rtc.QNTrackKind;
import com.qiniu.droid.rtc.QNTrackProfile;

import app.event.JsonItem;
import app.event.QosReporter;
import app.image.util.HashUtils;
import app.image.util.JsonUtils;
import app.rtc.FrameDecryptor;
import rtc.sink.video.FrameRelay;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.webrtc.AudioTrack;
import org.webrtc.FrameDecryptorImpl;
import org.webrtc.Logging;
import org.webrtc.MediaStreamTrack;
import org.webrtc.VideoTrack;

/**
 * 远程消费者
 */
public class RemoteConsumer extends StatsTrackInfo implements JsonItem, FrameRelay.FirstFrameListener, FrameDecryptorImpl.DecryptorObserver {
    public String version;
    public final Object lock = new Object();
    public JSONObject rtpParams;
    public FrameDecryptor audioCallback;

    public MediaStreamTrack track = null;
    public boolean paused = false;
    public boolean closed;

    /**
     * Always returns 0, because the result goes back through frame and frameSize. encryptedFrame
     * is limited to encryptedSize, so the trailer offsets below count back from the real end of
     * the payload.
     */
    @Override
    public int Decrypt(FrameDecryptorImpl.DecryptorInfo decryptorInfo) {
        int ret = 0;

        ((Buffer) decryptorInfo.encryptedFrame).limit(decryptorInfo.encryptedSize);
        ((Buffer) decryptorInfo.frame).limit(decryptorInfo.frame.capacity());
        ((Buffer) decryptorInfo.frame).rewind();

        // a trailer of 'Q', 'N' and a big-endian length marks appended extra data
        int dataCount = 0;
        // A trailer needs more than 6 bytes: 'Q' and 'N' at size-6 and size-5, then a big-endian
        // int at size-4. The buffer's original byte order is restored afterwards. A count that is
        // negative or leaves no byte for the frame is treated as no extra data, so the payload
        // goes through normal decryption.
        if (decryptorInfo.encryptedSize > 6) {
            int getPosition = decryptorInfo.encryptedSize - 6;
            int getPosition2 = getPosition + 1;
            if (decryptorInfo.encryptedFrame.get(getPosition) == 'Q' && decryptorInfo.encryptedFrame.get(getPosition2) == 'N') {
                ByteOrder originOrder = decryptorInfo.encryptedFrame.order();
                decryptorInfo.encryptedFrame.order(ByteOrder.BIG_ENDIAN);
                dataCount = decryptorInfo.encryptedFrame.getInt(decryptorInfo.encryptedSize - 6 + 2);
                decryptorInfo.encryptedFrame.order(originOrder);
                if (dataCount < 0 || dataCount >= decryptorInfo.encryptedSize - 6) {
                    dataCount = 0;
                }
            }
        }
        // Frames that carry extra data skip onDecrypt. The whole payload is copied and frameSize
        // excludes the data and trailer, so 126 bytes with a count of 20 give 126 - 20 - 6 = 100.
        // The extra bytes are read from position frameSize into a new array, then frame is rewound
        // to position 0.
        if (dataCount > 0) {
            decryptorInfo.frame.put(decryptorInfo.encryptedFrame);
            ((Buffer) decryptorInfo.frame).flip();
            decryptorInfo.frameSize = decryptorInfo.frame.remaining() - dataCount - 6;
            synchronized (lock) {
                if (audioCallback != null) {
                    ByteBuffer data = ByteBuffer.allocate(dataCount);
                    ((Buffer) decryptorInfo.frame).position(decryptorInfo.frameSize);
                    decryptorInfo.frame.get(data.array(), 0, dataCount);
                    ((Buffer) decryptorInfo.frame).rewind();
                    audioCallback.onGetExtraData(data, dataCount);
                }
            }
        } else {
            synchronized (lock) {
                if (audioCallback != null) {
                    ret = audioCallback.onDecrypt(decryptorInfo.encryptedFrame, decryptorInfo.encryptedSize, decryptorInfo.frame);
                }
            }

            // A positive onDecrypt result is taken as the plain length. Zero, a negative value or
            // no callback copies the payload through unchanged.
            if (ret > 0) {
                decryptorInfo.frameSize = ret;
            } else {
                decryptorInfo.frame.put(decryptorInfo.encryptedFrame);
                ((Buffer) decryptorInfo.frame).flip();
                decryptorInfo.frameSize = decryptorInfo.encryptedSize;
            }
        }
        return 0;
    }

    /**
     * Drops the track reference and RTP parameters but does not dispose the track, unlike
     * LocalProducer.reset.
     */
    @Override
    public void reset() {
        super.reset();
        rtpParams = null;
        if (track != null) {
            track = null;
        }
    }

    /**
     * Without a callback, or when it answers 0, the bound is the input size with no room added for
     * a trailer.
     */
    @Override
    public int GetMaxByteSize(int byteSize) {
        int ret = 0;
        FrameDecryptor callback = audioCallback;
        if (callback != null) {
            ret = callback.onSetMaxDecryptSize(byteSize);
        }
        return ret == 0 ? byteSize : ret;
    }

    public void setAudioCallback(FrameDecryptor callback) {
        synchronized (lock) {
            Logging.i("Consumer", "setAudioPacketCallback callback " + callback + " track " + track);
            audioCallback = callback;
        }
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setRtpParams(JSONObject rtpParams) {
        this.rtpParams = rtpParams;
    }

    /**
     * Also reopens a closed consumer. The kind must be set first: a video track is cast to
     * VideoTrack and feeds the sink holder with this as first-frame listener, an audio track feeds
     * the render manager, and with no kind nothing is attached.
     */
    public void bindTrack(MediaStreamTrack track) {
        this.track = track;
        closed = false;

        if (QNTrackKind.VIDEO.equals(getKind())) {
            ((VideoTrack) this.track).addSink(getSinkHolder());
            getSinkHolder().setListener(this);
        } else if (QNTrackKind.AUDIO.equals(getKind())) {
            ((AudioTrack) this.track).addSink(getRenderManager());
        }
    }

    public String getVersion() {
        return this.version;
    }

    public JSONObject getRtpParams() {
        return rtpParams;
    }

    /**
     * Returns at once if already closed. For audio the decryptor callback is cleared under lock so
     * Decrypt stops calling it, then reset drops the track.
     */
    public void close() {
        Logging.d("Consumer", "close()");
        if (closed) {
            return;
        }

        if (QNTrackKind.AUDIO.equals(getKind())) {
            synchronized (lock) {
                audioCallback = null;
            }
        }
        closed = true;
        reset();
    }

    /**
     * Unlike close, this keeps the audio callback in place.
     */
    public void remoteClose() {
        Logging.d("Consumer", "remoteClose()");
        if (closed) {
            return;
        }
        closed = true;
        reset();
    }

    /**
     * Does nothing once closed or already paused. Before bindTrack the track is null, so only the
     * flags change.
     */
    public void remotePause() {
        Logging.d("Consumer", "remotePause()");
        if (closed || paused) {
            return;
        }

        paused = true;
        setMuted(true);
        if (track != null) {
            track.setEnabled(false);
        }
    }

    public void remoteResume() {
        Logging.d("Consumer", "remoteResume()");
        if (closed || !paused) {
            return;
        }

        paused = false;
        setMuted(false);

        if (track != null) {
            track.setEnabled(true);
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        JsonUtils.jsonPut(json, "track_id", getTrackId());
        return json;
    }

    /**
     * Returns the first enabled profile, or null when the list is null or none is enabled. Entries
     * are cast to ConsumerProfile, so the list must hold that type, as parseProfiles produces.
     */
    public static ConsumerProfile findProfileConfig(StatsTrackInfo options) {
        for (int i = 0; options.getProfiles() != null && i < options.getProfiles().size(); i++) {
            if (options.getProfiles().get(i).isEnabled()) {
                return (ConsumerProfile) options.getProfiles().get(i);
            }
        }
        return null;
    }

    /**
     * Each entry is read as a string, upper-cased in the root locale and matched by enum name, so
     * "high" yields HIGH. A name with no matching constant makes valueOf throw
     * IllegalArgumentException. New profiles start disabled and unmuted.
     */
    public static List<ConsumerProfile> parseProfiles(JSONArray profiles) {
        List<ConsumerProfile> result = new ArrayList<>();
        for (int i = 0; i < profiles.length(); i++) {
            String profileStr = profiles.optString(i);
            result.add(new ConsumerProfile(QNTrackProfile.valueOf(profileStr.toUpperCase(java.util.Locale.ROOT))));
        }
        return result;
    }

    /**
     * The profile and mode fields appear only when showProfile is set and the consumer has an
     * enabled profile.
     */
    public static JSONArray toJsonArrayWithProfile(Collection<RemoteConsumer> consumers, boolean showProfile) {
        JSONArray array = new JSONArray();
        for (RemoteConsumer consumer : consumers) {
            JSONObject jsonObject = new JSONObject();
            JsonUtils.jsonPut(jsonObject, "trackid", consumer.getTrackId());
            if (showProfile) {
                ConsumerProfile profile = findProfileConfig(consumer);
                if (profile != null) {
                    JsonUtils.jsonPut(jsonObject, "profile", profile.getProfile().getValue());
                    JsonUtils.jsonPut(jsonObject, "mode", profile.isMuted() ? "maintain" : "auto");
                }
            }
            array.put(jsonObject);
        }
        return array;
    }

    public static JSONArray toJsonArray(Collection<RemoteConsumer> consumers) {
        JSONArray array = new JSONArray();
        for (RemoteConsumer consumer : consumers) {
            JSONObject jsonObject = new JSONObject();
            JsonUtils.jsonPut(jsonObject, "trackid", consumer.getTrackId());
            JsonUtils.jsonPut(jsonObject, "kind", consumer.getKind().name().toLowerCase(java.util.Locale.ROOT));
            JsonUtils.jsonPut(jsonObject, "rtpparams", consumer.getRtpParams());
            array.put(jsonObject);
        }
        return array;
    }

    @Override
    public void onFirstFrame() {
        QosReporter.getInstance().reportFirstFrameDecoded(getTrackId());
        Logging.i("Consumer", "onFrame recordFirstFrameDecoded");
    }

    /**
     * Track ids must match. Versions are compared too, unless this consumer's version is null, in
     * which case any version on the other side is accepted. A null trackId equals nothing.
     */
    @Override
    public boolean equals(Object o) {
        if (trackId == null) {
            return false;
        }

        if (o instanceof RemoteConsumer) {
            boolean same = trackId.equals(((RemoteConsumer) o).trackId);
            if (version == null) {
                return same;
            }
            return same && version.equals(((RemoteConsumer) o).version);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return HashUtils.hashCode(HashUtils.hashCode(23, trackId), version);
    }

    @Override
    public String toString() {
        return "[ userId : " + userId + ", trackId: " + trackId + ", mute: " + isMuted() + "]";
    }
}
