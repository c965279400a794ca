// Stand-in for the outside meeting engine (AVD SDK, native library and media server), which cannot be
// had here: the live-broadcast description that MSvrLive passes to the engine.
package cn.priladex.avd;

public class AVDLive {
    public static class LiveInfo {
    }
}
