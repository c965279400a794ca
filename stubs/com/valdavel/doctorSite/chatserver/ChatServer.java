/*
 * Stand-in for the chat server that the doctor's app reaches through hx/netty/ClientByNetty: a
 * WebSocket server on served netty 4.1, path /websocket/ws, speaking the JSON frames of
 * WebSocketService. Each party logs in with {"code":"1000","identyId":...,"deviceID":...} and is
 * answered {"code":1000,"result":"1","data":{"userId","deviceID"}}; a login of the same user from
 * another device tells the older one {"code":3001,...}. A ping {"code":"2003"} is answered
 * {"code":1004}. A message {"code":"2002","data":{senderId, receiverId, msgTag, msgFlag,
 * msgContent, ...}} is kept and relayed to its receiver as {"code":2002,"result":"1","data":...},
 * or, while the receiver is away, kept for it and handed over at its next login as
 * {"code":3003,"result":"1","data":[...]}. Start: java ... com.valdavel.doctorSite.chatserver.ChatServer
 * [port] (0 = a free port); it prints the URL that -Ddoctorsite.chat.url takes, then relays each
 * line "senderId receiverId msgTag text" typed on its input as a patient's text message.
 * A chat message that the hospital stand-in keeps with is_im "1" (a debug build's) is relayed by
 * the chat server of this process that the app is pointed at (forward).
 */
