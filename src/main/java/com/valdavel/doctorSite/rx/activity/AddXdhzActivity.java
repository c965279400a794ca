/*
 * Builds a screen where the user types a topic and picks a start and an end date-time through
 * bottom wheel pickers. Tapping either date field builds a new picker and keeps it in the shared
 * timePickerBuilder field. That picker's custom layout wires its confirm and cancel buttons back
 * to that same field. Confirming passes the wheel values to a selection handler, which checks them
 * against the current time, and for the end date against the start field. A valid choice is
 * written to the field as the date text plus a weekday suffix.
 */
package com.valdavel.doctorSite.rx.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.help.Helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AddXdhzActivity extends BaseActivity {
    /**
     * Overwritten each time a picker is shown, so the confirm and cancel handlers always act on
     * the most recently built picker.
     */
    public com.bigkoo.pickerview.view.TimePickerView timePickerBuilder;
    private EditText addxdhz_topic;
    private TextView addxdhz_startdate;
    private TextView addxdhz_enddate;

    /**
     * The end picker's wheel range comes from the text already in the start field, so the start
     * date should be chosen first.
     */
    private void showEndDatePicker(View view) {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // DateFormat.parse reads from the start of the string and ignores the trailing "(周X)"
        // suffix; if the field is empty the exception is only logged and both calendars keep the
        // current time.
        try {
            endDate.setTime(sdf.parse(addxdhz_startdate.getText().toString()));
            startDate.setTime(sdf.parse(addxdhz_startdate.getText().toString()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        startDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH));
        // The same SimpleDateFormat is passed on so the end handler parses the start field and
        // formats the result in one pattern.
        com.bigkoo.pickerview.builder.TimePickerBuilder builder = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, (date, v) -> onEndDateSelected(sdf, date, v));
        builder.setDate(selectedDate);
        builder.setRangDate(startDate, endDate);
        builder.setLayoutRes(R.layout.pickerview_custom_time, v -> setupEndPickerView(v));
        builder.setContentTextSize(18);
        // Year, month, day, hour and minute wheels are shown; the seconds wheel is hidden.
        builder.setType(new boolean[]{true, true, true, true, true, false});
        builder.setLabel("年", "月", "日", "时", "分", "秒");
        builder.setLineSpacingMultiplier(2.0f);
        builder.isCenterLabel(false);
        builder.isDialog(false);
        builder.setDividerColor(0xFF24AD9D);
        timePickerBuilder = builder.build();
        timePickerBuilder.show();
    }

    /**
     * Start picker: opens on the current time and allows dates from now up to five years ahead.
     */
    private void showStartDatePicker(View view) {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        startDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH));
        endDate.add(Calendar.YEAR, 5);
        com.bigkoo.pickerview.builder.TimePickerBuilder builder = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, (date, v) -> onStartDateSelected(date, v));
        builder.setDate(selectedDate);
        builder.setRangDate(startDate, endDate);
        builder.setLayoutRes(R.layout.pickerview_custom_time, v -> setupStartPickerView(v));
        builder.setContentTextSize(18);
        builder.setType(new boolean[]{true, true, true, true, true, false});
        builder.setLabel("年", "月", "日", "时", "分", "秒");
        builder.setLineSpacingMultiplier(2.0f);
        builder.isCenterLabel(false);
        builder.isDialog(false);
        builder.setDividerColor(0xFF24AD9D);
        timePickerBuilder = builder.build();
        timePickerBuilder.show();
    }

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) maps to index 0.
     */
    public String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private void onStartDateSelected(Date date, View v) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Past times are rejected with a toast and the field keeps its previous value.
        if (date.getTime() < System.currentTimeMillis()) {
            Helper.getInstance().toast(this, "开诊时间必须大于当前时间");
            return;
        }
        String selectedDate = sdf.format(date);
        Log.e("开始时间", getWeekByDate(date));
        // Stored as e.g. "2030-01-02 09:30:00(周三)", which the end picker and end handler parse
        // back from the front.
        addxdhz_startdate.setText(selectedDate + "(" + getWeekByDate(date) + ")");
    }

    /**
     * returnData hands the current wheel values to the listener given to the builder, so
     * onStartDateSelected runs before the picker closes.
     */
    private void onStartPickerConfirm(View v) {
        timePickerBuilder.returnData();
        timePickerBuilder.dismiss();
    }

    private void onStartPickerCancel(View v) {
        timePickerBuilder.dismiss();
    }

    private void setupStartPickerView(View v) {
        TextView timePickerViewTv = v.findViewById(R.id.timepickerview_tv);
        timePickerViewTv.setText("请选择开始时间");
        TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
        TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
        tvSubmit.setOnClickListener(this::onStartPickerConfirm);
        ivCancel.setOnClickListener((view) -> onStartPickerCancel(view));
    }

    /**
     * Validates in order: not in the past, then strictly after the start field; the first failure
     * shows a toast and leaves the end field unchanged.
     */
    private void onEndDateSelected(SimpleDateFormat sdf, Date date, View v) {
        if (date.getTime() < System.currentTimeMillis()) {
            Helper.getInstance().toast(this, "结束时间必须大于当前时间");
            return;
        }
        // If the start field cannot be parsed, the exception is only logged and the end date is
        // written without the start comparison.
        try {
            Date sdate = sdf.parse(addxdhz_startdate.getText().toString());
            if (date.getTime() <= sdate.getTime()) {
                Helper.getInstance().toast(this, "结束时间必须大于开始时间");
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String selectedDate = sdf.format(date);
        Log.e("结束时间", getWeekByDate(date));
        addxdhz_enddate.setText(selectedDate + "(" + getWeekByDate(date) + ")");
    }

    private void onEndPickerConfirm(View v) {
        timePickerBuilder.returnData();
        timePickerBuilder.dismiss();
    }

    private void onEndPickerCancel(View v) {
        timePickerBuilder.dismiss();
    }

    private void setupEndPickerView(View v) {
        TextView timePickerViewTv = v.findViewById(R.id.timepickerview_tv);
        timePickerViewTv.setText("请选择结束时间");
        TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
        TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
        tvSubmit.setOnClickListener(this::onEndPickerConfirm);
        ivCancel.setOnClickListener((view) -> onEndPickerCancel(view));
    }

    private void onBackClick(View buttonBack) {
        finish();
    }

    /**
     * Example: a Wednesday gives DAY_OF_WEEK 4, index 3, "周三".
     */
    private String getWeekByDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return weekDays[cal.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Both date fields open their pickers on tap; showInput is given the topic field as soon as
     * the views are bound.
     */
    private void initView() {
        addxdhz_topic = (EditText) findViewById(R.id.addxdhz_topic);
        addxdhz_startdate = (TextView) findViewById(R.id.addxdhz_startdate);
        addxdhz_enddate = (TextView) findViewById(R.id.addxdhz_enddate);
        Helper.getInstance().showInput(this, addxdhz_topic);
        addxdhz_startdate.setOnClickListener((view) -> showStartDatePicker(view));
        addxdhz_enddate.setOnClickListener((view) -> showEndDatePicker(view));
    }

    /**
     * The layout must be set before initView and the back listener look up views by id.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_xdhz);
        findViewById(R.id.addxdhz_back).setOnClickListener((view) -> onBackClick(view));
        initView();
    }
}
