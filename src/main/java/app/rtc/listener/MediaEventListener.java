/*
 * Callback interface for media session events: local track mute, publish success or failure,
 * transport readiness, remote track subscription, consumer lists, and per-track statistics. It
 * extends RtcErrorSink, so implementers also take on that type's methods.
 */
package app.rtc.listener;

import app.rtc.TrackStats;
import app.rtc.session.LocalProducer;
import app.rtc.session.RemoteConsumer;
import app.rtc.RtcErrorSink;

import java.util.List;

import org.webrtc.MediaStreamTrack;

public interface MediaEventListener extends RtcErrorSink {

    void onLocalTracksMuted(List<LocalProducer> tracks);

    void onTransportReady(String id);

    void onRemoteTrackSubscribed(String clientId, MediaStreamTrack track);

    void onLocalPublished(List<LocalProducer> tracks);

    void onLocalPublishFailed(List<LocalProducer> tracks);

    void onStatisticsUpdated(TrackStats stats);

    void onTrackStatsList(List<TrackStats> stats);

    void onSubscribed(List<RemoteConsumer> consumers);
}
