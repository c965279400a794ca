// Stand-in for the vendor fork of WebRTC (org.webrtc), whose native engine cannot load here: plain
// Java members that the video-call SDK calls, so its code runs and reports the engine callbacks.
package org.webrtc;

/** A device with a front and a back camera; a capturer opens, starts, switches and stops. */
public class Camera1Enumerator implements CameraEnumerator {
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

            @Override
            public void switchCamera(CameraSwitchHandler handler) {
                name = isFrontFacing(name) ? NAMES[1] : NAMES[0];
                if (handler != null) {
                    handler.onCameraSwitchDone(isFrontFacing(name));
                }
            }

            @Override
            public void setCaptureListener(CapturerObserver listener) {}

            @Override
            public void setMirror(boolean mirror) {}

            @Override
            public void initialize(SurfaceTextureHelper helper, android.content.Context context, CapturerObserver observer) {
                this.observer = observer;
            }

            @Override
            public void startCapture(int width, int height, int framerate) {
                if (eventsHandler != null) {
                    eventsHandler.onCameraOpening(name);
                }
                if (observer != null) {
                    observer.onCapturerStarted(true);
                }
            }

            @Override
            public void stopCapture() {
                if (observer != null) {
                    observer.onCapturerStopped();
                }
                if (eventsHandler != null) {
                    eventsHandler.onCameraClosed();
                }
            }

            @Override
            public void changeCaptureFormat(int width, int height, int framerate) {}

            @Override
            public void dispose() {}

            @Override
            public boolean isScreencast() { return false; }
        };
    }
}
