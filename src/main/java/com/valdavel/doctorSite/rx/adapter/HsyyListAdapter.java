/*
 * Lists Hsyy items as selectable rows with a check icon, a name with optional remark and a price.
 * The isCancle flag, fixed at construction, overrides each item's own check state.
 */
package com.valdavel.doctorSite.rx.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.Hsyy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HsyyListAdapter extends BaseQuickAdapter<Hsyy, BaseViewHolder> {
    public Context context;

    public boolean isCancle;

    public HsyyListAdapter(int layoutResId, List<Hsyy> data, Context context, boolean isCancle) {
        super(layoutResId, data);
        this.context = context;
        this.isCancle = isCancle;
    }

    @Override
    public void convert(BaseViewHolder helper, Hsyy item) {
        // With isCancle true every row shows choice_yes whatever item.isCheck holds. The remark is
        // appended in parentheses only when non-empty, so "X" with remark "Y" reads "X(Y)".
        helper.setImageDrawable(R.id.consult_agree,isCancle ? context.getResources().getDrawable(R.mipmap.choice_yes)
                : item.isCheck() ? context.getResources().getDrawable(R.mipmap.choice_yes)
                : context.getResources().getDrawable(R.mipmap.choice_no))
                .setText(R.id.consult_name, item.getDiag_name() + (TextUtils.isEmpty(item.getRemark()) ? "" : ("(" + item.getRemark() + ")")))
                .setText(R.id.consult_price,"￥"+item.getPrice());
    }
}
