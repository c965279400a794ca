/*
 * Hosts one ChatFragment in R.id.container and swaps it when the doctor steps to another patient
 * or another consultation. onCreate closes the screen if there is no chatRecord, fills in the
 * title extra, restores or adds the fragment, and registers for EventBus events; onDestroy
 * unregisters. onChatEvent routes events by their flag. A matching text message refreshes the list
 * at once, while navigation, phrase, recall and re-edit events act only while this screen is
 * resumed. switchTo and switchToRecord build a new ChatRecord from a list row, and show rewrites
 * the intent extras before replacing the fragment, so the next step and any recreated fragment
 * read the new position.
 */
package com.valdavel.doctorSite.hx.activity;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;

import androidx.lifecycle.Lifecycle;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.hx.fragment.ChatFragment;
import com.valdavel.doctorSite.hx.model.ChatRecord;
import com.valdavel.doctorSite.hx.model.EmMessage;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.bean.NewPatientList;
import com.valdavel.doctorSite.rx.bean.PatientList;
import com.valdavel.doctorSite.rx.bean.WzRecordList;
import com.valdavel.doctorSite.rx.help.Helper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The chat with one patient, {@link ChatFragment} in it. Opened with the extras "chatRecord",
 * "patientList", "isOver" (and "prescribe", "position", "noshow", "userId"), which the fragment
 * reads; "userId", the name in the title, defaults to the patient's name. A message of this
 * consultation that arrives while the screen is open ("textmsg", already stored by the socket or
 * IM service) is shown at once. The previous and next patient ("message_before", "message_next" of
 * the chat) are the rows around "position" of the list handed as "patientLists"; in a past
 * consultation ("noshow") the "_history" ones are the records around it in "recordList". The
 * input's phrase button ("msgtemplate") opens the chat's list of phrases. A message's 撤回
 * ("deletemsg") recalls it, and the recalled one's 重新编辑 ("reeditretunmsg") puts its text back into the input.
 */
