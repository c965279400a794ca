/*
 * Shows one read-only card per RxDetailOO in a history list, with title, diagnosis, department,
 * doctor, date and patient summary.
 */
package com.valdavel.doctorSite.rx.adapter;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.RxDetailOO;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HistoryMedicalListAdapter extends BaseQuickAdapter<RxDetailOO, BaseViewHolder> {

    public HistoryMedicalListAdapter(int layoutResId, List<RxDetailOO> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder holder, RxDetailOO item) {
        // Presc_type "B" titles the card as a herbal prescription and any other value as a western
        // one. A null diagnosis shows as empty text. The cancel view is always hidden, since
        // BRVAH's setGone hides a view when passed false.
        holder.setText(R.id.tv_title, (item.getPresc_type().equals("B") ? "中药" : "西药") + "处方")
                .setText(R.id.tv_diag, "诊断: " + (item.getDiagnosis() == null ? "" : item.getDiagnosis()))
                .setText(R.id.tv_dept, "科室: " + item.getDept_name())
                .setText(R.id.tv_open_doctor, "开方医生: " + item.getInput_person_name())
                .setText(R.id.tv_open_docpatient_timetor, "开具时间: " + item.getOrdered_date())
                .setText(R.id.tv_patient_info, "患者: " + item.getName() + " |  " + item.getSex() + " | " + item.getAge())
                .setGone(R.id.tv_cancle, false);
    }

}
