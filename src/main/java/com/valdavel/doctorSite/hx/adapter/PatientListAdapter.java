package com.valdavel.doctorSite.hx.adapter;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.bean.PatientList;
import com.valdavel.doctorSite.rx.help.Helper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.disposables.Disposable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Binds each patient row and turns taps into EventBus posts tagged "onclini_menu", "record_btn" or
 * "open_video", carrying the clicked view and adapter position.
 */
public class PatientListAdapter extends BaseQuickAdapter<PatientList, BaseViewHolder> {
    public Disposable disposable;
    String prescribe;

    @Override
    protected void convert(BaseViewHolder helper, PatientList item) {
        // A row counts as finished once its end date has passed. Finished rows hide the
        // consult-status, remaining-time and video buttons and show the over-date and record
        // button. getMsg_flag() is called with no null check, so a null flag throws here.
        helper.setText(R.id.item_patientlist_name, item.getName() == null ? "" : item.getName())
                .setText(R.id.item_patientlist_sex, item.getSex() == null ? "" : item.getSex())
                .setText(R.id.item_patientlist_age, item.getAge() == null ? "" : item.getAge())
                .setText(R.id.item_patientlist_paystate, checkisOver(item) ? "" : "咨询中")
                .setText(R.id.item_patientlist_describe, "患者主诉:" + (item.getDescribe() == null ? "" : item.getDescribe()))
                .setText(R.id.item_patientlist_date, "就诊时间:" + (item.getCreate_date() == null ? "" : item.getCreate_date()))
                .setText(R.id.item_patientlist_msgflag, item.getMsg_flag().equals("3") ? "视频咨询" : "图文咨询")
                .setImageResource(R.id.item_patientlist_src, item.getSex() != null && item.getSex().contains("男") ? R.mipmap.man : R.mipmap.woman)
                .setText(R.id.item_patientlist_overdate, "结诊时间:" + (item.getEnd_date() == null ? "" : item.getEnd_date()))
                .setText(R.id.item_patientlist_remainingtime, getReaminingTime(item.getEnd_date()) == null ? "" : "剩余时间:" + getReaminingTime(item.getEnd_date()))
                .setGone(R.id.item_patientlist_picture, item.getMsg_flag().equals("1"))
                .setGone(R.id.item_patientlist_video, item.getMsg_flag().equals("3"))
                .setGone(R.id.item_patientlist_openvideo, item.getMsg_flag().equals("3") && !checkisOver(item))
                .setGone(R.id.item_patientlist_isover, checkisOver(item))
                .setGone(R.id.item_patientlist_recordbtn, checkisOver(item))
                .setGone(R.id.item_patientlist_menubtn, !checkisOver(item))
                .setGone(R.id.item_patientlist_remainingtime, !checkisOver(item))
                .setGone(R.id.item_patientlist_overdate, checkisOver(item))
                .setGone(R.id.item_patientlist_paystate, !checkisOver(item))
                .setGone(R.id.item_patientlist_menubtn, !(checkisOver(item)) || !"".equals(prescribe))
                .setGone(R.id.item_patientlist_fm, 0 != Helper.getInstance().queryByMsgTag(item.getTopic_id()));
        // The unread count is re-queried on each call. Counts of 99 or more show as "99+".
        if (0 != Helper.getInstance().queryByMsgTag(item.getTopic_id())) {
            helper.setText(R.id.item_patientlist_msgcount, (Helper.getInstance().queryByMsgTag(item.getTopic_id()) >= 99) ? "99+" : String.valueOf(Helper.getInstance().queryByMsgTag(item.getTopic_id())));
        }
        helper.getView(R.id.item_patientlist_menubtn).setOnClickListener(view -> EventBus.getDefault().post(new EventBusData<>(view, helper.getAdapterPosition(), "onclini_menu")));
        helper.getView(R.id.item_patientlist_recordbtn).setOnClickListener(view -> EventBus.getDefault().post(new EventBusData<>(view, helper.getAdapterPosition(), "record_btn")));
        // A new click subscription is made on every bind and its Disposable is not kept.
        // throttleFirst drops repeat taps within 2 seconds, so one tap cannot post two video-open
        // events.
        RxView.clicks(helper.getView(R.id.item_patientlist_openvideo))
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    EventBus.getDefault().post(new EventBusData<>(helper.getView(R.id.item_patientlist_openvideo), helper.getAdapterPosition(), "open_video"));
                });
    }

    public PatientListAdapter(int layoutResId, List<PatientList> data, String prescribe) {
        super(layoutResId, data);
        this.prescribe = prescribe;
    }

    /**
     * Returns false when the end date is null, empty or not in "yyyy-MM-dd HH:mm:ss" form, so such
     * rows stay in the ongoing state.
     */
    private boolean checkisOver(PatientList item) {
        if (item.getEnd_date() != null && !item.getEnd_date().isEmpty()) {
            boolean flag = false;
            long currentTimeMillis = System.currentTimeMillis();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long time = 0;
            try {
                time = format.parse(item.getEnd_date()).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
                return flag;
            }
            return time < currentTimeMillis;
        }

        return false;
    }


    /**
     * Returns "" when the end time is past, unparseable or null, since the parse error is caught.
     * Otherwise it returns the gap text from Helper.
     */
    private String getReaminingTime(String endtime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            long end = format.parse(endtime).getTime();
            long now = System.currentTimeMillis();
            // Within the last second before the end time, ask the list to refresh
            if (end == now || (end - now) < 1000 && (end - now) > 0) {
                EventBus.getDefault().post(new EventBusData<>(null, 0, "reflashlist"));
                return "";
            } else {
                long gapTime = end - now;
                if (end > now) {
                    return Helper.getInstance().getGapTime(gapTime);
                } else {
                    return "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }


}
