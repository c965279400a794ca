// Stand-in for the vendor fork of WebRTC (org.webrtc), whose native engine cannot load here: plain
// Java members that the video-call SDK calls, so its code runs and reports the engine callbacks.
package org.webrtc;

import java.nio.ByteBuffer;

/** Vendor addition: hands each outgoing frame to an observer that may rewrite it. */
public class FrameEncryptorImpl {
    public static class EncryptorInfo {
        public ByteBuffer frame;
        public int frameSize;
        public ByteBuffer encryptedFrame;
        public int encryptedSize;
    }

    public interface EncryptorObserver {
        int GetMaxByteSize(int byteSize);

        int Encrypt(EncryptorInfo encryptorInfo);
    }

    private final EncryptorObserver observer;

    public FrameEncryptorImpl(EncryptorObserver observer) {
        this.observer = observer;
    }
}
