/*
 * Shows a patient's detail as tabbed pages in a ViewPager: a prescription page when a prescription
 * id was passed, followed by three further fragment pages. initToolBar must run before initTab,
 * because initTab reads presc_id and state and writes to checkpp_detail_title, all of which
 * initToolBar sets. Each fragment gets the ids, token and patient extras through a Bundle built in
 * the adapter's getItem. A page listener and a tab listener keep the selected tab, the shown page
 * and the toolbar title in step.
 */
package com.valdavel.doctorSite.rx.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.fragment.CheckingPpJcFragment;
import com.valdavel.doctorSite.rx.fragment.CheckingPpJyFragment;
import com.valdavel.doctorSite.rx.fragment.CheckingPpMzDetaiFragment;
import com.valdavel.doctorSite.rx.fragment.CheckingPpRxDetaiFragment;
import com.valdavel.doctorSite.rx.help.Helper;
import com.google.android.material.tabs.TabLayout;

import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CheckingPpDetailActivity extends BaseActivity {

    /**
     * Filled from intent extras in initToolBar; a field stays null when its extra is missing or
     * Helper.checkIsNull reports it empty.
     */
    public String hos_code;
    public String doctor_id;
    public String identy_id;
    public String patient_id;
    public String token;
    public String presc_id;
    public String p_identy_id;
    public int    state;

    public  TabLayout                    checkpp_detail_tab;
    public  ViewPager                    checkpp_detail_viewpager;
    public  ImageView                    checkpp_detail_back;
    public  TextView                     checkpp_detail_title;
    /**
     * Used as is only when a prescription id is present and state is 21 or 30; initTab may swap in
     * another array so its length always equals fragmentList's size, since the adapter and
     * listeners index it by page position.
     */
    public  String[] titles = {"处方信息", "门诊病历", "检验报告", "检查报告"};

    private void onBackClicked(View v) {
        finish();
    }

    private void onToolbarBackClicked(View v) {
        finish();
    }

    private void initTab() {


        // The visibility of this view is decided twice: first by state below, then by role, so the
        // role check has the last word.
        final TextView tv_checkpp_back = findViewById(R.id.tv_checkpp_back);
        checkpp_detail_viewpager = findViewById(R.id.checkpp_detail_viewpager);
        checkpp_detail_tab = findViewById(R.id.checkpp_detail_tab);

        final List<Fragment> fragmentList = new ArrayList<>();
        // With a prescription id there are four pages, the prescription fragment first; without
        // one there are three. For example, an empty presc_id gives a three-entry titles array and
        // three fragments.
        if (presc_id != null && !presc_id.isEmpty()) {
            if (state == 21 || state == 30) {
                tv_checkpp_back.setVisibility(View.VISIBLE);
            } else {
                titles = new String[]{"处方审核", "门诊病历", "检验报告", "检查报告"};
            }
            fragmentList.add(new CheckingPpRxDetaiFragment());
        } else {
            titles = new String[]{"门诊病历", "检验报告", "检查报告"};
        }
        // Set here because the page listener only fires on a change, not for the first page.
        checkpp_detail_title.setText(titles[0]);
        fragmentList.add(new CheckingPpMzDetaiFragment());
        fragmentList.add(new CheckingPpJyFragment());
        fragmentList.add(new CheckingPpJcFragment());

        // Runs after the state branch, so role "03" hides the view even when state 21 or 30 made
        // it visible.
        if ("03".equals(prefs.getString("role", ""))) {
            tv_checkpp_back.setVisibility(View.GONE);
        }

        // getItem hands out the instances already in fragmentList rather than creating new ones.
        checkpp_detail_viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public Fragment getItem(int position) {
                // Rebuilt on every getItem call; the fields come from initToolBar, while the
                // patient and orderer values are read from the intent at this point.
                Bundle bundle = new Bundle();
                bundle.putString("hos_code", hos_code);
                bundle.putString("doctor_id", doctor_id);
                bundle.putString("identy_id", identy_id);
                bundle.putString("patient_id", patient_id);
                bundle.putString("token", token);
                bundle.putString("presc_id", presc_id);
                bundle.putString("p_name", getIntent().getStringExtra("p_name"));
                bundle.putString("p_age", getIntent().getStringExtra("p_age"));
                bundle.putString("p_sex", getIntent().getStringExtra("p_sex"));
                bundle.putString("msg_tag", getIntent().getStringExtra("msg_tag"));
                bundle.putString("p_identy_id", getIntent().getStringExtra("p_identy_id"));
                bundle.putInt("state", state);

                bundle.putString("orderer", getIntent().getStringExtra("orderer"));
                bundle.putString("orderer_name", getIntent().getStringExtra("orderer_name"));
                bundle.putString("orderer_identy_id", getIntent().getStringExtra("orderer_identy_id"));
                // Arguments are attached before the fragment is returned, so they are in place
                // before the pager adds it.
                fragmentList.get(position).setArguments(bundle);
                return fragmentList.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {

                return titles[position];
            }
        });
        // A limit equal to the page count keeps every page alive once created, so switching tabs
        // does not recreate them.
        checkpp_detail_viewpager.setOffscreenPageLimit(fragmentList.size());
        checkpp_detail_tab.setupWithViewPager(checkpp_detail_viewpager);
        checkpp_detail_viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Reached when the user swipes; selects the matching tab and updates the title.
                checkpp_detail_tab.getTabAt(position).select();
                checkpp_detail_title.setText(titles[position]);
            }
        });
        checkpp_detail_tab.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(checkpp_detail_viewpager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The superclass moves the pager; the title is updated here as well, so a tab tap
                // and a swipe both leave the same title.
                super.onTabSelected(tab);
                checkpp_detail_viewpager.setCurrentItem(tab.getPosition());
                checkpp_detail_title.setText(titles[tab.getPosition()]);
            }
        });
    }

    private void initToolBar() {
        findViewById(R.id.checkpp_detail_back).setOnClickListener(v -> onBackClicked(v));

        // The title view is looked up here, which is why initTab, which sets its text, has to come
        // later.
        checkpp_detail_title = findViewById(R.id.checkpp_detail_title);
        checkpp_detail_back = findViewById(R.id.checkpp_detail_back);
        checkpp_detail_back.setOnClickListener(v -> onToolbarBackClicked(v));
        if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("hos_code"))) {
            hos_code = getIntent().getStringExtra("hos_code");
        }
        if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("doctor_id"))) {
            doctor_id = getIntent().getStringExtra("doctor_id");
        }
        if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("identy_id"))) {
            identy_id = getIntent().getStringExtra("identy_id");
        }
        if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("patient_id"))) {
            patient_id = getIntent().getStringExtra("patient_id");
        }

        if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("token"))) {
            token = getIntent().getStringExtra("token");
        }
        if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("presc_id"))) {
            presc_id = getIntent().getStringExtra("presc_id");
        }
        // Defaults to 0 when the extra is absent, which in initTab takes the branch for states
        // other than 21 and 30.
        state = getIntent().getIntExtra("state", 0);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checking_pp_detail);
        setSnackBar(findViewById(R.id.checkpp_detail_back));
        initToolBar();
        initTab();
    }


}
