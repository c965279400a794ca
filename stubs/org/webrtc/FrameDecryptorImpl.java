// Stand-in for the vendor fork of WebRTC (org.webrtc), whose native engine cannot load here: plain
// Java members that the video-call SDK calls, so its code runs and reports the engine callbacks.
package org.webrtc;

import java.nio.ByteBuffer;

/** Vendor addition: hands each incoming frame to an observer that may rewrite it. */
public class FrameDecryptorImpl {
    public static class DecryptorInfo {
        public ByteBuffer encryptedFrame;
        public int encryptedSize;
        public ByteBuffer frame;
        public int frameSize;
    }

    public interface DecryptorObserver {
        int GetMaxByteSize(int byteSize);

        int Decrypt(DecryptorInfo decryptorInfo);
    }

    private final DecryptorObserver observer;

    public FrameDecryptorImpl(DecryptorObserver observer) {
        this.observer = observer;
    }
}
