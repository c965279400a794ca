package com.valdavel.doctorSite.hx.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.hx.fragment.ChatFragment;
import com.valdavel.doctorSite.hx.model.ChatRecord;
import com.valdavel.doctorSite.hx.model.EmMessage;
import com.valdavel.doctorSite.rx.bean.EventBusData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The chat with one patient, {@link ChatFragment} in it. Opened with the extras "chatRecord",
 * "patientList", "isOver" (and "prescribe", "position", "noshow", "userId"), which the fragment
 * reads; "userId", the name in the title, defaults to the patient's name. A message of this
 * consultation that arrives while the screen is open ("textmsg", already stored by the socket or
 * IM service) is shown at once.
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
        }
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
