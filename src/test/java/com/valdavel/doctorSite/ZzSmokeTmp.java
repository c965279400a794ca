package com.valdavel.doctorSite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Parcelable;

import app.rtc.server.RtcServer;
import cn.org.bjca.sdk.server.YwxServer;
import cn.org.bjca.signet.coss.server.CossServer;
import cn.org.bjca.signet.server.SignetServer;
import com.google.gson.Gson;
import com.valdavel.doctorSite.chatserver.ChatServer;
import com.valdavel.doctorSite.hx.util.DoctorUtil;
import com.valdavel.doctorSite.server.HospitalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.zaldatec.server.EzcaServer;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ZzSmokeTmp {
    static final Gson G = new Gson();
    static final List<Throwable> bg = Collections.synchronizedList(new ArrayList<>());

    static Parcelable bean(String cls, String json) {
        try { return (Parcelable) G.fromJson(json, Class.forName(cls)); } catch (Exception e) { throw new RuntimeException(e); }
    }
    static ArrayList<Parcelable> list(Parcelable... p) { return new ArrayList<>(Arrays.asList(p)); }
    static final String R = "com.valdavel.doctorSite.rx.bean.";
    static Parcelable patient() {
        return bean(R + "NewPatientList$ListBean", "{\"id\":\"O1\",\"identy_id\":\"110101198001010011\",\"name\":\"王医生\",\"topic_id\":\"T1\",\"msg_tag\":\"M1\",\"orderer\":\"U1\",\"service_person\":\"P1\",\"service_person_name\":\"张三\",\"service_person_identy_id\":\"510100199001011234\",\"service_person_sex\":\"男\",\"service_person_age\":\"30\",\"orderer_name\":\"张三\",\"orderer_identy_id\":\"510100199001011234\",\"dept_name\":\"内科\",\"status\":\"1\",\"create_date\":\"2026-12-01 10:00:00\",\"end_date\":\"2026-12-31 10:00:00\",\"describe\":\"头痛\",\"phone\":\"13800000000\",\"service_person_phone\":\"13800000000\",\"card_no\":\"C1\",\"rmc_msg_tag_id\":\"M1\"}");
    }
    static Parcelable oldPatient() {
        return bean(R + "PatientList", "{\"id\":\"O1\",\"topic_id\":\"T1\",\"msg_tag\":\"M1\",\"service_person\":\"P1\",\"service_person_name\":\"张三\",\"service_person_identy_id\":\"510100199001011234\",\"service_person_sex\":\"男\",\"service_person_age\":\"30\",\"orderer\":\"U1\",\"status\":\"1\"}");
    }
    static Parcelable bundleData() {
        return bean(R + "BundleData", "{\"identy_id\":\"110101198001010011\",\"ordered_doctor_id\":\"D100\",\"hos_code\":\"H001\",\"hos_name\":\"示例医院\",\"doctor_name\":\"王医生\",\"token\":\"t-1\",\"dept_id\":\"1001\",\"emp_id\":\"E100\",\"phone\":\"13800000000\",\"prescribe\":\"1\",\"topic_id\":\"T1\",\"patient_id\":\"P1\",\"user_name\":\"张三\",\"p_identy_id\":\"510100199001011234\",\"p_name\":\"张三\",\"p_age\":\"30\",\"p_sex\":\"男\",\"dept_name\":\"内科\",\"msg_tag\":\"M1\",\"role\":\"01\",\"presc_type\":\"A\",\"drugType\":\"西药\"}");
    }
    /** the flat extras the web shell hands over (BaseActivity reads them) */
    static Intent flat(Intent i) {
        String[][] kv = {{"doctor_id","D100"},{"doctor_name","王医生"},{"hos_code","H001"},{"hos_name","示例医院"},{"identy_id","110101198001010011"},
            {"token","t-1"},{"role","01"},{"dept_id","1001"},{"dept_name","内科"},{"emp_id","E100"},{"phone","13800000000"},{"prescribe","1"},
            {"topic_id","T1"},{"patient_id","P1"},{"user_name","张三"},{"p_identy_id","510100199001011234"},{"p_name","张三"},{"p_age","30"},{"p_sex","男"},
            {"msg_tag","M1"},{"presc_id","RX1"},{"presc_type","A"},{"drugType","西药"},{"ordered_doctor_id","D100"}};
        for (String[] p : kv) if (!i.hasExtra(p[0])) i.putExtra(p[0], p[1]);
        return i;
    }

    static Map<String, Intent> screens(Application app) throws Exception {
        Map<String, Intent> m = new LinkedHashMap<>();
        String P = "com.valdavel.doctorSite.rx.activity.";
        java.util.function.Function<String, Intent> I = n -> { try { return new Intent(app, Class.forName(n)); } catch (Exception e) { throw new RuntimeException(e); } };
        java.util.function.BiConsumer<String, Intent> put = m::put;
        // rx/activity
        put.accept(P+"AddBlackListReasonActivity", I.apply(P+"AddBlackListReasonActivity").putExtra("patientList", patient()));
        put.accept(P+"AddPackageActivity", I.apply(P+"AddPackageActivity"));
        put.accept(P+"AddPackageActivity#edit", I.apply(P+"AddPackageActivity").putExtra("package", bean(R+"PackageResult", "{\"id\":\"PK1\",\"package_name\":\"随访套餐\",\"price\":\"99\",\"total_times\":\"3\",\"stop_state\":\"1\"}")));
        put.accept(P+"AddXdhzActivity", I.apply(P+"AddXdhzActivity"));
        put.accept(P+"AdmissioncertificateActivity", I.apply(P+"AdmissioncertificateActivity").putExtra("patientList", patient()).putExtra("bundleData", bundleData()));
        put.accept(P+"AdmissioncertificateCheckActivity", I.apply(P+"AdmissioncertificateCheckActivity").putExtra("admissioncertificates", bean(R+"Admissioncertificate", "{}")));
        put.accept(P+"AllMedicalListActivity", I.apply(P+"AllMedicalListActivity").putExtra("patientList", patient()).putExtra("bundleData", bundleData()));
        put.accept(P+"AuditerClinicActivity", flat(I.apply(P+"AuditerClinicActivity")));
        put.accept(P+"AuditerClinicListActivity", I.apply(P+"AuditerClinicListActivity").putExtra("bundleData", bundleData()).putExtra("iscfgl", true));
        put.accept(P+"Base64ImageActivity", I.apply(P+"Base64ImageActivity").putExtra("base64", "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        put.accept(P+"CancleHsyyActivity", I.apply(P+"CancleHsyyActivity").putExtra("cur_username", "张三").putExtra("cur_sex", "男").putExtra("cur_age", 30).putExtra("cur_indetiyid", "510100199001011234").putExtra("area_code", "A1").putExtra("token", "t-1"));
        put.accept(P+"CertActivity", flat(I.apply(P+"CertActivity")));
        put.accept(P+"CheckActivity", I.apply(P+"CheckActivity").putExtra("appId", "A").putExtra("appParam", "x").putExtra("appSecret", "S"));
        put.accept(P+"CheckComplainActivity", I.apply(P+"CheckComplainActivity").putExtra("complain_content", "慢").putExtra("complain_time", "2026-12-01"));
        put.accept(P+"CheckJcResultActivity", flat(I.apply(P+"CheckJcResultActivity")).putExtra("exam_no", "E1"));
        put.accept(P+"CheckJyResultActivity", flat(I.apply(P+"CheckJyResultActivity")).putExtra("checkJyList", bean(R+"CheckJyList", "{}")));
        put.accept(P+"CheckingPpDetailActivity", flat(I.apply(P+"CheckingPpDetailActivity")).putExtra("state", 1).putExtra("orderer", "U1").putExtra("orderer_name", "张三").putExtra("orderer_identy_id", "510100199001011234"));
        put.accept(P+"CheckingPrescriptionActivity", flat(I.apply(P+"CheckingPrescriptionActivity")).putExtra("subRole", "1"));
        put.accept(P+"ComplainActivity", I.apply(P+"ComplainActivity").putExtra("patientList", patient()));
        put.accept(P+"DeptChooseActivity", I.apply(P+"DeptChooseActivity").putParcelableArrayListExtra("deptlist", list(bean(R+"DeptList", "{}"))));
        put.accept(P+"DiagnoseActivity", I.apply(P+"DiagnoseActivity").putExtra("bundleData", bundleData()).putExtra("msg_tag", "M1"));
        put.accept(P+"DialogCheckActivity", flat(I.apply(P+"DialogCheckActivity")).putExtra("isxx", true));
        put.accept(P+"DialogDoctorClinicActivity", I.apply(P+"DialogDoctorClinicActivity"));
        put.accept(P+"DialogMedicalActivity", flat(I.apply(P+"DialogMedicalActivity")).putExtra("medicalHistory", bean(R+"MedicalHistory", "{}")));
        put.accept(P+"DisposalitemDemoDetailActivity", I.apply(P+"DisposalitemDemoDetailActivity").putExtra("bundleData", bundleData()).putExtra("patientList", patient()).putExtra("disposalitemDemoDetailArrayList", new ArrayList<>()));
        put.accept(P+"DisposalitemDemoListActivity", I.apply(P+"DisposalitemDemoListActivity").putExtra("area_code", "A1").putExtra("msgTag", "M1"));
        put.accept(P+"DisposalitemsActivity", I.apply(P+"DisposalitemsActivity").putExtra("bundleData", bundleData()).putExtra("patientList", patient()));
        put.accept(P+"DisposalitemsDetailActivity", I.apply(P+"DisposalitemsDetailActivity").putExtra("patientList", patient()).putExtra("handle", bean(R+"Handle", "{}")));
        put.accept(P+"DisposalitemsUseActivity", I.apply(P+"DisposalitemsUseActivity").putExtra("patientList", patient()).putExtra("disposalitemsList", bean(R+"DisposalitemsList", "{}")));
        put.accept(P+"DoctorClinicActivity", flat(I.apply(P+"DoctorClinicActivity")));
        put.accept(P+"DoctorClinicListActivity", flat(I.apply(P+"DoctorClinicListActivity")));
        put.accept(P+"DownActivity", I.apply(P+"DownActivity"));
        put.accept(P+"DrugDetailActivity", I.apply(P+"DrugDetailActivity").putExtra("drug", bean(R+"DrugListBean$ListBean", "{}")));
        put.accept(P+"GroupAdminActivity", I.apply(P+"GroupAdminActivity"));
        put.accept(P+"GroupMembersActivity", I.apply(P+"GroupMembersActivity").putExtra("groupList", bean(R+"GroupList", "{}")));
        put.accept(P+"HisPrescActivity", flat(I.apply(P+"HisPrescActivity")));
        put.accept(P+"HistoryMedicalListActivity", flat(I.apply(P+"HistoryMedicalListActivity")).putExtra("bundleData", bundleData()));
        put.accept(P+"HsyyActivity", I.apply(P+"HsyyActivity").putExtra("patientList", patient()));
        put.accept(P+"InspectionSearchActivity", I.apply(P+"InspectionSearchActivity"));
        put.accept(P+"MedicalAdviceActivity", flat(I.apply(P+"MedicalAdviceActivity")).putExtra("bundleData", bundleData()));
        put.accept(P+"MedicalHistoryActivity", I.apply(P+"MedicalHistoryActivity").putExtra("bundleData", bundleData()));
        put.accept(P+"MedicalHistoryActivity#flat", flat(I.apply(P+"MedicalHistoryActivity")));
        put.accept(P+"MedicalListActivity", I.apply(P+"MedicalListActivity").putExtra("bundleData", bundleData()));
        put.accept(P+"NewMedicalDetailActivity", I.apply(P+"NewMedicalDetailActivity").putExtra("id", "MR1"));
        put.accept(P+"NewOpenCheckOutActivity", I.apply(P+"NewOpenCheckOutActivity").putExtra("patientList", patient()).putExtra("bundleData", bundleData()));
        put.accept(P+"NewOpenCheckUpActivtiy", I.apply(P+"NewOpenCheckUpActivtiy").putExtra("patientList", patient()).putExtra("bundleData", bundleData()));
        put.accept(P+"NewPatientListActivity", I.apply(P+"NewPatientListActivity").putExtra("phone", "13800000000"));
        put.accept(P+"OnlineEvaluateActivity", flat(I.apply(P+"OnlineEvaluateActivity")));
        put.accept(P+"OnlineEvaluateDetailActivity", I.apply(P+"OnlineEvaluateDetailActivity").putExtra("question_id", "Q1"));
        put.accept(P+"OpenTextActivity", flat(I.apply(P+"OpenTextActivity")).putExtra("patientList", oldPatient()));
        put.accept(P+"OpenTextSearchActivity", I.apply(P+"OpenTextSearchActivity"));
        put.accept(P+"OpeninspectionActivity", flat(I.apply(P+"OpeninspectionActivity")).putExtra("patientList", oldPatient()));
        put.accept(P+"OutLineMedicalActivity", I.apply(P+"OutLineMedicalActivity").putExtra("identy_id", "510100199001011234").putExtra("user_name", "张三").putExtra("p_id", "P1"));
        put.accept(P+"OutLineMedicalDetailActivity", I.apply(P+"OutLineMedicalDetailActivity").putExtra("identy_id", "510100199001011234").putExtra("user_name", "张三").putExtra("p_id", "P1").putExtra("OutLineMedicalList", bean(R+"OutLineMedicalList", "{}")));
        put.accept(P+"PackageActivity", I.apply(P+"PackageActivity"));
        put.accept(P+"PersonSettingActivity", I.apply(P+"PersonSettingActivity").putExtra("bundleData", bundleData()));
        put.accept(P+"PersonalSealActivity", flat(I.apply(P+"PersonalSealActivity")));
        put.accept(P+"PlayVideoActivity", I.apply(P+"PlayVideoActivity").putExtra("msg", bean("com.valdavel.doctorSite.hx.model.EmMessage", "{}")));
        put.accept(P+"RequisitionFormActivity", I.apply(P+"RequisitionFormActivity").putExtra("area_code", "A1").putExtra("msg_tag", "T1").putExtra("flag", "1"));
        put.accept(P+"RequisitionFormDetailActivtiy", I.apply(P+"RequisitionFormDetailActivtiy").putParcelableArrayListExtra("requisitionForms", list(bean(R+"RequisitionFormDetailList", "{\"package_cname\":\"血常规\"}"))).putExtra("flag", "2"));
        put.accept(P+"RequisitionListActivity", I.apply(P+"RequisitionListActivity").putExtra("patientList", patient()).putExtra("bundleData", bundleData()));
        put.accept(P+"RxActivity", I.apply(P+"RxActivity").putExtra("bundleData", bundleData()));
        put.accept(P+"RxDemoListActivity", flat(I.apply(P+"RxDemoListActivity")));
        put.accept(P+"RxStateActivity", I.apply(P+"RxStateActivity").putExtra("presc_id", "RX1"));
        put.accept(P+"RxdemoDetailActivity", flat(I.apply(P+"RxdemoDetailActivity")).putExtra("temp_type", "10").putExtra("template_name", "感冒模板"));
        put.accept(P+"SearchDisposalitemsActivity", I.apply(P+"SearchDisposalitemsActivity").putExtra("bundleData", bundleData()).putExtra("patientList", patient()));
        put.accept(P+"SearchGrouperActivity", I.apply(P+"SearchGrouperActivity").putExtra("groupList", bean(R+"GroupList", "{}")));
        put.accept(P+"SubmitCheckActivity", I.apply(P+"SubmitCheckActivity").putExtra("patientList", patient()).putExtra("area", bean(R+"Areas", "{}")).putExtra("datalist", new ArrayList<>()));
        put.accept(P+"SubmitCheckOutActivity", I.apply(P+"SubmitCheckOutActivity").putExtra("patientList", patient()).putExtra("area", bean(R+"Areas", "{}")).putExtra("datalist", new ArrayList<>()));
        put.accept(P+"VisitRecordActivity", I.apply(P+"VisitRecordActivity").putExtra("patientList", patient()).putExtra("bundleData", bundleData()));
        put.accept(P+"WithdrawalNumberActivity", I.apply(P+"WithdrawalNumberActivity").putExtra("patientList", patient()));
        put.accept(P+"WorkloadAccountActivity", flat(I.apply(P+"WorkloadAccountActivity")));
        put.accept(P+"WzRecordActivity", I.apply(P+"WzRecordActivity").putExtra("patientList", patient()).putExtra("bundleData", bundleData()));
        put.accept(P+"XdhzActivity", I.apply(P+"XdhzActivity"));
        put.accept(P+"YqmCertActivity", I.apply(P+"YqmCertActivity").putExtra("certInfo", bean(R+"CertInfo", "{}")).putExtra("userInfoVo", bean(R+"UserInfoVo", "{}")));
        put.accept(P+"addDrugActivity", I.apply(P+"addDrugActivity").putExtra("bundleData", bundleData()).putExtra("drugType", "西药"));
        put.accept(P+"DrugUseActivity", I.apply(P+"DrugUseActivity").putExtra("drugHistoryTable", bean("com.valdavel.doctorSite.rx.db.DrugHistoryTable", "{\"id\":\"Y1\",\"drug_name\":\"阿莫西林胶囊\"}")).putExtra("hos_code", "H001").putExtra("drugType", "西药"));
        // h5
        String H = "com.valdavel.doctorSite.h5.activity.";
        put.accept(H+"IntroduceActivity", I.apply(H+"IntroduceActivity"));
        put.accept(H+"SurgicalstatusActivity", flat(I.apply(H+"SurgicalstatusActivity")));
        put.accept(H+"WebViewActivity", I.apply(H+"WebViewActivity").putExtra("person_message", "已收集个人信息清单").putExtra("url", "http://127.0.0.1:9/x.html"));
        // tee3
        String T = "com.valdavel.doctorSite.tee3.activity.", TM = "com.valdavel.doctorSite.tee3.model.";
        put.accept(T+"YccfActivity", flat(I.apply(T+"YccfActivity")));
        put.accept(T+"YnhzActivity", flat(I.apply(T+"YnhzActivity")));
        put.accept(T+"YccfDetailActivity", I.apply(T+"YccfDetailActivity").putExtra("YccfList", bean(TM+"YccfList$RecordsBean", "{\"id\":\"R7\",\"patientName\":\"李四\",\"status\":\"3\"}")).putExtra("tee3Constant", bean(TM+"Tee3Constant", "{}")).putExtra("info", bean(TM+"UserInfo", "{}")));
        put.accept(T+"YchzDetailActivity", I.apply(T+"YchzDetailActivity").putExtra("YchzList", bean(TM+"YchzList", "{}")).putExtra("tee3Constant", bean(TM+"Tee3Constant", "{}")).putExtra("bundleData", bundleData()));
        put.accept(T+"JoinMeetActivity", I.apply(T+"JoinMeetActivity").putExtra("serverURI", "http://127.0.0.1:9").putExtra("accessKey", "a").putExtra("secretKey", "s").putExtra("roomNo", 1).putExtra("userName", "王医生"));
        put.accept(T+"WhiteboardActivity", I.apply(T+"WhiteboardActivity"));
        // others under the app
        put.accept("com.valdavel.doctorSite.qn.XdhzRoomActivity", I.apply("com.valdavel.doctorSite.qn.XdhzRoomActivity"));
        put.accept("com.valdavel.doctorSite.QNVideoActivity", I.apply("com.valdavel.doctorSite.QNVideoActivity").putExtra("roomToken", "tok"));
        String X = "com.valdavel.doctorSite.hx.activity.";
        put.accept(X+"PatientlistActivity", flat(I.apply(X+"PatientlistActivity")));
        put.accept(X+"WzRecordActivity", I.apply(X+"WzRecordActivity").putExtra("patientList", oldPatient()).putExtra("prescribe", "1"));
        put.accept(X+"EmLockScreenActivity", I.apply(X+"EmLockScreenActivity"));
        put.accept(X+"ImageGridActivity", I.apply(X+"ImageGridActivity"));
        String only = System.getProperty("smoke.only");
        if (only != null) m.keySet().removeIf(k -> !k.contains(only));
        return m;
    }

    static String where(Throwable t) {
        Throwable r = t; while (r.getCause() != null && r.getCause() != r) r = r.getCause();
        StringBuilder sb = new StringBuilder(r.toString().replace('\n', ' '));
        int n = 0;
        for (StackTraceElement e : r.getStackTrace()) {
            String c = e.getClassName();
            if (c.startsWith("com.valdavel") || c.startsWith("app.") || c.startsWith("com.chad") || c.startsWith("io.dcloud") || c.startsWith("cn.") || c.startsWith("com.scwang") || c.startsWith("org.zaldatec")) {
                sb.append("\n      at ").append(e); if (++n == 6) break;
            }
        }
        if (n == 0) for (int i = 0; i < Math.min(5, r.getStackTrace().length); i++) sb.append("\n      at ").append(r.getStackTrace()[i]);
        return sb.toString();
    }

    @Test
    public void smoke() throws Exception {
        HospitalServer hospital = new HospitalServer(0).start();
        ChatServer chat = new ChatServer(0).start();
        SignetServer signet = new SignetServer(0).start();
        System.setProperty("doctorsite.server.url", hospital.url());
        System.setProperty("doctorsite.chat.url", chat.url());
        System.setProperty("doctorsite.ezca.url", new EzcaServer(0).start().url());
        System.setProperty("doctorsite.signet.url", signet.url());
        System.setProperty("doctorsite.bjca.url", new YwxServer(0, signet).url());
        System.setProperty("doctorsite.coss.url", new CossServer(0).start().url());
        RtcServer.shared();
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(bg::add);
        Thread.setDefaultUncaughtExceptionHandler((th, e) -> bg.add(e));
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        Properties doctor = new Properties();
        try (InputStreamReader in = new InputStreamReader(new FileInputStream("start/doctor.properties"), StandardCharsets.UTF_8)) { doctor.load(in); }
        chat.register(doctor.getProperty("identy_id"), doctor.getProperty("doctorId"));
        Intent in = new Intent("inlogin_hx").setPackage(app.getPackageName());
        for (String k : doctor.stringPropertyNames()) in.putExtra(k, doctor.getProperty(k));
        app.sendBroadcast(in);
        for (int i = 0; i < 100 && DoctorUtil.getSharedPreferences(app).getString("user_id", null) == null; i++) { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); Thread.sleep(20); }
        System.out.println("SMOKE signed in: " + DoctorUtil.getSharedPreferences(app).getAll());
        StringBuilder report = new StringBuilder();
        for (Map.Entry<String, Intent> e : screens(app).entrySet()) {
            String name = e.getKey();
            Class<? extends Activity> cls = Class.forName(name.replaceAll("#.*", "")).asSubclass(Activity.class);
            bg.clear();
            String result = "OK";
            ActivityController<? extends Activity> c = null;
            try {
                c = Robolectric.buildActivity(cls, e.getValue()).setup();
                for (int i = 0; i < 25; i++) { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); Thread.sleep(20); }
            } catch (Throwable t) { result = "FAIL " + where(t); }
            if (!bg.isEmpty()) result += " | BG " + where(bg.get(0));
            String line = "SMOKE " + name.substring(name.lastIndexOf('.') + 1) + ": " + result;
            System.out.println(line);
            report.append(line).append('\n');
            try { if (c != null) c.pause().stop().destroy(); } catch (Throwable t) { }
        }
        java.nio.file.Files.write(java.nio.file.Paths.get("/tmp/smoke/report.txt"), report.toString().getBytes(StandardCharsets.UTF_8));
    }
}
