/*
 * Configures and builds a local media producer: setters record the source type, tag, master flag,
 * bitrate and encoder format, and build() turns them into a producer. build() looks up a capture
 * source for the type, starts video capture and sets its source format, asks the room for a
 * producer, then copies the recorded options onto it. Formats and bitrates that were not set fall
 * back to the settings object. It returns null when the type is unset, no source exists or the
 * producer cannot be created.
 */
package app.rtc.session;

import com.qiniu.droid.rtc.QNRTCSetting;
import com.qiniu.droid.rtc.QNSourceType;
import com.qiniu.droid.rtc.QNSurfaceView;
import com.qiniu.droid.rtc.source.TrackSource;

import app.rtc.TrackInfo;
import app.rtc.TrackInfoBuilder;
import app.rtc.VideoFormat;
import app.rtc.MediaSourceManager;
import app.rtc.RtcRoomImpl;
import rtc.track.VideoTrackSource;

import org.webrtc.Logging;

public class RtcTrackInfoBuilder extends TrackInfoBuilder {
    public boolean enabled;
    public QNSourceType sourceType;
    public String trackTag;
    /**
     * Zero or below means no explicit bitrate, so build() falls back to the settings bitrate for
     * camera or audio sources.
     */
    public int bitrate = 0;
    public VideoFormat encoderConfig;
    public VideoFormat decoderConfig;
    public QNSurfaceView surfaceView;
    public boolean mirror;

    public RtcRoomImpl sdkConfig;
    public QNRTCSetting settings;
    public MediaSourceManager trackFactory;
    public RtcRoom trackManager;

    public RtcTrackInfoBuilder(RtcRoomImpl sdkConfig, QNRTCSetting settings, MediaSourceManager trackFactory, RtcRoom trackManager) {
        this.sdkConfig = sdkConfig;
        this.settings = settings;
        this.trackFactory = trackFactory;
        this.trackManager = trackManager;
    }

    @Override
    public TrackInfoBuilder setSourceType(QNSourceType sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    @Override
    public TrackInfoBuilder setTag(String trackTag) {
        this.trackTag = trackTag;
        return this;
    }

    @Override
    public TrackInfoBuilder setMaster(boolean master) {
        // The master flag is kept in enabled and later handed to the producer's setMaster.
        this.enabled = master;
        return this;
    }

    @Override
    public TrackInfoBuilder setBitrate(int bitRate) {
        this.bitrate = bitRate;
        return this;
    }

    @Override
    public TrackInfoBuilder setVideoFormat(VideoFormat encoderConfig) {
        this.encoderConfig = encoderConfig;
        return this;
    }

    @Override
    public TrackInfo build() {
        if (sourceType == null) {
            Logging.w("RTCTrackInfoBuilder", "invalidate source type");
            return null;
        }

        TrackSource track = trackFactory.getSource(sourceType);
        if (track == null) {
            Logging.w("RTCTrackInfoBuilder", "can't find track source for " + sourceType.name());
            return null;
        }

        // Only video sources get capture started here, and with no encoder format the settings
        // preview format is used; this happens before the producer is created.
        if (track instanceof VideoTrackSource) {
            if (encoderConfig != null) {
                ((VideoTrackSource) track).startCapture(encoderConfig);
            } else {
                ((VideoTrackSource) track).startCapture(settings.getVideoPreviewFormat());
            }

            // A decoder format wins; otherwise only camera sources receive the settings encode
            // format, and other video sources keep the format they already had.
            if (decoderConfig != null) {
                ((VideoTrackSource) track).setSourceFormat(decoderConfig);
            } else if (QNSourceType.VIDEO_CAMERA.equals(sourceType)) {
                ((VideoTrackSource) track).setSourceFormat(settings.getVideoEncodeFormat());
            }
        }

        LocalProducer producer = trackManager.createProducer(track);
        if (producer == null) {
            return producer;
        }

        producer.setTag(trackTag);
        producer.setMaster(enabled);
        producer.setMultiStream(mirror);

        // An explicit positive value comes first, then a positive settings video bitrate for
        // cameras, then a positive settings audio bitrate for audio; if none applies, the
        // producer's bitrate is left as it was.
        if (bitrate > 0) {
            producer.setBitrate(bitrate);
        } else {
            if (QNSourceType.VIDEO_CAMERA.equals(sourceType) && settings.getVideoBitrate() > 0) {
                producer.setBitrate(settings.getVideoBitrate());
            } else if (QNSourceType.AUDIO.equals(sourceType) && settings.getAudioBitrate() > 0) {
                producer.setBitrate(settings.getAudioBitrate());
            }
        }

        if (surfaceView != null) {
            sdkConfig.setRenderView(producer, surfaceView);
        }

        return producer;
    }
}
