/*
 * Renders an expandable two-level list: type 0 rows are GroupList headers and type 1 rows are
 * NewPatientList.ListBean members. isAdmin picks both the layouts and the binding path. Headers
 * expand or collapse their members through the base adapter. Other actions go out on the default
 * EventBus with tags such as "setgroup", "deletepeople", "tochat" and "toGroupchat". Non-admin
 * member rows also fetch an unread message count each time they bind.
 */
package com.valdavel.doctorSite.rx.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.bean.GroupList;
import com.valdavel.doctorSite.rx.bean.NewPatientList;
import com.valdavel.doctorSite.rx.help.Helper;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

public class GroupAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Fixed at construction and must match the layouts registered below, because convert looks up
     * view ids that exist only in that mode's layouts.
     */
    private boolean isAdmin;

    public GroupAdapter(List<MultiItemEntity> data, boolean isAdmin) {
        super(data);
        this.isAdmin = isAdmin;
        // Types 0 and 1 map to different layouts per mode; an item reporting any other type has no
        // layout registered here.
        if (isAdmin) {
            addItemType(0, R.layout.item_group_list_0);
            addItemType(1, R.layout.item_group_list_1);

        } else {
            addItemType(0, R.layout.item_parent);
            addItemType(1, R.layout.item_group);

        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        if (isAdmin) {
            //groupAdmin
            switch (item.getItemType()) {
                case 0:
                    GroupList groupList = (GroupList) item;
                    helper.setText(R.id.tv_group_name, groupList.getGroup_name())
                            .setText(R.id.tv_group_menber_count, "(" + groupList.getSize() + ")");
                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both the expanded flag and the position are read at click time, so
                            // the listener stays correct after rows above it expand or collapse
                            // and shift positions.
                            if (groupList.isExpanded())
                                collapse(helper.getAdapterPosition());
                            else
                                expand(helper.getAdapterPosition());
                        }
                    });
                    TextView titleView = (TextView) helper.getView(R.id.tv_group_name);
                    titleView.setCompoundDrawablesWithIntrinsicBounds(groupList.isExpanded() ? mContext.getDrawable(R.drawable.ic_expand) : mContext.getDrawable(R.drawable.ic_pack_up), null, null, null);
                    // The payload is the settings view itself, not the group bean; the receiver
                    // identifies the group only through the adapter position.
                    helper.getView(R.id.tv_set_group_members).setOnClickListener(view ->
                            EventBus.getDefault().post(new EventBusData<>(helper.getView(R.id.tv_set_group_members), helper.getAdapterPosition(), "setgroup")));
                    break;
                case 1:
                    NewPatientList.ListBean groupMemberBean = ((NewPatientList.ListBean) item);

                    helper.setText(R.id.tv_group_member_name, groupMemberBean.getOrderer_name());
                    helper.getView(R.id.iv_delete_group_member).setOnClickListener(view ->
                            EventBus.getDefault().post(new EventBusData<>(groupMemberBean, helper.getAdapterPosition(), "deletepeople")));
                    break;
            }
        } else {
            switch (item.getItemType()) {
                case 0:
                    GroupList groupList = (GroupList) item;
                    helper.setText(R.id.tv_title, groupList.getGroup_name());
                    // A non-empty group reads "(not_over/size)", for example "(2/5)"; an empty
                    // group reads "(0)".
                    if (groupList.getSize() != 0)
                        helper.setText(R.id.tv_sub_title, "(" + groupList.getNot_over() + "/" + groupList.getSize() + ")");
                    else helper.setText(R.id.tv_sub_title, "(" + groupList.getSize() + ")");
                    helper.setOnClickListener(R.id.ib_toggle, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (groupList.isExpanded())
                                collapse(helper.getAdapterPosition());
                            else
                                expand(helper.getAdapterPosition());
                        }
                    });
                    // In non-admin mode the whole header opens the group chat, while only the
                    // toggle icon expands or collapses it.
                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            EventBus.getDefault().post(new EventBusData<>(groupList, helper.getAdapterPosition(), "toGroupchat"));
                        }
                    });
                    ImageView ibToggle = (ImageView) helper.getView(R.id.ib_toggle);
                    ibToggle.setImageDrawable(groupList.isExpanded() ? mContext.getDrawable(R.drawable.ic_expand) : mContext.getDrawable(R.drawable.ic_pack_up));
                    helper.getView(R.id.tv_set_members).setOnClickListener(view ->
                            EventBus.getDefault().post(new EventBusData<>(helper.getView(R.id.tv_set_members), helper.getAdapterPosition(), "setgroup")));
                    break;

                case 1:
                    NewPatientList.ListBean groupMemberBean = ((NewPatientList.ListBean) item);
                    // Members with treat_status "2" are drawn grey. Both colours are set on every
                    // bind so a recycled row does not stay grey.
                    helper.setTextColor(R.id.tv_name, "2".equals(groupMemberBean.getTreat_status()) ? Color.parseColor("#cccccc") : Color.parseColor("#000000"));
                    helper.setTextColor(R.id.tv_symptom, "2".equals(groupMemberBean.getTreat_status()) ? Color.parseColor("#cccccc") : Color.parseColor("#000000"));
                    // The charge shows opr_fee after Helper.objtoDouble converts it, prefixed with
                    // the yuan sign.
                    helper.setText(R.id.tv_name, groupMemberBean.getOrderer_name())
                            .setText(R.id.tv_symptom, "症状:" + groupMemberBean.getDescribe())
                            .setText(R.id.tv_charge_amount, "￥" + Helper.getInstance().objtoDouble(groupMemberBean.getOpr_fee()));
                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post(new EventBusData<>(groupMemberBean, helper.getAdapterPosition(), "tochat"));

                        }
                    });
                    helper.getView(R.id.iv_delete_patient).setOnClickListener(v -> {
                        EventBus.getDefault().post(new EventBusData<>(groupMemberBean, helper.getAdapterPosition(), "deletepeople"));
                    });

                    /* 查询未读消息数*/
                    Observable.fromCallable(() -> Helper.getInstance().queryByMsgTag(groupMemberBean.getTopic_id()))
                            .compose(RxHelper.observableIO2Main(mContext))
                            .subscribe(new io.reactivex.functions.Consumer<Integer>() {
                                // queryByMsgTag sits inside fromCallable, so it runs only on
                                // subscription and passes through RxHelper.observableIO2Main
                                // before this callback updates the row. Errors are only logged.
                                @Override
                                public void accept(Integer integer) {
                                    // A count of 0 hides ll_count; 99 or more shows "99+". So 150
                                    // unread messages display as 99+, and 12 displays as 12.
                                    helper.setGone(R.id.ll_count, integer != 0)
                                            .setText(R.id.tv_count, integer >= 99 ? "99+" : String.valueOf(integer));
                                }
                            }, e -> Log.e("消息查询异常", e.getMessage()));
                    break;
            }
        }
    }
}
