/*
 * Shows a paged list of prescriptions awaiting review and opens the detail screen for one of them.
 * Loading starts from loadLazy or from the tab becoming visible again; both go through initData,
 * which copies the fragment arguments into fields and then calls getMedicalList. getMedicalList
 * sends page_num, page_size and a state chosen by position, and on success hands the response to
 * initRv. initRv creates or updates the adapter and sets up pull-to-refresh and load-more, which
 * change page_num and request again. For the first tab, each successful response also broadcasts
 * the item count and sets the launcher badge.
 */
package com.valdavel.doctorSite.rx.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.activity.CheckingPpDetailActivity;
import com.valdavel.doctorSite.rx.adapter.CheckingPrescriptionAdapter;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.CheckingPrescription;
import com.valdavel.doctorSite.rx.help.DesktopCornerUtil;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.rx.params.RxDetail;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 审方处方列表
 */
public class CheckingPrescriptionFragment extends BaseFragment {
    /**
     * Root view inflated once and returned again on later onCreateView calls while this instance
     * lives; onDestroy clears it.
     */
    public View mView;

    public SmartRefreshLayout checkingprescription_smart;
    public RecyclerView checkingprescription_rv;
    /**
     * One-based page number for the next request. Refresh and re-showing the tab reset it to 1,
     * and load-more adds 1 before requesting.
     */
    public int page_num = 1;
    public int page_size = 10;
    public String hos_code, identy_id, doctor_id, token;
    public CheckingPrescriptionAdapter checkingPrescriptionAdapter;
    /**
     * Tab index from the arguments. getMedicalList maps 0, 1 and 2 to a state filter.
     */
    public int position;

