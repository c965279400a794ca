/*
 * Calls the Retrofit interfaces in Api against the hospital server that Screens starts once for
 * the class. Calls whose answer is checked through BaseObserver go through deliver. deliver
 * composes RxHelper's IO-to-main transformer with a BaseObserver and runs the Robolectric main
 * looper until success or fail fires. Calls that only write use blockingFirst and check the result
 * field. Records a read depends on are loaded with Screens.put before the call, and Screens.get
 * reads back what the server stored. The server lives for the whole class, so state written in one
 * test stays there for later ones.
 */
package com.valdavel.doctorSite.rx.basehttp;

import static com.valdavel.doctorSite.Screens.get;
import static com.valdavel.doctorSite.Screens.put;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.valdavel.doctorSite.Screens;
import com.valdavel.doctorSite.hx.helper.EmMessageRecord;
import com.valdavel.doctorSite.rx.bean.CheckingPrescription;
import com.valdavel.doctorSite.rx.bean.DoctorClinisList;
import com.valdavel.doctorSite.rx.bean.GroupList;
import com.valdavel.doctorSite.rx.bean.NewPatientList;
import com.valdavel.doctorSite.rx.bean.NormalSaveResult;
import com.valdavel.doctorSite.rx.bean.PackageQrCode;
import com.valdavel.doctorSite.rx.bean.RxDemoList;
import com.valdavel.doctorSite.rx.bean.RxDetailOO;
import com.valdavel.doctorSite.rx.bean.SaveCheckResult;
import com.valdavel.doctorSite.rx.bean.WithdrawalNumber;
import com.valdavel.doctorSite.rx.params.AddGroup;
import com.valdavel.doctorSite.rx.params.DoctorClinicList;
import com.valdavel.doctorSite.rx.params.Getpackage;
import com.valdavel.doctorSite.rx.params.Phone;
import com.valdavel.doctorSite.rx.params.RequisitionForm;
import com.valdavel.doctorSite.rx.params.RxDemo;
import com.valdavel.doctorSite.rx.params.RxDetail;
import com.valdavel.doctorSite.rx.params.RxDetailO;
import com.valdavel.doctorSite.rx.params.S_06056;
import com.valdavel.doctorSite.rx.params.S_11013;
import com.valdavel.doctorSite.rx.params.SaveDoctorClinic;
import com.valdavel.doctorSite.rx.params.WzHistory;
import com.valdavel.doctorSite.server.HospitalServer;
import com.valdavel.doctorSite.tee3.model.Room;
import com.valdavel.doctorSite.tee3.model.YccfList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import javax.imageio.ImageIO;

import io.reactivex.Observable;

