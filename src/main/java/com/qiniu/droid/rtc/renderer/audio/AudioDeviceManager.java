/*
 * Owns one AudioManager and one Java audio device module, both obtained when create builds the
 * instance. start switches the system into communication mode and turns on the loudspeaker.
 * setSpeakerphoneOn records the selected route in device and notifies the listener only when it
 * changes. release puts the system back into normal mode and frees the module.
 */
package com.qiniu.droid.rtc.renderer.audio;

import android.content.Context;
import android.media.AudioManager;

import com.qiniu.droid.rtc.QNRTCSetting;
import com.qiniu.droid.rtc.model.QNAudioDevice;

import org.webrtc.Logging;
import org.webrtc.audio.AudioDeviceModule;
import org.webrtc.audio.JavaAudioDeviceModule;

import rtc.sink.audio.AudioDeviceListener;

/**
 * The room's audio device: the module handed to the peer connection factory, the microphone, and
 * the output route (loudspeaker or earpiece), which is reported to the listener when it changes.
 */
public class AudioDeviceManager {
    private static final String TAG = "RTCAudioDeviceManager";

    public final AudioManager audioManager;
    public final JavaAudioDeviceModule module;
    public AudioDeviceListener listener;
    /**
     * NONE until the first setSpeakerphoneOn; that call selects SPEAKER_PHONE or EARPIECE, so it
     * always counts as a change and reports a route.
     */
    public QNAudioDevice device = QNAudioDevice.NONE;

    private AudioDeviceManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        module = (JavaAudioDeviceModule) JavaAudioDeviceModule.builder(context).createAudioDeviceModule();
    }

    public static AudioDeviceManager create(Context context, QNRTCSetting setting) {
        return new AudioDeviceManager(context);
    }

    public void setListener(AudioDeviceListener listener) {
        this.listener = listener;
    }

    /**
     * Takes the call audio mode and routes to the loudspeaker.
     */
    public void start() {
        Logging.d(TAG, "start()");
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        setSpeakerphoneOn(true);
    }

    public AudioDeviceModule getAudioDeviceModule() {
        return module;
    }

    public void setMicrophoneEnabled(boolean enabled) {
        // The module takes a mute flag, so enabled is inverted: false mutes and true unmutes.
        module.setMicrophoneMute(!enabled);
    }

    public void setSpeakerphoneOn(boolean on) {
        audioManager.setSpeakerphoneOn(on);
        QNAudioDevice selected = on ? QNAudioDevice.SPEAKER_PHONE : QNAudioDevice.EARPIECE;
        if (selected != device) {
            device = selected;
            // Reading the field once into a local means the null check and the call use the same
            // reference, even if setListener runs in between.
            AudioDeviceListener listener = this.listener;
            if (listener != null) {
                listener.onDevice(selected);
            }
        }
    }

    public void release() {
        Logging.d(TAG, "release()");
        audioManager.setMode(AudioManager.MODE_NORMAL);
        module.release();
    }
}
