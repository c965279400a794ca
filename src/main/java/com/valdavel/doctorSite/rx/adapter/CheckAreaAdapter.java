/*
 * Binds each Areas item to a list row, showing its area text and marking whether the item is
 * checked through the row's background color and the text color.
 */
package com.valdavel.doctorSite.rx.adapter;

import android.graphics.Color;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.Areas;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CheckAreaAdapter extends BaseQuickAdapter {

    public CheckAreaAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        Areas areas = (Areas) item;

        String area = areas.getArea();
        helper.setText(R.id.check_area, area);
        // Both branches set the background and the text color, so a recycled row that was checked
        // before is fully repainted when its new item is not checked.
        if (areas.isCheck()) {
            helper.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.blue));
            helper.setTextColor(R.id.check_area, Color.parseColor("#ffffff"));
        } else {
            helper.itemView.setBackgroundColor(Color.parseColor("#fffffe"));
            helper.setTextColor(R.id.check_area, Color.parseColor("#000000"));
        }

    }
}
