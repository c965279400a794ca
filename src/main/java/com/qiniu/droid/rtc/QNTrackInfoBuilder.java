package com.qiniu.droid.rtc;

import app.rtc.TrackInfoBuilder;

/**
 * Builds a local track through the room (QNRTCEngine.createTrackInfoBuilder).
 */
public class QNTrackInfoBuilder {
    private final TrackInfoBuilder builder;

    /**
     * Package-private, so only QNRTCEngine.createTrackInfoBuilder creates one, bound to its room's
     * builder.
     */
    QNTrackInfoBuilder(TrackInfoBuilder builder) {
        this.builder = builder;
    }

    public QNTrackInfoBuilder setVideoEncodeFormat(QNVideoFormat format) {
        builder.setVideoFormat(format);
        return this;
    }

    public QNTrackInfoBuilder setSourceType(QNSourceType sourceType) {
        builder.setSourceType(sourceType);
        return this;
    }

    /**
     * The rate is in bps, for example 600000 for 600 kbps.
     */
    public QNTrackInfoBuilder setBitrate(int bps) {
        builder.setBitrate(bps);
        return this;
    }

    /**
     * Passed to the room's builder unchanged. Its effect is decided there.
     */
    public QNTrackInfoBuilder setMaster(boolean master) {
        builder.setMaster(master);
        return this;
    }

    /**
     * Null when the room has no source of that type.
     */
    public QNTrackInfo create() {
        return builder.build();
    }
}
