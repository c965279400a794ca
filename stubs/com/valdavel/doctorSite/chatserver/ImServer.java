/*
 * Stand-in for the IM service's server that the IM SDK stand-in (stubs/com/hyphenate) talks to, for
 * the chat of a release build (ChatService): accounts, logins, presence and the messages between
 * users, kept for each receiver until it fetches them. HTTP on this machine, JSON bodies:
 * POST /users {username, password} makes an account; POST /login {username, password} answers
 * {token}; POST /logout?token=T; POST /messages?token=T {msgId, type, to, chatType, time, text,
 * file, ext} sends a message (the server sets "from") and answers {msgId, time}; GET
 * /messages?token=T waits up to five seconds for the messages kept for the user and answers them
 * as a list (a session that ends meanwhile takes none: they wait for the next login); GET
 * /presence?users=a,b answers {a: 1 or 0, ...} (1 while the user is logged in).
 * Errors answer {error, message} with the IM SDK's error codes. Start: java ...
 * com.valdavel.doctorSite.chatserver.ImServer [port] (0 = a free port); it prints the URL that
 * -Ddoctorsite.im.url takes.
 */
package com.valdavel.doctorSite.chatserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class ImServer {
    private final HttpServer http;
    private final Map<String, String> accounts = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, List<JsonObject>> inbox = new HashMap<>();
    private final List<JsonObject> messages = new ArrayList<>();

    public ImServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
    }

    public ImServer start() {
        http.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Every message sent so far, oldest first. */
    public synchronized List<JsonObject> messages() {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject m : messages) copy.add(m.deepCopy());
        return copy;
    }

    public synchronized boolean isOnline(String username) {
        return sessions.containsValue(username);
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject in = body.startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
        Object out;
        try {
            out = answer(ex.getRequestMethod() + " " + ex.getRequestURI().getPath(), query, in);
        } catch (InterruptedException e) {
            out = error(0, "interrupted");
        }
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private synchronized Object answer(String call, Map<String, String> query, JsonObject in) throws InterruptedException {
        String user = sessions.get(query.get("token"));
        switch (call) {
            case "POST /users": {
                String name = str(in, "username");
                if (name == null || name.isEmpty() || str(in, "password") == null) return error(202, "username or password is empty");
                if (accounts.containsKey(name)) return error(203, "User already exist");
                accounts.put(name, str(in, "password"));
                return ok();
            }
            case "POST /login": {
                String known = accounts.get(str(in, "username"));
                if (known == null) return error(204, "User dosn't exist");
                if (!known.equals(str(in, "password"))) return error(202, "invalid password");
                String token = UUID.randomUUID().toString();
                sessions.put(token, str(in, "username"));
                JsonObject r = ok();
                r.addProperty("token", token);
                return r;
            }
            case "POST /logout":
                sessions.remove(query.get("token"));
                notifyAll();
                return ok();
            case "POST /messages": {
                if (user == null) return error(201, "User is not logged in");
                JsonObject kept = in.deepCopy();
                kept.addProperty("from", user);
                if (!kept.has("msgId")) kept.addProperty("msgId", UUID.randomUUID().toString());
                kept.addProperty("time", System.currentTimeMillis());
                messages.add(kept);
                inbox.computeIfAbsent(str(kept, "to"), k -> new ArrayList<>()).add(kept);
                notifyAll();
                JsonObject r = ok();
                r.addProperty("msgId", str(kept, "msgId"));
                r.addProperty("time", kept.get("time").getAsLong());
                return r;
            }
            case "GET /messages": {
                if (user == null) return error(201, "User is not logged in");
                long end = System.currentTimeMillis() + 5000;
                while (inbox.getOrDefault(user, new ArrayList<>()).isEmpty() && System.currentTimeMillis() < end
                        && query.get("token") != null && sessions.containsKey(query.get("token"))) {
                    wait(Math.max(1, end - System.currentTimeMillis()));
                }
                JsonArray list = new JsonArray();
                if (!sessions.containsKey(query.get("token"))) return list;
                List<JsonObject> kept = inbox.remove(user);
                if (kept != null) kept.forEach(list::add);
                return list;
            }
            case "GET /presence": {
                JsonObject r = new JsonObject();
                for (String name : String.valueOf(query.get("users")).split(",")) r.addProperty(name, sessions.containsValue(name) ? 1 : 0);
                return r;
            }
            default:
                return error(0, "unknown call " + call);
        }
    }

    private static JsonObject ok() {
        JsonObject r = new JsonObject();
        r.addProperty("result", "1");
        return r;
    }

    private static JsonObject error(int code, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("error", code);
        r.addProperty("message", message);
        return r;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    public static void main(String[] args) throws IOException {
        ImServer server = new ImServer(args.length > 0 ? Integer.parseInt(args[0]) : 9016).start();
        System.out.println(server.url());
    }
}
