/*
 * Picks a simulcast max bitrate from pixel count: 1920x1080 or more gets 1350000, 1280x720 or more
 * gets 900000, and anything smaller logs a warning and returns 0.
 */
package app.image.util;

import org.webrtc.Logging;

public class SimulcastUtil {
    public static int getMaxBitrateForResolution(int width, int height) {
        int maxBitrate = 0;
        if (width * height >= 1920 * 1080) {
            maxBitrate = 1350000;
        } else if (width * height >= 1280 * 720) {
            maxBitrate = 900000;
        } else {
            Logging.w("SimulcastUtil", "unexpected resolution for multistream " + width + "x" + height);
        }
        return maxBitrate;
    }
}
