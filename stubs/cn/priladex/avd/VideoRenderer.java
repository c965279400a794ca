// Stand-in for the outside meeting engine (AVD SDK, native library and media server), which cannot be
// had here: the renderer that shows the video of one device in a TextureViewRenderer. The
// stand-in carries no media: attaching a device reports its first frame and nothing is drawn.
package cn.priladex.avd;

import tee3.webrtc.EglRenderer;
import tee3.webrtc.RendererCommon;
import tee3.webrtc.TextureViewRenderer;

public class VideoRenderer {
    public enum ScalingType { Scale_Aspect_Fit }

    public interface FirstFrameCallback {
        void onFirstFrameArrived(VideoRenderer renderer);
    }

    public final TextureViewRenderer viewRenderer;
    private RendererCommon.ScalingType scalingType;
    private boolean autoRotation;
    private FirstFrameCallback firstFrameCallback;
    private volatile String videoId;
    private float offsetX;
    private float offsetY;

    public VideoRenderer(TextureViewRenderer viewRenderer) {
        this.viewRenderer = viewRenderer;
    }

    void attach(final String id) {
        videoId = id;
        if (id == null) {
            return;
        }
        AVDEngine.post(new Runnable() {
            @Override
            public void run() {
                FirstFrameCallback callback = firstFrameCallback;
                if (callback != null && id.equals(videoId)) {
                    callback.onFirstFrameArrived(VideoRenderer.this);
                }
            }
        });
    }

    public String getVideoId() {
        return videoId;
    }

    public void setFirstFrameCallback(FirstFrameCallback callback) {
        firstFrameCallback = callback;
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
    }

    public void setAutoRotation(boolean autoRotation) {
        this.autoRotation = autoRotation;
    }

    public void setOffset(float dx, float dy) {
        offsetX += dx;
        offsetY += dy;
    }

    public void fillBlack() {
    }

    public boolean frameSampleCapture(EglRenderer.FrameListener listener) {
        return false;
    }

    public long nativeRender() {
        return 0;
    }

    public void dispose() {
        videoId = null;
        firstFrameCallback = null;
    }
}
