/*
 * Runs a real-time media room by joining a signalling client, a room client and a WebRTC peer
 * connection factory, and passes their events on to one RoomListener. The constructor builds these
 * parts once, in dependency order, and destroy() tears them down again. The roomState field
 * controls the public operations. Joining is accepted only from IDLE. Publishing, subscribing,
 * merge and forward jobs and kick-out are sent only while isConnected() holds. Signalling and room
 * callbacks update that state directly, and their listener notifications are posted through
 * mainHandler so they run on the main looper.
 */
package app.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qiniu.droid.rtc.QNRTCSetting;
import com.qiniu.droid.rtc.QNRoomState;
import com.qiniu.droid.rtc.QNSourceType;
import com.qiniu.droid.rtc.QNSurfaceView;
import com.qiniu.droid.rtc.QNTextureView;
import com.qiniu.droid.rtc.QNTrackKind;
import com.qiniu.droid.rtc.signal.SignalType;
import com.qiniu.droid.rtc.beauty.BeautyVideoProcessor;
import com.qiniu.droid.rtc.beauty.StreamSide;
import com.qiniu.droid.rtc.model.QNAudioDevice;
import com.qiniu.droid.rtc.renderer.audio.AudioDeviceManager;

import app.event.QosReporter;
import app.rtc.forward.MergeListener;
import app.rtc.forward.ForwardListener;
import app.rtc.forward.TranscodingConfig;
import app.rtc.listener.PubTransport;
import app.rtc.listener.SubTransport;
import app.rtc.session.LocalProducer;
import app.rtc.session.RemoteConsumer;
import app.rtc.session.RemotePeer;
import app.rtc.session.StatsTrackInfo;
import app.rtc.session.RtcTrackInfoBuilder;
import app.rtc.signal.SignalCallback;
import app.rtc.signal.SignalClientImpl;
import app.rtc.signal.SignalConfig;
import rtc.sink.audio.AudioDeviceListener;
import rtc.sink.audio.AudioTransformerHolder;
import rtc.track.CameraTrack;
import app.image.util.JsonUtils;
import app.image.util.PeerConnectionFactoryUtils;
import app.video.EglBaseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.webrtc.EglBase;
import org.webrtc.Logging;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;

public class RtcRoomImpl extends RtcRoom {
    private static final String TAG = "QNRTCEngine";

    /**
     * Created by initAudioDevice during construction. Its audio device module is handed to the
     * peer connection factory, and releaseAudioDevice() detaches its listener and releases it in
     * destroy().
     */
    public AudioDeviceManager audioDevice;
    /**
     * Each notify method rereads this field when its posted runnable runs, so null suppresses
     * delivery, and destroy() setting it to null drops notifications that run afterwards.
     */
    public RoomListener listener;
    public String roomId;
    public String token;
    /**
     * Created lazily by getOrCreatePublisher() and reset to null in onRoomClosed, so the next
     * publish after a closed room builds a new transport.
     */
    public PubTransport publisher;
    /**
     * Created lazily by getOrCreateSubscriber() and reset to null in onRoomClosed, like publisher.
     */
    public SubTransport subscriber;
    public QNSurfaceView localView;
    /**
     * Run, when set, at the end of onRoomClosed and near the end of destroy(), on whichever thread
     * calls those.
     */
    public Job pendingJob;
    /**
     * Set by leaveRoom() and consumed by onConnectionLost, which clears it before posting
     * onRoomLeft, so one leave yields at most one onRoomLeft.
     */
    public boolean leaving;
    /**
     * Starts at IDLE. In this class it changes only through setRoomStateWithError, which ignores
     * repeats of the current state.
     */
    public QNRoomState roomState = QNRoomState.IDLE;
    /**
     * One shared EGL context serves the factory, the media manager and every render view;
     * destroy() releases it after the views are released.
     */
    public final EglBase eglBase = EglBaseUtil.getInstance();
    public Set<QNSurfaceView> renderViews = new HashSet<>();
    public Set<QNTextureView> textureViews = new HashSet<>();
    /**
     * Keyed by LocalProducer.getId(). releaseFailedTracks removes entries, onRoomClosed removes
     * the producers from roomClient but leaves the map as is, and destroy() clears it.
     */
    public Map<String, LocalProducer> localTracks = new HashMap<>();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public Context appContext;
    /**
     * Receives every camera frame because the constructor sets it as the camera track's frame
     * listener; setFaceParams changes its beauty setting and destroy() disposes it.
     */
    public final BeautyVideoProcessor sdkCore;
    public QNRTCSetting setting;
    // when set, remotely published tracks are subscribed automatically
    public volatile boolean ready;
    public PeerConnectionFactory factory;
    public SignalClientImpl sessionManager;
    public app.rtc.session.RtcRoom roomClient;
    public MediaSourceManager mediaManager;
    public CameraTrack videoCapturer;
    public AudioTransformerHolder audioRouter;

