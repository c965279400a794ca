/*
 * Forwards a parcelled EmMessage to another receiver in the same app. onReceive stores the context
 * and message in fields and re-sends the message only for the action "LockScreen". The sound,
 * vibration and settings helpers read that stored context, so they work only after onReceive has
 * run.
 */
package com.valdavel.doctorSite.hx.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;

import com.valdavel.doctorSite.hx.model.EmMessage;

public class LockScreenMsgReceiver extends BroadcastReceiver {
  private final static String TAG = "LockScreenMsgReceiver";
  private Context context;
  private EmMessage message;
  private void defaultMediaPlayer(){
    Uri audioUri = RingtoneManager
      .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    android.media.Ringtone ringtone = RingtoneManager.getRingtone(context, audioUri);
    ringtone.play();
  }
  private void defaultVibrator(){
    Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    // The pattern is in milliseconds: wait 1000, vibrate 100, wait 1000, vibrate 100. The -1 means
    // it plays once without repeating.
    vibrator.vibrate(new long[]{1000, 100, 1000, 100}, -1);
  }

  private void messageBroadcast(EmMessage message){
    Intent intent = new Intent();
    intent.setAction("message_arrived");
    intent.putExtra("message",message);
    // The broadcast is explicit, naming the receiver class within this app's own package, so only
    // that receiver gets it, under the same "message" key.
    intent.setComponent(new ComponentName(context.getPackageName(),"com.valdavel.doctorSite.hx.receiver.MessageBroadcastReceiver"));
    context.sendBroadcast(intent);
  }
  @Override
  public void onReceive(Context context, Intent intent) {
    if(intent == null)return;
    this.context = context;
    message = intent.getParcelableExtra("message");
    // If the extra is missing, handling stops here, and no broadcast is sent.
    if(message == null){
      return;
    }

    String action = intent.getAction();
    if(!TextUtils.isEmpty(action)){
      if(action.equals("LockScreen")){
        messageBroadcast(message);
      }
    }
  }
  private void startAppSettingActivity() {
    Intent intent = new Intent();
    // Opens the system details page for this app's own package.
    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
    intent.setData(Uri.parse("package:" + context.getPackageName()));
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
    context.startActivity(intent);
  }

}
