/*
 * Callback interface through which room events reach the app: room state and leaving; remote users
 * joining, reconnecting, leaving or being kicked; tracks being published, unpublished, muted or
 * subscribed; messages; statistics; audio routing; merge and forward job creation; and errors.
 */
package app.rtc;

import com.qiniu.droid.rtc.QNRoomState;
import com.qiniu.droid.rtc.model.QNAudioDevice;

import java.util.List;

public interface RoomListener {
	void onRoomLeft();

	void onMessageReceived(ReceivedMessage message);

	void onRemoteUnpublished(String userId, List<TrackInfo> trackInfos);

	void onStatisticsUpdated(TrackStats stats);

	void onRemoteUserJoined(String userId, String meta);

	void onRemoteUserReconnected(String userId);

	void onRemoteUserLeft(String userId);

	void onAudioRouteChanged(QNAudioDevice device);

	void onRemotePublished(String userId, List<TrackInfo> trackInfos);

	/**
	 * Receives the id of the new merge job, which RtcRoom's layout and stop calls take as
	 * mergeJobId.
	 */
	void onCreateMergeJobSuccess(String mergeJobId);

	/**
	 * Receives the id of the new forward job, which RtcRoom.stopForwardJob takes as forwardJobId.
	 */
	void onCreateForwardJobSuccess(String forwardJobId);

	void onRoomStateChanged(QNRoomState state);

	void onSubscribed(String userId, List<TrackInfo> trackInfoList);

	void onSubscribedProfileChanged(String userId, List<TrackInfo> trackInfoList);

	/**
	 * Remote statistics arrive as one list, while local ones come one report per call through
	 * onStatisticsUpdated.
	 */
	void onRemoteStatisticsUpdated(List<TrackStats> stats);

	void onError(int errorCode, String errorDescription);

	void onRemoteUserReconnecting(String userId);

	void onLocalPublished(List<TrackInfo> trackInfos);

	void onRemoteUserMuted(String userId, List<TrackInfo> trackInfos);

	void onKickedOut(String userId);
}
