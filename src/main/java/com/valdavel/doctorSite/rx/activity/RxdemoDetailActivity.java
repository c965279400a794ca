/*
 * Shows one prescription template loaded from the server and lets the user change its drug rows,
 * re-save it under a new name or belongs value, and import it into RxActivity. getRxDemoDetailList
 * feeds initRv, which makes the response object the single header entity of a new
 * RxDemoDetailAdapter and expands the drug items after it. From then on the adapter's data list is
 * the shared working copy: the EventBus cases in doSubscribe change it, totalPrice sums it into
 * Helper's totalPrice_rxdemo, saveRxDemoUpdate turns it back into RxDetail rows, and the import
 * paths post it under the flag rxDemoDetaillist before opening RxActivity. Type "B" templates also
 * carry a footer whose ZYJZFF and YZPL codes, count and two radio values are sent on save;
 * getZhongYao loads the code lists, and showDialog picks from them with a local history kept
 * through Helper. Handlers that read rxdd or the adapter rely on a successful load having run
 * first.
 */
package com.valdavel.doctorSite.rx.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.adapter.DiagnoseAdapter;
import com.valdavel.doctorSite.rx.adapter.RxDemoDetailAdapter;
import com.valdavel.doctorSite.rx.adapter.RxUseHistoryAdapter;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.BundleData;
import com.valdavel.doctorSite.rx.bean.Diagnose;
import com.valdavel.doctorSite.rx.bean.DrugUse;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.bean.NormalSaveResult;
import com.valdavel.doctorSite.rx.bean.RxDemoDetail;
import com.valdavel.doctorSite.rx.bean.RxDetail;
import com.valdavel.doctorSite.rx.db.DrugHistoryTable;
import com.valdavel.doctorSite.rx.db.RxUseTable;
import com.valdavel.doctorSite.rx.dialog.RxCheckDialog;
import com.valdavel.doctorSite.rx.dialog.SaveRxDemoDialog;
import com.valdavel.doctorSite.rx.help.Constant;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.rx.params.CodeType;
import com.valdavel.doctorSite.rx.params.RxDetailO;
import com.valdavel.doctorSite.rx.params.SaveRxDemo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import androidx.core.content.ContextCompat;
import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;
import com.beloo.widget.chipslayoutmanager.layouter.breaker.IRowBreaker;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.TreeMap;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @Description: 处方模板详情
 */
