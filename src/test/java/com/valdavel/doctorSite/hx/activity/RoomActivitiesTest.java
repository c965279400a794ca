package com.valdavel.doctorSite.hx.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.valdavel.doctorSite.qn.XdhzRoomActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.rtc.RtcEnv;
import app.rtc.server.RtcServer;

/**
 * The call rooms opened as the chat (NewRoomActivity), the patient list (RoomActivity) and the
 * doctors' consultations (XdhzRoomActivity) open them: each joins the room of the token it was
 * handed as "roomtoken_sq" and publishes the doctor's camera and microphone.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomActivitiesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private RtcServer server;

    @Before
    public void setUp() throws Exception {
        server = RtcServer.shared();
        RtcEnv.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.BLUETOOTH,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    private void joins(Class<? extends Activity> room, String topic) throws Exception {
        Intent intent = new Intent(app, room).putExtra("roomtoken_sq", server.roomToken("hospital", topic, "doctor"));
        Robolectric.buildActivity(room, intent).setup();
        long end = System.currentTimeMillis() + 20000;
        while (server.tracks(topic, "doctor").size() < 2) {
            if (System.currentTimeMillis() > end) throw new AssertionError("the doctor did not publish in " + topic);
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
    public void consultationJoinsItsRoom() throws Exception {
        joins(XdhzRoomActivity.class, "xdhz-1");
    }
}
