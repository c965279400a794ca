// Stand-in for the vendor fork of WebRTC (org.webrtc), whose native engine cannot load here: plain
// Java members that the video-call SDK calls, so its code runs and reports the engine callbacks.
package org.webrtc;

public class SurfaceTextureHelper {
    private final android.os.Handler handler;

    private SurfaceTextureHelper(android.os.Handler handler) { this.handler = handler; }

    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        android.os.HandlerThread thread = new android.os.HandlerThread(threadName);
        thread.start();
        return new SurfaceTextureHelper(new android.os.Handler(thread.getLooper()));
    }

    public android.os.Handler getHandler() { return handler; }

    public void dispose() { handler.getLooper().quitSafely(); }
}