    /**
     * Steps run in this order because of their dependencies. The setting must be settled before it
     * is reported, read by initAudioDevice and handed to the factory. The audio device must exist
     * before the factory is built, because the factory takes audioDevice.getAudioDeviceModule().
     */
    public RtcRoomImpl(Context context, QNRTCSetting userSetting, RoomListener listener) {
        // Only the application context is kept and passed on, so holding this room does not keep
        // the caller's own context alive.
        Context applicationContext = context.getApplicationContext();
        appContext = applicationContext;
        sdkCore = new BeautyVideoProcessor(applicationContext);
        // Beauty processing starts with a null setting until setFaceParams supplies one.
        sdkCore.setBeautySetting(null);
        // A null userSetting falls back to a default QNRTCSetting, so every later reader of
        // setting sees a non-null object.
        setting = (userSetting != null) ? userSetting : new QNRTCSetting();
        setListener(listener);
        // Auto-subscription is on by default; clearing ready stops handleRemotePublished from
        // subscribing.
        ready = true;
        com.qiniu.droid.rtc.support.RtcConfigHelper.getInstance().init(appContext);
        // Any change to the setting has to happen here, before setting.toJson() is reported and the
        // setting is shared with the factory and the clients.
        if (com.qiniu.droid.rtc.support.RtcConfigHelper.getInstance().needsSoftAec()) {
            setting.setAEC3Enabled(true);
        }
        QosReporter.getInstance().init(appContext);
        QosReporter.getInstance().reportDefaultSetting(setting.toJson());
        com.qiniu.droid.rtc.support.RtcConfigHelper.getInstance().fetchConfigAsync();

        initAudioDevice(appContext);

        factory = PeerConnectionFactoryUtils.createPeerConnectionFactory(appContext,
                audioDevice.getAudioDeviceModule(), getEglBaseContext(), setting);
        // Signalling events go to SessionListener and room events go to RoomEventListener; the
        // room client also gets the signalling client so it can send through it.
        SessionListener sessionListener = new SessionListener();
        sessionManager = new SignalClientImpl(sessionListener);
        roomClient = new app.rtc.session.RtcRoom(applicationContext, setting, new RoomEventListener(),
                factory, sessionManager);

        RtcErrorSink mediaSourceListener = new ErrorCallback();
        mediaManager = new MediaSourceManager(applicationContext, getEglBaseContext(),
                factory, setting, mediaSourceListener);
        // The source returned for VIDEO_CAMERA is cast to CameraTrack; any other type would throw
        // ClassCastException here and abort construction.
        videoCapturer = (CameraTrack)
                mediaManager.getSource(QNSourceType.VIDEO_CAMERA);
        videoCapturer.setFrameListener(sdkCore);

        audioRouter = new AudioTransformerHolder();
    }

    @Override
    public void switchCamera(CameraSwitchListener cameraSwitchListener) {
        videoCapturer.switchCamera(cameraSwitchListener);
    }

    @Override
    public void setFaceParams(FaceParams params) {
        sdkCore.setBeautySetting(params);
    }

    @Override
    public void setCaptureCallback(CaptureCallback callback) {
        videoCapturer.setCallback(callback);
    }

    @Override
    public void stopMergeStream(String jobId) {
        // Same as stopMergeStream(jobId, 0).
        stopMergeStream(jobId, 0L);
    }

    @Override
    public void stopMergeStream(String jobId, long delayMillis) {
        Logging.d(TAG, "stopMergeStream");
        if (isConnected()) {
            JSONObject json = new JSONObject();
            if (!TextUtils.isEmpty(jobId)) {
                JsonUtils.jsonPut(json, "id", jobId);
            }
            JsonUtils.jsonPut(json, "delayMillisecond", delayMillis);
            sessionManager.send(SignalType.STOP_MERGE_STREAM, json);

            QosReporter.getInstance().reportStopMerge(jobId);
        } else {
            Logging.w(TAG, "skip stopMergeStream, connection hasn't established");
        }
    }

    @Override
    public void stopForwardJob(String jobId) {
        // Same as stopForwardJob(jobId, 0).
        stopForwardJob(jobId, 0L);
    }

    @Override
    public void stopForwardJob(String jobId, long delayMillis) {
        Logging.d(TAG, "stopForwardJob");
        if (isConnected()) {
            JSONObject json = new JSONObject();
            if (!TextUtils.isEmpty(jobId)) {
                JsonUtils.jsonPut(json, "id", jobId);
            }
            JsonUtils.jsonPut(json, "delayMillisecond", delayMillis);
            sessionManager.send(SignalType.STOP_FORWARD_JOB, json);

            QosReporter.getInstance().reportStopForward(jobId);
        } else {
            Logging.w(TAG, "skip stopForwardJob, connection hasn't established");
        }
    }

    @Override
    public void startCapture() {
        Logging.d(TAG, "startCapture()");
        // Does nothing when there is no camera track; the preview format is read from setting on
        // each start.
        if (videoCapturer != null) {
            videoCapturer.renderImage(null);
            videoCapturer.startCapture(setting.getVideoPreviewFormat());
        }
    }

