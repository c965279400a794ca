/*
 * Runs the IM long connection behind a Service: onCreate registers with EventBus and connects
 * ClientByNetty using the stored "identyId". Each incoming frame arrives as an EventBusData with
 * flag "websocketmsg" on the main thread. receiverMsg dispatches on its code: 1004 pongs are
 * logged; when result is "1", 1000 confirms login per device, 3001 forces a logout, 2002 stores a
 * text message and 3003 stores an offline batch. Stored messages go to the open chat screen as a
 * "textmsg" event, or otherwise out as a "LockScreen" broadcast. An "outlogin_hx" event
 * unregisters the service, stops it and closes the connection.
 */
package com.valdavel.doctorSite.hx.service;

import android.annotation.SuppressLint;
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
import android.os.Build;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.valdavel.doctorSite.MyApplication;
import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.hx.model.EmMessage;
import com.valdavel.doctorSite.hx.model.MessageRecordList;
import com.valdavel.doctorSite.hx.model.OffLineMessage;
import com.valdavel.doctorSite.hx.model.ReceiverMessage;
import com.valdavel.doctorSite.hx.netty.ClientByNetty;
import com.valdavel.doctorSite.hx.param.MessageParam;
import com.valdavel.doctorSite.hx.sqlite.EmConversation;
import com.valdavel.doctorSite.hx.util.CommonUtil;
import com.valdavel.doctorSite.hx.util.DoctorUtil;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtilTest;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.help.Helper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.dcloud.PandoraEntryActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 长链接的一些业务
 */
public class WebSocketService extends Service {
    /**
     * Compared against MyApplication.currentActivityName to tell whether the chat screen is the
     * one showing.
     */
    private static final String CURRENT = "com.valdavel.doctorSite.hx.activity.ChatMessageActivity";
    private static final String CURRENT_VIDEO = "com.valdavel.doctorSite.hx.activity.NewRoomActivity";
    /**
     * Holds the message parsed from the current frame so the catch block in receiverMsg can still
     * forward it as a banner after a failure.
     */
    public EmMessage emMessage;

    private SharedPreferences pres;
    /**
     * Starts at 1 so timer sends its MessageParam on the first call only.
     */
    public int count=1;

    public WebSocketService() {
    }

    @SuppressLint("CheckResult")
    @Override
    public void onCreate() {
        super.onCreate();
        if (!EventBus.getDefault().isRegistered(this))//订阅
            EventBus.getDefault().register(this);

        // receiverMsg reads "user_id" from these preferences for every frame, so they must be
        // loaded here before frames arrive.
        pres= DoctorUtil.getSharedPreferences(this);//获取本地对象
        ClientByNetty.getInstance().connectWebSocket(pres.getString("identyId",""));
    }

