/*
 * Plays back a video message full screen. onCreate reads an EmMessage from the "msg" extra. With
 * no message it shows a toast and finishes; otherwise it hands the message's file URL to
 * BDVideoView under a fixed title. In landscape, back rotates to portrait instead of leaving, and
 * the fullscreen flag follows orientation changes. The player's start, stop and destroy calls
 * follow the activity lifecycle.
 */
package com.valdavel.doctorSite.rx.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.boredream.bdvideoplayer.BDVideoView;
import com.boredream.bdvideoplayer.R;
import com.boredream.bdvideoplayer.listener.SimpleOnVideoControlListener;
import com.boredream.bdvideoplayer.utils.DisplayUtils;
import com.valdavel.doctorSite.hx.model.EmMessage;
import com.valdavel.doctorSite.rx.bean.VideoDetailInfo;

import com.valdavel.doctorSite.rx.help.Helper;

/**
 * 视频回放页面
 */
public class PlayVideoActivity extends BaseActivity {
    public BDVideoView videoView;

    @Override
    public void onBackPressed() {
        // In landscape, back rotates the screen instead of closing. While the player is locked,
        // back does nothing at all.
        if (!DisplayUtils.isPortrait(this)) {
            if (!videoView.isLock()) {
                DisplayUtils.toggleScreenOrientation(this);
            }
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape adds the fullscreen flag and portrait clears it, so the status bar is visible
        // only in portrait. Other orientation values change nothing.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, which is called later in this
        // method.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // These flags keep the screen on and let the window turn the screen on and show over the
        // lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // Immersive sticky mode hides the status and navigation bars, which reappear only briefly
        // after a swipe.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        pageType = "2";
        setContentView(R.layout.activity_video_detail);
        EmMessage message = getIntent().getParcelableExtra("msg");
        // A missing message ends the activity before videoView is assigned. That is why onDestroy
        // checks it for null.
        if (message == null) {
            Helper.getInstance().toast(this, "Unsupported message body");
            finish();
            return;
        }

        VideoDetailInfo detailInfo = new VideoDetailInfo();
        detailInfo.videoPath = message.msgFileUrl;
        detailInfo.title = "视频回放";

        videoView = findViewById(R.id.vv);
        // The player's back button uses the same rotate-or-leave logic as the system back key. Its
        // full-screen button only toggles orientation, and retry does nothing.
        videoView.setOnVideoControlListener(new SimpleOnVideoControlListener() {
            @Override
            public void onBack() {
                onBackPressed();
            }

            @Override
            public void onFullScreen() {
                DisplayUtils.toggleScreenOrientation(PlayVideoActivity.this);
            }

            @Override
            public void onRetry(int errorCode) {
            }
        });
        videoView.startPlayVideo(detailInfo);
    }

    /**
     * videoView is set only after the null check in onCreate; the start and stop calls below depend on
     * onCreate having got that far.
     */
    @Override
    public void onStart() {
        super.onStart();
        videoView.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        videoView.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.onDestroy();
        }
    }
}
