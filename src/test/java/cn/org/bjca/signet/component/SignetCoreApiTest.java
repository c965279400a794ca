/*
 * Robolectric tests that drive the signing component end to end: each test first registers a user
 * through an invite code, then runs a state check, find-back, login, signing or signature-image
 * flow through SignetCoreApi against a local SignetServer. Each flow is started with useCoreFunc
 * from a host Activity, and its SignetApiActivity is built from the intent the host started. The
 * test then plays the user's part, typing the PIN or feeding the capture, liveness, scanner or
 * seal results into their static callbacks. waitFor pumps the main looper until the flow's
 * callback has stored its result.
 */
package cn.org.bjca.signet.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.org.bjca.livecheckplugin.LiveConfig;
import cn.org.bjca.livecheckplugin.ui.LiveActivity;
import cn.org.bjca.signet.component.core.activity.SignetApiActivity;
import cn.org.bjca.signet.component.core.activity.SignetCoreApi;
import cn.org.bjca.signet.component.core.activity.SignetToolApi;
import cn.org.bjca.signet.component.core.bean.results.FindBackUserResult;
import cn.org.bjca.signet.component.core.bean.results.LoginResult;
import cn.org.bjca.signet.component.core.bean.results.RegisterResult;
import cn.org.bjca.signet.component.core.bean.results.SignDataResult;
import cn.org.bjca.signet.component.core.bean.results.SignImageResult;
import cn.org.bjca.signet.component.core.bean.results.SignetBaseResult;
import cn.org.bjca.signet.component.core.bean.results.UserStateResult;
import cn.org.bjca.signet.component.core.callback.CheckStateCallBack;
import cn.org.bjca.signet.component.core.callback.FindBackUserCallBack;
import cn.org.bjca.signet.component.core.callback.LoginCallBack;
import cn.org.bjca.signet.component.core.callback.RegisterCallBack;
import cn.org.bjca.signet.component.core.callback.SetSignImageCallBack;
import cn.org.bjca.signet.component.core.callback.SignDataCallBack;
import cn.org.bjca.signet.component.core.enums.CertType;
import cn.org.bjca.signet.component.core.enums.IdCardType;
import cn.org.bjca.signet.component.core.enums.RegisterType;
import cn.org.bjca.signet.component.core.enums.SetSignImgType;
import cn.org.bjca.signet.component.ocr.activity.CaptureIdCardActivity;
import cn.org.bjca.signet.component.ocr.constant.OcrConstants;
import cn.org.bjca.signet.component.qr.activity.QRScanActivity;
import cn.org.bjca.signet.component.qr.bean.QrResultBean;
import cn.org.bjca.signet.component.seal.activity.SignetSealApiActivity;
import cn.org.bjca.signet.server.SignetServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** The component's flows through SignetCoreApi as the app calls them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SignetCoreApiTest {
    /**
     * Started by the first setUp that finds it null, on a free port (0), and its URL goes into the
     * doctorsite.signet.url system property before initConfig runs.
     */
    private static SignetServer server;
    /**
     * Static like the server, so card numbers stay distinct across every registration in the run.
     */
    private static int people;
    /**
     * Card number of the latest registration; the find-back test reuses it for the identity it
     * recovers.
     */
    private String idCardNo;
    /**
     * A fresh Activity for each test; it starts every flow screen, which flowScreen then reads
     * back from it.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        if (server == null) {
            server = new SignetServer(0).start();
            System.setProperty("doctorsite.signet.url", server.url());
        }
        host = Robolectric.buildActivity(Activity.class).setup().get();
        SignetCoreApi.initConfig(host, "APP_TEST", "https://signet.example.invalid");
    }

    /**
     * Polls the condition every 10 ms for up to 30 s and fails with timed out. Each pass idles the
     * main looper, so work the component posted there, and the callbacks it delivers, can run
     * while the test thread waits.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static Button button(View view, String text) {
        // Depth-first search for the first Button whose text equals the given text exactly; null
        // when none matches.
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

    /** Opens the flow screen that useCoreFunc started from the host. */
    private SignetApiActivity flowScreen() {
        // getNextStartedActivity removes the intent it returns, so each started screen can be read
        // only once.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(SignetApiActivity.class.getName(), intent.getComponent().getClassName());
        // Building the activity with that very intent carries the flow's arguments into it.
        return Robolectric.buildActivity(SignetApiActivity.class, intent).setup().get();
    }

    /** Types the PIN on the screen's keypad and confirms, once the PIN page is shown. */
    private static void enterPin(SignetApiActivity screen, String pin) throws InterruptedException {
        View root = screen.getWindow().getDecorView();
        // The PIN view may exist before its page is shown, so the wait also requires its parent to
        // be visible.
        waitFor(() -> root.findViewWithTag("PIN_INPUT") != null && ((View) root.findViewWithTag("PIN_INPUT").getParent()).getVisibility() == View.VISIBLE);
        for (char c : pin.toCharArray()) {
            Button key = button(root, String.valueOf(c));
            long t = SystemClock.uptimeMillis();
            // Each digit key gets a raw touch down and up at (1,1), while the confirm button below
            // gets performClick.
            key.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
            key.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        }
        button(root, "确定").performClick();
    }

    /**
     * Registers a new person and returns the component's user id. The card number is ten fixed
     * digits plus the counter padded to eight, so the third registration gives 110101198000000003.
     */
    private String register(String pin) throws InterruptedException {
        // the invite code as the app keeps it ("xby_code"): the content of the invite QR code
        idCardNo = String.format("1101011980%08d", ++people);
        // The id of the invite the server has just created goes into data, and operType ActiveUser
        // with version 2.0 completes the JSON.
        String code = "{\"data\":\"" + server.addInvite("李医生", idCardNo, "13900000001")
                + "\",\"operType\":\"ActiveUser\",\"version\":\"2.0\"}";
        AtomicReference<RegisterResult> result = new AtomicReference<>();
        SignetCoreApi.useCoreFunc(new RegisterCallBack(host, code, RegisterType.COORDINATE) {
            @Override
            public void onRegisterResult(RegisterResult registerResult) {
                result.set(registerResult);
            }
        });
        // The PIN chosen here is the one later flows must type for this user.
        enterPin(flowScreen(), pin);
        waitFor(() -> result.get() != null);
        // The component's message is the assertion text, so a failing flow reports why; 0x00000000
        // is the code every successful flow in these tests returns.
        assertEquals(result.get().getErrMsg(), "0x00000000", result.get().getErrCode());
        assertEquals("13900000001", result.get().getUserMobile());
        // Registration counts only once the server holds a certificate for the returned id.
        assertNotNull(server.user(result.get().getMsspID()).cert);
        return result.get().getMsspID();
    }

    private String checkState(String msspId) throws InterruptedException {
        AtomicReference<UserStateResult> result = new AtomicReference<>();
        SignetCoreApi.useCoreFunc(new CheckStateCallBack(host, msspId) {
            @Override
            public void onCheckKeyStateResult(UserStateResult userStateResult) {
                result.set(userStateResult);
            }
        });
        // The state check asks for no PIN; its screen only has to be built for the flow to run.
        flowScreen();
        waitFor(() -> result.get() != null);
        assertEquals("0x00000000", result.get().getErrCode());
        // Returns the user state code, not the error code: 0 for a registered user here.
        return result.get().getUserStateCode();
    }

    private SignDataResult signData(String msspId, String signId, String pin) throws InterruptedException {
        AtomicReference<SignDataResult> result = new AtomicReference<>();
        SignetCoreApi.useCoreFunc(new SignDataCallBack(host, msspId, signId) {
            @Override
            public void onSignDataResult(SignDataResult signDataResult) {
                result.set(signDataResult);
            }
        });
        enterPin(flowScreen(), pin);
        waitFor(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void registerByInviteCodeIssuesCertificate() throws Exception {
        String msspId = register("135790");
        assertTrue(msspId.startsWith("SIGNET"));
    }

    @Test
    public void checkStateTellsRegisteredUnknownAndClearedUsers() throws Exception {
        String msspId = register("135790");
        // The unknown id and the user after clearCert each give their own state code, both
        // different from 0.
        assertEquals("0", checkState(msspId));
        assertEquals("0x8120000A", checkState("SIGNETUNKNOWN"));
        // clearCert returns its result directly rather than through a callback.
        SignetBaseResult cleared = SignetToolApi.clearCert(host, msspId, CertType.ALL_CERT);
        assertEquals("0x00000000", cleared.getErrCode());
        assertEquals("0x14300001", checkState(msspId));
    }

    @Test
    public void findBackRecoversTheUserAfterIdCardAndLiveness() throws Exception {
        String msspId = register("135790");
        // With the local certificates cleared, the user has to be recovered through the identity
        // checks that follow.
        SignetToolApi.clearCert(host, msspId, CertType.ALL_CERT);
        AtomicReference<FindBackUserResult> result = new AtomicReference<>();
        SignetCoreApi.useCoreFunc(new FindBackUserCallBack(host, "李医生", idCardNo, IdCardType.SF) {
            @Override
            public void onFindBackResult(FindBackUserResult findBackUserResult) {
                result.set(findBackUserResult);
            }
        });
        SignetApiActivity screen = flowScreen();
        AtomicReference<Intent> next = new AtomicReference<>();
        // updateAndGet keeps the first intent found, so the wait ends without losing it to the
        // next poll's consuming read.
        waitFor(() -> next.updateAndGet(i -> i != null ? i : shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(CaptureIdCardActivity.class.getName(), next.get().getComponent().getClassName());
        // what the capture screen reports for the card it read
        Map<String, String> card = new HashMap<>();
        // The name and card number reported are those given at registration.
        card.put(OcrConstants.KEY_ERR_CODE, OcrConstants.CODE_SUCCESS);
        card.put(OcrConstants.KEY_USER_NAME, "李医生");
        card.put(OcrConstants.KEY_USER_ID_CARD_NUMBER, idCardNo);
        CaptureIdCardActivity.resultListener.onResult(card);
        // Cleared so the next wait looks for the liveness screen and not the capture intent
        // already taken.
        next.set(null);
        waitFor(() -> next.updateAndGet(i -> i != null ? i : shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(LiveActivity.class.getName(), next.get().getComponent().getClassName());
        // what the liveness screen reports when the check passed
        LiveConfig.resultCallback.onLiveResult(new byte[1], "{}", new byte[1], "{}", new byte[1], true);
        // Find-back completes with a PIN other than the one registered.
        enterPin(screen, "975310");
        waitFor(() -> result.get() != null);
        assertEquals(result.get().getErrMsg(), "0x00000000", result.get().getErrCode());
        // The recovered id is the original one, and the state check reports the user as registered
        // again.
        assertEquals(msspId, result.get().getMsspID());
        assertEquals("0", checkState(msspId));
    }

    @Test
    public void loginSignsTheLoginJob() throws Exception {
        String msspId = register("246810");
        // The server creates a login job with a challenge for this user and returns its id.
        String signId = server.addSignJob(msspId, "login", "login-challenge-42");
        AtomicReference<LoginResult> result = new AtomicReference<>();
        SignetCoreApi.useCoreFunc(new LoginCallBack(host, msspId, signId) {
            @Override
            public void onLoginResult(LoginResult loginResult) {
                result.set(loginResult);
            }
        });
        enterPin(flowScreen(), "246810");
        waitFor(() -> result.get() != null);
        assertEquals(result.get().getErrMsg(), "0x00000000", result.get().getErrCode());
        // The signed job is the one given, and the server now holds its signature.
        assertEquals(signId, result.get().getSignDataInfos().get(0).getSignDataJobID());
        assertNotNull(server.job(signId).signature);
    }

    @Test
    public void signDataHandsInAVerifiedSignature() throws Exception {
        String msspId = register("246810");
        // A prescription-like job: business id RX-1001 with a JSON payload.
        String signId = server.addSignJob(msspId, "RX-1001", "{\"rx\":\"1001\",\"drug\":\"amoxicillin\"}");
        SignDataResult result = signData(msspId, signId, "246810");
        assertEquals(result.getErrMsg(), "0x00000000", result.getErrCode());
        assertEquals("RX-1001", result.getSignDataInfos().get(0).getBusinessId());
        // The returned signature equals the one the server stored, and the certificate equals the
        // user's.
        assertEquals(server.job(signId).signature, result.getSignDataInfos().get(0).getSignature());
        assertEquals(server.user(msspId).cert, result.getCert());
    }

    @Test
    public void signDataWithoutSignIdSignsTheScannedJob() throws Exception {
        String msspId = register("246810");
        String signId = server.addSignJob(msspId, "RX-1003", "rx-1003");
        AtomicReference<SignDataResult> result = new AtomicReference<>();
        // Without a sign id the flow opens the QR scanner to learn which job to sign.
        SignetCoreApi.useCoreFunc(new SignDataCallBack(host, msspId) {
            @Override
            public void onSignDataResult(SignDataResult signDataResult) {
                result.set(signDataResult);
            }
        });
        SignetApiActivity screen = flowScreen();
        AtomicReference<Intent> scan = new AtomicReference<>();
        waitFor(() -> scan.updateAndGet(i -> i != null ? i : shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(QRScanActivity.class.getName(), scan.get().getComponent().getClassName());
        // what the scanner reports for the job's QR code
        QrResultBean scanned = new QrResultBean();
        // The scanned content names the job in data, with operType SignData.
        scanned.setErrCode("0x00000000");
        scanned.setQrCode("{\"data\":\"" + signId + "\",\"operType\":\"SignData\"}");
        QRScanActivity.callback.onResult(scanned);
        enterPin(screen, "246810");
        waitFor(() -> result.get() != null);
        assertEquals(result.get().getErrMsg(), "0x00000000", result.get().getErrCode());
        assertEquals(server.job(signId).signature, result.get().getSignDataInfos().get(0).getSignature());
    }

    @Test
    public void signDataWithWrongPinIsRefused() throws Exception {
        String msspId = register("246810");
        String signId = server.addSignJob(msspId, "RX-1002", "rx-1002");
        SignDataResult result = signData(msspId, signId, "111111");
        // A wrong PIN ends with a message that starts with the PIN-error text, and the server
        // keeps no signature.
        assertTrue(result.getErrMsg(), result.getErrMsg().startsWith("PIN口令错误"));
        assertNull(server.job(signId).signature);
    }

    @Test
    public void setSignImageFromSealPageThenGetIt() throws Exception {
        String msspId = register("135790");
        // No signature image exists right after registration, so getSignImage must not succeed.
        assertTrue(!"0x00000000".equals(SignetToolApi.getSignImage(host, msspId).getErrCode()));
        AtomicReference<SignImageResult> result = new AtomicReference<>();
        SignetCoreApi.useCoreFunc(new SetSignImageCallBack(host, msspId, SetSignImgType.SET_HANDWRITING) {
            @Override
            public void onSetSignImageResult(SignImageResult signImageResult) {
                result.set(signImageResult);
            }
        });
        SignetApiActivity screen = flowScreen();
        AtomicReference<Intent> sealIntent = new AtomicReference<>();
        waitFor(() -> sealIntent.updateAndGet(i -> i != null ? i : shadowOf(screen).getNextStartedActivity()) != null);
        // The seal page is built from whatever intent the flow screen started; its class is not
        // checked.
        SignetSealApiActivity seal = Robolectric.buildActivity(SignetSealApiActivity.class, sealIntent.get()).setup().get();
        // what the seal page posts through its "signet" bridge when the user saves the drawing
        seal.transmit("s1", "updatepersonalseal", "data:image/png;base64,iVBORw0KGgoAAAANSUhEUg==");
        waitFor(() -> result.get() != null);
        assertEquals(result.get().getErrMsg(), "0x00000000", result.get().getErrCode());
        // Only the Base64 part after the data-URL prefix reaches the server, and getSignImage then
        // returns that same text.
        assertEquals("iVBORw0KGgoAAAANSUhEUg==", server.user(msspId).signImage);
        assertEquals("iVBORw0KGgoAAAANSUhEUg==", SignetToolApi.getSignImage(host, msspId).getSignImageSrc());
    }
}
