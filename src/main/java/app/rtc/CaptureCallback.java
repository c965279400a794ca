/*
 * Callbacks for the capture lifecycle (start, open, stop), for raw preview bytes, and for texture
 * frames being rendered.
 */
package app.rtc;

import java.util.List;

import org.webrtc.Size;
import org.webrtc.VideoFrame;

public interface CaptureCallback {
	void onCaptureStarted();

	/**
	 * Receives the supported preview sizes and frame rates and returns an int array to the caller.
	 */
	int[] onCaptureOpened(List<Size> previewSizeList, List<Integer> frameRateList);

	void onCaptureStopped();

	void onPreviewFrame(byte[] data, int width, int height, int rotation, int format, long timestamp);

	void onRenderingFrame(VideoFrame.TextureBuffer buffer, long timestamp);
}
