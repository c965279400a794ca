/*
 * Lists departments as checkable rows. Checking a row posts an EventBusData tagged choose_dept
 * that carries the department and its current adapter position, so a subscriber elsewhere handles
 * the choice.
 */
package com.valdavel.doctorSite.rx.adapter;

import android.widget.CompoundButton;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.DeptList;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChooseDeptAdapter extends BaseQuickAdapter<DeptList, BaseViewHolder> {
    public ChooseDeptAdapter(int layoutResId, List<DeptList> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(final BaseViewHolder helper, final DeptList item) {
        // The label is the department name followed by the treatment room in parentheses; each
        // part is dropped when null, so both null gives an empty label.
        final BaseViewHolder content = helper.setText(R.id.item_content,
                (item.getDepartment_name() != null ? item.getDepartment_name() : "")
                        + (item.getHis_treat_room_name() != null ? "(" + item.getHis_treat_room_name() + ")" : ""));
        // Each bind starts the row unchecked, and the listener ignores unchecking, so resetting a
        // recycled row never posts an event; only a change to checked does.
        content.setChecked(R.id.item_content, false);
        content.setOnCheckedChangeListener(R.id.item_content, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                if (isCheck) {
                    // The position is read when the event fires, not when the row is bound, so it
                    // gives the row's place at the moment of the check.
                    EventBus.getDefault().post(new EventBusData<>(item, helper.getAdapterPosition(), "choose_dept"));
                }
            }
        });

    }
}
