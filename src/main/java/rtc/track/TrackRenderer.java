/*
 * Stands in for a video track with a still image. onFrame records the rotated size and timestamp
 * of incoming frames in BufferState. setImage posts work to the handler thread that stores the
 * image and uploads it as an RGBA GL texture, then schedules FrameUpdater. FrameUpdater wraps that
 * texture in a TextureBuffer and hands a new VideoFrame to the observer each frameIntervalNs,
 * rescheduling itself on the same handler. Because the handler runs posted tasks in order, the
 * image is assigned before uploadImage reads it.
 */
package rtc.track;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;

import app.image.util.ConfigLoader;
import app.image.util.GlUtil;

import com.qiniu.droid.rtc.model.QNImage;

import java.nio.ByteBuffer;

import org.webrtc.Logging;
import org.webrtc.TextureBufferImpl;
import org.webrtc.VideoFrame;
import org.webrtc.YuvConverter;

public class TrackRenderer {
  public FrameUpdater updater;
  public long frameIntervalNs;
  public BufferState state;
  public Handler handler;
  public YuvConverter yuvConverter;
  public QNImage image;
  public VideoFrame.TextureBuffer textureBuffer;
  public int textureId;
  public RenderListener observer;

  public TrackRenderer(Handler handler) {
    this.state = new BufferState();
    this.yuvConverter = new YuvConverter();
    this.updater = new FrameUpdater();
    // The default interval is 100 ms, which is 10 frames per second.
    this.frameIntervalNs = 100000000L;
    this.handler = handler;
  }

  private void applyObserver(RenderListener observer) {
    Logging.i("VideoTrackImageReplacer", "setReplaceImageObserver");
    this.observer = observer;
  }

  private void applyImage(QNImage image) {
    Logging.i("VideoTrackImageReplacer", "setReplaceImage " + image);
    this.image = image;
  }

  /**
   * setImage(null) posts the clearing of the image and cancels any pending FrameUpdater before the
   * texture and converter are freed.
   */
  public void release() {
    setImage(null);
    if (textureId > 0) {
      GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
      textureId = 0;
    }
    yuvConverter.release();
    Logging.i("VideoTrackImageReplacer", "release");
  }

  /**
   * Non-positive rates are ignored. At 30 fps, 1000/30 = 33 ms, which gives 33,000,000 ns; integer
   * division sets the millisecond resolution.
   */
  public void setFrameRate(int fpsOfReplacedImage) {
    if (fpsOfReplacedImage > 0) {
      long div = 1000 / fpsOfReplacedImage;
      long times = 1000;
      this.frameIntervalNs = div * times * times;
    }
  }

  public void setObserver(RenderListener observer) {
    handler.post(() -> applyObserver(observer));
  }

  /**
   * Any queued updater is removed before a new one is posted, so only one update chain runs at a
   * time; the delay converts nanoseconds to milliseconds.
   */
  public void setImage(QNImage image) {
    handler.post(() -> applyImage(image));
    if (image == null) {
      handler.removeCallbacks(updater);
    } else {
      handler.post(this::uploadImage);
      handler.removeCallbacks(updater);
      handler.postDelayed(updater, frameIntervalNs / 1000000L);
    }
  }

  /**
   * A change in rotated size sets needsUpdate so that FrameUpdater rebuilds its texture buffer at
   * the new size.
   */
  public void onFrame(VideoFrame videoFrame) {
    state.timestampNs = videoFrame.getTimestampNs();
    if (state.width != videoFrame.getRotatedWidth() || state.height != videoFrame.getRotatedHeight()) {
      state.needsUpdate = true;
    }
    state.width = videoFrame.getRotatedWidth();
    state.height = videoFrame.getRotatedHeight();
  }

  /**
   * The pre-operations compose to y -> 1 - y about the texture center, so y 0 maps to 1; this
   * flips the uploaded bitmap rows to GL texture orientation.
   */
  public final Matrix createFlipMatrix() {
    Matrix flipMatrix = new Matrix();
    flipMatrix.preTranslate(0.5f, 0.5f);
    flipMatrix.preScale(1f, -1f);
    flipMatrix.preTranslate(-0.5f, -0.5f);
    return flipMatrix;
  }

  public final void uploadImage() {
    // A textureId of 0 marks no texture. release resets it to 0 so the next upload generates a
    // new one.
    if (textureId <= 0) {
      textureId = org.webrtc.GlUtil.generateTexture(GLES20.GL_TEXTURE_2D);
    }

    // The bitmap is loaded at the latest incoming frame size, and it is recycled once its pixels
    // are in the texture.
    Bitmap bmp = image.loadBitmap(state.width, state.height);
    ByteBuffer buf = ConfigLoader.bitmapToBuffer(bmp);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
    GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA,
            bmp.getWidth(), bmp.getHeight(), 0,
            GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buf);
    GlUtil.checkGlError("upload image");
    if (!bmp.isRecycled()) {
      bmp.recycle();
    }
    Logging.i("VideoTrackImageReplacer", "texture " + textureId +
            " with resolution " + bmp.getWidth() + "x" + bmp.getHeight());
  }

  public interface RenderListener {
    void onFrame(VideoFrame videoFrame);
  }

  public class FrameUpdater implements Runnable {
    public FrameUpdater() {
    }

    @Override
    public void run() {
      // Frames are produced only while both an observer and an image are set, but the runnable
      // always reposts itself, so the loop keeps running until its callbacks are removed.
      if (observer != null && image != null) {
        if (textureBuffer == null || state.needsUpdate) {
          Logging.i("VideoTrackImageReplacer", "texture buffer resolution " + state.width + "x" + state.height);
          // needsUpdate is cleared only when an old buffer exists; the first build leaves it
          // unchanged.
          if (textureBuffer != null) {
            textureBuffer.release();
            state.needsUpdate = false;
          }

          TextureBufferImpl buffer = new TextureBufferImpl(state.width, state.height, VideoFrame.TextureBuffer.Type.RGB, textureId, createFlipMatrix(), new Handler(Looper.myLooper()), yuvConverter, null);
          textureBuffer = buffer;
        }

        // Timestamps continue from the last real frame's timestamp, one interval per emitted
        // frame.
        state.timestampNs += frameIntervalNs;
        VideoFrame repickFrame = new VideoFrame(textureBuffer, 0, state.timestampNs);
        observer.onFrame(repickFrame);
      }

      handler.postDelayed(this, frameIntervalNs / 1000000L);
    }
  }

  public class BufferState {
    public int width;
    public int height;
    public boolean needsUpdate;
    public long timestampNs;

    public BufferState() {
    }
  }
}
