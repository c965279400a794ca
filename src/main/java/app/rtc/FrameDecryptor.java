/*
 * Callback contract for frame decryption: setting a maximum size, reading extra data, and
 * decrypting from one buffer into another.
 */
package app.rtc;

import java.nio.ByteBuffer;

public interface FrameDecryptor {
	int onSetMaxDecryptSize(int size);
	void onGetExtraData(ByteBuffer extraBuffer, int size);
	int onDecrypt(ByteBuffer buffer, int inSize, ByteBuffer outBuffer);
}
