// Stand-in for the outside meeting engine (AVD SDK, native library and media server), which cannot be
// had here: the media statistics of a device. No media flows through the stand-in, so they are zero.
package cn.priladex.avd;

public class NetworkStats {
    public static class MediaStats {
        int bpsSent;
        int bpsReceived;
        int frameRate;
        int frameWidth;
        int frameHeight;

        public int getBps_sent() {
            return bpsSent;
        }

        public int getBps_received() {
            return bpsReceived;
        }

        public int getFrame_rate() {
            return frameRate;
        }

        public int getFrame_width() {
            return frameWidth;
        }

        public int getFrame_height() {
            return frameHeight;
        }
    }
}
