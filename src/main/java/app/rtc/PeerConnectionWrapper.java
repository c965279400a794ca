/*
 * Uses a short-lived PeerConnection only to produce a local SDP offer that asks to receive audio
 * and video. start builds a connection with no ICE servers and this object as both connection and
 * SDP observer, then requests the offer; the result arrives asynchronously through onCreateSuccess
 * or onCreateFailure, each of which disposes the connection before notifying the listener. Errors
 * reach the listener with code 20300. release disposes the connection and drops the listener and
 * factory, after which notifications are skipped.
 */
package app.rtc;

import java.util.ArrayList;

import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.Logging;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpTransceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/**
 * PeerConnection 封装,
 * 创建SDP
 */
public class PeerConnectionWrapper implements PeerConnection.Observer, SdpObserver {

  /**
   * Receives the created offer; failures arrive through the inherited onError.
   */
  public interface SessionListener extends RtcErrorSink {
    /**
     * 创建成功回调
     */
    void onSessionDescription(SessionDescription obj);
  }

  /**
   * 会话 回调
   */
  public SessionListener listener;
  public PeerConnection peerConnection;
  public PeerConnectionFactory peerConnectionFactory;

  public PeerConnectionWrapper(SessionListener listener, PeerConnectionFactory peerConnectionFactory) {
    this.listener = listener;
    this.peerConnectionFactory = peerConnectionFactory;
  }

  /**
   * 开始创建会话
   */
  public void start() {
    ArrayList<PeerConnection.IceServer> iceServers = new ArrayList<PeerConnection.IceServer>();
    // No ICE servers are supplied; the connection is disposed as soon as the offer is created, so
    // it is only used to generate the description.
    PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(iceServers);
    rtcConfig.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;
    rtcConfig.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
    rtcConfig.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
    rtcConfig.keyType = PeerConnection.KeyType.ECDSA;
    rtcConfig.iceTransportsType = PeerConnection.IceTransportsType.ALL;

    // observer
    peerConnection = peerConnectionFactory.createPeerConnection(rtcConfig, this);

    // createPeerConnection can return null; that is reported as an error instead of requesting an
    // offer.
    if (peerConnection != null) {
      MediaConstraints sdpConstraints = new MediaConstraints();
      sdpConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
      sdpConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
      peerConnection.createOffer(this, sdpConstraints);
    } else {
      notifyError(new RtcError(20300, "device, can't get peerConnection"));
    }
  }

  /**
   * Null-checked because release clears the listener, so callbacks arriving after release are
   * dropped.
   */
  public final void notifyError(RtcError error) {
    if (listener != null) {
      listener.onError(error);
    }
  }

  public void release() {
    disposePeerConnection();
    listener = null;
    peerConnectionFactory = null;
  }

  /**
   * Repeat calls are harmless because the field is reset to null, which matters since release and
   * both SDP callbacks call this.
   */
  public final void disposePeerConnection() {
    if (peerConnection != null) {
      peerConnection.dispose();
      peerConnection = null;
    }
  }

  @Override
  public void onCreateFailure(String s) {
    Logging.d("RTCDevice", "onCreateFailure() " + s);

    disposePeerConnection();
    // 通知
    notifyError(new RtcError(20300, "device, " + s));
  }

  @Override
  public void onCreateSuccess(SessionDescription obj) {
    // The connection is disposed before the listener sees the offer; the description is handed on
    // as created and is not applied as a local description here.
    Logging.d("RTCDevice", "onCreateSuccess()");

    // dispose
    disposePeerConnection();

    // 回调
    if (listener != null) {
      listener.onSessionDescription(obj);
    }
  }

  /**
   * This and the remaining connection and SDP-set callbacks do nothing; only offer creation
   * matters to this class.
   */
  @Override
  public void onAddStream(MediaStream stream) {
  }

  @Override
  public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {
  }

  @Override
  public void onDataChannel(DataChannel channel) {
  }

  @Override
  public void onIceCandidate(IceCandidate candidate) {
  }

  @Override
  public void onIceCandidatesRemoved(IceCandidate[] candidates) {
  }

  @Override
  public void onIceConnectionChange(PeerConnection.IceConnectionState state) {
  }

  @Override
  public void onIceConnectionReceivingChange(boolean receiving) {
  }

  @Override
  public void onIceGatheringChange(PeerConnection.IceGatheringState state) {
  }

  @Override
  public void onRemoveStream(MediaStream stream) {
  }

  @Override
  public void onRenegotiationNeeded() {
  }

  @Override
  public void onSetFailure(String error) {
  }

  @Override
  public void onSetSuccess() {
  }

  @Override
  public void onSignalingChange(PeerConnection.SignalingState state) {
  }

  @Override
  public void onTrack(RtpTransceiver transceiver) {
  }
}