    @Override
    public void stopCapture() {
        Logging.d(TAG, "stopCapture()");
        videoCapturer.stopCapture();
    }

    public void setListener(RoomListener listener) {
        this.listener = listener;
    }

    @Override
    public QNRoomState getRoomState() {
        return roomState;
    }

    public final EglBase.Context getEglBaseContext() {
        return eglBase.getEglBaseContext();
    }

    public class ErrorCallback implements RtcErrorSink {
        @Override
        public void onError(RtcError error) {
            handleError(error);
        }
    }

    public final void setRoomState(QNRoomState state) {
        setRoomStateWithError(state, 0, "");
    }

    /**
     * A call with the current state returns at once, so the listener and QoS see each transition
     * only once. For example, after a 20103 room error has set IDLE, a later onConnectionLost adds
     * neither a second callback nor a second report. QoS gets state.ordinal(), so reordering
     * QNRoomState changes the reported numbers.
     */
    public final void setRoomStateWithError(QNRoomState state, int code, String error) {
        if (roomState == state) {
            return;
        }

        Logging.d(TAG, "updateRoomState() " + state.name());
        roomState = state;
        // roomState is written on the calling thread straight away, while the listener hears of it
        // later on the main looper, so getRoomState() can show the new state before
        // onRoomStateChanged runs.
        mainHandler.post(() -> notifyRoomStateChanged(state));
        QosReporter.getInstance().reportRoomState(state.ordinal(), code, error);
    }

    private void notifyRoomStateChanged(QNRoomState state) {
        // Read into a local once, so a concurrent setListener(null) between the check and the call
        // cannot cause a null dereference.
        RoomListener listener = this.listener;
        if (listener != null) {
            listener.onRoomStateChanged(state);
        }
    }

    /**
     * A null error is ignored. A non-null error always goes to QoS, but it is posted to the
     * listener only when one is set, and notifyError checks again when it runs.
     */
    public final void handleError(RtcError error) {
        if (error == null) {
            return;
        }

        Logging.e(TAG, "notifyError() " + error.toString());
        QosReporter.getInstance().reportSdkError(error.getCode(), error.getMessage());
        if (listener == null) {
            return;
        }
        mainHandler.post(() -> notifyError(error));
    }

    private void notifyError(RtcError error) {
        RoomListener listener = this.listener;
        if (listener != null) {
            listener.onError(error.getCode(), error.getMessage());
        }
    }

    /**
     * Built once, on first need. roomClient may return null here, and publishTracks checks for
     * that; a null result is not cached, so the next call tries again.
     */
    public final PubTransport getOrCreatePublisher() {
        if (publisher == null) {
            publisher = roomClient.createPubTransport();
        }
        return publisher;
    }

    public final SubTransport getOrCreateSubscriber() {
        if (subscriber == null) {
            subscriber = roomClient.createSubTransport();
        }
        return subscriber;
    }

    /**
     * Handles signalling-connection events: an open socket starts authentication, a closed one
     * moves to RECONNECTING, a lost one moves to IDLE, and errors are mapped before they reach
     * handleError.
     */
    public class SessionListener implements SignalConfig {
        private void notifyRoomLeft() {
            if (listener != null) {
                listener.onRoomLeft();
            }
        }

        @Override
        public void onOpen() {
            // Authentication starts as soon as the signalling channel opens; the resulting
            // connecting and connected states come later through RoomEventListener.
            roomClient.auth();
        }

        @Override
        public void onConnectionLost(int code, String error) {
            // The state becomes IDLE whether or not the loss was asked for. Only when leaveRoom()
            // set leaving is the loss turned into an onRoomLeft callback.
            setRoomStateWithError(QNRoomState.IDLE, code, error);
            if (leaving) {
                leaving = false;
                mainHandler.post(this::notifyRoomLeft);
            }
        }

        @Override
        public void onError(RtcError error) {
            // Codes 20110 and 20100 are handled alike: the IDLE transition is reported to QoS with
            // the original code, and every other code goes to handleError unchanged with no state
            // change.
            if (error.getCode() == 20110) {
                setRoomStateWithError(QNRoomState.IDLE, error.getCode(), error.getMessage());
                Logging.e(TAG, "sdk inner error, " + error.toString());
                // reported to the listener as error 20111
                handleError(new RtcError(20111, error.getMessage()));
            } else if (error.getCode() == 20100) {
                setRoomStateWithError(QNRoomState.IDLE, error.getCode(), error.getMessage());
                Logging.e(TAG, "sdk inner error, " + error.toString());
                handleError(new RtcError(20111, error.getMessage()));
            } else {
                handleError(error);
            }
        }

        @Override
        public void onClosed(int code, String error) {
            // A closed channel is treated as recoverable; the next onConnected sees RECONNECTING
            // and reports RECONNECTED instead of CONNECTED.
            setRoomStateWithError(QNRoomState.RECONNECTING, code, error);
        }
    }

