package app.rtc;

import android.content.Context;

import com.qiniu.droid.rtc.QNRTCSetting;
import com.qiniu.droid.rtc.QNRoomState;
import com.qiniu.droid.rtc.QNSurfaceView;

import app.sdk.media.rtc.impl.RtcRoomImpl;
import app.sdk.media.rtc.transcode.ForwardListener;
import app.sdk.media.rtc.transcode.MergeListener;
import app.sdk.media.rtc.transcode.TranscodingConfig;

import java.util.List;

/**
 * The platform RTC entry point; create() is the only factory shown and always returns RtcRoomImpl.
 */
public abstract class RtcRoom {
	/**
	 * Options and listener pass straight to the implementation without checks.
	 */
	public static RtcRoom create(Context context, QNRTCSetting options, RoomListener listener) {
		return new RtcRoomImpl(context, options, listener);
	}

	public abstract void muteRemoteUser(String userId);

	public abstract void publishTracks(List<TrackInfo> trackInfos);

	public abstract void leaveRoom();

	public abstract void sendMessageTimed(String content, long l);

	public abstract void setFaceParams(FaceParams params);

	public abstract void subscribeUser(String userId);

	public abstract void stopCapture();

	public abstract void setMicrophoneEnabled(boolean isEnabled);

	public abstract void joinRoomWithUserData(String token, String userData);

	/**
	 * Joins with null user data; use joinRoomWithUserData to attach metadata.
	 */
	public void joinRoom(String token) {
		joinRoomWithUserData(token, null);
	}

	public abstract void unsubscribeUser(String userId);

	public abstract void unpublishTracks(List<TrackInfo> trackInfos);

	public abstract void startCapture();

	public abstract void unpublish();

	public abstract void sendMessage(String content, long l);

	public abstract void publish();

	/**
	 * Merge and forward results are reported through their listeners and RoomListener success
	 * callbacks, so set the listeners before creating jobs.
	 */
	public abstract void createMergeJob(List<TranscodingConfig> configs, String mergeJobId);

	public abstract void setMergeListener(MergeListener listener);

	public abstract void createForwardJob(List<TranscodingConfig> configs, String forwardId);

	public abstract void setForwardListener(ForwardListener listener);

	public abstract void setCaptureCallback(CaptureCallback callback);

	public abstract TrackInfoBuilder createTrackBuilder();

	public abstract void setCameraSwitchListener(CameraSwitchListener listener);
	/**
	 * The render, decryptor and encryptor settings are each bound to one track.
	 */
	public abstract void setRenderView(TrackInfo trackInfo, QNSurfaceView surfaceView);
	public abstract void setFrameDecryptor(TrackInfo trackInfo, FrameDecryptor decryptor);
	public abstract void setFrameEncryptor(TrackInfo trackInfo, FrameEncryptor encryptor);
	public abstract QNRoomState getRoomState();
}
