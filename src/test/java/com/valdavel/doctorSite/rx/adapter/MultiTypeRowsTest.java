package com.valdavel.doctorSite.rx.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.activity.GroupAdminActivity;
import com.valdavel.doctorSite.rx.activity.SubmitCheckOutActivity;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.bean.CheckUpListBean;
import com.valdavel.doctorSite.server.HospitalServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Lists with two kinds of rows: each row shows its own kind's fields, none of the other kind's.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiTypeRowsTest {
    private static HospitalServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new HospitalServer(0).start();
        System.setProperty("doctorsite.server.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("doctorsite.server.url");
        RetrofitUtil.retrofitUtil = null;
        server.stop();
    }

    @Before
    public void signIn() {
        RetrofitUtil.retrofitUtil = null; // the client keeps the address it was built with
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("user_id", "D42").putString("hospital_code", "H001").putString("user_name", "王医生").commit();
    }

    @Test
    public void aGroupMemberRowShowsOnlyTheMember() throws Exception {
        post("/stand-in/records?query=/onclinic/user/user_group/get_user_group_list", "{\"id\":\"G1\",\"hos_code\":\"H001\",\"doctor_id\":\"D42\",\"group_name\":\"随访组\"}");
        post("/stand-in/records?query=/onclinic/user/user_group/insert_group_member", "{\"group_id\":\"G1\",\"hos_code\":\"H001\",\"orderer\":\"P7\",\"orderer_name\":\"李四\"}");
        Activity groups = Robolectric.buildActivity(GroupAdminActivity.class).setup().get();
        RecyclerView rows = groups.findViewById(R.id.groupadmin_rv);
        await("the group and its member", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        assertEquals("随访组\n(1)\n分组成员\n", shown(rows.findViewHolderForAdapterPosition(0).itemView));
        assertEquals("李四\n", shown(rows.findViewHolderForAdapterPosition(1).itemView));
    }

    @Test
    public void aLabPackageItemRowShowsOnlyTheItem() throws Exception {
        ArrayList<CheckUpListBean> chosen = new ArrayList<>();
        chosen.add(new Gson().fromJson("{\"package_id\":\"PK1\",\"package_cname\":\"血常规\",\"price\":20.0,\"isCheck\":true,"
                + "\"package_list\":[{\"diag_item_name\":\"白细胞\"}]}", CheckUpListBean.class));
        Activity submit = Robolectric.buildActivity(SubmitCheckOutActivity.class, new Intent(app, SubmitCheckOutActivity.class)
                .putExtra("datalist", chosen)).setup().get();
        RecyclerView rows = submit.findViewById(R.id.newopencheckout_rv);
        shadowOf(Looper.getMainLooper()).idle();
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_detail).performClick();
        rows.scrollToPosition(1);
        await("the package's item", () -> rows.findViewHolderForAdapterPosition(1) != null);
        assertEquals("白细胞\n1\n", shown(rows.findViewHolderForAdapterPosition(1).itemView));
    }

    private static void await(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Stores a record on the server as the hospital would have it. */
    private static String post(String path, String json) throws Exception {
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(server.url() + path).post(body).build()).execute()) {
            return new String(r.body().bytes(), StandardCharsets.UTF_8);
        }
    }

    /** The texts a user sees under the view. */
    private static String shown(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
