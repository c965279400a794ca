/*
 * Shows one hospital's auditer clinic records for the current day in a paged list, split by
 * sub_role according to which tab this fragment serves. loadLazy binds the views, reads bundleData
 * and position from the arguments, then calls getAuditerClinicList for page page_no. The success
 * callback keeps only the records for this tab and passes them to initRv, which builds the adapter
 * on the first page and afterwards either replaces or appends data. Pull-to-refresh resets page_no
 * to 1 and load-more increments it, and both go through the same request. page_no is therefore the
 * shared state that decides whether a result replaces the list or extends it.
 */
package com.valdavel.doctorSite.rx.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.adapter.AuditerListAdapter;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.AuditerList;
import com.valdavel.doctorSite.rx.bean.BundleData;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.rx.params.DoctorClinicList;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class AuditerClinicListFragment extends BaseFragment {
    private View mView;
    /**
     * 1-based page counter. Refresh sets it to 1, load-more raises it before the request, and a
     * failed request lowers it again unless it is 1, so the next load-more asks for the same page.
     */
    public int page_no = 1;
    public int page_size = 10;
    public RecyclerView auditercliniclist_rv;
    public SmartRefreshLayout auditercliniclist_smart;
    public BundleData bundleData;
    /**
     * Tab index from the arguments. 0 requests and keeps sub_role "2", 1 requests and keeps
     * sub_role "1".
     */
    public int position;
    public AuditerListAdapter adapter;

    @Override
    public void loadLazy() {
        auditercliniclist_rv = mView.findViewById(R.id.auditercliniclist_rv);
        auditercliniclist_smart=mView.findViewById(R.id.auditercliniclist_smart);
        auditercliniclist_smart.setOnRefreshListener(refreshLayout -> refreshAuditerList(refreshLayout));

        // The arguments must contain "bundleData", because its hos_code is read on every request.
        bundleData=getArguments().getParcelable("bundleData");
        position=getArguments().getInt("position");
        getAuditerClinicList();
    }

    private void getAuditerClinicList() {
        DoctorClinicList params=new DoctorClinicList();
        params.page_no=page_no;
        params.page_size=page_size;
        // Both bounds use the same current date, so the range covers exactly today, for example
        // "2020-01-02 00:00:00" to "2020-01-02 23:59:59" for a date formatted as yyyy-MM-dd.
        params.start_date=Helper.getInstance().getCurDate("yyyy-MM-dd")+" 00:00:00";
        params.stop_date=Helper.getInstance().getCurDate("yyyy-MM-dd")+" 23:59:59";
        params.hos_code=bundleData.hos_code;
        // Any position other than 0 sends "1", but the filter below keeps records only for
        // positions 0 and 1.
        params.sub_role=position==0?"2":"1";

        // The body is built by reqDataBody and signed by getSignBody, and params is also passed as
        // a separate argument. observableIO2Main delivers the callbacks on the main thread, where
        // the views can be touched.
        RetrofitUtil.getInstance().getClass(Api.rx.class)
                .getAuditerClinicList(getSignBody(reqDataBody(params)), params)
                .compose(RxHelper.observableIO2Main(activity))
                .doOnError(disposable -> {

                })
                .subscribe(new BaseObserver<AuditerList>(activity) {

                    @Override
                    public void fail(String message) {
                        if(page_no!=1){
                            page_no--;
                        }
                        // Both indicators are finished because this request serves both
                        // pull-to-refresh and load-more.
                        auditercliniclist_smart.finishRefresh();
                        auditercliniclist_smart.finishLoadMore();
                        showFailDialog("获取排班记录异常",message);
                    }
                    @Override
                    public void success(AuditerList result) {
                        auditercliniclist_smart.finishRefresh();
                        auditercliniclist_smart.finishLoadMore();
                        // The server's has_next_page flag alone decides whether load-more stays
                        // available after this page.
                        if(result.isHas_next_page()){
                            auditercliniclist_smart.setEnableLoadMore(true);
                        }else{
                            auditercliniclist_smart.setEnableLoadMore(false);
                        }
                        // 按当前页签只保留对应 sub_role 的记录
                        List<AuditerList.ListBean> list=new ArrayList<>();
                        // Example: for position 1, a page with sub_roles "1", "2", "1" yields two
                        // records. For any other position the list stays empty, and initRv still
                        // runs with it.
                        if(position==0){
                            for(AuditerList.ListBean bean:result.getList()){
                                if("2".equals(bean.getSub_role())){
                                    list.add(bean);
                                }
                            }
                        }else if(position==1){
                            for(AuditerList.ListBean bean:result.getList()){
                                if("1".equals(bean.getSub_role())){
                                    list.add(bean);
                                }
                            }
                        }
                        initRv(list);
                    }
                });
    }

    private void loadMoreAuditerList(RefreshLayout refreshlayout) {
        page_no++;
        getAuditerClinicList();
    }

    private void initRv(List<AuditerList.ListBean> result) {
        // On the first page with no adapter yet, the adapter, layout manager and empty-data view
        // are created once. Later calls only change the data.
        if(adapter==null&&page_no==1){
            adapter=new AuditerListAdapter(R.layout.item_auditerlist,result,false);
            auditercliniclist_rv.setHasFixedSize(true);
            auditercliniclist_rv.setLayoutManager(new LinearLayoutManager(activity));
            auditercliniclist_rv.setAdapter(adapter);
            adapter.openLoadAnimation(2);
            adapter.setEmptyView(LayoutInflater.from(activity).inflate(R.layout.layout_empty_data, null));
        }else{
            // Page 1 replaces the whole list, which is the refresh case. Higher pages are
            // appended, which is the load-more case.
            if(page_no==1){
                adapter.setNewData(result);
            }else{
                adapter.addData(result);
            }
        }
        // The load-more listener is attached only after data has been bound, so load-more cannot
        // start before the first page arrives.
        auditercliniclist_smart.setOnLoadMoreListener(refreshLayout -> loadMoreAuditerList(refreshLayout));
    }

    private void refreshAuditerList(RefreshLayout refreshLayout) {
        page_no=1;
        getAuditerClinicList();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once and reused, so a second onCreateView keeps the views and
        // adapter already bound.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_auditercliniclist, container, false);
        }
        return mView;
    }
}
