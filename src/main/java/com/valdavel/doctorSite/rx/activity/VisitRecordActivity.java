/*
 * Shows one patient's visit record. The patient passed in the intent identifies the request, the
 * signed request fetches the record, and the response fills the profile fields and an expandable
 * list of visits. onCreate reads the patient and starts the request. On success, initView binds
 * every text field and then calls initRv, which needs dialog_patilent_rv already looked up. Each
 * visit row gets three child rows, one each for exams, lab results and drug use, and all rows
 * start expanded.
 */
package com.valdavel.doctorSite.rx.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.adapter.VisitRecordAdapter;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.NewPatientList;
import com.valdavel.doctorSite.rx.bean.VisitRecord;
import com.valdavel.doctorSite.rx.params.GetVisitRecord;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class VisitRecordActivity extends BaseActivity {

    /**
     * These views are looked up only in initView, once the record has arrived, so they stay null
     * until the request succeeds.
     */
    private TextView visitrecord_title;
    private RecyclerView dialog_patilent_rv;
    private TextView dialog_patilentsex_value;
    private TextView dialog_patilentage_value;
    private TextView dialog_patilentxx;
    private TextView dialog_patilentmz_value;
    private TextView dialog_patilenthy;
    private TextView dialog_patilentgj;
    private TextView dialog_patilentjtdz;
    private TextView dialog_patilentzs_value;
    private TextView dialog_patilentjws_value;
    private TextView dialog_patilentzy;
    private TextView dialog_patilentjzkh_value;
    private TextView dialog_patilentxbs_value;
    private TextView dialog_patilentywgms_value;
    private TextView dialog_patilenthys_value;
    private TextView dialog_patilentjzs_value;
    private TextView dialog_patilentname_value;
    /**
     * Patient read from the intent extra "patientList"; its identity id and message tag key the
     * request.
     */
    private NewPatientList.ListBean listBean;
    private VisitRecordAdapter visitRecordAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitrecord);
        // The same ll_bg view anchors the snack bar and, through onBackClicked, closes the screen
        // when tapped.
        setSnackBar(findViewById(R.id.ll_bg));
        findViewById(R.id.ll_bg).setOnClickListener(this::onBackClicked);
        // Read before getVisitRecord runs, because that call takes the identity id and message tag
        // from it.
        listBean = getIntent().getParcelableExtra("patientList");
        getVisitRecord();
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void getVisitRecord() {
        final GetVisitRecord getVisitRecord = new GetVisitRecord();
        getVisitRecord.hos_code = (prefs.getString("hospital_code", ""));
        getVisitRecord.identy_id = listBean.getService_person_identy_id();
        getVisitRecord.msg_tag = listBean.getMsg_tag();

        // The parameters are turned into a signed body, and the signed body and the raw parameters
        // are passed together to getVisitRecord.
        final java.util.TreeMap<String, Object> dataBody = getSignBody(reqDataBody(getVisitRecord));

        RetrofitUtil.getInstance()
                .getClass(Api.rx.class)
                .getVisitRecord(dataBody, getVisitRecord)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<VisitRecord>(this) {
                    // A failed request shows a dialog with the error message and leaves every
                    // field unfilled.
                    @Override
                    public void fail(String message) {
                        showFailDialog("获取就诊记录异常", message, VisitRecordActivity.this);
                    }

                    @Override
                    public void success(VisitRecord data) {
                        // All view binding happens here, so nothing is shown until the response
                        // arrives.
                        initView(data);
                    }
                });
    }

    /**
     * Builds the adapter's items. Each ReginListBean becomes a parent row whose children are three
     * ReginListBeanSub entries in a fixed order: exams, then lab results, then drug use, each
     * carrying only its one list. For two visits the adapter receives two parents with six
     * children in all. An empty region list yields no items, and the empty view is shown.
     */
    private void initRv(VisitRecord data) {
        List<MultiItemEntity> mResult = new ArrayList<>();
        for (VisitRecord.ReginListBean reginListBean : data.getRegin_list()) {
            List<VisitRecord.ReginListBean.ReginListBeanSub> reginListBeanSubList = new ArrayList<>();
            VisitRecord.ReginListBean.ReginListBeanSub reginListBeanSub = new VisitRecord.ReginListBean.ReginListBeanSub();
            VisitRecord.ReginListBean.ReginListBeanSub reginListBeanSubRight = new VisitRecord.ReginListBean.ReginListBeanSub();
            VisitRecord.ReginListBean.ReginListBeanSub reginListBeanSubRights = new VisitRecord.ReginListBean.ReginListBeanSub();
            reginListBeanSub.setExam_list(reginListBean.getExam_list());
            reginListBeanSubRight.setLab_list(reginListBean.getLab_list());
            reginListBeanSubRights.setDrug_use_list(reginListBean.getDrug_use_list());
            reginListBeanSubList.add(reginListBeanSub);
            reginListBeanSubList.add(reginListBeanSubRight);
            reginListBeanSubList.add(reginListBeanSubRights);
            // Each visit gets an id from the current time in milliseconds times a random fraction
            // in [0, 1), kept as a decimal string; for instance 1000 times 0.5 gives "500.0".
            reginListBean.setReginId(String.valueOf(System.currentTimeMillis() * Math.random()));
            reginListBean.setReginListBeanSubList(reginListBeanSubList);
            // setSubItems attaches the three children that expandAll later opens under this visit.
            reginListBean.setSubItems(reginListBean.getReginListBeanSubList());
            mResult.add(reginListBean);
        }
        visitRecordAdapter = new VisitRecordAdapter(mResult);
        dialog_patilent_rv.setHasFixedSize(true);
        final LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setSmoothScrollbarEnabled(true);
        layout.setAutoMeasureEnabled(true);
        dialog_patilent_rv.setLayoutManager(layout);
        dialog_patilent_rv.setAdapter(visitRecordAdapter);
        dialog_patilent_rv.setNestedScrollingEnabled(false);
        // expandAll runs after the adapter is attached, so every visit opens with its exam, lab
        // and drug rows visible.
        visitRecordAdapter.expandAll();
        // The empty view is inflated without a parent and set last; it appears only when mResult
        // holds no visits.
        final View empty = LayoutInflater.from(this).inflate(R.layout.item_empty, null);
        visitRecordAdapter.setEmptyView(empty);
    }

    private void initView(VisitRecord dataBean) {
        visitrecord_title = findViewById(R.id.visitrecord_title);
        // The title is the patient name followed by a suffix meaning "visit record".
        visitrecord_title.setText(String.format("%s的就诊记录", (dataBean.getUser_name())));
        dialog_patilentname_value = findViewById(R.id.dialog_patilent_name);
        dialog_patilentname_value.setText(dataBean.getUser_name());
        dialog_patilentsex_value = findViewById(R.id.dialog_patilent_sex);
        dialog_patilentsex_value.setText(dataBean.getSex());
        dialog_patilentage_value = findViewById(R.id.dialog_patilent_age);
        // If getAge returns a number, String.valueOf keeps setText from treating it as a string
        // resource id.
        dialog_patilentage_value.setText(String.valueOf(dataBean.getAge()));
        dialog_patilentxx = findViewById(R.id.dialog_patilent_xuexing);
        dialog_patilentxx.setText(dataBean.getXuexing());
        dialog_patilentgj = findViewById(R.id.dialog_patilent_jiguan);
        // Native place is set to empty text rather than filled from the record; the
        // present-illness field below is handled the same way.
        dialog_patilentgj.setText("");
        dialog_patilentmz_value = findViewById(R.id.dialog_patilent_nation);
        dialog_patilentmz_value.setText(dataBean.getNation());
        dialog_patilenthy = findViewById(R.id.dialog_patilent_maritalstatus);
        dialog_patilenthy.setText(dataBean.getMarital_status());
        dialog_patilentzy = findViewById(R.id.dialog_patilent_zhiye);
        dialog_patilentzy.setText(dataBean.getOccupation());
        dialog_patilentjzkh_value = findViewById(R.id.dialog_patilent_jzkxve_value);
        dialog_patilentjzkh_value.setText(dataBean.getTreat_no());
        dialog_patilentjtdz = findViewById(R.id.dialog_patilent_jiatingdizhi);
        dialog_patilentjtdz.setText(dataBean.getAddress());
        dialog_patilentzs_value = findViewById(R.id.dialog_patilent_chleftcompliant);
        dialog_patilentzs_value.setText(dataBean.getChief_complaint());
        dialog_patilentxbs_value = findViewById(R.id.dialog_patilent_xibingshi);
        dialog_patilentxbs_value.setText("");
        dialog_patilentjws_value = findViewById(R.id.dialog_patilent_jiwangshi);
        dialog_patilentjws_value.setText(dataBean.getPast_history());
        dialog_patilentywgms_value = findViewById(R.id.dialog_patilent_guominshi);
        dialog_patilentywgms_value.setText(dataBean.getAllergic_history());
        dialog_patilenthys_value = findViewById(R.id.dialog_patilent_hunyushi);
        dialog_patilenthys_value.setText(dataBean.getBirth_history());
        dialog_patilentjzs_value = findViewById(R.id.dialog_patilent_jiazushi);
        dialog_patilentjzs_value.setText(dataBean.getFamily_history());
        // The list view must be found before initRv, which configures and fills it.
        dialog_patilent_rv = findViewById(R.id.dialog_patilent_rv);
        initRv(dataBean);
    }
}
