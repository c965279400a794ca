/*
 * Shows a doctor's prescriptions and starts new ones, in one of two layouts chosen in onCreate by
 * whether the inherited bundleData carries a topic_id. Without one, a searchable, paged
 * RecyclerView is filled by getMedicalList and initRv. With one, a ViewPager shows two fragments,
 * issued and held prescriptions, and the add button leads through a held-prescription check, a
 * drug-type permission check and an outpatient-record lookup to the record or prescription screen.
 * Delete and void requests arrive as EventBus events, are confirmed in dialogs and sent to the
 * server. A void of a state-21 prescription is also recorded on the server and sent to the patient
 * as a chat message. Both paths reload the list on success.
 */
package com.valdavel.doctorSite.rx.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.hx.helper.EmMessageHelper;
import com.valdavel.doctorSite.hx.helper.EmMessageRecord;
import com.valdavel.doctorSite.rx.adapter.MedicalListAdapter;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.bean.MedicalHistory;
import com.valdavel.doctorSite.rx.bean.NormalSaveResult;
import com.valdavel.doctorSite.rx.bean.RxListResult;
import com.valdavel.doctorSite.rx.db.FailRxListTable;
import com.valdavel.doctorSite.rx.fragment.FailRxListFragment;
import com.valdavel.doctorSite.rx.fragment.MedicalListFragment;
import com.valdavel.doctorSite.rx.help.Constant;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.rx.params.PatientMedical;
import com.valdavel.doctorSite.rx.params.RxDetail;
import com.valdavel.doctorSite.rx.params.SaveRx;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import androidx.fragment.app.FragmentPagerAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 门诊处方列表
 */
public class MedicalListActivity extends com.valdavel.doctorSite.rx.activity.BaseActivity {

    /**
     * Holds the list from the most recent successful page only, not the items accumulated across
     * pages; the adapter's data is the full list, so item clicks read from the adapter instead.
     */
    public List<RxListResult.ListBean> listBeanList;
    public TabLayout medicallist_tab;
    public ViewPager medicallist_viewpager;
    /**
     * Built in initTab; order matters because titles and switchToFailTab both index into it, with
     * 0 the issued tab and 1 the held tab.
     */
    private List<Fragment> fragmentList;
    private String[] titles = {"已开处方", "暂存处方"};

    public Button medicallist_addrx_btn;

    public TextView medicallist_addrx_title;


