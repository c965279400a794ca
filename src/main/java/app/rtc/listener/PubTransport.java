/*
 * Runs the publishing side of a WebRTC peer connection. It creates the sending connection through
 * the signaling server, adds local producers' tracks to it, and negotiates each offer against an
 * answer that remoteSdp builds locally from the offer and the server's transport data. The public
 * entry points post their work onto `handler`, so the blocking sendSignalAndWait calls and every
 * change to publishedProducers and pendingProducers run there in order. The connection must have a
 * remote id before tracks can be sent, so handlePublishTracks creates the transport on demand the
 * first time and again after a disconnect clears the id. Failures either defer the producers,
 * retry them after one second, or are reported to eventSink.
 */
package app.rtc.listener;

import android.text.TextUtils;

import com.qiniu.droid.rtc.QNTrackKind;
import com.qiniu.droid.rtc.QNTrackProfile;
import com.qiniu.droid.rtc.connection.BasePeerConnection;
import com.qiniu.droid.rtc.signal.SignalType;
import com.qiniu.droid.rtn.sdp.PubRemoteSdp;

import app.event.QosReporter;
import app.rtc.session.LocalProducer;
import app.rtc.session.TrackProfileConfig;
import app.rtc.signal.SignalClient;
import app.rtc.signal.SignalListener;
import app.rtc.RtcError;
import app.rtc.RtcErrorSink;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.webrtc.FrameEncryptorImpl;
import org.webrtc.Logging;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpParameters;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpSender;
import org.webrtc.RtpTransceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

import static app.image.util.JsonUtils.jsonPut;

public class PubTransport extends BasePeerConnection {
    private static final String TAG = "RTCPubTransport";

    /**
     * Builds answer SDPs locally from the local offer plus the ICE and transport data returned by
     * the server, instead of receiving an answer over signaling.
     */
    public PubRemoteSdp remoteSdp;
    /**
     * Keyed by producer id and filled only in addProducersInternal, for tracks the server
     * confirmed with status true; republish, restart ICE, keep-alive stats and mute lookups all
     * read it.
     */
    public Map<String, LocalProducer> publishedProducers;
    /**
     * Holds producers deferred while the signaler is not authorized, keyed by id; resyncMedia
     * drains it once signaling is back.
     */
    public Map<String, LocalProducer> pendingProducers;

    public PubTransport(SignalClient signaler, MediaEventListener listener, String id, PeerConnectionFactory factory) {
        super("RTCPubTransport", signaler, listener, id, factory);

        // The answer builder is keyed by this connection's local id.
        remoteSdp = new PubRemoteSdp(id);
        publishedProducers = new HashMap<>();
        pendingProducers = new HashMap<>();
    }

    public void publishProducers(List<LocalProducer> producers) {
        // Always asks for onLocalPublished; republish passes false so that restoring already
        // published tracks does not announce them again.
        addProducers(producers, true);
    }

    public void addProducers(List<LocalProducer> producers, final boolean notifyListener) {
        Logging.d(TAG, "addProducers()");

        // The closed check runs here and again in handlePublishTracks, because the transport may
        // close between posting and running.
        if (isClosed()) {
            return;
        }

        handler.post(() -> handlePublishTracks(producers, notifyListener));
    }

    public Collection<LocalProducer> getPublishedProducers() {
        return publishedProducers.values();
    }

    public void muteProducers(List<LocalProducer> producers) {
        Logging.d(TAG, "muteProducers()");

        if (isClosed()) {
            return;
        }

        handler.post(() -> handleMuteTracks(producers));
    }

    @Override
    public void releaseResources() {
        // With no remote id the server never assigned this connection, so no close message is
        // sent, and the return also skips clearing both maps.
        Logging.d(TAG, "pub-pc, closeTransportInternal()");

        if (TextUtils.isEmpty(getRemoteId())) {
            return;
        }

        JSONObject pubpc = new JSONObject();
        jsonPut(pubpc, "pcid", getRemoteId());
        signaler.send(SignalType.PUB_PC_CLOSE, pubpc);

        publishedProducers.clear();
        pendingProducers.clear();
    }

    @Override
    public void destroy() {
        super.destroy();

        // Reset after the base teardown, so a later createTransportInternal starts the answer
        // builder from a fresh offer.
        remoteSdp.reset();
    }

