/*
 * Callback contract for frame encryption: setting a maximum size, writing extra data, and
 * encrypting from one buffer into another.
 */
package app.rtc;

import java.nio.ByteBuffer;

public interface FrameEncryptor {
	int onSetMaxEncryptSize(int size);

	int onPutExtraData(ByteBuffer extraBuffer, int size);

	int onEncrypt(ByteBuffer buffer, int inSize, ByteBuffer outBuffer);
}
