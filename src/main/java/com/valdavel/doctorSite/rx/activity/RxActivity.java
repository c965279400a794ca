/*
 * Builds and submits a drug prescription from a doctor's screen. A RecyclerView shows one header
 * row followed by drug rows, and a footer collects herbal usage details (dose count, decoction
 * method, frequency, paste and entrust flags) that only appear in herbal mode. Drugs arrive
 * through EventBus events and through an imported-template result, and every change reruns
 * totalPrice, which writes the shared Helper.totalPrice. Saving runs from the save button through
 * PreSaveRx, which picks a signing route from the "xby_or_ywx" preference, into saveRxReal.
 * saveRxReal posts a signed SaveRx and then navigates on, offers a local draft, or shows the
 * error. The template-save dialog and the decoction and frequency picker dialogs, with their local
 * pick history, read and write the same footer state fields.
 */
package com.valdavel.doctorSite.rx.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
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
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.org.bjca.sdk.core.kit.BJCASDK;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.hx.util.DoctorUtil;
import com.valdavel.doctorSite.rx.adapter.DrugUseAdapter;
import com.valdavel.doctorSite.rx.adapter.RxAdapter;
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
import com.valdavel.doctorSite.rx.bean.RxListData;
import com.valdavel.doctorSite.rx.bean.SaveRxResult;
import com.valdavel.doctorSite.rx.db.DrugHistoryTable;
import com.valdavel.doctorSite.rx.db.FailRxListTable;
import com.valdavel.doctorSite.rx.db.RxUseTable;
import com.valdavel.doctorSite.rx.dialog.RxCheckDialog;
import com.valdavel.doctorSite.rx.dialog.SaveRxDemoDialog;
import com.valdavel.doctorSite.rx.help.BaseYwxListener;
import com.valdavel.doctorSite.rx.help.Constant;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.rx.params.CodeType;
import com.valdavel.doctorSite.rx.params.SaveRx;
import com.valdavel.doctorSite.rx.params.SaveRxDemo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;

import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The click handlers, the EventBus subscriber and the result callbacks all share state through
 * these fields. Everywhere in this class, the adapter's data is treated as one RxListData header
 * (item type 0) followed by DrugHistoryTable rows (item type 1). A data size of 1 therefore means
 * that no drug has been added yet.
 */
@SuppressWarnings("all")
public class RxActivity extends BaseActivity implements View.OnClickListener {

    public RxAdapter rxAdapter;
    public ImageView rx_back;
    public TextView rx_head;
    /**
     * rx_saveorupdate_continuedrug is hidden when the intent carries a "drugList" extra. Otherwise
     * it opens HistoryMedicalListActivity with the patient and topic data.
     */
    public Button rx_addbtn, rx_saveorupdate_drug, rx_saveorupdate_continuedrug;
    /**
     * Holds the last entry picked in a decoction or frequency picker, and saveHistory records it
     * in the local pick history. Picks taken from the history chips do not update it.
     */
    public DrugUse use;
    /**
     * Index 0 is the header title in western mode and index 1 in herbal mode, chosen by isXy in
     * initData, toggleDrugType and the "rxtypecheck" event.
     */
    public String[] rx_titles = new String[]{"西药处方:", "中药处方:", "处方三:"};
    public String[] rx_prices = new String[]{"合计:¥0.00", "合计:¥0.00", "合计:¥0.00"};

    /**
     * Rebuilt together with rxListData and subDrugList by initData, by the "rxDemoDetaillist"
     * event and by onActivityResult. Each rebuild holds exactly one header whose sub items are the
     * drug rows.
     */
    public List<MultiItemEntity> rxListDataList;
    public RxListData rxListData;
    public List<DrugHistoryTable> subDrugList;


    /**
     * A null value lets setDrugType and initData follow Constant.DRUG_TYPE. "B" forces herbal mode
     * and prefills the footer from intent extras. Any other value forces western mode.
     */
    public String presc_type;          //联动过来的处方类型
    public Group foot_group;           //中药处方脚部分组
    public TextView foot_save_demo;
    public EditText adddrug_use_zhongyao_usercountspinner;
    public EditText adddrug_use_zhongyao_fsspinner;                //付数
    public TextView adddrug_use_zhongyao_plspinner;                //用药频率
    public TextView adddrug_use_zhongyao_jzffspinner;              //煎煮方法
    public RadioGroup adddrug_use_zhongyao_iszj, adddrug_use_zhongyao_isgfrg;

    /**
     * Frequency value code, set from a matched intent default, a picker pick, a history chip or an
     * imported template. saveRxReal and SaveRxDemo send it as s_yzpl_dm.
     */
    public String s_yzpl_dm;
    /**
     * Mnemonic code paired with s_yzpl_dm, set at the same points. It is not restored from
     * templates.
     */
    public String his_yzpl_dm;

