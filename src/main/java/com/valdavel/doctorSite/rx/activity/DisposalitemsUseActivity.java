/*
 * Lets the user set a quantity and an executing department for one item read from the launching
 * intent, then passes the completed item to DisposalitemsActivity. onCreate reads the item and
 * calls initData, which fills the labels, recomputes the total fee whenever the count changes and
 * preselects the first department. Tapping the department label opens a dialog (showDialog)
 * listing the item's departments with a name filter, plus a chip list of earlier choices loaded
 * from a local store off the main thread. Choosing a department sets the shared dept_id and label
 * and records the choice as history. submit then copies dept_id, the count and the fee label into
 * the item before forwarding it.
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
import com.valdavel.doctorSite.rx.adapter.DeptAdapter;
import com.valdavel.doctorSite.rx.adapter.RxUseHistoryAdapter;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.DisposalitemsList;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.db.DeptTable;
import com.valdavel.doctorSite.rx.dialog.RxCheckDialog;
import com.valdavel.doctorSite.rx.help.Helper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;
import com.beloo.widget.chipslayoutmanager.layouter.breaker.IRowBreaker;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DisposalitemsUseActivity extends BaseActivity {
    private TextView disposalitems_use_name;
    private TextView disposalitems_use_price;
    private TextView disposalitems_use_unitvalue;
    private EditText disposalitems_use_count;
    private TextView disposalitems_use_totalfee;
    private TextView disposalitems_use_dept;
    private TextView disposalitems_use_btn;
    /**
     * Holds the latest search result only; searchCheck replaces it with a new list on every
     * search.
     */
    public List<DisposalitemsList.DeptBean> deptBeanList = new ArrayList<>();
    /**
     * The item read from the intent; submit overwrites several of its fields and forwards this
     * same object under the same extra key.
     */
    public DisposalitemsList disposalitemsList;
    /**
     * Filter text typed in the dialog, reset to empty each time the dialog opens; it is applied
     * only when the search button or the keyboard search action fires.
     */
    public String searchTxt;
    /**
     * Id of the chosen executing department, set by initData, onDeptItemClick and checkUseAndSure;
     * submit refuses to continue while it is empty.
     */
    public String dept_id;

    /**
     * Stays null until a dialog loads a non-empty history; doSubscribe reads it when the expand
     * event arrives.
     */
    public RxUseHistoryAdapter rxUseHistoryAdapter;
    /**
     * Full history for the current item and hospital, kept so doSubscribe can later show every
     * entry, not only the first six.
     */
    public List<DeptTable> rxUseTableList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dis_disposal_use);
        setSnackBar(findViewById(R.id.back_disposal));
        findViewById(R.id.back_disposal).setOnClickListener(this::onBackClick);
        // Registration here is paired with the unregister in onDestroy, so doSubscribe receives
        // events only while the activity exists.
        EventBus.getDefault().register(DisposalitemsUseActivity.this);
        disposalitemsList = getIntent().getParcelableExtra("disposalitemsList");
        Log.e("咨询科室----", new Gson().toJson(disposalitemsList.getDept_list()));
        initData();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void initData() {
        disposalitems_use_price = findViewById(R.id.disposalitems_use_price);
        disposalitems_use_price.setText(
                "(" + "单价" + disposalitemsList.getUnit_price() + "元" + ")"
        );
        disposalitems_use_name = findViewById(R.id.disposalitems_use_name);
        disposalitems_use_name.setText(
                disposalitemsList.getDiag_item_cname()
        );
        disposalitems_use_unitvalue = findViewById(R.id.disposalitems_use_unitvalue);
        disposalitems_use_unitvalue.setText(
                "(" + disposalitemsList.getSjldw_cmc() + ")"
        );
        disposalitems_use_count = findViewById(R.id.disposalitems_use_count);
        disposalitems_use_totalfee = findViewById(R.id.disposalitems_use_totalfee);
        // Before any count is typed, the total shows the price of a single unit.
        disposalitems_use_totalfee.setText(
                String.valueOf(disposalitemsList.getUnit_price())
        );
        disposalitems_use_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field leaves the previous total on screen; otherwise the count is
                // multiplied by the unit price, e.g. count 3 at 12.5 gives 37.5, and the product
                // goes through Helper's objtoDouble before display.
                if (!TextUtils.isEmpty(editable.toString())) {
                    double totalfee = disposalitemsList.getUnit_price() * Integer.parseInt(editable.toString());
                    disposalitems_use_totalfee.setText(
                            String.valueOf(Helper.getInstance().objtoDouble(totalfee))
                    );
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        disposalitems_use_dept = findViewById(R.id.disposalitems_use_dept);
        disposalitems_use_dept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });
        disposalitems_use_btn = findViewById(R.id.disposalitems_use_btn);
        disposalitems_use_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // Preselects the first department: marks it checked so the dialog list shows it as chosen,
        // and sets dept_id and the label. With a null or empty list, dept_id stays null and submit
        // only shows its toast.
        if (disposalitemsList.getDept_list() != null && disposalitemsList.getDept_list().size() >= 1) {
            disposalitemsList.getDept_list().get(0).setCheck(true);
            dept_id = disposalitemsList.getDept_list().get(0).getExec_dept_id();
            disposalitems_use_dept.setText(
                    disposalitemsList.getDept_list().get(0).getExec_dept_name()
            );
        }
    }

    /**
     * Fills the history chip list from the given records and wires chip taps to apply the tapped
     * department and close the dialog.
     */
    private void initHistoryRv(RxCheckDialog dialog, RecyclerView dialog_historyrv, List<DeptTable> rxUseTableList) {
        // Only the six most recent entries are shown at first
        List<DeptTable> historyList = rxUseTableList;
        if (historyList != null && historyList.size() > 6) {
            historyList = historyList.subList(0, 6);
        }
        // The adapter gets the size of the full rxUseTableList field next to the possibly
        // truncated list, and false as its last argument; doSubscribe later swaps in the full
        // list.
        rxUseHistoryAdapter = new RxUseHistoryAdapter<>(R.layout.item_disposal_history, this.rxUseTableList.size(), historyList, false);
        dialog_historyrv.setHasFixedSize(true);
        // Chips flow left to right, top aligned, at most four per row, and no item forces a row
        // break.
        ChipsLayoutManager.StrategyBuilder builder = ChipsLayoutManager.newBuilder(this)
                .setChildGravity(Gravity.TOP)
                .setScrollingEnabled(true)
                .setMaxViewsInRow(4)
                .setGravityResolver(new IChildGravityResolver() {
                    @Override
                    public int getItemGravity(int i) {
                        return Gravity.LEFT;
                    }
                })
                .setRowBreaker(new IRowBreaker() {
                    @Override
                    public boolean isItemBreakRow(final int position) {
                        return false;
                    }
                })
                .setOrientation(1)
                .setRowStrategy(1);
        builder.withLastRow(true);
        ChipsLayoutManager chipsLayoutManager = builder.build();
        dialog_historyrv.setNestedScrollingEnabled(false);
        dialog_historyrv.setLayoutManager(chipsLayoutManager);
        dialog_historyrv.setAdapter(rxUseHistoryAdapter);
        rxUseHistoryAdapter.setOnItemClickListener((adapter, view, position) -> onHistoryItemClick(dialog, adapter, view, position));
    }

    private void onHistoryItemClick(RxCheckDialog dialog, BaseQuickAdapter adapter, View view, int position) {
        // Reads the record through the rxUseHistoryAdapter field rather than the callback's
        // adapter parameter; position indexes whatever list that adapter currently holds.
        DeptTable deptTable = (DeptTable) rxUseHistoryAdapter.getData().get(position);
        // A history pick applies the department without writing a new history record.
        checkUseAndSure(deptTable);
        dialog.dismiss();
    }


    /**
     * Writes the chosen department as a history record keyed by the current time in milliseconds,
     * tied to the item id and the stored hospital code. The write runs through RxHelper's
     * IO-to-main transformer, and the dialog is dismissed in both the success and the error
     * callback, so the selection dialog closes only once the write has finished.
     */
    @SuppressLint("CheckResult")
    private void saveHistory(RxCheckDialog rxCheckDialog, DisposalitemsList.DeptBean deptBean) {
        DeptTable table = new DeptTable();
        table.diag_id = disposalitemsList.getId();
        table.dept_id = deptBean.getExec_dept_id();
        table.dept_name = deptBean.getExec_dept_name();
        table.hos_code = prefs.getString("hospital_code", "");
        table.id = String.valueOf(System.currentTimeMillis());
        Observable.fromCallable(() -> Helper.getInstance().insertorupdateDept(table))
                .compose(RxHelper.observableIO2Main(DisposalitemsUseActivity.this))
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        Log.e("操作成功", "操作成功");
                    } else {
                        Log.e("操作失败", "操作失败");
                    }
                    rxCheckDialog.dismiss();
                }, throwable -> {
                    Log.e("新增数据异常", String.valueOf(throwable.getMessage()));
                    rxCheckDialog.dismiss();
                });
    }

    /**
     * History is scoped by the pair of hospital code and item id; clearHistory looks up records by
     * the same pair.
     */
    private List<DeptTable> queryDeptHistory() throws Exception {
        return Helper.getInstance().searchDept(prefs.getString("hospital_code", ""), disposalitemsList.getId());
    }

    /**
     * Keeps entries whose name contains content as a case-sensitive substring, e.g. "surg" matches
     * "General surgery" but not "Surgery"; empty content keeps every entry.
     */
    private void searchCheck(String content, DeptAdapter finalChronicAdapter) {
        // deptBeanList is replaced by a new list before the loop reads the adapter's data, so
        // results are taken from the current filtered view rather than the full department list.
        deptBeanList = new ArrayList<>();
        for (DisposalitemsList.DeptBean deptBean : finalChronicAdapter.getData()) {
            if (deptBean.getExec_dept_name().contains(content)) {
                deptBeanList.add(deptBean);
            }
        }
        finalChronicAdapter.setNewData(deptBeanList);
    }

    @SuppressLint("CheckResult")
    private void showDialog() {
        // Cleared so filter text from an earlier dialog is not applied to this one.
        searchTxt = "";
        RxCheckDialog rxCheckDialog = new RxCheckDialog(DisposalitemsUseActivity.this, R.style.CustomDialog);
        // The department list shown in the dialog is built over the item's dept_list, whose check
        // flags initData and onDeptItemClick set.
        DeptAdapter finalChronicAdapter = new DeptAdapter(R.layout.item_disposal_dept, disposalitemsList.getDept_list());
        rxCheckDialog.show();
        RecyclerView dialog_historyrv = rxCheckDialog.findViewById(R.id.dialog_historyrv);
        Group group = rxCheckDialog.findViewById(R.id.dialog_history);
        ImageButton dialog_history_del = rxCheckDialog.findViewById(R.id.dialog_history_del);
        dialog_history_del.setOnClickListener(view -> showDeleteHistoryDialog(group, view));
        // The history query runs through RxHelper's IO-to-main transformer; on an empty result or
        // an error the history group stays hidden and no chip adapter is created.
        Observable.fromCallable(this::queryDeptHistory)
                .compose(RxHelper.observableIO2Main(DisposalitemsUseActivity.this)).subscribe(new Consumer<List<DeptTable>>() {
            @Override
            public void accept(List<DeptTable> deptHistory) {
                if (deptHistory == null || deptHistory.isEmpty()) {
                    group.setVisibility(View.GONE);
                    return;
                }
                // Stored in the field so doSubscribe can later show the whole history, while
                // initHistoryRv may display only six entries.
                rxUseTableList = deptHistory;
                group.setVisibility(View.VISIBLE);
                initHistoryRv(rxCheckDialog, dialog_historyrv, rxUseTableList);
            }
        }, throwable -> {
            group.setVisibility(View.GONE);
            Log.e("查询异常", String.valueOf(throwable.getMessage()));
        });
        RecyclerView rv = rxCheckDialog.findViewById(R.id.wm_recycler);
        rv.setNestedScrollingEnabled(false);
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(finalChronicAdapter);
        // Shown in place of the list when a search leaves no matching department.
        View notDataView = LayoutInflater.from(this).inflate(R.layout.zsr_not_search_data, null);
        finalChronicAdapter.setEmptyView(notDataView);
        finalChronicAdapter.openLoadAnimation(1);
        finalChronicAdapter.setOnItemClickListener((adapter, view, position) -> onDeptItemClick(finalChronicAdapter, rxCheckDialog, adapter, view, position));
        TextView dilaogtitle = rxCheckDialog.findViewById(R.id.tv_title);
        dilaogtitle.setText("选择执行科室");
        Button close_dialog = rxCheckDialog.findViewById(R.id.btn_close);
        close_dialog.setOnClickListener(view -> rxCheckDialog.dismiss());
        EditText zsr_search_et = rxCheckDialog.findViewById(R.id.zsr_search_et);
        Helper.getInstance().showInput(this, zsr_search_et);
        Button zsr_search_btn = rxCheckDialog.findViewById(R.id.zsr_search_btn);
        zsr_search_et.setHint("请输入你要搜索的执行科室");
        // Clearing the field restores the full department list at once; non-empty text is only
        // stored, and filtering waits for the search button or the keyboard search action.
        zsr_search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString())) {
                    searchTxt = "";
                    finalChronicAdapter.setNewData(disposalitemsList.getDept_list());
                } else {
                    searchTxt = editable.toString();
                }
            }
        });
        zsr_search_btn.setOnClickListener(view -> onSearchClick(finalChronicAdapter, view));
        zsr_search_et.setOnEditorActionListener((v, actionId, event) -> onSearchAction(finalChronicAdapter, v, actionId, event));
    }

    /**
     * Asks for confirmation before clearHistory removes the history records for this item.
     */
    private void showDeleteHistoryDialog(Group group, View view) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.positiveText("确定");
        builder.negativeText("取消");
        builder.title("温馨提示!");
        builder.content("是否确定删除历史搜索记录");
        builder.onPositive((dialog, which) -> clearHistory(group, dialog, which));
        builder.onNegative((dialog, which) -> dialog.dismiss());
        builder.icon(this.getResources().getDrawable(R.mipmap.dialog_icon_warning));
        builder.show();
    }

    /**
     * Unlike the query in showDialog, this lookup and each delete run directly on the main thread,
     * one record at a time. Afterwards the history group is hidden and a toast confirms the
     * deletion.
     */
    private void clearHistory(Group group, MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        List<DeptTable> deptTables = Helper.getInstance().searchDept(prefs.getString("hospital_code", ""), disposalitemsList.getId());
        if (deptTables != null) {
            for (int i = 0; i < deptTables.size(); i++) {
                Helper.getInstance().deleteDept(deptTables.get(i));
            }
        }
        group.setVisibility(View.GONE);
        Helper.getInstance().toast(this, "删除成功");
    }

    /**
     * Clears the check flag on every entry in the adapter's current, possibly filtered, data and
     * sets it on the tapped one. It then updates the label and dept_id and saves the choice as
     * history; saveHistory dismisses the dialog once its write ends.
     */
    private void onDeptItemClick(DeptAdapter finalChronicAdapter, RxCheckDialog rxCheckDialog, BaseQuickAdapter adapter, View view, int position) {
        for (DisposalitemsList.DeptBean deptBean : finalChronicAdapter.getData()) {
            deptBean.setCheck(false);
        }
        finalChronicAdapter.getData().get(position).setCheck(true);
        finalChronicAdapter.notifyDataSetChanged();
        disposalitems_use_dept.setText(
                finalChronicAdapter.getData().get(position).getExec_dept_name()
        );
        dept_id = finalChronicAdapter.getData().get(position).getExec_dept_id();
        saveHistory(rxCheckDialog, finalChronicAdapter.getData().get(position));
    }

    private void onSearchClick(DeptAdapter finalChronicAdapter, View view) {
        // Hides the keyboard before filtering with the last stored search text.
        Helper.getInstance().HideSoftKeyBoardDialog(DisposalitemsUseActivity.this);
        searchCheck(searchTxt, finalChronicAdapter);
    }

    private boolean onSearchAction(DeptAdapter finalChronicAdapter, TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is consumed (returns true); any other action returns
        // false and gets the default editor handling.
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                Helper.getInstance().HideSoftKeyBoardDialog(DisposalitemsUseActivity.this);
                searchCheck(searchTxt, finalChronicAdapter);
                return true;
        }
        return false;
    }

    /**
     * Applies a history record to the label and dept_id without changing the check flags in the
     * department list.
     */
    private void checkUseAndSure(DeptTable deptTable) {
        disposalitems_use_dept.setText(deptTable.dept_name);
        dept_id = deptTable.dept_id;
    }

    /**
     * Needs both a non-empty dept_id and a non-blank department label, otherwise a toast asks for
     * a department. A blank count puts focus and an error on the count field and stops. The total
     * fee is read from its label, so it is the last value computed by the count watcher.
     */
    private void submit() {
        if (!TextUtils.isEmpty(dept_id) && !disposalitems_use_dept.getText().toString().trim().isEmpty()) {
            if (disposalitems_use_count.getText().toString().trim().isEmpty()) {
                disposalitems_use_count.requestFocus();
                disposalitems_use_count.setError("请输入数量");
                return;
            }
            disposalitemsList.setCreate_date(
                    Helper.getInstance().getCurDate("yyyy-MM-dd HH:mm:ss")
            );
            // The state, empty order-frequency fields and diagnosis from bundleData are set
            // together with the count and fee before forwarding.
            disposalitemsList.setState("1");
            disposalitemsList.setYzpl_bm("");
            disposalitemsList.setClin_diag(bundleData.diagnosis);
            disposalitemsList.setYzpl_mc("");
            disposalitemsList.setCount(disposalitems_use_count.getText().toString().trim());
            disposalitemsList.setDcjl("");
            disposalitemsList.setTotal_fee(disposalitems_use_totalfee.getText().toString().trim());
            disposalitemsList.setDept_name(
                    disposalitems_use_dept.getText().toString().trim()
            );
            // The chosen department is written both as dept_name/dept_id and as
            // exec_dept_name/exec_dept_id, with identical values.
            disposalitemsList.setDept_id(dept_id);
            disposalitemsList.setExec_dept_name(disposalitems_use_dept.getText().toString().trim());
            disposalitemsList.setExec_dept_id(dept_id);

            // Forwards bundleData, the patientList extra from this activity's intent and the
            // updated item; finish() keeps this screen off the back stack.
            Bundle bundle = new Bundle();
            bundle.putParcelable("bundleData", bundleData);
            bundle.putParcelable("patientList", getIntent().getParcelableExtra("patientList"));
            bundle.putParcelable("disposalitemsList", disposalitemsList);
            startActivity(new Intent(DisposalitemsUseActivity.this, DisposalitemsActivity.class).putExtras(bundle));
            finish();
        } else {
            Helper.getInstance().toast(this, "选择执行科室");
        }
    }

    /**
     * Runs on the main thread; on the "showallitem" flag it marks the history adapter as showing
     * everything and gives it the full list instead of the first six entries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doSubscribe(EventBusData eventBusData) {
        if ("showallitem".equals(eventBusData.flag)) {
            rxUseHistoryAdapter.isAllshow = true;
            rxUseHistoryAdapter.setNewData(rxUseTableList);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so the bus does not keep delivering to a destroyed
        // activity.
        EventBus.getDefault().unregister(DisposalitemsUseActivity.this);
    }
}
