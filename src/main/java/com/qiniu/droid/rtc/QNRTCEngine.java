/*
 * Wraps one RtcRoom: calls from the app pass to the room, with QNTrackInfo values cast to the
 * room's TrackInfo, and the room's events come back through EventRelay to the current listener.
 * The listener field is volatile and can be replaced at any time; each event reads it once and
 * skips the call when it is null. Speaker and remote-audio control reach into fields of
 * RtcRoomImpl, so they need the room to be that class.
 */
package com.qiniu.droid.rtc;

import android.content.Context;

import com.qiniu.droid.rtc.model.QNAudioDevice;

import org.webrtc.MediaStreamTrack;

import java.util.ArrayList;
import java.util.List;

import app.rtc.ReceivedMessage;
import app.rtc.RoomListener;
import app.rtc.RtcRoom;
import app.rtc.TrackInfo;
import app.rtc.TrackStats;
import app.rtc.session.RemoteConsumer;
import app.rtc.session.RemotePeer;
import app.rtc.RtcRoomImpl;

/**
 * The engine the app drives: each call goes to the room (app.rtc.RtcRoom, made by
 * RtcRoom.create) and the room's events come back to the app's listener.
 */
public class QNRTCEngine {
    private final RtcRoom room;
    /**
     * Volatile, so a listener set from the app's thread is seen by whatever thread the room
     * reports its events on.
     */
    private volatile QNRTCEngineEventListener eventListener;

    private QNRTCEngine(Context context, QNRTCSetting setting, QNRTCEngineEventListener listener) {
        // Set before the room is created, so events the room sends while it is being set up
        // already reach this listener.
        eventListener = listener;
        room = RtcRoom.create(context, setting, new EventRelay());
    }

    public static QNRTCEngine createEngine(Context context, QNRTCSetting setting, QNRTCEngineEventListener listener) {
        return new QNRTCEngine(context, setting, listener);
    }

    public void setEventListener(QNRTCEngineEventListener listener) {
        eventListener = listener;
    }

    public QNTrackInfoBuilder createTrackInfoBuilder() {
        // Wraps the builder the room provides in a QNTrackInfoBuilder.
        return new QNTrackInfoBuilder(room.createTrackBuilder());
    }

    public void setRenderWindow(QNTrackInfo trackInfo, QNSurfaceView view) {
        // The cast throws ClassCastException when the track info is not a TrackInfo, unlike
        // publishTracks, which drops such items.
        room.setRenderView((TrackInfo) trackInfo, view);
    }

    public void joinRoom(String roomToken) {
        room.joinRoom(roomToken);
    }

    public void publishTracks(List<QNTrackInfo> trackInfoList) {
        room.publishTracks(toRoomTracks(trackInfoList));
    }

    public void switchCamera(QNCameraSwitchResultCallback callback) {
        room.switchCamera(callback);
    }

    /**
     * Casts the room to RtcRoomImpl and sets the speakerphone through its audioDevice field; any
     * other room class makes the cast throw.
     */
    public void setSpeakerphoneOn(boolean on) {
        ((RtcRoomImpl) room).audioDevice.setSpeakerphoneOn(on);
    }

    /**
     * Turns the received audio of every remote user off (true) or on (false).
     */
    public void muteRemoteAudio(boolean mute) {
        for (RemotePeer peer : ((RtcRoomImpl) room).roomClient.getPlayers()) {
            for (RemoteConsumer consumer : peer.getConsumers()) {
                // Consumers whose track is not there yet are skipped, so audio whose track appears
                // later is not changed by this call.
                MediaStreamTrack track = consumer.track;
                if (consumer.isAudio() && track != null) {
                    // Enabled is the inverse of mute: mute true disables each remote audio track,
                    // and false enables it again.
                    track.setEnabled(!mute);
                }
            }
        }
    }

    public void leaveRoom() {
        room.leaveRoom();
    }

    public void destroy() {
        room.destroy();
    }

    public QNRoomState getRoomState() {
        return room.getRoomState();
    }

    /**
     * Keeps only the items that are TrackInfo; others are dropped without error, so the room can
     * be given an empty list.
     */
    private static List<TrackInfo> toRoomTracks(List<QNTrackInfo> trackInfoList) {
        List<TrackInfo> tracks = new ArrayList<>();
        for (QNTrackInfo trackInfo : trackInfoList) {
            if (trackInfo instanceof TrackInfo) {
                tracks.add((TrackInfo) trackInfo);
            }
        }
        return tracks;
    }

