/*
 * Binds one consultation record to a row. Date and status are shown as given, and the content line
 * is prefixed. The applicant appears as doctor then organisation, so doctor "A" at organisation
 * "B" shows "申请人:A(B)".
 */
package com.valdavel.doctorSite.tee3.adapter;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.tee3.model.YchzList;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class YchzListAdapter extends BaseQuickAdapter<YchzList, BaseViewHolder>  {

    public YchzListAdapter(int layoutResId, List<YchzList> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, YchzList item) {
        helper.setText(R.id.date,item.getHZRQ())
            .setText(R.id.name,"会议内容:"+item.getHZXM())
            .setText(R.id.apply_doctor,"申请人:"+item.getSQYS()+"("+item.getSQJG()+")")
            .setText(R.id.status,item.getHZZT());
    }
}
