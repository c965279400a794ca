/*
 * Static helper for the launcher-icon badge, whose state init must set first; without it both
 * methods return at once. setBadgeNumber asks getLauncherMessage for the default home launcher
 * and, by that package name, sends the count either through a content-provider call or as a
 * broadcast.
 */
package com.valdavel.doctorSite.rx.help;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

/**
 * Unread-count badge on the launcher icon: knows the app's package and launcher class and the
 * running launcher, and sends the launcher's badge request.
 */
public class DesktopCornerUtil {
    private static String packageName, launchClass;
    private static Context context;

    public static void init(String packageName, String launchClass, Context context) {
        DesktopCornerUtil.packageName = packageName;
        DesktopCornerUtil.launchClass = launchClass;
        // The application context is stored, so the static field holds no Activity.
        DesktopCornerUtil.context = context.getApplicationContext();
    }

    /** Package name of the default home launcher, or "" when none is known. */
    public static String getLauncherMessage() {
        if (context == null) return "";
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        return info == null || info.activityInfo == null ? "" : info.activityInfo.packageName;
    }

    public static void setBadgeNumber(int number) {
        if (context == null) return;
        String launcher = getLauncherMessage();
        try {
            // A launcher whose package contains either string gets the count through a
            // content-provider call with package, class and badgenumber extras; any other gets the
            // BADGE_COUNT_UPDATE broadcast.
            if (launcher.contains("huawei") || launcher.contains("hihonor")) {
                Bundle extra = new Bundle();
                extra.putString("package", packageName);
                extra.putString("class", launchClass);
                extra.putInt("badgenumber", number);
                context.getContentResolver().call(android.net.Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, extra);
            } else {
                Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
                intent.putExtra("badge_count", number);
                intent.putExtra("badge_count_package_name", packageName);
                intent.putExtra("badge_count_class_name", launchClass);
                // A null component keeps the broadcast implicit, so any receiver listening for
                // that action gets it.
                intent.setComponent(null);
                context.sendBroadcast(intent);
            }
        } catch (Exception e) {
            // Failures are only printed, so a launcher without badge support never throws into the
            // caller.
            e.printStackTrace();
        }
    }
}
