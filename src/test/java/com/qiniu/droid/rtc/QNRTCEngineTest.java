/*
 * Runs the video-call engine under Robolectric. Caller builds one participant as the video
 * activity does: setting, engine, a camera video track, an audio track and a local render window,
 * and records each listener callback in lists. Publishing hangs on room state: tracks are
 * published only when the state becomes CONNECTED, and subscribed video tracks are rendered in the
 * remote window. await drains the main looper until a condition holds or 20 seconds pass. Other
 * tests use the QoS reporter and the signalling WebSocketChannel directly to check stats contents
 * and close-before-open ordering.
 */
package com.qiniu.droid.rtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qiniu.droid.rtc.model.QNAudioDevice;
import com.qiniu.droid.rtc.websocket.WebSocketChannel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import app.event.QosReporter;
import app.rtc.TrackStats;
import app.rtc.session.SignalListener;
import app.rtc.server.RtcServer;

/**
 * The video call as QNVideoActivity drives the engine (same calls, same order), against the
 * stand-in RTC server.
 */
@RunWith(RobolectricTestRunner.class)
public class QNRTCEngineTest {
    /**
     * One server is shared by all tests and obtained once before them.
     */
    private static RtcServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = RtcServer.shared();
    }

    /** A user of the call, set up as QNVideoActivity.initView sets up the engine. */
    private static class Caller implements QNRTCEngineEventListener {
        final QNRTCEngine engine;
        final QNTrackInfo localVideoTrack;
        final QNTrackInfo localAudioTrack;
        final QNSurfaceView localWindow;
        final QNSurfaceView remoteWindow;
        final List<QNRoomState> states = new ArrayList<>();
        final List<QNTrackInfo> published = new ArrayList<>();
        final List<String> joined = new ArrayList<>();
        final List<String> left = new ArrayList<>();
        final List<QNTrackInfo> subscribed = new ArrayList<>();
        final List<String> errors = new ArrayList<>();

        Caller(Context context) {
            localWindow = new QNSurfaceView(context);
            remoteWindow = new QNSurfaceView(context);
            // 640 by 480 at 20 is used for encoding, preview and the video track alike.
            QNVideoFormat videoFormat = new QNVideoFormat(640, 480, 20);
            QNRTCSetting setting = new QNRTCSetting();
            setting.setCameraID(QNRTCSetting.CAMERA_FACING_ID.FRONT)
                    .setHWCodecEnabled(true)
                    .setMaintainResolution(false)
                    .setVideoEncodeFormat(videoFormat)
                    .setVideoPreviewFormat(videoFormat);
            // The listener is passed at creation and set again once the tracks exist, in the
            // activity's order.
            engine = QNRTCEngine.createEngine(context, setting, this);
            // 600 * 1000 gives 600000 bps for video; the audio track gets 64000.
            localVideoTrack = engine.createTrackInfoBuilder()
                    .setVideoEncodeFormat(videoFormat)
                    .setSourceType(QNSourceType.VIDEO_CAMERA)
                    .setBitrate(600 * 1000)
                    .setMaster(true)
                    .create();
            localAudioTrack = engine.createTrackInfoBuilder()
                    .setSourceType(QNSourceType.AUDIO)
                    .setBitrate(64 * 1000)
                    .setMaster(true)
                    .create();
            engine.setEventListener(this);
            // Only the local video track gets a window here; remote video gets one in
            // onSubscribed.
            engine.setRenderWindow(localVideoTrack, localWindow);
        }

        @Override
        public void onRoomStateChanged(QNRoomState state) {
            states.add(state);
            // Publishing happens only here, so a caller that never reaches CONNECTED publishes
            // nothing.
            if (state == QNRoomState.CONNECTED) {
                engine.publishTracks(Arrays.asList(localVideoTrack, localAudioTrack));
            }
        }

        @Override
        public void onLocalPublished(List<QNTrackInfo> list) {
            published.addAll(list);
        }

        @Override
        public void onRemoteUserJoined(String userId, String userData) {
            joined.add(userId);
        }

        @Override
        public void onRemoteUserLeft(String userId) {
            left.add(userId);
        }

        @Override
        public void onRemotePublished(String userId, List<QNTrackInfo> list) {
        }

        @Override
        public void onRemoteUserMuted(String userId, List<QNTrackInfo> list) {
        }

        @Override
        public void onRemoteUnpublished(String userId, List<QNTrackInfo> list) {
        }

        @Override
        public void onSubscribed(String userId, List<QNTrackInfo> list) {
            for (QNTrackInfo trackInfo : list) {
                subscribed.add(trackInfo);
                // Audio tracks are recorded but get no window.
                if (trackInfo.getTrackKind().equals(QNTrackKind.VIDEO)) {
                    engine.setRenderWindow(trackInfo, remoteWindow);
                }
            }
        }

        @Override
        public void onKickedOut(String userId) {
        }

        @Override
        public void onError(int errorCode, String description) {
            errors.add(errorCode + " " + description);
        }

        @Override
        public void onCreateMergeJobSuccess(String mergeJobId) {
        }

        @Override
        public void onAudioRouteChanged(QNAudioDevice device) {
        }

        @Override
        public void onMessageReceived(QNCustomMessage message) {
        }

        @Override
        public void onStatisticsUpdated(QNStatisticsReport report) {
        }

        void hangUp() {
            // Leaves the room before destroying the engine.
            engine.leaveRoom();
            engine.destroy();
        }
    }

    private static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        // Idles before each check, so posted callbacks run before the condition is read.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    @Test
    public void invalidRoomTokenReachesTheListener() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Caller doctor = new Caller(context);
        String token = server.roomToken("hospital", "consult-2", "doctor");
        // Keeps the part up to the first colon and from the last colon onward, replacing the
        // middle: "a:b:c" becomes "a:forged:c".
        String forged = token.substring(0, token.indexOf(':') + 1) + "forged" + token.substring(token.lastIndexOf(':'));

        doctor.engine.joinRoom(forged);
        await("the error", () -> !doctor.errors.isEmpty());
        // Errors are stored as code, space, description, so this checks code 20111 and the
        // description text.
        assertTrue(doctor.errors.get(0), doctor.errors.get(0).startsWith("20111 "));
        assertTrue(doctor.errors.get(0), doctor.errors.get(0).contains("invalid room token"));
        // After the refusal the room stays IDLE and the server never lists the user in the room.
        assertEquals(QNRoomState.IDLE, doctor.engine.getRoomState());
        assertFalse(server.users("consult-2").contains("doctor"));
        // Only destroy, since the room was never joined.
        doctor.engine.destroy();
    }

    @Test
    public void videoTrackStatsReportTheFrameSize() throws Exception {
        QosReporter qos = QosReporter.getInstance();
        // The reporter is set up with the application before any report.
        qos.init(RuntimeEnvironment.getApplication());
        TrackStats stats = new TrackStats();
        stats.kind = QNTrackKind.VIDEO;
        stats.videoWidth = 640;
        stats.videoHeight = 480;
        stats.videoJitter = 7;
        stats.videoPacketsLost = 3;
        stats.putExtra("nack_count", 0);
        qos.reportMediaStats(stats);

        // Reads the recorder's items directly; the last item is the report just made, and its
        // first track entry holds extra_stats with the frame size.
        JSONArray items = qos.uploader.recorder.items;
        JSONObject extras = items.getJSONObject(items.length() - 1).getJSONArray("track_stats")
                .getJSONObject(0).getJSONObject("extra_stats");
        assertEquals(640, extras.getInt("width"));
        assertEquals(480, extras.getInt("height"));
    }

    @Test
    public void aSignallingCloseReportedBeforeTheOpenIsHandledStaysClosed() {
        List<String> events = new ArrayList<>();
        // The channel posts its work to the main looper, so events appear only after idling.
        WebSocketChannel channel = new WebSocketChannel(new Handler(Looper.getMainLooper()), new SignalListener() {
            @Override
            public void onMessage(String message) {
            }

            @Override
            public void onConnected() {
                events.add("connected");
            }

            @Override
            public void onError(String message) {
            }

            @Override
            public void onClosed(int code, String reason) {
                events.add("closed " + code);
            }
        });
        // the transport's thread reports the open and then the socket's failure before the
        // signalling thread has run the open
        channel.onOpen();
        // onClose follows onOpen before the looper runs either, so both are queued; after idling
        // the state is CLOSED and only the close was reported, with no "connected".
        channel.onClose(1006, "connection reset");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WebSocketChannel.ConnectionState.CLOSED, channel.getState());
        assertEquals(Arrays.asList("closed 1006"), events);

        // a server's auth answer handled after the close
        channel.authorize();
        // An auth answer handled after the close leaves the state CLOSED.
        assertEquals(WebSocketChannel.ConnectionState.CLOSED, channel.getState());
    }
}
