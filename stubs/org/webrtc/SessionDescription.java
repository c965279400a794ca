// Stand-in for the vendor fork of WebRTC (org.webrtc), whose native engine cannot load here: plain
// Java members that the video-call SDK calls, so its code runs and reports the engine callbacks.
package org.webrtc;

public class SessionDescription {
    public enum Type {
        OFFER, PRANSWER, ANSWER;

        /**
         * Default locale here; WebRTC uses Locale.US.
         */
        public String canonicalForm() { return name().toLowerCase(); }

        public static Type fromCanonicalForm(String canonical) { return valueOf(canonical.toUpperCase()); }
    }

    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }
}
