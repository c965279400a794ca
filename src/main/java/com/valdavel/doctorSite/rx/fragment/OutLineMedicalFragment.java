/*
 * Lists the OutLineMedicalList records for the patient identity in the fragment arguments, fetched
 * by one S_07030 request. loadLazy reads the token, binds the views and then requests. Each
 * successful response builds a new adapter in initRv. Without a token, refresh and load-more are
 * disabled and rows cannot be clicked. With a token, pulling down repeats the request and a click
 * opens OutLineMedicalDetailActivity with the selected record.
 */
package com.valdavel.doctorSite.rx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.activity.OutLineMedicalDetailActivity;
import com.valdavel.doctorSite.rx.adapter.OutLineMedicalAdapter;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.OutLineMedicalList;
import com.valdavel.doctorSite.rx.params.S_07030;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

public class OutLineMedicalFragment extends BaseFragment {
    public View mView;
    public SmartRefreshLayout outline_medical_smart;
    public RecyclerView outline_medical_rv;
    public OutLineMedicalAdapter<OutLineMedicalList> outLineMedicalAdapter;
    /**
     * Read from the "token" argument in loadLazy. It is sent with the request, and whether it is
     * null decides if the list is interactive.
     */
    public String token;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_out_line_medical, container, false);
        }
        return mView;
    }

    @Override
    public void loadLazy() {
        // The views are bound before S_07030 runs, because its success callback uses both of them.
        token = getArguments().getString("token");
        outline_medical_smart = mView.findViewById(R.id.outline_medical_smart);
        outline_medical_rv = mView.findViewById(R.id.outline_medical_rv);
        S_07030(token);

    }

    private void S_07030(String token) {
        // Without an identy_id argument no request is made, and the list stays unset.
        if (getArguments().getString("identy_id")==null){
            return;
        }
        final S_07030 p = new S_07030();
        p.hos_code = prefs.getString("hospital_code", "");
        p.identy_id = getArguments().getString("identy_id");
        // c_page is always 1, so only the first page is ever requested.
        p.c_page = 1;
        // Settings.System.getString is called here with the key Settings.Secure.ANDROID_ID, and
        // its result is sent as client_id.
        p.client_id = Settings.System.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        p.sys_version = "5.0.0";
        p.sys_type = "Android";
        p.use_channel = "000000";
        p.treat_type = getArguments().getString("treat_type");
        p.token = token;
        // The signature from getSign and the body come from two calls to reqData with the same
        // arguments. BaseObserver receives the activity here, while MedicalListFragment passes
        // null.
        RetrofitUtil.getInstance().getClass(Api.rx.class).S_07030(getSign(reqData("S_07030", p)), reqData("S_07030", p)).compose(RxHelper.observableIO2Main(activity)).subscribe(new BaseObserver<List<OutLineMedicalList>>(activity) {
            @Override
            public void fail(String error) {
                showFailDialog("获取病历异常",error);
            }

            @Override
            public void success(List<OutLineMedicalList> result) {
                // Only success finishes the refresh indicator; fail shows a dialog without calling
                // finishRefresh.
                outline_medical_smart.finishRefresh();
                initRv(result);
            }
        });

    }

    private void initRv(List<OutLineMedicalList> result) {
        // A new adapter replaces the old one on every success, so a refresh rebuilds the list, its
        // empty view and its animation instead of updating data.
        outLineMedicalAdapter = new OutLineMedicalAdapter<OutLineMedicalList>(R.layout.item_out_line_medical, result);
        outline_medical_rv.setHasFixedSize(true);
        outline_medical_rv.setLayoutManager(new LinearLayoutManager(activity));
        outline_medical_rv.setAdapter(outLineMedicalAdapter);
        outLineMedicalAdapter.setEmptyView(LayoutInflater.from(activity).inflate(R.layout.layout_empty_data, null));
        outLineMedicalAdapter.openLoadAnimation(1);
        // With a null token, both gestures are turned off and no click listener is set, so rows
        // cannot be clicked.
        if (token==null){
            outline_medical_smart.setEnableLoadMore(false);
            outline_medical_smart.setEnableRefresh(false);
        }else {
            // This listener is set with setOnRefreshListener, the same call MedicalListFragment uses for refresh, and
            // it runs S_07030 again from page 1.
            outline_medical_smart.setOnRefreshListener(refreshLayout -> {onLoadMore(refreshLayout);});
            outLineMedicalAdapter.setOnItemClickListener((adapter, view, position) -> {
                onItemClicked(adapter,view,position);
            });
        }

    }

    private void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        // The row is cast to Parcelable so it can be passed whole in the bundle. The patient
        // fields come from this fragment's arguments, not from the row.
        bundle.putParcelable("OutLineMedicalList", (Parcelable) outLineMedicalAdapter.getData().get(position));
        bundle.putString("identy_id",getArguments().getString("identy_id"));
        bundle.putString("user_name",getArguments().getString("user_name"));
        bundle.putString("p_id",getArguments().getString("p_id"));
        startActivity(new Intent(activity, OutLineMedicalDetailActivity.class).putExtras(bundle));
    }

    /**
     * Ignores the layout argument and repeats the same request, which always asks for c_page 1.
     */
    private void onLoadMore(RefreshLayout refreshLayout) {
        S_07030(token);
    }
}
