/*
 * Captures camera video for a track and sends each frame to several consumers. CameraTrack passes
 * itself to its inner CameraCapturer as both the camera events handler and the frame listener, so
 * raw frames arrive in onFrameCaptured. From there, texture frames go to the renderer and preview
 * frames go to the CaptureCallback. Non-preview frames go to the frame relay and to the video
 * source's observer. The callback is read and replaced only under lock, and setOwner clears it
 * before releasing anything, so no callback runs after an engine release.
 */
package rtc.track;

import android.content.Context;

import com.qiniu.droid.rtc.QNRTCSetting;
import com.qiniu.droid.rtc.QNSourceType;
import com.qiniu.droid.rtc.beauty.BeautyVideoProcessor;
import com.qiniu.droid.rtc.source.TrackSource;
import com.qiniu.droid.rtc.model.QNImage;

import app.rtc.CameraSwitchListener;
import app.rtc.CaptureCallback;
import app.rtc.FourCc;
import app.rtc.RtcError;
import app.rtc.RtcErrorSink;

import java.util.List;

import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.CapturerObserver;
import org.webrtc.EglBase;
import org.webrtc.Logging;
import org.webrtc.NV21Buffer;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.Size;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoFrame;

public class CameraTrack extends VideoTrackSource
        implements TrackRenderer.RenderListener,
        CameraVideoCapturer.CameraEventsHandler,
        CapturerObserver {

    /**
     * Wraps a WebRTC camera capturer that is made only on the first startCapture. Until then
     * cameraCount stays zero and setMirror, switchCamera, dispose and the other forwarding calls
     * do nothing useful.
     */
    public static class CameraCapturer implements VideoCapturer {

        public CameraVideoCapturer cameraVideoCapturer;
        public SurfaceTextureHelper textureHelper;
        public Context context;
        public QNRTCSetting.CAMERA_FACING_ID facingId;
        public int cameraCount;
        public CameraVideoCapturer.CameraEventsHandler eventsHandler;
        public CapturerObserver capturerObserver;
        /**
         * frameObserver gets raw frames through setCaptureListener and is the owning CameraTrack.
         * capturerObserver is the video source's observer from initialize, which CameraTrack later
         * fetches with getObserver.
         */
        public CapturerObserver frameObserver;

        public CameraCapturer(Context c, QNRTCSetting.CAMERA_FACING_ID facing,
                       CameraVideoCapturer.CameraEventsHandler eventsHandler, CapturerObserver observer) {
            context = c;
            facingId = facing;
            this.eventsHandler = eventsHandler;
            frameObserver = observer;
        }

        /**
         * Only stores the helper and observer, because the real capturer does not exist yet; it is
         * initialized with them in startCapture.
         */
        @Override
        public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
            Logging.d("VideoTrackCamera", "initialize() inner");
            this.textureHelper = surfaceTextureHelper;
            this.capturerObserver = capturerObserver;
        }

        @Override
        public void startCapture(int width, int height, int framerate) {
            Logging.d("VideoTrackCamera", "startCapture() inner");
            ensureCapturer();
            if (cameraVideoCapturer != null) {
                // The listener is set before initialize and startCapture, so frames produced by
                // the start go to frameObserver. Each start re-initializes the same capturer with
                // the stored helper and observer.
                cameraVideoCapturer.setCaptureListener(frameObserver);
                cameraVideoCapturer.initialize(textureHelper, context.getApplicationContext(), capturerObserver);
                cameraVideoCapturer.startCapture(width, height, framerate);
            }
        }

        @Override
        public void stopCapture() throws InterruptedException {
            if (cameraVideoCapturer != null) {
                cameraVideoCapturer.stopCapture();
            }
        }

        @Override
        public void changeCaptureFormat(int width, int height, int framerate) {
            if (cameraVideoCapturer != null) {
                cameraVideoCapturer.changeCaptureFormat(width, height, framerate);
            }
        }

        @Override
        public void dispose() {
            if (cameraVideoCapturer != null) {
                cameraVideoCapturer.dispose();
            }
        }

        @Override
        public boolean isScreencast() {
            return cameraVideoCapturer != null && cameraVideoCapturer.isScreencast();
        }

        /**
         * Returns null before initialize has run.
         */
        public CapturerObserver getObserver() {
            return capturerObserver;
        }

        public void setMirror(boolean mirror) {
            if (cameraVideoCapturer != null) {
                cameraVideoCapturer.setMirror(mirror);
            }
        }

        public void switchCamera(CameraVideoCapturer.CameraSwitchHandler handler) {
            // cameraCount is set only in findCamera, so before the first startCapture this always
            // refuses to switch.
            if (cameraCount < 2) {
                Logging.e("VideoTrackCamera", "Failed to switch camera. The number of camera is less than 2");
                return;
            }
            if (cameraVideoCapturer != null) {
                cameraVideoCapturer.switchCamera(handler);
            }
        }

        /**
         * The log reports Camera2 support, but a Camera1Enumerator with preview callbacks enabled
         * is used either way.
         */
        public final void ensureCapturer() {
            if (cameraVideoCapturer == null) {
                Logging.i("VideoTrackCamera", "Creating capture is camera2 supported: " + isCamera2Supported());
                CameraEnumerator enumerator = new Camera1Enumerator(true);
                ((Camera1Enumerator) enumerator).setNeedPreviewCallback(true);
                cameraVideoCapturer = findCamera(enumerator);
            }
        }

        /**
         * Returns the first device that matches the requested facing and whose capturer could be
         * made, skipping devices where createCapturer returns null. With no devices or no match it
         * returns null, and startCapture then does nothing. It also records cameraCount for
         * switchCamera and matchesFacing.
         */
        public final CameraVideoCapturer findCamera(CameraEnumerator enumerator) {
            String[] deviceNames = enumerator.getDeviceNames();
            cameraCount = deviceNames.length;
            if (cameraCount == 0) {
                Logging.e("VideoTrackCamera", "Error: no camera!");
                return null;
            }

            Logging.d("VideoTrackCamera", "Looking for cameras.");
            for (String device : deviceNames) {
                if (matchesFacing(enumerator, device)) {
                    Logging.i("VideoTrackCamera", "Creating camera capturer.");
                    CameraVideoCapturer capturer = enumerator.createCapturer(device, eventsHandler);
                    if (capturer != null) {
                        return capturer;
                    }
                }
            }
            return null;
        }

        public final boolean isCamera2Supported() {
            return Camera2Enumerator.isSupported(context);
        }

        /**
         * With exactly one camera, any device matches, so that camera opens whatever facing was
         * asked. Otherwise FRONT needs a front-facing device, and every other value needs a
         * non-front one.
         */
        public final boolean matchesFacing(CameraEnumerator enumerator, String name) {
            if (cameraCount == 1) {
                return true;
            }
            return facingId == QNRTCSetting.CAMERA_FACING_ID.FRONT
                    ? enumerator.isFrontFacing(name) : !enumerator.isFrontFacing(name);
        }
    }


    public QNRTCSetting.CAMERA_FACING_ID facing;
    public CameraCapturer cameraCapturer;
    public RtcErrorSink errorListener;
    public CaptureCallback callback;
    public BeautyVideoProcessor frameListener;
    public boolean mirror = false;
    /**
     * Cached video-source observer, fetched from the capturer on the first delivered frame. It is
     * cleared when capture stops, so a later initialize is picked up.
     */
    public CapturerObserver observer;
    public final Object lock = new Object();

    public CameraTrack(Context c, PeerConnectionFactory pcf, RtcErrorSink errorSink,
                       EglBase.Context ctx, QNRTCSetting.CAMERA_FACING_ID id) {
        super("VideoTrackCamera", c, pcf, ctx);
        errorListener = errorSink;
        facing = id;
    }

    /**
     * Returns the same CameraCapturer on every call, with this object as both events handler and
     * frame observer.
     */
    @Override
    public VideoCapturer createCapturer() {
        if (cameraCapturer != null) {
            return cameraCapturer;
        }
        cameraCapturer = new CameraCapturer(context, facing, this, this);
        return cameraCapturer;
    }

    @Override
    public QNSourceType getType() {
        return QNSourceType.VIDEO_CAMERA;
    }

    @Override
    public void setOwner(TrackSource.Owner owner) {
        // Only the ENGINE owner tears down. The callback is cleared first, so nothing is reported
        // while the base class stops capture and releases the renderer, source and helper; the
        // camera capturer is disposed last.
        if (owner != TrackSource.Owner.ENGINE) {
            Logging.d("VideoTrackCamera", "skip dispose from " + owner.name());
            return;
        }
        synchronized (lock) {
            callback = null;
        }
        super.setOwner(owner);
        if (cameraCapturer != null) {
            cameraCapturer.dispose();
        }
    }

    /**
     * RenderListener entry registered by renderer.setObserver(this). Frames from the renderer go
     * to the frame relay and then to the video source observer.
     */
    @Override
    public void onFrame(VideoFrame frame) {
        super.deliverFrame(frame);
        if (observer == null) {
            observer = cameraCapturer.getObserver();
        }
        if (observer != null) {
            observer.onFrameCaptured(frame);
        }
    }

    @Override
    public void onCameraError(String errorDescription) {
        if (errorListener != null) {
            // Reports error code 20503 with the camera's own description.
            errorListener.onError(new RtcError(20503, errorDescription));
        }
    }

    @Override
    public void onCameraDisconnected() {
        if (errorListener != null) {
            errorListener.onError(new RtcError(20504, "camera error evicted"));
        }
    }

    @Override
    public void onCameraFreezed(String errorDescription) {
        // Ignore
    }

    @Override
    public void onCameraOpening(String cameraName) {
        // Ignore
    }

    /**
     * Lets the callback choose from the camera's supported sizes and frame rates; with no callback
     * it returns null.
     */
    @Override
    public int[] onCameraOpened(List<Size> modes, List<Integer> framerates) {
        synchronized (lock) {
            if (callback != null) {
                return callback.onCaptureOpened(modes, framerates);
            }
            return null;
        }
    }

    @Override
    public void onFirstFrameAvailable() {
        // Ignore
    }

    @Override
    public void onCameraClosed() {
        // Ignore
    }

    @Override
    public void onCapturerStarted(boolean success) {
        Logging.d("VideoTrackCamera", "onCapturerStarted()");
        synchronized (lock) {
            if (callback != null) {
                callback.onCaptureStarted();
            }
        }
        // The renderer exists only once startCapture has run, which comes before this callback.
        renderer.setObserver(this);
        // The beauty processor is initialized only when capture really started.
        if (success && frameListener != null) {
            frameListener.init();
        }
        // Reapplies the stored mirror flag, because a setMirror made before the camera existed
        // could not reach it.
        setMirror(mirror);
    }

    @Override
    public void onCapturerStopped() {
        Logging.d("VideoTrackCamera", "onCapturerStopped()");
    }

    /**
     * Counterpart of onCapturerStarted: it tells the callback, releases the beauty processor and
     * drops the cached observer, so the next start fetches it again.
     */
    @Override
    public void onCapturerStoppedInCapturerThread() {
        Logging.d("VideoTrackCamera", "onCapturerStoppedInCapturerThread()");
        synchronized (lock) {
            if (callback != null) {
                callback.onCaptureStopped();
            }
        }
        if (frameListener != null) {
            frameListener.release();
        }
        observer = null;
    }

    /**
     * Texture frames feed the renderer, and every frame goes to the beauty processor. The callback
     * gets NV21 preview data or the texture buffer. Only non-preview frames continue to the relay
     * and the video source; preview frames stop here.
     */
    @Override
    public void onFrameCaptured(VideoFrame frame) {
        if (renderer != null && frame.getBuffer() instanceof VideoFrame.TextureBuffer) {
            renderer.onFrame(frame);
        }
        if (frameListener != null) {
            frameListener.onFrame(frame);
        }
        synchronized (lock) {
            if (callback != null) {
                // Preview frames are taken to hold an NV21Buffer and all others a TextureBuffer;
                // any other buffer type would throw ClassCastException in these casts.
                if (frame.isForCallback()) {
                    NV21Buffer nv21Buffer = (NV21Buffer) frame.getBuffer();
                    callback.onPreviewFrame(
                            nv21Buffer.getData(),
                            nv21Buffer.getWidth(),
                            nv21Buffer.getHeight(),
                            frame.getRotation(),
                            FourCc.FORMAT_NV21,
                            frame.getTimestampNs()
                    );
                } else {
                    callback.onRenderingFrame((VideoFrame.TextureBuffer) frame.getBuffer(),
                            frame.getTimestampNs());
                }
            }
        }

        if (!frame.isForCallback()) {
            super.deliverFrame(frame);
            if (observer == null) {
                observer = cameraCapturer.getObserver();
            }
            if (observer != null) {
                observer.onFrameCaptured(frame);
            }
        }
    }

    /**
     * Only logs when no capturer exists yet. The inner switch also refuses with fewer than two
     * cameras, and then the listener is never called. A null listener simply drops the result.
     */
    public void switchCamera(final CameraSwitchListener listener) {
        if (cameraCapturer == null) {
            Logging.e("VideoTrackCamera", "Failed to switch camera. video capture is null");
            return;
        }
        Logging.i("VideoTrackCamera", "Switch camera");
        cameraCapturer.switchCamera(new CameraVideoCapturer.CameraSwitchHandler() {
            @Override
            public void onCameraSwitchDone(boolean isFrontCamera) {
                if (null != listener) {
                    listener.onCameraSwitchDone(isFrontCamera);
                }
            }

            @Override
            public void onCameraSwitchError(String errorMessage) {
                if (null != listener) {
                    listener.onCameraSwitchError(errorMessage);
                }
            }
        });
    }

    public void setCallback(CaptureCallback callback) {
        Logging.d("VideoTrackCamera", "setCameraVideoCallback()");
        // The lock keeps the swap from interleaving with a callback call already in progress.
        synchronized (lock) {
            this.callback = callback;
        }
    }

    /**
     * Not locked; it takes effect on the next frame, and init or release happen at the next
     * capture start or stop.
     */
    public void setFrameListener(BeautyVideoProcessor frameListener) {
        this.frameListener = frameListener;
    }

    /**
     * Ignored until startCapture has made the renderer.
     */
    public void renderImage(QNImage image) {
        if (renderer != null) {
            renderer.setImage(image);
        }
    }

    public void setMirror(boolean mirror) {
        // Stored even without a capturer, so onCapturerStarted can apply it later.
        this.mirror = mirror;
        if (cameraCapturer != null) {
            cameraCapturer.setMirror(mirror);
        }
    }
}
