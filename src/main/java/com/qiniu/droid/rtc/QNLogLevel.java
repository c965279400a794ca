package com.qiniu.droid.rtc;

/**
 * Ordered as org.webrtc.Logging.Severity, which PeerConnectionFactoryUtils picks by ordinal.
 */
public enum QNLogLevel {
    /**
     * Keep this order, because the ordinal selects the matching severity. NONE stays last.
     */
    VERBOSE, INFO, WARNING, ERROR, NONE
}
