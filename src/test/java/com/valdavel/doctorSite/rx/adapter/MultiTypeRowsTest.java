/*
 * Robolectric tests that open screens whose lists mix two kinds of rows and check that each row
 * shows only its own kind's texts. Each test first seeds the hospital server with records through
 * post, then builds the activity, waits with await for the asynchronous load, and reads rows
 * through row, which scrolls and idles the main looper so the holder is bound. fields then turns a
 * row into its visible texts in view order, and the test compares that list. The server is started
 * once for the class, the user is signed in before every test, and the static template type is
 * reset after every test.
 */
package com.valdavel.doctorSite.rx.adapter;

import static com.valdavel.doctorSite.Screens.await;
import static com.valdavel.doctorSite.Screens.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.Screens;
import com.valdavel.doctorSite.rx.activity.BaseActivity;
import com.valdavel.doctorSite.rx.activity.GroupAdminActivity;
import com.valdavel.doctorSite.rx.activity.NewPatientListActivity;
import com.valdavel.doctorSite.rx.activity.PersonalSealActivity;
import com.valdavel.doctorSite.rx.activity.RxdemoDetailActivity;
import com.valdavel.doctorSite.rx.activity.SubmitCheckOutActivity;
import com.valdavel.doctorSite.rx.activity.VisitRecordActivity;
import com.valdavel.doctorSite.rx.bean.BundleData;
import com.valdavel.doctorSite.rx.bean.CheckUpListBean;
import com.valdavel.doctorSite.rx.bean.NewPatientList;
import com.valdavel.doctorSite.rx.fragment.GroupFragment;
import com.valdavel.doctorSite.server.HospitalServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists with two kinds of rows: each row shows its own kind's fields, none of the other kind's.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiTypeRowsTest {
    /**
     * Started once in startServer and kept for every test of the class, so records one test posts
     * are still there for the next; the second test changes hospital code for that reason.
     */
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

    @Before
    public void signIn() {
        Screens.signIn();
    }

    @After
    public void hospitalTemplates() {
        // Runs after every test, so a screen opened with type "2" does not leave the next test
        // with the doctor's template type.
        BaseActivity.presc_template_type = "1"; // a screen keeps the type of its intent for all others
    }

    @Test
    public void aGroupMemberRowShowsOnlyTheMember() throws Exception {
        // Both records are posted before the activity is built, so its first load already holds
        // the group and the member, which points at it by group_id and the same hos_code.
        post("/stand-in/records?query=/onclinic/user/user_group/get_user_group_list", "{\"id\":\"G1\",\"hos_code\":\"H001\",\"doctor_id\":\"D42\",\"group_name\":\"随访组\"}");
        post("/stand-in/records?query=/onclinic/user/user_group/insert_group_member", "{\"group_id\":\"G1\",\"hos_code\":\"H001\",\"orderer\":\"P7\",\"orderer_name\":\"李四\"}");
        Activity groups = Robolectric.buildActivity(GroupAdminActivity.class).setup().get();
        RecyclerView rows = groups.findViewById(R.id.groupadmin_rv);
        // The adapter is set only after the load returns; a count of 2 is the group's header row
        // plus its one member row.
        await("the group and its member", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        // The header gives name, member count in brackets and its button's label, in that order;
        // the member row below has none of these.
        assertEquals(Arrays.asList("随访组", "(1)", "分组成员"), fields(row(rows, 0)));
        assertEquals(Arrays.asList("李四"), fields(row(rows, 1)));
        row(rows, 0).findViewById(R.id.tv_set_group_members).performClick(); // the header's button opens the group's menu
        // The menu is read from the activity's own popupWindow field once the click has shown it.
        assertEquals(Arrays.asList("新建分组", "添加成员", "修改组名", "删除分组"), fields(((GroupAdminActivity) groups).popupWindow.getContentView()));
    }

    @Test
    public void thePatientListsGroupRowsShowTheirOwnFieldsAndMenu() throws Exception {
        // commit writes synchronously, so the code is stored before the activity below reads it.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putString("hospital_code", "H002").commit(); // apart from the other tests' groups
        post("/stand-in/records?query=/onclinic/user/user_group/get_user_group_list", "{\"id\":\"G2\",\"hos_code\":\"H002\",\"doctor_id\":\"D42\",\"group_name\":\"慢病组\"}");
        post("/stand-in/records?query=/onclinic/user/user_group/insert_group_member", "{\"group_id\":\"G2\",\"hos_code\":\"H002\",\"orderer\":\"P8\",\"orderer_name\":\"王五\","
                + "\"topic_id\":\"1008\",\"describe\":\"咳嗽\",\"opr_fee\":30,\"treat_status\":\"1\"}");
        BundleData bundleData = new BundleData();
        bundleData.hos_code = "H002";
        bundleData.ordered_doctor_id = "D42";
        // The hospital code and doctor id reach the screen only through this BundleData extra.
        NewPatientListActivity patients = Robolectric.buildActivity(NewPatientListActivity.class, new Intent(app, NewPatientListActivity.class).putExtra("bundleData", bundleData)).setup().get();
        ((TabLayout) patients.findViewById(R.id.newpatientlist_tab)).getTabAt(3).select();
        // findFirst().get() throws if selecting the tab did not attach a GroupFragment, so the
        // test fails here and not later on a null list.
        RecyclerView rows = patients.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof GroupFragment).findFirst().get().getView().findViewById(R.id.group_rv);
        // The header must be bound before its toggle can be clicked.
        await("the group", () -> rows.getAdapter() != null && rows.findViewHolderForAdapterPosition(0) != null);
        // Expanding the group inserts its member row under the header, which takes the count from
        // 1 to 2.
        row(rows, 0).findViewById(R.id.ib_toggle).performClick();
        await("its member", () -> rows.getAdapter().getItemCount() == 2);
        // The fee posted as 30 comes back formatted as a double, "￥30.0", and the symptom carries
        // its "症状:" prefix.
        List<String> member = Arrays.asList("王五", "症状:咳嗽", "￥30.0"); // and no count while no message is unread
        // Polled, not asserted once, because the row can still be rebinding after the count has
        // changed.
        await("the member's row " + member, () -> member.equals(fields(row(rows, 1))));
        row(rows, 0).findViewById(R.id.tv_set_members).performClick();
        // This screen's popup is not reached through a field, so Robolectric's record of the
        // latest shown popup window is used.
        assertEquals(Arrays.asList("新建分组", "添加成员", "修改组名", "删除分组"), fields(shadowOf(app).getLatestPopupWindow().getContentView()));
    }

    @Test
    public void aPatientRowWithoutUnreadMessagesShowsNoCount() throws Exception {
        post("/stand-in/records?query=/onclinic/rmc_netpatient/page_search_patient", "{\"hos_code\":\"H001\",\"doctor_code\":\"D42\",\"topic_id\":\"1034\",\"msg_tag\":\"1034\","
                + "\"service_person_name\":\"赵六\",\"describe\":\"头痛\",\"msg_flag\":\"1\",\"treat_status\":\"0\"}");
        BundleData bundleData = new BundleData();
        bundleData.hos_code = "H001";
        bundleData.ordered_doctor_id = "D42";
        NewPatientListActivity patients = Robolectric.buildActivity(NewPatientListActivity.class, new Intent(app, NewPatientListActivity.class).putExtra("bundleData", bundleData)).setup().get();
        RecyclerView rows = patients.findViewById(R.id.pendingpatient_rv);
        // Waiting for the count view to hold "0" proves the row is bound with no unread messages
        // before its texts are read.
        await("the patient's unread count", () -> rows.findViewHolderForAdapterPosition(0) != null
                && "0".equals(((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivCount)).getText().toString()));
        List<String> row = fields(row(rows, 0));
        // fields skips views that are not VISIBLE, so the missing "0" means the count view is
        // hidden while its text is "0".
        assertTrue(row.toString(), row.contains("症状:头痛") && !row.contains("0"));
    }

    @Test
    public void theDownloadedCertificatesRowSaysSo() throws Exception {
        // Granted before the activity is built, so any permission check it makes while starting
        // finds them all granted.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.MODIFY_AUDIO_SETTINGS);
        // Written with commit before the activity is built, so it sees the downloaded state from
        // its first bind.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putString("xby_or_ywx", "ywx").putBoolean("ywx_isdowncert", true)
                .putString("ywx_openid", "OP1").putString("ywx_service_openid", "OP1").commit(); // the ywx doctor's certificate, as its download leaves it
        PersonalSealActivity seals = Robolectric.buildActivity(PersonalSealActivity.class).setup().get();
        // Row 0 is the header and row 1 the download row, whose state text follows its label.
        assertEquals(Arrays.asList("证书管理"), fields(row(seals.personalseal_rv, 0)));
        assertEquals(Arrays.asList("证书下载", "已下载"), fields(row(seals.personalseal_rv, 1)));
    }

    @Test
    public void aLabPackageItemRowShowsOnlyTheItem() throws Exception {
        ArrayList<CheckUpListBean> chosen = new ArrayList<>();
        // Gson builds the chosen package already checked, with a single item in its package_list.
        chosen.add(new Gson().fromJson("{\"package_id\":\"PK1\",\"package_cname\":\"血常规\",\"price\":20.0,\"isCheck\":true,"
                + "\"package_list\":[{\"diag_item_name\":\"白细胞\"}]}", CheckUpListBean.class));
        RecyclerView rows = submitRowsWithTheFirstExpanded(chosen);
        // Row 1 may not be laid out yet after expanding, so the list is scrolled and the holder is
        // polled for.
        rows.scrollToPosition(1);
        await("the package's item", () -> rows.findViewHolderForAdapterPosition(1) != null);
        // The item row shows the item's name and "1", and nothing of its package's name or price.
        assertEquals(Arrays.asList("白细胞", "1"), fields(row(rows, 1)));
    }

    @Test
    public void aChosenPackageStaysChosenWhenAnotherAboveItIsExpanded() throws Exception {
        ArrayList<CheckUpListBean> chosen = new ArrayList<>();
        for (String name : new String[] {"血常规", "尿常规"}) {
            chosen.add(new Gson().fromJson("{\"package_cname\":\"" + name + "\",\"price\":20.0,\"isCheck\":true,"
                    + "\"package_list\":[{\"diag_item_name\":\"白细胞\"}]}", CheckUpListBean.class));
        }
        // With the first package expanded, row 1 is its item and the second package moves down to
        // row 2.
        RecyclerView rows = submitRowsWithTheFirstExpanded(chosen);
        View second = row(rows, 2);
        assertEquals("尿常规", ((TextView) second.findViewById(R.id.tv_ks)).getText().toString());
        // getCreatedFromResId gives the resource the drawable was loaded from, proving the second
        // package still shows as chosen after the rows above it moved.
        assertEquals(R.mipmap.choice_yes, shadowOf(((ImageView) second.findViewById(R.id.iv_agree)).getDrawable()).getCreatedFromResId());
    }

    /** The submit screen's rows of the chosen packages, the first package's items expanded. */
    private RecyclerView submitRowsWithTheFirstExpanded(ArrayList<CheckUpListBean> chosen) {
        Activity submit = Robolectric.buildActivity(SubmitCheckOutActivity.class, new Intent(app, SubmitCheckOutActivity.class)
                .putExtra("datalist", chosen)).setup().get();
        RecyclerView rows = submit.findViewById(R.id.newopencheckout_rv);
        // Without this idle the rows are not laid out, findViewHolderForAdapterPosition(0) returns
        // null and the click below throws.
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking the first package's detail button expands its items under it.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_detail).performClick();
        return rows;
    }

    @Test
    public void aVisitsExamAndDrugRowsShowNoEmptyVisitFields() throws Exception {
        post("/stand-in/records?query=/onclinic/registration/get_registration_record", "{\"identy_id\":\"510100199001011234\",\"regin_list\":[{\"treat_type\":\"门诊\","
                + "\"treat_date\":\"2026-11-02\",\"dept_name\":\"内科\",\"org_name\":\"市一医院\",\"disease\":\"感冒\","
                + "\"exam_list\":[{\"req_date\":\"2026-11-02\",\"diag_name\":\"血常规\"}],"
                + "\"drug_use_list\":[{\"drug_common_name\":\"阿莫西林胶囊\",\"specification\":\"0.25g\",\"single_dose\":1,\"frequency\":\"tid\",\"use_way\":\"口服\"}]}]}");
        // The patient's identity id equals the one posted above, which is how the screen finds
        // that visit record.
        NewPatientList.ListBean patient = new Gson().fromJson("{\"service_person_identy_id\":\"510100199001011234\",\"msg_tag\":\"T1\"}", NewPatientList.ListBean.class);
        Activity visits = Robolectric.buildActivity(VisitRecordActivity.class, new Intent(app, VisitRecordActivity.class).putExtra("patientList", patient)).setup().get();
        RecyclerView list = visits.findViewById(R.id.dialog_patilent_rv);
        // At least four rows: the visit row, then its exam, lab and drug rows.
        await("the visit and its exam, lab and drug rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 4);
        assertEquals(Arrays.asList("门诊 2026-11-02 内科", "市一医院", "诊断:感冒"), fields(row(list, 0)));
        // These rows may keep their texts only in nested lists, which fields skips, so an empty
        // list means no visit field is shown outside them.
        for (int i = 1; i < 4; i++) assertEquals(new ArrayList<String>(), fields(row(list, i)));
    }

    @Test
    public void aTemplatesTitleRowHasNoDrugButtonsAndItsDrugRowsNoTitleFields() throws Exception {
        // Posted straight to the template endpoint rather than through the records query.
        post("/onclinic/rmcPrescTemplate/add_edit_prescr_template", "{\"id\":\"TPL7\",\"hos_code\":\"H001\",\"presc_type\":\"A\",\"creator\":\"D42\","
                + "\"template_name\":\"咳嗽模板\",\"creat_name\":\"王医生\",\"rmc_presc_template_items\":[{\"drug_name\":\"止咳糖浆\",\"drug_price\":\"9.5\",\"total_qty\":2}]}");
        Intent intent = new Intent(app, RxdemoDetailActivity.class).putExtra("presc_id", "TPL7").putExtra("presc_type", "A").putExtra("template_name", "咳嗽模板")
                .putExtra("presc_template_type", "2"); // the doctor's own template, not the hospital's (1)
        Activity template = Robolectric.buildActivity(RxdemoDetailActivity.class, intent).setup().get();
        RecyclerView list = template.findViewById(R.id.rxdemodetail_rv);
        await("the title and drug rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        List<String> title = fields(row(list, 0));
        List<String> drug = fields(row(list, 1));
        // The title row has the template name and the edit button, but neither the delete nor the
        // drug-edit button.
        assertTrue(title.toString(), title.contains("咳嗽模板") && title.contains("编辑") && !title.contains("删除") && !title.contains("修改药品"));
        // A visible empty TextView would add "" to the list, so this catches a title field shown
        // blank in a drug row.
        assertTrue(drug.toString(), drug.contains("修改药品") && !drug.contains("编辑") && !drug.contains(""));
    }

    /** The texts of the fields and buttons that a row shows, without the list nested in it. */
    private static List<String> fields(View view) {
        List<String> out = new ArrayList<>();
        // A hidden or gone view adds nothing, and neither do its children; a nested RecyclerView
        // is skipped so its rows are not counted as this row's fields.
        if (view.getVisibility() != View.VISIBLE || view instanceof RecyclerView) return out;
        // Buttons are TextViews, so their labels are collected as well, in depth-first view order.
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(fields(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** The row at the position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // Scrolling and then idling lets the layout pass bind the holder; without it
        // findViewHolderForAdapterPosition returns null and getting itemView throws.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
