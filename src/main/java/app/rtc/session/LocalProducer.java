/*
 * Wraps one local track being published and its source, keeps its paused and closed state, and
 * reports it as JSON in three shapes. For audio it also acts as a frame encryptor observer: the
 * native side asks GetMaxByteSize for a buffer bound, then calls Encrypt for each frame, which
 * uses the FrameEncryptor set through setAudioCallback. That callback is also cleared by close, so
 * setAudioCallback, close and Encrypt all take lock. Identity and hashing go by the local id
 * alone.
 */
package app.rtc.session;

import android.text.TextUtils;

import com.qiniu.droid.rtc.QNTrackKind;
import com.qiniu.droid.rtc.source.TrackSource;

import app.event.JsonItem;
import app.image.util.HashUtils;
import app.image.util.JsonUtils;
import app.image.util.SimulcastUtil;
import app.rtc.FrameEncryptor;
import app.rtc.VideoFormat;
import rtc.track.VideoTrackSource;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.webrtc.FrameEncryptorImpl;
import org.webrtc.Logging;
import org.webrtc.MediaStreamTrack;
import org.webrtc.VideoTrack;

/**
 * 本地producer。维护传输本地track 的信息。
 */
public class LocalProducer extends StatsTrackInfo implements JsonItem, FrameEncryptorImpl.EncryptorObserver {
    /**
     * Guards audioCallback, so Encrypt uses one callback for a whole frame even if
     * setAudioCallback or close runs at the same time.
     */
    public final Object lock = new Object();
    public FrameEncryptor audioCallback;
    /**
     * Capacity of the scratch buffer offered to onPutExtraData for each frame, and part of the
     * default bound in GetMaxByteSize.
     */
    public int extraDataSize = 1000;

    public String id;
    public MediaStreamTrack track; //本地track
    public TrackSource source;
    public boolean closed;
    public boolean paused;
    public int bitrateKbps;
    public boolean multiStream; //是否推送多路流

    /**
     * Keyed by each subscriber's trackId, so adding a second subscriber with the same trackId
     * replaces the first.
     */
    public Map<Long, TrackProfileConfig> subscribers;

    /**
     * Reads the callback once into a local without taking lock. A non-zero answer from
     * onSetMaxEncryptSize is returned as is. Otherwise the bound leaves room for the frame, a full
     * extra-data block and the trailer, so a 200-byte frame gives 200 + 1000 + 6 = 1206.
     */
    @Override
    public int GetMaxByteSize(int byteSize) {
        int ret = 0;
        FrameEncryptor callback = audioCallback;
        if (callback != null) {
            ret = callback.onSetMaxEncryptSize(byteSize);
        }
        // The 6 extra bytes hold the 'Q','N' trailer and its int length.
        return ret == 0 ? byteSize + extraDataSize + 6 : ret;
    }

