/*
 * Lets a doctor search one pharmacy's drug catalogue, pick a drug and open DrugUseActivity to set
 * its usage for the current prescription. Loading starts in onAttachedToWindow. For 中药 it first
 * fetches the category list through getDrugType. initData then loads locally stored search history
 * and calls getDrugs, whose success callback passes each page to initRv to build or extend the
 * list. Search text, the category bar, history chips, pull-to-refresh and load-more each change
 * the shared keyword, typecode and page_num fields and then call getDrugs again. Picking a drug is
 * refused for 精麻 drugs, for drugs already in the prescription and for zero stock; otherwise a
 * background history check and insert run before navigation.
 */
package com.valdavel.doctorSite.rx.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.adapter.AddDrugAdapter;
import com.valdavel.doctorSite.rx.adapter.AddDrugHistoryAdapter;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.DrugListBean;
import com.valdavel.doctorSite.rx.bean.DrugUse;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.db.DrugHistoryTable;
import com.valdavel.doctorSite.rx.help.Constant;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.rx.params.BaseParams;
import com.valdavel.doctorSite.rx.params.CodeType;
import com.valdavel.doctorSite.rx.params.DrugList;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Each request reads the current values of keyword, typecode and page_num, so handlers set these
 * fields before calling getDrugs rather than passing them along.
 */
public class addDrugActivity extends BaseActivity {

    public RecyclerView recyclerView, recyclerViewHistory;
    public AddDrugAdapter addDrugAdapter;
    public AddDrugHistoryAdapter addDrugHistoryAdapter;
    public HorizontalScrollView adddrug_hscrollview;
    public LinearLayout adddrug_linear;
    public SmartRefreshLayout adddrug_smart;
    /**
     * Sent as the search keyword; set from the search box, from a tapped history entry, and left
     * unchanged by the category buttons.
     */
    public String keyword = "";//关键词  拼音 / 药品名字
    public EditText adddrug_search;
    public DrugListBean listBean;
    public TextView adddrug_warn;
    /**
     * Page number of the next request; 1 means the result replaces the list, and anything higher
     * means it is appended.
     */
    public int page_num = 1;
    public int page_size = 10;
    /**
     * Category entries for the horizontal bar; once the bar is built, index 0 is the prepended 全部
     * entry, so button index i matches entry i.
     */
    public ArrayList<DrugUse> drugUses;
    /**
     * Selected category value code; an empty string stands for the 全部 (all) button.
     */
    public String typecode = "";
    public Button adddrug_searchbtn;
    /**
     * Drugs already in the prescription, passed in by the caller; used to block adding the same
     * drug_code twice.
     */
    public ArrayList<DrugHistoryTable> drugHistoryTableArrayList;
    /**
     * Lets onSearchTextChanged skip the first text event, which arrives when the watcher
     * subscribes and before any typing.
     */
    public boolean isFirstInterActivity = true;
    /**
     * Locally stored search history for the current drug type and pharmacy, shown as chips above
     * the results.
     */
    public List<DrugHistoryTable> drugHistoryTables;
    public String yaofang;

    /**
     * Wraps the CodeType in the request body through reqDataBody and getSignBody and returns the
     * getCode_type observable; getDrugType uses it in flatMap.
     */
    private ObservableSource fetchCodeType(CodeType codeType) throws Exception {
        return RetrofitUtil.getInstance().getClass(Api.rx.class).getCode_type(getSignBody(
                reqDataBody(codeType)), codeType);
    }

    /**
     * Opens a confirm dialog before wiping the whole local search history.
     */
    private void showClearHistoryDialog(View view) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.positiveText("确定");
        builder.negativeText("取消");
        builder.title("温馨提示!");
        builder.content("是否确定删除历史搜索记录");
        builder.onPositive((dialog, which) -> {

            dialog.dismiss();
            // Removes rows one at a time through Helper.delete; a null list means there is nothing
            // to delete.
            List<DrugHistoryTable> list = Helper.getInstance().querylist();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    Helper.getInstance().delete(list.get(i));
                }
            }

