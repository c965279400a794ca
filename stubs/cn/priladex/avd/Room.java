// Stand-in for the outside meeting engine (AVD SDK, native library and media server), which cannot be
// had here: one client's connection to a room. The server side is kept in memory: the clients
// joined to each room id, so every join, leave and publish is told to the other clients of the room.
package cn.priladex.avd;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Room {
    public enum Option { ro_media_use_dtls, ro_room_rejoin_times, ro_audio_option_codec, ro_audio_auto_subscribe }

    public enum ConnectionStatus {}

    public interface JoinResultListener {
        void onJoinResult(int result);
    }

    public interface Listener {
        void onAppDataNotify(String fromUserId, String appData);

        void onConnectionStatus(ConnectionStatus status);

        void onJoinResult(int result);

        void onLeaveIndication(int reason, String roomId);

        void onOutgoingInviteStatusNotify(int reason, String deviceId, String inviteId, int statusCode, String statusMsg);

        void onPrivateData(byte[] data, int dataLen, String userId);

        void onPublicData(byte[] data, int dataLen, String userId);

        void onRoomStatusNotify(RoomInfo.RoomStatus status);
    }

    /** The server's side: the clients that have joined each room id. */
    private static final Map<String, List<Room>> joined = new HashMap<>();

    final String roomId;
    final MVideo video = new MVideo(this);
    final MAudio audio = new MAudio(this);
    final MScreen screen = new MScreen(this);
    final MUserManager users = new MUserManager(this);
    final WhiteboardEngine boards = new WhiteboardEngine(this);
    private final Map<Module.Type, Module> modules = new EnumMap<>(Module.Type.class);
    private final Map<Option, String> options = new EnumMap<>(Option.class);
    User self;
    private Listener listener;
    private boolean statsEnabled;

    private Room(String roomId) {
        this.roomId = roomId;
    }

    public static Room obtain(String roomId) {
        if (!AVDEngine.instance().isWorking() || TextUtils.isEmpty(roomId)) {
            return null;
        }
        return new Room(roomId);
    }

    public static void destoryRoom(Room room) {
        if (room != null) {
            room.leave();
        }
    }

    public int setListener(Listener listener) {
        this.listener = listener;
        return 0;
    }

    public int setOption(Option option, String value) {
        options.put(option, value);
        return 0;
    }

    public int enableStats(boolean enable) {
        statsEnabled = enable;
        return 0;
    }

    public NetworkStats.MediaStats getMediaStats(String deviceId) {
        return statsEnabled && users.getOwner(deviceId) != null ? new NetworkStats.MediaStats() : null;
    }

    public boolean isWorking() {
        synchronized (joined) {
            List<Room> clients = joined.get(roomId);
            return clients != null && clients.contains(this);
        }
    }

    public int join(final User user, String password, final JoinResultListener joinResult) {
        if (user == null || TextUtils.isEmpty(user.getUserId())) {
            return AVDEngine.ERR_INVALID_PARAM;
        }
        final int result = AVDEngine.instance().hasRoom(roomId) ? 0 : AVDEngine.ERR_ROOM_NOT_EXIST;
        if (result == 0) {
            self = user;
            user.getStatus().camera = true;
            user.getStatus().microphone = true;
            synchronized (joined) {
                List<Room> clients = joined.get(roomId);
                if (clients == null) {
                    clients = new ArrayList<>();
                    joined.put(roomId, clients);
                }
                clients.add(this);
            }
        }
        AVDEngine.post(new Runnable() {
            @Override
            public void run() {
                if (joinResult != null) {
                    joinResult.onJoinResult(result);
                }
                if (listener != null) {
                    listener.onJoinResult(result);
                }
            }
        });
        if (result == 0) {
            for (Room other : others()) {
                other.users.notifyJoin(user);
            }
        }
        return 0;
    }

    private void leave() {
        if (!isWorking()) {
            return;
        }
        if (video.ispublishedLocalCamera()) {
            video.unpublishLocalCamera();
        }
        screen.unpublishedScreens();
        synchronized (joined) {
            joined.get(roomId).remove(this);
        }
        for (Room other : others()) {
            other.users.notifyLeave(self);
        }
        for (Module module : modules.values()) {
            module.dispose();
        }
        modules.clear();
        listener = null;
    }

    /** The other clients joined to this room id. */
    List<Room> others() {
        List<Room> others = new ArrayList<>();
        synchronized (joined) {
            List<Room> clients = joined.get(roomId);
            if (clients != null) {
                others.addAll(clients);
            }
        }
        others.remove(this);
        return others;
    }

    /** This client and the others, this one first when it has joined. */
    List<Room> members() {
        List<Room> members = new ArrayList<>();
        if (isWorking()) {
            members.add(this);
        }
        members.addAll(others());
        return members;
    }

    /** A module is made on first use and kept under the type it gives itself. */
    public Module getModule(Module.Type type) {
        if (!modules.containsKey(type)) {
            Module module = type == Module.Type.localrecord ? new MLocalRecord(this)
                    : type == Module.Type.MWhiteboard ? new MWhiteboard(this) : new MSvrLive(this);
            modules.put(module.type, module);
        }
        return modules.get(type);
    }

    long nativegetMLocalRecord() {
        return 0;
    }

    long nativegetMWhiteboard() {
        return 0;
    }

    long nativegetMSvrLive() {
        return 0;
    }
}
