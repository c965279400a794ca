/*
 * Binds one visit's nested list of exam, lab or drug-use entries, choosing which fields to show by
 * each item's runtime type. Exams and labs show request date and name. Drugs show name,
 * specification, single dose, frequency and route.
 */
package com.valdavel.doctorSite.rx.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.VisitRecord;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class VisitRecordSubAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public VisitRecordSubAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);

    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, T item) {
        if (item instanceof VisitRecord.ReginListBean.ExamListBean){
            VisitRecord.ReginListBean.ExamListBean examListBean = (VisitRecord.ReginListBean.ExamListBean) item;
            // tv_bom depends on getData().size() equal to the adapter position. With the header at
            // position 0, entries sit at positions 1 to size, so for three entries only the third
            // row (position 3) matches. Lab rows below use the same rule.
            helper.setText(R.id.tv_t, examListBean.getReq_date() + "  " + examListBean.getDiag_name())
                    .setGone(R.id.tv_bom, getData().size() == helper.getAdapterPosition());

        }

        if (item instanceof VisitRecord.ReginListBean.LabListBean){
            VisitRecord.ReginListBean.LabListBean examListBean = (VisitRecord.ReginListBean.LabListBean) item;
            helper.setText(R.id.tv_t, examListBean.getReq_date() + "  " + examListBean.getDiag_name())
                    .setGone(R.id.tv_bom, getData().size() == helper.getAdapterPosition());

        }

        if (item instanceof VisitRecord.ReginListBean.DrugUseListBean){
            VisitRecord.ReginListBean.DrugUseListBean drugUseListBean = (VisitRecord.ReginListBean.DrugUseListBean) item;
            helper.setText(R.id.tv_name,drugUseListBean.getDrug_common_name())
                    .setText(R.id.tv_des,drugUseListBean.getSpecification())
                    .setText(R.id.tv_size,String.valueOf(drugUseListBean.getSingle_dose()))
                    .setText(R.id.tv_freq,drugUseListBean.getFrequency())
                    .setText(R.id.tv_use_way,drugUseListBean.getUse_way());

        }
    }
}
