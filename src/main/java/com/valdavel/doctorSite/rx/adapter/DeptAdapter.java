/*
 * Shows executing-department options, each with a left-hand circle icon that swaps between two
 * drawables according to the bean's check flag.
 */
package com.valdavel.doctorSite.rx.adapter;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.DisposalitemsList;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DeptAdapter extends BaseQuickAdapter<DisposalitemsList.DeptBean, BaseViewHolder> {


    public DeptAdapter(int layoutResId, List<DisposalitemsList.DeptBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, DisposalitemsList.DeptBean item) {
        helper.setText(R.id.sype_name, item.getExec_dept_name());
        TextView email = helper.getView(R.id.sype_name);
        // The icon is chosen from item.isCheck() on every bind, so changing the flag and
        // refreshing the row is enough to move the selection mark.
        Drawable drawableLeft = item.isCheck() ? mContext.getResources().getDrawable(R.mipmap.icon_oval_two) : mContext.getResources().getDrawable(R.mipmap.icon_oval_one);
        email.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
    }
}
