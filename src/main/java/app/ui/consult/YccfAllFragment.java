/*
 * Shows the records fetched for the current user in a pull-to-refresh list, with an empty hzzt
 * filter. loadLazy reads the constants, user and bundle data from the arguments and calls
 * loadRecords. loadRecords takes the server root from the ward-list address, builds a Retrofit
 * client and requests the records. The response goes through showList into setupList, which builds
 * a new adapter and wires the listeners. A refresh calls loadRecords again, and a tap opens
 * YccfDetailActivity with the chosen record. onCreateView must run before loadLazy, because the
 * views are looked up in rootView.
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
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.BundleData;
import com.valdavel.doctorSite.rx.fragment.BaseFragment;
import com.valdavel.doctorSite.tee3.activity.YccfDetailActivity;
import com.valdavel.doctorSite.tee3.adapter.YccfListAdapter;
import com.valdavel.doctorSite.tee3.model.Tee3Constant;
import com.valdavel.doctorSite.tee3.model.UserInfo;
import com.valdavel.doctorSite.tee3.model.YccfList;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.net.URL;
import java.util.ArrayList;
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
 * 查房列表
 */
public class YccfAllFragment extends BaseFragment {

    public View rootView;
    public Tee3Constant constant;
    public UserInfo userInfo;
    public BundleData bundleData;

    public SmartRefreshLayout refreshLayout;//刷新
    public RecyclerView recyclerView;//列表
    public YccfListAdapter adapter;//适配器

    /**
     * Reads the Parcelable arguments under "tee3Constant", "userinfo" and "bd". getArguments() and
     * rootView must both be non-null here, or these lines throw before any request is sent.
     */
    @Override
    public void loadLazy() {
        constant= getArguments().getParcelable("tee3Constant");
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
        // Reloads for the user read in loadLazy; loadRecords itself ends the refresh animation.
        loadRecords(userInfo);
    }

    /**
     * 点击列表
     * @param adapter
     * @param view
     * @param position
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Sends the constants, the user and the tapped record to YccfDetailActivity under
        // "tee3Constant", "info" and "YccfList". The record is read from the adapter's data at the
        // tapped position, and the cast throws unless it is Parcelable at run time.
        Bundle bundle=new Bundle();
        bundle.putParcelable("tee3Constant",constant);
        bundle.putParcelable("YccfList", (Parcelable) this.adapter.getData().get(position));
        bundle.putParcelable("info",userInfo);
        startActivity(new Intent(this.activity,YccfDetailActivity.class).putExtras(bundle));
    }

    /**
     * 进行请求数据 并放入列表
     * @param info
     */
    public final void loadRecords(final UserInfo info) {
        // Ends the refresh indicator before anything else, so a pull-to-refresh stops even when
        // the address check below returns early.
        refreshLayout.finishRefresh();
        //从查房地址中取出协议、主机和端口
        String url;
        // Only the protocol and authority of the ward-list address are kept as Retrofit's base
        // URL, so the path is dropped and any port, which getAuthority includes, is kept. A null
        // or malformed address lands in the catch, and no request is made.
        try{
            String ward_list=constant.getRemote_ward().getWard_list();
            final URL listUrl = new URL(ward_list);
            url=listUrl.getProtocol()+"://"+listUrl.getAuthority();
            Log.e("url",url);
        }catch (Exception e){
            e.printStackTrace();
            Log.e("查房地址异常",e.getMessage());
            return;
        }
        // A new Retrofit and OkHttpClient are built on every call. They use 30-second connect,
        // read and write timeouts and retry on connection failure, and the logging interceptor at
        // level NONE writes nothing.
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

        // The request fields are the hospital code from the bundle data, the user's doctor id and
        // an empty hzzt, which is the only value that differs from the pending list.
        HashMap<String, Object> map = new HashMap<>();
        map.put("hos_code",bundleData.his_code);
        map.put("employee_id",info.getDOCTOR_ID());
        map.put("hzzt","");
        retrofit.create(Api.tee3_2.class)
                .getYccfList(map)
                .compose(RxHelper.observableIO2Main(activity))
                .subscribe(new Observer<YccfList>() {
                @Override
            public void onSubscribe(Disposable d) {}

            // Every response rebuilds the list through showList. An empty record list still
            // reaches setupList, so the empty view replaces any earlier rows.
            @Override
            public void onNext(YccfList result) {
                if (result.getRecords().isEmpty()){
                    List<YccfList.RecordsBean> newlist=new ArrayList<YccfList.RecordsBean>();
                    showList(YccfAllFragment.this,newlist);
                }
                List<YccfList.RecordsBean> list= result.getRecords();
                showList(YccfAllFragment.this,list);
            }
            @Override
                public void onError(Throwable e) {
                    // A failed request shows a dialog with the exception message, and the list
                    // keeps what it showed before.
                    showFailDialog("获取数据异常", e.getMessage());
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
    public final void setupList(List<YccfList.RecordsBean> list) {
        // Starts the list over on each call with a new layout manager and a new YccfListAdapter
        // over the given list. view_empty is shown while that list has no items.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
        adapter = new YccfListAdapter(R.layout.item_yccf, list);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(LayoutInflater.from(this.activity).inflate(R.layout.view_empty, null));

        // The listeners are attached only here, after a response has arrived, so until then a
        // refresh does not call loadRecords and taps open nothing.
        refreshLayout.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));

    }
    /**
     * 显示数据
     * @param fragment
     * @param list
     */
    public static void showList(YccfAllFragment fragment, List<YccfList.RecordsBean> list) {
        // Lets the anonymous Observer hand the records to this fragment's setupList.
        fragment.setupList(list);
    }

    /**
     * Inflates fragment_recycler only the first time and returns the same rootView afterwards, so
     * the views found in loadLazy stay valid.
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
