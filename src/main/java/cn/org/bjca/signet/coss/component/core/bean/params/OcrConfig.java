package cn.org.bjca.signet.coss.component.core.bean.params;

/**
 * OCR settings: how many tries before another way of identification is offered.
 */
public class OcrConfig {

    private int ocrRetryTime;

    public int getOcrRetryTime() {
        return ocrRetryTime;
    }
}
