/*
 * Keeps the chat SDK logged in for the stored user while the service lives, and routes incoming
 * chat messages by their extension payload to a video room, the local conversation store, in-app
 * EventBus events or a lock-screen broadcast receiver. onCreate reads the user and identity ids
 * from shared preferences and logs in; on success it attaches the message and connection
 * listeners, and any login failure other than an existing session tries to create the account,
 * reports the user status to the backend and logs in again. Clients bind to get the service
 * instance through MessageBinder. Logout comes either from a login on another device or from an
 * "outlogin_hx" EventBus event, and both paths end in stopSelf. For role "03" it also fetches
 * pending prescriptions once to set the unread count and launcher badge.
 */
package com.valdavel.doctorSite.hx.service;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.valdavel.doctorSite.MyApplication;
import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.hx.activity.NewRoomActivity;
import com.valdavel.doctorSite.hx.helper.EmMessageHelper;
import com.valdavel.doctorSite.hx.model.EmMessage;
import com.valdavel.doctorSite.hx.param.EmUserStatus;
import com.valdavel.doctorSite.hx.sqlite.EmConversation;
import com.valdavel.doctorSite.hx.util.CommonUtil;
import com.valdavel.doctorSite.hx.util.DoctorUtil;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.CheckingPrescription;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.bean.NormalSaveResult;
import com.valdavel.doctorSite.rx.help.DesktopCornerUtil;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.rx.params.RxDetail;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.NetUtils;