    /**
     * Receives room events from the room client. Connection and error events change roomState on
     * the calling thread, and listener-facing events are posted to the main looper; a failed local
     * publish and a closed room are handled at once, without posting.
     */
    public class RoomEventListener implements app.rtc.session.RoomListener {
        private void notifyRemoteUserReconnecting(RemotePeer player) {
            if (listener != null) {
                listener.onRemoteUserReconnecting(player.getUserId());
            }
        }

        private void notifySubscribedProfileChanged(String userId, List<TrackInfo> list) {
            if (listener != null) {
                listener.onSubscribedProfileChanged(userId, list);
            }
        }

        private void notifyRemoteUserLeft(RemotePeer player) {
            if (listener != null) {
                listener.onRemoteUserLeft(player.getUserId());
            }
        }

        private void notifySubscribed(String userId, List<TrackInfo> list) {
            if (listener != null) {
                listener.onSubscribed(userId, list);
            }
        }

        private void notifyRemoteUserJoined(RemotePeer player) {
            if (listener != null) {
                listener.onRemoteUserJoined(player.getUserId(), player.getUserData());
            }
        }

        private void notifyRemoteUserMuted(String userId, List<TrackInfo> list) {
            if (listener != null) {
                listener.onRemoteUserMuted(userId, list);
            }
        }

        private void notifyMessageReceived(List<ReceivedMessage> list) {
            if (listener != null) {
                for (ReceivedMessage message : list) {
                    listener.onMessageReceived(message);
                }
            }
        }

        private void notifyRemoteUnpublished(String userId, List<TrackInfo> list) {
            if (listener != null) {
                listener.onRemoteUnpublished(userId, list);
            }
        }

        private void notifyRemoteStatisticsUpdated(List<TrackStats> list) {
            if (listener != null) {
                listener.onRemoteStatisticsUpdated(list);
            }
        }

        /**
         * Runs on the main looper. The listener hears of the tracks first, then they are
         * subscribed when ready is set; subscribeTracks checks the connection again at that
         * moment.
         */
        private void handleRemotePublished(String userId, List<TrackInfo> trackInfoList) {
            if (listener != null) {
                listener.onRemotePublished(userId, trackInfoList);
            }

            if (ready) {
                subscribeTracks(trackInfoList);
            }
        }

        private void notifyLocalPublished(List<TrackInfo> list) {
            if (listener != null) {
                listener.onLocalPublished(list);
            }
        }

        private void notifyStatisticsUpdated(TrackStats stats) {
            if (listener != null) {
                listener.onStatisticsUpdated(stats);
            }
        }

        private void notifyForwardJobCreated(String jobId) {
            if (listener != null) {
                listener.onCreateForwardJobSuccess(jobId);
            }
        }

        private void notifyRemoteUserReconnected(RemotePeer player) {
            if (listener != null) {
                listener.onRemoteUserReconnected(player.getUserId());
            }
        }

        private void notifyKickedOut(String userId) {
            if (listener != null) {
                listener.onKickedOut(userId);
            }
        }

        @Override
        public void onConnecting() {
            setRoomState(QNRoomState.CONNECTING);
        }

        @Override
        public void onConnected() {
            // For example, onClosed sets RECONNECTING, and the following onConnected moves to
            // RECONNECTED. isConnected() accepts both CONNECTED and RECONNECTED, so publishing and
            // subscribing work either way.
            if (roomState == QNRoomState.RECONNECTING) {
                setRoomState(QNRoomState.RECONNECTED);
            } else {
                setRoomState(QNRoomState.CONNECTED);
            }

            // Transports are created lazily, so only those that already exist are told the
            // signalling link is back.
            if (publisher != null) {
                publisher.onSignalRecovered();
            }
            if (subscriber != null) {
                subscriber.onSignalRecovered();
            }
        }

        @Override
        public void onForwardJobCreated(String jobId) {
            mainHandler.post(() -> notifyForwardJobCreated(jobId));
        }

        @Override
        public void onRemoteTrackAdded(String id, MediaStreamTrack track) {
            Logging.d(TAG, "remote media track added " + track.id());
        }

        @Override
        public void onRemoteStatisticsUpdated(List<TrackStats> statsList) {
            mainHandler.post(() -> notifyRemoteStatisticsUpdated(statsList));
        }

        @Override
        public void onLocalTracksMuted(List<TrackInfo> trackInfoList) {
            Logging.d(TAG, "onMuteLocalTracks()");
        }

        @Override
        public void onStatisticsUpdated(TrackStats trackStats) {
            mainHandler.post(() -> notifyStatisticsUpdated(trackStats));
        }

        @Override
        public void onRemoteUserReconnecting(RemotePeer player) {
            mainHandler.post(() -> notifyRemoteUserReconnecting(player));
        }

        @Override
        public void onRemoteUserMuted(String userId, List<TrackInfo> trackInfoList) {
            mainHandler.post(() -> notifyRemoteUserMuted(userId, trackInfoList));
        }

