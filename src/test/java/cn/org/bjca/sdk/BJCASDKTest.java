/*
 * Drives the SDK end to end from a plain host activity. Nearly every test first runs certDown,
 * then another flow such as stamp, sign, keep PIN, reset or showing the certificate. Robolectric
 * does not launch started activities, so nextScreen takes the Intent the host started and the test
 * builds that screen itself. enterPin types on the signet keypad of that screen, and await polls
 * until the SDK's callback string arrives, then parses it as JSON. The two servers are shared by
 * all tests, so each test registers a fresh doctor to avoid seeing earlier certificates or stamps.
 */
package cn.org.bjca.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.org.bjca.sdk.core.inner.activity.CertActivity;
import cn.org.bjca.sdk.core.inner.activity.StampActivity;
import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.core.v3.flow.PrefsStore;
import cn.org.bjca.sdk.core.values.EnvType;
import cn.org.bjca.sdk.server.YwxServer;
import cn.org.bjca.signet.component.core.activity.SignetApiActivity;
import cn.org.bjca.signet.server.SignetServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The doctor-signing SDK through BJCASDK as the app calls it, against the stand-in signing service
 * and the signet component on its stand-in server. Its own sandbox (instrumentedPackages), so the
 * component reads this test's server address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "cn.org.bjca.sdk")
public class BJCASDKTest {
    private static final String CLIENT_ID = "2000111111110001";
    private static final String PHONE = "13900000002";
    private static final String PIN = "135790";
    /**
     * Static so the servers are created once, by the first setUp, and reused by every later test
     * in the class.
     */
    private static SignetServer signet;
    private static YwxServer ywx;
    private Activity host;
    private YwxServer.Doctor doctor;

