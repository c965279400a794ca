// Stand-in for Android-PickerView (com.bigkoo.pickerview), not served by any registry: a date and time picker: the app's layout (setLayoutRes) above one wheel (a
// NumberPicker built in code, the wheels sharing the row's width) per field switched on by setType; returnData hands the picked
// date, its day kept within the range's days, to the listener. Shown at the bottom of the activity, or as a
// dialog.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final TimePickerBuilder options;
    private final LinearLayout rootView;
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private Dialog dialog;
    private boolean showing;

    public TimePickerView(TimePickerBuilder builder) {
        this.options = builder;
        Context context = builder.context;
        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setBackgroundColor(0xFFFFFFFF);
        rootView.setClickable(true);
        if (builder.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(builder.layoutRes, rootView, false);
            rootView.addView(custom);
            if (builder.customListener != null) builder.customListener.customLayout(custom);
        }
        // The builder's line spacing, centre-label and divider colour are never read in this stub,
        // while the library applies them to its wheels.
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        rootView.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Calendar date = builder.date != null ? builder.date : Calendar.getInstance();
        int startYear = builder.startDate != null ? builder.startDate.get(Calendar.YEAR) : 1900;
        int endYear = builder.endDate != null ? builder.endDate.get(Calendar.YEAR) : 2100;
        // Only the year wheel follows the range here: the month and day wheels run their full span
        // and the range is applied to the date only in returnData, whereas the library narrows the
        // month and day wheels in the first and last year of the range.
        int[][] ranges = {{startYear, endYear}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < FIELDS.length; i++) {
            if (!builder.type[i]) continue;
            NumberPicker wheel = new NumberPicker(context);
            wheel.setMinValue(ranges[i][0]);
            wheel.setMaxValue(ranges[i][1]);
            int value = date.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0);
            wheel.setValue(Math.max(ranges[i][0], Math.min(ranges[i][1], value)));
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> fitDays());
            wheels[i] = wheel;
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            TextView label = new TextView(context);
            label.setText(builder.labels[i]);
            label.setTextSize(builder.textSizeContent);
            row.addView(label);
        }
        fitDays();
    }

    /** The day wheel ends at the last day of the picked month. */
    private void fitDays() {
        if (wheels[2] == null) return;
        Calendar calendar = picked();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        wheels[2].setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private Calendar picked() {
        Calendar calendar = (Calendar) (options.date != null ? options.date : Calendar.getInstance()).clone();
        calendar.setLenient(true);
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] == null) continue;
            int value = wheels[i].getValue() - (FIELDS[i] == Calendar.MONTH ? 1 : 0);
            if (FIELDS[i] == Calendar.MONTH) calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(FIELDS[i], value);
        }
        return calendar;
    }

    /** Hands the picked date to the listener, its day kept within the range's days (the time of day is free). */
    public void returnData() {
        if (options.timeSelectListener == null) return;
        Calendar date = picked();
        Calendar bound = options.startDate != null && day(date) < day(options.startDate) ? options.startDate
                : options.endDate != null && day(date) > day(options.endDate) ? options.endDate : null;
        if (bound != null) date.set(bound.get(Calendar.YEAR), bound.get(Calendar.MONTH), bound.get(Calendar.DAY_OF_MONTH));
        options.timeSelectListener.onTimeSelect(date.getTime(), rootView);
    }

    private static long day(Calendar calendar) {
        return calendar.get(Calendar.YEAR) * 10000L + calendar.get(Calendar.MONTH) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
    }

    public void show() {
        if (showing) return;
        showing = true;
        if (options.dialog || !(options.context instanceof Activity)) {
            if (dialog == null) {
                dialog = new Dialog(options.context);
                dialog.setContentView(rootView);
                dialog.setOnDismissListener(d -> showing = false);
            }
            dialog.show();
            return;
        }
        ViewGroup content = ((Activity) options.context).findViewById(android.R.id.content);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        content.addView(rootView, params);
    }

    public boolean isShowing() {
        return showing;
    }

    public void dismiss() {
        if (!showing) return;
        showing = false;
        if (dialog != null) {
            dialog.dismiss();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}
