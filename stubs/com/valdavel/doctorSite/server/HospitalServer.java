/*
 * Stand-in for the hospital's server: the HTTP API behind rx/basehttp/Api.java (and the app.core
 * services), the chat's /im/im/* endpoints and the uploaded files. It keeps what is posted in
 * memory and answers the queries from it, in the shape BaseResult reads (result, message, data or
 * data_list, success). Start: java ... com.valdavel.doctorSite.server.HospitalServer [port], 0 = a
 * free port; it prints its URL, which -Ddoctorsite.server.url takes.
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
    /** Request keys that name the record itself, compared with a stored record's id. */
    private static final Set<String> ID_KEYS = new HashSet<>(Arrays.asList("id", "presc_id", "template_id"));
    /** Queries of the app.core services and the meeting lookups, answering one record. */
    private static final Set<String> ONE = new HashSet<>(Arrays.asList("S_06668", "S_30051", "S_00044",
            "/cdxttms/api/getVideoRoom", "/rrs/rrsForThird/getRoomInfoByApplyId"));
    /** Form operations (bs_code) that store what they carry, and the code whose list they feed. */
    private static final Map<String, String> FORM_WRITES = new HashMap<>();

    /**
     * The reply shape each query of Api.java expects (bs_code or path): L = a list in data, P = a
     * page {list, has_next_page, ...} in data, O = one record in data.
     */
    private static final Map<String, String> SHAPES = new HashMap<>();

    static {
        for (String entry : ("S_50004=L /cdxttms/api/findhzxxListForPage=L /cdxttms/api/getUser=O " +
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
                "/tripartite/isignet/add_auth_job=O M_35024=O S_00005=L S_00020=O S_00102=L S_00103=L S_00108=L " +
                "S_02040=L S_05026=L S_06030=L S_06055=L S_06056=O S_07030=L T_00002=O T_00002_YJK=O getFamily=L " +
                "getHsyyList=L ").split(" ")) {
            SHAPES.put(entry.substring(0, entry.lastIndexOf('=')), entry.substring(entry.lastIndexOf('=') + 1));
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
            default:
        }
        if ("T_00002".equals(op) || "T_00002_YJK".equals(op)) {
            JsonObject token = write("token", payload);
            token.addProperty("token", UUID.randomUUID().toString());
            return data(token);
        }
        String name = op != null ? op : path.substring(path.lastIndexOf('/') + 1);
        String collection = op != null ? FORM_WRITES.getOrDefault(op, op) : path.substring(0, Math.max(path.lastIndexOf('/'), 0));
        if (op != null ? FORM_WRITES.containsKey(op) : name.matches("(?i).*(save|add|insert|update|submit|arrangement|copy|edit|audit|pre_audit|upload|reg).*")
                && !name.matches("(?i)(get|list|page|query|find|search|count).*|.*_list")) {
            if (payload.size() == 0) return result("0", "参数为空");
            JsonObject saved = write(collection, payload);
            if (CaSignJobs.SIGNED.contains(name)) ca.signJob(saved); // the sign job at the doctor's CA
            JsonArray one = new JsonArray();
            one.add(saved);
            JsonObject r = "L".equals(SHAPES.get(op != null ? op : path)) ? data(one) : data(saved);
            r.addProperty("message", "保存成功");
            if ("save_topic_detail".equals(name)) { // a chat message: the chat reads its id and send time
                r.addProperty("topic_detail_id", saved.get("id").getAsString());
                r.addProperty("msg_send_time", String.valueOf(System.currentTimeMillis()));
                if ("1".equals(str(saved, "is_im"))) { // a debug build's message: the chat's server takes it to the receiver
                    com.valdavel.doctorSite.chatserver.ChatServer.forward(saved, r.get("topic_detail_id").getAsString(), r.get("msg_send_time").getAsString());
                }
            }
            return r;
        }
        if (op == null && name.matches("(?i).*(delete|del_|delect|cancel|invalid|refund).*")) {
            List<JsonObject> items = store.computeIfAbsent(collection, k -> new ArrayList<>());
            List<JsonObject> gone = matching(items, payload);
            if (gone.isEmpty()) return result("0", "记录不存在");
            items.removeAll(gone);
            return result("1", "操作成功");
        }
        List<JsonObject> found = matching(store.getOrDefault(collection, new ArrayList<>()), payload);
        String shape = ONE.contains(op != null ? op : path) ? "O" : SHAPES.get(op != null ? op : path);
        if ("O".equals(shape)) {
            if (found.isEmpty()) return result("0", "记录不存在");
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
        return data(list);
    }

    /** Stores a copy of the record, or merges it into the stored one with the same id. */
    private JsonObject write(String collection, JsonObject payload) {
        List<JsonObject> items = store.computeIfAbsent(collection, k -> new ArrayList<>());
        String id = str(payload, "id");
        if (id != null) {
            for (JsonObject item : items) {
                if (id.equals(str(item, "id"))) {
                    payload.entrySet().forEach(e -> item.add(e.getKey(), e.getValue()));
                    return item;
                }
            }
        }
        JsonObject item = payload.deepCopy();
        if (id == null) item.addProperty("id", String.valueOf(nextId++));
        if (!item.has("create_date")) item.addProperty("create_date", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        items.add(item);
        return item;
    }

    /** The records whose fields equal every plain field of the query that they also carry. */
    private List<JsonObject> matching(List<JsonObject> items, JsonObject query) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : items) {
            boolean ok = true;
            for (Map.Entry<String, JsonElement> e : query.entrySet()) {
                String k = e.getKey();
                if (PAGE_KEYS.contains(k) || !e.getValue().isJsonPrimitive() || e.getValue().getAsString().isEmpty()) continue;
                String field = item.has(k) ? k : ID_KEYS.contains(k) ? "id" : null;
                if (field != null && item.get(field).isJsonPrimitive() && !item.get(field).getAsString().equals(e.getValue().getAsString())) ok = false;
            }
            if (ok) out.add(item);
        }
        return out;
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

    /** A meeting room token for a consultation topic, the same one for everyone in that topic. */
    private JsonObject roomToken(JsonObject payload) {
        String topic = first(payload, "topicId", "topic_id", "room_name");
        if (topic == null) {
            JsonObject r = result("1", "缺少房间号");
            r.addProperty("code", 1001);
            r.addProperty("msg", "缺少房间号");
            return r;
        }
        JsonObject room = null;
        for (JsonObject t : store.computeIfAbsent("room", k -> new ArrayList<>())) if (topic.equals(str(t, "topic"))) room = t;
        if (room == null) {
            room = new JsonObject();
            room.addProperty("topic", topic);
            room.addProperty("token", UUID.randomUUID().toString());
            store.get("room").add(room);
        }
        JsonObject r = result("0", "success");
        r.addProperty("code", 1000);
        r.addProperty("msg", "success");
        r.addProperty("data", str(room, "token"));
        return r;
    }

    /** Keeps each uploaded file and answers where it can be fetched. */
    private synchronized JsonObject upload(byte[] body, String type) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        JsonArray urls = new JsonArray();
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("filename=")) continue;
            String content = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            String id = UUID.randomUUID().toString();
            files.put(id, content.getBytes(StandardCharsets.ISO_8859_1));
            JsonObject file = new JsonObject();
            file.addProperty("file_url", url() + "/files/" + id);
            file.addProperty("msg_send_time", System.currentTimeMillis());
            urls.add(file);
        }
        if (urls.size() == 0) return result("0", "没有文件");
        JsonObject r = data(urls);
        r.add("data_list", urls); // the chat's uploads (upLoadFileToService) read the files from data_list
        return r;
    }

    private static JsonObject result(String code, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("result", code);
        r.addProperty("message", message);
        r.addProperty("success", "1".equals(code));
        return r;
    }

    private static JsonObject data(JsonElement data) {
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