    @Override
    public void resyncMedia() {
        if (pendingProducers.isEmpty()) {
            return;
        }

        // A copy is needed because addProducers only posts the work and the clear below runs
        // first; a live values() view would be empty by the time the publish executes.
        List<LocalProducer> producers = new ArrayList(pendingProducers.values());
        Logging.d(TAG, "handlePendingTracks(), recover pending producers");
        addProducers(producers, true);
        pendingProducers.clear();

        // The stats listener gets the same copied list that was resubmitted.
        if (statsListener != null) {
            statsListener.onOutboundStats(producers);
        }
    }

    @Override
    public void republish() {
        // The copy also keeps the posted publish independent of later changes to
        // publishedProducers, which addProducersInternal writes again when the server confirms.
        List<LocalProducer> producers = new ArrayList<>(publishedProducers.values());
        if (producers.isEmpty()) {
            return;
        }

        Logging.d(TAG, "autoReconnectInternal(), recover published tracks");
        addProducers(producers, false);
    }

    @Override
    public void onKeepAliveTick() {
        if (pc != null && eventSink != null) {
            // Stats are requested only while both a connection and an event sink exist, and only
            // for confirmed tracks.
            requestStats(new ArrayList<>(publishedProducers.values()));
        }
    }

    /**
     * Builds send-only offer constraints: each kind in use gets OfferToReceive false, and
     * simulcast asks for three layers. For example, audio plus one plain video track gives two
     * mandatory false pairs, no layer pair, and the optional DTLS-SRTP pair.
     */
    public static MediaConstraints createOfferConstraints(boolean needAudio, boolean needVideo, boolean needSimulcast) {
        MediaConstraints constraints = new MediaConstraints();

        if (needAudio) {
            constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "false"));
        }
        if (needVideo) {
            constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "false"));
        }
        if (needSimulcast) {
            constraints.mandatory.add(new MediaConstraints.KeyValuePair("googNumSimulcastLayers",
                    Integer.toString(3)));
        }

        constraints.optional.add(new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"));
        return constraints;
    }


    @Override
    public RtcError doRestartIce() {
        Logging.d(TAG, "restart-ice, restartIceInternal()");
        Result response;
        try {
            // Restart needs the existing connection; the 20300 code here is the same one
            // addProducersInternal returns in this case.
            if (pc == null) {
                return new RtcError(20300, "fail to get peerConnection");
            }

            JSONObject pubpc = new JSONObject();

            jsonPut(pubpc, "pcid", getRemoteId());
            response = sendSignalAndWait(SignalType.PUB_PC_RESTART, pubpc);
            if (response.hasError()) {
                return response.error;
            }

            Logging.d(TAG, "restart-ice, parse response");
            // The restart response carries fresh ICE parameters, which the locally built answer
            // must contain or the new offer's credentials would not match the remote side.
            remoteSdp.updateIceParameters(((JSONObject)response.value).toString());

            MediaConstraints constraints;
            // With nothing published, the offer uses the receive constraints. Otherwise
            // audio/video/simulcast are derived from the published kinds, as in
            // addProducersInternal.
            if (publishedProducers.isEmpty()) {
                constraints = createReceiveConstraints();
            } else {
                boolean needAudio = false;
                boolean needVideo = false;
                boolean needSimulcast = false;
                // needSimulcast ends up as the value of the last video producer in map order, not
                // an OR over all of them.
                for (LocalProducer producer : publishedProducers.values()) {
                    if (QNTrackKind.AUDIO.equals(producer.getKind())) {
                        needAudio = true;
                    } else if (QNTrackKind.VIDEO.equals(producer.getKind())) {
                        needVideo = true;
                        needSimulcast = producer.isMultiStream();
                    }
                }
                constraints = createOfferConstraints(needAudio, needVideo, needSimulcast);
            }

            Logging.d(TAG, "restart-ice, createOffer");
            //设置 ice restart 标签
            constraints.mandatory.add(new MediaConstraints.KeyValuePair("IceRestart", "true"));
            Result offerResult = createOffer(constraints);
            if (offerResult.hasError()) {
                return offerResult.error;
            }

            Logging.d(TAG, "restart-ice, setLocalDescription");
            response = setLocalDescription((SessionDescription) offerResult.value);
            if (response.hasError()) {
                return response.error;
            }

            Logging.d(TAG, "restart-ice, create answer");
            // The answer is rebuilt from this new offer so that it mirrors the offer's current
            // media sections.
            SessionDescription answer = remoteSdp.createAnswer(((SessionDescription) offerResult.value).description);

            Logging.d(TAG, "restart-ice, setRemoteDescription");
            // The bitrate is applied over the published producers, so audio limits survive the
            // renegotiation.
            response = setRemoteDescription(applyAudioBitrate(answer, publishedProducers.values()));
            if (response.hasError()) {
                return response.error;
            }

            return new RtcError(0, "pub-pc, restart ice successful.");
        } catch (InterruptedException ex) {
            ex.printStackTrace();
            // Null is returned on interruption; callers that test error == null || isSuccess()
            // treat this the same as success.
            return null;
        }
    }

    public RtcError createTransportInternal() {
        Logging.d(TAG, "pub-pc, createTransportInternal()");
        Result response;
        try {
            if (!createPeerConnection()) {
                return new RtcError(20300, "fail to create peerConnection");
            }

            Logging.d(TAG, "pub-pc, createOffer");
            // The first offer carries no tracks and uses the receive constraints; tracks are added
            // later by addProducersInternal on the same connection.
            Result offerResult = createOffer(createReceiveConstraints());
            if (offerResult.hasError()) {
                return offerResult.error;
            }

            Logging.d(TAG, "pub-pc, setLocalDescription");
            response = setLocalDescription((SessionDescription) offerResult.value);
            if (response.hasError()) {
                return response.error;
            }

            String offerSdp = ((SessionDescription) offerResult.value).description;

            // create session with offer
            remoteSdp.setOffer(offerSdp);

            //发送PUB_PC
            //这里是发送的信令服务中的PUB_PC，语音服务器会返回ON_PUB_PC_CONNECTED事件
            Logging.d(TAG, "pub-pc, sendPubPcMessage and TransportPolicy : " + transportPolicy.name());
            JSONObject pubpc = new JSONObject();

            jsonPut(pubpc, "sdp", offerSdp);
            // Any other policy value adds no policy key, so the server falls back to its own
            // choice.
            switch (transportPolicy) {
                case PREFER_UDP:
                    jsonPut(pubpc, "policy", "preferUdp");
                    break;
                case FORCE_TCP:
                    jsonPut(pubpc, "policy", "forceTcp");
                    break;
            }

            long startAt = System.currentTimeMillis();
            response = sendSignalAndWait(SignalType.PUB_PC, pubpc);
            // QoS is reported before checking the outcome, so failed and successful requests are
            // both recorded.
            QosReporter.getInstance().reportPublishPc(startAt, System.currentTimeMillis(), null, response.error, (JSONObject) response.value);
            if (response.hasError()) {
                return response.error;
            }

            // Remote ICE candidates come from the same response as the pcid and transport data.
            addIceCandidates((JSONObject) response.value);
            Logging.d(TAG, "pub-pc, handlerPubPcResponse : " + ((JSONObject) response.value).toString());

            // The pcid ties every later signal message to this connection; without it onPubPcEvent
            // and onPubPcConnectResult could not match messages.
            String remoteId = ((JSONObject) response.value).optString("pcid");
            if (TextUtils.isEmpty(remoteId)) {
                return new RtcError(20400, "pub-pc, can't find pcid in response!");
            }

            remoteSdp.setTransport(((JSONObject) response.value).toString());

            Logging.d(TAG, "pub-pc, create answer");
            SessionDescription answer = remoteSdp.createAnswer();

            Logging.d(TAG, "pub-pc, setRemoteDescription");
            // Setting the remote description alone does not finish the setup; this waits for the
            // server's connected notification for this pcid, up to six seconds.
            Result<Boolean> result = awaitPubPcConnected(applyAudioBitrate(answer, null), remoteId);
            if (result.hasError()) {
                return result.error;
            }

            //设置pcid
            setRemoteId(remoteId);

            if (eventSink != null) {
                eventSink.onTransportReady(getLocalId());
            }

            return new RtcError(0, "pub-pc, ready.");
        } catch (InterruptedException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Runs on the handler thread; mute requests for producers the server does not know yet are
     * applied locally only.
     */
    private void handleMuteTracks(List<LocalProducer> producers) {
        if (isClosed()) {
            return;
        }

        if (producers == null || producers.isEmpty()) {
            Logging.d(TAG, "mute-tracks, skip mute empty producers");
            return;
        }

        // resume or pause pending producers right now
        List<LocalProducer> pendings = new ArrayList(pendingProducers.values());
        for (LocalProducer producer : pendings) {
            if (producers.remove(producer)) {
                if (producer.isMuted()) {
                    producer.pause();
                } else {
                    producer.resume();
                }
            }
        }

        if (producers.isEmpty()) {
            Logging.d(TAG, "mute-tracks, skip mute producers all in pending");
            return;
        }

        // Only producers that are not pending reach the server request.
        sendMuteTracks(producers);
    }

    /**
     * Runs on the handler thread, posted by addProducers; creates the transport if needed,
     * publishes the batch, and decides on defer, retry or error from the returned code.
     */
    private void handlePublishTracks(List<LocalProducer> producers, boolean notifyListener) {
        if (isClosed()) {
            return;
        }

        // A remote id exists only after a successful createTransportInternal, so this path runs on
        // first publish and after a disconnect cleared the id.
        if (!hasRemoteId()) {
            //通过peerConnectionFactory创建peerConnection
            RtcError error = createTransportInternal();
            // Null means the thread was interrupted during creation; the check below at the remote
            // id catches that case because setRemoteId was never reached.
            if (error == null || error.isSuccess()) {
                //创建成功
            } else if (error.getCode() == 20102) {
                Logging.w(TAG, error.toString());
                deferPublish(producers);
                return;
            } else if (error.getCode() == 20300
                    || error.getCode() == 10053
                    || error.getCode() == 20400) {
                Logging.e(TAG, "pub-pc, param error, sdk dev, please check!!!!");
                notifyError(new RtcError(20500, error.getMessage()));
                return;
            } else if (error.getCode() == 10052
                    || error.getCode() == 10055) {
                Logging.w(TAG, error.toString());
                // Retries the whole batch after one second through publishProducers, which also
                // retries the transport creation.
                handler.postDelayed(() -> republishOnRetry(producers), 1000);
                return;
            } else {
                notifyError(error);
                return;
            }
        }

        // The empty check comes after creation, so an empty call still sets up the transport.
        if (producers == null || producers.isEmpty()) {
            Logging.d(TAG, "pub-tracks, skip pub empty producers");
            return;
        } else if (!hasRemoteId()) {
            Logging.e(TAG, "pub-tracks, skip because of failure when creating pub-pc");
            return;
        }

        //就是LocalProducer的一个列表
        RtcError error = addProducersInternal(producers, notifyListener);
        if (error == null || error.isSuccess()) {
            return;
        }

        // Any failure first removes this batch's senders from the connection, so a retry can add
        // the tracks again from a clean state.
        recoverPeerConnection(producers);
        // 20102 here can come from a signal wait inside addProducersInternal; the batch is
        // deferred as at creation.
        if (error.getCode() == 20102) {
            Logging.w(TAG, error.toString());
            deferPublish(producers);
        } else if (error.getCode() == 10063) {
            Logging.e(TAG, "pub-tracks, state error, sdk user, please check!!!!");
            if (eventSink != null) {
                eventSink.onLocalPublishFailed(producers);
            }
            notifyError(new RtcError(20500, error.getMessage()));
        } else if (error.getCode() == 20300
                || error.getCode() == 10051
                || error.getCode() == 10053
                || error.getCode() == 20400) {
            Logging.e(TAG, "pub-tracks, state error, sdk dev, please check!!!!");
            if (eventSink != null) {
                eventSink.onLocalPublishFailed(producers);
            }
            notifyError(new RtcError(20500, error.getMessage()));
        } else if (error.getCode() == 10052
                || error.getCode() == 10055) {
            Logging.w(TAG, error.toString());
            // These two codes and 10061 below retry after one second through publishProducers,
            // each through its own wrapper.
            handler.postDelayed(() -> republishOnDelay(producers), 1000);
        } else if (error.getCode() == 10061) {
            Logging.w(TAG, error.toString());
            handler.postDelayed(() -> republishOnStateError(producers), 1000);
        } else {
            if (eventSink != null) {
                eventSink.onLocalPublishFailed(producers);
            }
            notifyError(error);
        }
    }

    /**
     * Removes the RTP sender of each producer in the list that is not closed; senders are fetched
     * again for each producer because removeTrack changes the connection's sender list.
     */
    public final void recoverPeerConnection(List<LocalProducer> producers) {
        Logging.d(TAG, "pub-tracks, recoverPeerConnect()");
        //在PeerConnection内部销毁失败的track
        if (pc == null) {
            return;
        }

        for (LocalProducer producer : producers) {
            if (producer.isClosed()) {
                continue;
            }

            List<RtpSender> senders = pc.getSenders();
            RtpSender sender = findSenderById(senders, producer.getId());
            if (sender != null) {
                pc.removeTrack(sender);
            }
        }
    }

    private void notifyErrorDelayed(RtcError error) {
        if (isClosed()) {
            return;
        }

        // A local copy means a sink cleared between the check and the call cannot cause a null
        // dereference here.
        RtcErrorSink errorSink = eventSink;
        if (errorSink != null) {
            errorSink.onError(error);
        }
    }

    /**
     * These four wrappers all go through publishProducers, so every retry posts again, rechecks
     * closure, and notifies the listener.
     */
    private void republishOnRetry(List<LocalProducer> producers) {
        publishProducers(producers);
    }

    private void republishOnStateError(List<LocalProducer> producers) {
        publishProducers(producers);
    }

    private void republishPending(List<LocalProducer> producers) {
        publishProducers(producers);
    }

    private void republishOnDelay(List<LocalProducer> producers) {
        publishProducers(producers);
    }

    /**
     * The parameter shadows the field, so the field is reached with this; producers already in
     * publishedProducers are not added to the pending map.
     */
    public final void deferPublish(List<LocalProducer> pendingProducers) {
        //如果SignalClient没有可用，则加入待发布列表
        if (!signaler.isAuthorized()) {
            if (pendingProducers == null || pendingProducers.isEmpty()) {
                return;
            }

            Logging.w(TAG, "pub-pc, skip auto publish. add track to pending list. waiting for signal reconnected.");
            for (LocalProducer producer : pendingProducers) {
                if (publishedProducers.containsKey(producer.getId())) {
                    continue;
                }

                // Keyed by id, so deferring the same producer twice keeps one entry.
                this.pendingProducers.put(producer.getId(), producer);
            }
        } else {
            Logging.w(TAG, "pub-pc, schedule auto rePublish in case signal timeout");
            // With signaling authorized, the batch is retried after one second instead of waiting
            // for resyncMedia.
            handler.postDelayed(() -> republishPending(pendingProducers), 1000);//应该是要过一段时间，开始重新发布
            if (statsListener != null) {
                statsListener.onOutboundStats(pendingProducers);
            }
        }
    }

    @Override
    public void onNotify(SignalType type, JSONObject jsonObject) {
        if (isClosed()) {
            return;
        }
        // Signal callbacks arrive on the signaling side; posting moves handling onto the handler
        // thread, where the maps and remote id are changed.
        handler.post(() -> onPubPcEvent(jsonObject, type));
    }

    @Override
    public Set<SignalType> getRemoteUsers() {
        // Names the two signal types onPubPcEvent handles; a new set is built on each call.
        return new HashSet<>(Arrays.asList(SignalType.ON_PUB_PC_DISCONNECTED, SignalType.ON_PUB_PC_RESTART_NOTIFY));
    }

    @Override
    public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {

    }

    @Override
    public void onTrack(RtpTransceiver rtpTransceiver) {

    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
        super.onIceConnectionChange(iceConnectionState);
        // The true flag marks this report as coming from the publishing connection; the state is
        // sent as both ordinal and name with the current pcid.
        QosReporter.getInstance().reportIceConnectionState(true, iceConnectionState.ordinal(), iceConnectionState.name(), getRemoteId());
    }

    /**
     * Returns the first sender whose id equals the given id, or null for a null or empty list; id
     * must not be null when senders are present.
     */
    public final RtpSender findSenderById(List<RtpSender> senders, String id) {
        if (senders == null || senders.isEmpty()) {
            return null;
        }
        for (RtpSender sender : senders) {
            if (id.equals(sender.id())) {
                return sender;
            }
        }
        return null;
    }

    /**
     * The connection pc must already exist; callers check this first. The encryptor is set only on
     * audio senders, and only when an observer is given.
     */
    public final RtcError addTrack(MediaStreamTrack track, List<String> streamIds, FrameEncryptorImpl.EncryptorObserver encryptorObserver) {
        try {
            RtpSender rtpSender = pc.addTrack(track, streamIds);
            if(track.kind().equals("audio") && encryptorObserver != null) {
                rtpSender.setFrameEncryptor(new FrameEncryptorImpl(encryptorObserver));
            }
            //如果表示track成功创建，但是返回的类型为null,怎么办？
            if (rtpSender.track() == null) {
                return new RtcError(10064, "add track empty result !");
            }
        } catch (IllegalStateException ex) {
            Logging.e(TAG, "add track " + streamIds + " exception: " + ex.toString());
            return new RtcError(10064, "add track exception: " + ex.toString());
        }

        return new RtcError(0, "add track successful.");
    }

    /**
     * Maps each encoding to a track profile and registers it on the producer with its SSRC. A
     * single encoding always maps to HIGH. With several, encoding i takes the i-th profile in
     * declaration order; with three, they get values()[0], [1] and [2].
     */
    public final void applyEncodingLayers(LocalProducer producer, RtpParameters rtpParameters) {
        QNTrackProfile[] trackProfiles = QNTrackProfile.values();
        boolean onlyHigh = rtpParameters.encodings.size() == 1;
        for (int i = 0; i < rtpParameters.encodings.size(); i++) {
            RtpParameters.Encoding encoding = rtpParameters.encodings.get(i);
            //对最后一个可用的编码设置最大的比特率
            if (i == rtpParameters.encodings.size() - 1) {
                // Only the last encoding gets the producer's bitrate as its cap; the earlier
                // layers keep their current cap.
                encoding.maxBitrateBps = producer.getBitrate();
            }

            TrackProfileConfig trackProfileConfig = null;
            if (onlyHigh) {
                trackProfileConfig = new TrackProfileConfig(QNTrackProfile.HIGH, encoding.ssrc);
            } else {
                trackProfileConfig = new TrackProfileConfig(trackProfiles[i], encoding.ssrc);
            }

            producer.addSubscriber(trackProfileConfig);
        }
    }

    @Override
    public void notifyError(RtcError error) {
        // The error is logged even when closed; delivery is posted so the sink is called on the
        // handler thread after earlier posted work.
        Logging.e(TAG, error.toString());

        if (isClosed()) {
            return;
        }

        handler.post(() -> notifyErrorDelayed(error));
    }

    /**
     * Blocks the calling thread until a matching connected or disconnected notification arrives,
     * setRemoteDescription fails, or six seconds pass.
     */
    public final Result<Boolean> awaitPubPcConnected(SessionDescription answer, String remoteId) throws InterruptedException {
        final CountDownLatch pubPcResult = new CountDownLatch(1);
        final Result<Boolean> result = new Result<Boolean>();

        SignalListener listener = (type, jsonObject) -> onPubPcConnectResult(remoteId, result, pubPcResult, type, jsonObject);
        Set<SignalType> set = new HashSet<>(Arrays.asList(SignalType.ON_PUB_PC_CONNECTED, SignalType.ON_PUB_PC_DISCONNECTED));
        // Callbacks are registered before the remote description is set, so a notification sent as
        // soon as the server sees the answer cannot be missed.
        signaler.registerCallbacks(set, listener);

        pc.setRemoteDescription(new SdpObserver() {
            @Override
            public void onSetFailure(String error) {
                result.error = new RtcError(20300, error);
                pubPcResult.countDown();
            }

            @Override
            public void onSetSuccess() {
                Logging.d(TAG, "pub-pc, setRemoteDescription success");
            }

            @Override
            public void onCreateFailure(String error) {
            }

            @Override
            public void onCreateSuccess(SessionDescription description) {
            }
        }, answer);

        // The timeout result of await is ignored; a timeout shows up as neither field being set.
        pubPcResult.await(6000, TimeUnit.MILLISECONDS);
        // Unregistered on every path, so later notifications cannot write to this Result.
        signaler.unregisterCallback(listener);

        //防止出现不可预知的错误
        if (result.value == null && result.error == null) {
            result.error = new RtcError(20102, "no pub-pc connected notification");
        }

        return result;
    }

    private void onPubPcEvent(JSONObject jsonObject, SignalType type) {
        if (isClosed()) {
            return;
        }

        String remoteId = jsonObject.optString("pcid");
        // Messages whose pcid is missing or belongs to another connection, such as a previous one
        // during reconnect, are dropped.
        if ((TextUtils.isEmpty(remoteId) || !remoteId.equals(getRemoteId()))) {
            Logging.w(TAG, "receive " + type.getWireName() + " message doesn't belong to me. only in reconnect, otherwise, please check!!!!");
            return;
        }

        if (type == SignalType.ON_PUB_PC_DISCONNECTED) {
            if (signaler.isAuthorized()) {
                //信号服务器链接，就需要重连
                setRemoteId(null);
                handler.post(this::reconnect);
            } else {
                //还没有好，就只是等待
                Logging.w(TAG, "skip auto reconnect. waiting for signal reconnected.");
            }
        } else if (type == SignalType.ON_PUB_PC_RESTART_NOTIFY) {
            Logging.d(TAG, "on-pubpc-restart-notify");
            QosReporter.getInstance().reportLocalStreamStall();
            //开始重建
            handler.post(this::restartIce);
        }
    }

    /**
     * Static, so it touches only the passed Result and latch. Any message type other than
     * connected becomes a 20300 error; a second matching message after countDown has no further
     * effect on the latch.
     */
    public static void onPubPcConnectResult(String pcid, Result<Boolean> result, CountDownLatch pubPcResult, SignalType type, JSONObject jsonObject) {
        String remoteId = jsonObject.optString("pcid");
        if ((TextUtils.isEmpty(remoteId) || !remoteId.equals(pcid))) {
            Logging.d(TAG, "pub-pc, receive message doesn't belong to me.");
            return;
        }

        Logging.d(TAG, "pub-pc, " + type.getWireName());

        //没问题 连接上就行了
        if (type == SignalType.ON_PUB_PC_CONNECTED) {
            result.value = true;
        } else {
            result.error = new RtcError(20300, "pub-pc, " + type.getWireName());
        }

        pubPcResult.countDown();
    }

    /**
     * Adds tracks, sends one offer, then confirms each track from the server response. Returns
     * code 0 when done or when no track could be added, an error otherwise, or null if
     * interrupted.
     */
    public final RtcError addProducersInternal(List<LocalProducer> producers, final boolean notifyListener) {
        Logging.d(TAG, "pub-tracks, addProducersInternal()");

        Result response;
        try {
            if (pc == null) {
                return new RtcError(20300, "fail to get peerConnection");
            }

            boolean needAudio = false;
            boolean needVideo = false;
            boolean needSimulcast = false;
            Map<String, LocalProducer> candidates = new HashMap<>();
            for (LocalProducer producer : producers) {
                // Closed producers are skipped and get no sender, so they are never candidates.
                if (producer.isClosed()) {
                    Logging.w(TAG, "pub-tracks, producer already closed. " + producer.getId());
                    continue;
                }

                if (producer.isAudio()) {
                    needAudio = true;
                } else if (producer.isVideo()) {
                    //视频的话，判断是否需要同播
                    needVideo = true;
                    // As in doRestartIce, the last video producer decides simulcast.
                    needSimulcast = producer.isMultiStream();
                }

                //添加track
                RtcError error = addTrack(producer.getTrack(), Collections.singletonList(producer.getId()), producer);
                // Producers whose addTrack failed stay out of candidates, so a response entry for
                // them is logged as not found.
                if (error.isSuccess()) {
                    //这里添加track成功都没有publish，所以真正发布出去的是只有成功发布了之后
                    candidates.put(producer.getId(), producer);
                }
            }
            //没有可用的track
            if (candidates.isEmpty()) {
                // Code 0 makes handlePublishTracks return quietly, with no error and no listener
                // call.
                return new RtcError(0, "pub-tracks, skip for empty candidates.");
            }

            Logging.d(TAG, "pub-tracks, createOffer");
            Result offerResult = createOffer(createOfferConstraints(needAudio, needVideo, needSimulcast));
            if (offerResult.hasError()) {
                return offerResult.error;
            }

            Logging.d(TAG, "pub-tracks, setLocalDescription");
            response = setLocalDescription((SessionDescription) offerResult.value);
            if (response.hasError()) {
                return response.error;
            }

            Logging.d(TAG, "pub-tracks, sendPubTracksMessage");
            JSONObject pubpc = new JSONObject();
            JSONArray tracks = new JSONArray();
            // The request lists every producer passed in, including closed ones and ones whose
            // track failed to add.
            for (LocalProducer producer : producers) {
                tracks.put(producer.toDetailJson());
            }

            //track是嵌套JSonObject
            jsonPut(pubpc, "tracks", tracks);
            jsonPut(pubpc, "sdp", ((SessionDescription) offerResult.value).description);

            long startAt = System.currentTimeMillis();
            Result pubResponse = sendSignalAndWait(SignalType.PUB_TRACKS, pubpc);
            if (pubResponse.hasError()) {
                // On failure the whole input list is reported, not the confirmed subset reported
                // below.
                QosReporter.getInstance().reportPublishTracks(startAt, System.currentTimeMillis(), producers, pubResponse.error);
                return pubResponse.error;
            }

            JSONArray resTracks = ((JSONObject) pubResponse.value).optJSONArray("tracks");
            // A response with no tracks counts as failure even when the request succeeded.
            if (resTracks == null || resTracks.length() == 0) {
                return new RtcError(20400, "pub-tracks, response empty tracks");
            }

            Logging.d(TAG, "pub-tracks, create answer");
            SessionDescription answer = remoteSdp.createAnswer(((SessionDescription) offerResult.value).description);

            Logging.d(TAG, "pub-tracks, setRemoteDescription");
            // The answer's audio bitrates cover the union of already published and new producers;
            // a set avoids listing a producer twice.
            Set<LocalProducer> allProducers = new HashSet<>(publishedProducers.values());
            allProducers.addAll(producers);
            response = setRemoteDescription(applyAudioBitrate(answer, allProducers));
            if (response.hasError()) {
                return response.error;
            }

            List<LocalProducer> confirmedProducers = new ArrayList<>();
            // For example, entries {localid "a", trackid "t1", status true} and {localid "b",
            // status false} confirm only a, which gets trackId t1 and enters publishedProducers.
            for (int i = 0; i < resTracks.length(); i++) {
                JSONObject trackInfo = resTracks.optJSONObject(i);
                if (trackInfo == null) {
                    continue;
                }

                String localId = trackInfo.optString("localid");
                String trackId = trackInfo.optString("trackid");
                boolean status = trackInfo.optBoolean("status");
                if (TextUtils.isEmpty(localId) || TextUtils.isEmpty(trackId)) {
                    Logging.w(TAG, "pub-tracks, hash no localid or trackid");
                    continue;
                } else if (!status) {
                    Logging.e(TAG, "pub-tracks, status fail for track it's localId: " + localId);
                    continue;
                }

                LocalProducer producer = candidates.get(localId);
                if (producer == null) {
                    Logging.e(TAG, "pub-tracks, can't find track. localId : " + localId);
                } else {
                    producer.setTrackId(trackId);
                    publishedProducers.put(producer.getId(), producer);
                    // This list holds the producers confirmed as published. It feeds the QoS
                    // report and the listener below.
                    confirmedProducers.add(producer);
                }
            }

            // Encoding layers are set for every video producer in the input that has a sender,
            // confirmed or not.
            for (LocalProducer producer : producers) {
                if (producer.isVideo()) {
                    RtpSender rtpSender = findSenderById(pc.getSenders(), producer.getId());
                    if (rtpSender != null) {
                        RtpParameters parameters = rtpSender.getParameters();
                        applyEncodingLayers(producer, parameters);
                        // A failed setParameters is only logged; publishing still reports success.
                        if (!rtpSender.setParameters(parameters)) {
                            Logging.e(TAG, "RtpSender.setParameters to " + producer.getId() + " failed.");
                        }
                    } else {
                        Logging.w(TAG, "can't find rtpSender for " + producer.getId() + "");
                    }
                }
            }

            QosReporter.getInstance().reportPublishTracks(startAt, System.currentTimeMillis(), confirmedProducers, pubResponse.error);
            // The listener is skipped on republish, where notifyListener is false, and when no
            // track was confirmed.
            if (notifyListener && eventSink != null && !confirmedProducers.isEmpty()) {
                eventSink.onLocalPublished(confirmedProducers);
            }

            return new RtcError(0, "pub-tracks successful.");
        } catch (InterruptedException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies the mute state of each passed producer onto the matching published instance, then
     * tells the server and the listener.
     */
    public final void sendMuteTracks(List<LocalProducer> producers) {
        List<LocalProducer> updatedProducers = new ArrayList<>();
        for (LocalProducer producer : producers) {
            LocalProducer existProducer = this.publishedProducers.get(producer.getId());
            if (existProducer == null) {
                Logging.w(TAG, "mute-tracks, can't find track");
                continue;
            }

            // The state is read from the passed object and applied to the stored one, which may be
            // a different instance with the same id.
            if (producer.isMuted()) {
                existProducer.pause();
            } else {
                existProducer.resume();
            }

            updatedProducers.add(existProducer);
        }

        if (updatedProducers.isEmpty()) {
            return;
        }

        try {
            Logging.d(TAG, "mute-tracks, sendMuteTracksNotify()");

            JSONObject jsonObject = new JSONObject();
            JSONArray tracks = new JSONArray();
            // The request lists all passed producers, including ones not found in
            // publishedProducers.
            for (LocalProducer producer : producers) {
                tracks.put(producer.toSubscriberJson());
            }

            jsonPut(jsonObject, "tracks", tracks);

            long startAt = System.currentTimeMillis();
            Result response = sendSignalAndWait(SignalType.MUTE_TRACKS, jsonObject);
            QosReporter.getInstance().reportMuteTracks(startAt, System.currentTimeMillis(), updatedProducers, response.error);

            // A server error is only logged; local pause or resume has already happened and is not
            // undone.
            if (response.hasError()) {
                Logging.d(TAG, response.error.toString());
            }
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }

        // The listener is told about the updated producers even when the request failed or was
        // interrupted.
        if (eventSink != null) {
            eventSink.onLocalTracksMuted(updatedProducers);
        }
    }
}
