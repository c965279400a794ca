/*
 * Forwards video frames to a replaceable downstream sink while enabled, and reports the first
 * frame this instance receives. Frames arriving while no target is set are dropped and do not
 * count as first. setTarget and onFrame share the instance monitor, so a target swap cannot
 * interleave with a delivery.
 */
package rtc.sink.video;

import org.webrtc.Logging;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

/**
 *  接收 VideoSink 数据,然后通过 setTarget 传递下去。
 * */
public class FrameRelay implements VideoSink {
    public VideoSink target;
    public boolean enabled = true;
    public boolean firstFrameSent = false;
    public boolean frameReceived = false;
    public FirstFrameListener listener;

    public void setListener(FirstFrameListener listener) {
        this.listener = listener;
    }

    /**
     * 设置视频流传递的下游
     */
    synchronized public void setTarget(VideoSink target) {
        Logging.d("RTCVideoSink", "setTarget()");
        this.target = target;
        // Only a non-null target resets frameReceived; clearing the target leaves it unchanged.
        if (target != null) {
            this.frameReceived = false;
        }
    }

    @Override
    synchronized public void onFrame(VideoFrame videoFrame) {
        if (this.target == null) {
            return;
        }
        if (enabled) this.target.onFrame(videoFrame);
        if (!this.frameReceived) {
            this.frameReceived = true;
        }
        // Fires the listener once per instance, even while disabled; setTarget resets only
        // frameReceived.
        if (!this.firstFrameSent) {
            firstFrameSent = true;
            if (listener != null) listener.onFirstFrame();

        }
    }

    public interface FirstFrameListener {
        void onFirstFrame();
    }

}
