package app.rtc.session;

import com.qiniu.droid.rtc.QNTrackProfile;

import app.rtc.TrackProfileConfig;

/**
 * 远端消费者profile 配置信息
 */
public class ConsumerProfile extends TrackProfileConfig {
    public ConsumerProfile() {
        this(QNTrackProfile.HIGH);
    }

    /**
     * New profiles start disabled, so findProfileConfig skips them until they are enabled.
     */
    public ConsumerProfile(QNTrackProfile profile) {
        this.profile = profile;
        this.enabled = false;
        this.muted = false;
    }

    /**
     * A muted profile is kept (sent as mode "maintain") rather than adapted.
     */
    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
