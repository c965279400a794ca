/*
 * Shows department choices in a dialog, one row each, with a left icon that marks the row's
 * ischeck state.
 */
package com.valdavel.doctorSite.rx.adapter;

import android.widget.TextView;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.DeptList;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CheckDeptDialogAdapter extends BaseQuickAdapter<DeptList, BaseViewHolder> {
    public CheckDeptDialogAdapter(int layoutResId, List<DeptList> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(final BaseViewHolder holder, final DeptList item) {
        // The label is the department name, followed by the room name in parentheses when it is
        // present. A null department name gives an empty label even if a room name exists.
        String str = "";
        if (item.getDepartment_name() != null) {
            str = item.getDepartment_name() + (item.getHis_treat_room_name() == null ? "" : "(" + item.getHis_treat_room_name() + ")");
        }
        holder.setText(R.id.tab_left, str);
        TextView tab = holder.getView(R.id.tab_left);
        // Orange marks a checked item and gray an unchecked one. The icon reflects ischeck only
        // when the row is rebound, so callers must notify the adapter after changing it.
        tab.setCompoundDrawablesWithIntrinsicBounds(
                item.isIscheck() ? mContext.getResources().getDrawable(R.mipmap.elective_tab_orange) : mContext.getResources().getDrawable(R.mipmap.elective_tab_gray),
                null, null, null);
    }
}
