/*
 * Displays one offline medical record in detail. onCreate binds the views, reads the
 * OutLineMedicalList extra and calls getPatientMedical. That request combines prefs values, intent
 * extras, and the record's treat_no and treat_type; its result goes to initData, which fills the
 * text fields and a disease list that has a header row. A failed request opens an error dialog,
 * except for one fixed message, which is treated as an empty record.
 */
package com.valdavel.doctorSite.rx.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.adapter.MedicalDiseaseAdapter;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.MedicalHistory;
import com.valdavel.doctorSite.rx.bean.OutLineMedicalList;
import com.valdavel.doctorSite.rx.params.PatientMedical;

public class OutLineMedicalDetailActivity extends BaseActivity {
    public TextView medicalhistory_remarkvalue;
    public TextView medicalhistory_dept;
    public TextView medicalhistory_postdate;
    public TextView medicalhistory_totalvalue;
    public TextView medicalhistory_wieghtvalue;
    public TextView medicalhistory_tvalue;
    public TextView medicalhistory_pvalue;
    public TextView medicalhistory_xlvalue;
    public TextView medicalhistory_mbvalue;
    public TextView medicalhistory_hxvalue;
    public TextView medicalhistory_xbsvalue;
    public TextView medicalhistory_jwsvalue;
    public TextView medicalhistory_grsvalue;
    public TextView medicalhistory_gmsvalue;
    public TextView medicalhistory_tgjcvalue;
    public TextView medicalhistory_fzjcvalue;
    public TextView medicalhistory_zsvalue;
    public TextView medicalhistory_clyjvalue;
    public Button medicalhistory_save;
    public RecyclerView medicalhistory_rv;
    /**
     * Created in initData from the record's disease list.
     */
    public MedicalDiseaseAdapter diseaseAdapter;
    /**
     * The record chosen on the previous screen, read from the intent before the request is built;
     * getPatientMedical takes its treat_no and treat_type.
     */
    public OutLineMedicalList outLineMedicalList;

    public OutLineMedicalDetailActivity() {
    }

    private void onBackClick(View v) {
        this.finish();
    }

    /**
     * The user_name extra is sent under both user_name and username, and the p_id extra is sent as
     * user_id; the hospital and doctor ids come from prefs, with "" as the default.
     */
    private void getPatientMedical() {
        PatientMedical params = new PatientMedical();
        params.hos_code = this.prefs.getString("hospital_code", "");
        params.identy_id = this.getIntent().getStringExtra("identy_id");
        params.user_name = this.getIntent().getStringExtra("user_name");
        params.username = this.getIntent().getStringExtra("user_name");
        params.doctor_id = this.prefs.getString("user_id", "");
        params.treat_no = this.outLineMedicalList.getTreat_no();
        params.user_id = this.getIntent().getStringExtra("p_id");
        params.treat_type = this.outLineMedicalList.getTreat_type();
        RetrofitUtil.getInstance().getClass(Api.rx.class).getMedicalRecordDetail(this.getSignBody(this.reqDataBody(params)), params).compose(RxHelper.observableIO2Main(this)).doOnError((e) -> {
        }).subscribe(new BaseObserver<MedicalHistory>(this) {
            // A failure whose message equals the fixed text compared here is routed to success
            // with an empty MedicalHistory, which fills the screen with blank values. Any other
            // message shows an error dialog that includes the message.
            public void fail(String message) {
                if (message.equals("请求成功")) {
                    this.success(new MedicalHistory());
                } else {
                    OutLineMedicalDetailActivity.this.showFailDialog("获取门诊病历异常", message, OutLineMedicalDetailActivity.this);
                }

            }

            // A null body is ignored, so the views keep their layout defaults.
            public void success(MedicalHistory data) {
                if (data != null) {
                    OutLineMedicalDetailActivity.this.initData(data);
                }

            }
        });
    }

