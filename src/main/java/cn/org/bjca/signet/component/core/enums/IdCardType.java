package cn.org.bjca.signet.component.core.enums;

/** Identity document kind; SF is the resident identity card. */
public enum IdCardType {
    /**
     * Sent by name(), so renaming SF changes the OPER_TYPE value.
     */
    SF
}
