/*
 * Fills one outpatient-record card from a CheckingPpMzDetail by writing complaint, history,
 * examination, diagnosis and visit-date fields into their text views in a single chained call.
 */
package com.valdavel.doctorSite.rx.adapter;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.CheckingPpMzDetail;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CheckingPpMzDetailAdapter extends BaseQuickAdapter<CheckingPpMzDetail, BaseViewHolder> {

    public CheckingPpMzDetailAdapter(int layoutResId, List<CheckingPpMzDetail> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(final BaseViewHolder helper, final CheckingPpMzDetail item) {
        // Every field falls back to an empty string when null, so no view shows the word null;
        // only the diagnosis result also gets a fixed label prefix.
        helper.setText(R.id.ccs, item.getChief_complaint() == null ? "" : item.getChief_complaint())
                .setText(R.id.xbs, item.getHpi() == null ? "" : item.getHpi())
                .setText(R.id.jws, item.getPast_history() == null ? "" : item.getPast_history())
                .setText(R.id.tgjc, item.getPhysical_exam() == null ? "" : item.getPhysical_exam())
                .setText(R.id.zddd, item.getDiag_calss() == null ? "" : item.getDiag_calss())
                .setText(R.id.zfjg, "诊断结果:" + (item.getDisease() == null ? "" : item.getDisease()))
                .setText(R.id.visit_date, item.getOpd_inquiry_date() == null ? "" : item.getOpd_inquiry_date());
    }
}
