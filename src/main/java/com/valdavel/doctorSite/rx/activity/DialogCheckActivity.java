/*
 * Shows a dialog-style screen with two swipeable tabbed pages, a CheckingPpJyFragment and a
 * CheckingPpJcFragment, under a header line of patient name, age and sex. onCreate stretches the
 * window to the full display width and lets its height wrap the content. It then calls
 * initToolBar, which copies the identifying Intent extras into the four String fields. After that
 * it calls initTab, whose adapter packs those fields plus more Intent extras into each fragment's
 * arguments when the pager asks for that page. The tabs and the pager are linked by
 * setupWithViewPager and also by two explicit listeners, one for each direction.
 */
package com.valdavel.doctorSite.rx.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.fragment.CheckingPpJcFragment;
import com.valdavel.doctorSite.rx.fragment.CheckingPpJyFragment;
import com.valdavel.doctorSite.rx.help.Helper;
import com.google.android.material.tabs.TabLayout;

import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class DialogCheckActivity extends BaseActivity {
    public TabLayout dialog_check_detail_tab;
    public ViewPager dialog_check_detail_viewpager;
    public TextView dialog_check_detail_usermessage;
    /**
     * Indexed by pager position in getPageTitle, so it must have at least as many entries as
     * fragmentList (two); a shorter array throws ArrayIndexOutOfBoundsException for the extra
     * page.
     */
    public String[] titles = {"检验报告", "检查报告"};
    /**
     * These four stay null unless initToolBar finds a non-empty Intent extra under the same key; a
     * null value is still put into each fragment's Bundle.
     */
    public String hos_code;
    public String doctor_id;
    public String p_identy_id;
    public String patient_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_check_detail_activity);
        isSY = "2";
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = getWindowManager().getDefaultDisplay().getWidth();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        // initToolBar runs first so the four id fields are filled before the adapter built in
        // initTab can create a page and read them.
        initToolBar();
        initTab();
    }

    private void initTab() {
        dialog_check_detail_viewpager = (ViewPager) findViewById(R.id.dialog_check_detail_viewpager);
        dialog_check_detail_tab = (TabLayout) findViewById(R.id.dialog_check_detail_tab);
        // Both fragments are created once, up front; getItem hands back these same instances
        // rather than new ones, and the list is final so the anonymous adapter can capture it.
        final List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new CheckingPpJyFragment());
        fragmentList.add(new CheckingPpJcFragment());
        dialog_check_detail_viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public Fragment getItem(int i) {
                // A fresh Bundle is built on every getItem call and replaces the fragment's
                // arguments; it mixes the checked fields with extras read straight from the
                // Intent.
                Bundle bundle = new Bundle();
                bundle.putString("hos_code", hos_code);
                bundle.putString("doctor_id", doctor_id);
                bundle.putString("p_identy_id", p_identy_id);
                bundle.putString("patient_id", patient_id);
                bundle.putBoolean("isxx", getIntent().getBooleanExtra("isxx", false));
                bundle.putString("p_name", getIntent().getStringExtra("p_name"));
                bundle.putString("p_age", getIntent().getStringExtra("p_age"));
                bundle.putString("p_sex", getIntent().getStringExtra("p_sex"));
                bundle.putString("msg_tag", getIntent().getStringExtra("msg_tag"));
                // Overwrites the p_identy_id put a few lines above with the raw Intent extra, so
                // the fragment receives that value even when checkIsNull rejected it in
                // initToolBar.
                bundle.putString("p_identy_id", getIntent().getStringExtra("p_identy_id"));
                fragmentList.get(i).setArguments(bundle);
                return fragmentList.get(i);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // Builds one tab per adapter page, using getPageTitle for the tab text.
        dialog_check_detail_tab.setupWithViewPager(dialog_check_detail_viewpager);
        // 页面切换时同步选中对应的tab
        dialog_check_detail_viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Keeps the highlighted tab in step when the user swipes; getTabAt relies on there
                // being a tab for every page position.
                dialog_check_detail_tab.getTabAt(position).select();
            }

        });
        // 选中tab时切换到对应的页面
        dialog_check_detail_tab.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(dialog_check_detail_viewpager)
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                // Moves the pager to the tapped tab's index, so tab position and page position
                // must stay one-to-one.
                dialog_check_detail_viewpager.setCurrentItem(tab.getPosition());
            }
        });


    }

    @SuppressLint("SetTextI18n")
    private void initToolBar() {
        findViewById(R.id.dialog_check_detail_back).setOnClickListener(this::onBackClick);
        dialog_check_detail_usermessage = (TextView) findViewById(R.id.dialog_check_detail_usermessage);
        // Plain concatenation, so a missing extra shows as the text "null": name "A", age "30" and
        // no sex extra gives "A | 30 | null".
        dialog_check_detail_usermessage.setText(getIntent().getStringExtra("p_name") + " | " + getIntent().getStringExtra("p_age") + " | " + getIntent().getStringExtra("p_sex"));
        // Each id is taken from the Intent only when checkIsNull says the extra is present;
        // otherwise the field keeps its previous value (null on a fresh activity).
        if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("hos_code")))
            hos_code = getIntent().getStringExtra("hos_code");
        if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("doctor_id")))
            doctor_id = getIntent().getStringExtra("doctor_id");
        if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("p_identy_id")))
            p_identy_id = getIntent().getStringExtra("p_identy_id");
        if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("patient_id")))
            patient_id = getIntent().getStringExtra("patient_id");

    }

    private void onBackClick(View view) {
        finish();
    }
}
