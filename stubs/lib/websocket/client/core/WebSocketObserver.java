// Stand-in for the WebSocket client library bundled with the video-call SDK (not served by any
// registry): a text WebSocket over the served OkHttp client.
package lib.websocket.client.core;

public abstract class WebSocketObserver {
    public abstract void onOpen();

    public abstract void onMessage(String message);

    public abstract void onClose(int code, String reason);
}
