package com.valdavel.doctorSite.hx.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.qn.XdhzRoomActivity;
import com.valdavel.doctorSite.rx.activity.XdhzActivity;
import com.valdavel.doctorSite.rx.bean.BundleData;
import com.valdavel.doctorSite.server.HospitalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.rtc.RtcEnv;
import app.rtc.server.RtcServer;

/**
 * The call rooms opened as the chat (NewRoomActivity), the patient list (RoomActivity) and the
 * doctors' consultations (XdhzRoomActivity) open them: each joins the room of the token it was
 * handed as "roomtoken_sq" and publishes the doctor's camera and microphone. The consultation asks
 * the hospital for that token itself, which the hospital has the video-call server issue.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomActivitiesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private RtcServer server;

    @Before
    public void setUp() throws Exception {
        // Taken each test from the same accessor AppStartTest calls; tokens are minted and tracks
        // counted on this one instance.
        server = RtcServer.shared();
        RtcEnv.init(app);
        // Granted before any screen is built, so each room already holds them when setup() creates
        // it.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.BLUETOOTH,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.MODIFY_AUDIO_SETTINGS);
    }

    /**
     * Mints a token for ("hospital", topic, "doctor") and passes it as "roomtoken_sq", the extra
     * the chat and patient list hand their rooms.
     */
    private void joins(Class<? extends Activity> room, String topic) throws Exception {
        joins(room, new Intent(app, room).putExtra("roomtoken_sq", server.roomToken("hospital", topic, "doctor")), topic);
    }

    /**
     * Builds and sets up the screen, then polls every 20 ms, running the main looper's pending
     * work, until the server counts two tracks for "doctor" in topic; fails after 20 seconds.
     */
    private void joins(Class<? extends Activity> room, Intent intent, String topic) throws Exception {
        Robolectric.buildActivity(room, intent).setup();
        long end = System.currentTimeMillis() + 20000;
        // Two tracks: the camera's and the microphone's, which the class says each room publishes.
        while (server.tracks(topic, "doctor").size() < 2) {
            if (System.currentTimeMillis() > end) throw new AssertionError("the doctor did not publish in " + topic);
            // Robolectric's main looper only runs posted work when idled, so the screen's
            // callbacks run here between sleeps.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void chatCallJoinsItsRoom() throws Exception {
        joins(NewRoomActivity.class, "chat-1");
    }

    @Test
    public void patientListCallJoinsItsRoom() throws Exception {
        joins(RoomActivity.class, "patient-1");
    }

    @Test
    public void consultationJoinsTheRoomOfTheTokenItAskedFor() throws Exception {
        // Port 0 picks a free port; the property points the app at this hospital for the test
        // only.
        HospitalServer hospital = new HospitalServer(0).start();
        System.setProperty("doctorsite.server.url", hospital.url());
        try {
            BundleData doctor = new BundleData();
            // The same user that joins counts tracks under.
            doctor.userCode = "doctor";
            Activity list = Robolectric.buildActivity(XdhzActivity.class,
                    new Intent(app, XdhzActivity.class).putExtra("bundleData", doctor)).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // Tapping tv_add and then the dialog's positive button starts the consultation, after
            // which the list opens the room screen.
            list.findViewById(R.id.tv_add).performClick();
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
            Intent room = null;
            // Up to 10 seconds, idling and reading the list's next started activity every 20 ms;
            // stops at the first intent.
            for (long end = System.currentTimeMillis() + 10000; room == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idle();
                room = shadowOf(list).getNextStartedActivity();
            }
            if (room == null) throw new AssertionError("the consultation's room was not opened");
            // the consultation screen asks for the token of its fixed topic
            joins(XdhzRoomActivity.class, room, "1648792735694");
        } finally {
            // Done in finally so a failed test still frees the port and leaves no address to a
            // stopped server.
            System.clearProperty("doctorsite.server.url");
            hospital.stop();
        }
    }
}
