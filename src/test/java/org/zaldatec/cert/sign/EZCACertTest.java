/*
 * Robolectric tests that drive EZCACertImpl, as built on an application context, through
 * seal-picture, initialisation, signing, authorisation and download jobs. Before each test, setUp
 * starts EzcaServer on a free port, exposes its URL as a system property, builds a bare Activity
 * as the caller and creates the default cert. Each job reports through a callback that completes a
 * CompletableFuture, and await pumps the main looper until that future is done. Screen jobs start
 * an Intent from the caller, which opened() turns back into the real screen. Hawk entries and
 * ConfigProvider.properties outlive a test, so the tests that change them restore them in finally
 * or close.
 */
package org.zaldatec.cert.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.zaldatec.cert.sign.mshield.CertUser;
import org.zaldatec.cert.sign.mshield.EventCert;
import org.zaldatec.cert.sign.ui.CertAuthActivity;
import org.zaldatec.cert.sign.ui.CertPwdActivity;
import org.zaldatec.cert.sign.ui.CertShowActivity;
import org.zaldatec.cert.sign.ui.CertSignActivity;
import org.zaldatec.cert.sign.ui.CertUserActivity;
import org.zaldatec.cert.sign.ui.ChangeMobileActivity;
import org.zaldatec.cert.sign.mshield.CertParameter;
import com.renlelio.mshield.hsof.interfaces.ApplyInfo;
import com.renlelio.mshield.hsof.entity.CCITResultVo;
import com.renlelio.mshield.sof.entity.CertInfo;
import org.zaldatec.cert.sign.sdk.EZCACert;
import org.zaldatec.cert.sign.sdk.EZCACertImpl;
import org.zaldatec.cert.sign.sdk.EZCAResult;
import org.zaldatec.cert.sign.sdk.EZCAResultBatch;
import org.zaldatec.cert.sign.sdk.EZCASource;
import org.zaldatec.cert.sign.sdk.ImageResult;
import org.zaldatec.cert.sign.singview.SginView;
import org.zaldatec.server.EzcaServer;

import com.valdavel.doctorSite.Screens;

import com.orhanobut.hawk.Hawk;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.zaldatec.cert.sign.sdk.SdkConfig;
import org.zaldatec.cert.sign.utils.ConfigProvider;

import static org.robolectric.Shadows.shadowOf;

/** The EZCA jobs through EZCACertImpl as the app creates it, against the stand-in seal server. */
@RunWith(RobolectricTestRunner.class)
public class EZCACertTest {

