package com.valdavel.doctorSite.rx.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.BundleData;
import com.valdavel.doctorSite.rx.bean.NewPatientList;
import com.valdavel.doctorSite.server.HospitalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A screen that only reads what the hospital keeps, on records the hospital put into the stand-in
 * over HTTP as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class HospitalRecordsTest {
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
        server.stop();
    }

    @Test
    public void admissionCertificateOffersTheHospitalsDepartments() throws Exception {
        new OkHttpClient().newCall(new Request.Builder().url(server.url() + "/stand-in/records?query=S_00108")
                .post(RequestBody.create(MediaType.parse("application/json"),
                        "[{\"hos_code\":\"H001\",\"dept_code\":\"0101\",\"dept_name\":\"心内科\"}]")).build()).execute().close();
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putString("hospital_code", "H001").commit();
        NewPatientList.ListBean patient = new NewPatientList.ListBean();
        patient.setService_person_name("张三");
        BundleData bundleData = new BundleData();
        bundleData.diagnosis = "冠心病";
        Activity activity = Robolectric.buildActivity(AdmissioncertificateActivity.class, new Intent(app, AdmissioncertificateActivity.class)
                .putExtra("patientList", patient).putExtra("bundleData", bundleData)).setup().get();
        for (int i = 0; i < 300 && !(ShadowDialog.getLatestDialog() instanceof MaterialDialog); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            activity.findViewById(R.id.admissioncertificate_dept).performClick();
            Thread.sleep(20);
        }
        assertEquals("心内科", ((MaterialDialog) ShadowDialog.getLatestDialog()).getItems().get(0).toString());
    }
}
