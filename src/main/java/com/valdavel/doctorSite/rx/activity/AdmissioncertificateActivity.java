/*
 * Fills in an inpatient admission certificate for the patient passed in the intent and submits it
 * to the server. onCreate reads the patient, then initData pre-fills name, ID, diagnosis, doctor
 * and hospital title from the patient, bundleData and prefs, and binds the click handlers. getDept
 * then loads the department list asynchronously into departmentList. Tapping the department field
 * opens a single-choice dialog that sets check. Tapping the time field opens a date-time picker.
 * Submit runs checkMsg, then post, which sends the signed S_07057 request and closes the screen on
 * a result of "1".
 */
package com.valdavel.doctorSite.rx.activity;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.Department;
import com.valdavel.doctorSite.rx.bean.NewPatientList;
import com.valdavel.doctorSite.rx.bean.NormalSaveResult;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.rx.help.JumpingSpan;
import com.valdavel.doctorSite.rx.params.S_00108;
import com.valdavel.doctorSite.rx.params.S_07057;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import io.reactivex.Observer;

public class AdmissioncertificateActivity extends BaseActivity {
    private TextView admissioncertificate_diagnose;
    /**
     * Patient read from the "patientList" parcelable extra; initData and post both dereference it.
     */
    private com.valdavel.doctorSite.rx.bean.NewPatientList.ListBean patientList;
    private TextView admissioncertificate_no;
    private TextView admissioncertificate_ryrxm;
    private TextView admissioncertificate_doctor;
    private TextView admissioncertificate_dept;
    private TextView admissioncertificate_time;
    /**
     * Null until S_00108 succeeds; stays null on failure, which showDept reports as no
     * departments.
     */
    public List<Department> departmentList;
    /**
     * Shared by chekDate and the layout's confirm and cancel handlers; each call to chekDate
     * replaces it.
     */
    public com.bigkoo.pickerview.view.TimePickerView timePickerBuilder;
    private EditText admissioncertificate_remark;
    private Button admissioncertificate_post;
    /**
     * Department chosen in the dialog; post reads its dept_code, so a department must have been
     * picked before submitting.
     */
    public Department check;
    private TextView hos_title;
    private TextView admissioncertificate_notice;

