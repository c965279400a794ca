/*
 * Acts as a WebRTC VideoSink that rewrites texture frames in place rather than producing new ones.
 * With a beauty filter present, it renders the filtered image into an offscreen RGBA framebuffer,
 * optionally draws the effect overlay on top, then points the frame's texture buffer at that
 * result and marks it RGB. With no filter but a valid effect renderer, it copies the source OES
 * texture into the same framebuffer before drawing the overlay. Settings from setBeautySetting are
 * staged behind a flag and applied on the next frame's thread. Because every GL call here needs a
 * current context, init, onFrame and release belong on the GL thread.
 */
package com.qiniu.droid.rtc.beauty;

import android.content.Context;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;

import com.qiniu.droid.rtc.support.SharedLibraryLoader;

import app.beauty.BeautyController;
import app.rtc.WaterMarkProcessor;
import app.image.util.ConfigLoader;
import app.rtc.FaceParams;

import org.webrtc.GlRectDrawer;
import org.webrtc.GlTextureFrameBuffer;
import org.webrtc.Logging;
import org.webrtc.TextureBufferImpl;
import org.webrtc.VideoFrame;
import org.webrtc.VideoFrameDrawer;
import org.webrtc.VideoSink;
import org.webrtc.YuvConverter;

public class BeautyVideoProcessor implements VideoSink {
    private static final String TAG = "RTCVideoProcessor";

    public final Context appContext;

    /**
     * Set only by dispose and checked only in onFrame; release does not set it.
     */
    public boolean disposed = false;

    /**
     * The texture id stays 0 until setSize allocates storage, so the dstTextureId != 0 checks
     * below skip frames until then.
     */
    public GlTextureFrameBuffer frameBuffer = new GlTextureFrameBuffer(GLES20.GL_RGBA);

    /**
     * Size the framebuffer and filter were last configured for; release resets both to 0 so the
     * next frame reconfigures them.
     */
    public int lastWidth;
    public int lastHeight;

    public FaceParams beautySetting;
    /**
     * Volatile because setBeautySetting may be called off the frame thread while processTexture
     * reads the flag.
     */
    public volatile boolean settingPending = false;

    public WaterMarkProcessor effectRenderer = new WaterMarkProcessor();

    public BeautyController beautyFilter;

    public VideoFrameDrawer frameDrawer = new VideoFrameDrawer();
    public GlRectDrawer rectDrawer = new GlRectDrawer();

    public YuvConverter yuvConverter = new YuvConverter();

