/*
 * Enumerates two states, on and off, with lowercase constant names.
 */
package cn.org.bjca.sdk.core.bean;

public enum FingerSignState {
    on, off
}
