/*
 * Fetches one laboratory report and shows its rows as an expandable list under a patient header.
 * onCreate reads a CheckJyList parcelable plus the hospital code and patient extras.
 * getCheckDetail sends the item's archive date, device code and inspection number in a signed
 * request with type "2". initRv turns the reply into a parent item holding a title row followed by
 * each data row, adds the header and expands everything.
 */
package com.valdavel.doctorSite.rx.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.adapter.CheckingPpJyDetailAdapter;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.CheckJyList;
import com.valdavel.doctorSite.rx.bean.CheckingPpJyDetail;
import com.valdavel.doctorSite.rx.params.GetCheckDetail;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 检验结果
 */
public class CheckJyResultActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private CheckingPpJyDetailAdapter checkingPpJyDetailAdapter;
    private CheckJyList checkJyList;
    private String hos_code,p_name,p_sex,p_age,p_identy_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_jy_result);
        setSnackBar(findViewById(R.id.checkresult_back));
        findViewById(R.id.checkresult_back).setOnClickListener(this::goBack);
        recyclerView = findViewById(R.id.checkresult_rv);
        // getCheckDetail reads this item's fields directly, so the intent must carry a
        // "checkJyList" extra.
        checkJyList = getIntent().getParcelableExtra("checkJyList");
        hos_code = getIntent().getStringExtra("hos_code");
        p_name = getIntent().getStringExtra("p_name");
        p_sex = getIntent().getStringExtra("p_sex");
        p_age = getIntent().getStringExtra("p_age");
        p_identy_id = getIntent().getStringExtra("p_identy_id");
        getCheckDetail();
    }

    private void goBack(View v){
        finish();
    }

    private void getCheckDetail(){
        GetCheckDetail getCheckDetail = new GetCheckDetail();
        getCheckDetail.archive_date = checkJyList.getArchive_date();
        getCheckDetail.dev_code = checkJyList.getDev_code();
        getCheckDetail.hos_code = hos_code;
        getCheckDetail.identy_id = p_identy_id;
        getCheckDetail.type = "2";
        getCheckDetail.inspec_no = checkJyList.getInspec_no();
        RetrofitUtil
                .getInstance()
                .getClass(Api.rx.class)
                .get_check_report_detail(getSignBody(reqDataBody(getCheckDetail)), getCheckDetail)
                .compose(RxHelper.observableIO2Main(this))
                .doOnError(disposable -> {
                })
                .subscribe(new BaseObserver<CheckingPpJyDetail>(CheckJyResultActivity.this) {
                    @Override
                    public void success(CheckingPpJyDetail check) {
                        // The single report is wrapped in a list so initRv can process it like any
                        // list of reports.
                        List<CheckingPpJyDetail> list = new ArrayList<>();
                        list.add(check);
                        initRv(list);
                    }

                    @Override
                    public void fail(String e) {
                        showFailDialog("获取检验报告异常", e, CheckJyResultActivity.this);
                    }
                });
    }

    private void initRv(List<CheckingPpJyDetail> dataList){
        try {
            List<MultiItemEntity> list = new ArrayList<>();
            for (CheckingPpJyDetail checkList : dataList) {
                // A row filled with column labels and marked as a title is added first, so it
                // renders as the heading above the real value rows.
                CheckingPpJyDetail.DataListBean dataListBean = new CheckingPpJyDetail.DataListBean();
                dataListBean.setRef_range("参考值");
                dataListBean.setItem_name("项目");
                dataListBean.setSerial_no("序号");
                dataListBean.setExam_value("结果值");
                dataListBean.setUnit("单位");
                dataListBean.setTitle(true);
                checkList.addSubItem(dataListBean);

                for (CheckingPpJyDetail.DataListBean sub : checkList.getData_list()) {
                    // Real rows are marked non-title so the adapter draws them as values under the
                    // heading row.
                    sub.setTitle(false);
                    checkList.addSubItem(sub);
                }
                list.add(checkList);
            }
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(CheckJyResultActivity.this));
            checkingPpJyDetailAdapter = new CheckingPpJyDetailAdapter(list);
            recyclerView.setAdapter(checkingPpJyDetailAdapter);
            checkingPpJyDetailAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
            checkingPpJyDetailAdapter.setEmptyView(LayoutInflater.from(CheckJyResultActivity.this).inflate(R.layout.no_data, null));
            // The header is added only when there is at least one report; the list from
            // getCheckDetail always holds exactly one element.
            if (dataList != null && !dataList.isEmpty()) {
                View view = LayoutInflater.from(CheckJyResultActivity.this).inflate(R.layout.item_check_jy_header, null);
                TextView name = view.findViewById(R.id.check_jy_header_name);
                TextView sex = view.findViewById(R.id.check_jy_header_sex);
                TextView age = view.findViewById(R.id.check_jy_header_age);
                name.setText(p_name);
                sex.setText("  |  " + p_sex);
                age.setText("  |  " + p_age);
                checkingPpJyDetailAdapter.addHeaderView(view);
            }
            // Expands every parent so the sub rows show without a tap.
            checkingPpJyDetailAdapter.expandAll();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("e", e.getMessage());
        }
    }
}
