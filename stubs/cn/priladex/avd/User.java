// Stand-in for the outside meeting engine (AVD SDK, native library and media server), which cannot be
// had here: a meeting user, with the audio and video state that the engine keeps for it.
package cn.priladex.avd;

public class User {
    private final String userId;
    private final String userName;
    private final int level;
    private final String userData;
    private final String extend;
    private final UserStatus status = new UserStatus();

    public User(String userId, String userName, int level, String userData, String extend) {
        this.userId = userId;
        this.userName = userName;
        this.level = level;
        this.userData = userData;
        this.extend = extend;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public UserStatus getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "User{userId='" + userId + "', userName='" + userName + "'}";
    }

    public static class UserStatus {
        boolean camera;
        boolean microphone;
        boolean videoOn;
        boolean audioOn;

        public boolean hasCamera() {
            return camera;
        }

        public boolean hasMicrophone() {
            return microphone;
        }

        public boolean isVideoOn() {
            return videoOn;
        }

        public boolean isAudioOn() {
            return audioOn;
        }
    }
}
