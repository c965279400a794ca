/*
 * Lists a patient's earlier prescriptions of one kind and opens a chosen one in
 * MedicalAdviceActivity. Patient, hospital and message-tag values come from bundleData, and the
 * "drugType" extra picks the prescription type. The list is fetched on create, on pull-to-refresh,
 * and again every time the activity restarts, so it reloads after the user comes back from the
 * detail screen.
 */
package com.valdavel.doctorSite.rx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.adapter.HistoryMedicalListAdapter;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.RxDetailOO;
import com.valdavel.doctorSite.rx.params.HistoryRx;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;

public class HistoryMedicalListActivity extends BaseActivity {

    private TextView historymedicallist_title;
    private RecyclerView historymedicallist_rv;
    private SmartRefreshLayout historymedicallist_smart;
    public HistoryMedicalListAdapter historyMedicalListAdapter;

    void doClick(View v) {
        switch (v.getId()) {
            case R.id.topBarbackIndex:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historymedicallist);
        setSnackBar(findViewById(R.id.historylist_activity));
        findViewById(R.id.topBarbackIndex).setOnClickListener(v -> doClick(v));
        historymedicallist_title = findViewById(R.id.historymedicallist_title);
        // The title is the patient name from bundleData followed by the suffix "的历史处方".
        historymedicallist_title.setText(bundleData.p_name + "的历史处方");
        historymedicallist_smart = findViewById(R.id.historymedicallist_smart);
        historymedicallist_rv = findViewById(R.id.historymedicallist_rv);
        getHistoryMedicalList();
    }

    private void getHistoryMedicalList() {
        HistoryRx historyParams = new HistoryRx();
        historyParams.identity_no = bundleData.p_identy_id;
        historyParams.hos_code = bundleData.hos_code;
        historyParams.msg_tag = bundleData.msg_tag;
        // "drugType" must be present, because getStringExtra returns null when it is missing and
        // the equals call would then throw. "中药" maps to type "B" and any other value maps to "A".
        historyParams.presc_type = getIntent().getStringExtra("drugType").equals("中药") ? "B" : "A";
        RetrofitUtil.getInstance().getClass(Api.rx.class)
                .getHistoryRxList(getSignBody(reqDataBody(historyParams)), historyParams)
                .compose(RxHelper.observableIO2Main(this))
                .doOnError(disposable -> {
                })
                .subscribe(new BaseObserver<ArrayList<RxDetailOO>>(this) {
                    // Both outcomes stop the refresh and load-more indicators. On failure the list
                    // already shown is kept.
                    @Override
                    public void fail(String msg) {
                        historymedicallist_smart.finishLoadMore();// 刷新完成
                        historymedicallist_smart.finishRefresh();
                    }

                    @Override
                    public void success(ArrayList<RxDetailOO> rxDetailOOS) {
                        historymedicallist_smart.finishLoadMore();
                        historymedicallist_smart.finishRefresh();
                        initRv(rxDetailOOS);
                    }
                });
    }

    /**
     * The first successful load sets up the layout manager, adapter, load animation, empty view
     * and item click handler, and later loads only swap the data. The refresh listener is set
     * again on every load, replacing the previous one.
     */
    private void initRv(ArrayList<RxDetailOO> rxDetailOOS) {
        if (historyMedicalListAdapter == null) {
            historymedicallist_rv.setHasFixedSize(true);
            historymedicallist_rv.setLayoutManager(new LinearLayoutManager(this));
            historyMedicalListAdapter = new HistoryMedicalListAdapter(R.layout.item_history_medical, rxDetailOOS);
            historymedicallist_rv.setAdapter(historyMedicalListAdapter);
            historyMedicalListAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
            historyMedicalListAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.rx_empty_view, null));
            historyMedicalListAdapter.setOnItemClickListener((adapter, v, position) -> onItemClick(adapter, v, position));
        } else {
            historyMedicalListAdapter.setNewData(rxDetailOOS);
        }
        historymedicallist_smart.setOnRefreshListener((RefreshLayout refreshlayout) -> onRefresh(refreshlayout));
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        doData(position);
    }

    /**
     * Marks the tapped prescription with state 30 and sets an empty TCM use count to "0" before
     * passing it on. These changes are made on the object held in the adapter's data.
     */
    private void doData(int position) {
        RxDetailOO rxDetailOO = historyMedicalListAdapter.getData().get(position);
        rxDetailOO.setState(30);
        if (TextUtils.isEmpty(rxDetailOO.getTcm_usenum())) {
            rxDetailOO.setTcm_usenum("0");
        }
        Bundle value = new Bundle();
        value.putString("presc_id", rxDetailOO.getId());
        value.putInt("state", historyMedicalListAdapter.getData().get(position).getState());
        // Overwrites the "state" put on the previous line, so the bundle always carries 30.
        value.putInt("state", 30);
        value.putString("doctor_name", bundleData.doctor_name);
        value.putString("hos_code", bundleData.hos_code);
        value.putBoolean("isxf", true);
        value.putParcelable("historyrxdetail", rxDetailOO);
        startActivity(new Intent(this, MedicalAdviceActivity.class).putExtras(value));
    }

    private void onRefresh(RefreshLayout refreshlayout) {
        getHistoryMedicalList();
    }

    /**
     * Reloads the list each time the user comes back to this screen, for example from
     * MedicalAdviceActivity.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        getHistoryMedicalList();
    }
}
