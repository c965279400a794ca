// Stand-in for BJCA's signet cloud server (the "MSSPServer" the signet component calls), which
// cannot be had: keeps invite codes, users, their certificates, sign jobs and seal images, and
// answers the component's m2/* calls from them. The hospital side enrols doctors and posts sign
// jobs by POST /admin/invite {userName, idCardNo, userMobile, authCode?, msspId?} -> authCode,
// msspId, POST /admin/signjob {msspId, businessId, data} -> signId and POST /admin/job {signId}
// -> msspId, signatures, signed and the signer's seal image (signImage). Start: new SignetServer(port).start(), or main.
package cn.org.bjca.signet.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class SignetServer {
    /** A person the hospital enrolled: invite code, name, identity number, mobile. */
    public static class User {
        public String msspId;
        public String name;
        public String idCardNo;
        public String mobile;
        public String pinHash;
        public String token;
        public String cert;
        public String signImage;
    }

    /**
     * A sign job: the data to sign for one user by business id, and the signatures once handed in
     * (signature: that of the first item).
     */
    public static class Job {
        public String signId;
        public String msspId;
        public final Map<String, String> items = new LinkedHashMap<>();
        public final Map<String, String> signatures = new ConcurrentHashMap<>();
        public String signature;
    }

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final KeyPair ca;
    private final AtomicLong serial = new AtomicLong(1);
    private final Map<String, User> invites = new ConcurrentHashMap<>();
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, Job> jobs = new ConcurrentHashMap<>();

    public SignetServer(int port) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        ca = generator.generateKeyPair();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public SignetServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Enrols a person; the returned invite code registers them once. */
    public synchronized String addInvite(String name, String idCardNo, String mobile) {
        return addInvite(name, idCardNo, mobile, null, null);
    }

    /** Enrols a person under the given invite code and user id (each made up when null). */
    public synchronized String addInvite(String name, String idCardNo, String mobile, String code, String msspId) {
        User user = new User();
        user.name = name;
        user.idCardNo = idCardNo;
        user.mobile = mobile;
        user.msspId = msspId != null ? msspId : "SIGNET" + UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase();
        if (code == null) {
            code = "IC" + serial.incrementAndGet() + UUID.randomUUID().toString().substring(0, 6);
        }
        invites.put(code, users.getOrDefault(user.msspId, user)); // a known user keeps its certificate, seal and jobs
        return code;
    }

    /** A new sign job of the data for the user; returns its signId. */
    public String addSignJob(String msspId, String businessId, String data) {
        return addSignJob(msspId, Collections.singletonMap(businessId, data));
    }

    /** A new sign job of several data (business id to data) for the user; returns its signId. */
    public String addSignJob(String msspId, Map<String, String> items) {
        Job job = new Job();
        job.signId = "SD" + UUID.randomUUID().toString().replace("-", "");
        job.msspId = msspId;
        job.items.putAll(items);
        jobs.put(job.signId, job);
        return job.signId;
    }

    public Job job(String signId) {
        return jobs.get(signId);
    }

    public User user(String msspId) {
        return users.get(msspId);
    }

    private void handle(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            JsonObject answer;
            if (path.endsWith("/FileServer/agreement.json")) {
                answer = new JsonObject();
                answer.addProperty("url", url() + "/FileServer/agreement.txt");
                answer.addProperty("version", "1.0");
            } else if (path.endsWith("/FileServer/agreement.txt")) {
                reply(exchange, "用户隐私协议");
                return;
            } else if (path.equals("/admin/invite") || path.equals("/admin/signjob")) {
                // what the hospital side does: enrol a doctor, or post data for a doctor to sign
                JsonObject req = gson.fromJson(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), JsonObject.class);
                answer = result("0", "成功");
                if (path.equals("/admin/invite")) {
                    String code = addInvite(str(req, "userName"), str(req, "idCardNo"), str(req, "userMobile"), str(req, "authCode"), str(req, "msspId"));
                    answer.addProperty("authCode", code);
                    answer.addProperty("msspId", invites.get(code).msspId);
                } else {
                    answer.addProperty("signId", addSignJob(str(req, "msspId"), str(req, "businessId"), str(req, "data")));
                }
            } else if (path.equals("/admin/job")) {
                // the hospital side fetches a job's signatures
                JsonObject req = gson.fromJson(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), JsonObject.class);
                Job job = jobs.get(String.valueOf(str(req, "signId")));
                answer = job == null ? result("0x8000402C", "签名任务不存在") : result("0", "成功");
                if (job != null) {
                    answer.addProperty("msspId", job.msspId);
                    answer.add("signatures", gson.toJsonTree(job.signatures));
                    answer.addProperty("signed", job.signatures.keySet().equals(job.items.keySet()));
                    answer.addProperty("signImage", users.containsKey(job.msspId) ? users.get(job.msspId).signImage : null);
                }
            } else if (path.contains("/MSSPServer/")) {
                JsonObject req = gson.fromJson(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), JsonObject.class);
                answer = answer(path.substring(path.indexOf("/MSSPServer/") + 12), req == null ? new JsonObject() : req);
            } else {
                reply(exchange, "signet");
                return;
            }
            reply(exchange, gson.toJson(answer));
        } catch (Exception e) {
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            exchange.close();
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject result(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errCode", code);
        o.addProperty("errMsg", msg);
        return o;
    }

    private synchronized JsonObject answer(String call, JsonObject req) throws Exception {
        switch (call) {
            case "m2/getappconfig":
                JsonObject config = result("0", "成功");
                config.addProperty("appConfig", "{\"appId\":\"" + str(req, "appId") + "\"}");
                return config;
            case "m2/activeuser": {
                User user = invites.remove(String.valueOf(str(req, "authCode")));
                if (user == null) {
                    return result("0x8000100C", "激活码无效或已使用");
                }
                users.put(user.msspId, user);
                return issue(user, req);
            }
            case "m2/findbackuser": {
                for (User user : users.values()) {
                    if (user.name.equals(str(req, "userName")) && user.idCardNo.equalsIgnoreCase(String.valueOf(str(req, "idCardNo")))) {
                        return issue(user, req);
                    }
                }
                return result("0x8000100D", "用户不存在");
            }
            case "m2/userstate":
                return users.containsKey(String.valueOf(str(req, "msspId"))) ? result("0", "成功") : result("0x8000100D", "用户不存在");
            case "m2/checkpin": {
                User user = byToken(str(req, "accessToken"));
                if (user == null) {
                    return result("0x80001008", "令牌无效");
                }
                return user.pinHash.equals(str(req, "pin")) ? result("0", "成功") : result("0x8000300A", "PIN口令错误");
            }
            case "m2/getsignjob": {
                User user = byToken(str(req, "accessToken"));
                Job job = jobs.get(String.valueOf(str(req, "signId")));
                if (user == null || job == null || !job.msspId.equals(user.msspId)) {
                    return result("0x8000402C", "签名任务不存在");
                }
                JsonObject ok = result("0", "成功");
                ok.addProperty("signId", job.signId);
                JsonArray infos = new JsonArray();
                for (Map.Entry<String, String> item : job.items.entrySet()) {
                    JsonObject info = new JsonObject();
                    info.addProperty("signDataJobID", job.signId);
                    info.addProperty("businessId", item.getKey());
                    info.addProperty("data", item.getValue());
                    info.addProperty("algoPolicy", "SHA256withRSA");
                    infos.add(info);
                }
                ok.add("signDataInfos", infos);
                return ok;
            }
            case "m2/signdata": {
                User user = byToken(str(req, "accessToken"));
                Job job = jobs.get(String.valueOf(str(req, "signId")));
                if (user == null || job == null || !job.msspId.equals(user.msspId)) {
                    return result("0x8000402C", "签名任务不存在");
                }
                // every item of the job, each signature checked with the user's certificate
                Map<String, String> signed = new LinkedHashMap<>();
                for (JsonElement e : req.getAsJsonArray("signDataInfos")) {
                    String businessId = str(e.getAsJsonObject(), "businessId");
                    String signature = str(e.getAsJsonObject(), "signature");
                    String data = businessId == null ? null : job.items.get(businessId);
                    if (data == null || signature == null) {
                        return result("0x80004004", "签名验证失败");
                    }
                    Signature verifier = Signature.getInstance("SHA256withRSA");
                    verifier.initVerify(certOf(user).getPublicKey());
                    verifier.update(data.getBytes(StandardCharsets.UTF_8));
                    if (!verifier.verify(Base64.getDecoder().decode(signature))) {
                        return result("0x80004004", "签名验证失败");
                    }
                    signed.put(businessId, signature);
                }
                if (!signed.keySet().equals(job.items.keySet())) {
                    return result("0x80004004", "签名验证失败");
                }
                job.signatures.putAll(signed);
                job.signature = signed.values().iterator().next();
                return result("0", "成功");
            }
            case "m2/setsignimage": {
                User user = byToken(str(req, "accessToken"));
                if (user == null) {
                    return result("0x80001008", "令牌无效");
                }
                user.signImage = str(req, "signImage");
                return result("0", "成功");
            }
            default:
                return result("0x12100000", "未知接口 " + call);
        }
    }

    private User byToken(String token) {
        for (User user : users.values()) {
            if (token != null && token.equals(user.token)) {
                return user;
            }
        }
        return null;
    }

    private X509Certificate certOf(User user) throws Exception {
        return (X509Certificate) java.security.cert.CertificateFactory.getInstance("X.509")
                .generateCertificate(new java.io.ByteArrayInputStream(Base64.getDecoder().decode(user.cert)));
    }

    /** Certifies the posted public key for the user, with the PIN digest and a new access token. */
    private JsonObject issue(User user, JsonObject req) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(str(req, "publicKey"))));
        Date now = new Date();
        X509Certificate cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
                new X500Name("CN=Signet Stand-in CA"), BigInteger.valueOf(serial.incrementAndGet()), now,
                new Date(now.getTime() + 365L * 24 * 3600 * 1000), new X500Name("CN=" + user.name + ",UID=" + user.msspId), key)
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(ca.getPrivate())));
        user.cert = Base64.getEncoder().encodeToString(cert.getEncoded());
        user.pinHash = str(req, "pin");
        user.token = UUID.randomUUID().toString();
        JsonObject ok = result("0", "成功");
        ok.addProperty("msspId", user.msspId);
        ok.addProperty("userMobile", user.mobile);
        ok.addProperty("cert", user.cert);
        ok.addProperty("accessToken", user.token);
        return ok;
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, String body) throws Exception {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs on the given port (default 8085) and prints one invite code to register with. */
    public static void main(String[] args) throws Exception {
        SignetServer server = new SignetServer(args.length > 0 ? Integer.parseInt(args[0]) : 8085).start();
        System.out.println("signet stand-in at " + server.url() + ", invite code " + server.addInvite("张医生", "110101198001010011", "13800000000"));
    }
}
