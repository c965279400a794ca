// Stand-in for the IM SDK (com.hyphenate), whose served build needs native libraries for Android only: whether the activity is the only one in its task.
package com.hyphenate.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class EasyUtils {
    public static boolean isSingleActivity(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager == null ? null : manager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) return context instanceof Activity && ((Activity) context).isTaskRoot();
        return tasks.get(0).numActivities == 1;
    }
}
