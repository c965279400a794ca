// Stand-in for the vendor fork of WebRTC (org.webrtc), whose native engine cannot load here: plain
// Java members that the video-call SDK calls, so its code runs and reports the engine callbacks.
package org.webrtc;

public class ScreenCapturerAndroid implements VideoCapturer {
    public ScreenCapturerAndroid(android.content.Intent mediaProjectionPermissionResultData,
            android.media.projection.MediaProjection.Callback mediaProjectionCallback) {}

    @Override
    public void initialize(SurfaceTextureHelper helper, android.content.Context context, CapturerObserver observer) {}

    /**
     * Captures nothing; WebRTC delivers screen frames.
     */
    @Override
    public void startCapture(int width, int height, int framerate) {}

    @Override
    public void stopCapture() {}

    @Override
    public void changeCaptureFormat(int width, int height, int framerate) {}

    @Override
    public void dispose() {}

    @Override
    public boolean isScreencast() { return true; }
}
