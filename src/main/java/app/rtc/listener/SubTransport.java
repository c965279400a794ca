/*
 * Runs a receive-only WebRTC connection that subscribes to remote tracks through a signaling
 * server, with all subscribe and unsubscribe work posted to one handler thread. Subscribing starts
 * in addConsumers; addConsumersTask lazily builds the transport with createTransport (SUB_PC
 * request, locally built offer, answer, then a wait for the server's connected notice), then
 * addConsumersInternal sends SUB_TRACKS and renegotiates. The consumers map holds accepted tracks
 * by track id for onAddTrack binding and for every later offer, while pendingConsumers holds
 * tracks deferred while signaling is unauthorized until resyncMedia replays them. Failures are
 * routed by error code into rescheduling, delayed retries or a reported error.
 */
package app.rtc.listener;

import android.text.TextUtils;

import com.qiniu.droid.rtc.signal.SignalType;
import com.qiniu.droid.rtc.connection.BasePeerConnection;
import com.qiniu.droid.rtn.sdp.SubRemoteSdp;

import app.rtc.RtcError;
import app.event.QosReporter;
import app.rtc.session.RemoteConsumer;
import app.rtc.signal.SignalClient;
import app.rtc.signal.SignalListener;
import app.image.util.ConfigLoader;
import app.image.util.JsonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.webrtc.FrameDecryptorImpl;
import org.webrtc.Logging;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpTransceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/**
 * Receiving side of the session: this peer never offers; it answers offers it builds itself from
 * server data.
 */
public class SubTransport extends BasePeerConnection {
    /**
     * Builds the remote offers locally from the server's transport JSON and the current track
     * list; the local variables named sdp in the methods below shadow this field.
     */
    public SubRemoteSdp sdp;

    /**
     * subscribed consumers by track id, tracks are bound in onAddTrack.
     **/
    public Map<String, RemoteConsumer> consumers;
    /**
     * pending consumers waiting for signal reconnect
     **/
    public Map<String, RemoteConsumer> pendingConsumers;

    /**
     * The stream id gets a random suffix from ConfigLoader.randomLong(), and both maps start
     * empty.
     */
    public SubTransport(SignalClient signaler, MediaEventListener eventSink, String pcId, PeerConnectionFactory factory) {
        super("RTCSubTransport", signaler, eventSink, pcId, factory);
        String streamId = "receive-stream-" + ConfigLoader.randomLong();
        sdp = new SubRemoteSdp(pcId, streamId);
        consumers = new HashMap<>();
        pendingConsumers = new HashMap<>();
    }

