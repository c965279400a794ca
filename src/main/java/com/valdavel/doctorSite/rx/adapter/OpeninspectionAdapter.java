/*
 * Shows inspection entries as checkable rows with a name, place, diagnosis and price, and an icon
 * taken from the item's own checked flag. Clicking a row flips the flag, swaps the icon directly
 * on the holder and posts the item with its adapter position on the default EventBus tagged
 * "addproject". A subscriber builds the chosen set from those events, while the flags themselves
 * stay on the items in the list.
 */
package com.valdavel.doctorSite.rx.adapter;

import android.content.Context;
import android.view.View;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.bean.OpeninspectionDetail;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OpeninspectionAdapter extends BaseQuickAdapter<OpeninspectionDetail, BaseViewHolder> {
     public Context context;
    public OpeninspectionAdapter(int layoutResId, List<OpeninspectionDetail> data, Context context) {
        super(layoutResId, data);
        this.context=context;
    }

    @Override
    public void convert(BaseViewHolder helper, final OpeninspectionDetail item) {
        // Falls back to the lab class name only when the subclass name is null, not when empty.
        // The place comes from the first exec dept, and is left blank when there is none.
        helper.setText(R.id.tv_openins_name, item.getExam_subclass_name()==null?item.getLab_class_dict_name():item.getExam_subclass_name())
                .setText(R.id.tv_openins_place,item.getExec_depts()==null||item.getExec_depts().isEmpty()?"":item.getExec_depts().get(0).getExec_dept_name())
                .setText(R.id.tv_openins_detail, item.getDiag_name())
                .setText(R.id.tv_openins_money, String.valueOf(item.getPrice()));
        // Both branches set the icon because holders are reused, and a row must not keep the
        // previous item's icon.
        if (item.isCheck){
          helper.setImageDrawable(R.id.iv_item_openins, context.getResources().getDrawable(R.mipmap.opendr));
        }else {
            helper.setImageDrawable(R.id.iv_item_openins, context.getResources().getDrawable(R.mipmap.openr));
        }
        helper.itemView.setOnClickListener((view -> toggleCheck(item,helper,view)));
    }
    private void toggleCheck(OpeninspectionDetail item,BaseViewHolder helper, View view ) {
        // This changes the item inside the shared data list with no notify call, so only this
        // row's icon is updated here, and any later bind reads the same flag.
        item.isCheck=!item.isCheck;
        if (item.isCheck){
            helper.setImageDrawable(R.id.iv_item_openins, context.getResources().getDrawable(R.mipmap.opendr));
        }else {
            helper.setImageDrawable(R.id.iv_item_openins, context.getResources().getDrawable(R.mipmap.openr));
        }
        EventBus.getDefault().post(new EventBusData(item, helper.getAdapterPosition(),"addproject"));
    }
}
