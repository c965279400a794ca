/*
 * A single shared instance records the application context passed to init and a list of chat
 * screens; screens add themselves with pushActivity and remove themselves with popActivity, and
 * hasForegroundActivies reports whether any are listed.
 */
package com.valdavel.doctorSite.hx.easeui;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the application context and the chat screens now in the foreground (pushed in onResume,
 * popped in onPause).
 */
public class EaseUI {
    private static final EaseUI instance = new EaseUI();
    private final List<Activity> activityList = new ArrayList<>();
    private Context appContext;

    public static EaseUI getInstance() {
        return instance;
    }

    public synchronized void init(Context context) {
        // The application context is stored, not the one given, so the singleton holds no
        // reference to a screen that may be destroyed.
        appContext = context.getApplicationContext();
    }

    public Context getContext() {
        return appContext;
    }

    public void pushActivity(Activity activity) {
        // A screen already listed is not added twice, so a single pop removes it; newer screens go
        // in front at index 0.
        if (!activityList.contains(activity)) {
            activityList.add(0, activity);
        }
    }

    public void popActivity(Activity activity) {
        activityList.remove(activity);
    }

    public boolean hasForegroundActivies() {
        return !activityList.isEmpty();
    }
}
