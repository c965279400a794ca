/*
 * Part of the hospital's stand-in server (HospitalServer): its side of CA signing. The hospital
 * registers its doctors with the CA of their ca_type (POST /ca/doctor with the doctor's sign-in
 * extras: doctorId, ca_type, phone, doctorName, identy_id, hos_name, isignet_mssp_id,
 * isignet_qr_code), and for each saved prescription (save_presc, once: a prescription keeps its
 * job), audit (pre_audit) or trusted record (save_trust_medical) it creates the sign job at that CA
 * over HTTP and answers its ids: ywx (0) the business data at the doctor-signing service
 * (doctorsite.bjca.url), xby (1) a job at the signet server (doctorsite.signet.url), yb_xby (2) a
 * job at the co-signing server (doctorsite.coss.url); dfzx (3) signs on the device. The app's
 * verify_sign of an xby or yb_xby job is checked against the job at the CA; add_auth_job makes an xby
 * doctor's login job at the signet server (sign_job_id); get_auth_code answers a
 * yb_xby doctor's activation code. A pharmacist's pre_audit gets its own job at the pharmacist's
 * CA (audit_id), kept with the prescription as its audit_unique_id. The prescription and written
 * record that the app reopens are answered with their signatures as the CA holds them: once a job
 * is signed there, its status "2" and the signer's seal picture (admin/job at each CA). Run on its
 * own, the hospital takes these CA addresses as -D settings.
 */
