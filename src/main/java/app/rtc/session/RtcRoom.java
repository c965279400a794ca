/*
 * Keeps the client-side state of a multi-party audio/video room and drives it from signalling
 * traffic. joinRoom clears token state and posts connect to a private handler thread. connect
 * parses the room token, fetches an access token and opens the signalling link. The
 * peer-connection wrapper's session description is then sent by sendAuthRequest, and a successful
 * AUTH reply reconciles remote players and tracks in handleAuthSuccess. Server notifications and
 * replies arrive through onNotify and onReply and are posted to the same handler, so they run one
 * at a time in arrival order, while the player and transport maps have their own locks because
 * other threads read them.
 */
package app.rtc.session;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.qiniu.droid.rtc.QNNetworkGrade;
import com.qiniu.droid.rtc.QNRTCSetting;
import com.qiniu.droid.rtc.QNTrackKind;
import com.qiniu.droid.rtc.QNTrackProfile;
import com.qiniu.droid.rtc.signal.SignalType;
import com.qiniu.droid.rtc.beauty.StreamSide;
import com.qiniu.droid.rtc.source.TrackSource;
import com.qiniu.droid.rtc.connection.BasePeerConnection;

import app.event.QosReporter;
import app.image.util.ConfigLoader;
import app.rtc.TrackInfo;
import app.rtc.TrackStats;
import app.rtc.ReceivedMessage;
import app.rtc.forward.MergeListener;
import app.rtc.listener.MediaEventListener;
import app.rtc.listener.PubTransport;
import app.rtc.listener.SubTransport;
import app.rtc.signal.SignalCallback;
import app.rtc.signal.SignalClient;
import app.rtc.signal.SignalListener;
import app.rtc.PeerConnectionWrapper;
import app.rtc.RtcError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.Logging;
import org.webrtc.MediaStreamTrack;
import org.webrtc.NetworkMonitor;
import org.webrtc.NetworkMonitorAutoDetect;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;

import static app.image.util.JsonUtils.jsonPut;

/**
 * RTC业务房间类，提供多人实时音视频通信功能的接口
 */
public class RtcRoom extends TokenProcessor implements SignalCallback, SignalListener {
	private static final String TAG = "RTCRoom";
	private static final String SDK_VERSION = "3.0.2";

	/**
	 * Single-threaded executor on the "RTCRoom" thread: notifications, replies, delayed joins and
	 * retries are all posted here, so no two handlers run at once. After destroy quits the looper,
	 * later posts are not delivered.
	 */
	public final Handler handler;
	public final PeerConnectionFactory factory;
	public final SignalClient signaling;
	public final RoomListener listener;
	public final QNRTCSetting setting;
	/**
	 * Built with a SessionObserver, so each session description it produces ends up in
	 * sendAuthRequest on the handler thread.
	 */
	public final PeerConnectionWrapper connector;
	/**
	 * One shared instance is handed to every Pub/SubTransport this room creates, so all transport
	 * events reach the listener through RoomCallbacks.
	 */
	public final RoomCallbacks transportCallback;
	/**
	 * Reconnect token from the last successful auth. It is sent in the next AUTH only while
	 * positive, and clear() resets it to 0 so a new join starts fresh.
	 */
	public int reconnectToken = 0;
	/**
	 * Set when an AUTH request is sent and reported together with its reply, so the report can
	 * cover the round trip.
	 */
	public long authTime;
	/**
	 * Server RTP capabilities from the auth reply. Both create*Transport methods return null while
	 * this is empty.
	 */
	public String rtpCaps;
	/**
	 * Bitrate limits from the auth reply. They stay at -1 when the server omits them and are
	 * passed to every PubTransport.
	 */
	public long maxVideoKbps = -1;
	public long defaultAudioKbps = -1;
	public long defaultVideoKbps = -1;
	/**
	 * Guards remotePlayers. Readers outside the lock work on the copy returned by getPlayers.
	 */
	public final Object playersLock = new Object();
	/**
	 * Remote participants keyed by user id. The local user is never added (parsePlayers and
	 * handlePlayerIn skip it).
	 */
	public Map<String, RemotePeer> remotePlayers = new HashMap<>();
	/**
	 * Guards transports, which holds both publish and subscribe peer connections keyed by their
	 * local id.
	 */
	public final Object transportsLock = new Object();
	public Map<String, BasePeerConnection> transports = new HashMap<>();
	/**
	 * Local producers keyed by their random local id. The map is concurrent because producers are
	 * added and removed from caller threads while connect and destroy iterate it.
	 */
	public Map<String, LocalProducer> localTracks = new ConcurrentHashMap<>();
	/**
	 * Latest network type from ConnectionObserver. 2G or 3G forces computeNetworkGrade to POOR.
	 */
	public NetworkMonitorAutoDetect.ConnectionType connectionType;
	public String roomToken;
	public String playerData;
	/**
	 * Highest custom-message sequence number seen. It is sent as "msgsn" in the next AUTH when
	 * positive, and leaveRoom resets it to 0.
	 */
	public long msgSn;
	/**
	 * When positive, joinRoomDelayed waits before connecting instead of connecting at once.
	 */
	public long delayJoinMillis = 0;
	/**
	 * Start time per forward-job id, used to report how long creation took. An entry is removed
	 * when that job connects or fails.
	 */
	public Map<String, Long> forwardJobTimes = new ConcurrentHashMap<>();

	public RtcRoom(Context context, QNRTCSetting setting, RoomListener listener, PeerConnectionFactory factory, SignalClient signalClient) {
		super(context);
		this.listener = listener;
		this.setting = setting;
		this.factory = factory;
		this.signaling = signalClient;
		SessionObserver sessionCallback = new SessionObserver();
		this.connector = new PeerConnectionWrapper(sessionCallback, factory);
		this.transportCallback = new RoomCallbacks();
		// A dedicated HandlerThread gives the room its own serial queue, independent of the
		// caller's thread.
		HandlerThread handlerThread = new HandlerThread("RTCRoom");
		handlerThread.start();
		this.handler = new Handler(handlerThread.getLooper());
		// Callbacks are registered only after the handler exists, because onNotify and onReply
		// post to it straight away.
		HashSet<SignalType> events = new HashSet<>(getSubscribedEvents());
		this.signaling.registerCallbacks(events, this);
		// The observer keeps connectionType current, and it is used when network quality is
		// graded.
		NetworkMonitor.getInstance().addObserver(new ConnectionObserver());
		NetworkMonitor.getInstance().startMonitoring(context);
	}

