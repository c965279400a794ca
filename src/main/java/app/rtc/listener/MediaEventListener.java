package app.rtc.listener;

import app.rtc.TrackStats;
import app.rtc.session.LocalProducer;
import app.rtc.session.RemoteConsumer;
import app.rtc.RtcErrorSink;

import java.util.List;

import org.webrtc.MediaStreamTrack;

/**
 * Extends RtcErrorSink, so implementers receive its error callbacks alongside these media and room
 * events.
 */
public interface MediaEventListener extends RtcErrorSink {

    void onLocalTracksPublished(List<LocalProducer> tracks);

    void onUserLeft(String id);

    void onRemoteTrackSubscribed(String clientId, MediaStreamTrack track);

    void onRemoteTracksAdded(List<LocalProducer> tracks);

    void onRemoteTracksRemoved(List<LocalProducer> tracks);

    void onRoomStateChanged(TrackStats state);

    void onUsersChanged(List<TrackStats> remoteUsers);

    void onTranscodeJobsChanged(List<RemoteConsumer> jobs);
}
