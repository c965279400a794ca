/*
 * Receives PCM audio callbacks from WebRTC and hands each buffer to two optional consumers. A
 * raw-frame listener gets it tagged with trackId. A level listener gets a dB value divided by a
 * fixed constant and tagged with sourceId. The setters for both listeners take the same lock as
 * onData, so replacing or clearing one cannot interleave with a dispatch in progress.
 */
package rtc.sink.audio;

import app.rtc.RawFrameListener;
import app.rtc.TrackInfo;
import app.rtc.TrackStatsListener;
import app.image.util.AudioLevelUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.webrtc.AudioSink;

public class AudioDataDispatcher implements AudioSink {

    public TrackStatsListener volumeListener;
    public RawFrameListener sink;
    /**
     * Guards sink and volumeListener only; sourceId and trackId are assigned without it.
     */
    public final Object lock = new Object();
    public TrackInfo sourceId;
    public String trackId;

    public void setVolumeListener(TrackStatsListener volumeListener) {
        synchronized (lock) {
            this.volumeListener = volumeListener;
        }
    }

    public void setSink(RawFrameListener sink) {
        synchronized (lock) {
            this.sink = sink;
        }
    }

    public void setSourceId(TrackInfo sourceId) {
        this.sourceId = sourceId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    @Override
    public void onData(
            ByteBuffer audioData,
            int bitsPerSample,
            int sampleRate,
            int numberOfChannels,
            int numberOfFrames) {
        synchronized (lock) {
            if (sink != null) {
                // Byte count of this callback's interleaved PCM: channels × frames × bits / 8,
                // e.g. 2 × 480 × 16 / 8 = 1920.
                int length = numberOfChannels * numberOfFrames * bitsPerSample / 8;
                sink.onRawFrame(
                        trackId,
                        audioData,
                        length,
                        bitsPerSample,
                        sampleRate,
                        numberOfChannels);
            }
            if (volumeListener != null) {
                int length = numberOfChannels * numberOfFrames * bitsPerSample / 8;
                // Copies that same span into a fresh array after rewinding, so the copy starts at
                // byte 0 wherever the raw-frame sink left the position.
                byte[] data = new byte[length];
                ((Buffer) audioData).rewind();
                audioData.get(data, 0, data.length);
                double db = AudioLevelUtil.computeLevelDb(data);
                // normalize the level to the reported volume range
                volumeListener.onTrackStats(
                        sourceId, db / 39.11730073691797);
            }
        }
    }
}
