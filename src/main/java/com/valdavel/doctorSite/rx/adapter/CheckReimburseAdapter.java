/*
 * Shows each prescription item as a numbered line made of its drug name.
 */
package com.valdavel.doctorSite.rx.adapter;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.RxDetailOO;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CheckReimburseAdapter extends BaseQuickAdapter {

    public CheckReimburseAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        RxDetailOO.PrescriptionItemVoBean bean = (RxDetailOO.PrescriptionItemVoBean) item;
        // The number is the adapter position plus one, so the row at position 0 shows "1."
        // followed by the drug name; it follows the row's place in the list, not any field of the
        // item.
        helper.setText(R.id.check_reimburse_textview,(helper.getAdapterPosition()+1) +"."+bean.getDrug_name());


    }
}
