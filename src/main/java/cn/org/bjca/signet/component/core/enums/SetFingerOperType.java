/*
 * Whether SetFingerCallBack's flow turns fingerprint use on or off.
 */
package cn.org.bjca.signet.component.core.enums;

public enum SetFingerOperType {
    ENABLE_FINGER, DISABLE_FINGER
}
