package cn.org.bjca.sdk.core.kit;

/**
 * Receives each SDK result as a JSON string with at least "status" and "message".
 */
public interface YWXListener {
    /**
     * May run before the SDK call returns, on the caller's thread, as the 1001 and 1002 refusals
     * do.
     */
    void callback(String result);
}
