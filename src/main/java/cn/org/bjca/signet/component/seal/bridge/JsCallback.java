package cn.org.bjca.signet.component.seal.bridge;

/** Bridge the seal pages call as window.signet.transmit(sessionId, command, param). */
public interface JsCallback {
    /**
     * WebView calls bridge methods on its own background thread, not on the UI thread.
     */
    void transmit(String sessionId, String commandName, String param);
}
