/*
 * Shows and edits the outpatient record for one consultation, has the doctor sign it through one
 * of several certificate services, and uploads it with an image of the form. onCreate and
 * onNewIntent choose a mode from the intent. With no record, a fresh form is loaded by
 * getPatientMedical and getAllMedicalList. An imported record fills the form directly. Any other
 * record opens a read-only CheckingPpMzDetaiFragment. Saving runs postMedical, then doctorSign,
 * which branches on the "xby_or_ywx" preference into getSignId or the ezcaCert chain; successful
 * signing leads to savePatientMedical, then overDo. The is_cz, medicalHistory, listResultList and
 * diseaseAdapter fields carry state across these steps and the DiagnoseActivity round trip under
 * request code 1023.
 */
package com.valdavel.doctorSite.rx.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.signet.component.core.activity.SignetCoreApi;
import cn.org.bjca.signet.component.core.bean.results.UserStateResult;
import cn.org.bjca.signet.component.core.callback.CheckStateCallBack;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valdavel.doctorSite.MyApplication;
import com.valdavel.doctorSite.hx.util.DoctorUtil;
import com.valdavel.doctorSite.rx.adapter.MedicalDiseaseAdapter;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.BundleData;
import com.valdavel.doctorSite.rx.bean.DfzxBase64;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.bean.MedicalHistory;
import com.valdavel.doctorSite.rx.bean.MedicalHistoryPost;
import com.valdavel.doctorSite.rx.bean.MedicalRecordListResult;
import com.valdavel.doctorSite.rx.bean.NormalSaveResult;
import com.valdavel.doctorSite.rx.bean.SignData;
import com.valdavel.doctorSite.rx.bean.VerifySign;
import com.valdavel.doctorSite.rx.bean.YwxSignResult;
import com.valdavel.doctorSite.rx.fragment.CheckingPpMzDetaiFragment;
import com.valdavel.doctorSite.rx.help.BaseYwxListener;
import com.valdavel.doctorSite.rx.help.Constant;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.rx.params.MedicalRecordList;
import com.valdavel.doctorSite.rx.params.PatientMedical;
import com.valdavel.doctorSite.rx.params.SaveTrustMedical;
import com.google.gson.Gson;
import com.xiaomi.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.zaldatec.cert.sign.sdk.EZCAResult;
import org.zaldatec.cert.sign.sdk.ImageResult;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Record screen. It uses bundleData, prefs, the loading and failure dialogs, checkPermission and
 * signing calls such as XBY_SIGNDATA, showPinDialog and cossReqCertWithPin without declaring them,
 * so they come from BaseActivity. Clicks on the doctor name and import button arrive through
 * onClick.
 */
