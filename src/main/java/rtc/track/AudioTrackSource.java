package rtc.track;

import android.content.Context;

import com.qiniu.droid.rtc.QNSourceType;
import com.qiniu.droid.rtc.source.TrackSource;

import org.webrtc.AudioSource;
import org.webrtc.Logging;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnectionFactory;

/**
 * Audio source created lazily from the factory and kept across tracks.
 */
public class AudioTrackSource extends TrackSource {

    public AudioSource audioSource;

    public AudioTrackSource(Context c, PeerConnectionFactory pcf) {
        super("RTCAudioTrackSource", c, pcf);
    }

    @Override
    public QNSourceType getType() {
        return QNSourceType.AUDIO;
    }

    @Override
    public MediaStreamTrack createTrack(String id) {
        Logging.d(id, "createMediaStreamTrack()");
        // One AudioSource is shared by all tracks made from this object until setOwner releases it.
        if (audioSource == null) {
            MediaConstraints mediaConstraints = new MediaConstraints();
            audioSource = factory.createAudioSource(mediaConstraints);
        }

        // A null source from the factory gives a null track rather than an exception.
        if (audioSource == null) {
            Logging.w(id, "fail to create audio track. audio source null!!");
            return null;
        }
        return factory.createAudioTrack(id, audioSource);
    }

    @Override
    public void setOwner(TrackSource.Owner owner) {
        // Releases the source regardless of owner; a later createTrack call makes a new one.
        if (audioSource != null) {
            audioSource.dispose();
            audioSource = null;
        }
    }
}
