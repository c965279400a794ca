/*
 * Lists selectable items as a name plus an icon that mirrors a checked flag kept on the item
 * itself. A click flips that flag, redraws the icon in place and posts the item and its row
 * position on the default EventBus tagged "searchproject", so a subscriber can track the
 * selection.
 */
package com.valdavel.doctorSite.rx.adapter;

import android.content.Context;
import android.view.View;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.bean.InspectionList;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OpenTextSearchAdapter extends BaseQuickAdapter<InspectionList,BaseViewHolder> {
    public Context context;
    public OpenTextSearchAdapter(int layoutResId, List<InspectionList> data ,Context context) {
        super(layoutResId, data);
        this.context=context;
    }

    @Override
    public void convert(BaseViewHolder helper, final InspectionList item) {
        helper.setText(R.id.tv_itemlist_name,item.getType_text());
        if (item.isCheck){
            helper.setImageDrawable(R.id.iv_item_list, context.getResources().getDrawable(R.mipmap.opendr));
        }else {
            helper.setImageDrawable(R.id.iv_item_list, context.getResources().getDrawable(R.mipmap.openr));
        }
        // The listener is set again on every bind, so a recycled row toggles the item it now
        // shows.
        helper.itemView.setOnClickListener((view -> toggleCheck(item,helper,view)));
    }
    private void toggleCheck(InspectionList item,BaseViewHolder helper,View view) {
        // The flag lives on the data object, so convert draws the same state again after
        // scrolling.
        item.isCheck=!item.isCheck;
        if (item.isCheck){
            helper.setImageDrawable(R.id.iv_item_list, context.getResources().getDrawable(R.mipmap.opendr));
        }else {
            helper.setImageDrawable(R.id.iv_item_list, context.getResources().getDrawable(R.mipmap.openr));
        }
        EventBus.getDefault().post(new EventBusData(item, helper.getAdapterPosition(),"searchproject"));
    }
}
