package com.qiniu.droid.rtc;

/**
 * Network quality as the QoS messages carry it: 0 invalid, 1 excellent ... 4 poor.
 */
public enum QNNetworkGrade {
    /**
     * getValue is the ordinal, so this order must match the numbers on the wire.
     */
    INVALID, EXCELLENT, GOOD, FAIR, POOR;

    public int getValue() {
        return ordinal();
    }

    /**
     * An unknown value gives INVALID.
     */
    public static QNNetworkGrade valueOf(int value) {
        // Out-of-range values, such as -1 or 5, map to INVALID instead of throwing.
        return (value >= 0 && value < values().length) ? values()[value] : INVALID;
    }
}
