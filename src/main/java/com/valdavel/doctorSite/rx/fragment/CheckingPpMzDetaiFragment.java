/*
 * Shows one patient's outpatient medical record as a read-only form: department, update date,
 * history texts, a disabled first-visit radio group, a disease list and, when present, a signature
 * image set through setSign. loadLazy copies the arguments, binds the views and requests the
 * record, and initData fills the form from the result. onViewCreated fills the same form straight
 * from a MedicalHistory Parcelable in the arguments when one is supplied.
 */
package com.valdavel.doctorSite.rx.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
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
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.rx.params.PatientMedical;

public class CheckingPpMzDetaiFragment extends BaseFragment {
    /**
     * Request and display values copied from the arguments in loadLazy; the request uses
     * p_identy_id, not identy_id.
     */
    public String p_name;
    public String doctor_id;
    public String hos_code;
    public String identy_id;
    public String patient_id;
    public String msg_tag;
    public String token;
    public String p_identy_id;
    public TextView medicalhistory_dept,medicalhistory_postdate,medicalhistory_hysvalue,medicalhistory_jzsvalue,medicalhistory_jwsvalue,medicalhistory_xbsvalue,medicalhistory_gmsvalue,medicalhistory_zsvalue;
    public Button medicalhistory_save;
    public ImageView medicalhistory_doctorsign;
    public RadioGroup medicalhistory_fzrg;
    private View mView;
    public MedicalHistory medicalHistory;
    public MedicalDiseaseAdapter diseaseAdapter;
    public RecyclerView medicalhistory_rv;
    /**
     * Queries by hos_code, p_identy_id, p_name, msg_tag and doctor_id. The same PatientMedical
     * goes into the signed body and as a separate argument.
     */
    private void getMz(){
        PatientMedical patientMedical = new PatientMedical();
        patientMedical.hos_code = hos_code;
        patientMedical.identy_id = p_identy_id;
        patientMedical.user_name = p_name;
        patientMedical.msg_tag = msg_tag;
        patientMedical.doctor_id = doctor_id;
        RetrofitUtil.getInstance().getClass(Api.rx.class).getPatientMedical(getSignBody(reqDataBody(patientMedical)),patientMedical).compose(RxHelper.observableIO2Main(activity)).doOnError(disposable -> {
        }).subscribe(new BaseObserver<MedicalHistory>(activity) {
            @Override
            public void fail(String msg) {
                // A failure whose message is the "request succeeded" text is handled as success
                // with an empty MedicalHistory, so the form is still filled from an empty record
                // instead of showing an error.
                if(msg.equals("请求成功")){
                    success(new MedicalHistory());
                    return;
                }
                showFailDialog("获取门诊病历异常",msg);
            }
            @Override
            public void success(MedicalHistory data) {
                // A null result leaves the form as it was.
                if(data!=null){
                    medicalHistory = data;
                    initData(medicalHistory);
                }
            }
        });
    }
    /**
     * Rebuilds the whole form on each call, including a new disease adapter with its own header
     * view; initView must have bound the views first.
     */
    private void initData(MedicalHistory history){
        medicalhistory_dept.setText( history.getDept_name() == null?"": history.getDept_name());
        // A null treat date falls back to today's date in yyyy-MM-dd after the update-time label.
        medicalhistory_postdate.setText( "更新时间:"+ (history.getTreat_date() == null? Helper.getInstance().getCurDate("yyyy-MM-dd") : history.getTreat_date()));
        medicalhistory_xbsvalue.setText(history.getHpi());
        medicalhistory_jwsvalue.setText(history.getPast_history());
        medicalhistory_jzsvalue.setText(checkString(history.getFamily_history()));
        medicalhistory_gmsvalue.setText(history.getAllergic_history());
        medicalhistory_zsvalue.setText(history.getChief_complaint());
        medicalhistory_hysvalue.setText(checkString(history.getBirth_history()));
        String is_cz =history.getIs_cz();
        // "1" is a first visit and checks no; null or any other value checks yes (a follow-up).
        if("1".equals(is_cz)){
            medicalhistory_fzrg.check(R.id.medicalhistory_no);
        }else {
            medicalhistory_fzrg.check(R.id.medicalhistory_yes);
        }
        // Disabling every radio button keeps the first-visit answer read-only.
        for (int i=0 ; i<medicalhistory_fzrg.getChildCount() ; i++){
            medicalhistory_fzrg.getChildAt(i).setEnabled(false);
        }
        diseaseAdapter = new MedicalDiseaseAdapter(R.layout.item_medical_disease,history.getDisease_list(),false,activity);
        medicalhistory_rv.setHasFixedSize(true);
        medicalhistory_rv.setLayoutManager(new LinearLayoutManager(activity));
        medicalhistory_rv.setAdapter(diseaseAdapter);
        diseaseAdapter.openLoadAnimation(1);
        View headerView = LayoutInflater.from(activity).inflate(R.layout.header_disease_list, null);
        diseaseAdapter.addHeaderView(headerView);
        // The signature view is made visible only when ca_stamp is non-empty and ca_status is "2";
        // otherwise its visibility is left unchanged here.
        if(!TextUtils.isEmpty(history.getCa_stamp())
                && !TextUtils.isEmpty(history.getCa_status()) && "2".equals(history.getCa_status())){
            medicalhistory_doctorsign.setVisibility(View.VISIBLE);
            setSign(history.getCa_stamp(),medicalhistory_doctorsign);
        }
    }
    private void initView(){
        medicalhistory_dept = mView.findViewById(R.id.medicalhistory_dept);
        medicalhistory_postdate = mView.findViewById(R.id.medicalhistory_postdate);
        medicalhistory_hysvalue = mView.findViewById(R.id.medicalhistory_hysvalue);
        medicalhistory_jzsvalue = mView.findViewById(R.id.medicalhistory_jzsvalue);
        medicalhistory_xbsvalue = mView.findViewById(R.id.medicalhistory_xbsvalue);
        medicalhistory_jwsvalue = mView.findViewById(R.id.medicalhistory_jwsvalue);
        medicalhistory_gmsvalue = mView.findViewById(R.id.medicalhistory_gmsvalue);
        medicalhistory_zsvalue = mView.findViewById(R.id.medicalhistory_zsvalue);
        medicalhistory_save = mView.findViewById(R.id.medicalhistory_save);
        medicalhistory_rv = mView.findViewById(R.id.medicalhistory_rv);
        medicalhistory_doctorsign = mView.findViewById(R.id.medicalhistory_doctorsign);
        medicalhistory_fzrg = mView.findViewById(R.id.medicalhistory_fzrg);
    }
    /**
     * Each argument is copied only when Helper.checkIsNull returns false for it; getArguments()
     * must be non-null. Views are bound before getMz because its callback writes into them.
     */
    @Override
    public void loadLazy() {
        if(!Helper.getInstance().checkIsNull(getArguments().getString("hos_code"))){
            hos_code = getArguments().getString("hos_code");
        }
        if(!Helper.getInstance().checkIsNull(getArguments().getString("doctor_id"))){
            doctor_id = getArguments().getString("doctor_id");
        }
        if(!Helper.getInstance().checkIsNull(getArguments().getString("identy_id"))){
            identy_id = getArguments().getString("identy_id");
        }
        if(!Helper.getInstance().checkIsNull(getArguments().getString("patient_id"))){
            patient_id = getArguments().getString("patient_id");
        }
        if(!Helper.getInstance().checkIsNull(getArguments().getString("token"))){
            token = getArguments().getString("token");
        }
        if(!Helper.getInstance().checkIsNull(getArguments().getString("p_name"))){
            p_name = getArguments().getString("p_name");
        }
        if(!Helper.getInstance().checkIsNull(getArguments().getString("msg_tag"))){
            msg_tag = getArguments().getString("msg_tag");
        }
        if(!Helper.getInstance().checkIsNull(getArguments().getString("p_identy_id"))){
            p_identy_id = getArguments().getString("p_identy_id");
        }
        initView();
        getMz();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null)
            mView = inflater.inflate(R.layout.fragment_checking_pp_mz_detai, container, false);
        return mView;
    }

    /**
     * When the arguments carry a medicalHistory Parcelable, the form is filled immediately without
     * a request. This relies on onCreateView having set mView, and getArguments() must be
     * non-null.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(null != getArguments().getParcelable("medicalHistory")){
            initView();
            initData(getArguments().getParcelable("medicalHistory"));
        }
    }
}
