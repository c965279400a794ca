// Stand-in for the video-call SDK's servers (the RTC app server that turns a room token into a
// signalling access token, the signalling and media server the rooms join over WebSocket, and the
// QoS upload server), on one port of this machine: point the app at it with
// -Ddoctorsite.rtc.url=http://127.0.0.1:PORT. It keeps the rooms' users and published tracks.
package app.rtc.server;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketServerProtocolHandler;

public class RtcServer {
    /** Delay of the "transport connected" notices, which a media server sends once ICE is up. */
    private static final long CONNECT_NOTICE_MS = 200;

    /** One joined user: its socket and its published tracks. */
    public static class Player {
        public final String userId;
        public final String userData;
        public final Channel channel;
        public final List<JSONObject> tracks = new CopyOnWriteArrayList<>();
        public final List<String> subscribed = new CopyOnWriteArrayList<>();

        Player(String userId, String userData, Channel channel) {
            this.userId = userId;
            this.userData = userData;
            this.channel = channel;
        }
    }

    private final byte[] secret = "doctorsite-rtc-stand-in".getBytes(StandardCharsets.UTF_8);
    private final Map<String, Map<String, Player>> rooms = new LinkedHashMap<>();
    private final Map<Channel, String[]> sessions = new LinkedHashMap<>();
    /** QoS reports, as posted. */
    public final List<String> qosReports = new CopyOnWriteArrayList<>();
    private final AtomicInteger ids = new AtomicInteger();
    private EventLoopGroup group;
    private Channel server;
    private int port;

    private static RtcServer shared;

    /**
     * One server for the process, on a free port, with doctorsite.rtc.url pointing at it: the app
     * reads that setting once, so every room of the process talks to this one.
     */
    public static synchronized RtcServer shared() throws InterruptedException {
        if (shared == null) {
            shared = start(0);
            System.setProperty("doctorsite.rtc.url", shared.url());
        }
        return shared;
    }

