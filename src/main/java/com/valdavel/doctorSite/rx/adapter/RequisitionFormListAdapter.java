/*
 * Lists requisition templates by name. Each row's import button posts the whole
 * `RequisitionFormList` item on EventBus with the tag "import".
 */
package com.valdavel.doctorSite.rx.adapter;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.bean.RequisitionFormList;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RequisitionFormListAdapter extends BaseQuickAdapter<RequisitionFormList,BaseViewHolder> {

    public RequisitionFormListAdapter(int layoutResId, List<RequisitionFormList> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, RequisitionFormList item) {
        helper.setText(R.id.reTemName,item.getOrders_template_name());
        helper.getView(R.id.importreTem).setOnClickListener(view -> {
            // The position argument is always 0 here, not the row's position, so a receiver must
            // identify the template from the item itself.
            EventBus.getDefault().post(new EventBusData(item,0,"import"));

        });
    }
}
