/*
 * Runs Robolectric tests of the release-build chat: the web shell's sign-in broadcast starts
 * ChatService, which logs in to an IM server started once for the class, with a hospital server
 * and a shared RtcServer beside it. Each test seeds the hospital with patients and records through
 * Screens.put, then opens the patient list, a row's chat, the records screen or a call room.
 * Robolectric never launches activities by itself, so each started intent is read from the shadow
 * of the launching activity and built by hand. The patient's side speaks the IM server's HTTP
 * protocol directly: patientToken, patientSends and patientReceives. signOut runs after every test
 * and waits for the app's logged-in flag to clear.
 */
package com.valdavel.doctorSite.hx;

import static com.valdavel.doctorSite.Screens.await;
import static com.valdavel.doctorSite.Screens.put;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valdavel.doctorSite.MyApplication;
import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.Screens;
import com.valdavel.doctorSite.chatserver.ImServer;
import com.valdavel.doctorSite.hx.activity.ChatMessageActivity;
import com.valdavel.doctorSite.hx.activity.GroupChatActivity;
import com.valdavel.doctorSite.hx.activity.PatientlistActivity;
import com.valdavel.doctorSite.hx.activity.RoomActivity;
import com.valdavel.doctorSite.hx.activity.WzRecordActivity;
import com.valdavel.doctorSite.hx.fragment.ChatFragment;
import com.valdavel.doctorSite.hx.fragment.EmChatFragment;
import com.valdavel.doctorSite.hx.helper.EmChatMessageList;
import com.valdavel.doctorSite.hx.model.EmMessage;
import com.valdavel.doctorSite.hx.service.ChatService;
import com.valdavel.doctorSite.hx.sqlite.EmConversation;
import com.valdavel.doctorSite.rx.activity.GroupMembersActivity;
import com.valdavel.doctorSite.rx.activity.MedicalHistoryActivity;
import com.valdavel.doctorSite.rx.activity.MedicalListActivity;
import com.valdavel.doctorSite.rx.bean.GroupList;
import com.valdavel.doctorSite.rx.bean.NewPatientList;
import com.valdavel.doctorSite.rx.bean.PatientList;
import com.valdavel.doctorSite.server.HospitalServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import app.rtc.server.RtcServer;

