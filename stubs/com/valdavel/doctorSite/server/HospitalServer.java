/*
 * Stand-in for the hospital's server: the HTTP API behind rx/basehttp/Api.java (and the app.core
 * services), the chat's /im/im/* endpoints and the uploaded files. It keeps what is posted in
 * memory, one collection per kind of record, and answers the queries from it in the shapes the
 * screens read (mostly BaseResult's: result, message, data or data_list, success). The hospital's
 * own records go in over HTTP: POST /stand-in/records?query=<bs_code or path> with a JSON record
 * or list; GET shows them and what the app last sent. SMS codes it sends are kept per phone; room
 * tokens of video calls it has the video-call server (doctorsite.rtc.url, RtcServer) issue. Start:
 * java ... com.valdavel.doctorSite.server.HospitalServer [port], 0 = a free port; it prints its
 * URL, which -Ddoctorsite.server.url takes.
 */
package com.valdavel.doctorSite.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

public class HospitalServer {
    /** Keys of the signature that travel next to every request; they are no data. */
    private static final Set<String> SIGN_KEYS = new HashSet<>(Arrays.asList("version", "timestamp", "appid", "sign"));
    private static final Set<String> PAGE_KEYS = new HashSet<>(Arrays.asList("page_no", "page_num", "pageNo", "c_page", "page_size", "pageSize", "num_size",
            "end_date")); // end_date: the patient list's paging cursor (rows up to then), no field to match
    /** Request keys that say what the request is for ("查询历史聊天记录") or how to answer it (a QR code's width), or a fixed default (a doctor's if_onclinic_reg_type), no field to match. */
    private static final Set<String> NOTE_KEYS = Set.of("detail", "width", "if_onclinic_reg_type");
    /** Request keys that name the record itself, compared with a stored record's id. */
    private static final Set<String> ID_KEYS = new HashSet<>(Arrays.asList("id", "presc_id", "template_id", "diag_id"));
    /** Query fields that the hospital reads under another name. */
    private static final Map<String, String> ASKED_AS = Map.of("msgTag", "msg_tag");
    /** Query fields that bound a window of days: the record's field whose day falls on or inside it. */
    private static final Map<String, String> WINDOW = Map.of("start_time", "start_date", "end_time", "end_date");
    /** Queries of the app.core services and the meeting lookups, answering one record. */
    private static final Set<String> ONE = new HashSet<>(Arrays.asList("S_06668", "S_30051", "S_00044",
            "/cdxttms/api/getVideoRoom", "/rrs/rrsForThird/getRoomInfoByApplyId"));
    /** Form operations (bs_code) that store what they carry, and the code whose list they feed. */
    private static final Map<String, String> FORM_WRITES = new HashMap<>();
    /**
     * Endpoints that answer from one kind of record: the writes and the reads of that kind. Each
     * line is a path prefix and its endpoints; the first names the kind. Any other endpoint keeps
     * its own records (those the hospital puts in, see /stand-in/records).
     */
    private static final Map<String, String> KINDS = new HashMap<>();
    /** Names the app writes under one field and reads under another, as the hospital maps them. */
    private static final String[][] RENAMED = {{"is_vaild", "is_valid"}, {"hos_text_fee", "text_fee"},
            {"hos_voice_fee", "voice_fee"}, {"hos_vedio_fee", "video_fee"}, {"hos_dept_name", "dept_name"},
            {"creatName", "creat_name"}, {"audit_opinion", "auditer_opinion"}, {"grsf_code", "identy_id"}, {"org_code", "hos_code"},
            {"s_yzpl_dm", "syzpl_dm"}, {"s_zyjzff_dm", "szyjzff_dm"}, {"copy_number", "dose_number"}};
    /** Query fields that name what a record belongs to: a record without one is of another kind. */
    private static final Set<String> OWNER_KEYS = new HashSet<>(Arrays.asList("group_id"));
    /** Query fields that name the asking doctor: a record without one is the hospital's own, for every doctor (its templates). */
    private static final Set<String> ASKER_KEYS = Set.of("creator");
    /** Query fields that search: they match a record when one of its values contains them. */
    private static final Set<String> SEARCH_KEYS = new HashSet<>(Arrays.asList("search_text", "key", "keyword", "key_word", "text", "package_key"));

    /**
     * The reply shape each query of Api.java expects (bs_code or path): L = a list in data, P = a
     * page {list, has_next_page, ...} in data, O = one record in data.
     */
    private static final Map<String, String> SHAPES = new HashMap<>();