public class ChatMessageActivity extends EmBaseActivity {
    private ChatFragment chatFragment;
    private ChatRecord chatRecord;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_message);
        setSnackBar(findViewById(R.id.container));
        chatRecord = getIntent().getParcelableExtra("chatRecord");
        // Without a chat record there is nothing to show, so the screen closes before any fragment
        // is added or any subscription is made.
        if (chatRecord == null) {
            finish();
            return;
        }
        if (TextUtils.isEmpty(getIntent().getStringExtra("userId"))) {
            // The name is written back into the intent so the fragment, which receives the
            // intent's extras as its arguments, sees it too.
            getIntent().putExtra("userId", chatRecord.receiverName);
        }
        if (!getIntent().getBooleanExtra("noshow", false)) {
            // In a live chat, opening the screen posts an "isReplay" event carrying false. Past
            // consultations, opened with "noshow", skip it.
            EventBus.getDefault().post(new EventBusData<>(Boolean.FALSE, 0, "isReplay"));
        }
        // After a recreation the fragment manager restores the fragment itself, so a new one is
        // added only when none is found. This keeps two chats from stacking in the container.
        chatFragment = (ChatFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (chatFragment == null) {
            chatFragment = new ChatFragment();
            chatFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
        }
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatEvent(EventBusData data) {
        // Only a message whose msgTag equals this chat's topicId refreshes the list, and this
        // happens whatever the lifecycle state.
        if ("textmsg".equals(data.flag) && data.data instanceof EmMessage && chatFragment != null
                && TextUtils.equals(((EmMessage) data.data).msgTag, chatRecord.topicId)) {
            chatFragment.refreshList();
        } else if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            // the buttons below are those of the chat in front; a chat behind it leaves them be
        } else if (("message_before".equals(data.flag) || "message_next".equals(data.flag)) && chatFragment != null) {
            // The step is +1 for next and -1 for previous, counted from the stored position. With
            // position 3, message_before opens row 2.
            switchTo(getIntent().getIntExtra("position", 0) + ("message_next".equals(data.flag) ? 1 : -1));
        } else if (("message_before_history".equals(data.flag) || "message_next_history".equals(data.flag)) && chatFragment != null) {
            // The same step as above, but taken through the records list. With position 0,
            // message_before_history asks for -1 and only shows the toast.
            switchToRecord(getIntent().getIntExtra("position", 0) + ("message_next_history".equals(data.flag) ? 1 : -1));
        } else if ("msgtemplate".equals(data.flag) && chatFragment != null) {
            chatFragment.showMsgPopupwindow();
        } else if ("deletemsg".equals(data.flag) && data.data instanceof EmMessage && chatFragment != null) {
            chatFragment.deleteMsg((EmMessage) data.data);
        } else if ("reeditretunmsg".equals(data.flag) && chatFragment != null && chatFragment.objectHashMap.containsKey(data.data)) {
            chatFragment.deleteReEdit(chatFragment.objectHashMap.get(data.data).msgContent);
        }
    }

    /**
     * Opens the consultation at this position of the patient's records ("recordList"), as the
     * records screen (WzRecordActivity) opens one.
     */
    private void switchToRecord(int position) {
        ArrayList<WzRecordList> records = getIntent().getParcelableArrayListExtra("recordList");
        // An out-of-range position leaves the current chat in place and only shows a toast. A
        // negative index means the start was passed; any other out-of-range index means the end
        // was passed.
        if (records == null || position < 0 || position >= records.size()) {
            Helper.getInstance().toast(this, position < 0 ? "已经是第一条问诊记录" : "已经是最后一条问诊记录");
            return;
        }
        WzRecordList wzRecordList = records.get(position);
        ChatRecord record = new ChatRecord();
        record.identity = "";
        // Sender and receiver are swapped relative to the record's fields, so the record's
        // receiver becomes this chat's sender.
        record.sender = wzRecordList.getReceiver_id();
        record.senderName = wzRecordList.getReceiver_name();
        record.receiver = wzRecordList.getSender_id();
        record.receiverName = wzRecordList.getSender_name();
        record.title = wzRecordList.getMsg_content();
        record.orderId = "";
        // Long.parseLong throws NumberFormatException if the tag is not a decimal number.
        record.messageTag = Long.parseLong(wzRecordList.getMsg_tag());
        record.topicId = wzRecordList.getMsg_tag();
        record.msgTopicName = wzRecordList.getMsg_content();
        record.msgFlag = wzRecordList.getMsg_flag();
        NewPatientList.ListBean patientList = getIntent().getParcelableExtra("patientList");
        // The current chat's patientList extra is reused and updated with the chosen record's
        // flag, topic and description.
        patientList.setMsg_flag(wzRecordList.getMsg_flag());
        patientList.setTopic_id(wzRecordList.getMsg_tag());
        patientList.setDescribe(wzRecordList.getMsg_content());
        // A consultation opened from the records is always shown as over.
        show(record, patientList, position, true);
    }

    /**
     * Opens the chat of the row at this position of the consultation list the chat was opened
     * from ("patientLists"), with the doctor of this chat, as the list opens a row's chat (over
     * once its end_date has passed).
     */
    private void switchTo(int position) {
        ArrayList<NewPatientList.ListBean> rows = getIntent().getParcelableArrayListExtra("patientLists");
        if (rows == null || position < 0 || position >= rows.size()) {
            Helper.getInstance().toast(this, position < 0 ? "已经是第一位患者" : "已经是最后一位患者");
            return;
        }
        NewPatientList.ListBean item = rows.get(position);
        ChatRecord record = new ChatRecord();
        record.identity = item.getOrderer_identy_id();
        // The doctor side is carried over from the current chat; only the patient side comes from
        // the row.
        record.sender = chatRecord.sender;
        record.senderName = chatRecord.senderName;
        record.receiver = item.getOrderer();
        record.receiverName = item.getOrderer_name();
        record.title = item.getDescribe();
        record.orderId = item.getOrder_no();
        record.messageTag = Long.parseLong(item.getTopic_id());
        record.topicId = item.getTopic_id();
        record.msgTopicName = item.getDescribe();
        record.msgFlag = item.getMsg_flag();
        // A PatientList holding only end_date is built because checkIsOver takes that type.
        PatientList row = new PatientList();
        row.setEnd_date(item.getEnd_date());
        show(record, item, position, PatientlistActivity.checkIsOver(row));
    }

    /** Puts the chat of another patient or consultation in place of this one. */
    private void show(ChatRecord record, NewPatientList.ListBean item, int position, boolean isOver) {
        chatRecord = record;
        // Rewriting the extras keeps position current, so the next before or next step counts from
        // the chat now shown.
        getIntent().putExtra("chatRecord", record).putExtra("patientList", item).putExtra("position", position)
                .putExtra("patientid", item.getService_person()).putExtra("userId", record.receiverName)
                .putExtra("isOver", isOver);
        chatFragment = new ChatFragment();
        chatFragment.setArguments(getIntent().getExtras());
        // replace drops the old fragment. chatFragment already points at the new one before the
        // commit runs.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, chatFragment).commit();
    }

    @Override
    public void onBackPressed() {
        if (chatFragment != null) {
            // Back goes to the fragment, which decides what to do. The activity's default back
            // runs only when no fragment is set.
            chatFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        chatFragment = null;
    }
}
