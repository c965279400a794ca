/*
 * Gives each simulcast layer its lower-case wire string, so MEDIUM is sent as medium.
 */
package com.qiniu.droid.rtc;

import java.util.Locale;

/**
 * Simulcast layer of a video track; the wire value is the lower-case name.
 */
public enum QNTrackProfile {
    HIGH, MEDIUM, LOW;

    public String getValue() {
        return name().toLowerCase(Locale.ROOT);
    }
}