    /**
     * Fills every view from the record. Measurements pass through checkString, while the history,
     * exam and complaint texts are set exactly as returned, and the fzjc field is always cleared.
     * An exception stops the remaining steps and is only printed, so later fields and the disease
     * list may stay empty.
     */
    @SuppressLint({"SetTextI18n"})
    private void initData(MedicalHistory data) {
        try {
            this.medicalhistory_dept.setText(data.getDept_name() == null ? "" : data.getDept_name());
            this.medicalhistory_postdate.setText("更新时间:" + data.getTreat_date());
            this.medicalhistory_totalvalue.setText(this.checkString(data.getHeight()));
            this.medicalhistory_totalvalue.requestFocus();
            this.medicalhistory_wieghtvalue.setText(this.checkString(data.getWeight()));
            this.medicalhistory_tvalue.setText(this.checkString(data.getTemperature()));
            this.medicalhistory_pvalue.setText(this.checkString(data.getS_bp()));
            this.medicalhistory_xlvalue.setText(this.checkString(data.getHeart_rate()));
            this.medicalhistory_mbvalue.setText(this.checkString(data.getSphygmus()));
            this.medicalhistory_hxvalue.setText(this.checkString(data.getRespiratory()));
            this.medicalhistory_xbsvalue.setText(data.getHpi());
            this.medicalhistory_jwsvalue.setText(data.getPast_history());
            this.medicalhistory_remarkvalue.setText(data.getRemark());
            this.medicalhistory_grsvalue.setText(data.getPersonal_history());
            this.medicalhistory_gmsvalue.setText(data.getAllergic_history());
            this.medicalhistory_tgjcvalue.setText(data.getPhysical_exam());
            this.medicalhistory_fzjcvalue.setText("");
            this.medicalhistory_zsvalue.setText(data.getChief_complaint());
            this.medicalhistory_clyjvalue.setText(data.getZynr());
            // The adapter is rebuilt from the record's disease list each time initData runs; the
            // header row is added after the adapter is attached to the list.
            this.diseaseAdapter = new MedicalDiseaseAdapter(R.layout.item_medical_disease, data.getDisease_list(), false, this);
            this.medicalhistory_rv.setHasFixedSize(true);
            this.medicalhistory_rv.setLayoutManager(new LinearLayoutManager(this));
            this.medicalhistory_rv.setAdapter(this.diseaseAdapter);
            this.diseaseAdapter.openLoadAnimation(1);
            // Inflated with no parent, so the header is a standalone view that the adapter shows
            // above the disease rows.
            View header = LayoutInflater.from(this).inflate(R.layout.header_disease_list, (ViewGroup)null);
            this.diseaseAdapter.addHeaderView(header);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds every view that initData fills; it must run before the request, so the callbacks find
     * non-null views.
     */
    private void initView() {
        this.medicalhistory_remarkvalue = (TextView)this.findViewById(R.id.medicalhistory_remarkvalue);
        this.medicalhistory_dept = (TextView)this.findViewById(R.id.medicalhistory_dept);
        this.medicalhistory_postdate = (TextView)this.findViewById(R.id.medicalhistory_postdate);
        this.medicalhistory_totalvalue = (TextView)this.findViewById(R.id.medicalhistory_totalvalue);
        this.medicalhistory_wieghtvalue = (TextView)this.findViewById(R.id.medicalhistory_wieghtvalue);
        this.medicalhistory_tvalue = (TextView)this.findViewById(R.id.medicalhistory_tvalue);
        this.medicalhistory_pvalue = (TextView)this.findViewById(R.id.medicalhistory_pvalue);
        this.medicalhistory_xlvalue = (TextView)this.findViewById(R.id.medicalhistory_xlvalue);
        this.medicalhistory_mbvalue = (TextView)this.findViewById(R.id.medicalhistory_mbvalue);
        this.medicalhistory_hxvalue = (TextView)this.findViewById(R.id.medicalhistory_hxvalue);
        this.medicalhistory_xbsvalue = (TextView)this.findViewById(R.id.medicalhistory_xbsvalue);
        this.medicalhistory_jwsvalue = (TextView)this.findViewById(R.id.medicalhistory_jwsvalue);
        this.medicalhistory_grsvalue = (TextView)this.findViewById(R.id.medicalhistory_grsvalue);
        this.medicalhistory_gmsvalue = (TextView)this.findViewById(R.id.medicalhistory_gmsvalue);
        this.medicalhistory_tgjcvalue = (TextView)this.findViewById(R.id.medicalhistory_tgjcvalue);
        this.medicalhistory_fzjcvalue = (TextView)this.findViewById(R.id.medicalhistory_fzjcvalue);
        this.medicalhistory_zsvalue = (TextView)this.findViewById(R.id.medicalhistory_zsvalue);
        this.medicalhistory_clyjvalue = (TextView)this.findViewById(R.id.medicalhistory_clyjvalue);
        this.medicalhistory_save = (Button)this.findViewById(R.id.medicalhistory_save);
        this.medicalhistory_rv = (RecyclerView)this.findViewById(R.id.medicalhistory_rv);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_out_line_medical_detail);
        this.setSnackBar(this.findViewById(R.id.outline_medical_detail_back));
        this.findViewById(R.id.outline_medical_detail_back).setOnClickListener((v) -> {
            this.onBackClick(v);
        });
        this.initView();
        // Must be read before getPatientMedical, which takes treat_no and treat_type from it.
        this.outLineMedicalList = (OutLineMedicalList)this.getIntent().getParcelableExtra("OutLineMedicalList");
        this.getPatientMedical();
    }
}
