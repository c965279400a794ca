/*
 * Builds the SDP answer for a publish peer connection from two pieces of kept state: the local
 * offer and the JSON transport parameters of the server's reply. A caller stores the reply with
 * setTransport and sets the offer before calling createAnswer. After an ICE restart,
 * updateIceParameters overwrites only the credentials. reset drops both, so the next session
 * starts from the placeholder values.
 */
package com.qiniu.droid.rtn.sdp;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.SessionDescription;

/**
 * The remote side of a publish transport. The media server answers pubpc in JSON (pcid and its
 * ICE/DTLS parameters); the SDP answer to the local offer is made here from that reply: every
 * m-section of the offer is received by the server.
 */
public class PubRemoteSdp {
    public final String id;
    public String offer;
    public JSONObject transport = new JSONObject();

    public PubRemoteSdp(String id) {
        this.id = id;
    }

    /**
     * Keeps the local offer that the next answer is made for.
     */
    public void setOffer(String offerSdp) {
        offer = offerSdp;
    }

    /**
     * Keeps the transport parameters of a pubpc reply.
     */
    public void setTransport(String pubPcResponse) {
        // A malformed or null reply yields an empty object, so the answer falls back to the
        // placeholder ICE and fingerprint values.
        transport = parse(pubPcResponse);
    }

    /**
     * Keeps the new ICE parameters of a restart reply.
     */
    public void updateIceParameters(String restartResponse) {
        JSONObject restart = parse(restartResponse);
        // Only the two credentials are replaced; the fingerprint and any other kept keys stay as
        // the pubpc reply set them.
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
     * The answer to the kept offer.
     */
    public SessionDescription createAnswer() {
        return answer(offer, transport, id);
    }

    /**
     * Keeps a new local offer and returns the answer to it.
     */
    public SessionDescription createAnswer(String offerSdp) {
        setOffer(offerSdp);
        return createAnswer();
    }

    public void reset() {
        offer = null;
        transport = new JSONObject();
    }

    static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            return new JSONObject();
        }
    }

    static String sessionHeader(String id, JSONObject transport) {
        // The o= session id comes from the id's hash code, so one id always yields the same origin
        // line.
        return "v=0\r\no=- " + Math.abs(id.hashCode()) + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n"
                + "a=ice-ufrag:" + transport.optString("iceUfrag", "server") + "\r\n"
                + "a=ice-pwd:" + transport.optString("icePwd", "serverpassword") + "\r\n"
                + "a=fingerprint:" + transport.optString("fingerprint", "sha-256 00") + "\r\n";
    }

    /**
     * Mirrors each m-line of the offer with the direction turned to receive.
     */
    static SessionDescription answer(String offer, JSONObject transport, String id) {
        StringBuilder sdp = new StringBuilder(sessionHeader(id, transport));
        if (offer != null) {
            // Splitting on an optional carriage return accepts either line ending; only m=, c=,
            // mid and rtpmap lines are kept, so attributes such as the offer's own direction or
            // fmtp are dropped.
            for (String line : offer.split("\r?\n")) {
                if (line.startsWith("m=") || line.startsWith("c=") || line.startsWith("a=mid:")
                        || line.startsWith("a=rtpmap:")) {
                    sdp.append(line).append("\r\n");
                    if (line.startsWith("m=")) {
                        // Inserted directly after each m= line and before its c= line: m=video,
                        // c=, a=mid:0 become m=video, a=setup:passive, a=recvonly, c=, a=mid:0.
                        sdp.append("a=setup:passive\r\na=recvonly\r\n");
                    }
                }
            }
        }
        return new SessionDescription(SessionDescription.Type.ANSWER, sdp.toString());
    }
}