    /**
     * jzff is the decoction-method value code that the herbal save and the template save require.
     * code_type names the dictionary the open picker works on, and loadRxUseHistory and
     * deleteSearchHistory read it.
     */
    public String jzff, code_type;
    public ArrayList<Diagnose> list_zyjzff/*中药煎煮方法*/, list_zyyypl/*中药用药频率*/;
    /**
     * Holds only the YPLX entries that have a name, refilled on each getZhongYao response. The
     * herbal add-drug path passes it on as "druguse".
     */
    public ArrayList<DrugUse> list_zyyplx = new ArrayList<>();                //中药药品类型
    public RxUseHistoryAdapter rxUseHistoryAdapter;
    /**
     * The full history list of the open picker. initHistoryRv shows at most six entries of it, and
     * the "showallitem" event swaps the whole list in.
     */
    public List<RxUseTable> rxUseTableList;
    /**
     * Template category sent as SaveRxDemo.belongs. The dialog buttons set it to "10", "20" or
     * "30", and the value persists between dialogs.
     */
    public String rxdemoType = "10";
    /**
     * Paste flag: "1" or "0" from the radio group, an int extra, or a template.
     */
    public String isgf = "1";
    /**
     * Entrust flag: "1" or "2" from the radio group, or the template's is_entrust.
     */
    public String iszij = "1";
    /**
     * True in western mode. setDrugType derives it, and it decides the header title, whether the
     * footer shows, the price formula and the drug limit.
     */
    private boolean isXy = true;
    /**
     * Latest text typed into the picker search box. It is only sent to the server when the search
     * button or the IME search action fires.
     */
    public String searchTxt = "";
    /**
     * Pharmacy name and id plus the drug type code. A returned or imported drug row sets them, and
     * confirmDeleteDrug and confirmResetDrugType clear them once no drug is left. yfId and
     * typecode are forwarded to the add-drug screen.
     */
    public String yfname = "", yfId = "", typecode = "";
    /**
     * The drug rows of the last saveRxReal call, kept so that saveAsDraft can serialize them
     * together with the request.
     */
    public ArrayList<DrugHistoryTable> drugHistoryTableArrayList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // presc_type is read before setDrugType, which depends on it. setDrugType runs before
        // initData, which reads isXy. initView runs before initData, which touches rx_head.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rx);
        setSnackBar(findViewById(R.id.login_root));
        Log.e("presc_template_type", presc_template_type);
        // Guarded because this object must not be registered twice with the default EventBus. The
        // registration is undone in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        presc_type = bundleData.presc_type;
        setDrugType();
        initView();
        initData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the doSubscribe callbacks once the screen is gone.
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        rx_head = findViewById(R.id.rx_head);
        rx_back = findViewById(R.id.rx_back);
        rx_back.setOnClickListener(this);
        rx_addbtn = findViewById(R.id.rx_addbtn);
        rx_addbtn.setOnClickListener(this);
    }

    /**
     * Chooses the save route from the "xby_or_ywx" preference. "dfzx" saves at once. "ywx" first
     * makes sure a certificate exists. "yb_xby" and any other value run a permission check and a
     * base-class user-state dialog whose callback saves. When a permission check fails, its fail
     * callback is empty and nothing is saved.
     */
    private void PreSaveRx() {

        if (prefs.getString("xby_or_ywx", "").equals("dfzx")) {
            saveRxReal();
        } else if (prefs.getString("xby_or_ywx", "").equals("ywx")) {

            // A certificate download is needed only when none exists and the build is not a debug
            // APK. In a debug build, or with an existing certificate, the code goes straight to
            // saveRxReal.
            if (!BJCASDK.getInstance().existsCert(this) && !Helper.getInstance().isApkInDebug(this)) {
                BJCASDK.getInstance().certDown(this, prefs.getString("ywx_clientid", ""), DoctorUtil.getSharedPreferences(this).getString("ywx_phone", ""), new BaseYwxListener(this, 1) {
                    @Override
                    public void certDownResult() {
                        super.certDownResult();
                        // Records that the certificate is present before the save continues. A
                        // download error shows a failure dialog and does not save.
                        prefs.edit().putBoolean("ywx_isdowncert", true).apply();
                        saveRxReal();
                    }

                    @Override
                    public void returnError(String error) {
                        super.returnError(error);
                        showFailDialog("证书下载失败", error, RxActivity.this);
                    }
                });
            } else {
                saveRxReal();
            }

        } else if (prefs.getString("xby_or_ywx", "").equals("yb_xby")) {

            checkPermission(new CheckPermissionResult() {
                @Override
                public void success() {
                    // cossGetUserState receives the save as a callback, so the save happens only
                    // if that base-class flow invokes it.
                    cossGetUserState(false, null, () -> saveRxAfterPermission(), RxActivity.this, "saveRx");
                }

                @Override
                public void fail() {

                }
            }, this);

        } else {
            checkPermission(new CheckPermissionResult() {
                @Override
                public void success() {
                    // Same pattern for every remaining route value: the save is handed to
                    // showDialogByXBY_STATE as a callback.
                    showDialogByXBY_STATE(true, null, () -> saveRxAfterPermission(), RxActivity.this);
                }

                @Override
                public void fail() {

                }
            }, this);
        }


    }

    private void saveRxAfterPermission() {

        saveRxReal();

    }

    /**
     * Builds a fresh list holding one header, with any drugs passed in as "drugList" as its sub
     * items. It sets up the adapter and the herbal footer and wires the save buttons.
     * confirmResetDrugType calls it again, which replaces the adapter and inflates a new footer.
     */
    private void initData() {
        if (!isXy) {
            rx_head.setVisibility(View.GONE);
        } else {
            rx_head.setVisibility(View.VISIBLE);
        }

        rxListDataList = new ArrayList<>();

        rxListData = new RxListData();
        rxListData.rx_title = isXy ? rx_titles[0] : rx_titles[1];
        rxListData.rx_demo = "导入模板";
        // The header always starts at the index 0 price label. rx_yaofang takes whatever yfname
        // holds at this moment.
        rxListData.rx_price = rx_prices[0];
        rxListData.rx_yaofang = yfname;


        subDrugList = new ArrayList<>();
        // The "drugList" extra marks that this screen was opened with existing drugs. The save,
        // the back prompt and navigateAfterSave each branch on whether it is present.
        if (getIntent().getParcelableArrayListExtra("drugList") != null) {
            subDrugList.addAll(getIntent().getParcelableArrayListExtra("drugList"));
        }

        rxListData.setSubItems(subDrugList);

        rxListDataList.add(rxListData);

        RecyclerView rxrecyclerView = findViewById(R.id.rxrecycler);
        rxrecyclerView.setHasFixedSize(true);

        // Both branches pass presc_type through: null in the first branch, the actual value in the
        // second.
        if (presc_type == null) {
            rxAdapter = new RxAdapter(rxListDataList, null);
        } else {
            rxAdapter = new RxAdapter(rxListDataList, presc_type);
        }

        rxrecyclerView.setLayoutManager(new LinearLayoutManager(this));
        rxrecyclerView.setAdapter(rxAdapter);
        rxAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);

        //用法用量部分
        View zhongyao_foot = LayoutInflater.from(this).inflate(R.layout.zhongyao_foot, null);

        // The footer views are looked up in the inflated layout, not in the activity. They only
        // work after the footer is attached with addFooterView further down.
        foot_group = zhongyao_foot.findViewById(R.id.foot_group);
        adddrug_use_zhongyao_usercountspinner = zhongyao_foot.findViewById(R.id.adddrug_use_zhongyao_usercountspinner);
        adddrug_use_zhongyao_fsspinner = zhongyao_foot.findViewById(R.id.adddrug_use_zhongyao_fsspinner);
        // Must run after the dose-count field is looked up, because realSearch subscribes to that
        // field's text changes.
        realSearch();
        adddrug_use_zhongyao_plspinner = zhongyao_foot.findViewById(R.id.adddrug_use_zhongyao_plspinner);

        adddrug_use_zhongyao_jzffspinner = zhongyao_foot.findViewById(R.id.adddrug_use_zhongyao_jzffspinner);
        adddrug_use_zhongyao_iszj = zhongyao_foot.findViewById(R.id.adddrug_use_zhongyao_iszj);
        adddrug_use_zhongyao_isgfrg = zhongyao_foot.findViewById(R.id.adddrug_use_zhongyao_isgfrg);
        foot_save_demo = zhongyao_foot.findViewById(R.id.foot_save_demo);
        foot_save_demo.setOnClickListener(this);

        // Keeps isgf in step with the paste radio group: the first button gives "1" and any other
        // gives "0".
        adddrug_use_zhongyao_isgfrg.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.adddrug_use_zhongyao_isgfrg1) {
                isgf = "1";
            } else {
                isgf = "0";
            }
        });

        // Keeps iszij in step with the entrust radio group: the first button gives "1" and any
        // other gives "2".
        adddrug_use_zhongyao_iszj.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.adddrug_use_zhongyao_iszj1) {
                iszij = "1";
            } else {
                iszij = "2";
            }
        });

        // Without a forced type, the footer shows only in herbal mode and only when passed-in
        // drugs exist. With presc_type "B" it always shows and is prefilled. Any other forced type
        // hides it.
        if (presc_type == null) {
            if (subDrugList == null || subDrugList.isEmpty()) {
                foot_group.setVisibility(View.GONE);
            } else {
                foot_group.setVisibility("西药".equals(Constant.DRUG_TYPE) ? View.GONE : View.VISIBLE);
            }
        } else {
            if (presc_type.equals("B")) {
                // The paste flag comes from the int extra, so a missing extra gives "0". The radio
                // check below uses the same extra and triggers the listener set above, which
                // writes the same value again.
                isgf = String.valueOf(getIntent().getIntExtra("is_oral_paste", 0));
                foot_group.setVisibility(View.VISIBLE);
                adddrug_use_zhongyao_plspinner.setText(getIntent().getStringExtra("syzpl_dm_name"));
                adddrug_use_zhongyao_jzffspinner.setText(getIntent().getStringExtra("szyjzff_dm_name"));
                adddrug_use_zhongyao_usercountspinner.setText(getIntent().getStringExtra("tcm_usenum"));
                adddrug_use_zhongyao_fsspinner.setText(getIntent().getStringExtra("dose_number"));
                adddrug_use_zhongyao_isgfrg.check(getIntent().getIntExtra("is_oral_paste", 0) == 1 ? R.id.adddrug_use_zhongyao_isgfrg1 : R.id.adddrug_use_zhongyao_isgfrg0);
            } else {
                foot_group.setVisibility(View.GONE);
            }
        }

        rxAdapter.addFooterView(zhongyao_foot);

        // Expands the header so that its sub items appear as rows of the adapter data. That is why
        // the data size counts header plus drugs.
        rxAdapter.expandAll();

        // Computes the starting total for any drugs that were passed in.
        totalPrice();

        // Herbal mode needs the decoction, frequency and drug-type dictionaries before the footer
        // pickers can open.
        if (!isXy) {
            getZhongYao();
        }

        rx_saveorupdate_drug = findViewById(R.id.rx_saveorupdate_drug);
        rx_saveorupdate_continuedrug = findViewById(R.id.rx_saveorupdate_continuedrug);
        rx_saveorupdate_drug.setOnClickListener(this);
        rx_saveorupdate_continuedrug.setOnClickListener(this);

        // When drugs were passed in, the continue button is hidden, and the pharmacy id and name
        // are taken from the first passed row.
        if (getIntent().getParcelableArrayListExtra("drugList") != null) {
            rx_saveorupdate_continuedrug.setVisibility(View.GONE);
            List<DrugHistoryTable> yaofangdata = getIntent().getParcelableArrayListExtra("drugList");
            yfId = yaofangdata.get(0).getWarehouse_code();
            yfname = yaofangdata.get(0).getWarehouse_name();
        }
        rx_saveorupdate_drug.setText("保存处方");
    }

    /**
     * Negative answer of the "rxtypecheck" prompt. That event has already switched
     * Constant.DRUG_TYPE, so this flips it back and re-derives isXy. When presc_type is set,
     * setDrugType overrides the flip.
     */
    private void toggleDrugType(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        Constant.DRUG_TYPE = Constant.DRUG_TYPE.equals("西药") ? "中药" : "西药";
        setDrugType();

        // Only the first type-0 item is the header, so the loop stops after retitling it.
        for (MultiItemEntity t : rxAdapter.getData()) {
            if (t.getItemType() == 0) {
                RxListData rxListData = (RxListData) t;
                rxListData.rx_title = isXy ? rx_titles[0] : rx_titles[1];
                break;
            }
        }

        rxAdapter.notifyDataSetChanged();
    }

    /**
     * Requests three dictionaries (decoction methods ZYJZFF, frequencies YZPL and drug types YPLX)
     * for the current hospital with app value code "B" and an empty keyword. Each response list is
     * handled by what it contains.
     */
    private void getZhongYao() {


        List<CodeType> codeTypeList = new ArrayList<>();
        CodeType codeType = new CodeType();
        codeType.keyword = "";
        codeType.app_value_code = "B";
        codeType.hos_code = bundleData.hos_code;
        codeType.code_type = "ZYJZFF";
        CodeType codeTypezy2 = new CodeType();
        codeTypezy2.keyword = "";
        codeTypezy2.app_value_code = "B";
        codeTypezy2.hos_code = bundleData.hos_code;
        codeTypezy2.code_type = "YZPL";
        CodeType codeTypezy3 = new CodeType();
        codeTypezy3.keyword = "";
        codeTypezy3.app_value_code = "B";
        codeTypezy3.hos_code = bundleData.hos_code;
        codeTypezy3.code_type = "YPLX";

        codeTypeList.add(codeType);
        codeTypeList.add(codeTypezy2);
        codeTypeList.add(codeTypezy3);

        // flatMap merges the three requests, so responses can arrive in any order. Each list
        // reaching success is therefore identified by the code_type of its first entry, not by its
        // position.
        Observable.fromIterable(codeTypeList).flatMap(codeType1 -> requestCodeType(codeType1))
                .compose(RxHelper.observableIO2Main(RxActivity.this)).doOnError(err -> {
        }).subscribe(new BaseObserver<List<DrugUse>>(this) {
            @Override
            public void fail(String error) {
                showFailDialog("获取数据异常", error, RxActivity.this);
            }

            @Override
            public void success(List<DrugUse> responseBodyList) {

                // For the decoction list, the entry whose name equals the "szyjzff_dm_name" extra
                // supplies the default jzff, and the footer field becomes a picker over this list.
                if (!responseBodyList.isEmpty()) {
                    if (responseBodyList.get(0).getCode_type().equals("ZYJZFF")) {

                        //先设置默认值

                        for (int ii = 0; ii < responseBodyList.size(); ii++) {
                            // If several entries match, the last one wins. If none matches, jzff
                            // keeps its current value.
                            if (!TextUtils.isEmpty(responseBodyList.get(ii).getValue_name()) && responseBodyList.get(ii).getValue_name().equals(getIntent().getStringExtra("szyjzff_dm_name"))) {
                                Log.e("dsfdfdf", "vvvvvvv");
                                jzff = responseBodyList.get(ii).getValue_code();
                            }
                        }

                        adddrug_use_zhongyao_jzffspinner.setOnClickListener(view -> showDialog(responseBodyList, "ZYJZFF"));
                    }
                }

                if (!responseBodyList.isEmpty()) {
                    // For the frequency list, the entry whose name equals the "syzpl_dm_name"
                    // extra supplies both frequency codes, and the frequency field opens a picker
                    // over this list.
                    if (responseBodyList.get(0).getCode_type().equals("YZPL")) {
                        //先设置默认值

                        for (int ii = 0; ii < responseBodyList.size(); ii++) {
                            if (!TextUtils.isEmpty(responseBodyList.get(ii).getValue_name()) && responseBodyList.get(ii).getValue_name().equals(getIntent().getStringExtra("syzpl_dm_name"))) {
                                s_yzpl_dm = responseBodyList.get(ii).getValue_code();
                                his_yzpl_dm = responseBodyList.get(ii).getValue_mnemonic_code();
                            }
                        }


                        adddrug_use_zhongyao_plspinner.setOnClickListener(view -> showDialog(responseBodyList, "YZPL"));

                    }
                }

                if (!responseBodyList.isEmpty()) {
                    if (responseBodyList.get(0).getCode_type().equals("YPLX")) {
                        // The drug-type list is cleared first, so a repeated getZhongYao call (for
                        // example after switching type) replaces the list instead of appending to
                        // it.
                        list_zyyplx.clear();
                        for (int ii = 0; ii < responseBodyList.size(); ii++) {
                            if ("YPLX".equals(responseBodyList.get(ii).getCode_type()) && !TextUtils.isEmpty(responseBodyList.get(ii).getValue_name())) {
                                list_zyyplx.add(responseBodyList.get(ii));
                            }
                        }
                    }
                }

            }
        });

    }


    /**
     * Signs the request with the base-class getSignBody over reqDataBody and sends the same
     * CodeType as the request body. getZhongYao calls it once per dictionary.
     */
    private ObservableSource requestCodeType(CodeType codeType) throws Exception {
        return RetrofitUtil.getInstance().getClass(Api.rx.class)
                .getCode_type(getSignBody(reqDataBody(codeType)), codeType);
    }

    @SuppressLint("CheckResult")
    private void showDialog(List<DrugUse> drugUseList, String code_Flag) {
        // Clears the search text left over from a previous dialog, so a search with an untouched
        // box sends an empty keyword.
        searchTxt = "";
        RxCheckDialog rxDialog = new RxCheckDialog(this, R.style.Dialog);
        DrugUseAdapter drugUseAdapter = new DrugUseAdapter(R.layout.drugstype_item, drugUseList);
        rxDialog.show();

        RecyclerView dialog_historyrv = rxDialog.findViewById(R.id.dialog_historyrv);
        Group group = rxDialog.findViewById(R.id.dialog_historygroup);
        ImageButton deletes = rxDialog.findViewById(R.id.dialog_deletesbtn);

        deletes.setOnClickListener((view) -> {
            showDeleteHistoryDialog(group, view);

        });

        // code_type has to be set before the history query below subscribes, because
        // loadRxUseHistory reads it when the callable runs. Any other flag leaves the previous
        // value.
        switch (code_Flag) {
            case "ZYJZFF":
                code_type = "ZYJZFF";
                break;
            case "YZPL":
                code_type = "YZPL";
                break;
        }

        // The history is read off the main thread. With no entries or on an error the chip group
        // is hidden. Otherwise the full list is kept in rxUseTableList, which initHistoryRv reads
        // for its total count.
        Observable.fromCallable(this::loadRxUseHistory).compose(RxHelper.observableIO2Main(this))
                .subscribe(rxUseTableList1 -> {
                    if (rxUseTableList1 != null && !rxUseTableList1.isEmpty()) {
                        rxUseTableList = rxUseTableList1;
                        group.setVisibility(View.VISIBLE);
                        initHistoryRv(rxDialog, dialog_historyrv, rxUseTableList1, code_Flag);
                    } else {
                        group.setVisibility(View.GONE);
                    }
                }, err -> {
                    group.setVisibility(View.GONE);
                    Log.e("查询异常", String.valueOf(err.getMessage()));
                });

        RecyclerView druguserecycler = rxDialog.findViewById(R.id.drugusetyperecycler);
        druguserecycler.setHasFixedSize(true);
        druguserecycler.setLayoutManager(new LinearLayoutManager(this));
        druguserecycler.setAdapter(drugUseAdapter);

        View usetyeview = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        drugUseAdapter.setEmptyView(usetyeview);

        drugUseAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        drugUseAdapter.setOnItemClickListener((adapter, view, position) -> onDrugUseItemClick(drugUseAdapter, code_Flag, rxDialog, adapter, view, position));

        TextView title = rxDialog.findViewById(R.id.druguse_title);
        if ("ZYJZFF".equals(code_Flag)) {
            title.setText("选择煎煮方法");
        } else {
            title.setText("选择用药频率");
        }

        Button cancel = rxDialog.findViewById(R.id.druguse_cancel);

        cancel.setOnClickListener(v -> rxDialog.dismiss());

        EditText search = rxDialog.findViewById(R.id.druguse_search);

        Helper.getInstance().showInput(this, search);

        Button searchbtn = rxDialog.findViewById(R.id.druguse_add);
        if ("ZYJZFF".equals(code_Flag)) {
            search.setHint("请输入你要搜索的煎煮方法");
        } else {
            search.setHint("请输入你要搜索的用药频率");
        }
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the box restores the original dictionary list at once. Non-empty text
                // is only stored until a search is triggered.
                if (TextUtils.isEmpty(editable.toString())) {
                    searchTxt = "";
                    drugUseAdapter.setNewData(drugUseList);
                } else {
                    searchTxt = editable.toString();
                }
            }
        });

        searchbtn.setOnClickListener((v) -> onSearchClick(code_Flag, drugUseAdapter, v));

        search.setOnEditorActionListener((v, actionId, event) -> onSearchEditorAction(code_Flag, drugUseAdapter, v, actionId, event));

    }

    /**
     * Hides the keyboard and queries the server with the current search text.
     */
    private void onSearchClick(String code_Flag, DrugUseAdapter drugUseAdapter, View v) {
        Helper.getInstance().HideSoftKeyBoardDialog(this);
        searchCheck(code_Flag, searchTxt, drugUseAdapter);
    }

    /**
     * Handles only the keyboard's search action. Returning true consumes it, and other actions are
     * left to the default handling.
     */
    private boolean onSearchEditorAction(String code_Flag, DrugUseAdapter drugUseAdapter, TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            //显示搜索数据源
            Helper.getInstance().HideSoftKeyBoardDialog(this);
            searchCheck(code_Flag, searchTxt, drugUseAdapter);
            return true;
        }
        return false;
    }

    /**
     * Marks only the tapped entry as checked and applies it to the footer. The entry's show value
     * picks the text shown: "1" the name, "2" the mnemonic code, "3" the remark, anything else the
     * name.
     */
    private void onDrugUseItemClick(DrugUseAdapter drugUseAdapter, String code_flag, RxCheckDialog rxDialog, BaseQuickAdapter adapter, View view, int position) {
        for (DrugUse t : drugUseAdapter.getData()) {
            t.setCheck(false);
        }
        DrugUse e = drugUseAdapter.getData().get(position);
        e.setCheck(true);
        drugUseAdapter.notifyDataSetChanged();

        DrugUse drugUseTemp = drugUseAdapter.getData().get(position);

        switch (code_flag) {
            case "ZYJZFF":
                if ("1".equals(drugUseTemp.getShow())) {
                    adddrug_use_zhongyao_jzffspinner.setText(drugUseTemp.getValue_name());
                } else if ("2".equals(drugUseTemp.getShow())) {
                    adddrug_use_zhongyao_jzffspinner.setText(drugUseTemp.getValue_mnemonic_code());
                } else if ("3".equals(drugUseTemp.getShow())) {
                    adddrug_use_zhongyao_jzffspinner.setText(drugUseTemp.getRemark());
                } else {
                    adddrug_use_zhongyao_jzffspinner.setText(drugUseTemp.getValue_name());
                }

                // Only the value code is stored for the decoction method. The frequency branch
                // also keeps the mnemonic code.
                jzff = drugUseAdapter.getData().get(position).getValue_code();
                use = drugUseAdapter.getData().get(position);
                break;
            case "YZPL":
                if ("1".equals(drugUseTemp.getShow())) {
                    adddrug_use_zhongyao_plspinner.setText(drugUseTemp.getValue_name());
                } else if ("2".equals(drugUseTemp.getShow())) {
                    adddrug_use_zhongyao_plspinner.setText(drugUseTemp.getValue_mnemonic_code());
                } else if ("3".equals(drugUseTemp.getShow())) {
                    adddrug_use_zhongyao_plspinner.setText(drugUseTemp.getRemark());
                } else {
                    adddrug_use_zhongyao_plspinner.setText(drugUseTemp.getValue_name());
                }

                s_yzpl_dm = drugUseAdapter.getData().get(position).getValue_code();
                his_yzpl_dm = drugUseAdapter.getData().get(position).getValue_mnemonic_code();
                use = drugUseAdapter.getData().get(position);
                break;
        }

        // Every pick is written to the local history. The dialog is dismissed from saveHistory's
        // callback, not here.
        saveHistory(rxDialog, use);
    }

    @SuppressLint("CheckResult")
    private void saveHistory(RxCheckDialog rxDialog, DrugUse use) {
        RxUseTable rxsearchHistory = new RxUseTable();
        rxsearchHistory.value_code = use.getValue_code();
        rxsearchHistory.value_mnemonic_code = use.getValue_mnemonic_code();
        // For display mode "3" with a non-empty remark, the remark is saved as the name, matching
        // what the footer showed. Otherwise value_name is used.
        if ("3".equals(use.getShow()) && !TextUtils.isEmpty(use.getRemark())) {
            rxsearchHistory.value_name = use.getRemark();
        } else {
            rxsearchHistory.value_name = use.getValue_name();
        }
        rxsearchHistory.code_type = use.getCode_type();
        rxsearchHistory.type_name = use.getType_name();
        rxsearchHistory.userId = use.getId();
        rxsearchHistory.app_value_code = "B";
        rxsearchHistory.add_time = System.currentTimeMillis();
        rxsearchHistory.show = use.getShow();
        Observable.fromCallable(() -> Helper.getInstance()
                .insertorupdateRxuse(rxsearchHistory))
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        Log.e("操作成功", "操作成功");
                        rxDialog.dismiss();
                    }
                }, err -> {
                    Log.e("新增数据异常", String.valueOf(err.getMessage()));
                    rxDialog.dismiss();
                });
    }

    /**
     * Reacts to the dose-count field. The first call is skipped because isFirstInterActivity
     * starts true. Later calls recompute the total and refresh the list, but only when at least
     * one drug row exists.
     */
    private void onSearchTextChanged(CharSequence charSequence) throws Exception {

        if (!isFirstInterActivity) {

            if (rxAdapter != null && rxAdapter.getData().size() > 1) {
                totalPrice();
                rxAdapter.notifyDataSetChanged();
                // Focus is requested again after the list refresh, posted so that it runs after
                // the refresh has been laid out, and the cursor stays in the dose-count field
                // while typing.
                adddrug_use_zhongyao_fsspinner.post(new Runnable() {
                    @Override
                    public void run() {
                        adddrug_use_zhongyao_fsspinner.requestFocus();
                        adddrug_use_zhongyao_fsspinner.setFocusable(true);
                        adddrug_use_zhongyao_fsspinner.setFocusableInTouchMode(true);
                    }
                });


            }
        }

        isFirstInterActivity = false;

    }

    @SuppressLint("CheckResult")
    private void realSearch() {
        com.jakewharton.rxbinding2.widget.RxTextView.textChanges(adddrug_use_zhongyao_fsspinner)
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(charSequence -> onSearchTextChanged(charSequence),
                        err -> Log.e("付数监听异常", String.valueOf(err.getMessage())));
    }

    /**
     * Asks for confirmation before the history of the current code_type is deleted. Cancel only
     * closes the dialog.
     */
    private void showDeleteHistoryDialog(Group group, View view) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.positiveText("确定");
        builder.negativeText("取消");
        builder.title("温馨提示!");
        builder.content("是否确定删除历史搜索记录");
        builder.onPositive((dialog, which) -> deleteSearchHistory(group, dialog, which));
        builder.onNegative((dialog, which) -> dialog.dismiss());
        builder.icon(getResources().getDrawable(R.drawable.login_warming));
        builder.show();

    }

    /**
     * Deletes every stored history row for the current code_type and app value code "B" one by
     * one, then hides the chip group and shows a toast.
     */
    private void deleteSearchHistory(Group group, MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        List<RxUseTable> list = Helper.getInstance().searchRxuse(code_type, "B");
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Helper.getInstance().deleteRxuse(list.get(i));
            }
        }
        list.clear();
        group.setVisibility(View.GONE);
        Helper.getInstance().toast(this, "删除成功");
    }

    /**
     * Runs inside Observable.fromCallable in showDialog, so the database query happens on the IO
     * scheduler.
     */
    private List loadRxUseHistory() throws Exception {
        List<RxUseTable> list = Helper.getInstance().searchRxuse(code_type, "B");
        return list;
    }

    /**
     * Shows at most six history chips, left-aligned, up to four per row, with no forced row
     * breaks. The adapter also gets the full history count, so it knows when more entries exist.
     */
    private void initHistoryRv(RxCheckDialog rxDialog, RecyclerView dialog_historyrv, List<RxUseTable> list, final String code_Flag) {

        List<RxUseTable> rxUseTablerealList;

        // Example: with 9 stored entries, the first 6 are shown and the adapter receives 9 as the
        // total. With 6 or fewer, the whole list is shown.
        if (list != null && list.size() > 6) {
            rxUseTablerealList = list.subList(0, 6);
        } else {
            rxUseTablerealList = list;
        }

        rxUseHistoryAdapter = new RxUseHistoryAdapter(R.layout.rxhishistory_item, rxUseTableList.size(), rxUseTablerealList, false);

        dialog_historyrv.setHasFixedSize(true);
        ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(this)
                .setChildGravity(Gravity.TOP)
                .setScrollingEnabled(true)
                .setMaxViewsInRow(4)
                .setGravityResolver(new IChildGravityResolver() {
                    @Override
                    public int getItemGravity(int pos) {
                        return Gravity.LEFT;
                    }
                })
                .setRowBreaker(new com.beloo.widget.chipslayoutmanager.layouter.breaker.IRowBreaker() {
                    @Override
                    public boolean isItemBreakRow(final int pos) {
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
        rxUseHistoryAdapter.setOnItemClickListener((adapter, view, position) -> onHistoryItemClick(code_Flag, rxDialog, adapter, view, position));
    }

    private void onHistoryItemClick(String code_Flag, RxCheckDialog rxDialog, BaseQuickAdapter adapter, View view, int position) {
        // A chip applies its stored value directly and closes the picker without writing a new
        // history row.
        checkUseAndSure(code_Flag, (RxUseTable) rxUseHistoryAdapter.getData().get(position));
        rxDialog.dismiss();
    }

    /**
     * Copies a history entry into the footer. Decoction sets jzff; frequency sets both codes.
     * Other flags change nothing except the log line.
     */
    private void checkUseAndSure(String code_Flag, RxUseTable rxsearchHistory) {
        switch (code_Flag) {
            case "ZYJZFF":
                adddrug_use_zhongyao_jzffspinner.setText(rxsearchHistory.value_name);
                jzff = rxsearchHistory.value_code;
                break;
            case "YZPL":
                adddrug_use_zhongyao_plspinner.setText(rxsearchHistory.value_name);
                s_yzpl_dm = rxsearchHistory.value_code;
                his_yzpl_dm = rxsearchHistory.value_mnemonic_code;
                break;
        }

        Log.e("历史搜索记录code", rxsearchHistory.value_code);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rx_back:
                // With only the header left there is nothing to lose, so the screen closes.
                // Otherwise the user chooses between saving first and leaving.
                if (rxAdapter == null || rxAdapter.getData().size() <= 1) {
                    finish();
                } else {
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(RxActivity.this);
                    builder.positiveText("保存");
                    builder.negativeText("取消");
                    builder.title("温馨提示!");
                    builder.content("处方药品还未保存,是否保存后退出?");
                    builder.onPositive((dialog, which) -> confirmSaveAndExit(dialog, which));
                    builder.onNegative((dialog, which) -> confirmExitWithoutSave(dialog, which));
                    builder.icon(androidx.core.content.ContextCompat.getDrawable(RxActivity.this, R.drawable.login_warming));
                    builder.show();
                }
                break;
            case R.id.rx_addbtn:
                if (isXy) {
                    // The limit counts the header row: six items are the header plus five drugs,
                    // which matches the five-drug message.
                    if (rxAdapter.getData().size() >= 6) {
                        MaterialDialog.Builder builder = new MaterialDialog.Builder(RxActivity.this);
                        builder.positiveText("确定");
                        builder.title("温馨提示!");
                        builder.content("每张西药处方最多添加5种药品");
                        builder.onPositive((dialog, which) -> dialog.dismiss());
                        builder.icon(androidx.core.content.ContextCompat.getDrawable(RxActivity.this, R.drawable.login_warming));
                        builder.show();
                    } else {
                        // The drug rows already on the list go to the add-drug screen as
                        // "drugHistoryTableList", together with the current pharmacy id in
                        // "yaofang".
                        ArrayList<DrugHistoryTable> orgArrayList = new ArrayList<>();
                        for (int i = 0; i < rxAdapter.getData().size(); i++) {
                            if (1 == rxAdapter.getData().get(i).getItemType()) {
                                orgArrayList.add((DrugHistoryTable) rxAdapter.getData().get(i));
                            }
                        }
                        Bundle bundle = new Bundle();
                        BundleData bundleDatatemp = new BundleData();
                        bundleDatatemp.drugType = Constant.DRUG_TYPE;
                        bundleDatatemp.hos_code = bundleData.hos_code;
                        bundle.putParcelable("bundleData", bundleDatatemp);
                        bundle.putString("drugType", Constant.DRUG_TYPE);
                        bundle.putString("yaofang", yfId);
                        bundle.putParcelableArrayList("drugHistoryTableList", orgArrayList);
                        startActivity(new Intent(RxActivity.this, addDrugActivity.class).putExtras(bundle));
                    }

                } else {

                    // Herbal mode has no drug limit and also passes the drug-type dictionary and
                    // the current type code.
                    ArrayList<DrugHistoryTable> orgArrayList = new ArrayList<>();
                    for (int i = 0; i < rxAdapter.getData().size(); i++) {
                        if (1 == rxAdapter.getData().get(i).getItemType()) {
                            orgArrayList.add((DrugHistoryTable) rxAdapter.getData().get(i));
                        }
                    }
                    Bundle bundle = new Bundle();
                    BundleData bundleDatatemp = new BundleData();
                    bundleDatatemp.drugType = Constant.DRUG_TYPE;
                    bundleDatatemp.hos_code = bundleData.hos_code;
                    bundle.putParcelable("bundleData", bundleDatatemp);
                    bundle.putString("drugType", Constant.DRUG_TYPE);
                    bundle.putString("yaofang", yfId);
                    bundle.putParcelableArrayList("druguse", list_zyyplx);
                    bundle.putString("typecode", typecode);
                    bundle.putParcelableArrayList("drugHistoryTableList", orgArrayList);
                    startActivity(new Intent(RxActivity.this, addDrugActivity.class).putExtras(bundle));
                }
                break;
            case R.id.rx_saveorupdate_drug:
                // With passed-in drugs, only a non-empty list is required and the signing route in
                // PreSaveRx is skipped. Without them, the herbal footer fields are checked first.
                if ((ArrayList) getIntent().getParcelableArrayListExtra("drugList") != null) {
                    if (rxAdapter == null || rxAdapter.getData().size() == 1) {
                        Helper.getInstance().toast(RxActivity.this, "请先添加药品");
                    } else {
                        saveRxReal();
                    }
                } else {
                    if (rxAdapter == null) {
                        Helper.getInstance().toast(RxActivity.this, "请先添加药品");
                        return;
                    }
                    // The loop returns at the first drug row, so the footer checks and PreSaveRx
                    // run at most once. Reaching the toast after the loop means no drug row
                    // exists.
                    for (int i = 0; i < rxAdapter.getData().size(); i++) {
                        if (1 == rxAdapter.getData().get(i).getItemType()) {
                            if (!isXy) {
                                if (adddrug_use_zhongyao_fsspinner.getText().toString().isEmpty()) {
                                    Helper.getInstance().toast(RxActivity.this, "请输入付数");
                                    return;
                                }
                                if (adddrug_use_zhongyao_jzffspinner.getText().toString().isEmpty()) {
                                    Helper.getInstance().toast(RxActivity.this, "请选择煎煮方法");
                                    return;
                                }

                                if (adddrug_use_zhongyao_plspinner.getText().toString().isEmpty()) {
                                    Helper.getInstance().toast(RxActivity.this, "请选择用药频率");
                                    return;
                                }
                            }
                            PreSaveRx();

                            return;
                        }
                    }

                    Helper.getInstance().toast(RxActivity.this, "请先添加药品");
                }

                break;
            case R.id.rx_saveorupdate_continuedrug:
                // Sends the patient identity, topic id, hospital and drug type to the medical
                // history list.
                Bundle bundle = new Bundle();
                bundle.putString("patient_id", bundleData.patient_id);
                bundle.putString("msg_tag", bundleData.topic_id);
                bundle.putString("hos_code", bundleData.hos_code);
                bundle.putString("drugType", Constant.DRUG_TYPE);
                bundle.putString("p_name", bundleData.p_name);
                bundle.putString("p_identy_id", bundleData.p_identy_id);
                startActivity(new Intent(RxActivity.this, HistoryMedicalListActivity.class).putExtras(bundle));
                break;
            case R.id.foot_save_demo:
                if (rxAdapter == null) {
                    Helper.getInstance().toast(RxActivity.this, "请先添加药品");
                    return;
                }
                // Same checks as the save button, but a passing list opens the template-save
                // dialog instead of saving the prescription.
                for (int i = 0; i < rxAdapter.getData().size(); i++) {
                    if (1 == rxAdapter.getData().get(i).getItemType()) {
                        if (!isXy) {
                            if (adddrug_use_zhongyao_fsspinner.getText().toString().isEmpty()) {
                                Helper.getInstance().toast(RxActivity.this, "请输入付数");
                                return;
                            }
                            if (adddrug_use_zhongyao_jzffspinner.getText().toString().isEmpty()) {
                                Helper.getInstance().toast(RxActivity.this, "请选择煎煮方法");
                                return;
                            }

                            if (adddrug_use_zhongyao_plspinner.getText().toString().isEmpty()) {
                                Helper.getInstance().toast(RxActivity.this, "请选择用药频率");
                                return;
                            }
                        }

                        showSaveRxDemoDialog();
                        return;
                    }
                }

                Helper.getInstance().toast(RxActivity.this, "请先添加药品");

                break;
        }
    }

    /**
     * Template-save dialog: three buttons choose rxdemoType and highlight the chosen one, the back
     * icon dismisses, and confirm requires a template name.
     */
    private void showSaveRxDemoDialog() {
        SaveRxDemoDialog saveRxDemoDialog = new SaveRxDemoDialog(this, R.style.loadingdialogstyle);
        saveRxDemoDialog.show();

        Button btnType10 = saveRxDemoDialog.findViewById(R.id.demo_type10);
        Button btnType20 = saveRxDemoDialog.findViewById(R.id.demo_type20);
        Button btnType30 = saveRxDemoDialog.findViewById(R.id.demo_type30);

        btnType10.setOnClickListener((v) -> selectDemoType10(btnType10, btnType20, btnType30, v));
        btnType20.setOnClickListener((v) -> selectDemoType20(btnType10, btnType20, btnType30, v));
        btnType30.setOnClickListener((v) -> selectDemoType30(btnType10, btnType20, btnType30, v));

        EditText demoname = saveRxDemoDialog.findViewById(R.id.demoname);

        ImageView back = saveRxDemoDialog.findViewById(R.id.demo_back);
        back.setOnClickListener((v) -> saveRxDemoDialog.dismiss());

        Button confirm = saveRxDemoDialog.findViewById(R.id.confirm_save);

        confirm.setOnClickListener((v) -> confirmSaveDemo(demoname, saveRxDemoDialog, v));

    }

    private void confirmSaveDemo(EditText demoname, SaveRxDemoDialog saveRxDemoDialog, View v) {
        // An empty name keeps the dialog open and marks the field with an error. Otherwise the
        // dialog closes before the request is built.
        if (demoname.getText().toString().isEmpty()) {
            demoname.requestFocus();
            demoname.setError("请输入处方模板名称");
        } else {
            saveRxDemoDialog.dismiss();
            SaveRxDemo(demoname.getText().toString());
        }
    }

    /**
     * Selects category "30" and highlights only this button.
     */
    private void selectDemoType30(Button btnType10, Button btnType20, Button btnType30, View v) {
        rxdemoType = "30";
        btnType10.setBackgroundResource(R.drawable.btn_normal);
        btnType20.setBackgroundResource(R.drawable.btn_normal);
        btnType30.setBackgroundResource(R.drawable.btn_checked);
    }

    private void selectDemoType20(Button btnType10, Button btnType20, Button btnType30, View v) {
        rxdemoType = "20";
        btnType10.setBackgroundResource(R.drawable.btn_normal);
        btnType20.setBackgroundResource(R.drawable.btn_checked);
        btnType30.setBackgroundResource(R.drawable.btn_normal);
    }

    private void selectDemoType10(Button btnType10, Button btnType20, Button btnType30, View v) {
        rxdemoType = "10";
        btnType10.setBackgroundResource(R.drawable.btn_checked);
        btnType20.setBackgroundResource(R.drawable.btn_normal);
        btnType30.setBackgroundResource(R.drawable.btn_normal);
    }

    /**
     * Builds a template from the current rows with state "1", template type "10" and the creator
     * taken from bundleData. Herbal mode adds the footer values and switches presc_type to "B". On
     * the herbal checks, the method returns before any request is sent.
     */
    private void SaveRxDemo(String name) {
        SaveRxDemo saveRxDemo = new SaveRxDemo();
        saveRxDemo.belongs = rxdemoType;
        saveRxDemo.hos_code = bundleData.hos_code;
        saveRxDemo.creat_time = Helper.getInstance().getCurDate("yyyy-MM-dd HH:mm:ss");
        saveRxDemo.creator = bundleData.ordered_doctor_id;
        saveRxDemo.state = "1";
        saveRxDemo.template_name = name;
        saveRxDemo.template_type = "10";
        saveRxDemo.creatName = bundleData.doctor_name;
        // Category code "20" for herbal and "10" otherwise. The herbal branch repeats it in
        // s_cflb_dm.
        saveRxDemo.scflb_dm = Constant.DRUG_TYPE.equals("中药") ? "20" : "10";
        saveRxDemo.presc_type = "A";
        if (Constant.DRUG_TYPE.equals("中药")) {
            if (TextUtils.isEmpty(jzff)) {
                Helper.getInstance().toast(RxActivity.this, "请选择中药煎煮方法");
                return;
            }
            if (TextUtils.isEmpty(s_yzpl_dm)) {
                Helper.getInstance().toast(RxActivity.this, "请选择中药用药频率");
                return;
            }
            if (TextUtils.isEmpty(isgf)) {
                Helper.getInstance().toast(RxActivity.this, "请选择是否膏方");
                return;
            }
            saveRxDemo.s_yzpl_dm = s_yzpl_dm;
            saveRxDemo.his_yzpl_dm = his_yzpl_dm;
            saveRxDemo.s_zyjzff_dm = jzff;
            saveRxDemo.is_oral_paste = isgf;
            saveRxDemo.is_entrust = iszij;
            saveRxDemo.copy_number = adddrug_use_zhongyao_fsspinner.getText().toString().trim();
            saveRxDemo.presc_type = "B";
            saveRxDemo.s_cflb_dm = "20";
        }
        List<RxDetail> rmcPrescTemplateItemsBeans = new ArrayList<>();
        for (int i = 0; i < rxAdapter.getData().size(); i++) {
            if (1 == rxAdapter.getData().get(i).getItemType()) {
                DrugHistoryTable drugHistoryTable = (DrugHistoryTable) rxAdapter.getData().get(i);
                RxDetail rmcPrescTemplateItemsBean = new RxDetail();
                rmcPrescTemplateItemsBean.single_dose_unit = drugHistoryTable.single_dose_unit;
                rmcPrescTemplateItemsBean.drug_name = drugHistoryTable.drug_name;
                rmcPrescTemplateItemsBean.specification = drugHistoryTable.specification;
                // recipe_num is the adapter index, so with the header at index 0 the first drug
                // gets "1", the second "2", and so on.
                rmcPrescTemplateItemsBean.recipe_num = String.valueOf(i);
                rmcPrescTemplateItemsBean.drug_id = drugHistoryTable.id;
                rmcPrescTemplateItemsBean.single_dose = drugHistoryTable.single_dose;
                rmcPrescTemplateItemsBean.use_way = drugHistoryTable.use_way;
                rmcPrescTemplateItemsBean.total_qty = drugHistoryTable.total_qty;
                // Line amount is quantity times unit price, for example 3 × 4.5 = 13.5. The dose
                // count is not used here, unlike the herbal amount in saveRxReal.
                rmcPrescTemplateItemsBean.total_amt = drugHistoryTable.total_qty * drugHistoryTable.drug_price;
                rmcPrescTemplateItemsBean.drug_price = drugHistoryTable.drug_price;
                rmcPrescTemplateItemsBean.syzpl_dm = drugHistoryTable.syzpl_dm;
                rmcPrescTemplateItemsBean.drug_type_code = drugHistoryTable.drug_type_code;
                rmcPrescTemplateItemsBean.app_drug_type = drugHistoryTable.app_drug_type;
                rmcPrescTemplateItemsBean.duration = drugHistoryTable.duration;
                if (Constant.DRUG_TYPE.equals("西药")) {
                    rmcPrescTemplateItemsBean.reason = drugHistoryTable.reason;
                }
                if (Constant.DRUG_TYPE.equals("中药")) {
                    rmcPrescTemplateItemsBean.tcm_usenum = drugHistoryTable.zysycs;
                }
                rmcPrescTemplateItemsBeans.add(rmcPrescTemplateItemsBean);
            }
        }
        saveRxDemo.rmc_presc_template_items = rmcPrescTemplateItemsBeans;
        TreeMap cersign = getSignBody(reqDataBody(saveRxDemo));

        RetrofitUtil.getInstance().getClass(Api.rx.class).saveRxDemo(cersign, saveRxDemo).compose(RxHelper.observableIO2Main(this)).doOnError(disposable -> {
        }).subscribe(new Observer<NormalSaveResult>() {

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(NormalSaveResult normalSaveResult) {
                // The server marks success with result "1". Any other result shows its message,
                // and transport errors show the exception message.
                if ("1".equals(normalSaveResult.result)) {
                    showSuccessDialog("保存处方模板成功", "", RxActivity.this);
                } else {
                    showFailDialog("保存处方模板异常", normalSaveResult.message, RxActivity.this);
                }
            }

            @Override
            public void onError(Throwable e) {
                showFailDialog("保存处方模板异常", e.getMessage(), RxActivity.this);
            }

            @Override
            public void onComplete() {

            }
        });

    }


    /**
     * Queries the server dictionary of the given type with the typed keyword and replaces the
     * picker list with the response. A failure leaves the current list as it is.
     */
    private void searchCheck(String code_Flag, String keyword, DrugUseAdapter adapter) {
        CodeType codeType = new CodeType();
        codeType.keyword = keyword;
        codeType.app_value_code = "B";
        codeType.hos_code = bundleData.hos_code;

        switch (code_Flag) {

            case "ZYJZFF":
                codeType.code_type = "ZYJZFF";
                break;
            case "YZPL":
                codeType.code_type = "YZPL";
                break;
        }

        RetrofitUtil.getInstance().getClass(Api.rx.class).getCode_type(getSignBody(reqDataBody(codeType)), codeType)
                .compose(RxHelper.observableIO2Main(this)).subscribe(new BaseObserver<List<DrugUse>>(this) {

            @Override
            public void fail(String error) {

            }

            @Override
            public void success(List<DrugUse> responseBodyList) {
                adapter.setNewData(responseBodyList);
            }
        });

    }

    /**
     * Positive answer of the back prompt. With passed-in drugs it saves directly. Without them it
     * goes through PreSaveRx as soon as a drug row exists, skipping the footer checks. With no
     * drugs it simply closes.
     */
    private void confirmSaveAndExit(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        if ((ArrayList) getIntent().getParcelableArrayListExtra("drugList") != null) {
            if (rxAdapter == null || rxAdapter.getData().size() == 1) {
                Helper.getInstance().toast(RxActivity.this, "请先添加药品");
            } else {
                saveRxReal();
            }
        } else {
            if (rxAdapter == null) {
                return;
            }
            for (int i = 0; i < rxAdapter.getData().size(); i++) {
                if (1 == rxAdapter.getData().get(i).getItemType()) {
                    PreSaveRx();
                    return;
                }
            }
            finish();
        }

    }

    /**
     * Leaves without saving; the in-memory rows are dropped with the activity.
     */
    private void confirmExitWithoutSave(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        finish();
    }

    /**
     * 复用保存处方单方法体
     */
    private void saveRxReal() {
        // Fixed request fields: channel "000003", s_cfsx_dm "10", state 10, and presc_type "A"
        // unless the herbal branch changes it.
        SaveRx saverx = new SaveRx();
        saverx.channel = "000003";
        saverx.patient_id = bundleData.patient_id;

        // An existing prescription id is sent only when "rxid" is present and "isxf" is false.
        // With "isxf" true, the id stays unset even though "rxid" exists.
        if (getIntent().getStringExtra("rxid") != null && !getIntent().getBooleanExtra("isxf", false)) {
            saverx.id = getIntent().getStringExtra("rxid");
        }

        saverx.msg_tag = bundleData.topic_id;
        saverx.hos_code = bundleData.hos_code;
        saverx.ordered_doctor_id = bundleData.ordered_doctor_id;
        saverx.s_cfsx_dm = "10";
        saverx.state = 10;
        saverx.presc_type = "A";

        if (Constant.DRUG_TYPE.equals("中药")) {


            // Herbal saves need the paste flag, the entrust flag, the decoction code and the dose
            // count. The frequency code is not checked here.
            if (TextUtils.isEmpty(isgf)) {
                Helper.getInstance().toast(RxActivity.this, "请选择是否膏方");
                return;
            }
            if (TextUtils.isEmpty(iszij)) {
                Helper.getInstance().toast(RxActivity.this, "请选择中药煎煮方式");
                return;
            }
            if (TextUtils.isEmpty(jzff)) {
                Helper.getInstance().toast(RxActivity.this, "请选择中药煎煮方法");
                return;
            }
            if (TextUtils.isEmpty(adddrug_use_zhongyao_fsspinner.getText().toString().trim())) {
                Helper.getInstance().toast(RxActivity.this, "请输入付数");
                return;
            }

            // The display names are sent as they appear in the footer, next to the codes held in
            // the fields.
            saverx.szyjzff_dm_name = adddrug_use_zhongyao_jzffspinner.getText().toString().trim();
            saverx.syzpl_dm_name = adddrug_use_zhongyao_plspinner.getText().toString().trim();
            saverx.s_yzpl_dm = s_yzpl_dm;
            saverx.his_yzpl_dm = his_yzpl_dm;
            saverx.s_zyjzff_dm = jzff;
            saverx.is_oral_paste = isgf;
            saverx.is_entrust = iszij;

            saverx.copy_number = adddrug_use_zhongyao_fsspinner.getText().toString().trim();
            saverx.presc_type = "B";
            saverx.s_cflb_dm = "20";
            saverx.tcm_usenum = adddrug_use_zhongyao_usercountspinner.getText().toString().trim();
        } else {
            saverx.s_cflb_dm = "10";
        }

        List<RxDetail> rxDetails = new ArrayList<>();

        // Rebuilt on every save attempt, so a draft always holds the rows of the latest attempt.
        drugHistoryTableArrayList = new ArrayList<>();

        for (int i = 0; i < rxAdapter.getData().size(); i++) {
            if (1 == rxAdapter.getData().get(i).getItemType()) {
                DrugHistoryTable drugHistoryTable = (DrugHistoryTable) rxAdapter.getData().get(i);
                drugHistoryTableArrayList.add(drugHistoryTable);
                RxDetail rxDetail = new RxDetail();
                rxDetail.single_dose_unit = drugHistoryTable.single_dose_unit;
                rxDetail.drug_name = drugHistoryTable.drug_name;
                rxDetail.specification = drugHistoryTable.specification;
                rxDetail.recipe_num = String.valueOf(i);
                rxDetail.drug_id = drugHistoryTable.id;
                rxDetail.single_dose = drugHistoryTable.single_dose;
                rxDetail.use_way = drugHistoryTable.use_way;
                rxDetail.total_qty = drugHistoryTable.total_qty;
                // Western rows longer than seven days with no reason get the fixed reason
                // "his处方模板". For example, duration "10" with an empty reason sends that text,
                // while duration "7" or a filled-in reason sends the row's own reason.
                if (Constant.DRUG_TYPE.equals("西药")) {
                    if (Helper.getInstance().objtoDouble(drugHistoryTable.duration) > 7
                            && TextUtils.isEmpty(drugHistoryTable.reason)) {
                        rxDetail.reason = "his处方模板";
                    } else {
                        rxDetail.reason = drugHistoryTable.reason;
                    }
                    rxDetail.order_text = drugHistoryTable.order_text;
                    // Western amount is unit price times quantity, for example 2.5 × 4 = 10.0.
                    rxDetail.total_amt = Helper.getInstance().objtoDouble(drugHistoryTable.drug_price * drugHistoryTable.total_qty);
                } else {
                    // Herbal amount is unit price times the dose count. The herbal branch above
                    // has already checked that the dose-count field is not empty.
                    rxDetail.total_amt = Helper.getInstance()
                            .objtoDouble(drugHistoryTable.drug_price * Integer.parseInt(adddrug_use_zhongyao_fsspinner.getText().toString()));
                }
                rxDetail.drug_price = drugHistoryTable.drug_price;
                rxDetail.syzpl_dm = drugHistoryTable.syzpl_dm;
                rxDetail.route_name = drugHistoryTable.route_name;
                rxDetail.drug_type_code = drugHistoryTable.drug_type_code;
                rxDetail.app_drug_type = drugHistoryTable.app_drug_type;
                rxDetail.duration = drugHistoryTable.duration;
                rxDetails.add(rxDetail);
            }
        }

        // Diagnosis precedence: the "diagnosis" intent extra first, then bundleData.diagnosis,
        // then an empty string.
        if (getIntent().getStringExtra("diagnosis") != null) {
            saverx.diagnosis = getIntent().getStringExtra("diagnosis");
        } else if (bundleData.diagnosis != null) {
            saverx.diagnosis = bundleData.diagnosis;
        } else {
            saverx.diagnosis = "";
        }

        saverx.rmc_drug_presc_d = rxDetails;

        RetrofitUtil.getInstance().getClass(Api.rx.class)
                .saveRx(getSignBody(reqDataBody(saverx)), saverx)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<SaveRxResult>(RxActivity.this) {

                    @Override
                    public void fail(String error) {

                        // An error text ending in "90052" gets a choice between editing and
                        // keeping a draft. The last five characters are cut off for display, so a
                        // 12-character error shows its first 7. The dialog cannot be dismissed by
                        // touching outside it or with back.
                        if(!TextUtils.isEmpty(error)&&error.endsWith("90052")){

                            MaterialDialog.Builder builder = new MaterialDialog.Builder(RxActivity.this);
                            builder.title("保存处方失败!");
                            builder.content(error.substring(0,error.length()-5));
                            builder.negativeColorRes(R.color.btnclickedcolor);
                            builder.negativeText("修改处方");
                            builder.onNegative((dialog, which) -> dialog.dismiss());
                            builder.positiveColorRes(R.color.deepskyblue);
                            builder.positiveText("暂存处方");
                            // The draft keeps the SaveRx that was just sent. saveRxReal has
                            // already filled drugHistoryTableArrayList.
                            builder.onPositive((dialog, which) -> saveAsDraft(saverx, dialog, which));
                            builder.icon(androidx.core.content.ContextCompat.getDrawable(RxActivity.this, R.drawable.login_warming));
                            builder.canceledOnTouchOutside(false);
                            builder.cancelable(false);
                            builder.show();
                        }else{
                            showFailDialog("保存处方失败!", error, RxActivity.this);
                        }

                    }

                    @Override
                    public void success(SaveRxResult responseBody) {

                        // When a stored draft ("zccf") is saved successfully, it is deleted by its
                        // "zccfid", and "reflagmedicallist" is posted so that other screens can
                        // refresh.
                        if (getIntent().getBooleanExtra("zccf", false)) {
                            Helper.getInstance().deleteFailRx(getIntent().getStringExtra("zccfid"));
                            EventBus.getDefault().post(new EventBusData<>("", 0, "reflagmedicallist"));
                        }

                        // The id stored depends on the route: nothing for "dfzx", the unique id
                        // under "ywx_unique_id" for "ywx", and the sign job id under "xby_signid"
                        // for every other value.
                        if (prefs.getString("xby_or_ywx", "").equals("dfzx")) {

                            Log.e("东方中讯", "东方中讯");

                        } else if (prefs.getString("xby_or_ywx", "").equals("ywx")) {

                            prefs.edit().putString("ywx_unique_id", responseBody.getUnique_id()).apply();

                        } else {
                            prefs.edit().putString("xby_signid", responseBody.getSign_job_id()).apply();
                        }

                        MaterialDialog.Builder builder = new MaterialDialog.Builder(RxActivity.this);
                        builder.title("处方药品保存成功");
                        builder.content("处方保存后需要签名提交药师才能审方,审方通过后患者才能缴费!");
                        builder.negativeText("确定");
                        builder.negativeColor(getResources().getColor(R.color.deepskyblue));
                        builder.onNegative((dialog, which) -> navigateAfterSave(responseBody, dialog, which));
                        builder.icon(RxActivity.this.getResources().getDrawable(R.drawable.success));
                        builder.show();

                    }
                });

    }

    /**
     * 暂存处方单处方
     */

    private void saveAsDraft(SaveRx saveRx, MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();


        FailRxListTable failRxListTable=new FailRxListTable();

        // Re-saving an existing draft keeps its id, so the stored row is replaced. A new draft
        // gets the current millisecond time as its id.
        if (getIntent().getBooleanExtra("zccf", false)) {
            failRxListTable.id = getIntent().getStringExtra("zccfid");
        }else{
            failRxListTable.id = String.valueOf(System.currentTimeMillis());
        }

        // Both the request and the drug rows are stored as Gson JSON, with the topic id, which
        // allows the draft to be rebuilt later.
        failRxListTable.jsonObject=new Gson().toJson(saveRx);
        failRxListTable.msgTag=bundleData.topic_id;
        failRxListTable.drugHistoryTableJson=new Gson().toJson(drugHistoryTableArrayList);
        Helper.getInstance().inertFailRx(failRxListTable);

        Log.e("sddssd",failRxListTable.jsonObject);

        // Opens the medical list with the "failrxtab" marker. This screen is left open.
        Bundle bundle = new Bundle();
        bundle.putString("failrxtab", "failrxtab");
        startActivity(new Intent(RxActivity.this, MedicalListActivity.class).putExtras(bundle));
        return;
    }

    /**
     * Always closes the screen after the success dialog. It returns the result to the caller, or
     * opens MedicalAdviceActivity.
     */
    private void navigateAfterSave(SaveRxResult responseBody, MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        // A caller that passed "rxid" or "drugList" gets RESULT_OK with the new prescription id
        // and the "isxf" flag, unless this was a draft re-save. Draft re-saves and fresh
        // prescriptions open the advice screen with the prescription id and hospital.
        if (!getIntent().getBooleanExtra("zccf", false) && (getIntent().getStringExtra("rxid") != null
                || (ArrayList) getIntent().getParcelableArrayListExtra("drugList") != null)) {
            Bundle bundledoctoradvice = new Bundle();
            bundledoctoradvice.putString("presc_id", responseBody.getPrescription_id());
            bundledoctoradvice.putBoolean("isxf", getIntent().getBooleanExtra("isxf", false));
            setResult(RESULT_OK, new Intent().putExtras(bundledoctoradvice));
        } else {
            Bundle bundledoctoradvice = new Bundle();
            bundledoctoradvice.putString("presc_id", responseBody.getPrescription_id());
            bundledoctoradvice.putString("hos_code", bundleData.hos_code);
            startActivity(new Intent(RxActivity.this, MedicalAdviceActivity.class).putExtras(bundledoctoradvice));
        }
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doSubscribe(EventBusData event) {
        switch (event.flag) {
            case "rxDemoDetaillist":
                RxDemoDetail rxDemoDetail = null;
                List<MultiItemEntity> items = (List<MultiItemEntity>) event.data;
                // The payload is handled only when its first item is a type-0 entry. The whole
                // list is then rebuilt from the template header and its item beans.
                if (items != null && items.get(0).getItemType() == 0) {
                    rxListDataList = new ArrayList<>();
                    rxListData = new RxListData();
                    subDrugList = new ArrayList<>();
                    for (MultiItemEntity t : items) {
                        if (t.getItemType() == 0 && t instanceof RxDemoDetail) {
                            rxDemoDetail = (RxDemoDetail) t;
                            rxListData.rx_demo = "导入模板";
                            rxListData.rx_title = rxDemoDetail.getTemplate_name();
                            rxListData.state = rxDemoDetail.getState();
                            rxListData.creat_time = rxDemoDetail.getCreat_time();
                            try {
                                // Any exception while reading the first template item's warehouse
                                // name is caught, and the header label is left unset.
                                rxListData.rx_yaofang = rxDemoDetail.getRmc_presc_template_items().get(0).getWarehouse_name();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            continue;
                        }
                        if (t.getItemType() == 1 && t instanceof RxDemoDetail.RmcPrescTemplateItemsBean) {
                            RxDemoDetail.RmcPrescTemplateItemsBean aBean = (RxDemoDetail.RmcPrescTemplateItemsBean) t;
                            DrugHistoryTable drugHistoryTable = new DrugHistoryTable();
                            drugHistoryTable.single_dose_unit = aBean.getSingle_dose_unit();
                            drugHistoryTable.single_dose_unit_name = aBean.getSingle_dose_unit_name();
                            drugHistoryTable.single_dose = aBean.getSingle_dose();
                            // Prices are rounded half-up to two decimals, for example 3.14159
                            // becomes 3.14, so row prices and totals use cent values.
                            BigDecimal b = new BigDecimal(aBean.getDrug_price());
                            drugHistoryTable.drug_price = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                            drugHistoryTable.way = aBean.getUse_way_name();
                            drugHistoryTable.use_way = aBean.getUse_way();
                            drugHistoryTable.specification = aBean.getSpecification();
                            drugHistoryTable.drug_name = aBean.getDrug_name();
                            // An empty maximum single dose is stored as "0".
                            drugHistoryTable.single_maxdose = TextUtils.isEmpty(aBean.getSingle_maxdose()) ? "0" : aBean.getSingle_maxdose();
                            drugHistoryTable.s_yzp = aBean.getSyzpl_dm_name();
                            drugHistoryTable.drug_code = aBean.getDrug_code();
                            drugHistoryTable.id = aBean.getDrug_id();
                            drugHistoryTable.rxdetailid = aBean.getId();
                            drugHistoryTable.total_qty = aBean.getTotal_qty();
                            drugHistoryTable.syzpl_dm = aBean.getSyzpl_dm();
                            drugHistoryTable.drug_type_code_name = aBean.getDrug_type_code_name();
                            drugHistoryTable.drug_type_code = aBean.getDrug_type_code();
                            drugHistoryTable.app_drug_type = aBean.getApp_drug_type();
                            drugHistoryTable.duration = aBean.getDuration();
                            drugHistoryTable.stock = aBean.getStock();
                            drugHistoryTable.repo_pharmacy_scalce = aBean.getRepo_pharmacy_scalce();
                            drugHistoryTable.order_text = aBean.getOrder_text();
                            try {
                                drugHistoryTable.his_syzpl_dm = aBean.getValue_mnemonic_code();
                                drugHistoryTable.warehouse_code = aBean.getWarehouse_code();
                                drugHistoryTable.warehouse_name = aBean.getWarehouse_name();
                                // Each row overwrites yfId and yfname, so the last row's pharmacy
                                // becomes the current one. If reading fails, the row gets empty
                                // codes and the previous pharmacy stays.
                                yfId = aBean.getWarehouse_code();
                                yfname = aBean.getWarehouse_name();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                drugHistoryTable.his_syzpl_dm = "";
                                drugHistoryTable.warehouse_code = "";
                                drugHistoryTable.warehouse_name = "";
                            }

                            if (Constant.DRUG_TYPE.equals("西药")) {
                                drugHistoryTable.reason = aBean.getReason();
                            }
                            drugHistoryTable.op_min_unit_name = aBean.getOp_min_unit_name();
                            // The herbal usage count per row is copied only for "B" templates. The
                            // reason is copied only while the screen is in western mode.
                            if (rxDemoDetail.getPresc_type().equals("B")) {
                                drugHistoryTable.zysycs = aBean.getTcm_usenum();
                            }
                            subDrugList.add(drugHistoryTable);
                        }
                    }
                    rxListData.setSubItems(subDrugList);
                    rxListDataList.add(rxListData);
                    rxAdapter.setNewData(rxListDataList);
                    rxAdapter.expandAll();

                    // "B" templates show the footer and restore the paste and entrust flags, the
                    // codes, the display names and the dose count. Setting the dose count also
                    // triggers onSearchTextChanged.
                    if (rxDemoDetail.getPresc_type().equals("B")) {
                        foot_group.setVisibility(View.VISIBLE);
                        isgf = String.valueOf(rxDemoDetail.getIs_oral_paste());
                        jzff = TextUtils.isEmpty(rxDemoDetail.getSzyjzff_dm()) ? "" : rxDemoDetail.getSzyjzff_dm();
                        iszij = rxDemoDetail.getIs_entrust();
                        s_yzpl_dm = rxDemoDetail.getSyzpl_dm();
                        adddrug_use_zhongyao_plspinner.setText(rxDemoDetail.getSyzpl_dm_name());
                        adddrug_use_zhongyao_jzffspinner.setText(rxDemoDetail.getSzyjzff_dm_name());
                        adddrug_use_zhongyao_iszj.check(iszij.equals("1") ? R.id.adddrug_use_zhongyao_iszj1 : R.id.adddrug_use_zhongyao_iszj2);
                        adddrug_use_zhongyao_fsspinner.setText(rxDemoDetail.getCopy_number());
                        adddrug_use_zhongyao_isgfrg.check(isgf.equals("1") ? R.id.adddrug_use_zhongyao_isgfrg1 : R.id.adddrug_use_zhongyao_isgfrg0);

                        // When the template carries no decoction code, it is looked up by name in
                        // list_zyjzff, if that list has entries.
                        if (list_zyjzff != null && !list_zyjzff.isEmpty() && TextUtils.isEmpty(jzff)) {
                            for (Diagnose t : list_zyjzff) {
                                if (rxDemoDetail.getSzyjzff_dm_name().equals(t.getDisease_chinese_name())) {
                                    jzff = t.getDisease_code();
                                    break;
                                }
                            }
                        }
                    }

                    totalPrice();

                }

                break;
            case "savereturn":
                // A drug added on another screen is appended as a row, and its pharmacy and type
                // code become current and are shown on the header.
                DrugHistoryTable drugHistoryTable = ((DrugHistoryTable) event.data);
                yfId = drugHistoryTable.getWarehouse_code();
                yfname = drugHistoryTable.getWarehouse_name();
                typecode = drugHistoryTable.getDrug_type_code();
                List<MultiItemEntity> data = rxAdapter.getData();
                data.add((MultiItemEntity) event.data);

                for (MultiItemEntity t : data) {
                    if (t.getItemType() == 0) {
                        RxListData rxListData = (RxListData) t;
                        rxListData.rx_yaofang = yfname;
                    }
                }

                totalPrice();
                rxAdapter.setNewData(data);

                // After the add the list always has a drug, so the footer follows the mode: hidden
                // for western, shown for herbal.
                if (rxAdapter != null && rxAdapter.getData().size() > 1) {
                    foot_group.setVisibility(isXy ? View.GONE : View.VISIBLE);
                } else {
                    foot_group.setVisibility(View.GONE);
                }
                break;
            case "editreturn":
                // Replaces the row at the event's position with the edited copy and recomputes the
                // total before the list is refreshed.
                DrugHistoryTable drugtemp = (DrugHistoryTable) event.data;
                List<MultiItemEntity> updates = rxAdapter.getData();
                updates.remove(event.postion);

                updates.add(event.postion, drugtemp);
                //更改总共价格
                totalPrice();
                rxAdapter.setNewData(updates);
                break;
            case "deletedrug":
                // Deletion waits for confirmation; confirmDeleteDrug removes the row.
                MaterialDialog.Builder builder = new MaterialDialog.Builder(RxActivity.this);
                builder.title("温馨提示!");
                builder.content("是否要删除药品?");
                builder.positiveText("确定");
                builder.negativeText("取消");
                builder.onPositive((dialog, which) -> confirmDeleteDrug(event, dialog, which));
                builder.onNegative((dialog, which) -> dialog.dismiss());
                builder.icon(getResources().getDrawable(R.drawable.login_warming));
                builder.show();
                break;
            case "editdrug":
                // Opens DrugUseActivity with the row, its position, the hospital, presc_type and
                // the drug type.
                Bundle bundle = new Bundle();
                bundle.putParcelable("editdrug", (Parcelable) event.data);
                bundle.putInt("position", event.postion);
                bundle.putString("hos_code", bundleData.hos_code);
                bundle.putString("presc_type", presc_type);
                bundle.putString("drugType", Constant.DRUG_TYPE);
                startActivity(new Intent(RxActivity.this, DrugUseActivity.class).putExtras(bundle));
                break;
            case "showallitem":
                // Switches the history chips from the first six to the full list kept by
                // showDialog.
                rxUseHistoryAdapter.isAllshow = true;
                rxUseHistoryAdapter.setNewData(rxUseTableList);
                break;
            case "importrx":
                // Opens the template list for this doctor, patient and topic, filtered to "A" in
                // western mode and "B" in herbal mode. Request code 40 is what onActivityResult
                // checks.
                Bundle bundl = new Bundle();
                bundl.putString("topic_id", bundleData.topic_id);
                bundl.putString("hos_code", bundleData.hos_code);
                bundl.putString("patient_id", bundleData.patient_id);
                bundl.putString("ordered_doctor_id", bundleData.ordered_doctor_id);
                bundl.putString("doctor_name", bundleData.doctor_name);
                bundl.putString("presc_type", isXy == true ? "A" : "B");
                startActivityForResult(new Intent(RxActivity.this, RxDemoListActivity.class).putExtras(bundl), 40);
                break;
            case "rxtypecheck":
                // The event's type is applied at once. setDrugType may still replace it when
                // presc_type is set.
                Constant.DRUG_TYPE = (String) event.data;
                setDrugType();
                // With drugs already listed, the user confirms the switch, which clears the list,
                // or cancels, which switches back. With no drugs, only the title, the dictionaries
                // and the head view change.
                if (rxAdapter != null && rxAdapter.getData().size() > 1) {
                    MaterialDialog.Builder build = new MaterialDialog.Builder(this);
                    build.positiveText("切换");
                    build.title("温馨提示!");
                    build.content("切换药品类型后将自动清空添加的药房药品,是否确认切换?");
                    build.onPositive((dialog, which) -> confirmResetDrugType(dialog, which));
                    build.negativeText("取消");
                    build.negativeColorRes(R.color.cancelbuttom);
                    build.onNegative((dialog, which) -> toggleDrugType(dialog, which));
                    build.icon(getDrawable(R.drawable.login_warming));
                    build.show();
                } else {

                    for (MultiItemEntity t : rxAdapter.getData()) {
                        if (t.getItemType() == 0) {
                            RxListData rxListData = (RxListData) t;
                            rxListData.rx_title = isXy ? rx_titles[0] : rx_titles[1];
                            break;
                        }
                    }

                    rxAdapter.notifyDataSetChanged();
                    if (!isXy) {
                        getZhongYao();
                        rx_head.setVisibility(View.GONE);
                    } else {
                        rx_head.setVisibility(View.VISIBLE);
                    }
                }

                break;
        }
    }

    /**
     * Positive answer of the type-switch prompt. It forgets the pharmacy and rebuilds the screen
     * from scratch, then loads the herbal dictionaries if the new mode needs them.
     */
    private void confirmResetDrugType(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        yfname = "";
        yfId = "";
        typecode = "";
        initData();
        if (!isXy) {
            getZhongYao();
            rx_head.setVisibility(View.GONE);
        } else {
            rx_head.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes the row that is the event's object, compared by reference, not by equality, then
     * recomputes the total and stops.
     */
    private void confirmDeleteDrug(EventBusData event, MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        for (int i = 0; i < rxAdapter.getData().size(); i++) {
            if (rxAdapter.getData().get(i).getItemType() == 1) {
                if (rxAdapter.getData().get(i) == event.data) {
                    Helper.getInstance().toast(RxActivity.this, "删除药品成功");

                    List<MultiItemEntity> multiItemEntities = rxAdapter.getData();
                    multiItemEntities.remove(i);
                    totalPrice();

                    // Once only the header is left, the pharmacy, the type code and the header's
                    // pharmacy label are cleared.
                    if (multiItemEntities.size() == 1) {
                        yfname = "";
                        yfId = "";
                        typecode = "";
                        RxListData rxListData = (RxListData) multiItemEntities.get(0);
                        rxListData.rx_yaofang = "";
                    }

                    rxAdapter.setNewData(multiItemEntities);

                    // The footer stays visible only in herbal mode while at least one drug
                    // remains.
                    if (rxAdapter != null && rxAdapter.getData().size() > 1) {
                        foot_group.setVisibility(isXy ? View.GONE : View.VISIBLE);
                    } else {
                        foot_group.setVisibility(View.GONE);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Derives isXy and then rewrites Constant.DRUG_TYPE to one of the two values. For example,
     * with presc_type null and the constant null, "中药".equals(null) is false, so the mode becomes
     * western and the constant becomes "西药".
     */
    private void setDrugType() {
        if (presc_type == null) {
            isXy = !"中药".equals(Constant.DRUG_TYPE);
        } else {
            isXy = !presc_type.equals("B");
        }
        if (isXy) {
            Constant.DRUG_TYPE = "西药";
        } else {
            Constant.DRUG_TYPE = "中药";
        }

    }

    /**
     * Resets and refills the shared Helper.totalPrice from the drug rows. Western: for rows of
     * quantity 2 at 4.5 and quantity 1 at 10, the sum is 9.0 + 10.0 = 19.0. Herbal: dose count
     * times each unit price, so a count of "3" with prices 2.0 and 1.5 gives 6.0 + 4.5 = 10.5.
     */
    private void totalPrice() {
        Helper.getInstance().totalPrice = 0;
        for (int i = 0; i < rxAdapter.getData().size(); i++) {
            //自动计算药品价格
            if (1 == rxAdapter.getData().get(i).getItemType()) {
                DrugHistoryTable drugHistoryTable = (DrugHistoryTable) rxAdapter.getData().get(i);
                try {
                    if (isXy) {
                        Helper.getInstance().totalPrice += Helper.getInstance().objtoDouble(drugHistoryTable.total_qty * drugHistoryTable.drug_price);
                    } else {
                        if (!adddrug_use_zhongyao_fsspinner.getText().toString().isEmpty()) {
                            Helper.getInstance().totalPrice += Helper.getInstance().objtoDouble(Integer.parseInt(adddrug_use_zhongyao_fsspinner.getText().toString()) * drugHistoryTable.drug_price);
                        } else {
                            // An empty dose count sets the herbal total to 0, and because every
                            // row takes this same branch the total stays 0.
                            Helper.getInstance().totalPrice = 0;
                        }
                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Starts true so that the initial text emission from RxTextView is skipped;
     * onSearchTextChanged sets it to false after the first call.
     */
    public boolean isFirstInterActivity = true;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 40 && resultCode == RESULT_OK) {
            // Only a result that carries an "rxDemoDetail" parcelable rebuilds the list; a result
            // without one leaves the screen unchanged.
            if (data.getParcelableExtra("rxDemoDetail") != null) {
                RxDemoDetail rxDemoDetail = data.getParcelableExtra("rxDemoDetail");
                rxListDataList = new ArrayList<>();
                rxListData = new RxListData();

                rxListData.rx_demo = "导入模板";
                rxListData.rx_title = rxDemoDetail.getTemplate_name();
                rxListData.state = rxDemoDetail.getState();
                rxListData.creat_time = rxDemoDetail.getCreat_time();
                try {
                    rxListData.rx_yaofang = rxDemoDetail.getRmc_presc_template_items().get(0).getWarehouse_name();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                subDrugList = new ArrayList<>();
                for (RxDemoDetail.RmcPrescTemplateItemsBean t : rxDemoDetail.getRmc_presc_template_items()) {

                    DrugHistoryTable drugHistoryTable = new DrugHistoryTable();
                    drugHistoryTable.single_dose_unit = t.getSingle_dose_unit();
                    drugHistoryTable.single_dose_unit_name = t.getSingle_dose_unit_name();
                    drugHistoryTable.single_dose = t.getSingle_dose();
                    // Same half-up rounding to two decimals as in the event path.
                    BigDecimal b = new BigDecimal(t.getDrug_price());
                    drugHistoryTable.drug_price = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    drugHistoryTable.way = t.getUse_way_name();
                    drugHistoryTable.single_maxdose = TextUtils.isEmpty(t.getSingle_maxdose()) ? "0" : t.getSingle_maxdose();
                    drugHistoryTable.use_way = t.getUse_way();
                    drugHistoryTable.specification = t.getSpecification();
                    drugHistoryTable.drug_name = t.getDrug_name();
                    drugHistoryTable.s_yzp = t.getSyzpl_dm_name();
                    drugHistoryTable.drug_code = t.getDrug_code();
                    drugHistoryTable.id = t.getDrug_id();
                    drugHistoryTable.rxdetailid = t.getId();
                    drugHistoryTable.total_qty = t.getTotal_qty();
                    drugHistoryTable.syzpl_dm = t.getSyzpl_dm();
                    drugHistoryTable.drug_type_code_name = t.getDrug_type_code_name();
                    drugHistoryTable.drug_type_code = t.getDrug_type_code();
                    drugHistoryTable.app_drug_type = t.getApp_drug_type();
                    drugHistoryTable.duration = t.getDuration();
                    drugHistoryTable.stock = t.getStock();
                    drugHistoryTable.repo_pharmacy_scalce = t.getRepo_pharmacy_scalce();
                    try {
                        drugHistoryTable.his_syzpl_dm = t.getValue_mnemonic_code();
                        drugHistoryTable.warehouse_code = t.getWarehouse_code();
                        drugHistoryTable.warehouse_name = t.getWarehouse_name();

                        // As in the event path, the last template item's pharmacy becomes current.
                        yfId = t.getWarehouse_code();
                        yfname = t.getWarehouse_name();
                    } catch (Exception e) {
                        e.printStackTrace();
                        drugHistoryTable.his_syzpl_dm = "";
                        drugHistoryTable.warehouse_code = "";
                        drugHistoryTable.warehouse_name = "";
                    }

                    // Reason and order text are copied only in western mode.
                    if (Constant.DRUG_TYPE.equals("西药")) {
                        drugHistoryTable.reason = t.getReason();
                        drugHistoryTable.order_text = t.getOrder_text();
                    }
                    drugHistoryTable.op_min_unit_name = t.getOp_min_unit_name();
                    if (rxDemoDetail.getPresc_type().equals("B")) {
                        drugHistoryTable.zysycs = t.getTcm_usenum();
                    }
                    subDrugList.add(drugHistoryTable);
                }

                rxListData.setSubItems(subDrugList);
                rxListDataList.add(rxListData);
                rxAdapter.setNewData(rxListDataList);
                rxAdapter.expandAll();

                if (rxDemoDetail.getPresc_type().equals("B")) {
                    foot_group.setVisibility(View.VISIBLE);
                    isgf = String.valueOf(rxDemoDetail.getIs_oral_paste());
                    iszij = rxDemoDetail.getIs_entrust();
                    jzff = TextUtils.isEmpty(rxDemoDetail.getSzyjzff_dm()) ? "" : rxDemoDetail.getSzyjzff_dm();
                    s_yzpl_dm = rxDemoDetail.getSyzpl_dm();

                    // A template without a usage count shows "0" in the count field.
                    adddrug_use_zhongyao_usercountspinner.setText(!TextUtils.isEmpty(rxDemoDetail.getTcm_usenum()) ? rxDemoDetail.getTcm_usenum() : "0");
                    // The decoction name is shown only when the template also carries a decoction
                    // code; otherwise the field is cleared, which the save button's footer check
                    // then catches.
                    adddrug_use_zhongyao_jzffspinner.setText(!TextUtils.isEmpty(jzff) ? rxDemoDetail.getSzyjzff_dm_name() : "");
                    adddrug_use_zhongyao_plspinner.setText(rxDemoDetail.getSyzpl_dm_name());
                    adddrug_use_zhongyao_iszj.check(iszij.equals("1") ? R.id.adddrug_use_zhongyao_iszj1 : R.id.adddrug_use_zhongyao_iszj2);
                    adddrug_use_zhongyao_fsspinner.setText(rxDemoDetail.getCopy_number());
                    adddrug_use_zhongyao_isgfrg.check(isgf.equals("1") ? R.id.adddrug_use_zhongyao_isgfrg1 : R.id.adddrug_use_zhongyao_isgfrg0);

                    // Same name-based fallback for a missing decoction code as in the event path,
                    // with an extra check for an empty template name.
                    if (list_zyjzff != null && !list_zyjzff.isEmpty() && TextUtils.isEmpty(jzff)) {
                        for (Diagnose t : list_zyjzff) {
                            if (!TextUtils.isEmpty(rxDemoDetail.getSzyjzff_dm_name()) && rxDemoDetail.getSzyjzff_dm_name().equals(t.getDisease_chinese_name())) {
                                jzff = t.getDisease_code();
                                break;
                            }
                        }
                    }
                }

                totalPrice();

            }
        }
    }

}
