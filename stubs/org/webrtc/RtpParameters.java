// Stand-in for the vendor fork of WebRTC (org.webrtc), whose native engine cannot load here: plain
// Java members that the video-call SDK calls, so its code runs and reports the engine callbacks.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class RtpParameters {
    public static class Encoding {
        public boolean active = true;
        public Integer maxBitrateBps;
        public Integer minBitrateBps;
        public Integer maxFramerate;
        public Double scaleResolutionDownBy;
        public String rid;
        public Long ssrc;
    }

    public final List<Encoding> encodings = new ArrayList<>();
}
