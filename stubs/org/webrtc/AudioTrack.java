// Stand-in for the vendor fork of WebRTC (org.webrtc), whose native engine cannot load here: plain
// Java members that the video-call SDK calls, so its code runs and reports the engine callbacks.
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
    public AudioTrack(String id) { super(id, AUDIO_TRACK_KIND); }

    /**
     * Ignores volume, unlike WebRTC.
     */
    public void setVolume(double volume) {}

    /** Vendor addition: the decoded audio of a remote track. */
    public void addSink(AudioSink sink) {}
}
