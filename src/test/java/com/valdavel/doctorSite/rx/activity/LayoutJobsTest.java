/*
 * Robolectric tests that open the doctor app's screens with the extras the app itself passes, then
 * drive their rows, choices, pickers and buttons. One HospitalServer is started for the whole
 * class and stopped after it, and each test signs in first. A test puts its data on that server in
 * one of two ways: it posts to the endpoint a screen writes, or it posts under the records path
 * that names the endpoint in its query. It then polls with await until the screen shows the data
 * or the server holds the result. Meeting screens are tracked in meetingScreens and torn down
 * after every test, and private helpers find views, pick dates, name groups and tap calendar days.
 */
package com.valdavel.doctorSite.rx.activity;

import static com.valdavel.doctorSite.Screens.await;
import static com.valdavel.doctorSite.Screens.data;
import static com.valdavel.doctorSite.Screens.get;
import static com.valdavel.doctorSite.Screens.post;
import static com.valdavel.doctorSite.Screens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.Screens;
import com.valdavel.doctorSite.Screens.Events;
import com.valdavel.doctorSite.hx.activity.ChatMessageActivity;
import com.valdavel.doctorSite.hx.model.ChatRecord;
import com.valdavel.doctorSite.h5.activity.SurgicalstatusActivity;
import com.valdavel.doctorSite.rx.bean.BundleData;
import com.valdavel.doctorSite.rx.bean.CheckUpListBean;
import com.valdavel.doctorSite.rx.bean.DisposalitemsList;
import com.valdavel.doctorSite.rx.bean.DoctorClinisList;
import com.valdavel.doctorSite.rx.bean.GroupList;
import com.valdavel.doctorSite.rx.bean.MedicalRecordListResult;
import com.valdavel.doctorSite.rx.bean.NewPatientList;
import com.valdavel.doctorSite.rx.bean.PackageResult;
import com.valdavel.doctorSite.rx.db.DisposalitemsTable;
import com.valdavel.doctorSite.rx.db.DrugHistoryTable;
import com.valdavel.doctorSite.rx.fragment.BaseFragment;
import com.valdavel.doctorSite.rx.fragment.GroupFragment;
import com.valdavel.doctorSite.rx.fragment.WeekAuditerFragment;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.rx.params.S_06056;
import com.valdavel.doctorSite.server.HospitalServer;
import com.valdavel.doctorSite.tee3.activity.JoinMeetActivity;
import com.valdavel.doctorSite.tee3.activity.WhiteboardActivity;

import cn.priladex.avd.MWhiteboard;
import cn.priladex.avd.Room;
import cn.priladex.avd.User;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;


