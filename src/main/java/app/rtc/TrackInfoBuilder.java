/*
 * Fluent builder for a TrackInfo: each setter returns a builder, so tag, master flag, bitrate,
 * source type and video format can be chained before build.
 */
package app.rtc;

import com.qiniu.droid.rtc.QNSourceType;

public abstract class TrackInfoBuilder {
	public abstract TrackInfoBuilder setTag(String tag);

	public abstract TrackInfoBuilder setMaster(boolean master);

	public abstract TrackInfoBuilder setBitrate(int bps);

	public abstract TrackInfoBuilder setSourceType(QNSourceType sourceType);

	public abstract TrackInfoBuilder setVideoFormat(VideoFormat videoFormat);

	public abstract TrackInfo build();
}