    /**
     * Passes the room's events on to the app's listener; the events the app has no callback for
     * end here.
     */
    private class EventRelay implements RoomListener {
        @Override
        public void onRoomStateChanged(QNRoomState state) {
            // Read once into a local, so the null check and the call use the same listener even if
            // setEventListener runs in between.
            QNRTCEngineEventListener listener = eventListener;
            if (listener != null) {
                listener.onRoomStateChanged(state);
            }
        }

        @Override
        public void onLocalPublished(List<TrackInfo> trackInfos) {
            QNRTCEngineEventListener listener = eventListener;
            if (listener != null) {
                // A new list is passed, so the listener holds its own list, separate from the one
                // the room passed in.
                listener.onLocalPublished(new ArrayList<>(trackInfos));
            }
        }

        @Override
        public void onRemoteUserJoined(String userId, String meta) {
            QNRTCEngineEventListener listener = eventListener;
            if (listener != null) {
                listener.onRemoteUserJoined(userId, meta);
            }
        }

        @Override
        public void onRemoteUserLeft(String userId) {
            QNRTCEngineEventListener listener = eventListener;
            if (listener != null) {
                listener.onRemoteUserLeft(userId);
            }
        }

        @Override
        public void onRemotePublished(String userId, List<TrackInfo> trackInfos) {
            QNRTCEngineEventListener listener = eventListener;
            if (listener != null) {
                // As with every list event, the listener gets a fresh copy along with the user id.
                listener.onRemotePublished(userId, new ArrayList<>(trackInfos));
            }
        }

        @Override
        public void onRemoteUserMuted(String userId, List<TrackInfo> trackInfos) {
            QNRTCEngineEventListener listener = eventListener;
            if (listener != null) {
                listener.onRemoteUserMuted(userId, new ArrayList<>(trackInfos));
            }
        }

        @Override
        public void onRemoteUnpublished(String userId, List<TrackInfo> trackInfos) {
            QNRTCEngineEventListener listener = eventListener;
            if (listener != null) {
                listener.onRemoteUnpublished(userId, new ArrayList<>(trackInfos));
            }
        }

        @Override
        public void onSubscribed(String userId, List<TrackInfo> trackInfoList) {
            QNRTCEngineEventListener listener = eventListener;
            if (listener != null) {
                listener.onSubscribed(userId, new ArrayList<>(trackInfoList));
            }
        }

        @Override
        public void onKickedOut(String userId) {
            QNRTCEngineEventListener listener = eventListener;
            if (listener != null) {
                listener.onKickedOut(userId);
            }
        }

        @Override
        public void onError(int errorCode, String errorDescription) {
            // The room's error code and description are passed on unchanged; no error is raised or
            // retried here.
            QNRTCEngineEventListener listener = eventListener;
            if (listener != null) {
                listener.onError(errorCode, errorDescription);
            }
        }

        @Override
        public void onCreateMergeJobSuccess(String mergeJobId) {
            QNRTCEngineEventListener listener = eventListener;
            if (listener != null) {
                listener.onCreateMergeJobSuccess(mergeJobId);
            }
        }

        @Override
        public void onAudioRouteChanged(QNAudioDevice device) {
            QNRTCEngineEventListener listener = eventListener;
            if (listener != null) {
                listener.onAudioRouteChanged(device);
            }
        }

        @Override
        public void onMessageReceived(ReceivedMessage message) {
            QNRTCEngineEventListener listener = eventListener;
            if (listener != null) {
                listener.onMessageReceived(message);
            }
        }

        @Override
        public void onStatisticsUpdated(TrackStats stats) {
            QNRTCEngineEventListener listener = eventListener;
            if (listener != null) {
                listener.onStatisticsUpdated(stats);
            }
        }

        /**
         * These callbacks have no counterpart on the app's listener, so leaving the room, remote
         * statistics, reconnection of remote users, forward jobs and subscribed-profile changes
         * are not reported.
         */
        @Override
        public void onRoomLeft() {
        }

        @Override
        public void onRemoteStatisticsUpdated(List<TrackStats> stats) {
        }

        @Override
        public void onRemoteUserReconnected(String userId) {
        }

        @Override
        public void onRemoteUserReconnecting(String userId) {
        }

        @Override
        public void onCreateForwardJobSuccess(String forwardJobId) {
        }

        @Override
        public void onSubscribedProfileChanged(String userId, List<TrackInfo> trackInfoList) {
        }
    }
}