    /**
     * Always returns 0, because the result goes back through encryptedFrame and encryptedSize.
     * Both buffers are reset first, so frame exposes exactly frameSize bytes and encryptedFrame
     * its full capacity. With a callback, onPutExtraData and onEncrypt both run for every frame,
     * and the extra-data count decides which output is kept.
     */
    @Override
    public int Encrypt(FrameEncryptorImpl.EncryptorInfo encryptorInfo) {
        boolean result = false;
        ((Buffer) encryptorInfo.frame).limit(encryptorInfo.frameSize);
        ((Buffer) encryptorInfo.encryptedFrame).limit(encryptorInfo.encryptedFrame.capacity());

        ((Buffer) encryptorInfo.frame).rewind();
        ((Buffer) encryptorInfo.encryptedFrame).rewind();

        synchronized (lock) {
            if (audioCallback != null) {
                ByteBuffer data = ByteBuffer.allocate(extraDataSize);
                ((Buffer) data).rewind();
                int dataCount = audioCallback.onPutExtraData(data, extraDataSize);
                // The return value is taken as the number of encrypted bytes written from the
                // start of encryptedFrame. It is used only when no extra data was produced.
                int size = audioCallback.onEncrypt(encryptorInfo.frame, encryptorInfo.frameSize, encryptorInfo.encryptedFrame);
                // Extra data takes precedence. The frame buffer itself, not onEncrypt's output, is
                // copied, followed by dataCount bytes, 'Q', 'N' and the count, which is the layout
                // RemoteConsumer.Decrypt checks for. For a 100-byte frame and 20 bytes of data
                // written from position 0, that is 100 + 20 + 2 + 4 = 126 bytes.
                if (dataCount > 0) {
                    // frame, extra data, then a 'Q', 'N' trailer with the big-endian data length
                    encryptorInfo.encryptedFrame.put(encryptorInfo.frame);
                    ((Buffer) data).rewind();
                    ((Buffer) data).limit(dataCount);
                    encryptorInfo.encryptedFrame.put(data);
                    encryptorInfo.encryptedFrame.put((byte) 'Q');
                    encryptorInfo.encryptedFrame.put((byte) 'N');
                    // The byte order set here stays on encryptedFrame after the method returns.
                    encryptorInfo.encryptedFrame.order(ByteOrder.BIG_ENDIAN);
                    encryptorInfo.encryptedFrame.putInt(dataCount);
                    ((Buffer) encryptorInfo.encryptedFrame).flip();
                    result = true;
                } else if (size > 0) {
                    ((Buffer) encryptorInfo.encryptedFrame).limit(size);
                    ((Buffer) encryptorInfo.encryptedFrame).rewind();
                    result = true;
                }
            }
        }

        // Reached with no callback, or when the callback gave neither extra data nor a positive
        // size, so the frame is copied through unchanged.
        if (!result) {
            encryptorInfo.encryptedFrame.put(encryptorInfo.frame);
            ((Buffer) encryptorInfo.encryptedFrame).flip();
        }
        // Every branch leaves position at 0 and the limit at the end of the output, so remaining()
        // is the output length.
        encryptorInfo.encryptedSize = encryptorInfo.encryptedFrame.remaining();
        return 0;
    }

    /**
     * The paused state starts from whether the track is enabled, and muted follows it. Any track
     * whose kind is not audio is treated as video and cast to VideoTrack, so its frames reach the
     * sink holder.
     */
    public LocalProducer(String id, MediaStreamTrack track, TrackSource source) {
        this.id = id;
        this.track = track;
        this.source = source;
        paused = !this.track.enabled();
        closed = false;
        subscribers = new HashMap<>();
        if (this.track.kind().equals(MediaStreamTrack.AUDIO_TRACK_KIND)) {
            setKind(QNTrackKind.AUDIO);
        } else {
            setKind(QNTrackKind.VIDEO);
            ((VideoTrack) this.track).addSink(getSinkHolder());
        }
        setMuted(isPaused());
    }

    /**
     * Unlike RemoteConsumer.reset, this disposes the track, so the track cannot be reused after
     * close. It also sets the source's owner to PRODUCER.
     */
    @Override
    public void reset() {
        super.reset();
        if (track != null) {
            track.dispose();
        }
        if (source != null) {
            source.setOwner(TrackSource.Owner.PRODUCER);
        }
    }

