package com.valdavel.doctorSite.rx.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Helpers of the list rows.
 */
public class Util {

    /**
     * Opens the dialer on the given number; the caller's name is only for the log.
     */
    public static void callPhone(String name, String phone, Context context) {
        // ACTION_DIAL only opens the dialer with the number filled in; it places no call.
        android.util.Log.d("callPhone", name + " " + phone);
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // A context that is not an Activity has no task, so starting without NEW_TASK would throw.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
