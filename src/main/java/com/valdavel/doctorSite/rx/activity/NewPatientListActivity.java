/*
 * Shows the doctor's patient list as four tabbed fragment pages, and passes search, refresh and
 * title-change messages between this screen and those pages over the default EventBus. onCreate
 * works in a set order: it registers with the bus, stores the phone extra and the permission flags
 * in prefs, builds the tabs and the search box, then fetches the doctor's photo and checks whether
 * notifications are enabled. Pages post setPageTitle and isReplay events to doSubscribe, which
 * renames a tab or arms the restart refresh. Search input, onNewIntent and onRestart post
 * searchpatient, refreshPatient and restartPatient events outward, and onDestroy releases the bus
 * registration.
 */
package com.valdavel.doctorSite.rx.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseResult;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.DoctorMessageResult;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.fragment.GroupFragment;
import com.valdavel.doctorSite.rx.fragment.PendingPatientFragment;
import com.valdavel.doctorSite.rx.fragment.ProcessingPatientFragment;
import com.valdavel.doctorSite.rx.fragment.SolvedPatientFragment;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.rx.help.NotifyManagerUtils;
import com.valdavel.doctorSite.rx.params.DoctorMessage;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewPatientListActivity extends com.valdavel.doctorSite.rx.activity.BaseActivity {
    private TabLayout newpatientlist_tab;
    private ViewPager newpatientlist_viewpager;
    /**
     * Page fragments, created once in initTab; each index matches the same index in titles and the
     * same tab position.
     */
    private List<Fragment> fragmentList;
    /**
     * Tab labels, kept mutable so setPageTitle can rename one in place.
     */
    private String[] titles;
    private FragmentPagerAdapter fragmentPagerAdapter;
    private Button patientlist_searchbtn;
    private EditText patientlist_search;
    /**
     * Latest text of the search box, copied in by the TextWatcher, so search events and onRestart
     * send what was typed; starts empty.
     */
    private String p_name = "";
    /**
     * Set only by an isReplay event; while true, onRestart asks the pages to reload. onDestroy
     * resets it to false.
     */
    private boolean isReplay = false;

    public NewPatientListActivity() {
    }

    /**
     * Positive-button handler for the notification dialog: it closes the dialog before opening
     * this app's notification settings.
     */
    private void openNotificationSettings(MaterialDialog dialog, DialogAction action) {
        dialog.dismiss();
        NotifyManagerUtils.openNotificationSettingsForApp(this);
    }

    /**
     * Search from the keyboard: only editor action id 3 posts the current p_name as a
     * searchpatient event and consumes the action; any other action returns false, so the EditText
     * keeps its default behaviour.
     */
    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == 3) {
            EventBus.getDefault().post(new EventBusData(this.p_name, 0, "searchpatient"));
            handled = true;
        }

        return handled;
    }

    /**
     * Search button: posts the same searchpatient event as the keyboard action, using whatever
     * p_name holds, even an empty string.
     */
    private void onSearchClick(View v) {
        EventBus.getDefault().post(new EventBusData(this.p_name, 0, "searchpatient"));
    }

    private void onBackClick(View v) {
        this.finish();
    }

    /**
     * Shows a consent dialog only when notifications are disabled for the app: agreeing opens the
     * settings screen, cancelling just dismisses it. Any exception while checking or building the
     * dialog is logged and swallowed, so onCreate still completes.
     */
    private void checkNotification() {
        try {
            if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
                builder.title("\u6e29\u99a8\u63d0\u793a!");
                builder.content("为了您能更好的接收到患者消息,我们需要申请打开通知权限和桌面角标权限,如果您同意请点击下方的同意按钮,然后在跳转的页面中手动打开权限.");
                builder.positiveText("同意");
                builder.onPositive((dialog, action) -> {
                    this.openNotificationSettings(dialog, action);
                });
                builder.negativeText("取消");
                builder.negativeColorRes(R.color.dialog_negative_gray);
                builder.onNegative((dialog, action) -> {
                    dialog.dismiss();
                });
                builder.icon(this.getResources().getDrawable(R.mipmap.dialog_icon_warning));
                builder.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("exception", e.getMessage());
        }

    }

    /**
     * Fetches the ordered doctor's record using the ids in bundleData. Only a result of "1" with
     * non-null data saves the photo under user_image in prefs, writing "" when the photo is null.
     * Errors and other result codes are ignored, so the previously stored user_image stays in
     * place.
     */
    @SuppressLint({"CheckResult"})
    private void getDoctorMessage() {
        DoctorMessage params = new DoctorMessage();
        params.id = this.bundleData.ordered_doctor_id;
        params.hos_code = this.bundleData.hos_code;
        RetrofitUtil.getInstance().getClass(Api.rx.class).getDoctorById(this.getSignBody(this.reqDataBody(params)), params).compose(RxHelper.observableIO2Main(this)).subscribe(new Observer<BaseResult<DoctorMessageResult>>() {
            public void onSubscribe(Disposable d) {
            }

            public void onNext(BaseResult<DoctorMessageResult> basePageResultBaseResult) {
                if ("1".equals(basePageResultBaseResult.result) && basePageResultBaseResult.data != null) {
                    DoctorMessageResult result = basePageResultBaseResult.data;
                    NewPatientListActivity.this.prefs.edit().putString("user_image", result.getPhoto() == null ? "" : result.getPhoto()).apply();
                }

            }

            public void onError(Throwable e) {
            }

            public void onComplete() {
            }
        });
    }

    /**
     * Wires up the search box: the watcher copies every edit into p_name, so the keyboard action
     * and the button never read the EditText directly.
     */
    private void initSearch() {
        this.patientlist_searchbtn = (Button)this.findViewById(R.id.patientlist_searchbtn);
        this.patientlist_search = (EditText)this.findViewById(R.id.patientlist_search);
        this.patientlist_search.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                NewPatientListActivity.this.p_name = s.toString();
            }
        });
        this.patientlist_search.setOnEditorActionListener((v, actionId, event) -> {
            return this.onSearchEditorAction(v, actionId, event);
        });
        this.patientlist_searchbtn.setOnClickListener((v) -> {
            this.onSearchClick(v);
        });
    }

    /**
     * Builds the four pages and their titles, then links the tab bar and the pager in both
     * directions.
     */
    private void initTab() {
        this.newpatientlist_tab = (TabLayout)this.findViewById(R.id.newpatientlist_tab);
        this.newpatientlist_viewpager = (ViewPager)this.findViewById(R.id.newpatientlist_viewpager);
        this.fragmentList = new ArrayList<>();
        this.fragmentList.add(new PendingPatientFragment());
        this.fragmentList.add(new ProcessingPatientFragment());
        this.fragmentList.add(new SolvedPatientFragment());
        this.fragmentList.add(new GroupFragment());
        this.titles = new String[]{"待回复", "已回复", "已结束", "分组"};
        this.fragmentPagerAdapter = new FragmentPagerAdapter(this.getSupportFragmentManager()) {
            public int getCount() {
                return NewPatientListActivity.this.fragmentList.size();
            }

            // On each call this attaches the activity's bundleData as the page's arguments and
            // returns the same cached fragment instance rather than a new one.
            public Fragment getItem(int position) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("bundleData", NewPatientListActivity.this.bundleData);
                NewPatientListActivity.this.fragmentList.get(position).setArguments(bundle);
                return NewPatientListActivity.this.fragmentList.get(position);
            }

            public CharSequence getPageTitle(int position) {
                return NewPatientListActivity.this.titles[position];
            }
        };
        this.newpatientlist_viewpager.setAdapter(this.fragmentPagerAdapter);
        // A limit equal to the page count (4) keeps every page instantiated, instead of dropping
        // pages more than one swipe away.
        this.newpatientlist_viewpager.setOffscreenPageLimit(this.fragmentList.size());
        this.newpatientlist_tab.setupWithViewPager(this.newpatientlist_viewpager);
        // Tapping a tab moves the pager, and the page listener below selects the matching tab
        // after a swipe, so the two stay in step.
        this.newpatientlist_tab.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(this.newpatientlist_viewpager) {
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                NewPatientListActivity.this.newpatientlist_viewpager.setCurrentItem(tab.getPosition());
            }
        });
        this.newpatientlist_viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                NewPatientListActivity.this.newpatientlist_tab.getTabAt(position).select();
            }
        });
    }

    /**
     * Runs on the main thread for every EventBusData posted, but acts only on the setPageTitle and
     * isReplay flags. For isReplay, data must be a non-null Boolean for the cast and the unboxing
     * to succeed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doSubscribe(EventBusData event) {
        if ("setPageTitle".equals(event.flag)) {
            this.setPageTitle(event.postion, String.valueOf(event.data));
        }

        if ("isReplay".equals(event.flag)) {
            this.isReplay = (Boolean)event.data;
        }

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_new_patient_list);
        this.setSnackBar(this.findViewById(R.id.patientlist_back));
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Stores the screen density in the inherited dpi field.
        dpi = dm.densityDpi;
        // Registered here and released in onDestroy, so doSubscribe only receives events while
        // this activity exists.
        EventBus.getDefault().register(this);
        this.findViewById(R.id.patientlist_back).setOnClickListener((v) -> {
            this.onBackClick(v);
        });
        // The phone extra is saved under ywx_phone only when Helper.checkIsNull returns false;
        // otherwise the stored value is left as it was.
        if (!Helper.getInstance().checkIsNull(this.getIntent().getStringExtra("phone"))) {
            String phone = this.getIntent().getStringExtra("phone");
            this.prefs.edit().putString("ywx_phone", phone).apply();
        }

        // Every launch sets all six permission flags to true in one batched edit.
        this.prefs.edit().putBoolean("medical_perssion", true).putBoolean("sqd_perssion", true).putBoolean("cz_perssion", true).putBoolean("xy_perssion", true).putBoolean("zcy_perssion", true).putBoolean("cy_perssion", true).apply();
        // initTab must run before any setPageTitle event arrives, because setPageTitle reads
        // titles and the adapter that initTab creates.
        this.initTab();
        this.initSearch();
        this.getDoctorMessage();
        this.checkNotification();
    }

    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        this.isReplay = false;
    }

    /**
     * When the activity is brought back with a new intent, the pages are asked to refresh with an
     * empty search name.
     */
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("onRestart", "onRestart");
        EventBus.getDefault().post(new EventBusData("", 0, "refreshPatient"));
    }

    /**
     * On return from the background, the pages are reloaded only if one of them has set isReplay
     * to true. The event carries the current search text, or "" when p_name is null or empty.
     */
    public void onRestart() {
        super.onRestart();
        Log.e("onRestart", "onRestart");
        if (this.isReplay) {
            EventBus.getDefault().post(new EventBusData(TextUtils.isEmpty(this.p_name) ? "" : this.p_name, 0, "restartPatient"));
        }

    }

    /**
     * Renames one tab and notifies the adapter so the tab bar redraws. Positions outside 0 to
     * titles.length-1 are ignored; for example, with four titles, position 4 or -1 changes
     * nothing.
     */
    public void setPageTitle(int postion, String title) {
        if (postion >= 0 && postion < this.titles.length) {
            this.titles[postion] = title;
            this.fragmentPagerAdapter.notifyDataSetChanged();
        }

    }
}
