/*
 * Video track source fed by an ImportFrameSource, which createCapturer makes once and returns on
 * later calls. setOwner first lets the base class stop capture and release the source, helper and
 * renderer. It then disposes the capturer and drops it, so the next startCapture builds a fresh
 * one.
 */
package rtc.track;

import android.content.Context;

import com.qiniu.droid.rtc.QNSourceType;
import com.qiniu.droid.rtc.source.TrackSource;

import app.rtc.capture.external.ImportFrameSource;

import org.webrtc.EglBase;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.VideoCapturer;

public class ImportTrack extends VideoTrackSource {

    public ImportFrameSource importCapturer;

    public ImportTrack(Context c, PeerConnectionFactory pcf, EglBase.Context ctx) {
        super("VideoTrackImport", c, pcf, ctx);
    }

    @Override
    public QNSourceType getType() {
        return QNSourceType.VIDEO_EXTERNAL;
    }

    @Override
    public VideoCapturer createCapturer() {
        if (importCapturer == null) {
            importCapturer = new ImportFrameSource();
        }
        return importCapturer;
    }

    @Override
    public void setOwner(TrackSource.Owner owner) {
        super.setOwner(owner);
        if (importCapturer != null) {
            importCapturer.dispose();
            importCapturer = null;
        }
    }
}