    static {
        for (String entry : ("S_50004=L /cdxttms/api/getUser=O " +
                "/census/admin/packageService/get_service_package=L /im/im/getServiceInstanceList=O " +
                "/im/im/getUserMsgOffline=P /onclinic/api/check/get_check_category=L " +
                "/onclinic/api/check/get_check_list=L /onclinic/api/check/get_check_project=L " +
                "/onclinic/api/check/get_check_report_detail=O /onclinic/api/check/get_check_report_list=L " +
                "/onclinic/api/check/get_i_project=L /onclinic/api/check/get_project_detail=L " +
                "/onclinic/api/check/list_by_package=L /onclinic/api/check/save_check_to_his=L " +
                "/onclinic/api/doctor/get_doctor_by_id=O /onclinic/api/doctor/get_trust_doctor=O " +
                "/onclinic/api/doctor_duty/auditer_duty_list=P /onclinic/api/doctor_duty/get_doctor_reg_type=L " +
                "/onclinic/api/doctor_duty/list_dept_by_doctor_id=P " +
                "/onclinic/api/rmc_msg_topic_reg/get_msg_topic_list=L " +
                "/onclinic/api/rmc_msg_topic_reg/im_topic_detail_group=L " +
                "/onclinic/api/rmc_msg_topic_reg/im_topic_detail_qry=L /onclinic/arragement/get_all_dept=L " +
                "/onclinic/detection_temp/get=L /onclinic/detection_temp/list=L /onclinic/diag/list_by_diag=L " +
                "/onclinic/diag/list_diag=L /onclinic/diag/list_msg_tag_diag=L /onclinic/diag/save_or_update_diag=O " +
                "/onclinic/doc_pat_black/page=P /onclinic/prescription/check_drug_his=O " +
                "/onclinic/prescription/get_detail_by_id=O /onclinic/prescription/get_historical=L " +
                "/onclinic/prescription/get_presc_state=L /onclinic/prescription/list_prescription_page=P " +
                "/onclinic/prescription/pre_audit=O /onclinic/prescription/rational_drug_use=O " +
                "/onclinic/prescription/save_presc=O /onclinic/pub_presc_code/list=L " +
                "/onclinic/registration/get_registration_record=O /onclinic/rmcOnclinicRef/list_onclinic_ref=P " +
                "/onclinic/rmcPrescTemplate/list_prescr_template=P /onclinic/rmcPrescTemplate/prescr_template_info=O " +
                "/onclinic/rmc_drug_info/list=P /onclinic/rmc_drug_info/list_warehouse=L " +
                "/onclinic/rmc_netpatient/page_search_patient=P /onclinic/rmc_netpatient/search_patient=L " +
                "/onclinic/rmc_patient_medical/delete_disease_hist=O /onclinic/rmc_patient_medical/get_disease=L " +
                "/onclinic/rmc_patient_medical/get_disease_hist=L /onclinic/rmc_patient_medical/get_opd_diag_code=O " +
                "/onclinic/rmc_patient_medical/patient_medical=O " +
                "/onclinic/rmc_patient_medical/patient_medical_detail=O " +
                "/onclinic/rmc_patient_medical/patient_medical_list=L " +
                "/onclinic/rmc_patient_medical/save_trust_medical=O " +
                "/onclinic/statistic/count_everyday_doctor_write_prescriptions=P " +
                "/onclinic/statistic/count_everyday_patient=P " +
                "/onclinic/statistic/count_everyday_pharmacist_audit_prescriptions=P " +
                "/onclinic/statistic/get_doctor_workload=O /onclinic/user/user_group/get_user_group_list=L " +
                "/onclinic/user/user_group/select_user_list=L /rmc/imFile=L /tripartite/coss/get_auth_code=O " +
                "M_35024=O S_00005=L S_00020=O S_00102=L S_00103=L S_00108=L " +
                "S_02040=L S_05026=L S_06030=L S_06055=L S_06056=O S_07030=L T_00002=O T_00002_YJK=O getFamily=L " +
                "getHsyyList=L ").split(" ")) {
            SHAPES.put(entry.substring(0, entry.lastIndexOf('=')), entry.substring(entry.lastIndexOf('=') + 1));
        }
        for (String line : new String[] {
                "/onclinic/prescription/ save_presc get_historical list_prescription_page get_detail_by_id delete_presc invalid_presc pre_audit audit",
                "/onclinic/api/rmc_msg_topic_reg/ save_topic_detail im_topic_detail_qry im_topic_detail_group del_detail",
                "/onclinic/user/user_group/ insert_group get_user_group_list update_group delect_group",
                "/onclinic/user/user_group/ insert_group_member delect_group_member",
                "/onclinic/api/check/ save_check_to_his cancel_exam_d get_check_list",
                "/onclinic/api/check/ get_check_report_list get_check_report_detail",
                "/onclinic/rmcPrescTemplate/ add_edit_prescr_template list_prescr_template prescr_template_info del_prescr_template",
                "/onclinic/rmcOnclinicRef/ save_onclinic_ref list_onclinic_ref update_onclinic_ref del_onclinic_ref",
                "/onclinic/api/doctor_duty/ arrangement list_dept_by_doctor_id copy",
                "/onclinic/api/doctor_duty/ add_update_auditer_duty auditer_duty_list copy_auditer_duty",
                "/onclinic/rmc_patient_medical/ get_disease_hist delete_disease_hist",
                "/onclinic/rmc_patient_medical/ submit_patient_medical patient_medical patient_medical_list patient_medical_detail",
                "/onclinic/diag/ save_or_update_diag list_msg_tag_diag cancel_diag",
                "/onclinic/detection_temp/ list get",
                "/onclinic/api/doctor/ save_trust_doctor get_trust_doctor",
                "/onclinic/api/doctor/ update_doctor_by_id get_doctor_by_id",
                "/census/admin/packageService/ add_service_package get_service_package update_service_package delete_service_package get_package_qr",
                "/onclinic/doc_pat_black/ save_or_edit page",
                "/onclinic/rmc_netpatient/ page_search_patient search_patient refund_registration"}) {
            String[] parts = line.split(" ");
            for (int i = 1; i < parts.length; i++) KINDS.put(parts[0] + parts[i], parts[0] + parts[1]);
        }
        FORM_WRITES.put("A_057", "A_057");
        FORM_WRITES.put("S_06056", "S_06030");
        FORM_WRITES.put("S_07057", "S_07057");
        FORM_WRITES.put("T_00030", "S_07030");
        FORM_WRITES.put("S_05025", "S_05026");
    }

    private final HttpServer http;
    private final Gson gson = new Gson();
    private final Map<String, List<JsonObject>> store = new HashMap<>();
    private final CaSignJobs ca = new CaSignJobs();
    private final Map<String, List<JsonObject>> offline = new HashMap<>();
    private final Set<String> online = new HashSet<>();
    private final Map<String, byte[]> files = new HashMap<>();
    /** The hospital's web pages (HTML) by address: path, or path and query. */
    private final Map<String, byte[]> pages = new HashMap<>();
    /** The SMS codes sent, per phone, until verified. */
    private final Map<String, String> smsCodes = new HashMap<>();
    /** What the app last sent to each query (bs_code or path), for the hospital to see. */
    private final Map<String, JsonObject> asked = new HashMap<>();
    private final java.security.SecureRandom random = new java.security.SecureRandom();
    private long nextId = 1;

