/*
 * Shows each Surgicalstatus record as one list row. The constructor passes the row layout and the
 * data list to BaseQuickAdapter, which calls convert once for each visible row with that row's
 * holder and item.
 */
package com.valdavel.doctorSite.h5.adapter;

import com.valdavel.doctorSite.h5.bean.Surgicalstatus;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.dcloud.feature.R;

import java.util.List;

public class SurgicalstatusAdapter extends BaseQuickAdapter<Surgicalstatus, BaseViewHolder> {

    public SurgicalstatusAdapter(int layoutResId, List<Surgicalstatus> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(final BaseViewHolder helper,Surgicalstatus item) {
        // Each setText returns the holder, so the nine calls chain. Each view id gets the string
        // the matching getter returns, in the order listed here.
        helper.setText(R.id.clinic_name,item.getPatient_name())
        .setText(R.id.register_code,item.getIpi_registration_no())
        .setText(R.id.government,item.getS_sssyzt_cmc())

                .setText(R.id.into_operat,item.getIn_oproom_date())
                .setText(R.id.out_operat,item.getOut_oproom_date())
                .setText(R.id.marriage,item.getOper_beging_date())
                .setText(R.id.plan,item.getOper_end_date())
                .setText(R.id.doctor_stamp,item.getRec_in_date())
                .setText(R.id.apply_stamp,item.getRec_out_date());

    }

}
