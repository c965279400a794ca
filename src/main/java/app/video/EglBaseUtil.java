package app.video;

import org.webrtc.EglBase;

/**
 * The EGL context shared by the renderers and the video sources of a room.
 */
public class EglBaseUtil {
    public static EglBase getInstance() {
        // Every call returns a newly created EglBase, which the caller owns and must release.
        return EglBase.create();
    }
}
