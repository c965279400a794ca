/*
 * Runs the co-signing API end to end under Robolectric. setUp gives each test a new local server,
 * a host activity and an API instance aimed at that server. Calls are asynchronous: each callback
 * fills an AtomicReference, and await acts as the Android system by launching any page the SDK
 * asks to start and draining the main looper until a result arrives. Most tests call register
 * first, because state, certificate and signing calls need the msspId it returns. The precheck and
 * offline-certificate tests point the API at a small local HttpServer and run the SDK task
 * directly on a thread.
 */
package cn.org.bjca.signet.coss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.org.bjca.signet.coss.api.SignetCossApi;
import cn.org.bjca.signet.coss.bean.CossBatchSignResult;
import cn.org.bjca.signet.coss.bean.CossGetCertResult;
import cn.org.bjca.signet.coss.bean.CossGetSignPicResult;
import cn.org.bjca.signet.coss.bean.CossGetUserStateResult;
import cn.org.bjca.signet.coss.bean.CossReqCertResult;
import cn.org.bjca.signet.coss.bean.CossSignPinResult;
import cn.org.bjca.signet.coss.bean.CossSignResult;
import cn.org.bjca.signet.coss.bean.CossUploadSignatureResult;
import cn.org.bjca.signet.coss.component.core.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.component.core.enums.CertType;
import cn.org.bjca.signet.coss.component.core.enums.SetSignImgType;
import cn.org.bjca.signet.coss.component.core.job.OfflineCertTask;
import cn.org.bjca.signet.coss.component.core.job.PrecheckTask;
import cn.org.bjca.signet.coss.component.core.resultbuilder.GlobalCache;
import cn.org.bjca.signet.coss.component.core.utils.CertStatusUtils;
import cn.org.bjca.signet.coss.server.CossServer;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The co-signing calls as the app makes them: SignetCossApi.getCossApiInstance(appId, serviceUrl)
 * with the stand-in server's address, then the coss* calls.
 */
@RunWith(RobolectricTestRunner.class)
public class SignetCossApiTest {

    /**
     * The PIN used for registration and every later signing call; the wrong-PIN test signs with a
     * different value to get a refusal.
     */
    private static final String PIN = "123456";

