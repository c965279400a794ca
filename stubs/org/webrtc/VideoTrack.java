// Stand-in for the vendor fork of WebRTC (org.webrtc), whose native engine cannot load here: plain
// Java members that the video-call SDK calls, so its code runs and reports the engine callbacks.
package org.webrtc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class VideoTrack extends MediaStreamTrack {
    /** The media clock of the stand-in: remote tracks' frames and the camera's ticks, in real time. */
    static final ScheduledExecutorService MEDIA = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "stand-in-media");
        thread.setDaemon(true);
        return thread;
    });
    private final List<VideoSink> sinks = new CopyOnWriteArrayList<>();
    private ScheduledFuture<?> remoteFrames;

    public VideoTrack(String id) { super(id, VIDEO_TRACK_KIND); }

    /**
     * Duplicates are kept and fed twice; WebRTC adds a sink once and rejects null.
     */
    public void addSink(VideoSink sink) { sinks.add(sink); }

    public void removeSink(VideoSink sink) { sinks.remove(sink); }

    /** A frame of the track's source or of the remote side reaches its sinks. */
    void deliver(VideoFrame frame) {
        for (VideoSink sink : sinks) {
            sink.onFrame(frame);
        }
    }

    /** A received track: small black frames reach its sinks at 10 fps, as decoded video would. */
    void startRemoteFrames() {
        remoteFrames = MEDIA.scheduleAtFixedRate(() -> {
            deliver(new VideoFrame(new I420Frame(16, 16), 0, System.nanoTime()));
        }, 0, 100, TimeUnit.MILLISECONDS);
    }

    @Override
    public void dispose() {
        if (remoteFrames != null) {
            remoteFrames.cancel(false);
        }
        sinks.clear();
    }

    private static class I420Frame implements VideoFrame.I420Buffer {
        private final int width;
        private final int height;

        I420Frame(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public int getWidth() { return width; }

        @Override
        public int getHeight() { return height; }

        @Override
        public VideoFrame.I420Buffer toI420() { return this; }

        @Override
        public void retain() {}

        @Override
        public void release() {}
    }
}
