package org.zaldatec.server;

// Stand-in for the EZCA seal server (ApplicationConst.EZCA_URL, e.g. http://host:8091/ezcaseal) and
// the mshield operation record endpoint: keeps the seal pictures posted per user name and the
// signature/encryption operations the SDK reports, and answers from them. The seal calls answer
// the user's seal record {"b64_client_seal_picture": ...} as their data. Start with
// new EzcaServer(port).start() (0 = a free port); the base URL is url().

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EzcaServer {

    public final HttpServer server;
    public final Map<String, String> sealPictures = new ConcurrentHashMap<>();
    public final List<String> operations = new CopyOnWriteArrayList<>();

    public EzcaServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public EzcaServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/ezcaseal";
    }

    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = read(ex.getRequestBody());
        try {
            if (path.endsWith("/integration/v2/saveclientsealpicturebyusername.do")) {
                JSONObject req = new JSONObject(body);
                sealPictures.put(req.getString("user_name"), req.getString("picture"));
                reply(ex, 200, sealReply(new JSONObject().put("code", 200).put("data", sealRecord(req.getString("picture")))));
            } else if (path.endsWith("/integration/v2/getclientsealpicturebyusername.do")) {
                String picture = sealPictures.get(new JSONObject(body).optString("user_name"));
                reply(ex, 200, sealReply(picture == null
                        ? new JSONObject().put("code", 404).put("msg", "未找到签章图片")
                        : new JSONObject().put("code", 200).put("data", sealRecord(picture))));
            } else if (path.contains("/plainTextSynCertRecord")) {
                operations.add(body);
                reply(ex, 200, new JSONObject().put("resultCode", "0").toString());
            } else {
                reply(ex, 404, "");
            }
        } catch (Exception e) {
            reply(ex, 400, String.valueOf(e.getMessage()));
        }
    }

    /** The user's seal record, as the seal endpoints' data carries it: a JSON text. */
    public static String sealRecord(String picture) throws org.json.JSONException {
        return new JSONObject().put("b64_client_seal_picture", picture).toString();
    }

    /** The seal endpoints answer a JSON string holding the Base64 of the reply object. */
    public static String sealReply(JSONObject reply) {
        return "\"" + Base64.getEncoder().encodeToString(reply.toString().getBytes(StandardCharsets.UTF_8)) + "\"";
    }

    public static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    public static void reply(HttpExchange ex, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
