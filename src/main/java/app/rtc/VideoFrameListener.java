/*
 * Receives one WebRTC VideoFrame per call.
 */
package app.rtc;

import org.webrtc.VideoFrame;

public interface VideoFrameListener {
	void onVideoFrame(VideoFrame videoFrame);
}
