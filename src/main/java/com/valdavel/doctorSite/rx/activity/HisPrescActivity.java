/*
 * Lists a patient's paid HIS prescriptions page by page in a RecyclerView inside a
 * SmartRefreshLayout. loadHistory sends the page in currentPage together with patient fields from
 * bundleData, and maps the reply through HisPrescResultFunction. The first reply creates the
 * adapter; later replies append rows when currentPage is above 1 and replace them otherwise.
 * Load-more is enabled only while the returned page is below the total page count. On failure the
 * page counter steps back by one, and onRestart reloads from page 1.
 */
package com.valdavel.doctorSite.rx.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.adapter.HistoryMedicalListAdapter;
import com.valdavel.doctorSite.rx.bean.BundleData;
import com.valdavel.doctorSite.rx.bean.HistoryRxList;
import com.valdavel.doctorSite.rx.params.HistoryRx;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.core.module.rx.callback.HisPrescBackListener;
import app.core.module.rx.callback.HisPrescItemClickListener;
import app.core.module.rx.callback.HisPrescLoadMoreListener;
import app.core.module.rx.callback.HisPrescRefreshListener;
import app.core.module.rx.callback.HisPrescResultFunction;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import app.core.module.rx.network.MedicalApiService;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * his处方界面
 */
public class HisPrescActivity extends BaseActivity {

    public TextView titleView;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public HistoryMedicalListAdapter adapter;

    /**
     * This is a 1-based page number, sent as c_page. Page 1 replaces the list, and higher pages
     * append to it.
     */
    public int currentPage = 1;

    /**
     * A page or total of zero from the server is treated like a missing value and turns off
     * load-more.
     */
    public static final int DEFAULT_VALUE = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_his_presc);
        // 初始化标题栏
        setSnackBar(findViewById(R.id.cl_main));

        //返回按钮
        findViewById(R.id.tool_bar_back).setOnClickListener(new HisPrescBackListener(this));

        //填充用户姓名
        titleView = findViewById(R.id.tool_bar_title);
        titleView.setText(bundleData.p_name + "的his处方");

        refreshLayout = findViewById(R.id.his_prec_refresh);
        recyclerView = findViewById(R.id.rv_his_presc);

        loadHistory();// 加载历史处方

    }

    // 返回界面时重新加载
    @Override
    public void onRestart() {
        super.onRestart();
        // Resetting to page 1 makes the reply replace the list rather than append to it.
        currentPage = 1;
        loadHistory();// 加载历史处方
    }

    //加载历史处方
    public final void loadHistory() {
        // The loading dialog is closed in both onNext and onError.
        showLoading(this);


        HistoryRx r = new HistoryRx();
        BundleData bd = bundleData;
        r.identity_no = bd.p_identy_id;
        r.hos_code = bd.hos_code;
        r.msg_tag = bd.msg_tag;
        r.c_page = currentPage;
        // Only prescriptions with pay_status "1" are requested.
        r.pay_status = "1";


        RetrofitUtil.getInstance().getClass(MedicalApiService.class).getHistoryRx(
                getSignBody(reqDataBody(r)),
                r).compose(
                RxHelper.observableIO2Main(this)).map(HisPrescResultFunction.INSTANCE).subscribe(new Observer<HistoryRxList>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HistoryRxList historyRxList) {
                closeDialog();
                // Both indicators are finished, so whichever gesture started this load stops
                // spinning.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();

                //获取历史处方数据
                if (adapter == null) {
                    //绑定数据到adapter
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setLayoutManager(new LinearLayoutManager(HisPrescActivity.this));
                    adapter = new HistoryMedicalListAdapter(R.layout.item_rx_list,
                            historyRxList.getData_list());
                    recyclerView.setAdapter(adapter);

                    //加载动画
                    adapter.openLoadAnimation(1);
                    //设置空数据视图
                    adapter.setEmptyView(
                            LayoutInflater.from(
                                            HisPrescActivity.this)
                                    .inflate(
                                            R.layout.layout_list_no_message, null));
                    //列表条目监听
                    adapter.setOnItemClickListener(new HisPrescItemClickListener(HisPrescActivity.this));
                } else {
                    //分页加载
                    if (currentPage > 1) {
                        adapter.addData(historyRxList.getData_list());
                    } else {
                        adapter.setNewData(historyRxList.getData_list());
                    }
                }
                //下拉刷新监听
                refreshLayout.setOnRefreshListener(new HisPrescRefreshListener(HisPrescActivity.this));

                // The null checks come before the comparisons so the Integers are never unboxed as
                // null. For example, page 2 of 3 enables load-more, while page 3 of 3, or a null
                // or zero value, disables it.
                if (historyRxList.getC_page() == null || historyRxList.getC_page() == DEFAULT_VALUE
                        || historyRxList.getTotal_pages() == null || historyRxList.getTotal_pages() == DEFAULT_VALUE
                        || historyRxList.getC_page() >= historyRxList.getTotal_pages()) {//关闭上拉加载
                    refreshLayout.setEnableLoadMore(false);
                } else {
                    //上拉加载监听
                    refreshLayout.setEnableLoadMore(true);
                    refreshLayout.setOnLoadMoreListener(new HisPrescLoadMoreListener(HisPrescActivity.this));

                }
            }

            @Override
            public void onError(Throwable e) {
                closeDialog();
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // If a request fails with currentPage at 3, the counter becomes 2; it never goes
                // below 1.
                if (currentPage > 1) {
                    currentPage--;
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
