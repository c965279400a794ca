package com.qiniu.droid.rtc;

/**
 * The public type of a track statistics report (app.rtc.TrackStats extends it).
 */
public abstract class QNStatisticsReport {
}
