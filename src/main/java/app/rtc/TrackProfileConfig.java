/*
 * One track profile entry: a QNTrackProfile plus enabled and muted flags, read through getters and
 * with no setters.
 */
package app.rtc;

import com.qiniu.droid.rtc.QNTrackProfile;

public class TrackProfileConfig {
	public QNTrackProfile profile;
	public boolean enabled;
	public boolean muted;

	public QNTrackProfile getProfile() {
		return profile;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isMuted() {
		return muted;
	}
}
