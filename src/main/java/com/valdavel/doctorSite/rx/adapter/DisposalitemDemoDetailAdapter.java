/*
 * Binds a two-level list. Header rows (DisposalitemDemoDetail) show a department title, a name and
 * a check icon that flips the bean's check flag. Child rows (PackageListBean) edit a single
 * quantity and a total count, and recompute the amount from the count and the unit price. Tapping
 * a child's department field opens an RxCheckDialog that lists the row's dept_list, with a search
 * box and chips of past picks read through Helper on an IO thread. A pick from either list writes
 * the department into that row's text and bean, and a pick from the main list is also saved as
 * history. The dialog, the search text and the filtered list are adapter fields, and each
 * showDialog call resets or replaces them.
 */
package com.valdavel.doctorSite.rx.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.hx.util.DoctorUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.DisposalitemDemoDetail;
import com.valdavel.doctorSite.rx.bean.DisposalitemsList;
import com.valdavel.doctorSite.rx.custom.MyTextView;
import com.valdavel.doctorSite.rx.db.DeptTable;
import com.valdavel.doctorSite.rx.dialog.RxCheckDialog;
import com.valdavel.doctorSite.rx.help.Helper;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import androidx.core.content.ContextCompat;

import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;
import com.beloo.widget.chipslayoutmanager.layouter.breaker.IRowBreaker;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * convert casts each item by its view type, so every type-0 entity must be a
 * DisposalitemDemoDetail and every other entity a PackageListBean.
 */
public class DisposalitemDemoDetailAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Hosts the dialogs, supplies the shared preferences and feeds RxHelper's IO-to-main
     * transformer; drawables come from the base adapter's mContext instead.
     */
    private Activity activity;

    public DisposalitemDemoDetailAdapter(List<MultiItemEntity> data, Activity activity) {
        super(data);

        this.activity = activity;

        // These ids must match what each entity returns from getItemType, because the base adapter
        // picks the layout and the convert branch from that value.
        addItemType(0, R.layout.adpater_disposalitemstitle);
        addItemType(1, R.layout.adpater_disposalitemdemochild);
    }

    /**
     * Views are recycled, so every listener set here is set again on each bind; the TextWatchers
     * below are kept in view tags, and the previous ones are removed before a reused row is rebound.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        // The holder's view type is the registered item type, so it decides which bean class the
        // item is cast to.
        int itemType = helper.getItemViewType();
        switch (itemType) {
            case 0:
                DisposalitemDemoDetail demoParent = (DisposalitemDemoDetail) item;
                ImageView checkImg = helper.getView(R.id.itemRx_disposalitemsrx_addimg);
                // In this library setGone(id, true) shows a view. The title is therefore visible
                // only when a department name exists, and the warning only when is_valid is not
                // "2". The button reads the collapse label while the header is expanded and the
                // edit label otherwise.
                helper.setText(R.id.itemRx_disposalitemsrx_title, TextUtils.isEmpty(demoParent.getDepartment_chinese_name()) ? "暂无" : demoParent.getDepartment_chinese_name())
                        .setEnabled(R.id.itemRx_disposalitemdemo_head_checkiv, "2".equals(demoParent.getIs_valid()))
                        .setGone(R.id.itemRx_disposalitemsrx_warn, !"2".equals(demoParent.getIs_valid()))
                        .setGone(R.id.itemRx_disposalitemsrx_title, !TextUtils.isEmpty(demoParent.getDepartment_chinese_name()))
                        .setText(R.id.itemRx_disposalitemsrx_btn, demoParent.isExpanded() ? "收起" : "编辑")
                        .setText(R.id.itemRx_disposalitemsrx_name, demoParent.getCname())
                ;
                // The icon is set from the bean on every bind, so a recycled view never keeps
                // another header's check state.
                checkImg.setImageDrawable(demoParent.isCheck() ? ContextCompat.getDrawable(mContext, R.drawable.rx_itemsrx_checked) : ContextCompat.getDrawable(mContext, R.drawable.rx_itemsrx_uncheck));

                // Flips the flag held in the bean and swaps the icon in place, without notifying
                // the adapter. The listener is set again on each bind, so it always acts on the
                // item now in this view.
                helper.getView(R.id.itemRx_disposalitemdemo_head_checkiv).setOnClickListener(view -> {
                    if (demoParent.isCheck()) {
                        demoParent.setCheck(false);
                        checkImg.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.rx_itemsrx_uncheck));
                    } else {
                        demoParent.setCheck(true);
                        checkImg.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.rx_itemsrx_checked));
                    }

                });
                break;
            default:
                // Child (package) row: two editable quantities, a price and a department picker.
                DisposalitemDemoDetail.PackageListBean packageBean= (DisposalitemDemoDetail.PackageListBean) item;
                EditText doctorEdt = helper.getView(R.id.itemRx_disposalitemsrx_doctor_edt);
                EditText countEdt = helper.getView(R.id.itemRx_disposalitemsrx_count_edt);
                // Detach the watchers stored by this view's previous bind before the setText calls
                // below. Otherwise the new text would fire them and copy this row's values into
                // the previous item's bean.
                doctorEdt.removeTextChangedListener((TextWatcher) doctorEdt.getTag(R.id.itemRx_disposalitemsrx_doctor_edt));
                countEdt.removeTextChangedListener((TextWatcher) countEdt.getTag(R.id.itemRx_disposalitemsrx_count_edt));
                // Values are written while no watcher is attached, so binding alone never changes
                // the bean. The panel itemRx_disposalitemdemo_child_pl is shown only when is_valid
                // is not "2", and the inputs are enabled only when it is "2".
                helper.setText(R.id.itemRx_disposalitemsrx_doctor_edt, packageBean.getSgl_qty())
                        .setGone(R.id.itemRx_disposalitemdemo_child_pl,!"2".equals(packageBean.getIs_valid()))
                        .setEnabled(R.id.itemRx_disposalitemsrx_doctor_edt,"2".equals(packageBean.getIs_valid()))
                        .setEnabled(R.id.itemRx_disposalitemsrx_count_edt,"2".equals(packageBean.getIs_valid()))
                        .setEnabled(R.id.itemRx_disposalitemsrx_plz_txt,"2".equals(packageBean.getIs_valid()))
                        .setText(R.id.itemRx_disposalitemsrx_count_edt, String.valueOf(packageBean.getTotal_qty()))
                        .setText(R.id.itemRx_disposalitemsrx_plz_txt, packageBean.getDepartment_chinese_name())
                        .setText(R.id.itemRx_disposalitemsrx_price, packageBean.getTotal_amt())
                ;
                // Captured by the count watcher so a new count updates the displayed amount
                // immediately.
                TextView priceTxt = helper.getView(R.id.itemRx_disposalitemsrx_price);

                TextWatcher doctorWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Empty text is skipped, so clearing the field leaves the last non-empty
                        // single quantity in the bean.
                        if(!TextUtils.isEmpty(s.toString())){
                            packageBean.setSgl_qty(s.toString());
                        }
                    }
                };
                doctorEdt.addTextChangedListener(doctorWatcher);
                // Stored under the view's own id so the next bind of this recycled view can find
                // and remove it.
                doctorEdt.setTag(R.id.itemRx_disposalitemsrx_doctor_edt, doctorWatcher);

                TextWatcher countWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Each non-empty edit sets total_qty, then computes count × price passed
                        // through Helper.objtoDouble and writes that one string to the price view
                        // and to total_amt. For example, count 3 and price 2.5 give 7.5 before
                        // objtoDouble.
                        if(!TextUtils.isEmpty(s.toString())){
                            packageBean.setTotal_qty(Integer.parseInt(s.toString()));
                            priceTxt.setText(String.valueOf(Helper.getInstance().objtoDouble(Double.valueOf(Integer.parseInt(s.toString())*packageBean.getPrice()))));
                            packageBean.setTotal_amt(String.valueOf(Helper.getInstance().objtoDouble(Double.valueOf(Integer.parseInt(s.toString())*packageBean.getPrice()))));
                        }
                    }
                };
                countEdt.addTextChangedListener(countWatcher);
                // Same tag scheme as the single-quantity watcher.
                countEdt.setTag(R.id.itemRx_disposalitemsrx_count_edt, countWatcher);

                // plTxt is one adapter field, so it points at the department view of the most
                // recently bound child row. The dialog updates its own row through the captured
                // helper, not through plTxt.
                plTxt = helper.getView(R.id.itemRx_disposalitemsrx_plz_txt);

                // The picker is active for rows whose is_valid is "2", and for every row when
                // Helper reports a debug build.
                if("2".equals(packageBean.getIs_valid())||Helper.getInstance().isApkInDebug(mContext)){
                    // With exactly one candidate, that department is applied on each bind to both
                    // the text and the bean. With none or several, the name set above stays until
                    // the user picks one.
                    if(packageBean.getDept_list()!=null&&packageBean.getDept_list().size()==1){
                        plTxt.setText(packageBean.getDept_list().get(0).getExec_dept_name());
                        packageBean.setDepartment_id(packageBean.getDept_list().get(0).getExec_dept_id());
                        packageBean.setDepartment_chinese_name(packageBean.getDept_list().get(0).getExec_dept_name());
                    }
                    plTxt.setEnabled(true);
                    plTxt.setFocusable(true);
                    plTxt.setFocusableInTouchMode(true);
                    plTxt.setOnClickListener((v) -> {
                                // A second tap while a picker is showing does nothing, so only one
                                // dialog at a time owns the shared fields.
                                if (rxCheckDialog != null && rxCheckDialog.isShowing()) {
                                    return;
                                }
                                showDialog(helper, packageBean, packageBean.getDiag_id());
                            }
                    );
                }else {
                    // A listener from an earlier bind may remain on this view, but a disabled view
                    // does not invoke its click listener on touch.
                    plTxt.setEnabled(false);
                    plTxt.setFocusable(false);
                    plTxt.setFocusableInTouchMode(false);
                }

                break;
        }

    }


    /**
     * Id of the last department chosen from history, set by checkUseAndSure and kept across
     * dialogs.
     */
    public String dept_id;

    /**
     * Chip adapter of the currently open dialog; onHistoryItemClick reads the tapped entry from
     * its data.
     */
    public RxUseHistoryAdapter rxUseHistoryAdapter;

    /**
     * Reassigned on every child bind.
     */
    public MyTextView plTxt;

    /**
     * Last non-empty history result loaded by showDialog.
     */
    public List<DeptTable> rxUseTableList;

    /**
     * The open picker. Each showDialog call replaces it, and cancel, a history pick and either
     * save callback dismiss it.
     */
    public RxCheckDialog rxCheckDialog;

    /**
     * Reused result buffer. searchCheck clears and refills it, and after a search it is the
     * department adapter's data list itself.
     */
    public List<DisposalitemsList.DeptBean> deptBeanList = new ArrayList<>();

    /**
     * Opens the department picker for one child row and shows it at once. It then starts the
     * history query and wires the department list, the delete, cancel and search controls, and the
     * IME action. helper and packageBean are captured so any pick updates this row's text and
     * bean.
     */
    @SuppressLint("CheckResult")
    private void showDialog(BaseViewHolder helper, DisposalitemDemoDetail.PackageListBean packageBean, String diagId) {

        // Cleared so a term typed in an earlier dialog does not filter this one.
        searchTxt = "";

        rxCheckDialog = new RxCheckDialog(activity, R.style.RxCheckDialogStyle);
        // Starts with the row's full dept_list; the same list object is restored when the search
        // box is emptied.
        DeptAdapter deptAdapter = new DeptAdapter(R.layout.itemrx_dept, packageBean.getDept_list());

        rxCheckDialog.show();
        RecyclerView dialog_historyrv = rxCheckDialog.findViewById(R.id.rxCheckDialog_rv_history);
        Group group = rxCheckDialog.findViewById(R.id.rxCheckDialog_group);
        ImageButton deleteBtn = rxCheckDialog.findViewById(R.id.rxCheckDialog_ib_delete);

        // Asks for confirmation, then deletes every stored history entry for this hospital and
        // diag id.
        deleteBtn.setOnClickListener(v -> {
            showDeleteHistoryDialog(diagId, group, v);
        });

        // History is read on an IO thread and delivered on the main thread. An empty result or an
        // error hides the history group; otherwise the result is kept in the field and shown as
        // chips.
        Observable
                .fromCallable(() -> querySearchHistory(diagId))
                .compose(RxHelper.observableIO2Main(activity))
                .subscribe(new Consumer<List<DeptTable>>() {
                    @Override
                    public void accept(List<DeptTable> rxUseTableList) throws Exception {
                        Log.e("历史搜索记录",  String.valueOf(rxUseTableList.size()));
                        if (rxUseTableList == null || rxUseTableList.isEmpty()) {
                            group.setVisibility(View.GONE);
                        } else {
                            DisposalitemDemoDetailAdapter.this.rxUseTableList = rxUseTableList;
                            group.setVisibility(View.VISIBLE);
                            initHistoryRv(helper, dialog_historyrv, DisposalitemDemoDetailAdapter.this.rxUseTableList, packageBean);
                        }
                    }
                }, throwable -> {
                    group.setVisibility(View.GONE);
                    Log.e("查询异常",  String.valueOf(throwable.getMessage()));
                })
        ;

        RecyclerView dialog_deptrv = rxCheckDialog.findViewById(R.id.rxCheckDialog_rv);
        dialog_deptrv.setNestedScrollingEnabled(false);
        dialog_deptrv.setHasFixedSize(true);
        dialog_deptrv.setLayoutManager(new LinearLayoutManager(activity));
        dialog_deptrv.setAdapter(deptAdapter);

        // Shown when dept_list is empty or a search matches nothing.
        View emptyView = LayoutInflater.from(activity).inflate(R.layout.common_emptyview, null);
        deptAdapter.setEmptyView(emptyView);
        deptAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // position indexes the adapter's current data, so after a search it refers to the filtered
        // list. Only the tapped department stays checked; its name goes to the row, its id and
        // name go to the bean, and it is then saved to history. The dialog closes in the save
        // callbacks.
        deptAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (DisposalitemsList.DeptBean dept : deptAdapter.getData()) {
                dept.setCheck(false);
            }
            deptAdapter.getData().get(position).setCheck(true);
            deptAdapter.notifyDataSetChanged();
            helper.setText(R.id.itemRx_disposalitemsrx_plz_txt, deptAdapter.getData().get(position).getExec_dept_name());

            packageBean.setDepartment_id(deptAdapter.getData().get(position).getExec_dept_id());
            packageBean.setDepartment_chinese_name(deptAdapter.getData().get(position).getExec_dept_name());

            // 执行科室保存到数据库

            saveHistory(deptAdapter.getData().get(position),packageBean);
        });
        TextView rxCheckDialog_title_txt = rxCheckDialog.findViewById(R.id.rxCheckDialog_title_txt);
        rxCheckDialog_title_txt.setText("选择执行科室");
        Button cancelBtn = rxCheckDialog.findViewById(R.id.rxCheckDialog_cancel_btn);
        cancelBtn.setOnClickListener(v -> {
            onCancelClick(v);
        });
        EditText inputEdt = rxCheckDialog.findViewById(R.id.rxCheckDialog_askDoctor_edt);
        // Opens the keyboard on the search box as soon as the dialog appears.
        Helper.getInstance().showInput(activity, inputEdt);
        Button searchBtn = rxCheckDialog.findViewById(R.id.rxCheckDialog_search_iv);
        inputEdt.setHint("请输入你要搜索的执行科室");
        inputEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An emptied box restores the full list at once. Typed text is only stored, and
                // filtering waits for the search button or the IME search action.
                if (TextUtils.isEmpty(editable.toString())) {
                    searchTxt = "";
                    deptAdapter.setNewData(packageBean.getDept_list());
                } else {
                    searchTxt = editable.toString();
                }

            }
        });
        searchBtn.setOnClickListener(v -> {
            onSearchButtonClick(deptAdapter, v);
        });


        // The IME search action runs the same search as the button.
        inputEdt.setOnEditorActionListener((textView, i, keyEvent) -> onSearchEditorAction(deptAdapter, textView, i, keyEvent));

    }

    /**
     * Runs on the IO thread from showDialog. It is keyed by hospital_code from shared preferences
     * (empty string if unset) and by the diag id.
     */
    private List<DeptTable> querySearchHistory(String diagId) throws Exception {
        return Helper.getInstance().searchDept( DoctorUtil.getSharedPreferences(activity)
                .getString("hospital_code", ""),diagId);
    }

    //保存执行科室
    @SuppressLint("CheckResult")
    private void saveHistory(DisposalitemsList.DeptBean deptBean, DisposalitemDemoDetail.PackageListBean packageBean) {
        // History record for the chosen department, tied to the package's diag id and the current
        // hospital. Its id is the current time in milliseconds as a string.
        DeptTable deptTable=new DeptTable();
        deptTable.diag_id = packageBean.getDiag_id();
        deptTable.dept_id = deptBean.getExec_dept_id();
        deptTable.dept_name = deptBean.getExec_dept_name();
        deptTable.hos_code = DoctorUtil.getSharedPreferences(activity).getString("hospital_code", "");
        deptTable.id = String.valueOf(System.currentTimeMillis());

        // Both callbacks dismiss the picker, so a pick closes the dialog only after the write
        // finishes or fails.
        Observable.fromCallable(() -> Helper.getInstance().insertorupdateDept(deptTable))
                .compose(RxHelper.observableIO2Main(activity))
                .subscribe(aBoolean -> {
                            onSaveHistorySuccess(aBoolean);
                        }
                        , throwable -> onSaveHistoryError(throwable));
    }
    /**
     * Runs on the main thread from the confirm button. It dismisses the confirm dialog, loads
     * every history row for this hospital and diag id (passed in as rxType), deletes each one,
     * hides the chip group and shows a toast. A null result skips the loop but still hides the
     * group.
     */
    private void deleteSearchHistory(String rxType, Group group, MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        List<DeptTable> rxUseTableList = Helper.getInstance()
                .searchDept(DoctorUtil.getSharedPreferences(activity).getString("hospital_code", ""),rxType);
        if (rxUseTableList != null) {
            for (int i = 0; i < rxUseTableList.size(); i++) {
                Helper.getInstance().deleteDept(rxUseTableList.get(i));
            }
        }
        group.setVisibility(View.GONE);
        Helper.getInstance().toast(activity, "删除成功");
    }

    /**
     * Only the positive button deletes; the negative one just dismisses.
     */
    private void showDeleteHistoryDialog(String rxType, Group group, View v) {
        new MaterialDialog.Builder(activity)
                .positiveText("确定")
                .negativeText("取消")
                .title("温馨提示!")
                .content("是否确定删除历史搜索记录")
                .onPositive((dialog, which) -> {
                    deleteSearchHistory(rxType, group, dialog, which);
                })
                .onNegative((dialog, which) -> dialog.dismiss())
                .icon(mContext.getResources().getDrawable(R.drawable.me_about))
                .show();
    }


    /**
     * Text from the dialog's search box; empty when a dialog opens or the box is cleared.
     */
    public String searchTxt;

    /**
     * Consumes only the IME search action, hiding the keyboard and filtering. Any other action
     * returns false so the EditText handles it.
     */
    private boolean onSearchEditorAction(DeptAdapter deptAdapter, TextView textView, int i, KeyEvent keyEvent) {
        if (i == EditorInfo.IME_ACTION_SEARCH) {
            Helper.getInstance().HideSoftKeyBoardDialog(activity);
            searchCheck(searchTxt, deptAdapter);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Logs the error and closes the picker; the bean and the row were updated before the save
     * started.
     */
    private void onSaveHistoryError(Throwable throwable) throws Exception {
        Log.e("新增数据异常",String.valueOf(throwable.getMessage()));
        rxCheckDialog.dismiss();
    }

    /**
     * The picker closes whether the store returns true or false; only true is logged.
     */
    private void onSaveHistorySuccess(Boolean aBoolean) throws Exception {
        if(aBoolean){
            Log.e("操作成功","操作成功");
        }
        rxCheckDialog.dismiss();
    }

    /**
     * Shows at most the first 6 history entries as left-aligned chips, up to 4 per row, while the
     * full count goes to RxUseHistoryAdapter. For example, 9 stored entries give 6 chips and a
     * size of 9. subList is a view of the loaded list.
     */
    private void initHistoryRv(BaseViewHolder helper, RecyclerView dialog_historyrv, List<DeptTable> rxUseTableList, DisposalitemDemoDetail.PackageListBean packageBean) {

        List<DeptTable> lists = null;
        if (rxUseTableList != null && rxUseTableList.size() > 6) {
            lists = rxUseTableList.subList(0, 6);
        } else {
            lists = rxUseTableList;
        }
        rxUseHistoryAdapter = new RxUseHistoryAdapter(R.layout.itemrx_rxuse_history, rxUseTableList.size(), lists, false);
        dialog_historyrv.setHasFixedSize(true);
        ChipsLayoutManager.Builder builder = ChipsLayoutManager.newBuilder(activity);
        ChipsLayoutManager.StrategyBuilder strategyBuilder = builder.setChildGravity(Gravity.TOP).setScrollingEnabled(true).setMaxViewsInRow(4)
                .setGravityResolver(new IChildGravityResolver() {
                    @Override
                    public int getItemGravity(int i) {
                        return Gravity.LEFT;
                    }
                })
                .setRowBreaker(new IRowBreaker() {
                    @Override
                    public boolean isItemBreakRow(int i) {
                        // No forced breaks, so rows wrap only by width and the 4-per-row limit.
                        return false;
                    }
                })
                .setOrientation(1)
                .setRowStrategy(1);
        strategyBuilder.withLastRow(true);
        ChipsLayoutManager chipsLayoutManager = strategyBuilder.build();
        dialog_historyrv.setNestedScrollingEnabled(false);
        dialog_historyrv.setLayoutManager(chipsLayoutManager);
        dialog_historyrv.setAdapter(rxUseHistoryAdapter);
        rxUseHistoryAdapter.setOnItemClickListener((adapter, view, position) -> {
            onHistoryItemClick(helper, packageBean, adapter, view, position);
        });


    }

    private void onHistoryItemClick(BaseViewHolder helper, DisposalitemDemoDetail.PackageListBean packageBean, BaseQuickAdapter adapter, View view, int position) {

        // position indexes the chip data, which holds at most 6 entries. The entry fills the row
        // and the bean, and the dialog closes. History picks are not saved again.
        checkUseAndSure(helper, (DeptTable) rxUseHistoryAdapter.getData().get(position), packageBean);
        rxCheckDialog.dismiss();
    }

    private void checkUseAndSure(BaseViewHolder helper, DeptTable rxUseBean, DisposalitemDemoDetail.PackageListBean packageBean) {
        helper.setText(R.id.itemRx_disposalitemsrx_plz_txt, rxUseBean.dept_name);
        // Kept in the dept_id field as well as in the bean.
        dept_id = rxUseBean.dept_id;
        packageBean.setDepartment_id(dept_id);
        packageBean.setDepartment_chinese_name(rxUseBean.dept_name);

    }

    private void onCancelClick(View v) {
        rxCheckDialog.dismiss();
    }

    private void onSearchButtonClick(DeptAdapter deptAdapter, View v) {
        Helper.getInstance().HideSoftKeyBoardDialog(activity);
        // Filters with the text last stored by the search box watcher.
        searchCheck(searchTxt, deptAdapter);

    }

    /**
     * Matches by substring of exec_dept_name within whatever the adapter shows now, so a second
     * search narrows the previous result rather than the full list. An empty name matches every
     * entry.
     */
    private void searchCheck(String name, DeptAdapter deptAdapter) {
        // copy first: after an earlier search the adapter's data is deptBeanList itself
        List<DisposalitemsList.DeptBean> source = new ArrayList<>(deptAdapter.getData());
        deptBeanList.clear();
        for (DisposalitemsList.DeptBean dept : source) {
            if (dept.getExec_dept_name().contains(name)) {
                deptBeanList.add(dept);
            }
        }
        deptAdapter.setNewData(deptBeanList);
    }
}
