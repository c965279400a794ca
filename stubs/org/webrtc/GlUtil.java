// Stand-in for the vendor fork of WebRTC (org.webrtc), whose native engine cannot load here: plain
// Java members that the video-call SDK calls, so its code runs and reports the engine callbacks.
package org.webrtc;

public class GlUtil {
    private static int textures;

    /**
     * Hands out counting ids from 1 without any GL call, unlike WebRTC, which calls glGenTextures.
     */
    public static synchronized int generateTexture(int target) { return ++textures; }

    public static void checkNoGLES2Error(String msg) {}

    public static java.nio.FloatBuffer createFloatBuffer(float[] coords) {
        java.nio.FloatBuffer buffer = java.nio.ByteBuffer.allocateDirect(coords.length * 4)
                .order(java.nio.ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(coords);
        buffer.position(0);
        return buffer;
    }
}