public class RxdemoDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the "presc_id" extra in onCreate. When it or presc_type is null the page stops
     * before any request; otherwise it is the template key that getRxDemoDetailList sends.
     */
    public String presc_id;
    public SmartRefreshLayout rxdemodetail_smart;
    public RecyclerView rxdemodetail_rv;
    public ImageView rxdemodetail_back;
    public TextView rxdemodetail_search;
    public TextView rxdemodetail_import;
    /**
     * Recreated on every successful load by initRv. Its data list is the working copy of the
     * template that every edit, delete, total, save and import reads, and the handlers change that
     * list in place before handing it back with setNewData.
     */
    public RxDemoDetailAdapter rxDemoDetailAdapter;
    /**
     * Last successful server response, assigned only when it carries at least one drug, so it
     * stays null until then. The back handler compares its item list with the adapter rows to
     * decide whether anything changed, and the event, add-drug and save paths read its presc_type.
     */
    public RxDemoDetail rxdd;
    //模板类型
    public String rxdemoType;
    /**
     * Template name sent by saveRxDemoUpdate. Each load sets it, an updaterxdemodetailname event
     * sets it again, and the rename dialog replaces it with its text when confirmed; rxdemoType
     * above follows the same path and is also set by that dialog's three buttons.
     */
    public String rxdemoname;
    //处方类型
    public String presc_type;
    /**
     * Sent as is_oral_paste when a type "B" template is saved. initRv takes the starting value
     * from the template, and the footer's first radio group rewrites it on each change unless
     * presc_template_type is "1".
     */
    public int isgf = 1;//1是0否
    /**
     * Sent as is_entrust when a type "B" template is saved. The footer's second radio group
     * rewrites it on each change unless presc_template_type is "1".
     */
    public int iszij = 1;//1是2否
    public TextView adddrug_use_zhongyao_plspinner, adddrug_use_zhongyao_jzffspinner;
    public RadioGroup adddrug_use_zhongyao_isgfrg, adddrug_use_zhongyao_iszj;
    public EditText adddrug_use_zhongyao_fsspinner;
    /**
     * Mnemonic code of the YZPL choice. initRv first leaves the last drug row's
     * value_mnemonic_code here; a matching YZPL entry in getZhongYao, a picker click or a history
     * pick then overwrites it.
     */
    public String his_zyyypl;
    /**
     * Inflated fresh by each initRv and added to that run's new adapter. For non-"B" templates its
     * group starts hidden; for type "B" templates it holds the count field and the two pickers
     * that saveRxDemoUpdate and totalPrice read.
     */
    public View foot_view;
    /**
     * Shown only when the template is type "B" and the adapter holds at least one drug row besides
     * the header. The add and delete event cases check this again after each change.
     */
    public Group foot_group;

    public String code_type;//code_type 中草药类型       煎法ZYJZFF 用药频率YZPL
    /**
     * DrugUse last matched by a picker click in showDialog. It is a field and is not reset per
     * click, so a click whose text matches no entry passes the previous match to saveHistory, or
     * null if nothing has matched yet.
     */
    public DrugUse use;
    public TextView rxdemodetail_head;
    /**
     * Initial adapter list, holding only the header entity; the drug rows reach the adapter as its
     * sub-items once expandAll runs.
     */
    public List<MultiItemEntity> entityList;
    /**
     * Chip list of saved picker history, rebuilt by initHistoryRv each time a picker dialog finds
     * history; the showallitem event switches it to the full rxUseTableList.
     */
    public RxUseHistoryAdapter rxUseHistoryAdapter;


    /**
     * Wires the views, reads the extras, then loads the template. The import and add-drug buttons
     * get their click listeners only after a successful load, so neither can run while rxdd is
     * still null. Registration is guarded by isRegistered because EventBus throws when the same
     * subscriber registers twice.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rxdemo_detail_activity);
        setSnackBar(findViewById(R.id.common_error_back));
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        rxdemodetail_smart = (SmartRefreshLayout) findViewById(R.id.rxdemodetail_smart);
        rxdemodetail_rv = (RecyclerView) findViewById(R.id.rxdemodetail_rv);
        rxdemodetail_back = (ImageView) findViewById(R.id.common_error_back);
        rxdemodetail_back.setOnClickListener(this);
        rxdemodetail_search = (TextView) findViewById(R.id.rxdemodetail_search);
        rxdemodetail_import = (TextView) findViewById(R.id.rxdemodetail_import);
        presc_id = getIntent().getStringExtra("presc_id");
        presc_type = getIntent().getStringExtra("presc_type");
        rxdemodetail_head = (TextView) findViewById(R.id.rxdemodetail_head);
        // Either extra being null ends onCreate here, after the layout and the back button are set
        // up but before any request, so the page stays empty.
        if (presc_id == null) return;
        if (presc_type == null) return;
        if ("B".equals(presc_type)) {
            rxdemodetail_head.setVisibility(View.GONE);
        }
        // hisDemo runs before the request, so the add-drug button and the header are hidden and
        // the title comes from the "template_name" extra rather than from the response.
        hisDemo();
        getRxDemoDetailList();
    }

    /**
     * Unregisters so EventBus no longer holds this activity and its handlers stop receiving posts.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives every EventBusData posted while this activity is registered and dispatches on its
     * flag. Delivery is on the main thread, so each case can touch views directly. The drug cases
     * read rxdd or the adapter, so they assume a template has loaded. data.postion is an index
     * into the adapter's data, where the header entity sits at 0, so the first drug row is at 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doSubscribe(EventBusData data) {
        switch (data.flag) {
            // The returneditrxdemodrug payload is a DrugHistoryTable. It is copied field by field
            // into a fresh template row that takes the place of the row at data.postion.
            case "returneditrxdemodrug":
                DrugHistoryTable returneditrxdemodrug = (DrugHistoryTable) data.data;
                RxDemoDetail.RmcPrescTemplateItemsBean returneditrxdemodrugBean = new RxDemoDetail.RmcPrescTemplateItemsBean();
                returneditrxdemodrugBean.setSingle_dose_unit(returneditrxdemodrug.single_dose_unit);
                returneditrxdemodrugBean.setSingle_dose_unit_name(returneditrxdemodrug.single_dose_unit_name);
                returneditrxdemodrugBean.setSingle_dose(returneditrxdemodrug.single_dose);
                returneditrxdemodrugBean.setDrug_price(String.valueOf(returneditrxdemodrug.drug_price));
                returneditrxdemodrugBean.setDrug_type_code_name(returneditrxdemodrug.drug_type_code_name);
                returneditrxdemodrugBean.setUse_way(returneditrxdemodrug.use_way);
                returneditrxdemodrugBean.setUse_way_name(returneditrxdemodrug.way);
                returneditrxdemodrugBean.setSpecification(returneditrxdemodrug.specification);
                returneditrxdemodrugBean.setDrug_name(returneditrxdemodrug.drug_name);
                returneditrxdemodrugBean.setSyzpl_dm(returneditrxdemodrug.syzpl_dm);
                returneditrxdemodrugBean.setSyzpl_dm_name(returneditrxdemodrug.s_yzp);
                returneditrxdemodrugBean.setDrug_id(returneditrxdemodrug.id);
                // rxdetailid becomes the row id and id becomes drug_id. The editrxdemodrug case
                // maps them the other way, so a row keeps both ids across an edit round trip.
                returneditrxdemodrugBean.setId(returneditrxdemodrug.rxdetailid);
                // The amount is recomputed as quantity times price rather than carried over; for
                // example, 3 units at 4.5 give 13.5.
                returneditrxdemodrugBean.setTotal_amt(returneditrxdemodrug.total_qty * returneditrxdemodrug.drug_price);
                returneditrxdemodrugBean.setTotal_qty(returneditrxdemodrug.total_qty);
                returneditrxdemodrugBean.setDrug_type_code(returneditrxdemodrug.drug_type_code);
                returneditrxdemodrugBean.setApp_drug_type(returneditrxdemodrug.app_drug_type);
                returneditrxdemodrugBean.setDuration(returneditrxdemodrug.duration);
                returneditrxdemodrugBean.setOp_min_unit_name(returneditrxdemodrug.op_min_unit_name);
                returneditrxdemodrugBean.setReason(returneditrxdemodrug.reason);
                returneditrxdemodrugBean.setStock(returneditrxdemodrug.stock);
                returneditrxdemodrugBean.setWarehouse_code(returneditrxdemodrug.warehouse_code);
                returneditrxdemodrugBean.setWarehouse_name(returneditrxdemodrug.warehouse_name);
                returneditrxdemodrugBean.setOrder_text(returneditrxdemodrug.order_text);

                // Only type "B" rows carry zysycs over into tcm_usenum.
                if (rxdd.getPresc_type().equals("B")) {
                    returneditrxdemodrugBean.setTcm_usenum(returneditrxdemodrug.zysycs);
                }
                // getData returns the adapter's own list, so remove and add change it in place.
                // setNewData then rebinds the rows, and totalPrice reads the updated list.
                List<MultiItemEntity> returneditrxdemodruglist = rxDemoDetailAdapter.getData();
                returneditrxdemodruglist.remove(data.postion);
                returneditrxdemodruglist.add(data.postion, returneditrxdemodrugBean);
                rxDemoDetailAdapter.setNewData(returneditrxdemodruglist);
                totalPrice();

                break;
            // Switches the history chips from the first six entries to every entry showDialog last
            // loaded into rxUseTableList. isAllshow is set before setNewData so the rebind already
            // uses the full mode.
            case "showallitem":

                rxUseHistoryAdapter.isAllshow = true;
                rxUseHistoryAdapter.setNewData(rxUseTableList);
                break;
            // The rxdemodetailrodrug payload is a newly chosen drug. Its warehouse code, and for
            // type "B" its drug type code, are kept so the next add-drug screen opens with the
            // same yaofang and typecode values.
            case "rxdemodetailrodrug":
                DrugHistoryTable rxdemodetaildrug = (DrugHistoryTable) data.data;
                yfId = rxdemodetaildrug.getWarehouse_code();
                if ("B".equals(presc_type)) {
                    typecode = rxdemodetaildrug.getDrug_type_code();
                }
                RxDemoDetail.RmcPrescTemplateItemsBean rxDemoDetailBean = new RxDemoDetail.RmcPrescTemplateItemsBean();
                rxDemoDetailBean.setSingle_dose_unit(rxdemodetaildrug.single_dose_unit);
                rxDemoDetailBean.setSingle_dose_unit_name(rxdemodetaildrug.single_dose_unit_name);
                rxDemoDetailBean.setSingle_dose(rxdemodetaildrug.single_dose);
                rxDemoDetailBean.setDrug_price(String.valueOf(rxdemodetaildrug.drug_price));
                rxDemoDetailBean.setDrug_type_code_name(rxdemodetaildrug.drug_type_code_name);
                rxDemoDetailBean.setUse_way(rxdemodetaildrug.use_way);
                rxDemoDetailBean.setUse_way_name(rxdemodetaildrug.way);
                rxDemoDetailBean.setSyzpl_dm(rxdemodetaildrug.syzpl_dm);
                rxDemoDetailBean.setSpecification(rxdemodetaildrug.specification);
                rxDemoDetailBean.setDrug_name(rxdemodetaildrug.drug_name);
                rxDemoDetailBean.setSyzpl_dm_name(rxdemodetaildrug.s_yzp);
                rxDemoDetailBean.setDrug_id(rxdemodetaildrug.id);
                rxDemoDetailBean.setId(rxdemodetaildrug.rxdetailid);
                rxDemoDetailBean.setTotal_amt(rxdemodetaildrug.total_qty * rxdemodetaildrug.drug_price);
                rxDemoDetailBean.setTotal_qty(rxdemodetaildrug.total_qty);
                rxDemoDetailBean.setDrug_type_code(rxdemodetaildrug.drug_type_code);
                rxDemoDetailBean.setApp_drug_type(rxdemodetaildrug.app_drug_type);
                rxDemoDetailBean.setDuration(rxdemodetaildrug.duration);
                rxDemoDetailBean.setOp_min_unit_name(rxdemodetaildrug.op_min_unit_name);
                rxDemoDetailBean.setReason(rxdemodetaildrug.reason);
                rxDemoDetailBean.setStock(rxdemodetaildrug.stock);
                rxDemoDetailBean.setWarehouse_code(rxdemodetaildrug.warehouse_code);
                rxDemoDetailBean.setWarehouse_name(rxdemodetaildrug.warehouse_name);
                rxDemoDetailBean.setRepo_pharmacy_scalce(rxdemodetaildrug.repo_pharmacy_scalce);
                rxDemoDetailBean.setOrder_text(rxdemodetaildrug.order_text);

                if (rxdd.getPresc_type().equals("B")) {
                    rxDemoDetailBean.setTcm_usenum(rxdemodetaildrug.zysycs);
                }
                // The row is appended to the adapter's list in place, and expandAll is called
                // again after setNewData.
                List<MultiItemEntity> pagdrugStartlist = rxDemoDetailAdapter.getData();
                pagdrugStartlist.add(rxDemoDetailBean);
                rxDemoDetailAdapter.setNewData(pagdrugStartlist);
                rxDemoDetailAdapter.expandAll();
                totalPrice();
                // With the header plus at least one row (size above 1), the footer group is shown
                // for type "B" only; every other case hides it.
                if (rxDemoDetailAdapter != null && rxDemoDetailAdapter.getData().size() > 1) {
                    foot_group.setVisibility("B".equals(presc_type) ? View.VISIBLE : View.GONE);
                } else {
                    foot_group.setVisibility(View.GONE);
                }
                break;
            // Opens DrugUseActivity to edit one row. The bean is mapped back into a
            // DrugHistoryTable, and the row position, the hospital code from prefs, the current
            // yfId and the template's presc_type travel in the bundle.
            case "editrxdemodrug":
                RxDemoDetail.RmcPrescTemplateItemsBean editrxdemodrug = (RxDemoDetail.RmcPrescTemplateItemsBean) data.data;
                DrugHistoryTable editrxdemodrugbd = new DrugHistoryTable();
                editrxdemodrugbd.single_dose_unit = editrxdemodrug.getSingle_dose_unit();
                editrxdemodrugbd.single_dose_unit_name = editrxdemodrug.getSingle_dose_unit_name();
                editrxdemodrugbd.single_dose = editrxdemodrug.getSingle_dose();
                // The price string is rounded half-up to two decimals before becoming a float, so
                // "3.456" becomes 3.46. A string that is not a number makes the BigDecimal
                // constructor throw.
                editrxdemodrugbd.drug_price = new BigDecimal(editrxdemodrug.getDrug_price()).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                editrxdemodrugbd.way = editrxdemodrug.getUse_way_name();
                editrxdemodrugbd.use_way = editrxdemodrug.getUse_way();
                editrxdemodrugbd.specification = editrxdemodrug.getSpecification();
                editrxdemodrugbd.drug_name = editrxdemodrug.getDrug_name();
                editrxdemodrugbd.s_yzp = editrxdemodrug.getSyzpl_dm_name();
                editrxdemodrugbd.id = editrxdemodrug.getDrug_id();
                editrxdemodrugbd.rxdetailid = editrxdemodrug.getId();
                editrxdemodrugbd.total_qty = editrxdemodrug.getTotal_qty();
                editrxdemodrugbd.syzpl_dm = editrxdemodrug.getSyzpl_dm();
                editrxdemodrugbd.drug_type_code_name = editrxdemodrug.getDrug_type_code_name();
                editrxdemodrugbd.drug_type_code = editrxdemodrug.getDrug_type_code();
                editrxdemodrugbd.app_drug_type = editrxdemodrug.getApp_drug_type();
                editrxdemodrugbd.duration = editrxdemodrug.getDuration();
                editrxdemodrugbd.op_min_unit_name = editrxdemodrug.getOp_min_unit_name();
                editrxdemodrugbd.reason = editrxdemodrug.getReason();
                editrxdemodrugbd.stock = editrxdemodrug.getStock();
                editrxdemodrugbd.warehouse_code = editrxdemodrug.getWarehouse_code();
                editrxdemodrugbd.warehouse_name = editrxdemodrug.getWarehouse_name();
                editrxdemodrugbd.repo_pharmacy_scalce = editrxdemodrug.getRepo_pharmacy_scalce();
                editrxdemodrugbd.order_text = editrxdemodrug.getOrder_text();
                if ("B".equals(rxdd.getPresc_type())) {
                    editrxdemodrugbd.zysycs = editrxdemodrug.getTcm_usenum();
                }
                Bundle bundleeditdrug = new Bundle();

                bundleeditdrug.putParcelable("editrxdemodrug", editrxdemodrugbd);
                // position is the row's adapter index, the same kind of index the
                // returneditrxdemodrug case writes back to.
                bundleeditdrug.putInt("position", data.postion);
                BundleData bundleDataeditdrug = new BundleData();
                bundleDataeditdrug.drugType = Constant.DRUG_TYPE;
                bundleDataeditdrug.hos_code = prefs.getString("hospital_code", "");
                bundleeditdrug.putParcelable("bundleData", bundleDataeditdrug);
                bundleeditdrug.putString("drugType", Constant.DRUG_TYPE);
                bundleeditdrug.putString("yaofang", yfId);
                bundleeditdrug.putString("presc_type", rxdd.getPresc_type());

                startActivity(new Intent(this, DrugUseActivity.class).putExtras(bundleeditdrug));
                break;
            // Deletion asks first. Only the positive button removes the row, recomputes the total,
            // and updates the footer and the stored codes.
            case "deleterxdemodrug":
                MaterialDialog.Builder deleterxdemodrugdialog = new MaterialDialog.Builder(this);
                deleterxdemodrugdialog.title("温馨提示!")
                        .content("是否确认删除处方药品?")
                        .positiveText("确定")
                        .onPositive((dialog, which) -> {
                            dialog.dismiss();

                            Helper.getInstance().toast(this, "删除药品成功");
                            List<MultiItemEntity> deleterxdemodruglist = rxDemoDetailAdapter.getData();
                            // totalPrice runs before setNewData, and this still gives the right
                            // total because the row has already been removed from the very list
                            // the adapter holds.
                            deleterxdemodruglist.remove(data.postion);
                            totalPrice();
                            // When only the header remains, yfId and typecode are emptied, so the
                            // next add-drug screen is opened with empty yaofang and typecode
                            // values.
                            if (deleterxdemodruglist.size() == 1) {
                                yfId = "";
                                typecode = "";
                            }
                            rxDemoDetailAdapter.setNewData(deleterxdemodruglist);
                            if (rxDemoDetailAdapter != null && rxDemoDetailAdapter.getData().size() > 1) {
                                foot_group.setVisibility("B".equals(presc_type) ? View.VISIBLE : View.GONE);
                            } else {
                                foot_group.setVisibility(View.GONE);
                            }
                        })
                        .negativeText("取消")
                        .negativeColor(Color.parseColor("#cccccc"))
                        .onNegative((dialog, which) -> dialog.dismiss())
                        .icon(getDrawable(R.mipmap.go_back))
                        .show();
                break;
            // Stores the event template's belongs and name as starting values, then opens the
            // rename dialog, whose OK button saves with them.
            case "updaterxdemodetailname":
                RxDemoDetail updaterxdemodetailname = (RxDemoDetail) data.data;
                rxdemoType = updaterxdemodetailname.getBelongs();
                rxdemoname = updaterxdemodetailname.getTemplate_name();
                showUpdateRxDemoDialog();
                break;
        }
    }

    /**
     * Full history list from the latest showDialog query. initHistoryRv shows its first six
     * entries and passes its size to the history adapter, and showallitem shows all of it.
     */
    public List<RxUseTable> rxUseTableList;
    /**
     * Selectable ZYJZFF labels built by getZhongYao. The picker dialog shows and flags these same
     * objects, so a checked mark carries over to the next time the dialog opens.
     */
    public ArrayList<Diagnose> list_zyjzff;
    /**
     * YZPL labels, each either the value name or "mnemonic  name" with two spaces. The code lookup
     * in showDialog expects exactly that format.
     */
    public ArrayList<Diagnose> list_zyyypl;
    /**
     * ZYJZFF code sent on save. It starts from the template, is derived again from names by
     * getZhongYao, and is set by picker or history choices; saveRxDemoUpdate refuses to save a
     * type "B" template while it is empty.
     */
    public String jzff;
    /**
     * YZPL code sent on save, set the same ways as jzff. An empty value also stops a type "B" save
     * with a toast.
     */
    public String zyyypl;
    /**
     * Warehouse code passed as "yaofang" to the add and edit screens. It is taken from the first
     * drug row before each add and from each added drug, and emptied when the last row is deleted.
     */
    public String yfId = "";
    /**
     * Drug type code passed as "typecode". Only type "B" paths set it to a drug's code, and
     * deleting the last row empties it again.
     */
    public String typecode = "";
    /**
     * YPLX entries appended by getZhongYao and passed as "druguse" to the add-drug screen. Entries
     * are only appended, so each repeated getZhongYao call adds its results again.
     */
    public ArrayList<DrugUse> list_zyyplx = new ArrayList<>();

    /**
     * Handles the back arrow, the import button and the add-drug button. Import and add-drug are
     * reachable only after a successful load, when rxdd is set. The back arrow is wired earlier,
     * and while rxdd is null it finishes at once.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_error_back:
                // The adapter's data always holds the template header entity plus its drug rows,
                // which are the server list's own items until a row is added, removed or edited
                // (an edit puts a new item in its place); the same items, or a list holding only
                // the header, mean nothing was changed and the page can close without asking to
                // save.
                if (rxdd == null || rxdd.getRmc_presc_template_items().equals(rxDemoDetailAdapter.getData().subList(1, rxDemoDetailAdapter.getData().size())) || rxDemoDetailAdapter.getData().size() == 1 ) {
                    finish();
                } else {
                    // With changes, the user chooses. Confirm saves with isfinish true, so the
                    // page closes only after the server reports success, and a failed check or
                    // save leaves it open; cancel drops the changes and closes.
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
                    builder.title("温馨提示!")
                            .content("是否保存已修改的处方模板?")
                            .positiveText("确定")
                            .onPositive((dialog, which) -> {
                                dialog.dismiss();
                                saveRxDemoUpdate(true, false);
                            })
                            .negativeText("取消")
                            .negativeColor(Color.parseColor("#cccccc"))
                            .onNegative((dialog, which) -> {
                                dialog.dismiss();
                                finish();
                            })
                            .icon(Objects.requireNonNull(ContextCompat.getDrawable(this, R.mipmap.go_back)))
                            .show();
                }

                break;
            case R.id.rxdemodetail_import:

                // A list of size 1 is just the header, so there is nothing to import. Otherwise
                // the next test compares only counts: when the server template has as many items
                // as the adapter has drug rows, the rows are imported as shown, and a different
                // count is treated as an edit that offers to save first.
                if (rxDemoDetailAdapter.getData().size() == 1) {
                    Helper.getInstance().toast(this, "模板至少含一种药品可导入");
                } else if (rxdd != null && rxdd.getRmc_presc_template_items().size() == (rxDemoDetailAdapter.getData().size()-1)) {
                    if (rxDemoDetailAdapter == null || rxDemoDetailAdapter.getData().size()<2) {
                        Helper.getInstance().toast(this, "模板至少含一种药品可导入");
                        return;
                    }
                    // For a template whose type is "1", rows are split by on_line. Rows with
                    // on_line "2" are dropped from the import copy and kept in the listing copy,
                    // and all other rows go the opposite way; the header stays in both. Templates
                    // of other types import every row.
                    List<String> strings = new ArrayList<String>();
                    List<MultiItemEntity> ruleList__strings = new ArrayList<>();//复制一个集合
                    List<MultiItemEntity> capabilityItemst = new ArrayList<>();//复制一个集合
                    capabilityItemst.addAll(rxDemoDetailAdapter.getData());
                    ruleList__strings.addAll(rxDemoDetailAdapter.getData());
                    for (int i = 0; i < rxDemoDetailAdapter.getData().size(); i++) {
                        if (rxDemoDetailAdapter.getData().get(i).getItemType() == 1 && "1".equals(rxdd.getType()) && "2".equals(((RxDemoDetail.RmcPrescTemplateItemsBean) rxDemoDetailAdapter.getData().get(i)).getOn_line())) {
                            capabilityItemst.remove(rxDemoDetailAdapter.getData().get(i));
                        }
                        if (rxDemoDetailAdapter.getData().get(i).getItemType() == 1 && "1".equals(rxdd.getType()) && !"2".equals(((RxDemoDetail.RmcPrescTemplateItemsBean) rxDemoDetailAdapter.getData().get(i)).getOn_line())) {
                            ruleList__strings.remove(rxDemoDetailAdapter.getData().get(i));
                        }
                    }
                    // Each excluded row is labelled with its index in the listing copy, where the
                    // header holds index 0. For example, rows A (on_line "1"), B and C (on_line
                    // "2") give labels "1.B" and "2.C" and an import copy of the header plus A.
                    for (int i = 0; i < ruleList__strings.size(); i++) {
                        if (ruleList__strings.get(i).getItemType() == 1 && "1".equals(rxdd.getType())) {
                            strings.add(ruleList__strings.indexOf((RxDemoDetail.RmcPrescTemplateItemsBean) ruleList__strings.get(i)) + "." + ((RxDemoDetail.RmcPrescTemplateItemsBean) ruleList__strings.get(i)).getDrug_name());
                        }
                    }
                    // There are three outcomes. If only the header is left, nothing can be
                    // imported. If the size is unchanged, nothing was excluded and the import goes
                    // straight on. Otherwise the excluded rows are listed and the rest are
                    // imported on confirmation.
                    if (capabilityItemst.size() == 1) {
                        showFailDialog("导入模板异常!", "当前处方模板无可用的互联网药品,请联系管理员处理", this);
                    } else if (capabilityItemst.size() == rxDemoDetailAdapter.getData().size()) {
                        // The list posted as rxDemoDetaillist still starts with the header entity.
                        // RxActivity is started with FLAG_ACTIVITY_CLEAR_TOP, so if it is already
                        // in the task, the activities above it, this one included, are closed.
                        EventBus.getDefault().post(new EventBusData((List) capabilityItemst, 0, "rxDemoDetaillist"));
                        Intent returnrx = new Intent(this, RxActivity.class);
                        returnrx.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(returnrx);
                    } else {
                        MaterialDialog.Builder imdgbuilder = new MaterialDialog.Builder(this);
                        imdgbuilder.title("当前模板不能在互联网开具的药品目录为:")
                                .items(strings)
                                .itemsColorRes(R.color.caiDanTitle)
                                .cancelable(false)
                                .positiveText("导入")
                                .onPositive((dialog, which) -> {
                                    dialog.dismiss();
                                    EventBus.getDefault().post(new EventBusData((List) capabilityItemst, 0, "rxDemoDetaillist"));
                                    Intent returnrx = new Intent(this, RxActivity.class);
                                    returnrx.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(returnrx);
                                })
                                .negativeColorRes(R.color.dialog_negative_gray)
                                .negativeText("取消")
                                .onNegative((dialog, which) -> {
                                    dialog.dismiss();
                                })
                                .show();
                    }

                } else {

                    // The count differs from the server template. "Save and import" runs the save
                    // with isimport true, which posts the list and opens RxActivity only after
                    // success; "direct import" posts the unsaved adapter list as it is.
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
                    builder.title("温馨提示!")
                            .content("模板已修改,是否保存修改后导入?")
                            .positiveText("保存并导入")
                            .onPositive((dialog, which) -> {
                                dialog.dismiss();

                                saveRxDemoUpdate(true, true);

                            })
                            .negativeText("直接导入")
                            .negativeColor(Color.parseColor("#000000"))
                            .onNegative((dialog, which) -> {
                                dialog.dismiss();
                                EventBus.getDefault().post(new EventBusData((List) rxDemoDetailAdapter.getData(), 0, "rxDemoDetaillist"));
                                Intent returnrx = new Intent(this, RxActivity.class);
                                returnrx.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(returnrx);
                            })
                            .icon(getDrawable(R.mipmap.go_back))
                            .show();
                }
                break;
            case R.id.rxdemodetail_search:
                // For non-"B" templates, the header plus five rows (size 6) is the limit for
                // adding. Below it, and always for type "B", the add-drug screen opens with the
                // first drug row's warehouse code, and for type "B" also its drug type code, so
                // new drugs are chosen with the same yaofang and typecode.
                if (!"B".equals(rxdd.getPresc_type())) {
                    if (rxDemoDetailAdapter.getData().size() >= 6) {
                        MaterialDialog.Builder imdgfanvtbuilder = new MaterialDialog.Builder(this);
                        imdgfanvtbuilder.positiveText("确定")
                                .title("温馨提示!")
                                .content("每张西药处方最多添加5种药品")
                                .onPositive((dialog, which) -> {
                                    dialog.dismiss();
                                })
                                .icon(Objects.requireNonNull(ContextCompat.getDrawable(this, R.mipmap.go_back)))
                                .show();
                    } else {
                        if (rxDemoDetailAdapter != null && rxDemoDetailAdapter.getData().size() > 1) {
                            for (MultiItemEntity multiItemEntity : rxDemoDetailAdapter.getData()) {
                                if (multiItemEntity instanceof RxDemoDetail.RmcPrescTemplateItemsBean && multiItemEntity.getItemType() == 1) {
                                    yfId = ((RxDemoDetail.RmcPrescTemplateItemsBean) multiItemEntity).getWarehouse_code();
                                    break;
                                }
                            }
                        }
                        Bundle bundlestartdrug = new Bundle();
                        BundleData bundleDatastartdrug = new BundleData();
                        bundleDatastartdrug.drugType = Constant.DRUG_TYPE;
                        bundleDatastartdrug.hos_code = prefs.getString("hospital_code", "");
                        bundlestartdrug.putParcelable("bundleData", bundleDatastartdrug);

                        bundlestartdrug.putString("drugType", Constant.DRUG_TYPE);
                        bundlestartdrug.putString("yaofang", yfId);
                        bundlestartdrug.putString("typecode", typecode);
                        bundlestartdrug.putParcelableArrayList("druguse", list_zyyplx);

                        // The rxdemodetailrodrug extra marks this launch; an event with the same
                        // flag is what doSubscribe turns into a new row.
                        startActivity(new Intent(this, addDrugActivity.class).putExtra("rxdemodetailrodrug", "rxdemodetailrodrug").putExtras(bundlestartdrug));
                    }
                }
                if ("B".equals(rxdd.getPresc_type())) {

                    if (rxDemoDetailAdapter != null && rxDemoDetailAdapter.getData().size() > 1) {
                        for (MultiItemEntity multiItemEntity : rxDemoDetailAdapter.getData()) {
                            if (multiItemEntity instanceof RxDemoDetail.RmcPrescTemplateItemsBean && multiItemEntity.getItemType() == 1) {
                                yfId = ((RxDemoDetail.RmcPrescTemplateItemsBean) multiItemEntity).getWarehouse_code();
                                typecode = ((RxDemoDetail.RmcPrescTemplateItemsBean) multiItemEntity).getDrug_type_code();
                                break;
                            }
                        }

                    }
                    Bundle bundlestartdrug = new Bundle();
                    BundleData bundleDatastartdrug = new BundleData();
                    bundleDatastartdrug.drugType = Constant.DRUG_TYPE;
                    bundleDatastartdrug.hos_code = prefs.getString("hospital_code", "");
                    bundlestartdrug.putParcelable("bundleData", bundleDatastartdrug);

                    bundlestartdrug.putString("drugType", Constant.DRUG_TYPE);
                    bundlestartdrug.putString("yaofang", yfId);
                    bundlestartdrug.putString("typecode", typecode);
                    Log.e("typecode", typecode);
                    startActivity(new Intent(this, addDrugActivity.class).putExtra("rxdemodetailrodrug", "rxdemodetailrodrug").putExtras(bundlestartdrug));
                }
                break;
        }
    }

    /**
     * Switches the top bar to a plain title. It hides the add-drug button and the header view and
     * shows rxdemodetail_title_only with the "template_name" extra; if that extra is null, the
     * title shows no text.
     */
    private void hisDemo() {
        rxdemodetail_search.setVisibility(View.GONE);
        rxdemodetail_head.setVisibility(View.GONE);
        TextView rxdemodetail_title_only = findViewById(R.id.rxdemodetail_title_only);
        rxdemodetail_title_only.setVisibility(View.VISIBLE);
        rxdemodetail_title_only.setText(getIntent().getStringExtra("template_name"));
    }

    /**
     * Requests the template by presc_id with the hospital code and user id from prefs and the
     * topic_id and temp_type extras. The body goes through reqDataBody and getSignBody to build
     * the signed params sent with it. This runs on start, on pull-to-refresh and after a rename
     * save, and each success rebuilds the list from the response, dropping any unsaved edits.
     */
    private void getRxDemoDetailList() {
        RxDetailO rxDetailO = new RxDetailO();
        rxDetailO.presc_id = presc_id;
        rxDetailO.hos_code = prefs.getString("hospital_code", "");
        rxDetailO.creator = prefs.getString("user_id", "");
        rxDetailO.msg_tag = getIntent().getStringExtra("topic_id");
        rxDetailO.temp_type = getIntent().getStringExtra("temp_type");
        TreeMap<String, Object> params = getSignBody(reqDataBody(rxDetailO));
        RetrofitUtil.getInstance().getClass(Api.rx.class).getRxDemoDetail(params, rxDetailO)
                .compose(RxHelper.observableIO2Main(this))
                .doOnError(disposable -> {
                })
                .subscribe(new BaseObserver<RxDemoDetail>(this) {
                    @Override
                    public void fail(String error) {
                        rxdemodetail_smart.finishRefresh();
                        showFailDialog("获取处方模板详情错误!", error, RxdemoDetailActivity.this);
                    }

                    @Override
                    public void success(RxDemoDetail rxDemoDetail) {
                        // A response with no drug items leaves rxdd and the current list untouched
                        // and only shows the error dialog, so a template without drugs cannot be
                        // used here.
                        if (rxDemoDetail.getRmc_presc_template_items() != null && !rxDemoDetail.getRmc_presc_template_items().isEmpty()) {
                            rxdd = rxDemoDetail;
                            rxdemoType = rxDemoDetail.getBelongs();
                            rxdemoname = rxDemoDetail.getTemplate_name();
                            rxdemodetail_smart.finishRefresh();
                            // Click listeners are attached here rather than in onCreate so the
                            // import and add-drug handlers can rely on rxdd.
                            rxdemodetail_import.setOnClickListener(RxdemoDetailActivity.this);
                            rxdemodetail_search.setOnClickListener(RxdemoDetailActivity.this);
                            initRv(rxDemoDetail);
                            // Only editable type "B" templates, where presc_template_type is not
                            // "1", fetch the picker code lists; with "1" the footer stays
                            // read-only.
                            if ("B".equals(presc_type) && !"1".equals(presc_template_type)) {
                                getZhongYao();
                            }
                        } else {
                            showFailDialog("处方模板异常", "处方模板未查询出药品不能使用,请联系管理员处理!", RxdemoDetailActivity.this);
                        }

                    }
                });
    }

    /**
     * Current picker search text, reset on each showDialog. The text watcher keeps it up to date,
     * and the search button and the IME search action filter by it.
     */
    public String searchTxt = "";

    /**
     * Rebuilds the list from a fresh response. Each drug bean becomes a sub-item of the response
     * object, which is the only entry handed to a new adapter, and expandAll then inserts the
     * sub-items after it, giving the header-at-0 layout the other handlers expect. For type "B"
     * templates the footer is filled from the template and wired to isgf and iszij. The total is
     * computed last, after the count field has its text.
     */
    private void initRv(RxDemoDetail rxDemoDetail) {
        entityList = new ArrayList<>();
        List<RxDemoDetail.RmcPrescTemplateItemsBean> drugBeans = rxDemoDetail.getRmc_presc_template_items();
        for (int i = 0; i < drugBeans.size(); i++) {
            his_zyyypl = drugBeans.get(i).getValue_mnemonic_code();
            rxDemoDetail.addSubItem(drugBeans.get(i));
        }
        entityList.add(rxDemoDetail);
        if (!"B".equals(presc_type)) {
            rxDemoDetailAdapter = new RxDemoDetailAdapter(entityList, presc_type, "1".equals(presc_template_type));
            rxdemodetail_rv.setHasFixedSize(true);
            rxdemodetail_rv.setLayoutManager(new LinearLayoutManager(RxdemoDetailActivity.this));
            rxdemodetail_rv.setAdapter(rxDemoDetailAdapter);
            rxDemoDetailAdapter.expandAll();
            rxDemoDetailAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
            rxDemoDetailAdapter.setEmptyView(LayoutInflater.from(RxdemoDetailActivity.this).inflate(R.layout.common_empty, null));
            foot_view = LayoutInflater.from(RxdemoDetailActivity.this).inflate(R.layout.rx_foot, null);
            foot_group = foot_view.findViewById(R.id.rx_footgroup);
            foot_group.setVisibility(View.GONE);
        } else {
            rxDemoDetailAdapter = new RxDemoDetailAdapter(entityList, presc_type, "1".equals(presc_template_type));
            rxdemodetail_rv.setHasFixedSize(true);
            rxdemodetail_rv.setLayoutManager(new LinearLayoutManager(RxdemoDetailActivity.this));
            rxdemodetail_rv.setAdapter(rxDemoDetailAdapter);
            rxDemoDetailAdapter.expandAll();
            rxDemoDetailAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
            rxDemoDetailAdapter.setEmptyView(LayoutInflater.from(RxdemoDetailActivity.this).inflate(R.layout.common_empty, null));
            foot_view = LayoutInflater.from(RxdemoDetailActivity.this).inflate(R.layout.rx_foot, null);
            foot_group = foot_view.findViewById(R.id.rx_footgroup);
            // is_entrust arrives as a string: an empty one gives 1, and any other text is parsed
            // as an int, so non-numeric text throws NumberFormatException.
            iszij = TextUtils.isEmpty(rxDemoDetail.getIs_entrust()) ? 1 : Integer.parseInt(rxDemoDetail.getIs_entrust());
            isgf = rxDemoDetail.getIs_oral_paste();
            jzff = rxDemoDetail.getSzyjzff_dm();
            zyyypl = rxDemoDetail.getSyzpl_dm();

            adddrug_use_zhongyao_plspinner = (TextView) foot_view.findViewById(R.id.adddrug_use_zhongyao_plspinner);
            adddrug_use_zhongyao_fsspinner = (EditText) foot_view.findViewById(R.id.adddrug_use_zhongyao_fsspinner);
            adddrug_use_zhongyao_jzffspinner = (TextView) foot_view.findViewById(R.id.adddrug_use_zhongyao_jzffspinner);
            adddrug_use_zhongyao_isgfrg = (RadioGroup) foot_view.findViewById(R.id.adddrug_use_zhongyao_isgfrg);
            adddrug_use_zhongyao_iszj = foot_view.findViewById(R.id.adddrug_use_zhongyao_iszj);
            // With presc_template_type "1" the footer is read-only. The radio buttons and the
            // count field are disabled, the pickers lose their drawables, and getZhongYao is never
            // called, so the pickers get no click listeners.
            if ("1".equals(presc_template_type)) {
                foot_view.findViewById(R.id.adddrug_use_zhongyao_isgf).setEnabled(false);
                foot_view.findViewById(R.id.adddrug_use_zhongyao_no).setEnabled(false);
                foot_view.findViewById(R.id.adddrug_use_zhongyao_is).setEnabled(false);
                foot_view.findViewById(R.id.adddrug_use_zhongyao_nozj).setEnabled(false);
                adddrug_use_zhongyao_fsspinner.setEnabled(false);
                adddrug_use_zhongyao_jzffspinner.setCompoundDrawables(null, null, null, null);
                adddrug_use_zhongyao_plspinner.setCompoundDrawables(null, null, null, null);

            } else {
                // The check calls below fire these listeners, which write back the same values
                // already read from the template.
                adddrug_use_zhongyao_isgfrg.setOnCheckedChangeListener((group, checkedId) -> {
                    if (checkedId == R.id.adddrug_use_zhongyao_isgf) {
                        isgf = 1;
                    } else {//否
                        isgf = 0;
                    }
                });
                adddrug_use_zhongyao_iszj.setOnCheckedChangeListener((group, checkedId) -> {
                    if (checkedId == R.id.adddrug_use_zhongyao_is) {
                        iszij = 1;
                    } else {
                        iszij = 2;
                    }
                });
            }

            // Display names come from the template. The codes in jzff and zyyypl were taken above
            // and may be derived again by getZhongYao.
            adddrug_use_zhongyao_jzffspinner.setText(rxDemoDetail.getSzyjzff_dm_name());
            adddrug_use_zhongyao_plspinner.setText(rxDemoDetail.getSyzpl_dm_name());
            adddrug_use_zhongyao_fsspinner.setText(rxDemoDetail.getCopy_number());
            // Any isgf other than 1 selects the second button, and any iszij other than 1 does the
            // same in its group.
            adddrug_use_zhongyao_isgfrg.check(isgf == 1 ? R.id.adddrug_use_zhongyao_isgf : R.id.adddrug_use_zhongyao_no);
            adddrug_use_zhongyao_iszj.check(iszij == 1 ? R.id.adddrug_use_zhongyao_is : R.id.adddrug_use_zhongyao_nozj);
        }
        // The footer is added after the rows, and totalPrice then uses the count just set from
        // copy_number.
        rxDemoDetailAdapter.addFooterView(foot_view);
        rxdemodetail_smart.setOnRefreshListener(refreshLayout -> {
            getRxDemoDetailList();
        });
        totalPrice();
    }

    /**
     * Fetches three code lists for app_value_code "B" (ZYJZFF, YZPL and YPLX) through flatMap,
     * which merges the responses, so their order is not fixed. The handler tells each list apart
     * by the code_type of its first entry and ignores empty lists. Names in the ZYJZFF and YZPL
     * lists are matched against the template's display names to recover their codes.
     */
    private void getZhongYao() {
        List<CodeType> mcodeList = new ArrayList<>();
        CodeType codeType0 = new CodeType();
        codeType0.keyword = "";
        codeType0.app_value_code = "B";
        codeType0.hos_code = prefs.getString("hospital_code", "");
        codeType0.code_type = "ZYJZFF";

        CodeType codeType1 = new CodeType();
        codeType1.keyword = "";
        codeType1.app_value_code = "B";
        codeType1.hos_code = prefs.getString("hospital_code", "");
        codeType1.code_type = "YZPL";

        CodeType codeType2 = new CodeType();
        codeType2.keyword = "";
        codeType2.app_value_code = "B";
        codeType2.hos_code = prefs.getString("hospital_code", "");
        codeType2.code_type = "YPLX";
        mcodeList.add(codeType0);
        mcodeList.add(codeType1);
        mcodeList.add(codeType2);
        Observable.fromIterable(mcodeList)
                .flatMap(this::fetchCodeType)
                .compose(RxHelper.observableIO2Main(this))
                .doOnError(disposable -> {
                })
                .subscribe(new BaseObserver<List<DrugUse>>(this) {

                    @Override
                    public void fail(String error) {
                        showFailDialog("获取数据异常", error, RxdemoDetailActivity.this);
                    }

                    @Override
                    public void success(List<DrugUse> carTypes) {
                        // Entries with empty names are left out of the labels. Only the entry at
                        // index 0 of the response is pre-checked, so if that entry has an empty
                        // name, no label starts checked.
                        if (!carTypes.isEmpty() && carTypes.get(0).getCode_type().equals("ZYJZFF")) {
                            list_zyjzff = new ArrayList<>();
                            for (int i = 0; i < carTypes.size(); i++) {
                                if ("ZYJZFF".equals(carTypes.get(i).getCode_type())) {
                                    // Matching the template's display name recovers the code; with
                                    // no match, jzff keeps the template's own code.
                                    if (carTypes.get(i).getValue_name().equals(rxdd.getSzyjzff_dm_name())) {
                                        jzff = carTypes.get(i).getValue_code();
                                    }
                                    if (!TextUtils.isEmpty(carTypes.get(i).getValue_name())) {
                                        Diagnose diagnose = new Diagnose();
                                        if (i == 0) {
                                            diagnose.ischeck = true;
                                        } else {
                                            diagnose.ischeck = false;
                                        }
                                        diagnose.setDisease_chinese_name(carTypes.get(i).getValue_name());
                                        list_zyjzff.add(diagnose);
                                    }
                                }
                            }


                            adddrug_use_zhongyao_jzffspinner.setOnClickListener(view -> {
                                showDialog(list_zyjzff, carTypes, "ZYJZFF");
                            });
                        }
                        if (!carTypes.isEmpty() && carTypes.get(0).getCode_type().equals("YZPL")) {
                            list_zyyypl = new ArrayList<>();
                            for (int i = 0; i < carTypes.size(); i++) {
                                if ("YZPL".equals(carTypes.get(i).getCode_type())) {
                                    if (carTypes.get(i).getValue_name().equals(rxdd.getSyzpl_dm_name())) {
                                        zyyypl = carTypes.get(i).getValue_code();
                                        his_zyyypl = carTypes.get(i).getValue_mnemonic_code();
                                    }
                                    if (!TextUtils.isEmpty(carTypes.get(i).getValue_name())) {
                                        Diagnose diagnose = new Diagnose();
                                        if (i == 0) {
                                            diagnose.ischeck = true;
                                        } else {
                                            diagnose.ischeck = false;
                                        }
                                        // A label shows "mnemonic  name" unless the mnemonic is
                                        // empty or equals the name after trimming. For example,
                                        // mnemonic "M1" and name "N1" give "M1  N1", and
                                        // showDialog accepts either form when matching.
                                        if (TextUtils.isEmpty(carTypes.get(i).getValue_mnemonic_code()) || carTypes.get(i).getValue_name().trim().equals(carTypes.get(i).getValue_mnemonic_code().trim())) {
                                            diagnose.setDisease_chinese_name(carTypes.get(i).getValue_name());
                                        } else {
                                            diagnose.setDisease_chinese_name(carTypes.get(i).getValue_mnemonic_code() + "  " + carTypes.get(i).getValue_name());
                                        }
                                        list_zyyypl.add(diagnose);
                                    }
                                }
                            }


                            adddrug_use_zhongyao_plspinner.setOnClickListener(view -> {
                                showDialog(list_zyyypl, carTypes, "YZPL");
                            });
                        }
                        // YPLX entries with names are appended to list_zyyplx as they are, without
                        // labels.
                        if (!carTypes.isEmpty() && carTypes.get(0).getCode_type().equals("YPLX")) {

                            for (int i = 0; i < carTypes.size(); i++) {
                                if ("YPLX".equals(carTypes.get(i).getCode_type())) {
                                    if (!TextUtils.isEmpty(carTypes.get(i).getValue_name())) {
                                        list_zyyplx.add(carTypes.get(i));
                                    }
                                }
                            }
                        }
                    }


                });
    }

    /**
     * Opens a picker for one code type over list, with carTypes supplying the codes. It sets the
     * code_type field before the history query runs, because searchHistory and the delete-history
     * button read that field rather than the parameter. A tapped label is checked, shown in the
     * footer, resolved to a code by its text and saved to history; the dialog closes when that
     * save finishes.
     */
    @SuppressLint("CheckResult")
    private void showDialog(List<Diagnose> list, List<DrugUse> carTypes, String code_type) {
        searchTxt = "";
        RxCheckDialog dialog1 = new RxCheckDialog(this, R.style.MyDialogStyle1);
        DiagnoseAdapter diagnoseAdapter = new DiagnoseAdapter(R.layout.diagnose_item, list, this);
        dialog1.show();
        RecyclerView dialog_historyrv = dialog1.findViewById(R.id.dialog_diagnose_rv1);
        Group dialog_history_group = dialog1.findViewById(R.id.dialog_history_group);
        ImageButton dialog_del_history = dialog1.findViewById(R.id.dialog_del_history);
        // Deleting history asks first, then removes every stored entry for the field's code_type
        // and "B" one by one and hides the history section.
        dialog_del_history.setOnClickListener(v -> {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.title("温馨提示!")
                    .content("是否确定删除历史搜索记录")
                    .positiveText("确定")
                    .onPositive((dialog, which) -> {
                        dialog.dismiss();
                        List<RxUseTable> addDrugDeatil = Helper.getInstance().searchRxuse(this.code_type, "B");
                        if (addDrugDeatil != null) {

                            for (int j = 0; j < addDrugDeatil.size(); j++) {
                                Helper.getInstance().deleteRxuse(addDrugDeatil.get(j));
                            }
                        }
                        addDrugDeatil.clear();
                        dialog_history_group.setVisibility(View.GONE);
                        Helper.getInstance().toast(this, "删除成功");
                    })
                    .negativeText("取消")
                    .onNegative((dialog, which) -> {
                        dialog.dismiss();
                    })
                    .icon(getResources().getDrawable(R.mipmap.go_back))
                    .show();
        });

        switch (code_type) {
            case "ZYJZFF":
                this.code_type = "ZYJZFF";
                break;
            case "YZPL":
                this.code_type = "YZPL";
                break;
        }

        // History is read through a Callable, so the query runs inside the Rx chain. A non-empty
        // result is stored in rxUseTableList before initHistoryRv, which reads that field; an
        // empty result or a failure hides the history section.
        Observable.fromCallable(this::searchHistory).compose(RxHelper.observableIO2Main(this)).subscribe(rxUseTables -> {
            Log.e("dfdfgg", String.valueOf(rxUseTables.size()));
            if (rxUseTables == null || rxUseTables.isEmpty()) {
                dialog_history_group.setVisibility(View.GONE);
            } else {
                rxUseTableList = rxUseTables;
                dialog_history_group.setVisibility(View.VISIBLE);

                initHistoryRv(dialog1, dialog_historyrv, rxUseTables, code_type);
            }
        }, throwable -> {
            dialog_history_group.setVisibility(View.GONE);
            Log.e("查询异常", String.valueOf(throwable.getMessage()));
        });
        RecyclerView dialogRv = dialog1.findViewById(R.id.dialog_diagnose_rv);
        dialogRv.setHasFixedSize(true);
        dialogRv.setLayoutManager(new LinearLayoutManager(RxdemoDetailActivity.this));
        dialogRv.setAdapter(diagnoseAdapter);
        diagnoseAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.common_empty, null));
        diagnoseAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // The click unchecks every entry of the shown list, checks the tapped one and copies its
        // label into the matching footer text view; the code lookup below then works from that
        // text.
        diagnoseAdapter.setOnItemClickListener((adapter, view, position) -> {
            Iterator<Diagnose> iterator = diagnoseAdapter.getData().iterator();
            while (iterator.hasNext()) {

                Diagnose diagnose1 = iterator.next();
                diagnose1.ischeck = false;
            }
            diagnoseAdapter.getData().get(position).ischeck = true;
            diagnoseAdapter.notifyDataSetChanged();
            for (Diagnose diagnose2 : diagnoseAdapter.getData()) {
                if (diagnose2.ischeck) {
                    switch (code_type) {
                        case "ZYJZFF":
                            adddrug_use_zhongyao_jzffspinner.setText(diagnose2.getDisease_chinese_name());
                            break;
                        case "YZPL":
                            adddrug_use_zhongyao_plspinner.setText(diagnose2.getDisease_chinese_name());
                            break;
                    }
                    break;
                }
            }
            // The chosen code is found by matching the shown text with a value name or the label
            // shown for it, so two entries sharing a name resolve to the last one.
            for (DrugUse drugUseInfo : carTypes) {
                switch (code_type) {
                    case "ZYJZFF":
                        if (adddrug_use_zhongyao_jzffspinner.getText().toString().equals(drugUseInfo.getValue_name())) {
                            jzff = drugUseInfo.getValue_code();
                            use = drugUseInfo;
                        }
                        break;
                    case "YZPL":
                        if (adddrug_use_zhongyao_plspinner.getText().toString().equals(drugUseInfo.getValue_name()) || adddrug_use_zhongyao_plspinner.getText().toString().equals(drugUseInfo.getValue_mnemonic_code() + "  " + drugUseInfo.getValue_name())) {
                            zyyypl = drugUseInfo.getValue_code();
                            use = drugUseInfo;
                            his_zyyypl = drugUseInfo.getValue_mnemonic_code();
                            Log.e("dfff", zyyypl);
                            Log.e("his_yzpl_dm", String.valueOf(his_zyyypl));
                        }
                        break;
                }
            }
            // saveHistory closes the dialog once the store call reports true or fails; a false
            // result leaves it open.
            saveHistory(dialog1, use);
        });
        TextView dialog_researchhead = dialog1.findViewById(R.id.dialog_researchhead);
        if ("ZYJZFF".equals(code_type)) {
            dialog_researchhead.setText("选择煎煮方法");
        } else {
            dialog_researchhead.setText("选择用药频率");
        }


        Button dialog_reset = dialog1.findViewById(R.id.dialog_reset);
        // This button only closes the dialog; the current choice and codes stay as they are.
        dialog_reset.setOnClickListener(v -> {
            dialog1.dismiss();
        });
        EditText dialog_input = dialog1.findViewById(R.id.dialog_inpot);
        Button dialog_search = dialog1.findViewById(R.id.dialog_ok);

        if ("ZYJZFF".equals(code_type)) {
            dialog_input.setHint("请输入你要搜索的煎煮方法");
        } else {
            dialog_input.setHint("请输入你要搜索的用药频率");
        }
        dialog_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {//s改变之前的内容，start表示EditText可编辑的起点，count代表总共的字符个数，after表示被改变的新的字符个数
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {//s改变之后的内容，start表示EditText可编辑的起点，count为新增的字符个数
            }

            @Override
            public void afterTextChanged(Editable s) {//s改变之后的内容
                // Clearing the text restores the full list at once. Any other text is only stored,
                // and filtering waits for the search button or the IME search action.
                if (TextUtils.isEmpty(s.toString())) {
                    searchTxt = "";
                    diagnoseAdapter.setNewData(list);
                } else {
                    searchTxt = s.toString();
                }
            }
        });
        // Filtering clears every checked mark on the full list, then keeps the labels containing
        // the text; for example, "1" keeps "M1  N1" but not "N2". The same filter runs for the IME
        // search action below.
        dialog_search.setOnClickListener(v -> {
            Helper.getInstance().HideSoftKeyBoardDialog(this);
            if (TextUtils.isEmpty(searchTxt)) {
                diagnoseAdapter.setNewData(list);
            } else {
                List<Diagnose> diagnoselist = new ArrayList<>();
                for (Diagnose diagnose1 : list) {
                    diagnose1.ischeck = false;
                    if (diagnose1.getDisease_chinese_name().contains(searchTxt)) {
                        diagnoselist.add(diagnose1);
                    }
                }
                diagnoseAdapter.setNewData(diagnoselist);
            }
        });
        // Returning true consumes the search action; other actions return false and keep their
        // default handling.
        dialog_input.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {//搜索键
                Helper.getInstance().HideSoftKeyBoardDialog(this);
                if (TextUtils.isEmpty(searchTxt)) {
                    diagnoseAdapter.setNewData(list);
                } else {
                    List<Diagnose> diagnoselist = new ArrayList<>();
                    for (Diagnose diagnose1 : list) {
                        diagnose1.ischeck = false;
                        if (diagnose1.getDisease_chinese_name().contains(searchTxt)) {
                            diagnoselist.add(diagnose1);
                        }
                    }
                    diagnoseAdapter.setNewData(diagnoselist);
                }
                return true;
            }

            return false;
        });
    }

    //保存处方模板
    private void saveRxDemoUpdate(boolean isfinish, boolean isimport) {
        // Rebuilds a SaveRxDemo from rxdd and the current rows and sends it. isimport takes
        // priority over isfinish, and with both false the template is reloaded. Nothing happens
        // before a template has loaded, and for type "B" a missing ZYJZFF code, YZPL code or count
        // stops with a toast before any request.
        if (rxdd == null) return;
        SaveRxDemo saveRxDemo = new SaveRxDemo();
        // belongs and template_name come from rxdemoType and rxdemoname, which the rename dialog
        // may have changed; the other header fields are copied unchanged from the loaded template.
        saveRxDemo.belongs = rxdemoType;
        saveRxDemo.creatName = rxdd.getCreat_name();
        saveRxDemo.scflb_dm = rxdd.getScflb_dm();
        saveRxDemo.template_type = String.valueOf(rxdd.getTemplate_type());
        saveRxDemo.state = rxdd.getState();
        saveRxDemo.id = rxdd.getId();
        saveRxDemo.creator = rxdd.getCreator();
        saveRxDemo.template_name = rxdemoname;
        saveRxDemo.creat_time = rxdd.getCreat_time();
        // update_time is the current date in "yyyy-MM-dd HH:mm:ss"; updator comes from the
        // "doctor_name" extra.
        saveRxDemo.update_time = Helper.getInstance().getCurDate("yyyy-MM-dd HH:mm:ss");
        saveRxDemo.updator = getIntent().getStringExtra("doctor_name");
        // Only type "B" templates carry the footer fields; other templates send none of them.
        if (rxdd.getPresc_type().equals("B")) {
            if (TextUtils.isEmpty(jzff)) {
                Helper.getInstance().toast(this, "请选择中药煎煮方法");
                return;
            }
            if (TextUtils.isEmpty(zyyypl)) {
                Helper.getInstance().toast(this, "请选择中药用药频率");
                return;
            }
            if (TextUtils.isEmpty(adddrug_use_zhongyao_fsspinner.getText().toString().trim())) {
                Helper.getInstance().toast(this, "请输入中药付数");
                return;
            }
            saveRxDemo.s_yzpl_dm = zyyypl;
            saveRxDemo.s_zyjzff_dm = jzff;

            saveRxDemo.is_entrust = String.valueOf(iszij);
            saveRxDemo.is_oral_paste = String.valueOf(isgf);
            saveRxDemo.copy_number = adddrug_use_zhongyao_fsspinner.getText().toString().trim();
        }

        List<RxDetail> rxDetails = new ArrayList<>();
        List<MultiItemEntity> mlist = rxDemoDetailAdapter.getData();//获取模板具体药品
        // Only drug rows (item type 1) are sent; the header entity is skipped.
        for (MultiItemEntity multiItemEntity : mlist) {
            if (multiItemEntity instanceof RxDemoDetail.RmcPrescTemplateItemsBean && multiItemEntity.getItemType() == 1) {
                RxDemoDetail.RmcPrescTemplateItemsBean multiItemEntity2 = (RxDemoDetail.RmcPrescTemplateItemsBean) multiItemEntity;
                RxDetail rxDetail = new RxDetail();
                rxDetail.single_dose_unit = multiItemEntity2.getSingle_dose_unit();//单位id
                rxDetail.drug_name = multiItemEntity2.getDrug_name();
                rxDetail.specification = multiItemEntity2.getSpecification();
                rxDetail.drug_id = multiItemEntity2.getDrug_id();
                rxDetail.single_dose = multiItemEntity2.getSingle_dose();//单次剂量
                rxDetail.use_way = multiItemEntity2.getUse_way();
                rxDetail.total_qty = multiItemEntity2.getTotal_qty();
                // Each row's price is rounded half-up to two decimals, and the amount is that
                // price times total_qty, both as floats. For example, "12.345" with quantity 2
                // gives 12.35 and about 24.7.
                rxDetail.total_amt = (new BigDecimal(multiItemEntity2.getDrug_price())
                        .setScale(2, BigDecimal.ROUND_HALF_UP)
                        .floatValue()) * multiItemEntity2.getTotal_qty();

                rxDetail.drug_price = new BigDecimal(multiItemEntity2.getDrug_price())
                        .setScale(2, BigDecimal.ROUND_HALF_UP)
                        .floatValue();
                rxDetail.syzpl_dm = multiItemEntity2.getSyzpl_dm();
                // tcm_usenum, route_name and app_drug_type go out empty, and tcm_usenum is filled
                // only for type "B" templates.
                rxDetail.tcm_usenum = "";
                rxDetail.route_name = "";
                rxDetail.drug_type_code = multiItemEntity2.getDrug_type_code();
                rxDetail.app_drug_type = "";
                rxDetail.duration = multiItemEntity2.getDuration();
                rxDetail.order_text = multiItemEntity2.getOrder_text();
                if (rxdd.getPresc_type().equals("B")) {
                    rxDetail.tcm_usenum = multiItemEntity2.getTcm_usenum();
                }
                rxDetail.reason = multiItemEntity2.getReason();

                rxDetails.add(rxDetail);
            }

        }
        saveRxDemo.rmc_presc_template_items = rxDetails;

        // The signed params and the plain body are both passed, as in the load request.
        TreeMap<String, Object> params = getSignBody(reqDataBody(saveRxDemo));
        RetrofitUtil.getInstance().getClass(Api.rx.class).saveRxDemo(params, saveRxDemo)
                .compose(RxHelper.observableIO2Main(this))
                .doOnError(disposable -> {
                })
                .subscribe(new Observer<NormalSaveResult>() {

                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onError(Throwable e) {
                        showFailDialog("保存处方模板异常", e.getMessage(), RxdemoDetailActivity.this);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(NormalSaveResult re) {
                        if ("1".equals(re.result)) {
                            Helper.getInstance().toast(RxdemoDetailActivity.this, "保存处方模板成功");
                            // After a successful save, import posts the adapter list and opens
                            // RxActivity; otherwise the page closes, or reloads so the list shows
                            // what the server stored.
                            if (isimport) {
                                EventBus.getDefault().post(new EventBusData((List) rxDemoDetailAdapter.getData(), 0, "rxDemoDetaillist"));
                                Intent returnrx = new Intent(RxdemoDetailActivity.this, RxActivity.class);
                                returnrx.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(returnrx);
                            } else if (isfinish) {
                                finish();
                            } else {
                                getRxDemoDetailList();
                            }

                        } else {
                            showFailDialog("保存处方模板异常", re.message, RxdemoDetailActivity.this);
                        }
                    }
                });
    }

    /**
     * Lets the user pick belongs "10", "20" or "30" and edit the name. Each button stores its code
     * in rxdemoType as soon as it is tapped and gives itself the highlighted background while the
     * other two get the plain one.
     */
    private void showUpdateRxDemoDialog() {
        SaveRxDemoDialog dialog1 = new SaveRxDemoDialog(this, R.style.MyDialogStyle2);
        dialog1.show();
        Button dialog_savedemo_individual = dialog1.findViewById(R.id.dialog_savedemo_individual);
        Button dialog_savedemo_all = dialog1.findViewById(R.id.dialog_savedemo_all);
        Button dialog_savedemo_hos = dialog1.findViewById(R.id.dialog_savedemo_hos);
        dialog_savedemo_individual.setOnClickListener(v -> {
            rxdemoType = "10";
            dialog_savedemo_individual.setBackgroundResource(R.drawable.woyudakuang);
            dialog_savedemo_all.setBackgroundResource(R.drawable.bg_colorbule_20dp);
            dialog_savedemo_hos.setBackgroundResource(R.drawable.bg_colorbule_20dp);
        });
        dialog_savedemo_all.setOnClickListener(v -> {
            rxdemoType = "20";
            dialog_savedemo_individual.setBackgroundResource(R.drawable.bg_colorbule_20dp);
            dialog_savedemo_all.setBackgroundResource(R.drawable.woyudakuang);
            dialog_savedemo_hos.setBackgroundResource(R.drawable.bg_colorbule_20dp);
        });
        dialog_savedemo_hos.setOnClickListener(v -> {
            rxdemoType = "30";
            dialog_savedemo_individual.setBackgroundResource(R.drawable.bg_colorbule_20dp);
            dialog_savedemo_all.setBackgroundResource(R.drawable.bg_colorbule_20dp);
            dialog_savedemo_hos.setBackgroundResource(R.drawable.woyudakuang);
        });
        EditText dialog_savedemo_edit = dialog1.findViewById(R.id.dialog_savedemo_edit);
        dialog_savedemo_edit.setText(rxdemoname);
        // The field is prefilled with rxdemoname and the cursor placed at its end, so rxdemoname
        // must not be null here.
        dialog_savedemo_edit.setSelection(rxdemoname.length());

        ImageView dialog_savedemo_cancel = dialog1.findViewById(R.id.dialog_savedemo_cancel);
        dialog_savedemo_cancel.setOnClickListener(v -> {
            dialog1.dismiss();
        });
        Button dialog_savedemo_ok = dialog1.findViewById(R.id.dialog_savedemo_ok);
        dialog_savedemo_ok.setOnClickListener(v -> {
            // An empty name keeps the dialog open and shows an error. Otherwise the name is stored
            // and the template is saved with both flags false, which reloads it on success.
            if (dialog_savedemo_edit.getText().toString().isEmpty()) {
                dialog_savedemo_edit.requestFocus();
                dialog_savedemo_edit.setError("请输入处方模板名称");
            } else {
                dialog1.dismiss();
                //确定后  保存处方模板
                rxdemoname = dialog_savedemo_edit.getText().toString();

                saveRxDemoUpdate(false, false);

            }
        });
    }

    /**
     * Recomputes Helper's shared totalPrice_rxdemo from the adapter's drug rows. Non-"B" rows add
     * price times total_qty, so "2.5" x 4 plus "1" x 3 gives 13. Type "B" rows add price times
     * single_dose times the count field, so "0.8" x 10 x 7 gives 56, and they add nothing while
     * the count is empty. A row that fails to parse resets the total to 0, but the loop goes on
     * and later rows add to it again.
     */
    private void totalPrice() {
        Helper.getInstance().totalPrice_rxdemo = 0.0;
        for (int i = 0; i < rxDemoDetailAdapter.getData().size(); i++) {
            if (1 == rxDemoDetailAdapter.getData().get(i).getItemType()) {
                RxDemoDetail.RmcPrescTemplateItemsBean rBean = (RxDemoDetail.RmcPrescTemplateItemsBean) rxDemoDetailAdapter.getData().get(i);
                try {
                    if (!"B".equals(presc_type)) {
                        Helper.getInstance().totalPrice_rxdemo += Helper.getInstance().objtoDouble(Double.parseDouble(rBean.getDrug_price()) * rBean.getTotal_qty());
                    } else {
                        if (!adddrug_use_zhongyao_fsspinner.getText().toString().isEmpty()) {
                            // The count is parsed as an int, so a value such as "2.5" throws
                            // NumberFormatException and takes the reset path.
                            Helper.getInstance().totalPrice_rxdemo += Helper.getInstance().objtoDouble(Double.parseDouble(rBean.getDrug_price()) * rBean.getSingle_dose() * Integer.parseInt(adddrug_use_zhongyao_fsspinner.getText().toString()));
                        }
                    }
                } catch (NumberFormatException | NullPointerException e) {
                    e.printStackTrace();
                    Helper.getInstance().totalPrice_rxdemo = 0;
                }
            }
        }
    }

    /**
     * Reads history for the code_type field, not a parameter, together with "B"; showDialog sets
     * that field before running this.
     */
    private List searchHistory() throws Exception {

        return Helper.getInstance().searchRxuse(code_type, "B");
    }

    /**
     * Shows at most the first six history entries as chips while passing the adapter the full
     * count from rxUseTableList, which the caller has just set. A tap applies that entry through
     * checkUseAndSure and closes the picker without touching the history store.
     */
    private void initHistoryRv(RxCheckDialog dialog1, RecyclerView dialog_historyrv, List<RxUseTable> rxUseTables, String code_type) {
        // With 9 stored entries, the first 6 are shown and 9 is passed as the total; with 6 or
        // fewer, the whole list is shown.
        List<RxUseTable> rxUseTables_0 = (rxUseTables != null && rxUseTables.size() > 6) ? rxUseTables.subList(0, 6) : rxUseTables;
        rxUseHistoryAdapter = new RxUseHistoryAdapter(R.layout.rxuse_history_item
                , rxUseTableList.size()
                , rxUseTables_0, false);
        dialog_historyrv.setHasFixedSize(true);
        // Chips are laid out up to four per row, left aligned, with no forced row breaks.
        ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(this)
                .setChildGravity(Gravity.TOP)
                .setScrollingEnabled(true)
                .setMaxViewsInRow(4)
                .setGravityResolver(new IChildGravityResolver() {
                    @Override
                    public int getItemGravity(int position) {
                        return Gravity.LEFT;
                    }
                })
                .setRowBreaker(new IRowBreaker() {
                    @Override
                    public boolean isItemBreakRow(int position) {
                        return false;
                    }
                })
                .setOrientation(1)
                .setRowStrategy(1)
                .withLastRow(true)
                .build();


        dialog_historyrv.setNestedScrollingEnabled(false);
        dialog_historyrv.setLayoutManager(chipsLayoutManager);
        dialog_historyrv.setAdapter(rxUseHistoryAdapter);
        rxUseHistoryAdapter.setOnItemClickListener((adapter, view, position) -> {
            // position indexes whatever list the adapter holds: the first six entries or, after
            // showallitem, all of them.
            checkUseAndSure(code_type, (RxUseTable) rxUseHistoryAdapter.getData().get(position));
            dialog1.dismiss();

        });
    }

    /**
     * A history pick sets the displayed text and the codes that the save sends directly, without
     * refetching.
     */
    private void checkUseAndSure(String code_type, RxUseTable rxUseTable) {
        // Only the two picker types are handled; any other type changes nothing and is only
        // logged.
        switch (code_type) {
            case "ZYJZFF":
                adddrug_use_zhongyao_jzffspinner.setText(rxUseTable.value_name);
                jzff = rxUseTable.value_code;
                break;
            case "YZPL":
                adddrug_use_zhongyao_plspinner.setText(rxUseTable.value_name);
                zyyypl = rxUseTable.value_code;
                his_zyyypl = rxUseTable.value_mnemonic_code;
                break;
        }
        Log.e("历史搜索记录code", rxUseTable.value_code);
    }

    /**
     * Stores the chosen DrugUse as an RxUseTable with app_value_code "B", copying its id into
     * userId, and runs the insert-or-update through a Callable in the Rx chain. drugUseInfo is
     * read at once, so a null argument throws before anything is stored.
     */
    @SuppressLint("CheckResult")
    private void saveHistory(RxCheckDialog dialog1, DrugUse drugUseInfo) {

        RxUseTable rxUseTable = new RxUseTable();

        rxUseTable.value_code = drugUseInfo.getValue_code();
        rxUseTable.value_mnemonic_code = drugUseInfo.getValue_mnemonic_code();
        rxUseTable.value_name = drugUseInfo.getValue_name();
        rxUseTable.code_type = drugUseInfo.getCode_type();
        rxUseTable.type_name = drugUseInfo.getType_name();
        rxUseTable.userId = drugUseInfo.getId();
        rxUseTable.app_value_code = "B";
        Observable.fromCallable(() -> Helper.getInstance().insertorupdateRxuse(rxUseTable)).compose(RxHelper.observableIO2Main(RxdemoDetailActivity.this))
                .subscribe(aBoolean -> {
                    // Only a true result closes the dialog; an error also closes it after logging.
                    if (aBoolean) {
                        Log.e("操作成功", "操作成功");
                        dialog1.dismiss();
                    }
                }, throwable -> {
                    Log.e("新增数据异常", String.valueOf(throwable.getMessage()));
                    dialog1.dismiss();
                });

    }

    //Observable 中药类型
    private ObservableSource fetchCodeType(CodeType codeType) throws Exception {
        // Builds one signed code-list request per CodeType for the flatMap in getZhongYao; the raw
        // ObservableSource return type lets it serve as the flatMap mapper.
        return RetrofitUtil.getInstance().getClass(Api.rx.class).getCode_type(getSignBody(reqDataBody(codeType)), codeType);
    }
}
