/*
 * Runnable that starts the countdown with LiveConfig.COUNTDOWN_START and only then calls the SDK's
 * cwStartLivess with the stored step, both on the activity it was built with.
 */
package cn.org.bjca.livecheckplugin.ui;

import cn.org.bjca.livecheckplugin.LiveConfig;

public class StartLivenessRunnable implements Runnable {

    public final LiveActivity activity;

    public final int step;

    public StartLivenessRunnable(LiveActivity activity, int step) {
        this.activity = activity;
        this.step = step;
    }

    @Override
    public void run() {
        LiveActivity.callStartCountdown(this.activity, LiveConfig.COUNTDOWN_START);
        this.activity.sdk.cwStartLivess(this.step);
    }
}
