/*
 * Receives one raw frame buffer per call, with its user id, size, format and rotation angle.
 */
package app.rtc;

import java.nio.ByteBuffer;

public interface RawFrameListener {
	void onRawFrame(String userId, ByteBuffer data, int width, int height, int nv21Format, int angle);
}
