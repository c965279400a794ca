/*
 * Pairs a track profile with a numeric track id; the defaults are the HIGH profile and id 0.
 */
package app.rtc.session;

import com.qiniu.droid.rtc.QNTrackProfile;

public class TrackProfileConfig {
    public QNTrackProfile profile;
    public Long trackId;

    public TrackProfileConfig() {
        this(QNTrackProfile.HIGH);
    }

    public TrackProfileConfig(QNTrackProfile profile) {
        this(profile, 0L);
    }

    public TrackProfileConfig(QNTrackProfile profile, Long trackId) {
        this.profile = profile;
        this.trackId = trackId;
    }
}