        @Override
        public void onError(RtcError error) {
            // Codes 20103 and 20111 also move the room to IDLE before reporting; every code, these
            // included, is passed to handleError.
            if (error.getCode() == 20103) {
                setRoomStateWithError(QNRoomState.IDLE, error.getCode(), error.getMessage());
            } else if (error.getCode() == 20111) {
                setRoomStateWithError(QNRoomState.IDLE, error.getCode(), error.getMessage());
            }
            handleError(error);
        }

        @Override
        public void onRemoteUserLeft(RemotePeer player) {
            mainHandler.post(() -> notifyRemoteUserLeft(player));
        }

        @Override
        public void onRemoteUnpublished(String userId, List<TrackInfo> trackInfoList) {
            mainHandler.post(() -> notifyRemoteUnpublished(userId, trackInfoList));
        }

        /**
         * Only LocalProducer entries that are still registered in localTracks are removed from
         * roomClient and from the map; other entries and unknown ids are skipped, so calling this
         * twice for the same track is harmless.
         */
        public final void releaseFailedTracks(List<TrackInfo> trackInfoList) {
            for (TrackInfo info : trackInfoList) {
                if (!(info instanceof LocalProducer)) {
                    continue;
                }
                LocalProducer localTrack = (LocalProducer) info;
                String id = localTrack.getId();
                if (localTracks.containsKey(id)) {
                    roomClient.removeLocalTrack(localTrack);
                    localTracks.remove(id);
                }
            }
        }

        @Override
        public void onRemotePublished(String userId, List<TrackInfo> list) {
            mainHandler.post(() -> handleRemotePublished(userId, list));
        }

        @Override
        public void onMessagesReceived(List<ReceivedMessage> list) {
            mainHandler.post(() -> notifyMessageReceived(list));
        }

        @Override
        public void onRemoteUserReconnected(RemotePeer player) {
            mainHandler.post(() -> notifyRemoteUserReconnected(player));
        }

        @Override
        public void onRoomClosed(StreamSide side) {
            Logging.d(TAG, "onRoomClosed : " + side.name());
            // Both transports are dropped, so the next publish or subscribe creates new ones
            // through the getOrCreate methods.
            publisher = null;
            subscriber = null;

            for (LocalProducer producer : localTracks.values()) {
                roomClient.removeLocalTrack(producer);
            }

            // pendingJob runs synchronously on this callback's thread, not through mainHandler.
            if (pendingJob != null) {
                pendingJob.run();
            }
        }

        @Override
        public void onRemoteUserJoined(RemotePeer player) {
            mainHandler.post(() -> notifyRemoteUserJoined(player));
        }

        @Override
        public void onSubscribedProfileChanged(String userId, List<TrackInfo> trackInfoList) {
            mainHandler.post(() -> notifySubscribedProfileChanged(userId, trackInfoList));
        }

        @Override
        public void onSubscribed(String userId, List<TrackInfo> trackInfoList) {
            mainHandler.post(() -> notifySubscribed(userId, trackInfoList));
        }

        @Override
        public void onLocalPublished(List<TrackInfo> trackInfoList) {
            mainHandler.post(() -> notifyLocalPublished(trackInfoList));
        }

        @Override
        public void onKickedOut(String userId) {
            mainHandler.post(() -> notifyKickedOut(userId));
        }

        @Override
        public void onLocalPublishFailed(List<TrackInfo> trackInfoList) {
            Logging.d(TAG, "onLocalPublishedFailed()");
            // A failed publish unregisters the affected local tracks at once; the listener is not
            // told.
            releaseFailedTracks(trackInfoList);
        }

        @Override
        public void onTransportReady(String id) {
            Logging.d(TAG, "transport ready, id " + id);
        }
    }

    /**
     * Resolves each TrackInfo to a RemoteConsumer, either directly or by looking up the remote
     * peer by user id and then the consumer by track id; entries that cannot be resolved are
     * logged and skipped. For example, three entries with one unknown user give two consumers. The
     * subscriber transport is still created, and addConsumers still called, even when no entry
     * resolves.
     */
    public void subscribeTracks(List<TrackInfo> trackInfoList) {
        Logging.d(TAG, "subscribeTracks()");
        if (!isConnected()) {
            Logging.e(TAG,
                    "Please invoke joinRoom() first ! Can't subscribe when roomState is not " +
                            "connected");
            return;
        }

        if ((trackInfoList == null) || trackInfoList.isEmpty()) {
            Logging.w(TAG, "subscribeTracks, trackInfoList null or empty!");
            return;
        }

        List<RemoteConsumer> consumerList = new ArrayList<>();
        for (TrackInfo trackInfo : trackInfoList) {
            RemoteConsumer track = null;
            if (trackInfo instanceof RemoteConsumer) {
                track = (RemoteConsumer) trackInfo;
            } else {
                String userId = trackInfo.getUserId();
                String trackId = trackInfo.getTrackId();
                RemotePeer player = roomClient.getPlayer(userId);
                if (player != null) {
                    track = player.getConsumer(trackId);
                }
            }
            if (track != null) {
                consumerList.add(track);
            } else {
                Logging.w(TAG,
                        "subscribeTracks, can't find track, id : " + trackInfo.getTrackId());
            }
        }

        SubTransport transport = getOrCreateSubscriber();
        if (transport == null) {
            Logging.e(TAG, "subscribeTracks(), fail to create sub-pc!");
            return;
        }

        transport.addConsumers(consumerList);
    }

