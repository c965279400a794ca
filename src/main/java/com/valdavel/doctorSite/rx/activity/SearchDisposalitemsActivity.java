/*
 * Lets the user search disposal items for the patient record passed in the intent, with recent
 * picks shown as chips above a server-backed result list. onCreate first fetches the hospital's
 * areas: one area is taken as is, several open a single-choice dialog, and none leaves area null;
 * each path then runs the first item query. The query sends the typed keyword, a diag_id that only
 * a history-chip tap sets, and the area code. Tapping a result writes it to the local history
 * table off the main thread and then opens DisposalitemsUseActivity, whether or not the write
 * succeeded. The history chips show at most six entries until an EventBus "showallitem" event
 * swaps in the full list.
 */
package com.valdavel.doctorSite.rx.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.adapter.RxUseHistoryAdapter;
import com.valdavel.doctorSite.rx.adapter.SearchDisposalitemsAdapter;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.Areas;
import com.valdavel.doctorSite.rx.bean.DisposalitemsList;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.bean.NewPatientList;
import com.valdavel.doctorSite.rx.db.DisposalitemsTable;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.rx.params.Disposalitems;
import com.valdavel.doctorSite.rx.params.S_00102;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;
import com.beloo.widget.chipslayoutmanager.layouter.breaker.IRowBreaker;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import io.reactivex.Observable;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchDisposalitemsActivity extends BaseActivity {

    /**
     * Stays null until getArea resolves, or stays null when the server returns no areas. The demo
     * button ignores taps while it is null.
     */
    public Areas area;
    /**
     * Kept in step with the search box by afterTextChanged. onHistoryItemClick blanks it without
     * clearing the box, so the box text is sent again only after the next edit.
     */
    private String keyword;
    /**
     * Holds a history chip's id for a single query. A successful getDisposalitems resets it to
     * empty, so later searches go by keyword alone; after a failed query it stays set.
     */
    private String diag_id = "";
    private EditText searchdisposalitems_serach;
    private Button searchdisposalitems_searchbtn;
    private ImageButton searchdisposalitems_historydeletebtn;
    private RecyclerView searchdisposalitems_historyrv, searchdisposalitems_checkrv;
    public NewPatientList.ListBean patientList;
    private RxUseHistoryAdapter<DisposalitemsTable> rxUseHistoryAdapter;
    private SearchDisposalitemsAdapter searchDisposalitemsAdapter;
    /**
     * Full history as read from the database. The chip adapter may show only the first six
     * entries, while doSubscribe and the adapter's count use this whole list.
     */
    private List<DisposalitemsTable> disposalitemsLists;
    /**
     * Hidden when history is empty, fails to load, is cleared, or a chip is tapped.
     */
    private Group dialog_history_group;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchdisposalitems);
        View rootView = findViewById(R.id.searchdisposalitems_btn_back);
        setSnackBar(rootView);
        rootView.setOnClickListener(this::onBackClick);
        patientList = getIntent().getParcelableExtra("patientList");
        // Registered here and unregistered in onDestroy. doSubscribe relies on
        // rxUseHistoryAdapter, which initHistoryRv builds only when history loads with entries.
        EventBus.getDefault().register(this);
        initView();
        // The item list is not requested here directly; getArea calls getDisposalitems once an
        // area is settled.
        getArea();
    }

    @SuppressLint("CheckResult")
    private void initView() {
        searchdisposalitems_historydeletebtn = findViewById(R.id.searchdisposalitems_historydeletebtn);
        searchdisposalitems_historyrv = findViewById(R.id.searchdisposalitems_historyrv);
        dialog_history_group = findViewById(R.id.dialog_history_group);
        searchdisposalitems_checkrv = findViewById(R.id.searchdisposalitems_checkrv);
        searchdisposalitems_serach = findViewById(R.id.searchdisposalitems_serach);
        searchdisposalitems_searchbtn = findViewById(R.id.searchdisposalitems_searchbtn);
        searchdisposalitems_serach.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                keyword = s.toString();
            }
        });
        searchdisposalitems_searchbtn.setOnClickListener(this::onSearchClick);
        searchdisposalitems_serach.setOnEditorActionListener(this::onSearchEditorAction);

        //查询历史
        Observable
                .fromCallable(() -> Helper.getInstance().searchDisposalitems())
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(this::onHistoryLoaded,
                        this::onHistoryLoadFailed);

        //删除历史
        searchdisposalitems_historydeletebtn.setOnClickListener(this::showClearHistoryDialog);
        findViewById(R.id.searchdisposalitems_btn_demo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The demo screen needs both the area code and the patient's msg tag, so a tap
                // does nothing until both exist.
                if (area == null) {
                    return;
                }
                if (patientList == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("bundleData", bundleData);
                bundle.putParcelable("patientList", patientList);
                bundle.putString("area_code", area.getArea_code());
                bundle.putString("msgTag", patientList.getMsg_tag());
                startActivity(new Intent(SearchDisposalitemsActivity.this, DisposalitemDemoListActivity.class).putExtras(bundle));
            }
        });
    }

    /**
     * 查询院区
     */
    private void getArea() {
        S_00102 s_00102 = new S_00102();
        s_00102.token = prefs.getString("token", "");
        s_00102.hos_code = prefs.getString("hospital_code", "");
        // reqData builds the parameter map under the S_00102 code, and getSign is given that same
        // map instance, so the signature and the sent parameters come from one object.
        TreeMap treeMap = reqData("S_00102", s_00102);
        RetrofitUtil.getInstance().getClass(Api.Online.class)
                .S_00102(getSign(treeMap), treeMap)
                .compose(RxHelper.observableIO2Main(this))
                .doOnError(disposable -> {

                })
                .subscribe(new BaseObserver<List<Areas>>(this) {
                    @Override
                    public void fail(String exception) {
                        showFailDialog("获取院区错误", exception, SearchDisposalitemsActivity.this);

                    }

                    @Override
                    public void success(List<Areas> beans) {
                        // Worked cases: a one-element list selects that area silently. A
                        // three-element list opens a dialog of three names with index 0
                        // preselected. A null or empty list queries with area_code "".
                        if (beans != null && beans.size() == 1) {
                            area = beans.get(0);
                            getDisposalitems();
                        } else if (beans != null && beans.size() > 1) {
                            List<String> list = new ArrayList<>();
                            for (Areas bean : beans) {
                                list.add(bean.getArea());
                            }
                            // The dialog cannot be cancelled or dismissed by an outside touch, so
                            // an area must be picked before the first query. The position indexes
                            // beans, because the names list was built from beans in the same
                            // order.
                            new MaterialDialog.Builder(SearchDisposalitemsActivity.this)
                                    .items(list)
                                    .title("选择院区")
                                    .positiveText("确定")
                                    .cancelable(false)
                                    .canceledOnTouchOutside(false)
                                    .itemsCallbackSingleChoice(0, (dialog, itemView, position, text) -> {
                                        area = beans.get(position);
                                        getDisposalitems();
                                        // Returning true accepts the chosen item in the
                                        // single-choice callback.
                                        return true;
                                    })
                                    .show();
                        } else {
                            area = null;
                            getDisposalitems();
                        }
                    }
                });
    }


    /**
     * Builds and sends the item query. A keyword still null, for example before any typing, is
     * sent as "". The same request object is passed to reqDataBody and getSignBody for the
     * signature and is also sent as the body.
     */
    private void getDisposalitems() {
        Disposalitems disposalitems = new Disposalitems();
        disposalitems.hos_code = prefs.getString("hospital_code", "");
        disposalitems.keyword = TextUtils.isEmpty(keyword) ? "" : keyword;
        disposalitems.diag_id = diag_id;
        disposalitems.area_code = area != null ? area.getArea_code() : "";
        RetrofitUtil.getInstance().getClass(Api.rx.class)
                .getDisposalitems(getSignBody(reqDataBody(disposalitems)), disposalitems)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<List<DisposalitemsList>>(this) {
                    @Override
                    public void fail(String exception) {
                        showFailDialog("获取处置项目异常", exception, SearchDisposalitemsActivity.this);
                    }

                    @Override
                    public void success(List<DisposalitemsList> beans) {
                        // Cleared only on success, so a chip-driven lookup stays a single lookup.
                        diag_id = "";
                        // A fresh adapter replaces the previous results on every successful query.
                        initRv(beans);
                    }
                });
    }


    private boolean onSearchEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Only the IME search action triggers a query and is consumed; other actions return false
        // and keep their default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            getDisposalitems();
            return true;
        }
        return false;
    }

    private void onSearchClick(View view) {
        getDisposalitems();
    }

    private void onHistoryLoaded(List<DisposalitemsTable> disposalitemsTables) throws Exception {
        if (disposalitemsTables != null && !disposalitemsTables.isEmpty()) {
            // Must be assigned before initHistoryRv, which reads disposalitemsLists.size() for the
            // adapter's count.
            disposalitemsLists = disposalitemsTables;
            dialog_history_group.setVisibility(View.VISIBLE);
            initHistoryRv(disposalitemsTables);
        } else {
            dialog_history_group.setVisibility(View.GONE);
        }

    }

    private void onHistoryLoadFailed(Throwable throwable) throws Exception {
        // A failed history read only logs and hides the history area; searching still works.
        Log.e("新增数据异常", String.valueOf(throwable.getMessage()));
        dialog_history_group.setVisibility(View.GONE);
    }

    private void showClearHistoryDialog(View view) {
        new MaterialDialog.Builder(this)
                .positiveText("确定")
                .negativeText("取消")
                .title("温馨提示!")
                .content("是否确定删除历史搜索记录")
                .onPositive(this::onClearHistoryConfirmed)
                .onNegative((dialog, which) -> dialog.dismiss())
                .icon(getResources().getDrawable(R.mipmap.ask))
                .show();
    }

    /**
     * Re-reads history from the database and deletes each row one by one on the main thread. The
     * chip adapter and disposalitemsLists are left as they were; only the group is hidden.
     */
    private void onClearHistoryConfirmed(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        List<DisposalitemsTable> list = Helper.getInstance().searchDisposalitems();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Helper.getInstance().deleteDisposalitems(list.get(i));
            }
        }
        dialog_history_group.setVisibility(View.GONE);
        Helper.getInstance().toast(this, "删除成功");
    }

    private void onBackClick(View view) {
        finish();
    }

    // 处理历史点击事件
    private void onHistoryItemClick(BaseQuickAdapter adapter, View view, int position) {
        new DisposalitemsList();
        dialog_history_group.setVisibility(View.GONE);
        // The position indexes the adapter's current data, which may be the six-entry slice or the
        // full list after "showallitem". The query then goes by the item's id rather than the box
        // text.
        DisposalitemsTable item = rxUseHistoryAdapter.getData().get(position);
        keyword = "";
        diag_id = item.id;
        getDisposalitems();
    }

    private void onSearchItemClick(BaseQuickAdapter adapter, View view, int position) {
        DisposalitemsList item = searchDisposalitemsAdapter.getData().get(position);
        saveDisposalitem(item);
    }

    @SuppressLint("CheckResult")
    private void saveDisposalitem(DisposalitemsList item) {
        DisposalitemsTable disposalitemsTable = new DisposalitemsTable();
        disposalitemsTable.diag_item_cname = item.getDiag_item_cname();
        disposalitemsTable.id = item.getId();
        disposalitemsTable.smzfyfl_cmc = item.getSmzfyfl_cmc();
        disposalitemsTable.szyfylb_cmc = item.getSzyfylb_cmc();
        disposalitemsTable.sjldw_dm = item.getSjldw_dm();
        disposalitemsTable.sjldw_cmc = item.getSjldw_cmc();
        disposalitemsTable.sylxmlcfl_dm = item.getSylxmlcfl_dm();
        disposalitemsTable.smzfyfl_dm = item.getSmzfyfl_dm();
        disposalitemsTable.sylxmlcfl_cmc = item.getSylxmlcfl_cmc();
        disposalitemsTable.unit_price = item.getUnit_price();
        disposalitemsTable.pinyin_mnemonic_code = item.getPinyin_mnemonic_code();
        disposalitemsTable.spec_name = item.getSpec_name();
        disposalitemsTable.price_code = item.getPrice_code();
        disposalitemsTable.dept_name = item.getDept_name();
        disposalitemsTable.dept_id = item.getDept_id();
        disposalitemsTable.dept_list = new Gson().toJson(item.getDept_list());
        Observable.fromCallable(() -> Helper.getInstance().insertorupdateDisposalitems(disposalitemsTable))
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(aBoolean -> onSaveSucceeded(item, aBoolean), throwable -> onSaveFailed(item, throwable));
    }

    private void onSaveSucceeded(DisposalitemsList item, Boolean aBoolean) throws Exception {
        // The Boolean only decides whether the log line appears; navigation below runs either way.
        if (aBoolean) {
            Log.e("操作成功", "操作成功");
        }
        // 跳转页面
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundleData", bundleData);
        bundle.putParcelable("patientList", patientList);
        bundle.putParcelable("disposalitemsList", item);
        startActivity(new Intent(this, DisposalitemsUseActivity.class).putExtras(bundle));
    }

    private void onSaveFailed(DisposalitemsList item, Throwable throwable) throws Exception {
        // A failed history write still opens the usage screen with the same extras as
        // onSaveSucceeded, so saving history never blocks the user.
        Log.e("新增数据异常", String.valueOf(throwable.getMessage()));
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundleData", bundleData);
        bundle.putParcelable("patientList", patientList);
        bundle.putParcelable("disposalitemsList", item);
        startActivity(new Intent(this, DisposalitemsUseActivity.class).putExtras(bundle));
    }

    /**
     * 历史记录适配器
     */
    private void initHistoryRv(List<DisposalitemsTable> disposalitemsTables) {
        List<DisposalitemsTable> list;
        if (disposalitemsTables != null && disposalitemsTables.size() > 6) {
            list = disposalitemsTables.subList(0, 6);
        } else {
            list = disposalitemsTables;
        }
        rxUseHistoryAdapter = new RxUseHistoryAdapter<>(R.layout.item_history, disposalitemsLists.size(), list, false);
        searchdisposalitems_historyrv.setHasFixedSize(true);
        ChipsLayoutManager.Builder cl_builder = ChipsLayoutManager.newBuilder(this);
        cl_builder.setChildGravity(Gravity.TOP);
        cl_builder.setScrollingEnabled(true);
        // Chips fill rows of up to four and are all left-aligned. The row breaker never forces an
        // early break.
        cl_builder.setMaxViewsInRow(4);
        cl_builder.setGravityResolver(new IChildGravityResolver() {
            @Override
            public int getItemGravity(int i) {
                return Gravity.LEFT;
            }
        });
        cl_builder.setRowBreaker(new IRowBreaker() {
            @Override
            public boolean isItemBreakRow(int i) {
                return false;
            }
        });
        cl_builder.setOrientation(1);
        ChipsLayoutManager cl = cl_builder.setRowStrategy(1).withLastRow(true)
                .build();
        // With nested scrolling off, this list does not take part in nested scrolling with its
        // parent.
        searchdisposalitems_historyrv.setNestedScrollingEnabled(false);
        searchdisposalitems_historyrv.setLayoutManager(cl);
        searchdisposalitems_historyrv.setAdapter(rxUseHistoryAdapter);
        rxUseHistoryAdapter.setOnItemClickListener(this::onHistoryItemClick);
    }

    /**
     * 查询结果适配器
     */
    private void initRv(List<DisposalitemsList> disposalitemsLists) {
        // Rebuilt on each result set. The empty view appears when the list is empty, and the
        // header row is added above the items.
        searchDisposalitemsAdapter = new SearchDisposalitemsAdapter(R.layout.item_searchrdisposalitems, disposalitemsLists);
        searchdisposalitems_checkrv.setHasFixedSize(true);
        searchdisposalitems_checkrv.setLayoutManager(new LinearLayoutManager(this));
        searchdisposalitems_checkrv.setAdapter(searchDisposalitemsAdapter);
        searchDisposalitemsAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_view, null));
        searchDisposalitemsAdapter.addHeaderView(LayoutInflater.from(this).inflate(R.layout.header_disposalitems, null));
        searchDisposalitemsAdapter.setOnItemClickListener(this::onSearchItemClick);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus no longer delivers events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doSubscribe(EventBusData event) {
        if ("showallitem".equals(event.flag)) {
            rxUseHistoryAdapter.isAllshow = true;
            rxUseHistoryAdapter.setNewData(disposalitemsLists);
        }
    }
}
