// Stand-in for the vendor fork of WebRTC (org.webrtc), whose native engine cannot load here: plain
// Java members that the video-call SDK calls, so its code runs and reports the engine callbacks.
package org.webrtc;

/** The render view: it keeps the frames handed to it; nothing is drawn here. */
public class SurfaceViewRenderer extends android.view.SurfaceView implements VideoSink {
    private volatile int frames;

    public SurfaceViewRenderer(android.content.Context context) { super(context); }

    public SurfaceViewRenderer(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents events) {}

    public void setScalingType(RendererCommon.ScalingType scalingType) {}

    public void setMirror(boolean mirror) {}

    public void release() {}

    @Override
    public void onFrame(VideoFrame frame) { frames++; }

    public int getFrameCount() { return frames; }
}
