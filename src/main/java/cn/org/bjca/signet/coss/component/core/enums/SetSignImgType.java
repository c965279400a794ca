package cn.org.bjca.signet.coss.component.core.enums;

/**
 * How the signature image is set: SET_HANDWRITING has the user write it on the screen.
 */
public enum SetSignImgType {
    SET_HANDWRITING
}
