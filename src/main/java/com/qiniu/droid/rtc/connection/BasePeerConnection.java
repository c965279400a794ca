/*
 * Base class for one WebRTC PeerConnection that sends or receives media and is driven by
 * signaling. It listens to a SignalClient and to PeerConnection.Observer callbacks, and folds ICE
 * states into its own ConnectionState. From that state it schedules an ICE restart or a full
 * republish on a private handler thread. A keep-alive task on the same thread calls the subclass
 * hook once per second. Blocking helpers turn signaling requests and SDP create/set calls into
 * Result objects. Stats reports are matched to local producers and remote consumers, then reported
 * on a counter-based schedule until close() stops the thread and disposes the connection.
 */
package com.qiniu.droid.rtc.connection;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.qiniu.droid.rtc.QNRTCSetting;
import com.qiniu.droid.rtc.signal.SignalType;

import app.rtc.session.LocalProducer;
import app.rtc.session.StatsTrackInfo;
import app.rtc.session.RemoteConsumer;
import app.rtc.signal.SignalClient;
import app.rtc.signal.SignalListener;
import app.event.QosReporter;
import app.rtc.RtcError;
import app.image.util.ConfigLoader;
import app.image.util.JsonUtils;
import app.rtc.listener.MediaEventListener;
import app.rtc.TrackStats;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.Logging;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RTCStats;
import org.webrtc.RTCStatsReport;
import org.webrtc.RtpTransceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/**
 * 收发过程中维护的 pc 基础抽象类
 */
public abstract class BasePeerConnection implements SignalListener, PeerConnection.Observer {
  /**
   * Default period passed to startStats by startDefaultStats; it is also the default interval in
   * StatsController.
   */
  private static final int STATS_INTERVAL_MS = 3000;
  /**
   * Upper bound that sendSignalAndWait waits for a signaling reply before it makes a timeout
   * error.
   */
  private static final int SIGNAL_TIMEOUT_MS = 6000;

  public String tag;
  public final String localId;
  /**
   * Null or empty means the peer is treated as offline: restartIce then skips, and reconnect goes
   * on to republish.
   */
  public String remoteId;
  public final SignalClient signaler;
  public PeerConnection pc;
  public StatsListener statsListener;
  public final MediaEventListener eventSink;
  public String codecs;
  public final PeerConnectionFactory factory;
  public QNRTCSetting.TransportPolicy transportPolicy = QNRTCSetting.TransportPolicy.FORCE_UDP;

  /**
   * Set once by close(); the keep-alive task, the restart paths and deferred error delivery all
   * check it before doing work.
   */
  public volatile boolean closed;
  public volatile boolean statsEnabled;
  public StatsController statsState;
  /**
   * In kbps (applyAudioBitrate multiplies it by 1000); -1 or any non-positive value disables the
   * opus bitrate rewrite.
   */
  public long maxAudioBitrate = -1;
  public KeepAliveTask keepAliveTask;
  public final Handler handler;
  /**
   * Written from PeerConnection.Observer callbacks and read on the handler thread, hence volatile.
   */
  public volatile ConnectionState connectionState;
  /**
   * While true, updateConnectionState still records new states but schedules no restart or
   * reconnect.
   */
  public volatile boolean reconnectSuppressed;

  /**
   * Every instance owns its own HandlerThread and Looper, so close() must be called to quit it.
   */
  public BasePeerConnection(String tag, SignalClient signal, MediaEventListener sink, String codecs, PeerConnectionFactory factory) {
    // The random local id also names the handler thread, which keeps thread names distinct per
    // connection.
    localId = String.valueOf(ConfigLoader.randomLong());
    this.tag = tag;
    this.signaler = signal;
    this.eventSink = sink;
    this.codecs = codecs;
    this.factory = factory;
    this.remoteId = null;
    this.closed = false;
    this.statsEnabled = false;
    this.statsState = new StatsController();
    this.keepAliveTask = new KeepAliveTask();
    HandlerThread handlerThread = new HandlerThread(this.tag + "-" + localId);
    handlerThread.start();
    this.handler = new Handler(handlerThread.getLooper());
    this.connectionState = ConnectionState.NEW;
    this.reconnectSuppressed = false;
    // getRemoteUsers() runs here, before any subclass constructor body, so overrides must not
    // depend on subclass fields.
    this.signaler.registerCallbacks(getRemoteUsers(), this);
    // Starts the keep-alive loop at once; it reposts itself until the connection is closed or
    // destroy removes it.
    this.handler.post(keepAliveTask);
    Logging.d(tag, "construct() localId : " + getLocalId());
  }

