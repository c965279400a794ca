/*
 * Runs the chat screens against two local servers that are started once for the whole class: the
 * hospital server from Screens and a ChatServer built with port 0, whose URL reaches the app
 * through a system property. Each test signs in by broadcast, builds WebSocketService from the
 * intent that broadcast started, and waits until the chat server reports DOCTOR online; signOut
 * then destroys whatever activity the test stored in opened and waits for the doctor to drop off.
 * Tests seed the hospital's message history by posting records before a chat is opened. Results
 * are read back through the message list's adapter, the local EmConversation table and the chat
 * server's message log. Waiting uses Screens.await, and a null result from it fails the assertion.
 */
package com.valdavel.doctorSite.hx;

import static com.valdavel.doctorSite.Screens.await;
import static com.valdavel.doctorSite.Screens.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valdavel.doctorSite.MyApplication;
import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.Screens;
import com.valdavel.doctorSite.chatserver.ChatServer;
import com.valdavel.doctorSite.hx.activity.ChatMessageActivity;
import com.valdavel.doctorSite.hx.activity.GroupChatActivity;
import com.valdavel.doctorSite.hx.helper.EmChatMessageList;
import com.valdavel.doctorSite.hx.model.ChatRecord;
import com.valdavel.doctorSite.hx.netty.ClientByNetty;
import com.valdavel.doctorSite.hx.model.EmMessage;
import com.valdavel.doctorSite.hx.service.WebSocketService;
import com.valdavel.doctorSite.hx.sqlite.EmConversation;
import com.valdavel.doctorSite.hx.weidget.EmChatView;
import com.valdavel.doctorSite.rx.bean.GroupList;
import com.valdavel.doctorSite.rx.bean.NewPatientList;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.server.HospitalServer;

import io.dcloud.PandoraEntryActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import androidx.recyclerview.widget.RecyclerView;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.WebSocket;
import java.util.concurrent.TimeUnit;

