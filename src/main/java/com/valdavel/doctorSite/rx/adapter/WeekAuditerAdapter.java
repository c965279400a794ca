/*
 * Shows a row of days that are checked or unchecked on tap; days before today are forced to
 * unchecked and greyed. convert writes the week and date text and an isCheck background, then
 * checkIsOver overrides the styling by comparing the date with today.
 */
package com.valdavel.doctorSite.rx.adapter;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.WeekAndDate;
import com.valdavel.doctorSite.rx.help.Helper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class WeekAuditerAdapter extends BaseQuickAdapter<WeekAndDate, BaseViewHolder> {

    public WeekAuditerAdapter(int layoutResId, @Nullable List<WeekAndDate> data) {
        super(layoutResId, data);
    }

    /**
     * Flips isCheck and rebinds every row. For a past day the rebind runs checkIsOver, which
     * clears the flag again, so past days cannot stay checked.
     */
    private void toggleCheck(WeekAndDate item, View v) {
        if (item.isCheck) {
            item.isCheck = false;
        } else {
            item.isCheck = true;
        }
        notifyDataSetChanged();
    }

    private void checkIsOver(BaseViewHolder helper, WeekAndDate item){
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            // Today is matched as a string first because its parsed date is midnight, which is
            // already earlier than the current time. Without this check, today would be treated as
            // past. item.date must use the same yyyy-MM-dd form.
            if (Helper.getInstance().getCurDate("yyyy-MM-dd").equals(item.date)) {
                    helper.setBackgroundRes(R.id.item_week,item.isCheck ? R.mipmap.item_selector_search : R.mipmap.item_selector_search_false)
                            .setBackgroundRes(R.id.status_bg,R.drawable.ic_week_up);
            } else {
                    if (sf.parse(item.date).getTime() < System.currentTimeMillis()){
                        item.isCheck = false;
                        helper.setBackgroundRes(R.id.item_week,0)
                                .setBackgroundRes(R.id.status_bg,R.drawable.ic_week_arr_grey);

                    }else {
                        helper.setBackgroundRes(R.id.item_week,item.isCheck ? R.mipmap.item_selector_search : R.mipmap.item_selector_search_false)
                                .setBackgroundRes(R.id.status_bg,R.drawable.ic_week_up);
                    }
            }
        } catch (ParseException e) {
            // An unparsable date keeps the styling that convert set.
            e.printStackTrace();
        }

    }


    @Override
    public void convert(@NonNull BaseViewHolder helper, WeekAndDate item) {
        helper.setText(R.id.tv_week,item.week)
                .setText(R.id.tv_date,item.date)
                .setBackgroundRes(R.id.item_week,item.isCheck ? R.mipmap.item_selector_search : R.mipmap.item_selector_search_false);
        helper.itemView.setOnClickListener(v -> toggleCheck(item, v));
        checkIsOver(helper,item);

    }

}
