// Stand-in for the outside meeting engine (AVD SDK, native library and media server), which cannot be
// had here: the base of a room's modules (whiteboard, local record, live), held by the room under their type.
package cn.priladex.avd;

public abstract class Module {
    public enum Type { localrecord, MWhiteboard, svrlive }

    protected final Room room;
    final Type type;
    protected long nativeobj;

    protected Module(Room room, Type type, long nativeobj) {
        this.room = room;
        this.type = type;
        this.nativeobj = nativeobj;
    }

    public MUserManager getUserManager() {
        return MUserManager.getUserManager(room);
    }

    public abstract void dispose();
}
