package com.valdavel.doctorSite.hx.easeui.widget;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.valdavel.doctorSite.R;

import java.io.File;

/**
 * Records a voice message while the talk button is held: shown on press, recording AMR into a
 * file that on release is named voice<millis>_<seconds>.mp3, as the chat reads a voice's length
 * back from its name; the file and its length in seconds go to the callback, a release after less
 * than a second or a cancelled touch discards it.
 */
public class EaseVoiceRecorderView extends TextView {

    public interface EaseVoiceRecorderCallback {
        void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
    }

    private MediaRecorder recorder;
    private File voiceFile;
    private long startTime;

    public EaseVoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.chat_recording);
        setVisibility(GONE);
    }

    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event, EaseVoiceRecorderCallback callback) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                startRecording();
                // Returning true on press keeps the following up and cancel events coming to this
                // view.
                return true;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                int length = stopRecording();
                // Under one second the length is 0 and the file is deleted. Otherwise the callback
                // receives the renamed file and decides what becomes of it.
                if (length > 0 && callback != null) {
                    callback.onVoiceRecordComplete(voiceFile.getAbsolutePath(), length);
                } else if (voiceFile != null) {
                    voiceFile.delete();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                v.setPressed(false);
                stopRecording();
                if (voiceFile != null) voiceFile.delete();
                return true;
            // Moves and other actions are not consumed and do not affect the recording.
            default:
                return false;
        }
    }

    private void startRecording() {
        setVisibility(VISIBLE);
        // One new file per press, named by the press time, in the app's external files directory.
        voiceFile = new File(getContext().getExternalFilesDir(null), "voice" + System.currentTimeMillis() + ".amr");
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(voiceFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            // Set only after start succeeds; if setup fails the recorder is released and null, so
            // stopRecording returns 0 and the file is dropped.
            startTime = System.currentTimeMillis();
        } catch (Exception e) {
            Log.e("EaseVoiceRecorderView", "recording failed", e);
            release();
        }
    }

    /**
     * Stops the recording and returns its length in whole seconds, 0 when nothing was recorded.
     */
    private int stopRecording() {
        setVisibility(GONE);
        if (recorder == null) {
            return 0;
        }
        try {
            // MediaRecorder.stop throws when nothing valid was recorded, for example on a very
            // short press; that counts as no recording.
            recorder.stop();
        } catch (Exception e) {
            release();
            return 0;
        }
        release();
        // Truncated to whole seconds: 1999 ms gives 1, 900 ms gives 0. For example,
        // voice1700000000000.amr held for 3 s becomes voice1700000000000_3.mp3.
        int length = (int) ((System.currentTimeMillis() - startTime) / 1000);
        File named = new File(voiceFile.getPath().replace(".amr", "_" + length + ".mp3"));
        voiceFile.renameTo(named);
        // From here on voiceFile names the renamed file, which the press handler passes on or
        // deletes.
        voiceFile = named;
        return length;
    }

    private void release() {
        // Clearing the field makes a second release, and a later stop, do nothing.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
