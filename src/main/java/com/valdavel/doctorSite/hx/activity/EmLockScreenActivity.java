/*
 * Shows an incoming chat message over the lock screen and lets the doctor jump from it into the
 * matching chat. onCreate and onNewIntent each read the parcelable "message" extra, render it
 * through initPageView and record it in the local message table. When that save succeeds, the
 * doctor's stored message count is queried and announced both by an EventBus "updatemessage" event
 * and by a "NEW_MESSAGE" broadcast. Tapping the history area fetches the first page of the
 * doctor's patient list, finds the entry whose message tag matches, hands a ChatRecord built from
 * the message to ChatMessageActivity and closes this screen. The message, preferences and user
 * fields set in onCreate are shared by all later steps.
 */
package com.valdavel.doctorSite.hx.activity;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.hx.model.ChatRecord;
import com.valdavel.doctorSite.hx.model.EmMessage;
import com.valdavel.doctorSite.hx.util.DoctorUtil;
import com.valdavel.doctorSite.rx.activity.BaseActivity;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.bean.NewPatientList;
import com.valdavel.doctorSite.rx.db.MessageTable;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.rx.params.S_11013;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

/**
 * 锁屏Activity，点击某条消息，进入对应的聊天界面
 */
public class EmLockScreenActivity extends BaseActivity {
    /**
     * The notification being shown; every onNewIntent that carries a "message" extra replaces it,
     * so later history lookups and chat launches use the newest one.
     */
    private EmMessage message;
    private SharedPreferences preferences;
    /**
     * Logged-in user id read from preferences; when it is empty, a history tap shows a
     * not-logged-in toast and closes the screen instead of querying.
     */
    private String userId;
    /**
     * Passed to ChatMessageActivity as "user_name"; it is read only in onCreate, so the
     * onNewIntent path reuses the value from the first launch.
     */
    private String userName;

    private void onHistoryClicked(View v) {
        initHistoryList();
    }

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * Counts stored messages for the doctor who received this message (message.receiverId); it
     * runs inside fromCallable, so an exception reaches the subscriber's error handler, which only
     * logs it.
     */
    private Integer queryMessageCount() throws Exception {
        return Helper.getInstance().queryMessagelistByDoctorId(message.receiverId);
    }

    /**
     * Same body as broadcastMessageCount; this copy serves the onNewIntent path. The EventBus
     * event and the "NEW_MESSAGE" broadcast both signal a refresh, and only the broadcast carries
     * the count, as "msgcount".
     */
    private void broadcastUnreadCount(Integer count) throws Exception {
        EventBus.getDefault().post(new EventBusData<>(null, 0, "updatemessage"));
        Intent intent = new Intent("NEW_MESSAGE");
        intent.putExtra("msgcount", count);
        sendBroadcast(intent);
    }

    private void broadcastMessageCount(Integer count) throws Exception {
        EventBus.getDefault().post(new EventBusData<>(null, 0, "updatemessage"));
        Intent intent = new Intent("NEW_MESSAGE");
        intent.putExtra("msgcount", count);
        sendBroadcast(intent);
    }

    /**
     * Same query as queryMessageCount, used on the onNewIntent path.
     */
    private Integer queryUnreadMessageCount() throws Exception {
        return Helper.getInstance().queryMessagelistByDoctorId(message.receiverId);
    }

    /**
     * Receives the Boolean returned by updateOrInsertByObj; only true starts the count query and
     * the broadcasts, while false just logs.
     */
    private void onSaveLocalResult(Boolean result) throws Exception {
        if (result) {
            Observable.fromCallable(this::queryMessageCount)
                    .compose(RxHelper.observableIO2Main(this))
                    .subscribe(this::broadcastMessageCount, e -> Log.e("消息查询异常", e.getMessage()));
        } else {
            Log.e("消息保存在本地异常", "消息保存在本地异常");
        }
    }

