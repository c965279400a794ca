/*
 * Hosts three pages of DisposalitemDemoListFragment under the tabs 个人, 科室 and 医院 and keeps tab and
 * page selection in step. Each page receives the same area_code and msgTag from this activity's
 * intent. Each also gets a type argument of "10", "20" or "30" chosen by its position.
 */
package com.valdavel.doctorSite.rx.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.fragment.DisposalitemDemoListFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 导入处置牌列表
 */

public class DisposalitemDemoListActivity extends BaseActivity {
    /**
     * Each index in fragmentList matches the same index in titles and the type chosen in getItem.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private String[] titles = {"个人", "科室", "医院"};
    private TabLayout disdemolist_tab;
    private ViewPager disdemolist_viewpager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disposalitemdemo_list);
        setSnackBar(findViewById(R.id.disdemolist_back));
        findViewById(R.id.disdemolist_back).setOnClickListener(this::goBack);

        initTab();
    }

    private void goBack(View v) {
        finish();
    }

    private void initTab() {
        disdemolist_tab = findViewById(R.id.disdemolist_tab);
        disdemolist_viewpager = findViewById(R.id.disdemolist_viewpager);
        fragmentList.add(new DisposalitemDemoListFragment());
        fragmentList.add(new DisposalitemDemoListFragment());
        fragmentList.add(new DisposalitemDemoListFragment());
        // A limit equal to the page count keeps all three fragments alive, so switching tabs never
        // rebuilds them.
        disdemolist_viewpager.setOffscreenPageLimit(fragmentList.size());
        disdemolist_viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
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
                bundle.putString("area_code", getIntent().getStringExtra("area_code"));
                bundle.putString("msgTag", getIntent().getStringExtra("msgTag"));
                // Positions follow titles: position 0 gets "10", position 1 gets "20" and position
                // 2 gets "30". No other position occurs because getCount returns 3.
                switch (position) {
                    case 0:
                        bundle.putString("type", "10");
                        break;
                    case 1:
                        bundle.putString("type", "20");
                        break;
                    case 2:
                        bundle.putString("type", "30");
                        break;
                }
                fragmentList.get(position).setArguments(bundle);
                return fragmentList.get(position);
            }
        });
        // setupWithViewPager builds the tabs from getPageTitle. The two listeners below also move
        // the pager when a tab is tapped and select the matching tab when a page is swiped.
        disdemolist_tab.setupWithViewPager(disdemolist_viewpager);
        disdemolist_tab.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(disdemolist_viewpager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                disdemolist_viewpager.setCurrentItem(tab.getPosition());
            }
        });
        disdemolist_viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                disdemolist_tab.getTabAt(position).select();
            }
        });
    }

}