	/**
	 * Converts a server track array into RemoteConsumer objects. A null array gives an empty list,
	 * and null entries or entries without "trackid" are skipped. Missing string fields become ""
	 * through optString.
	 */
	public static List<RemoteConsumer> parseTracks(JSONArray tracks) {
		List<RemoteConsumer> trackInfos = new ArrayList<>();
		if (tracks == null) {
			return trackInfos;
		}
		for (int i = 0; i < tracks.length(); i++) {
			JSONObject item = tracks.optJSONObject(i);
			if (item == null) {
				Logging.w(TAG, "skip, empty track info");
			} else {
				String trackId = item.optString("trackid");
				if (TextUtils.isEmpty(trackId)) {
					Logging.w(TAG, "skip, can't find trackid from track info");
				} else {
					RemoteConsumer trackInfo = new RemoteConsumer();
					trackInfo.setTrackId(trackId);
					trackInfo.setUserId(item.optString("playerid"));
					trackInfo.setTag(item.optString("tag"));
					trackInfo.setMaster(item.optBoolean("master"));
					String kind = item.optString("kind");
					// The kind is matched case-insensitively against the enum names. Any other
					// value leaves the kind unset instead of guessing one.
					if (QNTrackKind.AUDIO.name().equalsIgnoreCase(kind)) {
						trackInfo.setKind(QNTrackKind.AUDIO);
					} else if (QNTrackKind.VIDEO.name().equalsIgnoreCase(kind)) {
						trackInfo.setKind(QNTrackKind.VIDEO);
					}
					// muted, versionid and profiles are set only when the key is present, so an
					// absent key keeps the consumer's own default rather than forcing false or "".
					if (item.has("muted")) {
						trackInfo.setMuted(item.optBoolean("muted"));
					}
					if (item.has("versionid")) {
						trackInfo.setVersion(item.optString("versionid"));
					}
					if (item.has("profiles")) {
						JSONArray profiles = item.optJSONArray("profiles");
						trackInfo.setLayers(new ArrayList<>(RemoteConsumer.parseProfiles(profiles)));
					}
					trackInfos.add(trackInfo);
				}
			}
		}
		return trackInfos;
	}

	/**
	 * A null entry gives null, which parsePlayers drops. A missing "playerid" or "playerdata"
	 * becomes "" through optString.
	 */
	public static RemotePeer parsePlayer(JSONObject item) {
		if (item == null) {
			Logging.w(TAG, "skip, empty player info");
			return null;
		}
		String userId = item.optString("playerid");
		String userData = item.optString("playerdata");
		return new RemotePeer(userId, userData);
	}

	/**
	 * Static wrappers that let the inner RoomCallbacks reach room methods through an explicit room
	 * reference.
	 */
	public static QNNetworkGrade computeGradeOf(RtcRoom room, List<TrackStats> list) {
		return room.computeNetworkGrade(list);
	}

	public static List<RemotePeer> listPlayersOf(RtcRoom room) {
		return room.getPlayers();
	}

	public static void notifyError(RtcRoom room, RtcError error) {
		room.notifyListenerError(error);
	}

	/**
	 * Like parseTracks, but keeps only entries whose "playerid" equals userId. It copies no
	 * version or profiles, because the result is used only to compare the server's view of this
	 * user's tracks with local producers.
	 */
	public static List<StatsTrackInfo> parseLocalTracks(String userId, JSONArray tracks) {
		List<StatsTrackInfo> statsTrackInfos = new ArrayList<>();
		if (tracks == null) {
			return statsTrackInfos;
		}
		for (int i = 0; i < tracks.length(); i++) {
			JSONObject item = tracks.optJSONObject(i);
			if (item == null) {
				Logging.w(TAG, "skip, empty track info");
			} else {
				String trackId = item.optString("trackid");
				if (TextUtils.isEmpty(trackId)) {
					Logging.w(TAG, "skip, can't find trackid from track info");
				} else {
					String trackUserId = item.optString("playerid");
					if (!TextUtils.isEmpty(trackUserId) && trackUserId.equals(userId)) {
						StatsTrackInfo statsTrackInfo = new StatsTrackInfo();
						statsTrackInfo.setTrackId(trackId);
						statsTrackInfo.setUserId(trackUserId);
						statsTrackInfo.setTag(item.optString("tag"));
						statsTrackInfo.setMaster(item.optBoolean("master"));
						String kind = item.optString("kind");
						if (QNTrackKind.AUDIO.name().equalsIgnoreCase(kind)) {
							statsTrackInfo.setKind(QNTrackKind.AUDIO);
						} else if (QNTrackKind.VIDEO.name().equalsIgnoreCase(kind)) {
							statsTrackInfo.setKind(QNTrackKind.VIDEO);
						}
						if (item.has("muted")) {
							statsTrackInfo.setMuted(item.optBoolean("muted"));
						}
						statsTrackInfos.add(statsTrackInfo);
					}
				}
			}
		}
		return statsTrackInfos;
	}

	/**
	 * Returns the items of org that view does not contain by equals, in org's original order and
	 * with duplicates kept. For example [a, b, c] minus [b] gives [a, c]. Each item costs a linear
	 * contains, so the work is proportional to org size times view size.
	 */
	public static <E> List<E> subtractList(List<E> org, List<E> view) {
		List<E> rest = new ArrayList<E>();
		for (E item : org) {
			if (!view.contains(item)) {
				rest.add(item);
			}
		}
		return rest;
	}

	/**
	 * Null entries are dropped, and so is the local user's own id, so remote lists never contain
	 * this client.
	 */
	public static List<RemotePeer> parsePlayers(JSONArray players, String localUserId) {
		List<RemotePeer> remotePeerList = new ArrayList<>();
		if (players == null) {
			return remotePeerList;
		}
		for (int i = 0; i < players.length(); i++) {
			JSONObject item = players.optJSONObject(i);
			RemotePeer remotePeer = parsePlayer(item);
			if (remotePeer != null && !remotePeer.getUserId().equals(localUserId)) {
				remotePeerList.add(remotePeer);
			}
		}
		return remotePeerList;
	}

	/**
	 * Runs on the handler thread. With delayJoinMillis = 2000, onConnecting fires after 1000 ms
	 * and connect after 2000 ms. With 0 or less, both run immediately in that order.
	 */
	private void joinRoomDelayed() {
		if (delayJoinMillis > 0) {
			Logging.w(TAG, "delay join. expect happened in MockTest, if not, please check!!!");
			handler.postDelayed(this::notifyBeforeJoin, delayJoinMillis / 2);
			handler.postDelayed(this::connect, delayJoinMillis);
		} else {
			if (listener != null) {
				listener.onConnecting();
			}
			connect();
		}
	}

	private void notifyBeforeJoin() {
		if (listener != null) {
			listener.onConnecting();
		}
	}

	/**
	 * 用 token 加入会议
	 */
	public void joinRoom(String token, String userData) {
		// clear() runs first so token and reconnect state from an earlier session is not carried
		// into this join.
		Logging.d(TAG, "joinRoom()");
		clear();
		this.roomToken = token;
		this.playerData = userData;
		QosReporter.getInstance().reportJoinRoom(roomToken, playerData);
		// Posted so that connect and its token fetch run on the room thread, not the caller's
		// thread.
		handler.post(this::joinRoomDelayed);
	}

	/**
	 * Tracks are unpublished before the peer is closed and removed, so the listener gets
	 * onRemoteUnpublished before onRemoteUserLeft.
	 */
	public final void removePlayer(RemotePeer remotePeer) {
		List<RemoteConsumer> tracks = remotePeer.getConsumers();
		if (!tracks.isEmpty()) {
			unpublishTracks(remotePeer, tracks);
		}
		remotePeer.remoteClose();
		synchronized (playersLock) {
			remotePlayers.remove(remotePeer.getUserId());
		}
		if (listener != null) {
			listener.onRemoteUserLeft(remotePeer);
		}
	}

	/**
	 * Only the consumers the peer reports as removed are passed on. That lets callers hand the
	 * same list to every peer, and only the owner reacts.
	 */
	public final void unpublishTracks(RemotePeer remotePeer, List<RemoteConsumer> trackInfos) {
		List<RemoteConsumer> removed = remotePeer.removeConsumers(trackInfos);
		unpublishConsumers(remotePeer.getUserId(), removed);
	}