    public boolean isClosed() {
        return closed;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setMultiStream(boolean multiStream) {
        this.multiStream = multiStream;
    }

    public void setBitrate(int bitrate) {
        bitrateKbps = bitrate;
    }

    public String getId() {
        return id;
    }

    public int getBitrate() {
        return bitrateKbps;
    }

    public TrackProfileConfig getSubscriber(Long tag) {
        return subscribers.get(tag);
    }

    public void addSubscriber(TrackProfileConfig subscriber) {
        subscribers.put(subscriber.trackId, subscriber);
    }

    public MediaStreamTrack getTrack() {
        return track;
    }

    public boolean isMultiStream() {
        return multiStream;
    }

    public void setAudioCallback(FrameEncryptor callback) {
        synchronized (lock) {
            Logging.i("Producer", "setAudioPacketCallback callback " + callback + " track " + track);
            audioCallback = callback;
        }
    }

    /**
     * Returns at once if already closed. For audio the callback is cleared under lock before reset
     * disposes the track, so a later Encrypt finds no callback. Once closed, pause and resume
     * return false.
     */
    public void close() {
        Logging.d("Producer", "close()");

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
     * Pause the Producer.
     */
    public boolean pause() {
        // Returns false only when closed. A producer that is already paused returns true without
        // touching the track. Otherwise the muted flag and the track's enabled flag change
        // together.
        Logging.d("Producer", "pause()");
        if (closed) {
            Logging.e("Producer", "pause() | Producer closed");
            return false;
        }
        if (paused) {
            Logging.d("Producer", "pause() | skip, already paused");
            return true;
        }

        // Pause this Producer.
        paused = true;
        setMuted(true);
        // Disable track.
        track.setEnabled(false);
        return isPaused();
    }

    /**
     * Resume the Producer.
     */
    public boolean resume() {
        // Works like pause in reverse: false only when closed, true with no change when not
        // paused, and otherwise it unmutes and re-enables the track.
        Logging.d("Producer", "resume()");
        if (closed) {
            Logging.d("Producer", "resume() | Producer closed");
            return false;
        }
        if (!paused) {
            Logging.d("Producer", "pause() | skip, already resumed");
            return true;
        }

        // Enable this Producer.
        paused = false;
        setMuted(false);
        // Enable track.
        track.setEnabled(true);
        return !isPaused();
    }

    /**
     * Optional source type, tag and kbps are left out when absent, and video sources add the
     * encoded size and the multi-stream flag. kbps is the stored bitrate divided by 1000 with
     * integer division, so 1500000 gives 1500.
     */
    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        JsonUtils.jsonPut(json, "local_id", getId());
        JsonUtils.jsonPut(json, "track_id", getTrackId());
        JsonUtils.jsonPut(json, "muted", isPaused());
        JsonUtils.jsonPut(json, "kind", getKind().name().toLowerCase(java.util.Locale.ROOT));
        if (source != null) {
            JsonUtils.jsonPut(json, "source_type", source.getType().name());
        }
        if (!TextUtils.isEmpty(getTag())) {
            JsonUtils.jsonPut(json, "tag", getTag());
        }
        if (getBitrate() > 0) {
            JsonUtils.jsonPut(json, "kbps", getBitrate() / 1000);
        }
        JsonUtils.jsonPut(json, "master", isMaster());

        if (isVideo() && source instanceof VideoTrackSource) {
            VideoFormat videoFormat = ((VideoTrackSource) source).getSourceFormat();
            if (videoFormat != null) {
                JsonUtils.jsonPut(json, "encode_video_width", videoFormat.width);
                JsonUtils.jsonPut(json, "encode_video_height", videoFormat.height);
            }
            JsonUtils.jsonPut(json, "multi_stream_enable", multiStream);
        }
        return json;
    }

    public JSONObject toSubscriberJson() {
        JSONObject json = new JSONObject();
        JsonUtils.jsonPut(json, "trackid", getTrackId());
        JsonUtils.jsonPut(json, "muted", isPaused());
        return json;
    }

    public JSONObject toDetailJson() {
        JSONObject json = new JSONObject();
        JsonUtils.jsonPut(json, "localid", getId());
        JsonUtils.jsonPut(json, "kind", getKind().name().toLowerCase(java.util.Locale.ROOT));
        JsonUtils.jsonPut(json, "master", isMaster());

        if (!TextUtils.isEmpty(getTag())) {
            JsonUtils.jsonPut(json, "tag", getTag());
        }
        // With multi-stream on, the figure includes the simulcast bound from getTotalBitrate
        // before dividing by 1000.
        if (getBitrate() > 0) {
            if (multiStream) {
                JsonUtils.jsonPut(json, "kbps", getTotalBitrate() / 1000);
            } else {
                JsonUtils.jsonPut(json, "kbps", getBitrate() / 1000);
            }
        }

        JsonUtils.jsonPut(json, "muted", isPaused());
        return json;
    }

    /**
     * for BPS
     */
    public final int getTotalBitrate() {
        // Adds SimulcastUtil's maximum for the source width and height only for video backed by a
        // VideoTrackSource with a known format. In every other case the stored bitrate is returned
        // unchanged.
        int bitrateTotal = getBitrate();
        if (isVideo() && source instanceof VideoTrackSource) {
            VideoFormat videoFormat = ((VideoTrackSource) source).getSourceFormat();
            if (videoFormat != null) {
                bitrateTotal = bitrateTotal + SimulcastUtil.getMaxBitrateForResolution(videoFormat.width, videoFormat.height);
            }
        }
        return bitrateTotal;
    }

    /**
     * Equality uses the local id alone, and a producer with a null id equals nothing, not even
     * itself. hashCode hashes the same id.
     */
    @Override
    public boolean equals(Object o) {
        if (id == null) {
            return false;
        }

        if (o instanceof LocalProducer) {
            return id.equals(((LocalProducer) o).id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return HashUtils.hashCode(23, id);
    }
}
