/*
 * Shows the project packages of one requisition template, passed in as the parcelable list
 * "requisitionForms". Each row shows a name, a class-and-department line, a price and the
 * package's item names, one to a line. A missing list becomes an empty one, so the no_data view
 * shows instead.
 */
package com.valdavel.doctorSite.rx.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.RequisitionFormDetailList;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请单模板详情: the project packages of one template ("requisitionForms"), check ("flag" "1") or
 * test.
 */
public class RequisitionFormDetailActivtiy extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_requisition_form_detail);
        setSnackBar(findViewById(R.id.requisitionformdetail_back));
        findViewById(R.id.requisitionformdetail_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.requisitionformdetail_title)).setText("1".equals(getIntent().getStringExtra("flag")) ? "检查模板详情" : "检验模板详情");
        // Null when the extra is absent, which is handled where the adapter is built.
        List<RequisitionFormDetailList> forms = getIntent().getParcelableArrayListExtra("requisitionForms");
        RecyclerView rv = findViewById(R.id.requisitionformdetail_rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        BaseQuickAdapter<RequisitionFormDetailList, BaseViewHolder> adapter = new BaseQuickAdapter<RequisitionFormDetailList, BaseViewHolder>(R.layout.item_requisition_form_detail, forms == null ? new ArrayList<>() : forms) {
            @Override
            public void convert(BaseViewHolder helper, RequisitionFormDetailList item) {
                // The items of a package are listed under its name, one a line.
                StringBuilder items = new StringBuilder();
                // A null package list leaves the item text empty.
                if (item.getPackage_list() != null) {
                    for (RequisitionFormDetailList.PackageListBean p : item.getPackage_list()) {
                        // A newline goes only between names: items A and B give "A\nB", with no
                        // leading or trailing break.
                        items.append(items.length() == 0 ? "" : "\n").append(p.getDiag_item_name());
                    }
                }
                // The name falls back to diag_name when package_cname is null or empty. The
                // department is appended after " | " only when present, e.g. "X | Y", else just
                // "X".
                helper.setText(R.id.reqformdetail_name, TextUtils.isEmpty(item.getPackage_cname()) ? item.getDiag_name() : item.getPackage_cname())
                        .setText(R.id.reqformdetail_class, item.getExam_class_name() + (TextUtils.isEmpty(item.getDepartment_chinese_name()) ? "" : " | " + item.getDepartment_chinese_name()))
                        .setText(R.id.reqformdetail_price, "￥" + item.getPrice())
                        .setText(R.id.reqformdetail_items, items.toString());
            }
        };
        rv.setAdapter(adapter);
        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.no_data, null));
    }
}
