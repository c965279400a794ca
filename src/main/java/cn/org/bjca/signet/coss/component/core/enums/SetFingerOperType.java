package cn.org.bjca.signet.coss.component.core.enums;

/**
 * Turning fingerprint signing on or off.
 */
public enum SetFingerOperType {
    /**
     * Tells whether a call turns fingerprint signing on or off.
     */
    OPEN_FINGER, CLOSE_FINGER
}
