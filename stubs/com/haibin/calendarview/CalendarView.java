// Stand-in for CalendarView (com.haibin.calendarview), not served by any registry: a month grid of days built in code. A tap on a day asks the intercept listener,
// then selects the day and tells the select listener; in the layout's multi mode
// (select_mode="multi_mode") a tap adds the day to the chosen days or takes it out again and tells
// the multi-select listener. Moving between months tells the month and year listeners.
package com.haibin.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CalendarView extends LinearLayout {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private final Calendar current = toCalendar(java.util.Calendar.getInstance());
    private int shownYear = current.getYear();
    private int shownMonth = current.getMonth();
    private Calendar selected;
    private final java.util.List<Calendar> multiSelected = new java.util.ArrayList<>();
    private boolean multiMode;
    private OnCalendarSelectListener selectListener;
    private OnCalendarMultiSelectListener multiSelectListener;
    private OnCalendarInterceptListener interceptListener;
    private OnYearChangeListener yearChangeListener;
    private OnMonthChangeListener monthChangeListener;

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarMultiSelectListener {
        void onCalendarMultiSelectOutOfRange(Calendar calendar);

        void onMultiSelectOutOfSize(Calendar calendar, int maxSize);

        void onCalendarMultiSelect(Calendar calendar, int curSize, int maxSize);
    }

    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int selectMode = context.getResources().getIdentifier("select_mode", "attr", context.getPackageName());
        if (attrs != null && selectMode != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{selectMode});
            multiMode = a.getInt(0, 0) == 1;
            a.recycle();
        }
        build();
    }

    private static Calendar toCalendar(java.util.Calendar date) {
        Calendar calendar = new Calendar();
        calendar.setYear(date.get(java.util.Calendar.YEAR));
        calendar.setMonth(date.get(java.util.Calendar.MONTH) + 1);
        calendar.setDay(date.get(java.util.Calendar.DAY_OF_MONTH));
        return calendar;
    }

    private void build() {
        removeAllViews();
        LinearLayout header = row();
        for (String day : WEEK) header.addView(cell(day));
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(shownYear, shownMonth - 1, 1);
        int offset = first.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        LinearLayout week = null;
        for (int i = 0; i < offset + days; i++) {
            if (i % 7 == 0) week = row();
            if (i < offset) {
                // Leaves blank cells before the first day, where the library by default fills them
                // with the previous month's days.
                week.addView(cell(""));
                continue;
            }
            Calendar day = new Calendar();
            day.setYear(shownYear);
            day.setMonth(shownMonth);
            day.setDay(i - offset + 1);
            TextView cell = cell(String.valueOf(day.getDay()));
            if (multiMode ? indexOf(day) >= 0 : day.isSameDay(selected)) cell.setBackgroundColor(Color.LTGRAY);
            if (day.isSameDay(current)) cell.setTextColor(Color.RED);
            cell.setOnClickListener(v -> onDayClick(day));
            week.addView(cell);
        }
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView cell(String text) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, 16, 0, 16);
        cell.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return cell;
    }

    private void onDayClick(Calendar day) {
        if (interceptListener != null && interceptListener.onCalendarIntercept(day)) {
            interceptListener.onCalendarInterceptClick(day, true);
            return;
        }
        if (multiMode) {
            int at = indexOf(day);
            if (at >= 0) multiSelected.remove(at);
            else multiSelected.add(day);
            build();
            // Always passes Integer.MAX_VALUE as the maximum and never calls
            // onMultiSelectOutOfSize or the out-of-range callbacks, unlike the library, which
            // applies its configured size limit and date range.
            if (multiSelectListener != null) multiSelectListener.onCalendarMultiSelect(day, multiSelected.size(), Integer.MAX_VALUE);
            return;
        }
        select(day, true);
    }

    private int indexOf(Calendar day) {
        for (int i = 0; i < multiSelected.size(); i++) {
            if (multiSelected.get(i).isSameDay(day)) return i;
        }
        return -1;
    }

    private void select(Calendar day, boolean isClick) {
        selected = day;
        build();
        if (selectListener != null) selectListener.onCalendarSelect(day, isClick);
    }

    private void show(int year, int month) {
        boolean yearChanged = year != shownYear;
        boolean monthChanged = yearChanged || month != shownMonth;
        shownYear = year;
        shownMonth = month;
        build();
        if (monthChanged && monthChangeListener != null) monthChangeListener.onMonthChange(year, month);
        if (yearChanged && yearChangeListener != null) yearChangeListener.onYearChange(year);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnCalendarMultiSelectListener(OnCalendarMultiSelectListener listener) {
        multiSelectListener = listener;
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        interceptListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearChangeListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public int getCurYear() {
        return current.getYear();
    }

    public int getCurMonth() {
        return current.getMonth();
    }

    public int getCurDay() {
        return current.getDay();
    }

    /** Shows the given year, at the month now shown. */
    public void showYearSelectLayout(int year) {
        // Only moves the grid to that year at the shown month, whereas the library's method opens
        // its year picker.
        show(year, shownMonth);
    }

    public void scrollToNext() {
        // Jumps to the next month at once instead of the library's animated scroll, rolling month
        // 12 over to month 1 of the next year.
        show(shownMonth == 12 ? shownYear + 1 : shownYear, shownMonth == 12 ? 1 : shownMonth + 1);
    }

    /** Shows this month and selects today. */
    public void scrollToCurrent() {
        show(current.getYear(), current.getMonth());
        select(current, false);
    }
}
