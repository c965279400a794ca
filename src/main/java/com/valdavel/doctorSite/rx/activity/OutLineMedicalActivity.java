/*
 * Shows a patient's offline medical records as two tabbed pages, built only after the T_00002
 * request returns a token. onCreate binds the views and calls getToken. On success the token is
 * stored and initTab runs, building a pager whose pages receive the token, a treat_type, and the
 * identy_id, user_name and p_id extras from the launching intent. Until the token arrives the
 * pager has no adapter, and a failed request leaves the screen without pages.
 */
package com.valdavel.doctorSite.rx.activity;

import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.YJKToken;
import com.valdavel.doctorSite.rx.fragment.OutLineMedicalFragment;
import com.valdavel.doctorSite.rx.params.T_00002;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.Observable;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class OutLineMedicalActivity extends BaseActivity {
    /**
     * Filled in initTab; both entries are the same fragment type and differ only in their
     * treat_type argument.
     */
    private List<Fragment> fragmentList = new ArrayList();
    /**
     * Labels for page 0 and page 1; they match the header texts set in onPageSelected.
     */
    private String[] titles = new String[]{"门诊病历", "住院病历"};
    public TabLayout outline_medical_tab;
    public ViewPager outline_medical_viewpager;
    public TextView outline_medical_title;
    /**
     * Holds the token from the last successful getToken; null until then.
     */
    public String token;

    public OutLineMedicalActivity() {
    }

    private void onBackClick(View v) {
        this.finish();
    }

    /**
     * The request carries fixed channel, ins_code and password values, plus the device's Settings
     * android_id as cli_id. reqData builds the parameter map and getSign signs it.
     */
    private void getToken() {
        T_00002 params = new T_00002();
        params.channel = "000000";
        params.ins_code = "000000";
        params.password = "PASSWORD_PLACEHOLDER";
        params.cli_id = Settings.System.getString(this.getContentResolver(), "android_id");
        TreeMap<String, Object> treeMap = this.reqData("T_00002", params);
        RetrofitUtil.getInstance().getClass(Api.Online.class).T_00002_YJK(this.getSign(treeMap), treeMap).retryWhen((observable) -> {
            // Give up when the host cannot be resolved, otherwise retry after 3 seconds
            return observable.flatMap((throwable) -> {
                if (throwable instanceof UnknownHostException) {
                    return Observable.error(throwable);
                } else {
                    // Every error except UnknownHostException starts a fresh 3 s wait, and there
                    // is no cap on attempts, so a server that keeps failing is retried
                    // indefinitely.
                    return Observable.timer(3L, TimeUnit.SECONDS);
                }
            });
        }).compose(RxHelper.observableIO2Main(this)).subscribe(new BaseObserver<YJKToken>(this) {
            // This override does nothing, so a failed token request leaves the pager without an
            // adapter.
            public void fail(String message) {
            }

            public void success(YJKToken Token) {
                OutLineMedicalActivity.this.token = Token.getToken();
                OutLineMedicalActivity.this.initTab(OutLineMedicalActivity.this.token);
            }
        });
    }

    /**
     * Must run only after a token exists, because every page's arguments carry it.
     */
    private void initTab(String token) {
        this.fragmentList.add(new OutLineMedicalFragment());
        this.fragmentList.add(new OutLineMedicalFragment());
        this.outline_medical_viewpager.setAdapter(new FragmentPagerAdapter(this.getSupportFragmentManager()) {
            public int getCount() {
                return OutLineMedicalActivity.this.fragmentList.size();
            }

            public Fragment getItem(int position) {
                Bundle bundle = new Bundle();
                bundle.putString("token", token);
                // Page 0 gets treat_type "55", and every other position gets "30".
                if (position == 0) {
                    bundle.putString("treat_type", "55");
                } else {
                    bundle.putString("treat_type", "30");
                }

                bundle.putString("identy_id", OutLineMedicalActivity.this.getIntent().getStringExtra("identy_id"));
                bundle.putString("user_name", OutLineMedicalActivity.this.getIntent().getStringExtra("user_name"));
                bundle.putString("p_id", OutLineMedicalActivity.this.getIntent().getStringExtra("p_id"));
                // The arguments are set on the cached fragment each time the adapter asks for a
                // page.
                OutLineMedicalActivity.this.fragmentList.get(position).setArguments(bundle);
                return OutLineMedicalActivity.this.fragmentList.get(position);
            }

            public CharSequence getPageTitle(int position) {
                return OutLineMedicalActivity.this.titles[position];
            }
        });
        this.outline_medical_tab.setupWithViewPager(this.outline_medical_viewpager);
        // A swipe selects the matching tab and sets the header text; positions 0 and 1 each have
        // their own text, and any other position leaves the header unchanged.
        this.outline_medical_viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public void onPageSelected(int positon) {
                super.onPageSelected(positon);
                OutLineMedicalActivity.this.outline_medical_tab.getTabAt(positon).select();
                if (positon != 0) {
                    if (positon == 1) {
                        OutLineMedicalActivity.this.outline_medical_title.setText("住院病历");
                    }
                } else {
                    OutLineMedicalActivity.this.outline_medical_title.setText("门诊病历");
                }

            }
        });
        // Tapping a tab moves the pager, which completes the two-way link with the page listener
        // above.
        this.outline_medical_tab.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(this.outline_medical_viewpager) {
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                OutLineMedicalActivity.this.outline_medical_viewpager.setCurrentItem(tab.getPosition());
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_out_line_medical);
        this.setSnackBar(this.findViewById(R.id.outline_medical_back));
        this.findViewById(R.id.outline_medical_back).setOnClickListener((v) -> {
            this.onBackClick(v);
        });
        this.outline_medical_tab = (TabLayout)this.findViewById(R.id.outline_medical_tab);
        this.outline_medical_viewpager = (ViewPager)this.findViewById(R.id.outline_medical_viewpager);
        this.outline_medical_title = (TextView)this.findViewById(R.id.outline_medical_title);
        // The views are bound before getToken, so initTab can use them when the response arrives.
        this.getToken();
    }
}
