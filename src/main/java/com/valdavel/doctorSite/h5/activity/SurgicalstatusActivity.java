/*
 * Shows the surgical status rows for one registration and lets the user generate an electronic
 * medical record from them. Creation loads the list through the signed S_02040 request, whose end
 * date is tomorrow; each success builds a new adapter, attaches pull-to-refresh and enables the
 * save button. The save button posts a createMedical request carrying the first row's registration
 * number. If the server replies with a template prompt and a list, a single-choice dialog opens
 * and the request is sent again with the chosen template id. The adapter is the state shared
 * between loading and creating.
 */
package com.valdavel.doctorSite.h5.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.h5.adapter.SurgicalstatusAdapter;
import com.valdavel.doctorSite.h5.bean.MeidcalResult;
import com.valdavel.doctorSite.h5.bean.Surgicalstatus;
import com.valdavel.doctorSite.h5.params.S_02040;
import com.valdavel.doctorSite.rx.activity.BaseActivity;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.RetrofitMedicalService;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TreeMap;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class SurgicalstatusActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Replaced on every successful load; createMedicalRecord reads the first row of its data, so
     * it must be set before any record is created.
     */
    public SurgicalstatusAdapter adapter;
    public SmartRefreshLayout refreshLayout;
    public Button saveButton;
    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surgicalstatus);

        setSnackBar(findViewById(R.id.iv_back));
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.listview_data);
        saveButton = findViewById(R.id.btn_create_MC);
        // Pull-to-refresh is not wired yet at this point; initRv attaches it only after a load
        // succeeds.
        loadSurgicalStatus();
    }

    private void onBackClick(View v) {
        finish();
    }

    public final void loadSurgicalStatus() {
        Calendar calendar=Calendar.getInstance();
        // Calendar.add carries into larger fields, so adding one day on the last day of a year
        // yields the first day of the next year.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");
        S_02040 ss = new S_02040();
        ss.hos_code = bundleData.hos_code;
        ss.end_date=simpleDate.format(calendar.getTime());
        ss.ipi_registration = bundleData.ipi_reg_id;
        

        // The same map instance is both signed and sent as the request body.
        TreeMap<String, Object> map = reqData("S_02040", ss);
        RetrofitUtil.getInstance().getClass(Api.rx.class)
                .S_02040(getSign(map), map)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<List<Surgicalstatus>>(this) {
                    @Override
                    public void fail(String s) {
                        // Stops the refresh spinner on failure too, so the user can pull to retry.
                        refreshLayout.finishRefresh();

                        showFailDialog("获取数据异常", s, SurgicalstatusActivity.this);
                    }

                    @Override
                    public void success(List<Surgicalstatus> surgicalstatuses) {
                        // Both outcomes must end the refresh, or the spinner keeps running.
                        refreshLayout.finishRefresh();

                        initRv(surgicalstatuses);
                        // The click listener is attached only here, so taps before the first
                        // successful load do nothing and the adapter read in createMedicalRecord
                        // is never null.
                        saveButton.setOnClickListener(SurgicalstatusActivity.this);
                    }
                });
    }

    public final void initRv(List<Surgicalstatus> list) {
        adapter = new SurgicalstatusAdapter(R.layout.item_surgicalstatus_list, list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(2);
        // Shown instead of rows when the server returns an empty list.
        adapter.setEmptyView(LayoutInflater.from(SurgicalstatusActivity.this).inflate(R.layout.view_empty, null));

        // Registered again on every success; setting the same listener repeatedly just replaces
        // it.
        refreshLayout.setOnRefreshListener(this::onRefresh);
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        loadSurgicalStatus();
    }

    @SuppressLint("CheckResult")
    public final void createMedicalRecord(String eventId,String templateId) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("eventId",eventId);
        map.put("orgId", bundleData.his_code);
        Log.e("orgId", bundleData.his_code);
        map.put("deptId", bundleData.dept_id);
        Log.e("deptId", bundleData.dept_id);
        map.put("doctorId", bundleData.ordered_doctor_id);
        Log.e("doctorId", bundleData.ordered_doctor_id);
        // The registration number comes from the first loaded row; with an empty result there is
        // no row to read, so nothing is sent.
        if (adapter.getData().isEmpty()) {
            return;
        }
        map.put("ipiRegistrationId",adapter.getData().get(0).getIpi_registration_no());
        Log.e("ipiRegistrationId", bundleData.ipi_reg_id);
        map.put("templateId",templateId);
        RetrofitMedicalService.getInstance().getClass(Api.rx.class)
                .createMedical(map)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new Observer<MeidcalResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        showFailDialog("保存失败", e.getMessage(), SurgicalstatusActivity.this);
                    }

                    @Override
                    public void onNext(MeidcalResult res) {
                        // The server asks for a template: let the user pick one and retry with it
                        if("请选择模板".equals(res.getMsg())&&res.getObj()!=null&&!res.getObj().isEmpty())
                        {
                            List<String> items = new ArrayList<String>();
                            // The names are added in the same order as res.getObj(), so the dialog
                            // index maps straight back to that template.
                            for (int i = 0;i < res.getObj().size();i++)
                            {
                                items.add(res.getObj().get(i).getTemplateName());
                            }
                            SurgicalstatusActivity  mContext=SurgicalstatusActivity.this;
                            MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext);
                            builder.positiveText("确定");
                            builder.title("请选择模板");
                            builder.items(items);
                            // Index 0 is preselected. The callback sends the request again with
                            // the picked template id; if the server still answers with the prompt,
                            // the dialog opens again.
                            builder.itemsCallbackSingleChoice(0, (dialog, view, which, text) -> {
                                dialog.dismiss();
                                createMedicalRecord("E001",res.getObj().get(which).getTemplateId());
                                return false;
                            });
                            builder.show();
                        }else {
                            // Reached when the message is not the template prompt or when no
                            // template list came back; the success flag alone then chooses the
                            // dialog.
                            if (res.isSuccess())
                                showSuccessDialog("操作成功", "生成电子病历成功", SurgicalstatusActivity.this);
                            else if (!res.isSuccess())
                                showFailDialog("保存失败", res.getMsg(), SurgicalstatusActivity.this);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_create_MC) {
            // An empty id lets the server decide whether a template must be chosen; if so it
            // answers with the prompt handled in onNext.
            String templateId = "";
            createMedicalRecord("E001",templateId);
        }
    }

}
