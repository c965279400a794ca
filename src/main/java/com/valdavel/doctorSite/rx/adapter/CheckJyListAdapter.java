/*
 * Binds lab test report records to rows with the archive date, item, report time, device code and
 * user name.
 */
package com.valdavel.doctorSite.rx.adapter;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.CheckJyList;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CheckJyListAdapter extends BaseQuickAdapter<CheckJyList, BaseViewHolder> {
    public CheckJyListAdapter(int layoutResId, List<CheckJyList> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(final BaseViewHolder holder, final CheckJyList item) {
        // As with string concatenation in general, a null field shows as "null" after its label
        // instead of being blanked.
        holder.setText(R.id.tv_jy_data, item.getArchive_date())
                .setText(R.id.tv_jy_jyxm, "检验项目:" + item.getItem_name())
                .setText(R.id.tv_jy_baogaotime, "报告时间:" + item.getReport_date())
                .setText(R.id.tv_jy_stu, "NO:" + item.getDev_code())
                .setText(R.id.tv_jy_name, item.getUser_name())
        ;

    }
}
