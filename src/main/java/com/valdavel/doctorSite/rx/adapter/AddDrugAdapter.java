/*
 * Binds drug search results to list rows, and the layout it fills depends on the global
 * Constant.DRUG_TYPE that is read on every bind. When that value is "中药", only the name and
 * specification are set. Otherwise the row shows stock, pharmacy, type, price, usage and
 * prescription flag. Tapping the checkbox posts a "todetail" EventBus event that carries the item
 * and its adapter position.
 */
package com.valdavel.doctorSite.rx.adapter;

import android.graphics.Color;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.DrugListBean;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.help.Constant;
import com.valdavel.doctorSite.rx.help.Helper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddDrugAdapter extends BaseQuickAdapter<DrugListBean.ListBean, BaseViewHolder> {
    public AddDrugAdapter(int layoutResId, List<DrugListBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(final BaseViewHolder holder, final DrugListBean.ListBean item) {
        // The branch is chosen from the shared constant for each row, so changing
        // Constant.DRUG_TYPE changes the layout only for rows that are bound afterwards.
        if ("中药".equals(Constant.DRUG_TYPE)) {
            holder.setText(R.id.tv_zyname, item.getDrug_name())
                    .setText(R.id.tv_zygg, "药品规格:" + item.getSpecification())
            ;
        } else {
            // Stock at or below 50 is shown in red and anything higher in gray; for example, 50 is
            // red and 51 is gray. The last field shows "是" only when the prescribed-flag name
            // equals "非处方药品", and "否" for any other value.
            holder.setText(R.id.tv_name, item.getDrug_name())
                    .setText(R.id.tv_kc, "库存:" + item.getStock())
                    .setTextColor(R.id.tv_kc, item.getStock() <= 50 ? Color.RED : Color.GRAY)
                    .setText(R.id.tv_yf, "药房:" + item.getWarehouse_name())
                    .setText(R.id.tv_gg, "药品规格:" + item.getSpecification())
                    .setText(R.id.tv_lx, "药品类型:" + item.getDrug_type_code_name())
                    .setText(R.id.tv_price, "¥" + Helper.getInstance().objtoDouble(item.getDrug_price()))
                    .setText(R.id.tv_sy, "药品使用:" + item.getOp_min_unit_name())
                    .setText(R.id.tv_isss, item.getPrescribed_drug_flag_name().equals("非处方药品") ? "是" : "否")
            ;
            // The listener is attached only in this branch, so only rows of this kind post
            // "todetail"; the receiver gets the item together with its current adapter position.
            holder.getView(R.id.cb).setOnClickListener(v -> {
                EventBus.getDefault().post(new EventBusData<>(item, holder.getAdapterPosition(), "todetail"));
            });
        }


    }
}