    @Override
    public void loadLazy() {
        // All data setup happens here, so views and fields stay unset until the base class calls
        // this.
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing the cached view keeps the list and adapter when the fragment's view is created
        // again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_checking_prescription, container, false);
        }
        return mView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mView = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads from page 1 only when the tab is shown again after the first load. The first
        // load itself is left to loadLazy.
        if (isVisibleToUser && mView != null && isPrepared) {
            if (!isFirstLoad) {
                page_num = 1;
                initData();
            }
        }
    }

    /**
     * 点击处方Item事件
     */
    private void onPrescriptionItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // Only the stored role "03" may review. A missing role reads as "" and gets the dialog.
        if ("03".equals(prefs.getString("role", ""))) {
            //审核处方
            Bundle bundle = new Bundle();
            bundle.putString("hos_code", hos_code);
            bundle.putString("doctor_id", doctor_id);
            bundle.putString("identy_id", identy_id);
            // Every row value comes from the adapter's data at the clicked index i, so the adapter
            // must hold the list that is on screen.
            bundle.putString("patient_id", checkingPrescriptionAdapter.getData().get(i).getPatient_id());
            bundle.putString("token", token);
            bundle.putString("p_identy_id", checkingPrescriptionAdapter.getData().get(i).getIdenty_id());
            bundle.putString("presc_id", checkingPrescriptionAdapter.getData().get(i).getId());
            bundle.putString("p_name", checkingPrescriptionAdapter.getData().get(i).getName());
            bundle.putString("p_age", checkingPrescriptionAdapter.getData().get(i).getAge());
            bundle.putString("p_sex", checkingPrescriptionAdapter.getData().get(i).getSex());
            bundle.putString("msg_tag", checkingPrescriptionAdapter.getData().get(i).getMsg_tag());
            bundle.putInt("state", checkingPrescriptionAdapter.getData().get(i).getState());
            bundle.putString("orderer", checkingPrescriptionAdapter.getData().get(i).getOrderer());
            bundle.putString("orderer_name", checkingPrescriptionAdapter.getData().get(i).getOrderer_name());
            bundle.putString("orderer_identy_id", checkingPrescriptionAdapter.getData().get(i).getOrderer_identy_id());
            startActivity(new Intent(activity, CheckingPpDetailActivity.class).putExtras(bundle));
        } else {
            // Users without the review role get a warning dialog whose single button just
            // dismisses it.
            MaterialDialog.Builder mBuilder = new MaterialDialog.Builder(activity);
            mBuilder.title("温馨提示!");
            mBuilder.content("亲,您没有审方权限!");
            mBuilder.negativeText("确定");
            mBuilder.onNegative((dialog, which) -> dialog.dismiss());
            mBuilder.icon(getResources().getDrawable(R.drawable.warn_img));
            mBuilder.show();
        }
    }


    private void initData() {
        //SmartRefreshLayout
        checkingprescription_smart = (SmartRefreshLayout) mView.findViewById(R.id.checkingprescription_smart);
        //处方列表RV
        checkingprescription_rv = (RecyclerView) mView.findViewById(R.id.checkingprescription_rv);

        // Fields are overwritten only when the argument passes Helper's null check, so a previous
        // value survives a missing argument. getArguments() must not be null here.
        if (!Helper.getInstance().checkIsNull(getArguments().getString("hos_code"))) {
            hos_code = getArguments().getString("hos_code");
        }
        if (!Helper.getInstance().checkIsNull(getArguments().getString("doctor_id"))) {
            doctor_id = getArguments().getString("doctor_id");
        }
        if (!Helper.getInstance().checkIsNull(getArguments().getString("identy_id"))) {
            identy_id = getArguments().getString("identy_id");
        }
        if (!Helper.getInstance().checkIsNull(getArguments().getString("token"))) {
            token = getArguments().getString("token");
        }
        if (!Helper.getInstance().checkIsNull(getArguments().getInt("position"))) {
            position = getArguments().getInt("position");
        }
        // Stores the hospital code under "hospital_code" before the list request is sent.
        prefs.edit().putString("hospital_code", hos_code).apply();
        getMedicalList();
    }


    /**
     * 初始化RV
     */
    private void initRv(CheckingPrescription bean) {
        // On the first page with no adapter yet, one is built with the response list, the
        // RecyclerView is wired to it, and an empty view is set for when the list has no rows.
        if (page_num == 1 && checkingPrescriptionAdapter == null) {
            //要渲染的数据加载适配器
            checkingPrescriptionAdapter = new CheckingPrescriptionAdapter(R.layout.cp_item, bean.getList());
            checkingPrescriptionAdapter.expandAll();
            checkingprescription_rv.setHasFixedSize(true);
            checkingprescription_rv.setLayoutManager(new LinearLayoutManager(activity));
            checkingprescription_rv.setAdapter(checkingPrescriptionAdapter);
            //设置加载动画 渐显
            checkingPrescriptionAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
            checkingPrescriptionAdapter.setEmptyView(LayoutInflater.from(activity).inflate(R.layout.empty_view, null));
        } else if (checkingPrescriptionAdapter != null && page_num > 1) {
            checkingPrescriptionAdapter.addData(bean.getList());
        } else if (page_num == 1 && checkingPrescriptionAdapter != null) {
            checkingPrescriptionAdapter.setNewData(bean.getList());
        }
        // The click and refresh listeners are set again after every successful response, replacing
        // the earlier ones.
        checkingPrescriptionAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
                //点击处方Item事件
                onPrescriptionItemClick(baseQuickAdapter, view, i);
        });
        //下拉刷新
        checkingprescription_smart.setOnRefreshListener(refreshLayout -> {
            refreshFromFirstPage(refreshLayout);
        });
        // Load-more is switched on or off from the server's has_next_page flag, so scrolling past
        // the last page sends no request.
        if (!bean.isHas_next_page()) {
            //不开启加载更多
            checkingprescription_smart.setEnableLoadMore(false);
        } else {
            checkingprescription_smart.setEnableLoadMore(true);
            checkingprescription_smart.setOnLoadMoreListener(refreshLayout -> {
                loadNextPage(refreshLayout);
            });
        }
    }

    private void refreshFromFirstPage(RefreshLayout refreshLayout) {
        // Pull-to-refresh always goes back to page 1, which makes initRv replace the adapter data.
        page_num = 1;
        getMedicalList();
    }

    private void loadNextPage(RefreshLayout refreshLayout) {
        // The page is advanced before the request, so the new value is the one sent.
        page_num += 1;
        getMedicalList();

    }

    /**
     * 获取处方列表
     */
    public void getMedicalList() {
        RxDetail prescDetail = new RxDetail();
        prescDetail.page_num = page_num;
        prescDetail.page_size = page_size;
        RxDetail.DataBean dataBean = new RxDetail.DataBean();
        // Position 0 sends state "20", 1 sends "21" and 2 sends "23", each with the doctor as
        // auditer_id. Any other position sends only hos_code.
        if (position == 0) {
            dataBean.auditer_id = doctor_id;
            dataBean.state = "20";
        } else if (position == 1) {
            dataBean.auditer_id = doctor_id;
            dataBean.state = "21";
        } else if (position == 2) {
            dataBean.auditer_id = doctor_id;
            dataBean.state = "23";
        }
        dataBean.hos_code = hos_code;
        prescDetail.data = dataBean;
        // The request body is signed through the base-class helpers, and RxHelper switches the
        // call to run in the background and deliver on the main thread.
        RetrofitUtil.getInstance().getClass(Api.rx.class)
                .getCheckRxList(getSignBody(reqDataBody(prescDetail)), prescDetail)
                .compose(RxHelper.observableIO2Main(activity))
                .doOnError(throwable -> {
                })
                .subscribe(new BaseObserver<CheckingPrescription>(activity) {
                    @Override
                    public void fail(String ex) {
                        // Both indicators are finished because this one callback serves refresh
                        // and load-more alike. On failure, page_num keeps any increment already
                        // made.
                        checkingprescription_smart.finishRefresh();
                        checkingprescription_smart.finishLoadMore();
                        showFailDialog("获取处方列表异常!", ex);
                    }

                    @Override
                    public void success(CheckingPrescription checkingPrescription) {
                        // Both indicators stop before the data is checked, so a null or empty
                        // response still ends the spinner.
                        checkingprescription_smart.finishRefresh();
                        checkingprescription_smart.finishLoadMore();
                        // A null response or null list leaves the adapter and listeners as they
                        // were.
                        if (!Helper.getInstance().checkIsNull(checkingPrescription)) {
                            if (!Helper.getInstance().checkIsNull(checkingPrescription.getList())) {
                                initRv(checkingPrescription);
                            }
                        }
                        // Runs only when the response and its list are non-null, so the badge
                        // count can read getList() directly when the first tab loads.
                        if (position == 0 && checkingPrescription != null && checkingPrescription.getList() != null) {
                            Intent mIntent = new Intent("NEW_MESSAGE");
                            // The count is the size of the list in this response. A first page of
                            // 10 rows sends 10, and a later page's response also sends its own
                            // size.
                            mIntent.putExtra("msgcount", checkingPrescription.getList().size());
                            activity.sendBroadcast(mIntent);
                            //设置桌面角标
                            DesktopCornerUtil.setBadgeNumber(checkingPrescription.getList().size());
                            // On the MIUI launcher, the app's push receiver is also sent an
                            // explicit broadcast after the badge is set.
                            if ("com.miui.home".equals(DesktopCornerUtil.getLauncherMessage())) {
                                //MIUI桌面需要单独通知推送接收器
                                Intent intent = new Intent();
                                intent.setComponent(new ComponentName(activity.getPackageName(), "com.valdavel.doctorSite.hx.receiver.GeTuiPushReceiver"));
                                activity.sendBroadcast(intent);
                            }
                        }
                    }
                });
    }
}
