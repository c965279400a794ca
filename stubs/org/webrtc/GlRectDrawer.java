// Stand-in for the vendor fork of WebRTC (org.webrtc), whose native engine cannot load here: plain
// Java members that the video-call SDK calls, so its code runs and reports the engine callbacks.
package org.webrtc;

public class GlRectDrawer {
    /**
     * Draws nothing in this stub, unlike WebRTC, which renders the texture with OpenGL ES.
     */
    public void drawOes(int oesTextureId, float[] texMatrix, int frameWidth, int frameHeight, int viewportX, int viewportY, int viewportWidth, int viewportHeight) {}

    public void drawRgb(int textureId, float[] texMatrix, int frameWidth, int frameHeight, int viewportX, int viewportY, int viewportWidth, int viewportHeight) {}

    public void release() {}
}
