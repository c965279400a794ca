// Stand-in for the outside meeting engine (AVD SDK, native library and media server), which cannot be
// had here: the description of a room that the engine schedules and looks up.
package cn.priladex.avd;

public class RoomInfo {
    public enum RoomStatus {}

    private final String roomId;
    private final boolean useGivenId;
    private final String ownerId;

    public RoomInfo(String roomId, boolean useGivenId, String ownerId) {
        this.roomId = roomId;
        this.useGivenId = useGivenId;
        this.ownerId = ownerId;
    }

    public String getRoomId() {
        return roomId;
    }
}
