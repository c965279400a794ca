/*
 * Fetches one examination report detail and shows it in a RecyclerView under a patient header.
 * onCreate reads the hospital code, identity id, exam number and patient name, sex and age from
 * the intent. getCheckDetail then sends a signed request with type "1". The reply is wrapped in a
 * one-item list and passed with a freshly inflated header to initRv. Failures show a dialog with
 * the error text.
 */
package com.valdavel.doctorSite.rx.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.adapter.CheckingPpJcDetailAdapter;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.CheckingPpJcDetail;
import com.valdavel.doctorSite.rx.params.GetCheckDetail;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 检查结果
 */
public class CheckJcResultActivity extends BaseActivity {

    private RecyclerView checkresult_rv;
    public CheckingPpJcDetailAdapter checkingPpJcDetailAdapter;
    /**
     * p_age arrives as a string extra here and is displayed exactly as given.
     */
    private String hos_code,p_identy_id,exam_no,p_name,p_sex,p_age;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_jc_result);

        setSnackBar(findViewById(R.id.checkresult_back));
        findViewById(R.id.checkresult_back).setOnClickListener(this::goBack);
        hos_code = getIntent().getStringExtra("hos_code");
        p_identy_id = getIntent().getStringExtra("p_identy_id");
        exam_no = getIntent().getStringExtra("exam_no");
        p_name = getIntent().getStringExtra("p_name");
        p_sex = getIntent().getStringExtra("p_sex");
        p_age = getIntent().getStringExtra("p_age");
        checkresult_rv = findViewById(R.id.checkresult_rv);
        getCheckDetail();
    }

    private void goBack(View v){
        finish();
    }

    private void getCheckDetail() {
        GetCheckDetail getCheckDetail = new GetCheckDetail();
            getCheckDetail.hos_code = hos_code;
            getCheckDetail.identy_id = p_identy_id;
            // This screen sends type "1", while the lab result screen sends "2" with the same
            // parameter class.
            getCheckDetail.type = "1";
            getCheckDetail.exam_no = exam_no;
            RetrofitUtil
                    .getInstance()
                    .getClass(Api.rx.class)
                    .get_check_report_detail2(getSignBody(reqDataBody(getCheckDetail)), getCheckDetail)
                    .compose(RxHelper.observableIO2Main(this))
                    .doOnError(disposable -> {
                    })
                    .subscribe(new BaseObserver<CheckingPpJcDetail>(CheckJcResultActivity.this) {
                        @Override
                        public void success(CheckingPpJcDetail check) {
                            // A header is inflated on every success, but initRv attaches it only
                            // on its first call.
                            View view = LayoutInflater.from(CheckJcResultActivity.this).inflate(R.layout.item_check_jy_header, null);
                            TextView name = view.findViewById(R.id.check_jy_header_name);
                            TextView sex = view.findViewById(R.id.check_jy_header_sex);
                            TextView age = view.findViewById(R.id.check_jy_header_age);
                            name.setText(p_name);
                            sex.setText("  |  " + p_sex);
                            age.setText("  |  " + p_age);
                            List<CheckingPpJcDetail> list = new ArrayList<>();
                            list.add(check);
                            initRv(list,view);
                        }

                        @Override
                        public void fail(String e) {
                            showFailDialog("获取检查报告详情失败", e, CheckJcResultActivity.this);
                        }
            });
    }

    private void initRv(List<CheckingPpJcDetail> list, View view){
        // The first call configures the list, adapter, load animation, empty view and header.
        // Later calls only swap the data through setNewData, so the header from the first call
        // stays and any newer header view is dropped.
        if (checkingPpJcDetailAdapter == null) {
            checkresult_rv.setHasFixedSize(true);
            checkresult_rv.setLayoutManager(new LinearLayoutManager(CheckJcResultActivity.this));
            checkingPpJcDetailAdapter = new CheckingPpJcDetailAdapter(R.layout.check_jc_detail_item, list);
            checkresult_rv.setAdapter(checkingPpJcDetailAdapter);
            checkingPpJcDetailAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
            checkingPpJcDetailAdapter.setEmptyView(LayoutInflater.from(CheckJcResultActivity.this).inflate(R.layout.no_data, null));
            checkingPpJcDetailAdapter.addHeaderView(view);
        } else {
            checkingPpJcDetailAdapter.setNewData(list);
        }
    }



}
