/*
 * Callback for locally sourced video frames, given as buffers with size, rotation, format and
 * timestamp; the audio variant is deprecated.
 */
package app.rtc;

import java.nio.ByteBuffer;

public interface SourceCallback {
	@Deprecated
	void onAudioSourceAvailable(ByteBuffer buffer, int size, long timestamp);

	void onVideoSourceAvailable(ByteBuffer data, int width, int height, int rotation, int format, long timestamp);
}
