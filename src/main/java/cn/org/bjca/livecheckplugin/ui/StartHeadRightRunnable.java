package cn.org.bjca.livecheckplugin.ui;

import cn.org.bjca.livecheckplugin.LiveConfig;

public class StartHeadRightRunnable implements Runnable {

    public final LiveActivity activity;

    public final int step;

    public StartHeadRightRunnable(LiveActivity activity, int step) {
        this.activity = activity;
        this.step = step;
    }

    @Override
    public void run() {
        // Same order as StartLivenessRunnable: countdown first, then the SDK step.
        LiveActivity.callStartCountdown(this.activity, LiveConfig.COUNTDOWN_START);
        this.activity.sdk.cwStartLivess(this.step);
    }
}
