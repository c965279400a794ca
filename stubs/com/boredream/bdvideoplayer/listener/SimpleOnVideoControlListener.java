// Stand-in for bdvideoplayer (com.boredream.bdvideoplayer), not served by any registry: a control listener that does nothing until overridden.
package com.boredream.bdvideoplayer.listener;

public class SimpleOnVideoControlListener implements OnVideoControlListener {
    @Override
    public void onStartPlay() {
    }

    @Override
    public void onBack() {
    }

    @Override
    public void onFullScreen() {
    }

    @Override
    public void onRetry(int errorCode) {
    }
}
