package com.valdavel.doctorSite.hx.netty;

import android.util.Log;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;

import java.util.concurrent.TimeUnit;

/**
 * Watches the connect of the chat socket: a success clears the retry count, a failure counts it
 * and connects again after a delay on the channel's event loop.
 */
public class ConnectionListener implements ChannelFutureListener {
    private static final long RETRY_DELAY_SECONDS = 5;
    /**
     * identify only labels the log line of a failed attempt.
     */
    private final String identify;

    public ConnectionListener(String identify) {
        this.identify = identify;
    }

    @Override
    public void operationComplete(ChannelFuture future) {
        ClientByNetty client = ClientByNetty.getInstance();
        if (future.isSuccess()) {
            // A success resets the count, so the next run of failures starts again from 1.
            client.retrycount = 0;
            return;
        }
        client.isConnect = false;
        client.retrycount++;
        Log.e("socket connect failed", "retry " + client.retrycount + " for " + identify);
        // The reconnect runs on the channel's own event loop after 5 seconds. Nothing here caps
        // the count, so failures keep retrying.
        future.channel().eventLoop().schedule(client::reConnectNetty, RETRY_DELAY_SECONDS, TimeUnit.SECONDS);
    }
}
