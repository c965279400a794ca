/*
 * Opens the app's notification settings screen, doing nothing when notifications are already
 * enabled.
 */
package com.valdavel.doctorSite.rx.help;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

/**
 * Sends the user to the app's notification settings when notifications are switched off.
 */
public class NotifyManagerUtils {
    public static void openNotificationSettingsForApp(Context context) {
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) return;
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        // NEW_TASK lets a context that is not an Activity, such as the application context, start
        // the settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