    private void onSaveLocalResultFromIntent(Boolean result) throws Exception {
        if (result) {
            Observable.fromCallable(this::queryUnreadMessageCount)
                    .compose(RxHelper.observableIO2Main(this))
                    .subscribe(this::broadcastUnreadCount, e -> Log.e("消息查询异常", e.getMessage()));
        } else {
            Log.e("消息保存在本地异常", "消息保存在本地异常");
        }
    }

    /**
     * Searches the first page (10 entries) of this doctor's patient list by the sender's name, at
     * the hospital stored under "hospital_code" (empty if unset), with no treatment-status filter.
     * On success the first entry whose msg_tag equals the message's tag opens the chat, with its
     * list index passed as the position. If none of the 10 entries matches, or the request fails,
     * nothing happens and the screen stays.
     */
    private void initHistoryList() {
        if (TextUtils.isEmpty(userId)) {
            Helper.getInstance().toast(this, "用户未登录");
            finish();
            return;
        }
        final S_11013 params = new S_11013();
        params.search_text = message.senderName;
        params.doctor_code = message.receiverId;
        params.hos_code = preferences.getString("hospital_code", "");
        params.num_size = 10;
        params.page_no = 1;
        params.treat_status = "";
        RetrofitUtil.getInstance()
                .getClass(Api.Online.class)
                .newS_11013(getSignBody(reqDataBody(params)), params)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<NewPatientList>(null) {
                    @Override
                    public void success(NewPatientList bean) {
                        for (NewPatientList.ListBean listBean : bean.getList()) {
                            if (listBean.getMsg_tag().equals(message.msgTag)) {
                                intentActivityAction(listBean, bean.getList().indexOf(listBean));
                                break;
                            }
                        }
                    }

                    @Override
                    public void fail(String error) {
                    }
                });
    }

    private void initPageView() {
        LinearLayout historyLayout = findViewById(R.id.historyLayout);
        historyLayout.setOnClickListener(this::onHistoryClicked);

        ImageView backImageView = findViewById(R.id.back_imageview);
        backImageView.setOnClickListener(this::onBackClicked);

        TextView messageTextView = findViewById(R.id.message_textview);
        TextView doctorTextView = findViewById(R.id.doctor_textview);

        // A fixed label followed by the current time as HH:mm, e.g. 14:05, rather than the
        // message's send time.
        doctorTextView.setText("易医生" + "   " + Helper.getInstance().getCurDate("HH:mm"));

        String msg = "您收到一条文本消息！";
        final String msgFlag = message.msgFlag;
        final String senderName = message.senderName;
        // Flags "1" and "9" show the patient name and the text itself; "2", "4", "5" and "6" only
        // name the sender and the media kind; an empty or unknown flag keeps the default
        // text-message notice. For example, flag "4" from sender A reads as a voice message from
        // A.
        if (!TextUtils.isEmpty(msgFlag)) {
            switch (msgFlag) {
                case "1":       // 文本
                case "9":
                    msg = String.format("患者%s:%s", senderName, message.msgContent);
                    break;
                case "2":       // 图片
                    msg = String.format("您收到一条来自%s的图片消息！", senderName);
                    break;
                case "4":       // 语音
                    msg = String.format("您收到一条来自%s的语音消息！", senderName);
                    break;
                case "5":       // 视频
                    msg = String.format("您收到一条来自%s的视频消息！", senderName);
                    break;
                case "6":       // 语音通话
                    msg = String.format("您收到一条来自%s的语音通话消息！", senderName);
                    break;
            }
        }
        messageTextView.setText(msg);
    }

    /**
     * Builds the ChatRecord from the doctor's side, so the incoming message's sender and receiver
     * are swapped: the doctor becomes the sender, and the patient becomes both the receiver and
     * the orderId.
     */
    private void intentActivityAction(NewPatientList.ListBean listBean, int position) {
        ChatRecord record = new ChatRecord();
        record.sender = message.receiverId;
        record.senderName = message.receiverName;

        record.receiver = message.senderId;
        record.receiverName = message.senderName;

        record.title = message.msgContent;
        record.orderId = record.receiver;
        // Long.parseLong throws NumberFormatException if msgTag is not a decimal number, which
        // ends the success callback before the chat starts.
        record.messageTag = Long.parseLong(message.msgTag);
        record.msgFlag = message.msgFlag;
        record.sendMsgTime = message.msgSendTime;
        record.topicId = message.msgTag;

        // FLAG_ACTIVITY_NEW_TASK starts the chat in a new task, and setPackage limits intent
        // resolution to this app's package.
        Intent intent = new Intent(EmLockScreenActivity.this, ChatMessageActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("user_name", userName);
        intent.putExtra("chatRecord", record);
        intent.putExtra("patientList", listBean);
        intent.putExtra("position", position);
        // Treatment status "2" marks the consultation as over for ChatMessageActivity; any other
        // value, including null, gives false.
        if ("2".equals(listBean.getTreat_status())) {
            intent.putExtra("isOver", true);
        } else {
            intent.putExtra("isOver", false);
        }
        intent.putExtra("right_layout", false);
        intent.setPackage(getPackageName());
        startActivity(intent);
        //去掉切换动画
        overridePendingTransition(0, 0);

        finish();
    }

    @Override
    @SuppressLint("CheckResult")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, so the window is configured
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置全屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Window window = getWindow();
        //在锁屏上显示，点亮并保持屏幕常亮，解除锁屏
        window.addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        );
        // The system wallpaper becomes the window background behind the layout.
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        window.setBackgroundDrawable(wallpaperManager.getDrawable());

        setContentView(R.layout.activity_em_lock_screen);

        Intent intent = getIntent();
        // Without an intent or a "message" extra, the layout still shows, but preferences, click
        // listeners and the save step are all skipped.
        if (intent == null) {
            return;
        }
        message = intent.getParcelableExtra("message");
        if (message == null) {
            return;
        }

        preferences = DoctorUtil.getSharedPreferences(this);
        userId = preferences.getString("user_id", null);
        userName = preferences.getString("user_name", null);

        initPageView();

        // One row per incoming message for this sender/receiver pair, with count 1 and an id taken
        // from the current time in milliseconds; the Boolean returned by
        // Helper.updateOrInsertByObj drives onSaveLocalResult.
        final MessageTable table = new MessageTable();
        table.senderId = message.senderId;
        table.senderName = message.senderName;
        table.receiverId = message.receiverId;
        table.receiverName = message.receiverName;
        table.count = 1;
        table.id = String.valueOf(System.currentTimeMillis());
        table.msgTag = message.msgTag;

        Observable.fromCallable(() -> Helper.getInstance().updateOrInsertByObj(table))
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(this::onSaveLocalResult, e -> Log.e("消息保存在本地异常", e.getMessage()));
    }

    @SuppressLint("CheckResult")
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        // Replaces the shown message; preferences and user fields are not read again here, so the
        // values from onCreate are used.
        message = intent.getParcelableExtra("message");

        if (message == null) {
            return;
        }

        // Re-rendering also sets the same click listeners again, replacing the earlier ones.
        initPageView();

        final MessageTable table = new MessageTable();
        table.senderId = message.senderId;
        table.senderName = message.senderName;
        table.receiverId = message.receiverId;
        table.receiverName = message.receiverName;
        table.count = 1;
        table.id = String.valueOf(System.currentTimeMillis());
        table.msgTag = message.msgTag;

        // Same save as in onCreate, but the result goes to onSaveLocalResultFromIntent.
        Observable.fromCallable(() -> Helper.getInstance().updateOrInsertByObj(table))
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(this::onSaveLocalResultFromIntent, e -> Log.e("消息保存在本地异常", e.getMessage()));
    }
}