package com.valdavel.doctorSite.chatserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketServerProtocolHandler;
import io.netty.util.AttributeKey;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatServer {
    public static final String PATH = "/websocket/ws";
    private static final AttributeKey<String> USER = AttributeKey.valueOf("chat.user");
    private static final AttributeKey<String> DEVICE = AttributeKey.valueOf("chat.device");
    private static final List<ChatServer> RUNNING = new CopyOnWriteArrayList<>();

    private final int port;
    private final EventLoopGroup boss = new NioEventLoopGroup(1);
    private final EventLoopGroup workers = new NioEventLoopGroup();
    private final Map<String, String> users = new HashMap<>();
    private final Map<String, Channel> online = new HashMap<>();
    private final Map<String, List<JsonObject>> waiting = new HashMap<>();
    private final List<JsonObject> messages = new ArrayList<>();
    private Channel server;

    public ChatServer(int port) {
        this.port = port;
    }

    public ChatServer start() throws InterruptedException {
        server = new ServerBootstrap().group(boss, workers).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new HttpServerCodec(), new HttpObjectAggregator(1 << 20),
                                new WebSocketServerProtocolHandler(PATH), new FrameHandler());
                    }
                }).bind("127.0.0.1", port).sync().channel();
        RUNNING.add(this);
        return this;
    }

    public String url() {
        return "ws://127.0.0.1:" + ((InetSocketAddress) server.localAddress()).getPort() + PATH;
    }

    public void stop() {
        RUNNING.remove(this);
        if (server != null) server.close().syncUninterruptibly();
        boss.shutdownGracefully();
        workers.shutdownGracefully();
    }

    /** The login identity (identyId) of a user and the user id its messages are addressed to. */
    public synchronized void register(String identyId, String userId) {
        users.put(identyId, userId);
    }

    public synchronized boolean isOnline(String userId) {
        return online.containsKey(userId);
    }

    /** Every message relayed so far, oldest first. */
    public synchronized List<JsonObject> messages() {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject m : messages) copy.add(m.deepCopy());
        return copy;
    }

    /** Keeps a message and hands it to its receiver (at once, or at its next login). */
    public synchronized JsonObject relay(JsonObject message) {
        JsonObject kept = message.deepCopy();
        if (!kept.has("msgId")) kept.addProperty("msgId", UUID.randomUUID().toString());
        if (!kept.has("msgSendTime")) kept.addProperty("msgSendTime", String.valueOf(System.currentTimeMillis()));
        messages.add(kept);
        String receiver = str(kept, "receiverId");
        Channel to = receiver == null ? null : online.get(receiver);
        if (to != null && to.isActive()) {
            write(to, frame(2002, kept));
        } else if (receiver != null) {
            waiting.computeIfAbsent(receiver, k -> new ArrayList<>()).add(kept);
        }
        return kept;
    }

    /**
     * Relays a chat message that the hospital stand-in kept (its fields in either spelling), with
     * the id and send time it was answered with, through the chat server at doctorsite.chat.url.
     */
    public static void forward(JsonObject saved, String msgId, String msgSendTime) {
        JsonObject message = new JsonObject();
        String[][] names = {{"senderId", "sender_id"}, {"senderName", "sender_name"}, {"receiverId", "receiver_id"},
                {"receiverName", "receiver_name"}, {"msgTag", "msg_tag"}, {"msgFlag", "msg_flag"},
                {"msgContent", "msg_content"}, {"msgFileUrl", "msg_file_url"}, {"timeLength", "time_length"}, {"dealCode", "deal_code"}};
        for (String[] name : names) {
            String value = saved.has(name[0]) ? str(saved, name[0]) : saved.has(name[1]) ? str(saved, name[1]) : null;
            if (value != null) message.addProperty(name[0], value);
        }
        message.addProperty("msgId", msgId);
        message.addProperty("msgSendTime", msgSendTime);
        for (ChatServer server : RUNNING) {
            if (server.url().equals(System.getProperty("doctorsite.chat.url"))) server.relay(message);
        }
    }

    private synchronized void login(Channel ch, JsonObject param) {
        String identyId = str(param, "identyId");
        if (identyId == null) {
            write(ch, frame(1000, null, "0"));
            return;
        }
        String userId = users.getOrDefault(identyId, identyId);
        String deviceId = str(param, "deviceID");
        Channel before = online.get(userId);
        if (before != null && before != ch && before.isActive() && !String.valueOf(deviceId).equals(before.attr(DEVICE).get())) {
            JsonObject other = new JsonObject();
            other.addProperty("userId", userId);
            other.addProperty("deviceID", deviceId);
            write(before, frame(3001, other));
        }
        ch.attr(USER).set(userId);
        ch.attr(DEVICE).set(deviceId);
        online.put(userId, ch);
        JsonObject data = new JsonObject();
        data.addProperty("userId", userId);
        data.addProperty("deviceID", deviceId);
        write(ch, frame(1000, data));
        List<JsonObject> kept = waiting.remove(userId);
        if (kept != null) {
            JsonArray list = new JsonArray();
            kept.forEach(list::add);
            write(ch, frame(3003, list));
        }
    }

    private synchronized void left(Channel ch) {
        String userId = ch.attr(USER).get();
        if (userId != null && online.get(userId) == ch) online.remove(userId);
    }

    private static JsonObject frame(int code, JsonElement data) {
        return frame(code, data, "1");
    }

    private static JsonObject frame(int code, JsonElement data, String result) {
        JsonObject frame = new JsonObject();
        frame.addProperty("code", code);
        frame.addProperty("result", result);
        frame.addProperty("timestamp", System.currentTimeMillis());
        if (data != null) frame.add("data", data);
        return frame;
    }

    private static void write(Channel ch, JsonObject frame) {
        ch.writeAndFlush(new TextWebSocketFrame(frame.toString()));
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private class FrameHandler extends SimpleChannelInboundHandler<TextWebSocketFrame> {
        @Override
        protected void channelRead0(ChannelHandlerContext ctx, TextWebSocketFrame msg) {
            JsonObject param = JsonParser.parseString(msg.text()).getAsJsonObject();
            switch (String.valueOf(str(param, "code"))) {
                case "1000":
                    login(ctx.channel(), param);
                    break;
                case "2003":
                    write(ctx.channel(), frame(1004, null));
                    break;
                case "2002":
                    JsonObject message = param.has("data") ? param.getAsJsonObject("data") : param;
                    if (str(message, "senderId") == null) message.addProperty("senderId", ctx.channel().attr(USER).get());
                    relay(message);
                    break;
                default:
                    write(ctx.channel(), frame(0, null, "0"));
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) throws Exception {
            left(ctx.channel());
            super.channelInactive(ctx);
        }
    }

    public static void main(String[] args) throws Exception {
        ChatServer server = new ChatServer(args.length > 0 ? Integer.parseInt(args[0]) : 9015).start();
        System.out.println(server.url());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] parts = line.trim().split("\\s+", 4);
            if (parts.length < 4) continue;
            JsonObject message = new JsonObject();
            message.addProperty("senderId", parts[0]);
            message.addProperty("receiverId", parts[1]);
            message.addProperty("msgTag", parts[2]);
            message.addProperty("msgFlag", "1");
            message.addProperty("msgContent", parts[3]);
            System.out.println(server.relay(message));
        }
    }
}
