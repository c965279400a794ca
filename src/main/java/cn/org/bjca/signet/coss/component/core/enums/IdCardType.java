package cn.org.bjca.signet.coss.component.core.enums;

/**
 * Identity document types; SF is the resident identity card.
 */
public enum IdCardType {
    SF
}
