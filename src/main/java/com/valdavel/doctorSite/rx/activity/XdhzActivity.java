/*
 * Hosts three XdhzFragment pages in a ViewPager tied to a TabLayout, each page given the inherited
 * bundleData and its own index, plus a button that opens AddXdhzActivity with the same bundleData.
 */
package com.valdavel.doctorSite.rx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.fragment.XdhzFragment;
import com.google.android.material.tabs.TabLayout;

import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class XdhzActivity extends BaseActivity {

	private TabLayout xdhz_tab;
	private ViewPager xdhz_viewpager;
	/**
	 * Three separate instances of one fragment class; only the "position" argument tells them
	 * apart.
	 */
	private List<Fragment> fragmentList = new ArrayList<>();
	/**
	 * Titles are indexed by page position, so their count must match fragmentList.
	 */
	private String[] titles = new String[]{"已申请", "会诊中", "已结束"};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xdhz);

		findViewById(R.id.imageView2).setOnClickListener((v) -> onBackClick(v));
		initTab();

		findViewById(R.id.add_xdhz).setOnClickListener((v) -> openAddXdhz(v));
	}

	private void onBackClick(View v) {
		finish();
	}

	private void openAddXdhz(View v) {
		Bundle bundle = new Bundle();
		bundle.putParcelable("bundleData", bundleData);
		startActivity(new Intent(this, AddXdhzActivity.class)
				.putExtras(bundle));

	}

	private void initTab() {
		xdhz_tab = findViewById(R.id.xdhz_tab);
		xdhz_viewpager = findViewById(R.id.xdhz_viewpager);
		fragmentList.add(new XdhzFragment());
		fragmentList.add(new XdhzFragment());
		fragmentList.add(new XdhzFragment());
		// A limit equal to the page count keeps all three fragments alive, so switching tabs does
		// not recreate them.
		xdhz_viewpager.setOffscreenPageLimit(fragmentList.size());
		xdhz_viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return fragmentList.size();
			}

			@Override
			public Fragment getItem(int position) {
				// Arguments are set when the adapter requests a page, giving each fragment its
				// index from 0 to 2.
				Bundle b = new Bundle();
				b.putParcelable("bundleData", bundleData);
				b.putInt("position", position);
				fragmentList.get(position).setArguments(b);
				return fragmentList.get(position);
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return titles[position];
			}
		});
		// setupWithViewPager links tabs to pages; the two listeners below also select the matching
		// tab when the page changes and the matching page when a tab is selected.
		xdhz_tab.setupWithViewPager(xdhz_viewpager);
		xdhz_viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			//页面的切换
			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
				xdhz_tab.getTabAt(position).select();
			}
		});
		xdhz_tab.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(xdhz_viewpager) {
			//tab的切换
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				super.onTabSelected(tab);
				xdhz_viewpager.setCurrentItem(tab.getPosition());
			}
		});
	}
}