    @Before
    public void setUp() throws Exception {
        if (ywx == null) {
            signet = new SignetServer(0).start();
            ywx = new YwxServer(0, signet);
            // Set together with starting the servers, so the addresses are in place before any SDK
            // call reads them.
            System.setProperty("doctorsite.signet.url", signet.url());
            System.setProperty("doctorsite.bjca.url", ywx.url());
        }
        // the SDK keeps the application of its first call; each test has a new one
        Field ref = PrefsStore.class.getDeclaredField("mContextRef");
        ref.setAccessible(true);
        // Setting the static field to null makes the SDK's next call bind this test's application.
        ref.set(null, null);
        BJCASDK.getInstance().setServerUrl(EnvType.INTEGRATE);
        // The phone number is PHONE plus the number of doctors so far, e.g. "139000000020" in the
        // first test and "139000000021" in the second, so every test has a doctor unknown to the
        // shared server.
        doctor = ywx.addDoctor(PHONE + ywx.doctors.size(), "王医生", "110101198001010033", "示例医院");
        host = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 30 seconds. Each round runs all posted main-thread work, so SDK
        // callbacks posted to the UI get delivered, then sleeps 10 ms to let worker threads
        // progress.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Depth-first search for the first Button whose text equals the given text; returns null if
     * none matches.
     */
    private static Button button(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** the next screen the SDK opened from the host */
    private Intent nextScreen(Class<?> type) throws InterruptedException {
        // peek waits without consuming the Intent; getNextStartedActivity then removes it, so the
        // next nextScreen call sees the following start.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** types the PIN on the signet component's keypad and confirms */
    private void enterPin(String pin) throws InterruptedException {
        Intent intent = nextScreen(SignetApiActivity.class);
        View root = Robolectric.buildActivity(SignetApiActivity.class, intent).setup().get().getWindow().getDecorView();
        // The keypad is ready once the parent of the view tagged PIN_INPUT becomes visible; typing
        // before that would not reach it.
        waitFor(() -> ((View) root.findViewWithTag("PIN_INPUT").getParent()).getVisibility() == View.VISIBLE);
        for (char c : pin.toCharArray()) {
            Button key = button(root, String.valueOf(c));
            long t = SystemClock.uptimeMillis();
            // Each key gets a DOWN and an UP touch at (1,1) with the same time, rather than
            // performClick.
            key.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
            key.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        }
        button(root, "确定").performClick();
    }

    private static JsonObject await(AtomicReference<String> result) throws InterruptedException {
        waitFor(() -> result.get() != null);
        return JsonParser.parseString(result.get()).getAsJsonObject();
    }

    private void certDown() throws InterruptedException {
        AtomicReference<String> result = new AtomicReference<>();
        BJCASDK.getInstance().certDown(host, CLIENT_ID, doctor.phone, result::set);
        enterPin(PIN);
        // The raw callback string is the assertion message, so a failure shows the whole JSON.
        assertEquals(result.get(), "0", await(result).get("status").getAsString());
    }

    private String drawStamp(String picture) throws InterruptedException {
        AtomicReference<String> result = new AtomicReference<>();
        BJCASDK.getInstance().drawStamp(host, CLIENT_ID, result::set);
        StampActivity screen = Robolectric.buildActivity(StampActivity.class, nextScreen(StampActivity.class)).setup().get();
        screen.savePicture(picture); // what the drawing page hands back
        JsonObject json = await(result);
        assertEquals(result.get(), "0", json.get("status").getAsString());
        // After the picture is saved, the stamp screen has finished itself.
        assertTrue(screen.isFinishing());
        return json.get("stampPic").getAsString();
    }

    @Test
    public void certDownBindsTheCertificateThatSignetIssued() throws Exception {
        assertFalse(BJCASDK.getInstance().existsCert(host));
        certDown();
        assertTrue(BJCASDK.getInstance().existsCert(host));
        assertEquals(doctor.userId, BJCASDK.getInstance().getOpenId(host));
        assertEquals(signet.user(doctor.msspId).cert, doctor.cert);
    }

    @Test
    public void drawnStampIsKeptUntilTheCertificateIsCleared() throws Exception {
        certDown();
        // Before any drawing the stamp is the empty string, not null.
        assertEquals("", BJCASDK.getInstance().getStampPic(host));
        assertEquals("c3RhbXA=", drawStamp("c3RhbXA="));
        assertEquals("c3RhbXA=", BJCASDK.getInstance().getStampPic(host));
        assertEquals("c3RhbXA=", doctor.stampPic);
        // clearCert returns the phone the certificate was issued for. Clearing it also removes the
        // stamp, as the last two checks show.
        assertEquals(doctor.phone, BJCASDK.getInstance().clearCert(host));
        assertFalse(BJCASDK.getInstance().existsCert(host));
        assertEquals("", BJCASDK.getInstance().getStampPic(host));
    }

    @Test
    public void signHandsTheServiceAVerifiedSignatureOfEachJobOfTheBatch() throws Exception {
        certDown();
        drawStamp("c2lnbg==");
        // sign receives only the unique ids; the server's businessData supplies the content signed
        // for each id.
        ywx.businessData.put("RX-7", "{\"rx\":\"7\",\"drug\":\"amoxicillin\"}");
        ywx.businessData.put("RX-8", "{\"rx\":\"8\",\"drug\":\"ibuprofen\"}");
        AtomicReference<String> result = new AtomicReference<>();
        BJCASDK.getInstance().sign(host, CLIENT_ID, Arrays.asList("RX-7", "RX-8"), result::set);
        enterPin(PIN);
        JsonObject json = await(result);
        assertEquals(result.get(), "0", json.get("status").getAsString());
        assertEquals("c2lnbg==", json.get("stampPic").getAsString());
        // One unique id comes back per job in the batch.
        assertEquals(result.get(), 2, json.getAsJsonArray("uniqueIds").size());
        assertNotNull(doctor.signed.get("RX-7"));
        assertNotNull(doctor.signed.get("RX-8"));
    }

    @Test
    public void keptPinSignsWithoutAskingAgain() throws Exception {
        certDown();
        drawStamp("a2VlcA==");
        AtomicReference<String> kept = new AtomicReference<>();
        BJCASDK.getInstance().keepPin(host, CLIENT_ID, 61, kept::set);
        // A keep time of 61 is answered with status 1008, while 30 then goes through the keypad
        // and succeeds.
        assertEquals("1008", await(kept).get("status").getAsString());
        kept.set(null);
        BJCASDK.getInstance().keepPin(host, CLIENT_ID, 30, kept::set);
        enterPin(PIN);
        assertEquals(kept.get(), "0", await(kept).get("status").getAsString());
        ywx.businessData.put("RX-9", "rx-9");
        AtomicReference<String> result = new AtomicReference<>();
        BJCASDK.getInstance().sign(host, CLIENT_ID, Collections.singletonList("RX-9"), result::set);
        // The signet screen is created but no PIN is typed: with the PIN kept, the screen
        // completes the signing by itself.
        Robolectric.buildActivity(SignetApiActivity.class, nextScreen(SignetApiActivity.class)).setup();
        assertEquals(result.get(), "0", await(result).get("status").getAsString());
        assertNotNull(doctor.signed.get("RX-9"));
        assertTrue(BJCASDK.getInstance().clearPin(host));
    }

    @Test
    public void resetPinKeepsThePhoneNumberOfTheCertificate() throws Exception {
        certDown();
        AtomicReference<String> reset = new AtomicReference<>();
        BJCASDK.getInstance().certResetPin(host, CLIENT_ID, reset::set);
        enterPin(PIN);
        assertEquals(reset.get(), "0", await(reset).get("status").getAsString());
        // Resetting the PIN leaves the certificate bound to the same phone.
        assertEquals(doctor.phone, BJCASDK.getInstance().clearCert(host));
    }

    @Test
    public void certificateDetailsAreShownAndUpdateWaitsForItsTime() throws Exception {
        certDown();
        AtomicReference<String> shown = new AtomicReference<>();
        BJCASDK.getInstance().showCertActivity(host, CLIENT_ID, shown::set);
        // showCertActivity reports status 0 before its screen is built here.
        assertEquals(shown.get(), "0", await(shown).get("status").getAsString());
        CertActivity screen = Robolectric.buildActivity(CertActivity.class, nextScreen(CertActivity.class)).setup().get();
        // The name view is found by its resource name through getIdentifier.
        TextView name = screen.findViewById(screen.getResources().getIdentifier("mo_ywx_module_id_tv_name", "id", screen.getPackageName()));
        assertTrue(name.getText().toString(), name.getText().toString().endsWith("王医生"));
        AtomicReference<String> updated = new AtomicReference<>();
        BJCASDK.getInstance().certUpdate(host, CLIENT_ID, updated::set);
        // Right after certDown, the update is answered with status 1007 instead of running.
        assertEquals("1007", await(updated).get("status").getAsString());
    }

    @Test
    public void signWithoutCertificateIsRefused() throws Exception {
        AtomicReference<String> result = new AtomicReference<>();
        BJCASDK.getInstance().sign(host, CLIENT_ID, Collections.singletonList("RX-8"), result::set);
        assertEquals("1001", await(result).get("status").getAsString());
        // A refused sign starts no screen at all.
        assertTrue(shadowOf(host).peekNextStartedActivity() == null);
    }
}
