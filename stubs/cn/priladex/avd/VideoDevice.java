// Stand-in for the outside meeting engine (AVD SDK, native library and media server), which cannot be
// had here: a device that gives video (a camera or a shared screen).
package cn.priladex.avd;

public class VideoDevice extends Device {
    VideoDevice(String id) {
        super(id);
    }
}