/**
 * The chat as users run it (a release build): the web shell signs the doctor in, which logs
 * ChatService in to the IM server stand-in, and opens the patient list; the doctor opens a
 * patient's chat from its row and exchanges text, a picture, a voice and a video message with a
 * patient whose client speaks the IM server's protocol, moves to the next patient and opens a
 * call from the list. Also: a consultation record opens its chat, "next" onto a finished
 * consultation leaves its input closed, a message sent at sign-out is read after the next sign-in,
 * and the doctor's voice keeps its length in the hospital's history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class PatientListChatTest {
    /**
     * DOCTOR and PATIENT are the pair used by patientSends and by the main test. Other tests use
     * their own doctor ids so their lists hold only their own patients.
     */
    private static final String DOCTOR = "D100";
    private static final String PATIENT = "P200";
    /**
     * One shared client for every call to the IM and hospital servers.
     */
    private static final HttpClient HTTP = HttpClient.newHttpClient();
    /**
     * An end date far enough ahead that consultations given it read as still in progress; a past
     * end date marks a consultation as over.
     */
    private static final String OPEN = "2099-12-31 18:00:00";
    private static HospitalServer hospital;
    private static ImServer im;

    @BeforeClass
    public static void startServers() throws Exception {
        hospital = Screens.startHospital();
        im = new ImServer(0).start();
        // Set before any ChatService is created, so the service's client reaches this IM server.
        System.setProperty("doctorsite.im.url", im.url());
        // Started here, before any room joins; the call test reads it back through
        // RtcServer.shared().
        RtcServer.shared();
    }

    @AfterClass
    public static void stopServers() {
        System.clearProperty("doctorsite.im.url");
        im.stop();
        Screens.stopHospital(hospital);
    }

    /**
     * Sends any HTTP method with a JSON content type, with no body when json is null. The answer
     * is parsed as JSON, so a non-JSON body throws.
     */
    private static JsonElement call(String method, String url, String json) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(url)).header("Content-Type", "application/json");
        request.method(method, json == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(json));
        return JsonParser.parseString(HTTP.send(request.build(), HttpResponse.BodyHandlers.ofString()).body());
    }

    /** A patient in the list of this doctor's consultations, which ends at endDate. */
    private static void patientInList(String doctor, String id, String name, String topic, String msgFlag, String endDate) throws Exception {
        // Fields are spliced in unescaped. The identy_id is "1101" followed by the id; for
        // example, P298 becomes "1101P298", which the prescription test checks in the hospital's
        // log. create_date is the same for every patient added here.
        put("/onclinic/rmc_netpatient/search_patient", "{\"id\":\"" + id + "\",\"name\":\"" + name
                + "\",\"sex\":\"男\",\"age\":\"30\",\"identy_id\":\"1101" + id + "\",\"topic_id\":\"" + topic + "\",\"doctor_code\":\"" + doctor
                + "\",\"describe\":\"咳嗽三天\",\"msg_flag\":\"" + msgFlag + "\",\"create_date\":\"2026-12-01 09:00:00\",\"end_date\":\"" + endDate + "\"}");
    }

    /** Signs the doctor in as the web shell does, which logs ChatService in to the IM server. */
    private static void signIn(String doctor) throws Exception {
        // The debug flag is not set, so ChatService, not WebSocketService, is the service this
        // sign-in starts. emp_id is the extra ChatTest's sign-in does not send.
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("inlogin_hx").setPackage(app.getPackageName())
                .putExtra("doctorId", doctor).putExtra("doctorName", "王医生").putExtra("hos_code", "H001")
                .putExtra("hos_name", "示例医院").putExtra("identy_id", "110101198001010011").putExtra("token", "t-1")
                .putExtra("role", "01").putExtra("emp_id", "E100").putExtra("prescribe", "1"));
        Intent service = await(() -> shadowOf(app).getNextStartedService());
        assertEquals(ChatService.class.getName(), service.getComponent().getClassName());
        // Only onCreate runs, and the login must finish before the await below gives up.
        Robolectric.buildService(ChatService.class, service).create();
        // Waits for both sides, the server seeing the doctor online and the app's static flag, so
        // neither alone counts as signed in.
        assertNotNull("the doctor is logged in to the IM server", await(() -> im.isOnline(doctor) && MyApplication.hxLoggedIn));
    }

    /** The web shell opens the doctor's patient list, which shows this many patients. */
    private static PatientlistActivity openList(String doctor, int patients) throws InterruptedException {
        // These extras are what the list screen reads to query this doctor's patients.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PatientlistActivity.class).putExtra("identy_id", "110101198001010011")
                .putExtra("ordered_doctor_id", doctor).putExtra("hos_code", "H001").putExtra("doctor_name", "王医生")
                .putExtra("token", "t-1").putExtra("emp_id", "E100").putExtra("prescribe", "1");
        PatientlistActivity list = Robolectric.buildActivity(PatientlistActivity.class, open).setup().get();
        RecyclerView rows = list.findViewById(R.id.patientlist_rv);
        // Waits for an exact item count. With seven patients, the first page shows 5, so callers
        // pass the page's size rather than the total.
        assertNotNull("the list has its patients", await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == patients));
        return list;
    }

    /** The chat of the list's row at this position, opened by tapping it. */
    private static ChatMessageActivity openChat(PatientlistActivity list, int position) throws InterruptedException {
        // The row is clicked on the test thread, and the intent it starts is taken from the list's
        // shadow and built into a real activity.
        row(list.findViewById(R.id.patientlist_rv), position).performClick();
        Intent toChat = await(() -> shadowOf(list).getNextStartedActivity());
        assertEquals(ChatMessageActivity.class.getName(), toChat.getComponent().getClassName());
        return Robolectric.buildActivity(ChatMessageActivity.class, toChat).setup().get();
    }

    private static ChatFragment fragment(ChatMessageActivity chat) {
        // The chat's fragment in R.id.container, looked up again on each call because "next" swaps
        // in a new fragment instance.
        return (ChatFragment) chat.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The chat's 问诊记录 (the title's menu) comes in front of it; the chat of its first record is opened from there. */
    private static ChatMessageActivity recordChat(ChatMessageActivity chat) throws InterruptedException {
        // right_layout opens the title's menu, and wzmenu_jl is its records entry.
        chat.findViewById(R.id.right_layout).performClick();
        fragment(chat).wzmenu_jl.performClick();
        Intent toRecords = await(() -> shadowOf(chat).getNextStartedActivity());
        // Robolectric does not pause the activity beneath a newly built one, so the chat is paused
        // here by hand.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(chat);
        // Built as the rx package's WzRecordActivity, not the hx one imported above, which
        // aConsultationRecordTappedOpensItsChat uses.
        Activity records = Robolectric.buildActivity(com.valdavel.doctorSite.rx.activity.WzRecordActivity.class, toRecords).setup().get();
        row(records.findViewById(R.id.wz_record_rv), 0).performClick();
        // The chat of the first record is built from the intent the records screen started.
        return Robolectric.buildActivity(ChatMessageActivity.class, await(() -> shadowOf(records).getNextStartedActivity())).setup().get();
    }

    /** The patient's side: what the IM server hands the patient, as its client fetches it. */
    private static JsonObject patientReceives(String token, String msgFlag) throws Exception {
        // Keeps fetching for up to 15 s and returns the ext of the first message whose msg_flag
        // matches, or null on timeout.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // The fetch runs asynchronously so the wait below can keep the app's main looper
            // turning. A blocking send would freeze any send the app has queued on the main
            // thread.
            CompletableFuture<HttpResponse<String>> fetched = HTTP.sendAsync(HttpRequest.newBuilder(
                    URI.create(im.url() + "/messages?token=" + token)).build(), HttpResponse.BodyHandlers.ofString());
            while (!fetched.isDone()) {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            for (JsonElement m : JsonParser.parseString(fetched.get().body()).getAsJsonArray()) {
                JsonObject ext = m.getAsJsonObject().getAsJsonObject("ext");
                // Every message must carry ext.msg_flag; messages with another flag are skipped in
                // this round.
                if (msgFlag.equals(ext.get("msg_flag").getAsString())) return ext;
            }
        }
        return null;
    }

    /** The patient's account on the IM server, logged in by its client: the session's token. */
    private static String patientToken() throws Exception {
        return patientToken(PATIENT);
    }

    /**
     * The answer to registration is ignored, so only the login's token matters to the caller.
     */
    private static String patientToken(String patient) throws Exception {
        call("POST", im.url() + "/users", "{\"username\":\"" + patient + "\",\"password\":\"p\"}");
        return call("POST", im.url() + "/login", "{\"username\":\"" + patient + "\",\"password\":\"p\"}")
                .getAsJsonObject().get("token").getAsString();
    }

    private static void patientSends(String token, String msgFlag, String content, String fileUrl) throws Exception {
        // The ext uses snake_case keys, always tags consultation "3001", and always gives a
        // time_length of "3", whatever the message's kind.
        JsonObject ext = new JsonObject();
        ext.addProperty("msg_content", content);
        ext.addProperty("msg_file_url", fileUrl);
        ext.addProperty("msg_flag", msgFlag);
        ext.addProperty("msg_tag", "3001");
        ext.addProperty("msg_send_time", String.valueOf(System.currentTimeMillis()));
        ext.addProperty("sender_id", PATIENT);
        ext.addProperty("sender_name", "李四");
        ext.addProperty("receiver_id", DOCTOR);
        ext.addProperty("receiver_name", "王医生");
        ext.addProperty("time_length", "3");
        JsonObject message = new JsonObject();
        // type is always TXT; the message's kind travels in ext.msg_flag, with "2" for a picture,
        // "4" for a voice and "5" for a video in the main test.
        message.addProperty("type", "TXT");
        message.addProperty("chatType", "Chat");
        message.addProperty("to", DOCTOR);
        message.addProperty("text", content);
        message.add("ext", ext);
        call("POST", im.url() + "/messages?token=" + token, message.toString());
    }

    /** The patient's file, kept by the hospital's file service as the app uploads its own. */
    private static String upload(String name, byte[] content) throws Exception {
        // A multipart body built by hand with the boundary "b" and a single part named file.
        String head = "--b\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name + "\"\r\n\r\n";
        // ISO-8859-1 maps each byte from 0 to 255 to one char and back unchanged, so binary
        // content survives the round trip through String; for example, {4, 5} comes back as {4,
        // 5}.
        byte[] body = (head + new String(content, StandardCharsets.ISO_8859_1) + "\r\n--b--\r\n").getBytes(StandardCharsets.ISO_8859_1);
        String answer = HTTP.send(HttpRequest.newBuilder(URI.create(hospital.url() + "/rmc/imFile"))
                .header("Content-Type", "multipart/form-data; boundary=b").POST(HttpRequest.BodyPublishers.ofByteArray(body)).build(),
                HttpResponse.BodyHandlers.ofString()).body();
        JsonObject result = JsonParser.parseString(answer).getAsJsonObject();
        // The file list is read from data_list when present, otherwise from data, and the first
        // entry's file_url is returned.
        JsonArray files = result.has("data_list") ? result.getAsJsonArray("data_list") : result.getAsJsonArray("data");
        return files.get(0).getAsJsonObject().get("file_url").getAsString();
    }

    private static byte[] fetch(String url) throws Exception {
        return HTTP.send(HttpRequest.newBuilder(URI.create(url)).build(), HttpResponse.BodyHandlers.ofByteArray()).body();
    }

    /**
     * Returns the first adapter item with this flag and sender, or null when there is none or no
     * adapter is attached yet.
     */
    private static EmMessage shown(ChatMessageActivity chat, String msgFlag, String senderId) {
        ListAdapter adapter = ((EmChatMessageList) chat.findViewById(R.id.message_list)).getListView().getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            EmMessage m = (EmMessage) adapter.getItem(i);
            if (msgFlag.equals(m.msgFlag) && senderId.equals(m.senderId)) return m;
        }
        return null;
    }

    private static View row(RecyclerView rows, int position) throws InterruptedException {
        // Scrolls first so the RecyclerView binds a holder at the position, then waits for that
        // holder, because the row's view exists only once it is bound.
        rows.scrollToPosition(position);
        return await(() -> rows.findViewHolderForAdapterPosition(position) == null ? null : rows.findViewHolderForAdapterPosition(position).itemView);
    }

    private static File file(String name, byte[] content) throws Exception {
        // Written into the app's cache directory, so the path handed to the app is one it can
        // read.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), content);
        return file;
    }

    /** Signs out as the web shell does, which logs the chat service out of the IM server. */
    @After
    public void signOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Also called directly in the middle of aMessageSentAtSignOutIsReadAfterTheNextSignIn;
        // running it again after the test waits on a flag that is already clear.
        app.sendBroadcast(new Intent("outlogin_hx").setPackage(app.getPackageName()).putExtra("identy_id", "110101198001010011"));
        assertNotNull("the doctor is logged out", await(() -> !MyApplication.hxLoggedIn));
    }

    @Test
    public void doctorChatsWithPatientsOfTheListAndCallsFromIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Two patients, one tagged "1" and one tagged "3": row 0 is PATIENT's chat, and row 1 is
        // the next patient and the one the call goes to.
        patientInList(DOCTOR, PATIENT, "李四", "3001", "1", OPEN);
        patientInList(DOCTOR, "P201", "赵六", "3002", "3", OPEN);
        // The patient's account exists before the doctor signs in, so its token can fetch what the
        // doctor sends.
        String patient = patientToken();
        signIn(DOCTOR);
        PatientlistActivity list = openList(DOCTOR, 2);
        RecyclerView rows = list.findViewById(R.id.patientlist_rv);
        ChatMessageActivity chat = openChat(list, 0);
        // The Intent is copied so that later changes to the chat's own intent leave firstChat
        // pointing at the first patient.
        Intent firstChat = new Intent(chat.getIntent()); // the chat keeps the patient it switches to in its Intent
        ChatFragment fragment = fragment(chat);

        // text, both ways
        ((EditText) chat.findViewById(R.id.edit_text)).setText("请描述一下症状");
        chat.findViewById(R.id.btn_send).performClick();
        // Waits for the patient's side to fetch a text ("1") message, so the doctor's send is
        // proved end to end.
        assertEquals("请描述一下症状", patientReceives(patient, "1").get("msg_content").getAsString());
        patientSends(patient, "1", "咳嗽有痰", null);
        assertEquals("咳嗽有痰", await(() -> shown(chat, "1", PATIENT)).msgContent);

        // a picture, both ways
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        // An 8×8 PNG encoded in memory; the same bytes are uploaded later as the patient's
        // picture.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, picture);
        File png = file("photo.png", picture.toByteArray());
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(png.getAbsolutePath());
        // The picker is skipped by handing the fragment the result it would return: the chosen
        // paths under select_result.
        fragment.onActivityResult(EmChatFragment.REQUEST_CODE_LOCAL, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        JsonObject sentPicture = patientReceives(patient, "2");
        assertNotNull("the patient gets the picture", sentPicture);
        assertTrue("the picture's file is on the server", fetch(sentPicture.get("msg_file_url").getAsString()).length > 0);
        patientSends(patient, "2", "文件消息", upload("tongue.png", picture.toByteArray()));
        EmMessage tongue = await(() -> shown(chat, "2", PATIENT));
        // The patient's upload must be byte-for-byte what the chat then fetches from the message's
        // URL.
        assertArrayEquals(picture.toByteArray(), fetch(tongue.msgFileUrl));
        ListView messages = ((EmChatMessageList) chat.findViewById(R.id.message_list)).getListView();
        // Selecting the item scrolls it into view, which ChatTest.row needs because it sees only
        // attached rows.
        for (int i = 0; i < messages.getAdapter().getCount(); i++) if (messages.getAdapter().getItem(i) == tongue) messages.setSelection(i); // scrolled to it
        assertNotNull("the patient's picture shows in its row", await(() -> {
            View row = ChatTest.row(messages, tongue.msgId);
            Drawable image = row == null ? null : ((ImageView) row.findViewById(R.id.image)).getDrawable();
            // Waits until the row's image is no longer the downloading placeholder, that is, until
            // the picture was fetched and shown.
            return image != null && shadowOf(image).getCreatedFromResId() != R.drawable.chatting_pic_downloading_bg ? image : null;
        }));

        // a voice message, both ways: held for more than a second
        View speak = chat.findViewById(R.id.btn_press_to_speak);
        long down = SystemClock.uptimeMillis();
        // A real 1.1 s wall-clock sleep between press and release, because the recording's length
        // is taken from elapsed time and must reach at least one second.
        speak.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Thread.sleep(1100);
        speak.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        JsonObject voice = patientReceives(patient, "4");
        assertNotNull("the patient gets the voice message", voice);
        assertTrue("its length in seconds", voice.get("time_length").getAsInt() >= 1);
        // A two-byte file is enough, since only the message's arrival is checked.
        patientSends(patient, "4", "", upload("voice.amr", new byte[]{4, 5}));
        assertNotNull(await(() -> shown(chat, "4", PATIENT)));

        // a video, both ways
        File mp4 = file("visit.mp4", new byte[]{7, 7, 7});
        // what the device's decoder reads of it: 64x64, five seconds, the frame in its middle
        ShadowMediaMetadataRetriever.addMetadata(mp4.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        // The retriever is keyed by the file's path, so the app must read the same path that is
        // registered here.
        ShadowMediaMetadataRetriever.addMetadata(mp4.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "64");
        ShadowMediaMetadataRetriever.addMetadata(mp4.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        // The frame time is in microseconds: 2,500,000 µs is 2.5 s, the middle of the 5000 ms
        // duration.
        ShadowMediaMetadataRetriever.addFrame(mp4.getAbsolutePath(), 2500000, Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
        fragment.onActivityResult(11 /* the video picker's request */, Activity.RESULT_OK, new Intent().putExtra("dur", 5).putExtra("path", mp4.getAbsolutePath()));
        JsonObject video = patientReceives(patient, "5");
        assertNotNull("the patient gets the video", video);
        // The video's bytes on the server must equal the three bytes written, so the upload
        // carried the file itself.
        assertArrayEquals(new byte[]{7, 7, 7}, fetch(video.get("msg_file_url").getAsString()));
        patientSends(patient, "5", "文件消息", upload("wound.mp4", new byte[]{8}));
        assertNotNull(await(() -> shown(chat, "5", PATIENT)));

        // the next patient of the list
        chat.findViewById(R.id.message_next).performClick();
        // A new fragment instance whose record names P201 and "3002" shows that next moved to row
        // 1's patient and topic.
        assertNotNull("the chat is now the next patient's", await(() -> {
            ChatFragment next = fragment(chat);
            return next != fragment && next.chatRecord != null && "P201".equals(next.chatRecord.receiver) && "3002".equals(next.chatRecord.topicId);
        }));

        // a call from the list, with the permissions the list and the call room ask for, granted by the doctor
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.BLUETOOTH, Manifest.permission.READ_PHONE_STATE);
        // Row 1, P201's row, opens the call, so the room's message must name P201 as receiver.
        row(rows, 1).findViewById(R.id.item_patientlist_openvideo).performClick();
        Intent toRoom = await(() -> shadowOf(list).getNextStartedActivity());
        assertEquals(RoomActivity.class.getName(), toRoom.getComponent().getClassName());
        assertEquals("P201", ((EmMessage) toRoom.getParcelableExtra("emMessage")).receiverId);
        // The room token comes back from the hospital before the room is opened.
        assertNotNull(toRoom.getStringExtra("roomtoken_sq"));
        // the room joins with the token that the hospital had the video-call server issue, and the doctor publishes
        Robolectric.buildActivity(RoomActivity.class, toRoom).setup();
        RtcServer rtc = RtcServer.shared();
        // The room for topic "3002" must hold at least two of the doctor's tracks.
        assertNotNull("the doctor publishes in the patient's room", await(() -> rtc.tracks("3002", DOCTOR).size() >= 2));

        // the first patient's chat reopened: its history has what the patient wrote, kept by the hospital under its msg_tag,
        // beside a lab order's message (its detail "检验" is no filter of the history's query)
        put("/onclinic/api/rmc_msg_topic_reg/im_topic_detail_qry", "[{\"msg_tag\":\"3001\","
                + "\"msg_flag\":\"1\",\"msg_content\":\"昨天开始发烧\",\"sender_id\":\"" + PATIENT + "\",\"receiver_id\":\"" + DOCTOR + "\",\"msg_send_time\":1764550800000},"
                + "{\"msg_tag\":\"3001\",\"msg_flag\":\"1\",\"msg_content\":\"血常规\",\"detail\":\"检验\",\"sender_id\":\"" + DOCTOR + "\",\"receiver_id\":\"" + PATIENT + "\",\"msg_send_time\":1764550900000}]");
        ChatMessageActivity reopened = Robolectric.buildActivity(ChatMessageActivity.class, firstChat).setup().get();
        // The reopened first chat must show the patient's row from the hospital's history.
        assertEquals("昨天开始发烧", await(() -> shown(reopened, "1", PATIENT)).msgContent);
    }

    @Test
    public void aCallWithoutARoomIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A consultation with an empty topic, which the hospital refuses a room token for.
        patientInList("D104", "P300", "钱七", "", "3", OPEN);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.MODIFY_AUDIO_SETTINGS);
        PatientlistActivity list = openList("D104", 1);
        RecyclerView rows = list.findViewById(R.id.patientlist_rv);
        int position = 0;
        row(rows, position).findViewById(R.id.item_patientlist_openvideo).performClick();
        // the hospital refuses a room token without a room, and the list says so
        assertNotNull(await(() -> "缺少房间号或用户".equals(ShadowToast.getTextOfLatestToast())));
        // No activity must have been started, so no room opens.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void aRowsPrescriptionListIsTitledWithItsPatient() throws Exception {
        patientInList("D109", "P298", "沈八", "3098", "1", OPEN);
        PatientlistActivity list = openList("D109", 1);
        View menu = row(list.findViewById(R.id.patientlist_rv), 0).findViewById(R.id.item_patientlist_menubtn);
        menu.performClick();
        // The menu lists these four entries in this order.
        assertEquals("病历\n处方列表\n问诊记录\n结束本次问诊\n", Screens.shown(list.wzmenu_bl.getRootView()));
        list.wzmenu_bl.performClick(); // 病历: the record editor on the row's patient
        MedicalHistoryActivity record = Robolectric.buildActivity(MedicalHistoryActivity.class, await(() -> shadowOf(list).getNextStartedActivity())).setup().get();
        // The header joins the row's name, sex and age with " | ", all from patientInList.
        assertEquals("沈八 | 男 | 30", record.medicalhistory_paitentmsg.getText().toString());
        // Checks the hospital's request log for the identity "1101P298" that patientInList built
        // from the id P298.
        Screens.await("the record asked by the patient's id number", () -> Screens.get("/onclinic/rmc_patient_medical/patient_medical").contains("\"identy_id\":\"1101P298\""));
        // Finished before the menu is opened again, so the next started activity read is the
        // prescription list's.
        record.finish();
        menu.performClick();
        list.wzmenu_rx.performClick(); // 处方列表
        MedicalListActivity rx = Robolectric.buildActivity(MedicalListActivity.class, await(() -> shadowOf(list).getNextStartedActivity())).setup().get();
        assertEquals("沈八的处方", rx.medicallist_addrx_title.getText().toString());
        rx.finish();
    }

    /** The row menu's 结束本次问诊 tells the patient over the IM server; refreshed, the row reads over and its chat's input is closed. */
    @Test
    public void aRowsEndReachesThePatientAndTheRowReadsOver() throws Exception {
        patientInList("D110", "P310", "韩一", "3110", "1", OPEN);
        String patient = patientToken("P310");
        signIn("D110");
        PatientlistActivity list = openList("D110", 1);
        RecyclerView rows = list.findViewById(R.id.patientlist_rv);
        // Before the end, the row reads as in consultation.
        assertTrue(Screens.shown(row(rows, 0)).contains("咨询中"));
        row(rows, 0).findViewById(R.id.item_patientlist_menubtn).performClick();
        list.wzmenu_stop.performClick(); // 结束本次问诊
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick(); // 结束
        // The end reaches the patient as a text ("1") message on the consultation's tag "3110".
        JsonObject end = patientReceives(patient, "1");
        assertNotNull("the patient's app is told", end);
        assertEquals("医生已结束本次问诊", end.get("msg_content").getAsString());
        assertEquals("3110", end.get("msg_tag").getAsString());
        ((SmartRefreshLayout) list.findViewById(R.id.patientlist_smart)).autoRefresh();
        assertNotNull("the row reads over", await(() -> {
            // The row is read only once its holder is bound; until then the text counts as empty
            // and the polling goes on.
            String shown = rows.findViewHolderForAdapterPosition(0) == null ? "" : Screens.shown(rows.findViewHolderForAdapterPosition(0).itemView);
            return !shown.contains("咨询中") && shown.contains("结诊时间:2") ? shown : null;
        }));
        ChatMessageActivity chat = openChat(list, 0);
        assertNotNull("its chat's input is closed", await(() -> fragment(chat).getView() != null
                && fragment(chat).getView().findViewById(R.id.input_menu).getVisibility() == View.GONE));
    }

    @Test
    public void aConsultationRecordTappedOpensItsChat() throws Exception {
        patientInList("D101", "P210", "周七", "3010", "1", OPEN);
        // The record's msg_tag "3011" differs from the row's topic "3010", so the asserts below
        // show the chat takes its topic from the record.
        put("/onclinic/api/rmc_msg_topic_reg/get_msg_topic_list", "{\"msg_tag\":\"3011\",\"patent_id\":\"P210\","
                + "\"msg_flag\":\"1\",\"msg_content\":\"头痛两天\",\"sender_id\":\"P210\",\"sender_name\":\"周七\",\"receiver_id\":\"D101\",\"receiver_name\":\"王医生\"}");
        PatientlistActivity list = openList("D101", 1);
        row(list.findViewById(R.id.patientlist_rv), 0).findViewById(R.id.item_patientlist_recordbtn).performClick();
        WzRecordActivity records = Robolectric.buildActivity(WzRecordActivity.class, await(() -> shadowOf(list).getNextStartedActivity())).setup().get();
        row(records.findViewById(R.id.wz_record_rv), 0).performClick();
        ChatMessageActivity chat = Robolectric.buildActivity(ChatMessageActivity.class, await(() -> shadowOf(records).getNextStartedActivity())).setup().get();
        assertEquals("3011", fragment(chat).chatRecord.topicId);
        assertEquals("the chat's partner is the patient", "P210", fragment(chat).chatRecord.receiver);
        // The title holds the patient's name followed by "(".
        assertNotNull("titled with the patient", await(() -> Screens.shown(fragment(chat).getView()).contains("周七(")));
        assertEquals("P210", ((NewPatientList.ListBean) fragment(chat).getArguments().getParcelable("patientList")).getService_person());
    }

    /** The records' period bounds their create_date: 最近一周 leaves out a record of a month ago, 所有 lists it. */
    @Test
    public void theRecordsPeriodListsTheRecordsMadeInIt() throws Exception {
        // A past end date makes the row over, so it has the record button.
        patientInList("D106", "P270", "冯三", "3070", "1", "2026-12-01 18:00:00"); // over: its row shows the record button
        // Two records: one without create_date and one dated a month back from today.
        put("/onclinic/api/rmc_msg_topic_reg/get_msg_topic_list", "[{\"msg_tag\":\"3071\",\"patent_id\":\"P270\",\"msg_flag\":\"1\",\"msg_content\":\"复诊\"},"
                + "{\"msg_tag\":\"3072\",\"patent_id\":\"P270\",\"msg_flag\":\"1\",\"msg_content\":\"初诊\",\"create_date\":\"" + LocalDate.now().minusMonths(1) + " 09:00:00\"}]");
        PatientlistActivity list = openList("D106", 1);
        row(list.findViewById(R.id.patientlist_rv), 0).findViewById(R.id.item_patientlist_recordbtn).performClick();
        WzRecordActivity records = Robolectric.buildActivity(WzRecordActivity.class, await(() -> shadowOf(list).getNextStartedActivity())).setup().get();
        // Under the default period, only the record without create_date is listed.
        assertNotNull("最近一周: this week's record alone", await(() -> Screens.data(records, R.id.wz_record_rv).size() == 1));
        records.findViewById(R.id.wz_record_date).performClick();
        MaterialDialog period = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Index 5 of the period dialog's choices is the one that lists everything.
        period.setSelectedIndex(5); // 所有
        period.getActionButton(DialogAction.POSITIVE).performClick();
        assertNotNull("所有: both", await(() -> Screens.data(records, R.id.wz_record_rv).size() == 2));
    }

    /**
     * The list pages by its cursor (end_date, the last row's create_date): 7 patients show 5, loading more adds the other 2, none
     * twice. A search after that starts the list anew: it lists the name's patient alone, and an empty search the first page again.
     */
    @Test
    public void theListLoadsItsNextPageAndASearchStartsItAnew() throws Exception {
        String[] names = {"蒋一", "蒋二", "蒋三", "蒋四", "蒋五", "蒋六", "蒋七"};
        // Seven patients with create_dates on successive days, from day 1 to day 7, all open.
        for (int i = 1; i <= 7; i++) put("/onclinic/rmc_netpatient/search_patient", "{\"id\":\"P29" + i + "\",\"name\":\"" + names[i - 1]
                + "\",\"msg_flag\":\"1\",\"doctor_code\":\"D108\",\"end_date\":\"" + OPEN + "\",\"create_date\":\"2026-12-0" + i + " 09:00:00\"}");
        // The first page holds 5 rows.
        PatientlistActivity list = openList("D108", 5);
        ((SmartRefreshLayout) list.findViewById(R.id.patientlist_smart)).autoLoadMore();
        // Loading more adds the remaining 2, for 7 in all.
        assertNotNull("the next page", await(() -> Screens.data(list, R.id.patientlist_rv).size() == 7));
        EditText search = list.findViewById(R.id.patientlist_search);
        search.setText("蒋六");
        list.findViewById(R.id.patientlist_searchbtn).performClick();
        assertNotNull("蒋六 alone", await(() -> Screens.data(list, R.id.patientlist_rv).size() == 1
                && "蒋六".equals(((PatientList) Screens.data(list, R.id.patientlist_rv).get(0)).getName())));
        search.setText("");
        list.findViewById(R.id.patientlist_searchbtn).performClick();
        // The empty search must give exactly 5 rows with 5 distinct ids, so the first page comes
        // back with none repeated.
        assertNotNull("the first page, none twice", await(() -> Screens.data(list, R.id.patientlist_rv).stream()
                .map(r -> ((PatientList) r).getId()).distinct().count() == 5 && Screens.data(list, R.id.patientlist_rv).size() == 5));
    }

    /** After its next page, the list paused and resumed (a screen over it and gone) shows its first page again, none twice. */
    @Test
    public void theListResumedAfterItsNextPageShowsNoneTwice() throws Exception {
        for (int i = 1; i <= 7; i++) put("/onclinic/rmc_netpatient/search_patient", "{\"id\":\"P28" + i + "\",\"name\":\"许" + i
                + "\",\"msg_flag\":\"1\",\"doctor_code\":\"D112\",\"end_date\":\"" + OPEN + "\",\"create_date\":\"2026-12-0" + i + " 09:00:00\"}");
        PatientlistActivity list = openList("D112", 5);
        ((SmartRefreshLayout) list.findViewById(R.id.patientlist_smart)).autoLoadMore();
        assertNotNull("the next page", await(() -> Screens.data(list, R.id.patientlist_rv).size() == 7));
        // Pause and resume are called by hand to act out a screen coming over the list and
        // leaving.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(list);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        // After the resume, the list must hold the first page alone: 5 rows, no id twice.
        assertNotNull("the first page, none twice", await(() -> Screens.data(list, R.id.patientlist_rv).stream()
                .map(r -> ((PatientList) r).getId()).distinct().count() == 5 && Screens.data(list, R.id.patientlist_rv).size() == 5));
    }

    @Test
    public void nextOntoAFinishedConsultationLeavesItsInputClosed() throws Exception {
        patientInList("D102", "P220", "钱八", "3020", "1", OPEN);
        // The second patient's end date is past, so that consultation is over.
        patientInList("D102", "P221", "孙九", "3021", "1", "2026-01-01 10:00:00");
        ChatMessageActivity chat = openChat(openList("D102", 2), 0);
        // The first, open consultation shows its input.
        assertEquals(View.VISIBLE, fragment(chat).getView().findViewById(R.id.input_menu).getVisibility());
        chat.findViewById(R.id.message_next).performClick();
        // Waits for the record to switch to "3021" and for the new view to exist before checking
        // that the input is gone.
        assertNotNull("the finished consultation's input is closed", await(() -> "3021".equals(fragment(chat).chatRecord.topicId)
                && fragment(chat).getView() != null && fragment(chat).getView().findViewById(R.id.input_menu).getVisibility() == View.GONE));
    }

    /** The patient writes just after the doctor signs out: the message waits for the next sign-in. */
    @Test
    public void aMessageSentAtSignOutIsReadAfterTheNextSignIn() throws Exception {
        String patient = patientToken();
        signIn(DOCTOR);
        // Calls the @After method directly; the doctor is logged out here, so the patient's send
        // arrives while no client is online.
        signOut();
        patientSends(patient, "1", "刚才忘了说，有点发烧", null);
        signIn(DOCTOR);
        // patientSends always tags "3001", so that is the topic queried in the local table.
        assertNotNull("the doctor's app keeps the message", await(() -> new EmConversation(RuntimeEnvironment.getApplication()).query("3001")
                .stream().anyMatch(m -> "刚才忘了说，有点发烧".equals(m.msgContent))));
    }

    @Test
    public void theDoctorsVoiceShowsItsLengthAfterReopening() throws Exception {
        patientInList("D103", "P230", "吴十", "3030", "1", OPEN);
        signIn("D103");
        PatientlistActivity list = openList("D103", 1);
        ChatMessageActivity chat = openChat(list, 0);
        View speak = chat.findViewById(R.id.btn_press_to_speak);
        long down = SystemClock.uptimeMillis();
        // Held for about 2.1 s of wall time.
        speak.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Thread.sleep(2100);
        speak.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        assertNotNull("the voice is sent", await(() -> {
            EmMessage m = shown(chat, "4", "D103");
            // Status "2" is the sent state this test waits for before reopening the chat.
            return m != null && "2".equals(m.msgStatus);
        }));
        // The same row tapped again opens a second chat on the same consultation.
        ChatMessageActivity reopened = openChat(list, 0);
        // as the chat keeps it from the hospital's history (its rows have a local id)
        EmMessage voice = await(() -> {
            EmMessage m = shown(reopened, "4", "D103");
            return m != null && m.tid > 0 ? m : null;
        });
        assertNotNull("the voice comes back from the hospital, its file under the name it was uploaded with", voice);
        // The 2.1 s hold reads back as a timeLength of "2".
        assertEquals("2", voice.timeLength);
    }

    /** A consultation record without msg_flag is listed in the chat's 问诊记录 and opens. */
    @Test
    public void aRecordWithoutAFlagIsListedAndOpens() throws Exception {
        patientInList("D107", "P280", "韩四", "3080", "1", "2026-01-01 10:00:00"); // over, so its chat has the menu
        // The record has no msg_flag field at all.
        put("/onclinic/api/rmc_msg_topic_reg/get_msg_topic_list", "{\"msg_tag\":\"3081\",\"patent_id\":\"P280\",\"msg_content\":\"复诊\","
                + "\"sender_id\":\"P280\",\"sender_name\":\"韩四\",\"receiver_id\":\"D107\"}");
        // Chains the list, the row's chat and its records menu; the chat opened from the records
        // must be on "3081".
        assertEquals("3081", fragment(recordChat(openChat(openList("D107", 1), 0))).chatRecord.topicId);
    }

    /** Two records' chats, one over the other: next in the front one moves it alone. */
    @Test
    public void nextInTheFrontChatMovesOnlyThatChat() throws Exception {
        patientInList("D105", "P250", "郑一", "3050", "1", "2026-01-01 10:00:00"); // over, so its chat has the menu
        // Two records on the same patient, "3051" and "3052".
        for (String tag : new String[]{"3051", "3052"}) {
            put("/onclinic/api/rmc_msg_topic_reg/get_msg_topic_list", "{\"msg_tag\":\"" + tag
                    + "\",\"patent_id\":\"P250\",\"msg_flag\":\"1\",\"msg_content\":\"复诊\",\"sender_id\":\"P250\",\"sender_name\":\"郑一\",\"receiver_id\":\"D105\"}");
        }
        // Both chats open on the first record, "3051", the front one from the records menu of the
        // one behind it.
        ChatMessageActivity behind = recordChat(openChat(openList("D105", 1), 0));
        ChatMessageActivity front = recordChat(behind);
        front.findViewById(R.id.message_next).performClick();
        assertNotNull("the front chat shows the next record", await(() -> "3052".equals(fragment(front).chatRecord.topicId)));
        // The chat behind must stay on "3051" after the front one moves.
        assertEquals("3051", fragment(behind).chatRecord.topicId);
    }

    /** A member's chat opened over its group chat (群成员): 常用语 opens the phrase list of the chat in front alone. */
    @Test
    public void phrasesOpenOnlyInTheFrontChat() throws Exception {
        GroupList group = new Gson().fromJson("{\"id\":\"G1\",\"group_name\":\"随访组\",\"group_member\":[{\"orderer\":\"P260\",\"orderer_name\":\"郑二\","
                + "\"service_person\":\"P260\",\"service_person_name\":\"郑二\",\"describe\":\"咳嗽三天\",\"topic_id\":\"3060\",\"msg_tag\":\"3060\",\"treat_status\":\"1\"}]}", GroupList.class);
        GroupChatActivity groupChat = Robolectric.buildActivity(GroupChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupChatActivity.class).putExtra("groupList", group)).setup().get();
        // right_layout in the group chat starts the members screen.
        groupChat.findViewById(R.id.right_layout).performClick();
        Intent toMembers = await(() -> shadowOf(groupChat).getNextStartedActivity());
        // Paused by hand, as in recordChat, so the group chat is the one behind.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(groupChat);
        Activity members = Robolectric.buildActivity(GroupMembersActivity.class, toMembers).setup().get();
        row(members.findViewById(R.id.group_members_rv), 0).performClick();
        ChatMessageActivity chat = Robolectric.buildActivity(ChatMessageActivity.class, await(() -> shadowOf(members).getNextStartedActivity())).setup().get();
        chat.findViewById(R.id.btn_msg_template).performClick();
        // Runs pending main-thread work so the phrase dialog is showing before it is checked.
        ShadowLooper.idleMainLooper();
        assertTrue("the member's chat shows its phrases", ShadowDialog.getLatestDialog().isShowing());
        // The group chat's fragment must never have created its sheet, so the tap reached only the
        // chat in front.
        assertNull("the group chat behind shows none", ((com.valdavel.doctorSite.hx.fragment.GroupChatFragment) groupChat.getSupportFragmentManager()
                .findFragmentById(R.id.container)).bottomSheetDialog);
    }
}
