/*
 * Binds examination report records to rows with the date, item, type, report time, number and user
 * name.
 */
package com.valdavel.doctorSite.rx.adapter;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.CheckJcList;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CheckJcListAdapter extends BaseQuickAdapter<CheckJcList, BaseViewHolder> {
    public CheckJcListAdapter(int layoutResId, List<CheckJcList> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(final BaseViewHolder holder, final CheckJcList item) {
        // Each field is concatenated directly, so a null getter value appears as the text "null"
        // after its label.
        holder.setText(R.id.tv_data, item.getExam_date())
                .setText(R.id.tv_jcxm, "检查项目:" + item.getExam_item())
                .setText(R.id.tv_jymj, "检验类型:" + item.getExam_type())
                .setText(R.id.tv_baogaotime, "报告时间:" + item.getDiagno_date())
                .setText(R.id.tv_stu, "NO:" + item.getJcph())
                .setText(R.id.tv_jc_name, item.getUser_name())
        ;

    }
}
