/*
 * Callback reporting a numeric score for one track.
 */
package app.rtc;

public interface TrackStatsListener {
	void onTrackStats(TrackInfo trackInfo, double score);
}
