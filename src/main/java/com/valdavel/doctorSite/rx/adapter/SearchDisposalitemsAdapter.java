/*
 * Binds DisposalitemsList search results to rows of item name, spec name and unit price. The price
 * is the raw getUnit_price value placed after a full-width yen sign, with no formatting.
 */
package com.valdavel.doctorSite.rx.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.DisposalitemsList;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SearchDisposalitemsAdapter  extends BaseQuickAdapter<DisposalitemsList, BaseViewHolder> {

    public SearchDisposalitemsAdapter(int layoutResId, @Nullable List<DisposalitemsList> data) {
        super(layoutResId, data);

    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, DisposalitemsList item) {
        helper.setText(R.id.tv_item_name,item.getDiag_item_cname())
                .setText(R.id.tv_item_des,item.getSpec_name())
                .setText(R.id.tv_price,"￥"+item.getUnit_price());

    }

}
