/*
 * Binds meeting requests (XdhzList) to cards listing the requester, request time, topic, patient,
 * symptoms, meeting window, end time and attending doctors, each after a fixed Chinese label.
 * Tapping tv_add posts the item under the "addvideo" tag.
 */
package com.valdavel.doctorSite.rx.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.bean.XdhzList;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class XdhzAdapter extends BaseQuickAdapter<XdhzList, BaseViewHolder> {
    public XdhzAdapter(int layoutResId, @Nullable List<XdhzList> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, XdhzList item) {

        // endDate is shown twice: as the end of the meeting window and again in tv_times.
        helper.setText(R.id.tv_sqys,"申请医生:"+item.creator)
                .setText(R.id.tv_term,"申请时间:"+item.creattime)
                .setText(R.id.tv_topic,"会议主题:"+item.topicName)
                .setText(R.id.tv_reason,"患者姓名:"+item.patientName)
                .setText(R.id.tv_symptom,"患者症状:"+item.diag)
                .setText(R.id.tv_meeting_time,"会议时间:"+item.startDate+"～"+item.endDate)
                .setText(R.id.tv_times,"结束时间:"+item.endDate)
                .setText(R.id.tv_doctor,"参会医生:"+item.videoDoctors)
        ;
        // Switches to the cancelled look for state "2" and restores the add button otherwise,
        // so a recycled row matches its current state.
        if ("2".equals(item.state)) {
            helper.setGone(R.id.tv_add,false)
                    .setGone(R.id.b_cancel,true);
        } else {
            helper.setGone(R.id.tv_add,true)
                    .setGone(R.id.b_cancel,false);
        }

        // Position 0 is sent whatever the row, and the listener stays attached while state "2"
        // hides tv_add.
        helper.getView(R.id.tv_add).setOnClickListener(v -> EventBus.getDefault().post(new EventBusData(item,0,"addvideo")));
    }
}
