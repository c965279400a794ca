/*
 * Reports PIN state beside the status code: the retry counts are boxed and null until set, while
 * locked defaults to false.
 */
package com.renlelio.mshield.hskf.payload;

public class PinParam extends StatusHolder {

    public Integer retryCount;
    public Integer maxRetry;
    public boolean locked;

    public void setRetryCount(Integer count) {
        this.retryCount = count;
    }

    public void setLocked(boolean b) {
        this.locked = b;
    }

    public void setMaxRetry(Integer maxCount) {
        this.maxRetry = maxCount;
    }
}
