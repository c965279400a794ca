// Stand-in for the vendor fork of WebRTC (org.webrtc), whose native engine cannot load here: plain
// Java members that the video-call SDK calls, so its code runs and reports the engine callbacks.
package org.webrtc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands each captured frame on to the sinks of the tracks made from it. */
public class VideoSource extends MediaSource {
    private final List<VideoTrack> tracks = new CopyOnWriteArrayList<>();
    private final CapturerObserver observer = new CapturerObserver() {
        @Override
        public void onCapturerStarted(boolean success) {}

        @Override
        public void onCapturerStopped() {}

        @Override
        public void onFrameCaptured(VideoFrame frame) {
            for (VideoTrack track : tracks) {
                track.deliver(frame);
            }
        }
    };

    void addTrack(VideoTrack track) { tracks.add(track); }

    public CapturerObserver getCapturerObserver() { return observer; }

    /**
     * Ignored: frames reach the tracks at their captured size.
     */
    public void adaptOutputFormat(int width, int height, int fps) {}

    @Override
    public void dispose() { tracks.clear(); }
}
