/*
 * Presents voice messages and toggles playback on a bubble tap through the shared
 * EmChatViewVoiceHelper obtained in onCreateChatView. A tap while something is playing stops it
 * and this row's animation. Tapping the message that is already playing acts only as a stop, while
 * tapping any other message then starts playing it. Playback completion stops the animation, and
 * detaching the row stops playback.
 */
package com.valdavel.doctorSite.hx.presenter;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.widget.BaseAdapter;

import com.valdavel.doctorSite.hx.model.EmMessage;
import com.valdavel.doctorSite.hx.utils.EmChatViewVoiceHelper;
import com.valdavel.doctorSite.hx.weidget.EmChatView;
import com.valdavel.doctorSite.hx.weidget.EmVoiceChatView;

import java.io.File;
import java.util.ArrayList;

public class EmVoicePresenter extends EmMessagePresenter {

    private EmChatViewVoiceHelper voiceHelper;
    private Context context;
    private final String TAG = EmVoicePresenter.class.getSimpleName();

    @Override
    public EmChatView onCreateChatView(Context context, EmMessage message, int position, BaseAdapter adapter, ArrayList<EmMessage> messageList) {
        this.context = context;
        voiceHelper = EmChatViewVoiceHelper.getInstance(context);
        return new EmVoiceChatView(context, message, position, adapter, messageList);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (voiceHelper.isPlaying())
            voiceHelper.stop();
    }

    @Override
    public void onBubbleClick(final EmMessage message) {
        int id = message.tid;
        if (voiceHelper.isPlaying()) {
            voiceHelper.stop();
            ((EmVoiceChatView) getChatRow()).stopVoicePlayAnimation();
            // tid identifies the playing message, so a second tap on the same message ends here
            // after stopping.
            if (id == voiceHelper.getCurrentPlayingId()) {
                return;
            }
        }

        String url = message.msgFileUrl;
        String status = message.msgStatus;
        if (!TextUtils.isEmpty(status) && !TextUtils.isEmpty(url)) {
            // A URL starting with "http" is played directly. A status of "3" treats the URL as a
            // local path, which plays only if the file exists and is a regular file.
            if (url.startsWith("http")) {
                Log.e("urlrurl", message.msgFileUrl);
                ((EmVoiceChatView) getChatRow()).startVoicePlayAnimation();
                playVoice(message);
            }
            if (status.equals("3")) {
                // 播放本地消息
                File voiceFile = new File(url);
                if (voiceFile.exists() && voiceFile.isFile()) {
                    playVoice(message);
                    ((EmVoiceChatView) getChatRow()).startVoicePlayAnimation();
                }
            }
        }
    }

    private void playVoice(final EmMessage msg) {
        // The completion callback stops this presenter's row animation when playback ends.
        voiceHelper.play(msg, mp -> onVoicePlayFinished(mp));
    }

    private void onVoicePlayFinished(MediaPlayer mp) {
        ((EmVoiceChatView) getChatRow()).stopVoicePlayAnimation();
    }
}
