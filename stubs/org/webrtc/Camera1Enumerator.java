// Stand-in for the vendor fork of WebRTC (org.webrtc), whose native engine cannot load here: plain
// Java members that the video-call SDK calls, so its code runs and reports the engine callbacks.
package org.webrtc;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A device with a front and a back camera; a capturer opens, starts, switches and stops, and while
 * started gives black frames of the asked size at the asked rate on the helper's thread, to the
 * capture listener where one is set.
 */
public class Camera1Enumerator implements CameraEnumerator {
    /**
     * Fixed names without the orientation part; WebRTC lists the device's real cameras.
     */
    private static final String[] NAMES = {"Camera 1, Facing front", "Camera 0, Facing back"};

    public Camera1Enumerator(boolean captureToTexture) {}

    public void setNeedPreviewCallback(boolean need) {}

    @Override
    public String[] getDeviceNames() { return NAMES.clone(); }

    @Override
    public boolean isFrontFacing(String deviceName) { return deviceName.contains("front"); }

    @Override
    public boolean isBackFacing(String deviceName) { return deviceName.contains("back"); }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new CameraVideoCapturer() {
            String name = deviceName;
            CapturerObserver observer;
            CapturerObserver listener;
            android.os.Handler handler;
            Runnable frames;
            ScheduledFuture<?> ticks;

            // Switches and reports at once, even unstarted; WebRTC switches on its camera thread.
            @Override
            public void switchCamera(CameraSwitchHandler handler) {
                name = isFrontFacing(name) ? NAMES[1] : NAMES[0];
                if (handler != null) {
                    handler.onCameraSwitchDone(isFrontFacing(name));
                }
            }

            @Override
            public void setCaptureListener(CapturerObserver listener) { this.listener = listener; }

            @Override
            public void setMirror(boolean mirror) {}

            @Override
            public void initialize(SurfaceTextureHelper helper, android.content.Context context, CapturerObserver observer) {
                this.observer = observer;
                handler = helper.getHandler();
            }

            @Override
            public void startCapture(int width, int height, int framerate) {
                if (eventsHandler != null) {
                    eventsHandler.onCameraOpening(name);
                }
                if (observer != null) {
                    observer.onCapturerStarted(true);
                }
                frames = new Runnable() {
                    @Override
                    public void run() {
                        VideoFrame.Buffer buffer = new TextureBufferImpl(width, height, VideoFrame.TextureBuffer.Type.OES, 0,
                                new android.graphics.Matrix(), handler, null, null);
                        (listener != null ? listener : observer).onFrameCaptured(new VideoFrame(buffer, 0, System.nanoTime()));
                    }
                };
                // the rate in real time: a delayed post would wait for the test's clock
                ticks = VideoTrack.MEDIA.scheduleAtFixedRate(() -> handler.post(frames), 0, 1000 / Math.max(framerate, 1), TimeUnit.MILLISECONDS);
            }

            @Override
            public void stopCapture() {
                ticks.cancel(false);
                handler.removeCallbacks(frames);
                if (observer != null) {
                    observer.onCapturerStopped();
                }
                if (eventsHandler != null) {
                    eventsHandler.onCameraClosed();
                }
            }

            // Ignores the new format; WebRTC restarts capture with it.
            @Override
            public void changeCaptureFormat(int width, int height, int framerate) {}

            @Override
            public void dispose() {}

            @Override
            public boolean isScreencast() { return false; }
        };
    }
}
