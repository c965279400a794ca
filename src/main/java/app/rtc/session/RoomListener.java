/*
 * Declares the callbacks a room session raises to its owner: connection state, local publish
 * results and mutes, remote users joining, leaving, reconnecting or being kicked out, remote
 * publish, unpublish and mute changes, subscription results and profile changes, statistics,
 * messages and room closure. Because it extends RtcErrorSink, the same listener also receives
 * errors.
 */
package app.rtc.session;

import com.qiniu.droid.rtc.beauty.StreamSide;

import app.rtc.RtcErrorSink;
import app.rtc.ReceivedMessage;
import app.rtc.TrackInfo;
import app.rtc.TrackStats;

import java.util.List;

import org.webrtc.MediaStreamTrack;

public interface RoomListener extends RtcErrorSink {
    void onConnecting();

    void onKickedOut(String userId);

    void onLocalPublished(List<TrackInfo> trackIdList);

    void onConnected();

    void onTransportReady(String userId);

    void onLocalPublishFailed(List<TrackInfo> trackInfos);

    void onForwardJobCreated(String userId);

    void onRemoteTrackAdded(String tag, MediaStreamTrack track);

    void onRemoteStatisticsUpdated(List<TrackStats> stats);

    void onLocalTracksMuted(List<TrackInfo> trackIdList);

    void onStatisticsUpdated(TrackStats stats);

    void onRemoteUserReconnecting(RemotePeer remotePeer);

    void onRemoteUserMuted(String userId, List<TrackInfo> trackInfos);

    void onRemoteUserLeft(RemotePeer remotePeer);

    void onRemoteUnpublished(String userId, List<TrackInfo> trackIdList);

    void onRemotePublished(String userId, List<TrackInfo> trackIdList);

    void onMessagesReceived(List<ReceivedMessage> resBody);

    void onRemoteUserReconnected(RemotePeer remotePeer);

    void onRoomClosed(final StreamSide sideType);

    void onRemoteUserJoined(RemotePeer remotePeer);

    /**
     * A subscribed track changed its profile; newly subscribed tracks come through onSubscribed.
     */
    void onSubscribedProfileChanged(String userId, List<TrackInfo> consumers);

    void onSubscribed(String userId, List<TrackInfo> trackInfoList);
}
