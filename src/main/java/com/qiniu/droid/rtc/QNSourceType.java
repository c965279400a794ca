/*
 * Source kinds a local track is built from via QNTrackInfoBuilder.
 */
package com.qiniu.droid.rtc;

public enum QNSourceType {
    AUDIO, VIDEO_CAMERA, VIDEO_SCREEN, VIDEO_EXTERNAL
}