    /**
     * The selected date-time is written as "yyyy-MM-dd HH:mm:ss" with no weekday suffix; post
     * sends this text unchanged as admit_date.
     */
    private void onAdmitDateSelected(Date date, View v) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String selectedDate = sdf.format(date);
        admissioncertificate_time.setText(selectedDate);
    }

    private void setupDatePickerView(View v) {
        TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
        TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
        tvSubmit.setOnClickListener(this::onDatePickerConfirm);
        ivCancel.setOnClickListener(this::onDatePickerCancel);
    }

    private void onDeptClick(View view) {
        showDept(departmentList);
    }

    private void onAdmitTimeClick(View view) {
        chekDate();
    }

    private void onSubmitClick(View view) {
        if (checkMsg())
            post();
    }

    /**
     * returnData passes the wheel values to onAdmitDateSelected, then the picker is closed.
     */
    private void onDatePickerConfirm(View v) {
        timePickerBuilder.returnData();
        timePickerBuilder.dismiss();
    }

    private void onDatePickerCancel(View v) {
        timePickerBuilder.dismiss();
    }

    private void onBackClick(View buttonBack) {
        finish();
    }

    /**
     * Maps the dialog position back to the department list shown; returning true lets the dialog
     * accept the choice.
     */
    private boolean onDeptSelected(List<Department> departments, MaterialDialog dialog, View view, int which, CharSequence text) {
        check = departments.get(which);
        admissioncertificate_dept.setText(check.dept_name);
        return true;
    }

    /**
     * Gives each character of the text view its own JumpingSpan, all sharing a 1300 ms cycle. Each
     * span is offset by its index. The text must be non-empty, because length*3 is the divisor.
     */
    private JumpingSpan[] buildWavingSpans(SpannableStringBuilder builder, TextView textView) {
        int length = textView.getText().length();
        int startChar = 0;
        int endChar = startChar + length;
        int duration = 1300;
        int charStep = 1;
        // Example: 10 characters gives 1300 / 30 = 43 ms per character, using integer division.
        int timePerChar = duration / (length * 3);
        float maxHeightPercent = 0.65f;
        // startChar is 0, so the array has one slot per character and spanIndex equals i.
        JumpingSpan[] spans = new JumpingSpan[endChar];
        for (int i = startChar; i < length; ++i) {
            int spanIndex = i + startChar;
            JumpingSpan newSpan = new JumpingSpan(textView, duration, spanIndex, timePerChar, maxHeightPercent);
            int endSpanIndex = i + charStep;
            builder.setSpan(newSpan, i, endSpanIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spans[spanIndex] = newSpan;
        }
        return spans;
    }

    /**
     * Checks fields in a fixed order and toasts only the first empty one. Remark is optional.
     */
    private boolean checkMsg() {
        if (admissioncertificate_ryrxm.getText().toString().isEmpty()) {
            Helper.getInstance().toast(this, "入院人姓名不能为空");
            return false;
        }
        if (admissioncertificate_dept.getText().toString().isEmpty()) {
            Helper.getInstance().toast(this, "入院科室不能为空");
            return false;
        }
        if (admissioncertificate_time.getText().toString().isEmpty()) {
            Helper.getInstance().toast(this, "入院时间不能为空");
            return false;
        }
        if (admissioncertificate_no.getText().toString().isEmpty()) {
            Helper.getInstance().toast(this, "入院人身份证不能为空");
            return false;
        }
        if (admissioncertificate_diagnose.getText().toString().isEmpty()) {
            Helper.getInstance().toast(this, "诊断信息不能为空");
            return false;
        }

        if (admissioncertificate_doctor.getText().toString().isEmpty()) {
            Helper.getInstance().toast(this, "办理医生不能为空");
            return false;
        }
        return true;
    }

    /**
     * Admission time can be chosen from the current time up to five years ahead, on year to minute
     * wheels.
     */
    private void chekDate() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        startDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH));
        endDate.add(Calendar.YEAR, 5);
        com.bigkoo.pickerview.builder.TimePickerBuilder builder = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, (date, v) -> onAdmitDateSelected(date, v));
        builder.setDate(selectedDate);
        builder.setRangDate(startDate, endDate);
        builder.setLayoutRes(R.layout.pickerview_custom_time, v -> setupDatePickerView(v));
        builder.setContentTextSize(18);
        builder.setType(new boolean[]{true, true, true, true, true, false});
        builder.setLabel("年", "月", "日", "时", "分", "秒");
        builder.setLineSpacingMultiplier(2.0f);
        builder.isCenterLabel(false);
        builder.isDialog(false);
        builder.setDividerColor(0xFF24AD9D);
        timePickerBuilder = builder.build();
        timePickerBuilder.show();
    }

    private void getDept() {
        S_00108 newsParams = new S_00108();
        newsParams.area_code = prefs.getString("area_code", "");
        newsParams.hos_code = prefs.getString("hospital_code", "");
        // The request is signed over the whole TreeMap via getSign, so every parameter must be set
        // before reqData is called.
        newsParams.dept_type = "200";
        TreeMap data = reqData("S_00108", newsParams);
        // The result only fills departmentList and updates no view; the dialog reads it later when
        // the field is tapped.
        RetrofitUtil.getInstance().getClass(Api.Online.class).S_00108(getSign(data), data).compose(RxHelper.observableIO2Main(this)).subscribe(new BaseObserver<List<Department>>(this) {

            @Override
            public void success(List<Department> returnValues) {
                departmentList = returnValues;
            }

            @Override
            public void fail(String msg) {
            }
        });
    }

    private void initData() {
        admissioncertificate_notice = findViewById(R.id.admissioncertificate_notice);
        admissioncertificate_ryrxm = findViewById(R.id.admissioncertificate_ryrxm);
        // Shown as "name | sex | age"; post sends the raw name fields rather than this combined
        // text.
        admissioncertificate_ryrxm.setText(String.format("%s | %s | %s", patientList.getService_person_name(), patientList.getService_person_sex(), patientList.getService_person_age()));
        admissioncertificate_no = findViewById(R.id.admissioncertificate_no);
        admissioncertificate_no.setText(patientList.getService_person_identy_id());
        admissioncertificate_diagnose = findViewById(R.id.admissioncertificate_diagnose);
        admissioncertificate_diagnose.setText(bundleData.diagnosis);
        admissioncertificate_doctor = findViewById(R.id.admissioncertificate_doctor);
        admissioncertificate_doctor.setText(prefs.getString("user_name", ""));
        admissioncertificate_remark = findViewById(R.id.admissioncertificate_remark);
        hos_title = findViewById(R.id.hos_title);
        hos_title.setText(String.format("%s(入院证)", prefs.getString("hospital_name", "")));
        admissioncertificate_dept = findViewById(R.id.admissioncertificate_dept);
        admissioncertificate_dept.setOnClickListener(this::onDeptClick);
        admissioncertificate_time = findViewById(R.id.admissioncertificate_time);
        admissioncertificate_time.setOnClickListener(this::onAdmitTimeClick);
        admissioncertificate_post = findViewById(R.id.admissioncertificate_post);
        admissioncertificate_post.setOnClickListener(this::onSubmitClick);
    }

    /**
     * The loading dialog opened here is closed in both onNext and onError, so a failed request
     * ends silently with no message.
     */
    private void post() {
        showLoading(this);
        S_07057 params = new S_07057();
        params.admit_date = admissioncertificate_time.getText().toString();
        params.doctor_id = prefs.getString("user_id", "");
        params.hos_code = prefs.getString("hospital_code", "");
        params.ipi_dept_id = check.dept_code;
        params.linkman_name = patientList.getService_person_name();
        // Fixed codes sent with every certificate; the linkman is the patient themself.
        params.linkman_relation = "0";
        params.user_name = patientList.getService_person_name();
        params.ryqk = "3";
        params.rytj = "2";
        params.remark = admissioncertificate_remark.getText().toString();
        params.identy_id = patientList.getService_person_identy_id();
        params.opr_id = patientList.getHos_opr_id();
        params.outpatient_diagnosis_name = bundleData.diagnosis;
        params.outpatient_diagnosis_code = bundleData.diagnosis_code;
        TreeMap data = reqData("S_07057", params);
        RetrofitUtil.getInstance().getClass(Api.Online.class).S_07057(getSign(data), data).compose(RxHelper.observableIO2Main(this)).subscribe(new Observer<NormalSaveResult>() {

            @Override
            public void onError(Throwable e) {
                closeDialog();
            }

            @Override
            public void onNext(NormalSaveResult normalSaveResult) {
                closeDialog();
                // Only result "1" counts as success; any other value shows the server's message in
                // a failure dialog and keeps the screen open.
                if ("1".equals(normalSaveResult.result)) {
                    Toast.makeText(AdmissioncertificateActivity.this, "入院证办理成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else
                    showFailDialog("办理入院证失败", normalSaveResult.message, AdmissioncertificateActivity.this);
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Offers the department names in server order with the first preselected; an empty or unloaded
     * list only shows a toast.
     */
    private void showDept(List<Department> departments) {
        if (departments == null || departments.isEmpty()) {
            Helper.getInstance().toast(this, "暂无科室");
            return;
        }
        List<String> deptList = new ArrayList<>();
        for (Department department : departments)
            deptList.add(department.dept_name);
        MaterialDialog.Builder dialog_logtypes = new MaterialDialog.Builder(this);
        dialog_logtypes.items(deptList);
        dialog_logtypes.title("选择科室");
        dialog_logtypes.positiveText("确定");
        dialog_logtypes.itemsCallbackSingleChoice(0, (dialog, itemView, position, text) -> onDeptSelected(departments, dialog, itemView, position, text));
        dialog_logtypes.show();
    }

    /**
     * patientList must be read before initData, which formats it immediately; getDept runs last,
     * so departments may still be loading when the screen appears.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admissioncertificate);
        setSnackBar(findViewById(R.id.buttonBack));
        findViewById(R.id.buttonBack).setOnClickListener(this::onBackClick);
        patientList = getIntent().getParcelableExtra("patientList");
        initData();
        getDept();
    }
}
