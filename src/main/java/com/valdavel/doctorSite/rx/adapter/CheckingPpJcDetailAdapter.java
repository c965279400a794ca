/*
 * Binds examination detail records to rows showing the item, type, description, diagnosis result
 * and report time.
 */
package com.valdavel.doctorSite.rx.adapter;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.CheckingPpJcDetail;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CheckingPpJcDetailAdapter extends BaseQuickAdapter<CheckingPpJcDetail, BaseViewHolder> {
    public CheckingPpJcDetailAdapter(int layoutResId, List<CheckingPpJcDetail> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(final BaseViewHolder helper, final CheckingPpJcDetail item) {
        // Each getter is checked separately, and a null value shows as an empty string. This
        // differs from concatenation, which would print "null", so a row never shows that word.
        helper.setText(R.id.tv_exam_item_name, item.getExam_item() == null ? "" : item.getExam_item())
                .setText(R.id.tv_exam_type_name, item.getExam_type() == null ? "" : item.getExam_type())
                .setText(R.id.tv_exam_part_name, item.getExam_desp() == null ? "" : item.getExam_desp())
                .setText(R.id.tv_diagno_result, item.getDiagno_result() == null ? "" : item.getDiagno_result())
                .setText(R.id.tv_test_report_time, item.getDiagno_date() == null ? "" : item.getDiagno_date())
        ;
    }
}
