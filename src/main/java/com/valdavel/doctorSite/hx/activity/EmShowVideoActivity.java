/*
 * Builds a VideoView as the whole content of the screen, attaches standard playback controls and
 * starts playing the message's msgFileUrl. A missing message or an empty URL closes the screen at
 * once.
 */
package com.valdavel.doctorSite.hx.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.VideoView;

import com.valdavel.doctorSite.hx.model.EmMessage;

/**
 * Plays the video of a chat message (extra "msg"), from its URL or local file.
 */
public class EmShowVideoActivity extends EmBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isSY = "2";
        EmMessage message = getIntent().getParcelableExtra("msg");
        if (message == null || TextUtils.isEmpty(message.msgFileUrl)) {
            finish();
            // Returning after finish keeps the rest of onCreate from running with a null message
            // or an empty URL.
            return;
        }
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(message.msgFileUrl));
        videoView.start();
    }
}
