/*
 * Keeps one WebSocket client connection over Netty to a chat server, identified by an identity
 * string. connectWebSocket starts a background thread that builds a fresh event loop group and
 * bootstrap, connects, runs the WebSocket handshake, then sends a login frame carrying the
 * identity. sendMessage, sengPingMessage and login write text frames on the shared channel. When
 * the channel is null, or a ping write fails, reConnectNetty tears everything down and reconnects
 * with the stored identity. The isConnect flag, channel, group and static identyId are shared by
 * all these paths, and closeNetty clears them.
 */
package com.valdavel.doctorSite.hx.netty;

import android.text.TextUtils;
import android.util.Log;

import com.valdavel.doctorSite.MyApplication;
import com.valdavel.doctorSite.hx.param.MessageParam;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.http.DefaultHttpHeaders;
import io.netty.handler.codec.http.HttpClientCodec;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshaker;
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshakerFactory;
import io.netty.handler.codec.http.websocketx.WebSocketVersion;
import io.netty.handler.logging.LogLevel;
import io.netty.handler.logging.LoggingHandler;
import io.netty.handler.timeout.IdleStateHandler;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.TimeUnit;

public class ClientByNetty {
    private EventLoopGroup                           group;                    // 服务类
    private Channel                     channel = null;           // 管道
    private Bootstrap                        boot = null;              // 引导类
    /**
     * The address comes from the doctorsite.chat.url system property, with a fixed fallback; only
     * its host and port are used for the TCP connect, while the full URI goes to the handshaker.
     */
    private String url = System.getProperty("doctorsite.chat.url", "ws://203.0.113.10:9015/websocket/ws");
    /**
     * Set true only after a login or ping frame is written successfully, and cleared by any
     * failure, close or reconnect. It can stay true after the channel dies, so isConnect() also
     * checks the channel.
     */
    public boolean isConnect = false;
    public boolean isAnotherrLogin = false;
    public int retrycount=0;
    public static ClientByNetty clientByNetty = null;
    /**
     * Identity of the last connect attempt; reConnectNetty falls back to it when
     * MyApplication.identyId is empty, and closeNetty clears it.
     */
    private static String identyId;

    private void connectInBackground(final String identify) {
        connectWebSocketReal(identify);
    }