public class MedicalHistoryActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Scroll view holding the editable form; savePatientMedical draws its content into the image
     * uploaded with the record.
     */
    public NestedScrollView medical_scroolview;

    /**
     * Read-only detail view, created only in the detail mode of onCreate or onNewIntent.
     * doSubscribe and the import button check it, and onDestroy clears it.
     */
    public CheckingPpMzDetaiFragment checkingPpMzDetaiFragment;
    /**
     * Latest intent, set in onCreate and replaced in onNewIntent; later steps read its
     * medicalHistory and patientList extras to choose where to navigate.
     */
    public Intent intent;
    /**
     * Adapter over the diagnosis list. It stays null until initData or the first DiagnoseActivity
     * result creates it, and postMedical treats null the same as an empty list.
     */
    public MedicalDiseaseAdapter diseaseAdapter;
    /**
     * Earlier records from getAllMedicalList. Null or empty means no earlier record was found, and
     * checkFzFlag warns the doctor based on that.
     */
    public List<MedicalRecordListResult> listResultList;
    /**
     * Record being edited. getPatientMedical keeps it only for a written record, and
     * onActivityResult may create a bare one holding only diagnoses. postMedical, getBundle and
     * onNextStepConfirm read its disease list.
     */
    public MedicalHistory medicalHistory;
    /**
     * Copy of the record kept when getPatientMedical finds one already written.
     */
    private MedicalHistory curMedical;
    public TextView medicalhistory_doctorname, medicalhistory_postdate, medicalhistory_dept, medicalhistory_doctornametitle, medicalhistory_title;
    public ImageView medicalhistory_doctorsign;
    public EditText medicalhistory_xbsvalue, medicalhistory_zsvalue, medicalhistory_hysvalue, medicalhistory_jwsvalue, medicalhistory_gmsvalue, medicalhistory_jzsvalue;
    /**
     * Save and import buttons; save goes to postMedical and import goes through onClick.
     */
    public Button medicalhistory_save, medicalhistory_import;
    public RecyclerView medicalhistory_rv;
    public TextView medicalhistory_zdtitle;
    public LinearLayout oneoneone;
    public FrameLayout medicalhistory_fm;
    /**
     * Follow-up radio group. Its two choices map to is_cz, and checkFzFlag attaches the listener
     * that keeps them in step.
     */
    public RadioGroup medicalhistory_fzrg;
    /**
     * Sent as is_booking on every save; nothing in this class changes it.
     */
    public String is_booking = "1";
    /**
     * Follow-up flag sent with the record. "1" pairs with the no button and "2" with the yes
     * button, as initData maps them. It starts at "2" and is changed by initData, the radio
     * listener and the checkFzFlag dialogs; overDo stops onward steps when it is "1".
     */
    public String is_cz = "2";
    /**
     * Write-state hint and the patient summary line of name, sex and age.
     */
    public TextView medicalhistory_writeflag, medicalhistory_paitentmsg;

    /**
     * Builds the screen and picks its mode from the medicalHistory extra. No extra means a fresh
     * form filled from the server. An extra with bundleData.isImport set fills the form directly.
     * Any other extra opens the read-only fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_medicalhistory);
        setSnackBar(findViewById(R.id.medicalhistory_back));
        // Guarded because EventBus throws if the same subscriber registers twice; doSubscribe
        // receives the diagnosis delete events.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        intent = getIntent();
        // initView reads bundleData for the department and patient line, so bundleData must
        // already be non-null here.
        initView();
        if (intent.getParcelableExtra("medicalHistory") == null) {
            medicalhistory_title.setText("门诊病历");
            oneoneone.setVisibility(View.VISIBLE);
            medicalhistory_fm.setVisibility(View.GONE);
            // Fresh form: getPatientMedical goes on to getAllMedicalList and checkFzFlag, which
            // also attaches the follow-up radio listener.
            getPatientMedical();
        } else if (intent.getParcelableExtra("medicalHistory") != null && bundleData.isImport) {
            medicalHistory = intent.getParcelableExtra("medicalHistory");
            // initData fills the fields and the diagnosis list from the extra, with no server
            // call.
            initData(medicalHistory);
        } else {
            oneoneone.setVisibility(View.GONE);
            medicalhistory_fm.setVisibility(View.VISIBLE);
            medicalhistory_title.setText("病历详情");
            medicalHistory = intent.getParcelableExtra("medicalHistory");
            // The fragment receives the same record through its arguments; the form stays hidden
            // until the import button switches to it.
            checkingPpMzDetaiFragment = new CheckingPpMzDetaiFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("medicalHistory", medicalHistory);
            checkingPpMzDetaiFragment.setArguments(bundle);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            /*添加要显示的fragment*/
            transaction.add(R.id.medicalhistory_fm, checkingPpMzDetaiFragment);
            // commit schedules the transaction, so the fragment is attached after this method
            // returns, not at this line.
            transaction.commit();
        }
    }


    /**
     * Handles a new intent delivered to the running activity. bundleData is replaced only when the
     * intent carries one, and then the same three modes as onCreate are chosen.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(this.intent);
        this.intent = intent;
        if (this.intent.getParcelableExtra("bundleData") != null) {
            bundleData = this.intent.getParcelableExtra("bundleData");
        }
        if (this.intent.getParcelableExtra("medicalHistory") == null) {
            medicalhistory_title.setText("门诊病历");
            oneoneone.setVisibility(View.VISIBLE);
            medicalhistory_fm.setVisibility(View.GONE);
            getPatientMedical();
        } else if (this.intent.getParcelableExtra("medicalHistory") != null && bundleData.isImport) {
            medicalhistory_title.setText("门诊病历");
            oneoneone.setVisibility(View.VISIBLE);
            medicalhistory_fm.setVisibility(View.GONE);
            medicalHistory = this.intent.getParcelableExtra("medicalHistory");
            initData(medicalHistory);
        } else {
            oneoneone.setVisibility(View.GONE);
            medicalhistory_fm.setVisibility(View.VISIBLE);
            medicalhistory_title.setText("病历详情");
            medicalHistory = this.intent.getParcelableExtra("medicalHistory");
            // A new fragment is added on each such intent, and the field then points to the newest
            // one.
            checkingPpMzDetaiFragment = new CheckingPpMzDetaiFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("medicalHistory", medicalHistory);
            checkingPpMzDetaiFragment.setArguments(bundle);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            /*添加要显示的fragment*/
            transaction.add(R.id.medicalhistory_fm, checkingPpMzDetaiFragment);
            transaction.commit();
        }
    }

    /**
     * Finds every view once and wires the clicks. Back finishes the activity, the diagnosis title
     * opens DiagnoseActivity, and save and the doctor name both lead to postMedical.
     */
    private void initView() {
        findViewById(R.id.medicalhistory_back).setOnClickListener(v -> onBackClick(v));
        oneoneone = findViewById(R.id.oneoneone);
        medicalhistory_title = findViewById(R.id.medicalhistory_title);
        medicalhistory_fm = findViewById(R.id.medicalhistory_fm);
        medicalhistory_import = findViewById(R.id.medicalhistory_import);
        medicalhistory_import.setOnClickListener(this);
        medicalhistory_doctorname = findViewById(R.id.medicalhistory_doctorname);
        medicalhistory_doctorname.setOnClickListener(this);
        medicalhistory_doctornametitle = findViewById(R.id.medicalhistory_doctorname_title);
        medicalhistory_doctorsign = findViewById(R.id.medicalhistory_doctorsign);
        medicalhistory_dept = findViewById(R.id.medicalhistory_dept);
        medicalhistory_dept.setText(bundleData.dept_name);
        medicalhistory_postdate = findViewById(R.id.medicalhistory_postdate);
        medicalhistory_xbsvalue = findViewById(R.id.medicalhistory_xbsvalue);//现病史值
        medicalhistory_hysvalue = findViewById(R.id.medicalhistory_hysvalue);//婚育值
        medicalhistory_jwsvalue = findViewById(R.id.medicalhistory_jwsvalue);
        medicalhistory_gmsvalue = findViewById(R.id.medicalhistory_gmsvalue);
        medicalhistory_jzsvalue = findViewById(R.id.medicalhistory_jzsvalue);
        medicalhistory_zsvalue = findViewById(R.id.medicalhistory_zsvalue);
        medicalhistory_save = findViewById(R.id.medicalhistory_save);
        medicalhistory_rv = findViewById(R.id.medicalhistory_rv);
        medicalhistory_zdtitle = findViewById(R.id.medicalhistory_zdtitle);
        medical_scroolview = findViewById(R.id.medical_scroolview);
        medicalhistory_fzrg = findViewById(R.id.medicalhistory_fzrg);
        medicalhistory_writeflag = findViewById(R.id.medicalhistory_writeflag);
        medicalhistory_paitentmsg = findViewById(R.id.medicalhistory_paitentmsg);
        // Built as name | sex | age; a null part appears as the text "null", because Java string
        // concatenation prints null that way.
        medicalhistory_paitentmsg.setText(bundleData.p_name + " | " + bundleData.p_sex + " | " + bundleData.p_age);
        medicalhistory_zdtitle.setOnClickListener(v -> onDiagnoseClick(v));
        medicalhistory_save.setOnClickListener(v -> onSaveClick(v));
    }

    /**
     * Closes the screen without saving.
     */
    private void onBackClick(View v) {
        finish();
    }

    /**
     * Opens DiagnoseActivity with the topic id as msg_tag and the current diagnoses, then handles
     * the reply in onActivityResult under request code 1023.
     */
    private void onDiagnoseClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("msg_tag", bundleData.topic_id);
        // With no adapter an empty list is sent. Otherwise the adapter's list is cast to
        // ArrayList, so it must be one, or this throws ClassCastException.
        bundle.putParcelableArrayList("diagnoselist", diseaseAdapter == null ? new ArrayList<>() : (ArrayList<MedicalHistory.DiseaseListBean>) diseaseAdapter.getData());
        startActivityForResult(new Intent(this, DiagnoseActivity.class).putExtras(bundle), 1023);
    }

    /**
     * Save button; same path as tapping the doctor name.
     */
    private void onSaveClick(View v) {
        postMedical();
    }

    /**
     * Fills the form from a record. The follow-up radio and is_cz are set together, and a new
     * diseaseAdapter with a header row replaces any earlier one. The signature image takes the
     * place of the doctor name only when ca_stamp and ca_status are both non-empty and ca_status
     * is "2".
     */
    @SuppressLint("SetTextI18n")
    private void initData(MedicalHistory medicalHistory) {


        medicalhistory_paitentmsg.setText(bundleData.p_name + " | " + bundleData.p_sex + " | " + bundleData.p_age);
        // With no treat_date, today's date is shown in yyyy-MM-dd form.
        medicalhistory_postdate.setText("更新时间:" + (medicalHistory.getTreat_date() == null ? Helper.getInstance().getCurDate("yyyy-MM-dd") : medicalHistory.getTreat_date()));
        medicalhistory_dept.setText(medicalHistory.getDept_name() == null ? "" : medicalHistory.getDept_name());
        medicalhistory_xbsvalue.setText(medicalHistory.getHpi());
        medicalhistory_jzsvalue.setText(checkString(medicalHistory.getFamily_history()));
        medicalhistory_jwsvalue.setText(medicalHistory.getPast_history());
        medicalhistory_hysvalue.setText(checkString(medicalHistory.getBirth_history()));
        medicalhistory_gmsvalue.setText(medicalHistory.getAllergic_history());
        // Only medical_flag "1" counts as a written record; null or any other value shows the
        // unwritten hint.
        medicalhistory_writeflag.setText("1".equals(medicalHistory.getMedical_flag()) ? "提示:本次问诊已写病历" : "提示:本次问诊未写病历");
        // is_cz "1" checks the no button and anything else checks yes. The next line keeps is_cz
        // in step, so a null is_cz, for example, becomes "2".
        medicalhistory_fzrg.check("1".equals(medicalHistory.getIs_cz()) ? R.id.medicalhistory_fz_no_rb : R.id.medicalhistory_fz_yes_rb);
        is_cz = "1".equals(medicalHistory.getIs_cz()) ? "1" : "2";
        medicalhistory_zsvalue.setText(medicalHistory.getChief_complaint());
        diseaseAdapter = new MedicalDiseaseAdapter(R.layout.item_diagnose, medicalHistory.getDisease_list(), true, this);
        medicalhistory_rv.setHasFixedSize(true);
        medicalhistory_rv.setLayoutManager(new LinearLayoutManager(this));
        medicalhistory_rv.setAdapter(diseaseAdapter);
        diseaseAdapter.openLoadAnimation(1);
        // The header takes adapter position 0, which is why onDeleteDiseaseConfirm treats position
        // 1 as the first diagnosis.
        diseaseAdapter.addHeaderView(LayoutInflater.from(this).inflate(R.layout.layout_diagnose_hearder, null));
        if (!TextUtils.isEmpty(medicalHistory.getCa_stamp()) && !TextUtils.isEmpty(medicalHistory.getCa_status())) {
            if ("2".equals(medicalHistory.getCa_status())) {
                medicalhistory_doctorsign.setVisibility(View.VISIBLE);
                medicalhistory_doctorname.setVisibility(View.GONE);
                setSign(medicalHistory.getCa_stamp(), medicalhistory_doctorsign);
            }
        }


    }

    /**
     * Loads this consultation's record for the hospital, patient, topic and doctor in bundleData.
     * The body is signed with getSignBody over reqDataBody, and observableIO2Main runs the call in
     * the background and delivers results on the main thread. Only the success path goes on to
     * getAllMedicalList.
     */
    private void getPatientMedical() {
        PatientMedical patientMedical = new PatientMedical();
        patientMedical.hos_code = bundleData.hos_code;
        patientMedical.identy_id = bundleData.p_identy_id;
        patientMedical.user_name = bundleData.p_name;
        patientMedical.msg_tag = bundleData.topic_id;
        patientMedical.doctor_id = bundleData.ordered_doctor_id;
        RetrofitUtil.getInstance().getClass(Api.rx.class).getPatientMedical(
                getSignBody(reqDataBody(patientMedical)), patientMedical)
                .compose(RxHelper.observableIO2Main(MedicalHistoryActivity.this))
                .doOnError(throwable -> {

                })
                .subscribe(new BaseObserver<MedicalHistory>(MedicalHistoryActivity.this) {
                    // On failure the date shows as none and the record counts as unwritten.
                    // getAllMedicalList is not called, so checkFzFlag does not attach the radio
                    // listener on this path.
                    @Override
                    public void fail(String message) {
                        medicalhistory_postdate.setText("更新时间:" + "暂无");
                        medicalhistory_writeflag.setText("提示:本次问诊未写病历");
                        showFailDialog("温馨提示!", message, MedicalHistoryActivity.this);
                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void success(MedicalHistory medicalhi) {
                        // A record counts as written only when it is non-null, has an opc_id or
                        // identy_id, and has medical_flag "1"; only then is the form filled.
                        if (null != medicalhi && (null != medicalhi.getOpc_id() || null != medicalhi.getIdenty_id()) && "1".equals(medicalhi.getMedical_flag())) {
                            medicalHistory = medicalhi;
                            curMedical = medicalHistory;
                            initData(medicalHistory);
                        } else {
                            String msg = "提示:本次问诊未写病历";
                            // An unwritten record with an opc_id still supplies its date and hint
                            // text. medicalHistory is then reset to null, so checkFzFlag skips its
                            // prompts and the form stays empty.
                            if (null != medicalhi && null != medicalhi.getOpc_id()) {
                                medicalHistory = medicalhi;
                                medicalhistory_postdate.setText("更新时间:" + (medicalHistory.getTreat_date() == null ? Helper.getInstance().getCurDate("yyyy-MM-dd") : medicalHistory.getTreat_date()));
                                medicalhistory_writeflag.setText("1".equals(medicalHistory.getMedical_flag()) ? "提示:本次问诊已写病历" : msg);
                                medicalHistory = null;
                            } else {
                                medicalhistory_writeflag.setText("提示:本次问诊未写病历");
                                medicalhistory_postdate.setText("更新时间:" + Helper.getInstance().getCurDate("yyyy-MM-dd"));
                            }
                        }
                        // Runs after either branch so that listResultList is known before
                        // checkFzFlag.
                        getAllMedicalList();
                    }

                });
    }

    /**
     * Fetches the patient's earlier records. Hospital code and doctor id come from stored
     * preferences and the token from DoctorUtil, not from bundleData. user_id and userId both
     * carry patient_id, and on_clinc is sent empty. Success stores the list, and both outcomes
     * then run checkFzFlag.
     */
    private void getAllMedicalList() {
        MedicalRecordList medicalRecordList = new MedicalRecordList();
        medicalRecordList.hos_code = prefs.getString("hospital_code", "");
        medicalRecordList.identy_id = bundleData.p_identy_id;
        // Chained assignment: both request fields get the same patient id.
        medicalRecordList.userId = medicalRecordList.user_id = bundleData.patient_id;
        medicalRecordList.doctor_id = prefs.getString("user_id", "");
        medicalRecordList.token = DoctorUtil.getToken(this);
        medicalRecordList.on_clinc = "";
        medicalRecordList.msg_tag = bundleData.topic_id;
        RetrofitUtil.getInstance().getClass(Api.rx.class).getMedicalRecordList(
                getSignBody(reqDataBody(medicalRecordList)), medicalRecordList)
                .compose(RxHelper.observableIO2Main(MedicalHistoryActivity.this))
                .doOnError(throwable -> {

                })
                .subscribe(new BaseObserver<List<MedicalRecordListResult>>(MedicalHistoryActivity.this) {
                    @Override
                    public void fail(String message) {
                        showFailDialog("获取病历列表异常", message, MedicalHistoryActivity.this);
                        checkFzFlag();
                    }

                    @Override
                    public void success(List<MedicalRecordListResult> medicalRecordListResult) {

                        listResultList = medicalRecordListResult;
                        checkFzFlag();
                    }
                });
    }

    /**
     * Compares the record's follow-up flag with whether earlier records exist and may show one
     * prompt, then attaches the radio listener that prompts on each later change. The first
     * prompts run only for a written record on a screen opened without torx, toopen or tocz.
     */
    private void checkFzFlag() {
        if (medicalHistory != null) {
            if (bundleData.torx == null && bundleData.toopen == null && bundleData.tocz == null) {
                if ("1".equals(medicalHistory.getIs_cz())) {
                    // First-visit flag, but earlier records exist: warn that the patient may be a
                    // follow-up. The red span covers characters 20 to 31 of this text, so changing
                    // the wording means moving these indices. Confirming sets is_cz to "1".
                    if (listResultList != null && !listResultList.isEmpty()) {
                        SpannableString spannableString = new SpannableString("根据政策规定，必须复诊患者才能在线开方。当前患者可能是复诊患者，您可点击右上角【历史病历】查看患者病历记录");
                        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 20, 31, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        new MaterialDialog.Builder(this)
                                .title("温馨提示!")
                                .content(spannableString)
                                .negativeColorRes(R.color.colorPrimary)
                                .positiveText("知道了")
                                .onPositive((dialog, which) -> {
                                    dialog.dismiss();
                                    is_cz = "1";
                                })
                                .icon(Objects.requireNonNull(ContextCompat.getDrawable(this, R.mipmap.icon_warning)))
                                .show();
                    }
                }
                if ("2".equals(medicalHistory.getIs_cz())) {
                    // Follow-up flag, but no earlier records: show the opposite warning with
                    // characters 20 to 32 in red, and keep is_cz at "2" when it is dismissed.
                    if (listResultList == null || listResultList.isEmpty()) {
                        SpannableString spannableString = new SpannableString("根据政策规定，必须复诊患者才能在线开方。当前患者可能不是复诊患者，您可点击右上角【历史病历】查看患者病历记录");
                        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 20, 32, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        new MaterialDialog.Builder(this)
                                .title("温馨提示!")
                                .content(spannableString)
                                .negativeColorRes(R.color.colorPrimary)
                                .negativeText("知道了")
                                .onNegative((dialog, which) -> {
                                    dialog.dismiss();
                                    is_cz = "2";
                                })
                                .icon(Objects.requireNonNull(ContextCompat.getDrawable(this, R.mipmap.icon_warning)))
                                .show();

                    }

                }
            }


        }
        // setOnCheckedChangeListener replaces any earlier listener, so only one is active even
        // though checkFzFlag can run more than once.
        medicalhistory_fzrg.setOnCheckedChangeListener((group, checkedId) -> {
            // Yes button. With no earlier records, is_cz becomes "2" only once the warning is
            // dismissed; with records, it becomes "2" at once.
            if (checkedId == R.id.medicalhistory_fz_yes_rb) {
                if (listResultList == null || listResultList.isEmpty()) {
                    SpannableString spannableString = new SpannableString("根据政策规定，必须复诊患者才能在线开方。当前患者可能不是复诊患者，您可点击右上角【历史病历】查看患者病历记录");
                    spannableString.setSpan(new ForegroundColorSpan(Color.RED), 20, 32, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    new MaterialDialog.Builder(this)
                            .title("温馨提示!")
                            .content(spannableString)
                            .negativeColorRes(R.color.colorPrimary)
                            .negativeText("知道了")
                            .onNegative((dialog, which) -> {
                                dialog.dismiss();
                                is_cz = "2";
                            })
                            .icon(Objects.requireNonNull(ContextCompat.getDrawable(this, R.mipmap.icon_warning)))
                            .show();

                } else {
                    is_cz = "2";
                }
            } else {
                // No button. is_cz becomes "1" at once, and the warning appears only when earlier
                // records exist.
                if (listResultList != null && !listResultList.isEmpty()) {
                    SpannableString spannableString = new SpannableString("根据政策规定，必须复诊患者才能在线开方。当前患者可能是复诊患者，您可点击右上角【历史病历】查看患者病历记录");
                    spannableString.setSpan(new ForegroundColorSpan(Color.RED), 20, 31, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    new MaterialDialog.Builder(this)
                            .title("温馨提示!")
                            .content(spannableString)
                            .negativeColorRes(R.color.colorPrimary)
                            .positiveText("知道了")
                            .onPositive((dialog, which) -> {
                                dialog.dismiss();
                                is_cz = "1";
                            })
                            .icon(Objects.requireNonNull(ContextCompat.getDrawable(this, R.mipmap.icon_warning)))
                            .show();
                }
                is_cz = "1";
            }

        });
    }

    /**
     * Builds extras for the follow-on screens. The new BundleData gets only diagnosis, the disease
     * names joined with commas, plus the intent's patientList extra. For diseases A and B the
     * diagnosis is "A,B"; with no record or an empty list it stays unset.
     */
    private Bundle getBundle() {
        Bundle bundle = new Bundle();
        BundleData bundleData = new BundleData();
        if (medicalHistory != null) {
            if (medicalHistory.getDisease_list() != null && !medicalHistory.getDisease_list().isEmpty()) {
                String diagnosis = "";
                for (MedicalHistory.DiseaseListBean disease : medicalHistory.getDisease_list()) {
                    if (diagnosis.isEmpty()) {
                        diagnosis = disease.getDisease();
                    } else {
                        diagnosis = diagnosis + "," + disease.getDisease();
                    }
                }
                bundleData.diagnosis = diagnosis;
            }
        }
        bundle.putParcelable("bundleData", bundleData);
        bundle.putParcelable("patientList", intent.getParcelableExtra("patientList"));
        return bundle;
    }

    /**
     * Merges the diagnoses picked in DiagnoseActivity under request 1023 with RESULT_OK. With a
     * record, the new ones are appended after the existing ones, so picking B with A present gives
     * A, B. Without a record, a bare MedicalHistory holding only the picked list is created, plus
     * the adapter if there is none.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1023) {
            if (data != null) {
                if (data.getParcelableArrayListExtra("diseaseListBeanList") != null) {
                    if (medicalHistory != null) {
                        List<MedicalHistory.DiseaseListBean> disease_list = medicalHistory.getDisease_list() == null ? new ArrayList<>() : medicalHistory.getDisease_list();
                        disease_list.addAll(data.getParcelableArrayListExtra("diseaseListBeanList"));
                        medicalHistory.setDisease_list(disease_list);
                        diseaseAdapter.setNewData(medicalHistory.getDisease_list());
                    } else {
                        List<MedicalHistory.DiseaseListBean> disease_list = data.getParcelableArrayListExtra("diseaseListBeanList");
                        medicalHistory = new MedicalHistory();
                        medicalHistory.setDisease_list(disease_list);
                        // The adapter may already exist from an earlier initData even though
                        // medicalHistory was cleared, so the list is then only replaced.
                        if (diseaseAdapter == null) {
                            diseaseAdapter = new MedicalDiseaseAdapter(R.layout.item_diagnose, medicalHistory.getDisease_list(), true, this);
                            medicalhistory_rv.setHasFixedSize(true);
                            medicalhistory_rv.setLayoutManager(new LinearLayoutManager(this));
                            medicalhistory_rv.setAdapter(diseaseAdapter);
                            diseaseAdapter.openLoadAnimation(1);
                            diseaseAdapter.addHeaderView(LayoutInflater.from(this).inflate(R.layout.layout_diagnose_hearder, null));
                        } else {
                            diseaseAdapter.setNewData(medicalHistory.getDisease_list());
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles taps on the doctor name, which saves like the save button, and on the import button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.medicalhistory_doctorname: {
                postMedical();
                break;
            }
            // Import passes a new BundleData holding only the patient, topic, doctor and
            // department fields, Constant.DRUG_TYPE, and any torx or toopen target.
            case R.id.medicalhistory_import: {
                Bundle bundle = new Bundle();
                BundleData bundleData = new BundleData();
                bundleData.p_identy_id = this.bundleData.p_identy_id;
                bundleData.hos_code = this.bundleData.hos_code;
                bundleData.p_age = this.bundleData.p_age;
                bundleData.p_sex = this.bundleData.p_sex;
                bundleData.p_name = this.bundleData.p_name;
                bundleData.patient_id = this.bundleData.patient_id;
                bundleData.topic_id = this.bundleData.topic_id;
                bundleData.doctor_name = this.bundleData.doctor_name;
                bundleData.ordered_doctor_id = this.bundleData.ordered_doctor_id;
                bundleData.drugType = Constant.DRUG_TYPE;
                bundleData.dept_name = this.bundleData.dept_name;
                if (this.bundleData.torx != null) {
                    bundleData.torx = this.bundleData.torx;
                }
                if (this.bundleData.toopen != null) {
                    bundleData.toopen = this.bundleData.toopen;
                }
                bundle.putParcelable("bundleData", bundleData);
                if (intent.getParcelableExtra("patientList") != null) {
                    bundle.putParcelable("patientList", intent.getParcelableExtra("patientList"));
                }
                // With no record extra, or once isImport is set, import opens
                // AllMedicalListActivity. Otherwise the first tap swaps the detail fragment for
                // the filled form and sets isImport, so the next tap opens the list.
                if (intent.getParcelableExtra("medicalHistory") == null) {
                    //跳转到列表
                    startActivity(new Intent(this, AllMedicalListActivity.class).putExtras(bundle));
                } else {
                    if (intent.getParcelableExtra("medicalHistory") != null && this.bundleData.isImport) {
                        //跳转到列表
                        startActivity(new Intent(this, AllMedicalListActivity.class).putExtras(bundle));
                    } else {
                        FragmentManager fm = getSupportFragmentManager();
                        FragmentTransaction transaction = fm.beginTransaction();
                        // show leaves the fragment attached, and the lines below hide its
                        // container instead.
                        transaction.show(checkingPpMzDetaiFragment);
                        transaction.commit();
                        oneoneone.setVisibility(View.VISIBLE);
                        medicalhistory_fm.setVisibility(View.GONE);
                        medicalhistory_title.setText("门诊病历");
                        initData(medicalHistory);
                        this.bundleData.isImport = true;
                    }
                }
                break;
            }
        }
    }

    /**
     * Checks the form and builds the MedicalHistoryPost to sign. The checks run in order: a
     * follow-up choice, a non-blank chief complaint, then at least one diagnosis; the first
     * failure stops the save. An exception while building is caught and logged, and the save then
     * stops without a message.
     */
    private void postMedical() {
        // Locale.CHINA gives fixed digit formatting for the date strings whatever the device
        // locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            // Walks the group's children, which must all be RadioButtons; reaching the last child
            // unchecked means nothing was chosen. With two buttons and neither checked, i = 0
            // continues and i = 1 shows the toast.
            for (int i = 0; i < medicalhistory_fzrg.getChildCount(); i++) {
                RadioButton r = (RadioButton) medicalhistory_fzrg.getChildAt(i);
                if (r.isChecked()) {
                    break;
                } else {
                    if (i == medicalhistory_fzrg.getChildCount() - 1 && !r.isChecked()) {
                        Helper.getInstance().toast(this, "请选择是否复诊");
                        return;
                    }
                }
            }
            // A chief complaint made only of spaces counts as empty; focus moves to the field and
            // an inline error is shown.
            if (medicalhistory_zsvalue.getText().toString().trim().isEmpty()) {
                medicalhistory_zsvalue.requestFocus();
                medicalhistory_zsvalue.setError("请输入主诉");
                return;
            }

            // No diagnoses yet: the dialog offers to open DiagnoseActivity instead of saving.
            if (diseaseAdapter == null || diseaseAdapter.getData().isEmpty()) {
                new MaterialDialog.Builder(this)
                        .title("温馨提示!")
                        .content("提交门诊病历需要添加诊断信息!")
                        .negativeText("取消").neutralColor(Color.GRAY)
                        .positiveText("确定").onNegative((dialog, which) -> dialog.dismiss())
                        .onPositive((dialog, which) -> onAddDiagnoseConfirm(dialog, which))
                        .icon(Objects.requireNonNull(ContextCompat.getDrawable(this, R.mipmap.icon_warning)))
                        .build().show();
            } else {
                MedicalHistoryPost medicalHistoryPost = new MedicalHistoryPost();
                // Values not on the form are fixed: the department comes from the record or is
                // empty, and opc_id is empty for a record the server has not stored.
                medicalHistoryPost.setDept_name(medicalHistory.getDept_name() == null ? "" : medicalHistory.getDept_name());
                medicalHistoryPost.setHpi(medicalhistory_xbsvalue.getText().toString());
                medicalHistoryPost.setPast(medicalhistory_jwsvalue.getText().toString());
                medicalHistoryPost.setAllergic(medicalhistory_gmsvalue.getText().toString());
                medicalHistoryPost.setFamily(medicalhistory_jzsvalue.getText().toString());
                medicalHistoryPost.setBirth(medicalhistory_hysvalue.getText().toString());
                medicalHistoryPost.setChief(medicalhistory_zsvalue.getText().toString());
                medicalHistoryPost.setOpc_id(medicalHistory != null ? medicalHistory.getOpc_id() : "");
                medicalHistoryPost.setHos_code(bundleData.hos_code);
                medicalHistoryPost.setGrsf_code(bundleData.p_identy_id);
                medicalHistoryPost.setDoctor_id(bundleData.ordered_doctor_id);
                medicalHistoryPost.setPatient_id(bundleData.patient_id);
                medicalHistoryPost.setIs_cz(is_cz);
                medicalHistoryPost.setIs_booking(is_booking);
                // Pregnancy, crb, rg and daytime are always sent as "2".
                medicalHistoryPost.setIs_pregnancy("2");
                medicalHistoryPost.setIs_crb("2");
                medicalHistoryPost.setIs_rg("2");
                medicalHistoryPost.setIs_daytime("2");
                // The follow-up date and the onset date are both set to the current time.
                medicalHistoryPost.setFz_date_string(simpleDateFormat.format(new Date()));
                medicalHistoryPost.setOnset_date_string(simpleDateFormat.format(new Date()));
                medicalHistoryPost.setMsg_tag(bundleData.topic_id);
                // The record's own disease list is sent, or an empty list when there is no record
                // or no list.
                List<MedicalHistory.DiseaseListBean> diseaseListBeanList = new ArrayList<>();
                if (medicalHistory != null) {
                    if (medicalHistory.getDisease_list() != null) {
                        diseaseListBeanList = medicalHistory.getDisease_list();
                    }
                }
                medicalHistoryPost.setDisease_list(diseaseListBeanList);
                doctorSign(medicalHistoryPost);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("e", e.getMessage());
        }
    }

    /**
     * Chooses the signing route from the xby_or_ywx preference. "dfzx" starts
     * ezcaCert.CertInitialize and returns. "ywx", "xby" and "yb_xby" first need their client or
     * mssp id, and a missing one shows a dialog whose button finishes the activity. Then "ywx"
     * signs with BJCASDK, "yb_xby" checks the user state through apiInstance, and any other value,
     * empty included, goes through SignetCoreApi.
     */
    private void doctorSign(MedicalHistoryPost medicalHistoryPost) {
        if (prefs.getString("xby_or_ywx", "").equals("dfzx")) {
            // This loading dialog is closed by onCertInitializeResult.
            showLoading(this);
            MyApplication.ezcaCert.CertInitialize(prefs.getString("his_no", ""), certInitializeResult -> onCertInitializeResult(certInitializeResult, medicalHistoryPost));
            return;
        } else if (prefs.getString("xby_or_ywx", "").equals("ywx")) {
            if (prefs.getString("ywx_clientid", "").isEmpty()) {
                new MaterialDialog.Builder(this)
                        .title("温馨提示!")
                        .content("CA参数不完整,不能正常下载证书,请联系管理员.")
                        .negativeText("确定")
                        .onNegative((dialog, which) -> onExitConfirmed(dialog, which))
                        .icon(getResources().getDrawable(R.mipmap.icon_warning))
                        .show();
                return;
            }
        } else if (prefs.getString("xby_or_ywx", "").equals("xby")) {
            if (prefs.getString("xby_msspid", "").isEmpty()) {
                new MaterialDialog.Builder(this)
                        .title("温馨提示!")
                        .content("CA参数不完整,不能正常下载证书,请联系管理员.")
                        .negativeText("确定")
                        .onNegative((dialog, which) -> onExitAfterWarning(dialog, which))
                        .icon(getResources().getDrawable(R.mipmap.icon_warning))
                        .show();
                return;
            }
        } else if (prefs.getString("xby_or_ywx", "").equals("yb_xby")) {
            if (prefs.getString("xby_msspid", "").isEmpty()) {
                new MaterialDialog.Builder(this)
                        .title("温馨提示!")
                        .content("CA参数不完整,不能正常下载证书,请联系管理员.")
                        .negativeText("确定")
                        .onNegative((dialog, which) -> onExitAfterNotice(dialog, which))
                        .icon(getResources().getDrawable(R.mipmap.icon_warning))
                        .show();
                return;
            }
        }
        if (prefs.getString("xby_or_ywx", "").equals("ywx")) {
            // With no BJCASDK certificate one is downloaded. The callback only stores the open id
            // and ywx_isdowncert and does not call getSignId, so the doctor saves again to sign.
            if (!BJCASDK.getInstance().existsCert(this)) {
                BJCASDK.getInstance().certDown(this, prefs.getString("ywx_clientid", ""), DoctorUtil.getSharedPreferences(this).getString("ywx_phone", ""), new BaseYwxListener(this, 1) {
                    @Override
                    public void certDownResult() {
                        super.certDownResult();
                        Helper.getInstance().toast(MedicalHistoryActivity.this, "证书下载成功");
                        String openId = BJCASDK.getInstance().getOpenId(MedicalHistoryActivity.this);
                        prefs.edit().putString("ywx_openid", openId).apply();
                        prefs.edit().putBoolean("ywx_isdowncert", true).apply();
                    }

                    @Override
                    public void returnError(String errorMessage) {
                        super.returnError(errorMessage);
                        showFailDialog("证书下载失败", errorMessage, MedicalHistoryActivity.this);
                    }
                });
            } else {
                getSignId(medicalHistoryPost);
            }
        } else if (prefs.getString("xby_or_ywx", "").equals("yb_xby")) {
            checkPermission(new CheckPermissionResult() {
                @Override
                public void fail() {

                }

                @Override
                public void success() {
                    rx_flag = "medical";
                    apiInstance.cossGetUserState(MedicalHistoryActivity.this, prefs.getString("ybeyy_msspid", ""),
                            cossGetUserStateResult -> {
                                Log.e("cossGetUserStateResult", new Gson().toJson(cossGetUserStateResult));
                                // "200" goes on to getSignId. The listed certificate and device
                                // codes offer cossReqCertWithPin, the user account codes only
                                // explain the problem, "0x14300001" requests a certificate with
                                // PIN at once, and any other code shows getErrMsg.
                                switch (cossGetUserStateResult.getUserStateCode()) {
                                    case "200": {
                                        getSignId(medicalHistoryPost);
                                        break;
                                    }
                                    case "89004041": {
                                        new MaterialDialog.Builder(MedicalHistoryActivity.this)
                                                .title("温馨提示!")
                                                .content("用户证书过期超过一个月，请重新下载设备证书")
                                                .negativeText("取消")
                                                .onNegative((dialog, which) -> dialog.dismiss())
                                                .positiveText("确定")
                                                .onPositive((dialog, which) -> onCertExpiredOverMonthConfirm(dialog, which))
                                                .icon(getResources().getDrawable(R.mipmap.icon_warning))
                                                .show();
                                        break;
                                    }
                                    case "89004042": {
                                        new MaterialDialog.Builder(MedicalHistoryActivity.this)
                                                .title("温馨提示!")
                                                .content("用户证书过期未超过一个月，请重新下载设备证书")
                                                .negativeText("取消")
                                                .onNegative((dialog, which) -> dialog.dismiss())
                                                .positiveText("确定")
                                                .onPositive((dialog, which) -> onCertExpiredWithinMonthConfirm(dialog, which))
                                                .icon(getResources().getDrawable(R.mipmap.icon_warning))
                                                .show();
                                        break;
                                    }
                                    case "89005003": {
                                        showFailDialog("温馨提示!", "用户信息不存在，请联系管理员", MedicalHistoryActivity.this);
                                        break;
                                    }
                                    case "89005004": {
                                        showFailDialog("温馨提示!", "用户已被注销，请联系管理员", MedicalHistoryActivity.this);
                                        break;
                                    }
                                    case "89005005": {
                                        showFailDialog("温馨提示!", "用户已被冻结，请联系管理员", MedicalHistoryActivity.this);
                                        break;
                                    }
                                    case "89005006": {
                                        new MaterialDialog.Builder(MedicalHistoryActivity.this)
                                                .title("温馨提示!")
                                                .content("用户设备信息有误，请重新下载设备证书")
                                                .negativeText("取消")
                                                .onNegative((dialog, which) -> dialog.dismiss())
                                                .positiveText("确定")
                                                .onPositive((dialog, which) -> onDeviceInfoErrorConfirm(dialog, which))
                                                .icon(getResources().getDrawable(R.mipmap.icon_warning))
                                                .show();
                                        break;
                                    }
                                    case "89005007": {
                                        new MaterialDialog.Builder(MedicalHistoryActivity.this)
                                                .title("温馨提示!")
                                                .content("用户设备已被注销，请重新下载设备证书")
                                                .negativeText("取消")
                                                .onNegative((dialog, which) -> dialog.dismiss())
                                                .positiveText("确定")
                                                .onPositive((dialog, which) -> onDeviceRevokedConfirm(dialog, which))
                                                .icon(getResources().getDrawable(R.mipmap.icon_warning))
                                                .show();
                                        break;
                                    }
                                    case "89005008": {
                                        new MaterialDialog.Builder(MedicalHistoryActivity.this)
                                                .title("温馨提示!")
                                                .content("用户设备尚未激活，请重新下载设备证书")
                                                .negativeText("取消")
                                                .onNegative((dialog, which) -> dialog.dismiss())
                                                .positiveText("确定")
                                                .onPositive((dialog, which) -> onDeviceInactiveConfirm(dialog, which))
                                                .icon(getResources().getDrawable(R.mipmap.icon_warning))
                                                .show();
                                        break;
                                    }
                                    case "0x14300001": {
                                        cossReqCertWithPin(null, MedicalHistoryActivity.this);
                                        break;
                                    }
                                    default: {
                                        showFailDialog("温馨提示!", cossGetUserStateResult.getErrMsg(), MedicalHistoryActivity.this);
                                        break;
                                    }
                                }

                            });
                }
            }, this);

        } else {
            checkPermission(new CheckPermissionResult() {
                @Override
                public void success() {

                    // CheckStateCallBack reports the user state for the stored xby_msspid.
                    SignetCoreApi.useCoreFunc(new CheckStateCallBack(MedicalHistoryActivity.this, prefs.getString("xby_msspid", "")) {
                        @Override
                        public void onCheckKeyStateResult(UserStateResult userStateResult) {
                            Log.e("userStateResult", new Gson().toJson(userStateResult));
                            // Error "0x18000002" is shown as a network problem; otherwise the
                            // state code is saved under xby_state before branching.
                            if (userStateResult.getErrCode().equals("0x18000002")) {
                                showFailDialog("网络延迟", "连接到信步云服务异常", MedicalHistoryActivity.this);
                            } else {
                                prefs.edit().putString("xby_state", userStateResult.getUserStateCode()).apply();
                                // "0" goes on to getSignId. The other listed codes offer
                                // registration through XBY_REGISTER or recovery through XBY_FIND,
                                // and an unlisted code is only stored.
                                switch (userStateResult.getUserStateCode()) {
                                    case "0": {
                                        getSignId(medicalHistoryPost);
                                        break;
                                    }
                                    case "0x8120000A": {
                                        //用户未注册
                                        new MaterialDialog.Builder(MedicalHistoryActivity.this)
                                                .title("温馨提示!")
                                                .content("平台内无此用户,是否注册并生成证书?")
                                                .negativeText("取消")
                                                .onNegative((dialog, which) -> dialog.dismiss())
                                                .positiveText("确定")
                                                .onPositive((dialog, which) -> onXbyRegisterNoUserConfirm(dialog, which))
                                                .icon(getResources().getDrawable(R.mipmap.icon_warning))
                                                .show();
                                        break;
                                    }
                                    case "0x8120000B": {
                                        new MaterialDialog.Builder(MedicalHistoryActivity.this)
                                                .title("温馨提示!")
                                                .content("用户已激活且在设备上有证书但证书已废止,是否找回证书?")
                                                .negativeText("取消")
                                                .onNegative((dialog, which) -> dialog.dismiss())
                                                .positiveText("确定")
                                                .onPositive((dialog, which) -> onXbyFindRevokedConfirm(dialog, which))
                                                .icon(getResources().getDrawable(R.mipmap.icon_warning))
                                                .show();
                                        break;
                                    }
                                    case "0x81200003": {
                                        new MaterialDialog.Builder(MedicalHistoryActivity.this)
                                                .title("温馨提示!")
                                                .content("用户未激活过证书,是否注册并生成证书?")
                                                .negativeText("取消")
                                                .onNegative((dialog, which) -> dialog.dismiss())
                                                .positiveText("确定")
                                                .onPositive((dialog, which) -> onXbyRegisterInactiveConfirm(dialog, which))
                                                .icon(getResources().getDrawable(R.mipmap.icon_warning))
                                                .show();
                                        break;
                                    }
                                    case "0x81200006": {
                                        new MaterialDialog.Builder(MedicalHistoryActivity.this)
                                                .title("温馨提示!")
                                                .content("用户已激活且在设备上有证书但证书被锁定,等待或者找回证书?")
                                                .negativeText("等待")
                                                .onNegative((dialog, which) -> dialog.dismiss())
                                                .positiveText("找回")
                                                .onPositive((dialog, which) -> onXbyFindLockedConfirm(dialog, which))
                                                .icon(getResources().getDrawable(R.mipmap.icon_warning))
                                                .show();
                                        break;
                                    }
                                    case "0x14300001": {
                                        new MaterialDialog.Builder(MedicalHistoryActivity.this)
                                                .title("温馨提示!")
                                                .content("用户已激活但在设备上无证书,是否找回证书?")
                                                .negativeText("取消")
                                                .onNegative((dialog, which) -> dialog.dismiss())
                                                .positiveText("确定")
                                                .onPositive((dialog, which) -> onXbyFindNoCertConfirm(dialog, which))
                                                .icon(getResources().getDrawable(R.mipmap.icon_warning))
                                                .show();
                                        break;
                                    }
                                }

                            }
                        }
                    });
                }

                @Override
                public void fail() {

                }
            }, this);
        }

    }

    /**
     * The recovery and registration handlers set needLogin and an xbyResult that only logs or
     * toasts, then call XBY_FIND or XBY_REGISTER. None of them resumes the save, so the doctor
     * taps save again once the certificate is in place.
     */
    private void onXbyFindNoCertConfirm(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        needLogin = true;
        xbyResult = new XbyResult() {
            @Override
            public void success() {
                Log.e("信步云下载证书并且登录认证成功", "示范诊所");
            }
        };
        XBY_FIND(null, MedicalHistoryActivity.this);
    }

    private void onXbyFindLockedConfirm(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        needLogin = true;
        xbyResult = new XbyResult() {
            @Override
            public void success() {
                Log.e("信步云下载证书并且登录认证成功", "示范诊所");
            }
        };
        XBY_FIND(null, MedicalHistoryActivity.this);
    }

    private void onXbyFindRevokedConfirm(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        needLogin = true;
        xbyResult = new XbyResult() {
            @Override
            public void success() {
                Log.e("信步云下载证书并且登录认证成功", "示范诊所");
            }
        };
        XBY_FIND(null, MedicalHistoryActivity.this);
    }

    /**
     * The registration variants also toast that the certificate was downloaded.
     */
    private void onXbyRegisterNoUserConfirm(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        needLogin = true;
        xbyResult = new XbyResult() {
            @Override
            public void success() {
                Helper.getInstance().toast(MedicalHistoryActivity.this, "证书下载成功");
                Log.e("信步云下载证书并且登录认证成功", "示范诊所");
            }
        };
        XBY_REGISTER(null, MedicalHistoryActivity.this);
    }

    private void onXbyRegisterInactiveConfirm(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        needLogin = true;
        xbyResult = new XbyResult() {
            @Override
            public void success() {
                Helper.getInstance().toast(MedicalHistoryActivity.this, "证书下载成功");
                Log.e("信步云下载证书并且登录认证成功", "示范诊所");
            }
        };
        XBY_REGISTER(null, MedicalHistoryActivity.this);
    }

    /**
     * The coss handlers all dismiss the dialog and call cossReqCertWithPin with a null first
     * argument.
     */
    private void onCertExpiredOverMonthConfirm(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        cossReqCertWithPin(null, MedicalHistoryActivity.this);
    }

    private void onCertExpiredWithinMonthConfirm(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        cossReqCertWithPin(null, MedicalHistoryActivity.this);
    }

    private void onDeviceInfoErrorConfirm(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        cossReqCertWithPin(null, MedicalHistoryActivity.this);
    }

    private void onDeviceRevokedConfirm(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        cossReqCertWithPin(null, MedicalHistoryActivity.this);
    }

    private void onDeviceInactiveConfirm(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        cossReqCertWithPin(null, MedicalHistoryActivity.this);
    }

    /**
     * Reached from the missing-parameter dialogs in doctorSign; the screen closes.
     */
    private void onExitAfterWarning(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        finish();
    }

    private void onExitAfterNotice(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        finish();
    }

    /**
     * Builds the SaveTrustMedical request. For "ywx" and "xby" it then asks the server for a
     * signing unique id. "ywx" sends patient details in trust_bean; every other route sends
     * isignet_bean carrying the whole post as PLAIN data with SHA256withRSA. "yb_xby" skips the
     * server and opens showPinDialog with the post.
     */
    private void getSignId(MedicalHistoryPost medicalHistoryPost) {
        SaveTrustMedical saveTrustMedical = new SaveTrustMedical();
        saveTrustMedical.doctor_id = bundleData.ordered_doctor_id;
        saveTrustMedical.hos_code = bundleData.hos_code;
        saveTrustMedical.msg_tag = bundleData.topic_id;
        if (prefs.getString("xby_or_ywx", "").equals("ywx")) {
            VerifySign trustBean = new VerifySign();
            trustBean.open_id = prefs.getString("ywx_service_openid", "");
            trustBean.patient_age = bundleData.p_age;
            trustBean.patient_card = bundleData.p_identy_id;
            trustBean.patient_card_type = "SF";
            trustBean.patient_sex = bundleData.p_sex;
            trustBean.patient_name = bundleData.p_name;
            // The recipe time is the current time in yyyy-MM-dd HH:mm:ss form, and the patient
            // card type is fixed to "SF".
            trustBean.recipe_time = Helper.getInstance().getCurDate("yyyy-MM-dd HH:mm:ss");
            trustBean.ur_id = bundleData.topic_id;
            saveTrustMedical.trust_bean = trustBean;
        } else {
            VerifySign isignetBean = new VerifySign();
            isignetBean.job_sign_algo = "SHA256withRSA";
            isignetBean.hos_code = prefs.getString("hospital_code", "");
            String dataStr = "";
            try {
                // Base64.DEFAULT inserts line breaks, so they are stripped below. finally runs
                // even when encoding fails, which leaves data empty.
                dataStr = Base64.encodeToString(new Gson().toJson(medicalHistoryPost).getBytes("UTF-8"), Base64.DEFAULT);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } finally {
                isignetBean.data = dataStr.replaceAll("\n", "");
            }
            isignetBean.data_type = "PLAIN";
            isignetBean.mssp_id = prefs.getString("xby_msspid", "");
            isignetBean.title = "病历";
            saveTrustMedical.isignet_bean = isignetBean;

        }
        if (prefs.getString("xby_or_ywx", "").equals("ywx") || prefs.getString("xby_or_ywx", "").equals("xby")) {
            RetrofitUtil.getInstance().getClass(Api.Xby.class).save_trust_medical(
                    getSignBody(reqDataBody(saveTrustMedical)), saveTrustMedical)
                    .compose(RxHelper.observableIO2Main(MedicalHistoryActivity.this))
                    .subscribe(new BaseObserver<SignData>(MedicalHistoryActivity.this) {
                        @Override
                        public void fail(String message) {
                            showFailDialog("获取签名数据异常", message, MedicalHistoryActivity.this);
                        }

                        @Override
                        public void success(SignData signData) {
                            // A null result or a blank unique id stops signing with a toast.
                            if (signData == null) {
                                Helper.getInstance().toast(MedicalHistoryActivity.this, "获取签名signid异常");
                            } else {
                                if (TextUtils.isEmpty(signData.getUnique_id())) {
                                    Helper.getInstance().toast(MedicalHistoryActivity.this, "获取签名signid异常");
                                } else {
                                    if (prefs.getString("xby_or_ywx", "").equals("xby")) {
                                        // commit writes synchronously and returns success, so
                                        // xby_signid is stored before XBY_SIGNDATA starts. The
                                        // xbyResult set first shows the stamp view, toasts and
                                        // runs savePatientMedical.
                                        if (prefs.edit().putString("xby_signid", signData.getUnique_id()).commit()) {
                                            xbyResult = () -> {
                                                medicalhistory_doctorsign.setVisibility(View.VISIBLE);
                                                medicalhistory_doctorname.setVisibility(View.GONE);
                                                Helper.getInstance().toast(MedicalHistoryActivity.this, "签名成功!");
                                                savePatientMedical(medicalHistoryPost);
                                            };
                                            XBY_SIGNDATA(MedicalHistoryActivity.this);
                                        }
                                    }
                                    if (prefs.getString("xby_or_ywx", "").equals("ywx")) {
                                        // The unique id is stored, read back, and given to
                                        // BJCASDK.sign as a one-item list.
                                        if (prefs.edit().putString("ywx_unique_id", signData.getUnique_id()).commit()) {
                                            if (prefs.getString("ywx_unique_id", "").isEmpty()) {
                                                Helper.getInstance().toast(MedicalHistoryActivity.this, "uniqueId不可为空");
                                            } else {
                                                Log.e("--YWX_CLIENTID-", prefs.getString("ywx_clientid", ""));
                                                List<String> list = new ArrayList<>();
                                                list.add(prefs.getString("ywx_unique_id", ""));
                                                BJCASDK.getInstance().sign(MedicalHistoryActivity.this, prefs.getString("ywx_clientid", ""), list, new BaseYwxListener(MedicalHistoryActivity.this, 4) {
                                                    @Override
                                                    public void signResult(YwxSignResult ywxSignResult) {
                                                        super.signResult(ywxSignResult);
                                                        medicalhistory_doctorsign.setVisibility(View.VISIBLE);
                                                        medicalhistory_doctorname.setVisibility(View.GONE);
                                                        // The stamp picture returned by the signing result
                                                        // is shown in place of the doctor name before the
                                                        // record is uploaded.
                                                        setSign(ywxSignResult.getStampPic(), medicalhistory_doctorsign);
                                                        savePatientMedical(medicalHistoryPost);
                                                    }

                                                    @Override
                                                    public void certDownResult() {
                                                        super.certDownResult();
                                                        prefs.edit().putBoolean("ywx_isdowncert", true).apply();
                                                        String openId = BJCASDK.getInstance().getOpenId(MedicalHistoryActivity.this);
                                                        prefs.edit().putString("ywx_openid", openId).apply();
                                                        Helper.getInstance().toast(MedicalHistoryActivity.this, "证书下载成功");
                                                    }

                                                    @Override
                                                    public void drawStampResult() {
                                                        super.drawStampResult();
                                                        Helper.getInstance().toast(MedicalHistoryActivity.this, "设置个人签章成功");
                                                    }

                                                    @Override
                                                    public void returnError(String errorMessage) {
                                                        // A signing error only shows the message; the record
                                                        // is not saved.
                                                        super.returnError(errorMessage);
                                                        new MaterialDialog.Builder(MedicalHistoryActivity.this)
                                                                .title("签名失败!")
                                                                .content(errorMessage)
                                                                .positiveText("确定")
                                                                .onPositive((dialog, which) -> dialog.dismiss())
                                                                .icon(getResources().getDrawable(R.mipmap.icon_warning))
                                                                .show();
                                                    }
                                                });
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });
        } else if (prefs.getString("xby_or_ywx", "").equals("yb_xby")) {
            // yb_xby: the same success step is stored in xbyResult before the PIN dialog opens
            // with the post.
            xbyResult = () -> {
                medicalhistory_doctorsign.setVisibility(View.VISIBLE);
                medicalhistory_doctorname.setVisibility(View.GONE);
                Helper.getInstance().toast(MedicalHistoryActivity.this, "签名成功!");
                savePatientMedical(medicalHistoryPost);
            };
            showPinDialog(null, MedicalHistoryActivity.this, true, medicalHistoryPost);
        }

    }

    /**
     * Fetches the stamp picture for his_no from the configured EZCA_URL; the result goes to
     * onGetSignPictureResult.
     */
    private void getSignDfzx(MedicalHistoryPost medicalHistoryPost) {
        MyApplication.ezcaCert.GetSignPicture(this,
                prefs.getString("his_no", ""),
                com.valdavel.doctorSite.hx.util.ApplicationConst.EZCA_URL, getSignPictureResult -> onGetSignPictureResult(getSignPictureResult, medicalHistoryPost)
        );
    }

    /**
     * On the UI thread: resultCode 0 parses the picture JSON into DfzxBase64 and signs with its
     * b64_client_seal_picture. 70061 is the case whose dialog says no stamp is set, and it offers
     * SetSignPicture. Other codes toast the result message.
     */
    private void onGetSignPictureResult(ImageResult getSignPictureResult, MedicalHistoryPost medicalHistoryPost) {
        runOnUiThread(() -> {
            if (getSignPictureResult.resultCode == 0) {
                DfzxBase64 base64 = new Gson().fromJson(getSignPictureResult.getSignPicture(), DfzxBase64.class);
                DfzxSign(medicalHistoryPost, base64.b64_client_seal_picture);
            } else if (70061 == getSignPictureResult.resultCode) {
                new MaterialDialog.Builder(this)
                        .title("温馨提示!")
                        .content("用户还未设置签章,请设置签章后签名.")
                        .negativeText("不了")
                        .negativeColorRes(R.color.red)
                        .onNegative((dialog, which) -> dialog.dismiss())
                        .positiveText("设置签章")
                        .onPositive((dialog, which) -> onSetSignPictureConfirm(getSignPictureResult, medicalHistoryPost, dialog, which))
                        .icon(getResources().getDrawable(R.mipmap.icon_warning))
                        .show();
            } else {
                Helper.getInstance().toast(this, getSignPictureResult.getResultMsg());
            }
        });
    }

    private void onSetSignPictureConfirm(ImageResult getSignPictureResult, MedicalHistoryPost medicalHistoryPost, MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        MyApplication.ezcaCert.SetSignPicture(this,
                prefs.getString("his_no", ""),
                com.valdavel.doctorSite.hx.util.ApplicationConst.EZCA_URL, setSignPictureResult -> onSetSignPictureResult(getSignPictureResult, medicalHistoryPost, setSignPictureResult));
    }

    /**
     * A stamp that was set successfully loops back to getSignDfzx to fetch it and sign.
     */
    private void onSetSignPictureResult(ImageResult getSignPictureResult, MedicalHistoryPost medicalHistoryPost, ImageResult setSignPictureResult) {
        runOnUiThread(() -> {
            if (setSignPictureResult.resultCode == 0) {
                getSignDfzx(medicalHistoryPost);
            } else {
                Helper.getInstance().toast(MedicalHistoryActivity.this, setSignPictureResult.getResultMsg());
            }
            Log.e("设置签章", new Gson().toJson(setSignPictureResult));
        });
    }

    /**
     * Unregisters from EventBus to match onCreate and drops the fragment reference.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        checkingPpMzDetaiFragment = null;

    }


    private void onExitConfirmed(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        finish();
    }

    /**
     * On success sets ca_id to the current time in milliseconds, a separate reading from the one
     * passed to CertSignature, and adds the signature result and the stamp picture before saving.
     * Otherwise it toasts the message.
     */
    private void onSignResultReceived(EZCAResult ezcaResult, MedicalHistoryPost medicalHistoryPost, String bitmap_base64) {
        if (ezcaResult.getResultCode() == 0) {
            medicalHistoryPost.setCa_id(String.valueOf(System.currentTimeMillis()));
            medicalHistoryPost.setCa_result(ezcaResult.signResult);
            medicalHistoryPost.setCa_stamp(bitmap_base64);
            savePatientMedical(medicalHistoryPost);
        } else {
            Helper.getInstance().toast(MedicalHistoryActivity.this, ezcaResult.getResultMsg());
        }
        Log.e("病历签名结果", new Gson().toJson(ezcaResult));
    }

    /**
     * On the UI thread, closes the loading dialog from doctorSign, then either fetches the stamp
     * or offers a certificate download.
     */
    private void onCertInitializeResult(EZCAResult certInitializeResult, MedicalHistoryPost medicalHistoryPost) {
        runOnUiThread(() -> {
            closeDialog();
            if (certInitializeResult.getResultCode() == 0) {
                getSignDfzx(medicalHistoryPost);
            } else {
                new MaterialDialog.Builder(MedicalHistoryActivity.this)
                        .title("未获取到证书信息")
                        .content(certInitializeResult.getResultMsg())
                        .negativeText("取消")
                        .negativeColorRes(R.color.red)
                        .onNegative((dialog, which) -> dialog.dismiss())
                        .positiveText("下载证书")
                        .onPositive((dialog, which) -> onCertDownConfirm(medicalHistoryPost, dialog, which))
                        .positiveColorRes(R.color.colorPrimary)
                        .icon(getResources().getDrawable(R.mipmap.icon_warning))
                        .show();
            }
        });
    }

    /**
     * Downloads a certificate using the stored user name, identity id and phone.
     */
    private void onCertDownConfirm(MedicalHistoryPost medicalHistoryPost, MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        MyApplication.ezcaCert.CertDownload(MedicalHistoryActivity.this, prefs.getString("user_name", ""), prefs.getString("identyId", ""), prefs.getString("xby_phone", ""), certDownloadAndUpdateResult -> onCertDownResult(medicalHistoryPost, certDownloadAndUpdateResult));
    }

    private void onCertDownResult(MedicalHistoryPost medicalHistoryPost, EZCAResult certDownloadAndUpdateResult) {
        runOnUiThread(() -> {
            // 70043 is handled like success, with a toast saying a certificate already exists;
            // both go on to getSignDfzx, but only a fresh download sets ezca_isdown.
            if (70043 == certDownloadAndUpdateResult.getResultCode()) {
                Helper.getInstance().toast(MedicalHistoryActivity.this, "已存在证书");
                getSignDfzx(medicalHistoryPost);
            } else if (certDownloadAndUpdateResult.getResultCode() == 0) {
                prefs.edit().putBoolean("ezca_isdown", true).apply();
                Helper.getInstance().toast(MedicalHistoryActivity.this, "证书下载成功");
                getSignDfzx(medicalHistoryPost);
            } else {
                Helper.getInstance().toast(MedicalHistoryActivity.this, certDownloadAndUpdateResult.getResultMsg());
            }
            Log.e("证书下载", new Gson().toJson(certDownloadAndUpdateResult));
        });
    }

    /**
     * Signs the post serialized as JSON, with the current time in milliseconds as the second
     * string.
     */
    private void DfzxSign(MedicalHistoryPost medicalHistoryPost, String bitmap_base64) {
        MyApplication.ezcaCert.CertSignature(MedicalHistoryActivity.this, new Gson().toJson(medicalHistoryPost), String.valueOf(System.currentTimeMillis()), ezcaResult -> onCertSignResult(medicalHistoryPost, bitmap_base64, ezcaResult));
    }

    /**
     * The callback is moved to the UI thread because onSignResultReceived can show a toast and
     * start the upload.
     */
    private void onCertSignResult(MedicalHistoryPost medicalHistoryPost, String bitmap_base64, EZCAResult ezcaResult) {
        runOnUiThread(() -> onSignResultReceived(ezcaResult, medicalHistoryPost, bitmap_base64));
    }

    /**
     * Runs after a saved record. torx opens RxActivity. toopen "tojc", "tojy", "tocz" and "toryz"
     * open NewOpenCheckUpActivtiy, NewOpenCheckOutActivity, SearchDisposalitemsActivity and
     * AdmissioncertificateActivity, each only when a patientList extra exists. With none of torx,
     * toopen or tocz set, the screen closes. With only tocz set, or an unmatched toopen, no branch
     * runs and the screen stays open.
     */
    private void onNextStepConfirm(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        if (bundleData.torx != null || bundleData.toopen != null || bundleData.tocz != null) {
            if (bundleData.torx != null) {
                Bundle bundle1 = new Bundle();
                // This local BundleData hides the field. It gets topic, patient, doctor and drug
                // type, plus the diagnosis names joined with commas.
                BundleData bundleData = new BundleData();
                bundleData.topic_id = this.bundleData.topic_id;
                bundleData.hos_code = this.bundleData.hos_code;
                bundleData.p_identy_id = this.bundleData.p_identy_id;
                bundleData.patient_id = this.bundleData.patient_id;
                bundleData.ordered_doctor_id = this.bundleData.ordered_doctor_id;
                bundleData.doctor_name = this.bundleData.doctor_name;
                bundleData.drugType = this.bundleData.drugType;
                bundleData.p_name = this.bundleData.p_name;
                if (medicalHistory != null) {
                    if (medicalHistory.getDisease_list() != null && !medicalHistory.getDisease_list().isEmpty()) {
                        String diagnosis = "";
                        for (MedicalHistory.DiseaseListBean diseaseListBean : medicalHistory.getDisease_list()) {
                            if (diagnosis.isEmpty()) {
                                diagnosis = diseaseListBean.getDisease();
                            } else {
                                diagnosis = diagnosis + "," + diseaseListBean.getDisease();
                            }
                        }
                        bundleData.diagnosis = diagnosis;
                    }
                }
                bundle1.putParcelable("bundleData", bundleData);
                startActivity(new Intent(MedicalHistoryActivity.this, RxActivity.class).putExtras(bundle1));
                finish();
            } else if (intent.getParcelableExtra("patientList") != null && "tojc".equals(bundleData.toopen)) {
                startActivity(new Intent(this, NewOpenCheckUpActivtiy.class).putExtras(getBundle()));
                finish();
            } else if (intent.getParcelableExtra("patientList") != null && "tojy".equals(bundleData.toopen)) {
                startActivity(new Intent(this, NewOpenCheckOutActivity.class).putExtras(getBundle()));
                finish();
            } else if (intent.getParcelableExtra("patientList") != null && "tocz".equals(bundleData.toopen)) {
                startActivity(new Intent(this, SearchDisposalitemsActivity.class).putExtras(getBundle()));
                finish();
            } else if (intent.getParcelableExtra("patientList") != null && "toryz".equals(bundleData.toopen)) {
                // toryz writes diagnosis and diagnosis_code into the activity's own bundleData in
                // the same order, so A (a1) and B (b1) give "A,B" and "a1,b1". That object then
                // replaces the one getBundle added.
                if (medicalHistory != null) {
                    if (medicalHistory.getDisease_list() != null && !medicalHistory.getDisease_list().isEmpty()) {
                        String diagnose = "", diagnosecode = "";
                        for (MedicalHistory.DiseaseListBean diseaseListBean : medicalHistory.getDisease_list()) {
                            if (diagnose.isEmpty()) {
                                diagnose = diseaseListBean.getDisease();
                            } else {
                                diagnose = diagnose + "," + diseaseListBean.getDisease();
                            }
                            if (diagnosecode.isEmpty()) {
                                diagnosecode = diseaseListBean.getDisease_code();
                            } else {
                                diagnosecode = diagnosecode + "," + diseaseListBean.getDisease_code();
                            }
                        }
                        bundleData.diagnosis = diagnose;
                        bundleData.diagnosis_code = diagnosecode;
                    }
                }
                Bundle bundle = getBundle();
                bundle.putParcelable("bundleData", bundleData);
                startActivity(new Intent(this, AdmissioncertificateActivity.class).putExtras(bundle));
                finish();
            }
        } else {
            finish();
        }
    }

    private void overDo() {
        // A record saved as a first visit on the way to an order cannot continue. The doctor
        // must mark follow-up and save again, or leave the screen.
        if ("1".equals(is_cz)) {
            if (bundleData.torx != null || bundleData.toopen != null || bundleData.tocz != null) {
                SpannableString spannableString = new SpannableString("当前患者您判定为初诊患者，如您需要进行在线开方,开检查检验单处置项目或者电子入院证等，则需要填写患者的门诊病历时勾选复诊才可进行");
                // Characters 51 to 60 are shown in red, so new wording needs new indices. The
                // positive button keeps the doctor here to edit, and the negative one closes the
                // screen.
                spannableString.setSpan(new ForegroundColorSpan(Color.RED), 51, 60, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                new MaterialDialog.Builder(this)
                        .title("温馨提示!")
                        .content(spannableString)
                        .positiveText("重新填写")
                        .onPositive((dialog, which) -> dialog.dismiss())
                        .negativeColor(ContextCompat.getColor(MedicalHistoryActivity.this, R.color.red))
                        .negativeText("取消")
                        .onNegative((dialog, which) -> onFinishConfirmed(dialog, which))
                        .show();
                return;
            }
        }
        // This dialog cannot be cancelled, so its button, which leads to onNextStepConfirm, is the
        // only way on.
        new MaterialDialog.Builder(this)
                .title("保存成功")
                .content("门诊病历已保存成功!")
                .negativeText("确定")
                .cancelable(false)
                .canceledOnTouchOutside(false).onNegative((dialog, which) -> onNextStepConfirm(dialog, which))
                .icon(getResources().getDrawable(R.mipmap.submit_sucess))
                .show();
    }

    private void onFinishConfirmed(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        finish();
    }

    /**
     * Main-thread EventBus handler for "deletediagnose" events from the diagnosis rows. It asks
     * for confirmation only while the editable form is in use, meaning no fragment exists or its
     * container is not visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doSubscribe(EventBusData eventBusData) {
        if ("deletediagnose".equals(eventBusData.flag)) {
            if (checkingPpMzDetaiFragment == null || medicalhistory_fm.getVisibility() != View.VISIBLE) {
                new MaterialDialog.Builder(this)
                        .title("温馨提示!")
                        .content("是否确认删除诊断记录?")
                        .negativeText("取消").neutralColor(Color.GRAY)
                        .positiveText("确定").onNegative((dialog, which) ->
                        dialog.dismiss())
                        .onPositive((dialog, which) -> onDeleteDiseaseConfirm(eventBusData, dialog, which))
                        .icon(Objects.requireNonNull(ContextCompat.getDrawable(MedicalHistoryActivity.this, R.mipmap.icon_warning)))
                        .build().show();
            }
        }
    }

    private void onDeleteDiseaseConfirm(EventBusData eventBusData, MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        Log.e("eventBusData.postion", String.valueOf(eventBusData.postion));
        // Position 1 is the first diagnosis, just after the header. With two or more, the first is
        // removed and the next is marked main: for [A, B, C], deleting A leaves [B, C] with B
        // labelled main and code "1". Every other case removes the event's data object.
        if (eventBusData.postion == 1) {
            //删除的主诊断
            if (diseaseAdapter.getData().size() >= 2) {
                List<MedicalHistory.DiseaseListBean> diseaseListBeanList = diseaseAdapter.getData();
                MedicalHistory.DiseaseListBean diseaseListBean = diseaseListBeanList.get(1);
                diseaseListBeanList.remove(0);
                diseaseListBean.setZyzdbz_cmc("主要诊断");
                diseaseListBean.setZyzdbz_dm("1");
                diseaseAdapter.setNewData(diseaseListBeanList);
            } else {
                diseaseAdapter.getData().remove(eventBusData.data);
                diseaseAdapter.notifyDataSetChanged();
            }
        } else {
            diseaseAdapter.getData().remove(eventBusData.data);
            diseaseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Encodes the bitmap as JPEG at quality 100, then as Base64 with line breaks;
     * savePatientMedical sends the result as img_base64.
     */
    public String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        if (baos.toByteArray() == null) {
            return null;
        }
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Same launch as onDiagnoseClick, reached from the no-diagnosis dialog in postMedical.
     */
    private void onAddDiagnoseConfirm(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        Bundle bundle = new Bundle();
        bundle.putString("msg_tag", bundleData.topic_id);
        bundle.putParcelableArrayList("diagnoselist", diseaseAdapter == null ? new ArrayList<>() : (ArrayList<MedicalHistory.DiseaseListBean>) diseaseAdapter.getData());
        startActivityForResult(new Intent(this, DiagnoseActivity.class).putExtras(bundle), 1023);
    }

    /**
     * Draws the scroll view into a bitmap that is its full width and the total height of its
     * children, less the save button's height and 10 more pixels. For a 1500-pixel child and a
     * 120-pixel button the bitmap is 1370 pixels tall.
     */
    public Bitmap getScrollViewBitmap(NestedScrollView view) {
        int h = 0;
        for (int i = 0; i < view.getChildCount(); i++) {
            h += view.getChildAt(i).getHeight();
            // Each child is given a white background first so the image has no transparent areas;
            // the change stays on the live views.
            view.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), h - (medicalhistory_save.getHeight() + 10), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Last step of every signing route. requestLayout and post delay the capture until after the
     * next layout pass, so the image includes the signature view just made visible. A PNG copy is
     * written to the app's external Downloads folder, named from the app name and the current
     * time, and a JPEG Base64 copy travels with the record.
     */
    private void savePatientMedical(MedicalHistoryPost medicalHistoryPost) {
        medical_scroolview.requestLayout();
        // Render the form to an image, keep a copy on disk and upload it with the record
        medical_scroolview.post(new Runnable() {
            @Override
            public void run() {
                Bitmap s = getScrollViewBitmap(medical_scroolview);
                File file = new File(getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                        getString(R.string.app_name) + "签名" + Helper.getInstance().getCurDate("yyyy-MM-dd HH:mm:ss") + ".png");

                // File errors are only logged; the upload still goes ahead without the saved copy.
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                FileOutputStream fOut = null;
                try {
                    fOut = new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                if (fOut != null) {
                    try {
                        s.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                        fOut.flush();
                        fOut.close();
                    } catch (IOException e) {
                    }
                }
                medicalHistoryPost.setImg_base64(bitmapToBase64(s));
                RetrofitUtil.getInstance().getClass(Api.rx.class).savePatientMedical(
                        getSignBody(reqDataBody(medicalHistoryPost)), medicalHistoryPost)
                        .compose(RxHelper.observableIO2Main(MedicalHistoryActivity.this))
                        .doOnError(throwable -> {


                        })
                        .subscribe(new Observer<NormalSaveResult>() {
                            @Override
                            public void onError(Throwable e) {
                                closeDialog();
                                showFailDialog("保存门诊病历异常", e.getMessage(), MedicalHistoryActivity.this);
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                // The loading dialog is shown on subscribe; onError and onNext
                                // close it.
                                showLoading(MedicalHistoryActivity.this);

                            }

                            @Override
                            public void onNext(NormalSaveResult normalSaveResult) {
                                closeDialog();
                                // result "1" means saved and moves on to overDo; otherwise the
                                // server message, or a fallback when it is null, is shown.
                                if ("1".equals(normalSaveResult.result)) {
                                    overDo();
                                } else {
                                    showFailDialog("保存门诊病历异常", normalSaveResult.message == null ? "后台数据异常" : normalSaveResult.message, MedicalHistoryActivity.this);
                                }
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        });
    }
}