  /**
   * Constraints for offers that want to receive both audio and video, with DTLS-SRTP key agreement
   * as an optional entry.
   */
  public static MediaConstraints createReceiveConstraints() {
    MediaConstraints sdpMediaConstraints = new MediaConstraints();
    sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
    sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
    sdpMediaConstraints.optional.add(new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"));
    return sdpMediaConstraints;
  }

  public static String getTag(BasePeerConnection conn) {
    return conn.tag;
  }

  /**
   * Sets value only on error code 0 but always stores the error, so a success still carries a
   * code-0 error; Result.hasError treats that as no error.
   */
  public static void handleSignalResponse(Result<JSONObject> result, CountDownLatch latch, SignalType type,
                                          RtcError err, JSONObject json) {
    if (err.getCode() == 0) {
      result.value = json;
    }
    result.error = err;
    latch.countDown();
  }

  /**
   * A null or empty callback list skips the stats query entirely; otherwise results arrive
   * asynchronously in processStatsReport.
   */
  public void requestStats(List<StatsTrackInfo> callbacks) {
    if (callbacks == null || callbacks.isEmpty()) {
      return;
    }
    pc.getStats(report -> processStatsReport(callbacks, report));
  }

  /**
   * Each report advances the counter by 1000, so scheduling counts reports rather than wall time.
   * The report is first indexed into three maps keyed by ids, and each producer or consumer is
   * then joined to its entries.
   */
  private void processStatsReport(List<StatsTrackInfo> callbacks, RTCStatsReport report) {
    statsState.tick();
    Map<String, RTCStats> trackIdToStats = new HashMap<>();
    Map<String, List<RTCStats>> outBoundStats = new HashMap<>();
    Map<String, RTCStats> inBoundStats = new HashMap<>();
    RTCStats activeCandidatePairStats = null;
    for (RTCStats stats : report.getStatsMap().values()) {
      Map<String, Object> members = stats.getMembers();
      // Track entries are keyed by trackIdentifier, the media track id that producers and
      // consumers expose.
      if ("track".equals(stats.getType())) {
        String trackIdentifier = StatsTrackInfo.getStringStat(members, "trackIdentifier");
        if (trackIdentifier != null) {
          trackIdToStats.put(trackIdentifier, stats);
        }
      }
      // When several candidate-pair entries exist, the last one iterated wins.
      if ("candidate-pair".equals(stats.getType())) {
        activeCandidatePairStats = stats;
      }
      // Outbound RTP entries reference the track entry's stats id through trackId, and several can
      // share one track, so they are grouped in a list.
      if ("outbound-rtp".equals(stats.getType())) {
        String trackId = StatsTrackInfo.getStringStat(members, "trackId");
        if (trackId != null) {
          if (outBoundStats.containsKey(trackId)) {
            List<RTCStats> list = outBoundStats.get(trackId);
            list.add(stats);
          } else {
            List<RTCStats> list = new ArrayList<>();
            list.add(stats);
            outBoundStats.put(trackId, list);
          }
        }
      }
      // Inbound RTP entries are keyed the same way, but only one is kept per track; a later one
      // replaces an earlier one.
      if ("inbound-rtp".equals(stats.getType())) {
        String trackId = StatsTrackInfo.getStringStat(members, "trackId");
        if (trackId != null) {
          inBoundStats.put(trackId, stats);
        }
      }
    }
    List<TrackStats> trackStatsList = new ArrayList<>();
    for (StatsTrackInfo callback : callbacks) {
      if (callback instanceof LocalProducer) {
        LocalProducer outbound = (LocalProducer) callback;
        RTCStats trackStats = trackIdToStats.get(outbound.getId());
        if (trackStats == null) {
          continue;
        }
        // Joins in two steps: media track id to track stats, then track stats id to its RTP
        // entries.
        List<RTCStats> rtpStatsList = outBoundStats.get(trackStats.getId());
        TrackStats detail = null;
        if (rtpStatsList == null) {
          continue;
        }
        // Each outbound RTP entry is reported on its own, but detail is overwritten each pass.
        // Only the last entry's result goes into the sample list, and nothing is added if that
        // last result is null.
        for (RTCStats rtpStats : rtpStatsList) {
          detail = outbound.createTrackStats(trackStats, rtpStats);
          if (detail != null) {
            if (activeCandidatePairStats != null) {
              // Round-trip time is read from the member named messageTookMs of the retained
              // candidate-pair entry.
              detail.rtt = StatsTrackInfo.getIntStat(activeCandidatePairStats.getMembers(), "messageTookMs");
            }
            // check sample due
            if (statsState.isSampleDue()) {
              QosReporter.getInstance().reportMediaStats(detail);
            }
            reportStat(detail);
          }
        }
        if (detail != null) {
          trackStatsList.add(detail);
        }
        continue;
      }
      // Remote consumer details go to QoS and to reportStat, but never into trackStatsList, so
      // onTrackStatsList only receives local producer samples.
      if (callback instanceof RemoteConsumer) {
        RemoteConsumer inbound = (RemoteConsumer) callback;
        RTCStats trackStats = trackIdToStats.get(inbound.getTrackId());
        if (trackStats == null) {
          continue;
        }
        RTCStats rtpStats = inBoundStats.get(trackStats.getId());
        if (rtpStats == null) {
          continue;
        }
        TrackStats detail = inbound.createTrackStats(trackStats, rtpStats);
        if (detail != null) {
          if (statsState.isSampleDue()) {
            QosReporter.getInstance().reportMediaStats(detail);
          }
          reportStat(detail);
        }
      }
    }

    // With the default three-second sample rule, this fires on every third report (counter 3000,
    // 6000, and so on).
    if (statsState.isSampleDue()) {
      // report sample
      if (trackStatsList.size() > 0) {
        eventSink.onTrackStatsList(trackStatsList);
      }
    }
  }

  public abstract Set<SignalType> getRemoteUsers();

  /**
   * DISCONNECTED gets an ICE restart and FAILED a full reconnect. Media resync is queued after
   * either choice, and also in any other state.
   */
  public void onSignalRecovered() {
    Logging.d(tag, "tryAutoReconnectAfterSignalRecover()");
    if (connectionState == ConnectionState.DISCONNECTED) {
      Logging.d(tag, "tryAutoReconnectAfterSignalRecover, schedule restart ice");
      handler.post(this::restartIce);
    } else if (connectionState == ConnectionState.FAILED) {
      Logging.d(tag, "tryAutoReconnectAfterSignalRecover, schedule reconnect");
      // Clearing the remote id is what lets reconnect() pass its already-online check and
      // republish.
      setRemoteId(null);
      handler.post(this::reconnect);
    } else {
      Logging.d(tag, "skip transport recover in state: " + connectionState.name());
    }
    handler.post(this::resyncMedia);
  }

  public abstract void onKeepAliveTick();

  public abstract void resyncMedia();

  /**
   * Runs on the handler thread. It needs a known remote peer and an authorized signaler, so it
   * does nothing while signaling is down; onSignalRecovered retries later.
   */
  public void restartIce() {
    Logging.d(tag, "handleRestartIce()");
    if (isClosed()) {
      return;
    }
    if (!hasRemoteId()) {
      // already offline
      Logging.w(tag, "skip auto restart ice. pc has disconnected.");
      return;
    }
    if (!signaler.isAuthorized()) {
      Logging.w(tag, "skip auto restart ice. waiting for signal reconnected.");
      return;
    }
    // Suppression keeps the state changes caused by the restart itself from queueing another
    // restart or reconnect. The flag is cleared afterwards even when doRestartIce returns an
    // error.
    setReconnectSuppressed(true);
    doRestartIce();
    setReconnectSuppressed(false);
  }

  /**
   * 执行类型相关的 ice 重启逻辑
   *
   * @return 错误
   */
  public abstract RtcError doRestartIce();

  public abstract void republish();

  /**
   * The counterpart of restartIce: it proceeds only when the remote id has been cleared, as on
   * FAILED, and the signaler is authorized.
   */
  public void reconnect() {
    Logging.d(tag, "handleAutoReconnect()");
    if (isClosed()) {
      return;
    }
    // already online
    if (hasRemoteId()) {
      Logging.d(tag, "sub-pc, hash already connected. skip republish");
      return;
    }
    if (!signaler.isAuthorized()) {
      Logging.w(tag, "skip auto reconnect. waiting for signal reconnected.");
      return;
    }
    republish();
  }

  /**
   * Idempotent: the first call marks the connection closed before tearing down, so later calls and
   * pending handler tasks see the flag and return.
   */
  public void close() {
    Logging.d(tag, "close()");
    if (closed) {
      return;
    }
    closed = true;
    if (statsEnabled) {
      disableStats();
    }
    destroy();
  }

  public void startDefaultStats() {
    startStats(STATS_INTERVAL_MS);
  }

  public void disableStats() {
    Logging.d(tag, "disableStats()");
    statsEnabled = false;
  }

  public String getLocalId() {
    return localId;
  }

  public boolean isClosed() {
    return closed;
  }

  /**
   * TextUtils.isEmpty treats both null and "" as having no remote peer.
   */
  public boolean hasRemoteId() {
    return !TextUtils.isEmpty(remoteId);
  }

  public String getRemoteId() {
    return remoteId;
  }

  /**
   * Can be called again to rebuild: the old connection is disposed and the state reset to NEW
   * before the new one is created.
   */
  public boolean createPeerConnection() {
    Logging.d(tag, "createPeerConnection()");
    if (pc != null) {
      Logging.d(tag, "dispose the pre one");
      pc.dispose();
    }
    connectionState = ConnectionState.NEW;
    // No ICE servers are configured, so candidates come only from local interfaces and from the
    // addresses in the remote candidates.
    List<PeerConnection.IceServer> iceServers = new ArrayList<>();
    PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(iceServers);
    // transportPolicy is read only here, so a change takes effect on the next createPeerConnection
    // call.
    if (QNRTCSetting.TransportPolicy.FORCE_UDP.equals(transportPolicy)) {
      rtcConfig.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;
    }
    rtcConfig.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
    rtcConfig.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
    rtcConfig.keyType = PeerConnection.KeyType.ECDSA;
    rtcConfig.iceTransportsType = PeerConnection.IceTransportsType.ALL;

    // This object is the observer, so ICE changes flow into onIceConnectionChange and
    // updateConnectionState.
    pc = factory.createPeerConnection(rtcConfig, this);
    return pc != null;
  }

  /**
   * Blocks the calling thread for up to SIGNAL_TIMEOUT_MS. A reply with a nonzero code yields null
   * value and that error; no reply yields error 20102.
   */
  public Result<JSONObject> sendSignalAndWait(SignalType type, JSONObject data) throws InterruptedException {
    final CountDownLatch latch = new CountDownLatch(1);
    final Result<JSONObject> result = new Result<>();

    signaler.sendRequest(type, data, (SignalType st, RtcError err, JSONObject resp) -> handleSignalResponse(result, latch, st, err, resp));
    latch.await(SIGNAL_TIMEOUT_MS, TimeUnit.MILLISECONDS);
    // A reply that arrives after the timeout can still write into this Result, but the caller
    // already holds the timeout error.
    if (result.value == null && result.error == null) {
      result.error = new RtcError(20102, "signal: " + type.getWireName() + " timeout");
    }
    return result;
  }

  /**
   * Blocks with no timeout until the observer reports success or failure; a failure message
   * becomes error 20300. createAnswer, setLocalDescription and setRemoteDescription below follow
   * the same pattern.
   */
  public Result<SessionDescription> createOffer(MediaConstraints constraints) throws InterruptedException {
    final CountDownLatch latch = new CountDownLatch(1);
    final Result<SessionDescription> result = new Result<>();
    pc.createOffer(new SdpObserver() {
      @Override
      public void onCreateSuccess(SessionDescription sdp) {
        result.value = sdp;
        latch.countDown();
      }

      @Override
      public void onSetSuccess() {
      }

      @Override
      public void onCreateFailure(String err) {
        result.error = new RtcError(20300, err);
        latch.countDown();
      }

      @Override
      public void onSetFailure(String s) {
      }
    }, constraints);
    latch.await();
    return result;
  }

  public Result<SessionDescription> createAnswer(MediaConstraints constraints) throws InterruptedException {
    final CountDownLatch latch = new CountDownLatch(1);
    final Result<SessionDescription> result = new Result<>();
    pc.createAnswer(new SdpObserver() {
      @Override
      public void onCreateSuccess(SessionDescription sdp) {
        result.value = sdp;
        latch.countDown();
      }

      @Override
      public void onSetSuccess() {
      }

      @Override
      public void onCreateFailure(String err) {
        result.error = new RtcError(20300, err);
        latch.countDown();
      }

      @Override
      public void onSetFailure(String s) {
      }
    }, constraints);
    latch.await();
    return result;
  }

  /**
   * Resolves to value true on onSetSuccess; the create callbacks are ignored because a set
   * operation never triggers them.
   */
  public Result<Boolean> setLocalDescription(SessionDescription desc) throws InterruptedException {
    final CountDownLatch latch = new CountDownLatch(1);
    final Result<Boolean> result = new Result<>();
    pc.setLocalDescription(new SdpObserver() {
      @Override
      public void onCreateSuccess(SessionDescription sdp) {
      }

      @Override
      public void onSetSuccess() {
        result.value = true;
        latch.countDown();
      }

      @Override
      public void onCreateFailure(String s) {
      }

      @Override
      public void onSetFailure(String err) {
        result.error = new RtcError(20300, err);
        latch.countDown();
      }
    }, desc);
    latch.await();
    return result;
  }

  public Result<Boolean> setRemoteDescription(SessionDescription desc) throws InterruptedException {
    final CountDownLatch latch = new CountDownLatch(1);
    final Result<Boolean> result = new Result<>();
    pc.setRemoteDescription(new SdpObserver() {
      @Override
      public void onCreateSuccess(SessionDescription sdp) {
      }

      @Override
      public void onSetSuccess() {
        result.value = true;
        latch.countDown();
      }

      @Override
      public void onCreateFailure(String s) {
      }

      @Override
      public void onSetFailure(String err) {
        result.error = new RtcError(20300, err);
        latch.countDown();
      }
    }, desc);
    latch.await();
    return result;
  }

  /**
   * 给读写过程中添加重写媒体流 sdp maxaveragebitrate
   */
  public final String setCodecMaxBitrate(String codecType, String sdpDescription, long maxBitrateKbps) {
    // Works line by line on CRLF-split SDP, and the result ends every line with CRLF. If the codec
    // has no rtpmap line, the input string is returned unchanged.
    String[] lines = sdpDescription.split("\r\n");
    // Matches lines such as "a=rtpmap:111 opus/48000/2", where group 1 captures the payload type
    // 111; only the first matching line is used.
    String regex = "^a=rtpmap:(\\d+) " + codecType + "(/\\d+)+[\r]?$";
    Pattern codecPattern = Pattern.compile(regex);
    String codecRtpMap = null;
    // a=rtpmap:<payload type> <encoding name>/<clock rate> [/<encoding parameters>]
    int codecLineIdx = -1;
    for (int i = 0; i < lines.length; i++) {
      Matcher codecMap = codecPattern.matcher(lines[i]);
      if (codecMap.matches()) {
        codecRtpMap = codecMap.group(1);
        codecLineIdx = i;
        break;
      }
    }
    if (codecRtpMap == null) {
      Logging.w(tag, "No rtpmap for " + codecType + " codec");
      return sdpDescription;
    }
    Logging.d(tag, "Found " + codecType + " rtpmap " + codecRtpMap + " at " + lines[codecLineIdx]);

    // maxaveragebitrate的值单位为bps
    // 如果原始sdp中有fmtp，就在行末增加；如果没有，就增加一行fmtp
    String regex2 = "^a=fmtp:" + codecRtpMap + " \\w+=\\d+.*[\r]?$";
    // Matches an existing fmtp line for that payload type that starts with a key=number parameter,
    // for example "a=fmtp:111 minptime=10;useinbandfec=1".
    Pattern fmtpPattern = Pattern.compile(regex2);
    boolean haveFmtp = false;
    for (int i = 0; i < lines.length; i++) {
      Matcher fmtpMatcher = fmtpPattern.matcher(lines[i]);
      if (fmtpMatcher.matches()) {
        haveFmtp = true;
        Logging.d(tag, "Found " + codecType + " " + lines[i]);

        // The argument is kbps and the SDP value is bps: 64 kbps appends
        // ";maxaveragebitrate=64000" to the first matching fmtp line.
        lines[i] += ";maxaveragebitrate=" + maxBitrateKbps * 1000L;
        Logging.d(tag, "Update remote SDP line: " + lines[i]);
        break;
      }
    }

    StringBuilder newSdpDescription = new StringBuilder();
    for (int i = 0; i < lines.length; ++i) {
      newSdpDescription.append(lines[i]).append("\r\n");
      // With no fmtp line, a new one is inserted directly after the rtpmap line, for example
      // "a=fmtp:111 maxaveragebitrate=64000".
      if (!haveFmtp && i == codecLineIdx) {
        String bitrateSet = "a=fmtp:" + codecRtpMap + " maxaveragebitrate=" + maxBitrateKbps * 1000L;
        Logging.d(tag, "Add remote SDP line: " + bitrateSet);
        newSdpDescription.append(bitrateSet).append("\r\n");
      }
    }
    return newSdpDescription.toString();
  }

  /**
   * 按本地音频轨道的码率之和，为 opus 写入 maxaveragebitrate
   */
  public SessionDescription applyAudioBitrate(SessionDescription original, Collection<LocalProducer> outbounds) {
    // Returns the original description whenever codecs is unset, no audio limit is set, there are
    // no producers, or none of them is audio.
    if (codecs == null || maxAudioBitrate <= 0) {
      return original;
    }

    if (outbounds == null) {
      return original;
    }
    boolean isAudio = false;
    long bitrate = 0;
    // Sums bps across all audio producers. A producer with no positive total falls back to
    // maxAudioBitrate: tracks at 48000 bps and 0 bps with a 32 kbps limit give 80000 bps, written
    // as 80 kbps.
    for (LocalProducer profile : outbounds) {
      if (profile.isAudio()) {
        isAudio = true;
        long maxBitrateBps = profile.getTotalBitrate();
        if (maxBitrateBps <= 0) {
          maxBitrateBps = maxAudioBitrate * 1000L;
        }
        bitrate += maxBitrateBps;
      }
    }
    if (!isAudio) {
      return original;
    }
    String sdp = original.description;
    if (bitrate > 0) {
      // opus only
      if (codecs.contains("\"opus\"")) {
        sdp = setCodecMaxBitrate("opus", sdp, bitrate / 1000L);
      }
    }
    return new SessionDescription(original.type, sdp);
  }

  /**
   * Stops the keep-alive loop and signaling callbacks first, then drains already queued handler
   * tasks before quitting the looper. Only after that are subclass resources and the
   * PeerConnection released, so queued tasks do not run against a disposed connection.
   */
  public void destroy() {
    Logging.d(tag, "destroy()");

    handler.removeCallbacks(keepAliveTask);
    signaler.unregisterCallback(BasePeerConnection.this);
    waitForHandlerIdle(1000L);
    handler.getLooper().quit();
    releaseResources();
    if (pc != null) {
      pc.dispose();
      pc = null;
    }
  }

  public abstract void releaseResources();

  /**
   * An interval outside 1000–10000 ms keeps the previous interval, but stats are still enabled.
   */
  public void startStats(int intervalMs) {
    Logging.d(tag, "enableStats(), interval: " + intervalMs);
    if (intervalMs >= 1000 && intervalMs <= 10000) {
      statsState.setInterval(intervalMs);
    } else {
      Logging.w(tag, "Statistics period must be more than 1 second and less than 10 seconds.!");
    }
    statsEnabled = true;
  }

  /**
   * Only the maximum is stored; the minimum and start values are accepted but not used here.
   */
  public void setMaxAudioBitrate(long minAudioBitrate, long maxAudioBitrate, long startAudioBitrate) {
    this.maxAudioBitrate = maxAudioBitrate;
  }

  public void setBwePolicy(QNRTCSetting.BWEPolicy policy) {
  }

  /**
   * A null policy is ignored, keeping the current one.
   */
  public void setTransportPolicy(QNRTCSetting.TransportPolicy policy) {
    if (policy == null) {
      return;
    }
    this.transportPolicy = policy;
  }

  /**
   * Shared gate for per-track updates: statistics must be enabled and the report counter must sit
   * on a multiple of the interval.
   */
  public final void reportStat(TrackStats stats) {
    if (stats != null && statsEnabled && statsState.isIntervalDue()) {
      eventSink.onStatisticsUpdated(stats);
    }
  }

  /**
   * Delivery is moved to the handler thread, and closure is checked again there because close()
   * may run between posting and running.
   */
  public void notifyError(RtcError error) {
    if (isClosed()) {
      return;
    }
    handler.post(() -> notifyErrorDelayed(error));
  }

  private void notifyErrorDelayed(RtcError error) {
    if (isClosed()) {
      return;
    }
    if (eventSink != null) {
      eventSink.onError(error);
    }
  }

  /** peer conn delegate **/

  @Override
  public void onSignalingChange(PeerConnection.SignalingState newState) {
    Logging.d(tag, "SignalingState: " + newState);
  }

  /**
   * CONNECTED and COMPLETED both map to CONNECTED, and ICE NEW leaves the current state as it is.
   */
  @Override
  public void onIceConnectionChange(final PeerConnection.IceConnectionState newState) {
    Logging.d(tag, "onIceConnectionChange: " + newState.name());
    switch (newState) {
      case NEW:
        break;
      case CHECKING:
        updateConnectionState(ConnectionState.CONNECTING);
        break;
      case CONNECTED:
      case COMPLETED:
        updateConnectionState(ConnectionState.CONNECTED);
        break;
      case DISCONNECTED:
        updateConnectionState(ConnectionState.DISCONNECTED);
        break;
      case FAILED:
        updateConnectionState(ConnectionState.FAILED);
        break;
      case CLOSED:
        updateConnectionState(ConnectionState.CLOSED);
        break;
    }
  }

  /**
   * Repeating the current state is a no-op, so one DISCONNECTED or FAILED episode schedules at
   * most one recovery task.
   */
  public final void updateConnectionState(ConnectionState newState) {
    if (newState == connectionState) {
      return;
    }
    // The state is stored before the suppression check, so an ICE restart still keeps
    // connectionState current.
    connectionState = newState;
    if (reconnectSuppressed) {
      return;
    }
    if (connectionState == ConnectionState.DISCONNECTED) {
      Logging.d(tag, "updateConnectionState, schedule restart ice");
      handler.post(this::restartIce);
    } else if (connectionState == ConnectionState.FAILED) {
      Logging.d(tag, "updateConnectionState, schedule reconnect");
      setRemoteId(null);
      handler.post(this::reconnect);
    }
  }

  public void setRemoteId(String remoteId) {
    this.remoteId = remoteId;
  }

  @Override
  public void onIceConnectionReceivingChange(boolean receiving) {
    Logging.d(tag, "IceConnectionReceiving changed to " + receiving);
  }

  @Override
  public void onIceGatheringChange(PeerConnection.IceGatheringState newState) {
    Logging.d(tag, "IceGatheringState: " + newState);
  }

  @Override
  public void onIceCandidate(final IceCandidate candidate) {
    Logging.d(tag, "IceCandidate: " + candidate.toString());
  }

  @Override
  public void onIceCandidatesRemoved(final IceCandidate[] candidates) {
  }

  @Override
  public void onAddStream(MediaStream stream) {
  }

  @Override
  public void onRemoveStream(MediaStream stream) {
  }

  @Override
  public void onDataChannel(final DataChannel dataChannel) {
  }

  @Override
  public void onRenegotiationNeeded() {
  }

  /**
   * Carrier filled by the blocking helpers: value on success, error on failure, and possibly an
   * error with code 0 from signaling.
   */
  public static class Result<T> {
    public T value;
    public RtcError error;

    /**
     * A null error or an error with code 0 both count as success.
     */
    public boolean hasError() {
      return error != null && error.getCode() != 0;
    }
  }

  /**
   * Acts only when the object has an "iceCandidates" key. The single "iceCandidate" object and
   * each array element get their "ip" fields resolved in place; nothing is handed to the
   * PeerConnection here.
   */
  public void addIceCandidates(JSONObject sdp) {
    if (sdp != null && sdp.has("iceCandidates")) {
      // first: handle resolve candidate
      JSONObject resolveCandidate = sdp.optJSONObject("iceCandidate");
      resolveIceHost(resolveCandidate);

      JSONArray iceCandidates = sdp.optJSONArray("iceCandidates");
      if (iceCandidates != null && iceCandidates.length() != 0) {
        for (int i = 0; i < iceCandidates.length(); i++) {
          JSONObject iceCandidate = iceCandidates.optJSONObject(i);
          resolveIceHost(iceCandidate);
        }
      }
    }
  }

  /**
   * Replaces the "ip" value with the numeric address from InetAddress.getByName, which can block
   * for a DNS lookup. If the lookup fails, the original value is kept.
   */
  public final void resolveIceHost(JSONObject iceCandidate) {
    if (iceCandidate != null && iceCandidate.has("ip")) {
      String ip = iceCandidate.optString("ip");
      try {
        InetAddress address = InetAddress.getByName(ip);
        String hostAddress = address.getHostAddress();
        Logging.d(tag, "lookup host: " + ip + ", hostAddress: " + hostAddress);
        JsonUtils.jsonPut(iceCandidate, "ip", hostAddress);
      } catch (UnknownHostException e) {
        e.printStackTrace();
      }
    }
  }

  public final void setReconnectSuppressed(boolean suppressed) {
    this.reconnectSuppressed = suppressed;
  }

  /**
   * 等待 handler 线程处理完此前投递的任务，或直到超时
   */
  public boolean waitForHandlerIdle(long timeoutMs) {
    // Because a Handler runs posted tasks in order, the notifier runs only after everything queued
    // before it.
    final Object lock = new Object();
    Runnable notifier = new Runnable() {
      @Override
      public void run() {
        synchronized (lock) {
          lock.notifyAll();
        }
      }
    };
    // Posting while holding the lock means the notifier cannot call notifyAll before this thread
    // is waiting, since wait releases the lock.
    synchronized (lock) {
      handler.post(notifier);
      try {
        lock.wait(timeoutMs);
        // Returns true whether it was woken or the timeout passed; it returns false only on
        // interrupt. The notifier is removed in case it has not run yet.
        handler.removeCallbacks(notifier);
        return true;
      } catch (InterruptedException e) {
        Logging.i(tag, "waitDone interrupted");
        return false;
      }
    }
  }

  /**
   * Runs on the handler thread: one onKeepAliveTick roughly every second, ending once the
   * connection is closed.
   */
  public class KeepAliveTask implements Runnable {

    @Override
    public void run() {
      if (isClosed()) {
        return;
      }

      onKeepAliveTick();

      handler.postDelayed(this, 1000);
    }
  }

  public enum ConnectionState {
    NEW,
    CONNECTING,
    CONNECTED,
    FAILED,
    DISCONNECTED,
    CLOSED
  }

  /**
   * Lives in processing units rather than clock time: each processed report adds 1000 to counter,
   * and the due checks are modulo tests on it.
   */
  public class StatsController {
    public int intervalMs;
    public long counter;

    public StatsController() {
      intervalMs = 3000;
    }

    public void tick() {
      counter += 1000;
    }

    public void setInterval(int interval) {
      // Rounds down to a whole second: 2500 becomes 2000. Since startStats only passes 1000–10000,
      // the result is never zero.
      if (interval % 1000 != 0) {
        interval = (int) Math.floor(interval / 1000.0) * 1000;
        Logging.w(getTag(BasePeerConnection.this), "The interval should be multiplied of 1000, so reset to " + interval);
      }
      this.intervalMs = interval;
    }

    /**
     * With intervalMs 2000, reports at counter 2000, 4000 and 6000 are due, and 1000, 3000 and
     * 5000 are not.
     */
    public boolean isIntervalDue() {
      return counter % intervalMs == 0;
    }

    /**
     * Fixed three-report cadence for QoS samples and the sample list, independent of the
     * configured interval.
     */
    public boolean isSampleDue() {
      return counter % 3000 == 0;
    }
  }

  public interface StatsListener {
    void onOutboundStats(List<LocalProducer> stats);

    void onInboundStats(List<RemoteConsumer> stats);
  }
}
