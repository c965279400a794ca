// Stand-in for the vendor fork of WebRTC (org.webrtc), whose native engine cannot load here: plain
// Java members that the video-call SDK calls, so its code runs and reports the engine callbacks.
package org.webrtc;

public class TextureBufferImpl implements VideoFrame.TextureBuffer {
    private final int width;
    private final int height;
    private Type type;
    private int id;
    private final android.graphics.Matrix transformMatrix;

    public TextureBufferImpl(int width, int height, Type type, int id, android.graphics.Matrix transformMatrix,
            android.os.Handler toI420Handler, YuvConverter yuvConverter, Runnable releaseCallback) {
        this.width = width;
        this.height = height;
        this.type = type;
        this.id = id;
        this.transformMatrix = transformMatrix;
    }

    @Override
    public Type getType() { return type; }

    @Override
    public int getTextureId() { return id; }

    @Override
    public void setType(Type type) { this.type = type; }

    @Override
    public void setTextureId(int textureId) { id = textureId; }

    @Override
    public android.graphics.Matrix getTransformMatrix() { return transformMatrix; }

    @Override
    public int getWidth() { return width; }

    @Override
    public int getHeight() { return height; }

    /**
     * Null here; WebRTC converts through the YuvConverter.
     */
    @Override
    public VideoFrame.I420Buffer toI420() { return null; }

    @Override
    public void retain() {}

    /**
     * releaseCallback never runs here.
     */
    @Override
    public void release() {}
}
