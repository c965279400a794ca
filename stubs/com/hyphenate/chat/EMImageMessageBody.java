// Stand-in for the IM SDK (com.hyphenate), whose served build needs native libraries for Android only: an image message: the picture's file and its thumbnail.
package com.hyphenate.chat;

public class EMImageMessageBody extends EMFileMessageBody {
    private final String thumbnailLocalPath;
    final boolean sendOriginalImage;

    public EMImageMessageBody(String localUrl, String thumbnailLocalPath, boolean sendOriginalImage) {
        super(localUrl, 0);
        this.thumbnailLocalPath = thumbnailLocalPath;
        this.sendOriginalImage = sendOriginalImage;
    }

    public String thumbnailLocalPath() {
        return thumbnailLocalPath;
    }
}