    public HospitalServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
    }

    public HospitalServer start() {
        http.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        HospitalServer server = new HospitalServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        System.out.println(server.url());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (path.startsWith("/files/")) {
                byte[] file;
                synchronized (this) {
                    file = files.get(path.substring(7));
                }
                send(ex, file == null ? 404 : 200, file == null ? new byte[0] : file);
                return;
            }
            if (page(ex, path, body, type)) return;
            if (path.equals("/stand-in/records")) { // the hospital's own data, put in or looked at
                String query = form(ex.getRequestURI().getRawQuery()).get("query");
                if (query == null) {
                    reply(ex, result("0", "缺少 query"));
                } else {
                    reply(ex, "POST".equals(ex.getRequestMethod()) ? put(query, new String(body, StandardCharsets.UTF_8)) : records(query));
                }
                return;
            }
            if (type.startsWith("multipart/")) {
                reply(ex, upload(body, type));
                return;
            }
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            JsonObject payload = new JsonObject();
            String op = null;
            if (type.startsWith("application/x-www-form-urlencoded")) {
                Map<String, String> fields = form(new String(body, StandardCharsets.UTF_8));
                op = fields.get("bs_code");
                String reqData = fields.get("reqData");
                if (reqData != null && reqData.startsWith("{")) payload = JsonParser.parseString(reqData).getAsJsonObject();
                else fields.forEach(payload::addProperty);
            } else if (body.length > 0) {
                JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (json.isJsonObject()) payload = json.getAsJsonObject();
            }
            for (Map.Entry<String, String> e : query.entrySet()) {
                if (!SIGN_KEYS.contains(e.getKey()) && !payload.has(e.getKey())) payload.addProperty(e.getKey(), e.getValue());
            }
            reply(ex, answer(path, op, payload));
        } catch (Exception e) {
            JsonObject error = result("0", "服务异常: " + e);
            reply(ex, error);
        }
    }

    synchronized JsonObject answer(String path, String op, JsonObject payload) {
        String key = op != null ? op : path;
        asked.put(key, payload.deepCopy());
        switch (path) {
            case "/im/im/pushToOne": return push(payload);
            case "/im/im/getUserMsgOffline": return offline(payload);
            case "/im/im/checkOnline": {
                boolean on = online.contains(str(payload, "userId"));
                JsonObject r = result(on ? "1" : "0", on ? "在线" : "不在线");
                return r;
            }
            case "/im/im/getServiceInstanceList": {
                JsonObject instance = new JsonObject();
                instance.addProperty("host", "127.0.0.1");
                instance.addProperty("port", String.valueOf(http.getAddress().getPort()));
                instance.addProperty("url", url());
                return data(instance);
            }
            case "/tripartite/web-rtc/get-token": return roomToken(payload);
            case "/ca/doctor": return ca.register(payload); // the hospital registers its doctor with the CA
            case "/tripartite/isignet/verify_sign": case "/tripartite/coss/verify_sign": return ca.verify(path, payload);
            case "/tripartite/coss/get_auth_code": return ca.authCode(payload);
            case "/tripartite/isignet/add_auth_job": return ca.authJob(payload); // an xby doctor's login job
            case "/emrEvent/emrEventTest": return medicalRecord(kind(null, path), payload);
            case "/notification/send/send_ca_sms_code": {
                String phone = str(payload, "phone");
                if (phone == null || phone.isEmpty()) return result("0", "手机号为空");
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(phone, code);
                JsonObject sms = new JsonObject();
                sms.addProperty("phone", phone);
                sms.addProperty("verify_code", code);
                write(kind(null, path), sms);
                System.out.println("HospitalServer: SMS code " + code + " sent to " + phone);
                return result("1", "验证码已发送");
            }
            case "/notification/send/verify_sms_code": {
                String code = smsCodes.get(String.valueOf(str(payload, "phone")));
                boolean ok = code != null && code.equals(str(payload, "verify_code"));
                if (ok) smsCodes.remove(str(payload, "phone"));
                return result(ok ? "1" : "0", ok ? "验证成功" : "验证码错误");
            }
            default:
        }
        if ("T_00002".equals(op) || "T_00002_YJK".equals(op)) {
            JsonObject token = write("token", payload);
            token.addProperty("token", UUID.randomUUID().toString());
            return data(token);
        }
        if ("S_06056".equals(op)) return book(payload);
        if ("S_06055".equals(op) && "S0003".equals(str(payload, "business_code"))) return cancelBooking(payload);
        String name = op != null ? op : path.substring(path.lastIndexOf('/') + 1);
        String collection = kind(op, path);
        if (op == null && name.matches("(?i).*(delete|del_|delect|cancel|invalid|refund).*")) {
            List<JsonObject> items = store.computeIfAbsent(collection, k -> new ArrayList<>());
            List<JsonObject> gone = matching(items, payload, false);
            if (gone.isEmpty()) return result("0", "记录不存在");
            if ("cancel_exam_d".equals(name)) gone.forEach(order -> order.addProperty("status", "0")); // kept, listed as 已作废
            else items.removeAll(gone);
            return result("1", "操作成功");
        }
        if (op != null ? FORM_WRITES.containsKey(op) : name.matches("(?i).*(save|add|insert|update|submit|arrangement|copy|edit|audit|pre_audit|upload).*")
                && !name.matches("(?i)(get|list|page|query|find|search|count).*|.*_list")) {
            if (payload.size() == 0) return result("0", "参数为空");
            if (name.startsWith("copy") && payload.has("duty_dates")) return copyDuty(collection, payload);
            if ("insert_group_member".equals(name)) return addMembers(collection, payload);
            if (name.matches("arrangement|add_update_auditer_duty")) replaceDay(collection, payload);
            JsonObject saved = write(collection, payload);
            JsonArray one = new JsonArray();
            one.add(saved);
            JsonObject r = "L".equals(SHAPES.get(key)) ? data(one) : data(saved);
            r.addProperty("message", "保存成功");
            saved(name, saved, r);
            return r;
        }
        String pageOf = "S_07030".equals(op) ? str(payload, "treat_type") : null; // an offline records' page: 55 门诊 (a record's treat_type 1), 30 住院 (the others)
        if (pageOf != null) payload.remove("treat_type");
        if (path.endsWith("/patient_medical") && payload.has("msg_tag")) payload.remove("doctor_id"); // a consultation's record, whoever asks it (the pharmacist's 门诊病历 sends her own id)
        List<JsonObject> found = matching(store.getOrDefault(collection, new ArrayList<>()), payload, true);
        if (pageOf != null) found.removeIf(r -> "55".equals(pageOf) != "1".equals(str(r, "treat_type")));
        if (path.endsWith("/get_msg_topic_list") || path.endsWith("/page_search_patient")) found.removeIf(r -> outside(str(r, "create_date"), str(payload, "start_date"), str(payload, "end_date"))); // the consultation records' and the finished patients' period
        if (path.endsWith("/get_check_report_list")) found.removeIf(r -> outside(str(r, "2".equals(str(payload, "type")) ? "report_date" : "exam_date"), str(payload, "exam_start"), str(payload, "exam_end"))); // the report lists' window: a lab report's (type 2) report_date, an exam report's exam_date
        if ("/onclinic/rmc_netpatient/search_patient".equals(path)) { // the patient list: a page of num_size rows made before its cursor (end_date), newest first
            found.removeIf(r -> str(r, "create_date").compareTo(str(payload, "end_date")) >= 0 || !r.has("topic_id") && !r.has("name")); // a registration alone (page_search_patient's msg_tag, orderer_name) is no row of it
            found.sort((a, b) -> str(b, "create_date").compareTo(str(a, "create_date")));
            return data(page(found, payload).getAsJsonObject("data").get("list"));
        }
        switch (path) {
            case "/cdxttms/api/getVideoRoom": { // read as the room itself: msg, roomNo, name
                found = byId(collection, payload);
                JsonObject room = found.isEmpty() ? new JsonObject() : found.get(0).deepCopy();
                room.addProperty("code", found.isEmpty() ? "0" : "1");
                room.addProperty("msg", found.isEmpty() ? "会诊不存在" : "查询成功");
                return room;
            }
            case "/rrs/rrsForThird/findByPageForHis": { // read as the page itself, its rows in records
                JsonObject page = page(found, payload).getAsJsonObject("data");
                page.add("records", page.remove("list"));
                page.addProperty("current", page.get("page_num").getAsInt());
                return page;
            }
            case "/onclinic/prescription/get_detail_by_id": case "/onclinic/rmc_patient_medical/patient_medical": case "/onclinic/rmc_patient_medical/patient_medical_detail": { // with the signatures that the CAs hold
                List<JsonObject> trusted = path.endsWith("get_detail_by_id") ? List.of() : store.getOrDefault(kind(null, "/onclinic/rmc_patient_medical/save_trust_medical"), List.of());
                found.replaceAll(r -> ca.signatures(r, trusted));
                break;
            }
            case "/census/admin/packageService/get_package_qr":
                found = byId(collection, payload);
                return found.isEmpty() ? result("0", "套餐不存在") : packageQr(found.get(0), num(payload, "width"));
            case "/onclinic/user/user_group/get_user_group_list": // each group with its members
                for (int i = 0; i < found.size(); i++) {
                    JsonObject group = found.get(i).deepCopy();
                    JsonArray members = new JsonArray();
                    int notOver = 0; // members whose consultation is not over (treat_status 2)
                    for (JsonObject m : store.getOrDefault(kind(null, "/onclinic/user/user_group/insert_group_member"), new ArrayList<>())) {
                        if (!String.valueOf(str(group, "id")).equals(str(m, "group_id"))) continue;
                        JsonObject member = m.deepCopy(); // with its consultation's fields as the hospital has them now (msg_tag)
                        for (JsonObject row : store.getOrDefault(kind(null, "/onclinic/rmc_netpatient/page_search_patient"), new ArrayList<>())) {
                            if (String.valueOf(str(m, "msg_tag")).equals(first(row, "topic_id", "msg_tag"))) for (String f : row.keySet()) if (!member.has(f) && !"id".equals(f)) member.add(f, row.get(f));
                        }
                        members.add(member);
                        if (!"2".equals(str(member, "treat_status"))) notOver++;
                    }
                    group.add("group_member", members);
                    group.addProperty("size", members.size());
                    group.addProperty("not_over", notOver);
                    found.set(i, group);
                }
                break;
            default:
        }
        String shape = ONE.contains(key) ? "O" : SHAPES.get(key);
        if ("O".equals(shape)) {
            if (found.isEmpty()) return "patient_medical".equals(name) ? result("1", "成功") : result("0", "记录不存在"); // a consultation without its record yet: success without data
            return data(found.get(0));
        }
        if ("get_historical".equals(name)) {
            JsonObject r = page(found, payload);
            JsonObject pageData = r.getAsJsonObject("data");
            r.remove("data");
            r.add("data_list", pageData.get("list"));
            r.addProperty("c_page", pageData.get("page_num").getAsInt());
            r.addProperty("total_pages", pageData.get("pages").getAsInt());
            return r;
        }
        if ("P".equals(shape)) return page(found, payload);
        if (shape == null) for (String k : PAGE_KEYS) if (num(payload, k) > 0) return page(found, payload);
        JsonArray list = new JsonArray();
        found.forEach(list::add);
        JsonObject r = data(list);
        if ("findhzxxListForPage".equals(name)) r.add("data_list", r.remove("data")); // the consultation list reads data_list
        return r;
    }

    /**
     * The one place where a save's reply is amended after its record is written, as the hospital
     * answers that save (a chat message's id and send time, an examination order's number, ...).
     */
    private void saved(String name, JsonObject record, JsonObject reply) {
        switch (name) {
            case "add_service_package": // the doctor's own package: its doctor may edit and delete it
                if (!record.has("disable")) record.addProperty("disable", "1");
                break;
            case "save_topic_detail": // a chat message: the chat reads its id and send time
                reply.addProperty("topic_detail_id", record.get("id").getAsString());
                reply.addProperty("msg_send_time", String.valueOf(System.currentTimeMillis()));
                if ("1".equals(str(record, "is_im"))) { // a debug build's message: the chat's server takes it to the receiver
                    com.valdavel.doctorSite.chatserver.ChatServer.forward(record, reply.get("topic_detail_id").getAsString(), reply.get("msg_send_time").getAsString());
                }
                if ("1".equals(str(record, "deal_code"))) { // the doctor ends the consultation (msg_tag): its rows are over from now
                    for (JsonObject row : store.getOrDefault(kind(null, "/onclinic/rmc_netpatient/page_search_patient"), new ArrayList<>())) {
                        if (String.valueOf(str(record, "msg_tag")).equals(first(row, "topic_id", "msg_tag"))) {
                            row.addProperty("end_date", now());
                            if (row.has("msg_tag")) row.addProperty("treat_status", "2"); // its registration, as page_search_patient lists it
                        }
                    }
                }
                break;
            case "save_presc": // kept as the hospital answers it; its one sign job at the doctor's CA
                prescription(record);
                JsonElement category = codeName("CFLB", str(record, "s_cflb_dm"), str(record, "presc_type")); // its category (10 西药, 20 中药), named
                if (category != null) record.add("scflb_dm_name", category);
                if (!record.has("sign_job_id")) ca.signJob(record);
                if ("20".equals(str(record, "state"))) record.addProperty("submit_time", now()); // submitted for review
                break;
            case "audit": // the pharmacist's review at this time; a return (23) also as return_time
                record.addProperty("review_time", now());
                if ("23".equals(str(record, "state"))) record.add("return_time", record.get("review_time"));
                break;
            case "pre_audit": // the pharmacist's sign job at the pharmacist's CA, answered as the pre-audit reads it
                ca.auditJob(record, reply);
                break;
            case "save_trust_medical": // the sign job at the doctor's CA
                ca.signJob(record);
                break;
            case "submit_patient_medical": // the written record as the hospital keeps, lists and reopens it
                for (String[] f : new String[][] {{"chief", "chief_complaint"}, {"past", "past_history"}, {"allergic", "allergic_history"}, {"family", "family_history"},
                        {"birth", "birth_history"}, {"personal", "personal_history"}, {"physical", "physical_exam"}}) {
                    if (record.has(f[0])) record.add(f[1], record.get(f[0]));
                }
                record.addProperty("medical_flag", "1");
                if (!record.has("user_id")) record.add("user_id", record.get("patient_id")); // the patient's, as its list asks
                record.addProperty("treat_type", "1"); // a record of the online clinic
                record.add("treat_no", record.get("id"));
                record.addProperty("treat_date", str(record, "create_date").substring(0, 10));
                JsonObject writer = ca.doctor(str(record, "doctor_id"));
                if (writer != null) record.addProperty("doctor_name", str(writer, "doctorName"));
                List<String> diseases = new ArrayList<>();
                if (record.get("disease_list") instanceof JsonArray) for (JsonElement d : record.getAsJsonArray("disease_list")) {
                    if (str(d.getAsJsonObject(), "disease") != null) diseases.add(str(d.getAsJsonObject(), "disease"));
                }
                record.addProperty("disease", String.join(",", diseases));
                break;
            case "save_check_to_his": // the order as the hospital's system numbers and lists it
                checkOrder(record);
                break;
            case "add_edit_prescr_template": // the doctor's own template: editable (type 2), to import (order 1)
                JsonArray drugs = record.get("rmc_presc_template_items") instanceof JsonArray ? record.getAsJsonArray("rmc_presc_template_items") : new JsonArray();
                drugNames(drugs, str(record, "presc_type"));
                if (!record.has("warehouse_name") && drugs.size() > 0 && drugs.get(0).getAsJsonObject().has("warehouse_name")) {
                    record.add("warehouse_name", drugs.get(0).getAsJsonObject().get("warehouse_name")); // its pharmacy, that of its drugs
                }
                if (!record.has("type")) record.addProperty("type", "2");
                if (!record.has("order")) record.addProperty("order", "1");
                for (String[] named : new String[][] {{"YZPL", "syzpl_dm", "syzpl_dm_name"}, {"ZYJZFF", "szyjzff_dm", "szyjzff_dm_name"}}) { // a herbal one's frequency and decoction, named
                    JsonElement valueName = codeName(named[0], str(record, named[1]), str(record, "presc_type"));
                    if (valueName != null) record.add(named[2], valueName);
                }
                break;
            default:
        }
    }

    /** The records of a collection that the query names by its id. */
    private List<JsonObject> byId(String collection, JsonObject query) {
        JsonObject id = new JsonObject();
        id.addProperty("id", String.valueOf(first(query, "id", "package_id")));
        return matching(store.getOrDefault(collection, new ArrayList<>()), id, true);
    }

    /** The collection of records an endpoint (bs_code or path) writes and reads. */
    private static String kind(String op, String path) {
        if (op != null) return FORM_WRITES.getOrDefault(op, op);
        return KINDS.getOrDefault(path, path);
    }

    /** The collection of a query named as the hospital names it: its path, else its bs_code. */
    private static String kind(String query) {
        return query.startsWith("/") ? kind(null, query) : kind(query, null);
    }

    /** Group members as the hospital keeps them: one per patient of the comma-joined lists, its consultation named by msg_tag (joined when listed). */
    private JsonObject addMembers(String collection, JsonObject payload) {
        String[] patients = String.valueOf(str(payload, "patient_id")).split(",");
        String[] tags = String.valueOf(str(payload, "msg_tag")).split(",");
        for (int i = 0; i < patients.length; i++) {
            JsonObject member = new JsonObject();
            for (JsonObject user : store.getOrDefault(kind(null, "/onclinic/user/user_group/select_user_list"), new ArrayList<>())) {
                if (patients[i].equals(str(user, "sender_id"))) member = user.deepCopy();
            }
            member.remove("id");
            member.addProperty("group_id", str(payload, "group_id"));
            member.addProperty("hos_code", str(payload, "hos_code"));
            member.addProperty("patient_id", patients[i]);
            member.addProperty("orderer", patients[i]); // the patient, as the group's rows name it
            member.addProperty("orderer_name", str(member, "name"));
            if (i < tags.length) member.addProperty("msg_tag", tags[i]);
            write(collection, member);
        }
        return result("1", "保存成功");
    }

    /** A new schedule replaces the schedules of its doctor on its day, as the app asks before it saves. */
    private void replaceDay(String collection, JsonObject duty) {
        String doctor = str(duty, "doctor_id"), start = str(duty, "start_date");
        if (duty.has("id") || doctor == null || start == null || start.length() < 10) return;
        store.getOrDefault(collection, new ArrayList<>()).removeIf(item -> doctor.equals(str(item, "doctor_id"))
                && str(item, "start_date") != null && str(item, "start_date").startsWith(start.substring(0, 10)));
    }

    /** A schedule (duty_id) copied onto each chosen day (duty_dates, y-M-d), at its own hours. */
    private JsonObject copyDuty(String collection, JsonObject payload) {
        JsonObject id = new JsonObject();
        id.addProperty("id", String.valueOf(str(payload, "duty_id")));
        List<JsonObject> duty = matching(store.getOrDefault(collection, new ArrayList<>()), id, true);
        if (duty.isEmpty() || !payload.get("duty_dates").isJsonArray()) return result("0", "排班不存在");
        for (JsonElement date : payload.getAsJsonArray("duty_dates")) {
            String[] ymd = date.getAsString().split("-");
            String day = String.format("%s-%02d-%02d", ymd[0], Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
            JsonObject copy = duty.get(0).deepCopy();
            copy.remove("id");
            copy.remove("create_date");
            copy.remove("update_date");
            for (String field : new String[] {"start_date", "end_date", "stop_date"}) {
                String time = str(copy, field);
                if (time != null && time.length() >= 10) copy.addProperty(field, day + time.substring(10));
            }
            write(collection, copy);
        }
        return result("1", "复制成功");
    }

    /**
     * A booking of the hospital's items (S_06056) kept as the patient's orders are listed
     * (S_06030): a row per item, all under one application number (group_no).
     */
    private JsonObject book(JsonObject payload) {
        String no = "L" + nextId;
        List<JsonObject> rows = new ArrayList<>();
        for (String itemId : String.valueOf(str(payload, "diag_item_id")).split(",")) {
            JsonObject item = null;
            for (JsonObject known : store.getOrDefault(kind("S_06055", null), new ArrayList<>())) {
                if (itemId.equals(str(known, "diag_item_id"))) item = known;
            }
            if (item == null) return result("0", "项目不存在: " + itemId);
            JsonObject row = new JsonObject();
            row.addProperty("identy_id", str(payload, "identy_id"));
            row.addProperty("eapp_table_code", "mtw_lab_h");
            row.addProperty("group_no", no);
            row.addProperty("recipe_code", itemId);
            row.addProperty("recipe_name", str(item, "diag_name"));
            row.add("fee", item.get("price"));
            row.addProperty("create_doctor", str(payload, "doctor_id"));
            rows.add(row);
        }
        rows.forEach(row -> write(kind("S_06056", null), row));
        JsonObject lab = new JsonObject();
        lab.addProperty("appliction_no", no);
        lab.addProperty("lab_h_id", no);
        JsonArray labs = new JsonArray();
        labs.add(lab);
        JsonObject booked = new JsonObject();
        booked.add("mtw_LabH_list", labs);
        return data(booked);
    }

    /** A booking cancelled (S_06055, S0003): the rows of its application number are gone. */
    private JsonObject cancelBooking(JsonObject payload) {
        String no = String.valueOf(str(payload, "application_no"));
        boolean gone = store.getOrDefault(kind("S_06056", null), new ArrayList<>()).removeIf(row -> no.equals(str(row, "group_no")));
        return result(gone ? "1" : "0", gone ? "撤销成功" : "预约不存在");
    }

    /** A package's QR code (its record as JSON), as a Base64 PNG. */
    private JsonObject packageQr(JsonObject pack, int width) {
        try {
            int size = width > 0 ? width : 300;
            com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter()
                    .encode(gson.toJson(pack), com.google.zxing.BarcodeFormat.QR_CODE, size, size,
                            java.util.Collections.singletonMap(com.google.zxing.EncodeHintType.CHARACTER_SET, "UTF-8"));
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(size, size, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < size; x++) for (int y = 0; y < size; y++) image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", png);
            JsonObject r = result("1", "成功");
            r.addProperty("data", java.util.Base64.getEncoder().encodeToString(png.toByteArray()));
            return r;
        } catch (Exception e) {
            return result("0", "二维码生成失败: " + e);
        }
    }

    /**
     * A prescription as the hospital keeps and answers it: the drugs sent (rmc_drug_presc_d) under
     * prescription_item_vo, each with its id, and their sum (of their total_amt, or price × 付数); the patient's fields from the patient's
     * registration; the name of its doctor and the date it was written.
     */
    private void prescription(JsonObject rx) {
        if (rx.has("rmc_drug_presc_d") && rx.get("rmc_drug_presc_d").isJsonArray()) {
            JsonArray items = rx.remove("rmc_drug_presc_d").getAsJsonArray();
            double sum = 0;
            for (JsonElement e : items) {
                JsonObject item = e.getAsJsonObject();
                if (!item.has("id")) item.addProperty("id", String.valueOf(nextId++));
                item.addProperty("drug_presc_hid", str(rx, "id"));
                double amt = item.has("total_amt") ? item.get("total_amt").getAsDouble() : 0;
                sum += amt > 0 || !item.has("drug_price") ? amt : item.get("drug_price").getAsDouble() * num(rx, "copy_number"); // a herbal drug, sent unpriced (0) on submit: its price × 付数, as the app prices it
            }
            drugNames(items, str(rx, "presc_type"));
            rx.add("prescription_item_vo", items);
            rx.addProperty("sum", Math.round(sum * 100) / 100.0);
        }
        String patient = str(rx, "patient_id");
        String[][] fields = {{"name", "service_person_name"}, {"sex", "service_person_sex"}, {"age", "service_person_age"},
                {"birth", "service_person_brith_date"}, {"identy_id", "service_person_identy_id"}, {"dept_name", "dept_name"}, {"orderer", "orderer"}, {"orderer_name", "orderer_name"}};
        for (JsonObject reg : store.getOrDefault(kind(null, "/onclinic/rmc_netpatient/page_search_patient"), new ArrayList<>())) {
            if (patient == null || !patient.equals(str(reg, "service_person")) && !patient.equals(str(reg, "service_person_identy_id"))) continue;
            for (String[] f : fields) if (!rx.has(f[0]) && reg.has(f[1])) rx.add(f[0], reg.get(f[1]));
        }
        JsonObject doctor = ca.doctor(str(rx, "ordered_doctor_id"));
        if (doctor != null && !rx.has("input_person_name")) rx.addProperty("input_person_name", str(doctor, "doctorName"));
        if (!rx.has("ordered_date")) rx.add("ordered_date", rx.get("create_date"));
    }

    /**
     * The drugs of a prescription or template as the hospital names them: each with the fields of
     * its drug (rmc_drug_info, by drug_id) and the names of its frequency (YZPL) and usage (YPYF)
     * codes (pub_presc_code) that it lacks, from the codes of its prescription type.
     */
    private void drugNames(JsonArray items, String type) {
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            for (JsonObject drug : store.getOrDefault(kind(null, "/onclinic/rmc_drug_info/list"), new ArrayList<>())) {
                if (!String.valueOf(str(drug, "id")).equals(str(item, "drug_id"))) continue;
                drug.entrySet().forEach(f -> { if (!item.has(f.getKey()) && !Set.of("id", "create_date").contains(f.getKey())) item.add(f.getKey(), f.getValue()); });
            }
            for (String[] named : new String[][] {{"YZPL", "syzpl_dm", "syzpl_dm_name"}, {"YPYF", "use_way", "use_way_name"}}) {
                JsonElement name = codeName(named[0], str(item, named[1]), type);
                if (name != null && !item.has(named[2])) item.add(named[2], name);
            }
        }
    }

    /**
     * The name (value_name) of the hospital's code (pub_presc_code) of this code type and value,
     * among the codes of the prescription type (a code's app_value_code: A 西药, B 中药) or of none;
     * null if there is none.
     */
    private JsonElement codeName(String codeType, String value, String prescType) {
        for (JsonObject code : store.getOrDefault(kind(null, "/onclinic/pub_presc_code/list"), new ArrayList<>())) {
            if (codeType.equals(str(code, "code_type")) && String.valueOf(str(code, "value_code")).equals(value)
                    && (str(code, "app_value_code") == null || str(code, "app_value_code").equals(prescType))) return code.get("value_name");
        }
        return null;
    }

    /**
     * An examination (S0001) or lab (S0002) order as the hospital's system numbers and lists it:
     * its number (a lab order's also its lab_no), type 1 or 2, status 1 (not paid), the names of its
     * packages, the doctor who asked for it (req_doctor_id).
     */
    private void checkOrder(JsonObject order) {
        boolean lab = "S0002".equals(str(order, "business_code"));
        if (!order.has("exam_no")) order.addProperty("exam_no", (lab ? "L" : "E") + order.get("id").getAsString());
        if (lab && !order.has("lab_no")) order.add("lab_no", order.get("exam_no"));
        if (!order.has("type")) order.addProperty("type", lab ? "2" : "1");
        if (!order.has("status")) order.addProperty("status", "1");
        if (!order.has("package_name") && order.has("diags_list") && order.get("diags_list").isJsonArray()) {
            Set<String> names = new java.util.LinkedHashSet<>();
            for (JsonElement d : order.getAsJsonArray("diags_list")) if (str(d.getAsJsonObject(), "diag_name") != null) names.add(str(d.getAsJsonObject(), "diag_name"));
            order.addProperty("package_name", String.join(",", names));
        }
        if (order.has("doctor_id")) order.add("req_doctor_id", order.remove("doctor_id"));
    }

    /**
     * The electronic medical record service (GET /emrEvent/emrEventTest, read as {msg, success,
     * obj}): without a templateId it offers the hospital's templates (its records there that are
     * no record made: {templateId, templateName}); with one it makes the record of the event from
     * that template and keeps it.
     */
    private JsonObject medicalRecord(String collection, JsonObject query) {
        List<JsonObject> items = store.computeIfAbsent(collection, k -> new ArrayList<>());
        String templateId = str(query, "templateId");
        JsonArray templates = new JsonArray();
        JsonObject template = null;
        for (JsonObject item : items) {
            if (item.has("eventId")) continue;
            templates.add(item);
            if (templateId != null && templateId.equals(str(item, "templateId"))) template = item;
        }
        JsonObject r = new JsonObject();
        boolean made = template != null;
        if (made) {
            JsonObject record = query.deepCopy();
            record.add("templateName", template.get("templateName"));
            write(collection, record);
        }
        r.addProperty("success", made);
        r.addProperty("msg", made ? "生成成功" : templateId == null || templateId.isEmpty() ? (templates.size() == 0 ? "没有病历模板" : "请选择模板") : "模板不存在");
        if (!made) r.add("obj", templates);
        return r;
    }

    /**
     * The hospital's web pages: a POST of text/html puts the page at its address (the path, with
     * its query if it has one); a GET of an address answers its page, else the page of its path,
     * as HTML. False when the request is none of these (an API call).
     */
    private boolean page(HttpExchange ex, String path, byte[] body, String type) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        String address = query == null ? path : path + "?" + query;
        byte[] page;
        synchronized (this) {
            if (type.startsWith("text/html")) pages.put(address, body);
            page = pages.getOrDefault(address, pages.get(path));
        }
        if (type.startsWith("text/html")) {
            reply(ex, result("1", "页面已保存"));
            return true;
        }
        if (!"GET".equals(ex.getRequestMethod()) || page == null && !path.endsWith(".html")) return false;
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        send(ex, page == null ? 404 : 200, page == null ? "<html><body>页面不存在</body></html>".getBytes(StandardCharsets.UTF_8) : page);
        return true;
    }

    /** Puts the hospital's records (a JSON object or array) into the collection that a query reads. */
    synchronized JsonObject put(String query, String body) {
        String collection = kind(query);
        JsonElement json = JsonParser.parseString(body);
        JsonArray records = json.isJsonArray() ? json.getAsJsonArray() : new JsonArray();
        if (json.isJsonObject()) records.add(json);
        JsonArray saved = new JsonArray();
        for (JsonElement record : records) saved.add(write(collection, record.getAsJsonObject()));
        return data(saved);
    }

    /** What a query's collection holds, and what the app last sent to it. */
    synchronized JsonObject records(String query) {
        String collection = kind(query);
        JsonArray list = new JsonArray();
        store.getOrDefault(collection, new ArrayList<>()).forEach(list::add);
        JsonObject r = data(list);
        r.add("asked", asked.get(query));
        return r;
    }

    /** Stores a copy of the record, or merges it into the stored one with the same id. */
    private JsonObject write(String collection, JsonObject payload) {
        List<JsonObject> items = store.computeIfAbsent(collection, k -> new ArrayList<>());
        String id = str(payload, "id");
        if (id != null) {
            for (JsonObject item : items) {
                if (id.equals(str(item, "id"))) {
                    payload.entrySet().forEach(e -> item.add(e.getKey(), e.getValue()));
                    for (String[] renamed : RENAMED) if (payload.has(renamed[0])) item.add(renamed[1], payload.get(renamed[0]));
                    return item;
                }
            }
        }
        JsonObject item = payload.deepCopy();
        for (String[] renamed : RENAMED) if (item.has(renamed[0])) item.add(renamed[1], item.get(renamed[0]));
        if (id == null) item.addProperty("id", String.valueOf(nextId++));
        if (!item.has("create_date")) item.addProperty("create_date", now());
        items.add(item);
        return item;
    }

    /**
     * The records that answer a query: each field of the query (and of its nested "data") that
     * carries a value equals the record's field, a name is contained in the record's name, a
     * search field in one of its values, and a list "a,b" holds the record's value. A record that
     * lacks a queried field that other records of the collection have, or the group it belongs to
     * (a record of another kind), does not match, unless the field names the asker (ASKER_KEYS); a
     * field that none has is no column of it and is passed over. A lenient match (a delete names its record by some of its fields, at least one)
     * passes over all lacking ones. A window's bounds (WINDOW) compare the days of the record's
     * dates: its start on or after the first day, its end on or before the last.
     */
    private List<JsonObject> matching(List<JsonObject> items, JsonObject query, boolean strict) {
        Map<String, String> filters = new LinkedHashMap<>();
        filters(query, filters);
        Set<String> columns = new HashSet<>();
        if (strict) items.forEach(item -> columns.addAll(item.keySet()));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : items) {
            boolean ok = true;
            int compared = 0;
            for (Map.Entry<String, String> e : filters.entrySet()) {
                String k = e.getKey(), v = e.getValue();
                if (WINDOW.containsKey(k) && !item.has(k)) { // from the start day, up to the end day
                    String have = str(item, WINDOW.get(k));
                    if (have == null) {
                        ok &= !strict || !columns.contains(WINDOW.get(k));
                        continue;
                    }
                    compared++;
                    int c = day(have).compareTo(day(v));
                    ok &= k.startsWith("start") ? c >= 0 : c <= 0;
                    continue;
                }
                if (SEARCH_KEYS.contains(k)) {
                    ok &= item.entrySet().stream().anyMatch(f -> f.getValue().isJsonPrimitive() && f.getValue().getAsString().contains(v));
                    compared++;
                    continue;
                }
                String field = item.has(k) ? k : ID_KEYS.contains(k) && item.has("id") ? "id" : "doctor_id".equals(k) && item.has("sender_id") && item.has("receiver_id") ? "sender_id" : null; // a message's doctor is its sender
                if (field == null || !item.get(field).isJsonPrimitive()) {
                    ok &= !strict || (!columns.contains(k) || ASKER_KEYS.contains(k)) && !OWNER_KEYS.contains(k);
                    continue;
                }
                String have = item.get(field).getAsString();
                compared++;
                ok &= have.equals(v) || k.endsWith("name") && have.contains(v) || v.contains(",") && Arrays.asList(v.split(",")).contains(have);
            }
            if (ok && (strict || compared > 0)) out.add(item);
        }
        return out;
    }

    /** Whether a date's day falls before the first day or after the last (an unset bound bounds nothing). */
    private static boolean outside(String date, String first, String last) {
        String day = date == null ? "" : day(date);
        return first != null && day.compareTo(day(first)) < 0 || last != null && day.compareTo(day(last)) > 0;
    }

    /** A date's day: its first ten characters (yyyy-MM-dd). */
    private static String day(String date) {
        return date.substring(0, Math.min(10, date.length()));
    }

    /** The fields of a query that carry a value: no paging, no empty text, no unset number or flag. */
    private static void filters(JsonObject query, Map<String, String> out) {
        for (Map.Entry<String, JsonElement> e : query.entrySet()) {
            JsonElement v = e.getValue();
            if ("data".equals(e.getKey()) && v.isJsonObject()) {
                filters(v.getAsJsonObject(), out);
            } else if (v.isJsonPrimitive() && !PAGE_KEYS.contains(e.getKey()) && !NOTE_KEYS.contains(e.getKey()) && !v.getAsString().isEmpty()
                    && !(v.getAsJsonPrimitive().isNumber() && v.getAsDouble() == 0)
                    && !(v.getAsJsonPrimitive().isBoolean() && !v.getAsBoolean())) {
                out.put(ASKED_AS.getOrDefault(e.getKey(), e.getKey()), v.getAsString());
            }
        }
    }

    private JsonObject page(List<JsonObject> found, JsonObject query) {
        int no = Math.max(1, num(query, "page_no", "page_num", "pageNo", "c_page"));
        int size = num(query, "page_size", "pageSize", "num_size");
        if (size <= 0) size = 10;
        JsonArray list = new JsonArray();
        for (int i = (no - 1) * size; i < Math.min(found.size(), no * size); i++) list.add(found.get(i));
        int pages = (found.size() + size - 1) / size;
        JsonObject p = new JsonObject();
        p.add("list", list);
        p.addProperty("total", found.size());
        p.addProperty("page_num", no);
        p.addProperty("page_size", size);
        p.addProperty("size", list.size());
        p.addProperty("pages", pages);
        p.addProperty("has_next_page", no < pages);
        p.addProperty("is_last_page", no >= pages);
        return data(p);
    }

    /** A chat message: kept for its receiver until fetched, answered as the frame the app reads. */
    private JsonObject push(JsonObject message) {
        String sender = first(message, "senderId", "sender_id");
        String receiver = first(message, "receiverId", "receiver_id");
        if (receiver == null) return result("0", "接收人为空");
        if (sender != null) online.add(sender);
        if (!message.has("msgSendTime")) message.addProperty("msgSendTime", System.currentTimeMillis());
        offline.computeIfAbsent(receiver, k -> new ArrayList<>()).add(message.deepCopy());
        JsonObject r = data(message);
        r.addProperty("code", "1000");
        return r;
    }

    /** The messages waiting for a user (of one message tag if given); they are handed over once. */
    private JsonObject offline(JsonObject param) {
        String user = str(param, "userId");
        if (user == null) return result("0", "用户为空");
        online.add(user);
        String tag = str(param, "msgTag");
        List<JsonObject> waiting = offline.getOrDefault(user, new ArrayList<>());
        JsonArray list = new JsonArray();
        for (JsonObject m : new ArrayList<>(waiting)) {
            if (tag == null || tag.isEmpty() || tag.equals(first(m, "msgTag", "msg_tag"))) {
                list.add(m);
                waiting.remove(m);
            }
        }
        JsonObject records = new JsonObject();
        records.add("list", list);
        records.addProperty("total", list.size());
        return data(records);
    }

    /**
     * A video-call room token for a consultation topic and user, issued by the video-call app
     * server that doctorsite.rtc.url names (RtcServer), as the hospital's server asks it.
     */
    private JsonObject roomToken(JsonObject payload) {
        String topic = first(payload, "topicId", "topic_id", "room_name");
        String user = first(payload, "doctorId", "doctor_id", "user_id");
        String rtc = System.getProperty("doctorsite.rtc.url");
        String token = null, error = topic == null || topic.isEmpty() || user == null || user.isEmpty() ? "缺少房间号或用户" : rtc == null ? "视频服务未配置" : null;
        if (error == null) {
            try {
                java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(rtc + "/v1/roomtoken?appId=hospital&roomName="
                        + java.net.URLEncoder.encode(topic, "UTF-8") + "&userId=" + java.net.URLEncoder.encode(user, "UTF-8")).openConnection();
                token = str(JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject(), "token");
            } catch (Exception e) {
                error = "视频服务异常: " + e;
            }
        }
        JsonObject r = token == null ? result("0", error) : result("1", "success");
        r.addProperty("code", token == null ? 1001 : 1000);
        r.addProperty("msg", token == null ? error : "success");
        if (token != null) r.addProperty("data", token);
        return r;
    }

    /** Keeps each uploaded file and answers where it can be fetched, under its own name. */
    private synchronized JsonObject upload(byte[] body, String type) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        JsonArray urls = new JsonArray();
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("filename=")) continue;
            String content = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            java.util.regex.Matcher named = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, head));
            String name = named.find() ? new String(named.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : "";
            name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
            String id = UUID.randomUUID() + (name.isEmpty() ? "" : "/" + name);
            files.put(id, content.getBytes(StandardCharsets.ISO_8859_1));
            JsonObject file = new JsonObject();
            file.addProperty("file_url", url() + "/files/" + java.net.URLEncoder.encode(id, StandardCharsets.UTF_8).replace("%2F", "/").replace("+", "%20"));
            file.addProperty("msg_send_time", System.currentTimeMillis());
            urls.add(file);
        }
        if (urls.size() == 0) return result("0", "没有文件");
        JsonObject r = data(urls);
        r.add("data_list", urls); // the chat's uploads (upLoadFileToService) read the files from data_list
        return r;
    }

    private static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    static JsonObject result(String code, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("result", code);
        r.addProperty("message", message);
        r.addProperty("success", "1".equals(code));
        return r;
    }

    static JsonObject data(JsonElement data) {
        JsonObject r = result("1", "成功");
        r.add("data", data);
        return r;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static String first(JsonObject o, String... keys) {
        for (String k : keys) if (str(o, k) != null) return str(o, k);
        return null;
    }

    private static int num(JsonObject o, String... keys) {
        String v = first(o, keys);
        try {
            return v == null ? 0 : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    private void reply(HttpExchange ex, JsonObject json) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        send(ex, 200, gson.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
