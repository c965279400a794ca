/*
 * Shows each string of its list in `item_popupwindow_advice_text` inside the row layout given to
 * the constructor.
 */
package com.valdavel.doctorSite.rx.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valdavel.doctorSite.R;

import java.util.List;

public class PopupwindowAdviceAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public PopupwindowAdviceAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);

    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.item_popupwindow_advice_text,item);
    }
}
