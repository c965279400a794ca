// Stand-in for the outside meeting engine (AVD SDK, native library and media server), which cannot be
// had here: a media device of a meeting user, named by its id.
package cn.priladex.avd;

public class Device {
    public enum DeviceStatus {}

    private final String id;

    Device(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
