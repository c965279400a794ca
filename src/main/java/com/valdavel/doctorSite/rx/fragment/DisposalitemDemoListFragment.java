/*
 * Shows a refreshable list of requisition-form templates and opens a detail screen for the one
 * tapped. loadLazy finds the views and calls getDemoList, which sends the user and hospital ids
 * plus the msgTag, area_code and type arguments. initRv then binds the result to a new adapter. A
 * tap calls getDetail, and its success starts the detail activity with the list and the host
 * intent's data.
 */
package com.valdavel.doctorSite.rx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.activity.DisposalitemDemoDetailActivity;
import com.valdavel.doctorSite.rx.adapter.DisposalitemDemoListAdapter;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.DisposalitemDemoDetail;
import com.valdavel.doctorSite.rx.bean.DisposalitemDemoList;
import com.valdavel.doctorSite.rx.params.RequisitionForm;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class DisposalitemDemoListFragment extends BaseFragment {

    private RecyclerView fragment_rv;
    private SmartRefreshLayout fragment_smart;
    private View mView;

    /**
     * Needs fragment arguments, because getArguments() is dereferenced directly. Both the list
     * request and the detail request send flag "3".
     */
    private void getDemoList() {
        RequisitionForm p = new RequisitionForm();

        p.doctor_id = prefs.getString("user_id", "");
        p.flag = "3";
        p.hos_code = prefs.getString("hospital_code", "");
        p.msg_tag = getArguments().getString("msgTag");
        p.area_code = getArguments().getString("area_code");
        p.type = getArguments().getString("type");
        RetrofitUtil.getInstance().getClass(Api.rx.class).getRequisitionFormList1(getSignBody(reqDataBody(p)), p)
                .compose(RxHelper.observableIO2Main(activity))
                .subscribe(new BaseObserver<List<DisposalitemDemoList>>(activity) {

                    @Override
                    public void fail(String msg) {
                        // finishRefresh runs on both the failure and the success path, so a
                        // pull-to-refresh spinner always stops.
                        fragment_smart.finishRefresh();
                        showFailDialog("获取申请单模板异常", msg);
                    }

                    @Override
                    public void success(List<DisposalitemDemoList> list) {

                        fragment_smart.finishRefresh();
                        initRv(list);
                    }
                });
    }

    /**
     * Uses the same user, hospital, area and msgTag values as the list, plus the tapped template's
     * id as temp_id. No type is sent.
     */
    private void getDetail(DisposalitemDemoList disposalitemDemoList) {
        RequisitionForm p = new RequisitionForm();
        p.doctor_id = prefs.getString("user_id", "");
        p.flag = "3";
        p.area_code = getArguments().getString("area_code");
        p.hos_code = prefs.getString("hospital_code", "");
        p.msg_tag = getArguments().getString("msgTag");
        p.temp_id = disposalitemDemoList.getId();
        RetrofitUtil.getInstance().getClass(Api.rx.class).getRequisitionFormDetail1(getSignBody(reqDataBody(p)), p)
                .compose(RxHelper.observableIO2Main(activity))
                .subscribe(new BaseObserver<ArrayList<DisposalitemDemoDetail>>(activity) {
                    @Override
                    public void fail(String msg) {
                        showFailDialog("获取申请单模板详情异常", msg);
                    }

                    @Override
                    public void success(ArrayList<DisposalitemDemoDetail> list) {
                        Bundle b = new Bundle();
                        // Passes the host activity's bundleData and patientList extras on, so the
                        // detail screen gets the same context as this one.
                        b.putParcelable("bundleData", getActivity().getIntent().getParcelableExtra("bundleData"));
                        b.putParcelable("patientList", getActivity().getIntent().getParcelableExtra("patientList"));
                        b.putSerializable("disposalitemDemoDetailArrayList", list);
                        startActivity(new Intent(activity, DisposalitemDemoDetailActivity.class).putExtras(b));
                    }
                });
    }

    private DisposalitemDemoListAdapter disposalitemDemoListAdapter;

    /**
     * Each call builds a new adapter and replaces the old one, so a refresh swaps the whole list.
     * The refresh listener is registered again each time, and the empty view appears when the list
     * has no items.
     */
    private void initRv(List<DisposalitemDemoList> list) {
        disposalitemDemoListAdapter = new DisposalitemDemoListAdapter(R.layout.adapter_disposalitemdemolist, list);
        fragment_rv.setHasFixedSize(true);
        fragment_rv.setLayoutManager(new LinearLayoutManager(activity));
        fragment_rv.setAdapter(disposalitemDemoListAdapter);
        disposalitemDemoListAdapter.setEmptyView(LayoutInflater.from(activity).inflate(R.layout.empty_view, null));
        disposalitemDemoListAdapter.openLoadAnimation(2);
        disposalitemDemoListAdapter.setOnItemClickListener((adapter, view, i) -> onDemoItemClick(adapter, view, i));
        fragment_smart.setOnRefreshListener(refreshLayout -> onRefreshRequested(refreshLayout));
    }

    private void onDemoItemClick(BaseQuickAdapter adapter, View view, int i) {
        // The position indexes the current adapter's data, which is the list from the latest load.
        DisposalitemDemoList disposalitemDemoList = disposalitemDemoListAdapter.getData().get(i);
        getDetail(disposalitemDemoList);
    }

    @Override
    public void loadLazy() {
        fragment_smart = mView.findViewById(R.id.fragment_smart);
        fragment_rv = mView.findViewById(R.id.fragment_rv);
        getDemoList();

    }

    /**
     * Refreshing reruns loadLazy, which looks up the views again and fetches the list anew.
     */
    private void onRefreshRequested(RefreshLayout refreshLayout) {
        loadLazy();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only once. Later calls return the same view, so the lookups in loadLazy still
        // point at the views shown.
        if (null == mView) {
            mView = inflater.inflate(R.layout.fragment_disposalitemdemolist, container, false);
        }
        return mView;
    }
}