    /**
     * Runs the whole transport handshake synchronously and returns code 0 on success, 20300 if the
     * peer connection can't be built, 20400 if the response lacks a pcid, or an error from the
     * signaling or SDP steps; it returns null when interrupted.
     */
    public RtcError createTransport() {
        Logging.d("RTCSubTransport", "createTransportInternal()");
        try {
            boolean pcCreated = createPeerConnection();
            if (!pcCreated) {
                return new RtcError(20300, "fail to create peerConnection");
            }

            Logging.d("RTCSubTransport", "sub-pc, sendSubPcMessage and TransportPolicy : " + transportPolicy.name());
            JSONObject requestMsg = new JSONObject();
            // Only FORCE_TCP and PREFER_UDP add a "policy" key; any other policy sends just
            // fastHandshake.
            JsonUtils.jsonPut(requestMsg, "fastHandshake", true);
            switch (transportPolicy) {
                case FORCE_TCP:
                    JsonUtils.jsonPut(requestMsg, "policy", "forceTcp");
                    break;
                case PREFER_UDP:
                    JsonUtils.jsonPut(requestMsg, "policy", "preferUdp");
                    break;
                default:
            }
            long startTime = System.currentTimeMillis();
            @SuppressWarnings("unchecked")
            Result<JSONObject> respResult = sendSignalAndWait(SignalType.SUB_PC, requestMsg);
            // The timing is reported before the error check, so failed requests are reported too.
            QosReporter.getInstance().reportSubscribePc(startTime, System.currentTimeMillis(), respResult.error, respResult.value);
            if (respResult.hasError()) {
                return respResult.error;
            }
            JSONObject response = respResult.value;
            addIceCandidates(response);

            Logging.d("RTCSubTransport", "sub-pc, handleSubPcResponse");
            String transportId = respResult.value.optString("pcid");
            if (TextUtils.isEmpty(transportId)) {
                return new RtcError(20400, "sub-pc, can't find pcid in response!");
            }
            // The full response JSON is kept so later offers carry the server's transport
            // parameters.
            sdp.setTransport(respResult.value.toString());

            Logging.d("RTCSubTransport", "sub-pc, createOfferSdp");
            // The first offer has an empty track list, so this negotiation sets up only the
            // transport; tracks are added later by addConsumersInternal with fresh offers.
            SessionDescription sdp = this.sdp.createOffer("{\"tracks\":[]}");

            Logging.d("RTCSubTransport", "sub-pc, setRemoteDescription");
            Result<Boolean> setRemoteResult = setRemoteDescription(sdp);
            if (setRemoteResult.hasError()) {
                return setRemoteResult.error;
            }

            Logging.d("RTCSubTransport", "sub-pc, createAnswer");
            MediaConstraints constraints = BasePeerConnection.createReceiveConstraints();
            Result<SessionDescription> answerResult = createAnswer(constraints);
            if (answerResult.hasError()) {
                return answerResult.error;
            }

            Logging.d("RTCSubTransport", "sub-pc, setLocalDescription");
            sdp = answerResult.value;
            String desc = sdp.description;
            // Plain substring replacement over the whole answer, so for example a=setup:active
            // becomes a=setup:passive.
            desc = desc.replaceAll("active", "passive");

            // Unlike a plain setLocalDescription, this call also waits for the server to confirm
            // this transportId as connected.
            Result<Boolean> setLocalResult = setLocalDescriptionAndWait(new SessionDescription(sdp.type, desc), transportId);
            if (setLocalResult.hasError()) {
                return setLocalResult.error;
            }

            // sub transport success
            setRemoteId(transportId);
            // The remote id was stored just above; hasRemoteId() in addConsumersTask treats the
            // transport as established from this point.
            if (eventSink != null) {
                eventSink.onTransportReady(getLocalId());
            }
            return new RtcError(0, "sub-pc, ready.");
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Reached only after an InterruptedException; callers get null rather than an error
        // object.
        return null;
    }

    /**
     * Sets the local answer and blocks up to 6000 ms for the first of a set failure,
     * ON_SUB_PC_CONNECTED or ON_SUB_PC_DISCONNECTED for this transportId. Connected sets value
     * true; a set failure or disconnect sets error 20300; if nothing arrives in time the error is
     * 20102, which addConsumersTask answers with scheduleSubscribe.
     */
    public final Result<Boolean> setLocalDescriptionAndWait(SessionDescription description, final String transportId) throws InterruptedException {
        CountDownLatch tracksLatch = new CountDownLatch(1);
        Result<Boolean> doneResult = new Result<>();
        SdpObserver localObserver = new SdpObserver() {
            @Override
            public void onCreateSuccess(SessionDescription sessionDescription) {

            }

            @Override
            public void onSetSuccess() {
                Logging.d("RTCSubTransport", "sub-pc, setRemoteDescription success");
            }

            @Override
            public void onCreateFailure(String s) {

            }

            @Override
            public void onSetFailure(String s) {
                doneResult.error = new RtcError(20300, s);
                tracksLatch.countDown();
            }
        };
        // Notices for another pcid are only logged and the latch keeps waiting, so a stale notice
        // from an earlier transport can't end the wait.
        SignalListener callback = (type, jsonMsg) -> {
            String remoteId = jsonMsg.optString("pcid");
            if (!TextUtils.isEmpty(remoteId) && remoteId.equals(transportId)) {
                Logging.d("RTCSubTransport", "sub-pc, " + type.getWireName());
                // ON_SUB_PC_CONNECTED OR ON_SUB_PC_DISCONNECTED
                if (type == SignalType.ON_SUB_PC_CONNECTED) {
                    doneResult.value = true;
                } else {
                    doneResult.error = new RtcError(20300, "sub-pc, " + type.getWireName());
                }
                tracksLatch.countDown();
            } else {
                Logging.e("RTCSubTransport", "sub-pc, receive message doesn't belong to me.");
            }
        };
        List<SignalType> waitList = Arrays.asList(SignalType.ON_SUB_PC_CONNECTED, SignalType.ON_SUB_PC_DISCONNECTED);
        // The callback is registered before setLocalDescription so a notice sent right after
        // negotiation can't arrive unheard.
        signaler.registerCallbacks(new HashSet<>(waitList), callback);
        pc.setLocalDescription(localObserver, description);
        // The boolean from await is not read; a timeout shows up as both result fields still null
        // below.
        tracksLatch.await(6000, TimeUnit.MILLISECONDS);
        signaler.unregisterCallback(callback);
        if (doneResult.value == null && doneResult.error == null) {
            doneResult.error = new RtcError(20102, "no sub-pc notification");
        }
        return doneResult;
    }

    /**
     * Returns at once; the work runs later on the handler thread, so subscribes are serialized
     * with every other posted task.
     */
    public void addConsumers(List<RemoteConsumer> newConsumers) {
        Logging.d("RTCSubTransport", "addConsumers()");
        if (isClosed()) {
            return;
        }
        handler.post(() -> addConsumersTask(newConsumers));
    }

    /**
     * Moves signal handling onto the handler thread so it can't interleave with a running
     * subscribe or remove task.
     */
    @Override
    public void onNotify(SignalType type, JSONObject message) {
        if (isClosed()) {
            return;
        }
        handler.post(() -> onSubPcEvent(message, type));
    }

    /**
     * With no remote id nothing is sent and the consumers map is left as it is; otherwise the
     * server is told to close this pcid and the map is emptied.
     */
    @Override
    public void releaseResources() {
        Logging.d("RTCSubTransport", "closeTransportInternal()");
        if (TextUtils.isEmpty(getRemoteId())) {
            Logging.w("RTCSubTransport", "closeTransportInternal(), transport Id empty, no need to send msg!");
            return;
        }
        JSONObject msg = new JSONObject();
        JsonUtils.jsonPut(msg, "pcid", getRemoteId());
        signaler.send(SignalType.SUB_PC_CLOSE, msg);
        consumers.clear();
    }

    @Override
    public void onTrack(RtpTransceiver transceiver) {

    }

    /**
     * Pairs an arriving receiver track with the consumer stored under the same track id by
     * addConsumersInternal; tracks with no such entry are only logged.
     */
    @Override
    public void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
        MediaStreamTrack track = receiver.track();
        if (track == null) {
            return;
        }

        Logging.d("RTCSubTransport", "onAddTrack() :" + track.id());
        RemoteConsumer tinfo = consumers.get(track.id());
        if (tinfo != null) {
            tinfo.bindTrack(track);

            if (track.kind().equals("audio")) {
                // Audio receivers get a frame decryptor tied to their consumer; video receivers
                // get none here.
                receiver.setFrameDecryptor(new FrameDecryptorImpl(tinfo));
            }

            if (eventSink != null) {
                eventSink.onRemoteTrackSubscribed(tinfo.getUserId(), track);
            }
        } else {
            Logging.w("RTCSubTransport", "sub-tracks, can't find audio consumer when onAddStream");
        }
    }

