// Stand-in for bdvideoplayer (com.boredream.bdvideoplayer), not served by any registry: told when the player's controls are used.
package com.boredream.bdvideoplayer.listener;

public interface OnVideoControlListener {
    void onStartPlay();

    void onBack();

    void onFullScreen();

    void onRetry(int errorCode);
}
