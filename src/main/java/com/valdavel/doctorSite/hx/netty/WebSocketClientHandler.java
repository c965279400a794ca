/*
 * Handles the client side of a Netty WebSocket connection. The first inbound message is treated as
 * the HTTP handshake response and completes handshakeFuture; later messages are WebSocket frames,
 * and text payloads are posted on the default EventBus. The handshaker field must be set before
 * any message arrives, and handshakeFuture is created when the handler joins the pipeline. When
 * the channel goes inactive, it asks the ClientByNetty singleton to reconnect unless that
 * singleton's isAnotherrLogin flag is set. Writer-idle events send a ping through the same
 * singleton.
 */
package com.valdavel.doctorSite.hx.netty;

import android.util.Log;

import com.valdavel.doctorSite.rx.bean.EventBusData;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.websocketx.BinaryWebSocketFrame;
import io.netty.handler.codec.http.websocketx.CloseWebSocketFrame;
import io.netty.handler.codec.http.websocketx.PingWebSocketFrame;
import io.netty.handler.codec.http.websocketx.PongWebSocketFrame;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshaker;
import io.netty.handler.codec.http.websocketx.WebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketHandshakeException;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.util.CharsetUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 客户端的编写
 *
 */
public class WebSocketClientHandler extends SimpleChannelInboundHandler<Object> {
    /**
     * Set through setHandshaker before the channel reads; channelRead0 dereferences it on every
     * message to decide whether the handshake is still pending.
     */
    public WebSocketClientHandshaker handshaker;

    /**
     * Created in handlerAdded and completed once by channelRead0: success after finishHandshake,
     * or failure carrying the response status and body text when the handshake is rejected.
     */
    public ChannelPromise handshakeFuture;

    /**
     * 连接服务端的响应
     */
    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        System.out.println("与服务端连接成功");

    }

    /**
     * 连接关闭==============重连机制===
     */
    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
// 当前线程的名称
        String threadName = Thread.currentThread().getName();
        Log.e("threadName", threadName);

        System.out.println("主机关闭");
        // The flag suppresses only one reconnect, because it is reset to false right after, so the
        // next inactive event reconnects again.
        if (!ClientByNetty.getInstance().isAnotherrLogin) {
            ClientByNetty.getInstance().reConnectNetty();
        }

        ClientByNetty.getInstance().isAnotherrLogin = false;
    }



    /**
     * 读取服务端返回的消息
     */
    @Override
    public void channelRead0(ChannelHandlerContext ctx, Object msg) throws Exception {
        System.out.println("当前握手的状态"+handshaker.isHandshakeComplete());
        Channel ch = ctx.channel();


            // Until the handshake completes, the message is cast to FullHttpResponse. A
            // WebSocketHandshakeException fails the promise and requests a reconnect; other
            // exceptions thrown here propagate to exceptionCaught through Netty's pipeline.
            if (!handshaker.isHandshakeComplete()) {
                try {
                    FullHttpResponse response = (FullHttpResponse) msg;
                    handshaker.finishHandshake( ch, response);
                    handshakeFuture.setSuccess();
                    System.out.println("服务端的消息"+response.headers());
                } catch (WebSocketHandshakeException e) {
                  FullHttpResponse response = (FullHttpResponse) msg;
                    String errorMsg = String.format("握手失败,status:%s,reason:%s", response.status(),response.content().toString(CharsetUtil.UTF_8));
                    handshakeFuture.setFailure(new Exception(errorMsg));
                    ClientByNetty.getInstance().reConnectNetty();
                }
                // The handshake response is consumed here, so it never reaches the frame handling
                // below.
                return;//注意这里的return
            }

            if (msg instanceof FullHttpResponse) {
                FullHttpResponse response = (FullHttpResponse) msg;
                throw new IllegalStateException("Unexpected FullHttpResponse (getStatus=" + response.status() +
                        ", content=" + response.content().toString(CharsetUtil.UTF_8) + ')');
            }
            WebSocketFrame frame = (WebSocketFrame) msg;
            if (frame instanceof TextWebSocketFrame) {
                TextWebSocketFrame textFrame = (TextWebSocketFrame) frame;
                System.out.println("客户端接收的消息是:" + textFrame.text());


                // Subscribers receive the raw frame text together with the int 0 and the tag
                // "websocketmsg".
                EventBus.getDefault().post(new EventBusData<>(textFrame.text(), 0, "websocketmsg"));

            }
            if (frame instanceof BinaryWebSocketFrame) {
                BinaryWebSocketFrame binFrame = (BinaryWebSocketFrame) frame;
                System.out.println("BinaryWebSocketFrame");
            }
            if (frame instanceof PongWebSocketFrame) {
                System.out.println("WebSocket Client received pong");
            }
            // Ping and pong frames are only logged. A close frame closes the channel, which then
            // leads to channelInactive and its reconnect check.
            if (frame instanceof PingWebSocketFrame) {
                System.out.println("WebSocket Client received ping");
            } else if (frame instanceof CloseWebSocketFrame) {
                System.out.println("receive close frame");
                ch.close();
            }




    }


    @Override
    public void handlerAdded(ChannelHandlerContext ctx) {
        // Runs when the handler is added, before the channel is active, so the promise exists
        // before any handshake response can be read.
        this.handshakeFuture = ctx.newPromise();

    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        System.out.println("连接异常：" + cause.getMessage());
        JSONObject tempJsonObj = new JSONObject();
        tempJsonObj.put("cmd", "13");
        tempJsonObj.put("hbbyte", "1");


    }

    /**
     * 写空闲时向服务器发送一条心跳消息
     */
    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {

        super.userEventTriggered(ctx, evt);
        if (evt instanceof IdleStateEvent) {

            IdleStateEvent idleStateEvent = (IdleStateEvent) evt;

            // Only the writer-idle state sends a ping; reader-idle and all-idle events do nothing
            // further here.
            if (IdleState.WRITER_IDLE.equals(idleStateEvent.state())) {
                ClientByNetty.getInstance().sengPingMessage();

            }
        } else {
            super.userEventTriggered(ctx, evt);
        }
    }

    public ChannelPromise getHandshakeFuture() {
        return handshakeFuture;
    }

    /**
     * Returns the same promise as getHandshakeFuture, typed as a ChannelFuture, so callers can
     * wait on the handshake without completing it.
     */
    public ChannelFuture handshakeFuture() {
        return handshakeFuture;
    }

    public void setHandshakeFuture(ChannelPromise handshakeFuture) {
        this.handshakeFuture = handshakeFuture;
    }

    public WebSocketClientHandshaker getHandshaker() {
        return handshaker;
    }

    public void setHandshaker(WebSocketClientHandshaker handshaker) {
        this.handshaker = handshaker;
    }
}
