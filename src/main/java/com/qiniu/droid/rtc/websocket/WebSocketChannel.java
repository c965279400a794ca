/*
 * Drives a WebSocketTransport through the states NEW, CONNECTED and AUTHORIZED, ending in CLOSED
 * or ERROR. Transport callbacks post their state changes and events onto the handler thread.
 * send() queues messages until authorize() flushes them in order. The closed flag, guarded by
 * lock, records a transport close. A later open or authorize then cannot override it, and
 * disconnect can block until it arrives.
 */
package com.qiniu.droid.rtc.websocket;

import android.os.Handler;

import lib.websocket.client.core.WebSocketObserver;
import lib.websocket.client.core.WebSocketTransportImpl;
import lib.websocket.client.core.api.WebSocketTransport;

import websocket.client.core.protocol.errors.WebSocketException;

import app.rtc.session.SignalListener;

import java.util.LinkedList;

import org.webrtc.Logging;

/**
 * WebSocket client implementation.
 *
 * <p>Connecting, sending and disconnecting must be called on the looper thread
 * of the handler passed in the constructor, otherwise an exception is thrown.
 * Events are dispatched on the same thread.
 */

public class WebSocketChannel extends WebSocketObserver {
    private static final String TAG = "WebSocketChannel";
    /**
     * possible WebSocket connection states.
     */
    public enum ConnectionState {
        NEW, CONNECTED, AUTHORIZED, CLOSED, ERROR
    }

    /**
     * Volatile because onClose writes it on the transport's thread while the handler thread reads
     * it.
     */
    public volatile ConnectionState state;
    /**
     * Guards closed and carries the wait/notify between disconnect and onClose.
     */
    public final Object lock = new Object();
    public final Handler handler;
    public WebSocketTransport socket;
    public SignalListener events;
    public String url;
    public boolean closed;
    /**
     * Filled by send while NEW or CONNECTED, then drained in order by authorize.
     */
    public final LinkedList<String> pendingMessages;

    public WebSocketChannel(Handler handler, SignalListener events) {
        this.handler = handler;
        this.events = events;
        socket = new WebSocketTransportImpl();
        pendingMessages = new LinkedList<>();
      state = ConnectionState.NEW;
    }

    public ConnectionState getState() {
        return state;
    }

    public void connect(String wsUrl, boolean authorizedReport) {
        checkThread();
        // ERROR is refused too; disconnect or disconnectNow moves ERROR to CLOSED before a
        // reconnect.
        if (state != ConnectionState.NEW && state != ConnectionState.CLOSED) {
            Logging.e(TAG, "WebSocket is already connected.");
            return;
        }
        url = wsUrl;
        synchronized (lock) {
            // Resetting closed keeps a close from the previous connection from making onOpen drop
            // the new one.
            closed = false;
        }

        Logging.d(TAG, "Connecting WebSocket");
        try {
            socket.connect(url, this, authorizedReport);
        } catch (WebSocketException e) {
            // Failure to start is reported asynchronously, on the handler thread, through
            // reportError.
            reportError("WebSocket connection error: " + e.getMessage());
        }
    }

    public void send(String message) {
        checkThread();

        switch (state) {
            case NEW:
            case CONNECTED:
                // Store outgoing messages and send them after websocket client
                // is authorized.
                pendingMessages.add(message);
                return;
            case AUTHORIZED:
                // Send message to server.
                sendRaw(message);
                break;
            case ERROR:
            case CLOSED:
                Logging.e(TAG, "WebSocket send() in error or closed. state : " + state);
                return;
        }
    }

    public void authorize() {
        // Setting AUTHORIZED under the lock orders it against onClose: either the close came first
        // and this returns, leaving CLOSED, or the close follows and overwrites AUTHORIZED.
        synchronized (lock) {
            // A close reported in the meantime stands.
            if (closed) {
                return;
            }
            state = ConnectionState.AUTHORIZED;
        }
        for (String msg : pendingMessages) {
            sendRaw(msg);
        }
        pendingMessages.clear();
    }

