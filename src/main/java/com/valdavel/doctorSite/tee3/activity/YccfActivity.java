/*
 * Loads the hospital's rounds configuration and then the user's account before building two tabs.
 * onCreate calls fetchConstant, which sends a signed S_00020 request. A usable result is stored in
 * constant and triggers fetchUserInfo, which builds its own Retrofit client against the scheme and
 * authority of the account address in that configuration. A returned user record then triggers
 * initTab, which hands userInfo, constant and bundleData to both fragments as arguments. Missing
 * configuration or user data ends in a dialog instead of the tabs.
 */
package com.valdavel.doctorSite.tee3.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.ui.consult.YccfAllFragment;
import app.ui.consult.YccfPendingFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valdavel.doctorSite.rx.activity.BaseActivity;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.BaseResult;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.tee3.model.Tee3Constant;
import com.valdavel.doctorSite.tee3.model.UserInfo;
import com.valdavel.doctorSite.tee3.params.S_00020;
import com.google.android.material.tabs.TabLayout;

import io.dcloud.feature.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.OkHttpClient;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 页面包含Fragment:YccfPendingFragment.java、YccfAllFragment.java
 */
public class YccfActivity extends BaseActivity
{

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public List<Fragment> fragments;
    /**
     * getCount returns this array's length, so it must match the size of the fragments list built
     * in initTab.
     */
    public String[] tabTitles = new String[]{"待办查房", "历史查房"};

    private void onCloseClicked(View v)
    {
        finish();
    }

    public UserInfo userInfo;

    public Tee3Constant constant;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yccf);
        findViewById(R.id.yccf_back).setOnClickListener(v -> onCloseClicked(v));
        fetchConstant();
    }
    /**
     * @Describe :获取一些参数，不能简单地判断是否有这个服务 需要医院进行具体的配置
     *
     */
    public final void fetchConstant() {

        S_00020 params = new S_00020();
        // bundleData comes from the base class, and its hospital code scopes the configuration
        // lookup.
        params.hos_code = bundleData.hos_code;
        params.use_channel = "000003";

        // The TreeMap keeps its keys sorted, and the result of getSign is sent together with the
        // map.
        TreeMap map = reqData("S_00020", params);
        RetrofitUtil.getInstance().getClass(Api.tee3_2.class).S_00020(getSign(map), map)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<Tee3Constant>(this) {

                    @Override
                    public void success(Tee3Constant result) {
                        // If no remote-ward configuration (or no account address in it) comes back, a
                        // dialog that cannot be dismissed is shown; its confirm button closes the activity.
                        if (result == null || result.getRemote_ward() == null || TextUtils.isEmpty(result.getRemote_ward().getConsultation_account_info())) {
                            MaterialDialog.Builder dialodg = new MaterialDialog.Builder(YccfActivity.this);
                            dialodg.title("温馨提示")
                                    .content("该医疗机构还未配置查房服务,请配置后重试!")
                                    .negativeText("确定")
                                    .cancelable(false)
                                    .canceledOnTouchOutside(false)
                                    .onNegative((dialog, which) -> {
                                        dialog.dismiss();
                                        YccfActivity.this.finish();
                                    })
                                    .icon(getResources().getDrawable(R.mipmap.warm_dialog))
                                    .show();
                            // Returning here leaves constant null and skips fetchUserInfo, so no
                            // tabs are ever built.
                            return;
                        }

                        // Must be set before fetchUserInfo, which reads the account address from
                        // it.
                        constant = result;

                        fetchUserInfo();
                    }
                    // On failure the chain stops here, and the user info request and tabs never
                    // happen.
                    @Override
                    public void fail(String errorMsg) {
                    }
                });
    }

    /**
     * @Describe :获取用户信息
     *
     */
    public final void fetchUserInfo() {
        String consultation_account_info = constant.getRemote_ward().getConsultation_account_info();


        // 只保留协议、主机和端口作为接口地址
        Uri accountUri = Uri.parse(consultation_account_info);
        // getScheme plus getEncodedAuthority drop the path, query and fragment, while any user
        // info and port stay in encoded form.
        String url = accountUri.getScheme() + "://" + accountUri.getEncodedAuthority();

        Log.e("url",url);


        // A separate client is built on each call because its base address comes from the hospital
        // configuration, not from the shared RetrofitUtil instance.
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        retrofitBuilder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
        retrofitBuilder.baseUrl(url);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // With level NONE the interceptor is installed but logs nothing.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        clientBuilder.addInterceptor(loggingInterceptor);
        clientBuilder.connectTimeout(30, TimeUnit.SECONDS);
        clientBuilder.readTimeout(30, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(30, TimeUnit.SECONDS);
        // Connect, read and write each give up after 30 seconds, and OkHttp may retry a failed
        // connection.
        clientBuilder.retryOnConnectionFailure(true);
        retrofitBuilder.client(clientBuilder.build());
        Retrofit r = retrofitBuilder.build();

        r.create(Api.tee3_2.class).getUserInfo(bundleData.his_code, bundleData.userCode)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new Observer<BaseResult<UserInfo>>() {

                    @Override
                    public void onNext(BaseResult<UserInfo> tee3BaseResult) {
                        // Only a non-null data field counts as success. Otherwise the server
                        // message is shown, or a fixed fallback text if that message is empty.
                        if (tee3BaseResult.data != null) {
                            userInfo = tee3BaseResult.data;
                            initTab();
                        } else {
                            showFailDialog("获取用户信息异常", TextUtils.isEmpty(tee3BaseResult.message) ? "后台返回数据异常" : tee3BaseResult.message, YccfActivity.this);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showFailDialog("获取用户信息异常", e.getMessage(), YccfActivity.this);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    /**
     * @Describe :初始化Tab
     *
     */
    public final void initTab() {

        tabLayout = findViewById(R.id.tl);
        viewPager = findViewById(R.id.vp);

        fragments = new ArrayList<>();
        fragments.add(new YccfPendingFragment());
        fragments.add(new YccfAllFragment());
        viewPager.setAdapter(new androidx.fragment.app.FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public Fragment getItem(int position) {
                // Arguments are set from the current fields on every getItem call. The same two
                // instances are returned by index, so fragments and tabTitles must stay
                // index-aligned.
                Bundle bundle = new Bundle();
                bundle.putParcelable("userinfo", userInfo);
                bundle.putParcelable("tee3Constant", constant);
                bundle.putParcelable("bd", bundleData);
                fragments.get(position).setArguments(bundle);
                return fragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        // Swiping selects the matching tab. Positions are 0 or 1 and always have a tab, so
        // requireNonNull does not fail here.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                Objects.requireNonNull(tabLayout.getTabAt(position)).select();
            }
        });

        // Tapping a tab moves the pager to the same index, which completes the two-way link on top
        // of setupWithViewPager.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                viewPager.setCurrentItem(tab.getPosition());

            }
        });
    }
}