    /**
     * Listener for the login write: marks the client connected only when the frame was flushed,
     * and on failure only logs, without retrying.
     */
    private void onLoginResult(String json, ChannelFuture future) throws Exception {
        if (future.isSuccess()) {
            isConnect = true;
            System.out.println("\u767b\u5f55\u6210\u529f\u53c2\u6570:" + json);
        } else {
            isConnect = false;
            System.out.println("\u767b\u5f55\u5931\u8d25\u53c2\u6570:" + json);
        }
    }
    /**
     * Synchronized so two background threads started by connectWebSocket cannot build groups and
     * channels at once; the second waits, then returns early if the first left an active,
     * logged-in channel.
     */
    private synchronized void connectWebSocketReal(String identify) {
        if(TextUtils.isEmpty(identify)){Log.e("\u8eab\u4efd\u8bc1\u4e0d\u80fd\u4e3a\u7a7a",String.valueOf(System.currentTimeMillis()));return;}
        if (isConnect && channel != null&&channel.isActive()) {
            Log.e("\u5f53\u524dsocket\u5df2\u7ecf\u8fde\u63a5",String.valueOf(System.currentTimeMillis()));
            return;
        }

        try {
            Log.e("\u5f53\u524d\u8fde\u63a5\u7684socket\u5730\u5740",url);
            identyId = identify;
            // A previous group is shut down before being replaced, so repeated connects do not
            // leave old event loop threads running.
            if (group != null) {
                group.shutdownGracefully();
            }
            group = new NioEventLoopGroup();
            boot = new Bootstrap();
            boot.option(ChannelOption.SO_KEEPALIVE, true)
                    .option(ChannelOption.TCP_NODELAY, true)
                    .group(group)
                    .handler(new LoggingHandler(LogLevel.INFO))
                    .channel(NioSocketChannel.class)
                    .handler(new ChannelInitializer<SocketChannel>() {
                        @Override
                        public void initChannel(SocketChannel ch) {
                            ChannelPipeline pipeline = ch.pipeline();

                            pipeline.addLast("http-codec", new HttpClientCodec());
                            // Joins HTTP parts into whole messages of up to 10485760 bytes (10 ×
                            // 1024 × 1024), which the handshake response passes through.
                            pipeline.addLast("aggregator", new HttpObjectAggregator(10485760));
                            // Writer idle time of 30 seconds, with reader and all-idle checks
                            // disabled by 0; the idle event goes on to the handler added next.
                            pipeline.addLast("ping", new IdleStateHandler(0L, 30L, 0L, TimeUnit.SECONDS));
                            pipeline.addLast("handler", new WebSocketClientHandler());
                        }
                    });


            URI uri = null;
            try {
                uri = new URI(url);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }

            DefaultHttpHeaders customHeaders = new DefaultHttpHeaders();
            WebSocketClientHandshaker handshaker =
                    WebSocketClientHandshakerFactory.newHandshaker(uri, WebSocketVersion.V13, null, true, customHeaders);

            try {
                // sync blocks this background thread until the TCP connect finishes;
                // ConnectionListener receives the identity for its own handling of the result.
                channel = boot.connect(uri.getHost(), uri.getPort()).addListener(new ConnectionListener(identify)).sync().channel();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // The handler is looked up only after connect because initChannel has then built the
            // pipeline. It must hold the handshaker before handshake() sends the upgrade request,
            // so it can complete the handshake from the response.
            WebSocketClientHandler handler = (WebSocketClientHandler) channel.pipeline().get("handler");
            handler.setHandshaker(handshaker);
            handshaker.handshake(channel);

            try {
                // Waits for the upgrade to finish so the login frame below is sent only over an
                // upgraded connection.
                handler.handshakeFuture().sync();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            System.out.println("\u63e1\u624b\u6210\u529f");

            MessageParam param = new MessageParam();

            // Code 1000 marks the login frame. The cid is filled from PushManager only when
            // MyApplication.pushClientId is empty; otherwise it stays unset.
            param.code = "1000";
            param.identyId = identyId;
            if (TextUtils.isEmpty(MyApplication.pushClientId)) {
                Log.e("cid11", String.valueOf(PushManager.getInstance().getClientid(MyApplication.getInstance())));
                param.cid = PushManager.getInstance().getClientid(MyApplication.getInstance());
            }

            login(new Gson().toJson(param));

        }catch (Exception e) {
            e.printStackTrace();
            isConnect = false;
            Log.e("\u8fde\u63a5\u5230---"+url+"---\u5931\u8d25",e.getMessage());
        }

    }

    /**
     * Lazily creates the shared instance, checking again inside the class lock so concurrent first
     * calls create only one.
     */
    public static ClientByNetty getInstance() {
        if (clientByNetty == null) {
            synchronized(ClientByNetty.class) {
                if (clientByNetty == null) {
                    clientByNetty = new ClientByNetty();
                }
            }
        }
        return clientByNetty;
    }
    /**
     * Each call runs the connect on a new thread. Callers, including Netty listeners that reach
     * here through reConnectNetty, therefore do not block on the synchronous connect and
     * handshake.
     */
    private void getServiceInstanceList(final String identify) {
        new Thread(() -> connectInBackground(identify)).start();
    }

    /**
     * ping消息发送后回调
     */
    private void onPingResult(MessageParam param, ChannelFuture future) throws Exception  {
        if (future.isSuccess()) {
            isConnect = true;
            System.out.println("ping\u6d88\u606f\u53d1\u9001\u6210\u529f:" + new Gson().toJson(param));
        }
        else {
            isConnect = false;
            System.out.println("ping\u6d88\u606f\u53d1\u9001\u5931\u8d25:" + new Gson().toJson(param));
            // The reconnect runs 1 second later on the failed channel's event loop. reConnectNetty
            // hands the blocking connect to a new thread, so it does not run on that loop.
            future.channel().eventLoop().schedule(() -> reconnectAfterSendFailure(), 1, TimeUnit.SECONDS);
        }
    }

    /**
     * ping消息发送失败后尝试重连
     */
    private void reconnectAfterSendFailure() {
        System.err.println("\u53d1\u9001\u6d88\u606f\u65f6\u670d\u52a1\u7aef\u94fe\u63a5\u4e0d\u4e0a\uff0c\u5f00\u59cb\u91cd\u8fde\u64cd\u4f5c...");

        reConnectNetty();
    }

    /**
     * 关闭netty
     */
    public void closeNetty() {
        // Unlike reConnectNetty, this also clears identyId, so a later reconnect depends on
        // MyApplication.identyId.
        isConnect = false;
        if (channel != null) {
            if (channel.pipeline() != null) {
                channel.pipeline().close();
            }
            channel.close();
            channel = null;
        }
        if (boot != null) {
            boot = null;
        }
        if (group != null) {
            group.shutdownGracefully();
            group = null;
        }
        identyId = null;
    }

    public void connectWebSocket(final String identify) {
        getServiceInstanceList(identify);
    }

    public boolean isConnect() {
        if(isConnect&&this.channel!=null&&this.channel.isActive()) return true;
        else return false;
    }

    /**
     * Sends the login frame after the handshake. With no channel it reconnects instead, and a
     * successful reconnect sends login again itself.
     */
    public void login(String parm) {
        if (channel != null) {
            TextWebSocketFrame fr = new TextWebSocketFrame(parm);
            channel.writeAndFlush(fr).addListener((ChannelFutureListener) (callback) -> {
                        onLoginResult(parm, callback);
                    });
        } else {
            isConnect = false;
            System.err.println("channel\u4e3a\u7a7a\uff0c\u5f00\u59cb\u91cd\u8fde\u64cd\u4f5c...");
            reConnectNetty();
        }
    }

    /**
     * 发送失败后重新建立netty连接
     */
    public void reConnectNetty() {
        isConnect = false;
        if (channel != null) {
            channel.close();
            channel = null;
        }

        if (boot != null) {
            boot = null;
        }
        if (group != null) {
            group.shutdownGracefully();
            group = null;
        }
        // Prefers the application-wide identity and falls back to the one stored by the last
        // connect.
        connectWebSocket(TextUtils.isEmpty(MyApplication.identyId)?identyId:MyApplication.identyId);
    }

    /**
     * Failed writes are only logged here; unlike failed pings, they do not trigger a reconnect.
     */
    public void sendMessage(final String json) {
        Log.e("thread",Thread.currentThread().getName());
        try {
            if (channel != null) {
                TextWebSocketFrame fr = new TextWebSocketFrame(json);
                channel.writeAndFlush(fr).addListener((ChannelFutureListener) (callback) -> {
                    if (callback.isSuccess()) {
                        System.out.println("\u6d88\u606f\u53d1\u9001\u6210\u529f:" + json);
                    } else {
                        System.out.println("\u6d88\u606f\u53d1\u9001\u5931\u8d25:" + json);
                    }
                });
            } else {
                System.err.println("channel\u4e3a\u7a7a\uff0c\u5f00\u59cb\u91cd\u8fde\u64cd\u4f5c...");
                reConnectNetty();
            }
        }catch (Exception e) {
            e.printStackTrace();

            Log.e("---",e.getMessage());
        }
    }

    public void sengPingMessage() {
        if (channel != null) {
            MessageParam param = new MessageParam();
            // Code 2003 marks a ping frame carrying no identity or cid; onPingResult handles the
            // write result.
            param.code = "2003";
            TextWebSocketFrame fr = new TextWebSocketFrame(new com.google.gson.Gson().toJson(param));
            channel.writeAndFlush(fr).addListener((ChannelFutureListener) (f)->{onPingResult(param, f);});
        } else {
            isConnect = false;
            System.err.println("channel\u4e3a\u7a7a\uff0c\u5f00\u59cb\u91cd\u8fde\u64cd\u4f5c...");
            reConnectNetty();
        }
    }

}
