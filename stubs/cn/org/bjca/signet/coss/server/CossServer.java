/*
 * Stand-in for the BJCA co-signing (coss) server that SignetCossApi talks to at the serviceUrl
 * the app gives it. It keeps activation codes, users, their certificates, sign jobs and signature
 * images in memory and answers from them. Certificates are issued by a stand-in CA over the
 * client's SM2 public point (sent at genkey); signatures are checked against them (SM3withSM2).
 * The hospital side, over HTTP: POST /admin/user {activeCode, name, mobile, msspId?} -> msspId and
 * POST /admin/signjob {msspId, texts: [...]} -> signDataJobID, POST /admin/job {signDataJobID} -> the job, with its user's signature image (signImage).
 * Start: new CossServer(0).start(); port 0 takes a free port.
 */
package cn.org.bjca.signet.coss.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jce.spec.ECParameterSpec;
import org.bouncycastle.jce.spec.ECPublicKeySpec;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.util.encoders.Hex;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class CossServer {

    private static final Provider BC = new BouncyCastleProvider();
    private static final Gson GSON = new Gson();
    private static final String POLICY_ID = "sm2-sign";

    /** A user of the service. state: 200 usable, else one of the 8900xxxx states. */
    public static class User {
        public String msspId = UUID.randomUUID().toString().replace("-", "");
        public String name;
        public String mobile;
        public String token;
        public String cert;
        public String signImage;
        public int state = 200;
        public int autoSignTime;
    }

    /** A sign job: items (hex) to sign, and their signatures once signed. */
    public static class SignJob {
        public final String id = UUID.randomUUID().toString().replace("-", "");
        public String msspId;
        public List<Map<String, String>> signDataInfos = new ArrayList<>();
        public boolean signed;
    }

    private final HttpServer server;
    private final KeyPair ca;
    private final Map<String, User> codes = new ConcurrentHashMap<>();
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, SignJob> jobs = new ConcurrentHashMap<>();

    public CossServer(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", BC);
        generator.initialize(new ECGenParameterSpec("sm2p256v1"));
        ca = generator.generateKeyPair();
    }

    public CossServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Issues an activation code for a new user, as the hospital's CA desk does. */
    public User addUser(String activeCode, String name, String mobile) {
        User user = new User();
        user.name = name;
        user.mobile = mobile;
        codes.put(activeCode, user);
        users.put(user.msspId, user);
        return user;
    }

    /** Makes a sign job for the user over the given texts (UTF-8), as the hospital's server does. */
    public SignJob addSignJob(String msspId, String... texts) {
        SignJob job = new SignJob();
        job.msspId = msspId;
        for (String text : texts) {
            Map<String, String> item = new HashMap<>();
            item.put("data", Hex.toHexString(text.getBytes(StandardCharsets.UTF_8)));
            job.signDataInfos.add(item);
        }
        jobs.put(job.id, job);
        return job;
    }

    public SignJob job(String id) {
        return jobs.get(id);
    }

    public User user(String msspId) {
        return users.get(msspId);
    }

    private static class Refusal extends Exception {
        final int code;
        final String errCode;

        Refusal(int code, String errCode, String message) {
            super(message);
            this.code = code;
            this.errCode = errCode;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        Object answer;
        try (InputStream in = exchange.getRequestBody()) {
            JsonObject request = GSON.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
            answer = answer(exchange.getRequestURI().getPath().replaceAll("/+", "/"), request == null ? new JsonObject() : request);
        } catch (Refusal refusal) {
            code = refusal.code;
            Map<String, Object> error = new HashMap<>();
            error.put("status", refusal.code);
            error.put("errCode", refusal.errCode);
            error.put("message", refusal.getMessage());
            answer = error;
        } catch (Exception e) {
            code = 500;
            answer = java.util.Collections.singletonMap("message", String.valueOf(e));
        }
        byte[] body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("status", 200);
        answer.put("message", "成功");
        answer.put("data", data);
        return answer;
    }

    private static String text(JsonObject request, String name) {
        return request.has(name) && !request.get(name).isJsonNull() ? request.get(name).getAsString() : null;
    }

    private User byToken(JsonObject request) throws Refusal {
        String token = text(request, "accessToken");
        for (User user : users.values()) {
            if (token != null && token.equals(user.token)) {
                return user;
            }
        }
        throw new Refusal(401, "0x8000100D", "用户不存在或已注销");
    }

    private SignJob jobOf(User user, JsonObject request) throws Refusal {
        SignJob job = jobs.get(String.valueOf(text(request, "signDataJobID")));
        if (job == null || !job.msspId.equals(user.msspId)) {
            throw new Refusal(404, "0x81300001", "签名任务不存在");
        }
        return job;
    }

    private Object answer(String path, JsonObject request) throws Exception {
        switch (path) {
            case "/admin/user": {
                // the hospital's CA desk: an activation code for its doctor, under the doctor's user id if given
                User known = users.get(String.valueOf(text(request, "msspId")));
                if (known != null) { // a known user keeps its certificate, seal and jobs: only the new code is its
                    codes.put(text(request, "activeCode"), known);
                    return ok(java.util.Collections.singletonMap("msspId", known.msspId));
                }
                User user = addUser(text(request, "activeCode"), text(request, "name"), text(request, "mobile"));
                if (text(request, "msspId") != null) {
                    users.remove(user.msspId);
                    user.msspId = text(request, "msspId");
                    users.put(user.msspId, user);
                }
                return ok(java.util.Collections.singletonMap("msspId", user.msspId));
            }
            case "/admin/signjob": {
                // the hospital's server: a sign job over the given texts for the user
                if (!users.containsKey(String.valueOf(text(request, "msspId")))) {
                    throw new Refusal(404, "0x8000100D", "用户不存在或已注销");
                }
                List<String> texts = GSON.fromJson(request.get("texts"), new TypeToken<List<String>>() {}.getType());
                return ok(java.util.Collections.singletonMap("signDataJobID", addSignJob(text(request, "msspId"), texts.toArray(new String[0])).id));
            }
            case "/admin/job": {
                // the hospital's server fetches a job: whose, signed, its items and signatures, the signer's image
                SignJob job = jobs.get(String.valueOf(text(request, "signDataJobID")));
                if (job == null) {
                    throw new Refusal(404, "0x81300001", "签名任务不存在");
                }
                JsonObject answer = GSON.toJsonTree(job).getAsJsonObject();
                answer.addProperty("signImage", users.containsKey(job.msspId) ? users.get(job.msspId).signImage : null);
                return ok(answer);
            }
            case "/mobile/v1/regwithauthcode": {
                User user = codes.remove(String.valueOf(text(request, "authCode")));
                if (user == null) {
                    Map<String, Object> refused = new HashMap<>();
                    refused.put("status", 400);
                    refused.put("message", "激活码无效或已使用");
                    return refused;
                }
                user.token = UUID.randomUUID().toString();
                Map<String, Object> policy = new HashMap<>();
                Map<String, Object> certPolicy = new HashMap<>();
                certPolicy.put("id", POLICY_ID);
                certPolicy.put("certGenType", "COORDINATION");
                certPolicy.put("algoPolicy", "SM2");
                certPolicy.put("signType", "SIGN");
                certPolicy.put("keyLength", 256);
                policy.put("certPolicys", java.util.Collections.singletonList(certPolicy));
                Map<String, Object> data = new HashMap<>();
                data.put("msspId", user.msspId);
                data.put("name", user.name);
                data.put("mobile", user.mobile);
                data.put("accessToken", user.token);
                data.put("policy", GSON.toJson(policy));
                return ok(data);
            }
            case "/mobile/v1/genkey": {
                User user = byToken(request);
                List<Map<String, String>> keys = GSON.fromJson(text(request, "data"), new TypeToken<List<Map<String, String>>>() {}.getType());
                List<Map<String, String>> issued = new ArrayList<>();
                for (Map<String, String> key : keys) {
                    user.cert = issue(user, Hex.decode(key.get("clientSecret")));
                    Map<String, String> entry = new HashMap<>();
                    entry.put("id", key.get("id"));
                    entry.put("cert", user.cert);
                    issued.add(entry);
                }
                Map<String, Object> data = new HashMap<>();
                data.put("keyId", user.msspId + "-key");
                data.put("data", GSON.toJson(issued));
                return ok(data);
            }
            case "/m2/getuserstate": {
                User user = byToken(request);
                Map<String, Object> answer = new HashMap<>();
                answer.put("status", user.state);
                answer.put("message", user.state == 200 ? "正常" : "用户状态异常");
                return answer;
            }
            case "/m2/getuserkeystate": {
                byToken(request);
                return java.util.Collections.singletonMap("state", "NORMAL");
            }
            case "/m2/reqchallengesign": {
                User user = byToken(request);
                SignJob job = addSignJob(user.msspId, "challenge:" + UUID.randomUUID());
                return java.util.Collections.singletonMap("signDataJobID", job.id);
            }
            case "/m2/getsigndatajob": {
                SignJob job = jobOf(byToken(request), request);
                return ok(java.util.Collections.singletonMap("signDataInfos", job.signDataInfos));
            }
            case "/m2/signdata": {
                User user = byToken(request);
                SignJob job = jobOf(user, request);
                List<Map<String, String>> signed = GSON.fromJson(request.get("signDataInfos"), new TypeToken<List<Map<String, String>>>() {}.getType());
                if (signed == null || signed.size() != job.signDataInfos.size()) {
                    throw new Refusal(400, "0x12100000", "签名数据不完整");
                }
                PublicKey key = certificate(user.cert).getPublicKey();
                for (int i = 0; i < signed.size(); i++) {
                    Signature verifier = Signature.getInstance("SM3withSM2", BC);
                    verifier.initVerify(key);
                    verifier.update(Hex.decode(job.signDataInfos.get(i).get("data")));
                    if (!verifier.verify(Hex.decode(signed.get(i).get("signature")))) {
                        throw new Refusal(400, "0x81300002", "签名验证失败");
                    }
                }
                for (int i = 0; i < signed.size(); i++) {
                    job.signDataInfos.get(i).put("signature", signed.get(i).get("signature"));
                }
                job.signed = true;
                return ok(null);
            }
            case "/m2/getsigndatalist": {
                User user = byToken(request);
                List<SignJob> list = new ArrayList<>();
                for (SignJob job : jobs.values()) {
                    if (job.msspId.equals(user.msspId)) {
                        list.add(job);
                    }
                }
                Map<String, Object> data = new HashMap<>();
                data.put("signList", list);
                data.put("totalNum", list.size());
                data.put("currentNum", list.size());
                data.put("totalPage", 1);
                data.put("pageNum", 1);
                data.put("pageSize", list.size());
                return ok(data);
            }
            case "/m2/setsignimage": {
                User user = byToken(request);
                user.signImage = text(request, "signImage");
                return ok(null);
            }
            case "/m2/getsignimage": {
                User user = byToken(request);
                if (user.signImage == null) {
                    throw new Refusal(404, "0x81300003", "未设置签章图片");
                }
                return ok(java.util.Collections.singletonMap("signPic", user.signImage));
            }
            case "/m2/setautosigntime": {
                byToken(request).autoSignTime = request.get("autoSignTime").getAsInt();
                return ok(null);
            }
            default:
                throw new Refusal(404, "0x12200000", "未知接口:" + path);
        }
    }

    /** A certificate of the stand-in CA for the client's public point (uncompressed, 04||X||Y or X||Y). */
    private String issue(User user, byte[] point) throws Exception {
        X9ECParameters curve = GMNamedCurves.getByName("sm2p256v1");
        if (point.length == 64) {
            byte[] full = new byte[65];
            full[0] = 4;
            System.arraycopy(point, 0, full, 1, 64);
            point = full;
        }
        PublicKey key = KeyFactory.getInstance("EC", BC).generatePublic(new ECPublicKeySpec(curve.getCurve().decodePoint(point),
                new ECParameterSpec(curve.getCurve(), curve.getG(), curve.getN(), curve.getH())));
        Date now = new Date();
        X509Certificate cert = new org.bouncycastle.cert.jcajce.JcaX509CertificateConverter().setProvider(BC).getCertificate(
                new JcaX509v3CertificateBuilder(new X500Name("C=CN,O=Coss Stand-in CA,CN=Coss CA"), BigInteger.valueOf(System.nanoTime()),
                        now, new Date(now.getTime() + 365L * 24 * 3600 * 1000),
                        new X500Name("C=CN,CN=" + user.name + ",UID=" + user.msspId), key)
                        .build(new JcaContentSignerBuilder("SM3withSM2").setProvider(BC).build(ca.getPrivate())));
        return Hex.toHexString(cert.getEncoded());
    }

    private static X509Certificate certificate(String hex) throws Exception {
        return (X509Certificate) CertificateFactory.getInstance("X.509", BC).generateCertificate(new ByteArrayInputStream(Hex.decode(hex)));
    }
}