/**
 * Screens whose layouts lacked a view their code finds or binds: each opened as the program opens
 * it, its list rows, choices and buttons doing their job.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutJobsTest {
    /**
     * Shared by every test in the class: startServer sets it before the first test, and stopServer
     * hands it back after the last one, so data posted by one test can still be on the server in a
     * later test.
     */
    private static HospitalServer server;
    /**
     * The Robolectric application that every intent and SharedPreferences call in these tests is
     * built on.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before any test and before each signIn, so the server is already up when a
        // screen's first request goes out.
        server = Screens.startHospital();
    }

    @AfterClass
    public static void stopServer() {
        // Runs once after every test and every @After method has finished, so no meeting screen is
        // still open when the server stops.
        Screens.stopHospital(server);
    }

    @Before
    public void signIn() {
        // JUnit runs this before each test and after startServer, so each screen built in a test
        // is opened while signed in.
        Screens.signIn();
    }

    private static String content(Activity activity) {
        // Gathers the visible text under the activity's content root through Screens.shown; tests
        // match substrings of it, so a label and its value must sit in one text view to match
        // together.
        return shown(activity.findViewById(android.R.id.content));
    }

    @Test
    public void theSearchOpensWithThePreviouslyChosenItemsAndFindsOneAgain() throws Exception {
        // Puts two items on the list endpoint. The screen's full list should therefore hold both,
        // while the history chip narrows the list to X1 alone.
        post("/stand-in/records?query=/onclinic/diag/list_diag", "[{\"id\":\"X1\",\"diag_item_cname\":\"换药(大)\"},{\"id\":\"X2\",\"diag_item_cname\":\"清创缝合\"}]");
        DisposalitemsTable earlier = new DisposalitemsTable();
        earlier.id = "X1";
        earlier.diag_item_cname = "换药(大)";
        // Stores the earlier choice X1 through Helper, so the search screen opens with one history
        // row holding it.
        Helper.getInstance().insertorupdateDisposalitems(earlier);
        Activity search = Robolectric.buildActivity(SearchDisposalitemsActivity.class, new Intent(app, SearchDisposalitemsActivity.class)).setup().get();
        // Waits for both lists: the history must be non-empty and the full list must hold exactly
        // the two posted items, before the chip is tapped.
        await("the history and the items", () -> !data(search, R.id.searchdisposalitems_historyrv).isEmpty() && data(search, R.id.searchdisposalitems_checkrv).size() == 2);
        ((RecyclerView) search.findViewById(R.id.searchdisposalitems_historyrv)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // the chip asks for its own item (diag_id) only
        await("the chip's item", () -> data(search, R.id.searchdisposalitems_checkrv).size() == 1);
        // The one row left is the chip's own item X1, not X2.
        assertEquals("X1", ((DisposalitemsList) data(search, R.id.searchdisposalitems_checkrv).get(0)).getId());
    }

    @Test
    public void twoDisposalItemsAreSubmittedTogether() throws Exception {
        // Gson fills only the two fields the flow needs; msg_tag T9 is the tag the stored items
        // are read back by at the end of the test.
        NewPatientList.ListBean patient = new Gson().fromJson("{\"service_person_name\":\"张三\",\"msg_tag\":\"T9\"}", NewPatientList.ListBean.class);
        BundleData bundleData = new BundleData();
        bundleData.diagnosis = "踝关节扭伤";
        // Kept across both passes, so the second item can reach the list screen the first pass
        // opened.
        ActivityController<DisposalitemsActivity> list = null;
        // One pass per item, Z1 and then Z2, each chosen on its own use screen and sent to the
        // list.
        for (String item : new String[] {"Z1", "Z2"}) {
            DisposalitemsList chosen = new Gson().fromJson("{\"id\":\"" + item + "\",\"diag_item_cname\":\"换药\",\"unit_price\":10,"
                    + "\"dept_list\":[{\"exec_dept_id\":\"K1\",\"exec_dept_name\":\"外科\"}]}", DisposalitemsList.class);
            // Opens the use screen with the diagnosis, the patient and one chosen item, the three
            // extras the program gives it.
            Activity use = Robolectric.buildActivity(DisposalitemsUseActivity.class, new Intent(app, DisposalitemsUseActivity.class)
                    .putExtra("bundleData", bundleData).putExtra("patientList", patient).putExtra("disposalitemsList", chosen)).setup().get();
            ((EditText) use.findViewById(R.id.disposalitems_use_count)).setText("1");
            // Tapping the button starts the list screen; Robolectric records that intent instead
            // of opening it.
            use.findViewById(R.id.disposalitems_use_btn).performClick();
            // Pops the recorded intent, so the next pass sees only the intent its own tap started.
            Intent again = shadowOf(use).getNextStartedActivity();
            // as the system starts it: the search screen stays open above the list, so only a single
            // task instance of the list takes the item in the list already open
            boolean single = app.getPackageManager().getActivityInfo(again.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
            if (list != null && single) list.newIntent(again);
            else list = Robolectric.buildActivity(DisposalitemsActivity.class, again).setup();
        }
        // Submits from whichever list screen the second pass left in the controller.
        list.get().findViewById(R.id.disposalitems_post).performClick();
        String[] stored = new String[1];
        // Reads the items stored for msg_tag T9 on each poll until any diag_id appears. The
        // one-element array lets the lambda hand the last reply to the assert.
        await("the submitted items", () -> (stored[0] = post("/onclinic/diag/list_msg_tag_diag", "{\"msg_tag\":\"T9\"}")).contains("\"diag_id\""));
        // Both items must be in the same stored reply, not only the last one added.
        assertTrue(stored[0], stored[0].contains("\"diag_id\":\"Z1\"") && stored[0].contains("\"diag_id\":\"Z2\""));
    }

    @Test
    public void visitRecordsShowTheExamsAndDrugsOfEachVisit() throws Exception {
        // Puts on the server one visit for this identity number, with one exam and one drug, in
        // the shape the visit record screen reads.
        post("/stand-in/records?query=/onclinic/registration/get_registration_record", "{\"identy_id\":\"510100199001011234\",\"regin_list\":[{\"treat_type\":\"门诊\","
                + "\"treat_date\":\"2026-11-02\",\"dept_name\":\"内科\",\"disease\":\"感冒\","
                + "\"exam_list\":[{\"req_date\":\"2026-11-02\",\"diag_name\":\"血常规\"}],"
                + "\"drug_use_list\":[{\"drug_common_name\":\"阿莫西林胶囊\",\"specification\":\"0.25g\",\"single_dose\":1,"
                + "\"frequency\":\"tid\",\"use_way\":\"口服\"}]}]}");
        // The patient carries the same identity number as the posted visit, which is how the visit
        // is matched to this patient.
        NewPatientList.ListBean patient = new Gson().fromJson("{\"service_person_identy_id\":\"510100199001011234\",\"msg_tag\":\"T1\"}", NewPatientList.ListBean.class);
        Activity visits = Robolectric.buildActivity(VisitRecordActivity.class, new Intent(app, VisitRecordActivity.class).putExtra("patientList", patient)).setup().get();
        // Waits for the drug name, which is shown only after the visit's drug list is bound.
        await("the visit's exams and drugs", () -> content(visits).contains("阿莫西林胶囊"));
        // The exam row is shown as its request date, two spaces, then the exam name.
        assertTrue(content(visits), content(visits).contains("2026-11-02  血常规"));
        // The drug's use_way is shown as given.
        assertTrue(content(visits), content(visits).contains("口服"));
    }

    @Test
    public void allMedicalRecordsListAndImportARecord() throws Exception {
        // A record with user_id P1, so it matches the patient_id passed to allMedicalRecords.
        post("/stand-in/records?query=/onclinic/rmc_patient_medical/patient_medical_list", "{\"hos_code\":\"H001\",\"dept_name\":\"内科\",\"doctor_name\":\"王医生\",\"treat_date\":\"2026-11-02\","
                + "\"disease\":\"感冒\",\"treat_type\":\"2\",\"treat_no\":\"N1\",\"doctor_id\":\"D42\",\"user_id\":\"P1\"}");
        Activity list = allMedicalRecords("P1");
        // The department is shown with its 科室: label; the record's disease follows with its own
        // label.
        await("the records", () -> content(list).contains("科室:内科"));
        assertTrue(content(list), content(list).contains("诊断结果:感冒"));

        // Collects what EventBus posts while it is registered; the default bus is process-wide, so
        // it is registered only around the tap.
        Events events = new Events();
        EventBus.getDefault().register(events);
        RecyclerView rv = list.findViewById(R.id.all_medical_rv);
        // The tresat view inside the first row, not the row itself, is what sends the import
        // event.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tresat).performClick();
        // Unregistered before the asserts, so a failing assert cannot leave it on the default bus
        // to collect events in later tests.
        EventBus.getDefault().unregister(events);
        // The first event received carries the flag importmedical and the tapped record as its
        // data, here treat_no N1.
        assertEquals("importmedical", events.received.get(0).flag);
        assertEquals("N1", ((MedicalRecordListResult) events.received.get(0).data).getTreat_no());
    }

    @Test
    public void aRecordWithoutDiagnosisOrTypeIsListed() throws Exception {
        // The record has no disease and no treat_type; the list must still show it.
        post("/stand-in/records?query=/onclinic/rmc_patient_medical/patient_medical_list", "{\"hos_code\":\"H001\",\"dept_name\":\"外科\",\"doctor_name\":\"王医生\","
                + "\"treat_date\":\"2026-11-03\",\"treat_no\":\"N2\",\"doctor_id\":\"D42\",\"user_id\":\"P3\"}");
        Activity list = allMedicalRecords("P3");
        await("the record", () -> content(list).contains("科室:外科"));
        // With no treat_type the row still reads 类型:门诊, and with no disease the diagnosis label is
        // left out entirely.
        assertTrue(content(list), content(list).contains("类型:门诊") && !content(list).contains("诊断结果"));
    }

    /** The patient's 全部病历 screen. */
    private Activity allMedicalRecords(String patientId) {
        // Only patient_id is set; every other BundleData field keeps its default.
        BundleData bundleData = new BundleData();
        bundleData.patient_id = patientId;
        return Robolectric.buildActivity(AllMedicalListActivity.class, new Intent(app, AllMedicalListActivity.class).putExtra("bundleData", bundleData)).setup().get();
    }

    @Test
    public void theRecordCanBeMarkedAsAFollowUpVisit() throws Exception {
        // A record of doctor D7 with medical_flag 1 and is_cz 1, which the screen shows as a first
        // visit.
        post("/stand-in/records?query=/onclinic/rmc_patient_medical/patient_medical", "{\"doctor_id\":\"D7\",\"opc_id\":\"OPC1\",\"medical_flag\":\"1\",\"is_cz\":\"1\",\"chief_complaint\":\"咳嗽\"}");
        BundleData bundleData = new BundleData();
        // Same doctor as the posted record, so the screen asks for that record.
        bundleData.ordered_doctor_id = "D7";
        bundleData.patient_id = "P2";
        Activity record = Robolectric.buildActivity(MedicalHistoryActivity.class, new Intent(app, MedicalHistoryActivity.class).putExtra("bundleData", bundleData)).setup().get();
        // The follow-up choice: fz_no is checked for a first visit, fz_yes for a follow-up.
        RadioGroup followUp = record.findViewById(R.id.medicalhistory_fzrg);
        // the record of a first visit, then the patient's (empty) list of records
        await("the record", () -> followUp.getCheckedRadioButtonId() == R.id.medicalhistory_fz_no_rb);
        // Reads RadioGroup's private listener field by reflection. It becomes non-null only once
        // the screen has loaded the patient's records and hooked the choice, so a tap made before
        // then would not reach the screen's check.
        await("the patient's records", () -> ReflectionHelpers.getField(followUp, "mOnCheckedChangeListener") != null);
        // Choosing follow-up with no earlier records both checks the button and raises the notice.
        record.findViewById(R.id.medicalhistory_fz_yes_rb).performClick();
        // The choice is kept even though the notice is shown.
        assertEquals(R.id.medicalhistory_fz_yes_rb, followUp.getCheckedRadioButtonId());
        // without earlier records the doctor is told a follow-up needs them
        MaterialDialog notice = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.getContentView().getText().toString().contains("当前患者可能不是复诊患者"));
    }

    /** A consultation whose record is not written yet opens the record editor on the patient's id, not on the id number. */
    @Test
    public void anUnwrittenRecordOpensTheEditorOnThePatientsId() throws Exception {
        // medical_flag 0 marks the record as not yet written; the identity number differs from the
        // patient id P48 passed on.
        post("/stand-in/records?query=/onclinic/rmc_patient_medical/patient_medical", "{\"identy_id\":\"110101199003030033\",\"doctor_id\":\"D42\",\"medical_flag\":\"0\",\"is_cz\":\"2\"}");
        // service_person P48 is the patient's id, and service_person_identy_id holds the identity
        // number the editor must not be opened on.
        NewPatientList.ListBean patient = new Gson().fromJson("{\"service_person\":\"P48\",\"service_person_identy_id\":\"110101199003030033\","
                + "\"service_person_name\":\"赵六\",\"topic_id\":\"T48\"}", NewPatientList.ListBean.class);
        // The host's first fragment is a BaseFragment, whose getPatientMedical is called directly,
        // as the tap would call it.
        XdhzActivity host = Robolectric.buildActivity(XdhzActivity.class, new Intent(app, XdhzActivity.class).putExtra("bundleData", new BundleData())).setup().get();
        ((BaseFragment) host.getSupportFragmentManager().getFragments().get(0)).getPatientMedical(patient, "tojy");
        // Screens.await polls the supplier until it yields an intent and returns it, so the
        // fragment's request can finish first.
        Intent record = Screens.await(() -> shadowOf(host).getNextStartedActivity());
        assertEquals(MedicalHistoryActivity.class.getName(), record.getComponent().getClassName());
        // The editor's BundleData carries service_person P48 as patient_id, not the identity
        // number.
        assertEquals("P48", ((BundleData) record.getParcelableExtra("bundleData")).patient_id);
    }

    @Test
    public void aFreshConsultationsFormOpensUnwrittenWithoutADialog() throws Exception {
        // Hospital, doctor and topic only; no patient_id, so the screen has no written record of
        // its own to load.
        BundleData bundleData = new BundleData();
        bundleData.hos_code = "H001";
        bundleData.ordered_doctor_id = "D42";
        bundleData.topic_id = "T6";
        // a sign job that a save asked for is no record of the patient's
        post("/onclinic/rmc_patient_medical/save_trust_medical", "{\"hos_code\":\"H001\",\"doctor_id\":\"D42\",\"msg_tag\":\"T6\"}");
        Activity record = Robolectric.buildActivity(MedicalHistoryActivity.class, new Intent(app, MedicalHistoryActivity.class).putExtra("bundleData", bundleData)).setup().get();
        // An unwritten consultation shows this notice on the form.
        await("the form", () -> content(record).contains("提示:本次问诊未写病历"));
        // then the patient's records (none), for the follow-up choice: a first visit is chosen with no dialog
        await("the patient's records", () -> ReflectionHelpers.getField(record.findViewById(R.id.medicalhistory_fzrg), "mOnCheckedChangeListener") != null);
        record.findViewById(R.id.medicalhistory_fz_no_rb).performClick();
        // Checks every dialog shown during the test, not only the latest, so any MaterialDialog
        // raised along the way fails the test.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(dialog -> dialog instanceof MaterialDialog));
    }

    @Test
    public void aWrittenRecordReopensAsWrittenAndIsListed() throws Exception {
        // as the screen submits it
        post("/onclinic/rmc_patient_medical/submit_patient_medical", "{\"hos_code\":\"H001\",\"grsf_code\":\"510100199001015678\",\"doctor_id\":\"D42\","
                + "\"patient_id\":\"P5\",\"msg_tag\":\"T5\",\"chief\":\"头痛\",\"is_cz\":\"2\",\"opc_id\":\"\",\"disease_list\":[{\"disease\":\"偏头痛\"}]}");
        // Every field here matches the submitted record: hospital, doctor, patient, identity
        // number and topic (as msg_tag).
        BundleData bundleData = new BundleData();
        bundleData.hos_code = "H001";
        bundleData.ordered_doctor_id = "D42";
        bundleData.patient_id = "P5";
        bundleData.p_identy_id = "510100199001015678";
        bundleData.topic_id = "T5";
        // With the record already submitted, the screen reopens it instead of a blank form.
        Activity record = Robolectric.buildActivity(MedicalHistoryActivity.class, new Intent(app, MedicalHistoryActivity.class).putExtra("bundleData", bundleData)).setup().get();
        // The notice differs from the unwritten case by its 已 / 未 character.
        await("the written record", () -> content(record).contains("提示:本次问诊已写病历"));
        // The chief complaint posted as chief fills the zsvalue field.
        assertEquals("头痛", ((TextView) record.findViewById(R.id.medicalhistory_zsvalue)).getText().toString());
        // The same bundleData is reused, so the list asks for patient P5's records.
        Activity list = Robolectric.buildActivity(AllMedicalListActivity.class, new Intent(app, AllMedicalListActivity.class).putExtra("bundleData", bundleData)).setup().get();
        // Waits for 网络门诊 on the record's row.
        await("the listed record", () -> content(list).contains("网络门诊"));
        assertTrue(content(list), content(list).contains("类型:门诊"));
        // a tap shows it read-only: a follow-up visit (is_cz 2, as the form writes 复诊), no 保存
        ((RecyclerView) list.findViewById(R.id.all_medical_rv)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Whatever the row's tap started is built as the read-only screen; the awaited intent is
        // used as given.
        Activity shown = Robolectric.buildActivity(DialogMedicalActivity.class, await(() -> shadowOf(list).getNextStartedActivity())).setup().get();
        // Reads the label of the checked radio button; is_cz 2 shows as 复诊.
        assertEquals("复诊", ((TextView) shown.findViewById(((RadioGroup) shown.findViewById(R.id.medicalhistory_fzrg)).getCheckedRadioButtonId())).getText().toString());
        // isShown is false if the view or any of its parents is not visible, so the save button
        // may be hidden at any level.
        assertFalse(shown.findViewById(R.id.medicalhistory_save).isShown());
        // the pharmacist's review (her own id) shows the consultation's record on its 门诊病历 tab
        Activity review = Robolectric.buildActivity(CheckingPpDetailActivity.class, new Intent(app, CheckingPpDetailActivity.class).putExtra("hos_code", "H001")
                .putExtra("doctor_id", "A42").putExtra("msg_tag", "T5").putExtra("p_identy_id", "510100199001015678")).setup().get();
        // The review passes its own doctor_id A42, not the record's D42, together with the
        // hospital, msg_tag and identity number; it waits until the tab's chief complaint field is
        // filled.
        await("the record on the pharmacist's tab", () -> "头痛".equals(((TextView) review.findViewById(R.id.medicalhistory_zsvalue)).getText().toString()));
        // On this tab the same is_cz 2 shows as 是 on the checked button.
        assertEquals("是", ((TextView) review.findViewById(((RadioGroup) review.findViewById(R.id.medicalhistory_fzrg)).getCheckedRadioButtonId())).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn, so a label's lines count
    public void aMeetingShowsItsVideoPagesAndParticipantsAndASecondMeetingOpensAfterIt() throws Exception {
        // Two rooms in turn; the second is joined only after leaveMeeting has closed the first
        // one's screens.
        for (int roomNo : new int[] {7003, 7004}) {
            // Returns once the room has two whiteboard pages and eight video views.
            WhiteboardActivity screen = joinMeeting(roomNo);
            // the video views have room under the one row of buttons
            shadowOf(Looper.getMainLooper()).idle();
            // Each of the eight video views must be at least 60 px tall after layout; the message
            // gives the height measured.
            for (View video : screen.videoViews) assertTrue(video.getHeight() + " px", video.getHeight() >= 60);
            // Under native graphics the label's lines are counted as drawn, so a wrap onto a
            // second line fails here.
            assertEquals(1, ((TextView) screen.userListButton.getChildAt(0)).getLineCount()); // 参会人员 on one line
            // the participants: the panel opens with the list in it, and closes
            assertEquals(View.GONE, screen.userPanel.getVisibility());
            screen.userListButton.performClick();
            // Runs the pending layout, so the list has a height to check.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(screen.userRecycler.isShown() && screen.userRecycler.getHeight() > 0);
            // The first participant row shows the userName that meetingRoom put on the joining
            // intent.
            assertEquals("王医生", ((TextView) screen.userRecycler.getChildAt(0).findViewById(R.id.tv_user_name)).getText().toString());
            screen.userListButton.performClick();
            // A second tap on the same button hides the panel again.
            assertEquals(View.GONE, screen.userPanel.getVisibility());
            // Closes both screens before the next room. The @After call then finds meetingScreens
            // empty.
            leaveMeeting();
        }
    }

    @Test
    public void theWhiteboardIsSharedWithTheMeetingAndClosed() throws Exception {
        WhiteboardActivity screen = joinMeeting(7005);
        // A second participant in the same room number, so the doctor's board is seen from another
        // user's side.
        Room nurseRoom = Room.obtain("7005");
        // Joins as a separate user, n2, so the share and close notices arrive from the room and
        // not from the doctor's own board.
        nurseRoom.join(new User("n2", "王护士", 0, "", ""), "", null);
        // The notices in the order they arrive; only share and close are recorded.
        List<String> told = new ArrayList<>();
        // The other three callbacks do nothing, so told holds only the notices this test checks.
        MWhiteboard.getWhiteboard(nurseRoom).setListener(new MWhiteboard.Listener() {
            public void onCreateBoardNotify(MWhiteboard.Whiteboard board) { }
            public void onRemoveBoardNotify(String boardId) { }
            public void onCloseBoardNotify(String boardId) { told.add("close"); }
            public void onShareBoardNotify(MWhiteboard.Whiteboard board) { told.add("share"); }
            public void onUpdateBoardNotify(MWhiteboard.Whiteboard board) { }
        });
        // The first tap shares a board.
        screen.whiteboardToggle.performClick();
        // The other participant must be told of the share before the doctor's side is checked.
        await("the shared board", () -> told.contains("share"));
        assertTrue(screen.whiteboard.hasLocalWhiteboardShared() && screen.whiteboardView.isShown() && screen.whiteboardView.getHeight() > 0);
        // The shared board the other participant sees has the doctor's board id.
        assertEquals(screen.whiteboard.getWhiteboardParams().get_boardId(), MWhiteboard.getWhiteboard(nurseRoom).getSharedWhiteBoards().get(0).get_boardId());
        // The second tap closes the board.
        screen.whiteboardToggle.performClick();
        await("the closed board", () -> told.contains("close"));
        // Once closed, the other participant has no shared boards left.
        assertTrue(MWhiteboard.getWhiteboard(nurseRoom).getSharedWhiteBoards().isEmpty());
        assertEquals(View.GONE, screen.whiteboardView.getVisibility());
        // Releases the second participant's room; the doctor's screens are left for leaveMeeting.
        Room.destoryRoom(nurseRoom);
    }

    /**
     * Controllers in the order they were opened, joining screen before its room. leaveMeeting
     * tears them down newest first after each test.
     */
    private final List<ActivityController<? extends Activity>> meetingScreens = new ArrayList<>();

    @Test
    public void theWhiteboardToggleTappedBeforeTheRoomIsSetUpWaitsForIt() throws Exception {
        // Only created, started and resumed, not yet visible, so the toggle is tapped while the
        // room is still being set up.
        ActivityController<WhiteboardActivity> meeting = Robolectric.buildActivity(WhiteboardActivity.class, meetingRoom(7006)).create().start().resume();
        meetingScreens.add(meeting);
        WhiteboardActivity screen = meeting.get();
        screen.whiteboardToggle.performClick(); // at once, the room not yet set up
        // Made visible only after the early tap.
        meeting.visible();
        // The room is set up once the whiteboard exists and all eight video views are present.
        await("the room set up", () -> screen.whiteboard != null && screen.videoViews.size() == 8);
        // The tap made before setup shared nothing.
        assertFalse(screen.whiteboard.hasLocalWhiteboardShared());
        screen.whiteboardToggle.performClick();
        // A tap after setup shares the board and shows it.
        await("the shared board", () -> screen.whiteboard.hasLocalWhiteboardShared() && screen.whiteboardView.isShown());
    }

    /** Joins the meeting from its joining screen, as the web shell opens it, and opens the room that it starts. */
    private WhiteboardActivity joinMeeting(int roomNo) throws Exception {
        // setup plus visible, so the room's views get laid out.
        ActivityController<WhiteboardActivity> meeting = Robolectric.buildActivity(WhiteboardActivity.class, meetingRoom(roomNo)).setup().visible();
        meetingScreens.add(meeting);
        WhiteboardActivity screen = meeting.get();
        // Waits for two pages and eight video views; the same counts as the setup check in the
        // toggle test.
        await("the pages and video views of " + roomNo, () -> screen.whiteboardPages.size() == 2 && screen.videoViews.size() == 8);
        return screen;
    }

    /** Joins the meeting from its joining screen, as the web shell opens it; the room that it starts. */
    private Intent meetingRoom(int roomNo) throws Exception {
        // The extras the joining screen reads: server address, keys, room number and the user name
        // shown to participants.
        Intent intent = new Intent(app, JoinMeetActivity.class).putExtra("serverURI", "127.0.0.1").putExtra("accessKey", "doctor-site")
                .putExtra("secretKey", "secret").putExtra("roomNo", roomNo).putExtra("userName", "王医生");
        // setup creates the joining screen and lays it out.
        ActivityController<JoinMeetActivity> joining = Robolectric.buildActivity(JoinMeetActivity.class, intent).setup();
        JoinMeetActivity join = joining.get();
        View button = null;
        // The button is looked for only among the direct children of the layout's root.
        ViewGroup root = (ViewGroup) ((ViewGroup) join.findViewById(android.R.id.content)).getChildAt(0);
        // Scans for a TextView reading 加入会议; the last match wins. If none is found button stays
        // null and the click below throws.
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof TextView && "加入会议".contentEquals(((TextView) root.getChildAt(i)).getText())) button = root.getChildAt(i);
        }
        button.performClick();
        // peek leaves the intent in place, so getNextStartedActivity below still returns it.
        await("the meeting room " + roomNo, () -> shadowOf(join).peekNextStartedActivity() != null);
        Intent room = shadowOf(join).getNextStartedActivity();
        assertEquals(WhiteboardActivity.class.getName(), room.getComponent().getClassName());
        // The room id extra is the room number written as a string, for example 7003 becomes
        // "7003".
        assertEquals(String.valueOf(roomNo), room.getStringExtra(JoinMeetActivity.ROOM_ID_EXTRA));
        // Added before the room screen, so leaveMeeting destroys the room first and then this
        // joining screen.
        meetingScreens.add(joining);
        return room;
    }

    /** The doctor leaves the meeting room and its joining screen. */
    @After
    public void leaveMeeting() {
        // Walks from the end, so remove(i) never shifts an index still to be visited; an empty
        // list does nothing, as after tests with no meeting.
        for (int i = meetingScreens.size() - 1; i >= 0; i--) meetingScreens.remove(i).pause().stop().destroy();
        // Runs the work that destroying the screens posted to the main looper, before the next
        // test begins.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPackageShownToPatientsIsSavedAsShown() throws Exception {
        // The hospital's package, with disable 2; it is the first of the two rows the list later
        // shows.
        post("/stand-in/records?query=/census/admin/packageService/get_service_package", "{\"id\":\"PKH\",\"hos_code\":\"H001\","
                + "\"doctor_id\":\"D42\",\"package_name\":\"医院随访套餐\",\"disable\":\"2\"}");
        Activity form = Robolectric.buildActivity(AddPackageActivity.class, new Intent(app, AddPackageActivity.class)).setup().get();
        // Parallel to values below: field i gets value i, eight of each.
        int[] fields = {R.id.addpackage_name, R.id.addpackage_detail, R.id.addpackage_satrttime, R.id.addpackage_endtime,
                R.id.addpackage_visiabletime, R.id.addpackage_twice, R.id.addpackage_money, R.id.addpackage_buytotal};
        String[] values = {"产后随访套餐", "两次复诊", "2026-12-01", "2027-12-01", "365", "2", "80", "1"};
        for (int i = 0; i < fields.length; i++) ((TextView) form.findViewById(fields[i])).setText(values[i]);
        // Chooses the sfdwxs_shi option, the shown-to-patients choice the saved state is checked
        // against.
        form.findViewById(R.id.sfdwxs_shi).performClick();
        form.findViewById(R.id.addpackage_post).performClick();
        // Saving starts the package list; the wait uses peek so the intent is still there to take.
        await("the saved package", () -> shadowOf(form).peekNextStartedActivity() != null);
        // The list is opened with the intent the save started.
        Activity list = Robolectric.buildActivity(PackageActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        // the hospital's package and the new one (the QR code's width that both requests send is no field)
        await("the packages", () -> data(list, R.id.package_rv).size() == 2);
        // Row 0 is the hospital's package and row 1 the new one.
        PackageResult saved = (PackageResult) data(list, R.id.package_rv).get(1);
        assertEquals("产后随访套餐", saved.getPackage_name());
        // A package shown to patients is saved with state "1".
        assertEquals("1", saved.getState());
        // the doctor's own new package offers 修改 and 删除
        RecyclerView rows = list.findViewById(R.id.package_rv);
        // Scrolls so row 1 is bound; findViewHolderForAdapterPosition returns null for a row not
        // laid out.
        rows.scrollToPosition(1);
        await("the new package's row", () -> rows.findViewHolderForAdapterPosition(1) != null);
        View row = rows.findViewHolderForAdapterPosition(1).itemView;
        // The doctor's own package shows the modify button.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_modify).getVisibility());
        // Its state button reads 删除 rather than a stop label.
        assertEquals("删除", ((TextView) row.findViewById(R.id.tv_stoppage_state)).getText().toString());
    }

    @Test
    public void theEvaluationFilterShowsTheChosenStatus() throws Exception {
        // An empty BundleData is enough to open the screen.
        Activity evaluations = Robolectric.buildActivity(OnlineEvaluateActivity.class,
                new Intent(app, OnlineEvaluateActivity.class).putExtra("bundleData", new BundleData())).setup().get();
        // Runs the layout and any work posted at start before the filter is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        TextView filter = evaluations.findViewById(R.id.filter_text);
        filter.performClick();
        ((OnlineEvaluateActivity) evaluations).popupWindow.getContentView().findViewById(R.id.tv_two).performClick();
        // Tapping tv_two in the popup sets the filter text to 通过 and selectedStatus to "2".
        assertEquals("通过", filter.getText().toString());
        assertEquals("2", ((OnlineEvaluateActivity) evaluations).selectedStatus);
    }

    @Test
    public void thePharmacistsWorkloadChartIsDrawn() throws Exception {
        // commit writes role 03 at once, before the screen reads it while it opens.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putString("role", "03").commit();
        // Made visible so the bar chart is measured.
        Activity workload = Robolectric.buildActivity(WorkloadAccountActivity.class, new Intent(app, WorkloadAccountActivity.class)).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Removed right after the screen opens, so later tests do not run under this role.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().remove("role").commit();
        // A bar chart with non-zero height has been laid out and drawn.
        assertTrue(workload.findViewById(R.id.workloadaccount_bar).getHeight() > 0);
    }

    @Test
    public void aScheduleIsCopiedToTheChosenDays() throws Exception {
        // One JSON string serves as both the posted schedule and the listBean the copy screen
        // opens with, so their fields agree.
        String schedule = "{\"id\":\"S1\",\"doctor_id\":\"D42\",\"doctor_name\":\"王医生\",\"is_valid\":\"1\","
                + "\"start_date\":\"2020-01-06 09:00:00\",\"end_date\":\"2020-01-06 11:00:00\"}";
        post("/stand-in/records?query=/onclinic/api/doctor_duty/list_dept_by_doctor_id", schedule);
        Activity copy = Robolectric.buildActivity(DialogDoctorClinicActivity.class, new Intent(app, DialogDoctorClinicActivity.class)
                .putExtra("listBean", new Gson().fromJson(schedule, DoctorClinisList.ListBean.class))).setup().get();
        // Read after the record is posted, so today matches the calendar the screen opens on.
        java.util.Calendar today = java.util.Calendar.getInstance();
        // The highest day number of the current month, for example 30 or 31.
        int last = today.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        // the last day of the month, today, then the last day again: today stays chosen
        tap(copy, last);
        tap(copy, today.get(java.util.Calendar.DAY_OF_MONTH));
        tap(copy, last);
        // Saving copies the schedule to the chosen days and reopens the schedule list.
        copy.findViewById(R.id.doctor_clinic_save).performClick();
        await("the copy", () -> shadowOf(copy).peekNextStartedActivity() != null);
        Intent reopened = shadowOf(copy).getNextStartedActivity();
        // The copy screen goes back to the schedule list.
        assertEquals(DoctorClinicListActivity.class.getName(), reopened.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(DoctorClinicListActivity.class, reopened).setup().get();
        // Today formatted the way the list prints its start times.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(today.getTime());
        // The copy keeps the schedule's own hours, 09:00:00, on today's date.
        await("today's copy at the schedule's hours", () -> content(list).contains("开诊时间:" + day + " 09:00:00"));
    }

    /** A new schedule asks to replace another only on that schedule's own day, the hospital's or the doctor's own. */
    @Test
    public void aNewScheduleAsksToReplaceOnlyTheScheduleOfItsDay() throws Exception {
        // The hospital's department, the doctor's skill and the registration type are posted
        // first, since scheduleOn waits for them.
        post("/stand-in/records?query=/onclinic/arragement/get_all_dept", "{\"id\":\"1001\",\"department_name\":\"内科\",\"msg_num\":\"5\"}");
        post("/stand-in/records?query=/onclinic/api/doctor/get_doctor_by_id", "{\"id\":\"D42\",\"skill\":\"常见病\"}");
        post("/stand-in/records?query=/onclinic/api/doctor_duty/get_doctor_reg_type", "{\"opr_reg_type_id\":\"R1\",\"opr_reg_type_name\":\"普通号\",\"charge\":5}");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // 86400000 ms is one day, so day is two days ahead and nextDay three.
        String day = format.format(new java.util.Date(System.currentTimeMillis() + 2 * 86400000L));
        String nextDay = format.format(new java.util.Date(System.currentTimeMillis() + 3 * 86400000L));
        // The hospital's valid schedule of D42 on day, from 09:00 to 11:00; it is the one the
        // later question names.
        post("/stand-in/records?query=/onclinic/api/doctor_duty/list_dept_by_doctor_id", "{\"doctor_id\":\"D42\",\"hos_code\":\"H001\",\"is_valid\":\"1\","
                + "\"start_date\":\"" + day + " 09:00:00\",\"end_date\":\"" + day + " 11:00:00\"}");
        // nextDay has no schedule yet, so the save goes through without asking and the screen
        // finishes.
        DoctorClinicActivity other = scheduleOn(nextDay);
        await("the schedule of the next day, saved", other::isFinishing);
        // day holds the posted 09:00-11:00 schedule, so saving 14:00-16:00 there asks.
        scheduleOn(day);
        await("the question", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString().startsWith("当天"));
        // The question quotes the existing schedule's hours.
        assertEquals("当天已有时间段 09:00:00-11:00:00的有效排班,是否确认替换?",
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        // the doctor's own schedule of the next day (its hospital sent as org_code) is found too
        scheduleOn(nextDay);
        await("the question of the next day", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ((MaterialDialog) ShadowDialog.getLatestDialog())
                .getContentView().getText().toString().equals("当天已有时间段 14:00:00-16:00:00的有效排班,是否确认替换?"));
        // replaced: the day keeps the new schedule only
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Matches each schedule on nextDay by its start_date prefix.
        String next = "\"start_date\":\"" + nextDay;
        // split with -1 keeps trailing empty parts, so the number of parts is the number of
        // matches plus one; exactly 2 means one schedule is left on nextDay.
        await("the replaced schedule", () -> get("/onclinic/api/doctor_duty/list_dept_by_doctor_id").split(next, -1).length == 2);
    }

    /** A new schedule from 14:00 to 16:00 of the day, with the hospital's department and number. */
    private DoctorClinicActivity scheduleOn(String day) throws Exception {
        // Opened for doctor D42 at hospital H001, so the posted department, number and skill are
        // loaded.
        DoctorClinicActivity clinic = Robolectric.buildActivity(DoctorClinicActivity.class, new Intent(app, DoctorClinicActivity.class)
                .putExtra("doctor_id", "D42").putExtra("hos_code", "H001")).setup().get();
        // Waits for the registration type and the skill, the last data loaded, so the inputs below
        // are not overwritten.
        await("the department, number and skill", () -> clinic.doctorRegType != null && "常见病".contentEquals(clinic.doctor_clinic_edtsc.getText()));
        // 14:00 to 16:00 on the given day, typed in as the pickers would write them.
        clinic.doctor_clinic_starttimevalue.setText(day + " 14:00");
        clinic.doctor_clinic_endtimevalue.setText(day + " 16:00");
        clinic.doctor_clinic_cliniczxcheck.setChecked(true);
        clinic.doctor_clinic_upper_numvalue.setText("10");
        // Returns without waiting; callers wait for the finish or the question.
        clinic.doctor_clinic_btn.performClick();
        return clinic;
    }

    @Test
    public void aBookedTestIsListedForCancellingAndACancelledOneIsGone() throws Exception {
        // The bookable test item, under the S_06055 query.
        post("/stand-in/records?query=S_06055", "{\"package_id\":\"PK1\",\"diag_item_id\":\"I1\",\"diag_name\":\"新冠核酸检测\",\"price\":40}");
        // An earlier order of the same identity number, under S_06030; it is listed before the new
        // booking.
        post("/stand-in/records?query=S_06030", "{\"identy_id\":\"510100199001011234\",\"eapp_table_code\":\"mtw_lab_h\",\"group_no\":\"G0\","
                + "\"recipe_name\":\"血常规\",\"fee\":20}");
        NewPatientList.ListBean patient = new Gson().fromJson("{\"service_person_name\":\"张三\",\"service_person_identy_id\":\"510100199001011234\","
                + "\"topic_id\":\"T1\"}", NewPatientList.ListBean.class);
        Activity booking = Robolectric.buildActivity(HsyyActivity.class, new Intent(app, HsyyActivity.class).putExtra("patientList", patient)).setup().get();
        // Waits until the item list has any row.
        await("the items", () -> !data(booking, R.id.hsyy_rv).isEmpty());
        ((RecyclerView) booking.findViewById(R.id.hsyy_rv)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Submits the item chosen by the row tap.
        booking.findViewById(R.id.hsyy_submit).performClick();
        await("the booking", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString().equals("核酸预约成功"));
        // The cancel button starts the cancel screen, whose intent is taken next.
        booking.findViewById(R.id.hsyy_cancle).performClick();
        Activity cancel = Robolectric.buildActivity(CancleHsyyActivity.class, shadowOf(booking).getNextStartedActivity()).setup().get();
        // the patient's earlier order and the new booking; the first is cancelled
        await("the bookings", () -> "[血常规, 新冠核酸检测]".equals(names(data(cancel, R.id.cancle_hsyy_rv))));
        // The pay button asks before cancelling; the positive button confirms.
        cancel.findViewById(R.id.cancle_hsyy_payButton).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // After the cancel only the new booking is left, so the earlier order at index 0 was the
        // one cancelled.
        await("the booking left", () -> "[新冠核酸检测]".equals(names(data(cancel, R.id.cancle_hsyy_rv))));
    }

    /**
     * Maps each row to its diag_name in list order and returns List.toString, for example "[血常规,
     * 新冠核酸检测]". A row that is not an Hsyy throws ClassCastException; an empty list gives "[]".
     */
    private static String names(List<?> bookings) {
        List<String> names = new ArrayList<>();
        for (Object booking : bookings) names.add(((com.valdavel.doctorSite.rx.bean.Hsyy) booking).getDiag_name());
        return names.toString();
    }

    @Test
    public void anAddedGroupMemberIsShownByName() throws Exception {
        // the doctor's patient as the search reads it (SearchUser: its sender_id is the patient's)
        post("/stand-in/records?query=/onclinic/user/user_group/select_user_list", "{\"sender_id\":\"P7\",\"name\":\"李四\",\"msg_tag\":\"1007\"}");
        // insert_group answers with JSON whose data field is the new group; it is parsed to the
        // GroupList the search screen needs.
        String group = post("/onclinic/user/user_group/insert_group", "{\"hos_code\":\"H001\",\"doctor_id\":\"D42\",\"group_name\":\"随访组\"}");
        GroupList groupList = new Gson().fromJson(com.google.gson.JsonParser.parseString(group).getAsJsonObject().get("data"), GroupList.class);
        // Opened on that group, so added members go into it.
        Activity search = Robolectric.buildActivity(SearchGrouperActivity.class, new Intent(app, SearchGrouperActivity.class).putExtra("groupList", groupList)).setup().get();
        // Waits until the posted patient is listed.
        await("the patients", () -> !data(search, R.id.searchgrouper_rv).isEmpty());
        ((RecyclerView) search.findViewById(R.id.searchgrouper_rv)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Adds the patient chosen by the row tap and starts the group screen.
        search.findViewById(R.id.searchgrouper_add).performClick();
        await("the groups", () -> shadowOf(search).peekNextStartedActivity() != null);
        Activity groups = Robolectric.buildActivity(GroupAdminActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        RecyclerView rows = groups.findViewById(R.id.groupadmin_rv);
        // Two rows: the group and its one member.
        await("the group and its member", () -> data(groups, R.id.groupadmin_rv).size() == 2);
        rows.scrollToPosition(1);
        await("the member's row", () -> rows.findViewHolderForAdapterPosition(1) != null);
        // The member's row shows the patient's name from the search result.
        assertEquals("李四", ((TextView) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_group_member_name)).getText().toString());

        // the consultation of that topic as the patient list reads it (put in after the member was added)
        post("/stand-in/records?query=/onclinic/rmc_netpatient/page_search_patient", "{\"topic_id\":\"1007\",\"msg_tag\":\"1007\",\"orderer\":\"P7\","
                + "\"orderer_name\":\"李四\",\"describe\":\"发热\",\"opr_fee\":30,\"treat_status\":\"1\",\"refund_type\":\"0\",\"service_person\":\"P7\"}");
        // the patient list's 分组 tab: the member's row is its consultation, and a tap opens its chat
        BundleData bundleData = new BundleData();
        // Hospital and doctor are what the patient list asks its consultations by.
        bundleData.hos_code = "H001";
        bundleData.ordered_doctor_id = "D42";
        NewPatientListActivity patients = Robolectric.buildActivity(NewPatientListActivity.class, new Intent(app, NewPatientListActivity.class).putExtra("bundleData", bundleData)).setup().get();
        ((TabLayout) patients.findViewById(R.id.newpatientlist_tab)).getTabAt(3).select();
        // Finds the GroupFragment among the fragments; get throws if the tab has not created one.
        RecyclerView groupRows = patients.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof GroupFragment).findFirst().get().getView().findViewById(R.id.group_rv);
        await("the group", () -> groupRows.getAdapter() != null && groupRows.findViewHolderForAdapterPosition(0) != null);
        // The group's subtitle shows one member.
        assertEquals("(1/1)", ((TextView) groupRows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_sub_title)).getText().toString()); // not over of all
        // The toggle opens the group, so its member becomes row 1.
        groupRows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ib_toggle).performClick();
        groupRows.scrollToPosition(1);
        await("the member's row", () -> groupRows.findViewHolderForAdapterPosition(1) != null);
        View member = groupRows.findViewHolderForAdapterPosition(1).itemView;
        // The symptom comes from the consultation's describe field.
        assertEquals("症状:发热", ((TextView) member.findViewById(R.id.tv_symptom)).getText().toString());
        // The charge comes from opr_fee 30, printed with one decimal.
        assertEquals("￥30.0", ((TextView) member.findViewById(R.id.tv_charge_amount)).getText().toString());
        member.performClick();
        await("the chat", () -> shadowOf(patients).peekNextStartedActivity() != null);
        Intent chat = shadowOf(patients).getNextStartedActivity();
        assertEquals(ChatMessageActivity.class.getName(), chat.getComponent().getClassName());
        // The chat opens on the consultation's topic 1007.
        assertEquals("1007", ((ChatRecord) chat.getParcelableExtra("chatRecord")).topicId);

        // the group's menu there, 修改组名: the dialog's one field holds the name, and 确定 renames the group
        groupRows.scrollToPosition(0);
        // Scrolls back, since the group row may have been recycled after scrolling to the member.
        await("the group's row", () -> groupRows.findViewHolderForAdapterPosition(0) != null);
        groupRows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_set_members).performClick();
        // The menu is the latest popup window of the application.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_edit_group).performClick();
        // The rename dialog opens with the group's current name.
        nameGroup("随访组", "慢病随访组");
        await("the renamed group", () -> groupRows.findViewHolderForAdapterPosition(0) != null
                && "慢病随访组".equals(((TextView) groupRows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText().toString()));
        // the group screen's 添加 names a new group
        groups.findViewById(R.id.groupadmin_addbtn).performClick();
        // A new group's dialog opens empty.
        nameGroup("", "术后复诊组");
        await("the new group", () -> data(groups, R.id.groupadmin_rv).stream().anyMatch(g -> g instanceof GroupList && "术后复诊组".equals(((GroupList) g).getGroup_name())));
        // the group's members screen (opened with the group as listed, with its members): a tap on its name renames it
        GroupList listed = (GroupList) data(groups, R.id.groupadmin_rv).stream().filter(g -> g instanceof GroupList && groupList.getId().equals(((GroupList) g).getId())).findFirst().get();
        // The members screen is opened with that listed group, members included.
        Activity members = Robolectric.buildActivity(GroupMembersActivity.class, new Intent(app, GroupMembersActivity.class).putExtra("groupList", listed)).setup().get();
        members.findViewById(R.id.group_members_name).performClick();
        nameGroup("慢病随访组", "随访一组");
        // The members screen shows the new name once the rename is saved.
        await("the members screen's new name", () -> "随访一组".equals(((TextView) members.findViewById(R.id.group_members_name)).getText().toString()));
        // The server's groups hold the last name and the new group; the middle name must be gone.
        String kept = get("/onclinic/user/user_group/get_user_group_list");
        assertTrue(kept, kept.contains("\"随访一组\"") && kept.contains("\"术后复诊组\"") && !kept.contains("\"慢病随访组\""));
    }

    /** In the group name dialog as it shows, its one field (分组名称, holding the name it opens with) and its one 确定: types the name and taps 确定. */
    private static void nameGroup(String holding, String name) {
        // Collected from the latest dialog, so each call reads the dialog just opened.
        List<EditText> fields = new ArrayList<>();
        List<android.widget.Button> buttons = new ArrayList<>();
        // Fills both lists with the visible fields and buttons under the dialog's decor view.
        shownIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), fields, buttons);
        // Exactly one visible field, with hint 分组名称 and holding the name the dialog opened with.
        assertEquals(1, fields.size());
        assertEquals("分组名称", fields.get(0).getHint().toString());
        assertEquals(holding, fields.get(0).getText().toString());
        // Exactly one visible button, reading 确定.
        assertEquals(1, buttons.size());
        assertEquals("确定", buttons.get(0).getText().toString());
        // Replaces the field's text before the tap, so 确定 reads the new name.
        fields.get(0).setText(name);
        buttons.get(0).performClick();
    }

    private static void shownIn(View view, List<EditText> fields, List<android.widget.Button> buttons) {
        // A view that is INVISIBLE or GONE is skipped with everything under it.
        if (view.getVisibility() != View.VISIBLE) return;
        // An EditText is checked before the Button branch; a view that is none of the three kinds
        // is ignored.
        if (view instanceof EditText) fields.add((EditText) view);
        else if (view instanceof android.widget.Button) buttons.add((android.widget.Button) view);
        else if (view instanceof ViewGroup) {
            // Depth-first, children in index order, so fields and buttons come in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) shownIn(((ViewGroup) view).getChildAt(i), fields, buttons);
        }
    }

    @Test
    public void aPrescriptionIsSavedAsATemplateFromItsFooter() throws Exception {
        // One western drug, 0.25g*24 at 12.5, with its warehouse, as the prescription screen gets
        // it.
        DrugHistoryTable drug = new Gson().fromJson("{\"id\":\"Y1\",\"drug_name\":\"阿莫西林胶囊\",\"specification\":\"0.25g*24\",\"drug_price\":12.5,\"op_min_unit_name\":\"盒\","
                + "\"single_dose\":0.5,\"total_qty\":2,\"warehouse_code\":\"W1\",\"warehouse_name\":\"西药房\"}", DrugHistoryTable.class);
        ArrayList<DrugHistoryTable> drugs = new ArrayList<>();
        drugs.add(drug);
        BundleData bundleData = new BundleData();
        // Prescription type A, the same type the template list is opened with below.
        bundleData.presc_type = "A";
        bundleData.hos_code = "H001";
        bundleData.ordered_doctor_id = "D42";
        bundleData.doctor_name = "王医生";
        Intent intent = new Intent(app, RxActivity.class).putExtra("bundleData", bundleData).putParcelableArrayListExtra("drugList", drugs);
        RxActivity prescription = Robolectric.buildActivity(RxActivity.class, intent).setup().get();
        // The footer's save-as-template button opens the name dialog.
        prescription.foot_save_demo.performClick();
        // The save dialog, holding the demoname field and the confirm button.
        Dialog save = ShadowDialog.getLatestDialog();
        ((EditText) save.findViewById(R.id.demoname)).setText("感冒处方");
        save.findViewById(R.id.confirm_save).performClick();
        String[] templates = new String[1];
        // Polls the templates named 感冒处方 until the drug appears; the array hands the last reply to
        // the assert.
        await("the saved template", () -> (templates[0] = post("/onclinic/rmcPrescTemplate/list_prescr_template", "{\"template_name\":\"感冒处方\"}")).contains("阿莫西林胶囊"));
        // The template is saved with the doctor D42 as its creator.
        assertTrue(templates[0], templates[0].contains("\"creator\":\"D42\""));
        // listed as the doctor's own template, to edit or import
        Activity list = Robolectric.buildActivity(RxDemoListActivity.class, new Intent(app, RxDemoListActivity.class)
                .putExtra("hos_code", "H001").putExtra("presc_type", "A")).setup().get();
        // The list shows the template by name and its creator by the doctor's name.
        await("the template list", () -> content(list).contains("感冒处方"));
        assertTrue(content(list), content(list).contains("创建人:王医生"));
        // The add button is visible on the doctor's list.
        assertEquals(View.VISIBLE, list.findViewById(R.id.rxdemo_add).getVisibility());
        // the hospital's own template, without a creator, is listed next to the doctor's
        post("/stand-in/records?query=/onclinic/rmcPrescTemplate/list_prescr_template", "{\"hos_code\":\"H001\",\"template_name\":\"感冒通用方\","
                + "\"presc_type\":\"A\",\"type\":\"1\",\"order\":\"1\",\"creat_name\":\"药剂科\"}");
        list.findViewById(R.id.rxdemolist_searchbtn).performClick();
        // Two rows: the doctor's template and the hospital's.
        await("the hospital's template", () -> data(list, R.id.rxdemolist_rv).size() == 2);
    }

    @Test
    public void aSavedPrescriptionOpensWithItsDrugsSumAndPatient() throws Exception {
        // The patient P11 with sex and age, as the patient search returns them.
        post("/stand-in/records?query=/onclinic/rmc_netpatient/page_search_patient", "{\"service_person\":\"P11\",\"service_person_name\":\"张三\","
                + "\"service_person_sex\":\"男\",\"service_person_age\":\"36\"}");
        // The drug's info supplies the dose unit 克.
        post("/stand-in/records?query=/onclinic/rmc_drug_info/list", "{\"id\":\"Y11\",\"drug_name\":\"阿莫西林胶囊\",\"op_min_unit_name\":\"盒\",\"single_dose_unit_name\":\"克\"}");
        // The codes that name frequency TID as 每日三次 and use PO as 口服.
        post("/stand-in/records?query=/onclinic/pub_presc_code/list", "[{\"code_type\":\"YZPL\",\"value_code\":\"TID\",\"value_name\":\"每日三次\"},"
                + "{\"code_type\":\"YPYF\",\"value_code\":\"PO\",\"value_name\":\"口服\"}]");
        ArrayList<DrugHistoryTable> drugs = new ArrayList<>();
        // Price 12.5 times quantity 2 gives the 25.0 total shown later.
        drugs.add(new Gson().fromJson("{\"id\":\"Y11\",\"drug_name\":\"阿莫西林胶囊\",\"drug_price\":12.5,\"total_qty\":2,\"single_dose\":\"0.5\",\"op_min_unit_name\":\"盒\","
                + "\"syzpl_dm\":\"TID\",\"use_way\":\"PO\",\"duration\":\"3\"}", DrugHistoryTable.class));
        BundleData bundleData = new BundleData();
        bundleData.presc_type = "A";
        bundleData.hos_code = "H001";
        bundleData.ordered_doctor_id = "D42";
        bundleData.patient_id = "P11";
        Activity prescription = Robolectric.buildActivity(RxActivity.class, new Intent(app, RxActivity.class)
                .putExtra("bundleData", bundleData).putParcelableArrayListExtra("drugList", drugs)).setup().get();
        // Saves the prescription; a MaterialDialog then asks what to do next.
        prescription.findViewById(R.id.rx_saveorupdate_drug).performClick();
        // Waits until that dialog is showing.
        await("the saved prescription", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        // The negative button ends the screen with a result whose presc_id is the saved
        // prescription's id.
        String id = shadowOf(prescription).getResultIntent().getStringExtra("presc_id");
        Activity advice = Robolectric.buildActivity(MedicalAdviceActivity.class, new Intent(app, MedicalAdviceActivity.class)
                .putExtra("presc_id", id).putExtra("hos_code", "H001")).setup().get();
        await("the prescription's drugs", () -> content(advice).contains("阿莫西林胶囊"));
        // 12.5 × 2 = 25.0, printed with one decimal.
        assertTrue(content(advice), content(advice).contains("总金额:¥25.0"));
        assertTrue(content(advice), content(advice).contains("患者:张三 | 男 | 36"));
        // TID and PO are shown by the names the posted codes give them, the dose with the unit 克,
        // and duration 3 as 共3天.
        assertTrue("named as the hospital's drugs and codes name them", content(advice).contains("x2盒\n用法:每日三次 | 每次0.5克 | 口服(共3天)"));
    }

    @Test
    public void aSavedHerbalPrescriptionReadsItsCopiesAndItsEditKeepsThem() throws Exception {
        // as the prescription screen saves it: its 付数 as copy_number
        post("/onclinic/prescription/save_presc", "{\"id\":\"RX38\",\"hos_code\":\"H001\",\"state\":10,\"presc_type\":\"B\",\"copy_number\":\"7\","
                + "\"rmc_drug_presc_d\":[{\"drug_id\":\"Y38\",\"drug_name\":\"黄芪\",\"drug_price\":\"0.5\",\"total_qty\":10}]}");
        // Opened on the saved herbal prescription RX38.
        Activity advice = Robolectric.buildActivity(MedicalAdviceActivity.class, new Intent(app, MedicalAdviceActivity.class)
                .putExtra("presc_id", "RX38").putExtra("hos_code", "H001")).setup().get();
        // copy_number 7 is shown as 7剂.
        await("the prescription's 付数", () -> content(advice).contains("7剂"));
        // The edit button is visible for a prescription in state 10.
        assertEquals("修改, as the doctor may edit it", View.VISIBLE, advice.findViewById(R.id.item_medicaladviceexpand_awaymethod).getVisibility());
        advice.findViewById(R.id.item_medicaladviceexpand_awaymethod).performClick();
        // The edit screen is built from the intent the advice screen started.
        RxActivity edit = Robolectric.buildActivity(RxActivity.class, shadowOf(advice).getNextStartedActivity()).setup().get();
        // The herbal copies field on the edit screen keeps the 7.
        assertEquals("7", edit.adddrug_use_zhongyao_fsspinner.getText().toString());
    }

    /** The advice screen on a one-drug prescription of H001 in the given state, once its drug is shown. */
    private Activity prescriptionIn(String id, int state) throws Exception {
        // Saved in the given state with one drug, price 12.5 and quantity 2.
        post("/onclinic/prescription/save_presc", "{\"id\":\"" + id + "\",\"hos_code\":\"H001\",\"state\":" + state + ",\"presc_type\":\"A\","
                + "\"rmc_drug_presc_d\":[{\"drug_id\":\"Y11\",\"drug_name\":\"阿莫西林胶囊\",\"drug_price\":\"12.5\",\"total_qty\":2}]}");
        Activity advice = Robolectric.buildActivity(MedicalAdviceActivity.class, new Intent(app, MedicalAdviceActivity.class)
                .putExtra("presc_id", id).putExtra("hos_code", "H001")).setup().get();
        // Returns only once the drug is shown, so the buttons act on a loaded prescription.
        await("the prescription's drugs", () -> content(advice).contains("阿莫西林胶囊"));
        return advice;
    }

    /** 提交, and the 签名 beside it, on a returned (23) or voided (60) prescription not yet edited ask for the edit: nothing is signed or submitted. */
    @Test
    public void anUneditedReturnedOrVoidedPrescriptionAsksForTheEditBeforeItIsSigned() throws Exception {
        // 23 and 60 both ask for an edit first.
        for (int state : new int[] {23, 60}) {
            Activity advice = prescriptionIn("RX" + state, state);
            // Both the submit button and the name beside it ask the same question.
            for (int tapped : new int[] {R.id.medical_advice_post, R.id.medical_advice_doctorname}) {
                advice.findViewById(tapped).performClick();
                MaterialDialog asked = (MaterialDialog) ShadowDialog.getLatestDialog();
                assertTrue(asked.getContentView().getText().toString(), asked.isShowing() && asked.getContentView().getText().toString().contains("必须修改后才能提交"));
                // Dismissed, so the next tap's dialog is the latest one.
                asked.dismiss();
            }
            // Neither tap started any screen.
            assertEquals(null, shadowOf(advice).getNextStartedActivity());
        }
    }

    /** The 签名 on a submitted (20) or charged (30) prescription says, as 提交 does, that it cannot be submitted: nothing is signed or submitted again. */
    @Test
    public void theNameOnASubmittedOrChargedPrescriptionSaysItCannotBeSubmitted() throws Exception {
        for (int state : new int[] {20, 30}) {
            Activity advice = prescriptionIn("RXS" + state, state);
            // Taps only the name; the submit button's answer is not checked here.
            advice.findViewById(R.id.medical_advice_doctorname).performClick();
            Dialog asked = ShadowDialog.getLatestDialog();
            // The instanceof check comes first, so a dialog of another kind fails with its own
            // description rather than a ClassCastException.
            assertTrue(String.valueOf(asked), asked instanceof MaterialDialog && asked.isShowing()
                    && ((MaterialDialog) asked).getContentView().getText().toString().contains("当前处方状态不能提交"));
            // Dismissed before the next state, so the next check reads its own dialog.
            asked.dismiss();
        }
    }

    /** A new intent for another hospital's prescription loads it from that hospital and hands the editor its hospital and isxf. */
    @Test
    public void aNewIntentLoadsItsPrescriptionFromItsHospitalAndEditsItWithItsIsxf() throws Exception {
        // Two prescriptions at two hospitals, so a load from the wrong hospital shows the wrong
        // drug.
        post("/onclinic/prescription/save_presc", "{\"id\":\"RXN1\",\"hos_code\":\"H001\",\"state\":10,\"presc_type\":\"A\","
                + "\"rmc_drug_presc_d\":[{\"drug_id\":\"Y11\",\"drug_name\":\"阿莫西林胶囊\",\"drug_price\":\"12.5\",\"total_qty\":2}]}");
        post("/onclinic/prescription/save_presc", "{\"id\":\"RXN2\",\"hos_code\":\"H002\",\"state\":10,\"presc_type\":\"A\","
                + "\"rmc_drug_presc_d\":[{\"drug_id\":\"Y12\",\"drug_name\":\"布洛芬片\",\"drug_price\":\"6.0\",\"total_qty\":1}]}");
        // The controller is kept, so a new intent can go to the same screen.
        ActivityController<MedicalAdviceActivity> controller = Robolectric.buildActivity(MedicalAdviceActivity.class, new Intent(app, MedicalAdviceActivity.class)
                .putExtra("presc_id", "RXN1").putExtra("hos_code", "H001")).setup();
        Activity advice = controller.get();
        await("the first prescription's drugs", () -> content(advice).contains("阿莫西林胶囊"));
        // Delivered to the same instance, with the second hospital and isxf true.
        controller.newIntent(new Intent(app, MedicalAdviceActivity.class).putExtra("presc_id", "RXN2").putExtra("hos_code", "H002").putExtra("isxf", true));
        // The second prescription's drug replaces the first's on the same screen.
        await("the second prescription's drugs", () -> content(advice).contains("布洛芬片"));
        advice.findViewById(R.id.medical_advice_edit_xy).performClick();
        Intent edit = shadowOf(advice).getNextStartedActivity();
        // The editor gets the second intent's hospital and isxf, not the first's.
        assertEquals("H002", edit.getStringExtra("hos_code"));
        assertTrue(edit.getBooleanExtra("isxf", false));
    }

    @Test
    public void savedPrescriptionsAreListedWithTheirCategorysName() throws Exception {
        // Category code 20, named 中药.
        post("/stand-in/records?query=/onclinic/pub_presc_code/list", "{\"code_type\":\"CFLB\",\"value_code\":\"20\",\"value_name\":\"中药\"}");
        // as the prescription screen saves a herbal one: its category as s_cflb_dm
        post("/onclinic/prescription/save_presc", "{\"hos_code\":\"H001\",\"ordered_doctor_id\":\"D42\",\"state\":10,\"presc_type\":\"B\",\"s_cflb_dm\":\"20\",\"diagnosis\":\"湿疹\"}");
        // Hospital and doctor match the saved prescription.
        BundleData bundleData = new BundleData();
        bundleData.hos_code = "H001";
        bundleData.ordered_doctor_id = "D42";
        // The list loads once on opening; the test waits for that before searching.
        Activity list = Robolectric.buildActivity(MedicalListActivity.class, new Intent(app, MedicalListActivity.class).putExtra("bundleData", bundleData)).setup().get();
        // the opening's list first: landing after the search's, it would list them all again
        await("the opening's list", () -> !data(list, R.id.medicallist_rv).isEmpty());
        ((EditText) list.findViewById(R.id.medicallist_search)).setText("湿疹");
        // Searches by the diagnosis typed in.
        list.findViewById(R.id.medicallist_searchbtn).performClick();
        // The row shows the diagnosis and the category's name rather than its code.
        await("the category's name", () -> content(list).contains("诊断: 湿疹") && content(list).contains("处方类型: 中药"));
    }

    @Test
    public void aLabOrderIsSentToThePatientWithItsNumberListedAndCancelled() throws Exception {
        // The patient of topic T15, with the same msg_tag; orderer P15.
        NewPatientList.ListBean patient = new Gson().fromJson("{\"service_person_name\":\"张三\",\"service_person_sex\":\"男\","
                + "\"topic_id\":\"T15\",\"msg_tag\":\"T15\",\"orderer\":\"P15\",\"orderer_name\":\"张三\"}", NewPatientList.ListBean.class);
        BundleData bundleData = new BundleData();
        bundleData.topic_id = "T15";
        bundleData.ordered_doctor_id = "D42";
        bundleData.diagnosis = "发热";
        // One checked package with one item, price 20.
        ArrayList<CheckUpListBean> chosen = new ArrayList<>();
        chosen.add(new Gson().fromJson("{\"package_id\":\"PK1\",\"package_cname\":\"血常规\",\"price\":20.0,\"isCheck\":true,"
                + "\"package_list\":[{\"diag_item_name\":\"白细胞\"}]}", CheckUpListBean.class));
        Activity submit = Robolectric.buildActivity(SubmitCheckOutActivity.class, new Intent(app, SubmitCheckOutActivity.class)
                .putExtra("patientList", patient).putExtra("bundleData", bundleData).putExtra("datalist", chosen)).setup().get();
        // Submits the order; the message to the patient follows.
        submit.findViewById(R.id.submitcheckout_btn).performClick();
        String[] message = new String[1];
        // Polls the saved messages until a lab order message is there.
        await("the message to the patient", () -> (message[0] = get("/onclinic/api/rmc_msg_topic_reg/save_topic_detail")).contains("检验单"));
        // Reads lab_no from the first entry of the check list's data array.
        String labNo = com.google.gson.JsonParser.parseString(get("/onclinic/api/check/get_check_list")).getAsJsonObject()
                .getAsJsonArray("data").get(0).getAsJsonObject().get("lab_no").getAsString();
        // The message refers to the order by that number.
        assertTrue(message[0], message[0].contains("\"businessId\":\"" + labNo + "\""));

        // the patient's message opens the lab tab
        Intent labTab = new Intent(app, RequisitionListActivity.class).putExtra("patientList", patient).putExtra("bundleData", bundleData)
                .putExtra("business_type", "30").putExtra("business_id", labNo);
        // business_type 30 with the lab number opens the lab tab on this order.
        Activity requisitions = Robolectric.buildActivity(RequisitionListActivity.class, labTab).setup().get();
        await("the lab order", () -> !data(requisitions, R.id.fragment_checkout_rv).isEmpty());
        assertTrue(content(requisitions), content(requisitions).contains("血常规"));
        RecyclerView rv = requisitions.findViewById(R.id.fragment_checkout_rv);
        // The cancel control inside the first row; the positive button confirms it.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fl_out).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The toast confirms the cancel.
        await("the cancel", () -> "作废成功".equals(ShadowToast.getTextOfLatestToast()));
        // reopened, the cancelled order stays listed, stamped 已作废
        Activity reopened = Robolectric.buildActivity(RequisitionListActivity.class, labTab).setup().get();
        // The cancelled order is still listed, marked 已作废.
        await("the cancelled order", () -> content(reopened).contains("已作废"));
    }

    /** 提交 of a chosen group of two packages, from the exam and from the lab screen: one row, the group's, at the group's price. */
    @Test
    public void aChosenGroupIsSentAsOneRow() throws Exception {
        // The same patient and bundle are used for both screens.
        NewPatientList.ListBean patient = new Gson().fromJson("{\"service_person_name\":\"张三\",\"topic_id\":\"T16\",\"msg_tag\":\"T16\"}", NewPatientList.ListBean.class);
        BundleData bundleData = new BundleData();
        bundleData.diagnosis = "发热";
        // The exam screen first, then the lab screen.
        for (Class<? extends Activity> screen : new Class[] {SubmitCheckActivity.class, SubmitCheckOutActivity.class}) {
            ArrayList<CheckUpListBean> chosen = new ArrayList<>();
            // One package with two items at price 30, so a row per item would show here as two
            // rows.
            chosen.add(new Gson().fromJson("{\"package_id\":\"PK2\",\"package_cname\":\"肝功能\",\"diag_code\":\"GGN\",\"diag_dict_id\":\"G2\",\"price\":30.0,\"isCheck\":true,"
                    + "\"package_list\":[{\"diag_item_name\":\"谷丙转氨酶\"},{\"diag_item_name\":\"谷草转氨酶\"}]}", CheckUpListBean.class));
            Activity submit = Robolectric.buildActivity(screen, new Intent(app, screen)
                    .putExtra("patientList", patient).putExtra("bundleData", bundleData).putExtra("datalist", chosen)).setup().get();
            // The exam screen's button and business code differ from the lab screen's.
            boolean exam = screen == SubmitCheckActivity.class;
            submit.findViewById(exam ? R.id.submitcheckup_btn : R.id.submitcheckout_btn).performClick();
            com.google.gson.JsonObject[] sent = new com.google.gson.JsonObject[1];
            // Reads the last order sent to the HIS and waits for this screen's business code,
            // S0001 for exams and S0002 for labs. Without that check the second pass could pass on
            // the first pass's order.
            await("the order", () -> (sent[0] = com.google.gson.JsonParser.parseString(get("/onclinic/api/check/save_check_to_his")).getAsJsonObject()
                    .getAsJsonObject("asked")) != null && (exam ? "S0001" : "S0002").equals(sent[0].get("business_code").getAsString()));
            List<String> rows = new ArrayList<>();
            // Each sent row is turned into code, name, dictionary id, amount and package id.
            for (com.google.gson.JsonElement row : sent[0].getAsJsonArray("diags_list")) {
                S_06056.DiagsList diag = new Gson().fromJson(row, S_06056.DiagsList.class);
                rows.add(diag.diag_code + " " + diag.diag_name + " " + diag.diag_dict_id + " " + diag.amt + " " + diag.package_id);
            }
            // Exactly one row, the group's, at the group's price 30.0.
            assertEquals("[GGN 肝功能 G2 30.0 PK2]", rows.toString());
        }
    }

    @Test
    public void anElectronicRecordIsMadeFromTheChosenTemplate() throws Exception {
        // The patient's registration R17 at H001, under S_02040.
        post("/stand-in/records?query=S_02040", "{\"hos_code\":\"H001\",\"ipi_registration\":\"R17\",\"ipi_registration_no\":\"R17\",\"patient_name\":\"张三\"}");
        // One template, TP1, that the dialog lists.
        post("/stand-in/records?query=/emrEvent/emrEventTest", "{\"templateId\":\"TP1\",\"templateName\":\"手术记录\"}");
        // The registration, hospital, department and doctor the surgery screen reads.
        BundleData bundleData = new BundleData();
        bundleData.hos_code = "H001";
        bundleData.ipi_reg_id = "R17";
        bundleData.his_code = "H001";
        bundleData.dept_id = "1001";
        bundleData.ordered_doctor_id = "D42";
        Activity surgeries = Robolectric.buildActivity(SurgicalstatusActivity.class,
                new Intent(app, SurgicalstatusActivity.class).putExtra("bundleData", bundleData)).setup().get();
        // Waits until the surgery list has any row.
        await("the surgeries", () -> !data(surgeries, R.id.listview_data).isEmpty());
        // Opens the template choice.
        surgeries.findViewById(R.id.btn_create_MC).performClick();
        // Waits for a MaterialDialog that has items.
        await("the templates", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ((MaterialDialog) ShadowDialog.getLatestDialog()).getItems() != null);
        // The first item is the posted template's name.
        assertEquals("手术记录", ((MaterialDialog) ShadowDialog.getLatestDialog()).getItems().get(0).toString());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The positive button makes the record; the dialog's content then reads success.
        await("the record made", () -> ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView() != null
                && "生成电子病历成功".contentEquals(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText()));
        // The stored record carries the registration id from ipi_reg_id.
        assertTrue(get("/emrEvent/emrEventTest").contains("\"ipiRegistrationId\":\"R17\""));
    }

    @Test
    public void theReportListsFilteredToAMonthListJustThatMonthsReports() throws Exception {
        // The month two months back, from its first day.
        Calendar first = Calendar.getInstance();
        first.add(Calendar.MONTH, -2);
        first.set(Calendar.DAY_OF_MONTH, 1);
        // A clone, so setting last's day leaves first unchanged.
        Calendar last = (Calendar) first.clone();
        last.set(Calendar.DAY_OF_MONTH, first.getActualMaximum(Calendar.DAY_OF_MONTH));
        // a lab and an exam report on the day before the month, its first day, its last day and the day after
        List<String> days = new ArrayList<>();
        // Four days: i 0 is the day before first, i 1 is first, i 2 is last and i 3 is the day
        // after last.
        for (int i = 0; i < 4; i++) {
            Calendar day = (Calendar) (i < 2 ? first : last).clone();
            day.add(Calendar.DAY_OF_MONTH, i == 0 ? -1 : i == 3 ? 1 : 0);
            // Each day is formatted with a fixed 10:00:00 time, the form in which the rows are
            // read back.
            days.add(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(day.getTime()) + " 10:00:00");
            // Each pass puts one lab report (type 2) and one exam report (type 1) of that day on
            // the server.
            Screens.put("/onclinic/api/check/get_check_report_list", "[{\"hos_code\":\"H001\",\"type\":\"2\",\"identy_id\":\"510105198802020047\",\"item_name\":\"血常规\","
                    + "\"report_date\":\"" + days.get(i) + "\"},{\"hos_code\":\"H001\",\"type\":\"1\",\"identy_id\":\"510105198802020047\","
                    + "\"exam_item\":\"胸部CT\",\"exam_date\":\"" + days.get(i) + "\"}]");
        }
        // Opened with the hospital and identity number of the posted reports.
        androidx.fragment.app.FragmentActivity reports = Robolectric.buildActivity(CheckingPpDetailActivity.class, new Intent(app, CheckingPpDetailActivity.class)
                .putExtra("hos_code", "H001").putExtra("p_identy_id", "510105198802020047")).setup().get();
        // Tabs 1 and 2, the lab and the exam reports.
        for (int tab = 1; tab <= 2; tab++) { // 检验报告, 检查报告
            boolean lab = tab == 1;
            ((androidx.viewpager.widget.ViewPager) reports.findViewById(R.id.checkpp_detail_viewpager)).setCurrentItem(tab);
            // The fragment class of the chosen tab.
            Class<?> kind = lab ? com.valdavel.doctorSite.rx.fragment.CheckingPpJyFragment.class : com.valdavel.doctorSite.rx.fragment.CheckingPpJcFragment.class;
            // Takes the first fragment of that class; get throws if there is none.
            View page = reports.getSupportFragmentManager().getFragments().stream().filter(kind::isInstance).findFirst().get().getView();
            RecyclerView rows = page.findViewById(lab ? R.id.fragment_checkingppjy_detail_rv : R.id.fragment_checkingppjc_detail_rv);
            // Waits for the list's adapter before filtering.
            await("the reports", () -> rows.getAdapter() != null);
            // 筛选: from the month's first day to its last
            page.findViewById(R.id.fragment_checkingppjy_detail_selectbtn).performClick();
            // Both tabs use the jy select button; the picker's confirm id is tv_finish on the lab
            // tab and btnSubmit on the exam tab.
            pickDay(reports, first, lab ? R.id.tv_finish : R.id.btnSubmit);
            pickDay(reports, last, lab ? R.id.tv_finish : R.id.btnSubmit);
            List<String> listed = new ArrayList<>();
            // Cleared on each poll, so rows from an earlier poll do not build up.
            await("the month's reports", () -> {
                listed.clear();
                // Reads the adapter's data, not the rows laid out, so rows off screen count too.
                for (Object row : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rows.getAdapter()).getData()) {
                    listed.add(lab ? ((com.valdavel.doctorSite.rx.bean.CheckJyList) row).getReport_date() : ((com.valdavel.doctorSite.rx.bean.CheckJcList) row).getExam_date());
                }
                // subList(1, 3) is the month's first and last day, in that order; the day before
                // and the day after must be filtered out.
                return listed.equals(days.subList(1, 3));
            });
        }
    }

    /** Turns the shown date picker's wheels (year, month, day) to the day and confirms it. */
    private static void pickDay(Activity activity, Calendar day, int confirm) {
        // The picker is taken as the last child of the content root, the view most recently added
        // there.
        ViewGroup content = activity.findViewById(android.R.id.content);
        View picker = content.getChildAt(content.getChildCount() - 1);
        ViewGroup wheels = (ViewGroup) find(picker, NumberPicker.class).getParent(); // year, month, day, each with its label
        ((NumberPicker) wheels.getChildAt(0)).setValue(day.get(Calendar.YEAR));
        ((NumberPicker) wheels.getChildAt(2)).setValue(day.get(Calendar.MONTH) + 1);
        ((NumberPicker) wheels.getChildAt(4)).setValue(day.get(Calendar.DAY_OF_MONTH));
        // Confirms with the button id the caller gives.
        picker.findViewById(confirm).performClick();
        // Runs the work the confirm posted, so the next picker or the filter sees the chosen day.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aReturnedPrescriptionIsPostedWithThePharmacistsOpinion() throws Exception {
        // A submitted prescription (state 20) with one drug.
        post("/onclinic/prescription/save_presc", "{\"id\":\"RX1\",\"hos_code\":\"H001\",\"state\":20,\"presc_type\":\"A\",\"name\":\"张三\",\"sum\":\"25\","
                + "\"trust_audit_recipe_status\":\"2\",\"prescription_item_vo\":[{\"drug_name\":\"阿莫西林胶囊\",\"drug_price\":\"12.5\",\"total_qty\":2}]}");
        // Opened as the pharmacist A7, on prescription RX1 in state 20.
        Intent intent = new Intent(app, CheckingPpDetailActivity.class).putExtra("hos_code", "H001").putExtra("doctor_id", "A7")
                .putExtra("presc_id", "RX1").putExtra("state", 20);
        Activity audit = Robolectric.buildActivity(CheckingPpDetailActivity.class, intent).setup().get();
        // The prescription's number is shown once it loads.
        await("the prescription", () -> content(audit).contains("No:RX1"));
        // The return button asks first; the positive button leads to the opinion dialog.
        audit.findViewById(R.id.fragment_checkingpprx_detail_dispass).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The opinion dialog, with its text field and submit button.
        Dialog opinion = ShadowDialog.getLatestDialog();
        ((EditText) opinion.findViewById(R.id.dialog_showpassdialog_opinion_edit)).setText("剂量过大");
        opinion.findViewById(R.id.dialog_showpassdialog_submit).performClick();
        // The screen finishes once the audit is posted.
        await("the audit", audit::isFinishing);
        // Reads back the prescription as the server stores it.
        String stored = post("/onclinic/prescription/get_detail_by_id", "{\"presc_id\":\"RX1\"}");
        assertTrue(stored, stored.contains("\"auditer_opinion\":\"剂量过大\""));
        // Returned prescriptions are stored with state 23.
        assertTrue(stored, stored.contains("\"state\":\"23\""));
        // Checks only that a return_time beginning with 20 is stored.
        assertTrue("returned at a time", stored.contains("\"return_time\":\"20"));
        // An image is stored with the record, beginning with that prefix.
        assertTrue(stored, stored.contains("\"img_base64\":\"iVBOR"));
        // the returned tab's detail shows when it was returned
        Activity returned = Robolectric.buildActivity(CheckingPpDetailActivity.class, intent.putExtra("state", 23)).setup().get();
        // putExtra changed the same intent, so the screen now opens in state 23 and shows the
        // return time.
        await("the returned prescription", () -> content(returned).contains("已退回 20"));
    }

    @Test
    public void theTypedClinicDurationSetsTheEndTime() throws Exception {
        // Opened with no extras.
        Activity clinic = Robolectric.buildActivity(DoctorClinicActivity.class, new Intent(app, DoctorClinicActivity.class)).setup().get();
        TextView duration = clinic.findViewById(R.id.doctor_clinic_timevalue);
        // onCheckIsTextEditor is true for a field the keyboard types into.
        assertTrue("the doctor types the duration", duration.onCheckIsTextEditor());
        // A duration of 3 hours.
        duration.setText("3");
        clinic.findViewById(R.id.doctor_clinic_starttimevalue).performClick();
        // a year ahead on the start picker's year wheel, at 09:10 (the wheels: year, month, day, hour, minute, each with its label)
        NumberPicker year = find(clinic.findViewById(android.R.id.content), NumberPicker.class);
        // One year ahead keeps the start in the future; wheels sit at even indices with labels
        // between them (0 year, 2 month, 4 day, 6 hour, 8 minute).
        year.setValue(year.getValue() + 1);
        ((NumberPicker) ((ViewGroup) year.getParent()).getChildAt(6)).setValue(9);
        ((NumberPicker) ((ViewGroup) year.getParent()).getChildAt(8)).setValue(10);
        // Confirms with a touch, not performClick; see confirmPicker.
        confirmPicker(clinic);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        // Both times are read back in the format the screen writes them.
        long start = format.parse(((TextView) clinic.findViewById(R.id.doctor_clinic_starttimevalue)).getText().toString()).getTime();
        long end = format.parse(((TextView) clinic.findViewById(R.id.doctor_clinic_endtimevalue)).getText().toString()).getTime();
        // 3 h is 3 × 60 × 60 × 1000 = 10,800,000 ms, so the end follows the typed duration.
        assertEquals(3 * 60 * 60 * 1000L, end - start);

        // the end picker: 13:40 on the start's day, later than its start
        clinic.findViewById(R.id.doctor_clinic_endtimevalue).performClick();
        // The end picker's wheels, found from the first NumberPicker under the content root.
        ViewGroup wheels = (ViewGroup) find(clinic.findViewById(android.R.id.content), NumberPicker.class).getParent();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(start);
        // The start's year, month (plus 1, as Calendar months count from 0) and day, with 13:40.
        int[] picked = {day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH), 13, 40};
        // Wheel i sits at child 2 × i, skipping the labels between wheels.
        for (int i = 0; i < picked.length; i++) ((NumberPicker) wheels.getChildAt(2 * i)).setValue(picked[i]);
        // From the start at 09:10 to 13:40 is 270 minutes.
        confirmPicker(clinic);
        // The first 11 characters are the date and its trailing space, so the end is 13:40 on the
        // start's day.
        assertEquals(format.format(start).substring(0, 11) + "13:40", ((TextView) clinic.findViewById(R.id.doctor_clinic_endtimevalue)).getText().toString());
        assertEquals("5", duration.getText().toString()); // 4 h 30 min
    }

    /** Taps the picker's 确定 that the user sees: the layout's other screens' confirm buttons stand on this one's. */
    private static void confirmPicker(Activity activity) {
        // Taken through tv_finish's parent; the event is sent to that parent so it reaches the
        // child on top at its center.
        ViewGroup confirm = (ViewGroup) activity.findViewById(R.id.tv_finish).getParent();
        // Runs pending layout first, so width and height are set; with no layout the touch would
        // land at 0, 0.
        shadowOf(Looper.getMainLooper()).idle();
        // A down and then an up 50 ms later at the same point make one tap.
        long down = SystemClock.uptimeMillis();
        confirm.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, confirm.getWidth() / 2f, confirm.getHeight() / 2f, 0));
        confirm.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, confirm.getWidth() / 2f, confirm.getHeight() / 2f, 0));
        // Runs the work the tap posted, so the fields are written before the caller reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theWeekSchedulesPickersOpenAndSetTheTimes() throws Exception {
        // a zone where it is now about noon, so that 23:41:17 today is still to come
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        // Sets the default zone to GMT plus 12 minus the UTC hour, so the local hour is about
        // noon. For example, at UTC hour 3 it is GMT+9, and at UTC hour 20 it is GMT-8. The offset
        // runs from -11 to +12.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(String.format("GMT%+d", 12 - Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY))));
        // The try and finally restore the old zone even if an assert fails.
        try {
            AuditerClinicActivity schedule = Robolectric.buildActivity(AuditerClinicActivity.class, new Intent(app, AuditerClinicActivity.class)).setup().get();
            ((TabLayout) schedule.findViewById(R.id.auditer_clinic_tab)).getTabAt(1).select(); // 周排班
            // Runs the tab switch, so the week fragment has a view.
            shadowOf(Looper.getMainLooper()).idle();
            // Takes the first WeekAuditerFragment; get throws if none is there.
            View week = schedule.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof WeekAuditerFragment).findFirst().get().getView();
            TextView start = week.findViewById(R.id.auditer_clinic_starttimevalue);
            TextView end = week.findViewById(R.id.auditer_clinic_endtimevalue);
            ((EditText) week.findViewById(R.id.auditer_clinic_timevalue)).setText("2");
            // Sets a duration of 2 hours before opening the start picker.
            start.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The start picker shows its title and both buttons.
            assertTrue(content(schedule), content(schedule).contains("请选择开始时间") && content(schedule).contains("确定") && content(schedule).contains("取消"));
            // today at 23:41:17, a start to come (the wheels: hour, minute, second, each with its label)
            ViewGroup wheels = (ViewGroup) find(schedule.findViewById(android.R.id.content), NumberPicker.class).getParent();
            // The hour, minute and second wheels, at children 0, 2 and 4.
            int[] picked = {23, 41, 17};
            for (int i = 0; i < picked.length; i++) ((NumberPicker) wheels.getChildAt(2 * i)).setValue(picked[i]);
            // tv_finish confirms the picker.
            schedule.findViewById(R.id.tv_finish).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("23:41:17", start.getText().toString());
            // 23:41:17 plus the typed 2 hours wraps past midnight to 01:41:17.
            assertEquals("01:41:17", end.getText().toString()); // two hours on
            // Once the picker is gone its views are no longer found.
            assertTrue("the picker closed", schedule.findViewById(R.id.tv_finish) == null);

            end.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(content(schedule), content(schedule).contains("请选择结束时间") && content(schedule).contains("确定") && content(schedule).contains("取消"));
            // Cancel leaves the end time as it was.
            schedule.findViewById(R.id.tv_cancel).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("the picker closed", schedule.findViewById(R.id.tv_cancel) == null);
            // The end time keeps the value the start picker wrote.
            assertEquals("01:41:17", end.getText().toString());
        } finally {
            // Restores the zone saved before the change.
            java.util.TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aWesternPrescriptionAndItsTemplateShowNoHerbalFootAndHerbalOnesDo() throws Exception {
        // B first and then A; only B shows the herbal footer.
        for (String type : new String[] {"B", "A"}) {
            ArrayList<DrugHistoryTable> drugs = new ArrayList<>();
            // One herbal drug, the same for both types.
            drugs.add(new Gson().fromJson("{\"id\":\"Y31\",\"drug_name\":\"甘草\",\"drug_price\":0.5,\"total_qty\":10,\"op_min_unit_name\":\"克\","
                    + "\"warehouse_code\":\"W2\",\"warehouse_name\":\"中药房\"}", DrugHistoryTable.class));
            // as the prescription's advice screen opens it to edit (MedicalAdviceActivity)
            RxActivity prescription = Robolectric.buildActivity(RxActivity.class, new Intent(app, RxActivity.class).putParcelableArrayListExtra("drugList", drugs)
                    .putExtra("presc_type", type).putExtra("hos_code", "H001").putExtra("dose_number", "3").putExtra("tcm_usenum", "200")).setup().get();
            // Brings the footer row into view; isShown is false for a footer not laid out.
            scrollToEnd(prescription.findViewById(R.id.rxrecycler));
            // The message is the type, and the expected value is true only for B.
            assertEquals(type, "B".equals(type), prescription.adddrug_use_zhongyao_fsspinner.isShown());
            assertEquals(type, "B".equals(type), prescription.adddrug_use_zhongyao_isgfrg.isShown());
            // Both types show the save-as-template button.
            assertTrue("saved as a template from either", prescription.foot_save_demo.isShown());
            // its template's detail, as the template list opens it
            post("/onclinic/rmcPrescTemplate/add_edit_prescr_template", "{\"id\":\"TPL3" + type + "\",\"hos_code\":\"H001\",\"presc_type\":\"" + type + "\",\"creator\":\"D42\","
                    + "\"template_name\":\"模板" + type + "\",\"copy_number\":\"3\",\"rmc_presc_template_items\":[{\"drug_name\":\"甘草\",\"drug_price\":\"0.5\",\"total_qty\":10}]}");
            // Opened as the list opens it, with temp_type "2".
            RxdemoDetailActivity template = Robolectric.buildActivity(RxdemoDetailActivity.class, new Intent(app, RxdemoDetailActivity.class)
                    .putExtra("presc_id", "TPL3" + type).putExtra("presc_type", type).putExtra("template_name", "模板" + type).putExtra("temp_type", "2")).setup().get();
            // foot_view is set once the template's drugs are loaded.
            await("the template's drugs", () -> template.foot_view != null);
            scrollToEnd(template.findViewById(R.id.rxdemodetail_rv));
            // The template's footer follows the same rule: herbal fields only for B.
            assertEquals(type, "B".equals(type), template.foot_view.findViewById(R.id.adddrug_use_zhongyao_fsspinner).isShown());
            assertEquals(type, "B".equals(type), template.foot_view.findViewById(R.id.adddrug_use_zhongyao_iszj).isShown());
        }
    }

    @Test
    public void theFrequencyPickersHistoryShowsWhenThereIsSomeAndGoesWithItsDelete() throws Exception {
        // One frequency code, BID, for herbal prescriptions at H001.
        post("/stand-in/records?query=/onclinic/pub_presc_code/list", "{\"hos_code\":\"H001\",\"app_value_code\":\"B\",\"code_type\":\"YZPL\",\"value_code\":\"BID\","
                + "\"value_name\":\"一日两次\",\"show\":\"1\"}");
        ArrayList<DrugHistoryTable> drugs = new ArrayList<>();
        drugs.add(new Gson().fromJson("{\"id\":\"Y32\",\"drug_name\":\"甘草\",\"drug_price\":0.5,\"total_qty\":10,\"warehouse_code\":\"W2\"}", DrugHistoryTable.class));
        // Opened as a herbal prescription, so the frequency picker is in the footer.
        RxActivity prescription = Robolectric.buildActivity(RxActivity.class, new Intent(app, RxActivity.class).putParcelableArrayListExtra("drugList", drugs)
                .putExtra("presc_type", "B").putExtra("hos_code", "H001")).setup().get();
        scrollToEnd(prescription.findViewById(R.id.rxrecycler));
        // hasOnClickListeners is true once the codes have loaded and the picker is wired.
        await("the frequency codes", prescription.adddrug_use_zhongyao_plspinner::hasOnClickListeners);
        prescription.adddrug_use_zhongyao_plspinner.performClick();
        // The frequency picker dialog.
        Dialog picker = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        // With no history the delete button is hidden.
        assertTrue("no history yet", !picker.findViewById(R.id.dialog_deletesbtn).isShown());
        ((RecyclerView) picker.findViewById(R.id.drugusetyperecycler)).getChildAt(0).performClick();
        // A pick closes the picker.
        await("the pick", () -> !picker.isShowing());
        prescription.adddrug_use_zhongyao_plspinner.performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        // Opened again, the picker shows the history and its delete button.
        await("the history", () -> again.findViewById(R.id.dialog_deletesbtn).isShown() && again.findViewById(R.id.dialog_historyrv).isShown());
        // Delete asks first; the positive button confirms.
        again.findViewById(R.id.dialog_deletesbtn).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the history is deleted, both the list and its delete button are hidden.
        assertTrue("its history deleted", !again.findViewById(R.id.dialog_deletesbtn).isShown() && !again.findViewById(R.id.dialog_historyrv).isShown());
    }

    @Test
    public void theExecutingDepartmentsHistoryShowsWhenThereIsSomeAndGoesWithItsDelete() throws Exception {
        // One item with one department, 外科.
        Activity use = disposalitemUse("{\"id\":\"Z7\",\"diag_item_cname\":\"换药\",\"unit_price\":10,"
                + "\"dept_list\":[{\"exec_dept_id\":\"K1\",\"exec_dept_name\":\"外科\"}]}");
        use.findViewById(R.id.disposalitems_use_dept).performClick();
        // The department picker dialog.
        Dialog picker = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        // With no history the history list is hidden.
        assertTrue("no history yet", !picker.findViewById(R.id.dialog_historyrv).isShown());
        ((RecyclerView) picker.findViewById(R.id.wm_recycler)).getChildAt(0).performClick();
        // A pick closes the picker.
        await("the pick", () -> !picker.isShowing());
        use.findViewById(R.id.disposalitems_use_dept).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        // This picker's delete button is dialog_history_del, not dialog_deletesbtn.
        await("the history", () -> again.findViewById(R.id.dialog_history_del).isShown() && again.findViewById(R.id.dialog_historyrv).isShown());
        again.findViewById(R.id.dialog_history_del).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the delete, both the history list and its button are hidden.
        assertTrue("its history deleted", !again.findViewById(R.id.dialog_history_del).isShown() && !again.findViewById(R.id.dialog_historyrv).isShown());
    }

    @Test
    public void theExecutingDepartmentsSearchNarrowedAgainStillFindsTheDepartment() throws Exception {
        // Two departments, both containing 科.
        Activity use = disposalitemUse("{\"id\":\"Z8\",\"diag_item_cname\":\"换药\",\"unit_price\":10,\"dept_list\":["
                + "{\"exec_dept_id\":\"K1\",\"exec_dept_name\":\"外科\"},{\"exec_dept_id\":\"K2\",\"exec_dept_name\":\"内科\"}]}");
        use.findViewById(R.id.disposalitems_use_dept).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((EditText) picker.findViewById(R.id.zsr_search_et)).setText("科");
        // 科 matches both departments.
        picker.findViewById(R.id.zsr_search_btn).performClick();
        ((EditText) picker.findViewById(R.id.zsr_search_et)).setText("外科");
        // Narrowed again to 外科, which only one department matches.
        picker.findViewById(R.id.zsr_search_btn).performClick();
        // Counts the adapter's data rather than the laid-out rows, so exactly one department is
        // left: 2 rows for 科, then 1 for 外科.
        assertEquals(1, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) ((RecyclerView) picker.findViewById(R.id.wm_recycler)).getAdapter()).getData().size());
    }

    /** The screen that adds a disposal item, given as the hospital lists it, to the prescription. */
    private Activity disposalitemUse(String item) {
        // An empty BundleData and no patient extra are enough for the department picker.
        return Robolectric.buildActivity(DisposalitemsUseActivity.class, new Intent(app, DisposalitemsUseActivity.class)
                .putExtra("bundleData", new BundleData()).putExtra("disposalitemsList", new Gson().fromJson(item, DisposalitemsList.class))).setup().get();
    }

    @Test
    public void anImportedDisposalPackageKeepsItsUnitPrice() throws Exception {
        ArrayList<com.valdavel.doctorSite.rx.bean.DisposalitemDemoDetail> demo = new ArrayList<>();
        // Price 12.5 and quantity 2.
        demo.add(new Gson().fromJson("{\"diag_id\":\"X9\",\"cname\":\"换药\",\"price\":12.5,\"total_qty\":2,\"is_valid\":\"2\","
                + "\"department_id\":\"K1\",\"department_chinese_name\":\"外科\",\"dept_list\":[]}", com.valdavel.doctorSite.rx.bean.DisposalitemDemoDetail.class));
        Activity detail = Robolectric.buildActivity(DisposalitemDemoDetailActivity.class, new Intent(app, DisposalitemDemoDetailActivity.class)
                .putExtra("bundleData", new BundleData()).putExtra("disposalitemDemoDetailArrayList", demo)).setup().get();
        // Import starts the next screen with the imported list as an extra.
        detail.findViewById(R.id.detail_importbtn).performClick();
        // The explicit type argument reads the extra as a list of DisposalitemsList.
        DisposalitemsList imported = shadowOf(detail).getNextStartedActivity().<DisposalitemsList>getParcelableArrayListExtra("disposalitemdemoimport").get(0);
        // The package's price becomes the item's unit price.
        assertEquals(12.5, imported.getUnit_price(), 0);
        // 12.5 × 2 = 25.0, as the string "25.0".
        assertEquals("25.0", imported.getTotal_fee());
    }

    @Test
    public void aFrequencyPickedOnAnOwnHerbalTemplateIsSetSavedAndComesBack() throws Exception {
        // One frequency code, QN, and one decoction code, J1, both for herbal prescriptions at
        // H001.
        post("/stand-in/records?query=/onclinic/pub_presc_code/list", "[{\"hos_code\":\"H001\",\"app_value_code\":\"B\",\"code_type\":\"YZPL\",\"value_code\":\"QN\","
                + "\"value_name\":\"每晚一次\",\"show\":\"1\"},{\"hos_code\":\"H001\",\"app_value_code\":\"B\",\"code_type\":\"ZYJZFF\",\"value_code\":\"J1\","
                + "\"value_name\":\"先煎\",\"show\":\"1\"}]");
        // A herbal template of the doctor's own, TPL4B.
        post("/onclinic/rmcPrescTemplate/add_edit_prescr_template", "{\"id\":\"TPL4B\",\"hos_code\":\"H001\",\"presc_type\":\"B\",\"creator\":\"D42\","
                + "\"template_name\":\"模板4\",\"copy_number\":\"3\",\"rmc_presc_template_items\":[{\"drug_name\":\"甘草\",\"drug_price\":\"0.5\",\"total_qty\":10}]}");
        // as the template list opens the doctor's own template with 编辑
        RxdemoDetailActivity template = Robolectric.buildActivity(RxdemoDetailActivity.class, new Intent(app, RxdemoDetailActivity.class).putExtra("presc_id", "TPL4B")
                .putExtra("presc_type", "B").putExtra("template_name", "模板4").putExtra("temp_type", "2").putExtra("presc_template_type", "2")).setup().get();
        // Waits for the spinner to exist and be wired once the codes have loaded.
        await("the frequency codes", () -> template.adddrug_use_zhongyao_plspinner != null && template.adddrug_use_zhongyao_plspinner.hasOnClickListeners());
        template.adddrug_use_zhongyao_plspinner.performClick();
        // The frequency picker dialog.
        Dialog picker = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView codes = picker.findViewById(R.id.dialog_diagnose_rv);
        // Taps every laid-out row whose text contains 每晚一次.
        for (int i = 0; i < codes.getChildCount(); i++) if (shown(codes.getChildAt(i)).contains("每晚一次")) codes.getChildAt(i).performClick();
        // The picker closes after the pick.
        await("the pick kept in its history", () -> !picker.isShowing());
        assertEquals("每晚一次", template.adddrug_use_zhongyao_plspinner.getText().toString());
        // zyyypl holds the chosen code, QN, while the spinner shows its name.
        assertEquals("QN", template.zyyypl);
        // with its decoction picked too, saved under its name (编辑 on its header)
        await("the decoction codes", template.adddrug_use_zhongyao_jzffspinner::hasOnClickListeners);
        // Opens the decoction picker and picks its first row.
        template.adddrug_use_zhongyao_jzffspinner.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_diagnose_rv)).getChildAt(0).performClick();
        ((RecyclerView) template.findViewById(R.id.rxdemodetail_rv)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ib_edit).performClick();
        // Saves the template from the dialog the edit button opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_savedemo_ok).performClick();
        // The toast confirms the save.
        await("the save", () -> "保存处方模板成功".equals(ShadowToast.getTextOfLatestToast()));
        // Reopened with the same intent, so the screen reloads from the server.
        RxdemoDetailActivity reopened = Robolectric.buildActivity(RxdemoDetailActivity.class, template.getIntent()).setup().get();
        await("the saved template", () -> reopened.adddrug_use_zhongyao_plspinner != null);
        // Both the frequency and the decoction come back by name.
        assertEquals("每晚一次", reopened.adddrug_use_zhongyao_plspinner.getText().toString());
        assertEquals("先煎", reopened.adddrug_use_zhongyao_jzffspinner.getText().toString());
    }

    /** Scrolls the list to its last row (a footer), as the user does to reach it. */
    private static void scrollToEnd(RecyclerView list) {
        // Scrolls to the last position; an empty adapter gives position -1.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Runs the scroll's layout, so the last row is bound.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <V> V find(View view, Class<V> type) {
        // type.cast passes a null result through as null.
        return type.cast(Screens.find(view, type::isInstance));
    }

    /** Taps the day of the month shown in the calendar. */
    private static void tap(Activity activity, int day) {
        // The calendar's child 0 is skipped; days are looked for from child 1 on.
        ViewGroup calendar = activity.findViewById(R.id.calendarView);
        // Each child from index 1 on is read as a row of day views.
        for (int w = 1; w < calendar.getChildCount(); w++) {
            ViewGroup week = (ViewGroup) calendar.getChildAt(w);
            for (int d = 0; d < week.getChildCount(); d++) {
                // The first view whose text is the day number is tapped, and the search stops
                // there.
                if (String.valueOf(day).contentEquals(((TextView) week.getChildAt(d)).getText())) {
                    week.getChildAt(d).performClick();
                    return;
                }
            }
        }
        // No day view matched, so the test fails here.
        throw new AssertionError("no day " + day);
    }
}