    /**
     * 订阅
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doSubscribe(EventBusData data) {
        // A "websocketmsg" event carries the raw frame JSON as a String.
        if ("websocketmsg".equals(data.flag)) {
            receiverMsg((String) data.data);
        }
        if (null!=data&&"outlogin_hx".equals(data.flag)) {
            Log.e("退出登录","退出登录");
            // Unregisters first so no further frames reach receiverMsg, flags the client as logged
            // in elsewhere, stops this service and then closes the netty connection.
            EventBus.getDefault().unregister(this);
            ClientByNetty.getInstance().isAnotherrLogin =true;
            stopSelf();
            ClientByNetty.getInstance().closeNetty();
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    @SuppressLint("WrongConstant")
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, Service.START_NOT_STICKY,startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("service销毁了","service销毁了");
    }

    @SuppressLint("CheckResult")
    private void timer(){
        // count grows on every call, so a default MessageParam is sent only when count is 1, and
        // later calls send nothing.
        if (count==1) {
            MessageParam messageParam=new MessageParam();
            ClientByNetty.getInstance().sendMessage(new Gson().toJson(messageParam));
        }
        count++;
    }

    /**
     * 接收消息
     */
    private void receiverMsg(String result) {
        // Cleared per frame so the catch block below can only forward a message parsed from this
        // frame.
        emMessage = null;
        try {
            JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();
            // The code is read as an int and turned into a string for the switch; a frame without
            // "code" throws and lands in the catch block.
            String code = String.valueOf(jsonObject.get("code").getAsInt());
            if ("1004".equals(code)) {//ping返回消息
                Log.e("接收pong消息",result);
            }else {
                Log.e("接收到消息",result);
                // Frames whose "result" is not "1" are only logged and never stored.
                if ("1".equals(jsonObject.get("result").getAsString())) {//属于正常消息
                    switch (code) {
                        case "1000":
                            ReceiverMessage receiverMessage = new Gson().fromJson(result, ReceiverMessage.class);
                            emMessage = receiverMessage.getData();
                            // A login confirmation for the stored user: a matching androidId means
                            // this device logged in; any other device id marks the session as
                            // taken, closes a live connection and posts "antherlogin".
                            // Confirmations for other users are only logged.
                            if (pres.getString("user_id","").equals(emMessage.userId) && emMessage!=null) {//发给当前用户的的消息
                                if (MyApplication.androidId.equals(emMessage.deviceID)) {
                                    Log.e("登录成功","登录成功");
                                    Helper.getInstance().isApkInDebug(this);
                                 }else {
                                    ClientByNetty.getInstance().isAnotherrLogin =true;
                                    if (ClientByNetty.getInstance().isConnect()) {
                                        ClientByNetty.getInstance().closeNetty();
                                        EventBus.getDefault().post(new EventBusData<>("", 0, "antherlogin"));
                                    }
                                    Log.e("其他设备登录","其他设备登录");
                                }
                            }else {
                                Log.e("其他账号登录成功","其他账号登录成功");
                            }
                            break;
                        case "3001"://其他设别登录
                            // Unlike 1000, no device id is compared: any 3001 frame for the stored
                            // user forces the same logout path.
                            emMessage = new Gson().fromJson(result, ReceiverMessage.class).getData();
                            if (null!=emMessage&&pres.getString("user_id","").equals(emMessage.userId) ) {
                                ClientByNetty.getInstance().isAnotherrLogin =true;
                                if (ClientByNetty.getInstance().isConnect()) {
                                    ClientByNetty.getInstance().closeNetty();
                                    EventBus.getDefault().post(new EventBusData<>("", 0, "antherlogin"));
                                }
                                Log.e("其他设备登录","其他设备登录");
                            }
                            break;
                        case "2002":
                            ReceiverMessage message = new Gson().fromJson(result, ReceiverMessage.class);
                            emMessage = message.getData();
                            if ("2002".equals(message.getCode())) {//文字消息
                                if (emMessage != null) {
                                    // Only messages addressed to the stored user are saved, with
                                    // msgStatus set to "2". Nothing is announced when insert
                                    // returns false.
                                    if (pres.getString("user_id","").equals(emMessage.receiverId)) {
                                        emMessage.msgStatus = "2";
                                        boolean res = new EmConversation(this).insert(message.getData());
                                        if (res) {
                                            // With the chat screen showing and the app in the
                                            // foreground, the device vibrates and the message is
                                            // posted to the screen; in every other case it goes
                                            // out as a lock-screen banner.
                                            if (CURRENT.equals(MyApplication.currentActivityName) && !CommonUtil.isAppIsInBackground(this)) {//正在使用app
                                                defaultVibrator();
                                                EventBus.getDefault().post(new EventBusData<>(emMessage, 0, "textmsg"));
                                            } else {//app处于闲置   不在聊天界面
                                                messageBroadcast(emMessage);
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        case "3003"://离线消息
                            OffLineMessage offLineMessage = new Gson().fromJson(result, OffLineMessage.class);
                            // A non-empty batch first fires the offline-message query, built from
                            // the first item's receiverId and msgFlag with both statuses set to
                            // "2". Then each item is stored and announced like a 2002 message,
                            // without the receiverId check. The ringtone plays once per item, so
                            // three items play it three times.
                            if (offLineMessage!=null && offLineMessage.getData()!=null && !offLineMessage.getData().isEmpty()) {
                                MessageParam messageParam=new MessageParam();
                                messageParam.msgOfflineStatus="2";
                                messageParam.msgReadStatus="2";
                                messageParam.userId=offLineMessage.getData().get(0).receiverId;
                                messageParam.msgFlag=offLineMessage.getData().get(0).msgFlag;
                                getOffLineMessage(messageParam);//查询离线消息
                                for (EmMessage item : offLineMessage.getData()) {
                                    defaultMediaPlayer();
                                    item.msgStatus = "2";
                                    boolean res = new EmConversation(this).insert(item);
                                    if (res) {
                                        if (CURRENT.equals(MyApplication.currentActivityName) && !CommonUtil.isAppIsInBackground(this)) {//正在使用app
                                            defaultVibrator();
                                            EventBus.getDefault().post(new EventBusData<>(item, 0, "textmsg"));
                                        }else {
                                            messageBroadcast(item);
                                        }
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }else {
                    Log.e("IM消息推送失败","IM消息推送失败");
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
            // On any parse or handling error the message parsed from this frame is still shown as
            // a banner, addressed to the current user.
            if (emMessage != null) {
                emMessage.receiverId=pres.getString("user_id","");
                messageBroadcast(emMessage);
            }
        }
    }

    /**
     * appi进程被干掉或者退到后台，消息弹出横幅
     */
    private void messageBroadcast(EmMessage item) {
        // The explicit component limits delivery to LockScreenMsgReceiver in this package; the
        // message travels as the "message" extra.
        Intent intent= new Intent();
        intent.setAction("LockScreen");
        intent.putExtra("message", item);
        Log.e("df",getPackageName());
        intent.setComponent(new ComponentName(getPackageName(),"com.valdavel.doctorSite.hx.receiver.LockScreenMsgReceiver"));//广播的具体接受类。
        sendBroadcast(intent);
    }

    /**
     * 获取离线消息
     */
    private void getOffLineMessage(MessageParam param) {
        // Runs the request on the io scheduler and observes on the main thread; both callbacks are
        // empty, so the reply is not used.
        RetrofitUtilTest.getInstance()
                .getClass(Api.WebSocket.class)
                .getOffLineMessage(Helper.getInstance().getSignBody(Helper.getInstance().reqDataBody(param)),param)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MessageRecordList>(null) {
                    @Override
                    public void success(MessageRecordList resBody) {
                    }

                    @Override
                    public void fail(String msg) {
                    }
                });
    }
    /**
     * 前台服务通知
     */
    private void getNotification() {
        // The channel id and name are the same string; the id is needed by the builder and by the
        // channel created on Android O and later.
        String channelId = "websocket推送服务";
        String channelName = "websocket推送服务";
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent nfIntent = new Intent(this, PandoraEntryActivity.class); //点击后跳转的界面，可以设置跳转数据
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, nfIntent, PendingIntent.FLAG_IMMUTABLE);
        // Tapping the notification opens PandoraEntryActivity through an immutable PendingIntent;
        // visibility 1 and priority 2 are the public-visibility and maximum-priority values.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.ic_notification)
                .setContentTitle("易医生")
                .setContentText("推送服务")
                .setVisibility(1)
                .setOngoing(true) //设置通知为持续监听状态，无法被滑动删除
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .setPriority(2);
        // Notification channels exist only from Android O onward, so older versions use the
        // builder's priority instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName,
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.enableVibration(false);//是否开启震动提醒
            channel.setSound(null, null);//是否开启声音提醒
            manager.createNotificationChannel(channel);
            builder.setChannelId(channelId);
        }
        Notification notification = builder.build();
        // Promotes the service to the foreground under notification id 3.
        startForeground(3, notification);
    }

    /**
     * 震动
     */
    private void defaultVibrator() {
        //获取系统振动服务
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        //第一个｛｝里是节奏数组，第二个参数是重复次数，-1为不重复，0 一直震动
        vibrator.vibrate(new long[]{1000, 100, 1000, 100}, -1);
    }

    /**
     * 声音
     */
    private void defaultMediaPlayer() {
        // Plays the device's default notification sound.
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone ringtone = RingtoneManager.getRingtone(this, notification);
        ringtone.play();
    }
}
