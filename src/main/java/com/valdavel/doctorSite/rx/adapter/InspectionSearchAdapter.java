/*
 * Renders search results as either package rows or project rows, chosen once per adapter by
 * itemtype. Package rows only reflect their isCheck flag with colours and backgrounds. Project
 * rows toggle their own flag on tap and post an EventBus event.
 */
package com.valdavel.doctorSite.rx.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.bean.InspectionList;
import com.valdavel.doctorSite.rx.bean.InspectionListSub;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 项目or套餐搜索适配器
 */
public class InspectionSearchAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    /**
     * "1" makes every item be cast to InspectionList and any other value to InspectionListSub, so
     * the list passed in must hold the matching type or binding throws ClassCastException.
     */
    public String itemtype;

    public Context context;


    public InspectionSearchAdapter(int layoutResId, List<T> data, String itemtype, Context context) {
        super(layoutResId, data);
        this.itemtype = itemtype;
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, T item) {
        if ("1".equals(itemtype)) {
            //检验套餐
            InspectionList inspectionList = (InspectionList) item;
            helper.setText(R.id.tv_item_type_name, inspectionList.getType_text());
            TextView tv_item_type_name = helper.getView(R.id.tv_item_type_name);

            // Both branches set the text colour and background, so a recycled view never keeps the
            // styling of another row.
            if (inspectionList.isCheck) {
                tv_item_type_name.setTextColor(Color.parseColor("#ffffff"));
                helper.itemView.setBackgroundResource(R.drawable.bg_tv_sel);
            } else {
                helper.itemView.setBackgroundResource(R.drawable.xj_shape);
                tv_item_type_name.setTextColor(Color.parseColor("#000000"));
            }
        } else {
            //具体项目
            InspectionListSub inspectionListSub = (InspectionListSub) item;
            helper.setText(R.id.tv_project_name, inspectionListSub.getType_text());

            helper.setImageDrawable(R.id.consult_check, inspectionListSub.isCheck ? context.getResources().getDrawable(R.mipmap.choice_yes)
                    : context.getResources().getDrawable(R.mipmap.choice_no));

            // The tap flips isCheck on the item itself and redraws only this icon without
            // notifying the adapter. It then posts "searchproject" with the position read at tap
            // time.
            helper.itemView.setOnClickListener(v -> {
                inspectionListSub.isCheck = !inspectionListSub.isCheck;
                helper.setImageDrawable(R.id.consult_check, inspectionListSub.isCheck ? context.getResources().getDrawable(R.mipmap.choice_yes)
                        : context.getResources().getDrawable(R.mipmap.choice_no));
                EventBus.getDefault().post(new EventBusData<InspectionListSub>(inspectionListSub, helper.getAdapterPosition(), "searchproject"));
            });

        }
    }


}