	/**
	 * Runs on the handler thread through onNotify. Each track or message event reads its array key
	 * from data. Types without a case, including FORWARD_JOB_DISCONNECTED, are ignored.
	 */
	private void dispatchEvent(SignalType event, JSONObject data) {
		switch (event) {
		case DISCONNECT:
			handleDisconnected(data);
			break;
		case ON_PLAYER_IN:
			handlePlayerIn(data);
			break;
		case ON_PLAYER_OUT:
			handlePlayerOut(data);
			break;
		case ON_ADD_TRACKS:
			JSONArray onAddTracks = data.optJSONArray("tracks");
			handleAddTracks(onAddTracks);
			break;
		case ON_REMOVE_TRACKS:
			JSONArray onRemoveTracks = data.optJSONArray("tracks");
			handleRemoveTracks(onRemoveTracks);
			break;
		case MUTE_TRACKS:
			JSONArray onMuteTracks = data.optJSONArray("tracks");
			handleMuteTracks(onMuteTracks);
			break;
		case ON_MESSAGE:
			JSONArray message = data.optJSONArray("messages");
			handleCustomMessages(message);
			break;
		case ON_QOS_MESSAGE:
			JSONArray qos = data.optJSONArray("messages");
			handleQosMessages(qos);
			break;
		case ON_SUB_PROFILE_CHANGED:
			handleSubProfileChange(data);
			break;
		case ON_PLAYER_RECONNECT_NOTIFY:
			handlePlayerReconnect(data);
			break;
		case ON_PLAYER_RECONNECT_IN_NOTIFY:
			handlePlayerReconnectIn(data);
			break;
		case FORWARD_JOB_CONNECTED:
			handleForwardJobConnected(data);
			break;
		default:
			break;
		}
	}

	public final void handleAuthError(RtcError errorMsg) {
		Logging.e(TAG, "handleAuthError() " + errorMsg.toString());
		int code = errorMsg.getCode();
		// Code 20102 tears down the local side and is reported to the listener as code 20111 with
		// the original message.
		if (code == 20102) {
			leaveRoom(StreamSide.LOCAL);
			notifyListenerError(new RtcError(20111, errorMsg.getMessage()));
		} else if (code == 10052) {
			signaling.disconnect(false);
			handler.postDelayed(this::connect, 1000);
		} else {
			leaveRoom(StreamSide.LOCAL);
			notifyListenerError(errorMsg);
		}
	}

	/**
	 * Routes replies by the request type they answer. Only AUTH branches on the code here.
	 * Track-stat and forward-job replies check the error themselves, and replies to other requests
	 * are ignored.
	 */
	private void handleAuthResponse(SignalType event, RtcError errorMsg, int code, JSONObject data) {
		if (event == SignalType.AUTH) {
			QosReporter.getInstance().reportSignalAuth(authTime, errorMsg, accessToken);
			if (code == 0) {
				handleAuthSuccess(data);
			} else {
				handleAuthError(errorMsg);
			}
		} else if (event == SignalType.GET_TRACK_PUB_STAT) {
			handleTrackStats(errorMsg, data);
		} else if (event == SignalType.CREATE_FORWARD_JOB) {
			handleForwardJobError(errorMsg, data);
		}
	}

	/**
	 * Besides the superclass token state, this resets the auth timestamp and reconnect token, so
	 * the next AUTH does not send a stale "reconntoken".
	 */
	@Override
	public void clear() {
		super.clear();
		authTime = 0;
		reconnectToken = 0;
	}

	/**
	 * Code 0 means a normal leave and changes nothing. Any other code closes the room as REMOTE
	 * first. Then 10006 goes to onKickedOut with "kickedid", and every other code goes to onError.
	 */
	public final void handleDisconnected(JSONObject data) {
		Logging.d(TAG, "handleDisconnected()");
		int code = data.optInt("code");
		String error = data.optString("error");
		if (code == 0) {
			Logging.d(TAG, "normally leave room");
		} else {
			leaveRoom(StreamSide.REMOTE);
			String removePlayerId = data.optString("kickedid");
			if (code == 10006) {
				Logging.d(TAG, "kicked out by server");
				if (listener != null) {
					listener.onKickedOut(removePlayerId);
				}
			} else {
				if (code == 10005) {
					Logging.d(TAG, "room closed by server");
				} else {
					Logging.w(TAG, "unknown disconnect error code ");
				}
				if (listener != null) {
					listener.onError(new RtcError(code, error));
				}
			}
		}
	}

	/**
	 * Runs for a successful AUTH reply, including after a reconnect. It stores the session
	 * parameters, brings the player map in line with the server's list, corrects the server's view
	 * of this user's published tracks, reports onConnected, and then reconciles remote tracks.
	 */
	public final void handleAuthSuccess(JSONObject data) {
		Logging.d(TAG, "auth success! ");
		// The defaults of 0 and -1 keep the "not given" meaning used by sendAuthRequest and
		// createPubTransport.
		reconnectToken = data.optInt("reconntoken", 0);
		rtpCaps = data.optString("rtpcaps");
		maxVideoKbps = data.optLong("maxvideokbps", -1);
		defaultAudioKbps = data.optLong("defaultaudiokbps", -1);
		defaultVideoKbps = data.optLong("defaultvideokbps", -1);
		if (data.has("players")) {
			JSONArray players = data.optJSONArray("players");
			List<RemotePeer> newPeers = parsePlayers(players, userId);
			// Peers known locally but missing from the server's list left while this client was
			// offline. They are removed with their tracks before the list is merged.
			List<RemotePeer> removePeers = subtractList(getPlayers(), newPeers);
			if (!removePeers.isEmpty()) {
				for (RemotePeer removePeer : removePeers) {
					removePlayer(removePeer);
				}
				Logging.d(TAG, "remote players out while offline: " + removePeers.toString());
			}
			synchronized (playersLock) {
				// Known peers keep their object and consumers and only get new user data.
				// onRemoteUserJoined still fires for every listed peer, known or new.
				for (RemotePeer newPeer : newPeers) {
					String newPeerId = newPeer.getUserId();
					if (remotePlayers.containsKey(newPeerId)) {
						remotePlayers.get(newPeerId).setUserData(newPeer.getUserData());
					} else {
						remotePlayers.put(newPeerId, newPeer);
					}
					if (listener != null) {
						listener.onRemoteUserJoined(newPeer);
					}
				}
				remotePlayers.isEmpty();
			}
		}
		JSONArray tracks = data.optJSONArray("tracks");
		if ((tracks != null) && (tracks.length() != 0)) {
			// Server-side records of this user's own tracks, compared below with what the publish
			// transports actually hold.
			List<StatsTrackInfo> localTracks = parseLocalTracks(userId, tracks);
			if (!localTracks.isEmpty()) {
				List<LocalProducer> pubTracks = new ArrayList<>();
				for (BasePeerConnection transport : getTransports()) {
					if (transport instanceof PubTransport) {
						pubTracks.addAll(((PubTransport) transport).getPublishedProducers());
					}
				}
				if (!pubTracks.isEmpty()) {
					List<LocalProducer> onConTracks = new ArrayList<>();
					for (LocalProducer producer : pubTracks) {
						StatsTrackInfo info = StatsTrackInfo.findMatchingTrack(localTracks, producer);
						// When the server's muted flag differs from the producer's paused state,
						// local state wins and is sent back in one MUTE_TRACKS message.
						if (info.isMuted() != producer.isPaused()) {
							onConTracks.add(producer);
						}
					}
					if (!onConTracks.isEmpty()) {
						Logging.w(TAG, "mute-tracks that local track state don't match. " + onConTracks.toString());
						JSONObject msg = new JSONObject();
						JSONArray onConTracksJson = new JSONArray();
						for (LocalProducer producer : onConTracks) {
							JSONObject trackInfo = new JSONObject();
							jsonPut(trackInfo, "trackid", producer.getTrackId());
							jsonPut(trackInfo, "muted", producer.isPaused());
							onConTracksJson.put(trackInfo);
						}
						jsonPut(msg, "tracks", onConTracksJson);
						signaling.send(SignalType.MUTE_TRACKS, msg);
					}
				}
				// Server-listed local tracks that no published producer equals are asked to be
				// unpublished in one UNPUB_TRACKS message.
				List<StatsTrackInfo> offTracks = subtractList(localTracks, (List) new ArrayList<>(pubTracks));
				if (!offTracks.isEmpty()) {
					Logging.w(TAG, "unpub-tracks that local pub transport don't contains. " + offTracks.toString());
					JSONObject msg = new JSONObject();
					JSONArray offTrackJson = new JSONArray();
					for (StatsTrackInfo track : offTracks) {
						JSONObject trackInfo = new JSONObject();
						jsonPut(trackInfo, "trackid", track.getTrackId());
						offTrackJson.put(trackInfo);
					}
					jsonPut(msg, "tracks", offTrackJson);
					signaling.send(SignalType.UNPUB_TRACKS, msg);
				}
			}
		}
		// onConnected fires after the local-track correction but before remote tracks are
		// reconciled, so the listener sees the connection before this auth's onRemotePublished
		// calls.
		if (listener != null) {
			listener.onConnected();
		}
		if ((tracks != null) && (tracks.length() != 0)) {
			List<RemoteConsumer> trackList = parseTracks(tracks);
			for (RemotePeer remotePeer : getPlayers()) {
				// Works on a copy of the peer's consumers, because unpublishTracks changes that
				// list. Consumers no longer in the server's list are unpublished, and then the
				// full list is offered for adding.
				List<RemoteConsumer> offLineTracks = subtractList(new ArrayList<>(remotePeer.getConsumers()), trackList);
				if (!offLineTracks.isEmpty()) {
					unpublishTracks(remotePeer, offLineTracks);
					Logging.d(TAG, "tracks unPub while offline: " + offLineTracks.toString());
				}
				handleTracksAdded(remotePeer, trackList);
			}
		}
	}

