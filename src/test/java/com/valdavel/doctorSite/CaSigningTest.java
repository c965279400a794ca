/*
 * Drives whole signing flows through the app's own activities under Robolectric, against
 * in-process servers for the hospital, each CA back end and IM. The @BeforeClass hook starts every
 * server and publishes its URL as a system property before any screen is built. Each test
 * registers and signs in a doctor of one ca_type through signIn, then opens the seal and
 * prescription screens by Intent and works them through PIN, seal and dialog steps. Every helper
 * waits with await, which idles the main looper and polls until a condition holds. The static
 * servers and the one application's shared preferences are shared by all tests; signOut logs the
 * chat service out after each test.
 */
package com.valdavel.doctorSite;

import static com.valdavel.doctorSite.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.org.bjca.sdk.core.inner.activity.StampActivity;
import cn.org.bjca.sdk.server.YwxServer;
import cn.org.bjca.signet.component.core.activity.SignetApiActivity;
import cn.org.bjca.signet.component.seal.activity.SignetSealApiActivity;
import cn.org.bjca.signet.coss.component.core.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.server.CossServer;
import cn.org.bjca.signet.server.SignetServer;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valdavel.doctorSite.chatserver.ImServer;
import com.valdavel.doctorSite.hx.service.ChatService;
import com.valdavel.doctorSite.hx.util.DoctorUtil;
import com.valdavel.doctorSite.rx.activity.Base64ImageActivity;
import com.valdavel.doctorSite.rx.activity.CheckingPpDetailActivity;
import com.valdavel.doctorSite.rx.activity.CheckingPrescriptionActivity;
import com.valdavel.doctorSite.rx.activity.DrugUseActivity;
import com.valdavel.doctorSite.rx.activity.MedicalAdviceActivity;
import com.valdavel.doctorSite.rx.activity.PersonalSealActivity;
import com.valdavel.doctorSite.rx.activity.RxActivity;
import com.valdavel.doctorSite.rx.bean.BundleData;
import com.valdavel.doctorSite.rx.bean.CheckingPrescription;
import com.valdavel.doctorSite.rx.db.DrugHistoryTable;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.zaldatec.cert.sign.singview.SginView;
import org.zaldatec.server.EzcaServer;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/**
 * Signing from the app's screens for a doctor of each ca_type, as the start joins them: the
 * hospital registers the doctor with its CA, the web shell signs the doctor in, then
 * PersonalSealActivity (certificate and seal) and MedicalAdviceActivity (signing a prescription
 * that the hospital holds) are opened by Intent. A release build. Its own sandbox, so the SDKs read
 * this class's server addresses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.valdavel.doctorSite.server")
public class CaSigningTest {
    /**
     * Typed key by key in enterPin: each character must equal the label of a Button on the signet
     * keypad.
     */
    private static final String PIN = "135790";
    /** A seal picture: a 1x1 PNG. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";
    /**
     * Static and started once for the whole class, so tests keep apart by using different doctor
     * ids (D201 to D206) and the per-doctor lookups built from them.
     */
    private static SignetServer signet;
    private static YwxServer ywx;
    private static CossServer coss;
    private static EzcaServer ezca;
    private static ImServer im;
    /**
     * Set by signIn; signOut sends its broadcast through it.
     */
    private Application app;

    @BeforeClass
    public static void startServers() throws Exception {
        // The hospital comes first, because signIn registers each doctor with it and the SDKs
        // fetch prescriptions and SMS codes from it.
        Screens.startHospital();
        signet = new SignetServer(0).start();
        // Built on top of the signet server and not started here; the ywx test compares its
        // doctors' certificates with the signet users'.
        ywx = new YwxServer(0, signet);
        coss = new CossServer(0).start();
        ezca = new EzcaServer(0).start();
        // The properties need the servers' url(), so they can only be set after each server has
        // started.
        System.setProperty("doctorsite.signet.url", signet.url());
        System.setProperty("doctorsite.bjca.url", ywx.url());
        System.setProperty("doctorsite.coss.url", coss.url());
        System.setProperty("doctorsite.ezca.url", ezca.url());
        im = new ImServer(0).start();
        System.setProperty("doctorsite.im.url", im.url());
    }

    /**
     * Up to 500 rounds; each round advances the main looper's clock by 20 ms and then sleeps 20 ms
     * of real time so server and SDK threads can move on. The first value that is neither null nor
     * Boolean.FALSE is returned, so a Boolean check keeps polling while false, while a lookup such
     * as a found View, an Intent or an index of 0 ends the wait and is handed back.
     */
    private static <T> T await(Supplier<T> check) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            T value = check.get();
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /**
     * The hospital's reply must be a JSON object; anything else makes the parse throw and fails
     * the test.
     */
    private static JsonObject post(String path, JsonObject body) throws Exception {
        return JsonParser.parseString(Screens.post(path, body.toString())).getAsJsonObject();
    }

    /** The SMS code that the hospital sent to this phone, as its outbox shows it. */
    private static String smsCode(String phone) {
        try {
            // Scans the outbox's data array and takes the verify_code of the first entry whose
            // phone matches; null when no entry matches yet, so await keeps polling.
            for (JsonElement sms : JsonParser.parseString(Screens.get("/notification/send/send_ca_sms_code")).getAsJsonObject().getAsJsonArray("data")) {
                if (phone.equals(sms.getAsJsonObject().get("phone").getAsString())) return sms.getAsJsonObject().get("verify_code").getAsString();
            }
            return null;
        } catch (IOException e) {
            // Wrapped as unchecked because a Supplier passed to await cannot throw IOException.
            throw new UncheckedIOException(e);
        }
    }

    /** The start's doctor under another id and CA: registered by the hospital, then signed in. */
    private Properties signIn(String caType, String doctorId) throws Exception {
        // Read from the working directory, so tests must run where start/doctor.properties
        // resolves.
        Properties doctor = new Properties();
        try (InputStreamReader in = new InputStreamReader(new FileInputStream("start/doctor.properties"), StandardCharsets.UTF_8)) {
            doctor.load(in);
        }
        // Only the digits of the id are kept: "D201" gives n = "201", so his_no becomes "HIS201"
        // and phone "13800000201".
        String n = doctorId.replaceAll("\\D", "");
        doctor.setProperty("doctorId", doctorId);
        doctor.setProperty("ca_type", caType);
        doctor.setProperty("his_no", "HIS" + n);
        doctor.setProperty("phone", "13800000" + n);
        doctor.setProperty("xby_phone", "13800000" + n);
        // Tests look users up by this id, for example signet.user("SIGNETD202") for doctor D202.
        doctor.setProperty("isignet_mssp_id", "SIGNET" + doctorId);
        doctor.setProperty("isignet_qr_code", "ICODE" + n); // an activation code has 8 characters
        // Points the co-signing SDK at the CossServer that the ybXby test checks for certificates
        // and jobs.
        doctor.setProperty("isignet_url", coss.url());
        JsonObject registration = new JsonObject();
        // Every property, the loaded ones and those set above, goes into the registration body as
        // a string.
        doctor.forEach((key, value) -> registration.addProperty((String) key, (String) value));
        // The hospital answers result "1" when the registration is accepted; the ybXby test
        // registers the same doctor a second time and expects the same answer.
        assertEquals("1", post("/ca/doctor", registration).get("result").getAsString());

        app = RuntimeEnvironment.getApplication();
        // Granted up front so the screens and SDKs find the permissions already held when they
        // check for them.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.MODIFY_AUDIO_SETTINGS);
        // The same properties ride as string extras on the "inlogin_hx" broadcast, limited to the
        // app's own package.
        Intent intent = new Intent("inlogin_hx").setPackage(app.getPackageName());
        doctor.forEach((key, value) -> intent.putExtra((String) key, (String) value));
        app.sendBroadcast(intent);
        // Sign-in counts as done once the app's shared preferences hold this doctor's id as
        // user_id.
        await(() -> doctorId.equals(DoctorUtil.getSharedPreferences(app).getString("user_id", null)));
        return doctor;
    }

    /** Signs out as the web shell does, which logs the chat service out of the IM server, so the next sign-in signs in again. */
    @After
    public void signOut() throws Exception {
        // Nothing to undo when the chat service never logged in; only the xby test creates
        // ChatService.
        if (!MyApplication.hxLoggedIn) return;
        app.sendBroadcast(new Intent("outlogin_hx").setPackage(app.getPackageName()));
        // Waiting here keeps the next test's sign-in from overlapping this logout.
        await(() -> !MyApplication.hxLoggedIn);
    }

    private PersonalSealActivity openSeals(Properties doctor) throws Exception {
        // The seal screen receives doctor id, name, identity number and phone from the signed-in
        // doctor's properties.
        Intent intent = new Intent(app, PersonalSealActivity.class)
                .putExtra("doctor_id", doctor.getProperty("doctorId"))
                .putExtra("doctor_name", doctor.getProperty("doctorName"))
                .putExtra("identy_id", doctor.getProperty("identy_id"))
                .putExtra("phone", doctor.getProperty("phone"));
        // setup() takes the activity through create, start and resume, so its menu is populated
        // before tapRow looks at it.
        return Robolectric.buildActivity(PersonalSealActivity.class, intent).setup().get();
    }

    /** A prescription the hospital holds for the doctor; its id. */
    private String prescription(Properties doctor) throws Exception {
        // Saved through the hospital's save_presc endpoint for this doctor and hospital, with one
        // drug line, so the prescription screen has a detail to load.
        JsonObject rx = new JsonObject();
        rx.addProperty("hos_code", doctor.getProperty("hos_code"));
        rx.addProperty("ordered_doctor_id", doctor.getProperty("doctorId"));
        rx.addProperty("input_person_name", doctor.getProperty("doctorName"));
        rx.addProperty("patient_id", "P1");
        rx.addProperty("name", "李患者");
        rx.addProperty("state", 10);
        rx.addProperty("presc_type", "A");
        rx.addProperty("diagnosis", "上呼吸道感染");
        JsonObject drug = new JsonObject();
        drug.addProperty("drug_name", "阿莫西林胶囊");
        drug.addProperty("drug_price", 12.5);
        drug.addProperty("total_qty", 2);
        drug.addProperty("total_amt", 25);
        JsonArray drugs = new JsonArray();
        drugs.add(drug);
        rx.add("rmc_drug_presc_d", drugs);
        // The hospital's reply carries the new prescription's id under data.prescription_id.
        JsonObject saved = post("/onclinic/prescription/save_presc", rx).getAsJsonObject("data");
        return saved.get("prescription_id").getAsString();
    }

    /**
     * The screen gets the prescription id and the hospital code, loads the detail and is then
     * submitted.
     */
    private MedicalAdviceActivity openPrescription(Properties doctor, String id) throws Exception {
        Intent intent = new Intent(app, MedicalAdviceActivity.class).putExtra("presc_id", id).putExtra("hos_code", doctor.getProperty("hos_code"));
        MedicalAdviceActivity screen = Robolectric.buildActivity(MedicalAdviceActivity.class, intent).setup().get();
        // once the detail is in, the doctor taps 提交, which asks an unsigned prescription's signature first
        await(() -> field(screen, "detailOO"));
        ((View) field(screen, "medical_advice_post")).performClick();
        return screen;
    }

    /**
     * Always reads a field declared on MedicalAdviceActivity; await treats a null value as not
     * ready yet. Any reflection failure becomes an AssertionError.
     */
    private static Object field(Object of, String name) {
        try {
            Field field = MedicalAdviceActivity.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(of);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Matches the whole text exactly, and Buttons match too since they are TextViews; a null
     * result means no such view, which await and dialog rely on.
     */
    private static View text(View root, String text) {
        return find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** Taps the row of the seal screen's menu with this title, scrolled into view. */
    private static void tapRow(PersonalSealActivity screen, String title) throws InterruptedException {
        RecyclerView menu = screen.personalseal_rv;
        View row = await(() -> {
            // Only bound rows are in the view tree, so each position is scrolled to and the looper
            // idled before searching; the whole pass repeats inside await until a row with the
            // title appears.
            for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
                menu.scrollToPosition(i);
                ShadowLooper.idleMainLooper();
                View found = text(menu, title);
                if (found != null) return found;
            }
            return null;
        });
        while (row.getParent() != menu) row = (View) row.getParent();
        row.performClick();
    }

    /** The dialog shown last once it holds the text. */
    private static Dialog dialog(String text) throws InterruptedException {
        // Only the most recent dialog is checked, and only while showing; an older dialog still
        // open underneath is never returned.
        return await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && text(d.getWindow().getDecorView(), text) != null ? d : null;
        });
    }

    /**
     * Assumes the dialog is a MaterialDialog; any other dialog type fails the cast.
     */
    private static void positive(String text) throws InterruptedException {
        ((MaterialDialog) dialog(text)).getActionButton(DialogAction.POSITIVE).performClick();
    }

    /**
     * getNextStartedActivity takes the intent off the queue, so each call consumes one started
     * activity, and the order of calls must follow the order the app starts screens.
     */
    private static Intent next(Activity from, Class<?> type) throws InterruptedException {
        Intent intent = await(() -> shadowOf(from).getNextStartedActivity());
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The signet component's screen that the app started: PIN typed on its keypad and confirmed. */
    static SignetApiActivity enterPin(Activity from) throws InterruptedException {
        // Builds the signet screen from the next started intent and works it as a user would.
        SignetApiActivity screen = Robolectric.buildActivity(SignetApiActivity.class, next(from, SignetApiActivity.class)).setup().get();
        View root = screen.getWindow().getDecorView();
        // The PIN field may exist before it is shown, so the wait also requires its parent to be
        // visible.
        await(() -> root.findViewWithTag("PIN_INPUT") != null && ((View) root.findViewWithTag("PIN_INPUT").getParent()).getVisibility() == View.VISIBLE);
        // Each key gets a down and an up touch event at (1, 1) rather than performClick, so the
        // keypad receives real touches.
        for (char c : PIN.toCharArray()) {
            View key = find(root, v -> v instanceof Button && String.valueOf(c).equals(((Button) v).getText().toString()));
            long t = SystemClock.uptimeMillis();
            key.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
            key.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        }
        // Confirms with the button labelled 确定 once all six digits are in.
        find(root, v -> v instanceof Button && "确定".equals(((Button) v).getText().toString())).performClick();
        return screen;
    }

    /**
     * Looks only at the latest toast; a matching toast that a later one replaced never satisfies
     * the wait.
     */
    private static void awaitToast(String text) throws InterruptedException {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void ywxDoctorDownloadsTheCertificateSetsTheStampAndSignsAPrescription() throws Exception {
        // ca_type "0" is the ywx path: certificate download with the PIN, then stamp and
        // prescription signing.
        Properties doctor = signIn("0", "D201");
        PersonalSealActivity seals = openSeals(doctor);
        tapRow(seals, "证书下载");
        enterPin(seals);
        awaitToast("证书下载成功");
        // The ywx server's record of the doctor is found by the openid the app stored in its
        // preferences.
        YwxServer.Doctor ca = ywx.doctors.get(DoctorUtil.getSharedPreferences(app).getString("ywx_openid", ""));
        // The downloaded certificate must equal the one the signet server holds for the doctor's
        // mssp id.
        assertEquals(signet.user(ca.msspId).cert, ca.cert);

        tapRow(seals, "我的签章"); // no stamp yet: it is drawn first, then shown
        // The drawing screen is not touched; savePicture is called directly with a fixed base64
        // string as the stamp.
        Robolectric.buildActivity(StampActivity.class, next(seals, StampActivity.class)).setup().get().savePicture("c3RhbXA=");
        awaitToast("设置成功");
        // After the save the app opens the stamp viewer, which must show exactly the saved string.
        assertEquals("c3RhbXA=", next(seals, Base64ImageActivity.class).getStringExtra("base64"));
        // Setting the stamp again through its own row and viewing it must give the same string.
        tapRow(seals, "设置签章");
        Robolectric.buildActivity(StampActivity.class, next(seals, StampActivity.class)).setup().get().savePicture("c3RhbXA=");
        awaitToast("设置成功");
        tapRow(seals, "我的签章");
        assertEquals("c3RhbXA=", next(seals, Base64ImageActivity.class).getStringExtra("base64"));

        String id = prescription(doctor);
        MedicalAdviceActivity screen = openPrescription(doctor, id);
        enterPin(screen);
        // Submitting ends by finishing the screen; the toast and a single signing recorded by the
        // ywx server confirm it went through.
        await(screen::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ca.signed.size());
    }

    /** The menu rows of the seal screen that show the 免密签名 switch. */
    private static List<String> switchRows(PersonalSealActivity screen) {
        // Collects, in menu order, the subtitles of the rows whose switch is visible.
        RecyclerView menu = screen.personalseal_rv;
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            menu.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            // The view holder exists only because the row was scrolled to and the looper idled
            // just before.
            View row = menu.findViewHolderForAdapterPosition(i).itemView;
            View keepPin = row.findViewById(R.id.keepPwdSwitch); // a header row has none
            if (keepPin != null && keepPin.getVisibility() == View.VISIBLE) {
                rows.add(((TextView) row.findViewById(R.id.subTitle)).getText().toString());
            }
        }
        return rows;
    }

    @Test
    public void theSealMenuShowsTheKeepPinSwitchOnlyOnTheYwxRow() throws Exception {
        // A ywx doctor (ca_type "0") gets the switch on exactly one row, and an xby doctor
        // (ca_type "1") on none.
        assertEquals(Arrays.asList("免密签名(30天)"), switchRows(openSeals(signIn("0", "D205"))));
        assertEquals(Arrays.asList(), switchRows(openSeals(signIn("1", "D206"))));
    }

    @Test
    public void xbyDoctorRegistersSetsTheSealAndSignsAPrescription() throws Exception {
        // ca_type "1" is the xby path: registration with the signet component, then the
        // handwritten seal, a new prescription, doctor and pharmacist signatures, and the IM
        // message.
        Properties doctor = signIn("1", "D202");
        // Robolectric does not run started services by itself, so the service that sign-in started
        // is built and created here from its intent.
        Robolectric.buildService(ChatService.class, await(() -> shadowOf(app).getNextStartedService())).create(); // logged in to the IM server
        await(() -> MyApplication.hxLoggedIn);
        PersonalSealActivity seals = openSeals(doctor);
        // Opening the seal screen starts the signet component; building it brings up the
        // registration question confirmed next.
        Robolectric.buildActivity(SignetApiActivity.class, next(seals, SignetApiActivity.class)).setup();
        positive("平台内无此用户,是否注册并生成证书?");
        // Confirming registration starts a second signet screen, and enterPin consumes that one.
        enterPin(seals);
        // An xby_state of "0" in preferences marks the registration as finished.
        await(() -> "0".equals(DoctorUtil.getSharedPreferences(app).getString("xby_state", "")));
        assertNotNull(signet.user("SIGNETD202").cert);

        // Choosing 手写签章 starts the signet flow, which in turn starts the seal pad screen, so two
        // screens are built one after the other.
        tapRow(seals, "设置签章");
        positive("手写签章");
        SignetApiActivity flow = Robolectric.buildActivity(SignetApiActivity.class, next(seals, SignetApiActivity.class)).setup().get();
        SignetSealApiActivity pad = Robolectric.buildActivity(SignetSealApiActivity.class, next(flow, SignetSealApiActivity.class)).setup().get();
        // The picture is passed with a data-URL prefix; the viewer later shows it without the
        // prefix, equal to PNG.
        pad.transmit("s1", "updatepersonalseal", "data:image/png;base64," + PNG);
        await(() -> signet.user("SIGNETD202").signImage);
        tapRow(seals, "我的签章");
        assertEquals(PNG, next(seals, Base64ImageActivity.class).getStringExtra("base64"));

        // 保存处方 of a new prescription with a drug from 药品用法: the login job that the PIN signs, then the save
        Screens.put("/onclinic/rmc_netpatient/page_search_patient", "{\"service_person\":\"P202\",\"orderer\":\"U202\",\"orderer_name\":\"李患者\"}");
        // The bundle names the doctor and patient P202, matching the patient-search reply set just
        // above.
        BundleData bundleData = new BundleData();
        bundleData.hos_code = doctor.getProperty("hos_code");
        bundleData.ordered_doctor_id = "D202";
        bundleData.patient_id = "P202";
        RxActivity rx = Robolectric.buildActivity(RxActivity.class, new Intent(app, RxActivity.class).putExtra("bundleData", bundleData)).setup().get();
        // The drug comes in as a DrugHistoryTable parsed from JSON, and the dose, total and days
        // are typed before saving.
        Activity use = Robolectric.buildActivity(DrugUseActivity.class, new Intent(app, DrugUseActivity.class).putExtra("hos_code", bundleData.hos_code)
                .putExtra("drugHistoryTable", new Gson().fromJson("{\"id\":\"Y202\",\"drug_name\":\"阿莫西林胶囊\",\"drug_price\":12.5}", DrugHistoryTable.class))).setup().get();
        ((EditText) use.findViewById(R.id.druguse_single_dose)).setText("0.5");
        ((EditText) use.findViewById(R.id.druguse_total)).setText("2");
        ((EditText) use.findViewById(R.id.druguse_days)).setText("3");
        use.findViewById(R.id.druguse_save).performClick();
        // Saving the prescription first starts a signet login job; its screen is built and the PIN
        // entered on the next one.
        rx.rx_saveorupdate_drug.performClick();
        Robolectric.buildActivity(SignetApiActivity.class, next(rx, SignetApiActivity.class)).setup();
        enterPin(rx);
        ((MaterialDialog) dialog("处方药品保存成功")).getActionButton(DialogAction.NEGATIVE).performClick();
        // Declining the success dialog's follow-up opens the prescription screen, whose intent
        // carries the saved prescription's id.
        String id = next(rx, MedicalAdviceActivity.class).getStringExtra("presc_id");
        MedicalAdviceActivity screen = openPrescription(doctor, id);
        Robolectric.buildActivity(SignetApiActivity.class, next(screen, SignetApiActivity.class)).setup();
        enterPin(screen);
        await(screen::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The app stores the signing job's id; the signet server's job must hold this prescription
        // as its first item and carry a signature.
        String signId = DoctorUtil.getSharedPreferences(app).getString("xby_signid", "");
        assertEquals(id, signet.job(signId).items.keySet().iterator().next());
        assertNotNull(signet.job(signId).signature);
        // the submitted prescription keeps its drugs and the job that was signed
        JsonObject query = new JsonObject();
        query.addProperty("presc_id", id);
        // The hospital keeps that job id as the prescription's unique_id, along with its single
        // drug line.
        JsonObject held = post("/onclinic/prescription/get_detail_by_id", query).getAsJsonObject("data");
        assertEquals(signId, held.get("unique_id").getAsString());
        assertEquals(1, held.getAsJsonArray("prescription_item_vo").size());

        // reopened, it shows the doctor's seal; the pharmacist's 签名 (the same user, as a pharmacist, from her list's row) signs and passes it
        MedicalAdviceActivity reopened = Robolectric.buildActivity(MedicalAdviceActivity.class, new Intent(app, MedicalAdviceActivity.class)
                .putExtra("presc_id", id).putExtra("hos_code", doctor.getProperty("hos_code"))).setup().get();
        await(() -> field(reopened, "detailOO"));
        // The doctor's signature image must be visible and hold a drawable once the detail is in.
        assertEquals(View.VISIBLE, ((View) field(reopened, "medical_advice_doctorsign")).getVisibility());
        assertNotNull(((ImageView) field(reopened, "medical_advice_doctorsign")).getDrawable());
        // The role is written into preferences before the pharmacist's list is built.
        DoctorUtil.getSharedPreferences(app).edit().putString("role", "03").apply();
        CheckingPrescriptionActivity list = Robolectric.buildActivity(CheckingPrescriptionActivity.class, new Intent(app, CheckingPrescriptionActivity.class)
                .putExtra("hos_code", doctor.getProperty("hos_code")).putExtra("doctor_id", "D202")).setup().get();
        RecyclerView rows = list.fragmentList.get(0).getView().findViewById(R.id.checkingprescription_rv);
        // Polls until the adapter exists and holds the row with this id, then gives its index; an
        // index of 0 still ends the wait, since await only treats null and false as not ready.
        int row = await(() -> rows.getAdapter() == null ? null : ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().stream()
                .filter(r -> id.equals(((CheckingPrescription.ListBean) r).getId())).findFirst().map(((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData()::indexOf).orElse(null));
        rows.scrollToPosition(row);
        // The row's view holder appears only after the scroll is laid out, so it is awaited before
        // clicking.
        await(() -> rows.findViewHolderForAdapterPosition(row)).itemView.performClick();
        Activity audit = Robolectric.buildActivity(CheckingPpDetailActivity.class, next(list, CheckingPpDetailActivity.class)).setup().get();
        // The detail is ready once its "No:" line with the prescription id is shown.
        await(() -> text(audit.getWindow().getDecorView(), "No:" + id));
        // Clicking the pharmacist's name starts the signet screens for the audit signature.
        audit.findViewById(R.id.fragment_checkingpprx_detail_drugername).performClick();
        Robolectric.buildActivity(SignetApiActivity.class, next(audit, SignetApiActivity.class)).setup();
        enterPin(audit);
        awaitToast("签名成功!");
        // The audit job's id is stored under its own key and must come back with a signature.
        assertNotNull(signet.job(DoctorUtil.getSharedPreferences(app).getString("xby_audit_signid", "")).signature);
        // passed: the patient's IM client gets the prescription and the screen closes
        assertNotNull(await(() -> im.messages().stream().filter(m -> "U202".equals(m.get("to").getAsString())
                && "处方单".equals(m.getAsJsonObject("ext").get("msg_content").getAsString())).findFirst().orElse(null)));
        // The audit screen closes only after passing; the IM message to the patient's orderer U202
        // is checked first.
        await(audit::isFinishing);
    }

    /** Waits for the check, playing the system for the co-signing SDK: each page it starts from the screen is opened. */
    private static <T> T awaitCoss(Activity from, Supplier<T> check) throws InterruptedException {
        // Uses peekNextStartedActivity so intents for other screens stay queued for next(); only a
        // SignetCossApiActivity start is taken off the queue and built.
        return await(() -> {
            Intent started = shadowOf(from).peekNextStartedActivity();
            if (started != null && SignetCossApiActivity.class.getName().equals(started.getComponent().getClassName())) {
                // Each newly built page replaces the previous one in cossPage.
                cossPage = Robolectric.buildActivity(SignetCossApiActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
            }
            return check.get();
        });
    }

    /**
     * Holds the latest co-signing page built by awaitCoss; nothing here resets it, so it keeps a
     * page from an earlier test until a new one is built.
     */
    private static SignetCossApiActivity cossPage;

    /** The app's PIN dialog (dialog_pin): the PIN typed and confirmed. */
    private static void pinDialog(Activity from, String pin) throws InterruptedException {
        // The dialog is recognised by a view with this id and waited for through awaitCoss, so any
        // SDK page started meanwhile is opened as well.
        Dialog pinDialog = awaitCoss(from, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(2131296969) != null ? d : null;
        });
        ((TextView) pinDialog.findViewById(2131296969)).setText(pin);
        pinDialog.findViewById(2131296968).performClick();
    }

    @Test
    public void ybXbyDoctorDownloadsTheCertificateSetsTheSealAndSignsAPrescription() throws Exception {
        // ca_type "2" is the ybXby path through the co-signing SDK and CossServer.
        Properties doctor = signIn("2", "D203");
        PersonalSealActivity seals = openSeals(doctor);
        // no certificate on the device: the activation code of the hospital, an SMS code and a new PIN
        Dialog download = awaitCoss(seals, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(2131298474) != null ? d : null;
        });
        download.findViewById(2131298475).performClick(); // the hospital sends an SMS code to the doctor's phone
        // The SMS code is read from the hospital's outbox for the xby_phone set in signIn.
        String code = awaitCoss(seals, () -> smsCode(doctor.getProperty("xby_phone")));
        ((TextView) download.findViewById(2131298474)).setText(code);
        ((TextView) download.findViewById(2131298476)).setText("abc123");
        // The PIN typed here, "abc123", is the one every later PIN dialog of this test must
        // receive.
        download.findViewById(2131298478).performClick();
        // The download is done once CossServer holds a certificate for the doctor's mssp id.
        awaitCoss(seals, () -> coss.user("SIGNETD203").cert);
        await(() -> "0".equals(DoctorUtil.getSharedPreferences(app).getString("xby_state", "")));

        tapRow(seals, "设置签章");
        pinDialog(seals, "abc123");
        // the SDK's handwriting page: pad, clear, confirm
        ViewGroup layout = awaitCoss(seals, () -> {
            View page = cossPage == null ? null : ((ViewGroup) cossPage.findViewById(android.R.id.content)).getChildAt(0);
            return page instanceof ViewGroup && ((ViewGroup) page).getChildCount() > 2 && ((ViewGroup) page).getChildAt(2) instanceof Button ? (ViewGroup) page : null;
        });
        // The page and pad get fixed bounds, 400x600 and 400x300, so the stroke through (20,20),
        // (200,150) and (300,100) lies inside the pad.
        layout.layout(0, 0, 400, 600);
        View pad = layout.getChildAt(0);
        pad.layout(0, 0, 400, 300);
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 200, 150, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 300, 100, 0));
        ((Button) layout.getChildAt(2)).performClick();
        // The uploaded seal is read back from CossServer and used as the expected picture below.
        String seal = awaitCoss(seals, () -> coss.user("SIGNETD203").signImage);
        // the upload's loading dialog covers the screen until its SDK page has ended the call
        await(cossPage::isFinishing);
        tapRow(seals, "我的签章");
        // Peeks rather than takes, waiting until the next started activity is the image viewer.
        Intent shown = awaitCoss(seals, () -> {
            Intent i = shadowOf(seals).peekNextStartedActivity();
            return i != null && Base64ImageActivity.class.getName().equals(i.getComponent().getClassName()) ? i : null;
        });
        assertEquals(seal, shown.getStringExtra("base64"));

        MedicalAdviceActivity screen = openPrescription(doctor, prescription(doctor));
        pinDialog(screen, "abc123");
        // Submitting may start more co-signing pages, so the wait for the screen to finish goes
        // through awaitCoss.
        awaitCoss(screen, screen::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The signing job's id is stored under ybeyy_signid; CossServer must mark that job signed.
        CossServer.SignJob job = coss.job(DoctorUtil.getSharedPreferences(app).getString("ybeyy_signid", ""));
        assertTrue(job.signed);

        // the next start registers the doctor again: the device's certificate still gives the seal
        JsonObject again = new JsonObject();
        doctor.forEach((key, value) -> again.addProperty((String) key, (String) value));
        // Registering the same doctor again is accepted.
        assertEquals("1", post("/ca/doctor", again).get("result").getAsString());
        shadowOf(seals).getNextStartedActivity(); // the seal shown before
        // After the new registration the seal must still come from the certificate on the device,
        // equal to the one uploaded before.
        tapRow(seals, "我的签章");
        assertEquals(seal, awaitCoss(seals, () -> {
            Intent i = shadowOf(seals).peekNextStartedActivity();
            return i != null && Base64ImageActivity.class.getName().equals(i.getComponent().getClassName()) ? i : null;
        }).getStringExtra("base64"));
    }

    @Test
    public void dfzxDoctorSetsAndViewsTheSealAndSigningEndsInTheLicenceRefusal() throws Exception {
        // ca_type "3" is the dfzx path, which draws the seal in the app's own pad dialog and signs
        // through EzcaServer.
        Properties doctor = signIn("3", "D204");
        PersonalSealActivity seals = openSeals(doctor);
        tapRow(seals, "我的签章");
        // With no seal yet, viewing asks to set one first; confirming opens the 请签名 pad dialog.
        positive("用户还未设置签章,请设置签章后查看.");
        AlertDialog padDialog = (AlertDialog) dialog("请签名");
        View pad = find(padDialog.getWindow().getDecorView(), v -> v instanceof SginView);
        long t = SystemClock.uptimeMillis();
        // The stroke's events are spaced 10 ms apart, from (10,10) through (60,40) to (90,80).
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 90, 80, 0));
        padDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String picture = next(seals, Base64ImageActivity.class).getStringExtra("base64");
        // The shown picture must be the one EzcaServer stored for the doctor's his_no, "HIS204".
        assertEquals(ezca.sealPictures.get(doctor.getProperty("his_no")), picture);
        tapRow(seals, "我的签章");
        assertEquals(picture, next(seals, Base64ImageActivity.class).getStringExtra("base64"));

        // the SDK's own settings and licence stay missing: no certificate, no signature, nothing submitted
        MedicalAdviceActivity screen = openPrescription(doctor, prescription(doctor));
        // Submitting finds no certificate: the refusal dialog is confirmed, the 未初始化 toast follows
        // and the screen stays open.
        positive("未获取到证书信息");
        awaitToast("未初始化");
        assertTrue(!screen.isFinishing());
    }
}
