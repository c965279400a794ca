// Stand-in for the outside meeting engine (AVD SDK, native library and media server), which cannot be
// had here: the audio module of a room. It keeps the microphone and hands-free state and tells the
// microphone results to its listener.
package cn.priladex.avd;

public class MAudio {
    public interface Listener {
        void onAudioData(String userId, long timestamp, int sampleRate, int channels, byte[] data, int length);

        void onAudioLevelMonitorNotify(AudioInfo info);

        void onCloseMicrophoneResult(int result);

        void onMediaPlayNotify(String userId, String mediaId, String desc, int playStatus);

        void onMediaPlayProgressNotify(int playProgress);

        void onMicrophoneStatusNotify(Device.DeviceStatus status, String userId);

        void onOpenMicrophoneResult(int result);
    }

    public static class AudioInfo {
    }

    private final Room room;
    private Listener listener;
    private boolean handFree;

    MAudio(Room room) {
        this.room = room;
    }

    public static MAudio getAudio(Room room) {
        return room == null ? null : room.audio;
    }

    public int setListener(Listener listener) {
        this.listener = listener;
        return 0;
    }

    public boolean isOpenMicrophone() {
        return room.self != null && room.self.getStatus().audioOn;
    }

    public int openMicrophone() {
        return setMicrophone(true);
    }

    public int closeMicrophone() {
        return setMicrophone(false);
    }

    private int setMicrophone(final boolean open) {
        if (!room.isWorking()) {
            return AVDEngine.ERR_NOT_INIT;
        }
        room.self.getStatus().audioOn = open;
        AVDEngine.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (open) {
                    listener.onOpenMicrophoneResult(0);
                } else {
                    listener.onCloseMicrophoneResult(0);
                }
            }
        });
        return 0;
    }

    public boolean isHandFree() {
        return handFree;
    }

    public int setHandFree(boolean handFree) {
        this.handFree = handFree;
        return 0;
    }
}
