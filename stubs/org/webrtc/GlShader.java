// Stand-in for the vendor fork of WebRTC (org.webrtc), whose native engine cannot load here: plain
// Java members that the video-call SDK calls, so its code runs and reports the engine callbacks.
package org.webrtc;

public class GlShader {
    public GlShader(String vertexSource, String fragmentSource) {}

    /**
     * Always 0 here. WebRTC looks the name up in the linked program and throws if it is missing.
     */
    public int getAttribLocation(String label) { return 0; }

    public int getUniformLocation(String label) { return 0; }

    public void setVertexAttribArray(String label, int dimension, java.nio.FloatBuffer buffer) {}

    public void useProgram() {}

    public void release() {}
}