    /**
     * Rebuilt for every test. The seal-picture test reads its sealPictures map directly to compare
     * client results with what the server stored.
     */
    EzcaServer server;
    Activity activity;
    EZCACert ezcaCert;
    /**
     * The URL handed to the picture calls, read back from the property just set, so it is the
     * server's URL and not the fallback.
     */
    String ezcaUrl;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS pick a free port, and start() returns the running server, so url()
        // below reflects the chosen port.
        server = new EzcaServer(0).start();
        System.setProperty("doctorsite.ezca.url", server.url());
        // as ApplicationConst.EZCA_URL reads it
        ezcaUrl = System.getProperty("doctorsite.ezca.url", "http://203.0.113.10:8091/ezcaseal");
        // setup() takes the Activity through create, start and resume, so it can show dialogs and
        // record the Intents that the screens start.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkConfig.attachBaseContext(activity.getApplicationContext());
        SdkConfig.init("D001", null, null);
        // Only the picture and initialisation tests use this default cert; the others build their
        // own EZCACertImpl, often with HSOF_ calls overridden.
        ezcaCert = new EZCACertImpl(activity.getApplicationContext());
    }

    @After
    public void tearDown() {
        // Stopping the server and clearing the property keeps the next test's setUp from reading
        // this test's URL.
        server.stop();
        System.clearProperty("doctorsite.ezca.url");
    }

    /**
     * Gives the callback up to 200 rounds of at most 25 ms of sleep each, about 5 s in all. Each
     * round idles the main looper so posted callbacks run. If the future is still pending, get
     * throws TimeoutException after 1 s; a future completed exceptionally surfaces as
     * ExecutionException.
     */
    static <T> T await(CompletableFuture<T> f) throws Exception {
        for (int i = 0; i < 200 && !f.isDone(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        return f.get(1, TimeUnit.SECONDS);
    }

    /**
     * Depth-first search that returns the first SginView met in child order, or null if the tree
     * holds none.
     */
    static SginView findPad(View v) {
        if (v instanceof SginView) return (SginView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                SginView pad = findPad(((ViewGroup) v).getChildAt(i));
                if (pad != null) return pad;
            }
        }
        return null;
    }

    /** The pad on which D001 writes the seal picture; set hears the result. */
    private AlertDialog signPad(CompletableFuture<ImageResult> set) {
        // Completing the future from the callback lets the test await the result. Idling the
        // looper lets the dialog appear, so the latest dialog is the pad.
        ezcaCert.SetSignPicture(activity, "D001", ezcaUrl, set::complete);
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void setAndGetSealPicture() throws Exception {
        CompletableFuture<ImageResult> set = new CompletableFuture<>();
        AlertDialog dialog = signPad(set);
        SginView pad = findPad(dialog.getWindow().getDecorView());
        assertNotNull(pad);
        long t = SystemClock.uptimeMillis();
        // All three events share downTime t and step forward by 10 ms, forming one stroke from
        // (10,10) through (60,40) to (90,80) before the positive button saves it.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 90, 80, 0));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ImageResult saved = await(set);
        assertEquals(0, saved.getResultCode());
        // The expected picture is derived from the record the server holds for D001, which ties
        // the returned picture to what was actually uploaded.
        assertEquals(EzcaServer.sealRecord(server.sealPictures.get("D001")), saved.getSignPicture());

        CompletableFuture<ImageResult> get = new CompletableFuture<>();
        ezcaCert.GetSignPicture(activity, "D001", ezcaUrl, get::complete);
        // Reading D001 back has to return the same picture that the save reported.
        assertEquals(saved.getSignPicture(), await(get).getSignPicture());

        CompletableFuture<ImageResult> none = new CompletableFuture<>();
        // D002 never saved a picture, so the server answers 70061 with no picture.
        ezcaCert.GetSignPicture(activity, "D002", ezcaUrl, none::complete);
        ImageResult missing = await(none);
        assertEquals(70061, missing.getResultCode());
        assertEquals("未找到签章图片", missing.getResultMsg());
        assertNull(missing.getSignPicture());
    }

    @Test
    public void backKeyOnThePadTellsTheCallerCancelled() throws Exception {
        CompletableFuture<ImageResult> set = new CompletableFuture<>();
        AlertDialog dialog = signPad(set);
        // Back needs both the down and the up event to reach the dialog as one key press.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ImageResult cancelled = await(set);
        assertEquals(70042, cancelled.getResultCode());
        assertEquals("取消操作", cancelled.getResultMsg());
        // Nothing stored under D001 shows the cancel happened before any upload.
        assertNull(server.sealPictures.get("D001"));
    }

    @Test
    public void initializeRefusedWithoutConfigOrLicence() throws Exception {
        // the app's call: the SDK's configuration asset holds the app id, scene and host
        CompletableFuture<EZCAResult> init = new CompletableFuture<>();
        // The short overload takes the app id, scene and host from the configuration asset, and
        // the test expects 70022.
        ezcaCert.CertInitialize("D001", init::complete);
        assertEquals(70022, await(init).getResultCode());

        // with every parameter given, the app secret check still refuses
        CompletableFuture<EZCAResult> licensed = new CompletableFuture<>();
        ezcaCert.CertInitialize("D001", "app", "scene", true, null, ezcaUrl, licensed::complete);
        EZCAResult refused = await(licensed);
        // Even with every parameter given, the result is 70011.
        assertEquals(70011, refused.getResultCode());

        CompletableFuture<EZCAResult> sign = new CompletableFuture<>();
        ezcaCert.CertSignature(activity, "{\"rx\":1}", "doc-1", sign::complete);
        // Signing after the refused initialisation is answered with 70041 instead of opening a
        // signing flow.
        assertEquals(70041, await(sign).getResultCode());
    }

    /** The screen that its caller opened, from the Intent that the caller started. */
    private <A extends Activity> ActivityController<A> opened(Class<A> screen) {
        // getNextStartedActivity removes the Intent it returns, so each opened() call consumes one
        // openActivity, in the order they were made.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building from the caller's Intent gives the screen the same extras that openActivity put
        // in it.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** The opened screen recreated as on a rotation, then left with the back key, which its caller hears. */
    private <A extends Activity> A recreatedThenBack(Class<A> screen, CompletableFuture<EZCAResult> caller) throws Exception {
        // recreate() destroys the screen and rebuilds it from saved state. A caller that still
        // hears cancelCode after back shows that the callback survived the rebuild.
        A recreated = opened(screen).recreate().get();
        recreated.onBackPressed();
        assertEquals(CertParameter.cancelCode, await(caller).getResultCode());
        return recreated;
    }

    /**
     * Name, mobile and card number for the apply and password screens that take a CertUser.
     */
    static CertUser doctor() {
        CertUser user = new CertUser();
        user.setUserName("王医生");
        user.setMobile("13800000100");
        user.setCardNo("110101198001010011");
        return user;
    }

    @Test
    public void certScreensKeepTheirCallerWhenRecreated() throws Exception {
        EZCACertImpl cert = new EZCACertImpl(activity.getApplicationContext()) {
            @Override
            public CCITResultVo HSOF_GetCertItemInfo() {
                CertInfo info = new CertInfo();
                info.serial = "SN-1";
                CCITResultVo vo = new CCITResultVo();
                vo.setCertInfo(info);
                return vo;
            }
        };
        CompletableFuture<EZCAResult> show = new CompletableFuture<>();
        CertShowActivity.openActivity(activity, show::complete, cert);
        assertEquals("SN-1", ((TextView) recreatedThenBack(CertShowActivity.class, show).findViewById(R.id.sn)).getText().toString());

        CompletableFuture<EZCAResult> sign = new CompletableFuture<>();
        CertSignActivity.openActivity(activity, "{\"rx\":1}", "doc-1", sign::complete, cert);
        recreatedThenBack(CertSignActivity.class, sign);

        CompletableFuture<EZCAResult> apply = new CompletableFuture<>();
        CertUserActivity.openActivity(activity, doctor(), apply::complete, cert);
        recreatedThenBack(CertUserActivity.class, apply);

        CompletableFuture<EZCAResult> pwd = new CompletableFuture<>();
        CertPwdActivity.openActivity(activity, doctor(), pwd::complete, cert);
        recreatedThenBack(CertPwdActivity.class, pwd);

        CompletableFuture<EZCAResult> auth = new CompletableFuture<>();
        CertAuthActivity.openActivity(activity, "QR", auth::complete, cert);
        recreatedThenBack(CertAuthActivity.class, auth);

        CompletableFuture<EZCAResult> mobile = new CompletableFuture<>();
        // This screen takes only a mobile number and no cert, but it is checked the same way.
        ChangeMobileActivity.openActivity(activity, "13800000100", mobile::complete);
        recreatedThenBack(ChangeMobileActivity.class, mobile);
    }

    /** A cert whose SDK is up and whose soft certificate signs every document. */
    private EZCACertImpl signingCert() {
        EZCACertImpl cert = new EZCACertImpl(activity.getApplicationContext()) {
            @Override
            public CCITResultVo HSOF_Signature(byte[] data, String pin, String signAlg) {
                CCITResultVo vo = new CCITResultVo();
                vo.setResultMsg("成功");
                vo.setOutData("c2lnbmVk");
                return vo;
            }
        };
        // Gives the cert a fresh CCITResultVo with its code left at the default, and the signing
        // tests rely on that as an initialised SDK.
        cert.initResult = new CCITResultVo();
        return cert;
    }

    /** The sign screen that its caller opened, with the PIN typed and 签名 tapped. */
    private CertSignActivity signTapped() {
        CertSignActivity screen = opened(CertSignActivity.class).get();
        // The PIN is written straight into the screen's field before btn_sing is clicked, so no
        // keyboard input is needed.
        screen.tv_pwd.setText("123456");
        screen.findViewById(R.id.btn_sing).performClick();
        return screen;
    }

    @Test
    public void eventCertThatCannotSignIsAFailure() throws Exception {
        EZCACertImpl cert = signingCert();
        EventCert eventCert = new EventCert();
        eventCert.setCert("CERT");
        // The key is not usable, while the end time of 3,600,000 ms (one hour) ahead keeps the
        // event cert unexpired. Both flows must fail with UnknownCode even though HSOF_Signature
        // itself would succeed.
        eventCert.setPrivateKey("not a key");
        eventCert.setEndTime(System.currentTimeMillis() + 60 * 60 * 1000);
        // Stored under the cert's user id plus the suffix. Hawk keeps it across tests, hence the
        // delete in finally.
        Hawk.put(cert.getUserId() + "KeyEventCertSuffix", eventCert);
        try {
            CompletableFuture<EZCAResult> sign = new CompletableFuture<>();
            CertSignActivity.openActivity(activity, "{\"rx\":1}", "doc-1", sign::complete, cert);
            signTapped();
            assertEquals(CertParameter.UnknownCode, await(sign).getResultCode());

            CompletableFuture<EZCAResultBatch> batch = new CompletableFuture<>();
            // Batch overload with one source whose id is "1"; its per-item result is read at index
            // 0 of the batch data.
            CertSignActivity.openActivity(activity, Collections.singletonList(new EZCASource("1", "{\"rx\":1}")), "doc-1", batch::complete, cert);
            signTapped();
            assertEquals(CertParameter.UnknownCode, await(batch).getData().get(0).getResult().getResultCode());
        } finally {
            Hawk.delete(cert.getUserId() + "KeyEventCertSuffix");
        }
    }

    @Test
    public void backWhileSigningWaitsForTheSignature() throws Exception {
        CompletableFuture<EZCAResult> sign = new CompletableFuture<>();
        CertSignActivity.openActivity(activity, "{\"rx\":1}", "doc-1", sign::complete, signingCert());
        // Back arrives right after the tap, yet the caller gets code 0 and the signature, so back
        // does not cancel a signature already under way.
        signTapped().onBackPressed();
        EZCAResult signed = await(sign);
        assertEquals(0, signed.getResultCode());
        assertEquals("c2lnbmVk", signed.getSignResult());
    }

    @Test
    public void backIsIgnoredWhileTheAuthorisationRuns() throws Exception {
        // the certificate is there, and the signing server cannot be reached
        EZCACertImpl cert = new EZCACertImpl(activity.getApplicationContext());
        cert.initResult = new CCITResultVo();
        CompletableFuture<EZCAResult> auth = new CompletableFuture<>();
        // The QR payload is the UTF-8 text Base64-encoded on one line, as CertAuthActivity expects
        // its second argument.
        String qr = Base64.encodeToString("04,auth-1".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        CertAuthActivity.openActivity(activity, qr, auth::complete, cert);
        CertAuthActivity screen = opened(CertAuthActivity.class).get();
        screen.tv_pwd.setText("123456");
        screen.findViewById(R.id.btn_sing).performClick();
        // The first back comes while the authorisation runs, and the screen neither finishes nor
        // answers the caller.
        screen.onBackPressed();
        assertFalse(screen.isFinishing() || auth.isDone());
        awaitShown(screen, "the authorisation's failure", "获取签名数据失败，请检查网络后重试");
        // Once the failure text is shown, a second back finishes the screen and reports
        // cancelCode.
        screen.onBackPressed();
        assertEquals(CertParameter.cancelCode, await(auth).getResultCode());
    }

    /** Waits until a text view on the screen shows exactly the text. */
    private static void awaitShown(Activity screen, String what, String text) throws Exception {
        // Screens.await polls with the label used in its report, and Screens.find searches the
        // decor view for a TextView whose text matches exactly.
        Screens.await(what, () -> Screens.find(screen.getWindow().getDecorView(),
                v -> v instanceof TextView && text.equals(((TextView) v).getText().toString())) != null);
    }

    /** The password screen that its caller opened, with the sent code and a new PIN typed and 确定 tapped. */
    private CertPwdActivity downloadTapped() {
        CertPwdActivity screen = opened(CertPwdActivity.class).get();
        // The verification field is filled from the screen's own verCode, and the PIN and its
        // confirmation match, so the form gets past its input checks.
        screen.tv_verification.setText(String.valueOf(screen.verCode));
        screen.tv_pwd.setText("123456");
        screen.tv_pwd_sure.setText("123456");
        screen.findViewById(R.id.btn_ok).performClick();
        return screen;
    }

    /** A cloud that knows the doctor without a certificate SN, set as the cloudHost until it is closed. */
    private static AutoCloseable cloudWithoutCertSn() throws Exception {
        // Bound to loopback on a free port. Every path gets status 200 with a token, a message and
        // an empty user object, so no certificate SN comes back.
        HttpServer cloud = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        cloud.createContext("/", ex -> {
            byte[] body = "{\"access_token\":\"cloud-token-0123456789abcdef0123456789\",\"msg\":\"成功\",\"user\":{}}"
                    .getBytes(StandardCharsets.UTF_8);
            // Passing the exact body length makes the response fixed-length, so the client reads
            // the whole JSON before close.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        cloud.start();
        // The original properties are saved, then replaced by a set holding only cloudHost. The
        // returned closeable puts them back and stops the server, which is why callers use
        // try-with-resources.
        Properties config = ConfigProvider.properties;
        ConfigProvider.properties = new Properties();
        ConfigProvider.properties.setProperty("cloudHost", "http://127.0.0.1:" + cloud.getAddress().getPort());
        return () -> {
            ConfigProvider.properties = config;
            cloud.stop(0);
        };
    }

    @Test
    public void certDownloadThatGetsNoCertSaysSo() throws Exception {
        // the cloud knows the doctor without a certificate SN, and the local certificate has expired
        try (AutoCloseable cloud = cloudWithoutCertSn()) {
            EZCACertImpl cert = new EZCACertImpl(activity.getApplicationContext());
            cert.initResult = new CCITResultVo();
            // Code 1 marks the local certificate as not usable. Its message is expected after a
            // newline in the failure text, and the PIN field must be enabled again afterwards.
            cert.initResult.setResultCode(1);
            cert.initResult.setResultMsg("证书已过期");
            // The callback ignores the result because this test only checks what the screen shows.
            CertPwdActivity.openActivity(activity, doctor(), result -> { }, cert);
            CertPwdActivity screen = downloadTapped();
            awaitShown(screen, "the download's failure", "证书下载失败，请重试\n证书已过期");
            assertTrue(screen.tv_pwd.isEnabled());
        }
    }

    @Test
    public void certDownloadThatThrowsSaysSo() throws Exception {
        // the cloud knows the doctor without a certificate SN, there is no local certificate, and the apply call throws;
        // back is ignored while the download runs
        try (AutoCloseable cloud = cloudWithoutCertSn()) {
            EZCACertImpl cert = new EZCACertImpl(activity.getApplicationContext()) {
                @Override
                public CCITResultVo HSOF_ApplyCert(ApplyInfo applyInfo, String pin, String asyKeyAlg, String asyKeyId, int asyKeyLen, boolean isHardCert) {
                    // Throwing from the apply call drives the download into its failure path
                    // instead of returning a result code.
                    throw new IllegalStateException("apply failed");
                }
            };
            cert.initResult = new CCITResultVo();
            cert.initResult.setResultCode(1);
            cert.initResult.setResultMsg("证书不存在");
            CompletableFuture<EZCAResult> download = new CompletableFuture<>();
            CertPwdActivity.openActivity(activity, doctor(), download::complete, cert);
            CertPwdActivity screen = downloadTapped();
            // Back during the running download is ignored. Only after the failure text appears
            // does a second back report cancelCode.
            screen.onBackPressed();
            assertFalse(screen.isFinishing() || download.isDone());
            awaitShown(screen, "the download's failure", "证书下载失败，请重试激活操作");
            screen.onBackPressed();
            assertEquals(CertParameter.cancelCode, await(download).getResultCode());
        }
    }
}