	/**
	 * Each message yields the stats of one sender. That sender's peer gets its timestamp
	 * refreshed, and all stats are sent to the listener in one call. That call also happens with
	 * an empty list when every message is skipped, but not when the array is null.
	 */
	public final void handleQosMessages(JSONArray jsonArray) {
		if (jsonArray == null) {
			return;
		}
		List<TrackStats> trackInfoList = new LinkedList<>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject message = jsonArray.optJSONObject(i);
			List<TrackStats> infoList = parseQosMessage(message);
			if ((infoList == null) || (infoList.size() == 0)) {
				continue;
			}
			// parseQosMessage tags every entry with the sender's "playerid", so the first entry
			// identifies the peer.
			String userId = infoList.get(0).tag;
			RemotePeer remotePeer = getPlayer(userId);
			if (remotePeer != null) {
				remotePeer.setTimestamp(System.currentTimeMillis());
			}
			trackInfoList.addAll(infoList);
		}
		if (listener != null) {
			listener.onRemoteStatisticsUpdated(trackInfoList);
		}
	}

	/**
	 * Messages are parsed (this also raises msgSn) and delivered only when at least one is valid.
	 */
	public final void handleCustomMessages(JSONArray jsonArray) {
		Logging.d(TAG, "handleCustomMessage()");
		List<ReceivedMessage> messages = parseCustomMessages(jsonArray);
		if (messages.isEmpty()) {
			return;
		}
		if (listener != null) {
			listener.onMessagesReceived(messages);
		}
	}

	/**
	 * The whole parsed list goes to every peer. Each peer's addConsumers decides which entries it
	 * takes.
	 */
	public final void handleAddTracks(JSONArray tracks) {
		Logging.d(TAG, "handleAddTracks()");
		List<RemoteConsumer> trackList = parseTracks(tracks);
		if (trackList.isEmpty()) {
			return;
		}
		for (RemotePeer remotePeer : getPlayers()) {
			handleTracksAdded(remotePeer, trackList);
		}
	}


	/**
	 * Only failed CREATE_FORWARD_JOB replies are handled here, because success arrives later as
	 * FORWARD_JOB_CONNECTED. Without a recorded start time, "now" is used, so the reported
	 * duration is 0.
	 */
	public final void handleForwardJobError(RtcError errorMsg, JSONObject data) {
		int code = errorMsg.getCode();
		if (code != 0) {
			Logging.w(TAG, "CreateForwardJob fail: " + errorMsg.toString());
			String id = data.optString("id");
			Long startTime = forwardJobTimes.remove(id);
			QosReporter.getInstance().reportCreateForwardJob(startTime == null ? System.currentTimeMillis() : startTime,
					System.currentTimeMillis(), id, errorMsg);
			notifyListenerError(errorMsg);
		}
	}

	/**
	 * Each peer removes only the consumers it owns, through unpublishTracks.
	 */
	public final void handleRemoveTracks(JSONArray tracks) {
		Logging.d(TAG, "handleRemoveTrack()");
		List<RemoteConsumer> trackInfoList = parseTracks(tracks);
		if (trackInfoList.isEmpty()) {
			return;
		}
		for (RemotePeer remotePeer : getPlayers()) {
			unpublishTracks(remotePeer, trackInfoList);
		}
	}

	public final void handleMuteTracks(JSONArray tracks) {
		Logging.d(TAG, "handleMuteTrack()");
		List<RemoteConsumer> trackInfoList = parseTracks(tracks);
		if (trackInfoList.isEmpty()) {
			return;
		}
		for (RemotePeer remotePeer : getPlayers()) {
			// A peer that reports no changed consumers produces no onRemoteUserMuted call.
			List<RemoteConsumer> updatedConsumers = remotePeer.pauseResumeConsumers(trackInfoList);
			if (updatedConsumers.isEmpty()) {
				continue;
			}
			if (listener != null) {
				listener.onRemoteUserMuted(remotePeer.getUserId(), new ArrayList<>(updatedConsumers));
			}
		}
	}

	/**
	 * Removes the given consumers from every SubTransport and reports them through
	 * onRemoteUnpublished. Nothing happens for an empty list.
	 */
	public final void unpublishConsumers(String id, List<RemoteConsumer> updated) {
		if (updated.isEmpty()) {
			return;
		}
		// Iterates a snapshot from getTransports, so transportsLock is not held while consumers
		// are removed.
		for (BasePeerConnection transport : getTransports()) {
			if (transport instanceof SubTransport) {
				((SubTransport) transport).removeConsumers(updated);
			}
		}
		if (listener != null) {
			listener.onRemoteUnpublished(id, new ArrayList<>(updated));
		}
	}

	/**
	 * addConsumers splits the incoming list into new consumers and changed existing ones. Changed
	 * ones are unpublished first, then new ones are reported through onRemotePublished.
	 */
	public final void handleTracksAdded(RemotePeer remotePeer, List<RemoteConsumer> trackInfoList) {
		List<RemoteConsumer> added = new ArrayList<>();
		List<RemoteConsumer> updated = new ArrayList<>();
		remotePeer.addConsumers(trackInfoList, added, updated);
		if (!updated.isEmpty()) {
			unpublishConsumers(remotePeer.getUserId(), updated);
		}
		if (!added.isEmpty()) {
			if (listener != null) {
				listener.onRemotePublished(remotePeer.getUserId(), new ArrayList<>(added));
			}
		}
	}

	/**
	 * Notices about this client's own id are ignored. A known peer keeps its object and consumers
	 * with refreshed user data, and onRemoteUserJoined fires in both cases.
	 */
	public final void handlePlayerIn(JSONObject data) {
		Logging.d(TAG, "handlePlayerIn()");
		if (data == null) {
			return;
		}
		String userId = data.optString("playerid");
		String userData = data.optString("playerdata");
		if (TextUtils.isEmpty(userId)) {
			Logging.w(TAG, "skip, can't find user id, please check!!!");
			return;
		} else if (userId.equals(this.userId)) {
			return;
		}
		RemotePeer remotePeer;
		synchronized (playersLock) {
			if (remotePlayers.containsKey(userId)) {
				remotePeer = remotePlayers.get(userId);
				remotePeer.setUserData(userData);
			} else {
				remotePeer = new RemotePeer(userId, userData);
			}
			remotePlayers.put(userId, remotePeer);
		}
		if (listener != null) {
			listener.onRemoteUserJoined(remotePeer);
		}
	}

	/**
	 * The peer is taken out of the map under the lock first, so a repeated or unknown player-out
	 * finds nothing and does nothing. removePlayer then unpublishes its tracks and notifies the
	 * listener.
	 */
	public final void handlePlayerOut(JSONObject data) {
		Logging.d(TAG, "handlePlayerOut()");
		if (data == null) {
			return;
		}
		String userId = data.optString("playerid");
		if (TextUtils.isEmpty(userId)) {
			Logging.w(TAG, "skip, can't find user id, please check!!!");
			return;
		}
		RemotePeer remotePeer;
		synchronized (playersLock) {
			remotePeer = remotePlayers.remove(userId);
		}
		if (remotePeer == null) {
			return;
		}
		removePlayer(remotePeer);
	}

	/**
	 * A profile change needs both "trackid" and "profile". The profile name is upper-cased with
	 * Locale.ROOT to match QNTrackProfile names, for example "high" becomes HIGH.
	 */
	public final void handleSubProfileChange(JSONObject data) {
		Logging.d(TAG, "handleSubProfileChange()");
		if (data == null) {
			Logging.w(TAG, "handleSubProfileChange() null item");
			return;
		}

		String trackId = data.optString("trackid");
		String value = data.optString("profile");
		if (TextUtils.isEmpty(trackId) || TextUtils.isEmpty(value)) {
			Logging.w(TAG, "handleSubProfileChange() invalid track " + trackId + " profile " + value);
			return;
		}

		QosReporter.getInstance().reportProfileChange(data);
		// A probe consumer carrying only the track id and VIDEO kind, used by each peer to find
		// the consumer to update.
		RemoteConsumer info = new RemoteConsumer();
		info.setTrackId(trackId);
		info.setKind(QNTrackKind.VIDEO);
		for (RemotePeer remotePeer : getPlayers()) {
			RemoteConsumer updatedConsumer = remotePeer.updateConsumerProfile(info, QNTrackProfile.valueOf(value.toUpperCase(java.util.Locale.ROOT)));
			if (updatedConsumer == null) {
				continue;
			}
			if (listener != null) {
				listener.onSubscribedProfileChanged(remotePeer.getUserId(), Collections.singletonList(updatedConsumer));
			}
		}
	}

	/**
	 * Only peers already in remotePlayers produce onRemoteUserReconnecting. Unknown ids are logged
	 * and ignored.
	 */
	public final void handlePlayerReconnect(JSONObject data) {
		Logging.d(TAG, "handlePlayerReconnect");
		if (data == null) {
			return;
		}
		String userId = data.optString("playerid");
		if (TextUtils.isEmpty(userId)) {
			Logging.w(TAG, "skip, can't find userd id, please check!!!");
			return;
		}
		RemotePeer remotePeer;
		synchronized (playersLock) {
			remotePeer = remotePlayers.get(userId);
		}
		if (remotePeer == null) {
			Logging.w(TAG, "skip, user " + userId + " does not in remote user list!");
			return;
		}
		if (listener != null) {
			listener.onRemoteUserReconnecting(remotePeer);
		}
	}

	/**
	 * The counterpart of handlePlayerReconnect: a known peer is reported through
	 * onRemoteUserReconnected.
	 */
	public final void handlePlayerReconnectIn(JSONObject data) {
		Logging.d(TAG, "handlePlayerReconnectIn");
		if (data == null) {
			return;
		}
		String userId = data.optString("playerid");
		if (TextUtils.isEmpty(userId)) {
			Logging.w(TAG, "skip, can't find user id, please check!!!");
			return;
		}
		RemotePeer remotePeer;
		synchronized (playersLock) {
			remotePeer = remotePlayers.get(userId);
		}
		if (remotePeer == null) {
			Logging.w(TAG, "skip, user " + userId + " does not in remote user list!");
			return;
		}
		if (listener != null) {
			listener.onRemoteUserReconnected(remotePeer);
		}
	}

	public final void handleForwardJobConnected(JSONObject data) {
		Logging.d(TAG, "handleForwardJobConnected");
		if (data == null) {
			return;
		}
		String id = data.optString("id");
		// The recorded start time is removed here, so a later message for the same id reports a
		// duration of 0.
		Long startTime = forwardJobTimes.remove(id);
		QosReporter.getInstance().reportCreateForwardJob(startTime == null ? System.currentTimeMillis() : startTime,
				System.currentTimeMillis(), id, new RtcError(0, ""));
		if (listener != null) {
			listener.onForwardJobCreated(id);
		}
	}

	/**
	 * Null entries are skipped, so the result may be shorter than the array.
	 */
	public final List<ReceivedMessage> parseCustomMessages(JSONArray jsonArray) {
		List<ReceivedMessage> infoList = new LinkedList<>();
		if (jsonArray == null) {
			return infoList;
		}
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject item = jsonArray.optJSONObject(i);
			ReceivedMessage ReceivedMessage = parseCustomMessage(item);
			if (ReceivedMessage != null) {
				infoList.add(ReceivedMessage);
			}
		}
		return infoList;
	}

	/**
	 * Side effect: msgSn only moves up. Messages with sequence numbers 5 and then 3 leave it at 5.
	 */
	public final ReceivedMessage parseCustomMessage(JSONObject item) {
		if (item == null) {
			Logging.w(TAG, "skip, empty custom message info");
			return null;
		}
		String id = item.optString("msgid");
		String userId = item.optString("playerid");
		String body = item.optString("text");
		long ts = item.optLong("msgts");
		long sn = item.optLong("msgsn");
		if (msgSn < sn) {
			msgSn = sn;
		}
		return new ReceivedMessage(id, userId, body, ts);
	}

	/**
	 * Returns a copy, so callers can iterate without holding transportsLock while transports are
	 * added or removed.
	 */
	public final List<BasePeerConnection> getTransports() {
		synchronized (transportsLock) {
			return new ArrayList<>(transports.values());
		}
	}

	@Override
	public void onNotify(SignalType event, JSONObject data) {
		// Only posts the work. All event handling happens in dispatchEvent on the room thread.
		handler.post(() -> dispatchEvent(event, data));
	}

	@Override
	public void onReply(SignalType request, RtcError errorMsg, JSONObject data) {
		// Replies are handled on the room thread too, so auth results are ordered with
		// notifications.
		int code = errorMsg.getCode();
		handler.post(() -> handleAuthResponse(request, errorMsg, code, data));
	}

	/**
	 * Returns a copy, so handlers can remove peers while iterating without changing the list they
	 * loop over.
	 */
	public final List<RemotePeer> getPlayers() {
		synchronized (playersLock) {
			return new ArrayList<>(remotePlayers.values());
		}
	}

	/**
	 * Registered once in the constructor. Any type missing here never reaches dispatchEvent.
	 */
	public final List<SignalType> getSubscribedEvents() {
		return Arrays.asList(
				SignalType.DISCONNECT, SignalType.ON_PLAYER_IN,
				SignalType.ON_PLAYER_OUT, SignalType.ON_ADD_TRACKS,
				SignalType.ON_REMOVE_TRACKS, SignalType.MUTE_TRACKS,
				SignalType.ON_MESSAGE, SignalType.ON_QOS_MESSAGE,
				SignalType.ON_SUB_PROFILE_CHANGED, SignalType.ON_PLAYER_RECONNECT_NOTIFY,
				SignalType.ON_PLAYER_RECONNECT_IN_NOTIFY,
				SignalType.FORWARD_JOB_CONNECTED, SignalType.FORWARD_JOB_DISCONNECTED
		);
	}

	/**
	 * 自动鉴权，连接信令服务器
	 */
	public final void connect() {
		// The room token is parsed first. A non-zero error code is reported and stops the connect.
		RtcError errorMsg = parseRoomToken(roomToken);
		if (errorMsg.getCode() != 0) {
			notifyListenerError(errorMsg);
			return;
		}
		QosReporter.getInstance().setUserInfo(userId, roomName, appId);
		long fetchTs = System.currentTimeMillis();
		// The access token is fetched next, and the attempt is reported with its start time
		// whether it succeeds or fails.
		errorMsg = fetchAccessToken(roomToken);
		QosReporter.getInstance().reportMcsAuth(fetchTs, errorMsg, roomToken, accessToken);
		if (errorMsg.getCode() != 0) {
			notifyListenerError(errorMsg);
			return;
		}
		// Producers created before this point get the current userId.
		for (LocalProducer sender : localTracks.values()) {
			sender.setUserId(userId);
		}
		QosReporter.getInstance().reportSessionEnd(sessionId);
		Logging.d(TAG, "connect to vnd, room name : " + roomName + ", userId : " + userId);
		signaling.connect(accessToken);
	}

	/**
	 * 销毁房间，释放相关资源
	 */
	public void destroy() {
		// Unlike leaveRoom, this releases local producers, the wrapper, the signalling callback,
		// the looper and network monitoring. The looper quits after the callback is unregistered,
		// so no new work is queued for a stopped thread.
		Logging.d(TAG, "destroy()");
		for (LocalProducer sender : localTracks.values()) {
			sender.close();
		}
		localTracks.clear();
		connector.release();
		signaling.unregisterCallback(this);
		handler.getLooper().quit();
		NetworkMonitor.getInstance().stopMonitoring();
	}

	public void auth() {
		Logging.d(TAG, "auth()");
		// Starting the wrapper leads to onSessionDescription and then to the AUTH request, all on
		// the room thread.
		handler.post(connector::start);
	}

	public LocalProducer createProducer(TrackSource source) {
		// The local id is a random number. It is also the localTracks key and the id the media
		// track is created with.
		String localId = String.valueOf(ConfigLoader.randomLong());
		MediaStreamTrack track = source.createTrack(localId);
		// If the source cannot make a track, nothing is registered and null is returned.
		if (track == null) {
			Logging.w(TAG, "can't crate media track for " + source.getType().name());
			return null;
		} else {
			LocalProducer producer = new LocalProducer(localId, track, source);
			producer.setUserId(userId);
			localTracks.put(producer.getId(), producer);
			return producer;
		}
	}

	/**
	 * 根据本地的id删除本地track
	 *
	 * @param localTrack 要删除 localTrack track
	 */
	public void removeLocalTrack(LocalProducer localTrack) {
		// The producer is closed before it is removed from localTracks. A null argument is
		// ignored.
		if (localTrack == null) {
			return;
		}
		localTrack.close();
		localTracks.remove(localTrack.getId());
	}

	/**
	 * Linear scan that returns the first producer whose local id equals localId, or null for an
	 * empty id or no match.
	 */
	public LocalProducer findTrackById(String localId) {
		if (TextUtils.isEmpty(localId)) {
			return null;
		}
		LocalProducer track = null;
		Iterator<LocalProducer> it = localTracks.values().iterator();
		while (it.hasNext()) {
			LocalProducer ele = it.next();
			if (localId.equals(ele.getId())) {
				track = ele;
				break;
			}
		}
		return track;
	}

	/**
	 * Matches on getTrackId, not the local id, and returns the first match or null.
	 */
	public LocalProducer findTrackByUserId(String trackId) {
		if (TextUtils.isEmpty(trackId)) {
			return null;
		}
		LocalProducer track = null;
		Iterator<LocalProducer> it = localTracks.values().iterator();
		while (it.hasNext()) {
			LocalProducer ele = it.next();
			if (trackId.equals(ele.getTrackId())) {
				track = ele;
				break;
			}
		}
		return track;
	}

	/**
	 * Searches a snapshot of the peers and returns the first consumer with this track id, or null
	 * when no peer holds it.
	 */
	public RemoteConsumer findRemoteTrack(String trackId) {
		RemoteConsumer remoteTrackInfo = null;
		for (RemotePeer remotePeer : getPlayers()) {
			remoteTrackInfo = remotePeer.getConsumer(trackId);
			if (remoteTrackInfo != null) {
				break;
			}
		}
		return remoteTrackInfo;
	}

	public final void notifyListenerError(RtcError errorMsg) {
		if (listener != null) {
			listener.onError(errorMsg);
		}
	}

	/**
	 * Returns null when the id is unknown.
	 */
	public RemotePeer getPlayer(String playerId) {
		synchronized (playersLock) {
			return remotePlayers.get(playerId);
		}
	}

	public final void sendAuthRequest(String rtpCaps) {
		// Recorded so the AUTH reply can be reported with the time it took.
		authTime = System.currentTimeMillis();
		JSONObject msg = new JSONObject();
		// A pending signalToken is used once and cleared, so later AUTH requests fall back to
		// accessToken.
		if (!TextUtils.isEmpty(signalToken)) {
			jsonPut(msg, "token", signalToken);
			signalToken = null;
		} else {
			jsonPut(msg, "token", accessToken);
		}
		// Optional fields are sent only when they carry state: "reconntoken" and "msgsn" are left
		// out while they are 0.
		if (reconnectToken > 0) {
			jsonPut(msg, "reconntoken", reconnectToken);
		}
		jsonPut(msg, "playerdata", playerData);
		jsonPut(msg, "agent", ConfigLoader.getDeviceModel() + '_' + "sdk" + '_' + Build.VERSION.SDK_INT);
		jsonPut(msg, "sdkversion", SDK_VERSION);
		jsonPut(msg, "capsdp", rtpCaps);
		if (msgSn > 0) {
			jsonPut(msg, "msgsn", msgSn);
		}
		jsonPut(msg, "supportdomain", true);
		// supporttcc is added only when setting.getBWEPolicy() equals TCC.
		if (QNRTCSetting.BWEPolicy.TCC.equals(setting.getBWEPolicy())) {
			jsonPut(msg, "supporttcc", true);
		}
		// The AUTH request times out after 3000 ms, and the reply comes back through onReply.
		signaling.sendRequestWithTimeout(SignalType.AUTH, msg, this, 3 * 1000);
	}

	/**
	 * Failed replies and replies without "tracks" are ignored. The listener is called only when at
	 * least one track matched a remote consumer.
	 */
	public final void handleTrackStats(RtcError errorMsg, JSONObject data) {
		if ((errorMsg != null) && (errorMsg.getCode() != 0)) {
			return;
		}
		JSONArray tracks = (data != null) ? data.optJSONArray("tracks") : null;
		if (tracks == null) {
			return;
		}
		List<TrackStats> trackInfoList = parseTrackStats(tracks);
		if (trackInfoList.size() > 0) {
			if (listener != null) {
				listener.onRemoteStatisticsUpdated(trackInfoList);
			}
		}
	}

	/**
	 * Only tracks this client has subscribed to produce stats. Each gets its owner's user id as
	 * tag, and "fractionLost" goes to the audio or video loss field depending on the consumer's
	 * kind.
	 */
	public final List<TrackStats> parseTrackStats(JSONArray tracks) {
		List<TrackStats> list = new ArrayList<>();
		for (int i = 0; i < tracks.length(); i++) {
			JSONObject item = tracks.optJSONObject(i);
			String trackId = (item != null) ? item.optString("trackid") : null;
			if ((trackId == null) || (trackId.isEmpty())) {
				continue;
			}
			TrackInfo track = findRemoteTrack(trackId);
			if (track != null) {
				TrackStats trackInfo = new TrackStats();
				trackInfo.tag = track.getUserId();
				trackInfo.trackId = track.getTrackId();
				if (track.isAudio()) {
					trackInfo.audioLostRate = item.optInt("fractionLost");
					trackInfo.kind = QNTrackKind.AUDIO;
				} else {
					trackInfo.videoLostRate = item.optInt("fractionLost");
					trackInfo.kind = QNTrackKind.VIDEO;
				}
				list.add(trackInfo);
			}
		}
		return list;
	}

	/**
	 * The listener learns the closing side first. Then every peer and transport is closed and
	 * cleared under its lock, and signalling is closed. The leave is reported as 0 for LOCAL and 1
	 * otherwise. Local producers are kept, because only destroy closes them.
	 */
	public void leaveRoom(StreamSide side) {
		Logging.d(TAG, "leaveRoom()");
		if (listener != null) {
			listener.onRoomClosed(side);
		}
		synchronized (playersLock) {
			for (RemotePeer remotePeer : remotePlayers.values()) {
				remotePeer.close();
			}
			remotePlayers.clear();
		}
		synchronized (transportsLock) {
			for (BasePeerConnection transport : transports.values()) {
				transport.close();
			}
			transports.clear();
		}
		signaling.close();
		QosReporter.getInstance().reportLeaveRoom(StreamSide.LOCAL.equals(side) ? 0 : 1);
		msgSn = 0;
	}

	/**
	 * A null target list leaves out "target", and an empty msgId leaves out "msgid". The QoS
	 * object travels as a JSON string under "qos", which parseQosMessage parses back.
	 */
	public void sendQosMessage(List<String> targets, String msgId, JSONObject content) {
		JSONObject jsonObject = new JSONObject();
		if (!TextUtils.isEmpty(msgId)) {
			jsonPut(jsonObject, "msgid", msgId);
		}
		if (targets != null) {
			JSONArray targetJson = new JSONArray();
			for (String target : targets) {
				targetJson.put(target);
			}
			jsonPut(jsonObject, "target", targetJson);
		}
		jsonPut(jsonObject, "qos", content.toString());
		signaling.sendRequest(SignalType.SEND_QOS_MESSAGE, jsonObject, this);
	}

	/**
	 * One "networkGrade" applies to every track in the message. Any kind other than "video" counts
	 * as audio, and "lostRate" goes to the matching loss field.
	 */
	public final List<TrackStats> parseQosMessage(JSONObject msg) {
		if (msg == null) {
			Logging.w(TAG, "skip, empty qos message info");
			return null;
		}
		List<TrackStats> list = new ArrayList<>();
		String playerId = msg.optString("playerid");
		// optString gives "" for a missing "qos". Parsing "" throws JSONException, which is
		// caught, so such a message yields an empty list.
		String content = msg.optString("qos");
		if (content != null) {
			try {
				JSONObject qos = new JSONObject(content);
				int networkGrade = qos.optInt("networkGrade");
				JSONArray tracksQos = qos.optJSONArray("tracks_qos");
				for (int i = 0; (tracksQos != null) && (i < tracksQos.length()); i++) {
					TrackStats trackInfo = new TrackStats();
					trackInfo.tag = playerId;
					trackInfo.networkGrade = QNNetworkGrade.valueOf(networkGrade);
					JSONObject trackQos = tracksQos.optJSONObject(i);
					trackInfo.trackId = trackQos.optString("track");
					trackInfo.rtt = trackQos.optInt("rtt");
					String kind = trackQos.optString("kind");
					trackInfo.kind = (QNTrackKind.VIDEO.name().equalsIgnoreCase(kind)) ?
							QNTrackKind.VIDEO : QNTrackKind.AUDIO;
					if (trackInfo.kind.equals(QNTrackKind.VIDEO)) {
						trackInfo.videoLostRate = trackQos.optInt("lostRate");
					} else {
						trackInfo.audioLostRate = trackQos.optInt("lostRate");
					}
					list.add(trackInfo);
				}
			} catch (JSONException e) {
				Logging.w(TAG, "parse qos error " + e.toString());
			}
		}
		return list;
	}

	/**
	 * Uses the worst positive rtt and the worst positive loss across all entries. For example, rtt
	 * 90 with loss 3 is not above 100 or 9, but 90 > 80 gives FAIR. Rtt 30 with loss 1 stays
	 * EXCELLENT. An empty or null list gives INVALID.
	 */
	public final QNNetworkGrade computeNetworkGrade(List<TrackStats> list) {
		if ((list == null) || (list.size() == 0)) {
			return QNNetworkGrade.INVALID;
		}
		int rtt = 0;
		int packetLoss = 0;
		for (TrackStats trackInfo : list) {
			if ((trackInfo.rtt > 0) && (trackInfo.rtt > rtt)) {
				rtt = trackInfo.rtt;
			}
			if ((trackInfo.kind.equals(QNTrackKind.AUDIO)) && (trackInfo.audioLostRate > 0) &&
					(trackInfo.audioLostRate > packetLoss)) {
				packetLoss = trackInfo.audioLostRate;
			}
			if ((trackInfo.kind.equals(QNTrackKind.VIDEO)) && (trackInfo.videoLostRate > 0) &&
					(trackInfo.videoLostRate > packetLoss)) {
				packetLoss = trackInfo.videoLostRate;
			}
		}
		boolean poorConnection = false;
		if ((connectionType != null) &&
				(connectionType.equals(NetworkMonitorAutoDetect.ConnectionType.CONNECTION_3G) ||
						connectionType.equals(NetworkMonitorAutoDetect.ConnectionType.CONNECTION_2G))) {
			poorConnection = true;
		}
		QNNetworkGrade networkGrade = QNNetworkGrade.EXCELLENT;
		if ((rtt > 100) || (packetLoss > 9)) {
			networkGrade = QNNetworkGrade.POOR;
		} else if ((rtt > 80) || (packetLoss > 5)) {
			networkGrade = QNNetworkGrade.FAIR;
		} else if ((rtt > 40) || (packetLoss > 1)) {
			networkGrade = QNNetworkGrade.GOOD;
		}
		// On a 2G or 3G connection the grade is POOR whatever the measured values are.
		if (poorConnection) {
			networkGrade = QNNetworkGrade.POOR;
		}
		return networkGrade;
	}

	public void createForwardJob(MergeListener ForwardJob) {
		signaling.sendRequest(SignalType.CREATE_FORWARD_JOB, ForwardJob.toJson(), this);
		// The start time is kept under the job's id for handleForwardJobConnected or
		// handleForwardJobError to report.
		forwardJobTimes.put(ForwardJob.getId(), System.currentTimeMillis());
	}

	/**
	 * 创建订阅端mediaTransport
	 */
	public SubTransport createSubTransport() {
		// Returns null until a successful auth has supplied rtpCaps. Otherwise the transport is
		// registered under its local id so leaveRoom can close it.
		if (TextUtils.isEmpty(rtpCaps)) {
			Logging.e(TAG, "createSubTransport error, server rtpCaps empty.");
			return null;
		}
		SubTransport peerConnection =
				new SubTransport(signaling, transportCallback, rtpCaps, factory);
		peerConnection.setTransportPolicy(setting.getTransportPolicy());
		synchronized (transportsLock) {
			transports.put(peerConnection.getLocalId(), peerConnection);
		}
		return peerConnection;
	}

	/** 创建发布端mediaTransport */
	public PubTransport createPubTransport() {
		// Besides the transport policy, the publish side gets the BWE policy and the three bitrate
		// values from the auth reply: max video, default audio and default video.
		if (TextUtils.isEmpty(rtpCaps)) {
			Logging.e(TAG, "createPubTransport error, server rtpCaps empty.");
			return null;
		}
		PubTransport pubTransport = new PubTransport(signaling, transportCallback, rtpCaps, factory);
		pubTransport.setTransportPolicy(setting.getTransportPolicy());
		pubTransport.setBwePolicy(setting.getBWEPolicy());
		pubTransport.setMaxAudioBitrate(maxVideoKbps, defaultAudioKbps, defaultVideoKbps);
		synchronized (transportsLock) {
			transports.put(pubTransport.getLocalId(), pubTransport);
		}
		return pubTransport;
	}

	/**
	 * Receives network type changes and stores the latest one for grading.
	 */
	public class ConnectionObserver implements NetworkMonitor.NetworkObserver {

		@Override
		public void onConnectionTypeChanged(NetworkMonitorAutoDetect.ConnectionType connectionType) {
			RtcRoom.this.connectionType = connectionType;
		}
	}

	/**
	 * Receives the wrapper's session results. A description is posted to the room thread and sent
	 * as "capsdp" in the AUTH request, and errors go straight to the listener.
	 */
	public class SessionObserver implements PeerConnectionWrapper.SessionListener {
		@Override
		public void onSessionDescription(SessionDescription sessionDescription) {
			Logging.d(TAG, "cap:" + sessionDescription.toString());
			handler.post(() -> applySessionDescription(sessionDescription));
		}

		@Override
		public void onError(RtcError error) {
			notifyListenerError(error);
		}

		private void applySessionDescription(SessionDescription sessionDescription) {
			sendAuthRequest(sessionDescription.description);
		}
	}

	/**
	 * Transport events from every Pub/SubTransport. Most are forwarded to the listener as copies,
	 * so the transport's own lists are not shared with it.
	 */
	public class RoomCallbacks implements MediaEventListener {

		@Override
		public void onTransportReady(String peerId) {
			if (listener != null) {
				listener.onTransportReady(peerId);
			}
		}

		@Override
		public void onLocalPublishFailed(List<LocalProducer> trackInfos) {
			if (listener != null) {
				listener.onLocalPublishFailed(new ArrayList<>(trackInfos));
			}
		}

		@Override
		public void onRemoteTrackSubscribed(String userId, MediaStreamTrack track) {
			if (listener != null) {
				listener.onRemoteTrackAdded(userId, track);
			}
		}

		/**
		 * Groups the subscribed consumers by owning peer and makes one onSubscribed call per peer
		 * that holds any of them.
		 */
		@Override
		public void onSubscribed(List<RemoteConsumer> trackInfos) {
			if (listener == null) {
				return;
			}
			for (RemotePeer remotePeer : listPlayersOf(RtcRoom.this)) {
				List<RemoteConsumer> checked = remotePeer.getConsumersById(trackInfos);
				if (checked.isEmpty()) {
					continue;
				}
				listener.onSubscribed(remotePeer.getUserId(), new ArrayList<>(checked));
			}
		}

		@Override
		public void onLocalTracksMuted(List<LocalProducer> trackInfos) {
			if (listener != null) {
				listener.onLocalTracksMuted(new ArrayList<>(trackInfos));
			}
		}

		/**
		 * Only the local user's own stats (tag equals userId) get a computed grade. Stats for
		 * other users are marked INVALID.
		 */
		@Override
		public void onStatisticsUpdated(TrackStats trackInfo) {
			if (listener != null) {
				if (trackInfo.tag.equals(userId)) {
					QNNetworkGrade networkGrade = computeGradeOf(RtcRoom.this, Collections.singletonList(trackInfo));
					trackInfo.networkGrade = networkGrade;
				} else {
					trackInfo.networkGrade = QNNetworkGrade.INVALID;
				}
				listener.onStatisticsUpdated(trackInfo);
			}
		}

		@Override
		public void onError(RtcError error) {
			notifyError(RtcRoom.this, error);
		}

		/**
		 * A non-empty stats list is graded and sent as a QoS message with no target list. The
		 * empty msgId is left out by sendQosMessage.
		 */
		@Override
		public void onTrackStatsList(List<TrackStats> trackInfos) {
			if (trackInfos.size() > 0) {
				JSONObject object = new JSONObject();
				QNNetworkGrade grade = computeGradeOf(RtcRoom.this, trackInfos);
				jsonPut(object, "networkGrade", grade.getValue());

				JSONArray array = new JSONArray();
				for (TrackStats trackInfo : trackInfos) {
					JSONObject item = trackInfo.toJson();
					array.put(item);
				}
				jsonPut(object, "tracks_qos", array);
				sendQosMessage(null, "", object);
			}
		}

		@Override
		public void onLocalPublished(List<LocalProducer> trackInfos) {
			if (listener != null) {
				listener.onLocalPublished(new ArrayList<>(trackInfos));
			}
		}
	}
}
