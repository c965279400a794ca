// Stand-in for the WebSocket client library bundled with the video-call SDK (not served by any
// registry): a text WebSocket over the served OkHttp client.
package lib.websocket.client.core.api;

import lib.websocket.client.core.WebSocketObserver;

import websocket.client.core.protocol.errors.WebSocketException;

public interface WebSocketTransport {
    void connect(String url, WebSocketObserver observer, boolean authorizedReport) throws WebSocketException;

    void sendTextMessage(String message);

    void disconnect();
}
