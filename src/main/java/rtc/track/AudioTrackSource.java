package rtc.track;

import android.content.Context;

import com.qiniu.droid.rtc.QNSourceType;
import com.qiniu.droid.rtc.source.Wja3o2vx62;

import org.webrtc.AudioSource;
import org.webrtc.Logging;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnectionFactory;

/**
 * Audio source created lazily from the factory field c and kept across tracks.
 */
public class AudioTrackSource extends Wja3o2vx62 {

    public AudioSource audioSource;

    public AudioTrackSource(Context c, PeerConnectionFactory pcf) {
        super("RTCAudioTrackSource", c, pcf);
    }

    @Override
    public QNSourceType b() {
        return QNSourceType.AUDIO;
    }

    @Override
    public MediaStreamTrack c(String id) {
        Logging.d(a, "createMediaStreamTrack()");
        // One AudioSource is shared by all tracks made from this object until d releases it.
        if (audioSource == null) {
            MediaConstraints mediaConstraints = new MediaConstraints();
            audioSource = c.createAudioSource(mediaConstraints);
        }

        // A null source from the factory gives a null track rather than an exception.
        if (audioSource == null) {
            Logging.w(a, "fail to create audio track. audio source null!!");
            return null;
        }
        return c.createAudioTrack(id, audioSource);
    }

    @Override
    public void d(Wja3o2vx62.HISPj7KHQ7_2 owner) {
        // Releases the source regardless of owner; a later c call makes a new one.
        if (audioSource != null) {
            audioSource.dispose();
            audioSource = null;
        }
    }
}
