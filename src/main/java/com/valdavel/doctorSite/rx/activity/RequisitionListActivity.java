/*
 * Hosts three pages of one patient's requisitions in a swipeable ViewPager tied to a TabLayout,
 * with a header title and an add button that follow the selected page. onCreate reads the patient,
 * business type and business id from the launching Intent. initTab then builds the pager, gives
 * every page the same patient and forwarded bundleData, and links page and tab selection to each
 * other. When both business type and id are present, the type picks the starting page. The add
 * button checks a stored permission flag for the current page before asking the base class to load
 * the patient's record with an action string for that page.
 */
package com.valdavel.doctorSite.rx.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.NewPatientList;
import com.valdavel.doctorSite.rx.fragment.CheckOutFragment;
import com.valdavel.doctorSite.rx.fragment.CheckUpFragment;
import com.valdavel.doctorSite.rx.fragment.HandleFragment;
import com.valdavel.doctorSite.rx.help.Helper;
import com.google.android.material.tabs.TabLayout;

import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class RequisitionListActivity extends BaseActivity {
    private TabLayout requisitionlist_tab;
    private ViewPager requisitionlist_viewpager;
    /**
     * Index-aligned with the pages in fragmentList and used both as tab labels and as the header
     * title.
     */
    private String[] titles = {"检查", "检验", "处置"};
    private List<Fragment> fragmentList = new ArrayList<>();
    private Button requisitionlist_addbtn;
    private TextView requisitionlist_title;

    private NewPatientList.ListBean patientList;

    private String business_type;
    /**
     * Static, so the value read in onCreate stays set until onDestroy clears it; onCreate turns a
     * missing extra into an empty string.
     */
    public static String business_id;

    private void onBackClicked(View v) {
        finish();
    }

    private void onAddClicked(View v) {
        // Pages 0 and 1 share the sqd_perssion flag while page 2 uses cz_perssion; a flag that was
        // never stored reads as false and shows the no-permission dialog instead.
        switch (requisitionlist_viewpager.getCurrentItem()) {
            case 0:
                if (prefs.getBoolean("sqd_perssion", false)) {
                    getPatientMedical(patientList,"tojc",this);
                } else {
                    showFailDialog("温馨提示!", "暂无权限开申请单,若已授权请重新登录.", this);
                }
                break;
            case 1:
                if (prefs.getBoolean("sqd_perssion", false)) {
                    getPatientMedical(patientList,"tojy",this);
                } else {
                    showFailDialog("温馨提示!", "暂无权限开申请单,若已授权请重新登录.", this);
                }
                break;
            case 2:
                if (prefs.getBoolean("cz_perssion", false)) {
                    getPatientMedical(patientList,"tocz",this);
                } else {
                    showFailDialog("温馨提示!", "暂无权限开处置项目,若已授权请重新登录.", this);
                }
                break;
        }
    }

    private void initTab() {
        requisitionlist_tab = findViewById(R.id.requisitionlist_tab);
        requisitionlist_viewpager = findViewById(R.id.requisitionlist_viewpager);
        fragmentList.add(new CheckUpFragment());
        fragmentList.add(new CheckOutFragment());
        fragmentList.add(new HandleFragment());
        requisitionlist_viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public Fragment getItem(int position) {
                // Each call builds a fresh bundle with the patient and the caller's bundleData, so
                // every page can read both from its arguments.
                Bundle bundle = new Bundle();
                bundle.putParcelable("patientList", patientList);
                bundle.putParcelable("bundleData", getIntent().getParcelableExtra("bundleData"));
                fragmentList.get(position).setArguments(bundle);
                return fragmentList.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // With the limit equal to the page count, all three pages stay created instead of being
        // rebuilt when the user swipes away and back.
        requisitionlist_viewpager.setOffscreenPageLimit(fragmentList.size());// 设置所有页面的数量
        requisitionlist_viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Keeps the header, tab and button label in step with swipes; swiping to position
                // 1, for example, shows titles[1] and the second button label.
                requisitionlist_title.setText(titles[position]);
                requisitionlist_tab.getTabAt(position).select();
                switch (position) {
                    case 0:
                        requisitionlist_addbtn.setText("新开检查单");
                        break;
                    case 1:
                        requisitionlist_addbtn.setText("新开检验单");
                        break;
                    case 2:
                        requisitionlist_addbtn.setText("新开处置");
                        break;
                }
            }
        });
        requisitionlist_tab.setupWithViewPager(requisitionlist_viewpager);// 关联
        requisitionlist_tab.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(requisitionlist_viewpager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                requisitionlist_viewpager.setCurrentItem(tab.getPosition());
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_requisition_list);
        setSnackBar(findViewById(R.id.requisitionlist_back));
        patientList = getIntent().getParcelableExtra("patientList");
        business_type = getIntent().getStringExtra("business_type");
        business_id = getIntent().getStringExtra("business_id");
        if (business_id == null) {
            business_id = "";
        }
        findViewById(R.id.requisitionlist_back).setOnClickListener(this::onBackClicked);
        requisitionlist_addbtn = findViewById(R.id.requisitionlist_addbtn);
        requisitionlist_title = findViewById(R.id.requisitionlist_title);
        // A treat status of "2" hides the add button, except in a debug build, where the button
        // stays visible.
        if ("2".equals(patientList.getTreat_status()) && !Helper.getInstance().isApkInDebug(this)) {
            requisitionlist_addbtn.setVisibility(View.GONE);
        }
        // initTab must run before the switch below, which needs the pager it assigns; because the
        // page listener is already attached, moving to another page there also updates the title
        // and button text.
        initTab();
        requisitionlist_addbtn.setOnClickListener(this::onAddClicked);
        if (!TextUtils.isEmpty(business_type) && !TextUtils.isEmpty(business_id)) {
            // Only the codes 20, 30 and 31 move the pager, to pages 0, 1 and 2; any other code
            // leaves the first page showing.
            switch (business_type) {
                case "20":
                    // 检查
                    requisitionlist_viewpager.setCurrentItem(0);
                    break;
                case "30":
                    // 检验
                    requisitionlist_viewpager.setCurrentItem(1);
                    break;
                case "31":
                    // 处置
                    requisitionlist_viewpager.setCurrentItem(2);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static id keeps a later instance from starting with this one's value.
        business_id = null;
    }
}
