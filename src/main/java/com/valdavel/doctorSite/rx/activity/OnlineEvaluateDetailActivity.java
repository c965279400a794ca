/*
 * Shows one evaluation's details. It reads question_id from the launching intent and sends a
 * signed first-page query of 10 records, filtered by that id, the stored hospital code and the
 * stored user name. DetailObserver, given this activity, handles the result.
 */
package com.valdavel.doctorSite.rx.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.params.CommentMessageDTO;

import app.core.main.module.listener.DetailObserver;
import app.core.main.module.listener.DetailBackClickListener;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import app.core.main.module.network.ApiService;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;

public class OnlineEvaluateDetailActivity extends BaseActivity {
    public TextView titleView;
    public ConstraintLayout contentLayout;
    public String questionId;
    public static final int DEFAULT_TYPE = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_evaluate_detail);
        findViewById(R.id.pj_detail_back).setOnClickListener(new DetailBackClickListener(this));
        titleView = findViewById(R.id.textView);
        contentLayout = findViewById(R.id.contentView);
        // getStringExtra yields null when the extra is absent, and the query is then sent without
        // a question id.
        questionId = getIntent().getStringExtra("question_id");
        showLoading(this);
        CommentMessageDTO messageDTO = new CommentMessageDTO();
        messageDTO.hos_code = prefs.getString("hospital_code", "");
        messageDTO.page_no = 1;
        messageDTO.page_size = 10;
        // The doctor name here comes from "user_name" in prefs, not from bundleData as on the list
        // screen.
        messageDTO.doctor_name = prefs.getString("user_name", "");
        messageDTO.question_id = questionId;
        RetrofitUtil.getInstance().getClass(ApiService.class)
                .queryComments(getSignBody(reqDataBody(messageDTO)), messageDTO)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new DetailObserver(this));
    }
}
