/*
 * Callback for a fingerprint check: success, failure, cancel or disabled.
 */
package cn.org.bjca.sdk.core.inner.listener;

public interface IFingerprint {
    void success();

    void failure(int msgId, String msg);

    void cancel();

    void disable();
}
