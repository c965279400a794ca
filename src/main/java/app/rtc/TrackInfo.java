/*
 * Mutable description of one media track: its id, kind, owning user, master and muted flags, tag
 * and per-profile settings. isAudio and isVideo compare the kind with QNTrackKind constants, and
 * toString prints a brace-delimited summary.
 */
package app.rtc;

import android.text.TextUtils;

import com.qiniu.droid.rtc.QNTrackInfo;
import com.qiniu.droid.rtc.QNTrackKind;

import java.util.List;

public class TrackInfo extends QNTrackInfo {
	public String trackId;
	public QNTrackKind kind;
	public String userId;
	public boolean master;
	public boolean muted;
	public String tag;

	/**
	 * Returns the stored list reference itself, so changes made by callers affect this track.
	 */
	public List<TrackProfileConfig> getProfiles() {
		return profiles;
	}

	public List<TrackProfileConfig> profiles;

	public String getTag() {
		return tag;
	}

	public String getTrackId() {
		return trackId;
	}

	public QNTrackKind getKind() {
		return kind;
	}

	public String getUserId() {
		return userId;
	}

	/**
	 * equals is called on the constant, so a null kind gives false rather than an exception; the
	 * same holds for isVideo.
	 */
	public boolean isAudio() {
		return QNTrackKind.AUDIO.equals(getKind());
	}

	public boolean isMaster() {
		return master;
	}

	public boolean isMuted() {
		return muted;
	}

	public boolean isVideo() {
		return QNTrackKind.VIDEO.equals(getKind());
	}

	public void setMaster(boolean master) {
		this.master = master;
	}

	public void setMuted(boolean muted) {
		this.muted = muted;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	@Override
	public String toString() {
		// For example, id t1, master false, kind VIDEO, tag cam and unmuted give {trackId: t1,
		// master: false, kind: VIDEO, tag: cam, muted: false}.
		StringBuilder sb = new StringBuilder("{");
		sb.append("trackId: ").append(getTrackId()).append(", master: ").append(isMaster());
		// The kind is omitted when null and the tag when null or empty, so neither prints as null.
		if (getKind() != null) {
			sb.append(", kind: ").append(getKind().name());
		}
		if (!TextUtils.isEmpty(getTag())) {
			sb.append(", tag: ").append(getTag());
		}
		sb.append(", muted: ").append(isMuted()).append("}");
		return sb.toString();
	}
}
