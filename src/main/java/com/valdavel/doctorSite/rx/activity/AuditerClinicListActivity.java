/*
 * Builds one list fragment per tab title and hands each the same bundleData and its page index.
 * The fragments are shown in a ViewPager tied to a TabLayout.
 */
package com.valdavel.doctorSite.rx.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.fragment.AuditerClinicListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 药师排班记录: today's schedules of the auditing pharmacists (page 0, sub_role "2") and of the
 * dispensing pharmacists (page 1, sub_role "1").
 */
public class AuditerClinicListActivity extends BaseActivity {
    private String[] titles = {"审核药师", "调配药师"};
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auditer_clinic_list);
        setSnackBar(findViewById(R.id.auditercliniclist_back));
        findViewById(R.id.auditercliniclist_back).setOnClickListener(v -> finish());
        // Opened without bundleData (after copying a schedule), the hospital is the signed-in one.
        if (bundleData.hos_code == null) {
            bundleData.hos_code = prefs.getString("hospital_code", "");
        }
        TabLayout tab = findViewById(R.id.auditercliniclist_tab);
        ViewPager viewpager = findViewById(R.id.auditercliniclist_viewpager);
        // The fragment receives only its index as position to tell the two lists apart, so titles
        // must stay in the same order as those positions.
        for (int i = 0; i < titles.length; i++) {
            AuditerClinicListFragment fragment = new AuditerClinicListFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("bundleData", bundleData);
            bundle.putInt("position", i);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        // Keeping every page alive offscreen means switching tabs does not destroy and reload the
        // other list.
        viewpager.setOffscreenPageLimit(fragmentList.size());
        viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public Fragment getItem(int position) {
                // The pager asks for pages by index, so the prebuilt list and titles must have the
                // same length and order.
                return fragmentList.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // The tabs take their labels from getPageTitle, so this call has to follow setAdapter.
        tab.setupWithViewPager(viewpager);
    }
}