    /** Starts on the port (0 = a free one). */
    public static RtcServer start(int port) throws InterruptedException {
        RtcServer s = new RtcServer();
        s.group = new NioEventLoopGroup(1, new io.netty.util.concurrent.DefaultThreadFactory("rtc-stand-in-server", true));
        s.server = new ServerBootstrap().group(s.group).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new HttpServerCodec(), new HttpObjectAggregator(1 << 20),
                                new WebSocketServerProtocolHandler("/signal"), s.new Handler());
                    }
                }).bind("127.0.0.1", port).sync().channel();
        s.port = ((java.net.InetSocketAddress) s.server.localAddress()).getPort();
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + port;
    }

    public void stop() {
        server.close().syncUninterruptibly();
        group.shutdownGracefully(0, 1, TimeUnit.SECONDS).syncUninterruptibly();
    }

    /** A room token as an app server signs it: "appKey:signature:base64(json)". */
    public String roomToken(String appId, String roomName, String userId) {
        JSONObject json = new JSONObject();
        put(json, "appId", appId);
        put(json, "roomName", roomName);
        put(json, "userId", userId);
        String body = Base64.encodeToString(json.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        return "doctorsite:" + sign(body) + ":" + body;
    }

    /** The users now in a room. */
    public synchronized List<String> users(String roomName) {
        Map<String, Player> room = rooms.get(roomName);
        return room == null ? new ArrayList<>() : new ArrayList<>(room.keySet());
    }

    /** The tracks a user of a room has published. */
    public synchronized List<JSONObject> tracks(String roomName, String userId) {
        Map<String, Player> room = rooms.get(roomName);
        Player player = room == null ? null : room.get(userId);
        return player == null ? new ArrayList<>() : new ArrayList<>(player.tracks);
    }

    /** The track ids a user of a room has subscribed. */
    public synchronized List<String> subscriptions(String roomName, String userId) {
        Map<String, Player> room = rooms.get(roomName);
        Player player = room == null ? null : room.get(userId);
        return player == null ? new ArrayList<>() : new ArrayList<>(player.subscribed);
    }

    private String sign(String body) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret, "HmacSHA1"));
            return Base64.encodeToString(mac.doFinal(body.getBytes(StandardCharsets.UTF_8)), Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static JSONObject parse(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    private String decode(String part) {
        try {
            return new String(Base64.decode(part, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private class Handler extends SimpleChannelInboundHandler<Object> {
        @Override
        protected void channelRead0(ChannelHandlerContext ctx, Object msg) {
            if (msg instanceof FullHttpRequest) {
                http(ctx, (FullHttpRequest) msg);
            } else if (msg instanceof TextWebSocketFrame) {
                signal(ctx.channel(), ((TextWebSocketFrame) msg).text());
            }
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            cause.printStackTrace();
            ctx.close();
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            leave(ctx.channel());
        }
    }

    private void http(ChannelHandlerContext ctx, FullHttpRequest request) {
        QueryStringDecoder query = new QueryStringDecoder(request.uri());
        String[] path = query.path().split("/");
        HttpResponseStatus status = HttpResponseStatus.OK;
        JSONObject body = new JSONObject();
        if (path.length == 7 && "apps".equals(path[2]) && "rooms".equals(path[4]) && "auth".equals(path[6])) {
            // GET /v3/apps/{app}/rooms/{room}/auth?user=&token=
            // the client puts the token into the query unescaped, so a "+" of its base64 arrives as " "
            String token = query.parameters().containsKey("token") ? query.parameters().get("token").get(0).replace(' ', '+') : "";
            String[] parts = token.split(":");
            JSONObject claims = parts.length == 3 && sign(parts[2]).equals(parts[1]) ? parse(decode(parts[2])) : null;
            if (claims == null || !claims.optString("roomName").equals(path[5])) {
                status = HttpResponseStatus.UNAUTHORIZED;
                put(body, "error", "invalid room token");
            } else {
                JSONObject access = new JSONObject();
                put(access, "signalingurl2", "ws://127.0.0.1:" + port + "/signal");
                put(access, "appId", claims.optString("appId"));
                put(access, "roomName", claims.optString("roomName"));
                put(access, "userId", claims.optString("userId"));
                String payload = Base64.encodeToString(access.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
                put(body, "accessToken", "rtc." + payload + "." + sign(payload));
                put(body, "sessionId", "session-" + ids.incrementAndGet());
            }
        } else if (query.path().equals("/v1/roomtoken")) {
            // GET /v1/roomtoken?appId=&roomName=&userId=: the app server issues a room token, as
            // the hospital's server asks it for a consultation's call
            put(body, "token", roomToken(param(query, "appId"), param(query, "roomName"), param(query, "userId")));
        } else if (query.path().equals("/v3/config/android")) {
            put(body, "audioSampleRate", 48000);
            put(body, "resolutionAlignmentForMediaCodec", 16);
            put(body, "enableSoftAec", false);
        } else if (query.path().equals("/v1/rtcevent")) {
            qosReports.add(request.content().toString(StandardCharsets.UTF_8));
        } else {
            status = HttpResponseStatus.NOT_FOUND;
            put(body, "error", "no such path");
        }
        FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, status,
                Unpooled.copiedBuffer(body.toString(), StandardCharsets.UTF_8));
        response.headers().set(HttpHeaderNames.CONTENT_TYPE, "application/json");
        response.headers().set(HttpHeaderNames.CONTENT_LENGTH, response.content().readableBytes());
        ctx.writeAndFlush(response);
    }

    private static String param(QueryStringDecoder query, String name) {
        return query.parameters().containsKey(name) ? query.parameters().get(name).get(0) : "";
    }

    private static void send(Channel channel, String type, JSONObject json) {
        if (channel.isActive()) {
            channel.writeAndFlush(new TextWebSocketFrame(type + "=" + json));
        }
    }

    /** A reply carries the request's rpcid and code 0. */
    private static JSONObject reply(JSONObject request) {
        JSONObject json = new JSONObject();
        put(json, "rpcid", request.optString("rpcid"));
        put(json, "code", 0);
        return json;
    }

    private synchronized void broadcast(String roomName, String except, String type, JSONObject json) {
        for (Player player : rooms.get(roomName).values()) {
            if (!player.userId.equals(except)) {
                send(player.channel, type, json);
            }
        }
    }

    private synchronized void signal(Channel channel, String message) {
        int separator = message.indexOf('=');
        if (separator <= 0) {
            return;
        }
        String type = message.substring(0, separator);
        JSONObject json = parse(message.substring(separator + 1));
        if (json == null) {
            return;
        }
        if ("auth".equals(type)) {
            auth(channel, json);
            return;
        }
        String[] session = sessions.get(channel);
        if (session == null) {
            return;
        }
        Map<String, Player> room = rooms.get(session[0]);
        Player self = room.get(session[1]);
        JSONObject res = reply(json);
        switch (type) {
            case "pubpc":
            case "subpc": {
                String pcid = type + "-" + ids.incrementAndGet();
                put(res, "pcid", pcid);
                put(res, "iceUfrag", "sfu" + ids.get());
                // The ufrag here is only the counter's current value and the password is one fixed
                // string for every transport, whereas a real media server follows ICE and gives
                // each transport fresh random credentials.
                put(res, "icePwd", "stand-in-ice-password");
                put(res, "fingerprint", "sha-256 " + sign(pcid));
                JSONObject candidate = new JSONObject();
                put(candidate, "ip", "127.0.0.1");
                put(candidate, "port", port);
                put(candidate, "protocol", "udp");
                put(res, "iceCandidate", candidate);
                put(res, "iceCandidates", new JSONArray().put(candidate));
                send(channel, type + "-res", res);
                JSONObject connected = new JSONObject();
                put(connected, "pcid", pcid);
                channel.eventLoop().schedule(() -> send(channel, "on-" + type + "-connected", connected),
                        CONNECT_NOTICE_MS, TimeUnit.MILLISECONDS);
                break;
            }
            case "pub-tracks": {
                JSONArray tracks = json.optJSONArray("tracks");
                JSONArray result = new JSONArray();
                JSONArray added = new JSONArray();
                for (int i = 0; tracks != null && i < tracks.length(); i++) {
                    JSONObject track = tracks.optJSONObject(i);
                    String trackId = self.userId + "-" + track.optString("kind") + "-" + ids.incrementAndGet();
                    JSONObject stored = new JSONObject();
                    put(stored, "trackid", trackId);
                    put(stored, "playerid", self.userId);
                    put(stored, "kind", track.optString("kind"));
                    put(stored, "tag", track.optString("tag"));
                    put(stored, "master", track.optBoolean("master"));
                    put(stored, "muted", track.optBoolean("muted"));
                    self.tracks.add(stored);
                    added.put(stored);
                    JSONObject status = new JSONObject();
                    put(status, "localid", track.optString("localid"));
                    put(status, "trackid", trackId);
                    put(status, "status", true);
                    result.put(status);
                }
                put(res, "tracks", result);
                send(channel, "pub-tracks-res", res);
                JSONObject notice = new JSONObject();
                put(notice, "tracks", added);
                broadcast(session[0], self.userId, "on-add-tracks", notice);
                break;
            }
            case "sub-tracks": {
                JSONArray tracks = json.optJSONArray("tracks");
                JSONArray result = new JSONArray();
                for (int i = 0; tracks != null && i < tracks.length(); i++) {
                    String trackId = tracks.optJSONObject(i).optString("trackid");
                    boolean found = false;
                    for (Player player : room.values()) {
                        for (JSONObject track : player.tracks) {
                            found |= !player.userId.equals(self.userId) && track.optString("trackid").equals(trackId);
                        }
                    }
                    if (found) {
                        self.subscribed.add(trackId);
                    }
                    JSONObject status = new JSONObject();
                    put(status, "trackid", trackId);
                    put(status, "status", found);
                    put(status, "rtpparams", new JSONObject());
                    result.put(status);
                }
                put(res, "tracks", result);
                send(channel, "sub-tracks-res", res);
                break;
            }
            case "unpub-tracks": {
                JSONArray tracks = json.optJSONArray("tracks");
                JSONArray removed = new JSONArray();
                for (int i = 0; tracks != null && i < tracks.length(); i++) {
                    String trackId = tracks.optJSONObject(i).optString("trackid");
                    for (JSONObject track : self.tracks) {
                        if (track.optString("trackid").equals(trackId)) {
                            self.tracks.remove(track);
                            removed.put(track);
                        }
                    }
                }
                send(channel, "unpub-tracks-res", res);
                JSONObject notice = new JSONObject();
                put(notice, "tracks", removed);
                broadcast(session[0], self.userId, "on-remove-tracks", notice);
                break;
            }
            case "mute-tracks": {
                JSONArray tracks = json.optJSONArray("tracks");
                JSONArray muted = new JSONArray();
                for (int i = 0; tracks != null && i < tracks.length(); i++) {
                    JSONObject change = tracks.optJSONObject(i);
                    for (JSONObject track : self.tracks) {
                        if (track.optString("trackid").equals(change.optString("trackid"))) {
                            put(track, "muted", change.optBoolean("muted"));
                            muted.put(track);
                        }
                    }
                }
                send(channel, "mute-tracks-res", res);
                JSONObject notice = new JSONObject();
                put(notice, "tracks", muted);
                broadcast(session[0], self.userId, "mute-tracks", notice);
                break;
            }
            case "disconnect":
                leave(channel);
                channel.close();
                break;
            case "pong":
                break;
            default:
                // pc close, qos, control and the others are acknowledged when they ask for it
                if (json.has("rpcid")) {
                    send(channel, type + "-res", res);
                }
        }
    }

    private void auth(Channel channel, JSONObject json) {
        String[] parts = json.optString("token").split("\\.");
        JSONObject claims = parts.length == 3 && sign(parts[1]).equals(parts[2]) ? parse(decode(parts[1])) : null;
        JSONObject res = reply(json);
        if (claims == null) {
            put(res, "code", 10001);
            put(res, "error", "invalid access token");
            send(channel, "auth-res", res);
            return;
        }
        String roomName = claims.optString("roomName");
        String userId = claims.optString("userId");
        Map<String, Player> room = rooms.computeIfAbsent(roomName, k -> new LinkedHashMap<>());
        Player previous = room.get(userId);
        Player self = new Player(userId, json.optString("playerdata"), channel);
        if (previous != null) {
            self.tracks.addAll(previous.tracks);
            sessions.remove(previous.channel);
        }
        room.put(userId, self);
        sessions.put(channel, new String[] {roomName, userId});
        JSONArray players = new JSONArray();
        JSONArray tracks = new JSONArray();
        for (Player player : room.values()) {
            JSONObject item = new JSONObject();
            put(item, "playerid", player.userId);
            put(item, "playerdata", player.userData);
            players.put(item);
            for (JSONObject track : player.tracks) {
                tracks.put(track);
            }
        }
        put(res, "players", players);
        put(res, "tracks", tracks);
        put(res, "reconntoken", ids.incrementAndGet());
        put(res, "rtpcaps", "{\"audio\":[{\"codec\":\"opus\",\"payload\":111}],\"video\":[{\"codec\":\"H264\",\"payload\":96}]}");
        send(channel, "auth-res", res);
        if (previous == null) {
            JSONObject notice = new JSONObject();
            put(notice, "playerid", userId);
            put(notice, "playerdata", self.userData);
            broadcast(roomName, userId, "on-player-in", notice);
        }
    }

    /** A user leaves: the others hear its tracks removed and the user gone. */
    private synchronized void leave(Channel channel) {
        String[] session = sessions.remove(channel);
        if (session == null) {
            return;
        }
        Map<String, Player> room = rooms.get(session[0]);
        Player self = room.remove(session[1]);
        if (!self.tracks.isEmpty()) {
            JSONObject notice = new JSONObject();
            put(notice, "tracks", new JSONArray(self.tracks));
            broadcast(session[0], self.userId, "on-remove-tracks", notice);
        }
        JSONObject out = new JSONObject();
        put(out, "playerid", self.userId);
        broadcast(session[0], self.userId, "on-player-out", out);
    }
}
