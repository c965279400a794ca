package cn.org.bjca.signet.coss.component.core.enums;

/**
 * How the PIN of a signing is given: by the caller, or entered on the SDK's page.
 */
public enum SignWithPinType {
    /**
     * PIN_FROM_CALLER puts the PIN in the bundle; PIN_FROM_PAGE leaves it out.
     */
    PIN_FROM_CALLER, PIN_FROM_PAGE
}
