package cn.org.bjca.signet.component.core.enums;

/** How a user is registered: COORDINATE activates an invite (authorisation) code. */
public enum RegisterType {
    /**
     * Sent by name(), so renaming COORDINATE changes the OPER_TYPE value.
     */
    COORDINATE
}
