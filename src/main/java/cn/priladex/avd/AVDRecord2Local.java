/*
 * Records a Surface plus microphone audio into a local MPEG-4 file through one MediaRecorder held
 * by a lazily created singleton. startRecorder configures and starts the recorder, and stopRecord
 * stops it but keeps it. release stops it if needed and frees it, so the next start builds a new
 * one.
 */
package cn.priladex.avd;

import android.media.MediaRecorder;
import android.view.Surface;

import java.io.IOException;

public class AVDRecord2Local {


    public static AVDRecord2Local getInstance() { return AVDRecord2Local.Builder.INSTANCE; }
    public static class Builder {
        private static final AVDRecord2Local INSTANCE = new AVDRecord2Local();

        private Builder() {}
    }
    public void release(){
        if(mMediaRecorder != null) {
            try {
                mMediaRecorder.stop();
            } catch (IllegalStateException e) {
                // already stopped by stopRecord or never started
            }
            mMediaRecorder.release();
            // a released recorder cannot be reused, so the next start creates a new one
            mMediaRecorder = null;
        }
    }
    public void startRecorder(Surface surface, int recWidth, int recHeight, int frameRate, String name) {
        try {
            if (mMediaRecorder == null) {
                mMediaRecorder = new MediaRecorder();
            }
            // The order of setters matters: inputs, then output format, then file, size and
            // encoders, then prepare and start. MediaRecorder rejects most of these calls when
            // they arrive out of that order.
            mMediaRecorder.setInputSurface(surface);
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE );
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

            mMediaRecorder.setOutputFile(name);
            mMediaRecorder.setVideoSize(recWidth, recHeight);
            mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // The bit rate is four bits per pixel, independent of frame rate. For example,
            // 1280x720 gives 3,686,400 bits per second.
            mMediaRecorder.setVideoEncodingBitRate(recWidth*recHeight*4);
            mMediaRecorder.setVideoFrameRate(frameRate);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (IOException e) {
            // Only an IOException, for example from prepare, discards the recorder. Other
            // exceptions propagate and leave it in place.
            e.printStackTrace();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }
    public void stopRecord(){
        if(mMediaRecorder != null) {
            // The recorder is kept after stopping, so release must still be called to free it.
            mMediaRecorder.stop();
        }
    }

    private AVDRecord2Local() {}

    private MediaRecorder mMediaRecorder;
}
