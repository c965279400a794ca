// Stand-in for bdvideoplayer (com.boredream.bdvideoplayer), not served by any registry: a video player: the platform VideoView with a bar of controls built in code (back,
// title, play/pause, lock, full screen) and a retry button after an error. It pauses in onStop,
// resumes in onStart and stops in onDestroy.
package com.boredream.bdvideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.boredream.bdvideoplayer.bean.IVideoInfo;
import com.boredream.bdvideoplayer.listener.OnVideoControlListener;

public class BDVideoView extends FrameLayout {
    private final VideoView videoView;
    private final TextView titleView;
    private final Button playButton;
    private final Button lockButton;
    private final Button retryButton;
    private OnVideoControlListener listener;
    private boolean lock;
    private boolean wasPlaying;
    private int position;
    private int lastError;

    public BDVideoView(Context context) {
        this(context, null);
    }

    public BDVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button back = button("<");
        back.setOnClickListener(v -> {
            if (listener != null) listener.onBack();
        });
        bar.addView(back);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        playButton = button("||");
        playButton.setOnClickListener(v -> togglePlay());
        bar.addView(playButton);
        lockButton = button("lock");
        lockButton.setOnClickListener(v -> {
            lock = !lock;
            lockButton.setText(lock ? "unlock" : "lock");
        });
        bar.addView(lockButton);
        Button fullScreen = button("[ ]");
        fullScreen.setOnClickListener(v -> {
            if (!lock && listener != null) listener.onFullScreen();
        });
        bar.addView(fullScreen);
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        retryButton = button("retry");
        retryButton.setVisibility(View.GONE);
        retryButton.setOnClickListener(v -> {
            retryButton.setVisibility(View.GONE);
            if (listener != null) listener.onRetry(lastError);
            videoView.start();
        });
        addView(retryButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        videoView.setOnErrorListener((mp, what, extra) -> {
            lastError = what;
            retryButton.setVisibility(View.VISIBLE);
            return true;
        });
    }

    private Button button(String text) {
        Button button = new Button(getContext());
        button.setText(text);
        return button;
    }

    private void togglePlay() {
        if (lock) return;
        if (videoView.isPlaying()) {
            videoView.pause();
            playButton.setText(">");
        } else {
            videoView.start();
            playButton.setText("||");
        }
    }

    public void setOnVideoControlListener(OnVideoControlListener listener) {
        this.listener = listener;
    }

    public void startPlayVideo(IVideoInfo video) {
        if (video == null || video.getVideoPath() == null) return;
        titleView.setText(video.getVideoTitle());
        videoView.setVideoPath(video.getVideoPath());
        videoView.start();
        wasPlaying = true;
        if (listener != null) listener.onStartPlay();
    }

    public boolean isLock() {
        return lock;
    }

    public void onStart() {
        if (wasPlaying) {
            videoView.seekTo(position);
            videoView.start();
        }
    }

    public void onStop() {
        wasPlaying = videoView.isPlaying() || wasPlaying;
        position = videoView.getCurrentPosition();
        videoView.pause();
    }

    public void onDestroy() {
        videoView.stopPlayback();
        wasPlaying = false;
    }
}