/**
 * The consultation chat from the signed-in app (a debug build, so the chat runs over the socket):
 * the web shell's sign-in broadcast starts WebSocketService, which logs in to the stand-in chat
 * server; the chat is opened with the extras the patient list gives it; the doctor's text goes to
 * the stand-in hospital server and into the local message table; a patient, connected to the chat
 * server, answers through the socket. A phrase picked from the input's phrase list reaches the
 * input of the one-to-one and of the group chat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class ChatTest {
    private static final String DOCTOR = "D100";
    private static final String IDENTITY = "110101198001010011";
    private static final String PATIENT = "P200";
    /**
     * TOPIC is both the consultation's topic id and its message tag. openChat parses it with
     * Long.parseLong, so every topic passed in must be numeric.
     */
    private static final String TOPIC = "3001";
    /**
     * Separate topics (this one, and 3057, 3059 and 3061 below) keep one test's seeded and sent
     * messages out of another test's chat, since the servers live for the whole class.
     */
    private static final String MEDIA_TOPIC = "3051";
    private static final String HOSPITAL = "H001";
    private static HospitalServer hospital;
    private static ChatServer chat;
    /**
     * Set by any test that opens a chat, so signOut can tear that activity down. JUnit makes a new
     * instance per test, so it starts null; it stays null when a test builds an activity without
     * storing it.
     */
    private ActivityController<? extends Activity> opened;

    @BeforeClass
    public static void startServers() throws Exception {
        hospital = Screens.startHospital();
        chat = new ChatServer(0).start();
        // The sign-in broadcast below carries IDENTITY, and the tests then ask the server
        // isOnline(DOCTOR), so this pairing ties the two together.
        chat.register(IDENTITY, DOCTOR);
        System.setProperty("doctorsite.chat.url", chat.url());
        ClientByNetty.clientByNetty = null; // the client reads the address once, when it is made
    }

    @AfterClass
    public static void stopServers() {
        // The property is cleared before the server stops, so no later test class picks up this
        // server's address.
        System.clearProperty("doctorsite.chat.url");
        chat.stop();
        Screens.stopHospital(hospital);
    }

    @Before
    public void signIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE; // a debug build: the socket, not the IM SDK
        // setPackage limits the broadcast to this app. identy_id must be the IDENTITY registered
        // with the chat server, and outlogin_hx later sends the same value.
        app.sendBroadcast(new Intent("inlogin_hx").setPackage(app.getPackageName())
                .putExtra("doctorId", DOCTOR).putExtra("doctorName", "王医生").putExtra("hos_code", HOSPITAL)
                .putExtra("hos_name", "示例医院").putExtra("identy_id", IDENTITY).putExtra("token", "t-1")
                .putExtra("role", "01").putExtra("prescribe", "1"));
        // Robolectric only records startService, so the test fetches that intent and builds and
        // creates the service itself with the same intent.
        Intent service = await(() -> shadowOf(app).getNextStartedService());
        assertNotNull("sign-in starts the chat service", service);
        assertEquals(WebSocketService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(WebSocketService.class, service).create();
        assertNotNull("the doctor is logged in to the chat server", await(() -> chat.isOnline(DOCTOR)));
    }

    /** Closes the chat and signs out as the web shell does, which ends the socket. */
    @After
    public void signOut() throws Exception {
        if (opened != null) opened.pause().stop().destroy();
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("outlogin_hx").setPackage(app.getPackageName()).putExtra("identy_id", IDENTITY));
        // The result of this wait is not asserted.
        await(() -> !chat.isOnline(DOCTOR));
    }

    /**
     * Built from JSON through Gson, so the bean is filled under the server's field names without
     * its setters. topic_id and msg_tag both hold TOPIC, and orderer and service_person are both
     * PATIENT.
     */
    private static NewPatientList.ListBean patient() {
        JsonObject bean = new JsonObject();
        bean.addProperty("orderer", PATIENT);
        bean.addProperty("orderer_name", "李四");
        bean.addProperty("service_person", PATIENT);
        bean.addProperty("service_person_name", "李四");
        bean.addProperty("topic_id", TOPIC);
        bean.addProperty("msg_tag", TOPIC);
        bean.addProperty("treat_status", "1");
        bean.addProperty("describe", "咳嗽三天");
        bean.addProperty("hos_code", HOSPITAL);
        return new Gson().fromJson(bean, NewPatientList.ListBean.class);
    }

    private ChatMessageActivity openChat() throws InterruptedException {
        return openChat(TOPIC);
    }

    /** As ProcessingPatientFragment.toChatRecord opens it, for the patient's consultation of this topic. */
    private ChatMessageActivity openChat(String topic) throws InterruptedException {
        NewPatientList.ListBean item = patient();
        item.setTopic_id(topic);
        item.setMsg_tag(topic);
        ChatRecord record = new ChatRecord();
        record.sender = DOCTOR;
        record.senderName = "王医生";
        record.receiver = item.getOrderer();
        record.receiverName = item.getOrderer_name();
        // The record goes from DOCTOR to the orderer. Its messageTag is the topic as a long (3001
        // for TOPIC), and msgFlag "1" matches the flag the seeded text records carry.
        record.messageTag = Long.parseLong(item.getTopic_id());
        record.topicId = item.getTopic_id();
        record.msgFlag = "1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatMessageActivity.class)
                .putExtra("chatRecord", record).putExtra("patientid", item.getService_person())
                .putExtra("patientList", item).putExtra("position", 0).putExtra("isOver", false);
        // setup() runs create, start, postCreate, resume and visible, so the list is laid out
        // before the wait below.
        ActivityController<ChatMessageActivity> chat = Robolectric.buildActivity(ChatMessageActivity.class, intent).setup();
        opened = chat;
        ChatMessageActivity activity = chat.get();
        // A null adapter after the wait means the chat never set up its message list.
        assertNotNull("the chat shows its message list", await(() -> list(activity) != null));
        return activity;
    }

    private static ListAdapter list(ChatMessageActivity activity) {
        EmChatMessageList messageList = activity.findViewById(R.id.message_list);
        return messageList.getListView().getAdapter();
    }

    private static boolean shows(ChatMessageActivity activity, String content) {
        ListAdapter adapter = list(activity);
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Each adapter item is cast to EmMessage and matched on its whole msgContent, so
            // partial text does not count.
            if (content.equals(((EmMessage) adapter.getItem(i)).msgContent)) return true;
        }
        return false;
    }

    private static EmMessage stored(String content) {
        // Only TOPIC's rows in the local table are read. The first row with exactly this content
        // is returned, or null when there is none.
        for (EmMessage m : new EmConversation(RuntimeEnvironment.getApplication()).query(TOPIC)) {
            if (content.equals(m.msgContent)) return m;
        }
        return null;
    }

    private static void type(ChatMessageActivity activity, String text) {
        EditText editText = activity.findViewById(R.id.edit_text);
        editText.setText(text);
        // The text is set directly and the send button clicked, with no key events in between.
        activity.findViewById(R.id.btn_send).performClick();
    }

    private static WebSocket patientSays(String text) {
        // Opens a separate JDK WebSocket as the patient, with an empty listener that ignores
        // incoming frames. Each send is joined, so both frames are out before the method returns,
        // and the caller aborts the socket afterwards.
        WebSocket socket = HttpClient.newHttpClient().newWebSocketBuilder()
                .buildAsync(URI.create(chat.url()), new WebSocket.Listener() {
                }).join();
        // The first frame, code 1000, carries only PATIENT's identity. The second, code 2002,
        // carries one text message to DOCTOR under TOPIC with flag 1. text is inserted unescaped,
        // so it must not contain quotes or backslashes.
        socket.sendText("{\"code\":\"1000\",\"identyId\":\"" + PATIENT + "\"}", true).join();
        socket.sendText("{\"code\":\"2002\",\"data\":{\"senderId\":\"" + PATIENT + "\",\"senderName\":\"李四\",\"receiverId\":\""
                + DOCTOR + "\",\"receiverName\":\"王医生\",\"msgTag\":\"" + TOPIC + "\",\"msgFlag\":\"1\",\"msgContent\":\""
                + text + "\"}}", true).join();
        return socket;
    }

    @Test
    public void doctorsTextReachesServerAndIsStoredAsSent() throws Exception {
        ChatMessageActivity activity = openChat();
        type(activity, "请描述一下症状");

        EmMessage sent = await(() -> {
            EmMessage m = stored("请描述一下症状");
            // The row exists once it is stored, but it counts here only when msgStatus is "2", the
            // status the assertion message reads as sent.
            return m != null && "2".equals(m.msgStatus) ? m : null;
        });
        assertNotNull("the local row is marked sent once the server took it", sent);
        // Asks the hospital server for the topic's history and expects the text somewhere in the
        // raw response.
        String history = post("/onclinic/api/rmc_msg_topic_reg/im_topic_detail_qry", "{\"msg_tag\":\"" + TOPIC + "\"}");
        assertTrue(history, history.contains("请描述一下症状"));
        // The chat server's log must hold a message with this content addressed to PATIENT.
        assertNotNull("the chat server takes the kept message to the patient", await(() -> chat.messages().stream().anyMatch(m ->
                "请描述一下症状".equals(m.get("msgContent").getAsString()) && PATIENT.equals(m.get("receiverId").getAsString()))));
        assertNotNull(await(() -> shows(activity, "请描述一下症状")));
    }

    @Test
    public void patientsMessageComesThroughTheSocketIntoTheOpenChat() throws Exception {
        ChatMessageActivity activity = openChat();
        WebSocket socket = patientSays("医生您好");

        assertNotNull("the open chat shows the patient's message", await(() -> shows(activity, "医生您好")));
        // A received message is stored with status "2", the same value a sent one reaches.
        assertEquals("2", stored("医生您好").msgStatus);
        socket.abort();
    }

    /** While the doctor is on the web shell's pages, the message is counted for its consultation. */
    @Test
    public void patientsMessageOutsideTheChatCountsAsUnread() throws Exception {
        // The patient is posted into the search_patient results as a consultation for TOPIC before
        // the shell activity starts. The activity is not stored in opened, so signOut does not
        // tear it down.
        post("/stand-in/records?query=/onclinic/rmc_netpatient/search_patient", new Gson().toJson(patient()));
        Robolectric.buildActivity(PandoraEntryActivity.class).setup();
        WebSocket socket = patientSays("还在吗");

        // Polls until the count is nonzero, then requires exactly 1 for the single message sent.
        Integer unread = await(() -> {
            int count = Helper.getInstance().queryByMsgTag(TOPIC);
            return count > 0 ? count : null;
        });
        assertEquals(Integer.valueOf(1), unread);
        socket.abort();
    }

    @Test
    public void emptyMessageIsRefused() throws Exception {
        ChatMessageActivity activity = openChat();
        // Row count before sending. Whitespace-only text must add no row.
        int rows = new EmConversation(activity).query(TOPIC).size();

        type(activity, "   ");
        // A refused send raises no event to wait for. Instead, 20 rounds each advance the main
        // looper 20 ms and sleep 20 ms, about 400 ms of each, so any late work lands before the
        // counts are compared.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals(rows, new EmConversation(activity).query(TOPIC).size());
        // The refused text stays in the input unchanged, spaces included.
        assertEquals("   ", ((EditText) activity.findViewById(R.id.edit_text)).getText().toString());
    }

    /** 撤回 on the doctor's own text: the hospital drops it, its row reads as recalled, and 重新编辑 puts the text back into the input. */
    @Test
    public void aRetractedTextLeavesTheHospitalAndIsEditedAgain() throws Exception {
        ChatMessageActivity activity = openChat();
        type(activity, "明早空腹抽血");
        // && makes the second stored() call read msgStatus only after the first call found the
        // row, so it cannot read a field of null.
        assertNotNull(await(() -> stored("明早空腹抽血") != null && "2".equals(stored("明早空腹抽血").msgStatus)));
        TextView bubble = await(() -> shown(activity.findViewById(R.id.message_list), R.id.tv_chatcontent, "明早空腹抽血"));
        bubble.performLongClick();
        // The retract item in the popup from the long press is clicked, then the confirmation
        // dialog's positive button.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_retractmsg).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        // The retracted message's content in the adapter becomes the recall notice followed by the
        // re-edit label.
        assertNotNull(await(() -> shows(activity, "你撤回了一条消息 重新编辑")));
        String history = post("/onclinic/api/rmc_msg_topic_reg/im_topic_detail_qry", "{\"msg_tag\":\"" + TOPIC + "\"}");
        assertFalse("the hospital no longer holds it: " + history, history.contains("明早空腹抽血"));
        // With null text, the match accepts whatever the shown tv_returnmsg says. Its click must
        // put the original text back into the input.
        TextView reedit = await(() -> shown(activity.findViewById(R.id.message_list), R.id.tv_returnmsg, null));
        reedit.performClick();
        assertEquals("明早空腹抽血", ((EditText) activity.findViewById(R.id.edit_text)).getText().toString());
    }

    /** The doctor's voice and video rows are a few lines high, and a long press by touch on the video's bubble opens its 撤回. */
    @Test
    public void mediaRowsAreAFewLinesHighAndTheVideoOpensItsRetractByALongPress() throws Exception {
        // Voice (flag "4") and video (flag "5") records are seeded for MEDIA_TOPIC before the chat
        // opens, so they load as history.
        sent("m51-voice", "4", "/sdcard/voice/m51_7.mp3");
        sent("m51-video", "5", "/sdcard/video/m51.mp4");
        ChatMessageActivity activity = openChat(MEDIA_TOPIC);
        ListView rows = ((EmChatMessageList) activity.findViewById(R.id.message_list)).getListView();
        float dp = activity.getResources().getDisplayMetrics().density;
        for (String id : new String[]{"m51-voice", "m51-video"}) {
            View row = await(() -> row(rows, id));
            assertNotNull(id + " shows", row);
            // The limit of 200 dp is 200 px at density 1 and 400 px at density 2. A zero height
            // also fails, so a row that is present but not laid out does not pass.
            assertTrue(id + " is " + row.getHeight() + " px high", row.getHeight() > 0 && row.getHeight() < 200 * dp);
        }

        View bubble = row(rows, "m51-video").findViewById(R.id.bubble);
        int[] at = new int[2];
        bubble.getLocationInWindow(at);
        // The touch lands at the centre of the bubble in window coordinates, the coordinates the
        // activity's dispatchTouchEvent receives.
        float x = at[0] + bubble.getWidth() / 2f, y = at[1] + bubble.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The main looper is advanced past the long-press timeout, plus 100 ms, between down and
        // up, so the pending long-press check fires before the gesture ends.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        activity.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the long press opens the popup", popup != null && popup.isShowing());
        // The popup's item must read 撤回, which shows that this popup is the retract menu.
        assertEquals("撤回", ((TextView) popup.getContentView().findViewById(R.id.tv_revoke)).getText().toString());
    }

    /** A second long press on the doctor's voice closes its 撤回 instead of crashing the chat. */
    @Test
    public void aSecondLongPressOnTheVoiceClosesItsRetract() throws Exception {
        sent("m51-voice", "4", "/sdcard/voice/m51_7.mp3");
        ListView rows = ((EmChatMessageList) openChat(MEDIA_TOPIC).findViewById(R.id.message_list)).getListView();
        View bubble = await(() -> row(rows, "m51-voice")).findViewById(R.id.message_item_layout);
        bubble.performLongClick();
        // The popup from the first press is kept. The second long press on the same bubble must
        // hide that same window.
        PopupWindow retract = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(retract.isShowing());
        bubble.performLongClick();
        assertFalse(retract.isShowing());
    }

    /** A voice-call message (flag 6, which has no row of its own) shows as a text row instead of crashing the list. */
    @Test
    public void aVoiceCallMessageShowsAsText() throws Exception {
        // Both msg_tag and msgTag carry the topic, as in every seeded record. Flag "6" must still
        // show its content in a text bubble.
        post("/stand-in/records?query=/onclinic/api/rmc_msg_topic_reg/im_topic_detail_qry", "{\"id\":\"m59-call\",\"msgFlag\":\"6\",\"msgContent\":\"语音通话\","
                + "\"msg_tag\":\"3059\",\"msgTag\":\"3059\",\"msgSendTime\":\"" + System.currentTimeMillis() + "\",\"senderId\":\"" + PATIENT
                + "\",\"senderName\":\"李四\",\"receiverId\":\"" + DOCTOR + "\",\"receiverName\":\"王医生\"}");
        ChatMessageActivity activity = openChat("3059");
        assertNotNull(await(() -> shown(activity.findViewById(R.id.message_list), R.id.tv_chatcontent, "语音通话")));
    }

    /** After a history longer than the screen, the doctor's new text is scrolled into view as the list's last row. */
    @Test
    public void aNewTextAfterALongHistoryIsScrolledIntoView() throws Exception {
        for (int i = 0; i < 30; i++) {
            // Thirty patient texts with distinct, increasing send times, one millisecond apart,
            // labelled 0 to 29.
            post("/stand-in/records?query=/onclinic/api/rmc_msg_topic_reg/im_topic_detail_qry", "{\"id\":\"m61-" + i + "\",\"msgFlag\":\"1\",\"msgContent\":\"第" + i
                    + "条\",\"msg_tag\":\"3061\",\"msgTag\":\"3061\",\"msgSendTime\":\"" + (System.currentTimeMillis() + i) + "\",\"senderId\":\"" + PATIENT
                    + "\",\"senderName\":\"李四\",\"receiverId\":\"" + DOCTOR + "\",\"receiverName\":\"王医生\"}");
        }
        ChatMessageActivity activity = openChat("3061");
        ListView rows = ((EmChatMessageList) activity.findViewById(R.id.message_list)).getListView();
        // First the list must show all 30 rows with index 29 last visible. After sending, the
        // count must be 31 with index 30 last visible.
        assertNotNull(await(() -> rows.getCount() == 30 && rows.getLastVisiblePosition() == 29));
        type(activity, "明天复诊");
        assertNotNull("the new text is the last row shown", await(() -> rows.getCount() == 31 && rows.getLastVisiblePosition() == 30));
    }

    /** The doctor's text shows in one bubble of its row, not beside an empty second one. */
    @Test
    public void aTextRowHasOneBubble() throws Exception {
        ChatMessageActivity activity = openChat("3057");
        type(activity, "饭后服药");
        assertNotNull(await(() -> shown(activity.findViewById(R.id.message_list), R.id.tv_chatcontent, "饭后服药")));
        // A shown tv_chatcontent with empty text would be the stray second bubble, and none may
        // exist.
        assertNull("no empty bubble", shown(activity.findViewById(R.id.message_list), R.id.tv_chatcontent, ""));
    }

    /** The doctor's media message in the hospital's record of the consultation MEDIA_TOPIC; a voice's length ends its file's name. */
    private static void sent(String id, String flag, String file) throws Exception {
        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        m.addProperty("msgFlag", flag);
        m.addProperty("msgFileUrl", file);
        // Content is empty because the media is given by msgFileUrl.
        m.addProperty("msgContent", "");
        m.addProperty("msg_tag", MEDIA_TOPIC);
        m.addProperty("msgTag", MEDIA_TOPIC);
        // The send time is the current time in milliseconds as a string, like the other seeded
        // records.
        m.addProperty("msgSendTime", String.valueOf(System.currentTimeMillis()));
        m.addProperty("senderId", DOCTOR);
        m.addProperty("senderName", "王医生");
        m.addProperty("receiverId", PATIENT);
        m.addProperty("receiverName", "李四");
        post("/stand-in/records?query=/onclinic/api/rmc_msg_topic_reg/im_topic_detail_qry", m.toString());
    }

    /** The list's row of the message with this id, when shown. */
    static View row(ListView rows, String id) {
        // Only the list's current children are scanned, so a row that is not laid out returns
        // null. Children that are not EmChatView are skipped.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (row instanceof EmChatView && id.equals(((EmChatView) row).message.msgId)) return row;
        }
        return null;
    }

    /** The shown view of this id under the view, with this text (any, when null). */
    private static TextView shown(View view, int id, String text) {
        // The id and visibility are checked before the text, so the cast to TextView runs only on
        // views with the requested id.
        return (TextView) Screens.find(view, v -> v.getId() == id && v.isShown() && (text == null || text.equals(((TextView) v).getText().toString())));
    }

    /** Taps the input's phrase button and picks the first of the doctor's phrases from the list it opens. */
    private static String pickPhrase(Activity chat, int listId) throws Exception {
        // One phrase record is seeded before the button is tapped, so the sheet's list has
        // something to load.
        post("/stand-in/records?query=/onclinic/rmcOnclinicRef/list_onclinic_ref", "{\"id\":\"R1\",\"symptom\":\"发热\",\"content\":\"多喝温水，注意休息\"}");
        chat.findViewById(R.id.btn_msg_template).performClick();
        // Polls until the latest dialog holds the list with this id, its adapter has data, and the
        // first row's view holder is bound. Clicking before that would hit a null holder.
        RecyclerView phrases = await(() -> {
            Dialog sheet = ShadowDialog.getLatestDialog();
            RecyclerView rv = sheet == null ? null : sheet.findViewById(listId);
            return rv != null && !((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().isEmpty() && rv.findViewHolderForAdapterPosition(0) != null ? rv : null;
        });
        phrases.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The input's text after the click is returned for comparison.
        return ((EditText) chat.findViewById(R.id.edit_text)).getText().toString();
    }

    @Test
    public void aPickedPhraseReachesTheChatsInput() throws Exception {
        // The one-to-one and group chats use different list ids in their phrase sheets, so each
        // test passes its own.
        assertEquals("多喝温水，注意休息", pickPhrase(openChat(), R.id.mu_rv_msg_list));
    }

    @Test
    public void aPickedPhraseReachesTheGroupChatsInput() throws Exception {
        // The group is built from JSON with the test patient as its one member. opened is set so
        // that signOut tears the activity down.
        GroupList group = new Gson().fromJson("{\"id\":\"G1\",\"group_name\":\"随访组\",\"group_member\":[" + new Gson().toJson(patient()) + "]}", GroupList.class);
        ActivityController<GroupChatActivity> chat = Robolectric.buildActivity(GroupChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupChatActivity.class).putExtra("groupList", group)).setup();
        opened = chat;
        assertEquals("多喝温水，注意休息", pickPhrase(chat.get(), R.id.rv_dialog2_msgTemplate));
    }
}
