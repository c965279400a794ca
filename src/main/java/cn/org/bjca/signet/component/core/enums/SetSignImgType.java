package cn.org.bjca.signet.component.core.enums;

/** SET_HANDWRITING draws the seal on the seal page; PICTURE_HANDWRITING photographs it. */
public enum SetSignImgType {
    /**
     * Sent by name(), so renaming a constant changes the OPER_TYPE value.
     */
    SET_HANDWRITING, PICTURE_HANDWRITING
}
