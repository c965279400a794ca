/*
 * One shared instance owns at most one MediaPlayer. play always stops and releases the previous
 * player first. playingId holds the tid of the message being played, or -1 when nothing is.
 */
package com.valdavel.doctorSite.hx.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.util.Log;

import com.valdavel.doctorSite.hx.model.EmMessage;

/**
 * Plays one voice message at a time (a local file or a URL) and tells which one, by its local tid.
 */
public class EmChatViewVoiceHelper {
    private static EmChatViewVoiceHelper instance;
    private MediaPlayer mediaPlayer;
    private int playingId = -1;

    public static synchronized EmChatViewVoiceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new EmChatViewVoiceHelper();
        }
        return instance;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public int getCurrentPlayingId() {
        return playingId;
    }

    public void play(EmMessage msg, MediaPlayer.OnCompletionListener listener) {
        stop();
        playingId = msg.tid;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build());
        try {
            mediaPlayer.setDataSource(msg.msgFileUrl);
            // prepareAsync returns before the source is ready, so starting is left to the prepared
            // callback, and isPlaying stays false until then.
            mediaPlayer.setOnPreparedListener(MediaPlayer::start);
            mediaPlayer.setOnCompletionListener(mp -> {
                // Stopping before the caller's listener runs means getCurrentPlayingId already
                // returns -1 inside that listener.
                stop();
                if (listener != null) listener.onCompletion(mp);
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e("EmChatViewVoiceHelper", "cannot play " + msg.msgFileUrl, e);
            // A bad source releases the player and resets playingId, so the failed message is not
            // reported as playing.
            stop();
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
                // not started yet
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playingId = -1;
    }
}
