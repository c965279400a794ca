/*
 * Shows one medical history record, passed in as the Parcelable extra "medicalHistory", as a
 * read-only dialog: department, update date, vital-sign values, history texts, a disabled radio
 * choice, a disease list, and an optional signature stamp image. onCreate sizes the window to full
 * width and content height, then copies identifying string extras into fields. It stops with a
 * toast if p_identy_id or hos_code is missing. Only when a record is present does it call initView
 * and then initData. That order matters: initView binds the views and fills the department from
 * medicalHistory, and initData writes into those bound views.
 */
package com.valdavel.doctorSite.rx.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.adapter.MedicalDiseaseAdapter;
import com.valdavel.doctorSite.rx.bean.MedicalHistory;
import com.valdavel.doctorSite.rx.help.Helper;

public class DialogMedicalActivity extends BaseActivity {
    public MedicalHistory medicalHistory;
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
    public TextView medicalhistory_gmsvalue;
    public TextView medicalhistory_zsvalue;
    public Button medicalhistory_save;
    public RecyclerView medicalhistory_rv;
    public String hos_code;
    public String p_identy_id;
    public String user_name;
    public String patient_id;
    public String ordered_doctor_id;
    public String topic_id;
    public String doctor_name;
    public MedicalDiseaseAdapter diseaseAdapter;
    public ImageView medicalhistory_doctorsign;
    public RadioGroup medicalhistory_fzrg;
    public TextView medicalhistory_writeflag;
    public TextView medicalhistory_jzsvalue;
    public TextView medicalhistory_hysvalue;
    public TextView medicalhistory_remarkvalue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_medical_activity);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = getWindowManager().getDefaultDisplay().getWidth();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        p_identy_id = getIntent().getStringExtra("p_identy_id");
        hos_code = getIntent().getStringExtra("hos_code");
        user_name = getIntent().getStringExtra("user_name");
        patient_id = getIntent().getStringExtra("patient_id");
        ordered_doctor_id = getIntent().getStringExtra("ordered_doctor_id");
        topic_id = getIntent().getStringExtra("topic_id");
        doctor_name = getIntent().getStringExtra("doctor_name");
        // Returning here skips initView, so no view fields are bound and the back button has no
        // listener on this path.
        if (p_identy_id == null || hos_code == null) {
            Helper.getInstance().toast(this, "参数异常");
            return;
        }
        // Without a record the layout is shown but nothing is bound or filled.
        if (getIntent().getParcelableExtra("medicalHistory") != null) {
            medicalHistory = getIntent().getParcelableExtra("medicalHistory");
            initView();
            initData(medicalHistory);
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    @SuppressLint("SetTextI18n")
    private void initData(MedicalHistory data) {
        // A null treat date falls back to today's date formatted as yyyy-MM-dd.
        medicalhistory_postdate.setText("更新时间:" + (data.getTreat_date() == null ? Helper.getInstance().getCurDate("yyyy-MM-dd") : data.getTreat_date()));
        // The numeric vitals and family history go through checkString; the free-text fields below
        // are set directly from the record.
        medicalhistory_totalvalue.setText(checkString(data.getHeight()));
        medicalhistory_wieghtvalue.setText(checkString(data.getWeight()));
        medicalhistory_tvalue.setText(checkString(data.getTemperature()));
        medicalhistory_pvalue.setText(checkString(data.getSbp()));
        medicalhistory_xlvalue.setText(checkString(data.getHeart_rate()));
        medicalhistory_mbvalue.setText(checkString(data.getSphygmus()));
        medicalhistory_hxvalue.setText(checkString(data.getRespiratory()));
        medicalhistory_xbsvalue.setText(data.getHpi());
        // Only a medical_flag of exactly "1" shows the written text; null or any other value shows
        // the not-written text.
        medicalhistory_writeflag.setText("1".equals(data.getMedical_flag()) ? "本次问诊已写病历" : "本次问诊未写病历");
        medicalhistory_jwsvalue.setText(data.getPast_history());
        medicalhistory_jzsvalue.setText(checkString(data.getFamily_history()));
        medicalhistory_hysvalue.setText("");//暂无
        medicalhistory_gmsvalue.setText(data.getAllergic_history());
        // An is_cz of "1" checks medicalhistory_fzri_no; every other value, null included, checks
        // medicalhistory_fzri_yes.
        medicalhistory_fzrg.check("1".equals(data.getIs_cz()) ? R.id.medicalhistory_fzri_no : R.id.medicalhistory_fzri_yes);
        // Disabling every child keeps the checked choice visible while stopping the user from
        // changing it.
        for (int i = 0; i < medicalhistory_fzrg.getChildCount(); i++) {
            medicalhistory_fzrg.getChildAt(i).setEnabled(false);
        }
        medicalhistory_remarkvalue.setText(data.getRemark());
        medicalhistory_zsvalue.setText(data.getChief_complaint());
        // The adapter is fed the record's disease list directly, with a header row inflated just
        // below.
        diseaseAdapter = new MedicalDiseaseAdapter(R.layout.item_medical_disease, data.getDisease_list(), false, this);
        medicalhistory_rv.setHasFixedSize(true);
        medicalhistory_rv.setLayoutManager(new LinearLayoutManager(this));
        medicalhistory_rv.setAdapter(diseaseAdapter);
        diseaseAdapter.openLoadAnimation(1);
        diseaseAdapter.addHeaderView(LayoutInflater.from(this).inflate(R.layout.header_disease_list, null));
        // The stamp image is shown and loaded only when the stamp is non-empty and the status is
        // exactly "2"; otherwise its visibility stays as the layout sets it.
        if (!TextUtils.isEmpty(data.getCa_stamp()) && !TextUtils.isEmpty(data.getCa_status()) && "2".equals(data.getCa_status())) {
            medicalhistory_doctorsign.setVisibility(View.VISIBLE);
            setSign(data.getCa_stamp(), medicalhistory_doctorsign);
        }
    }

    /**
     * Must run after medicalHistory is assigned, because it reads the department name straight
     * from that record.
     */
    private void initView() {
        findViewById(R.id.medicalhistory_back).setOnClickListener(this::onBackClick);
        medicalhistory_dept = findViewById(R.id.medicalhistory_dept);
        medicalhistory_dept.setText("科室:" + medicalHistory.getDept_name());
        medicalhistory_postdate = findViewById(R.id.medicalhistory_postdate);
        medicalhistory_totalvalue = findViewById(R.id.medicalhistory_totalvalue);
        medicalhistory_wieghtvalue = findViewById(R.id.medicalhistory_wieghtvalue);
        medicalhistory_tvalue = findViewById(R.id.medicalhistory_tvalue);
        medicalhistory_pvalue = findViewById(R.id.medicalhistory_pvalue);
        medicalhistory_xlvalue = findViewById(R.id.medicalhistory_xlvalue);
        medicalhistory_mbvalue = findViewById(R.id.medicalhistory_mbvalue);
        medicalhistory_hxvalue = findViewById(R.id.medicalhistory_hxvalue);
        medicalhistory_xbsvalue = findViewById(R.id.medicalhistory_xbsvalue);
        medicalhistory_jwsvalue = findViewById(R.id.medicalhistory_jwsvalue);
        medicalhistory_gmsvalue = findViewById(R.id.medicalhistory_gmsvalue);
        medicalhistory_zsvalue = findViewById(R.id.medicalhistory_zsvalue);
        medicalhistory_save = findViewById(R.id.medicalhistory_save);
        medicalhistory_rv = findViewById(R.id.medicalhistory_rv);
        medicalhistory_doctorsign = findViewById(R.id.medicalhistory_doctorsign);
        medicalhistory_fzrg = findViewById(R.id.medicalhistory_fzrg);
        medicalhistory_writeflag = findViewById(R.id.medicalhistory_writeflag);
        medicalhistory_jzsvalue = findViewById(R.id.medicalhistory_jzsvalue);
        medicalhistory_hysvalue = findViewById(R.id.medicalhistory_hysvalue);
        medicalhistory_remarkvalue = findViewById(R.id.medicalhistory_remarkvalue);
    }
}
