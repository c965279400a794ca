// Stand-in for the outside meeting engine (AVD SDK, native library and media server), which cannot be
// had here: an audio source fed from outside. It has no native capturer, so its handle is 0.
package cn.priladex.avd;

public class FakeAudioCapturer {
    public long nativeCapture() {
        return 0;
    }
}
