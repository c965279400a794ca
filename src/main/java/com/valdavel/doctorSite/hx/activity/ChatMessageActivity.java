package com.valdavel.doctorSite.hx.activity;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.hx.fragment.ChatFragment;
import com.valdavel.doctorSite.hx.model.ChatRecord;
import com.valdavel.doctorSite.hx.model.EmMessage;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.bean.NewPatientList;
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
 * the chat) are the rows around "position" of the list handed as "patientLists".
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
        if (chatRecord == null) {
            finish();
            return;
        }
        if (TextUtils.isEmpty(getIntent().getStringExtra("userId"))) {
            getIntent().putExtra("userId", chatRecord.receiverName);
        }
        if (!getIntent().getBooleanExtra("noshow", false)) {
            EventBus.getDefault().post(new EventBusData<>(Boolean.FALSE, 0, "isReplay"));
        }
        chatFragment = new ChatFragment();
        chatFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatEvent(EventBusData data) {
        if ("textmsg".equals(data.flag) && data.data instanceof EmMessage && chatFragment != null
                && TextUtils.equals(((EmMessage) data.data).msgTag, chatRecord.topicId)) {
            chatFragment.refreshList();
        } else if (("message_before".equals(data.flag) || "message_next".equals(data.flag)) && chatFragment != null) {
            switchTo(getIntent().getIntExtra("position", 0) + ("message_next".equals(data.flag) ? 1 : -1));
        }
    }

    /**
     * Opens the chat of the row at this position of the consultation list the chat was opened
     * from ("patientLists"), with the doctor of this chat, as the list opens a row's chat.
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
        chatRecord = record;
        getIntent().putExtra("chatRecord", record).putExtra("patientList", item).putExtra("position", position)
                .putExtra("patientid", item.getService_person()).putExtra("userId", record.receiverName)
                .putExtra("isOver", "2".equals(item.getTreat_status()));
        chatFragment = new ChatFragment();
        chatFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.container, chatFragment).commit();
    }

    @Override
    public void onBackPressed() {
        if (chatFragment != null) {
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
