/*
 * Robolectric tests that start activities from the rx and tee3 packages with the intent extras or
 * Bundle each caller passes, then check what they show and hand back: views, adapter data,
 * EventBus posts, dialogs and result intents. A HospitalServer is started once for the class
 * through Screens. Screens.put and Screens.post seed its endpoints, and Screens.get reads back
 * what a screen sent. Each test signs in first. Several tests write hospital_code into the shared
 * preferences file named after the package, which keeps their seeded templates out of one
 * another's lists. The helpers templateOpened, codesLoaded, pick and row carry the shared steps:
 * opening the template list, reaching a template screen, picking from a code dialog and bringing a
 * list row into view.
 */
package com.valdavel.doctorSite.rx.activity;

import static com.valdavel.doctorSite.Screens.await;
import static com.valdavel.doctorSite.Screens.data;
import static com.valdavel.doctorSite.Screens.post;
import static com.valdavel.doctorSite.Screens.put;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.Screens;
import com.valdavel.doctorSite.Screens.Events;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.bean.BundleData;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.bean.InspectionListSub;
import com.valdavel.doctorSite.rx.bean.NewPatientList;
import com.valdavel.doctorSite.rx.bean.PackageResult;
import com.valdavel.doctorSite.rx.bean.RequisitionFormDetailList;
import com.valdavel.doctorSite.rx.bean.RxDemoDetail;
import com.valdavel.doctorSite.rx.bean.RxDemoList;
import com.valdavel.doctorSite.rx.db.DrugHistoryTable;
import com.valdavel.doctorSite.rx.dialog.SaveRxDemoDialog;
import com.valdavel.doctorSite.rx.dialog.ShowPassDialog;
import com.valdavel.doctorSite.rx.fragment.RequisitionFormFragment;
import com.valdavel.doctorSite.rx.params.DoctorMessage;
import com.valdavel.doctorSite.server.HospitalServer;
import com.valdavel.doctorSite.tee3.activity.YccfDetailActivity;
import com.valdavel.doctorSite.tee3.activity.YchzDetailActivity;
import com.valdavel.doctorSite.tee3.model.Tee3Constant;
import com.valdavel.doctorSite.tee3.model.YccfList;
import com.valdavel.doctorSite.tee3.model.YchzList;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

/**
 * The screens that the code starts but the first commit lacked, each opened with the extras its
 * caller gives, showing what it was handed or fetched from the stand-in hospital server.
 */