    public TextView medicallist_notice;
    public TextView medicallist_auditerbtn;
    public MedicalListAdapter medicalListAdapter;
    public RecyclerView medicallist_rv;
    public EditText medicallist_search;
    public Button medicallist_searchbtn;
    public SmartRefreshLayout medicallist_smart;
    /**
     * One-based page cursor shared by search, refresh, load-more and the response handlers: search
     * and refresh reset it to 1, load-more increments it before the request, and a failed request
     * or null result steps it back by one.
     */
    public int page_num = 1;
    public int page_size = 10;
    /**
     * Mirrors the search box on every edit, so a later pull-to-refresh or load-more keeps
     * filtering by the last typed text even if the search button was never pressed.
     */
    public String searchtxt = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical_list);
        setSnackBar(findViewById(R.id.snack_bar));
        medicallist_notice = findViewById(R.id.medicallist_notice);
        // The guard avoids registering twice, which EventBus rejects with an exception; the
        // matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A phone value, when passed in, is kept in shared preferences under ywx_phone for use
        // beyond this screen.
        if (null != bundleData.phone) {
            prefs.edit().putString("ywx_phone", bundleData.phone).apply();
        }
        // A null topic_id selects list mode, in which the search views, RecyclerView and refresh
        // layout are bound; in tab mode those fields stay null and only the pager, tabs and add
        // button are bound.
        if (null == bundleData.topic_id) {
            findViewById(R.id.medicallist_viewpager).setVisibility(View.GONE);
            findViewById(R.id.medicallist_tab).setVisibility(View.GONE);
            findViewById(R.id.medicallist_ztl).setVisibility(View.GONE);
            findViewById(R.id.medicallist_headerll).setVisibility(View.VISIBLE);
            findViewById(R.id.medicallist_nobackimg).setOnClickListener(view -> onCloseClick(view));
            medicallist_search = findViewById(R.id.medicallist_search);
            medicallist_searchbtn = findViewById(R.id.medicallist_searchbtn);
            (medicallist_auditerbtn = findViewById(R.id.medicallist_auditerbtn)).setOnClickListener(view -> openAuditerList(view));
            medicallist_search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only the final text is needed, so the other two watcher callbacks are left
                    // empty.
                    searchtxt = s.toString();
                }
            });
            medicallist_searchbtn.setOnClickListener(view -> onSearchClick(view));
            // The search button and the keyboard's search action run the same page-one reload.
            medicallist_search.setOnEditorActionListener((view, actionId, event) -> onSearchAction(view, actionId, event));
            medicallist_rv = findViewById(R.id.medicallist_rv);
            medicallist_smart = findViewById(R.id.medicallist_smart);
            // Loads the first page right away; the adapter is created on that first response.
            getMedicalList();
        } else {
            // Tab mode hides the notice and the refresh layout, so none of the list-mode paging
            // code runs here.
            medicallist_viewpager = findViewById(R.id.medicallist_viewpager);
            medicallist_tab = findViewById(R.id.medicallist_tab);
            medicallist_notice.setVisibility(View.GONE);
            findViewById(R.id.medicallist_smart).setVisibility(View.GONE);
            findViewById(R.id.medicallist_viewpager).setVisibility(View.VISIBLE);
            findViewById(R.id.medicallist_tab).setVisibility(View.VISIBLE);
            findViewById(R.id.medicallist_ztl).setVisibility(View.VISIBLE);
            findViewById(R.id.medicallist_headerll).setVisibility(View.GONE);
            findViewById(R.id.medicallist_backimg).setOnClickListener(view -> onBackClick(view));
            medicallist_addrx_btn = findViewById(R.id.medicallist_addrx_btn);
            medicallist_addrx_btn.setVisibility(View.VISIBLE);
            medicallist_addrx_btn.setOnClickListener(view -> onAddRxClick(view));
            medicallist_addrx_title = findViewById(R.id.medicallist_addrx_title);
            // The title is the patient's name followed by the suffix meaning "'s prescriptions".
            medicallist_addrx_title.setText(bundleData.p_name + "的处方");
            initTab();
        }
    }

    /**
     * Wires the two fragments into the pager and keeps the tab strip and pager selection in step
     * in both directions.
     */
    private void initTab() {
        fragmentList = new ArrayList<>();
        fragmentList.add(new MedicalListFragment());
        fragmentList.add(new FailRxListFragment());
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public Fragment getItem(int position) {
                // A fresh argument Bundle is built for each getItem call and set on the
                // preexisting fragment instance, so both fragments receive the same patient and
                // doctor fields and topic_id only when present.
                Bundle bundle = new Bundle();
                bundle.putString("ordered_doctor_id", bundleData.ordered_doctor_id);
                bundle.putString("hos_code", bundleData.hos_code);
                bundle.putString("doctor_name", bundleData.doctor_name);
                bundle.putString("dept_name", bundleData.dept_name);
                bundle.putString("p_name", bundleData.p_name);
                bundle.putString("p_age", bundleData.p_age);
                bundle.putString("p_sex", bundleData.p_sex);
                String topic_id = bundleData.topic_id;
                if (null != topic_id) {
                    bundle.putString("topic_id", topic_id);
                }
                fragmentList.get(position).setArguments(bundle);
                return fragmentList.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        };
        medicallist_viewpager.setAdapter(fragmentPagerAdapter);
        // The limit equals the fragment count (2), so neither page is torn down when the user
        // swipes between them.
        medicallist_viewpager.setOffscreenPageLimit(fragmentList.size());
        medicallist_tab.setupWithViewPager(medicallist_viewpager);
        // Selecting a tab moves the pager and, in the listener below, a page swipe selects the
        // matching tab.
        medicallist_tab.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(medicallist_viewpager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                medicallist_viewpager.setCurrentItem(tab.getPosition());
            }
        });
        medicallist_viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                medicallist_tab.getTabAt(position).select();
            }
        });

    }

    /**
     * Opens the audit list with the whole bundleData parcelable plus the iscfgl flag set to true.
     */
    private void openAuditerList(View view) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundleData", bundleData);
        bundle.putBoolean("iscfgl", true);
        startActivity(new Intent(MedicalListActivity.this, AuditerClinicListActivity.class).putExtras(bundle));
    }

    /**
     * Returns true only for the IME search action so that key is consumed; any other action
     * returns false and keeps its default handling.
     */
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            page_num = 1;
            getMedicalList();
            return true;
        } else {
            return false;
        }
    }

    private void onSearchClick(View view) {
        page_num = 1;
        getMedicalList();
    }


    private void onBackClick(View view) {
        finish();
    }

    /**
     * Before starting a new prescription, looks up held prescriptions saved locally for this topic
     * and, if any exist, offers to view them instead.
     */
    private void onAddRxClick(View view) {
        List<FailRxListTable> failRxListTables = Helper.getInstance().searchFailRx(bundleData.topic_id);
        if (null != failRxListTables && !failRxListTables.isEmpty()) {
            SpannableString msp = new SpannableString("当前患者的本次咨询存在暂存处方,是否前往查看?");
            // The red span covers characters 11 to 14 of the message, the four characters naming
            // held prescriptions, since the end index 15 is exclusive.
            msp.setSpan(new ForegroundColorSpan(Color.RED), 11, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The negative button jumps to the held tab and the positive one continues to the
            // permission check; dismissing the dialog by other means does neither.
            new MaterialDialog.Builder(this)
                    .title("温馨提示!")
                    .content(msp)
                    .negativeColorRes(R.color.dialog_negative_gray)
                    .negativeText("前往查看")
                    .onNegative((dialog, which) -> switchToFailTab(dialog, which))
                    .positiveColorRes(R.color.dialog_positive_blue)
                    .positiveText("继续开方")
                    .onPositive((dialog, which) -> onContinueRx(dialog, which))
                    .icon(ContextCompat.getDrawable(this, R.mipmap.dialog_icon_warning))
                    .show();
        } else {
            // With no held prescriptions the permission check runs directly, the same step
            // onContinueRx takes after its dialog.
            checkRxPerssion();
        }
    }

    /**
     * Used by postTestToService as a doOnError side effect, so the toast appears alongside that
     * chain's own onError dialog.
     */
    private void onSendError(Throwable throwable) throws Exception {
        Helper.getInstance().toast(this, "发送消息异常");
    }

    // 如果有多个符合条件的,默认选择第一个,
    // 如果有选择,分别跳入对应界面
    // 没有就提示用户没有该权限
    private void checkRxPerssion() {
        // Decides the drug type from three boolean preferences: if cy and at least one of xy or
        // zcy are granted, the doctor picks from a two-item list; otherwise the first granted flag
        // in the order xy, zcy, cy sets the type directly.
        if ((prefs.getBoolean("xy_perssion", false) || prefs.getBoolean("zcy_perssion", false)) && prefs.getBoolean("cy_perssion", false)) {
            List<String> drugtypes = new ArrayList<>();
            drugtypes.add("西药");
            drugtypes.add("中药");
            // autoDismiss(false) keeps the list open on a tap until onDrugTypeSelected dismisses
            // it itself.
            new MaterialDialog.Builder(this)
                    .title("请选择要开具的处方类型")
                    .items(drugtypes)
                    .itemsColorRes(R.color.dialog_positive_blue)
                    .itemsGravity(GravityEnum.CENTER)
                    .autoDismiss(false)
                    .itemsCallback((dialog, view, which, text) -> onDrugTypeSelected(drugtypes, dialog, view, which, text))
                    .show();
        } else {
            // In this single-permission fallback, xy and zcy both set the type to 西药 and only cy
            // sets 中药; with none granted a dialog asks the doctor to log in again.
            if (prefs.getBoolean("xy_perssion", false)) {
                Constant.DRUG_TYPE = "西药";
                getPatientMedical();
            } else {
                if (prefs.getBoolean("zcy_perssion", false)) {
                    Constant.DRUG_TYPE = "西药";
                    getPatientMedical();
                } else {
                    if (prefs.getBoolean("cy_perssion", false)) {
                        Constant.DRUG_TYPE = "中药";
                        getPatientMedical();
                    } else {
                        showFailDialog("温馨提示!", "暂无开方权限,若已授权请重新登录.", this);
                    }
                }
            }
        }
    }

    /**
     * Constant.DRUG_TYPE is static shared state, so it must be set before getPatientMedical, which
     * copies it into the bundle for the next screen.
     */
    private void onDrugTypeSelected(List<String> drugtypes, MaterialDialog dialog, View view, int which, CharSequence text) {
        dialog.dismiss();
        // which indexes the list built in checkRxPerssion, so 0 selects 西药 and 1 selects 中药.
        Constant.DRUG_TYPE = drugtypes.get(which);
        getPatientMedical();
    }

    private void onContinueRx(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        checkRxPerssion();
    }

    /**
     * Index 1 is the held-prescription fragment, the second entry added in initTab.
     */
    private void switchToFailTab(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        medicallist_viewpager.setCurrentItem(1);
    }

    /**
     * event.data is cast to a list item here, so a deleterx event must carry a
     * RxListResult.ListBean.
     */
    private void onDeleteConfirmed(EventBusData event, MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        RxListResult.ListBean ytbean = (RxListResult.ListBean) event.data;
        deleteRx(ytbean);
    }

    /**
     * Sends the prescription id and hospital code to the delete endpoint; result "1" counts as
     * success and reloads the list, any other result shows the server message.
     */
    private void deleteRx(RxListResult.ListBean ytbean) {
        SaveRx saveRx = new SaveRx();
        saveRx.presc_id = ytbean.getId();
        saveRx.hos_code = bundleData.hos_code;
        RetrofitUtil.getInstance().getClass(Api.rx.class)
                .deleteRx(getSignBody(reqDataBody(saveRx)), saveRx)
                .compose(RxHelper.observableIO2Main(this))
                .doOnError(e -> {})
                .subscribe(new Observer<NormalSaveResult>() {
                    @Override
                    public void onError(Throwable mThrowable) {
                        showFailDialog("删除处方异常", mThrowable.getMessage(), MedicalListActivity.this);
                    }

                    @Override
                    public void onNext(NormalSaveResult t) {
                        // Only the string "1" counts as success; a null result string falls
                        // through to the failure dialog instead of throwing.
                        if ("1".equals(t.result)) {
                            Snackbar.make(medicallist_smart, "删除成功", Snackbar.LENGTH_SHORT).show();
                            getMedicalList();
                        } else {
                            showFailDialog("删除处方异常", t.message, MedicalListActivity.this);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }
                });
    }

    /**
     * event.data is cast to a list item, so an invalidrx event must carry a RxListResult.ListBean.
     */
    private void onInvalidConfirmed(EventBusData event, MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        RxListResult.ListBean rxListBean = (RxListResult.ListBean) event.data;
        invalidRx(rxListBean);
    }

    private void onCloseClick(View view) {
        finish();
    }

    /**
     * Fetches the patient's outpatient record for this topic and routes the doctor by the
     * response: null goes to the record screen, a set is_cz with an opc_id shows a warning dialog,
     * medical_flag "1" without is_cz "1" goes straight to the prescription screen, and anything
     * else goes to the record screen.
     */
    private void getPatientMedical() {
        PatientMedical pt = new PatientMedical();
        pt.hos_code = bundleData.hos_code;
        pt.identy_id = bundleData.p_identy_id;
        pt.user_name = bundleData.p_name;
        pt.msg_tag = bundleData.topic_id;
        pt.doctor_id = bundleData.ordered_doctor_id;
        RetrofitUtil.getInstance().getClass(Api.rx.class)
                .getPatientMedical(getSignBody(reqDataBody(pt)), pt)
                .compose(RxHelper.observableIO2Main(this))
                .doOnError(e -> {})
                .subscribe(new BaseObserver<MedicalHistory>(this) {

                    @Override
                    public void success(MedicalHistory medicalHistory) {
                        // A null record means none exists yet, so the doctor is sent to fill one
                        // in, with torx marking that a prescription should follow.
                        if (null == medicalHistory) {
                            Bundle bundle = new Bundle();
                            bundle.putString("p_identy_id", bundleData.p_identy_id);
                            bundle.putString("hos_code", bundleData.hos_code);
                            bundle.putString("p_name", bundleData.p_name);
                            bundle.putString("patient_id", bundleData.patient_id);
                            bundle.putString("topic_id", bundleData.topic_id);
                            bundle.putString("doctor_name", bundleData.doctor_name);
                            bundle.putString("ordered_doctor_id", bundleData.ordered_doctor_id);
                            bundle.putString("drugType", Constant.DRUG_TYPE);
                            bundle.putString("p_age", bundleData.p_age);
                            bundle.putString("torx", "torx");
                            bundle.putString("p_sex", bundleData.p_sex);
                            bundle.putString("dept_name", bundleData.dept_name);
                            startActivity(new Intent(MedicalListActivity.this, MedicalHistoryActivity.class).putExtras(bundle));
                        } else if ("1".equals(medicalHistory.getIs_cz()) && !TextUtils.isEmpty(medicalHistory.getOpc_id())) {
                            SpannableString msp = new SpannableString("由于该患者在本科不是复诊，根据政策规定，如您需要进行在线开方,开检查检验单处置项目或者电子入院证等，则需要填写患者的门诊病历时勾选复诊才可进行");
                            // The red span covers characters 58 to 66, the phrase about ticking
                            // the return-visit box when filling in the outpatient record; 67 is
                            // the exclusive end.
                            msp.setSpan(new ForegroundColorSpan(Color.RED), 58, 67, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            new MaterialDialog.Builder(MedicalListActivity.this)
                                    .title("尊敬的医生您好!")
                                    .content(msp)
                                    .positiveText("去填写")
                                    .onPositive((dialog, which) -> openMedicalHistory(dialog, which))
                                    .negativeColor(ContextCompat.getColor(MedicalListActivity.this, R.color.dialog_negative_gray))
                                    .negativeText("取消")
                                    .onNegative((dialog, which) -> dialog.dismiss())
                                    .show();
                        } else {
                            // The record already carries the flag checked here, so the record
                            // screen is skipped and its diagnoses are passed on to the
                            // prescription screen.
                            if (null != medicalHistory.getMedical_flag() && "1".equals(medicalHistory.getMedical_flag()) && !"1".equals(medicalHistory.getIs_cz())) {
                                Bundle bundle = new Bundle();
                                bundle.putString("p_identy_id", bundleData.p_identy_id);
                                bundle.putString("topic_id", bundleData.topic_id);
                                bundle.putString("hos_code", bundleData.hos_code);
                                bundle.putString("patient_id", bundleData.patient_id);
                                bundle.putString("ordered_doctor_id", bundleData.ordered_doctor_id);
                                bundle.putString("drugType", Constant.DRUG_TYPE);
                                bundle.putString("doctor_name", bundleData.doctor_name);
                                bundle.putString("p_name", bundleData.p_name);
                                if (null != medicalHistory.getDisease_list() && !medicalHistory.getDisease_list().isEmpty()) {
                                    // Diagnoses are joined with commas and no spaces, for example
                                    // diseases A and B give "A,B"; an empty first disease leaves
                                    // the string empty so the next one is added without a leading
                                    // comma.
                                    String diagnoss = "";
                                    for (MedicalHistory.DiseaseListBean diseaseListBean : medicalHistory.getDisease_list()) {
                                        if (diagnoss.isEmpty()) {
                                            diagnoss = diseaseListBean.getDisease();
                                        } else {
                                            diagnoss = diagnoss + "," + diseaseListBean.getDisease();
                                        }
                                    }
                                    bundle.putString("diagnosis", diagnoss);
                                }
                                startActivity(new Intent(MedicalListActivity.this, RxActivity.class).putExtras(bundle));
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("p_identy_id", bundleData.p_identy_id);
                                bundle.putString("hos_code", bundleData.hos_code);
                                bundle.putString("p_name", bundleData.p_name);
                                bundle.putString("patient_id", bundleData.patient_id);
                                bundle.putString("topic_id", bundleData.topic_id);
                                bundle.putString("doctor_name", bundleData.doctor_name);
                                bundle.putString("ordered_doctor_id", bundleData.ordered_doctor_id);
                                bundle.putString("torx", "torx");
                                bundle.putString("drugType", Constant.DRUG_TYPE);
                                bundle.putString("p_age", bundleData.p_age);
                                bundle.putString("p_sex", bundleData.p_sex);
                                startActivity(new Intent(MedicalListActivity.this, MedicalHistoryActivity.class).putExtras(bundle));
                            }
                        }
                    }

                    @Override
                    public void fail(String msg) {
                        // A failure carrying the message 请求成功 is handled as success with an empty
                        // MedicalHistory, which is not null and so goes through the field checks
                        // rather than the null branch.
                        if (msg.equals("请求成功")) {
                            success(new MedicalHistory());
                        } else {
                            showFailDialog("获取门诊病历异常", msg, MedicalListActivity.this);
                        }
                    }
                });
    }

    /**
     * Runs from the warning dialog's positive button and sends the same bundle as the null-record
     * branch, so the record screen opens ready to continue to a prescription.
     */
    private void openMedicalHistory(MaterialDialog dialog, DialogAction action) {
        dialog.dismiss();
        Bundle bundle = new Bundle();
        bundle.putString("p_identy_id", bundleData.p_identy_id);
        bundle.putString("hos_code", bundleData.hos_code);
        bundle.putString("p_name", bundleData.p_name);
        bundle.putString("patient_id", bundleData.patient_id);
        bundle.putString("topic_id", bundleData.topic_id);
        bundle.putString("doctor_name", bundleData.doctor_name);
        bundle.putString("ordered_doctor_id", bundleData.ordered_doctor_id);
        bundle.putString("drugType", Constant.DRUG_TYPE);
        bundle.putString("p_age", bundleData.p_age);
        bundle.putString("torx", "torx");
        bundle.putString("p_sex", bundleData.p_sex);
        bundle.putString("dept_name", bundleData.dept_name);
        startActivity(new Intent(MedicalListActivity.this, MedicalHistoryActivity.class).putExtras(bundle));
    }

    /**
     * Requests one page of the doctor's prescriptions at the current page_num and page_size,
     * filtered by searchtxt and, when present, the topic, then passes the response to initRv.
     */
    public void getMedicalList() {
        Log.e("sfdddddd", bundleData.ordered_doctor_id);
        RxDetail tobileSms = new RxDetail();
        tobileSms.page_num = page_num;
        tobileSms.page_size = page_size;
        RxDetail.DataBean dataBean = new RxDetail.DataBean();
        dataBean.doctor_id = bundleData.ordered_doctor_id;
        dataBean.hos_code = bundleData.hos_code;
        dataBean.key = searchtxt;
        // msg_tag is set only in tab mode; in list mode the filter is doctor, hospital and search
        // key.
        if (null != bundleData.topic_id) {
            dataBean.msg_tag = bundleData.topic_id;
        }
        tobileSms.data = dataBean;
        RetrofitUtil.getInstance().getClass(Api.rx.class)
                .getRxList(getSignBody(reqDataBody(tobileSms)), tobileSms)
                .compose(RxHelper.observableIO2Main(this))
                .doOnError(e -> {})
                .subscribe(new BaseObserver<RxListResult>(this) {
                    @Override
                    public void success(RxListResult rxListBeans) {
                        // Both refresh and load-more spinners are stopped whichever of the two
                        // started the request.
                        medicallist_smart.finishLoadMore();
                        medicallist_smart.finishRefresh();
                        listBeanList = rxListBeans.getList();
                        initRv(rxListBeans);
                        if (null != bundleData.topic_id) {
                            medicallist_addrx_btn.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void fail(String msg) {
                        medicallist_smart.finishLoadMore();
                        medicallist_smart.finishRefresh();
                        // Stepping back keeps the cursor on the last loaded page, so for example a
                        // failed page 3 leaves page_num at 2 and the next load-more asks for 3
                        // again.
                        if (page_num > 1) {
                            page_num--;
                        }
                        showFailDialog("获取处方列表异常", msg, MedicalListActivity.this);
                    }
                });
    }

    /**
     * Chooses how a response reaches the adapter from page_num and whether an adapter exists, then
     * sets load-more from has_next_page and reattaches the refresh listener.
     */
    private void initRv(RxListResult rxListResult) {
        // First page with no adapter yet: build the RecyclerView once, with an empty-data view and
        // item clicks.
        if (medicalListAdapter == null && rxListResult != null && page_num == 1) {
            medicallist_rv.setHasFixedSize(true);
            medicallist_rv.setLayoutManager(new LinearLayoutManager(this));
            medicalListAdapter = new MedicalListAdapter(R.layout.item_medical_list, rxListResult.getList(), "cfgl");
            medicallist_rv.setAdapter(medicalListAdapter);
            medicalListAdapter.openLoadAnimation(1);
            medicalListAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.layout_empty_data, null));
            medicalListAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        } else if (medicalListAdapter != null && page_num > 1 && rxListResult != null) {
            medicalListAdapter.addData(rxListResult.getList());
        } else if (medicalListAdapter != null && page_num > 1 && rxListResult == null) {
            page_num--;
        } else if (medicalListAdapter != null && page_num == 1 && rxListResult != null) {
            medicalListAdapter.setNewData(rxListResult.getList());
        }
        // Load-more stays enabled only while the server reports another page, so the last page
        // turns it off until a page-1 reload turns it back on.
        if (rxListResult.isHas_next_page()) {
            medicallist_smart.setEnableLoadMore(true);
            medicallist_smart.setOnLoadMoreListener(refreshLayout -> onLoadMore(refreshLayout));
        } else {
            medicallist_smart.setEnableLoadMore(false);
        }
        medicallist_smart.setOnRefreshListener(this::onRefresh);
    }

    /**
     * 下拉刷新
     */
    private void onRefresh(RefreshLayout refreshlayout) {
        // Refresh restarts from page 1 but keeps searchtxt, so the current filter stays applied.
        page_num = 1;
        getMedicalList();
    }

    /**
     * 加载更多(上拉加载)
     */
    private void onLoadMore(RefreshLayout refreshlayout) {
        // The cursor moves before the request; getMedicalList's fail branch and initRv's null
        // branch both step it back.
        page_num++;
        getMedicalList();

    }

    /**
     * Opens the detail screen for the tapped item with its id and state, read from the adapter's
     * full data so positions on later pages resolve correctly.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("presc_id", medicalListAdapter.getData().get(position).getId());
        bundle.putInt("state", medicalListAdapter.getData().get(position).getState());
        bundle.putString("doctor_name", bundleData.doctor_name);
        bundle.putString("hos_code", bundleData.hos_code);
        startActivity(new Intent(MedicalListActivity.this, MedicalAdviceActivity.class).putExtras(bundle));
    }


    /**
     * Sends the void request with the prescription's id, hospital code and msg_tag; on success a
     * state-21 prescription also triggers a patient notification, while other states only show a
     * snackbar and reload.
     */
    private void invalidRx(RxListResult.ListBean rxListBean) {
        SaveRx saveRx = new SaveRx();
        saveRx.presc_id = rxListBean.getId();
        saveRx.hos_code = bundleData.hos_code;
        saveRx.msg_tag = rxListBean.getMsg_tag();
        RetrofitUtil.getInstance().getClass(Api.rx.class)
                .invalidRx(getSignBody(reqDataBody(saveRx)), saveRx)
                .compose(RxHelper.observableIO2Main(this))
                .doOnError(e -> {})
                .subscribe(new Observer<NormalSaveResult>() {
                    @Override
                    public void onError(Throwable mThrowable) {
                        showFailDialog("作废处方异常", mThrowable.getMessage(), MedicalListActivity.this);
                    }

                    @Override
                    public void onNext(NormalSaveResult t) {
                        if ("1".equals(t.result)) {
                            // For state 21 the snackbar and reload wait until _messageTo finishes,
                            // so they appear only after the notification has been sent.
                            if (21 == rxListBean.getState()) {
                                EmMessageRecord emMessageRecord = new EmMessageRecord();
                                emMessageRecord.senderId = bundleData.ordered_doctor_id;
                                emMessageRecord.senderName = bundleData.doctor_name;
                                emMessageRecord.msgTag = rxListBean.getMsg_tag();
                                emMessageRecord.msgFlag = "1";
                                emMessageRecord.msgSendTime = System.currentTimeMillis();
                                emMessageRecord.receiverName = rxListBean.getOrderer_name();
                                emMessageRecord.receiverId = rxListBean.getOrderer();
                                // The message text tells the patient the doctor has voided the
                                // prescription.
                                emMessageRecord.msgContent = "医生为您作废了处方,请注意查收!";
                                postTestToService(emMessageRecord);
                            } else {
                                Snackbar.make(medicallist_smart, "作废成功", Snackbar.LENGTH_SHORT).show();
                                getMedicalList();
                            }
                        } else {
                            showFailDialog("作废处方异常", t.message, MedicalListActivity.this);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }
                });
    }

    /**
     * Copies the record's camelCase fields into their snake_case twins, stamps the current
     * date-time, and posts it to the server; only a result of "1" continues to the chat send in
     * _messageTo.
     */
    @SuppressLint("CheckResult")
    public void postTestToService(EmMessageRecord emMessage) {
        emMessage.endDate = Helper.getInstance().getCurDate("yyyy-MM-dd HH:mm:ss");
        emMessage.msg_tag = emMessage.msgTag;
        emMessage.sender_id = emMessage.senderId;
        emMessage.sender_name = emMessage.senderName;
        emMessage.receiver_id = emMessage.receiverId;
        emMessage.receiver_name = emMessage.receiverName;
        emMessage.msg_flag = emMessage.msgFlag;
        emMessage.msg_file_url = emMessage.msgFileUrl;
        emMessage.msg_content = emMessage.msgContent;
        emMessage.deal_code = emMessage.dealCode;
        emMessage.dataSources = "1";
        emMessage.data_sources = "1";
        emMessage.time_length = emMessage.timeLength;
        // In a debug build the record is marked with is_im "1", and _messageTo then skips the real
        // chat send.
        if (Helper.getInstance().isApkInDebug(this)) {
            emMessage.is_im = "1";
        }
        RetrofitUtil.getInstance().getClass(Api.Online.class)
                .sendMessageToServiceSingle(Helper.getInstance().getSignBody(reqDataBody(emMessage)), emMessage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(MedicalListActivity.this::onSendError)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new Observer<NormalSaveResult>() {


                    @Override
                    public void onError(Throwable mThrowable) {
                        showFailDialog("发送消息异常", mThrowable.getMessage(), MedicalListActivity.this);
                    }

                    @Override
                    public void onNext(NormalSaveResult t) {
                        if ("1".equals(t.result)) {
                            // The server's msg_send_time replaces the local timestamp set in
                            // invalidRx before the chat message is built; it must be a decimal
                            // long.
                            emMessage.msgSendTime = Long.parseLong(t.msg_send_time);
                            _messageTo(emMessage);
                        }
                    }

                    // closeDialog runs only on normal completion, not on the onError path.
                    @Override
                    public void onComplete() {
                        closeDialog();
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }
                });
    }

    /**
     * Finishes a void after the server has stored the message: debug builds report success right
     * away, release builds send a chat message and report success from its callback.
     */
    private void _messageTo(EmMessageRecord emMessageRecord) {
        if (Helper.getInstance().isApkInDebug(this)) {
            Snackbar.make(medicallist_smart, "作废成功", Snackbar.LENGTH_SHORT).show();
            getMedicalList();
        } else {
            EMMessage message = EmMessageHelper.createEmMessage(emMessageRecord);
            // If no chat message can be built, the method returns with no snackbar and no reload.
            if (null == message) {
                return;
            }
            // Chat errors and progress are ignored, so a failed send leaves the list unreloaded
            // and shows nothing.
            message.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    Snackbar.make(medicallist_smart, "作废成功", Snackbar.LENGTH_SHORT).show();
                    getMedicalList();
                    Log.e("---", "消息发送成功");
                }

                @Override
                public void onError(int i, String s) {
                }

                @Override
                public void onProgress(int i, String s) {

                }
            });
            // Sending is asynchronous; the status callback above must be set before this call to
            // receive the result.
            EMClient.getInstance().chatManager().sendMessage(message);
        }
    }

    /**
     * Runs on the main thread so the confirmation dialogs can be shown directly; the flag picks
     * the action and event.data carries the prescription.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doSubscribe(EventBusData event) {
        // The two flags are checked independently, so an event matching neither shows nothing.
        if ("deleterx".equals(event.flag)) {
            new MaterialDialog.Builder(this)
                    .positiveText("确定")
                    .negativeText("取消")
                    .negativeColorRes(R.color.dialog_negative_gray)
                    .title("温馨提示!")
                    .content("是否要删除该处方?")
                    .onPositive((dialog, which) -> onDeleteConfirmed(event, dialog, which))
                    .onNegative((dialog, which) -> dialog.dismiss())
                    .icon(getResources().getDrawable(R.mipmap.dialog_icon_warning))
                    .show();
        }
        if ("invalidrx".equals(event.flag)) {
            new MaterialDialog.Builder(this)
                    .positiveText("确定")
                    .negativeText("取消")
                    .negativeColorRes(R.color.dialog_negative_gray)
                    .title("温馨提示!")
                    .content("是否要作废该处方?")
                    .onPositive((dialog, which) -> onInvalidConfirmed(event, dialog, which))
                    .onNegative((dialog, which) -> dialog.dismiss())
                    .icon(getResources().getDrawable(R.mipmap.dialog_icon_warning))
                    .show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate so no further delete or void events reach this
        // finished screen.
        EventBus.getDefault().unregister(this);
        // Clears the last page list; the adapter may share this list, since both come from the
        // same response on the first page.
        if (null != listBeanList) {
            listBeanList.clear();
            listBeanList = null;
        }
    }

    /**
     * On return from another screen, list mode reloads page 1. Tab mode goes back to the issued
     * tab, or to the held tab once for a failrxtab intent (delivered just before, while stopped),
     * and asks the fragments to refresh.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        if (null == bundleData.topic_id) {
            page_num = 1;
            getMedicalList();
        } else {
            // Reads the extra copied into the current intent by onNewIntent, so for example a
            // failrxtab value of "failrxtab" selects index 1 and anything else, including null,
            // selects 0.
            medicallist_viewpager.setCurrentItem("failrxtab".equals(getIntent().getStringExtra("failrxtab")) ? 1 : 0);
            // Removing the extra makes later restarts return to the issued tab.
            getIntent().removeExtra("failrxtab");
            // Broadcast with the reflagmedicallist flag and empty data, for the page fragments to
            // pick up.
            EventBus.getDefault().post(new EventBusData<>("", 0, "reflagmedicallist"));
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is not set as the activity's intent, so its failrxtab value is copied
        // into the current one for onRestart to read; a missing value is copied as null, clearing
        // an older one.
        getIntent().putExtra("failrxtab", intent.getStringExtra("failrxtab"));
        if (null == bundleData.topic_id) {
            page_num = 1;
            getMedicalList();
        } else {
            // Both branches post the same refresh event; only the selected page differs.
            if ("failrxtab".equals(intent.getStringExtra("failrxtab"))) {
                medicallist_viewpager.setCurrentItem(1);
                EventBus.getDefault().post(new EventBusData<>("", 0, "reflagmedicallist"));
            } else {
                medicallist_viewpager.setCurrentItem(0);
                EventBus.getDefault().post(new EventBusData<>("", 0, "reflagmedicallist"));
            }
        }
    }
}
