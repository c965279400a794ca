/*
 * Shows the details of one drug passed in the "drug" intent extra and links to its usage screen.
 * onCreate reads the ListBean before initView fills each label, so the extra must be present;
 * optional text fields fall back to an empty string. Tapping the usage icon converts the bean
 * through Helper and opens DrugUseActivity with the hospital code.
 */
package com.valdavel.doctorSite.rx.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.DrugListBean;
import com.valdavel.doctorSite.rx.help.Constant;
import com.valdavel.doctorSite.rx.help.Helper;

/**
 * 药品详情
 */
public class DrugDetailActivity extends BaseActivity {

    /**
     * Set once in onCreate from the parcelable extra; initView and openDrugUse both read it.
     */
    private DrugListBean.ListBean listBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drugdetail);
        setSnackBar(findViewById(R.id.toolbar_pres_detail));
        findViewById(R.id.toolbar_pres_detail).setOnClickListener(v -> {
            onBackClick(v);
        });
        // getParcelableExtra returns null when the extra is missing, and initView then fails on
        // its first getter.
        listBean = getIntent().getParcelableExtra("drug");
        initView();
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        ((TextView) findViewById(R.id.drug_detail_name)).setText("药品名称:" + listBean.getDrug_name());
        TextView drugDetailDesc = (TextView) findViewById(R.id.drug_detail_desc);
        drugDetailDesc.setText("药品库存:" + listBean.getStock());

        // A stock of 5 or less turns the text red; for example 5 shows red and 6 shows black.
        drugDetailDesc.setTextColor(listBean.getStock().doubleValue() <= 5 ? Color.RED : Color.BLACK);

        ((TextView) findViewById(R.id.drug_detail_spec)).setText("拼音助记码:" + (listBean.getPinyin_mnemonic_code() != null ? listBean.getPinyin_mnemonic_code() : ""));
        ((TextView) findViewById(R.id.drug_detail_expiration)).setText("药品规格:" + listBean.getSpecification());
        ((TextView) findViewById(R.id.drug_detail_price)).setText("单价:￥" + Helper.getInstance().objtoDouble(listBean.getDrug_price()));
        ((TextView) findViewById(R.id.drug_detail_type)).setText("药品类型:" + listBean.getDrug_type_code_name());
        ((TextView) findViewById(R.id.drug_detail_dose)).setText("剂型:" + (listBean.getDose() != null ? listBean.getDose() : ""));
        ((TextView) findViewById(R.id.drug_detail_unit)).setText("药房单位:" + (listBean.getPharmacy_unit_name() != null ? listBean.getPharmacy_unit_name() : ""));
        ((TextView) findViewById(R.id.drug_detail_unit_kc)).setText("药库单位:" + (listBean.getRepository_unit_name() != null ? listBean.getRepository_unit_name() : ""));
        ((TextView) findViewById(R.id.drug_detail_name_km)).setText("药房名:" + (listBean.getWarehouse_name() != null ? listBean.getWarehouse_name() : ""));
        ((TextView) findViewById(R.id.drug_detail_code)).setText("生产企业:" + (listBean.getManufacturer() != null ? listBean.getManufacturer() : ""));
        ((TextView) findViewById(R.id.drug_detail_oprate_time)).setText("更新日期:" + (listBean.getUpdate_time() != null ? listBean.getUpdate_time() : ""));

        ((ImageView) findViewById(R.id.drug_detail_icon_use)).setOnClickListener(v -> openDrugUse(v));


    }

    /**
     * 跳转到用法页面
     */
    private void openDrugUse(View v) {
        // Passes a DrugHistoryTable converted from the bean, the fixed Constant.DRUG_TYPE value
        // and the bean's own hospital code.
        Bundle bundle = new Bundle();
        bundle.putParcelable("drugHistoryTable", Helper.getInstance().ListBeanToDrugHistoryTable(listBean));
        bundle.putString("drugType", Constant.DRUG_TYPE);
        bundle.putString("hos_code",listBean.getHos_code());
        startActivity(new Intent(DrugDetailActivity.this, DrugUseActivity.class)
                        .putExtras(bundle));
    }

    private void onBackClick(View v) {

        finish();
    }

}
