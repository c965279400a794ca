// Stand-in for the vendor fork of WebRTC (org.webrtc), whose native engine cannot load here: plain
// Java members that the video-call SDK calls, so its code runs and reports the engine callbacks.
package org.webrtc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A peer connection without media: the offer lists the added tracks (a=msid), the remote
 * description announces the remote tracks to the observer, and ICE reports CONNECTED once both
 * descriptions are set.
 */
public class PeerConnection {
    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

    public enum TcpCandidatePolicy { ENABLED, DISABLED }

    public enum BundlePolicy { BALANCED, MAXBUNDLE, MAXCOMPAT }

    public enum RtcpMuxPolicy { NEGOTIATE, REQUIRE }

    public enum KeyType { RSA, ECDSA }

    public enum IceTransportsType { NONE, RELAY, NOHOST, ALL }

    public enum SdpSemantics { PLAN_B, UNIFIED_PLAN }

    public static class IceServer {
        public final List<String> urls;

        public IceServer(String uri) { urls = Collections.singletonList(uri); }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public TcpCandidatePolicy tcpCandidatePolicy = TcpCandidatePolicy.ENABLED;
        public BundlePolicy bundlePolicy = BundlePolicy.BALANCED;
        public RtcpMuxPolicy rtcpMuxPolicy = RtcpMuxPolicy.REQUIRE;
        public KeyType keyType = KeyType.ECDSA;
        public IceTransportsType iceTransportsType = IceTransportsType.ALL;
        public SdpSemantics sdpSemantics = SdpSemantics.UNIFIED_PLAN;

        public RTCConfiguration(List<IceServer> iceServers) { this.iceServers = iceServers; }
    }

    public interface Observer {
        default void onSignalingChange(SignalingState newState) {}

        default void onIceConnectionChange(IceConnectionState newState) {}

        default void onIceConnectionReceivingChange(boolean receiving) {}

        default void onIceGatheringChange(IceGatheringState newState) {}

        default void onIceCandidate(IceCandidate candidate) {}

        default void onIceCandidatesRemoved(IceCandidate[] candidates) {}

        default void onAddStream(MediaStream stream) {}

        default void onRemoveStream(MediaStream stream) {}

        default void onDataChannel(DataChannel dataChannel) {}

        default void onRenegotiationNeeded() {}

        default void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {}

        default void onTrack(RtpTransceiver transceiver) {}
    }

    private final Observer observer;
    private final List<RtpTransceiver> transceivers = new ArrayList<>();
    private final Map<RtpSender, String> streamOfSender = new HashMap<>();
    private final Map<String, RtpReceiver> remoteTracks = new HashMap<>();
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private boolean closed;

    PeerConnection(Observer observer) { this.observer = observer; }

    public RtpSender addTrack(MediaStreamTrack track, List<String> streamIds) {
        RtpSender sender = new RtpSender(track.id(), track);
        streamOfSender.put(sender, streamIds.isEmpty() ? track.id() : streamIds.get(0));
        transceivers.add(new RtpTransceiver(String.valueOf(transceivers.size()), sender, null));
        return sender;
    }

    public boolean removeTrack(RtpSender sender) {
        streamOfSender.remove(sender);
        for (RtpTransceiver transceiver : transceivers) {
            if (transceiver.getSender() == sender) {
                transceiver.stop();
            }
        }
        return true;
    }

    public List<RtpSender> getSenders() {
        List<RtpSender> senders = new ArrayList<>();
        for (RtpTransceiver transceiver : transceivers) {
            if (transceiver.getSender() != null && !transceiver.isStopped()) {
                senders.add(transceiver.getSender());
            }
        }
        return senders;
    }

    public List<RtpReceiver> getReceivers() { return new ArrayList<>(remoteTracks.values()); }

    public List<RtpTransceiver> getTransceivers() { return new ArrayList<>(transceivers); }

