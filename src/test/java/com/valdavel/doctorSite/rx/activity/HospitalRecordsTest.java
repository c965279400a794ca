package com.valdavel.doctorSite.rx.activity;

import static com.valdavel.doctorSite.Screens.put;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.joanzapata.pdfview.PDFView;
import com.valdavel.doctorSite.h5.activity.IntroduceActivity;
import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.Screens;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.bean.BundleData;
import com.valdavel.doctorSite.rx.bean.NewPatientList;
import com.valdavel.doctorSite.server.HospitalServer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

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
        server = Screens.startHospital();
    }

    @AfterClass
    public static void stopServer() {
        Screens.stopHospital(server);
    }

    @Test
    public void diagnosisSearchListsTheDiagnosesHoldingTheText() throws Exception {
        // The diagnosis screen's two queries: the diagnosis categories, and the diseases. Two of
        // the three names hold 咽炎, so the search should list 2.
        put("/onclinic/rmc_patient_medical/get_opd_diag_code", "{\"pub_jbzdlb_list\":[{\"sjbzdlb_cmc\":\"门诊\"},{\"sjbzdlb_cmc\":\"急诊\"},"
                + "{\"sjbzdlb_cmc\":\"疾病诊断\"}]}");
        put("/onclinic/rmc_patient_medical/get_disease", "[{\"disease_code\":\"J02.9\",\"disease_chinese_name\":\"急性咽炎\"},"
                + "{\"disease_code\":\"J31.2\",\"disease_chinese_name\":\"慢性咽炎\"},{\"disease_code\":\"J00\",\"disease_chinese_name\":\"感冒\"}]");
        RetrofitUtil.retrofitUtil = null; // the client keeps the address it was built with
        Activity search = Robolectric.buildActivity(DiagnoseActivity.class, new Intent(app, DiagnoseActivity.class)
                .putParcelableArrayListExtra("diagnoselist", new ArrayList<>())).setup().get();
        EditText text = search.findViewById(R.id.activity_diagnose_search);
        text.setText("咽炎");
        // Runs the search as the keyboard's search key would, through the editor action.
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = search.findViewById(R.id.activity_diagnose_rv);
        // Up to 300 passes of 20 ms, about 6 seconds, until the adapter holds exactly 2 rows; the
        // assert then reports whatever count it stopped at.
        for (int i = 0; i < 300 && ((BaseQuickAdapter<?, ?>) found.getAdapter()).getData().size() != 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2, ((BaseQuickAdapter<?, ?>) found.getAdapter()).getData().size());
    }

    @Test
    public void introduceLinkOpensTheHospitalsPage() throws Exception {
        String address = "/portal/pages/healthEdContDetail.html?id=071693eed0ae4abaafb805173a5a4a38&type=2";
        // Posted straight to the page's address rather than through put, so that a GET of the
        // address answers this HTML.
        new OkHttpClient().newCall(new Request.Builder().url(server.url() + address)
                .post(RequestBody.create(MediaType.parse("text/html; charset=UTF-8"), "<html><body>已收集个人信息清单</body></html>")).build()).execute().close();
        Activity introduce = Robolectric.buildActivity(IntroduceActivity.class, new Intent(app, IntroduceActivity.class)).setup().get();
        TextView link = introduce.findViewById(R.id.ing_message);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        String url = shadowOf(introduce).getNextStartedActivity().getStringExtra("url");
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals("text/html", page.body().contentType().type() + "/" + page.body().contentType().subtype());
            assertTrue(page.body().string().contains("已收集个人信息清单"));
        }
    }

    @Test
    public void admissionCertificateOffersTheHospitalsDepartments() throws Exception {
        // Departments for H001; the hospital_code pref below makes the screen ask for that
        // hospital's.
        put("S_00108", "[{\"hos_code\":\"H001\",\"dept_code\":\"0101\",\"dept_name\":\"心内科\"}]");
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putString("hospital_code", "H001").commit();
        NewPatientList.ListBean patient = new NewPatientList.ListBean();
        patient.setService_person_name("张三");
        BundleData bundleData = new BundleData();
        bundleData.diagnosis = "冠心病";
        Activity activity = Robolectric.buildActivity(AdmissioncertificateActivity.class, new Intent(app, AdmissioncertificateActivity.class)
                .putExtra("patientList", patient).putExtra("bundleData", bundleData)).setup().get();
        // Clicks the department field on each pass until a MaterialDialog is the latest dialog,
        // covering clicks made before the departments arrive; at most 300 passes.
        for (int i = 0; i < 300 && !(ShadowDialog.getLatestDialog() instanceof MaterialDialog); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            activity.findViewById(R.id.admissioncertificate_dept).performClick();
            Thread.sleep(20);
        }
        assertEquals("心内科", ((MaterialDialog) ShadowDialog.getLatestDialog()).getItems().get(0).toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void certificateShowsTheDoctorsPdfFromTheHospital() throws Exception {
        // A single page of 200 by 100 points with a 100 by 100 square filled from the origin, so
        // the left half is black and the right half white.
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        try (PDDocument document = new PDDocument()) {
            PDPage page = new PDPage(new PDRectangle(200, 100));
            document.addPage(page);
            try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                content.addRect(0, 0, 100, 100); // the left half black
                content.fill();
            }
            document.save(pdf);
        }
        // The certificate is sent base64 in elecPdfBase64, under the hos_code and identity_id that
        // the prefs below carry.
        put("S_06668", "{\"hos_code\":\"H001\",\"identity_id\":\"110101198001010011\","
                + "\"elecPdfBase64\":\"" + Base64.getEncoder().encodeToString(pdf.toByteArray()) + "\"}");
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putString("hospital_code", "H001")
                .putString("identyId", "110101198001010011").putString("role", "01").commit();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        RetrofitUtil.retrofitUtil = null; // the client keeps the address it was built with
        PDFView view = Robolectric.buildActivity(CertActivity.class, new Intent(app, CertActivity.class)).setup().get().findViewById(R.id.cert_content);
        // Polls until the PDFView reports a page, at most 300 passes of 20 ms.
        for (int i = 0; i < 300 && view.getPageCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, view.getPageCount());
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Filled white first, so any area the view leaves undrawn also reads as white.
        drawn.eraseColor(Color.WHITE);
        view.draw(new Canvas(drawn));
        // With a 480-wide view, quarter is 120: x = 120 falls in the page's black left half and x
        // = 360 in its white right half.
        int quarter = view.getWidth() / 4;
        // Red below 64 rather than exact black leaves room for the shading that scaling may add.
        assertTrue("black where the PDF is black", Color.red(drawn.getPixel(quarter, quarter)) < 64);
        assertEquals(Color.WHITE, drawn.getPixel(3 * quarter, quarter));
    }

    @Test
    public void aConsultationsPrescriptionsShowOneBackNoSearchAndEachRowsOwnAction() throws Exception {
        // Two prescriptions of one consultation (H001, D42, T34), one in state 30 and one in state
        // 10, so the rows can offer different actions.
        put("/onclinic/prescription/list_prescription_page", "[{\"hos_code\":\"H001\",\"doctor_id\":\"D42\",\"msg_tag\":\"T34\",\"id\":\"RX30\",\"presc_type\":\"A\",\"state\":30},"
                + "{\"hos_code\":\"H001\",\"doctor_id\":\"D42\",\"msg_tag\":\"T34\",\"id\":\"RX10\",\"presc_type\":\"A\",\"state\":10}]");
        BundleData consultation = new BundleData(); // as the chat's 开处方 opens it
        consultation.hos_code = "H001";
        consultation.ordered_doctor_id = "D42";
        consultation.topic_id = "T34";
        consultation.p_name = "张三";
        RetrofitUtil.retrofitUtil = null; // the client keeps the address it was built with
        Activity list = Robolectric.buildActivity(MedicalListActivity.class, new Intent(app, MedicalListActivity.class).putExtra("bundleData", consultation)).setup().get();
        RecyclerView rows = list.findViewById(R.id.fragment_medicallist_rv);
        Screens.await("the two prescriptions", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        String shown = Screens.shown(list.findViewById(android.R.id.content));
        // A limit of -1 keeps empty pieces, so pieces minus one is the count of 返回; for example
        // "返回\nX\n" gives ["", "\nX\n"], which is 1.
        assertEquals(shown, 1, shown.split("返回", -1).length - 1);
        assertTrue(shown, !shown.contains("搜索") && !list.findViewById(R.id.medicallist_search).isShown());
        // Each row is scrolled to and awaited, since a holder exists only once its row is laid
        // out.
        for (int at : new int[]{0, 1}) {
            rows.scrollToPosition(at);
            String row = Screens.shown(Screens.await(() -> rows.findViewHolderForAdapterPosition(at)).itemView);
            // A row showing 已计费 must not offer 作废; any other row must offer 删除 and not 取消.
            assertTrue(row, row.contains("已计费") ? !row.contains("作废") : row.contains("删除") && !row.contains("取消"));
        }
    }

    /** The offline records' pages: 门诊病历 (treat_type 55) lists a record of treat_type 1 as 门诊, 住院病历 (30) one of 2 as 住院. */
    @Test
    public void eachOfflineRecordsPageListsItsOwnKind() throws Exception {
        // Two records of one patient: treat_type 1 with 咽炎, and treat_type 2 with 肺炎.
        put("S_07030", "[{\"identy_id\":\"510100199202020022\",\"treat_type\":\"1\",\"disease\":\"咽炎\"},"
                + "{\"identy_id\":\"510100199202020022\",\"treat_type\":\"2\",\"disease\":\"肺炎\"}]");
        RetrofitUtil.retrofitUtil = null; // the client keeps the address it was built with
        Activity records = Robolectric.buildActivity(OutLineMedicalActivity.class,
                new Intent(app, OutLineMedicalActivity.class).putExtra("identy_id", "510100199202020022")).setup().get();
        View pages = records.findViewById(R.id.outline_medical_viewpager);
        Screens.await("门诊病历's record", () -> Screens.shown(pages).contains("门诊\n咽炎"));
        ((TabLayout) records.findViewById(R.id.outline_medical_tab)).getTabAt(1).select();
        Screens.await("住院病历's record", () -> Screens.shown(pages).contains("住院\n肺炎"));
        // Counts 咽炎 and 肺炎 over every page the pager holds: "门诊\n咽炎\n住院\n肺炎\n" gives 2, and a page
        // that also listed the other kind would raise the count.
        assertEquals(Screens.shown(pages), 2, Screens.shown(pages).split("咽炎|肺炎", -1).length - 1);
    }
}
