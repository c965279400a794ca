package cn.org.bjca.signet.coss.component.core.callback;

/**
 * Told when the SDK's page has finished a call and its result is in the shared cache.
 */
public interface SignetBaseCallBack {
    /**
     * Takes no result; the receiver reads it from the shared cache.
     */
    void onSignetResult();
}
