/*
 * Binds each clinic-session bean into a list row. The row shows the doctor, department, slot type,
 * fee and stop time, the start and end times with a weekday suffix when they fall in the current
 * week, and the session length in hours and minutes. The private helpers turn the bean's date
 * strings into the values convert needs. Button visibility follows the validity, source and
 * end-time fields, and the again and stop buttons post the bean and its adapter position on the
 * default EventBus as "copy" or "stopclinic".
 */
package com.valdavel.doctorSite.rx.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.DoctorClinisList;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.help.Helper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import androidx.core.content.ContextCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class DoctorClinicListAdapter extends BaseQuickAdapter<DoctorClinisList.ListBean, BaseViewHolder> {
    public Context context;

    /**
     * The position argument is passed to the base adapter as the item layout resource. The stored
     * context is kept, but convert loads drawables through the base class's mContext.
     */
    public DoctorClinicListAdapter(int position, List<DoctorClinisList.ListBean> data, Context context) {
        super(position, data);
        this.context = context;
    }


    /**
     * Returns end minus start in milliseconds for two "yyyy-MM-dd HH:mm:ss" strings, or 0 if
     * either fails to parse, which convert shows as "0时0分". Example: 08:00:00 to 11:30:15 is
     * 12615000 ms; 12615000 / 3600000 gives 3 hours, and the remainder 1815000 / 60000 gives 30
     * minutes, with seconds dropped.
     */
    private long allTime(String startTime, String endTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        long start = 0;
        long end = 0;
        try {
            start = simpleDateFormat.parse(startTime).getTime();
            end = simpleDateFormat.parse(endTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        return end - start;
    }

    /**
     * Reads only the leading "yyyy-MM-dd" part; DateFormat.parse(String) ignores trailing text, so
     * a full date-time string yields midnight of that day. On a parse failure it falls back to the
     * current moment, so a bad date still passes the current-week check in convert.
     */
    private Date getDate(String datetime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date date = null;

        try {
            date = simpleDateFormat.parse(datetime);
        } catch (ParseException e) {
            date = new Date();
            e.printStackTrace();
        }

        return date;
    }


    /**
     * Takes the part after the first space, splits it on colons and keeps the first two fields, so
     * "... 08:05:30" gives "08:05". Input with no space or no colon throws inside the try and
     * yields null.
     */
    private String getTime(String datetime) {
        String out;
        try {
            String[] split = datetime.split(" ");
            String[] split1 = split[1].split(":");
            out = split1[0] + ":" + split1[1];
        } catch (Exception e) {
            out = null;
            e.printStackTrace();
        }
        return out;
    }

    /**
     * Returns the today label when the date's yyyy-MM-dd text equals Helper's current date string.
     * Otherwise it maps Calendar.DAY_OF_WEEK (1 for Sunday up to 7 for Saturday) onto indexes 0 to
     * 6 of weekDays, so Wednesday (4) picks index 3.
     */
    private String getWeekOfDate(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String format = simpleDateFormat.format(date);
        String curDate = Helper.getInstance().getCurDate("yyyy-MM-dd");
        if (curDate.equals(format)) {
            return "今天";
        }
        String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        return weekDays[w];
    }

    /**
     * The same calendar reads today's week first and then the given date's, so both use Monday as
     * the first day; with that setting a Sunday is grouped with the six days before it. Only the
     * week-of-year number is compared, not the year.
     */
    private boolean isLocalWeek(Date date) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setFirstDayOfWeek(Calendar.MONDAY);
        int curweek = mCalendar.get(Calendar.WEEK_OF_YEAR);

        mCalendar.setTime(date);
        int week = mCalendar.get(Calendar.WEEK_OF_YEAR);

        if (week == curweek) {
            return true;
        }
        return false;
    }

    /**
     * Fee uses text_fee unless it is null or exactly "0.0", then falls back to video_fee, and adds
     * "/N条" only when msg_num is present. setGone(id, true) shows a view: the stop-time line shows
     * unless is_valid is "1"; stop and again show only when Helper.checkIsOver is false for the
     * end date, is_valid is "1" and shft_source is "2"; delete shows when the session is over or
     * is_valid is not "1".
     */
    @Override
    public void convert(BaseViewHolder baseViewHolder, DoctorClinisList.ListBean listBean) {


//展示数据
        baseViewHolder.setText(R.id.tv_clinic_money, "预约上限:" + (listBean.getUpper_num() == null ? "" : listBean.getUpper_num()))//预约上限
                .setText(R.id.tv_clinic_name, "开诊医生:" + listBean.getDoctor_name())
                .setText(R.id.tv_dept_name, (listBean.getTreat_room_name() != null ? "(门诊):" : "") + (listBean.getDept_name() == null ? "" : listBean.getDept_name()) + (listBean.getTreat_room_name() != null ? "(" + listBean.getTreat_room_name() + ")" : ""))
                .setText(R.id.tv_clinic_type, "1".equals(listBean.getIs_specialist()) ? "号源类型:快速问诊" : "号源类型:普通")
                .setText(R.id.tv_clinic_start_time, "开诊时间:" + listBean.getStart_date() + (isLocalWeek(getDate(listBean.getStart_date())) ? "(" + getWeekOfDate(getDate(listBean.getStart_date())) + ")" : ""))
                .setText(R.id.tv_clinic_end_time, "结诊时间:" + listBean.getEnd_date() + (isLocalWeek(getDate(listBean.getEnd_date())) ? "(" + getWeekOfDate(getDate(listBean.getEnd_date())) + ")" : ""))
                //费用
                .setText(R.id.tv_clinic_fee, "费用:" + ((listBean.getText_fee() != null && !"0.0".equals(listBean.getText_fee())) ? "¥" + listBean.getText_fee() : "¥" + listBean.getVideo_fee()) + (listBean.getMsg_num() != null ? "/" + listBean.getMsg_num() + "条" : ""))
                .setText(R.id.tv_stop_time, !TextUtils.isEmpty(listBean.getStop_date()) ? "停诊时间:" + listBean.getStop_date() : "")
                .setText(R.id.tv_all_time, allTime(listBean.getStart_date(), listBean.getEnd_date()) / (3600 * 1000) + "时" + allTime(listBean.getStart_date(), listBean.getEnd_date()) % (3600 * 1000) / (1000 * 60) + "分")
                .setGone(R.id.btn_chat_again, "1".equals(listBean.getOblig()))
                .setGone(R.id.tv_stop_time, "1".equals(listBean.getIs_valid()) ? false : true)//是否已经停诊
                .setGone(R.id.btn_stop, Helper.getInstance().checkIsOver(listBean.getEnd_date()) ? false : "1".equals(listBean.getIs_valid()) && "2".equals(listBean.getShft_source())) //是否处于开诊
                .setGone(R.id.btn_again, Helper.getInstance().checkIsOver(listBean.getEnd_date()) ? false : "1".equals(listBean.getIs_valid()) && "2".equals(listBean.getShft_source()))
                .setGone(R.id.btn_delete, Helper.getInstance().checkIsOver(listBean.getEnd_date()) || !"1".equals(listBean.getIs_valid()));

        // A flag counts as on only when it equals "1". The six branches cover each single flag and
        // each pair; the final else covers all three on and all three off, showing every icon.
        // Each branch sets all three visibilities because a recycled row keeps the previous bean's
        // state.
        if ("1".equals(listBean.getOpen_text()) && !"1".equals(listBean.getOpen_video()) && !"1".equals(listBean.getOpen_voice())) {
            baseViewHolder.setText(R.id.tv_reg_source_type, "开诊类型:");
            baseViewHolder.setImageDrawable(R.id.ll_reg_source_type_text, ContextCompat.getDrawable(mContext, R.drawable.bg_text_btn))
                    .setGone(R.id.ll_reg_source_type_voice, false)
                    .setGone(R.id.ll_reg_source_type_video, false)
                    .setGone(R.id.ll_reg_source_type_text, true);
        } else if ("1".equals(listBean.getOpen_video()) && !"1".equals(listBean.getOpen_text()) && !"1".equals(listBean.getOpen_voice())) {
            baseViewHolder.setText(R.id.tv_reg_source_type, "开诊类型:");
            baseViewHolder.setImageDrawable(R.id.ll_reg_source_type_video, ContextCompat.getDrawable(mContext, R.drawable.bg_video_btn))
                    .setGone(R.id.ll_reg_source_type_voice, false)
                    .setGone(R.id.ll_reg_source_type_text, false)
                    .setGone(R.id.ll_reg_source_type_video, true);
        } else if ("1".equals(listBean.getOpen_voice()) && !"1".equals(listBean.getOpen_text()) && !"1".equals(listBean.getOpen_video())) {
            baseViewHolder.setText(R.id.tv_reg_source_type, "开诊类型:");
            baseViewHolder.setImageDrawable(R.id.ll_reg_source_type_voice, ContextCompat.getDrawable(mContext, R.drawable.bg_voice_btn))
                    .setGone(R.id.ll_reg_source_type_video, false)
                    .setGone(R.id.ll_reg_source_type_text, false)
                    .setGone(R.id.ll_reg_source_type_voice, true);
        } else if ("1".equals(listBean.getOpen_voice()) && "1".equals(listBean.getOpen_text()) && !"1".equals(listBean.getOpen_video())) {
            baseViewHolder.setText(R.id.tv_reg_source_type, "开诊类型:");
            baseViewHolder.setImageDrawable(R.id.ll_reg_source_type_voice, ContextCompat.getDrawable(mContext, R.drawable.bg_voice_btn))
                    .setImageDrawable(R.id.ll_reg_source_type_text, ContextCompat.getDrawable(mContext, R.drawable.bg_text_btn))
                    .setGone(R.id.ll_reg_source_type_video, false)
                    .setGone(R.id.ll_reg_source_type_voice, true)
                    .setGone(R.id.ll_reg_source_type_text, true);
        } else if ("1".equals(listBean.getOpen_voice()) && !"1".equals(listBean.getOpen_text()) && "1".equals(listBean.getOpen_video())) {
            baseViewHolder.setText(R.id.tv_reg_source_type, "开诊类型:");
            baseViewHolder.setImageDrawable(R.id.ll_reg_source_type_voice, ContextCompat.getDrawable(mContext, R.drawable.bg_voice_btn))
                    .setImageDrawable(R.id.ll_reg_source_type_video, ContextCompat.getDrawable(mContext, R.drawable.bg_video_btn))
                    .setGone(R.id.ll_reg_source_type_text, false)
                    .setGone(R.id.ll_reg_source_type_voice, true)
                    .setGone(R.id.ll_reg_source_type_video, true);
        } else if (!"1".equals(listBean.getOpen_voice()) && "1".equals(listBean.getOpen_text()) && "1".equals(listBean.getOpen_video())) {
            baseViewHolder.setText(R.id.tv_reg_source_type, "开诊类型:");
            baseViewHolder.setImageDrawable(R.id.ll_reg_source_type_text, ContextCompat.getDrawable(mContext, R.drawable.bg_text_btn))
                    .setImageDrawable(R.id.ll_reg_source_type_video, ContextCompat.getDrawable(mContext, R.drawable.bg_video_btn))
                    .setGone(R.id.ll_reg_source_type_voice, false)
                    .setGone(R.id.ll_reg_source_type_text, true)
                    .setGone(R.id.ll_reg_source_type_video, true);
        } else {
            baseViewHolder.setText(R.id.tv_reg_source_type, "开诊类型:");
            baseViewHolder.setImageDrawable(R.id.ll_reg_source_type_text, ContextCompat.getDrawable(mContext, R.drawable.bg_text_btn))
                    .setImageDrawable(R.id.ll_reg_source_type_video, ContextCompat.getDrawable(mContext, R.drawable.bg_video_btn))
                    .setImageDrawable(R.id.ll_reg_source_type_voice, ContextCompat.getDrawable(mContext, R.drawable.bg_voice_btn))
                    .setGone(R.id.ll_reg_source_type_voice, true)
                    .setGone(R.id.ll_reg_source_type_text, true)
                    .setGone(R.id.ll_reg_source_type_video, true);
        }

        // Listeners are replaced on every bind, so a recycled row posts its current bean.
        // getAdapterPosition is read at click time, not at bind time.
        baseViewHolder.getView(R.id.btn_again).setOnClickListener(v -> EventBus.getDefault().post(new EventBusData<>(listBean, baseViewHolder.getAdapterPosition(), "copy")));
        baseViewHolder.getView(R.id.btn_stop).setOnClickListener(v -> EventBus.getDefault().post(new EventBusData<>(listBean, baseViewHolder.getAdapterPosition(), "stopclinic")));
    }

}