package com.valdavel.doctorSite.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class CaSignJobs {
    /** The registered doctors by doctor id. */
    private final Map<String, JsonObject> doctors = new ConcurrentHashMap<>();
    /** The ca_type of the CA that holds each sign job, by job id. */
    private final Map<String, String> jobCas = new ConcurrentHashMap<>();

    /** Registers the doctor with the CA of its ca_type and keeps it. */
    JsonObject register(JsonObject doctor) {
        String id = str(doctor, "doctorId");
        if (id == null) return HospitalServer.result("0", "doctorId为空");
        JsonObject ca = new JsonObject();
        switch (String.valueOf(str(doctor, "ca_type"))) {
            case "0":
                ca.addProperty("phone", str(doctor, "phone"));
                ca.addProperty("name", str(doctor, "doctorName"));
                ca.addProperty("idCardNo", str(doctor, "identy_id"));
                ca.addProperty("unit", str(doctor, "hos_name"));
                ca = post("doctorsite.bjca.url", "admin/doctor", ca).getAsJsonObject("data");
                break;
            case "1":
                ca.addProperty("userName", str(doctor, "doctorName"));
                ca.addProperty("idCardNo", str(doctor, "identy_id"));
                ca.addProperty("userMobile", str(doctor, "xby_phone"));
                ca.addProperty("authCode", str(doctor, "isignet_qr_code"));
                ca.addProperty("msspId", str(doctor, "isignet_mssp_id"));
                ca = post("doctorsite.signet.url", "admin/invite", ca);
                break;
            case "2":
                ca.addProperty("activeCode", str(doctor, "isignet_qr_code"));
                ca.addProperty("name", str(doctor, "doctorName"));
                ca.addProperty("mobile", str(doctor, "xby_phone"));
                ca.addProperty("msspId", str(doctor, "isignet_mssp_id"));
                ca = post("doctorsite.coss.url", "admin/user", ca).getAsJsonObject("data");
                break;
            default:
        }
        doctors.put(id, doctor.deepCopy());
        return HospitalServer.data(ca);
    }

    /** The registered doctor of this id, or null. */
    JsonObject doctor(String id) {
        return id == null ? null : doctors.get(id);
    }

    /** Creates the sign job of a saved record at its doctor's CA; its ids go into the record. */
    void signJob(JsonObject saved) {
        saved.addProperty("prescription_id", str(saved, "id"));
        JsonObject doctor = null;
        for (String key : new String[]{"doctor_id", "ordered_doctor_id", "audit_id"}) {
            if (doctor == null && str(saved, key) != null) doctor = doctors.get(str(saved, key));
        }
        if (doctor == null) return;
        String plain = saved.has("coss_bean") ? str(saved.getAsJsonObject("coss_bean"), "data") : null;
        if (plain == null) plain = saved.toString();
        String jobId = job(doctor, str(saved, "id"), plain);
        if (jobId == null) return;
        if ("2".equals(str(doctor, "ca_type"))) {
            saved.addProperty("trust_doctor_plain", plain);
            saved.addProperty("plain", plain);
        }
        saved.addProperty("unique_id", jobId);
        saved.addProperty("sign_job_id", jobId);
    }

    /** A sign job of the plain text for the doctor at its CA; its id, or null where the device signs (dfzx). */
    private String job(JsonObject doctor, String id, String plain) {
        String jobId;
        JsonObject job = new JsonObject();
        switch (String.valueOf(str(doctor, "ca_type"))) {
            case "0":
                jobId = "RX" + id + "-" + System.nanoTime();
                job.addProperty("uniqueId", jobId);
                job.addProperty("data", plain);
                post("doctorsite.bjca.url", "doctor/sign/job", job);
                break;
            case "1":
                job.addProperty("msspId", str(doctor, "isignet_mssp_id"));
                job.addProperty("businessId", id);
                job.addProperty("data", plain);
                jobId = str(post("doctorsite.signet.url", "admin/signjob", job), "signId");
                break;
            case "2":
                JsonArray texts = new JsonArray();
                texts.add(plain);
                job.addProperty("msspId", str(doctor, "isignet_mssp_id"));
                job.add("texts", texts);
                jobId = str(post("doctorsite.coss.url", "admin/signjob", job).getAsJsonObject("data"), "signDataJobID");
                break;
            default:
                return null;
        }
        if (jobId != null) jobCas.put(jobId, str(doctor, "ca_type"));
        return jobId;
    }

    /**
     * The pharmacist's sign job of a prescription (pre_audit): made once at the CA of the
     * pharmacist (audit_id) over the prescription, kept as its audit_unique_id and
     * trust_audit_plain, and answered as the app reads it: unique_id, plain, status "1" once signed.
     */
    void auditJob(JsonObject rx, JsonObject reply) {
        JsonObject pharmacist = doctor(str(rx, "audit_id"));
        if (pharmacist != null && !rx.has("audit_unique_id")) {
            String plain = rx.toString();
            String jobId = job(pharmacist, str(rx, "id"), plain);
            if (jobId != null) {
                rx.addProperty("audit_unique_id", jobId);
                rx.addProperty("trust_audit_plain", plain);
            }
        }
        JsonObject audit = new JsonObject();
        audit.addProperty("unique_id", str(rx, "audit_unique_id"));
        audit.addProperty("sign_job_id", str(rx, "audit_unique_id"));
        audit.addProperty("plain", str(rx, "trust_audit_plain"));
        audit.addProperty("status", seal(str(rx, "audit_unique_id")) != null ? "1" : "0");
        reply.add("data", audit);
    }

    /**
     * A prescription or written record as the hospital answers it: a copy with the signatures of
     * its jobs that are signed at their CAs; the prescription's doctor (sign_job_id) as
     * trust_doctor_recipe_status "2" and trust_doctor_picture_base64, its pharmacist
     * (audit_unique_id) as trust_audit_recipe_status "2" and trust_audit_picture_base64; a written
     * record's, that of the last signed of the trusted records (save_trust_medical) of its
     * consultation (msg_tag) and doctor, as ca_status "2" and ca_stamp. Unsigned, none of them.
     */
    JsonObject signatures(JsonObject record, List<JsonObject> trusted) {
        JsonObject answer = record.deepCopy();
        signed(answer, str(record, "sign_job_id"), "trust_doctor_recipe_status", "trust_doctor_picture_base64");
        signed(answer, str(record, "audit_unique_id"), "trust_audit_recipe_status", "trust_audit_picture_base64");
        for (int i = trusted.size() - 1; i >= 0 && str(record, "msg_tag") != null && !"2".equals(str(answer, "ca_status")); i--) {
            JsonObject trust = trusted.get(i);
            if (str(record, "msg_tag").equals(str(trust, "msg_tag")) && Objects.equals(str(record, "doctor_id"), str(trust, "doctor_id"))) {
                signed(answer, str(trust, "sign_job_id"), "ca_status", "ca_stamp");
            }
        }
        return answer;
    }

    private void signed(JsonObject answer, String jobId, String status, String picture) {
        String seal = seal(jobId);
        if (seal == null) return;
        answer.addProperty(status, "2");
        if (!seal.isEmpty()) answer.addProperty(picture, seal);
    }

    /** The signer's seal picture of a job that its CA holds as signed ("" without one); null while unsigned. */
    private String seal(String jobId) {
        String caType = jobId == null ? null : jobCas.get(jobId);
        if (caType == null) return null;
        JsonObject query = new JsonObject();
        JsonObject job;
        try {
            switch (caType) {
                case "0":
                    query.addProperty("uniqueId", jobId);
                    job = post("doctorsite.bjca.url", "admin/job", query).getAsJsonObject("data");
                    break;
                case "1":
                    query.addProperty("signId", jobId);
                    job = post("doctorsite.signet.url", "admin/job", query);
                    break;
                default:
                    query.addProperty("signDataJobID", jobId);
                    job = post("doctorsite.coss.url", "admin/job", query).getAsJsonObject("data");
            }
        } catch (RuntimeException unreachable) { // the CA not answering: not known as signed
            return null;
        }
        if (job == null || !job.has("signed") || !job.get("signed").getAsBoolean()) return null;
        String picture = str(job, "0".equals(caType) ? "stampPic" : "signImage");
        return picture == null ? "" : picture;
    }

    /** The activation code of a co-signing (yb_xby) doctor, asked for by its user id (get_auth_code). */
    JsonObject authCode(JsonObject query) {
        JsonObject doctor = doctorAt("2", str(query, "user_id"));
        if (doctor == null) return HospitalServer.result("0", "用户未登记");
        JsonObject code = new JsonObject();
        code.addProperty("auth_code", str(doctor, "isignet_qr_code"));
        return HospitalServer.data(code);
    }

    /** An xby doctor's login job (add_auth_job): a new job at the signet server for the registered doctor of the mssp_id. */
    JsonObject authJob(JsonObject sign) {
        JsonObject doctor = doctorAt("1", str(sign, "mssp_id"));
        if (doctor == null) return HospitalServer.result("0", "用户未登记");
        JsonObject job = new JsonObject();
        job.addProperty("sign_job_id", job(doctor, "login", "login " + str(sign, "hos_code") + " " + UUID.randomUUID()));
        return HospitalServer.data(job);
    }

    /** The registered doctor of this CA kind (ca_type) whose user id at the CA (isignet_mssp_id) this is; null if none. */
    private JsonObject doctorAt(String caType, String msspId) {
        for (JsonObject doctor : doctors.values()) {
            if (caType.equals(str(doctor, "ca_type")) && msspId != null && msspId.equals(str(doctor, "isignet_mssp_id"))) return doctor;
        }
        return null;
    }

    /**
     * The app hands in a signed job (isignet or coss verify_sign): the hospital fetches it from the
     * CA and accepts it when the doctor of the job signed every item.
     */
    JsonObject verify(String path, JsonObject sign) {
        boolean coss = path.contains("/coss/");
        JsonObject query = new JsonObject();
        query.addProperty(coss ? "signDataJobID" : "signId", str(sign, "sign_job_id"));
        JsonObject job = post(coss ? "doctorsite.coss.url" : "doctorsite.signet.url", "admin/job", query);
        if (coss) job = job.has("data") ? job.getAsJsonObject("data") : null;
        String signer = coss ? str(sign, "user_id") : str(sign, "mssp_id");
        boolean signed = job != null && job.has("signed") && job.get("signed").getAsBoolean();
        if (!signed || signer == null || !signer.equals(str(job, "msspId"))) return HospitalServer.result("0", "签名验证失败");
        return HospitalServer.result("1", "签名验证成功");
    }

    private static JsonObject post(String setting, String path, JsonObject body) {
        String base = System.getProperty(setting);
        if (base == null) throw new IllegalStateException(setting + " 未设置");
        try {
            return post(base.replaceAll("/+$", "") + "/" + path, body);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static JsonObject post(String url, JsonObject body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : null;
    }
}
