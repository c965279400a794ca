package com.valdavel.doctorSite;

import static com.valdavel.doctorSite.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import app.rtc.server.RtcServer;
import cn.org.bjca.sdk.server.YwxServer;
import cn.org.bjca.signet.coss.server.CossServer;
import cn.org.bjca.signet.server.SignetServer;
import com.valdavel.doctorSite.chatserver.ChatServer;
import com.valdavel.doctorSite.chatserver.ImServer;
import com.valdavel.doctorSite.hx.service.ChatService;
import com.valdavel.doctorSite.hx.util.DoctorUtil;
import com.valdavel.doctorSite.rx.activity.PersonalSealActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.zaldatec.server.EzcaServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

/**
 * The start (README): the app boots from the manifest with the stand-in servers up, and this does
 * the web shell's part and no more: the sign-in broadcast with the doctor of start/doctor.properties
 * (or -Dstart.doctor=FILE), then the screen named by -Dstart.screen opened by Intent with the extras
 * of -Dstart.extras ("key=value;key=value"), with the permissions of the manifest granted. It
 * prints the screen's visible texts and saves a screenshot to target/start-screen.png. The build is
 * a release build, as users run it, so the chat is ChatService on the IM SDK, logged in to the IM
 * server stand-in at doctorsite.im.url.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    /**
     * Always started here, unlike the others: the start registers the doctor with it.
     */
    private static ChatServer chat;
    /**
     * Static, so the CA registration runs once across the tests of this class.
     */
    private static boolean caRegistered;
    /** The doctor's openId at the BJCA stand-in (its user id there), as the registration answers it. */
    private static String ywxOpenId;

    @BeforeClass
    public static void startServers() throws Exception {
        // A stand-in whose doctorsite.*.url is given and answers there (start/servers.sh runs them
        // by themselves, with the hospital's records put in over HTTP) is used as it is; the others
        // start here on free ports. The chat server always runs here: the start registers the
        // doctor with it.
        if (!given("doctorsite.rtc.url")) RtcServer.shared();
        if (!given("doctorsite.server.url")) Screens.startHospital();
        // Port 0 takes any free port; url() reports the one chosen.
        chat = new ChatServer(0).start();
        System.setProperty("doctorsite.chat.url", chat.url());
        if (!given("doctorsite.ezca.url")) {
            System.setProperty("doctorsite.ezca.url", new EzcaServer(0).start().url());
        }
        // These two are replaced together because the YwxServer is built on this signet server, so
        // the two settings always name a matching pair.
        if (!given("doctorsite.signet.url") || !given("doctorsite.bjca.url")) {
            SignetServer signet = new SignetServer(0).start();
            System.setProperty("doctorsite.signet.url", signet.url());
            System.setProperty("doctorsite.bjca.url", new YwxServer(0, signet).url());
        }
        if (!given("doctorsite.coss.url")) {
            System.setProperty("doctorsite.coss.url", new CossServer(0).start().url());
        }
        if (!given("doctorsite.im.url")) {
            System.setProperty("doctorsite.im.url", new ImServer(0).start().url());
        }
    }

    /** Whether a stand-in is given by its setting and listening there. */
    private static boolean given(String setting) {
        String url = System.getProperty(setting);
        if (url == null) return false;
        // Any failure counts as not given, including a one-second connect timeout, a malformed
        // URL, or a URL without a port (getPort() is -1, which InetSocketAddress rejects).
        try (Socket socket = new Socket()) {
            URI uri = URI.create(url);
            socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort()), 1000);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The hospital registers the start's doctor with the CA stand-in of its ca_type (its CA ids are
     * those the sign-in carries), over HTTP, once. A ywx doctor's openId at the CA, which the
     * registration answers, then comes with the sign-in as the web shell's does.
     */
    @Before
    public void registerTheDoctorWithTheCa() throws Exception {
        if (caRegistered) return;
        JsonObject doctor = new JsonObject();
        doctor().forEach((key, value) -> doctor.addProperty((String) key, (String) value));
        JsonObject reply = JsonParser.parseString(Screens.post("/ca/doctor", doctor.toString())).getAsJsonObject();
        // The full reply is the failure message, so a refused registration shows its body.
        assertEquals(reply.toString(), "1", reply.get("result").getAsString());
        // Only a reply for a ywx doctor carries a userId.
        if (reply.getAsJsonObject("data").has("userId")) ywxOpenId = reply.getAsJsonObject("data").get("userId").getAsString();
        caRegistered = true;
    }

    /** Lets the background replies land and the main looper run them, about a second. */
    private static void settle() throws InterruptedException {
        // 25 rounds of 20 ms looper time plus a 20 ms sleep come to about one second.
        for (int i = 0; i < 25; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    private static Properties doctor() throws Exception {
        Properties doctor = new Properties();
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(
                System.getProperty("start.doctor", "start/doctor.properties")), StandardCharsets.UTF_8)) {
            doctor.load(in);
        }
        // the co-signing server's address comes with the sign-in
        if (System.getProperty("doctorsite.coss.url") != null) doctor.setProperty("isignet_url", System.getProperty("doctorsite.coss.url"));
        // Null until the registration has answered with an openId.
        if (ywxOpenId != null) doctor.setProperty("ywx_openid", ywxOpenId);
        return doctor;
    }

    private static Intent signInIntent(Application app, Properties extras) {
        // setPackage keeps the broadcast inside the app's own receivers.
        Intent intent = new Intent("inlogin_hx").setPackage(app.getPackageName());
        for (String key : extras.stringPropertyNames()) intent.putExtra(key, extras.getProperty(key));
        return intent;
    }

    /** Signs out as the web shell does, which logs the chat service out of the IM server. */
    @After
    public void signOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Waiting for the logout means the next test's sign-in logs in afresh.
        app.sendBroadcast(new Intent("outlogin_hx").setPackage(app.getPackageName()).putExtra("identy_id", doctor().getProperty("identy_id")));
        await(() -> !MyApplication.hxLoggedIn);
    }

    @Test
    public void startSignsTheDoctorInAndOpensTheScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication(); // a release build, as users run it
        Properties doctor = doctor();
        app.sendBroadcast(signInIntent(app, doctor));
        SharedPreferences prefs = DoctorUtil.getSharedPreferences(app);
        // The stored user_id must equal the signed-in doctorId.
        assertEquals(doctor.getProperty("doctorId"), await(() -> prefs.getString("user_id", null)));
        Intent service = await(() -> shadowOf(app).getNextStartedService());
        assertEquals(ChatService.class.getName(), service.getComponent().getClassName());
        // Robolectric records a started service without running it, so the service is built from
        // the recorded Intent and given one start command.
        Robolectric.buildService(ChatService.class, service).create().startCommand(0, 1);
        assertNotNull("the chat service is logged in to the IM server", await(() -> MyApplication.hxLoggedIn));

        // the permissions that the manifest asks for, granted as the user would when a screen asks
        // (the permission library's bridge can't ask under Robolectric)
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // Defaults to the personal settings screen when -Dstart.screen is absent.
        String screen = System.getProperty("start.screen", "com.valdavel.doctorSite.rx.activity.PersonSettingActivity");
        Intent intent = new Intent(app, Class.forName(screen));
        // Pairs without '=' are skipped, so the empty default adds no extras. Only the first '='
        // splits, so a value may itself contain '='.
        for (String pair : System.getProperty("start.extras", "").split(";")) {
            if (!pair.contains("=")) continue;
            String key = pair.substring(0, pair.indexOf('=')), value = pair.substring(pair.indexOf('=') + 1);
            // A ":int" key suffix gives an int extra under the bare key; "tab:int=2" puts 2 under
            // "tab". A non-numeric value throws NumberFormatException.
            if (key.endsWith(":int")) intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
            else intent.putExtra(key, value);
        }
        // asSubclass fails with ClassCastException if the named class is not an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class), intent).setup().get();
        settle();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the rows' fade-in animations run to their end
        View root = activity.getWindow().getDecorView();
        String texts = Screens.shown(activity.findViewById(android.R.id.content));
        System.out.println("== " + screen + " shows:\n" + texts);
        // createBitmap throws if the decor view was laid out with zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        // Creates target/ when it does not yet exist.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }

    /** The row of the seal screen's menu at this position, laid out. */
    private static View row(PersonalSealActivity seals, int position) {
        // The list binds only rows near the visible ones. Without the scroll,
        // findViewHolderForAdapterPosition returns null for a far row and the next line fails.
        seals.personalseal_rv.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return seals.personalseal_rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theStartsYwxDoctorDownloadsTheCertificateWhichItsRowReadsUntilCleared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Properties doctor = doctor(); // ca_type 0
        app.sendBroadcast(signInIntent(app, doctor));
        await(() -> DoctorUtil.getSharedPreferences(app).getString("user_id", null));
        PersonalSealActivity seals = Robolectric.buildActivity(PersonalSealActivity.class,
                new Intent(app, PersonalSealActivity.class).putExtra("phone", doctor.getProperty("phone"))).setup().get();
        row(seals, 1).performClick(); // 证书下载: the SDK's PIN page, a new PIN typed and confirmed
        CaSigningTest.enterPin(seals);
        assertNotNull(await(() -> "证书下载成功".equals(ShadowToast.getTextOfLatestToast())));
        // The row's texts, one per line: the title, then the downloaded state.
        assertEquals("证书下载\n已下载\n", Screens.shown(row(seals, 1)));

        row(seals, 5).performClick(); // 清除证书
        assertNotNull(await(() -> "清除证书成功".equals(ShadowToast.getTextOfLatestToast())));
        // After clearing, the row shows only its title.
        assertEquals("证书下载\n", Screens.shown(row(seals, 1)));
    }

    @Test
    public void signInWithoutADoctorIdChangesNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Properties doctor = doctor();
        // Without a doctorId the sign-in must store nothing and start no service.
        doctor.remove("doctorId");
        app.sendBroadcast(signInIntent(app, doctor));
        // There is nothing to wait for, so absence is checked after about a second.
        settle();
        assertNull(DoctorUtil.getSharedPreferences(app).getString("user_id", null));
        assertNull(shadowOf(app).getNextStartedService());
    }
}