    public void sendRaw(String message) {
        socket.sendTextMessage(message);
    }

    public void disconnect(String msg, boolean waitForComplete) {
        checkThread();
        Logging.i(TAG, "Disconnect WebSocket. State: " + state);
        // Only in AUTHORIZED is msg sent, directly, before the socket closes. Dropping to
        // CONNECTED then lets the next check close the socket.
        if (state == ConnectionState.AUTHORIZED) {
            send(msg);
            state = ConnectionState.CONNECTED;
        }
        if (state == ConnectionState.CONNECTED || state == ConnectionState.ERROR) {
            socket.disconnect();
            state = ConnectionState.CLOSED;

            // Wait for the close event, up to 500 ms per attempt.
            if (waitForComplete) {
                // This blocks the handler thread, but onClose sets closed and notifies on its own
                // thread, so it can wake the wait. The break ends the loop after the first wait
                // returns, whether notified or timed out; the loop repeats only on interruption.
                synchronized (lock) {
                    while (!closed) {
                        try {
                            lock.wait(500);
                            break;
                        } catch (InterruptedException e) {
                            Logging.e(TAG, "Wait error: " + e.toString());
                        }
                    }
                }
            }
        }
        Logging.i(TAG, "Disconnecting WebSocket done.");
    }

    /**
     * Sends no farewell and does not wait; from AUTHORIZED, NEW or CLOSED it changes nothing.
     */
    public void disconnectNow() {
        checkThread();
        Logging.i(TAG, "Disconnect WebSocket. State: " + state);
        if (state == ConnectionState.CONNECTED || state == ConnectionState.ERROR) {
            socket.disconnect();
            state = ConnectionState.CLOSED;
        }
        Logging.i(TAG, "Disconnecting WebSocket done.");
    }

    // Ensures that WebSocket method is called on the handler's looper thread.
    public final void checkThread() {
        if (Thread.currentThread() != handler.getLooper().getThread()) {
            throw new IllegalStateException("WebSocket method is not called on valid thread");
        }
    }

    // --------------------------------------------------------------------
    // WebSocketObserver callbacks.
    @Override
    public void onOpen() {
        Logging.d(TAG, "WebSocket connection opened");
        handler.post(new Runnable() {
            @Override
            public void run() {
                // State changes from transport callbacks are posted so they happen on the handler
                // thread, the same one that reads state in send(). A close reported before this
                // task ran stands, and the open is dropped.
                synchronized (lock) {
                    if (closed) {
                        return;
                    }
                    state = ConnectionState.CONNECTED;
                }
                events.onConnected();
            }
        });
    }

    @Override
    public void onMessage(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Messages that arrive before onOpen's posted task has run, or after a close or
                // error, are dropped.
                if (state == ConnectionState.CONNECTED || state == ConnectionState.AUTHORIZED) {
                    events.onMessage(message);
                }
            }
        });
    }

    @Override
    public void onClose(final int code, final String reason) {
        Logging.d(TAG, "WebSocket connection closed. Code: " + code + ". Reason: " + reason
            + ". State: " + state);
        // Runs synchronously so a blocked disconnect wakes. The closed check makes onClosed reach
        // events at most once per connection.
        synchronized (lock) {
            if (closed) {
                Logging.d(TAG, "WebSocket connection has closed, so discarded it");
                // Discard duplicate close call.
                return;
            }
            closed = true;
            lock.notify();
            state = ConnectionState.CLOSED;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                events.onClosed(code, reason);
            }
        });
    }

    // --------------------------------------------------------------------
    // Helper functions.
    public final void reportError(final String errorMessage) {
        Logging.e(TAG, errorMessage);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only the first error reaches events.onError until the state leaves ERROR; for
                // example, two failures in a row give one callback.
                if (state != ConnectionState.ERROR) {
                    state = ConnectionState.ERROR;
                    events.onError(errorMessage);
                }
            }
        });
    }
}
