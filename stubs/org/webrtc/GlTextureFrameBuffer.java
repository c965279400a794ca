// Stand-in for the vendor fork of WebRTC (org.webrtc), whose native engine cannot load here: plain
// Java members that the video-call SDK calls, so its code runs and reports the engine callbacks.
package org.webrtc;

public class GlTextureFrameBuffer {
    private final int pixelFormat;
    private int width;
    private int height;

    public GlTextureFrameBuffer(int pixelFormat) { this.pixelFormat = pixelFormat; }

    /**
     * Only stores the size here, so both ids stay 0. WebRTC allocates GL objects for them.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getFrameBufferId() { return 0; }

    public int getTextureId() { return 0; }

    public void release() {}
}
