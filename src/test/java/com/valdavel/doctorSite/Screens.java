package com.valdavel.doctorSite;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.server.HospitalServer;

import org.greenrobot.eventbus.Subscribe;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.function.Supplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * What the screens' tests share: the hospital stand-in that the app is pointed at, with records put
 * in over HTTP as the hospital would; the signed-in doctor; the main looper run until a thing shows;
 * and what a screen shows.
 */
public class Screens {
    /** Starts the hospital stand-in and points the app at it. */
    public static HospitalServer startHospital() throws IOException {
        HospitalServer hospital = new HospitalServer(0).start();
        // The address is read back from the server, not fixed, and must be set before any client
        // is built.
        System.setProperty("doctorsite.server.url", hospital.url());
        RetrofitUtil.retrofitUtil = null; // the client keeps the address it was built with
        return hospital;
    }

    public static void stopHospital(HospitalServer hospital) {
        // Clears both the address and the client built from it, so a later test class never
        // reaches a stopped server.
        System.clearProperty("doctorsite.server.url");
        RetrofitUtil.retrofitUtil = null;
        hospital.stop();
    }

    /** The doctor D42 of hospital H001, as the sign-in leaves the prefs. */
    public static void signIn() {
        RetrofitUtil.retrofitUtil = null; // the client keeps the address it was built with
        Application app = RuntimeEnvironment.getApplication();
        // commit() rather than apply() writes the prefs before this returns, so a screen started
        // next already reads them.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("user_id", "D42").putString("hospital_code", "H001").putString("user_name", "王医生").commit();
    }

    /** Runs the main looper until the condition holds; fails after about five seconds. */
    public static void await(String what, Callable<Boolean> condition) throws Exception {
        // 500 rounds of a 10 ms sleep give roughly five seconds of wall time.
        for (int i = 0; i < 500; i++) {
            // idle() runs what is queued on the main looper, so callbacks posted from other
            // threads are handled before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        // Unlike the Supplier overload, a timeout here fails the test instead of giving null.
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Runs the main looper until the check gives neither null nor false, and gives that; null after about 20 seconds. */
    public static <T> T await(Supplier<T> check) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            // Advancing the looper clock also lets delayed posts run, which plain idling would
            // leave waiting.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            T value = check.get();
            // Boolean.FALSE counts as not yet, so a Supplier<Boolean> ends only on TRUE; any other
            // non-null value ends it too.
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            Thread.sleep(20);
        }
        // Callers turn this null into a failure with assertNotNull.
        return null;
    }

    private static String url() {
        return System.getProperty("doctorsite.server.url").replaceAll("/+$", "");
    }

    /** Posts to the hospital stand-in as the hospital would; its answer. */
    public static String post(String path, String json) throws IOException {
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        // A new client per call; try-with-resources closes the response.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url() + path).post(body).build()).execute()) {
            // A non-2xx answer fails at the call that seeded or asked, not at a later assertion.
            assertTrue(r.isSuccessful());
            return new String(r.body().bytes(), StandardCharsets.UTF_8);
        }
    }

    /** Puts the hospital's records into the collection of a query. */
    public static void put(String query, String json) throws IOException {
        post("/stand-in/records?query=" + query, json);
    }

    /** What the hospital keeps for a query. */
    public static String get(String query) throws IOException {
        // Unlike post, the status is not checked, so the body is given whatever the answer.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url() + "/stand-in/records?query=" + query).build()).execute()) {
            return new String(r.body().bytes(), StandardCharsets.UTF_8);
        }
    }

    /** The texts a user sees under the view, a line each. */
    public static String shown(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not VISIBLE hides its whole subtree, so its children are skipped too.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts add no line. The order is depth-first, with a parent before its children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The first view under the view (itself included) that matches, or null. */
    public static View find(View view, Predicate<View> match) {
        // Pre-order, depth-first: the first match in that order wins, and a matching parent hides
        // any matching children.
        if (match.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The rows of a list of the screen. */
    public static List<?> data(Activity activity, int recyclerId) {
        RecyclerView rv = activity.findViewById(recyclerId);
        // A list with no adapter yet gives no rows. Any adapter other than a BaseQuickAdapter
        // throws ClassCastException.
        return rv.getAdapter() == null ? new ArrayList<>() : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
    }

    /**
     * To be registered on an EventBus; it keeps every EventBusData it receives, in arrival order.
     */
    public static class Events {
        public final List<EventBusData> received = new ArrayList<>();

        @Subscribe
        public void on(EventBusData data) {
            received.add(data);
        }
    }
}
