// Stand-in for the vendor fork of WebRTC (org.webrtc), whose native engine cannot load here: plain
// Java members that the video-call SDK calls, so its code runs and reports the engine callbacks.
package org.webrtc.audio;

/** An audio device without audio: it keeps the microphone and speaker mute flags. */
public class JavaAudioDeviceModule implements AudioDeviceModule {
    public static class Builder {
        public AudioDeviceModule createAudioDeviceModule() {
            return new JavaAudioDeviceModule();
        }
    }

    private boolean microphoneMute;

    public static Builder builder(android.content.Context context) {
        return new Builder();
    }

    public void setMicrophoneMute(boolean mute) {
        microphoneMute = mute;
    }

    public boolean isMicrophoneMute() {
        return microphoneMute;
    }

    @Override
    public long getNativeAudioDeviceModulePointer() {
        // Zero: no native module exists here.
        return 0;
    }

    @Override
    public void release() {}
}
