/*
 * Keeps at most one loading dialog in a static field; showLoading closes any previous one before
 * opening another.
 */
package cn.org.bjca.sdk.core.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * One loading dialog at a time, over the Activity that asked for it.
 */
public final class DialogUtils {
    private static ProgressDialog loading;

    public static void showLoading(Context context) {
        closeLoading();
        // A non-Activity context or a finishing Activity gets no dialog, and loading stays null.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            // Indeterminate and not cancelable, so only closeLoading removes it.
            loading = ProgressDialog.show(context, null, "加载中...", true, false);
        }
    }

    public static void closeLoading() {
        if (loading != null) {
            if (loading.isShowing()) {
                loading.dismiss();
            }
            loading = null;
        }
    }
}
