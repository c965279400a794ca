package cn.org.bjca.signet.coss.component.core.enums;

/**
 * Kind of data to sign: the clear data, or its hash.
 */
public enum DataType {
    /**
     * Tells whether the value given is the data itself or its hash.
     */
    CLEAR_DATA, HASH
}
