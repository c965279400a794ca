package app.rtc.session;

import com.qiniu.droid.rtc.Wja3o2vx62.q7UsoAgP4;

import app.rtc2.RtcErrorSink;
import app.rtc.ReceivedMessage;
import app.rtc.TrackInfo;
import app.rtc.TrackStats;

import java.util.List;

import org.webrtc.MediaStreamTrack;

/**
 * Receives room, peer and track events from the session. Errors arrive through the inherited error
 * sink. Consumer events carry the affected tracks as lists, and several also carry the remote user
 * ID.
 */
public interface RoomListener extends RtcErrorSink {
    void onRoomJoined();

    void onPeerLeft(String userId);

    void onConsumersAdded(List<TrackInfo> trackIdList);

    void onRoomLeft2();

    void onPeerJoined(String userId);

    void onConsumersRemoved(List<TrackInfo> consumerInfos);

    void onPeerUpdated(String userId);

    void onTrackAdded(String tag, MediaStreamTrack track);

    void onProducersAdded(List<TrackStats> addedProducers);

    void onConsumersUpdated(List<TrackInfo> trackIdList);

    void onProducerUpdated(TrackStats updatedProducer);

    void onPeerAdded(RemotePeer remotePeer);

    void onConsumersStarted(String userId, List<TrackInfo> consumerInfos2);

    void onPeerClosed(RemotePeer remotePeer);

    void onConsumersPaused(String userId, List<TrackInfo> trackIdList);

    void onConsumersResumed(String userId, List<TrackInfo> trackIdList);

    void onProfilesChanged(List<ReceivedMessage> resBody);

    void onPeerPaused(RemotePeer remotePeer);

    void onRoomStateChanged(final q7UsoAgP4 sideType);

    void onPeerResumed(RemotePeer remotePeer);

    /**
     * Closed consumers are reported here; remote-side closes come through onConsumersRemoteClosed
     * instead.
     */
    void onConsumersClosed(String userId, List<TrackInfo> consumers);

    void onConsumersRemoteClosed(String userId, List<TrackInfo> trackInfoList);
}
