// Stand-in for the BJCA doctor-signing service ("医网信"), an outside server. It keeps the doctors,
// the certificates they bound, their stamps and the signing jobs in memory and answers
// {"status","message","data"} JSON from them. The co-signing (signet) service beside it is the
// component's stand-in SignetServer: this service enrols each doctor there (the invite code is
// the authCode of doctor/cert/activeCode) and puts each signing job there (the businessGroupId is
// the signet job's signId, one job for a batch). The hospital's side, over HTTP too: admin/doctor
// {phone, name, idCardNo, unit} registers a doctor (-> userId), doctor/sign/job {uniqueId, data}
// posts the data that a business (unique) id stands for, admin/job {uniqueId} answers whether it is
// signed (signed, the signer's userId and stampPic).
package cn.org.bjca.sdk.server;

import cn.org.bjca.signet.server.SignetServer;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class YwxServer {
    public static class Doctor {
        public String userId, phone, name, idCardNo, unit, msspId, cert, stampPic;
        /** signed business ids and their signatures */
        public final Map<String, String> signed = new ConcurrentHashMap<>();
    }

    private final HttpServer server;
    private final SignetServer signet;
    private final Gson gson = new Gson();
    public final Map<String, Doctor> doctors = new ConcurrentHashMap<>();
    /** data to sign, by business (unique) id, as the hospital posted it */
    public final Map<String, String> businessData = new ConcurrentHashMap<>();
    /** signing jobs: the signet signId and the business ids it covers */
    public final Map<String, List<String>> groups = new ConcurrentHashMap<>();

    public YwxServer(int port, SignetServer signet) throws IOException {
        this.signet = signet;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The hospital enrols a doctor; the doctor's phone number then takes a certificate. */
    public Doctor addDoctor(String phone, String name, String idCardNo, String unit) {
        Doctor d = new Doctor();
        d.userId = "U" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        d.phone = phone;
        d.name = name;
        d.idCardNo = idCardNo;
        d.unit = unit;
        doctors.put(d.userId, d);
        return d;
    }

    public static void main(String[] args) throws Exception {
        SignetServer signet = new SignetServer(args.length > 1 ? Integer.parseInt(args[1]) : 0).start();
        YwxServer s = new YwxServer(args.length > 0 ? Integer.parseInt(args[0]) : 0, signet);
        s.addDoctor("13800000000", "张医生", "110101198001010011", "示例医院");
        System.out.println("BJCA doctor-signing stand-in at " + s.url() + ", signet at " + signet.url()
                + ", doctor phone 13800000000");
    }

    private Doctor byPhone(String phone) {
        for (Doctor d : doctors.values()) {
            if (d.phone.equals(phone)) return d;
        }
        return null;
    }

    /** a doctor who has bound a certificate */
    private Doctor bound(String userId) {
        Doctor d = userId == null ? null : doctors.get(userId);
        return d != null && d.cert != null ? d : null;
    }

    private static X509Certificate x509(String cert) throws Exception {
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(cert)));
    }

    private static String day(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    private Object answer(String path, JsonObject p) throws Exception {
        switch (path) {
            case "doctor/cert/activeCode": {
                Doctor d = byPhone(str(p, "phoneNum"));
                if (d == null) return fail("002x030", "用户不存在");
                return data("userId", d.userId, "msspAppId", "APP_" + str(p, "clientId"),
                        "authCode", signet.addInvite(d.name, d.idCardNo, d.phone), "hasCert", d.cert != null);
            }
            case "doctor/cert/bind": {
                // the certificate must be the one the signet service issued to this doctor's phone
                Doctor d = doctors.get(str(p, "userId"));
                if (d == null) return fail("002x030", "用户不存在");
                String cert = str(p, "cert");
                String subject = cert.isEmpty() ? "" : x509(cert).getSubjectX500Principal().getName();
                String msspId = subject.replaceAll(".*UID=([^,]+).*", "$1");
                SignetServer.User user = signet.user(msspId);
                if (user == null || !cert.equals(user.cert) || !d.phone.equals(user.mobile)) {
                    return fail("004x007", "用户证书不存在");
                }
                d.msspId = msspId;
                d.cert = cert;
                return data("stampPic", d.stampPic == null ? "" : d.stampPic);
            }
            case "doctor/cert/info": {
                Doctor d = bound(str(p, "userId"));
                if (d == null) return fail("004x007", "用户证书不存在");
                return data("phoneNum", d.phone, "nowDate", day(new Date()), "endDate", day(x509(d.cert).getNotAfter()),
                        "certUpdateTipDay", 30);
            }
            case "doctor/cert/detail": {
                Doctor d = bound(str(p, "userId"));
                if (d == null) return fail("004x007", "用户证书不存在");
                X509Certificate c = x509(d.cert);
                return data("name", d.name, "sex", "", "idTypeDes", "身份证", "unit", d.unit,
                        "startTime", day(c.getNotBefore()), "endDate", day(c.getNotAfter()));
            }
            case "doctor/stamp/save": {
                Doctor d = bound(str(p, "userId"));
                if (d == null) return fail("004x007", "用户证书不存在");
                if (str(p, "stamp").isEmpty()) return fail("1003", "参数不能为空");
                d.stampPic = str(p, "stamp");
                return data("stampPic", d.stampPic);
            }
            case "admin/doctor": {
                // the hospital registers its doctor; the phone number then takes a certificate
                if (str(p, "phone").isEmpty()) return fail("1003", "参数不能为空");
                Doctor d = byPhone(str(p, "phone"));
                if (d == null) d = addDoctor(str(p, "phone"), str(p, "name"), str(p, "idCardNo"), str(p, "unit"));
                return data("userId", d.userId);
            }
            case "doctor/sign/job": {
                if (str(p, "uniqueId").isEmpty()) return fail("1003", "参数不能为空");
                businessData.put(str(p, "uniqueId"), str(p, "data"));
                return data();
            }
            case "admin/job": {
                // the hospital asks after a business id: signed once a doctor's signature over it was handed in
                for (Doctor d : doctors.values()) {
                    if (d.signed.containsKey(str(p, "uniqueId"))) return data("signed", true, "userId", d.userId, "stampPic", d.stampPic);
                }
                return data("signed", false);
            }
            case "doctor/pin/businessId": {
                Doctor d = bound(str(p, "userId"));
                if (d == null) return fail("004x007", "用户证书不存在");
                return data("bussinessId", signet.addSignJob(d.msspId, "keepPin", "PIN " + UUID.randomUUID()));
            }
            case "doctor/sign/group": {
                // one signet job holding every business id of the batch
                Doctor d = bound(str(p, "userId"));
                if (d == null) return fail("004x007", "用户证书不存在");
                List<String> ids = new ArrayList<>();
                for (JsonElement e : p.getAsJsonArray("signDataIdList")) ids.add(e.getAsString());
                if (ids.isEmpty()) return fail("1003", "参数不能为空");
                Map<String, String> items = new LinkedHashMap<>();
                for (String id : ids) {
                    String data = businessData.get(id);
                    if (data == null) return fail("003x044", "签名业务不存在: " + id);
                    items.put(id, data);
                }
                String signId = signet.addSignJob(d.msspId, items);
                groups.put(signId, ids);
                return data("businessGroupId", signId, "submitSignResultType", "signedData");
            }
            case "doctor/sign/signedData": {
                List<String> done = new ArrayList<>();
                for (JsonElement e : p.getAsJsonArray("signedDataList")) {
                    JsonObject o = e.getAsJsonObject();
                    String id = str(o, "uniqueId");
                    Doctor d = signerOf(id, str(o, "signP1Data"));
                    if (d == null) return fail("003x045", "签名验证失败: " + id);
                    d.signed.put(id, str(o, "signP1Data"));
                    done.add(id);
                }
                return data("uniqueIds", done);
            }
            case "doctor/sign/groupResult": {
                SignetServer.Job job = signet.job(str(p, "businessGroupId"));
                if (job == null || job.signature == null) return fail("003x045", "签名未完成");
                return data();
            }
            default:
                return null;
        }
    }

    /** the doctor whose certificate verifies the signature over the business data */
    private Doctor signerOf(String uniqueId, String signature) {
        String data = businessData.get(uniqueId);
        for (Doctor d : doctors.values()) {
            try {
                Signature s = Signature.getInstance("SHA256withRSA");
                s.initVerify(x509(d.cert).getPublicKey());
                s.update(data.getBytes(StandardCharsets.UTF_8));
                if (s.verify(Base64.getDecoder().decode(signature))) return d;
            } catch (Exception ignored) {
                // no certificate, no data or not this doctor's signature
            }
        }
        return null;
    }

    private static String str(JsonObject p, String key) {
        return p.has(key) && !p.get(key).isJsonNull() ? p.get(key).getAsString() : "";
    }

    private static Map<String, Object> fail(String status, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("message", message);
        return m;
    }

    private static Map<String, Object> data(Object... kv) {
        Map<String, Object> d = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) d.put((String) kv[i], kv[i + 1]);
        Map<String, Object> m = fail("0", "操作成功");
        m.put("data", d);
        return m;
    }

    private void handle(HttpExchange ex) throws IOException {
        Object out;
        try {
            JsonObject p = params(ex);
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            out = answer(path, p);
            if (out == null) out = fail("404", "no such call: " + path);
        } catch (Exception e) {
            out = fail("2001", String.valueOf(e));
        }
        byte[] body = gson.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static JsonObject params(HttpExchange ex) throws IOException {
        JsonObject p = new JsonObject();
        addForm(p, ex.getRequestURI().getRawQuery());
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.contains("json") && !body.isEmpty()) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                p.add(e.getKey(), e.getValue());
            }
        } else {
            addForm(p, body);
        }
        return p;
    }

    private static void addForm(JsonObject p, String form) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) p.addProperty(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }
}
