/*
 * Builds the SDP offer for a subscribe peer connection, taking the server's side. Session-level
 * ICE and fingerprint lines come from the kept subpc transport JSON through
 * PubRemoteSdp.sessionHeader. Each entry of the tracks JSON becomes one send-only m-section.
 * updateIceParameters swaps in new credentials after a restart, and reset clears the transport
 * while id and streamId stay.
 */
package com.qiniu.droid.rtn.sdp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.SessionDescription;

/**
 * The remote side of a subscribe transport. The media server describes the tracks it sends in
 * JSON; the SDP offer is made here: one m-section a track, its msid naming the track id.
 */
public class SubRemoteSdp {
    public final String id;
    public final String streamId;
    public JSONObject transport = new JSONObject();

    public SubRemoteSdp(String id, String streamId) {
        this.id = id;
        this.streamId = streamId;
    }

    /**
     * Keeps the transport parameters of a subpc reply.
     */
    public void setTransport(String subPcResponse) {
        transport = PubRemoteSdp.parse(subPcResponse);
    }

    /**
     * Keeps the new ICE parameters of a restart reply.
     */
    public void updateIceParameters(String restartResponse) {
        JSONObject restart = PubRemoteSdp.parse(restartResponse);
        for (String key : new String[] {"iceUfrag", "icePwd"}) {
            if (restart.has(key)) {
                try {
                    transport.put(key, restart.optString(key));
                } catch (JSONException ignored) {
                }
            }
        }
    }

    /**
     * The offer for the tracks in {"tracks":[{"trackid", "kind"}]}.
     */
    public SessionDescription createOffer(String tracksJson) {
        StringBuilder sdp = new StringBuilder(PubRemoteSdp.sessionHeader(id, transport));
        JSONArray tracks = PubRemoteSdp.parse(tracksJson).optJSONArray("tracks");
        // A missing or non-array tracks key leaves the offer with only the session header.
        for (int i = 0; tracks != null && i < tracks.length(); i++) {
            JSONObject track = tracks.optJSONObject(i);
            if (track == null) {
                // Skipped entries still use up their index, so mids follow array positions: tracks
                // [a, null, b] give mids 0 and 2.
                continue;
            }
            // Any kind other than audio, including a missing one, is offered as H264 on payload
            // 96; audio uses Opus on payload 111.
            boolean audio = "audio".equals(track.optString("kind"));
            sdp.append(audio ? "m=audio 9 UDP/TLS/RTP/SAVPF 111\r\n" : "m=video 9 UDP/TLS/RTP/SAVPF 96\r\n")
                    .append("c=IN IP4 0.0.0.0\r\na=mid:").append(i).append("\r\n")
                    .append("a=setup:actpass\r\na=sendonly\r\n")
                    .append("a=msid:").append(streamId).append(' ').append(track.optString("trackid")).append("\r\n")
                    .append(audio ? "a=rtpmap:111 opus/48000/2\r\n" : "a=rtpmap:96 H264/90000\r\n");
        }
        return new SessionDescription(SessionDescription.Type.OFFER, sdp.toString());
    }

    public void reset() {
        transport = new JSONObject();
    }
}
