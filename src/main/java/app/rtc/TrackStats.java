/*
 * Per-track statistics report holding network, video and audio figures plus a lazily created map
 * of extra values. toJson exports only the track id, the lowercase kind, rtt and the loss rate
 * that matches the kind. toString lists the video figures, then the audio figures, after the tag.
 */
package app.rtc;

import com.qiniu.droid.rtc.QNNetworkGrade;
import com.qiniu.droid.rtc.QNStatisticsReport;
import com.qiniu.droid.rtc.QNTrackKind;

import app.image.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TrackStats extends QNStatisticsReport {
	public String trackId;
	public QNTrackKind kind;

	public Map<String,Object> getExtras() {
		return extras;
	}

	public Map<String,Object> extras;
	public int rtt;
	public int videoFps;
	public int audioLostRate;
	public int audioBitrate;
	public int videoPacketsLost;
	public long timestamp;
	public int videoJitter;
	public QNNetworkGrade networkGrade;
	public int videoLostRate;
	public int videoBitrate;
	public int videoWidth;
	public int videoHeight;
	public String tag;

	public void putExtra(String key, Object value) {
		// The map is created on the first putExtra, so getExtras returns null until then.
		if (extras == null) {
			extras = new HashMap<>();
		}
		extras.put(key, value);
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		JsonUtils.jsonPut(json, "track", trackId);
		// Locale.ROOT keeps the lowercase form the same across device locales, so VIDEO becomes
		// video; kind must be set, since it is dereferenced here.
		JsonUtils.jsonPut(json, "kind", kind.name().toLowerCase(java.util.Locale.ROOT));
		JsonUtils.jsonPut(json, "rtt", rtt);
		// Video tracks report videoLostRate and all others audioLostRate; for example, kind AUDIO
		// with audioLostRate 5 writes lostRate 5.
		int lossRate = kind.equals(QNTrackKind.VIDEO) ? videoLostRate : audioLostRate;
		JsonUtils.jsonPut(json, "lostRate", lossRate);
		return json;
	}

	@Override
	public String toString() {
		// For example, tag cam with video figures 800, 2, 30, 10, 4 and audio figures 64, 1 prints
		// cam: [800,2,30,10,4], [64,1].
		return tag + ": [" + videoBitrate + "," + videoLostRate + "," + videoFps + "," +
			videoJitter + "," + videoPacketsLost + "], [" + audioBitrate + "," + audioLostRate + "]";
	}
}
