/*
 * Shows group members with the last two data entries used as controls: the second-to-last is an
 * add button, and the last is a done button that toggles delete icons on every member row. Add and
 * delete post the bound bean with position 0 as "addgroupmembers" or "deletegroupmembers".
 */
package com.valdavel.doctorSite.rx.adapter;

import android.view.View;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.bean.NewPatientList;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GroupMembersAdapter extends BaseQuickAdapter<NewPatientList.ListBean, BaseViewHolder> {
    /**
     * Shared by every row; the done button flips it, and each row applies it on the next full
     * rebind.
     */
    private boolean isShow = false;


    public GroupMembersAdapter(int layoutResId, List<NewPatientList.ListBean> data) {

        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, NewPatientList.ListBean item) {
            // With five entries, positions 0 to 2 are members, 3 is the add control and 4 is done.
            // mData must include the two trailing entries, or the last two members are drawn as
            // controls.
            if (helper.getAdapterPosition() != mData.size() - 1 && helper.getAdapterPosition() != mData.size() - 2) {
                helper.setGone(R.id.iv_member_icon, true)
                        .setGone(R.id.tv_member_name, true)
                        .setGone(R.id.iv_add_member, false)
                        .setGone(R.id.iv_done, false);
                helper.setText(R.id.tv_member_name, item.getOrderer_name());
                // setVisible hides with INVISIBLE, so the delete icon keeps its space when hidden.
                helper.setVisible(R.id.iv_delete_member,isShow);
            } else {
                // Placeholder rows hide the member views. Member rows turn them back on, so a
                // recycled placeholder view is shown again.
                helper.setVisible(R.id.iv_delete_member, false);
                if (helper.getAdapterPosition() == mData.size() - 1) {
                    helper.setGone(R.id.iv_member_icon, false)
                            .setGone(R.id.tv_member_name, false)
                            .setGone(R.id.iv_add_member, false)
                            .setGone(R.id.iv_done, true);
                }
                if (helper.getAdapterPosition() == mData.size() - 2) {
                    helper.setGone(R.id.iv_member_icon, false)
                            .setGone(R.id.tv_member_name, false)
                            .setGone(R.id.iv_done, false)
                            .setGone(R.id.iv_add_member, true);
                }
            }
        // notifyDataSetChanged rebinds every row so all member rows pick up the new isShow value.
        helper.getView(R.id.iv_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShow = !isShow;
                notifyDataSetChanged();
            }
        });
        helper.getView(R.id.iv_delete_member).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventBusData<>(item, 0, "deletegroupmembers"));

            }
        });
        // The posted item is whatever entry is bound to the add row, not a chosen member.
        helper.getView(R.id.iv_add_member).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventBusData<>(item, 0, "addgroupmembers"));

            }
        });
    }
}
