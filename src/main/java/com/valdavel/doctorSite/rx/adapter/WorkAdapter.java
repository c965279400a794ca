/*
 * Shows each workload entry as a row with its review time and its count.
 */
package com.valdavel.doctorSite.rx.adapter;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.WorkloadAccount;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WorkAdapter extends BaseQuickAdapter {
    public WorkAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        WorkloadAccount.ListBean listBean = (WorkloadAccount.ListBean) item;
        // setText returns the holder, which lets time and count be set on the same row in one
        // chained statement.
        helper.setText(R.id.work_item_time_tv, listBean.getReview_time())
                .setText(R.id.work_item_num_tv, listBean.getCount());

    }
}