/**
 * Requests go as a screen sends them (RetrofitUtil, Api, RxHelper, BaseObserver) to the stand-in
 * hospital server that doctorsite.server.url points at, with the hospital's own records put in as
 * the README says.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiServerTest {
    private static HospitalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.startHospital();
    }

    @AfterClass
    public static void stopServer() {
        Screens.stopHospital(server);
    }

    /** What BaseObserver hands to success or fail, once the main thread has delivered it. */
    private static <T> Object[] deliver(Observable<BaseResult<T>> request) throws InterruptedException {
        // outcome[0] receives the unwrapped data from success and outcome[1] receives the message
        // from fail. Arrays are used because the anonymous observer can only capture effectively
        // final locals.
        Object[] outcome = new Object[2];
        boolean[] done = {false};
        request.compose(RxHelper.<BaseResult<T>>observableIO2Main(RuntimeEnvironment.getApplication()))
                .subscribe(new BaseObserver<T>() {
                    @Override
                    public void success(T result) {
                        outcome[0] = result;
                        done[0] = true;
                    }

                    @Override
                    public void fail(String msg) {
                        outcome[1] = msg;
                        done[0] = true;
                    }
                });
        // The transformer posts results to the main looper, which Robolectric runs only when
        // idled. The loop idles it up to 500 times, 10 ms apart, about five seconds in all. If
        // neither callback fires in that time, both entries come back null.
        for (int i = 0; i < 500 && !done[0]; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return outcome;
    }

    private static final TreeMap<String, Object> SIGN = new TreeMap<>();

    @Test
    public void groupPostedIsReadBackWithItsMembers() throws Exception {
        Api.rx api = RetrofitUtil.getInstance().getClass(Api.rx.class);
        AddGroup group = new AddGroup();
        group.hos_code = "H001";
        group.doctor_id = "D42";
        group.group_name = "糖尿病随访";
        // blockingFirst waits on the test thread and skips BaseObserver. A result of "1" marks a
        // successful save.
        NormalSaveResult saved = api.addGroup(SIGN, group).blockingFirst();
        assertEquals("1", saved.result);

        S_11013 query = new S_11013();
        query.hos_code = "H001";
        query.doctor_id = "D42";
        // A null outcome[1] shows fail was not called. outcome[0] is the list itself, because
        // success receives the data taken out of BaseResult.
        Object[] outcome = deliver(api.getGroupList(new TreeMap<>(), query));
        assertNull(outcome[1]);
        @SuppressWarnings("unchecked")
        ArrayList<GroupList> groups = (ArrayList<GroupList>) outcome[0];
        assertEquals(1, groups.size());
        assertEquals("糖尿病随访", groups.get(0).getGroup_name());

        // Loads the user record that the member lookup reads, so the member added below carries a
        // name when the group is read back.
        put("/onclinic/user/user_group/select_user_list", "{\"sender_id\":\"P7\",\"name\":\"李四\",\"msg_tag\":\"T7\"}");
        AddGroup member = new AddGroup();
        member.hos_code = "H001";
        // Takes the id from the list just read, which ties the new member to the group created
        // above.
        member.group_id = groups.get(0).getId();
        member.patient_id = "P7";
        member.msg_tag = "T7";
        assertEquals("1", api.addGrouper(SIGN, member).blockingFirst().result);
        @SuppressWarnings("unchecked")
        ArrayList<GroupList> again = (ArrayList<GroupList>) deliver(api.getGroupList(SIGN, query))[0];
        assertEquals(1, again.size());
        assertEquals("李四", again.get(0).getGroup_member().get(0).getName());
    }

    /** The pharmacist's review tabs filter on the state nested in data. */
    @Test
    public void reviewTabListsOnlyItsState() throws Exception {
        // Two prescriptions are loaded, with states 1 and 2. The tab asks for "2" through the
        // nested data.state, so only RX2 comes back, with its state read as the int 2.
        put("/onclinic/prescription/list_prescription_page", "[{\"hos_code\":\"H001\",\"state\":\"1\",\"id\":\"RX1\"},"
                + "{\"hos_code\":\"H001\",\"state\":\"2\",\"id\":\"RX2\"}]");
        RxDetail tab = new RxDetail();
        tab.page_num = 1;
        tab.page_size = 10;
        tab.data = new RxDetail.DataBean();
        tab.data.hos_code = "H001";
        tab.data.state = "2";
        CheckingPrescription page = (CheckingPrescription) deliver(RetrofitUtil.getInstance().getClass(Api.rx.class).getCheckRxList(SIGN, tab))[0];
        assertEquals(1, page.getList().size());
        assertEquals(2, page.getList().get(0).getState());
    }

    /** A template search names a part of the template's name. */
    @Test
    public void templateSearchFindsAPartOfTheName() throws Exception {
        put("/onclinic/rmcPrescTemplate/list_prescr_template", "[{\"hos_code\":\"H001\",\"template_name\":\"小儿退热模板\"},"
                + "{\"hos_code\":\"H001\",\"template_name\":\"感冒模板\"}]");
        RxDemo search = new RxDemo();
        search.hos_code = "H001";
        search.msg_tag = "T1";
        // "退热" is part of only the first loaded template's name, so the search returns one of the
        // two.
        search.template_name = "退热";
        search.page_no = 1;
        RxDemoList found = (RxDemoList) deliver(RetrofitUtil.getInstance().getClass(Api.rx.class).getRxDemo(SIGN, search))[0];
        assertEquals(1, found.getList().size());
        assertEquals("小儿退热模板", found.getList().get(0).getTemplate_name());
    }

    @Test
    public void refundTakesTheRegistrationAway() throws Exception {
        // Loads one registration, which the refund then matches by hos_code, msg_tag and
        // identy_id. Afterwards the patient list from the Online interface is empty.
        put("/onclinic/rmc_netpatient/page_search_patient", "{\"hos_code\":\"H001\",\"msg_tag\":\"T9\",\"identy_id\":\"ID9\",\"name\":\"王五\"}");
        WithdrawalNumber refund = new WithdrawalNumber();
        refund.hos_code = "H001";
        refund.msg_tag = "T9";
        refund.identy_id = "ID9";
        refund.reason = "医生主动退号";
        Api.rx api = RetrofitUtil.getInstance().getClass(Api.rx.class);
        assertEquals("1", api.refund(SIGN, refund).blockingFirst().result);
        S_11013 list = new S_11013();
        list.hos_code = "H001";
        list.page_no = 1;
        list.num_size = 10;
        NewPatientList left = (NewPatientList) deliver(RetrofitUtil.getInstance().getClass(Api.Online.class).newS_11013(SIGN, list))[0];
        assertTrue(left.getList().isEmpty());
    }

    /** The schedule is saved under the hospital's names and listed under the names the list reads. */
    @Test
    public void stoppedScheduleIsListedAsStopped() throws Exception {
        SaveDoctorClinic stop = new SaveDoctorClinic();
        stop.hos_code = "H001";
        stop.user_id = "D42";
        // Saved under is_vaild, hos_text_fee and hos_dept_name, but read back as is_valid,
        // text_fee and dept_name. The float 5f comes back as the string "5.0".
        stop.is_vaild = "2";
        stop.hos_text_fee = 5f;
        stop.hos_dept_name = "内科";
        Api.rx api = RetrofitUtil.getInstance().getClass(Api.rx.class);
        assertEquals("1", api.saveDoctorClinic(SIGN, stop).blockingFirst().result);
        DoctorClinicList query = new DoctorClinicList();
        query.hos_code = "H001";
        query.user_id = "D42";
        query.page_no = 1;
        query.page_size = 10;
        DoctorClinisList.ListBean row = ((DoctorClinisList) deliver(api.getDoctorClinicList(SIGN, query))[0]).getList().get(0);
        assertEquals("2", row.getIs_valid());
        assertEquals("5.0", row.getText_fee());
        assertEquals("内科", row.getDept_name());
    }

    @Test
    public void onlyTheCodeSentToThePhoneVerifies() throws Exception {
        Api.Xby api = RetrofitUtil.getInstance().getClass(Api.Xby.class);
        Phone phone = new Phone();
        phone.hos_code = "H001";
        phone.phone = "13900000000";
        assertEquals("1", api.sendCode(SIGN, phone).blockingFirst().result);
        // the code as the phone received it
        String code = com.google.gson.JsonParser.parseString(get("/notification/send/send_ca_sms_code"))
                .getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject().get("verify_code").getAsString();
        // Picks a code that surely differs from the sent one: 111111 if the real code is 000000,
        // otherwise 000000. The wrong code must give "0" before the real one gives "1".
        phone.verify_code = code.equals("000000") ? "111111" : "000000";
        assertEquals("0", api.verifyCode(SIGN, phone).blockingFirst().result);
        phone.verify_code = code;
        assertEquals("1", api.verifyCode(SIGN, phone).blockingFirst().result);
    }

    /** A submitted examination order comes back numbered by exam_no and is listed with the examinations, not the lab tests. */
    @Test
    public void submittedExaminationIsNumberedAndListedAsAnExamination() throws Exception {
        // The saved order must carry an exam_no and no lab_no. Listing the same tag with type "1"
        // then finds it, and type "2" finds nothing.
        S_06056 order = new S_06056();
        order.hos_code = "H001";
        order.msg_tag = "T3";
        order.business_code = "S0001";
        Api.rx api = RetrofitUtil.getInstance().getClass(Api.rx.class);
        @SuppressWarnings("unchecked")
        List<SaveCheckResult> saved = (List<SaveCheckResult>) deliver(api.saveCheck(SIGN, order))[0];
        assertTrue(saved.get(0).getExam_no() != null);
        assertNull(saved.get(0).getLab_no());
        RequisitionForm list = new RequisitionForm();
        list.hos_code = "H001";
        list.msg_tag = "T3";
        list.type = "1";
        assertEquals(1, ((List<?>) deliver(api.getCheckList(SIGN, list))[0]).size());
        list.type = "2";
        assertTrue(((List<?>) deliver(api.getCheckList(SIGN, list))[0]).isEmpty());
    }

    /** A message of a patient's chat is no message of the doctor's group chat. */
    @Test
    public void groupHistoryHoldsNoMessageOfAPatientsChat() throws Exception {
        EmMessageRecord single = new EmMessageRecord();
        single.msgTag = "T5";
        single.msgFlag = "1";
        single.msgContent = "请按时服药";
        single.senderId = "D42";
        single.receiverId = "P5";
        Api.Online api = RetrofitUtil.getInstance().getClass(Api.Online.class);
        // The message goes through the single-chat endpoint from D42 to P5. The group history
        // asked for below, for D42 and G5, must stay empty.
        assertEquals("1", api.sendMessageToServiceSingle(SIGN, single).blockingFirst().result);
        WzHistory group = new WzHistory();
        group.doctor_id = "D42";
        group.group_id = "G5";
        assertTrue(((List<?>) deliver(api.getGroupMessage(SIGN, group))[0]).isEmpty());
    }

    /** The remote consultation list and room are read as the page and the room themselves. */
    @Test
    public void remoteConsultationsAnswerInTheShapeTheScreensRead() throws Exception {
        put("/rrs/rrsForThird/findByPageForHis", "{\"hos_code\":\"H001\",\"employee_id\":\"D42\",\"hzzt\":\"3\",\"patientName\":\"赵六\"}");
        put("/cdxttms/api/getVideoRoom", "{\"id\":\"HZ1\",\"roomNo\":8801,\"name\":\"王医生\"}");
        // This interface takes a plain HashMap and no sign map. Its answers are read with
        // blockingFirst because they do not come wrapped in BaseResult.
        Api.tee3_2 api = RetrofitUtil.getInstance().getClass(Api.tee3_2.class);
        HashMap<String, Object> search = new HashMap<>();
        search.put("hos_code", "H001");
        search.put("employee_id", "D42");
        // A comma-separated list of states. It matches the loaded record, whose hzzt is "3".
        search.put("hzzt", "3,4");
        YccfList pending = api.getYccfList(search).blockingFirst();
        assertEquals("赵六", pending.getRecords().get(0).getPatientName());
        Room room = api.getYchzRoom("HZ1", "D42").blockingFirst();
        assertEquals("查询成功", room.getMsg());
        assertEquals(8801, room.getRoomNo());
    }

    @Test
    public void packageQrCodeIsAPictureOfThePackage() throws Exception {
        put("/census/admin/packageService/get_service_package", "{\"id\":\"PK1\",\"hos_code\":\"H001\",\"package_name\":\"糖尿病随访套餐\"}");
        Getpackage pack = new Getpackage();
        pack.hos_code = "H001";
        pack.id = "PK1";
        PackageQrCode qr = RetrofitUtil.getInstance().getClass(Api.Package.class).getPackageQr(SIGN, pack).blockingFirst();
        assertEquals("1", qr.getResult());
        // The data field is a Base64-encoded image. The code decodes it, reads every pixel as an
        // ARGB int, and hands those to ZXing. The PURE_BARCODE hint tells the reader the image
        // holds only the code, so it skips locating it. The decoded text must contain the package
        // name.
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(qr.getData())));
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels))),
                java.util.Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        assertTrue(text, text.contains("糖尿病随访套餐"));
    }

    @Test
    public void errorReplyReachesFail() throws Exception {
        RxDetailO missing = new RxDetailO();
        missing.hos_code = "H001";
        missing.presc_id = "no-such-prescription";
        // An unknown presc_id makes the server answer with an error. BaseObserver routes that to
        // fail with the server's message, so success never runs and outcome[0] stays null.
        Object[] outcome = deliver(RetrofitUtil.getInstance().getClass(Api.rx.class).getRxDetail(new TreeMap<>(), missing));
        assertNull(outcome[0]);
        assertEquals("记录不存在", outcome[1]);
    }
}
