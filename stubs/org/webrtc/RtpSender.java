// Stand-in for the vendor fork of WebRTC (org.webrtc), whose native engine cannot load here: plain
// Java members that the video-call SDK calls, so its code runs and reports the engine callbacks.
package org.webrtc;

public class RtpSender {
    private final String id;
    private final MediaStreamTrack track;
    private RtpParameters parameters = new RtpParameters();

    public RtpSender(String id, MediaStreamTrack track) {
        this.id = id;
        this.track = track;
        parameters.encodings.add(new RtpParameters.Encoding());
    }

    public String id() { return id; }

    public MediaStreamTrack track() { return track; }

    /**
     * Returns the stored object, so edits take effect without setParameters. WebRTC returns a
     * fresh copy.
     */
    public RtpParameters getParameters() { return parameters; }

    public boolean setParameters(RtpParameters parameters) {
        this.parameters = parameters;
        return true;
    }

    public void setFrameEncryptor(FrameEncryptorImpl encryptor) {}
}