    @Override
    public void muteTracks(List<TrackInfo> list) {
        Logging.d(TAG, "muteTracks()");
        if ((list == null) || list.isEmpty()) {
            Logging.w(TAG, "unPublishTracks, trackInfoList null or empty!");
            return;
        }
        List<LocalProducer> producerList = new ArrayList<>(list.size());
        for (TrackInfo trackInfo : list) {
            LocalProducer producer;
            if (trackInfo instanceof LocalProducer) {
                producer = (LocalProducer) trackInfo;
            } else {
                producer = roomClient.findTrackByUserId(trackInfo.getTrackId());
            }
            if (producer != null) {
                producerList.add(producer);
            } else {
                Logging.w(TAG,
                        "muteTracks, can't find track, id : " + trackInfo.getTrackId());
            }
        }

        // The publisher exists only after publishTracks has run, so muting before any publish, or
        // after onRoomClosed reset it, stops here.
        PubTransport transport = this.publisher;
        if (transport == null) {
            Logging.e(TAG, "muteTracks(), fail to get pub-pc!");
            return;
        }
        transport.muteProducers(producerList);
    }

    @Override
    public void publishTracks(List<TrackInfo> list) {
        Logging.d(TAG, "publishTracks()");
        if (!isConnected()) {
            Logging.e(TAG,
                    "Please invoke joinRoom() first ! Can't publish tracks when roomState is not connected");
            return;
        }

        if ((list == null) || list.isEmpty()) {
            Logging.w(TAG, "publishTracks(), trackInfoList null or empty!");
            return;
        }

        // Entries that are not LocalProducer are dropped without a log. A list with no local
        // tracks still creates the publisher and publishes an empty list.
        List<LocalProducer> producerList = new ArrayList<>();
        for (TrackInfo trackInfo : list) {
            if (!(trackInfo instanceof LocalProducer)) {
                continue;
            }
            producerList.add((LocalProducer) trackInfo);
        }

        PubTransport transport = getOrCreatePublisher();
        if (transport == null) {
            Logging.e(TAG, "publishTracks(), fail to create pub-pc!");
            return;
        }

        transport.publishProducers(producerList);
    }

    @Override
    public void joinRoomWithUserData(String roomId, String token) {
        Logging.d(TAG, "joinRoom()");
        if (roomState != QNRoomState.IDLE) {
            Logging.e(TAG, "join room when room state is " + roomState.name());
            return;
        }

        this.roomId = roomId;
        this.token = token;
        roomClient.joinRoom(roomId, token);
    }

    public final void initAudioDevice(Context context) {
        // The route listener is attached before start(), so routes reported from start onward
        // reach AudioRouteCallback.
        AudioRouteCallback listener = new AudioRouteCallback();
        audioDevice = AudioDeviceManager
                .create(context.getApplicationContext(), setting);
        audioDevice.setListener(listener);
        audioDevice.start();
    }

    @Override
    public TrackInfoBuilder createTrackBuilder() {
        return new RtcTrackInfoBuilder(this, setting,
                mediaManager, roomClient);
    }

    @Override
    public void kickOutUser(String playerId) {
        if (isConnected()) {
            JSONObject json = new JSONObject();
            JsonUtils.jsonPut(json, "command", SignalType.CONTROL_KICK_OUT_USER.getWireName());
            JsonUtils.jsonPut(json, "playerid", playerId);
            sessionManager.sendRequest(SignalType.CONTROL, json,
                    new KickOutCallback(playerId));
        } else {
            Logging.w(TAG, "skip kickOutUser, connection hasn't established");
        }
    }

    public class KickOutCallback implements SignalCallback {
        /**
         * Set when the callback is built, which is just before the request is sent, so QoS can
         * measure the request from that time.
         */
        public long ts = System.currentTimeMillis();
        public String playerId;

        public KickOutCallback(String playerId) {
            this.playerId = playerId;
        }

        @Override
        public void onReply(SignalType msg, RtcError error, JSONObject json) {
            QosReporter.getInstance().reportKickout(playerId, ts, error);
            if (error.getCode() != 0) {
                Logging.w(TAG, "KickOutUser fail: " + error.toString());
                handleError(error);
            } else {
                String command = json.optString("command");
                if (command.isEmpty()) {
                    Logging.e(TAG, "Error message: " + json);
                    return;
                }

                if (command.equals(SignalType.CONTROL_KICK_OUT_USER.getWireName())) {
                    Logging.i(TAG, "kick out user: " + json.optString("playerid") + ", done");
                    return;
                }

            }
        }
    }