    public BeautyVideoProcessor(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * Only stages the value; the pending flag stays set until a frame arrives while beautyFilter
     * is non-null.
     */
    public void setBeautySetting(FaceParams setting) {
        Logging.d(TAG, "setBeautySetting()");
        beautySetting = setting;
        settingPending = true;
    }

    @Override
    public void onFrame(VideoFrame frame) {
        if (disposed) {
            return;
        }

        if (!(frame.getBuffer() instanceof VideoFrame.TextureBuffer)) {
            return;
        }

        processTexture(frame);
    }

    /**
     * Only texture buffers reach here, because onFrame filters out all other buffer types.
     */
    public final void processTexture(VideoFrame frame) {
        VideoFrame.TextureBuffer textureBuffer = (VideoFrame.TextureBuffer) frame.getBuffer();
        int srcWidth = textureBuffer.getWidth();
        int srcHeight = textureBuffer.getHeight();
        int srcTextureId = textureBuffer.getTextureId();

        if (beautyFilter != null) {
            // The flag is cleared before applying, so a setting that arrives during the apply
            // raises it again and is picked up on the next frame.
            if (settingPending) {
                settingPending = false;
                applyBeautySetting(beautySetting);
            }

            // A size change, say from 1280x720 to 720x1280, reallocates the framebuffer and tells
            // the filter its new surface size.
            if (lastWidth != srcWidth || lastHeight != srcHeight) {
                lastWidth = srcWidth;
                lastHeight = srcHeight;
                frameBuffer.setSize(lastWidth, lastHeight);

                beautyFilter.onSurfaceChanged(appContext.getApplicationContext(), lastWidth, lastHeight);
                Logging.d(TAG, "texture for beauty " + frameBuffer.getTextureId());
            }

            int dstTextureId = frameBuffer.getTextureId();
            if (dstTextureId != 0) {
                // Binding here makes the overlay draw land in dstTextureId, the texture that
                // processFrame writes to.
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer.getFrameBufferId());

                beautyFilter.processFrame(srcTextureId, srcWidth, srcHeight, dstTextureId);

                if (effectRenderer.isValid()) {
                    effectRenderer.draw(frame.getRotatedWidth(), frame.getRotatedHeight(), frame.getRotation(), textureBuffer.getTransformMatrix());
                }

                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                // glGetError reads and clears the GL error flag, so an error raised here is not
                // reported against later GL calls.
                GLES20.glGetError();

                // Later consumers of this buffer now see the processed RGB texture instead of the
                // original source texture.
                textureBuffer.setType(VideoFrame.TextureBuffer.Type.RGB);
                textureBuffer.setTextureId(dstTextureId);
            }
        } else if (effectRenderer.isValid()) {
            if (lastWidth != srcWidth || lastHeight != srcHeight) {
                lastWidth = srcWidth;
                lastHeight = srcHeight;
                frameBuffer.setSize(lastWidth, lastHeight);
            }

            int dstTextureId = frameBuffer.getTextureId();
            if (dstTextureId != 0) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer.getFrameBufferId());

                // Wraps the source texture as OES with an identity matrix, so drawFrame copies it
                // unrotated at buffer size into the bound framebuffer.
                VideoFrame.TextureBuffer thisBuffer = new TextureBufferImpl(
                        lastWidth, lastHeight,
                        VideoFrame.TextureBuffer.Type.OES, textureBuffer.getTextureId(),
                        new Matrix(), new Handler(Looper.myLooper()), yuvConverter, null
                );

                frameDrawer.drawFrame(new VideoFrame(thisBuffer, 0, frame.getTimestampNs()), rectDrawer);

                // The overlay still uses the original frame's rotated size, rotation and
                // transform, not the wrapper's.
                effectRenderer.draw(frame.getRotatedWidth(), frame.getRotatedHeight(), frame.getRotation(), textureBuffer.getTransformMatrix());

                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                GLES20.glGetError();

                textureBuffer.setType(VideoFrame.TextureBuffer.Type.RGB);
                textureBuffer.setTextureId(dstTextureId);
            }
        }
    }

    /**
     * When beauty support is reported, any existing filter is released and replaced; otherwise an
     * earlier filter, if one exists, is kept and reinitialised below.
     */
    public void init() {
        if (SharedLibraryLoader.checkBeautyAvailable(true)) {
            Logging.i(TAG, "using the built-in fb");
            if (beautyFilter != null) {
                beautyFilter.release();
            }
            beautyFilter = new BeautyController();
        }

        if (beautyFilter != null) {
            beautyFilter.release();
            // GL ES version and orientation come from ConfigLoader, so the calling thread must
            // have a GL context current.
            beautyFilter.init(appContext.getApplicationContext(), ConfigLoader.getGlEsVersion(appContext), 0);
            beautyFilter.setPortraitDisplay(!ConfigLoader.isLandscape(appContext));
            GLES20.glGetError();
        }
    }

    /**
     * A null or disabled setting sends zero for all three parameters. Whiten is capped at 1 and
     * then halved, so a Y of 1.6 becomes 0.5 and 0.8 becomes 0.4. Redden and beautify pass through
     * as given. beautyFilter must be non-null, which processTexture ensures.
     */
    public final void applyBeautySetting(FaceParams beautySetting) {
        float beautify = 0;
        float whiten = 0;
        float redden = 0;

        if (beautySetting != null && beautySetting.isEnabled()) {
            whiten = beautySetting.getY();
            whiten = whiten > 1.f ? 1.f : whiten;
            whiten = whiten / 2.f;
            redden = beautySetting.getZ();
            beautify = beautySetting.getX();
        }

        beautyFilter.setWhiten(whiten);
        beautyFilter.setRedden(redden);
        beautyFilter.setBeautify(beautify);
    }

    /**
     * Frees the GL objects and must run on the thread that owns them. The beautyFilter reference
     * is kept after its release.
     */
    public void release() {
        if (beautyFilter != null) {
            beautyFilter.release();
            GLES20.glGetError();
        }

        frameBuffer.release();
        effectRenderer.release();

        yuvConverter.release();
        rectDrawer.release();
        frameDrawer.release();

        lastWidth = 0;
        lastHeight = 0;
    }

    /**
     * Only stops frame handling; GL resources are freed by release. Repeated calls have no further
     * effect.
     */
    public void dispose() {
        Logging.d(TAG, "dispose()");
        if (disposed) {
            return;
        }

        disposed = true;
    }
}
