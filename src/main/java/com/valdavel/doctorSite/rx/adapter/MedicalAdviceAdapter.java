/*
 * Lists the drug items of one prescription, choosing the row format from the parent RxDetailOO's
 * presc_type. Herbal rows ("B") fill one line in tv_order_name. Others fill name, usage and
 * subtotal views and hide the delete icon. State is stored with the prescription but is not read
 * during binding.
 */
package com.valdavel.doctorSite.rx.adapter;

import android.text.TextUtils;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.RxDetailOO;
import com.valdavel.doctorSite.rx.help.Helper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MedicalAdviceAdapter extends BaseQuickAdapter<RxDetailOO.PrescriptionItemVoBean, BaseViewHolder> {

    public int State;

    public RxDetailOO rxDetailOO;

    public MedicalAdviceAdapter(int layoutResId, List<RxDetailOO.PrescriptionItemVoBean> data, int State, RxDetailOO rxDetailOO) {
        super(layoutResId, data);
        this.rxDetailOO = rxDetailOO;
        this.State = State;
    }

    @Override
    public void convert(BaseViewHolder helper, RxDetailOO.PrescriptionItemVoBean item) {
        // A null presc_type falls to the western branch, the same as any value other than "B".
        if (rxDetailOO.getPresc_type() != null && rxDetailOO.getPresc_type().equals("B")) {
            //中药
            helper.setText(R.id.tv_order_name, helper.getAdapterPosition() + 1 + "." + item.getDrug_name() + " | " + item.getDrug_type_code_name() + " | " +
                    item.getSingle_dose() + "*" + item.getOp_min_unit_name() + " | " + (TextUtils.isEmpty(item.getUse_way_name()) ? "***" : item.getUse_way_name()));
        } else {
            //西药
            helper.setText(R.id.tv_drug_name, helper.getAdapterPosition() + 1 + "." + item.getDrug_name() + " | " + item.getSpecification() + " | x" + item.getTotal_qty() + item.getOp_min_unit_name())
                    .setText(R.id.tv_frequency, "用法:" + item.getSyzpl_dm_name() + " | " +
                            "每次" + item.getSingle_dose() +
                            item.getSingle_dose_unit_name() + " | " + (TextUtils.isEmpty(item.getUse_way_name()) ? "无" : item.getUse_way_name())
                            + "(共" + item.getDuration() + "天)"
                            + (TextUtils.isEmpty(item.getOrder_text()) ? "" : ("\n" + "医嘱内容:" + item.getOrder_text()))
                            + (TextUtils.isEmpty(item.getReason()) ? "" : ("\n" + "超量说明:" + item.getReason()))
                    )
                    .setText(R.id.tv_xj_price, "小计:" + "¥" + Helper.getInstance().objtoDouble((item.getTotal_qty() * Double.parseDouble(item.getDrug_price()))));

            // The subtotal multiplies total_qty by drug_price parsed as a double, e.g. 3 × "2.5" =
            // 7.5, before Helper formats it. drug_price must be numeric text or parseDouble throws
            // NumberFormatException. Order text and over-dose reason each go on their own new line
            // only when non-empty.
            helper.setGone(R.id.iv_delete, false);
        }
    }
}