    /**
     * Configs are checked before the connection. Each config's toJson() is sent under "remove". The
     * layouts array goes only to the QoS report, with the track id under "track_id" and "trackid"
     * removed.
     */
    @Override
    public void removeMergeStreamLayouts(List<TranscodingConfig> configs, String jobId) {
        if ((configs == null) || configs.isEmpty()) {
            Logging.w(TAG, "skip removeMergeStreamLayouts, dummy parameters");
            return;
        }
        if (isConnected()) {
            JSONObject json = new JSONObject();
            if (!TextUtils.isEmpty(jobId)) {
                JsonUtils.jsonPut(json, "id", jobId);
            }
            JSONArray tracks = new JSONArray();
            JSONArray layouts = new JSONArray();
            for (TranscodingConfig track : configs) {
                tracks.put(track.toJson());
                JSONObject layout = track.toJson();
                JsonUtils.jsonPut(layout, "track_id", track.getTrackId());
                layout.remove("trackid");
                layouts.put(layout);
            }
            JsonUtils.jsonPut(json, "remove", tracks);
            sessionManager.sendRequest(SignalType.UPDATE_MERGE_TRACKS, json,
                    new MergeLayoutCallback());

            // QoS receives null for added layouts and the renamed copies as the removed layouts.
            QosReporter.getInstance().reportUpdateMergeTracks(jobId, null, layouts);
        } else {
            Logging.w(TAG, "skip removeMergeStreamLayouts, connection hasn't established");
        }

    }

    @Override
    public void createMergeJob(ForwardListener job) {
        if (job == null) {
            Logging.w(TAG, "skip createMergeJob, dummy parameters");
            return;
        }

        if (isConnected()) {
            sessionManager.sendRequest(SignalType.CREATE_MERGE_JOB, job.toJson(),
                    new CreateMergeJobCallback());
        } else {
            Logging.w(TAG, "skip createMergeJob, connection hasn't established");
        }
    }

    @Override
    public void createForwardJob(MergeListener job) {
        if (job == null) {
            Logging.w(TAG, "skip createForwardJob, dummy parameters");
            return;
        }

        if ((job.getVideoTrack() == null) && (job.getAudioTrack() == null)) {
            Logging.w(TAG, "skip createForwardJob, QNForwardJob must contain " +
                    "one track at least");
            return;
        }

        if (isConnected()) {
            roomClient.createForwardJob(job);
        } else {
            Logging.w(TAG, "skip createForwardJob, connection hasn't established");
        }
    }

    @Override
    public void setMergeStreamLayouts(List<TranscodingConfig> configs, String jobId) {
        if ((configs == null) || configs.isEmpty()) {
            Logging.w(TAG, "skip setMergeStreamLayouts, dummy parameters");
            return;
        }
        // Each config's toJson() is sent under "add". For QoS, a second toJson() copy has its
        // trackid, stretchMode and supportsei keys replaced by track_id, stretch_mode and
        // support_sei; stretch_mode is written only when a stretch mode is set, from its getMode()
        // value.
        if (isConnected()) {
            JSONObject json = new JSONObject();
            if (!TextUtils.isEmpty(jobId)) {
                JsonUtils.jsonPut(json, "id", jobId);
            }
            JSONArray tracks = new JSONArray();
            JSONArray layouts = new JSONArray();
            for (TranscodingConfig track : configs) {
                tracks.put(track.toJson());
                JSONObject layout = track.toJson();
                JsonUtils.jsonPut(layout, "track_id", track.getTrackId());
                if (track.getStretchMode() != null) {
                    JsonUtils.jsonPut(layout, "stretch_mode", track.getStretchMode().getMode());
                }
                JsonUtils.jsonPut(layout, "support_sei", track.isSupportsSei());
                layout.remove("trackid");
                layout.remove("stretchMode");
                layout.remove("supportsei");
                layouts.put(layout);
            }
            JsonUtils.jsonPut(json, "add", tracks);
            sessionManager.sendRequest(SignalType.UPDATE_MERGE_TRACKS, json,
                    new MergeLayoutCallback());

            // QoS receives the renamed copies as added layouts and null for removed layouts.
            QosReporter.getInstance().reportUpdateMergeTracks(jobId, layouts, null);
        } else {
            Logging.w(TAG, "skip setMergeStreamLayouts, connection hasn't established");
        }
    }

    /**
     * Shared by setMergeStreamLayouts and removeMergeStreamLayouts. A success reply is ignored,
     * and only a nonzero error code reaches handleError.
     */
    public class MergeLayoutCallback implements SignalCallback {
        @Override
        public void onReply(SignalType msg, RtcError error, JSONObject json) {
            if (error.getCode() != 0) {
                Logging.w(TAG, "SetMergeStreamLayouts fail: " + error.toString());
                handleError(error);
            }
        }
    }

    public class CreateMergeJobCallback implements SignalCallback {
        /**
         * Captured when the request is built; QoS gets it together with the reply time, so the
         * report covers the full round trip.
         */
        public long ts = System.currentTimeMillis();

