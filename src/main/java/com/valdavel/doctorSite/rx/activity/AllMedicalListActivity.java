/*
 * Shows a patient's medical records for a chosen look-back period and opens the detail of a
 * record. onCreate wires the views and range buttons, sets a one-week range and loads the list.
 * Each range button resets startDate and endDate through setDate and reloads, so setDate must
 * always run before getAllMedicalList. Tapping a list item, or receiving an "importmedical" event
 * on the bus, fetches that record's detail through getPatientMedical. That result opens
 * DialogMedicalActivity for a tap, or MedicalHistoryActivity with a rebuilt BundleData for an
 * import.
 */
package com.valdavel.doctorSite.rx.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.hx.util.DoctorUtil;
import com.valdavel.doctorSite.rx.adapter.OutLineMedicalAdapter;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.BundleData;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.bean.MedicalHistory;
import com.valdavel.doctorSite.rx.bean.MedicalRecordListResult;
import com.valdavel.doctorSite.rx.help.Constant;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.rx.params.MedicalRecordList;
import com.valdavel.doctorSite.rx.params.PatientMedical;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import androidx.core.content.ContextCompat;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @description: 病例列表界面
 **/
public class AllMedicalListActivity extends BaseActivity
{

    public SmartRefreshLayout all_medical_smart;
    public RecyclerView all_medical_rv;
    public OutLineMedicalAdapter outLineMedicalAdapter;
    public Button all_medical_weekbtn, all_medical_onemonthbtn, all_medical_threemonthbtn, all_medical_sixmonthbtn;
    /**
     * Both hold "yyyy-MM-dd" strings written by setDate and read by getAllMedicalList as the query
     * range.
     */
    public String startDate, endDate;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rx_all_medical_layout);
        setSnackBar(findViewById(R.id.all_medical_toposrl));
        // The isRegistered guard matters because EventBus throws if the same subscriber is
        // registered twice; onDestroy undoes this registration.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        findViewById(R.id.all_medical_toposrl).setOnClickListener(v -> onBackClick(v));
        all_medical_smart = findViewById(R.id.all_medical_smart);
        all_medical_rv = findViewById(R.id.all_medical_rv);
        all_medical_weekbtn = findViewById(R.id.all_medical_weekbtn);
        all_medical_onemonthbtn = findViewById(R.id.all_medical_onemonthbtn);
        all_medical_threemonthbtn = findViewById(R.id.all_medical_threemonthbtn);
        all_medical_sixmonthbtn = findViewById(R.id.all_medical_sixmonthbtn);
        setBtn();
        // The first load uses the one-week range, matching the button handled by onWeekClick.
        setDate("week", 7);
        getAllMedicalList();
    }

    private void setBtn()
    {
        all_medical_weekbtn.setOnClickListener(v -> onWeekClick(v));
        all_medical_onemonthbtn.setOnClickListener(view -> onOneMonthClick(view));
        all_medical_threemonthbtn.setOnClickListener(view -> onThreeMonthClick(view));
        all_medical_sixmonthbtn.setOnClickListener(view -> onSixMonthClick(view));
    }

    /**
     * Runs on the main thread because success may start an activity. The event data is cast to
     * MedicalRecordListResult, so an "importmedical" event carrying any other type throws
     * ClassCastException; events with other flags are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doSubscribe(EventBusData eventBusData)
    {
        if ("importmedical".equals(eventBusData.flag)) getPatientMedical((MedicalRecordListResult) eventBusData.data, true);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void onBackClick(View v)
    {
        finish();
    }

    /**
     * Pull-to-refresh reloads the whole list with the current startDate and endDate, and initRv
     * then replaces the adapter data.
     */
    private void onLoadMoreList(RefreshLayout refreshLayout)
    {
        getAllMedicalList();
    }

    private void onMedicalItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i)
    {
        // i indexes the adapter's current data, which setNewData replaces on every reload.
        MedicalRecordListResult medicalRecordListResult = (MedicalRecordListResult) outLineMedicalAdapter.getData().get(i);
        getPatientMedical(medicalRecordListResult, false);
    }

    /**
     * Moves today back by the key's unit: "week" subtracts value days, "month" value months,
     * "year" value years, and "all" subtracts 100 years and ignores value. An unknown key leaves
     * the start at today. The end is always tomorrow, so records from today fall inside the range.
     * For example, if today is the 10th, setDate("week", 7) gives a start on the 3rd and an end on
     * the 11th.
     */
    private void setDate(String key, int value)
    {
        Calendar instance = Calendar.getInstance();
        instance.setTime(new Date());
        switch (key)
        {
            case "all":
            {
                instance.add(Calendar.YEAR, -100);
            }
            break;

            case "week":
            {
                instance.add(Calendar.DAY_OF_MONTH, -value);
            }
            break;

            case "month":
            {
                instance.add(Calendar.MONTH, -value);
            }
            break;

            case "year":
            {
                instance.add(Calendar.YEAR, -value);
            }
            break;
        }
        Date startDates = instance.getTime();
        // Helper.TimetoDate receives the epoch milliseconds with the "yyyy-MM-dd" pattern, so any
        // time of day is dropped from the query.
        startDate = Helper.getInstance().TimetoDate(startDates.getTime(), "yyyy-MM-dd");
        Calendar instance1 = Calendar.getInstance();
        instance1.setTime(new Date());
        instance1.add(Calendar.DAY_OF_MONTH, 1);
        Date endDates = instance1.getTime();
        endDate = Helper.getInstance().TimetoDate(endDates.getTime(), "yyyy-MM-dd");
    }

    /**
     * Each of the four range handlers highlights its own button with white text and the rounded
     * background. It clears the other three, then resets the range and reloads. The ranges are 7
     * days here and 1, 3 and 6 months below.
     */
    private void onWeekClick(View v)
    {
        all_medical_weekbtn.setTextColor(Color.WHITE);
        all_medical_weekbtn.setBackground(ContextCompat.getDrawable(AllMedicalListActivity.this, R.drawable.shape_shadow_radius_btn));
        all_medical_onemonthbtn.setBackground(null);
        all_medical_onemonthbtn.setTextColor(Color.BLACK);
        all_medical_threemonthbtn.setBackground(null);
        all_medical_threemonthbtn.setTextColor(Color.BLACK);
        all_medical_sixmonthbtn.setBackground(null);
        all_medical_sixmonthbtn.setTextColor(Color.BLACK);
        setDate("week", 7);
        getAllMedicalList();
    }

    private void onOneMonthClick(View v)
    {
        all_medical_onemonthbtn.setTextColor(Color.WHITE);
        all_medical_onemonthbtn.setBackground(ContextCompat.getDrawable(AllMedicalListActivity.this, R.drawable.shape_shadow_radius_btn));
        all_medical_weekbtn.setBackground(null);
        all_medical_weekbtn.setTextColor(Color.BLACK);
        all_medical_threemonthbtn.setBackground(null);
        all_medical_threemonthbtn.setTextColor(Color.BLACK);
        all_medical_sixmonthbtn.setBackground(null);
        all_medical_sixmonthbtn.setTextColor(Color.BLACK);
        setDate("month", 1);
        getAllMedicalList();
    }

    private void onThreeMonthClick(View v)
    {
        all_medical_threemonthbtn.setTextColor(Color.WHITE);
        // Same highlight as the other handlers, loaded through Resources.getDrawable instead of
        // ContextCompat.
        all_medical_threemonthbtn.setBackground(getResources().getDrawable(R.drawable.shape_shadow_radius_btn));
        all_medical_onemonthbtn.setBackground(null);
        all_medical_onemonthbtn.setTextColor(Color.BLACK);
        all_medical_weekbtn.setBackground(null);
        all_medical_weekbtn.setTextColor(Color.BLACK);
        all_medical_sixmonthbtn.setBackground(null);
        all_medical_sixmonthbtn.setTextColor(Color.BLACK);
        setDate("month", 3);
        getAllMedicalList();
    }

    private void onSixMonthClick(View v)
    {
        all_medical_sixmonthbtn.setTextColor(Color.WHITE);
        all_medical_sixmonthbtn.setBackground(getResources().getDrawable(R.drawable.shape_shadow_radius_btn));
        all_medical_weekbtn.setBackground(null);
        all_medical_weekbtn.setTextColor(Color.BLACK);
        all_medical_onemonthbtn.setBackground(null);
        all_medical_onemonthbtn.setTextColor(Color.BLACK);
        all_medical_threemonthbtn.setBackground(null);
        all_medical_threemonthbtn.setTextColor(Color.BLACK);
        setDate("month", 6);
        getAllMedicalList();
    }

    /**
     * @description: 获取病例列表
     **/
    private void getAllMedicalList()
    {
        // The query combines the logged-in doctor and hospital from prefs with the patient and
        // topic from bundleData. Both user_id and userId carry patient_id.
        MedicalRecordList medicalRecordList = new MedicalRecordList();
        medicalRecordList.hos_code = prefs.getString("hospital_code", "");
        medicalRecordList.identy_id = bundleData.p_identy_id;
        medicalRecordList.user_id = bundleData.patient_id;
        medicalRecordList.userId = bundleData.patient_id;
        medicalRecordList.doctor_id = prefs.getString("user_id", "");
        medicalRecordList.token = DoctorUtil.getToken(this);
        medicalRecordList.on_clinc = "";
        medicalRecordList.query_start_date = startDate;
        medicalRecordList.query_end_date = endDate;
        medicalRecordList.msg_tag = bundleData.topic_id;
        // The parameter object is sent twice: once as the signed body built by
        // getSignBody(reqDataBody(...)), and once as a separate argument to the call.
        RetrofitUtil.getInstance().getClass(Api.rx.class).getMedicalRecordList(getSignBody(reqDataBody(medicalRecordList)), medicalRecordList).compose(RxHelper.observableIO2Main(this)).doOnError(throwable ->
        {
        }).subscribe(new BaseObserver<List<MedicalRecordListResult>>(this)
        {

            @Override
            public void fail(String msg)
            {
                // finishRefresh runs on failure as well as success, so the refresh indicator stops
                // either way.
                all_medical_smart.finishRefresh();
                showFailDialog("获取病历列表异常", msg, AllMedicalListActivity.this);
            }

            @Override
            public void success(List<MedicalRecordListResult> o)
            {
                all_medical_smart.finishRefresh();
                // initRv also attaches the refresh listener, so pull-to-refresh only reloads after
                // the first successful load.
                initRv(o);
            }
        });
    }

    /**
     * @description: 病历详情
     **/
    private void getPatientMedical(MedicalRecordListResult vo, boolean isImport)
    {
        // Unlike the list query, hos_code comes from bundleData rather than prefs, and doctor_id
        // is the ordered doctor rather than the logged-in user. treat_no and treat_type identify
        // the chosen record.
        PatientMedical patientMedical = new PatientMedical();
        patientMedical.hos_code = bundleData.hos_code;
        patientMedical.identy_id = bundleData.p_identy_id;
        patientMedical.user_id = bundleData.patient_id;
        patientMedical.user_name = bundleData.p_name;
        patientMedical.username = bundleData.p_name;
        patientMedical.doctor_id = bundleData.ordered_doctor_id;
        patientMedical.msg_tag = bundleData.topic_id;
        patientMedical.treat_no = vo.getTreat_no();
        patientMedical.treat_type = vo.getTreat_type();
        RetrofitUtil.getInstance().getClass(Api.rx.class).getMedicalRecordDetail(getSignBody(reqDataBody(patientMedical)), patientMedical).compose(RxHelper.observableIO2Main(this)).doOnError(throwable ->
        {

        }).subscribe(new BaseObserver<MedicalHistory>(this)
        {
            @Override
            public void fail(String msg)
            {
                // A failure whose message equals "请求成功" is treated as a success with an empty
                // MedicalHistory, so the next screen still opens. Any other message shows a
                // dialog.
                if (msg.equals("请求成功"))
                {
                    success(new MedicalHistory());
                } else
                {
                    showFailDialog("温馨提示!", msg, AllMedicalListActivity.this);
                }
            }

            @Override
            public void success(MedicalHistory medicalHistory)
            {
                // isImport is true only for the EventBus path and false for an item tap.
                if (isImport)
                {
                    Bundle bundle = new Bundle();
                    // The import path builds a new BundleData rather than forwarding the original
                    // one. It copies the patient and doctor fields and sets isImport and drugType.
                    BundleData patientInfo = new BundleData();
                    patientInfo.p_identy_id = bundleData.p_identy_id;
                    patientInfo.hos_code = bundleData.hos_code;
                    patientInfo.p_sex = bundleData.p_sex;
                    patientInfo.p_age = bundleData.p_age;
                    patientInfo.p_name = bundleData.p_name;
                    patientInfo.patient_id = bundleData.patient_id;
                    patientInfo.topic_id = bundleData.topic_id;
                    patientInfo.doctor_name = bundleData.doctor_name;
                    patientInfo.ordered_doctor_id = bundleData.ordered_doctor_id;
                    patientInfo.isImport = isImport;
                    patientInfo.dept_name = bundleData.dept_name;
                    patientInfo.drugType = Constant.DRUG_TYPE;
                    // torx, toopen and tocz are copied only when set, leaving the new object's
                    // defaults otherwise.
                    if (bundleData.torx != null) patientInfo.torx = bundleData.torx;
                    if (bundleData.toopen != null) patientInfo.toopen = bundleData.toopen;
                    if (bundleData.tocz != null) patientInfo.tocz = bundleData.tocz;
                    // A "patientList" parcelable on the incoming intent is passed on unchanged
                    // when present.
                    if (getIntent().getParcelableExtra("patientList") != null)
                    {
                        bundle.putParcelable("patientList", getIntent().getParcelableExtra("patientList"));
                    }
                    if (medicalHistory != null)
                    {
                        bundle.putParcelable("medicalHistory", medicalHistory);
                    }
                    bundle.putParcelable("bundleData", patientInfo);
                    startActivity(new Intent(AllMedicalListActivity.this, MedicalHistoryActivity.class).putExtras(bundle));
                } else
                {
                    // The tap path passes plain string extras instead of a BundleData. Only here
                    // user_name carries p_name.
                    Bundle bundle = new Bundle();
                    bundle.putString("p_identy_id", bundleData.p_identy_id);
                    bundle.putString("hos_code", bundleData.hos_code);
                    bundle.putString("user_name", bundleData.p_name);
                    bundle.putString("patient_id", bundleData.patient_id);
                    bundle.putString("ordered_doctor_id", bundleData.ordered_doctor_id);
                    bundle.putString("topic_id", bundleData.topic_id);
                    bundle.putString("dept_name", bundleData.dept_name);
                    if (medicalHistory != null)
                    {
                        bundle.putParcelable("medicalHistory", medicalHistory);
                    }
                    startActivity(new Intent(AllMedicalListActivity.this, DialogMedicalActivity.class).putExtras(bundle));
                }
            }
        });
    }

    /**
     * @description: 渲染历史全部病例RV
     **/
    private void initRv(List<MedicalRecordListResult> list)
    {
        // The adapter is built once, on the first successful load, together with the layout
        // manager, animation, empty view and click listener. Later loads only swap the data
        // through setNewData.
        if (outLineMedicalAdapter == null)
        {
            outLineMedicalAdapter = new OutLineMedicalAdapter<MedicalRecordListResult>(R.layout.rx_outline_medical_item, list);
            all_medical_rv.setHasFixedSize(true);
            all_medical_rv.setLayoutManager(new LinearLayoutManager(this));
            all_medical_rv.setAdapter(outLineMedicalAdapter);
            outLineMedicalAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
            // The empty view is shown when a load returns no records.
            outLineMedicalAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.rx_empty_layout, null));
            outLineMedicalAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> onMedicalItemClick(baseQuickAdapter, view, i));
        } else
        {
            outLineMedicalAdapter.setNewData(list);
        }
        all_medical_smart.setOnRefreshListener(refreshLayout -> onLoadMoreList(refreshLayout));
    }
}
