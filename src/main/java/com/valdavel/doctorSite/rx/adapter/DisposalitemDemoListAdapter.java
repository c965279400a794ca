/*
 * Binds one row per DisposalitemDemoList, showing its template name after a fixed label in the
 * layout passed to the constructor.
 */
package com.valdavel.doctorSite.rx.adapter;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.DisposalitemDemoList;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DisposalitemDemoListAdapter extends BaseQuickAdapter<DisposalitemDemoList, BaseViewHolder> {


    public DisposalitemDemoListAdapter( int layout,   List<DisposalitemDemoList> data) {
        super(layout, data);

    }

    @Override
    public void convert(BaseViewHolder helper, DisposalitemDemoList item) {
        // The only bound view; no click handling is set here.
        helper.setText(R.id.adpter_rx_demolist_title,"模板名称:"+item.getOrders_template_name());
    }
}
