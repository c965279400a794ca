/*
 * Lets the user pick a diagnosis and hands it back to the calling screen as an activity result.
 * Typing in the search box (debounced) or pressing the keyboard search key first loads the
 * category list for the current type code, then fetches matching diagnoses into the list. Tapping
 * a diagnosis, or a history entry in the bottom sheet, converts it to a
 * MedicalHistory.DiseaseListBean, returns diseaseListBeanList with RESULT_OK and finishes. The
 * fields code and yszdbz, set by the two radio groups, pick the labels written into each converted
 * entry, and diagnoselist_z from the intent decides primary versus secondary. History entries can
 * be deleted one at a time or all at once through the server.
 */
package com.valdavel.doctorSite.rx.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valdavel.doctorSite.rx.adapter.DiagnoseAdapter;
import com.valdavel.doctorSite.rx.adapter.DiagnoseHistoryAdapter;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.Diagnose;
import com.valdavel.doctorSite.rx.bean.DiagnoseCodeList;
import com.valdavel.doctorSite.rx.bean.DiagnoseHistoryResult;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.bean.MedicalHistory;
import com.valdavel.doctorSite.rx.bean.NormalSaveResult;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.rx.params.HistoryDiagnose;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.zaldatec.cert.sign.R;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DiagnoseActivity extends BaseActivity implements View.OnClickListener {
    public Button activity_diagnose_zd;
    public RecyclerView activity_diagnose_rv;
    public RadioGroup activity_diagnose_zdbsgroup;
    public TextView activity_diagnose_searchbtn;
    public RadioGroup activity_diagnose_group;
    public TextView activity_diagnose_isexpand;
    public EditText activity_diagnose_search;
    public TextView activity_diagnose_zdlb;
    public RecyclerView dialog_diagnosehistory_rv;
    public Group activity_diagnose_groups;
    /**
     * Rebuilt on each successful history fetch; deleteHistory dismisses it after a clear-all.
     */
    public BottomSheetDialog bottomSheetDialog;
    /**
     * Created only in initHistoryRv, so it is null until history has been loaded once.
     */
    public DiagnoseHistoryAdapter diagnoseHistoryAdapter;
    /**
     * 传入的已有诊断列表，为空时新诊断为主要诊断
     */
    public List<MedicalHistory.DiseaseListBean> diagnoselist_z;
    public List<Diagnose> diagnoseList = new ArrayList<>();
    public DiagnoseAdapter diagnoseAdapter;
    /**
     * Result list sent back to the caller; the conversion methods append to it.
     */
    public ArrayList<MedicalHistory.DiseaseListBean> diseaseListBeanList = new ArrayList<>();
    /**
     * Category list from the last successful getDiagnoseCode; while null, a search first loads
     * categories instead of diagnoses.
     */
    public DiagnoseCodeList codeList;
    public DiagnoseCodeList.PubJbzdlbListBean pubJbzdlbListBean;
    public DiagnoseCodeList.PubZyjbzdlbListBean pubZyjbzdlbListBean;

    /**
     * Type code sent to the server: "1" is set when activity_diagnose_xy is checked and "0" for
     * activity_diagnose_zy; it also selects the labels in the converted beans.
     */
    public String code = "1";
    /**
     * "0" marks the diagnosis as confirmed and "1" as still suspected; set by
     * onConfirmStateChecked.
     */
    public String yszdbz = "0";
    /**
     * True until the first diagnosis list arrives; while true, getDiagnoseList passes the activity
     * to BaseObserver and opens the keyboard on success.
     */
    public boolean isFirstInput = true;
    /**
     * Lets onSearchTextChanged skip the text event that arrives right after the search box is
     * bound.
     */
    public boolean isFirstInterActivity = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnose);
        // Registered here and unregistered in onDestroy so doSubscribe only receives events while
        // the activity exists.
        EventBus.getDefault().register(this);
        setSnackBar(findViewById(R.id.activity_diagnose_back));
        // Read before initView so the conversion methods can tell whether the caller already has
        // diagnoses.
        diagnoselist_z = getIntent().getParcelableArrayListExtra("diagnoselist");
        initView();
        // Starts with an empty list; getDiagnoseList later swaps the data in with setNewData.
        initRv(new ArrayList<Diagnose>());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 将选中的诊断转换后加入diseaseListBeanList
     * 这里存的是选中的诊断，并不是诊断类别
     */
    private void saveDiagnose() {
        // Appends every checked item in the adapter, so the result holds all currently checked
        // diagnoses.
        for (Diagnose diagnose : diagnoseAdapter.getData()) {
            if (diagnose.isIscheck()) {
                DiagnoseToDiseaseListBean(diagnose);
            }
        }
    }

    /**
     * diagnose bean对象 转 DiseaseListBean对象
     */
    private void DiagnoseToDiseaseListBean(Diagnose diagnose) {
        MedicalHistory.DiseaseListBean diseaseListBean = new MedicalHistory.DiseaseListBean();
        // With code "1" the bean gets the first literal pair and class code "2"; any other code
        // gets the second pair and class code "1".
        diseaseListBean.setDiag_user_code(code.equals("1") ? "CV5502.20" : "CV5502.21");
        diseaseListBean.setDiag_user_code_cname(code.equals("1") ? "疾病诊断" : "中医疾病诊断");
        if (code.equals("1")) {
            diseaseListBean.setDiag_calss("门诊诊断");
            diseaseListBean.setDiag_calss_code("2");
        } else {
            diseaseListBean.setDiag_calss("门诊中医诊断病名");
            diseaseListBean.setDiag_calss_code("1");
        }
        diseaseListBean.setDisease(diagnose.getDisease_chinese_name());
        diseaseListBean.setDisease_code(diagnose.getDisease_code());
        // Example: code "1", empty diagnoselist_z and yszdbz "0" give class code "2", zyzdbz_dm
        // "1" and yszdbz_dm "0", with zdyj_dm always "1".
        if (diagnoselist_z.isEmpty()) {
            diseaseListBean.setZyzdbz_cmc("主要诊断");
            diseaseListBean.setZyzdbz_dm("1");
        } else {
            diseaseListBean.setZyzdbz_cmc("次要诊断");
            diseaseListBean.setZyzdbz_dm("2");
        }

        if (yszdbz.equals("0")) {
            diseaseListBean.setYszdbz_cmc("已确诊");
            diseaseListBean.setYszdbz_dm("0");
        } else {
            diseaseListBean.setYszdbz_cmc("仍疑似");
            diseaseListBean.setYszdbz_dm("1");
        }

        diseaseListBean.setZdyj_cmc("临床诊断");
        diseaseListBean.setZdyj_dm("1");
        diseaseListBeanList.add(diseaseListBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doSubscribe(EventBusData eb) {
        // Only the "deleteSingle" flag is handled, and its data must be a DiagnoseHistoryResult,
        // since it is cast without a check.
        if ("deleteSingle".equals(eb.flag)) {
            deleteHistory(((DiagnoseHistoryResult) eb.data).getDisease_code());
        }
    }

    /**
     * 历史诊断弹窗的adapter的item点击事件
     * 跟新的item点击事件不同
     * 这里可以单选，并可以删除单条历史记录
     * 当删除模式开启时，这里只能删除单条记录不能保存
     */
    private void onHistoryItemClick(BaseQuickAdapter adapter, View view, int position) {
        DiagnoseHistoryResult diagnoseHistoryResult = diagnoseHistoryAdapter.getData().get(position);
        // Outside delete mode a tap converts this one entry and returns it at once; inside delete
        // mode the same tap removes it on the server instead.
        if (!diagnoseHistoryAdapter.isShowDelete) {
            DiagnoseHistoryResultToDiseaseListBean(diagnoseHistoryResult);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("diseaseListBeanList", diseaseListBeanList);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            deleteHistory(diagnoseHistoryResult.getDisease_code());
        }
    }
    /**
     * diagnoseHistoryResult bean对象 转 DiseaseListBean对象
     */
    private void DiagnoseHistoryResultToDiseaseListBean(DiagnoseHistoryResult diagnoseHistoryResult) {
        // Same mapping as DiagnoseToDiseaseListBean, except that the name and code come from a
        // history entry rather than a search result.
        MedicalHistory.DiseaseListBean diseaseListBean = new MedicalHistory.DiseaseListBean();
        diseaseListBean.setDiag_user_code(code.equals("1") ? "CV5502.20" : "CV5502.21");
        diseaseListBean.setDiag_user_code_cname(code.equals("1") ? "疾病诊断" : "中医疾病诊断");
        if (code.equals("1")) {
            diseaseListBean.setDiag_calss("门诊诊断");
            diseaseListBean.setDiag_calss_code("2");
        } else {
            diseaseListBean.setDiag_calss("门诊中医诊断病名");
            diseaseListBean.setDiag_calss_code("1");
        }
        diseaseListBean.setDisease(diagnoseHistoryResult.getDisease());
        diseaseListBean.setDisease_code(diagnoseHistoryResult.getDisease_code());
        if (diagnoselist_z.isEmpty()) {
            diseaseListBean.setZyzdbz_cmc("主要诊断");
            diseaseListBean.setZyzdbz_dm("1");
        } else {
            diseaseListBean.setZyzdbz_cmc("次要诊断");
            diseaseListBean.setZyzdbz_dm("2");
        }

        if (yszdbz.equals("0")) {
            diseaseListBean.setYszdbz_cmc("已确诊");
            diseaseListBean.setYszdbz_dm("0");
        } else {
            diseaseListBean.setYszdbz_cmc("仍疑似");
            diseaseListBean.setYszdbz_dm("1");
        }

        diseaseListBean.setZdyj_cmc("临床诊断");
        diseaseListBean.setZdyj_dm("1");
        diseaseListBeanList.add(diseaseListBean);
    }

    private void initView() {
        findViewById(R.id.activity_diagnose_back).setOnClickListener(this::handleBackClick);
        activity_diagnose_isexpand = findViewById(R.id.activity_diagnose_isexpand);
        activity_diagnose_groups = findViewById(R.id.activity_diagnose_groups);
        // Toggles the activity_diagnose_groups section and swaps the trailing icon and text on the
        // toggle so they match its visibility.
        activity_diagnose_isexpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity_diagnose_groups.getVisibility() == View.GONE) {
                    activity_diagnose_isexpand.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                            androidx.core.content.ContextCompat.getDrawable(DiagnoseActivity.this, R.drawable.ic_jian), null);
                    activity_diagnose_isexpand.setText("收缩");
                    activity_diagnose_groups.setVisibility(View.VISIBLE);
                } else {
                    activity_diagnose_groups.setVisibility(View.GONE);
                    activity_diagnose_isexpand.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                            androidx.core.content.ContextCompat.getDrawable(DiagnoseActivity.this, R.drawable.ic_add), null);
                    activity_diagnose_isexpand.setText("展开");
                }
            }
        });

        activity_diagnose_zdlb = findViewById(R.id.activity_diagnose_zdlb);
        activity_diagnose_searchbtn = findViewById(R.id.activity_diagnose_searchbtn);
        activity_diagnose_searchbtn.setOnClickListener(this);
        activity_diagnose_search = findViewById(R.id.activity_diagnose_search);
        // Bound before the search action listener; the first text event this produces is skipped
        // through isFirstInterActivity.
        realSearch();
        activity_diagnose_search.setOnEditorActionListener(this::onSearchAction);
        activity_diagnose_rv = findViewById(R.id.activity_diagnose_rv);
        activity_diagnose_zd = findViewById(R.id.activity_diagnose_zd);
        activity_diagnose_zd.setOnClickListener(this);
        activity_diagnose_group = findViewById(R.id.activity_diagnose_group);
        // Without cy_perssion only activity_diagnose_xy shows and code is "1". With it,
        // activity_diagnose_zy also shows and becomes the default (code "0") only when both
        // zcy_perssion and xy_perssion are false.
        if (prefs.getBoolean("cy_perssion", false)) {
            if (prefs.getBoolean("zcy_perssion", false) || prefs.getBoolean("xy_perssion", false)) {
                activity_diagnose_group.check(R.id.activity_diagnose_xy);
                findViewById(R.id.activity_diagnose_zy).setVisibility(View.VISIBLE);
                code = "1";
            } else {
                activity_diagnose_group.check(R.id.activity_diagnose_zy);
                findViewById(R.id.activity_diagnose_zy).setVisibility(View.VISIBLE);
                code = "0";
            }
        } else {
            activity_diagnose_group.check(R.id.activity_diagnose_xy);
            findViewById(R.id.activity_diagnose_zy).setVisibility(View.GONE);
            code = "1";
        }
        // Attached after the initial check() calls above, so setting the default button does not
        // fire onCodeTypeChecked and start a category request.
        activity_diagnose_group.setOnCheckedChangeListener(this::onCodeTypeChecked);

        activity_diagnose_zdbsgroup = findViewById(R.id.activity_diagnose_zdbsgroup);
        activity_diagnose_zdbsgroup.setOnCheckedChangeListener(this::onConfirmStateChecked);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_diagnose_searchbtn) {
            // The search button opens the history sheet; it does not run a diagnosis search.
            getHistory();
        }
    }

    /**
     * 诊断列表item点击事件
     * 切换选中状态后返回选中的诊断
     */
    private void onDiagnoseItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Flips the tapped item's check state, then collects the checked items and closes with the
        // result.
        diagnoseAdapter.getData().get(position).setIscheck(!diagnoseAdapter.getData().get(position).isIscheck());
        diagnoseAdapter.notifyDataSetChanged();
        // 把选中的诊断保存到返回的集合中
        saveDiagnose();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("diseaseListBeanList", diseaseListBeanList);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initRv(List<Diagnose> diseases) {
        diagnoseAdapter = new DiagnoseAdapter(R.layout.item_diagnose, diseases, this);
        activity_diagnose_rv.setHasFixedSize(true);
        activity_diagnose_rv.setLayoutManager(new LinearLayoutManager(this));
        activity_diagnose_rv.setAdapter(diagnoseAdapter);
        diagnoseAdapter.openLoadAnimation(1);
        // The empty layout shows until the first getDiagnoseList result arrives.
        diagnoseAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty, null));

        diagnoseAdapter.setOnItemClickListener(this::onDiagnoseItemClick);
    }

    /**
     * 搜索键点击事件
     * 未获取诊断类别时先获取类别，否则直接搜索诊断
     */
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action is consumed (true); other editor actions fall through by
        // returning false.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (codeList == null) {
                getDiagnoseCode();
            } else {
                getDiagnoseList(activity_diagnose_search.getText().toString().trim());
            }
            return true;
        }
        return false;
    }

    private void getHistory() {
        HistoryDiagnose historyDiagnose = new HistoryDiagnose();
        historyDiagnose.doctor_id = prefs.getString("user_id", "");
        historyDiagnose.hos_code = prefs.getString("hospital_code", "");
        // 西医2 中医1
        if (code.equals("1")) {
            historyDiagnose.diag_calss_code = "2";
        } else {
            historyDiagnose.diag_calss_code = "1";
        }
        // Both getSignBody and the body hold the same HistoryDiagnose; on success the list is
        // shown in a new bottom sheet.
        RetrofitUtil.getInstance().getClass(Api.rx.class).getDiagnoseHistory(getSignBody(reqDataBody(historyDiagnose)), historyDiagnose)
                .compose(RxHelper.observableIO2Main(this)).subscribe(new BaseObserver<List<DiagnoseHistoryResult>>(this) {
            @Override
            public void success(List<DiagnoseHistoryResult> list) {
                initHistoryRv(list);
            }

            @Override
            public void fail(String error) {
                showFailDialog("获取历史诊断异常", error, DiagnoseActivity.this);
            }
        });
    }

    /**
     * 初始化历史诊断弹窗的recycleView
     */
    private void initHistoryRv(List<DiagnoseHistoryResult> dhr) {
        bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheet);
        bottomSheetDialog.setContentView(R.layout.dialog_diagnosehistory);
        bottomSheetDialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackground(androidx.core.content.ContextCompat.getDrawable(this, R.drawable.dialog_diagnosehistory_bg));
        bottomSheetDialog.show();
        // Looked up after show() and setContentView; making the sheet non-hideable means it cannot
        // be dismissed by swiping it down.
        BottomSheetBehavior.from(bottomSheetDialog.findViewById(R.id.design_bottom_sheet)).setHideable(false);
        dialog_diagnosehistory_rv = bottomSheetDialog.findViewById(R.id.dialog_diagnosehistory_rv);
        diagnoseHistoryAdapter = new DiagnoseHistoryAdapter(R.layout.item_diagnosehistory, dhr);
        dialog_diagnosehistory_rv.setHasFixedSize(true);
        // History entries are laid out two per row, below a header that carries the edit,
        // clear-all and quit-edit controls.
        dialog_diagnosehistory_rv.setLayoutManager(new GridLayoutManager(this, 2));
        dialog_diagnosehistory_rv.setAdapter(diagnoseHistoryAdapter);
        View header = LayoutInflater.from(this).inflate(R.layout.header_diagnosehistory, null);
        View diagnosehistory_edit = header.findViewById(R.id.diagnosehistory_edit);
        View diagnosehistory_bottom = header.findViewById(R.id.diagnosehistory_bottom);
        diagnosehistory_edit.setOnClickListener(v -> enterDeleteMode(diagnosehistory_edit, diagnosehistory_bottom, v));
        TextView diagnosehistory_clearall = header.findViewById(R.id.diagnosehistory_clearall);
        diagnosehistory_clearall.setOnClickListener(this::showClearHistoryDialog);
        TextView diagnosehistory_quitedit = header.findViewById(R.id.diagnosehistory_quitedit);
        diagnosehistory_quitedit.setOnClickListener(v -> cancelDeleteMode(diagnosehistory_edit, diagnosehistory_bottom, v));
        diagnoseHistoryAdapter.addHeaderView(header);
        diagnoseHistoryAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty, null));
        diagnoseHistoryAdapter.setOnItemClickListener(this::onHistoryItemClick);
    }

    private void enterDeleteMode(View diagnosehistory_edit, View diagnosehistory_bottom, View v) {
        // isShowDelete switches onHistoryItemClick to delete instead of select;
        // notifyDataSetChanged lets the adapter redraw the items for that mode.
        diagnoseHistoryAdapter.isShowDelete = true;
        diagnosehistory_edit.setVisibility(View.GONE);
        diagnosehistory_bottom.setVisibility(View.VISIBLE);
        diagnoseHistoryAdapter.notifyDataSetChanged();
    }

    private void cancelDeleteMode(View diagnosehistory_edit, View diagnosehistory_bottom, View v) {
        diagnosehistory_edit.setVisibility(View.VISIBLE);
        diagnosehistory_bottom.setVisibility(View.GONE);
        diagnoseHistoryAdapter.isShowDelete = false;
        diagnoseHistoryAdapter.notifyDataSetChanged();
    }

    private void showClearHistoryDialog(View v) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title("是否确认清除历史诊断?");
        builder.titleGravity(GravityEnum.CENTER);
        builder.neutralText("取消")
                .neutralColorRes(R.color.colorPrimary)
                .onNeutral((dialog, which) -> dialog.dismiss());
        builder.positiveText("确认")
                .positiveColorRes(R.color.dialog_confirm)
                .onPositive(this::onConfirmClearHistory);
        builder.show();
    }

    private void onConfirmClearHistory(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        // An empty code makes deleteHistory clear all history.
        deleteHistory("");
    }

    /**
     * 删除所有/单个历史诊断
     *
     * @param disease_code 诊断id为空时删除全部
     */
    private void deleteHistory(String disease_code) {
        HistoryDiagnose historyDiagnose = new HistoryDiagnose();
        historyDiagnose.doctor_id = prefs.getString("user_id", "");
        historyDiagnose.hos_code = prefs.getString("hospital_code", "");
        // An empty code leaves disease_code unset on the request, which is how the clear-all case
        // is sent.
        if (!TextUtils.isEmpty(disease_code)) {
            historyDiagnose.disease_code = disease_code;
        }
        RetrofitUtil.getInstance().getClass(Api.rx.class).deleteDiagnoseHistory(getSignBody(reqDataBody(historyDiagnose)), historyDiagnose)
                .compose(RxHelper.observableIO2Main(this)).subscribe(new BaseObserver<NormalSaveResult>(this) {
            @Override
            public void success(NormalSaveResult sr) {
                Helper.getInstance().toast(DiagnoseActivity.this, "删除成功");
                // After a clear-all the sheet is dismissed, delete mode is turned off and the
                // adapter is emptied.
                if (TextUtils.isEmpty(disease_code)) {
                    if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                        bottomSheetDialog.dismiss();
                    }
                    diagnoseHistoryAdapter.isShowDelete = false;
                    diagnoseHistoryAdapter.setNewData(new ArrayList<>());
                } else {
                    // Uses the index of the last entry whose disease_code matches, then removes
                    // that entry from the adapter's own list.
                    int position = 0;
                    List<DiagnoseHistoryResult> diagnoseHistoryResults = diagnoseHistoryAdapter.getData();
                    for (DiagnoseHistoryResult resu : diagnoseHistoryResults) {
                        if (disease_code.equals(resu.getDisease_code())) {
                            position = diagnoseHistoryResults.indexOf(resu);
                        }
                    }
                    diagnoseHistoryResults.remove(position);
                    diagnoseHistoryAdapter.setNewData(diagnoseHistoryResults);
                }
                diagnoseHistoryAdapter.notifyDataSetChanged();

            }

            @Override
            public void fail(String error) {
                showFailDialog("删除历史诊断异常", error, DiagnoseActivity.this);
            }
        });
    }

    /**
     * 诊断类型按钮点击事件
     */
    private void onCodeTypeChecked(RadioGroup group, int checkedId) {
        if (checkedId == R.id.activity_diagnose_xy) {
            code = "1";
            // Each type change reloads categories, which in turn reloads the diagnosis list for
            // the current search text.
            getDiagnoseCode();
        }
        if (checkedId == R.id.activity_diagnose_zy) {
            code = "0";
            getDiagnoseCode();
        }
    }

    /**
     * 诊断状态按钮点击事件
     */
    private void onConfirmStateChecked(RadioGroup group, int checkedId) {
        // Only changes the flag used for later conversions; nothing is fetched.
        if (checkedId == R.id.activity_diagnose_yizhen) {
            yszdbz = "0";
        }
        if (checkedId == R.id.activity_diagnose_yisi) {
            yszdbz = "1";
        }
    }

    private void handleBackClick(View v) {
        finish();
    }

    /**
     * 监听输入
     */
    @SuppressLint("CheckResult")
    private void realSearch() {
        // RxBinding's textChanges emits the current text as soon as it is subscribed; debounce
        // waits for 500 ms without typing before passing the latest text on.
        com.jakewharton.rxbinding2.widget.RxTextView.textChanges(activity_diagnose_search)
                .debounce(500L, TimeUnit.MILLISECONDS)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(this::onSearchTextChanged);
    }

    /**
     * 搜索内容改变回调，忽略进入页面时的首次回调
     *
     * @param charSequence 搜索内容
     */
    private void onSearchTextChanged(CharSequence charSequence) throws Exception {
        // The if has no braces, so isFirstInterActivity is cleared on every call, including the
        // skipped first one.
        if (!isFirstInterActivity)
            if (codeList == null) {
                getDiagnoseCode();
            } else {
                getDiagnoseList(charSequence.toString());
            }
        isFirstInterActivity = false;

    }

    /**
     * 获取病种类别列表接口，成功后按当前类别获取诊断列表
     */
    private void getDiagnoseCode() {
        DiagnoseCode diagnoseCode = new DiagnoseCode();
        diagnoseCode.type = code;
        RetrofitUtil.getInstance().getClass(Api.rx.class).getDiagnoseCode(getSignBody(reqDataBody(diagnoseCode)), diagnoseCode)
                .compose(RxHelper.observableIO2Main(this)).subscribe(new BaseObserver<DiagnoseCodeList>(this) {
            @Override
            public void success(DiagnoseCodeList diagnoseCodeList) {
                // Cached so later searches go straight to getDiagnoseList; a failed call leaves
                // codeList unset, so the next search retries the category request.
                codeList = diagnoseCodeList;
                if (code.equals("1")) {
                    // Code "1" labels the category from the entry at index 2 of pub_jbzdlb_list,
                    // and code "0" uses index 0 of pub_zyjbzdlb_list.
                    pubJbzdlbListBean = codeList.getPub_jbzdlb_list().get(2);
                    activity_diagnose_zdlb.setText(pubJbzdlbListBean.getSjbzdlb_cmc());
                }
                if (code.equals("0")) {
                    pubZyjbzdlbListBean = codeList.getPub_zyjbzdlb_list().get(0);
                    activity_diagnose_zdlb.setText(pubZyjbzdlbListBean.getSzyjbzdlb_cmc());
                }
                // Chains the diagnosis search with the trimmed search text once the category is
                // known.
                getDiagnoseList(activity_diagnose_search.getText().toString().trim());
            }

            @Override
            public void fail(String error) {
            }
        });
    }

    /**
     * 获取诊断列表接口
     */
    private void getDiagnoseList(String text) {
        GetDiagnose getDiagnose = new GetDiagnose();
        getDiagnose.text = text;
        getDiagnose.hos_code = prefs.getString("hospital_code", "");
        getDiagnose.type = code;
        // Sends match "0", passes msg_tag through from the launching intent, and uses the current
        // type code.
        getDiagnose.match = "0";
        getDiagnose.msg_tag = getIntent().getStringExtra("msg_tag");
        RetrofitUtil.getInstance().getClass(Api.rx.class).getDiagnose(getSignBody(reqDataBody(getDiagnose)), getDiagnose)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<Diagnose>>(isFirstInput ? this : null) {
                    @Override
                    public void success(List<Diagnose> diseases) {
                        if (isFirstInput) {
                            isFirstInput = false;
                            Helper.getInstance().showInput(DiagnoseActivity.this, activity_diagnose_search);
                        }
                        diagnoseList = diseases;
                        // Replaces the adapter data with the new result; any check marks on
                        // earlier results are dropped.
                        diagnoseAdapter.setNewData(diagnoseList);
                    }

                    @Override
                    public void fail(String error) {
                    }
                });
    }

    /**
     * 获取诊断列表请求json对象
     */
    public class GetDiagnose {
        public String hos_code;
        public String match;
        public String msg_tag;
        public String text;
        public String type;
    }

    /**
     * 获取诊断类别列表接口请求json对象
     */
    public class DiagnoseCode {
        public String type;

    }
}
