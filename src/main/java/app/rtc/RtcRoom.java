/*
 * Abstract room API through which an app joins a room with a token, captures and publishes local
 * tracks, binds render views and audio packet callbacks per track, manages merge and forward jobs,
 * and leaves or destroys the room. create returns the concrete RtcRoomImpl bound to a
 * RoomListener, which receives the asynchronous results and job ids. joinRoom is the only concrete
 * instance method, and it forwards the token with null user data.
 */
package app.rtc;

import android.content.Context;

import com.qiniu.droid.rtc.QNRTCSetting;
import com.qiniu.droid.rtc.QNRoomState;
import com.qiniu.droid.rtc.QNSurfaceView;

import app.rtc.forward.ForwardListener;
import app.rtc.forward.MergeListener;
import app.rtc.forward.TranscodingConfig;

import java.util.List;

public abstract class RtcRoom {
	/**
	 * Each call returns a new instance; the listener given here is where room events and created
	 * job ids arrive.
	 */
	public static RtcRoom create(Context context, QNRTCSetting options, RoomListener listener) {
		return new RtcRoomImpl(context, options, listener);
	}

	public abstract void publishTracks(List<TrackInfo> trackInfos);

	public abstract void muteTracks(List<TrackInfo> trackInfos);

	public abstract void leaveRoom();

	public abstract void destroy();

	public abstract void setFaceParams(FaceParams params);

	public abstract void stopCapture();

	public abstract void setMicrophoneEnabled(boolean isEnabled);

	public abstract void joinRoomWithUserData(String token, String userData);

	public void joinRoom(String token) {
		joinRoomWithUserData(token, null);
	}

	public abstract void startCapture();

	public abstract void kickOutUser(String userId);

	public abstract void refreshTransports();

	/**
	 * Merge and forward results are reported through the RoomListener success callbacks.
	 */
	public abstract void createMergeJob(ForwardListener mergeJob);

	/**
	 * mergeJobId is the id delivered by RoomListener.onCreateMergeJobSuccess.
	 */
	public abstract void setMergeStreamLayouts(List<TranscodingConfig> configs, String mergeJobId);

	public abstract void removeMergeStreamLayouts(List<TranscodingConfig> configs, String mergeJobId);

	public abstract void stopMergeStream(String mergeJobId);

	public abstract void stopMergeStream(String mergeJobId, long delayMillis);

	public abstract void createForwardJob(MergeListener forwardJob);

	/**
	 * forwardJobId is the id delivered by RoomListener.onCreateForwardJobSuccess.
	 */
	public abstract void stopForwardJob(String forwardJobId);

	public abstract void stopForwardJob(String forwardJobId, long delayMillis);

	public abstract void setCaptureCallback(CaptureCallback callback);

	public abstract TrackInfoBuilder createTrackBuilder();

	public abstract void switchCamera(CameraSwitchListener listener);
	/**
	 * The render view and the audio packet callbacks are each bound to one track.
	 */
	public abstract void setRenderView(TrackInfo trackInfo, QNSurfaceView surfaceView);
	public abstract void setLocalAudioPacketCallback(TrackInfo trackInfo, FrameEncryptor callback);
	public abstract void setRemoteAudioPacketCallback(TrackInfo trackInfo, FrameDecryptor callback);
	/**
	 * Returns the current state as a QNRoomState, the same type that
	 * RoomListener.onRoomStateChanged reports.
	 */
	public abstract QNRoomState getRoomState();
}
