// Stand-in for the outside meeting engine (AVD SDK, native library and media server), which cannot be
// had here: a video source fed from outside. It has no native capturer, so its handle is 0.
package cn.priladex.avd;

public class FakeVideoCapturer {
    public enum FourccType { ft_H264 }

    public long nativeCapture() {
        return 0;
    }
}
