/*
 * Whether a track carries audio or video, as QNTrackInfo.getKind returns.
 */
package com.qiniu.droid.rtc;

public enum QNTrackKind {
    AUDIO, VIDEO
}
