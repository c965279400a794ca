/*
 * Shows two scheduling pages, date-based and weekly, in a ViewPager driven by a TabLayout. initTab
 * creates both fragments once and serves them from fragmentList, with titles taken from titles at
 * the same index. Tab selection and page swipes are kept in step by listeners in both directions.
 */
package com.valdavel.doctorSite.rx.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.fragment.DateAuditerFragment;
import com.valdavel.doctorSite.rx.fragment.WeekAuditerFragment;
import com.google.android.material.tabs.TabLayout;

import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AuditerClinicActivity extends BaseActivity
{
    private TabLayout auditer_clinic_tab;
    private ViewPager auditer_clinic_viewpager;
    /**
     * Indexes must line up with fragmentList. getPageTitle reads titles[position] for every
     * position below fragmentList.size().
     */
    private String[] titles = {"日期排班", "周排班"};
    private Button auditer_clinic_post;
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rx_auditer_clinic_layout);
        setSnackBar(findViewById(R.id.auditer_clinic_toplinear));
        findViewById(R.id.auditer_clinic_toplinear).setOnClickListener(this::onBackClick);
        initTab();
    }

    private void onBackClick(View v)
    {
        finish();
    }

    private void initTab()
    {
        auditer_clinic_tab = findViewById(R.id.auditer_clinic_tab);
        auditer_clinic_viewpager = findViewById(R.id.auditer_clinic_viewpager);
        auditer_clinic_post = findViewById(R.id.auditer_clinic_post);
        fragmentList.add(new DateAuditerFragment());
        fragmentList.add(new WeekAuditerFragment());
        // FragmentPagerAdapter returns the same two fragment instances kept in fragmentList, in
        // the order they were added.
        auditer_clinic_viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager())
        {
            @Override
            public int getCount()
            {
                return fragmentList.size();
            }

            @Override
            public Fragment getItem(int position)
            {
                return fragmentList.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position)
            {
                return titles[position];
            }
        });
        // setupWithViewPager creates one tab per page and takes tab labels from getPageTitle.
        auditer_clinic_tab.setupWithViewPager(auditer_clinic_viewpager);
        auditer_clinic_tab.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(auditer_clinic_viewpager)
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                super.onTabSelected(tab);
                // Selecting a tab moves the pager to the tab's index, and super already does the
                // same, so the page is set twice.
                auditer_clinic_viewpager.setCurrentItem(tab.getPosition());
            }
        });
        auditer_clinic_viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                super.onPageSelected(position);
                // Swiping a page selects the tab at the same index. This relies on the tabs
                // created by setupWithViewPager matching the page count.
                auditer_clinic_tab.getTabAt(position).select();
            }
        });

    }
}
