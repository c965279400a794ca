/*
 * Lists this doctor's prescription templates for the given hospital, prescription type and topic,
 * filtered by the search box, and refetches on each search. Row actions arrive as EventBus events.
 * Delete asks for confirmation, then refetches the list. Edit and detail open RxdemoDetailActivity
 * with the template's fields. Import fetches the template's drugs and returns them as the result,
 * but only if there is at least one.
 */
package com.valdavel.doctorSite.rx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.adapter.RxDemoAdapter;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.bean.NormalSaveResult;
import com.valdavel.doctorSite.rx.bean.RxDemoDetail;
import com.valdavel.doctorSite.rx.bean.RxDemoList;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.rx.params.RxDemo;
import com.valdavel.doctorSite.rx.params.RxDetailO;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 处方模板列表. Opened by RxActivity ("importrx", request code 40) with the prescription's
 * topic_id, hos_code, patient_id, ordered_doctor_id, doctor_name and presc_type. Importing a
 * template returns it as "rxDemoDetail".
 */
public class RxDemoListActivity extends BaseActivity {
    private RecyclerView rxdemolist_rv;
    private EditText rxdemolist_search;
    private RxDemoAdapter rxDemoAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rxdemo_list);
        setSnackBar(findViewById(R.id.rxdemolist_back));
        findViewById(R.id.rxdemolist_back).setOnClickListener(v -> finish());
        // EventBus throws on a second register of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        rxdemolist_rv = findViewById(R.id.rxdemolist_rv);
        rxdemolist_search = findViewById(R.id.rxdemolist_search);
        rxDemoAdapter = new RxDemoAdapter(R.layout.item_rxdemo_list, new ArrayList<>());
        rxdemolist_rv.setLayoutManager(new LinearLayoutManager(this));
        rxdemolist_rv.setAdapter(rxDemoAdapter);
        rxDemoAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.no_data, null));
        findViewById(R.id.rxdemolist_searchbtn).setOnClickListener(v -> getRxDemo());
        // The first load runs with an empty search box, so all of the doctor's templates matching
        // the other fields are requested.
        getRxDemo();
    }

    /**
     * hos_code, presc_type and topic_id come from the starting intent, and creator comes from
     * prefs.
     */
    private void getRxDemo() {
        RxDemo rxDemo = new RxDemo();
        rxDemo.hos_code = getIntent().getStringExtra("hos_code");
        rxDemo.presc_type = getIntent().getStringExtra("presc_type");
        rxDemo.creator = prefs.getString("user_id", "");
        rxDemo.msg_tag = getIntent().getStringExtra("topic_id");
        // The search text is sent untrimmed, so surrounding spaces become part of the filter.
        rxDemo.template_name = rxdemolist_search.getText().toString();
        // Only page 1 of size 100 is requested, so the list shows at most the first 100 templates.
        rxDemo.page_no = 1;
        rxDemo.page_size = 100;
        RetrofitUtil.getInstance().getClass(Api.rx.class).getRxDemo(getSignBody(reqDataBody(rxDemo)), rxDemo)
                .compose(RxHelper.observableIO2Main(this)).subscribe(new BaseObserver<RxDemoList>(this) {
            @Override
            public void success(RxDemoList result) {
                // A null list becomes empty so the no_data view shows rather than a crash.
                rxDemoAdapter.setNewData(result.getList() == null ? new ArrayList<>() : result.getList());
            }

            @Override
            public void fail(String msg) {
                showFailDialog("获取处方模板异常", msg, RxDemoListActivity.this);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doSubscribe(EventBusData data) {
        // data.flag must not be null, because switching on a null String throws
        // NullPointerException. Unlisted flags are ignored.
        switch (data.flag) {
            case "deleterxdemo":
                new MaterialDialog.Builder(this).title("温馨提示!").content("是否删除处方模板?")
                        .positiveText("确定").onPositive((dialog, which) -> deleteRxDemo((String) data.data))
                        .negativeText("取消").onNegative((dialog, which) -> dialog.dismiss()).show();
                break;
            case "editrxdemo":
            case "detailrxdemo":
                RxDemoList.ListBean item = (RxDemoList.ListBean) data.data;
                Bundle bundle = new Bundle();
                bundle.putString("presc_id", item.getId());
                bundle.putString("presc_type", item.getPresc_type());
                bundle.putString("template_name", item.getTemplate_name());
                // The template's type goes under both "temp_type" and "presc_template_type".
                bundle.putString("temp_type", item.getType());
                bundle.putString("presc_template_type", item.getType());
                // topic_id and doctor_name come from this screen's own intent, not from the
                // template.
                bundle.putString("topic_id", getIntent().getStringExtra("topic_id"));
                bundle.putString("doctor_name", getIntent().getStringExtra("doctor_name"));
                startActivity(new Intent(this, RxdemoDetailActivity.class).putExtras(bundle));
                break;
            case "importrxdemo":
                importRxDemo((String) data.data);
                break;
        }
    }

    /**
     * Shared by delete and import: the template id plus hospital, creator and msg_tag (the
     * topic_id).
     */
    private RxDetailO rxDetailO(String id) {
        RxDetailO rxDetailO = new RxDetailO();
        rxDetailO.presc_id = id;
        rxDetailO.hos_code = getIntent().getStringExtra("hos_code");
        rxDetailO.creator = prefs.getString("user_id", "");
        rxDetailO.msg_tag = getIntent().getStringExtra("topic_id");
        return rxDetailO;
    }

    private void deleteRxDemo(String id) {
        RxDetailO rxDetailO = rxDetailO(id);
        RetrofitUtil.getInstance().getClass(Api.rx.class).deleteRxDemo(getSignBody(reqDataBody(rxDetailO)), rxDetailO)
                .compose(RxHelper.observableIO2Main(this)).subscribe(new Observer<NormalSaveResult>() {
            @Override
            public void onNext(NormalSaveResult result) {
                if ("1".equals(result.result)) {
                    Helper.getInstance().toast(RxDemoListActivity.this, "删除成功");
                    // Refetching drops the deleted row while keeping the current search text.
                    getRxDemo();
                } else {
                    showFailDialog("删除处方模板异常", result.message, RxDemoListActivity.this);
                }
            }

            @Override
            public void onError(Throwable e) {
                showFailDialog("删除处方模板异常", e.getMessage(), RxDemoListActivity.this);
            }

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * The template's drugs are fetched and handed back to the prescription.
     */
    private void importRxDemo(String id) {
        RxDetailO rxDetailO = rxDetailO(id);
        RetrofitUtil.getInstance().getClass(Api.rx.class).getRxDemoDetail(getSignBody(reqDataBody(rxDetailO)), rxDetailO)
                .compose(RxHelper.observableIO2Main(this)).subscribe(new BaseObserver<RxDemoDetail>(this) {
            @Override
            public void success(RxDemoDetail rxDemoDetail) {
                // A template with a null or empty drug list is refused: a dialog shows, nothing is
                // returned and the screen stays open.
                if (rxDemoDetail.getRmc_presc_template_items() == null || rxDemoDetail.getRmc_presc_template_items().isEmpty()) {
                    showFailDialog("处方模板异常", "处方模板未查询出药品不能使用,请联系管理员处理!", RxDemoListActivity.this);
                    return;
                }
                // RxDemoDetail must be Serializable or Parcelable to go into the Intent.
                setResult(RESULT_OK, new Intent().putExtra("rxDemoDetail", rxDemoDetail));
                finish();
            }

            @Override
            public void fail(String msg) {
                showFailDialog("获取处方模板详情错误!", msg, RxDemoListActivity.this);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the guarded register in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
