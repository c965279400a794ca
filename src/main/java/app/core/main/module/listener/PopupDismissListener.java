/*
 * Restores full window opacity through setBackgroundAlpha whenever the filter popup is dismissed.
 */
package app.core.main.module.listener;

import android.widget.PopupWindow;

import com.valdavel.doctorSite.rx.activity.OnlineEvaluateActivity;

/**
 * Undims the window when the filter popup closes.
 */
public class PopupDismissListener implements PopupWindow.OnDismissListener {
    private final OnlineEvaluateActivity activity;

    public PopupDismissListener(OnlineEvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // 1f is fully opaque.
        activity.setBackgroundAlpha(1f);
    }
}