    /**
     * These two signal types are the ones onSubPcEvent acts on.
     */
    @Override
    public Set<SignalType> getRemoteUsers() {
        return new HashSet<>(Arrays.asList(SignalType.ON_SUB_PC_DISCONNECTED, SignalType.ON_SUB_PC_RESTART_NOTIFY));
    }

    /**
     * Replays tracks deferred by scheduleSubscribe while signaling was unauthorized; with nothing
     * pending it does nothing.
     */
    @Override
    public void resyncMedia() {
        if (pendingConsumers.isEmpty()) {
            return;
        }
        // Copied before the clear. addConsumers only posts the work, so the task later reads this
        // copy.
        List<RemoteConsumer> tInfos = new ArrayList<>(pendingConsumers.values());
        Logging.d("RTCSubTransport", "handlePendingTracks(), recover pending consumers");
        addConsumers(tInfos);
        // Clearing here is safe for the replay because the posted task holds the copy, not the
        // map.
        pendingConsumers.clear();
        if (statsListener != null) {
            statsListener.onInboundStats(tInfos);
        }
    }

    /**
     * Resubscribes every track already in consumers; addConsumersInternal puts them back under the
     * same keys, so no duplicates form.
     */
    @Override
    public void republish() {
        List<RemoteConsumer> tInfos = new ArrayList<>(consumers.values());
        if (!tInfos.isEmpty()) {
            Logging.d("RTCSubTransport", "autoReconnectInternal(), recover subscribed tracks");
            addConsumers(tInfos);
        }
    }

