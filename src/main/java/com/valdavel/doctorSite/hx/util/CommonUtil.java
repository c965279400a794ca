package com.valdavel.doctorSite.hx.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Tells whether the app runs in the foreground, so a new chat message raises a notification only
 * when the user is elsewhere.
 */
public class CommonUtil {
    public static boolean isAppIsInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        // With no process list, the app is treated as being in the background, so notifications
        // still show.
        if (processes == null) return true;
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Only foreground processes count. The app is in front when one of them lists this
            // package.
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String pkg : info.pkgList) {
                    if (pkg.equals(context.getPackageName())) return false;
                }
            }
        }
        return true;
    }
}
