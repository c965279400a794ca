// Stand-in for the outside meeting engine (AVD SDK, native library and media server), which cannot be
// had here: the users of a room as this client sees them (itself and the participants joined
// with it), the owners of their devices, and the join and leave notices of the others.
package cn.priladex.avd;

import java.util.ArrayList;
import java.util.List;

public class MUserManager {
    public interface Listener {
        void onUserDataNotify(String userId, String data);

        void onUserJoinNotify(User user);

        void onUserLeaveNotify(User user);

        void onUserStatusNotify(int status, String userId);

        void onUserUpdateNotify(User user);

        void onUserLeaveNotify(int reason, User user);
    }

    private final Room room;
    private Listener listener;

    MUserManager(Room room) {
        this.room = room;
    }

    public static MUserManager getUserManager(Room room) {
        return room == null ? null : room.users;
    }

    public int setListener(Listener listener) {
        this.listener = listener;
        return 0;
    }

    void notifyJoin(final User user) {
        AVDEngine.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUserJoinNotify(user);
                }
            }
        });
    }

    void notifyLeave(final User user) {
        AVDEngine.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUserLeaveNotify(user);
                }
            }
        });
    }

    public User getSelfUser() {
        return room.self;
    }

    public String getSelfUserId() {
        return room.self == null ? "" : room.self.getUserId();
    }

    public boolean isSelfUser(String userId) {
        return getSelfUserId().equals(userId);
    }

    public int getParticipantsCount() {
        return room.others().size();
    }

    public List<User> getParticipants(int begin, int count) {
        List<User> users = new ArrayList<>();
        List<Room> others = room.others();
        for (int i = begin; i < others.size() && i < begin + count; i++) {
            users.add(others.get(i).self);
        }
        return users;
    }

    public User getUser(String userId) {
        for (Room member : room.members()) {
            if (member.self.getUserId().equals(userId)) {
                return member.self;
            }
        }
        return null;
    }

    public String getUserName(String userId) {
        User user = getUser(userId);
        return user == null ? "" : user.getUserName();
    }

    /** The user whose camera or screen has this id, or null. */
    User getOwner(String deviceId) {
        for (Room member : room.members()) {
            if (member.video.isSelfDevice(deviceId)
                    || (member.screen.window != null && member.screen.window.getId().equals(deviceId))) {
                return member.self;
            }
        }
        return null;
    }

    public String getOwnerId(String deviceId) {
        User owner = getOwner(deviceId);
        return owner == null ? "" : owner.getUserId();
    }

    public String getOwnerName(String deviceId) {
        User owner = getOwner(deviceId);
        return owner == null ? "" : owner.getUserName();
    }

    public boolean isSelfDevice(String deviceId) {
        User owner = getOwner(deviceId);
        return owner != null && owner == room.self;
    }
}
