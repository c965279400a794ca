package com.qiniu.droid.rtc;

/**
 * The public type of a track (app.rtc.TrackInfo and its local and remote kinds extend it).
 */
public abstract class QNTrackInfo {
    public abstract QNTrackKind getKind();

    /**
     * Always returns what the subclass's getKind returns.
     */
    public QNTrackKind getTrackKind() {
        return getKind();
    }
}
