/*
 * Picks the drug row and the EventBus tag from whichever extra is present, then fills the form
 * from the row. The doctor chooses way and frequency from hospital code lists fetched on demand.
 * On save, dose and quantity are validated and written into the same row object, which is posted
 * with the position and tag before the screen closes. Only new drugs are saved to the local
 * history; edited rows are just sent back.
 */
package com.valdavel.doctorSite.rx.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.DrugUse;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.db.DrugHistoryTable;
import com.valdavel.doctorSite.rx.help.Constant;
import com.valdavel.doctorSite.rx.params.CodeType;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 药品用法: dose, way, frequency, days and quantity of one drug of a prescription or template.
 * A new drug comes as "drugHistoryTable", a prescription row to edit as "editdrug", a template row
 * to edit as "editrxdemodrug" (both with "position"). The result goes back on the EventBus:
 * "savereturn" (new drug for RxActivity), "rxdemodetailrodrug" (new drug for a template, when that
 * extra is given), "editreturn" and "returneditrxdemodrug" (edited rows at "position").
 */
public class DrugUseActivity extends BaseActivity {
    /**
     * The one row object the form edits; code choices and saved values are written straight into
     * it, and it is what gets posted.
     */
    private DrugHistoryTable drug;
    private String flag;
    private int position;
    private EditText druguse_single_dose, druguse_days, druguse_total, druguse_zysycs, druguse_order_text;
    private TextView druguse_way, druguse_pl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_use);
        setSnackBar(findViewById(R.id.druguse_back));
        findViewById(R.id.druguse_back).setOnClickListener(v -> finish());
        // Without the extra, position is 0, as for a new drug.
        position = getIntent().getIntExtra("position", 0);
        // Checked in this order, so editdrug wins if more than one row extra is present.
        if (getIntent().getParcelableExtra("editdrug") != null) {
            drug = getIntent().getParcelableExtra("editdrug");
            flag = "editreturn";
        } else if (getIntent().getParcelableExtra("editrxdemodrug") != null) {
            drug = getIntent().getParcelableExtra("editrxdemodrug");
            flag = "returneditrxdemodrug";
        } else {
            drug = getIntent().getParcelableExtra("drugHistoryTable");
            // Any non-null string under rxdemodetailrodrug, even an empty one, chooses the
            // template tag; otherwise the drug goes to the prescription.
            flag = getIntent().getStringExtra("rxdemodetailrodrug") != null ? "rxdemodetailrodrug" : "savereturn";
        }
        initView();
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        // Herbal mode holds only when the drugType extra equals the herbal type name exactly; a
        // missing extra gives the non-herbal form.
        boolean isZy = Constant.DrugTypeName.DRUG_TYPE_ZY.equals(getIntent().getStringExtra("drugType"));
        ((TextView) findViewById(R.id.druguse_name)).setText(drug.drug_name + (TextUtils.isEmpty(drug.specification) ? "" : "(" + drug.specification + ")"));
        ((TextView) findViewById(R.id.druguse_price)).setText("单价:￥" + String.format("%.2f", drug.drug_price) + "  库存:" + (drug.stock == null ? "" : drug.stock));
        ((TextView) findViewById(R.id.druguse_unit)).setText(drug.single_dose_unit_name == null ? "" : drug.single_dose_unit_name);
        druguse_single_dose = findViewById(R.id.druguse_single_dose);
        druguse_days = findViewById(R.id.druguse_days);
        druguse_total = findViewById(R.id.druguse_total);
        druguse_zysycs = findViewById(R.id.druguse_zysycs);
        druguse_order_text = findViewById(R.id.druguse_order_text);
        druguse_way = findViewById(R.id.druguse_way);
        druguse_pl = findViewById(R.id.druguse_pl);
        // A row being edited shows what it holds; a new drug starts empty.
        if (drug.single_dose > 0) druguse_single_dose.setText(String.valueOf(drug.single_dose));
        // Zero is treated as unset, so a new row with 0 shows an empty field rather than "0".
        if (drug.total_qty > 0) druguse_total.setText(String.valueOf(drug.total_qty));
        druguse_days.setText(drug.duration == null ? "" : drug.duration);
        druguse_zysycs.setText(drug.zysycs == null ? "" : drug.zysycs);
        druguse_order_text.setText(drug.order_text == null ? "" : drug.order_text);
        druguse_way.setText(drug.way == null ? "" : drug.way);
        druguse_pl.setText(drug.s_yzp == null ? "" : drug.s_yzp);
        // Herbal drugs are used as a whole recipe: the number of doses is asked instead of a way.
        druguse_zysycs.setVisibility(isZy ? View.VISIBLE : View.GONE);
        druguse_way.setVisibility(isZy ? View.GONE : View.VISIBLE);
        // Both pickers ask the server each time they are tapped; nothing is cached.
        druguse_way.setOnClickListener(v -> chooseCode("YPYF"));
        druguse_pl.setOnClickListener(v -> chooseCode("YZPL"));
        findViewById(R.id.druguse_save).setOnClickListener(this::save);
    }

    /**
     * Fetches the hospital's codes of one type ("YPYF" ways, "YZPL" frequencies) and lets the
     * doctor pick one.
     */
    private void chooseCode(String code_type) {
        CodeType codeType = new CodeType();
        codeType.keyword = "";
        codeType.app_value_code = "A";
        // The hospital code comes from the hos_code extra rather than from the signed-in hospital.
        codeType.hos_code = getIntent().getStringExtra("hos_code");
        codeType.drug_code = drug.drug_code;
        codeType.code_type = code_type;
        RetrofitUtil.getInstance().getClass(Api.rx.class).getCode_type(getSignBody(reqDataBody(codeType)), codeType)
                .compose(RxHelper.observableIO2Main(this)).subscribe(new BaseObserver<List<DrugUse>>(this) {
            @Override
            public void success(List<DrugUse> list) {
                // Names are added in list order, so the index picked in the dialog maps straight
                // back to list.get(which).
                List<String> names = new ArrayList<>();
                for (DrugUse use : list) {
                    names.add(use.getValue_name());
                }
                new MaterialDialog.Builder(DrugUseActivity.this).title("YZPL".equals(code_type) ? "使用频率" : "用法")
                        .items(names).itemsCallback((dialog, itemView, which, text) -> {
                    DrugUse use = list.get(which);
                    if ("YZPL".equals(code_type)) {
                        // A frequency sets its code, its mnemonic code and its name; a way sets
                        // only its code and name.
                        drug.syzpl_dm = use.getValue_code();
                        drug.his_syzpl_dm = use.getValue_mnemonic_code();
                        drug.s_yzp = use.getValue_name();
                        druguse_pl.setText(use.getValue_name());
                    } else {
                        drug.use_way = use.getValue_code();
                        drug.way = use.getValue_name();
                        druguse_way.setText(use.getValue_name());
                    }
                }).show();
            }

            @Override
            public void fail(String msg) {
                showFailDialog("获取数据异常", msg, DrugUseActivity.this);
            }
        });
    }

    private void save(View v) {
        // Unparsable or empty input reads as 0. The quantity is truncated to an int, so "2.7"
        // saves 2, while "0.5" becomes 0 and is rejected.
        double single_dose = parse(druguse_single_dose);
        int total_qty = (int) parse(druguse_total);
        // Dose is checked before quantity, so with both wrong only the dose field shows an error.
        // Nothing on the row changes until both pass.
        if (single_dose <= 0) {
            druguse_single_dose.requestFocus();
            druguse_single_dose.setError("请输入单次剂量");
            return;
        }
        if (total_qty <= 0) {
            druguse_total.requestFocus();
            druguse_total.setError("请输入总数量");
            return;
        }
        drug.single_dose = single_dose;
        drug.total_qty = total_qty;
        // Days, herbal doses and notes are stored as typed, empty text included, with no check.
        drug.duration = druguse_days.getText().toString();
        drug.zysycs = druguse_zysycs.getText().toString();
        drug.order_text = druguse_order_text.getText().toString();
        // Edited rows are not saved again; only the two new-drug tags get a fresh add_time and a
        // local save.
        if ("savereturn".equals(flag) || "rxdemodetailrodrug".equals(flag)) {
            // A drug once used is offered again in the add-drug history.
            drug.add_time = System.currentTimeMillis();
            drug.save();
        }
        // Receivers get the same row object, its position and the tag that tells them which list
        // to update.
        EventBus.getDefault().post(new EventBusData<>(drug, position, flag));
        finish();
    }

    /**
     * Input is trimmed first. Any NumberFormatException, including one from empty text, yields 0,
     * which save then rejects.
     */
    private double parse(EditText editText) {
        try {
            return Double.parseDouble(editText.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
