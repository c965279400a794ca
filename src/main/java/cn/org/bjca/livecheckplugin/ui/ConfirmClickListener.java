/*
 * Click handler that restarts face detection by passing its activity to
 * LiveActivity.callRestartDetection; the clicked view is ignored.
 */
package cn.org.bjca.livecheckplugin.ui;

import android.view.View;

public class ConfirmClickListener implements View.OnClickListener {

    public final LiveActivity activity;

    public ConfirmClickListener(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        LiveActivity.callRestartDetection(this.activity);
    }
}
