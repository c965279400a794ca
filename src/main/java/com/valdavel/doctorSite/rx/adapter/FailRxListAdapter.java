/*
 * Lists SaveRx records as temporarily stored prescriptions, showing type, diagnosis, doctor, issue
 * time, department and patient. Each row's delete and save buttons post its SaveRx on the default
 * EventBus as "deletefailrx" or "savefailrx".
 */
package com.valdavel.doctorSite.rx.adapter;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.rx.params.SaveRx;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FailRxListAdapter extends BaseQuickAdapter<SaveRx, BaseViewHolder> {

    public FailRxListAdapter(int layoutResId, List<SaveRx> data) {
        super(layoutResId, data);
    }

    /**
     * presc_type "B" labels the row as a Chinese-medicine prescription and any other value as
     * Western medicine. temsmap must be a numeric string, since Long.parseLong runs before
     * Helper.TimetoDate formats it; a non-numeric value throws during binding.
     */
    @Override
    public void convert(BaseViewHolder baseViewHolder, SaveRx saveRx) {
        //展示数据
        baseViewHolder.setText(R.id.tv_disease_name, (saveRx.presc_type.equals("B") ? "中药" : "西药") + "处方")
                .setText(R.id.tv_diagnosis, "诊断: " + saveRx.diagnosis)
                .setText(R.id.tv_doctor_name, "开方医生: " + saveRx.doctor_name)
                .setText(R.id.tv_clinic_100, "开具时间: " + Helper.getInstance().TimetoDate(Long.parseLong(saveRx.temsmap), "yyyy-MM-dd HH:mm:ss"))
                .setText(R.id.tv_rx_dept_name, "科室: " + saveRx.dept_name)
                .setText(R.id.tv_patient_info, "患者: " + saveRx.p_name + " |  " + (saveRx.p_sex) + " | " + saveRx.p_age)
                .setText(R.id.tv_clinic_102, "暂存处方")
                .setGone(R.id.tv_disease_type, false)
                .setGone(R.id.btn_delete_save_rx, true)
                .setGone(R.id.btn_insert_save_rx, true)
        ;


        // Position is always 0 here, so a receiver must find the record by the posted SaveRx, not
        // by index.
        baseViewHolder.getView(R.id.btn_delete_save_rx).setOnClickListener(v -> EventBus.getDefault().post(new EventBusData<>(saveRx, 0, "deletefailrx")));
        baseViewHolder.getView(R.id.btn_insert_save_rx).setOnClickListener(v -> EventBus.getDefault().post(new EventBusData<>(saveRx, 0, "savefailrx")));


    }

}
