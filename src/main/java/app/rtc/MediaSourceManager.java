/*
 * Creates and caches media track sources by source type, sharing one Android context, EGL context,
 * connection factory and settings across them. getSource returns the cached source for most types
 * and builds it through createSource on the first request, while each external-video request
 * builds a new source kept in a separate list. destroy hands every tracked source's ownership to
 * the engine and empties both collections, so later requests build new sources.
 */
package app.rtc;

import android.content.Context;

import com.qiniu.droid.rtc.QNRTCSetting;
import com.qiniu.droid.rtc.QNSourceType;
import com.qiniu.droid.rtc.source.TrackSource;

import rtc.track.AudioTrackSource;
import rtc.track.CameraTrack;
import rtc.track.ImportTrack;
import rtc.track.ScreenTrack;
import rtc.track.VideoTrackSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.webrtc.EglBase;
import org.webrtc.Logging;
import org.webrtc.PeerConnectionFactory;

/**
 * 媒体源缓存
 */
public class MediaSourceManager {

  public Context context;
  public EglBase.Context eglContext;
  public PeerConnectionFactory peerConnectionFactory;
  public QNRTCSetting rtcSetting;
  public final RtcErrorSink listener;

  public HashMap<QNSourceType, TrackSource> sourcesByType;
  public List<TrackSource> externalSources;

  public MediaSourceManager(
          Context context,
          EglBase.Context eglContext,
          PeerConnectionFactory peerConnectionFactory,
          QNRTCSetting rtcSetting,
          RtcErrorSink listener) {

    this.sourcesByType = new HashMap<>();
    this.externalSources = new ArrayList<>();
    this.context = context;
    this.eglContext = eglContext;
    this.peerConnectionFactory = peerConnectionFactory;
    this.rtcSetting = rtcSetting;
    this.listener = listener;
  }

  public TrackSource getSource(QNSourceType type) {
    // External video is never cached: each call creates a new ImportTrack and appends it, so two
    // calls yield two distinct sources.
    if (type == QNSourceType.VIDEO_EXTERNAL) {
      TrackSource v = createSource(type);
      externalSources.add(v);
      return v;
    }

    // containsKey is used, so a null that createSource returned for an unhandled type is stored
    // too, and later calls return that null without building again.
    if (sourcesByType.containsKey(type)) {
      return sourcesByType.get(type);
    }

    TrackSource source = createSource(type);
    sourcesByType.put(type, source);

    return source;
  }

  public void destroy() {
    Logging.d("RTCMediaSourceManager", "destroy()");

    // Sources are not released here; ownership passes to the engine and the manager then forgets
    // them.
    for (TrackSource s : this.sourcesByType.values()) {
      s.setOwner(TrackSource.Owner.ENGINE);
    }
    sourcesByType.clear();

    for (TrackSource s : this.externalSources) {
      s.setOwner(TrackSource.Owner.ENGINE);
    }

    this.externalSources.clear();
  }


  // 创建 track
  public final TrackSource createSource(QNSourceType type) {

    // Stays null for any type the switch does not handle; the error is only logged and null is
    // returned.
    TrackSource trackSource = null;
    switch (type) {

      case AUDIO:
        trackSource = new AudioTrackSource(this.context, this.peerConnectionFactory);
        break;
      case VIDEO_CAMERA:
        trackSource = new CameraTrack(this.context, this.peerConnectionFactory, this.listener, getEglContext(), rtcSetting.getCameraID());
        break;
      case VIDEO_SCREEN:
        trackSource = new ScreenTrack(this.context, this.peerConnectionFactory, getEglContext());
        break;
      case VIDEO_EXTERNAL:
        trackSource = new ImportTrack(this.context, this.peerConnectionFactory, getEglContext());
        break;
      default:
        Logging.e("RTCMediaSourceManager", "unknown source type!");
    }

    // Only video sources get timestamp alignment, turned on exactly when the settings enable
    // hardware codecs.
    if (trackSource instanceof VideoTrackSource) {
      ((VideoTrackSource)trackSource).setAlignTimestamps(rtcSetting.isHWCodecEnabled());
    }

    return trackSource;
  }

  public final EglBase.Context getEglContext() {
    return eglContext;
  }
}
