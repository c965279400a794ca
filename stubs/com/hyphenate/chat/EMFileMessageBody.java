// Stand-in for the IM SDK (com.hyphenate), whose served build needs native libraries for Android only: a message that carries a local file (file, voice and video messages); length is the
// voice or video length in seconds.
package com.hyphenate.chat;

public class EMFileMessageBody extends EMMessageBody {
    private final String localUrl;
    final int length;

    public EMFileMessageBody(String localUrl, int length) {
        this.localUrl = localUrl;
        this.length = length;
    }

    public String getLocalUrl() {
        return localUrl;
    }
}
