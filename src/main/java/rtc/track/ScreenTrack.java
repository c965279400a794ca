/*
 * Video track source backed by a capturer from ScreenCapturerFactory, made once by createCapturer
 * and reused. When BuildCompat.isLollipopOrLater() is false, createCapturer returns null and the
 * base startCapture stops with an error log. setOwner releases the base resources first, then
 * disposes and clears the capturer so the next start makes another.
 */
package rtc.track;

import android.content.Context;

import com.qiniu.droid.rtc.QNSourceType;
import com.qiniu.droid.rtc.source.TrackSource;

import app.rtc.BuildCompat;
import app.screencapture.ScreenCapturerFactory;

import org.webrtc.EglBase;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.VideoCapturer;

public class ScreenTrack extends VideoTrackSource {

    public VideoCapturer screenCapturer;

    public ScreenTrack(Context c, PeerConnectionFactory pcf, EglBase.Context ctx) {
        super("VideoTrackScreen", c, pcf, ctx);
    }

    @Override
    public QNSourceType getType() {
        return QNSourceType.VIDEO_SCREEN;
    }

    @Override
    public VideoCapturer createCapturer() {
        if (screenCapturer != null) {
            return screenCapturer;
        }
        // On older releases no capturer is made, and startCapture logs a failure.
        if (BuildCompat.isLollipopOrLater()) {
            screenCapturer = ScreenCapturerFactory.createScreenCapturer();
        }
        return screenCapturer;
    }

    @Override
    public void setOwner(TrackSource.Owner owner) {
        super.setOwner(owner);
        if (screenCapturer != null) {
            screenCapturer.dispose();
            screenCapturer = null;
        }
    }
}