    /**
     * Stats are requested only while a peer connection and event sink exist, over a snapshot of
     * the subscribed consumers.
     */
    @Override
    public void onKeepAliveTick() {
        if (pc != null && eventSink != null) {
            requestStats(new ArrayList<>(consumers.values()));
        }
    }


    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
        super.onIceConnectionChange(iceConnectionState);
        // The false flag and the state's ordinal and name go to QoS reporting with the current
        // remote id.
        QosReporter.getInstance().reportIceConnectionState(false, iceConnectionState.ordinal(), iceConnectionState.name(), getRemoteId());
    }

    @Override
    public void onRemoveStream(MediaStream stream) {
        super.onRemoveStream(stream);
    }

    private void resubscribeConsumers(List<RemoteConsumer> tInfos) {
        addConsumers(tInfos);
    }

    /**
     * Handler-thread body of addConsumers. If no transport exists it builds one first, even for an
     * empty list; for example a 20102 from createTransport reschedules via scheduleSubscribe,
     * 20300 becomes a reported 20501, and 10055 retries the whole call after 1000 ms.
     */
    private void addConsumersTask(List<RemoteConsumer> tInfos) {
        if (isClosed()) {
            return;
        }

        if (!hasRemoteId()) {
            RtcError error = createTransport();
            // A null result from an interrupted createTransport passes this check; the hasRemoteId() check
            // below then stops the subscribe.
            if (error != null && !error.isSuccess()) {
                // 20102 is the timeout code set by setLocalDescriptionAndWait when no connection
                // notice arrived.
                if (error.getCode() == 20102) {
                    Logging.w("RTCSubTransport", error.toString());
                    scheduleSubscribe(tInfos);
                } else if (error.getCode() == 20400
                        || error.getCode() == 20300) {
                    Logging.e("RTCSubTransport", "sub-pc, param error, sdk dev, please check!!!!");
                    // Parameter and state failures are reported as 20501 with the original
                    // message.
                    notifyError(new RtcError(20501, error.getMessage()));
                } else if (error.getCode() == 10055) {
                    Logging.w("RTCSubTransport", error.toString());
                    // retry after 1 second
                    handler.postDelayed(() -> retryAfterPcTimeout(tInfos), 1000);
                } else {
                    // Each failure branch ends at the return below, so no subscribe is tried on a
                    // transport that failed.
                    notifyError(error);
                }
                return;
            }
        }

        // An empty or null list stops here, after the transport may already have been built.
        if (tInfos == null || tInfos.isEmpty()) {
            Logging.d("RTCSubTransport", "sub-tracks, skip sub empty consumers");
            return;
        }

        if (!hasRemoteId()) {
            Logging.e("RTCSubTransport", "sub-tracks, skip because of failure when creating sub-pc");
            return;
        }

        // Same routing as for transport creation, plus code 10062, which is also retried after
        // 1000 ms.
        RtcError error = addConsumersInternal(tInfos);
        if (error != null && !error.isSuccess()) {
            if (error.getCode() == 20102) {
                Logging.w("RTCSubTransport", error.toString());
                scheduleSubscribe(tInfos);
            } else if (error.getCode() == 20400
                    || error.getCode() == 20300) {
                Logging.e("RTCSubTransport", "sub tracks, state error, sdk dev, please check!!!!");
                notifyError(new RtcError(20501, error.getMessage()));
            } else if (error.getCode() == 10055) {
                Logging.w("RTCSubTransport", error.toString());
                // retry after 1 second
                handler.postDelayed(() -> retrySubscribeConsumers(tInfos), 1000);
            } else if (error.getCode() == 10062) {
                Logging.w("RTCSubTransport", error.toString());
                handler.postDelayed(() -> retryAfterTrackTimeout(tInfos), 1000);
            } else {
                notifyError(error);
            }
        }
    }

    /**
     * The retry helpers below all go back through addConsumers, so each retry re-checks isClosed()
     * and is posted again.
     */
    private void retryAfterPcTimeout(List<RemoteConsumer> tList) {
        addConsumers(tList);
    }

    private void retryAfterTrackTimeout(List<RemoteConsumer> tracks) {
        addConsumers(tracks);
    }

    private void retrySubscribeConsumers(List<RemoteConsumer> tInfos) {
        addConsumers(tInfos);
    }

    /**
     * Blocks the caller with no timeout until removeConsumersTask counts down the latch; calling
     * it on the handler's own thread would wait on a task queued behind itself.
     */
    public void removeConsumers(List<RemoteConsumer> tInfos) {
        Logging.d("RTCSubTransport", "remoteRemoveConsumers()");
        if (isClosed()) {
            return;
        }

        CountDownLatch tracksLatch = new CountDownLatch(1);
        handler.post(() -> removeConsumersTask(tracksLatch, tInfos));
        try {
            tracksLatch.await();
        } catch (InterruptedException e) {
            Logging.e("RTCSubTransport", "remoteRemoveConsumers " + e.toString());
        }
    }

    /**
     * Sends SUB_TRACKS for the given tracks and renegotiates for those the server accepts. Entries
     * with the same track id collapse to the last one; tracks missing from the response or with
     * status false are skipped; if none are accepted it returns code 0 without renegotiating, and
     * an empty response gives 20400.
     */
    public final RtcError addConsumersInternal(List<RemoteConsumer> tInfos) {
        Logging.d("RTCSubTransport", "addConsumersInternal()");
        try {
            if (pc == null) {
                return new RtcError(20300, "fail to get peerConnection");
            }


            Map<String, RemoteConsumer> candidates = new HashMap<>();
            for (RemoteConsumer tInfo : tInfos) {
                candidates.put(tInfo.getTrackId(), tInfo);
            }

            Logging.d("RTCSubTransport", "sub-tracks, sendSubTracksMessage");
            JSONObject requestMessage = new JSONObject();
            JsonUtils.jsonPut(requestMessage, "tracks", RemoteConsumer.toJsonArrayWithProfile(candidates.values(), true));

            long startTime = System.currentTimeMillis();
            @SuppressWarnings("unchecked")
            Result<JSONObject> respResult = sendSignalAndWait(SignalType.SUB_TRACKS, requestMessage);
            QosReporter.getInstance().reportSubscribeTracks(startTime, System.currentTimeMillis(), respResult.error, respResult.value);
            if (respResult.hasError()) {
                return respResult.error;
            }

            Logging.d("RTCSubTransport", "sub-tracks, handleSubTracksResponse");
            JSONArray tracks = respResult.value.optJSONArray("tracks");
            if (tracks == null || tracks.length() == 0) {
                return new RtcError(20400, "sub-tracks, response empty tracks");
            }
            // Only tracks the server accepted land here and in consumers; onAddTrack finds them in
            // consumers when their receivers arrive.
            List<RemoteConsumer> tracksInCreation = new ArrayList<>();
            for (int i = 0; i < tracks.length(); i++) {
                JSONObject track = tracks.optJSONObject(i);
                if (track != null) {
                    String trackId = track.optString("trackid");
                    boolean status = track.optBoolean("status");
                    JSONObject rtpParams = track.optJSONObject("rtpparams");
                    RemoteConsumer tinfo = candidates.get(trackId);
                    if (tinfo == null) {
                        Logging.w("RTCSubTransport", "sub-tracks, can't find track in candidates");
                    } else if (status) {
                        tinfo.setRtpParams(rtpParams);
                        tracksInCreation.add(tinfo);
                        // move to subscribed list
                        consumers.put(trackId, tinfo);
                    } else {
                        Logging.e("RTCSubTransport", "sub-tracks, status fail for track it's trackId: " + trackId);
                    }
                }
            }

            if (tracksInCreation.isEmpty()) {
                return new RtcError(0, "sub-tracks, skip for empty candidates.");
            }

            Logging.d("RTCSubTransport", "sub-tracks, createOfferSdp");
            JSONObject jsonMsg = new JSONObject();
            // The offer lists every subscribed consumer, not just the new ones, so the
            // renegotiated session keeps earlier tracks.
            JsonUtils.jsonPut(jsonMsg, "tracks", RemoteConsumer.toJsonArray(consumers.values()));
            SessionDescription sdp = this.sdp.createOffer(jsonMsg.toString());

            Logging.d("RTCSubTransport", "sub-tracks, setRemoteDescription");
            Result<Boolean> setRemoteResult = setRemoteDescription(sdp);
            if (setRemoteResult.hasError()) {
                return setRemoteResult.error;
            }

            Logging.d("RTCSubTransport", "sub-tracks, createAnswer");
            MediaConstraints constraints = BasePeerConnection.createReceiveConstraints();
            Result<SessionDescription> answerResult = createAnswer(constraints);
            if (answerResult.hasError()) {
                return answerResult.error;
            }

            Logging.d("RTCSubTransport", "sub-tracks, setLocalDescription");
            sdp = answerResult.value;
            Result<Boolean> setLocalResult = setLocalDescription(sdp);
            if (setLocalResult.hasError()) {
                return setLocalResult.error;
            }
            if (eventSink != null) {
                // Listeners hear only about tracks accepted in this call.
                eventSink.onSubscribed(tracksInCreation);
            }
            return new RtcError(0, "sub-tracks successful.");
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Asks the server for new ICE parameters for this pcid, stores them in sdp, then renegotiates
     * with all subscribed tracks. Returns code 0 on success, 20300 without a peer connection, and
     * null if interrupted.
     */
    @Override
    public RtcError doRestartIce() {
        Logging.d("RTCSubTransport", "restart-ice, restartIceInternal()");

        try {
            if (pc == null) {
                return new RtcError(20300, "fail to get peerConnection");
            }

            JSONObject requestMessage = new JSONObject();
            JsonUtils.jsonPut(requestMessage, "pcid", getRemoteId());

            Result<JSONObject> respResult = sendSignalAndWait(SignalType.SUB_PC_RESTART, requestMessage);
            if (respResult.hasError()) {
                return respResult.error;
            }

            Logging.d("RTCSubTransport", "restart-ice, parse response");
            JSONObject response = respResult.value;
            sdp.updateIceParameters(response.toString());

            Logging.d("RTCSubTransport", "restart-ice, createOfferSdp");
            JSONObject jsonMsg = new JSONObject();
            JsonUtils.jsonPut(jsonMsg, "tracks", RemoteConsumer.toJsonArray(consumers.values()));
            SessionDescription sdp = this.sdp.createOffer(jsonMsg.toString());

            Logging.d("RTCSubTransport", "restart-ice, setRemoteDescription");
            Result<Boolean> setRemoteResult = setRemoteDescription(sdp);
            if (setRemoteResult.hasError()) {
                return setRemoteResult.error;
            }

            Logging.d("RTCSubTransport", "restart-ice, createAnswer");
            MediaConstraints constraints = BasePeerConnection.createReceiveConstraints();
            Result<SessionDescription> answerResult = createAnswer(constraints);
            if (answerResult.hasError()) {
                return answerResult.error;
            }

            Logging.d("RTCSubTransport", "restart-ice, setLocalDescription");
            sdp = answerResult.value;
            String desc = sdp.description;
            // Turns "a=ice-options:trickle renomination" into "a=ice-options:trickle"; answers
            // without that exact text are left unchanged.
            desc = desc.replaceAll("a=ice-options:trickle renomination", "a=ice-options:trickle");
            Result<Boolean> setLocalResult = setLocalDescription(new SessionDescription(sdp.type, desc));
            if (setLocalResult.hasError()) {
                return setLocalResult.error;
            }
            return new RtcError(0, "sub-pc, restart ice successful.");
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Acts only on notices carrying this transport's pcid; others are logged, such as notices for
     * a transport replaced during reconnect.
     */
    private void onSubPcEvent(JSONObject message, SignalType type) {
        if (isClosed()) {
            return;
        }
        String remoteId = message.optString("pcid");
        if (!TextUtils.isEmpty(remoteId) && remoteId.equals(getRemoteId())) {
            if (type == SignalType.ON_SUB_PC_DISCONNECTED) {
                // sub-pc disconnected
                // Note: maybe in this condition, signal is disconnected, waiting for signal reconnected
                if (signaler.isAuthorized()) {
                    // Clearing the remote id makes the next addConsumersTask build a new
                    // transport; when signaling is not authorized the id is kept and nothing is
                    // done.
                    setRemoteId(null);
                    handler.post(this::reconnect);
                } else {
                    Logging.w("RTCSubTransport", "skip auto reconnect. waiting for signal reconnected.");
                }
            } else if (type == SignalType.ON_SUB_PC_RESTART_NOTIFY) {
                Logging.d("RTCSubTransport", "on-subpc-restart-notify");
                QosReporter.getInstance().reportRemoteStreamStall();
                // A restart notice is reported as a remote stream stall and then triggers an ICE
                // restart on the handler.
                handler.post(this::restartIce);
            }

        } else {
            Logging.w("RTCSubTransport", "receive " + type.getWireName() + "message doesn't belong to me. only in reconnect, otherwise, please check!!!!");
        }
    }

    /**
     * Retry path for a timed-out subscribe. Without authorized signaling the tracks are parked in
     * pendingConsumers for resyncMedia, skipping ids already in consumers; with it, the same list
     * is resubscribed after 1000 ms and reported to the stats listener.
     */
    public final void scheduleSubscribe(List<RemoteConsumer> tInfos) {
        if (!signaler.isAuthorized()) {
            if (tInfos == null || tInfos.isEmpty()) {
                return;
            }
            // signal isn't ready, add tracks to pending list
            Logging.w("RTCSubTransport", "sub-pc, skip auto subscribe. add track to pending list. waiting for signal reconnected.");
            for (RemoteConsumer tinfo : tInfos) {
                if (!consumers.containsKey(tinfo.getTrackId())) {
                    pendingConsumers.put(tinfo.getTrackId(), tinfo);
                }
            }
        } else {
            // signal is connected, subscribe again after 1 second
            Logging.w("RTCSubTransport", "sub-pc, schedule auto reSubscribe in case signal timeout");
            handler.postDelayed(() -> resubscribeConsumers(tInfos), 1000);

            if (statsListener != null) {
                statsListener.onInboundStats(tInfos);
            }
        }
    }

    /**
     * Every early return and the normal end count down the latch, which releases the caller
     * blocked in removeConsumers.
     */
    private void removeConsumersTask(CountDownLatch tracksLatch, List<RemoteConsumer> tInfos) {
        if (isClosed()) {
            tracksLatch.countDown();
            return;
        }

        // A missing transport is only logged; removal still goes on.
        if (!hasRemoteId()) {
            Logging.e("RTCSubTransport", "unsub-tracks, skip because of sub-pc hasn't established");
        }

        if (tInfos == null || tInfos.isEmpty()) {
            Logging.d("RTCSubTransport", "unsub-tracks, skip sub empty consumers");
            tracksLatch.countDown();
            return;
        }

        List<RemoteConsumer> pending = new ArrayList<>(pendingConsumers.values());
        for (RemoteConsumer tInfo : pending) {
            // Removes matching entries from the caller's own list in place. For example with
            // tInfos [A, B] and A pending, A leaves both the list and pendingConsumers, and only B
            // is removed from the session.
            if (tInfos.remove(tInfo)) {
                // tracks in pending map
                pendingConsumers.remove(tInfo.getTrackId());
            }
        }
        if (tInfos.isEmpty()) {
            // tracks all in pending map
            Logging.d("RTCSubTransport", "sub-tracks, skip remove sub consumers all in pending");
            tracksLatch.countDown();
            return;
        }

        RtcError error = removeConsumersInternal(tInfos);
        if (error != null && !error.isSuccess()) {
            Logging.e("RTCSubTransport", error.toString());
        }

        tracksLatch.countDown();
    }

    /**
     * Drops the tracks from consumers, closes each via remoteClose, then renegotiates with an
     * offer listing the remaining tracks; no signaling message is sent here. Ids not in consumers
     * are only logged, and if none matched it returns code 0 without renegotiating.
     */
    public final RtcError removeConsumersInternal(List<RemoteConsumer> tInfos) {
        Logging.d("RTCSubTransport", "remoteRemoveConsumersInternal()");
        try {
            if (pc == null) {
                return new RtcError(20300, "fail to get peerConnection");
            }

            List<RemoteConsumer> consumersInRemove = new ArrayList<>();
            for (int i = 0; i < tInfos.size(); i++) {
                String trackId = tInfos.get(i).getTrackId();

                RemoteConsumer tinfo = consumers.remove(trackId);
                if (tinfo == null) {
                    Logging.w("RTCSubTransport", "remote-unsub-tracks, can't find track in consumers");
                } else {
                    tinfo.remoteClose();
                    consumersInRemove.add(tinfo);
                }
            }

            if (consumersInRemove.isEmpty()) {
                return new RtcError(0, "unsub-tracks, skip for empty closed consumers.");
            }

            Logging.d("RTCSubTransport", "remote-unsub-tracks, createOfferSdp");
            JSONObject jsonMsg = new JSONObject();
            JsonUtils.jsonPut(jsonMsg, "tracks", RemoteConsumer.toJsonArray(consumers.values()));
            // With the removed tracks gone from consumers, the new offer describes only what is
            // still subscribed.
            SessionDescription sdp = this.sdp.createOffer(jsonMsg.toString());

            Logging.d("RTCSubTransport", "remote-unsub-tracks, setRemoteDescription");
            Result<Boolean> setRemoteResult = setRemoteDescription(sdp);
            if (setRemoteResult.hasError()) {
                return setRemoteResult.error;
            }

            Logging.d("RTCSubTransport", "remote-unsub-tracks, createAnswer");
            MediaConstraints constraints = BasePeerConnection.createReceiveConstraints();
            Result<SessionDescription> answerResult = createAnswer(constraints);
            if (answerResult.hasError()) {
                return answerResult.error;
            }

            Logging.d("RTCSubTransport", "remote-unsub-tracks, setLocalDescription");
            sdp = answerResult.value;
            Result<Boolean> setLocalResult = setLocalDescription(sdp);
            if (setLocalResult.hasError()) {
                return setLocalResult.error;
            }

            return new RtcError(0, "remote-unsub-tracks remote successful.");
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The base teardown runs first, then the SDP builder is reset.
     */
    @Override
    public void destroy() {
        super.destroy();
        sdp.reset();
    }
}
