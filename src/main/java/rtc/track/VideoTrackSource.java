/*
 * Runs a video capture pipeline for a track. The subclass supplies a VideoCapturer, and
 * startCapture builds around it a WebRTC VideoSource, a SurfaceTextureHelper with a thread named
 * CaptureThread, and a TrackRenderer on that thread. createTrack gives a track only after that
 * first start, and the started flag keeps repeated starts and stops harmless. setOwner stops
 * capture, releases the renderer, source and helper and drops the capturer, so a later start
 * builds everything anew.
 */
package rtc.track;

import android.content.Context;

import com.qiniu.droid.rtc.support.RtcConfigHelper;
import com.qiniu.droid.rtc.source.TrackSource;

import app.rtc.VideoFormat;
import rtc.sink.video.FrameRelay;

import org.webrtc.EglBase;
import org.webrtc.Logging;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.ThreadUtils;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSource;

/**
 * Shared lifecycle for video sources: the capturer, VideoSource and SurfaceTextureHelper are
 * created on the first start and released together in setOwner.
 */
public abstract class VideoTrackSource extends TrackSource {

    public EglBase.Context eglContext;
    public SurfaceTextureHelper surfaceHelper;
    public FrameRelay frameSink;
    public VideoCapturer capturer;
    public VideoSource videoSource;
    public TrackRenderer renderer;
    /**
     * True from a successful startCapture until a stopCapture whose capturer stop did not throw.
     */
    public boolean started = false;
    /**
     * Read only when the video source is created, so it must be set before the first startCapture
     * to have any effect.
     */
    public boolean alignTimestamps;
    /**
     * Last format given to setSourceFormat; startCapture uses its own argument and does not read
     * this field.
     */
    public VideoFormat format;


    public VideoTrackSource(String name, Context context, PeerConnectionFactory pcf, EglBase.Context sharedContext) {
        super(name, context, pcf);
        eglContext = sharedContext;
        frameSink = new FrameRelay();
    }

    public abstract VideoCapturer createCapturer();

    @Override
    public MediaStreamTrack createTrack(String id) {
        // Returns null until startCapture has made the video source.
        if (videoSource != null) {
            return factory.createVideoTrack(id, videoSource);
        }
        return null;
    }

    @Override
    public void setOwner(TrackSource.Owner owner) {
        // Capture stops first. The renderer is then released on the helper's own thread, blocking
        // until done, before the helper that owns that thread is disposed.
        stopCapture();
        if (surfaceHelper != null) {
            ThreadUtils.invokeAtFrontUninterruptibly(surfaceHelper.getHandler(), () -> releaseRenderer());
        }

        if (videoSource != null) {
            videoSource.dispose();
            videoSource = null;
        }

        if (surfaceHelper != null) {
            surfaceHelper.dispose();
            surfaceHelper = null;
        }
        capturer = null;
    }

    /**
     * On the first call, or after setOwner dropped the capturer, the whole pipeline is built.
     * Later calls only restart the existing capturer. The format must be non-null: for example,
     * 1280x720 at 30 fps starts the capturer at that size and sets the renderer to 30 fps.
     */
    public void startCapture(VideoFormat format) {
        Logging.d(id, "startCapture()");
        if (started) {
            Logging.d(id, "capturer has already started.");
            return;
        }

        if (capturer == null) {
            capturer = createCapturer();
            if (capturer != null) {
                if (videoSource != null) {
                    Logging.d(id, "create video source again. it seems impossible, please check!!!!");
                }

                if (alignTimestamps) {
                    // Both variants pass the capturer's screencast flag; the aligned one also
                    // passes the configured resolution alignment.
                    videoSource = factory.createVideoSource(capturer.isScreencast(), true, RtcConfigHelper.getInstance().getResolutionAlignment());
                } else {
                    videoSource = factory.createVideoSource(capturer.isScreencast());
                }

                surfaceHelper = SurfaceTextureHelper.create("CaptureThread", getEglContext());
                // The capturer reports frames to the source's observer, the same object
                // CameraTrack later fetches through getObserver.
                capturer.initialize(surfaceHelper, context, videoSource.getCapturerObserver());
                renderer = new TrackRenderer(surfaceHelper.getHandler());
            }
        }

        // Reached when createCapturer returned null, for example a ScreenTrack that made no
        // capturer.
        if (capturer == null) {
            Logging.e(id, "Failed to create capture");
            return;
        }

        Logging.d(id, "startCapture " + format.toString());
        capturer.startCapture(format.width, format.height, format.frameRate);
        renderer.setFrameRate(format.frameRate);
        started = true;
    }

    public void deliverFrame(VideoFrame frame) {
        if (frameSink != null) {
            frameSink.onFrame(frame);
        }
    }

    public EglBase.Context getEglContext() {
        return eglContext;
    }

    /**
     * Adjusts the live source's output. If no source exists yet, the format is only stored and is
     * not applied when the source is created later.
     */
    public void setSourceFormat(VideoFormat format) {
        this.format = format;
        if (videoSource != null) {
            Logging.i(id, "setSourceFormat " + format);
            videoSource.adaptOutputFormat(format.width, format.height, format.frameRate);
        }
    }

    public void setAlignTimestamps(boolean align) {
        alignTimestamps = align;
    }

    public void stopCapture() {
        Logging.d(id, "stopCapture()");
        if (!started) {
            Logging.d(id, "video capturer hasn't started.");
            return;
        }

        if (capturer == null) {
            Logging.w(id, "video capturer null.");
            return;
        }

        // If the capturer's stop throws, started stays true, so a later startCapture returns early
        // and a later stopCapture tries again.
        try {
            capturer.stopCapture();
            started = false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void releaseRenderer() {
        if (renderer != null) {
            renderer.release();
        }
    }

    public VideoFormat getSourceFormat() {
        return format;
    }
}