    /**
     * setUp rebuilds these for each test; page holds the last SDK activity built by await or by a
     * test.
     */
    private CossServer server;
    private Activity app;
    private SignetCossApi api;
    private ActivityController<SignetCossApiActivity> page;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, and url() hands that address to the API
        // instance.
        server = new CossServer(0).start();
        app = Robolectric.buildActivity(Activity.class).setup().get();
        // Later tests call getCossApiInstance again with other addresses, so each test starts here
        // with an instance aimed at its own server.
        api = SignetCossApi.getCossApiInstance("hospital-app", server.url());
    }

    @After
    public void tearDown() {
        // Stopping the server frees its port; tests that start their own HttpServer stop it in a
        // finally block.
        server.stop();
    }

    /** Plays the system: starts the SDK's page the call asked for and runs the main thread. */
    private <T> T await(AtomicReference<T> result) throws InterruptedException {
        // The loop tests the result first, so a result already set returns at once without
        // starting any page; otherwise it gives up after 20 seconds.
        long end = System.currentTimeMillis() + 20000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            // getNextStartedActivity removes the pending intent, and setup() takes the matching
            // SDK page through its lifecycle so the flow the call asked for actually runs.
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                page = Robolectric.buildActivity(SignetCossApiActivity.class, started).setup();
            }
            // Idling runs work that worker threads posted to the main thread, such as the callback
            // itself; the short sleep gives those threads time to post.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no result", result.get());
        return result.get();
    }

    /**
     * Adds a user on the server, requests a certificate with PIN, checks success and that the
     * returned msspId and name match the server's record, and returns the msspId.
     */
    private String register() throws InterruptedException {
        CossServer.User user = server.addUser("A1B2C3D4", "张医生", "13800000000");
        AtomicReference<CossReqCertResult> reqCert = new AtomicReference<>();
        api.cossReqCertWithPin(app, "A1B2C3D4", PIN, reqCert::set);
        CossReqCertResult result = await(reqCert);
        // The SDK's error message serves as the assertion text, so a failing code shows why.
        assertEquals(result.getErrMsg(), "0x00000000", result.getErrCode());
        assertEquals(user.msspId, result.getMsspID());
        assertEquals("张医生", result.getName());
        return user.msspId;
    }

    @Test
    public void requestCertificateThenUserStateAndCertificate() throws Exception {
        String msspId = register();

        AtomicReference<CossGetUserStateResult> state = new AtomicReference<>();
        api.cossGetUserState(app, msspId, state::set);
        // Right after registration the state code is "200"; the clearing test expects a different
        // code once the certificate is gone.
        assertEquals("200", await(state).getUserStateCode());

        AtomicReference<CossGetCertResult> cert = new AtomicReference<>();
        api.cossGetCert(app, msspId, CertType.SM2_SIGN_CERT, cert::set);
        // The certificate the SDK returns for the SM2 signing type must be the exact string the
        // server holds for this user.
        assertEquals(server.user(msspId).cert, await(cert).getUserCertMap().get(CertType.SM2_SIGN_CERT));
    }

    @Test
    public void clearedCertificateIsNoLongerUsable() throws Exception {
        String msspId = register();
        // cossClearCert returns its result directly instead of through a callback, so there is
        // nothing to await.
        assertEquals("0x00000000", api.cossClearCert(app, msspId, CertType.ALL_CERT).getErrCode());

        AtomicReference<CossGetUserStateResult> state = new AtomicReference<>();
        api.cossGetUserState(app, msspId, state::set);
        assertEquals("0x14300001", await(state).getUserStateCode());
        // a user this device does not know is refused before anything is removed
        assertEquals("0x8000100D", api.cossClearCert(app, "unknown", CertType.ALL_CERT).getErrCode());
    }

    @Test
    public void signsOneJobAChallengeAndABatch() throws Exception {
        String msspId = register();
        // addSignJob records data to sign on the server; job.id is what the client signs and what
        // the server later marks as signed.
        CossServer.SignJob job = server.addSignJob(msspId, "处方 RX-1");

        AtomicReference<CossSignPinResult> signed = new AtomicReference<>();
        api.cossSignWithPin(app, msspId, job.id, PIN, signed::set);
        assertEquals("0x00000000", await(signed).getErrCode());
        // The result names the job it signed, and the server's signed flag proves the signature
        // actually reached it.
        assertEquals(job.id, signed.get().getSignId());
        assertTrue(server.job(job.id).signed);

        AtomicReference<CossSignResult> challenge = new AtomicReference<>();
        // No job id is passed for a challenge; the returned signId is looked up on the server to
        // show a job was made and signed.
        api.cossSignChallengePin(app, msspId, PIN, challenge::set);
        assertEquals("0x00000000", await(challenge).getErrCode());
        assertTrue(server.job(challenge.get().getSignId()).signed);

        CossServer.SignJob first = server.addSignJob(msspId, "RX-2");
        // The second job holds two data items, yet the expected list size is 2: one entry per job
        // id passed, not per item.
        CossServer.SignJob second = server.addSignJob(msspId, "RX-3", "RX-4");
        AtomicReference<CossBatchSignResult> batch = new AtomicReference<>();
        api.cossBatchSign(app, msspId, PIN, new ArrayList<>(Arrays.asList(first.id, second.id)), batch::set);
        assertEquals("0x00000000", await(batch).getErrCode());
        assertEquals(2, batch.get().getSignatureList().size());
        assertTrue(server.job(first.id).signed && server.job(second.id).signed);
    }

    @Test
    public void wrongPinIsRefusedAndNothingIsSigned() throws Exception {
        String msspId = register();
        CossServer.SignJob job = server.addSignJob(msspId, "RX-5");

        AtomicReference<CossSignPinResult> signed = new AtomicReference<>();
        // Any PIN other than the registered one must fail with this code, and the job must stay
        // unsigned on the server.
        api.cossSignWithPin(app, msspId, job.id, "654321", signed::set);
        assertEquals("0x81200003", await(signed).getErrCode());
        assertFalse(server.job(job.id).signed);
    }

    /** A local server that answers the path with success, for calls the BJCA stand-in does not serve. */
    private static HttpServer successAt(String path) throws Exception {
        // Binds to loopback on port 0; a backlog of 0 leaves the queue length to the system
        // default.
        HttpServer local = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        local.createContext(path, exchange -> {
            // Every request to the path gets the same JSON answer; the length is taken from the
            // UTF-8 bytes, which differ from the character count because of the Chinese text.
            byte[] body = "{\"status\":200,\"message\":\"成功\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        local.start();
        return local;
    }

    @Test
    public void passedPrecheckLetsTheActivationGoOn() throws Exception {
        HttpServer precheck = successAt("/m2/precheck");
        try {
            // The returned instance is not kept, so the task is expected to pick up this address
            // from the API.
            SignetCossApi.getCossApiInstance("hospital-app", "http://127.0.0.1:" + precheck.getAddress().getPort() + "/");
            // GlobalCache.cache is static, so this entry is in place before the task runs and
            // stays for any later test in the same JVM.
            GlobalCache.cache.put("REQ_CODE", 1012);
            AtomicReference<Integer> told = new AtomicReference<>();
            // The handler records msg.what on the main looper; await drains that looper so the
            // task's message is delivered.
            Handler page = new Handler(Looper.getMainLooper(), msg -> {
                told.set(msg.what);
                return true;
            });
            // The task runs on its own thread, as in the SDK, with an empty Bundle.
            new Thread(new PrecheckTask(app, page, new Bundle())).start();
            assertEquals(Integer.valueOf(2117), await(told));
        } finally {
            precheck.stop(0);
        }
    }

    @Test
    public void acceptedOfflineCertificateRequestIsReported() throws Exception {
        String msspId = register();
        // The app policy is stored locally before the task runs and holds one soft SM2 signing
        // policy with a 256-bit key.
        CertStatusUtils.putString(app, "APP_POLICY", "{\"certPolicys\":[{\"id\":\"offline-1\",\"certGenType\":\"SOFT_CERT\",\"algoPolicy\":\"SM2\",\"signType\":\"SIGN\",\"keyLength\":256}]}");
        HttpServer local = successAt("/m2/reqlocalcert");
        try {
            SignetCossApi.getCossApiInstance("hospital-app", "http://127.0.0.1:" + local.getAddress().getPort() + "/");
            AtomicReference<Integer> told = new AtomicReference<>();
            Handler page = new Handler(Looper.getMainLooper(), msg -> {
                told.set(msg.what);
                return true;
            });
            // The job id is built from the registered msspId, and the task unlocks with the
            // registration PIN.
            new Thread(new OfflineCertTask(app, page, "job-" + msspId, PIN)).start();
            assertEquals(Integer.valueOf(2116), await(told));
        } finally {
            local.stop(0);
        }
    }

    @Test
    public void uploadsHandwrittenSignatureAndGetsItBack() throws Exception {
        String msspId = register();

        AtomicReference<CossGetSignPicResult> none = new AtomicReference<>();
        // Before any upload, asking for the picture fails with this code; the third argument is
        // empty.
        api.cossGetSignPic(app, msspId, "", none::set);
        assertEquals("0x81300003", await(none).getErrCode());

        AtomicReference<CossUploadSignatureResult> upload = new AtomicReference<>();
        // The test starts the SDK page itself instead of through await, because it must draw on
        // the page before any result can exist.
        api.cossSetSignatureImage(app, msspId, SetSignImgType.SET_HANDWRITING, upload::set);
        page = Robolectric.buildActivity(SignetCossApiActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Explicit layout gives the views real bounds, so the touch points fall inside the drawing
        // pad; child 0 is the pad and child 2 the submitting button.
        ViewGroup layout = (ViewGroup) ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0);
        layout.layout(0, 0, 400, 600);
        View pad = layout.getChildAt(0);
        pad.layout(0, 0, 400, 300);
        long now = SystemClock.uptimeMillis();
        // One stroke from (20,20) through (200,150) to (300,100), all inside the 400 by 300 pad.
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 200, 150, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 300, 100, 0));
        ((Button) layout.getChildAt(2)).performClick();
        CossUploadSignatureResult uploaded = await(upload);
        assertEquals("0x00000000", uploaded.getErrCode());
        // The uploaded image the SDK reports must match what the server stored for the user.
        assertEquals(server.user(msspId).signImage, uploaded.getSignImage());

        AtomicReference<CossGetSignPicResult> picture = new AtomicReference<>();
        api.cossGetSignPic(app, msspId, "", picture::set);
        assertEquals("0x00000000", await(picture).getErrCode());
        // the app reads the picture as JSON {"signPic": base64}
        assertEquals(uploaded.getSignImage(), new Gson().fromJson(picture.get().getSignPic(), JsonObject.class).get("signPic").getAsString());
    }
}
