/*
 * Implements VideoCapturer without opening any device. It keeps the observer given in initialize
 * and reports start and stop to it.
 */
package app.rtc.capture.external;

import android.content.Context;

import org.webrtc.CapturerObserver;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;

/**
 * Capturer of an imported video track: it opens no device, the app's frames reach the observer
 * handed over in initialize.
 */
public class ImportFrameSource implements VideoCapturer {
    /**
     * The field is public so that producers can push frames to it. It is null before initialize
     * and after dispose.
     */
    public CapturerObserver observer;

    @Override
    public void initialize(SurfaceTextureHelper helper, Context context, CapturerObserver observer) {
        this.observer = observer;
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        if (observer != null) {
            // Start is always reported as successful, and the width, height and framerate are
            // ignored.
            observer.onCapturerStarted(true);
        }
    }

    @Override
    public void stopCapture() {
        if (observer != null) {
            observer.onCapturerStopped();
        }
    }

    @Override
    public void changeCaptureFormat(int width, int height, int framerate) {
    }

    @Override
    public void dispose() {
        // After dispose, startCapture and stopCapture do nothing.
        observer = null;
    }

    @Override
    public boolean isScreencast() {
        return false;
    }
}
