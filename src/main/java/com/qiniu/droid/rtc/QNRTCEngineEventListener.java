/*
 * Callback contract the engine uses to report room state, local and remote track changes,
 * kick-outs, merge jobs, audio routing, custom messages, statistics and errors. Events about a
 * remote user pair that user's id with the affected QNTrackInfo list, while onLocalPublished
 * carries only the list.
 */
package com.qiniu.droid.rtc;

import com.qiniu.droid.rtc.model.QNAudioDevice;

import java.util.List;

/**
 * Room events as the app receives them, on the main thread.
 */
public interface QNRTCEngineEventListener {
    void onRoomStateChanged(QNRoomState state);

    void onLocalPublished(List<QNTrackInfo> trackInfoList);

    void onRemoteUserJoined(String userId, String userData);

    void onRemoteUserLeft(String userId);

    void onRemotePublished(String userId, List<QNTrackInfo> trackInfoList);

    void onRemoteUserMuted(String userId, List<QNTrackInfo> trackInfoList);

    void onRemoteUnpublished(String userId, List<QNTrackInfo> trackInfoList);

    void onSubscribed(String userId, List<QNTrackInfo> trackInfoList);

    void onKickedOut(String userId);

    void onError(int errorCode, String description);

    void onCreateMergeJobSuccess(String mergeJobId);

    void onAudioRouteChanged(QNAudioDevice device);

    void onMessageReceived(QNCustomMessage message);

    void onStatisticsUpdated(QNStatisticsReport report);
}
