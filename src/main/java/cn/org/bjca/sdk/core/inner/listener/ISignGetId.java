/*
 * Callback for fetching a sign id: an error code and message, or an id plus extra.
 */
package cn.org.bjca.sdk.core.inner.listener;

public interface ISignGetId {
    void signIdGetFailure(String errCode, String errMsg);

    void signIdGetSuccess(String signId, String extra);
}
