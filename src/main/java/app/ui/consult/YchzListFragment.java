/*
 * Shows the records returned for the hzzt filter "8" from the consultation-list address in a
 * pull-to-refresh list. loadLazy reads the arguments and starts loadRecords. loadRecords derives
 * the base URL from that address, requests a BaseResult wrapping a list of YchzList and passes its
 * data_list through showList to setupList. setupList builds the adapter and attaches the refresh
 * and tap handlers. A tap opens YchzDetailActivity with the chosen item and the bundle data.
 */
package app.ui.consult;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseResult;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.BundleData;
import com.valdavel.doctorSite.rx.fragment.BaseFragment;
import com.valdavel.doctorSite.tee3.activity.YchzDetailActivity;
import com.valdavel.doctorSite.tee3.adapter.YchzListAdapter;
import com.valdavel.doctorSite.tee3.model.Tee3Constant;
import com.valdavel.doctorSite.tee3.model.UserInfo;
import com.valdavel.doctorSite.tee3.model.YchzList;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.OkHttpClient;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 会诊列表
 */
public class YchzListFragment extends BaseFragment {
    public View rootView;
    public Tee3Constant constant;
    public UserInfo userInfo;
    public BundleData bundleData;

    public SmartRefreshLayout refreshLayout;//刷新
    public RecyclerView recyclerView;//列表
    public YchzListAdapter adapter;//适配器

    /**
     * Reads "tee3Constant", "userinfo" and "bd" from the arguments and looks up the views in
     * rootView. Both the arguments and rootView must already exist, or this throws before any
     * request.
     */
    @Override
    public void loadLazy() {
        constant = getArguments().getParcelable("tee3Constant");
        userInfo = getArguments().getParcelable("userinfo");
        bundleData = getArguments().getParcelable("bd");

        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        recyclerView = rootView.findViewById(R.id.hz_list);

        loadRecords(userInfo);

    }

    /**
     * 刷新时触发
     * @param refreshLayout
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        // A refresh reruns loadRecords for the user stored in loadLazy.
        loadRecords(userInfo);
    }

    /**
     * 点击列表
     *
     * @param adapter
     * @param view
     * @param position
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Unlike the other lists, this one passes the bundle data, not the user, together with the
        // constants and the tapped item. The keys are "bundleData", "tee3Constant" and "YchzList".
        // The item is cast to Parcelable from the adapter's data at the tapped position.
        Bundle bundle = new Bundle();
        bundle.putParcelable("tee3Constant", constant);
        bundle.putParcelable("YchzList", (Parcelable) this.adapter.getData().get(position));
        bundle.putParcelable("bundleData", bundleData);
        startActivity(new Intent(this.activity, YchzDetailActivity.class).putExtras(bundle));
    }

    /**
     * 进行请求数据 并放入列表
     * @param info
     */
    public final void loadRecords(final UserInfo info) {
        // Stops the refresh animation before the address check, so a pull-to-refresh ends even if
        // that check returns early.
        refreshLayout.finishRefresh();
        //从会诊地址中取出协议、主机和端口
        String url;
        // Uses the consultation-list address, not the ward-list one, and keeps only its protocol
        // and authority as the base URL. A missing or malformed address is logged, and the method
        // returns without a request.
        try{
            String han_list=constant.getRemote_ward().getConsultation_list();
            final URL listUrl = new URL(han_list);
            url=listUrl.getProtocol()+"://"+listUrl.getAuthority();
            Log.e("url",url);
        }catch (Exception e){
            e.printStackTrace();
            Log.e("会诊地址异常",e.getMessage());
            return;
        }
        // A new client is built per load, with 30-second timeouts, retry on connection failure,
        // Gson and RxJava2 support, and logging set to NONE.
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());// 支持RxJava平台
        builder.addConverterFactory(GsonConverterFactory.create());// 支持Gson解析
        builder.baseUrl(url);
        OkHttpClient.Builder builder2 = new OkHttpClient.Builder();

        HttpLoggingInterceptor httplog = new HttpLoggingInterceptor();
        httplog.setLevel(HttpLoggingInterceptor.Level.NONE);
        builder2.addInterceptor(httplog);
        builder2.connectTimeout(30, TimeUnit.SECONDS);
        builder2.readTimeout(30, TimeUnit.SECONDS);
        builder2.writeTimeout(30, TimeUnit.SECONDS);
        builder2.retryOnConnectionFailure(true);
        builder.client(builder2.build());
        Retrofit retrofit  =builder.build();

        // The request fields are the hospital code, the user's doctor id and hzzt "8".
        HashMap<String, Object> map = new HashMap<>();
        map.put("hos_code",bundleData.his_code);
        map.put("employee_id",info.getDOCTOR_ID());
        map.put("hzzt","8");
        retrofit.create(Api.tee3_2.class)
                .getYchzList(map)
                .compose(RxHelper.observableIO2Main(activity))
                .subscribe(new Observer<BaseResult<List<YchzList>>>() {
                @Override
            public void onSubscribe(Disposable d) {}

            // A null data_list is skipped, so the earlier list stays and setupList is not called.
            // An empty but non-null list still rebuilds the adapter and shows the empty view.
            @Override
            public void onNext(BaseResult<List<YchzList>> result) {
                List<YchzList> list = result.data_list;
                if(list!=null){
                    showList(YchzListFragment.this,list);
                }
            }
            @Override
                public void onError(Throwable e) {
                    showFailDialog("获取用户信息异常", e.getMessage());
            }
            @Override
                public void onComplete() {
            }
                });
    }

    /**
     * 显示数据
     * @param list
     */
    public final void setupList(List<YchzList> list) {
        // Builds a new layout manager and a new YchzListAdapter over the list on each call, and
        // shows view_empty when the list has no items.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
        adapter = new YchzListAdapter(R.layout.item_ychz, list);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(LayoutInflater.from(this.activity).inflate(R.layout.view_empty, null));

        // Handlers are attached only once a non-null list has arrived. Before that, a refresh does
        // not reload and taps open nothing.
        refreshLayout.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));

    }
    /**
     * 显示数据
     * @param fragment
     * @param list
     */
    public static void showList(YchzListFragment fragment, List<YchzList> list) {
        // Gives the anonymous Observer a way to call setupList on this fragment.
        fragment.setupList(list);
    }

    /**
     * Inflates fragment_recycler once and then reuses rootView, so the views from loadLazy stay
     * the ones on screen.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this rootView
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_recycler, container, false);
        }
        return rootView;
    }

}