import io.dcloud.PandoraEntryActivity;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChatService extends Service {
    /**
     * The same value is used by loginEMClient and by registerEMClient's account creation, so every
     * user id is created and logged in with it.
     */
    private final String password = "YOUR_EM_PASSWORD";

    /**
     * Both are read once in onCreate; identityId stays null when its preference is absent, while
     * userId defaults to empty, which makes loginEMClient stop with a toast.
     */
    private String userId, identityId;

    /**
     * Set in onBind; MessageBinder resolves it immediately, so each binder holds a strong
     * reference to this service.
     */
    public WeakReference<ChatService> weakReference;
    /**
     * Added after each successful login; only disconnections are acted on.
     */
    public class EasyConnectionListener implements EMConnectionListener {

        private EasyConnectionListener() {
        }

        @Override
        public void onConnected() {

        }

        @SuppressLint("CheckResult")
        @Override
        public void onDisconnected(int error) {
            // The reaction waits one second and then runs on the main thread, so logout and the
            // EventBus post happen there rather than on the SDK callback thread.
            Observable.timer(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        switch (error) {
                            case EMError.USER_REMOVED:
                                // 帐号已经被移除
                                break;
                            case EMError.USER_LOGIN_ANOTHER_DEVICE:
                                // 帐号在其他设备登录
                                logoutAndRemove(true);
                                // Posted after logoutAndRemove has already unregistered this
                                // service from EventBus and called stopSelf, so only other
                                // subscribers see it.
                                EventBus.getDefault().post(new EventBusData<>("", 0, "logoutchat"));
                                break;
                            default:
                                NetUtils.hasNetwork(ChatService.this);
                                break;
                        }
                    });

        }
    }

    /**
     * Captures the service when constructed; getEmService returns null if the weak reference was
     * already cleared at that moment.
     */
    public static class MessageBinder extends Binder {
        private ChatService chatService;

        public MessageBinder(WeakReference<ChatService> weakReference) {
            chatService = weakReference.get();
        }

        public ChatService getEmService() {
            return chatService;
        }
    }

    /**
     * Both names are compared with MyApplication.currentActivityName to decide whether a message
     * is shown live, closes a call, or is broadcast instead.
     */
    private static final String CURRENT = "com.valdavel.doctorSite.hx.activity.ChatMessageActivity";
    private static final String CURRENT_VIDEO = "com.valdavel.doctorSite.hx.activity.NewRoomActivity";

    /**
     * 消息监听
     */
    public EMMessageListener msgListener = new EMMessageListener() {

        @SuppressLint("CheckResult")
        @Override
        public void onMessageReceived(List<EMMessage> emMessages) {
            // Messages with a null or empty ext map are skipped, because all routing data comes
            // from ext rather than from the message body.
            if (emMessages != null && !emMessages.isEmpty()) {
                for (EMMessage message : emMessages) {
                    if (message == null) {
                        continue;
                    }
                    //ext中存放透传信息
                    Map<String, Object> ext = message.ext();
                    if (ext == null || ext.isEmpty()) {
                        continue;
                    }
                    Log.e("msg_send_time", String.valueOf(ext.get("msg_send_time")));
                    // Only msgId is taken from the SDK message; flag, content, sender and times
                    // all come from the ext map.
                    EmMessage emMessage = EmMessageHelper.createReceiverMessage(ext);
                    Log.e("111sjdj111", new Gson().toJson(emMessage));
                    String msgId = message.getMsgId();
                    emMessage.msgId = msgId;
                    String msgType = emMessage.msgFlag;
                    Log.e("msgId", msgId);
                    Log.e("msgType", msgType);
                    Log.e("---", "接收到消息");
                    Log.e("--msgContent-", emMessage.msgContent);
                    Log.e("--time-",emMessage.msgSendTime);
                    // Routing by msgFlag: 20 or 21 are dropped, 3 opens the video room, 10 closes
                    // a video room that is current, otherwise dealCode 1 is stored and shown only
                    // on the chat screen, and everything else is stored and then shown or
                    // broadcast. msgFlag must be non-null here, since equals is called on it.
                    if (msgType.equals("20") || msgType.equals("21")) {
                    } else if (msgType.equals("3")) {
                        startVideoChatGuideActivity(emMessage);
                    } else if ("10".equals(msgType)) {
                        // A close request is ignored unless the video room activity is the one
                        // currently tracked.
                        if (CURRENT_VIDEO.equals(MyApplication.currentActivityName)) {
                            EventBus.getDefault().post(new EventBusData<>(null, 0, "closevideo"));
                        }
                    } else if ("1".equals(emMessage.dealCode)) {
                        // dealCode 1 messages skip the lock-screen check and are never broadcast;
                        // with the chat screen not current they are stored without any alert.
                        EmConversation emConversation = new EmConversation(ChatService.this);
                        boolean insert = emConversation.insert(emMessage);
                        // A false insert result means nothing is shown for this message.
                        if (insert) {
                            if (CURRENT.equals(MyApplication.currentActivityName)) {
                                defaultVibrator();
                                EventBus.getDefault().post(new EventBusData<>(emMessage, 0, "textmsg"));
                            }
                        }
                    } else {
                        // On a locked screen the message goes straight to the receiver and is not
                        // inserted in this branch.
                        if (isLockScreen()) {
                            messageBroadcast(emMessage);
                            continue;
                        }
                        EmConversation emConversation = new EmConversation(ChatService.this);
                        boolean insert = emConversation.insert(emMessage);
                        if (insert) {
                            // Live display needs the chat screen as the tracked activity and the
                            // app in the foreground; if either fails the message is broadcast to
                            // the receiver instead.
                            if (CURRENT.equals(MyApplication.currentActivityName) && !CommonUtil.isAppIsInBackground(ChatService.this)) {
                                defaultVibrator();
                                EventBus.getDefault().post(new EventBusData<>(emMessage, 0, "textmsg"));
                            } else {
                                Log.e("不在聊天页面", "准备发送广播");
                                messageBroadcast(emMessage);
                            }
                        }
                    }
                }

            }
        }


        // Commands, read and delivery receipts, recalls and changes are received but not handled.
        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {

        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {

        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {

        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {

        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {

        }
    };

    /**
     * True while the keyguard is showing, whether or not the lock is secure.
     */
    private boolean isLockScreen() {
        KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        return mKeyguardManager.inKeyguardRestrictedInputMode();
    }

    /**
     * The explicit component means only the named receiver in this package gets the broadcast; the
     * message travels as a Parcelable extra under "message".
     */
    private void messageBroadcast(EmMessage emMessage) {
        Intent intent = new Intent();
        intent.setAction("LockScreen");
        intent.putExtra("message", emMessage);
        Log.e("df",getPackageName());
        intent.setComponent(new ComponentName(getPackageName(), "com.valdavel.doctorSite.hx.receiver.LockScreenMsgReceiver"));
        sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.e("onBind", "onBind()");
        // A fresh weak reference on every bind; earlier binders keep the service they already
        // resolved.
        weakReference = new WeakReference<>(this);
        return new MessageBinder(weakReference);
    }

    private void defaultVibrator() {
        Vibrator myVibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        // Durations in milliseconds alternating wait and vibrate: wait 1000, vibrate 100, wait
        // 1000, vibrate 100; repeat index -1 plays the pattern once.
        long[] pattern = {1000, 100, 1000, 100};
        myVibrator.vibrate(pattern, -1);
    }

    /**
     * Plays the default notification sound once through a Ringtone.
     */
    private void defaultMediaPlayer() {
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone ringtone = RingtoneManager.getRingtone(this, uri);
        ringtone.play();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("oncreate", "oncreate()");
        // Registered before login so an outlogin_hx event can be handled at any point after
        // creation.
        EventBus.getDefault().register(this);
        SharedPreferences sharedPreferences = DoctorUtil.getSharedPreferences(this);
        // Read under the key identyId; a missing value leaves identityId null when
        // registerEmUserStatus sends it.
        identityId = sharedPreferences.getString("identyId", null);
        userId = sharedPreferences.getString("user_id", "");
        loginEMClient();
        String role = sharedPreferences.getString("role", "");
        // Only the role value 03 triggers the prescription count fetch.
        if ("03".equals(role)) {
            getMedicalList();
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("onStartCommand", "onStartCommand()");
        return super.onStartCommand(intent, START_NOT_STICKY, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    private void loginEMClient() {
        Log.e("userId---", TextUtils.isEmpty(userId) ? "userId==null" : userId);
        // With no user id nothing is logged in and no listeners are attached, so no messages
        // arrive until the service is created again.
        if (userId == null || userId.isEmpty()) {
            Helper.getInstance().toast(this, "无法登录环信,请退出登录后重试!");
            return;
        }
        EMClient.getInstance().login(userId, password, new EMCallBack() {
            @Override
            public void onSuccess() {
                MyApplication.hxLoggedIn = true;
                Log.e("-登录环信-", "登录环信成功");
                // A new connection listener is added on every successful login, including the
                // second login after an account was created.
                listenerEMClient();
                EMClient.getInstance().chatManager().addMessageListener(msgListener);
                Log.e("hwtokennnn", "华为token:" + DoctorUtil.getSharedPreferences(ChatService.this).getString("hwtoken", ""));
                // The stored push token is sent only when non-empty and the launcher reported by
                // DesktopCornerUtil matches one of the two listed packages.
                if (!TextUtils.isEmpty(DoctorUtil.getSharedPreferences(ChatService.this).getString("hwtoken", ""))) {
                    if ("com.huawei.android.launcher".equals(DesktopCornerUtil.getLauncherMessage()) || "com.hihonor.android.launcher".equals(DesktopCornerUtil.getLauncherMessage())) {
                        EMClient.getInstance().sendHMSPushTokenToServer(DoctorUtil.getSharedPreferences(ChatService.this).getString("hwtoken", ""));
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                MyApplication.hxLoggedIn = false;
                Log.e("-登录环信-", message);
                // This exact message text counts as success: the message listener is attached, but
                // no connection listener is added and no push token is sent.
                if (message.equals("User is already login")) {
                    MyApplication.hxLoggedIn = true;
                    EMClient.getInstance().chatManager().addMessageListener(msgListener);
                    return;
                }
                // Any other failure tries creating the account with the same id and password.
                registerEMClient(userId, password);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    public void listenerEMClient() {
        EMClient.getInstance().addConnectionListener(new EasyConnectionListener());
    }

    /**
     * Clears hxLoggedIn without an SDK logout, so the chat session itself ends only through
     * logoutAndRemove.
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The listener is removed only when the SDK reports itself initialised.
        if (EMClient.getInstance().isSdkInited()) {
            EMClient.getInstance().chatManager().removeMessageListener(msgListener);
        }
        MyApplication.hxLoggedIn = false;
        super.onDestroy();
        Log.e("service销毁了", "service销毁了");
    }

    /**
     * Called from the disconnection listener with true and from the outlogin_hx event with false;
     * it unregisters from EventBus before stopSelf, so onDestroy's isRegistered check then has
     * nothing to remove. The SDK logout receives the negation of isUnbindToken.
     */
    public void logoutAndRemove(boolean isUnbindToken) {
        EventBus.getDefault().unregister(this);
        MyApplication.hxLoggedIn = false;
        Log.d("service", "onDestroy");
        if (msgListener != null && EMClient.getInstance().isSdkInited()) {
            EMClient.getInstance().logout(!isUnbindToken);
            EMClient.getInstance().chatManager().removeMessageListener(msgListener);
        }
        Log.e("service", "end");
        stopSelf();
    }

    /**
     * 注册
     */
    public void registerEMClient(String currUserId, String password) {
        // createAccount throws HyphenateException on failure; returning here means no further
        // login, so the login, create, login cycle runs at most once per failed creation.
        try {
            EMClient.getInstance().createAccount(currUserId, password);
        } catch (HyphenateException e) {
            e.printStackTrace();
            e.getErrorCode();
            return;
        }
        // Backend status registration and the second login both start only after the account was
        // created.
        registerEmUserStatus();
        loginEMClient();
    }

    private void registerEmUserStatus() {
        EmUserStatus emUserStatus = new EmUserStatus();
        emUserStatus.userId = userId;
        emUserStatus.identityId = identityId;
        // The signature map is derived from the same reqData map, and both are sent in the
        // request.
        TreeMap reqData = Helper.getInstance().reqData(null, emUserStatus);
        TreeMap sign = Helper.getInstance().getSign(reqData);
        RetrofitUtil.getInstance().getClass(Api.Online.class).
                registerEmUserStatus(sign, reqData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> {
                })
                .subscribe(new Observer<NormalSaveResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(NormalSaveResult normalSaveResult) {
                        if ("1".equals(normalSaveResult.result)) {

                        }
                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void startVideoChatGuideActivity(EmMessage emMessage) {
        // The message's msgTag serves as the room's topic id.
        String topicId = emMessage.msgTag;
        Bundle bundle = new Bundle();
        // Tells NewRoomActivity whether the app was in the foreground when the call message
        // arrived.
        boolean runningForeground = !CommonUtil.isAppIsInBackground(this);
        bundle.putBoolean("isRunningForeground", runningForeground);
        bundle.putString("doctorId", emMessage.senderId);
        bundle.putString("senderName", emMessage.senderName);
        bundle.putString("topicId", topicId);
        bundle.putString("roomToken", emMessage.roomToken);
        bundle.putParcelable("emMessage", emMessage);
        Intent intent = new Intent(ChatService.this, NewRoomActivity.class).putExtras(bundle);
        startActivity(intent);
    }

    public void getMedicalList() {
        RxDetail rxDetail = new RxDetail();
        // A single page of up to 1000 entries is requested, so the count sent later is at most
        // 1000.
        rxDetail.page_num = 1;
        rxDetail.page_size = 1000;
        RxDetail.DataBean dataBean = new RxDetail.DataBean();
        dataBean.auditer_id = DoctorUtil.getSharedPreferences(this).getString("user_id", "");
        // Filters for state 20 prescriptions of this auditor and hospital, both read from shared
        // preferences and sent as empty strings when missing.
        dataBean.state = "20";
        dataBean.hos_code = DoctorUtil.getSharedPreferences(this).getString("hospital_code", "");
        rxDetail.data = dataBean;
        RetrofitUtil.getInstance().getClass(Api.rx.class).
                getGTCheckRxList(Helper.getInstance().getSignBody(Helper.getInstance().reqDataBody(rxDetail)), rxDetail)
                .compose(RxHelper.observableIO2Main(ChatService.this))
                .doOnError(throwable -> {
                })
                .subscribe(new BaseObserver<CheckingPrescription>(null) {


                    @SuppressLint("CheckResult")
                    @Override
                    public void success(CheckingPrescription checkingPrescription) {
                        // The count is published one second after the response arrives, on the
                        // main thread.
                        Observable.timer(1, TimeUnit.SECONDS)
                                .compose(RxHelper.observableIO2Main(ChatService.this))
                                .subscribe(aLong -> {
                                    // Nothing is broadcast or badged when checkIsNull reports the
                                    // response or its list.
                                    if (!(Helper.getInstance().checkIsNull(checkingPrescription)
                                            || Helper.getInstance().checkIsNull(checkingPrescription.getList()))) {
                                        // The NEW_MESSAGE broadcast is implicit and carries
                                        // msgcount as the list size; for example four pending
                                        // entries give msgcount 4 and a badge number of 4.
                                        Intent intent = new Intent("NEW_MESSAGE");
                                        intent.putExtra("msgcount", checkingPrescription.getList().size());
                                        sendBroadcast(intent);
                                        DesktopCornerUtil.setBadgeNumber(checkingPrescription.getList().size());
                                        // On this launcher an extra explicit broadcast with no
                                        // action or extras also goes to the package's
                                        // GeTuiPushReceiver.
                                        if ("com.miui.home".equals(DesktopCornerUtil.getLauncherMessage())) {
                                            Intent intent2 = new Intent();
                                            //接收者需要处理数据的四大组件
                                            intent2.setComponent(new ComponentName(getPackageName(), "com.valdavel.doctorSite.hx.receiver.GeTuiPushReceiver"));
                                            sendBroadcast(intent2);
                                        }
                                    }
                                });
                    }

                    @Override
                    public void fail(String msg) {

                    }
                });
    }


    /**
     * Builds an ongoing, high-priority notification that opens PandoraEntryActivity; on API 26 and
     * above the channel, silent and without vibration, is created under the same id the builder
     * uses before the notification is built.
     */
    private void getNotification() {
        NotificationCompat.Builder mBuilder;
        NotificationChannel channel;
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, PandoraEntryActivity.class), PendingIntent.FLAG_IMMUTABLE);
        mBuilder = new NotificationCompat.Builder(this, "易医生推送服务");
        mBuilder.setContentIntent(pendingIntent) // 设置通知栏点击意图
                .setSmallIcon(R.drawable.chat_msg_undister_iocn)
                .setContentTitle("易医生")
                .setContentText("推送服务")
                .setVisibility(1)
                .setOngoing(true)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setPriority(NotificationCompat.PRIORITY_MAX)
        ;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channel = new NotificationChannel("易医生推送服务", "易医生推送服务", NotificationManager.IMPORTANCE_HIGH);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.enableVibration(false);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
            mBuilder.setChannelId("易医生推送服务");
        }
        Notification notification = mBuilder.build();
        // Promotes the service to the foreground under notification id 3; a later notification
        // posted with that id replaces this one.
        startForeground(3, notification);
    }

    /**
     * Delivered on the main thread; any flag other than outlogin_hx is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doSubscribe(EventBusData eventBusData) {
        if (eventBusData == null) {
            return;
        }
        if ("outlogin_hx".equals(eventBusData.flag)) {
            Log.d("---", "移除监听了");
            // The false passed here reaches EMClient.logout as true.
            logoutAndRemove(false);
        }
    }

}
