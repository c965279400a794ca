/*
 * Shows each saved drug-history record as a row that holds only its drug_name field.
 */
package com.valdavel.doctorSite.rx.adapter;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.db.DrugHistoryTable;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AddDrugHistoryAdapter extends BaseQuickAdapter<DrugHistoryTable, BaseViewHolder> {
    public AddDrugHistoryAdapter(int layoutResId, List<DrugHistoryTable> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(final BaseViewHolder holder, final DrugHistoryTable item) {
        // Only the name text view is filled; no click handling is attached to these rows.
        holder.setText(R.id.tv_name, item.drug_name);

    }
}
