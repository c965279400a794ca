/*
 * Holds the outcome of a signing call. On top of SealApiResultBase it carries the signature image
 * as base64, a four-level int array of stroke trails, the character-recognition text and a boolean
 * comparison result, each read and written through plain accessors.
 */
package cn.org.bjca.signet.component.seal.bean;

import java.io.Serializable;

public class SealResult extends SealApiResultBase implements Serializable {
    /**
     * A fixed value, so that serialized instances stay readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 3559533002594201715L;
    /**
     * 接口结果信息 : 签名图片base64编码
     */
    private String signImageSrc;
    /**
     * 轨迹信息
     */
    private int[][][][] trail;
    /**
     * 汉字识别结果
     */
    private String errChars;

    /**
     * 验证签名接口结果
     */
    private boolean distinguishResult;

    /**
     * 汉字识别结果
     */
    public String getErrChars() {
        return errChars;
    }

    /**
     * 签名图片base64编码
     */
    public String getSignImageSrc() {
        return signImageSrc;
    }

    /**
     * 轨迹信息
     */
    public int[][][][] getTrail() {
        // Returns the stored array itself, so changes the caller makes to it also change this
        // result.
        return trail;
    }

    /**
     * 验证结果
     */
    public boolean isDistinguishResult() {
        return distinguishResult;
    }

    public void setDistinguishResult(boolean distinguishResult) {
        this.distinguishResult = distinguishResult;
    }

    public void setErrChars(String errChars) {
        this.errChars = errChars;
    }

    public void setSignImageSrc(String signImageSrc) {
        this.signImageSrc = signImageSrc;
    }

    public void setTrail(int[][][][] trail) {
        this.trail = trail;
    }

}