            // Resets to all categories and the first page, then searches again with the history
            // header hidden (isHideHead true) and the category bar rebuilt.
            typecode = "";
            page_num = 1;
            getDrugs(keyword, true, true);
            Helper.getInstance().toast(this, "删除成功");
        });
        builder.onNegative((dialog, which) -> dialog.dismiss());
        Drawable drawable = androidx.core.content.ContextCompat.getDrawable(this, R.mipmap.dialog_icon_warning);
        Objects.requireNonNull(drawable);
        builder.icon(drawable);
        builder.show();
    }

    /**
     * A tap on a history chip either warns that the drug is already prescribed or reruns the
     * search using that entry's category and name.
     */
    private void onHistoryItemClick(BaseQuickAdapter adapter, View view, int position) {
        //判断当前处方是否已包含该药品
        for (DrugHistoryTable table : drugHistoryTableArrayList) {
            if (addDrugHistoryAdapter.getData().get(position).getDrug_code().equals(table.drug_code)) {
                String string = "当前处方中已经包含" + table.drug_name + "药品，请勿重复录入!";
                SpannableString styledText = new SpannableString(string);
                // The red span starts at 9 because the prefix 当前处方中已经包含 has nine characters, so it
                // covers exactly the drug name; 33 is the value of
                // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                styledText.setSpan(new ForegroundColorSpan(Color.RED), 9,
                        9 + table.drug_name.length(), 33);
                MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
                builder.title("温馨提示!");
                builder.content(styledText);
                builder.negativeColorRes(R.color.dialog_positive_blue);
                builder.negativeText("知道了");
                builder.onNegative((dialog1, which) -> dialog1.dismiss());
                builder.icon(androidx.core.content.ContextCompat.getDrawable(this, R.mipmap.dialog_icon_warning));
                builder.show();
                // Only one warning is shown; returning here also stops the search from running.
                return;
            }
        }
        //按历史记录的类型和药品名重新搜索
        typecode = addDrugHistoryAdapter.getData().get(position).getDrug_type_code();
        keyword = addDrugHistoryAdapter.getData().get(position).getDrug_name();
        page_num = 1;
        getDrugs(keyword, true, true);
    }

    /**
     * Buttons are matched by tag (the drug use id), not by object, so the loop finds the tapped
     * button's index. Example: tapping the third button (i = 2) sets typecode to
     * drugUses.get(2).getValue_code(), while i = 0 clears it to mean all. The matched button is
     * centred and highlighted, and the others are reset to normal size and black.
     */
    private void onDrugUseButtonClick(Button button, View view) {
        if (addDrugAdapter != null) {
            for (int i = 0; i < adddrug_linear.getChildCount(); i++) {
                Button things = (Button) adddrug_linear.getChildAt(i);
                if (things.getTag().equals(button.getTag())) {
                    if (i == 0) {
                        typecode = "";
                    } else {
                        typecode = drugUses.get(i).getValue_code();
                    }
                    moveView(button);
                    button.setTextSize(18);
                    button.setBackground(null);
                    button.setTextColor(Color.parseColor("#548B54"));
                    page_num = 1;
                    // Category changes keep the current keyword and restart at page 1.
                    getDrugs(keyword, false, false);

                } else {
                    things.setTextSize(14);
                    button.setBackground(null);
                    things.setTextColor(Color.BLACK);
                }

            }
        }

    }

    /**
     * Advances one page; initRv appends the result because page_num is now above 1.
     */
    private void onLoadMore(RefreshLayout refreshlayout) {
        page_num += 1;
        getDrugs(keyword, false, false);
    }

    /**
     * Pull-to-refresh reloads page 1 with the same keyword and category, so initRv replaces the
     * list.
     */
    private void onRefresh(RefreshLayout refreshlayout) {
        page_num = 1;
        getDrugs(keyword, false, false);
    }

    /**
     * Checks run in order: a non-empty jm_drug blocks the pick, then a drug_code already in the
     * prescription, then stock. Only a drug with stock above zero reaches the database check and
     * navigation.
     */
    private void onDrugItemClick(BaseQuickAdapter adapter, View view, int position) {
        //判断是否有禁麻药品
        if ((!TextUtils.isEmpty(addDrugAdapter.getData().get(position).getJm_drug()))) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.title("温馨提示!");
            builder.content("根据国家有关政策法规，互联网医院不能开具精麻类药品处方");
            builder.negativeColorRes(R.color.dialog_positive_blue);
            builder.negativeText("知道了");
            builder.onNegative((dialog, which) -> dialog.dismiss());
            builder.icon(androidx.core.content.ContextCompat.getDrawable(this, R.mipmap.dialog_icon_warning));
            builder.show();
            return;
        }
        //判断当前处方是否已包含该药品
        for (DrugHistoryTable table : drugHistoryTableArrayList) {
            if (addDrugAdapter.getData().get(position).getDrug_code().equals(table.drug_code)) {
                String string = "当前处方中已经包含" + table.drug_name + "药品，请勿重复录入!";
                SpannableString styledText = new SpannableString(string);
                styledText.setSpan(new ForegroundColorSpan(Color.RED), 9,
                        9 + table.drug_name.length(), 33);
                MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
                builder.title("温馨提示!");
                builder.content(styledText);
                builder.negativeColorRes(R.color.dialog_positive_blue);
                builder.negativeText("知道了");
                builder.onNegative((dialog1, which) -> dialog1.dismiss());
                builder.icon(androidx.core.content.ContextCompat.getDrawable(this, R.mipmap.dialog_icon_warning));
                builder.show();
                return;
            }
        }

        if (addDrugAdapter.getData().get(position).getStock() > 0) {
            // The local lookup runs off the main thread, and its result is delivered on the main
            // thread through observableIO2Main.
            Observable.fromCallable(() -> queryDrugExists/* 耗时操作 */(position))
                    .compose(RxHelper.observableIO2Main(this))
                    .subscribe(
                            exist -> onExistChecked/* 处理返回结果 */(position, exist)
                            , throwable -> onQueryError(position, throwable)); // 错误处理
        } else {
            // A stock of zero or below never opens the usage screen.
            showFailDialog("温馨提示!", "药品库存不足,不能开处方,请联系管理员处理!", this);
        }
    }

    /**
     * Runs on the IO thread; asks the local database helper about the tapped item's id.
     */
    private Boolean queryDrugExists(int position) throws Exception {

        return Helper.getInstance()
                .querybyid(addDrugAdapter.getData().get(position).getId());
    }

    /**
     * When querybyid returns true, the item is converted and inserted into local history before
     * navigation; otherwise it navigates at once. Either way the user ends up in DrugUseActivity.
     */
    private void onExistChecked(int position, Boolean exist) throws Exception {
        if (exist) {
            DrugListBean.ListBean listBean = addDrugAdapter.getData().get(position);
            Observable.fromCallable(() -> saveDrug(listBean))
                    .compose(RxHelper.observableIO2Main(this))
                    .subscribe(
                            newId -> onSaveSuccess(position, newId)
                            , throwable -> onSaveError(position, throwable));
        } else {
            toDrugUse(true, position);
        }
    }

    /**
     * Runs on the IO thread; returns the insert result, which onSaveSuccess treats as -1 on
     * failure.
     */
    private Long saveDrug(DrugListBean.ListBean listBean) throws Exception {
        DrugHistoryTable table = Helper.getInstance().ListBeanToDrugHistoryTable(listBean);
        return Helper.getInstance().insert(table);
    }

    /**
     * The insert result is only logged; navigation happens whatever the id.
     */
    private void onSaveSuccess(int position, Long newId) throws Exception {
        if (newId != -1) {
            Log.e("药品保存成功", "药品保存成功");
        } else {
            Log.e("药品保存异常", "药品保存异常");
        }
        toDrugUse(true, position);
    }

    /**
     * A failed save is logged and still proceeds to the usage screen.
     */
    private void onSaveError(int position, Throwable throwable) throws Exception {
        Log.e("药品保存异常", String.valueOf(throwable.getMessage()));
        toDrugUse(true, position);
    }

    /**
     * A failed lookup also proceeds to the usage screen.
     */
    private void onQueryError(int position, Throwable throwable) throws Exception {
        Log.e("药品查询异常", String.valueOf(throwable.getMessage()));
        toDrugUse(true, position);
    }

    /**
     * Builds a three-column chip grid of history entries and installs it as the drug list's
     * header; with null or empty history, no header is added.
     */
    private void initHistoryRv(List<DrugHistoryTable> drugHistoryTables) {
        if (drugHistoryTables == null || drugHistoryTables.isEmpty()) return;
        //清空头部
        addDrugAdapter.removeAllHeaderView();

        View view = LayoutInflater.from(this).inflate(R.layout.layout_history_rv, null);
        recyclerViewHistory = view.findViewById(R.id.historyrv_recyclerview);
        recyclerViewHistory.setHasFixedSize(true);
        // setHasFixedSize(true) tells RecyclerView that content changes will not resize the view,
        // so it skips extra layout passes.
        recyclerViewHistory.setLayoutManager(new GridLayoutManager(this, 3));
        addDrugHistoryAdapter = new AddDrugHistoryAdapter(R.layout.item_add_drug_history, drugHistoryTables);
        recyclerViewHistory.setAdapter(addDrugHistoryAdapter);
        //添加头部
        View historyHeader = LayoutInflater.from(this).inflate(R.layout.layout_history_header, null);
        addDrugHistoryAdapter.addHeaderView(historyHeader);
        ImageView historyheader_image = historyHeader.findViewById(R.id.historyheader_image);
        //删除搜索历史记录
        historyheader_image.setOnClickListener(this::showClearHistoryDialog);
        //点击历史记录重新搜索
        addDrugHistoryAdapter.setOnItemClickListener((adapter, itemView, position) -> onHistoryItemClick(adapter, itemView,
                position));
        //添加头布局
        addDrugAdapter.addHeaderView(view);
    }

    /**
     * Rebuilds the category bar from drugUses, one button per entry, highlighting the one whose
     * value_code equals typecode. The bar is empty on the first run, so 全部 is prepended only once.
     * Later rebuilds find existing children and reuse the list that already has it.
     */
    private void initHorizontalScrollView() {
        if (drugUses != null && !drugUses.isEmpty()) {
            if (adddrug_linear.getChildCount() == 0) {
                DrugUse drugUse = new DrugUse("1", "全部");
                drugUses.add(0, drugUse);
            }
            adddrug_linear.removeAllViews();
            for (int i = 0; i < drugUses.size(); i++) {
                Button button = new Button(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = 5;
                layoutParams.rightMargin = 5;
                layoutParams.topMargin = 5;
                layoutParams.bottomMargin = 5;

                button.setText(drugUses.get(i).getValue_name());
                button.setSingleLine(true);
                button.setLayoutParams(layoutParams);
                button.setTag(drugUses.get(i).getId());

                button.setOnClickListener(v -> onDrugUseButtonClick(button, v));
                // An empty typecode highlights button 0 (全部); otherwise the highlighted button is
                // the entry whose value code matches.
                if (TextUtils.isEmpty(typecode)) {
                    if (i == 0) {
                        typecode = "";
                        button.setTextSize(18);
                        button.setBackground(null);
                        button.setTextColor(Color.parseColor("#548B54"));
                    } else {
                        button.setTextSize(14);
                        button.setBackground(null);
                        button.setTextColor(Color.BLACK);
                    }
                } else {
                    if (typecode.equals(drugUses.get(i).getValue_code())) {
                        button.setTextSize(18);
                        button.setBackground(null);
                        button.setTextColor(Color.parseColor("#548B54"));
                    } else {
                        button.setTextSize(14);
                        button.setBackground(null);
                        button.setTextColor(Color.BLACK);
                    }

                }
                adddrug_linear.addView(button);
            }
        }
        // After the rebuild, scrolls so that the selected category is centred; index 0 is skipped
        // because 全部 is already at the left edge.
        for (int i = 0; i < adddrug_linear.getChildCount(); i++) {
            if (i != 0) {
                if (typecode.equals(drugUses.get(i).getValue_code())) {
                    moveView(adddrug_linear.getChildAt(i));
                }
            }
        }

    }


    /**
     * Called with each successful page. The adapter is created only on the first call, and only
     * for DRUG_TYPE 西药 or 中药, with a different item layout for each. The history header is added
     * at the same time.
     */
    @SuppressLint("CheckResult")
    private void initRv(List<DrugListBean.ListBean> list) {

        if (addDrugAdapter == null) {
            if ("西药".equals(Constant.DRUG_TYPE)) {
                addDrugAdapter = new AddDrugAdapter(R.layout.item_add_drug_xy, list);
            } else if ("中药".equals(Constant.DRUG_TYPE)) {
                addDrugAdapter = new AddDrugAdapter(R.layout.item_add_drug_zy, list);
            }
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(addDrugAdapter);
            addDrugAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.layout_empty_data, null));
            //展示历史搜索记录
            initHistoryRv(drugHistoryTables);
        }

        // page_num decides between replacing the data (first page, a new search or a refresh) and
        // appending it (load more).
        if ((addDrugAdapter != null) && page_num == 1) {
            addDrugAdapter.setNewData(list);
        } else if ((addDrugAdapter != null) && page_num > 1) {
            addDrugAdapter.addData(list);
        }


        //点击药品进入用药界面，DrugListBean转数据库实体
        addDrugAdapter.setOnItemClickListener((adapter, view, position) -> onDrugItemClick(adapter, view, position));


        //刷新
        if (listBean.isHas_next_page()) {
            adddrug_smart.setEnableLoadMore(true);
            adddrug_smart.setOnLoadMoreListener(refreshlayout -> onLoadMore(refreshlayout)); //监听加载更多
        } else {
            adddrug_smart.setEnableLoadMore(false);
        }
        adddrug_smart.setOnRefreshListener(refreshlayout -> onRefresh(refreshlayout)); //监听刷新

        // The category bar shows only when there is more than just the 全部 entry.
        if (drugUses != null && drugUses.size() > 1) {
            adddrug_hscrollview.setVisibility(View.VISIBLE);
        } else {
            adddrug_hscrollview.setVisibility(View.GONE);
        }
        //精麻药品提示
        adddrug_warn.setVisibility(View.GONE);
        for (DrugListBean.ListBean listBean : addDrugAdapter.getData()) {

            if (!TextUtils.isEmpty(listBean.getJm_drug())) {
                adddrug_warn.setVisibility(View.VISIBLE);
                adddrug_warn.setText(listBean.getJm_drug());
                break;
            }
        }
    }

    /**
     * Posting defers the scroll until the bar has laid out, so getLeft and getWidth return real
     * values.
     */
    private void moveView(View view) {
        adddrug_hscrollview.post(() -> scrollToDrugUse(view));
    }

    private void scrollToDrugUse(View view) {
        int scrollX = adddrug_hscrollview.getWidth(); // 滚动控件的宽度

        // Centres the view in the scroller. Example: a scroller width of 400, with a button at
        // left 600 and width 100, gives 600 + 50 − 200 = 450. smoothScrollTo keeps the result
        // within the scrollable range.
        int position = view.getLeft() + view.getWidth() / 2 - scrollX / 2;
        //view.getLeft() 距离控件左侧的距离
        adddrug_hscrollview.smoothScrollTo(position, 0); // 平滑滚动  滚到指定位置
    }

    /**
     * Asks the server for the YPLX code list for app value B and appends the valid entries to
     * drugUses. Success and failure both end in initData, so the drug list still loads when the
     * category call fails.
     */
    private void getDrugType() {
        if (drugUses == null) {
            drugUses = new ArrayList<>();
        }
        List<CodeType> list = new ArrayList<>();
        CodeType codeType = new CodeType();
        codeType.keyword = "";
        codeType.app_value_code = "B";
        codeType.hos_code = bundleData.hos_code;
        codeType.code_type = "YPLX";
        list.add(codeType);
        Observable.fromIterable(list)
                .flatMap(this::fetchCodeType)
                .compose(RxHelper.observableIO2Main(this))
                .doOnError(disposable -> {
                })
                .subscribe(new BaseObserver<List<DrugUse>>(this) {

                    @Override
                    public void fail(String msg) {
                        showFailDialog("获取数据异常", msg, addDrugActivity.this);
                        initData();
                    }

                    @Override
                    public void success(List<DrugUse> drugUsesList) {
                        // Entries are taken only when the first item has code_type YPLX. After
                        // that, each entry must itself be YPLX and have a non-empty value_name.
                        if (!drugUsesList.isEmpty()) {
                            if (drugUsesList.get(0).getCode_type().equals("YPLX")) {
                                for (int i = 0; i < drugUsesList.size(); i++) {
                                    if ("YPLX".equals(drugUsesList.get(i).getCode_type())) {
                                        if (!TextUtils.isEmpty(drugUsesList.get(i).
                                                getValue_name())) {
                                            drugUses.add(drugUsesList.get(i));
                                        }

                                    }
                                }
                            }
                        }
                        initData();
                    }

                });
    }

    /**
     * Builds the category bar for 中药 with more than one entry, then loads history, requests the
     * first page and wires up search. It runs once from onAttachedToWindow or getDrugType.
     */
    private void initData() {
        if (Constant.DRUG_TYPE.equals("中药") && drugUses.size() > 1) {
            //初始化水平滚动
            initHorizontalScrollView();
        }

        //根据当前药房获取所有数据库数据
        if (TextUtils.isEmpty(yaofang)) {
            if (prefs.getBoolean("xy_perssion", false)) {
                drugHistoryTables = Helper.getInstance().querylistbydrugType(Constant.DRUG_TYPE.equals("西药") ? "A,C" : "B");
            } else if (prefs.getBoolean("zcy_perssion", false)) {
                drugHistoryTables = Helper.getInstance().querylistbydrugType(Constant.DRUG_TYPE.equals("西药") ? "C" : "B");
            } else {
                drugHistoryTables = Helper.getInstance().querylistbydrugType("B");
            }
        } else {
            if (prefs.getBoolean("xy_perssion", false)) {
                drugHistoryTables = Helper.getInstance().querylistbydrugTypeandWarehouse(Constant.DRUG_TYPE.equals("西药") ? "A,C" : "B", yaofang);
            } else if (prefs.getBoolean("zcy_perssion", false)) {
                drugHistoryTables = Helper.getInstance().querylistbydrugTypeandWarehouse(Constant.DRUG_TYPE.equals("西药") ? "C" : "B", yaofang);
            } else {
                drugHistoryTables = Helper.getInstance().querylistbydrugTypeandWarehouse("B", yaofang);
            }
        }


        // The first list request always uses page_num as it stands, which is 1 on first entry.
        getDrugs(keyword, false, false);
        initSearch();
    }

    /**
     * Three triggers start a search: debounced typing, the keyboard search action and the search
     * button.
     */
    private void initSearch() {
        //实时搜索
        realSearch();
        //软键盘搜索
        adddrug_search.setOnEditorActionListener((v, actionId, event) -> onSearchEditorAction(v, actionId, event)); // 软键盘搜索监听
        //点击搜索按钮搜索
        findViewById(R.id.adddrug_searchbtn).setOnClickListener(v -> onSearchButtonClick(v));
    }

    /**
     * Returns true only for the IME search action, consuming it so the keyboard does not act
     * further; other actions are passed on.
     */
    private boolean onSearchEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            Helper.getInstance().hideSoftKeyboard(addDrugActivity.this);
            page_num = 1;

            // Rebuilding the bar before the search keeps the highlighted category in line with the
            // current typecode.
            if (Constant.DRUG_TYPE.equals("中药") && drugUses.size() > 1) {
                //初始化水平滚动
                initHorizontalScrollView();
            }
            getDrugs(keyword, false, false);
            return true;
        }
        return false;
    }

    private void onSearchButtonClick(View v) {
        page_num = 1;

        if (Constant.DRUG_TYPE.equals("中药") && drugUses.size() > 1) {
            //初始化水平滚动
            initHorizontalScrollView();
        }
        getDrugs(keyword, false, false);
    }

    /**
     * Emits the search box text once typing has paused for 500 ms, so each burst of keystrokes
     * sends one request.
     */
    @SuppressLint("CheckResult")
    private void realSearch() {
        com.jakewharton.rxbinding2.widget.RxTextView.textChanges(adddrug_search)
                .debounce(500, TimeUnit.MILLISECONDS)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(charSequence -> onSearchTextChanged(charSequence));
    }

    private void onSearchTextChanged(CharSequence charSequence) throws Exception {
        // The first emission comes from the current text when the watcher subscribes; skipping it
        // avoids a second request alongside the one made by initData.
        if (!isFirstInterActivity) {
            keyword = charSequence.toString();
            page_num = 1;

            if (Constant.DRUG_TYPE.equals("中药") && drugUses.size() > 1) {
                //初始化水平滚动
                initHorizontalScrollView();
            }
            getDrugs(keyword, false, false);
        }
        isFirstInterActivity = false;
    }

    /**
     * With isDrug true, it passes the tapped search result converted to a DrugHistoryTable;
     * otherwise it passes the history adapter item at that position. It also passes on the
     * caller's rxdemodetailrodrug extra when present.
     */
    private void toDrugUse(boolean isDrug, int position) {
        Bundle bundle = new Bundle();
        if (isDrug) {
            bundle.putParcelable("drugHistoryTable", Helper.getInstance().ListBeanToDrugHistoryTable(addDrugAdapter.getData().get
                    (position)));
        } else {
            bundle.putParcelable("drugHistoryTable", addDrugHistoryAdapter.getData().get(position));
        }
        if (getIntent().getStringExtra("rxdemodetailrodrug") != null) {
            bundle.putString("rxdemodetailrodrug", getIntent().getStringExtra("rxdemodetailrodrug"));
        }
        bundle.putString("drugType", Constant.DRUG_TYPE);
        bundle.putString("hos_code", bundleData.hos_code);
        startActivity(new Intent(this, DrugUseActivity.class).putExtras(bundle));
    }

    private void onBackClick(View v) {
        finish();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.e("onAttachedToWindow", "onAttachedToWindow");

        //获取药品类型   获取到类型再去搜索药品
        if (Constant.DRUG_TYPE.equals("中药")) {
            if (drugUses == null || drugUses.isEmpty()) {
                getDrugType();
                return;
            }
        }
        initData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_drug);
        setSnackBar(findViewById(R.id.addrug_back));
        //EventBus注册
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //返回
        findViewById(R.id.addrug_back).setOnClickListener(v -> onBackClick(v));


        //获取跳转这个界面的意图
        if (getIntent().getStringExtra("drugType") == null) {
            finish();
            return;
        }

        if (getIntent().getStringExtra("yaofang") == null) {
            Helper.getInstance().toast(this, "药房信息有误,无法新增药品");
            finish();
            return;
        }

        // Categories and the preselected typecode are taken from the caller only for 中药, so a 西药
        // screen always has empty ones.
        if (Constant.DRUG_TYPE.equals("中药") && getIntent().<DrugUse>getParcelableArrayListExtra("druguse") != null) {
            drugUses = getIntent().getParcelableArrayListExtra("druguse");
        }

        if (Constant.DRUG_TYPE.equals("中药") && getIntent().getStringExtra("typecode") != null) {
            typecode = getIntent().getStringExtra("typecode");
        }
        //当前处方中已有的药品
        drugHistoryTableArrayList = getIntent().getParcelableArrayListExtra("drugHistoryTableList");
        yaofang = getIntent().getStringExtra("yaofang");
        Log.e("yaofang", yaofang + "yaofangyaofangyaofang");
        adddrug_warn = findViewById(R.id.adddrug_warn);//药品警告信息
        adddrug_searchbtn = findViewById(R.id.adddrug_searchbtn);//搜索按钮
        adddrug_search = findViewById(R.id.adddrug_search);//搜索输入框
        adddrug_hscrollview = findViewById(R.id.adddrug_hscrollview);//横向滚动
        adddrug_linear = findViewById(R.id.adddrug_linear);//横向滚动线形布局
        // The bar is hidden for 西药, and also when there are no categories or just one; it is
        // visible only for 中药 with two or more.
        adddrug_hscrollview.setVisibility(Constant.DRUG_TYPE.equals
                ("西药") ? View.GONE : ((drugUses == null || drugUses.isEmpty()) ? View.GONE : (drugUses.size() == 1 ? View.GONE : View.VISIBLE)));

        adddrug_search.requestFocus();
        recyclerView = findViewById(R.id.adddrug_list);
        adddrug_smart = findViewById(R.id.adddrug_smart);
    }

    /**
     * Builds a signed paged request from keyword, the pharmacy, page_num, page_size and a drug
     * type chosen by permission, then hands the result to initRv. isHideHead hides the history
     * grid after a history search or a clear, and isNeedScrollview rebuilds the 中药 category bar
     * after loading.
     */
    public void getDrugs(String keyword, boolean isNeedScrollview, boolean isHideHead) {
        DrugList drugList = new DrugList();
        BaseParams baseParams = new BaseParams();
        baseParams.hos_code = bundleData.hos_code;
        baseParams.keyword = keyword;
        baseParams.tag = "1";
        baseParams.warehouse_code = yaofang;
        baseParams.status = "1";
        if (prefs.getBoolean("xy_perssion", false)) {
            baseParams.app_drug_type = Constant.DRUG_TYPE.equals("西药") ? "A,C" : "B";
        } else if (prefs.getBoolean("zcy_perssion", false)) {
            baseParams.app_drug_type = Constant.DRUG_TYPE.equals("西药") ? "C" : "B";
        } else {
            baseParams.app_drug_type = "B";
        }
        drugList.data = baseParams;
        drugList.page_num = page_num;
        drugList.page_size = page_size;
        RetrofitUtil.getInstance().getClass(Api.rx.class).getDrugList(getSignBody(reqDataBody(drugList)), drugList)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<DrugListBean>(null) {
                    @Override
                    public void fail(String msg) {
                        // Both spinners are stopped on failure too, so a failed refresh or
                        // load-more does not stay spinning.
                        adddrug_smart.finishRefresh();//关闭刷新动画
                        adddrug_smart.finishLoadMore();//关闭加载动画
                        showFailDialog("查询药品异常", msg, addDrugActivity.this);
                    }

                    @Override
                    public void success(DrugListBean drugListBean) {
                        if (isHideHead) {
                            //隐藏头部
                            if (recyclerViewHistory != null) {
                                recyclerViewHistory.setVisibility(View.GONE);
                            }
                        }
                        // Stored before initRv runs, because initRv reads has_next_page from
                        // listBean.
                        listBean = drugListBean;
                        adddrug_smart.finishRefresh();//关闭刷新动画
                        adddrug_smart.finishLoadMore();//关闭加载动画
                        initRv(drugListBean.getList());
                        if (isNeedScrollview && Constant.DRUG_TYPE.equals("中药")
                                && drugUses.size() > 1) {
                            //初始化水平滚动
                            initHorizontalScrollView();
                        }
                    }
                });
    }

    /**
     * Delivered on the main thread; a todetail event opens the detail screen for the
     * DrugListBean.ListBean it carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doSubscribe(EventBusData eventBusData) {
        if ("todetail".equals(eventBusData.flag)) {
            DrugListBean.ListBean listBean = (DrugListBean.ListBean) eventBusData.data;
            Bundle bundle = new Bundle();
            bundle.putParcelable("drug", listBean);
            startActivity(new Intent(this, DrugDetailActivity.class).putExtras(bundle));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //EventBus注销
        EventBus.getDefault().unregister(this);
        // Clears and drops the lists this screen holds once it is destroyed.
        if (drugUses != null) {
            drugUses.clear();
            drugUses = null;
        }
        if (drugHistoryTableArrayList != null) {
            drugHistoryTableArrayList.clear();
            drugHistoryTableArrayList = null;
        }
        if (drugHistoryTables != null) {
            drugHistoryTables.clear();
            drugHistoryTables = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("onResume", "onResume");
    }
}