        @Override
        public void onReply(SignalType msg, RtcError error, JSONObject json) {
            QosReporter.getInstance().reportCreateMergeJob(ts, System.currentTimeMillis(),
                    "", error);
            if (error.getCode() != 0) {
                Logging.w(TAG, "CreateMergeJob fail: " + error.toString());
                handleError(error);
            } else {
                // A reply without "id" yields "", which is still passed to
                // onCreateMergeJobSuccess.
                String jobId = json.optString("id");
                mainHandler.post(() -> notifyMergeJobCreated(jobId));
            }
        }

        private void notifyMergeJobCreated(String jobId) {
            if (listener != null) {
                listener.onCreateMergeJobSuccess(jobId);
            }
        }
    }

    @Override
    public void setLocalAudioPacketCallback(TrackInfo trackInfo, FrameEncryptor callback) {
        if ((trackInfo == null) || !trackInfo.isAudio()) {
            Logging.e(TAG, "trackInfo null or is not audio track when invoke " +
                    "setLocalAudioPacketCallback");
            return;
        }
        if (trackInfo instanceof LocalProducer) {
            LocalProducer track = (LocalProducer) trackInfo;
            roomClient.findTrackById(track.getId()).setAudioCallback(callback);
        }
    }

    @Override
    public void setRemoteAudioPacketCallback(TrackInfo trackInfo, FrameDecryptor callback) {
        if ((trackInfo == null) || !trackInfo.isAudio()) {
            Logging.e(TAG, "trackInfo null or is not audio track when invoke " +
                    "QNRemoteAudioPacketCallback");
            return;
        }
        if (trackInfo instanceof RemoteConsumer) {
            roomClient.findRemoteTrack(trackInfo.getTrackId()).setAudioCallback(callback);
        }
    }

    @Override
    public void refreshTransports() {
        if (subscriber != null) {
            subscriber.restartIce();
        }
        if (publisher != null) {
            publisher.restartIce();
        }
    }

    @Override
    public void destroy() {
        Logging.i(TAG, "destroy()");
        releaseAudioDevice();
        if (roomState != QNRoomState.IDLE) {
            leaveRoom();
        }

        if (roomClient != null) {
            roomClient.destroy();
        }

        if (mediaManager != null) {
            mediaManager.destroy();
        }

        if (sessionManager != null) {
            sessionManager.destroy();
        }

        if (localView != null) {
            localView.release();
            localView = null;
        }

        for (QNSurfaceView view : renderViews) {
            view.release();
        }
        renderViews.clear();

        for (QNTextureView view : textureViews) {
            view.release();
        }
        textureViews.clear();

        localTracks.clear();

        if (sdkCore != null) {
            sdkCore.dispose();
        }

        listener = null;
        if (pendingJob != null) {
            pendingJob.run();
        }

        if (audioRouter != null) {
            audioRouter.release();
            audioRouter = null;
        }

        eglBase.release();

        PeerConnectionFactoryUtils.stopInternalTracing();

        QosReporter.getInstance().reportUninit();
    }

    @Override
    public void leaveRoom() {
        leaving = true;
        roomClient.leaveRoom(StreamSide.LOCAL);
    }

    @Override
    public void setRenderView(TrackInfo trackInfo, QNSurfaceView call) {
        Logging.d(TAG, "setRenderWindow()");
        if (trackInfo == null) {
            Logging.w(TAG, "skip setRenderWindow, dummy param");
            return;
        }
        if (!QNTrackKind.VIDEO.equals(trackInfo.getKind())) {
            Logging.w(TAG, "skip setRenderWindow for audio track");
            return;
        }
        if (trackInfo instanceof StatsTrackInfo) {
            if (call != null) {
                call.init(getEglBaseContext(), null);
                call.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
                renderViews.add(call);
            }
            ((StatsTrackInfo) trackInfo).setSink(call);
        } else {
            Logging.w(TAG, "skip setRenderWindow, invalidate trackInfo, it seems "
                    + "impossible, just add log in case.");
        }
    }

    public final boolean isConnected() {
        // roomState is read once into a local, so both comparisons test the same value.
        QNRoomState state = roomState;
        return (state == QNRoomState.CONNECTED) || (state == QNRoomState.RECONNECTED);
    }

    @Override
    public void setMicrophoneEnabled(boolean enable) {
        audioDevice.setMicrophoneEnabled(enable);
    }

    /**
     * The route listener is detached before release(), so no route change is delivered once the
     * device is being released.
     */
    public final void releaseAudioDevice() {
        AudioDeviceManager audioDevice = this.audioDevice;
        if (audioDevice != null) {
            audioDevice.setListener(null);
            this.audioDevice.release();
        }
    }

    public class AudioRouteCallback implements AudioDeviceListener {
        @Override
        public void onDevice(QNAudioDevice device) {
            mainHandler.post(() -> notifyAudioRouteChanged(device));
            QosReporter.getInstance().reportDeviceChanged(true, device.value());
        }

        private void notifyAudioRouteChanged(QNAudioDevice device) {
            if (listener != null) {
                listener.onAudioRouteChanged(device);
            }
        }
    }
}
