/*
 * Shows prescriptions in three tabs, each backed by its own CheckingPrescriptionFragment, which
 * are told apart only by a "position" argument. onCreate registers with EventBus and copies intent
 * extras into fields; onDestroy unregisters. Incoming events switch the visible page or, for role
 * "03", call getMedicalList. That method fetches prescriptions in state "20" for the current user.
 * It then broadcasts their count and sets the launcher badge to it.
 */
package com.valdavel.doctorSite.rx.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.hx.util.DoctorUtil;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.CheckingPrescription;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.fragment.CheckingPrescriptionFragment;
import com.valdavel.doctorSite.rx.help.DesktopCornerUtil;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.rx.params.RxDetail;
import com.google.android.material.tabs.TabLayout;

import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CheckingPrescriptionActivity extends BaseActivity {

    private ViewPager                           checkingprescription_viewpager;
    private TabLayout                           checkingprescription_tab;

    /**
     * Three instances of the same class; each learns which tab it serves from the "position"
     * argument (0, 1 or 2) set in getItem.
     */
    public List<CheckingPrescriptionFragment>   fragmentList  ;
    public String[]                             titles;

    public String                               hos_code;
    public String                               identy_id;
    public String                               doctor_id;
    public String                               subRole;//角色
    public String                               phone;    //手机号
    public String                               emp_id;
    public String                               token;


    private void onBackClicked(View v) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checking_prescription);
        setSnackBar(findViewById(R.id.checkingpresc_rl));
        // EventBus throws if a subscriber registers twice, so the check avoids that on a repeated
        // call.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        try {
            Log.e("subRole", subRole + "aaa");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initView() {

        findViewById(R.id.checkingpresc_rl).setOnClickListener(v -> onBackClicked(v));

        if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("hos_code"))) {
            hos_code = getIntent().getStringExtra("hos_code");
        }
        if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("identy_id"))) {
            identy_id = getIntent().getStringExtra("identy_id");
        }
        if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("doctor_id"))) {
            doctor_id = getIntent().getStringExtra("doctor_id");
        }

        if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("subRole"))) {
            subRole = getIntent().getStringExtra("subRole");
        }
        Helper.getInstance().checkIsNull(getIntent().getStringExtra("doctor_name"));
        if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("emp_id"))) {
            emp_id = getIntent().getStringExtra("emp_id");
        }
        if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("token"))) {
            token = getIntent().getStringExtra("token");
        }
        if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("phone"))) {
            phone = getIntent().getStringExtra("phone");
            // The phone is saved under "ywx_phone" only when the extra is non-empty; otherwise the
            // value already stored is kept.
            prefs.edit().putString("ywx_phone",phone).apply();
        }

        checkingprescription_viewpager = (ViewPager) findViewById(R.id.checkingprescription_viewpager);
        checkingprescription_tab = (TabLayout) findViewById(R.id.checkingprescription_tab);


        fragmentList = new ArrayList<>();
        fragmentList.add(new CheckingPrescriptionFragment());
        fragmentList.add(new CheckingPrescriptionFragment());
        fragmentList.add(new CheckingPrescriptionFragment());
        titles = new String[]{"待审核", "已通过", "已退回"};

        checkingprescription_viewpager.setCurrentItem(0);

        // With all three pages kept offscreen, each fragment is created once and keeps its state
        // while the user switches tabs.
        checkingprescription_viewpager.setOffscreenPageLimit(fragmentList.size());
        checkingprescription_viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public Fragment getItem(int position) {
                Bundle bundle = new Bundle();
                bundle.putString("hos_code", hos_code);
                bundle.putString("doctor_id", doctor_id);
                bundle.putString("identy_id", identy_id);
                bundle.putString("token", token);
                // The fragment reads this index to know whether it is the first, second or third
                // tab.
                bundle.putInt("position", position);
                fragmentList.get(position).setArguments(bundle);
                return fragmentList.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // Creates one tab per page, labelled by getPageTitle.
        checkingprescription_tab.setupWithViewPager(checkingprescription_viewpager);
        checkingprescription_tab.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(checkingprescription_viewpager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                // Moves the pager when a tab is tapped; the page listener below does the reverse,
                // selecting the tab when the user swipes.
                checkingprescription_viewpager.setCurrentItem(tab.getPosition());
            }
        });

        checkingprescription_viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                checkingprescription_tab.getTabAt(position).select();
            }
        });

    }


    /**
     * Delivered on the main thread, so changing the page here is allowed whichever thread posted
     * the event. Both "viewpagerto" flags jump to data.postion; the flag name does not limit which
     * index is used.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doSubscribe(EventBusData data) {
        if ("viewpagerto2".equals(data.flag))
            checkingprescription_viewpager.setCurrentItem(data.postion);
        if ("viewpagerto1".equals(data.flag))
            checkingprescription_viewpager.setCurrentItem(data.postion);
        // Refreshes the count only when the stored role is "03".
        if ("reflashauditermsgcount".equals(data.flag) &&
                "03".equals(prefs.getString("role", "")))
            getMedicalList();

    }

    /**
     * Asks for page 1 with a page size of 1000, filtered by state "20", the stored user id as
     * auditer and the stored hospital code. The signed body is computed from the request body and
     * sent together with the request object.
     */
    public void getMedicalList() {
        RxDetail rxDetail = new RxDetail();
        rxDetail.page_num = 1;
        rxDetail.page_size = 1000;
        RxDetail.DataBean data = new RxDetail.DataBean();

        data.auditer_id = DoctorUtil.getSharedPreferences(this).getString("user_id", "");
        data.state = "20";
        data.hos_code = DoctorUtil.getSharedPreferences(this).getString("hospital_code", "");
        rxDetail.data = data;
        RetrofitUtil.getInstance()
                .getClass(Api.rx.class)
                .getGTCheckRxList(Helper.getInstance().getSignBody(Helper.getInstance().reqDataBody(rxDetail)), rxDetail)
                .compose(RxHelper.observableIO2Main(this))
                .doOnError(d -> {
                })
                .subscribe(new BaseObserver<CheckingPrescription>(null) {
                    @Override
                    public void success(CheckingPrescription data) {
                        // The count is the size of the returned list. It goes out as the
                        // "msgcount" extra of a "NEW_MESSAGE" broadcast and is also set as the
                        // launcher badge. A null result or null list does nothing, and fail is
                        // empty, so errors change nothing on screen.
                        if (!Helper.getInstance().checkIsNull(data) && !Helper.getInstance().checkIsNull(data.getList())) {
                            Intent broacastresh = new Intent("NEW_MESSAGE");
                            broacastresh.putExtra("msgcount", data.getList().size());
                            sendBroadcast(broacastresh);
                            DesktopCornerUtil.setBadgeNumber(data.getList().size());
                            // On the "com.miui.home" launcher, an explicit broadcast with no
                            // action or extras is also sent to GeTuiPushReceiver in this package.
                            if("com.miui.home".equals(DesktopCornerUtil.getLauncherMessage())){
                                Intent broacastmusmessage = new Intent();
                                broacastmusmessage.setComponent(new ComponentName(
                                        getPackageName(),
                                        "com.valdavel.doctorSite.hx.receiver.GeTuiPushReceiver"));
                                sendBroadcast(broacastmusmessage);
                            }

                        }
                    }

                    @Override
                    public void fail(String msg) {

                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops EventBus from keeping this activity and delivering events to it
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
        titles = null;
        fragmentList.clear();
        fragmentList = null;
    }
}
