package com.valdavel.doctorSite.hx.receiver;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.hx.activity.ChatMessageActivity;
import com.valdavel.doctorSite.hx.model.ChatRecord;
import com.valdavel.doctorSite.hx.model.EmMessage;
import com.valdavel.doctorSite.hx.util.DoctorUtil;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.bean.NewPatientList;
import com.valdavel.doctorSite.rx.db.MessageTable;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.rx.params.S_11013;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * On "message_arrived", looks up the sender's patient record, posts a chat notification that opens
 * ChatMessageActivity, and saves the message locally to refresh the unread count.
 */
public class MessageBroadcastReceiver extends BroadcastReceiver {
    private EmMessage message;
    private Context context;
    private String userName;
    private String userId;
    private SharedPreferences preferences;

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 17) {
                getPatient();
            }
        }
    };

    private Integer getMessageCount() throws Exception {
        // Result is whatever the helper counts for the receiving doctor; message must be set by
        // onReceive first.
        return Helper.getInstance().queryMessagelistByDoctorId(message.receiverId);
    }

    private void notifyMessageCount(Integer count) throws Exception {
        // Informs in-process subscribers via EventBus, then other components through the
        // "NEW_MESSAGE" broadcast with the count.
        EventBus.getDefault().post(new EventBusData<>(null, 0, "updatemessage"));
        Log.e("dfdfdfs","in"+count);
        Intent intent = new Intent("NEW_MESSAGE");
        intent.putExtra("msgcount", count);
        context.sendBroadcast(intent);
    }

    private String currentActivity() {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Throws if the task list is empty, because get(0) is called without a check.
        List<ActivityManager.RunningTaskInfo> runningTasks = manager.getRunningTasks(1);
        return runningTasks.get(0).topActivity.getClassName();
    }

    private void defaultMediaPlayer() {
        Uri audioUri = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        android.media.Ringtone ringtone = RingtoneManager.getRingtone(context, audioUri);
        ringtone.play();
    }

    private void defaultVibrator() {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(new long[]{1000, 100, 1000, 100}, -1);
    }

    private void handleSaveResult(Boolean aBoolean) throws Exception {
        if (aBoolean) {
            Observable.fromCallable(this::getMessageCount)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(this::notifyMessageCount, throwable -> {
                        Log.e("消息查询异常", throwable.getMessage());
                    });
        } else {
            Log.e("消息保存在本地异常", "消息保存在本地异常");
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Fields are overwritten on every delivery, so later callbacks read whichever message
        // arrived last.
        this.context = context;
        if (intent == null) return;
        String action = intent.getAction();
        if (!TextUtils.isEmpty(action)) {
            if (action.equals("message_arrived")) {
                message = intent.getParcelableExtra("message");
                if (message == null) {
                    return;
                }
                preferences = DoctorUtil.getSharedPreferences(context.getApplicationContext());
                userId = preferences.getString("user_id", null);
                userName = preferences.getString("user_name", null);
                // what = 17 is the only value handleMessage acts on.
                Message msg = handler.obtainMessage();
                msg.what = 17;
                handler.sendMessage(msg);
            }
        }
    }

    private void getPatient() {
        S_11013 search = new S_11013();
        // Searches by sender name, first page of 10; the matching patient must be among those 10
        // or no notification is shown.
        search.search_text = message.senderName;
        search.doctor_code = message.receiverId;
        search.hos_code = preferences.getString("hospital_code", "");
        search.num_size = 10;
        search.page_no = 1;
        search.treat_status = "";
        RetrofitUtil.getInstance().getClass(Api.Online.class)
                .newS_11013(Helper.getInstance().getSignBody(Helper.getInstance().reqDataBody(search)), search)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<NewPatientList>(null) {
            @Override
            public void success(NewPatientList data) {
                List<NewPatientList.ListBean> list = new ArrayList<>();
                // If no entry matches msgTag, status stays "" and the next loop keeps only entries
                // whose status is empty.
                String status = "";
                for (NewPatientList.ListBean listBean : data.getList()) {
                    if (listBean.getMsg_tag().equals(message.msgTag)) {
                        status = listBean.getTreat_status();
                        break;
                    }
                }
                for (NewPatientList.ListBean listBean : data.getList()) {
                    // Narrows to patients sharing the matched patient's status so the index passed
                    // on is a position within that filtered list.
                    if (listBean.getTreat_status().equals(status)) {
                        list.add(listBean);
                    }
                }
                for (NewPatientList.ListBean listBean : list) {
                    if (listBean.getMsg_tag().equals(message.msgTag)) {
                        // indexOf returns the first equal element; with duplicate entries this can
                        // differ from the loop position.
                        onNotification(pendingIntent(listBean, list.indexOf(listBean)));
                        break;
                    }
                }
            }

            @Override
            public void fail(String message) {

            }
        });
    }

    private void onNotification(Intent main) {
        // Null means no usable intent, so nothing is posted.
        if (main == null) return;
        String ticker;
        String flag = message.msgFlag;
        String patientName = message.senderName;
        if (!TextUtils.isEmpty(flag)) {
            // Flags "1" and "9" show the text content; "2", "4" and "5" get fixed per-type
            // wording; anything else or empty falls back to a generic text.
            switch (flag) {
                case "1":
                case "9":
                    ticker = String.format("患者%s:%s", patientName, message.msgContent);
                    break;
                case "2":
                    ticker = String.format("您收到一条来自%s的图片消息！", patientName);
                    break;
                case "4":
                    ticker = String.format("您收到一条来自%s的语音消息！", patientName);
                    break;
                case "5":
                    ticker = String.format("您收到一条来自%s的视频消息！", patientName);
                    break;
                default:
                    ticker = "您收到一条文本消息！";
            }
        } else {
            ticker = "您收到一条文本消息！";
        }
        // Request code 0 with FLAG_CANCEL_CURRENT means each new notification cancels the previous
        // PendingIntent, so older notifications' taps stop working.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, main, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context);
        if (Build.VERSION.SDK_INT >= 26) {
            builder.setChannelId("my_channel_01");
        }
        Notification notification = builder
                .setContentTitle("新消息")// 设置通知栏标题
                .setContentText(ticker)// 设置通知栏显示内容
                .setWhen(System.currentTimeMillis()) // 设置通知时间
                .setContentIntent(pendingIntent) // 设置通知的意图
                .setSmallIcon(R.mipmap.ic_notification) // 设置小图标
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_notification))// 设置通知大图标
                .setVibrate(new long[]{100, 100, 200}).build();
        //兼容Android8.0通知栏
        if (Build.VERSION.SDK_INT >= 26) {
            // As in the push receiver, the channel id is set after build(), so it does not reach
            // this notification.
            builder.setChannelId("my_channel_01");
            String id = "my_channel_01";
            String name = "我是渠道名字";
            NotificationChannel mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setBypassDnd(true);//可否绕过，请勿打扰模式
            mChannel.canBypassDnd();//可否绕过，请勿打扰模式
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);//锁屏时隐藏通知
            mChannel.shouldShowLights();//是否会闪光
            mChannel.enableLights(true);//闪光
            mChannel.setLightColor(Color.RED);//指定闪光是的灯光颜色
            mChannel.canShowBadge();//桌面launcher消息角标
            mChannel.enableVibration(true);//是否允许震动
            mChannel.getAudioAttributes();//获取系统通知响铃声音配置
            mChannel.getGroup();//获取通知渠道组
            manager.createNotificationChannel(mChannel);
        }
        // A random id in 0..999999 lets notifications stack; two alerts can collide and replace
        // each other.
        manager.notify((int) (Math.random() * 1000000), notification);
    }

    @SuppressLint({"SetJavaScriptEnabled", "CheckResult"})
    private Intent pendingIntent(NewPatientList.ListBean patientList, int position) {
        // Stores the patient's flag and name for later screens before the chat intent is
        // assembled.
        preferences.edit().putString("msg_flag", patientList.getMsg_flag()).putString("p_name", patientList.getOrderer_name()).apply();
        // chat record passed to the chat screen
        ChatRecord record = new ChatRecord();
        // Sender and receiver are swapped, so the record is written from the doctor's side of the
        // conversation.
        record.sender = message.receiverId;
        record.senderName = message.receiverName;
        record.receiver = message.senderId;
        record.receiverName = message.senderName;
        record.title = message.msgContent;
        record.orderId = message.senderId;
        // Throws NumberFormatException if msgTag is not a decimal long, which aborts the whole
        // success callback.
        record.messageTag = Long.parseLong(message.msgTag);
        record.msgFlag = message.msgFlag;
        record.sendMsgTime = message.msgSendTime;
        record.topicId = message.msgTag;
        Intent intent = new Intent(context, ChatMessageActivity.class);
        // NEW_TASK is required because the activity starts from a non-activity context via the
        // PendingIntent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("user_name", userName);
        intent.putExtra("chatRecord", record);
        intent.putExtra("patientList", patientList);
        intent.putExtra("position", position);
        String status = patientList.getTreat_status();
        // Treat status "2" marks the consultation as finished in the chat screen.
        if ("2".equals(status)) {
            intent.putExtra("isOver", true);
        } else {
            intent.putExtra("isOver", false);
        }
        intent.putExtra("right_layout", false);
        intent.putExtra("prescribe", preferences.getString("prescribe", ""));
        intent.setPackage(context.getPackageName());
        MessageTable table = new MessageTable();
        table.senderId = message.senderId;
        table.senderName = message.senderName;
        table.receiverId = message.receiverId;
        table.receiverName = message.receiverName;
        table.count = 1;
        // The id comes from the current time in milliseconds, so two saves in the same millisecond
        // share an id.
        table.id = String.valueOf(System.currentTimeMillis());
        table.msgTag = message.msgTag;
        // Runs as a side effect of building the intent; handleSaveResult then reloads and
        // broadcasts the unread count.
        Observable.fromCallable(() -> Helper.getInstance().updateOrInsertByObj(table))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(this::handleSaveResult, throwable -> {
                    Log.e("消息保存在本地异常", throwable.getMessage());
                });
        return intent;
    }
}
