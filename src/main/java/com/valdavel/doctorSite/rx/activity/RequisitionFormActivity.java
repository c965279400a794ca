/*
 * Builds three tabs that all use RequisitionFormFragment and differ only in their "type" argument.
 * Each fragment also receives the area_code, msg_tag and flag extras this activity was started
 * with. The pager keeps all three pages alive, and TabLayout takes its labels from the adapter's
 * titles.
 */
package com.valdavel.doctorSite.rx.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.fragment.RequisitionFormFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请单模板: personal, department and hospital templates of check ("flag" "1") or test ("2")
 * requisitions, for the area "area_code" and the patient's "msg_tag".
 */
public class RequisitionFormActivity extends BaseActivity {
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * titles and types are parallel arrays: index 1 pairs "科室" with "20". The number of tabs
     * follows titles.length.
     */
    private String[] titles = {"个人", "科室", "医院"};
    private String[] types = {"10", "20", "30"};
    private TabLayout requisitionform_tab;
    private ViewPager requisitionform_viewpager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_requisition_form);
        setSnackBar(findViewById(R.id.requisitionform_back));
        findViewById(R.id.requisitionform_back).setOnClickListener(this::goBack);
        initTab();
    }

    private void goBack(View v) {
        finish();
    }

    private void initTab() {
        requisitionform_tab = findViewById(R.id.requisitionform_tab);
        requisitionform_viewpager = findViewById(R.id.requisitionform_viewpager);
        // One fragment is created per title up front; getItem hands out these instances rather
        // than creating new ones.
        for (int i = 0; i < titles.length; i++) {
            fragmentList.add(new RequisitionFormFragment());
        }
        // The limit equals the page count (3), so every page stays loaded and switching tabs does
        // not rebuild a fragment.
        requisitionform_viewpager.setOffscreenPageLimit(fragmentList.size());
        requisitionform_viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public Fragment getItem(int position) {
                Bundle bundle = new Bundle();
                // A missing extra is stored as null in the bundle rather than omitted.
                bundle.putString("area_code", getIntent().getStringExtra("area_code"));
                bundle.putString("msg_tag", getIntent().getStringExtra("msg_tag"));
                bundle.putString("flag", getIntent().getStringExtra("flag"));
                // The position picks the type code, e.g. tab 2 (医院) gets "30".
                bundle.putString("type", types[position]);
                fragmentList.get(position).setArguments(bundle);
                return fragmentList.get(position);
            }
        });
        // Tab labels come from getPageTitle, so they follow the titles array.
        requisitionform_tab.setupWithViewPager(requisitionform_viewpager);
    }
}
