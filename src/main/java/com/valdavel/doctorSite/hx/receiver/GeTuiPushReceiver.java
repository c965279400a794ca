/*
 * Posts a fixed prescription alert whenever any broadcast reaches this receiver, without reading
 * the intent. It builds one notification, registers a high-importance channel on API 26 and later,
 * tries to set a badge count by reflection, and then posts the notification.
 */
package com.valdavel.doctorSite.hx.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import com.valdavel.doctorSite.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class GeTuiPushReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {

        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context);

        // On API 26+ the channel id is set here, before the Notification is built.
        if (Build.VERSION.SDK_INT >= 26) {
            // This id must match the channel registered below, and that channel must exist before
            // notify runs, or the notification is not shown on API 26 and later.
            builder.setChannelId("my_channel_id");
        }
        Notification notification = builder
                .setContentTitle("新消息")// 设置通知栏标题
                .setContentText("您有待审核处方,请及时处理!")// 设置通知栏显示内容
                .setWhen(System.currentTimeMillis()) // 设置通知时间
                .setSmallIcon(R.mipmap.ic_push_small) // 设置小图标
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_notification))// 设置通知大图标
                .setVibrate(new long[]{100, 100, 200}).build();

        //兼容Android8.0通知栏
        if (Build.VERSION.SDK_INT >= 26) {
            builder.setChannelId("my_channel_id");
            String id = "my_channel_id";
            String name = "我是渠道名字";
            // High importance lets the alert appear as a heads-up banner. Once the channel exists
            // on the device, the system keeps the user's settings for it, so later edits to these
            // calls may not take effect.
            NotificationChannel mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
            mChannel.setBypassDnd(true);//可否绕过，请勿打扰模式
            mChannel.canBypassDnd();//可否绕过，请勿打扰模式
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);//锁屏时隐藏通知
            mChannel.setLightColor(Color.RED);//指定闪光是的灯光颜色
            mChannel.canShowBadge();//桌面launcher消息角标
            mChannel.enableVibration(true);//是否允许震动
            mChannel.getAudioAttributes();//获取系统通知响铃声音配置
            mChannel.getGroup();//获取通知渠道组
            manager.createNotificationChannel(mChannel);
        }
        //通过反射设置角标数量
        try {
            // This field is absent on many Android builds. Any resulting exception is caught and
            // logged, and the notification is still posted, just without a badge count.
            Field extraNotification = notification.getClass().getDeclaredField("extraNotification");
            Object oj = extraNotification.get(notification);

            Method setMessageCount = oj.getClass().getDeclaredMethod("setMessageCount", int.class);
            setMessageCount.invoke(oj, 1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The fixed id 1 means each new broadcast replaces the previous alert rather than adding
        // another one.
        manager.notify(1, notification);
    }


}
