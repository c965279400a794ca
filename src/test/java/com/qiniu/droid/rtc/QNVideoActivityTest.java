/*
 * Runs the call screen against an RTC server shared by the whole class. Each test initializes
 * RtcEnv, grants the permissions, and starts QNVideoActivity with a token for its own room, so the
 * tests never see each other's users. await polls a condition while running main-thread work.
 * patient builds a second engine that joins the same room and publishes a camera and a microphone
 * track. The second test then follows the server's view of tracks, subscriptions and users through
 * the hang-up.
 */
package com.qiniu.droid.rtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.valdavel.doctorSite.QNVideoActivity;
import com.valdavel.doctorSite.R;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.rtc.RtcEnv;
import app.rtc.server.RtcServer;

/**
 * The call screen started as the app starts it (an Intent with "roomToken"), a patient joining
 * through a second engine, and the hang-up button.
 */
@RunWith(RobolectricTestRunner.class)
public class QNVideoActivityTest {
    /**
     * Obtained once per class and used by every test; each test separates its data by room name.
     */
    private static RtcServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = RtcServer.shared();
    }

    private static void await(String what, Callable<Boolean> condition) throws Exception {
        // Polls for up to 20 seconds, idling the main looper before each check, and fails with an
        // AssertionError naming what it waited for.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    private static List<String> trackIds(List<JSONObject> tracks) {
        List<String> ids = new ArrayList<>();
        for (JSONObject track : tracks) {
            // optString gives "" for a track without "trackid", which then matches no
            // subscription.
            ids.add(track.optString("trackid"));
        }
        return ids;
    }

    /** The patient's side: an engine that joins and publishes once connected. */
    private static QNRTCEngine patient(Application context, String token, List<String> left) {
        QNRTCSetting setting = new QNRTCSetting();
        // Single-element arrays let the anonymous listener use the engine and tracks, which are
        // assigned only after createEngine returns.
        QNRTCEngine[] engine = new QNRTCEngine[1];
        QNTrackInfo[] tracks = new QNTrackInfo[2];
        engine[0] = QNRTCEngine.createEngine(context, setting, new QNRTCEngineEventListener() {
            @Override
            public void onRoomStateChanged(QNRoomState state) {
                if (state == QNRoomState.CONNECTED) {
                    // Publishing waits for CONNECTED. The tracks are built before joinRoom, so
                    // both entries are filled when this fires.
                    engine[0].publishTracks(java.util.Arrays.asList(tracks));
                }
            }

            @Override
            public void onLocalPublished(List<QNTrackInfo> list) {
            }

            @Override
            public void onRemoteUserJoined(String userId, String userData) {
            }

            @Override
            public void onRemoteUserLeft(String userId) {
                // Records each remote user who leaves, so the test can see the doctor's hang-up
                // from the patient's side.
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
            }

            @Override
            public void onKickedOut(String userId) {
            }

            @Override
            public void onError(int errorCode, String description) {
            }

            @Override
            public void onCreateMergeJobSuccess(String mergeJobId) {
            }

            @Override
            public void onAudioRouteChanged(com.qiniu.droid.rtc.model.QNAudioDevice device) {
            }

            @Override
            public void onMessageReceived(QNCustomMessage message) {
            }

            @Override
            public void onStatisticsUpdated(QNStatisticsReport report) {
            }
        });
        // Camera video and audio, both master: the two tracks the server is expected to count for
        // the patient.
        tracks[0] = engine[0].createTrackInfoBuilder().setSourceType(QNSourceType.VIDEO_CAMERA).setMaster(true).create();
        tracks[1] = engine[0].createTrackInfoBuilder().setSourceType(QNSourceType.AUDIO).setMaster(true).create();
        engine[0].joinRoom(token);
        return engine[0];
    }

    @Test
    public void theDoctorsOwnPictureShowsInTheLocalWindow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RtcEnv.init(app);
        // Permissions are granted before the activity is created, because the screen opens the
        // camera and microphone as soon as it starts.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Intent intent = new Intent(app, QNVideoActivity.class)
                .putExtra("roomToken", server.roomToken("hospital", "consult-4", "doctor"));
        ActivityController<QNVideoActivity> controller = Robolectric.buildActivity(QNVideoActivity.class, intent).setup();
        QNSurfaceView localWindow = controller.get().findViewById(R.id.local_surface_view);
        // Frames reaching the local window show that the doctor's camera is rendered locally.
        await("the camera's frames in the local window", () -> localWindow.getFrameCount() > 0);
        controller.pause().stop().destroy();
    }

    @Test
    public void callScreenJoinsPublishesShowsThePatientAndHangsUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RtcEnv.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Intent intent = new Intent(app, QNVideoActivity.class)
                .putExtra("roomToken", server.roomToken("hospital", "consult-3", "doctor"));
        // visible() attaches the window so the views are measured; the later remote window height
        // check depends on that layout.
        ActivityController<QNVideoActivity> controller = Robolectric.buildActivity(QNVideoActivity.class, intent).setup().visible();

        // Waits for both of the doctor's tracks on the server before the patient joins.
        await("the doctor's camera and microphone on the server", () -> server.tracks("consult-3", "doctor").size() == 2);
        List<String> left = new ArrayList<>();
        QNRTCEngine patient = patient(app, server.roomToken("hospital", "consult-3", "patient"), left);
        // Requires the patient's two tracks on the server and every one of their ids among the
        // doctor's subscriptions.
        await("the patient's tracks subscribed by the doctor",
                () -> server.tracks("consult-3", "patient").size() == 2
                        && server.subscriptions("consult-3", "doctor").containsAll(trackIds(server.tracks("consult-3", "patient"))));
        QNSurfaceView remoteWindow = controller.get().findViewById(R.id.remote_surface_view);
        await("the patient's video in the remote window", () -> remoteWindow.getFrameCount() > 0);
        assertTrue("the remote window has room beside the local one", remoteWindow.getHeight() > 0);

        controller.get().findViewById(R.id.disconnect_button).performClick();
        // The disconnect button finishes the activity; the lifecycle calls that follow then tear
        // the screen down.
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        await("the doctor leaving the room", () -> !server.users("consult-3").contains("doctor"));
        await("the patient told", () -> left.contains("doctor"));
        // Only the patient is left in the room.
        assertEquals(1, server.users("consult-3").size());
        // The patient engine is destroyed last, after the server and the listener have confirmed
        // the doctor's departure.
        patient.destroy();
    }
}
