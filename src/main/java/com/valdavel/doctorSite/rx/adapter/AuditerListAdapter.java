/*
 * Lists pharmacist duty shifts, with start and end stamps, a weekday tag for shifts in the current
 * week, the role and the total duration. The isShow flag, fixed at construction, decides whether
 * editing controls and the editable background appear. Delete and copy taps post "deleteauditer"
 * and "copyauditer" EventBus events that carry the item and its adapter position. The private date
 * helpers parse the stamp strings locally.
 */
package com.valdavel.doctorSite.rx.adapter;

import android.annotation.SuppressLint;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.AuditerList;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.help.Helper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class AuditerListAdapter extends BaseQuickAdapter<AuditerList.ListBean, BaseViewHolder> {
    /**
     * When true, the role, span-time and copy views are visible, and delete and the highlighted
     * background become possible for valid, unfinished shifts.
     */
    private boolean isShow;

    public AuditerListAdapter(int layoutResId, List<AuditerList.ListBean> data, boolean isShow) {
        super(layoutResId, data);
        this.isShow = isShow;
    }

    /**
     * Parses both stamps with the full pattern and returns end minus start in milliseconds, or 0
     * if either fails to parse. For example, a 9,000,000 ms result is shown by convert as 2 hours
     * and 30 minutes.
     */
    @SuppressLint("SimpleDateFormat")
    private long allTime(String startTime, String endTime) {
        long diff = 0;
        try {
            Date df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(startTime);
            Date d1 = new Date(df1.getTime());
            Date df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(endTime);
            Date d2 = new Date(df2.getTime());
            diff = d2.getTime() - d1.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return diff;
    }

    /**
     * SimpleDateFormat.parse reads from the start of the string, so a full date-time stamp yields
     * midnight of its date. An unparseable string falls back to the current moment.
     */
    @SuppressLint("SimpleDateFormat")
    private Date getDate(String dateStr) {

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date date = null;

        try {
            date = df.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            date = new Date();//解析失败
        }
        return date;
    }

    /**
     * Splits on the space and then on colons, keeping hour and minute as "HH:mm"; it returns null
     * if the string has no time part.
     */
    @SuppressLint("SimpleDateFormat")
    private String getTime(String str) {
        String time = null;
        try {
            String[] s = str.split(" ");
            time = s[1].split(":")[0]+":"+s[1].split(":")[1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Returns "今天" when the formatted date equals Helper's current date string. Otherwise
     * DAY_OF_WEEK minus 1 indexes the array, so Sunday (value 1) maps to index 0, "周日".
     */
    @SuppressLint("SimpleDateFormat")
    private String getWeekOfDate(Date date) {
        String dateStr = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
        if (Helper.getInstance().getCurDate("yyyy-MM-dd").equals(dateStr)) {
            return "今天";
        } else {
            String[] weekDaysName = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            return weekDaysName[intWeek];
        }
    }

    //判断是否为同一周
    private boolean isLocalWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        // A Monday week start is set before either read, so Sunday counts in the week that began
        // the previous Monday, for both now and the given date.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        int i = calendar.get(Calendar.WEEK_OF_YEAR);
        // The same calendar is reused, so the second WEEK_OF_YEAR read uses the Monday start set
        // above.
        calendar.setTime(date);
        int j = calendar.get(Calendar.WEEK_OF_YEAR);
        return j == i;
    }

    @Override
    public void convert(final BaseViewHolder holder, final AuditerList.ListBean item) {
        // BaseQuickAdapter's setGone(id, visible) shows the view when the flag is true. The
        // weekday suffix appears only for stamps in the current week. The blacklist icon shows for
        // invalid or ended shifts, and delete only for valid, unended shifts while isShow is set.
        // The duration splits allTime into whole hours and the remaining minutes.
        holder.setText(R.id.tv_auditer_name, item.getUser_name())
                .setText(R.id.tv_time, item.getStart_date() + (isLocalWeek(getDate(item.getStart_date())) ? "(" + getWeekOfDate(getDate(item.getStart_date())) + ")" : ""))
                .setGone(R.id.tv_role, isShow)
                .setGone(R.id.tv_spanTime, isShow)
                .setGone(R.id.iv_copy, isShow)
                .setGone(R.id.iv_balckname, !"1".equals(item.getIs_valid()) || Helper.getInstance().checkIsOver(item.getStop_date()))
                .setGone(R.id.iv_delete, isShow && "1".equals(item.getIs_valid()) && !Helper.getInstance().checkIsOver(item.getStop_date()))
                .setText(R.id.tv_role, "1".equals(item.getSub_role()) ? "中药药师" : "西药药师")
                .setText(R.id.tv_alltime, allTime(item.getStart_date(), item.getStop_date()) / (1000 * 3600) + "时" + allTime(item.getStart_date(), item.getStop_date()) % (1000 * 3600) / (1000 * 60) + "分")
                .setText(R.id.tv_time1, item.getStop_date() + (isLocalWeek(getDate(item.getStop_date())) ? "(" + getWeekOfDate(getDate(item.getStop_date())) + ")" : ""))
        ;
        // Both events carry the adapter position at tap time, so they stay correct after rows
        // above have been removed.
        holder.getView(R.id.iv_delete).setOnClickListener(v -> {
            EventBus.getDefault().post(new EventBusData<>(item, holder.getAdapterPosition(), "deleteauditer"));
        });
        holder.getView(R.id.iv_copy).setOnClickListener(v -> {
            EventBus.getDefault().post(new EventBusData<>(item, holder.getAdapterPosition(), "copyauditer"));
        });

        //设置排班背景色
        holder.setBackgroundRes(R.id.ll_auditer, isShow && "1".equals(item.getIs_valid()) ? R.drawable.selector_btn_follow : R.mipmap.shape_deep_gray);

    }
}
