// Stand-in for the outside meeting engine (AVD SDK, native library and media server), which cannot be
// had here: the video quality type of the local options.
package cn.priladex.avd;

public class VideoOptions {
    public enum VideoQuality {}
}
