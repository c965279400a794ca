package cn.org.bjca.signet.coss.component.core.enums;

/**
 * How a certificate is requested: COORDINATION keeps part of the key on the co-signing server.
 */
public enum RegisterType {
    COORDINATION
}
