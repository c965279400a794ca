/*
 * Lists prescription templates. Each row shows its name, type, creator and pharmacy, and the
 * buttons depend on the template's `type` and `order`. Delete and import post only the template
 * id; edit and detail post the whole item. All four events include the row's current position.
 */
package com.valdavel.doctorSite.rx.adapter;

import android.text.TextUtils;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.bean.RxDemoList;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RxDemoAdapter extends BaseQuickAdapter<RxDemoList.ListBean,BaseViewHolder> {
    public RxDemoAdapter(int layoutResId,List<RxDemoList.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, RxDemoList.ListBean item) {
        // `getType()` must be non-null, or `equals` throws. Type "1" shows only the detail button;
        // any other type shows delete and add instead. An empty name shows "***", and only
        // presc_type "B" reads as "中药".
        helper.setText(R.id.rxdemo_name,TextUtils.isEmpty(item.getTemplate_name())?"***":item.getTemplate_name())
                .setGone(R.id.rxdemo_delete,!item.getType().equals("1"))
                .setGone(R.id.rxdemo_add,!item.getType().equals("1"))
                .setGone(R.id.rxdemo_detail,item.getType().equals("1"))
                .setText(R.id.rxdemo_type,"处方类型:"+("B".equals(item.getPresc_type())?"中药":"西药"))
                .setText(R.id.rxdemo_creator,"创建人:"+item.getCreat_name())
                .setText(R.id.rxdemo_yaofang,"药房:"+(TextUtils.isEmpty(item.getWarehouse_name())?"无":item.getWarehouse_name()));
        helper.getView(R.id.rxdemo_delete).setOnClickListener(view -> {
            EventBus.getDefault().post(new EventBusData(item.getId(),helper.getAdapterPosition(),"deleterxdemo"));
        });
        helper.getView(R.id.rxdemo_add).setOnClickListener(view -> {
            EventBus.getDefault().post(new EventBusData(item,helper.getAdapterPosition(),"editrxdemo"));
        });
        helper.getView(R.id.rxdemo_import).setOnClickListener(view -> {
            EventBus.getDefault().post(new EventBusData(item.getId(),helper.getAdapterPosition(),"importrxdemo"));
        });
        helper.getView(R.id.rxdemo_detail).setOnClickListener(view -> {
            EventBus.getDefault().post(new EventBusData(item,helper.getAdapterPosition(),"detailrxdemo"));
        });
        // When `order` is "1", the import button shows and `rxdemo_unimport` is hidden. For any
        // other value, including null, import turns INVISIBLE, keeping its space, and
        // `rxdemo_unimport` shows in its place.
        if (!"1".equals(item.getOrder())){
            helper.setVisible(R.id.rxdemo_import,false)
                    .setGone(R.id.rxdemo_unimport,true);
        }else{
            helper.setVisible(R.id.rxdemo_import,true)
                    .setGone(R.id.rxdemo_unimport,false);

        }
    }
}
