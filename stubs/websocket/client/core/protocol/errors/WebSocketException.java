// Stand-in for the WebSocket client library bundled with the video-call SDK (not served by any
// registry): a text WebSocket over the served OkHttp client.
package websocket.client.core.protocol.errors;

public class WebSocketException extends Exception {
    public WebSocketException(String message) {
        super(message);
    }
}
