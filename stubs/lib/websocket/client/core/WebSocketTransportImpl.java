// Stand-in for the WebSocket client library bundled with the video-call SDK (not served by any
// registry): a text WebSocket over the served OkHttp client.
package lib.websocket.client.core;

import lib.websocket.client.core.api.WebSocketTransport;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import websocket.client.core.protocol.errors.WebSocketException;

public class WebSocketTransportImpl implements WebSocketTransport {
    /**
     * Timings of the last connect.
     */
    public static class ConnectStats {
        long socketConnectTime;
        boolean socketConnectSuccess;
        String socketNodeInfo;

        public long getHappyDnsResolveTime() {
            return 0;
        }

        public boolean isHappyDnsTakeEffect() {
            return false;
        }

        public long getSocketConnectTime() {
            return socketConnectTime;
        }

        public boolean isSocketConnectSuccess() {
            return socketConnectSuccess;
        }

        public String getSocketNodeInfo() {
            return socketNodeInfo;
        }
    }

    /** No read timeout: a quiet signalling socket stays open. */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().readTimeout(0, java.util.concurrent.TimeUnit.MILLISECONDS).build();
    private final ConnectStats stats = new ConnectStats();
    private WebSocket socket;

    @Override
    public void connect(String url, WebSocketObserver observer, boolean authorizedReport) throws WebSocketException {
        String httpUrl = url == null ? null : url.replaceFirst("^ws", "http");
        if (httpUrl == null || HttpUrl.parse(httpUrl) == null) {
            throw new WebSocketException("invalid url: " + url);
        }
        long start = System.currentTimeMillis();
        stats.socketNodeInfo = HttpUrl.parse(httpUrl).host();
        socket = CLIENT.newWebSocket(new Request.Builder().url(httpUrl).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                stats.socketConnectTime = System.currentTimeMillis() - start;
                stats.socketConnectSuccess = true;
                observer.onOpen();
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                observer.onMessage(text);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(code, reason);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                observer.onClose(code, reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                observer.onClose(1006, String.valueOf(t.getMessage()));
            }
        });
    }

    public ConnectStats getConnectStats() {
        return stats;
    }

    @Override
    public void sendTextMessage(String message) {
        if (socket != null) {
            socket.send(message);
        }
    }

    @Override
    public void disconnect() {
        if (socket != null) {
            socket.close(1000, "bye");
        }
    }
}