@RunWith(RobolectricTestRunner.class)
public class MissingScreensTest {
    /**
     * Static, so a single server serves every test in the class. The separate hospital codes some
     * tests write keep their seeded templates from showing in other tests' lists.
     */
    private static HospitalServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs once before any test. It keeps the handle, because stopHospital needs it after the last
     * test.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.startHospital();
    }

    /**
     * Runs once after every test has finished and passes back the handle startHospital returned.
     */
    @AfterClass
    public static void stopServer() {
        Screens.stopHospital(server);
    }

    /**
     * Runs before each test, so every screen opens with a signed-in doctor.
     */
    @Before
    public void signIn() {
        Screens.signIn();
    }

    /**
     * Casts the view found under id to TextView. An id whose view is not a TextView fails with
     * ClassCastException, and an id missing from the layout fails with NullPointerException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void base64ImageShowsTheSealItWasHanded() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Quality 100 is ignored for PNG, which is lossless, so the decoded pixels keep the exact
        // 7 by 5 size.
        Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Base64.DEFAULT inserts line breaks into the encoded text, so the screen has to decode it
        // with a decoder that accepts them.
        Intent intent = new Intent(app, Base64ImageActivity.class).putExtra("base64", Base64.encodeToString(png.toByteArray(), Base64.DEFAULT));
        // setup() drives the activity through create, start and resume, so the image is already
        // set when the view is read.
        Activity activity = Robolectric.buildActivity(Base64ImageActivity.class, intent).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.base64image_iv)).getDrawable()).getBitmap();
        assertEquals(7, shown.getWidth());
        assertEquals(5, shown.getHeight());
    }

    @Test
    public void drugUseEditedFromThePrescriptionGoesBackToItsRow() throws Exception {
        // Gson fills the fields named in the JSON. total_qty starts at 2, so the later value 4 can
        // only come from the edited text field.
        DrugHistoryTable drug = new Gson().fromJson("{\"id\":\"Y1\",\"drug_name\":\"阿莫西林胶囊\",\"specification\":\"0.25g*24\","
                + "\"drug_price\":12.5,\"single_dose\":0.5,\"total_qty\":2,\"single_dose_unit_name\":\"g\"}", DrugHistoryTable.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("editdrug", drug);
        // The row position travels with the drug. The screen must echo it in its EventBus post so
        // the caller can replace the right row.
        bundle.putInt("position", 3);
        bundle.putString("hos_code", "H001");
        bundle.putString("presc_type", "A");
        bundle.putString("drugType", "西药");
        Activity activity = Robolectric.buildActivity(DrugUseActivity.class, new Intent(app, DrugUseActivity.class).putExtras(bundle)).setup().get();
        // The name is shown joined with the specification in brackets. The single dose 0.5 is
        // shown as "0.5", with no trailing zeros added.
        assertEquals("阿莫西林胶囊(0.25g*24)", text(activity, R.id.druguse_name));
        assertEquals("0.5", text(activity, R.id.druguse_single_dose));

        // The recorder is registered only around the save click, so it counts posts from this
        // screen alone. Exactly one is expected.
        Events events = new Events();
        EventBus.getDefault().register(events);
        ((EditText) activity.findViewById(R.id.druguse_total)).setText("4");
        // Saving posts an "editreturn" event and finishes the screen within the same click. No
        // await is needed between the click and the assertions.
        activity.findViewById(R.id.druguse_save).performClick();
        EventBus.getDefault().unregister(events);
        assertEquals(1, events.received.size());
        assertEquals("editreturn", events.received.get(0).flag);
        // postion is the event's field name as it stands. It must equal the 3 given in the Bundle.
        assertEquals(3, events.received.get(0).postion);
        assertEquals(4, ((DrugHistoryTable) events.received.get(0).data).total_qty);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void requisitionFormOpensTheTemplatesOfItsKind() {
        // flag "1" selects the kind of template. area_code and msg_tag are passed through to the
        // pages.
        Intent intent = new Intent(app, RequisitionFormActivity.class).putExtra("area_code", "A1").putExtra("msg_tag", "T1").putExtra("flag", "1");
        Activity activity = Robolectric.buildActivity(RequisitionFormActivity.class, intent).setup().get();
        // The tab strip is expected to hold three tabs, one per template source.
        assertEquals(3, ((TabLayout) activity.findViewById(R.id.requisitionform_tab)).getTabCount());
        // Asks the pager's adapter for the page at index 1, which is the department page whose
        // fragment arguments are checked.
        RequisitionFormFragment department = (RequisitionFormFragment) ((androidx.fragment.app.FragmentPagerAdapter)
                ((ViewPager) activity.findViewById(R.id.requisitionform_viewpager)).getAdapter()).getItem(1);
        // The department page is given type "20". flag and msg_tag are copied unchanged from the
        // activity's extras.
        assertEquals("20", department.getArguments().getString("type"));
        assertEquals("1", department.getArguments().getString("flag"));
        assertEquals("T1", department.getArguments().getString("msg_tag"));
    }

    @Test
    public void requisitionFormDetailListsTheTemplatesPackages() {
        ArrayList<RequisitionFormDetailList> forms = new ArrayList<>();
        forms.add(new Gson().fromJson("{\"package_cname\":\"血常规\",\"exam_class_name\":\"检验\",\"price\":25.0,"
                + "\"package_list\":[{\"diag_item_name\":\"白细胞计数\"}]}", RequisitionFormDetailList.class));
        // The packages travel as a parcelable list under "requisitionForms". flag "2" decides the
        // title checked below.
        Intent intent = new Intent(app, RequisitionFormDetailActivtiy.class).putParcelableArrayListExtra("requisitionForms", forms).putExtra("flag", "2");
        Activity activity = Robolectric.buildActivity(RequisitionFormDetailActivtiy.class, intent).setup().get();
        assertEquals("检验模板详情", text(activity, R.id.requisitionformdetail_title));
        // Screens.data reads the list behind the RecyclerView's adapter. Its first entry must be
        // the package handed in, so the screen shows the list it was given.
        assertEquals("血常规", ((RequisitionFormDetailList) data(activity, R.id.requisitionformdetail_rv).get(0)).getPackage_cname());
    }

    @Test
    public void hsyyShowsThePatientOfTheChat() {
        // The identity number is 18 characters long. It is chosen to check how the screen masks
        // it.
        NewPatientList.ListBean patient = new Gson().fromJson("{\"service_person_name\":\"张三\",\"service_person_sex\":\"男\","
                + "\"service_person_age\":\"30\",\"service_person_identy_id\":\"510100199001011234\"}", NewPatientList.ListBean.class);
        Activity activity = Robolectric.buildActivity(HsyyActivity.class, new Intent(app, HsyyActivity.class).putExtra("patientList", patient)).setup().get();
        // Name, sex and age are joined with " | ", and the suffix 岁 is appended to the age.
        assertEquals("张三 | 男 | 30岁", text(activity, R.id.hsyy_username));
        // Masking keeps the first six characters and the last four, and puts eight asterisks
        // between them. For example, 510100199001011234 becomes 510100 followed by eight asterisks
        // and then 1234, which is 18 characters.
        assertEquals("510100********1234", text(activity, R.id.hsyy_identy));
    }

    @Test
    public void yccfDetailShowsTheWardRound() {
        // status "3" is the value under which the join button is expected to be enabled.
        YccfList.RecordsBean round = new Gson().fromJson("{\"id\":\"R7\",\"patientName\":\"李四\",\"patientSex\":\"女\",\"patientAge\":\"61\","
                + "\"bedNo\":\"12\",\"patientTypeName\":\"术后查房\",\"status\":\"3\"}", YccfList.RecordsBean.class);
        Intent intent = new Intent(app, YccfDetailActivity.class).putExtra("YccfList", round);
        Activity activity = Robolectric.buildActivity(YccfDetailActivity.class, intent).setup().get();
        // Name, sex, age and bed are joined with " | ", and 床 follows the bed number 12.
        assertEquals("李四 | 女 | 61 | 12床", text(activity, R.id.yccfdetail_patient));
        // patientTypeName is shown after the label 会议内容:.
        assertEquals("会议内容:术后查房", text(activity, R.id.yccfdetail_content));
        assertTrue(activity.findViewById(R.id.yccfdetail_join).isEnabled());
    }

    @Test
    public void ychzDetailJoinsAConsultationWhoseVideoAddressHasNoPort() throws Exception {
        // Seeds the video-room lookup. Its roomNo of 8809 is what the started meeting must carry.
        put("/cdxttms/api/getVideoRoom", "{\"id\":\"HZ9\",\"roomNo\":8809,\"name\":\"王医生\"}");
        // The consultation address gives no port, so an HTTP client would connect to port 80
        // rather than to the server's own port.
        Tee3Constant constant = new Gson().fromJson("{\"remote_ward\":{\"consultation_video\":\"http://127.0.0.1/cdxttms/api/getVideoRoom\"}}", Tee3Constant.class);
        YchzList consultation = new Gson().fromJson("{\"HZID\":\"HZ9\",\"SQYSID\":\"D42\"}", YchzList.class);
        // The JVM-wide selector is kept so the finally block can put it back for the tests that
        // follow.
        ProxySelector network = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() { // the address's default port 80 reaches the stand-in
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(uri.getPort() != -1 ? Proxy.NO_PROXY
                        : new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", URI.create(server.url()).getPort())));
            }

            // ProxySelector declares connectFailed abstract. A failed connection is left to
            // surface through the request itself.
            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        // The finally block restores the selector even when an assertion fails. Otherwise later
        // tests would be routed through the proxy.
        try {
            Intent intent = new Intent(app, YchzDetailActivity.class).putExtra("tee3Constant", constant).putExtra("YchzList", consultation);
            Activity activity = Robolectric.buildActivity(YchzDetailActivity.class, intent).setup().get();
            activity.findViewById(R.id.btn_join).performClick();
            // getNextStartedActivity stays null until the screen starts another activity. await is
            // given that lookup and returns the intent it yields.
            Intent meeting = await(() -> shadowOf(activity).getNextStartedActivity());
            assertNotNull("the consultation's meeting opens", meeting);
            // roomNo must come from the server's response, because neither intent extra carries
            // it.
            assertEquals(8809, meeting.getIntExtra("roomNo", 0));
        } finally {
            ProxySelector.setDefault(network);
        }
    }

    @Test
    public void personSettingShowsAndSavesTheConsultationSwitches() throws Exception {
        // Voice on and video off. The screen's first state shows whether it read these values from
        // the server.
        DoctorMessage doctor = new DoctorMessage();
        doctor.id = "D42";
        doctor.hos_code = "H001";
        doctor.open_voice = "1";
        doctor.open_video = "0";
        // blockingFirst waits for the update to complete, so the server already holds the settings
        // when the screen opens. The empty TreeMap is passed as the call's first argument.
        RetrofitUtil.getInstance().getClass(Api.rx.class).updateDoctor(new TreeMap<>(), doctor).blockingFirst();
        Intent intent = new Intent(app, PersonSettingActivity.class).putExtra("bundleData", new BundleData());
        Activity activity = Robolectric.buildActivity(PersonSettingActivity.class, intent).setup().get();
        CheckBox voice = activity.findViewById(R.id.personsetting_voice), video = activity.findViewById(R.id.personsetting_video);
        // The voice switch being checked shows that the fetched settings were applied. The video
        // switch is checked only after this point.
        await("the doctor's settings", voice::isChecked);
        assertTrue(!video.isChecked());

        // With both switches on, both result extras must be "1".
        video.setChecked(true);
        activity.findViewById(R.id.personsetting_save).performClick();
        // Saving finishes the screen once the server call returns, so the result is read only
        // after finishing.
        await("the saved settings handed back", activity::isFinishing);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("1", shadow.getResultIntent().getStringExtra("opensp"));
        assertEquals("1", shadow.getResultIntent().getStringExtra("openyy"));
    }

    /** One doctor's saved settings (sent, as all are, with if_onclinic_reg_type "1") leave another doctor's settings found. */
    @Test
    public void anotherDoctorsSettingsShowAfterOneSavesTheirs() throws Exception {
        put("/onclinic/api/doctor/get_doctor_by_id", "{\"id\":\"A51\",\"hos_code\":\"H001\",\"open_voice\":\"1\"}");
        // The signed-in user becomes D51, a doctor with nothing seeded. The first save therefore
        // sends settings of its own for D51.
        app.getSharedPreferences(app.getPackageName(), 0).edit().putString("user_id", "D51").commit();
        Intent intent = new Intent(app, PersonSettingActivity.class).putExtra("bundleData", new BundleData());
        Activity saving = Robolectric.buildActivity(PersonSettingActivity.class, intent).setup().get();
        saving.findViewById(R.id.personsetting_save).performClick();
        await("the first doctor's settings saved", saving::isFinishing);
        // Switching user_id to A51 before building the second screen makes that screen load A51's
        // seeded settings.
        app.getSharedPreferences(app.getPackageName(), 0).edit().putString("user_id", "A51").commit();
        // The same intent is reused. Only the stored user_id differs between the two screens.
        Activity other = Robolectric.buildActivity(PersonSettingActivity.class, intent).setup().get();
        await("the other doctor's settings", ((CheckBox) other.findViewById(R.id.personsetting_voice))::isChecked);
    }

    @Test
    public void packageListShowsTheDoctorsPackages() throws Exception {
        // stop_state and disable are both "1", and the package must still be listed for doctor D42
        // at H001.
        post("/census/admin/packageService/add_service_package", "{\"hos_code\":\"H001\",\"doctor_id\":\"D42\",\"package_name\":\"糖尿病随访套餐\","
                + "\"price\":\"99\",\"total_times\":\"3\",\"stop_state\":\"1\",\"disable\":\"1\"}");
        Activity activity = Robolectric.buildActivity(PackageActivity.class, new Intent(app, PackageActivity.class)).setup().get();
        await("the packages", () -> !data(activity, R.id.package_rv).isEmpty());
        assertEquals("糖尿病随访套餐", ((PackageResult) data(activity, R.id.package_rv).get(0)).getPackage_name());
    }

    @Test
    public void auditerClinicListShowsBothPharmacistTabs() {
        Bundle bundle = new Bundle();
        BundleData bundleData = new BundleData();
        bundleData.hos_code = "H001";
        bundle.putParcelable("bundleData", bundleData);
        // iscfgl true is one of the extras this screen is opened with. The tab count and the first
        // tab's text are checked below.
        bundle.putBoolean("iscfgl", true);
        Activity activity = Robolectric.buildActivity(AuditerClinicListActivity.class, new Intent(app, AuditerClinicListActivity.class).putExtras(bundle)).setup().get();
        TabLayout tab = activity.findViewById(R.id.auditercliniclist_tab);
        assertEquals(2, tab.getTabCount());
        assertEquals("审核药师", tab.getTabAt(0).getText().toString());
    }

    /** 11 of today's pharmacist schedules: the next page adds the 11th, and a pull-down refresh lists the first page anew, none twice. */
    @Test
    public void auditerClinicListsRefreshAfterTheNextPageListsEachScheduleOnce() throws Exception {
        // Each schedule runs from 00:00:00 to 23:59:59 of the current date, so all 11 count as
        // today whatever time the test runs.
        String day = java.time.LocalDate.now().toString();
        for (int i = 1; i <= 11; i++) put("/onclinic/api/doctor_duty/auditer_duty_list", "{\"id\":\"AD" + i + "\",\"hos_code\":\"H001\",\"sub_role\":\"2\","
                + "\"start_date\":\"" + day + " 00:00:00\",\"stop_date\":\"" + day + " 23:59:59\"}");
        Bundle bundle = new Bundle();
        BundleData bundleData = new BundleData();
        bundleData.hos_code = "H001";
        bundle.putParcelable("bundleData", bundleData);
        Activity activity = Robolectric.buildActivity(AuditerClinicListActivity.class, new Intent(app, AuditerClinicListActivity.class).putExtras(bundle)).setup().get();
        // The list's views live in the first fragment the activity attached, not in the activity's
        // own layout.
        View list = ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView rows = list.findViewById(R.id.auditercliniclist_rv);
        com.scwang.smartrefresh.layout.SmartRefreshLayout smart = list.findViewById(R.id.auditercliniclist_smart);
        // A first page of exactly 10 rows shows that one page holds 10 schedules and leaves the
        // 11th for the next page.
        await("the first page", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 10);
        smart.autoLoadMore();
        // Loading more must add only the one remaining schedule: 10 + 1 = 11.
        await("the next page", () -> rows.getAdapter().getItemCount() == 11);
        smart.autoRefresh();
        // Waiting only for the count to leave 11 lets the assertion below catch a refresh that
        // appends. Appending would give 21 rather than 10.
        await("the refresh", () -> rows.getAdapter().getItemCount() != 11);
        assertEquals(10, rows.getAdapter().getItemCount());
    }

    @Test
    public void rxDemoListImportsATemplateIntoThePrescription() throws Exception {
        // The template is created for creator D42 with one drug item. Importing must return that
        // item.
        post("/onclinic/rmcPrescTemplate/add_edit_prescr_template", "{\"id\":\"TPL1\",\"hos_code\":\"H001\",\"presc_type\":\"A\",\"creator\":\"D42\","
                + "\"template_name\":\"感冒模板\",\"type\":\"10\",\"order\":\"1\",\"creat_name\":\"王医生\","
                + "\"rmc_presc_template_items\":[{\"drug_name\":\"感冒灵颗粒\",\"drug_price\":\"9.5\"}]}");
        Bundle bundle = new Bundle();
        bundle.putString("topic_id", "T1");
        bundle.putString("hos_code", "H001");
        bundle.putString("patient_id", "P1");
        bundle.putString("ordered_doctor_id", "D42");
        bundle.putString("doctor_name", "王医生");
        bundle.putString("presc_type", "A");
        Activity activity = Robolectric.buildActivity(RxDemoListActivity.class, new Intent(app, RxDemoListActivity.class).putExtras(bundle)).setup().get();
        await("the templates", () -> !data(activity, R.id.rxdemolist_rv).isEmpty());
        assertEquals("感冒模板", ((RxDemoList.ListBean) data(activity, R.id.rxdemolist_rv).get(0)).getTemplate_name());

        // The event carries the template id and the flag "importrxdemo". The screen must fetch
        // that template and return it as its result.
        EventBus.getDefault().post(new EventBusData("TPL1", 0, "importrxdemo"));
        await("the template handed back", activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result holds the fetched template detail, whose first item is the seeded drug.
        RxDemoDetail detail = shadowOf(activity).getResultIntent().getParcelableExtra("rxDemoDetail");
        assertEquals("感冒灵颗粒", detail.getRmc_presc_template_items().get(0).getDrug_name());
    }

    /** 编辑 on the doctor's own template: 修改药品 shows the drug's price to the cent; a drug changed and the template renamed come back from the hospital saved. */
    @Test
    public void editOnTheDoctorsOwnTemplateSavesItsNameAndDrug() throws Exception {
        post("/onclinic/rmcPrescTemplate/add_edit_prescr_template", "{\"id\":\"TPL2\",\"hos_code\":\"H002\",\"presc_type\":\"A\",\"creator\":\"D42\","
                + "\"template_name\":\"咳嗽模板\",\"creat_name\":\"王医生\",\"rmc_presc_template_items\":[{\"drug_id\":\"Y2\",\"drug_name\":\"止咳糖浆\","
                + "\"drug_price\":\"8.3\",\"total_qty\":1,\"single_dose\":10}]}");
        RxdemoDetailActivity detail = templateOpened("咳嗽模板", R.id.rxdemo_add);
        // Row 0 holds the template header with its rename button. Drugs start at row 1, and row 1
        // carries the first drug's change button.
        View changeDrug = row(detail, R.id.rxdemodetail_rv, 1).findViewById(R.id.ib_edit_drug);
        assertTrue("修改药品 shown", changeDrug.isShown());
        changeDrug.performClick();
        // Robolectric records started intents without launching them, so the drug screen is built
        // from the intent the template screen asked to start.
        Activity use = Robolectric.buildActivity(DrugUseActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // The price "8.3" is shown with two decimals as ￥8.30, and the stock label follows with no
        // value.
        assertEquals("单价:￥8.30  库存:", text(use, R.id.druguse_price));
        ((EditText) use.findViewById(R.id.druguse_total)).setText("3");
        // Saving here hands the new total of 3 back to the still-open template screen.
        use.findViewById(R.id.druguse_save).performClick();
        View rename = row(detail, R.id.rxdemodetail_rv, 0).findViewById(R.id.ib_edit);
        assertTrue("编辑 shown", rename.isShown());
        rename.performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_savedemo_edit)).setText("咳嗽三日模板");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_savedemo_ok).performClick();
        // rxdd must show both the new name and the total of 3. That shows the template was saved
        // and fetched again with both changes, not only renamed.
        assertNotNull("the saved template, reloaded", await(() -> detail.rxdd != null && "咳嗽三日模板".equals(detail.rxdd.getTemplate_name())
                && detail.rxdd.getRmc_presc_template_items().get(0).getTotal_qty() == 3));
    }

    /** A drug deleted from the doctor's own template, saved at 返回 without 编辑: the template is sent with its name and belongs. */
    @Test
    public void aTemplateSavedWithoutRenamingKeepsItsNameAndBelongs() throws Exception {
        // Commit writes the code synchronously, so the screen built below reads H008 rather than
        // an earlier value.
        app.getSharedPreferences(app.getPackageName(), 0).edit().putString("hospital_code", "H008").commit(); // apart from the other tests' templates
        post("/onclinic/rmcPrescTemplate/add_edit_prescr_template", "{\"id\":\"TPL8\",\"hos_code\":\"H008\",\"presc_type\":\"A\",\"creator\":\"D42\","
                + "\"template_name\":\"胃痛模板\",\"belongs\":\"10\",\"rmc_presc_template_items\":[{\"drug_id\":\"Y8\",\"drug_name\":\"奥美拉唑\",\"drug_price\":\"5.0\",\"total_qty\":1},"
                + "{\"drug_id\":\"Y9\",\"drug_name\":\"铝碳酸镁\",\"drug_price\":\"3.0\",\"total_qty\":1}]}");
        RxdemoDetailActivity template = Robolectric.buildActivity(RxdemoDetailActivity.class, new Intent(app, RxdemoDetailActivity.class).putExtra("presc_id", "TPL8")
                .putExtra("presc_type", "A").putExtra("template_name", "胃痛模板").putExtra("presc_template_type", "2")).setup().get();
        await("the template", () -> template.rxdd != null);
        // Rows are the header and two drugs, so row 2 is the second drug, 铝碳酸镁. Its delete asks
        // for confirmation in a MaterialDialog.
        row(template, R.id.rxdemodetail_rv, 2).findViewById(R.id.ib_delete).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Back on a changed template asks whether to save. The positive button below saves and
        // then finishes the screen.
        template.findViewById(R.id.common_error_back).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        await("the save", template::isFinishing);
        // Screens.get returns the server's record of the last save request. Its "asked" object
        // holds the body the screen sent.
        JsonObject sent = JsonParser.parseString(Screens.get("/onclinic/rmcPrescTemplate/add_edit_prescr_template")).getAsJsonObject().getAsJsonObject("asked");
        // The name and belongs are expected exactly as the template was seeded, although the
        // rename dialog was never opened.
        assertEquals(new JsonPrimitive("胃痛模板"), sent.get("template_name"));
        assertEquals(new JsonPrimitive("10"), sent.get("belongs"));
    }

    /** A drug's quantity changed on the doctor's own template, with no drug added or removed: 返回 asks whether to save it. */
    @Test
    public void aDrugChangedOnATemplateIsOfferedForSavingAtBack() throws Exception {
        app.getSharedPreferences(app.getPackageName(), 0).edit().putString("hospital_code", "H009").commit(); // apart from the other tests' templates
        post("/onclinic/rmcPrescTemplate/add_edit_prescr_template", "{\"id\":\"TPL9\",\"hos_code\":\"H009\",\"presc_type\":\"A\",\"creator\":\"D42\","
                + "\"template_name\":\"鼻炎模板\",\"rmc_presc_template_items\":[{\"drug_id\":\"Y10\",\"drug_name\":\"氯雷他定片\",\"drug_price\":\"4.0\",\"total_qty\":1,\"single_dose\":1}]}");
        RxdemoDetailActivity template = Robolectric.buildActivity(RxdemoDetailActivity.class, new Intent(app, RxdemoDetailActivity.class).putExtra("presc_id", "TPL9")
                .putExtra("presc_type", "A").putExtra("template_name", "鼻炎模板").putExtra("presc_template_type", "2")).setup().get();
        await("the template", () -> template.rxdd != null);
        // Row 1 is the only drug. Its change button opens the drug screen, where just the total is
        // changed from 1 to 3.
        row(template, R.id.rxdemodetail_rv, 1).findViewById(R.id.ib_edit_drug).performClick();
        Activity use = Robolectric.buildActivity(DrugUseActivity.class, shadowOf(template).getNextStartedActivity()).setup().get();
        ((EditText) use.findViewById(R.id.druguse_total)).setText("3");
        use.findViewById(R.id.druguse_save).performClick();
        template.findViewById(R.id.common_error_back).performClick();
        // The screen must stay open and show a MaterialDialog. A screen that finished on back
        // would fail with this message.
        assertTrue("closed without asking", !template.isFinishing() && ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertEquals("是否保存已修改的处方模板?", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
    }

    /** 编辑 on the doctor's own herbal template: a frequency picked by its label (mnemonic code and name) keeps its code and is saved with it. */
    @Test
    public void aFrequencyPickedByItsLabelOnAnOwnHerbalTemplateIsSaved() throws Exception {
        // Two codes are seeded for herbal prescriptions at H001: YZPL with BID and ZYJZFF with J5.
        // They fill the frequency picker and the decoction picker.
        put("/onclinic/pub_presc_code/list", "[{\"hos_code\":\"H001\",\"app_value_code\":\"B\",\"code_type\":\"YZPL\",\"value_code\":\"BID\",\"value_mnemonic_code\":\"BID\","
                + "\"value_name\":\"一日两次\",\"show\":\"1\"},{\"hos_code\":\"H001\",\"app_value_code\":\"B\",\"code_type\":\"ZYJZFF\",\"value_code\":\"J5\",\"value_name\":\"后下\",\"show\":\"1\"}]");
        // The template has a decoction code but no s_yzpl_dm, so its frequency is set only by the
        // pick below.
        post("/onclinic/rmcPrescTemplate/add_edit_prescr_template", "{\"id\":\"TPL5B\",\"hos_code\":\"H001\",\"presc_type\":\"B\",\"creator\":\"D42\",\"template_name\":\"模板5\","
                + "\"copy_number\":\"3\",\"s_zyjzff_dm\":\"J5\",\"rmc_presc_template_items\":[{\"drug_id\":\"Y5\",\"drug_name\":\"薄荷\",\"drug_price\":\"0.5\",\"total_qty\":10}]}");
        RxdemoDetailActivity template = codesLoaded(new Intent(app, RxdemoDetailActivity.class).putExtra("presc_id", "TPL5B")
                .putExtra("presc_type", "B").putExtra("template_name", "模板5").putExtra("temp_type", "2").putExtra("presc_template_type", "2"));
        pick(template.adddrug_use_zhongyao_plspinner, R.id.dialog_diagnose_rv, 0); // kept in its history
        // Picking row 0, shown by its label, must store the code BID in zyyypl, not the shown
        // text.
        assertEquals("BID", template.zyyypl);
        // Row 0's rename button opens the save dialog. Pressing OK saves without changing the
        // name.
        row(template, R.id.rxdemodetail_rv, 0).findViewById(R.id.ib_edit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_savedemo_ok).performClick();
        // Success is read from the latest toast's text, because the screen stays open after
        // saving.
        await("the save", () -> "保存处方模板成功".equals(ShadowToast.getTextOfLatestToast()));
        // A new screen from the same intent fetches the saved template. Its frequency field must
        // name BID again.
        assertEquals("一日两次", codesLoaded(template.getIntent()).adddrug_use_zhongyao_plspinner.getText().toString());
    }

    /** A frequency and a decoction picked from the picker's history on a reopened own herbal template are saved with their codes. */
    @Test
    public void aFrequencyAndDecoctionPickedFromHistoryOnAnOwnHerbalTemplateAreSaved() throws Exception {
        app.getSharedPreferences(app.getPackageName(), 0).edit().putString("hospital_code", "H006").commit(); // codes of its own
        // Each type gets two codes: index 0 is BID or J5, and index 1 is QN6 or J6. Picking index
        // 1 in the first screen makes QN6 and J6 the history entries.
        put("/onclinic/pub_presc_code/list", "[{\"hos_code\":\"H006\",\"app_value_code\":\"B\",\"code_type\":\"YZPL\",\"value_code\":\"BID\",\"value_name\":\"一日两次\"},"
                + "{\"hos_code\":\"H006\",\"app_value_code\":\"B\",\"code_type\":\"YZPL\",\"value_code\":\"QN6\",\"value_name\":\"每晚一次\"},{\"hos_code\":\"H006\",\"app_value_code\":\"B\","
                + "\"code_type\":\"ZYJZFF\",\"value_code\":\"J5\",\"value_name\":\"后下\"},{\"hos_code\":\"H006\",\"app_value_code\":\"B\",\"code_type\":\"ZYJZFF\",\"value_code\":\"J6\",\"value_name\":\"先煎\"}]");
        post("/onclinic/rmcPrescTemplate/add_edit_prescr_template", "{\"id\":\"TPL6B\",\"hos_code\":\"H006\",\"presc_type\":\"B\",\"creator\":\"D42\",\"template_name\":\"模板6\","
                + "\"copy_number\":\"3\",\"s_yzpl_dm\":\"BID\",\"s_zyjzff_dm\":\"J5\",\"rmc_presc_template_items\":[{\"drug_id\":\"Y6\",\"drug_name\":\"黄芪\",\"drug_price\":\"0.5\",\"total_qty\":10}]}");
        Intent intent = new Intent(app, RxdemoDetailActivity.class).putExtra("presc_id", "TPL6B").putExtra("presc_type", "B").putExtra("template_name", "模板6")
                .putExtra("temp_type", "2").putExtra("presc_template_type", "2");
        RxdemoDetailActivity earlier = codesLoaded(intent);
        pick(earlier.adddrug_use_zhongyao_plspinner, R.id.dialog_diagnose_rv, 1); // 每晚一次, kept in the history
        pick(earlier.adddrug_use_zhongyao_jzffspinner, R.id.dialog_diagnose_rv, 1); // 先煎
        // The earlier screen saved nothing, so the reopened one shows the template's own BID and
        // J5 until the history picks below.
        RxdemoDetailActivity template = codesLoaded(intent); // reopened unsaved: 一日两次, 后下
        // Row 0 of the history list, dialog_diagnose_rv1, is expected to hold the earlier picks,
        // QN6 and then J6. The reopened template below must show their names.
        pick(template.adddrug_use_zhongyao_plspinner, R.id.dialog_diagnose_rv1, 0);
        pick(template.adddrug_use_zhongyao_jzffspinner, R.id.dialog_diagnose_rv1, 0);
        row(template, R.id.rxdemodetail_rv, 0).findViewById(R.id.ib_edit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_savedemo_ok).performClick();
        await("the save", () -> "保存处方模板成功".equals(ShadowToast.getTextOfLatestToast()));
        RxdemoDetailActivity reopened = codesLoaded(intent);
        assertEquals("每晚一次", reopened.adddrug_use_zhongyao_plspinner.getText().toString());
        assertEquals("先煎", reopened.adddrug_use_zhongyao_jzffspinner.getText().toString());
    }

    /**
     * Both pickers get click listeners only once their codes are available. Waiting for the
     * listeners lets pick() open a filled dialog. The null check covers a field not yet bound.
     */
    private RxdemoDetailActivity codesLoaded(Intent intent) throws Exception {
        RxdemoDetailActivity template = Robolectric.buildActivity(RxdemoDetailActivity.class, intent).setup().get();
        await("the codes", () -> template.adddrug_use_zhongyao_plspinner != null && template.adddrug_use_zhongyao_plspinner.hasOnClickListeners()
                && template.adddrug_use_zhongyao_jzffspinner.hasOnClickListeners());
        return template;
    }

    /** Taps the field, then the row at the position in its picker's list of codes or of history (dialog_diagnose_rv1). */
    private static void pick(TextView field, int rows, int position) throws Exception {
        // The tap opens the picker, and ShadowDialog returns the most recently shown dialog.
        field.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // getChildAt counts laid-out children rather than adapter positions. Waiting for more
        // children than position ensures the row exists, and the list is expected not to be
        // scrolled.
        await("the picker's rows", () -> ((RecyclerView) picker.findViewById(rows)).getChildCount() > position);
        ((RecyclerView) picker.findViewById(rows)).getChildAt(position).performClick();
        // The picker must close after a row is tapped. A dialog left open means the tap was not
        // taken as a pick.
        await("the pick", () -> !picker.isShowing());
    }

    /** 详情 on the hospital's template, after 编辑 on the doctor's own, shows it read-only. */
    @Test
    public void detailOnTheHospitalsTemplateIsReadOnly() throws Exception {
        // The doctor's own template is seeded first, so the list also holds the own template the
        // test opens with the edit button.
        post("/onclinic/rmcPrescTemplate/add_edit_prescr_template", "{\"id\":\"TPL3\",\"hos_code\":\"H002\",\"presc_type\":\"A\",\"creator\":\"D42\","
                + "\"template_name\":\"头痛模板\",\"rmc_presc_template_items\":[{\"drug_id\":\"Y3\",\"drug_name\":\"布洛芬片\",\"drug_price\":\"6.0\",\"total_qty\":1}]}");
        // type "1" marks a hospital template in the list response, which is the one opened through
        // its detail button.
        Screens.put("/onclinic/rmcPrescTemplate/list_prescr_template", "{\"id\":\"TPL4\",\"hos_code\":\"H002\",\"presc_type\":\"A\",\"type\":\"1\","
                + "\"order\":\"1\",\"template_name\":\"医院发热模板\",\"rmc_presc_template_items\":[{\"drug_id\":\"Y3\",\"drug_name\":\"布洛芬片\",\"drug_price\":\"6.0\",\"total_qty\":1}]}");
        templateOpened("头痛模板", R.id.rxdemo_add);
        RxdemoDetailActivity detail = templateOpened("医院发热模板", R.id.rxdemo_detail);
        // Both the rename and the drug change buttons must be GONE on the hospital template, even
        // after an own template was opened for editing.
        assertEquals(View.GONE, row(detail, R.id.rxdemodetail_rv, 0).findViewById(R.id.ib_edit).getVisibility());
        assertEquals(View.GONE, row(detail, R.id.rxdemodetail_rv, 1).findViewById(R.id.ib_edit_drug).getVisibility());
    }

    /** The template list as the prescription opens it, the named template's button tapped, and the template screen it opens, loaded. */
    private RxdemoDetailActivity templateOpened(String name, int button) throws Exception {
        // at a hospital of their own (H002), apart from the other tests' templates
        app.getSharedPreferences(app.getPackageName(), 0).edit().putString("hospital_code", "H002").commit();
        // Only hos_code, presc_type and doctor_name are passed. The rows and buttons depend on
        // them and on the stored hospital_code.
        Activity list = Robolectric.buildActivity(RxDemoListActivity.class, new Intent(app, RxDemoListActivity.class)
                .putExtra("hos_code", "H002").putExtra("presc_type", "A").putExtra("doctor_name", "王医生")).setup().get();
        // The lookup returns the index of the first row whose template name matches, or null while
        // none does. await yields the index once it is found.
        Integer at = await(() -> {
            for (int i = 0; i < data(list, R.id.rxdemolist_rv).size(); i++) if (name.equals(((RxDemoList.ListBean) data(list, R.id.rxdemolist_rv).get(i)).getTemplate_name())) return i;
            return null;
        });
        // The button id chosen by the caller decides whether the template opens for editing
        // (rxdemo_add) or for viewing (rxdemo_detail).
        row(list, R.id.rxdemolist_rv, at).findViewById(button).performClick();
        // The template screen is built from the intent the list asked to start, because
        // Robolectric does not launch it by itself.
        RxdemoDetailActivity detail = Robolectric.buildActivity(RxdemoDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        await("the template", () -> detail.rxdd != null);
        return detail;
    }

    private static View row(Activity activity, int recyclerId, int position) throws Exception {
        RecyclerView rows = activity.findViewById(recyclerId);
        // Scrolling binds the row when it lies below the visible area.
        // findViewHolderForAdapterPosition returns null until the row is laid out.
        rows.scrollToPosition(position);
        await("row " + position, () -> rows.findViewHolderForAdapterPosition(position) != null);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void inspectionSearchHandsThePickedSubclassBack() throws Exception {
        // A category CT and a subclass C1 under it are recorded for H001. The screen's subclass
        // list is expected to show C1 as 头颅CT.
        post("/stand-in/records?query=/onclinic/api/check/get_check_project", "{\"hos_code\":\"H001\",\"type_id\":\"CT\",\"type_text\":\"CT\"}");
        post("/stand-in/records?query=/onclinic/api/check/get_check_category", "{\"hos_code\":\"H001\",\"type_id\":\"C1\",\"super_type_id\":\"CT\",\"type_text\":\"头颅CT\"}");
        Activity activity = Robolectric.buildActivity(InspectionSearchActivity.class, new Intent(app, InspectionSearchActivity.class)).setup().get();
        await("the exam subclasses", () -> !data(activity, R.id.inspection_search_projectrv).isEmpty());
        InspectionListSub sub = (InspectionListSub) data(activity, R.id.inspection_search_projectrv).get(0);
        assertEquals("头颅CT", sub.getType_text());

        // The event carries the subclass and the flag "searchproject". The screen handles it
        // within the post call, so it is finishing when checked right after.
        EventBus.getDefault().post(new EventBusData<>(sub, 0, "searchproject"));
        assertTrue(activity.isFinishing());
        // The result hands back the same subclass, recognised by its type_id C1.
        InspectionListSub picked = shadowOf(activity).getResultIntent().getParcelableExtra("inspectionListSub");
        assertEquals("C1", picked.getType_id());
    }

    @Test
    public void saveRxDemoDialogHoldsTheViewsOfBothCallers() {
        // Opened with no base64 extra, this screen serves only as the host for the dialogs below.
        Activity prescription = Robolectric.buildActivity(Base64ImageActivity.class, new Intent(app, Base64ImageActivity.class)).setup().get();
        // With a prescription screen as host, the dialog's layout must hold the type choice and
        // the confirm button.
        SaveRxDemoDialog save = new SaveRxDemoDialog(prescription, R.style.loadingdialogstyle);
        save.show();
        assertNotNull(save.findViewById(R.id.demo_type30));
        assertNotNull(save.findViewById(R.id.confirm_save));
        Activity template = Robolectric.buildActivity(RxdemoDetailActivity.class, new Intent(app, RxdemoDetailActivity.class)).setup().get();
        // With the template screen as host, the same dialog class must hold the name field and its
        // OK button. The host decides which layout appears.
        SaveRxDemoDialog rename = new SaveRxDemoDialog(template, R.style.MyDialogStyle2);
        rename.show();
        assertNotNull(rename.findViewById(R.id.dialog_savedemo_edit));
        assertNotNull(rename.findViewById(R.id.dialog_savedemo_ok));
        ShowPassDialog opinion = new ShowPassDialog(prescription, R.style.ShowPassDialogStyle);
        opinion.show();
        assertNotNull(opinion.findViewById(R.id.dialog_showpassdialog_opinion_edit));
    }

    /** 导入 of a template goes back to the running order screen, as the manifest's launch mode has it, whose list it fills. */
    @Test
    public void anImportedOrderTemplateStandsCheckedOnTheRunningOrderScreen() throws Exception {
        // Seeds the area lookup, the template list and the template's packages that the order
        // screen and the forms screen request.
        post("/stand-in/records?query=S_00102", "{\"hos_code\":\"H001\",\"area_code\":\"01\",\"area\":\"门诊部\"}");
        post("/stand-in/records?query=/onclinic/detection_temp/list", "{\"id\":\"TM1\",\"orders_template_name\":\"胸部检查\"}");
        post("/stand-in/records?query=/onclinic/detection_temp/get", "{\"temp_id\":\"TM1\",\"package_cname\":\"胸部CT\",\"exam_class_name\":\"CT\","
                + "\"department_chinese_name\":\"放射科\",\"price\":300.0,\"package_list\":[{\"diag_item_name\":\"胸部平扫\"}]}");
        NewPatientList.ListBean patient = new Gson().fromJson("{\"service_person_sex\":\"男\",\"topic_id\":\"T1\"}", NewPatientList.ListBean.class);
        // The controller is kept so its lifecycle can be driven later, when the forms screen hands
        // the template back.
        ActivityController<NewOpenCheckUpActivtiy> order = Robolectric.buildActivity(NewOpenCheckUpActivtiy.class,
                new Intent(app, NewOpenCheckUpActivtiy.class).putExtra("patientList", patient)).setup();
        // The import button is pressed only after the area loads, because the forms screen is
        // started with data from the order screen.
        await("the order screen's area", () -> order.get().area != null);
        order.get().findViewById(R.id.newopencheckup_import).performClick();
        Intent toForms = shadowOf(order.get()).getNextStartedActivity();
        // Pausing and stopping the order screen mirrors it lying under the forms screen when the
        // result returns.
        order.pause().stop(); // under the forms screen
        Activity forms = Robolectric.buildActivity(RequisitionFormActivity.class, toForms).setup().get();
        RecyclerView templates = forms.findViewById(R.id.fragment_requisitionform_rv);
        await("the templates", () -> templates.getAdapter() != null && templates.getAdapter().getItemCount() > 0);
        // Importing row 0 fetches the template's packages and shows them in a MaterialDialog. The
        // wait below is for its item list.
        templates.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.importreTem).performClick();
        await("the template's packages", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ((MaterialDialog) ShadowDialog.getLatestDialog()).getItems() != null);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Intent back = shadowOf(forms).getNextStartedActivity();
        // the system hands the intent to the running, stopped screen (then restarts it) only when the manifest declares it singleTask
        Activity shown = app.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                ? order.newIntent(back).restart().resume().get() : Robolectric.buildActivity(NewOpenCheckUpActivtiy.class, back).setup().get();
        RecyclerView rows = shown.findViewById(R.id.newopencheckup_rv);
        await("the imported package", () -> rows.getAdapter() != null && rows.findViewHolderForAdapterPosition(0) != null);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("胸部CT", ((TextView) row.findViewById(R.id.tv_ks)).getText().toString());
        // The agree icon is set from R.mipmap.choice_yes, which marks the imported package as
        // checked.
        assertEquals(R.mipmap.choice_yes, shadowOf(((ImageView) row.findViewById(R.id.iv_agree)).getDrawable()).getCreatedFromResId());
    }

    /** A held prescription (RxActivity's failrxtab) brings back the running prescription list on its held tab, as the system delivers it: onNewIntent while stopped, then onRestart. */
    @Test
    public void aHeldPrescriptionBringsBackTheListOnItsHeldTab() throws Exception {
        BundleData bundleData = new BundleData();
        bundleData.topic_id = "T5";
        ActivityController<MedicalListActivity> list = Robolectric.buildActivity(MedicalListActivity.class,
                new Intent(app, MedicalListActivity.class).putExtra("bundleData", bundleData)).setup();
        // Stopping the list before delivering the intent matches how the system hands a singleTask
        // activity a new intent while it lies under another screen.
        list.pause().stop(); // under the prescription screen
        Intent back = new Intent(app, MedicalListActivity.class).putExtra("failrxtab", "failrxtab");
        // The test relies on the manifest declaring singleTask for this screen. Otherwise the
        // system would create a new screen rather than deliver the intent.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
        list.newIntent(back).restart().resume();
        // Idling the main looper runs tasks posted during resume, such as the tab switch, before
        // the current page is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The current page index is mapped to its tab. The tab's text must be 暂存处方 after the
        // "failrxtab" extra arrives.
        assertEquals("暂存处方", ((TabLayout) list.get().findViewById(R.id.medicallist_tab))
                .getTabAt(list.get().medicallist_viewpager.getCurrentItem()).getText().toString());
    }
}