    /**
     * Calls onCreateSuccess at once on the caller's thread and ignores the constraints, unlike
     * WebRTC, which reports the result later on its signaling thread.
     */
    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, buildSdp()));
    }

    /**
     * The answer lists only this side's sending tracks and ignores the remote offer's m-lines,
     * unlike WebRTC, whose answer follows the offer's media sections.
     */
    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, buildSdp()));
    }

    private String buildSdp() {
        StringBuilder sdp = new StringBuilder("v=0\r\no=- 0 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
        int mid = 0;
        for (RtpSender sender : getSenders()) {
            boolean audio = MediaStreamTrack.AUDIO_TRACK_KIND.equals(sender.track().kind());
            sdp.append(audio ? "m=audio 9 UDP/TLS/RTP/SAVPF 111\r\n" : "m=video 9 UDP/TLS/RTP/SAVPF 96\r\n")
                    .append("c=IN IP4 0.0.0.0\r\na=mid:").append(mid++).append("\r\na=sendonly\r\n")
                    .append("a=msid:").append(streamOfSender.get(sender)).append(" ").append(sender.id()).append("\r\n")
                    .append(audio ? "a=rtpmap:111 opus/48000/2\r\n" : "a=rtpmap:96 H264/90000\r\n");
        }
        return sdp.toString();
    }

    /**
     * No candidates are gathered and onSignalingChange is never called; gathering is reported
     * COMPLETE at once, unlike WebRTC, which gathers candidates and reports each through
     * onIceCandidate.
     */
    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        localDescription = sdp;
        sdpObserver.onSetSuccess();
        observer.onIceGatheringChange(IceGatheringState.COMPLETE);
        connectWhenReady();
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        remoteDescription = sdp;
        sdpObserver.onSetSuccess();
        String kind = null;
        for (String line : sdp.description.split("\r?\n")) {
            if (line.startsWith("m=")) {
                kind = line.substring(2, line.indexOf(" "));
            } else if (line.startsWith("a=msid:") && kind != null) {
                String[] ids = line.substring(7).trim().split(" ");
                String trackId = ids.length > 1 ? ids[1] : ids[0];
                if (remoteTracks.containsKey(trackId) || isLocalTrack(trackId)) {
                    continue;
                }
                MediaStreamTrack track = MediaStreamTrack.AUDIO_TRACK_KIND.equals(kind)
                        ? new AudioTrack(trackId) : new VideoTrack(trackId);
                RtpReceiver receiver = new RtpReceiver(trackId, track);
                remoteTracks.put(trackId, receiver);
                RtpTransceiver transceiver = new RtpTransceiver(String.valueOf(transceivers.size()), null, receiver);
                transceivers.add(transceiver);
                MediaStream stream = new MediaStream(ids[0]);
                if (track instanceof AudioTrack) {
                    stream.audioTracks.add((AudioTrack) track);
                } else {
                    stream.videoTracks.add((VideoTrack) track);
                    ((VideoTrack) track).startRemoteFrames();
                }
                observer.onAddTrack(receiver, new MediaStream[] {stream});
                observer.onTrack(transceiver);
            }
        }
        connectWhenReady();
    }

    private boolean isLocalTrack(String trackId) {
        for (RtpSender sender : streamOfSender.keySet()) {
            if (sender.id().equals(trackId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * ICE goes straight to CONNECTED on the caller's thread once both descriptions are set,
     * without the candidate checks WebRTC runs first.
     */
    private void connectWhenReady() {
        if (localDescription != null && remoteDescription != null && !closed) {
            observer.onIceConnectionChange(IceConnectionState.CHECKING);
            observer.onIceConnectionChange(IceConnectionState.CONNECTED);
        }
    }

    public SessionDescription getLocalDescription() { return localDescription; }

    public SessionDescription getRemoteDescription() { return remoteDescription; }

    /**
     * Candidates are ignored and always accepted, unlike WebRTC, which hands them to its ICE
     * agent.
     */
    public boolean addIceCandidate(IceCandidate candidate) { return true; }

    /**
     * Only outbound-rtp entries for the live senders are reported, far fewer than the stats WebRTC
     * collects.
     */
    public void getStats(RTCStatsCollectorCallback callback) {
        Map<String, RTCStats> stats = new HashMap<>();
        long now = System.currentTimeMillis() * 1000;
        for (RtpSender sender : getSenders()) {
            Map<String, Object> members = new HashMap<>();
            members.put("trackIdentifier", sender.id());
            members.put("kind", sender.track().kind());
            stats.put("RTCOutboundRTP_" + sender.id(), new RTCStats(now, "outbound-rtp", "RTCOutboundRTP_" + sender.id(), members));
        }
        callback.onStatsDelivered(new RTCStatsReport(now, stats));
    }

    public void close() {
        closed = true;
        disposeRemoteTracks();
        observer.onIceConnectionChange(IceConnectionState.CLOSED);
    }

    public void dispose() {
        closed = true;
        disposeRemoteTracks();
    }

    private void disposeRemoteTracks() {
        for (RtpReceiver receiver : remoteTracks.values()) {
            receiver.track().dispose();
        }
    }
}
