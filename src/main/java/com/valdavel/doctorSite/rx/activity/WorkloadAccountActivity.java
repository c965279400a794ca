/*
 * Shows workload statistics for the signed-in user over a date range, picking layout and request
 * from the stored role: role "03" loads the audit layout and plots per-day audit counts in a bar
 * chart, and any other role fills text views with doctor totals. onCreate sets the range to the
 * last seven days through setDate, fires the role's request, then wires both date fields to
 * pickers. The range lives in startDate1 and endDate1, which both requests read. Each picker
 * writes one end of the range and re-runs the same role's request. Both pickers share the one
 * timePickerBuilder field, so the buttons reach only the most recently built picker.
 */
package com.valdavel.doctorSite.rx.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.BaseResult;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.DoctorWorkloadAccount;
import com.valdavel.doctorSite.rx.bean.WorkloadAccount;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.rx.params.WorkAccount;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WorkloadAccountActivity extends BaseActivity {
    private TextView workloadaccount_starttime,workloadaccount_endtime;

    private Legend legend;
    /**
     * audit_count holds the per-day rows of the last audit response; loadAuditResult never leaves
     * it null, and initAuditBarChart reads its size for the x-axis bounds.
     */
    private List<WorkloadAccount.ListBean> audit_count,p_count,rx_count;

    private BarChart barChart;


    private XAxis xAxis;
    private YAxis leftAxis;
    private YAxis rightAxis;
    private LimitLine limitLine;
    /**
     * Query range as yyyy-MM-dd strings, set by setDate and by the two pickers and sent as
     * start_date and end_date by both requests.
     */
    private String startDate1,endDate1;

    /**
     * Shared by the start and end pickers; confirm and cancel act on whichever picker was built
     * last.
     */
    private com.bigkoo.pickerview.view.TimePickerView timePickerBuilder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same role test picks the layout here, the request below and the request after every
        // date pick, so all three must agree on the role value.
        if("03".equals(prefs.getString("role", ""))){
            setContentView(R.layout.activity_workload_account_pharmacist);
        }else {
            setContentView(R.layout.activity_workload_account);
        }

        setSnackBar(findViewById(R.id.rela));
        workloadaccount_starttime = findViewById(R.id.workloadaccount_starttime);
        workloadaccount_endtime = findViewById(R.id.workloadaccount_endtime);
        findViewById(R.id.workloadatcount_back).setOnClickListener(this::onBackClicked);
        barChart = findViewById(R.id.workloadaccount_bar);
        // Must run before the request, which reads startDate1 and endDate1, and before any picker
        // opens, since the pickers parse the two text views it fills.
        setDate(7);
        if("03".equals(prefs.getString("role", ""))){
            getAuditWorkLoad();
        }else {
            getDoctorWorkLoad();
        }
        selectDate();
    }

    private void selectDate() {
        workloadaccount_starttime.setOnClickListener(v -> showStartDatePicker(v));
        workloadaccount_endtime.setOnClickListener(v -> showEndDatePicker(v));

    }

    private void showStartDatePicker(View v){
        final Calendar selectedDate = Calendar.getInstance();
        final Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The start picker's lower bound is five years before now.
        startDate.add(Calendar.YEAR, -5);
        try {
            // If either text fails to parse, the exception is only printed and that Calendar keeps
            // the current time.
            selectedDate.setTime(sdf.parse(workloadaccount_starttime.getText().toString().trim()));
            endDate.setTime(sdf.parse(workloadaccount_endtime.getText().toString().trim()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //时间选择器
        timePickerBuilder = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, (date, v1) -> onStartDatePicked(sdf, date, v1))
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, v1 -> initStartPickerLayout(v1))
                .setContentTextSize(18)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(2.0f)
                .isCenterLabel(false)
                .isDialog(false)
                .setDividerColor(0xFF24AD9D)
                .build();
        // Only year, month and day wheels are shown (setType), and the range runs from five years
        // back to the current end date, so the start cannot pass the end.
        timePickerBuilder.show();
    }

    /**
     * The custom layout supplies its own confirm and cancel views, so the picker closes and
     * returns a value only through these listeners.
     */
    private void initStartPickerLayout(View v1) {
        TextView confirmView = v1.findViewById(R.id.confirmView);
        TextView cancelView = v1.findViewById(R.id.cancelView);
        confirmView.setOnClickListener(v2 -> onStartPickerConfirmed(v2));
        cancelView.setOnClickListener(v2 -> onStartPickerCancelled(v2));
    }

    private void onStartPickerConfirmed(View v1) {
        // returnData passes the wheels' current date to the listener given to the builder, here
        // onStartDatePicked; dismiss then closes the picker.
        timePickerBuilder.returnData();
        timePickerBuilder.dismiss();
    }

    private void onStartPickerCancelled(View v1) {
        timePickerBuilder.dismiss();
    }

    /**
     * Stores the new start, shows it, and re-queries with the existing end date, so the chart or
     * totals always match the visible range.
     */
    private void onStartDatePicked(SimpleDateFormat sdf, Date date, View v1) {
        startDate1 = sdf.format(date);
        workloadaccount_starttime.setText(startDate1);
        if("03".equals(prefs.getString("role", ""))){
            getAuditWorkLoad();
        }else {
            getDoctorWorkLoad();
        }
    }

    private void showEndDatePicker(View v){
        final Calendar selectedDate = Calendar.getInstance();
        final Calendar startDate = Calendar.getInstance();
        final Calendar endDate = Calendar.getInstance();
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // The end date's bounds run from the parsed start date to today, since endDate keeps
            // the current time, so the end cannot precede the start or lie in the future.
            selectedDate.setTime(sdf.parse(workloadaccount_endtime.getText().toString().trim()));
            startDate.setTime(sdf.parse(workloadaccount_starttime.getText().toString().trim()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //时间选择器
        timePickerBuilder = new com.bigkoo.pickerview.builder.TimePickerBuilder(this,  (date, v1) -> onEndDatePicked(sdf, date, v1))
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, v1 -> initEndPickerLayout(v1))
                .setContentTextSize(18)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(2.0f)
                .isCenterLabel(false)
                .isDialog(false)
                .setDividerColor(0xFF24AD9D)
                .build();
        timePickerBuilder.show();
    }

    private void onBackClicked(View v1) {
        finish();
    }

    private void initEndPickerLayout(View v1) {
        TextView confirmView = v1.findViewById(R.id.confirmView);
        TextView cancelView = v1.findViewById(R.id.cancelView);
        confirmView.setOnClickListener(v2 -> onEndPickerConfirmed(v2));
        cancelView.setOnClickListener(v2 -> onEndPickerCancelled(v2));
    }

    private void onEndPickerConfirmed(View v1) {
        timePickerBuilder.returnData();
        timePickerBuilder.dismiss();
    }

    private void onEndPickerCancelled(View v1) {
        timePickerBuilder.dismiss();
    }

    /**
     * Mirror of onStartDatePicked for the end of the range; startDate1 is left as it is.
     */
    private void onEndDatePicked(SimpleDateFormat sdf, Date date, View v1){
        endDate1 = sdf.format(date);
        workloadaccount_endtime.setText(endDate1);
        if("03".equals(prefs.getString("role", ""))){
            getAuditWorkLoad();
        }else {
            getDoctorWorkLoad();
        }
    }

    @SuppressLint("CheckResult")
    private void getDoctorWorkLoad() {
        // Doctor request: the id goes into doctor_id, while the audit request puts the same bundle
        // id into auditor_id.
        WorkAccount value = new WorkAccount();
        value.doctor_id = bundleData.ordered_doctor_id;
        value.hos_code = bundleData.hos_code;
        value.end_date = endDate1;
        value.start_date = startDate1;
        // The same WorkAccount is passed both as the signed body and as the second argument of the
        // call.
        RetrofitUtil.getInstance().getClass(Api.rx.class)
                .get_doctor_workload(getSignBody(reqDataBody(value)),value)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<DoctorWorkloadAccount>(this) {
                    @Override
                    public void success(DoctorWorkloadAccount result) {
                        // Only a successful response updates the views; the fail callback does
                        // nothing, so the views keep their previous values.
                        WorkloadAccountActivity.this.initData(result);
                    }

                    @Override
                    public void fail(String errMsg) {

                    }
                });
    }

    @SuppressLint("CheckResult")
    private void getAuditWorkLoad() {
        WorkAccount value = new WorkAccount();
        value.auditor_id = bundleData.ordered_doctor_id;
        value.hos_code = bundleData.hos_code;
        value.end_date = endDate1;
        value.start_date = startDate1;
        // Uses a success and an error consumer instead of BaseObserver; an error shows a failure
        // dialog with the throwable's message.
        RetrofitUtil.getInstance().getClass(Api.rx.class)
                .getcount_everyday_pharmacist_audit_prescriptions(getSignBody(reqDataBody(value)),value)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(result -> loadAuditResult(result),e -> showLoadError(e));

    }

    private void showLoadError(Throwable e) throws Exception {
        showFailDialog("数据异常", e.getMessage(), this);
    }

    private void loadAuditResult(BaseResult result) throws Exception {
        // The payload is cast to WorkloadAccount; a missing or empty list becomes an empty list,
        // so the chart code below always gets a non-null list.
        audit_count = ((WorkloadAccount)result.data).getList();
        if(audit_count == null || audit_count.isEmpty()){
            audit_count = new ArrayList<WorkloadAccount.ListBean>();
        }
        // Runs on every response, so the axes and data are rebuilt for each new date range.
        initAuditChart();
    }

    @SuppressLint("SetTextI18n")
    private void initData(DoctorWorkloadAccount value) {
        ((TextView)findViewById(R.id.wlacount_registration_actual)).setText("¥"+ Helper.getInstance().objtoDouble(value.getGh_total()));
        ((TextView)findViewById(R.id.wlacount_consultation_actual)).setText("¥"+ Helper.getInstance().objtoDouble(value.getJf_total()));
        ((TextView)findViewById(R.id.wlacount_imagetextone_actual)).setText("¥"+ Helper.getInstance().objtoDouble(value.getText_fee())
        +(TextUtils.isEmpty(value.getText_volume())?"":" | "+value.getText_volume()));
        ((TextView)findViewById(R.id.wlacount_callone_actual)).setText("¥"+ Helper.getInstance().objtoDouble(value.getVoice_fee())
                +(TextUtils.isEmpty(value.getVoice_volume())?"":" | "+value.getVoice_volume()));
        ((TextView)findViewById(R.id.wlacount_videoone_actual)).setText("¥"+ Helper.getInstance().objtoDouble(value.getVideo_fee())
                +(TextUtils.isEmpty(value.getText_vedeo_volume())?"":" | "+value.getText_vedeo_volume()));

        ((TextView)findViewById(R.id.wlacount_registration_num)).setText(value.getRegistration_volume());
        ((TextView)findViewById(R.id.wlacount_consultation_num)).setText(value.getConsul_tation_volume());
        ((TextView)findViewById(R.id.wlacount_reply_num)).setText(value.getNumber_of_replies());
        ((TextView)findViewById(R.id.wlacount_response_time_num)).setText(value.getResponse_volume());
        ((TextView)findViewById(R.id.wlacount_satisfaction_veryofstisfied)).setText(value.getVery_satisfied());
        ((TextView)findViewById(R.id.wlacount_satisfaction_ofstisfied)).setText(value.getSatisfied());
        ((TextView)findViewById(R.id.wlacount_satisfaction_common)).setText(value.getCommonly());
        ((TextView)findViewById(R.id.wlacount_satisfaction_dissatisfied)).setText(value.getDissatisfied());
        ((TextView)findViewById(R.id.wlacount_satisfaction_response_rate)).setText(value.getResponserate());
    }

    /**
     * Start date is agoday days before today and end date is today; with agoday 7 the range spans
     * eight calendar days, both ends included.
     */
    private void setDate(int agoday) {
        Calendar rightNow = Calendar.getInstance();
        rightNow.setTime(new Date());
        // 起始日期为今天往前 agoday 天，结束日期为今天
        rightNow.add(Calendar.DATE, -agoday);
        // Both values are yyyy-MM-dd strings, the same pattern the pickers parse and format.
        startDate1 = Helper.getInstance().TimetoDate(rightNow.getTime().getTime(), "yyyy-MM-dd");
        endDate1 = Helper.getInstance().getCurDate("yyyy-MM-dd");
        workloadaccount_endtime.setText(endDate1);
        workloadaccount_starttime.setText(startDate1);
    }


    private void initAuditChart() {
        // Must come before showAuditBarChart, because it assigns the xAxis field that
        // showAuditBarChart gives a label formatter.
        initAuditBarChart(barChart);

            showAuditBarChart(audit_count, "药师审方", getResources().getColor(R.color.blue));
    }

    private void showAuditBarChart(final List<WorkloadAccount.ListBean> beanList, String name, int color) {
        // With no rows, the audit count view is hidden and the chart is cleared so the no-data
        // text shows in place of stale bars.
        if (beanList == null||beanList.isEmpty()) {
            findViewById(R.id.review_audit_num).setVisibility(View.GONE);
            barChart.clear();
            barChart.invalidate();
            barChart.setNoDataText("暂无数据!");
        } else {
            ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
            int total = 0;
            for (int i = 0; i < beanList.size(); i++) {
                // Each count string is parsed twice: as an int for the legend total and as a float
                // for the bar height; a non-numeric count throws NumberFormatException.
                total = total + Integer.parseInt(beanList.get(i).getCount());
                yVals.add(new BarEntry(i, Float.parseFloat(beanList.get(i).getCount())));
            }

            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axis) {
                    // Maps an x value to that day's review_time label; abs and modulo keep the
                    // index in range, e.g. with 5 rows x = 6 gives index 1 and x = -0.5 gives
                    // index 0.
                    return beanList.get(((int) Math.abs(value)) % beanList.size()).getReview_time();
                }
            });
            ArrayList<com.github.mikephil.charting.interfaces.datasets.IBarDataSet> dataSets = new ArrayList<>();
            // The legend label carries the total, e.g. counts 2 and 3 give 药师审方(5)次.
            com.github.mikephil.charting.data.BarDataSet barDataSet = new com.github.mikephil.charting.data.BarDataSet(yVals, name + "(" + total + ")" + "次");
            initBarDataSet(barDataSet, color);
            dataSets.add(barDataSet);
            ChartData<com.github.mikephil.charting.interfaces.datasets.IBarDataSet> data = new com.github.mikephil.charting.data.BarData(dataSets);

            data.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    // Bar labels drop the fraction and append 次, e.g. 4.0 is shown as 4次.
                    return (int) value + "次";
                }
            });
            barChart.setData(data);
            com.github.mikephil.charting.components.Description description = new com.github.mikephil.charting.components.Description();
            // The description is disabled, so its text is set but never drawn.
            description.setEnabled(false);
            description.setText("药师工作量统计");
            barChart.setDescription(description);
            barChart.setNoDataText("暂无数据");
        }
    }

    private void initAuditBarChart(BarChart chart) {
        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);
        chart.setHighlightFullBarEnabled(false);
        //不显示边界
        chart.setDrawBorders(false);
        //设置动画效果
        chart.animateY(1000, Easing.EasingOption.Linear);
        chart.animateX(1000, Easing.EasingOption.Linear);
        chart.setExtraBottomOffset(10f);
        //XY轴的设置
        xAxis = chart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//设置x轴显示在底部
        // Bars sit at x = 0 to size-1, so the bounds -0.5 and size-0.5 leave half a bar of space
        // at each end; with 3 rows the axis spans -0.5 to 2.5.
        xAxis.setAxisMinimum(-0.5f);
        // Granularity 1 keeps labels on whole x values, one per bar, matching the integer indexes
        // the formatter reads.
        xAxis.setGranularity(1f);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextSize(8f);
        xAxis.setAxisMaximum(audit_count.size() - 0.5f);
        xAxis.setCenterAxisLabels(false);
        // With more than four rows the visible x span is capped at 5 units and the labels are
        // tilted 15 degrees to limit overlap.
        if (audit_count!= null&&audit_count.size() > 4) {
            chart.setVisibleXRange(0, 5f);//设置x轴坐标轴可视范围
        }
        if (audit_count!= null&&audit_count.size() > 4) {
            xAxis.setLabelRotationAngle(15f);//设置标签旋转角度
        }

        leftAxis = chart.getAxisLeft();
        rightAxis = chart.getAxisRight();
        //设置Y轴有最小值，不然会出现负数
        leftAxis.setAxisMinimum(0f);
        rightAxis.setAxisMinimum(0f);
        // Only the left axis is drawn; the right axis still gets a minimum of 0 above.
        rightAxis.setEnabled(false);
        leftAxis.setDrawAxisLine(true);
        // Counts are whole numbers, so the left axis steps by at least 1.
        leftAxis.setGranularity(1f);
        rightAxis.setDrawAxisLine(false);
        //图例设置
        legend = chart.getLegend();
        legend.setForm(Legend.LegendForm.SQUARE);
        legend.setTextSize(12f);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
    }



    /**
     * Styles the single audit data set; value labels are drawn above each bar with the formatter
     * set in showAuditBarChart.
     */
    private void initBarDataSet(com.github.mikephil.charting.data.BarDataSet barDataSet, int color) {
        barDataSet.setColor(color);
        barDataSet.setFormLineWidth(1f);
        barDataSet.setFormSize(15f);
        barDataSet.setDrawValues(true);
        barDataSet.setValueTextSize(10f);
        barDataSet.setValueTextColor(R.color.black);
    }
}
