/*
 * Shows one selectable drug-usage option per row. Its text is chosen from the bean's show code,
 * and a selected or normal stroke icon is drawn at the left according to isCheck.
 */
package com.valdavel.doctorSite.rx.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.DrugUse;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DrugUseAdapter extends BaseQuickAdapter<DrugUse, BaseViewHolder> {


    public DrugUseAdapter(int layoutResId, List<DrugUse> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, DrugUse drugUse) {
        TextView drugUse_text = (TextView) baseViewHolder.getView(R.id.drugUse_text);
        // "2" shows the mnemonic code and "3" the remark. "4" shows whichever one is the only
        // non-empty value, or "code/remark" when both or neither are set. Any other code shows
        // value_name, falling back to the mnemonic code when the name is empty.
        switch (drugUse.getShow()) {
            case "2":
                drugUse_text.setText(drugUse.getValue_mnemonic_code());
                break;
            case "3":
                drugUse_text.setText(drugUse.getRemark());
                break;
            case "4":
                if (TextUtils.isEmpty(drugUse.getValue_mnemonic_code()) && !TextUtils.isEmpty(drugUse.getRemark())) {
                    drugUse_text.setText(drugUse.getRemark());
                } else if (!TextUtils.isEmpty(drugUse.getValue_mnemonic_code()) && TextUtils.isEmpty(drugUse.getRemark())) {
                    drugUse_text.setText(drugUse.getValue_mnemonic_code());
                } else {
                    drugUse_text.setText(drugUse.getValue_mnemonic_code() + "/" + drugUse.getRemark());
                }
                break;
            default:
                String name = drugUse.getValue_name();
                drugUse_text.setText(TextUtils.isEmpty(name) ? drugUse.getValue_mnemonic_code() : name);

                break;
        }

        // The left drawable is set on every bind, so a recycled row never keeps another option's
        // checked look.
        drugUse_text.setCompoundDrawablesWithIntrinsicBounds(drugUse.isCheck() ? mContext.getResources().getDrawable(R.drawable.btn_blue_selected_stroke_bg) : mContext.getResources().getDrawable(R.drawable.btn_blue_normal_stroke_bg), null, null, null);


    }
}
