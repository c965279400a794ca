/*
 * Shows a patient's examination report list for a chosen date range and opens a report's detail
 * screen when a row is tapped. loadLazy copies patient and hospital values from the fragment
 * arguments into fields, finds the views, wires the range buttons, sets the range to the last
 * month and sends the first request. Each range button highlights itself, resets the others,
 * rewrites startDate and endDate through setDate and requests again. The select button instead
 * runs a two-step picker, and only its end pick writes both fields. getCheckReport sends the range
 * with the patient identifiers, and its success path feeds initRv, which builds the list once and
 * afterwards only replaces its data.
 */
package com.valdavel.doctorSite.rx.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.activity.CheckJcResultActivity;
import com.valdavel.doctorSite.rx.adapter.CheckJcListAdapter;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.CheckJcList;
import com.valdavel.doctorSite.rx.custom.WaterMarkBg;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.rx.params.CheckReport;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CheckingPpJcFragment extends BaseFragment {

    public String patient_id;
    public String doctor_id;
    public String token;

    public String hos_code;
    public String p_identy_id;

    /**
     * Start of the queried range as a yyyy-MM-dd string, sent as exam_start; written by setDate
     * or, for a custom range, by onEndDatePicked.
     */
    public String startDate;

    public String endDate;

    /**
     * Holds the start picker's choice until the end pick arrives, so a cancelled end pick leaves
     * the queried range unchanged.
     */
    public String pickedStartDate;
    public String pickedEndDate;
    public RecyclerView fragment_checkingppjc_detail_rv;
    public SmartRefreshLayout fragment_checkingppjc_detail_smart;
    /**
     * Root view inflated once in onCreateView and reused; loadLazy looks up every child view
     * through it.
     */
    private View mView;
    public CheckJcListAdapter checkJcListAdapter;
    public TextView fragment_checkingppjy_detail_selectbtn;
    public Button fragment_checkingppjy_detail_weekbtn;
    public Button fragment_checkingppjy_detail_onemonthbtn;
    public Button fragment_checkingppjy_detail_threemonthbtn;
    /**
     * The two pickers are chained: the start picker's layout is bound by bindEndPickerButtons, and
     * confirming it builds and shows the end picker.
     */
    private TimePickerView startTimePicker;
    private TimePickerView endTimePicker;

    public String p_name;
    public String p_age;
    public String p_sex;

    /**
     * Highlights this button, clears the other three, then sets the range to one month back from
     * today and requests again; setDate must run first because the request reads startDate and
     * endDate.
     */
    private void onWeekClick(View view) {
        fragment_checkingppjy_detail_weekbtn.setTextColor(Color.WHITE);
        fragment_checkingppjy_detail_weekbtn.setBackground(getResources().getDrawable(R.drawable.gradient_item_mine2));
        fragment_checkingppjy_detail_onemonthbtn.setBackground(null);
        fragment_checkingppjy_detail_onemonthbtn.setTextColor(Color.BLACK);
        fragment_checkingppjy_detail_threemonthbtn.setBackground(null);
        fragment_checkingppjy_detail_threemonthbtn.setTextColor(Color.BLACK);
        fragment_checkingppjy_detail_selectbtn.setBackground(null);
        fragment_checkingppjy_detail_selectbtn.setTextColor(Color.BLACK);
        setDate("month", 1);
        getCheckReport();
    }

    /**
     * Same pattern as onWeekClick, with a range of three months back.
     */
    private void onOneMonthClick(View view) {
        fragment_checkingppjy_detail_onemonthbtn.setTextColor(Color.WHITE);
        fragment_checkingppjy_detail_onemonthbtn.setBackground(getResources().getDrawable(R.drawable.gradient_item_mine2));
        fragment_checkingppjy_detail_weekbtn.setBackground(null);
        fragment_checkingppjy_detail_weekbtn.setTextColor(Color.BLACK);
        fragment_checkingppjy_detail_threemonthbtn.setBackground(null);
        fragment_checkingppjy_detail_threemonthbtn.setTextColor(Color.BLACK);
        fragment_checkingppjy_detail_selectbtn.setBackground(null);
        fragment_checkingppjy_detail_selectbtn.setTextColor(Color.BLACK);
        setDate("month", 3);
        getCheckReport();
    }

    /**
     * Same pattern as onWeekClick, with a range of six months back.
     */
    private void onThreeMonthClick(View view) {
        fragment_checkingppjy_detail_threemonthbtn.setTextColor(Color.WHITE);
        fragment_checkingppjy_detail_threemonthbtn.setBackground(getResources().getDrawable(R.drawable.gradient_item_mine2));
        fragment_checkingppjy_detail_onemonthbtn.setBackground(null);
        fragment_checkingppjy_detail_onemonthbtn.setTextColor(Color.BLACK);
        fragment_checkingppjy_detail_weekbtn.setBackground(null);
        fragment_checkingppjy_detail_weekbtn.setTextColor(Color.BLACK);
        fragment_checkingppjy_detail_selectbtn.setBackground(null);
        fragment_checkingppjy_detail_selectbtn.setTextColor(Color.BLACK);
        setDate("month", 6);
        getCheckReport();
    }

    /**
     * Only changes the highlighting and opens the picker; no request is sent until both dates are
     * confirmed.
     */
    private void onSelectClick(View view) {
        fragment_checkingppjy_detail_selectbtn.setTextColor(Color.WHITE);
        fragment_checkingppjy_detail_selectbtn.setBackground(getResources().getDrawable(R.drawable.gradient_item_mine2));
        fragment_checkingppjy_detail_onemonthbtn.setBackground(null);
        fragment_checkingppjy_detail_onemonthbtn.setTextColor(Color.BLACK);
        fragment_checkingppjy_detail_threemonthbtn.setBackground(null);
        fragment_checkingppjy_detail_threemonthbtn.setTextColor(Color.BLACK);
        fragment_checkingppjy_detail_weekbtn.setBackground(null);
        fragment_checkingppjy_detail_weekbtn.setTextColor(Color.BLACK);
        selectDate();
    }

    //获取检查报告列表
    private void getCheckReport() {

        // When the "isxx" argument is true the fixed hospital code is sent instead of the hos_code
        // field; a missing flag counts as false. getArguments() must be non-null here.
        boolean isxx = getArguments().getBoolean("isxx", false);
        // The request carries type "1" and the current startDate and endDate, so every caller must
        // have set the range beforehand.
        CheckReport p = new CheckReport();
        p.hos_code = isxx ? "510100000005" : hos_code;
        p.type = "1";
        p.identy_id = p_identy_id;
        p.exam_start = startDate;
        p.exam_end = endDate;
        // The body built from p is signed by getSignBody and sent together with p itself; the
        // chain is composed with RxHelper.observableIO2Main(activity) before BaseObserver
        // dispatches to fail or success.
        RetrofitUtil.getInstance().getClass(Api.rx.class)
                .get_check_report_list2(getSignBody(reqDataBody(p)),p)
                .compose(RxHelper.observableIO2Main(activity))
                .doOnError(disposable -> {
                })
                .subscribe(new BaseObserver<List<CheckJcList>>(activity) {

                    @Override
                    public void fail(String msg) {
                        // finishRefresh is called on both outcomes so a pull-to-refresh spinner
                        // never keeps spinning.
                        fragment_checkingppjc_detail_smart.finishRefresh();
                        showFailDialog("\u83b7\u53d6\u68c0\u67e5\u62a5\u544a\u5f02\u5e38", msg);
                    }

                    @Override
                    public void success(List<CheckJcList> checkJcLists) {
                        fragment_checkingppjc_detail_smart.finishRefresh();
                        // A new header with name, sex and age is inflated on every success, with
                        // sex and age prefixed by a separator; initRv attaches it only when the
                        // adapter is first created.
                        View view1 = LayoutInflater.from(activity).inflate(R.layout.jy_check_result_top, null);
                        ((TextView) view1.findViewById(R.id.jy_check_result_top_name)).setText(p_name);
                        ((TextView) view1.findViewById(R.id.jy_check_result_top_sex)).setText("  |  " + p_sex);
                        ((TextView) view1.findViewById(R.id.jy_check_result_top_age)).setText("  |  " + p_age);
                        initRv(checkJcLists, view1);
                    }
                });
    }

    /**
     * Pull-to-refresh reuses the current startDate and endDate, so it repeats whichever range was
     * last chosen.
     */
    private void refreshReport(RefreshLayout refreshLayout) {
        getCheckReport();
    }

    /**
     * On the first successful load this builds the layout manager, adapter, fade-in animation,
     * empty view and header, and registers the refresh listener; later loads only call setNewData.
     * Pull-to-refresh therefore becomes active only after the first success, and the item click
     * listener is registered again on each call.
     */
    private void initRv(List<CheckJcList> checkJcLists, View view1) {
        if (checkJcListAdapter == null) {
            fragment_checkingppjc_detail_rv.setHasFixedSize(true);
            fragment_checkingppjc_detail_rv.setLayoutManager(new LinearLayoutManager(activity));
            checkJcListAdapter = new CheckJcListAdapter(R.layout.jy_list_item_check,
                    checkJcLists);
            fragment_checkingppjc_detail_rv.setAdapter(checkJcListAdapter);
            checkJcListAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
            checkJcListAdapter.setEmptyView(LayoutInflater.from(activity)
                    .inflate(R.layout.listview_no_data_product,
                            null));
            checkJcListAdapter.addHeaderView(view1);
            fragment_checkingppjc_detail_smart.setOnRefreshListener(this::refreshReport);
        } else {
            checkJcListAdapter.setNewData(checkJcLists);
        }

        checkJcListAdapter.setOnItemClickListener((adapter, view, position) -> openResultActivity(adapter, view, position));

    }

    /**
     * Forwards the patient and hospital fields plus the tapped row's exam_no to
     * CheckJcResultActivity; the row is read from the adapter's current data by position.
     */
    private void openResultActivity(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("hos_code", hos_code);
        bundle.putString("p_identy_id", p_identy_id);
        bundle.putString("p_name", p_name);
        bundle.putString("p_age", p_age);
        bundle.putString("p_sex", p_sex);
        bundle.putString("exam_no", checkJcListAdapter.getData().get(position).getExam_no());
        startActivity(new Intent(activity, CheckJcResultActivity.class).putExtras(bundle));
    }

    /**
     * Binds the submit and cancel views of the end picker's layout; both act on endTimePicker,
     * which is assigned before the picker is shown and so before either can be clicked.
     */
    private void bindStartPickerButtons(View v) {
        TextView ok = (TextView) v.findViewById(R.id.btnSubmit);
        TextView cancel = (TextView) v.findViewById(R.id.btnCancel);
        ok.setOnClickListener(view -> confirmStartPicker(view));
        cancel.setOnClickListener(view -> cancelStartPicker(view));
    }

    /**
     * Bound to the start picker's layout through bindEndPickerButtons; returnData hands the start
     * picker's selection to its listener, which opens the end picker, and dismiss then closes the
     * start picker.
     */
    private void confirmEndPicker(View view) {
        startTimePicker.returnData();
        startTimePicker.dismiss();
    }

    /**
     * Closes the start picker without a pick, leaving pickedStartDate and the queried range as
     * they were.
     */
    private void cancelEndPicker(View view) {
        startTimePicker.dismiss();
    }

    /**
     * Commits the custom range: both fields are replaced together and the list is requested again
     * with them.
     */
    private void onEndDatePicked(SimpleDateFormat dateFormat, Date date1, View view) {
        pickedEndDate = dateFormat.format(date1);
        startDate = pickedStartDate;
        endDate = pickedEndDate;

        getCheckReport();
    }

    /**
     * 日期选择：先选开始日期，选定后再选结束日期
     */
    private void selectDate() {

        // Locale.CHINESE only fixes the formatting locale; the pattern yields purely numeric
        // dates.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);

        //时间选择器
        Calendar selectedDate = Calendar.getInstance();
        //起始时间
        Calendar startDate = Calendar.getInstance();
        //结束时间
        Calendar endDate = Calendar.getInstance();

        // These local Calendars shadow the String fields startDate and endDate, which this method
        // leaves untouched; the start picker allows any day from ten years ago up to now,
        // preselecting today.
        startDate.add(Calendar.YEAR, -10);
        TimePickerBuilder startBuilder = new TimePickerBuilder(activity, (date, v) -> onStartDatePicked(dateFormat, startDate, selectedDate, endDate, date, v));
        startBuilder.setDate(selectedDate);
        startBuilder.setRangDate(startDate, endDate);
        startBuilder.setLayoutRes(R.layout.pickerview_options, v1 -> bindEndPickerButtons(v1));
        startBuilder.setContentTextSize(18);
        // Only the year, month and day columns are shown; hour, minute and second are hidden.
        startBuilder.setType(new boolean[]{true, true, true, false, false, false});
        startBuilder.setLabel("\u5e74", "\u6708", "\u65e5", "\u65f6", "\u5206", "\u79d2");
        startBuilder.setLineSpacingMultiplier(2.0f);
        startBuilder.isCenterLabel(false);
        startBuilder.isDialog(false);
        startBuilder.setDividerColor(0xff24ad9d);
        startTimePicker = startBuilder.build();
        startTimePicker.show();

    }

    /**
     * Each range button forwards to its own handler; loadLazy calls this after finding the
     * buttons, since the fields are null before that.
     */
    private void setBtn() {
        fragment_checkingppjy_detail_weekbtn.setOnClickListener(view -> onWeekClick(view));
        fragment_checkingppjy_detail_onemonthbtn.setOnClickListener(view -> onOneMonthClick(view));
        fragment_checkingppjy_detail_threemonthbtn.setOnClickListener(view -> onThreeMonthClick(view));
        fragment_checkingppjy_detail_selectbtn.setOnClickListener(view -> onSelectClick(view));
    }

    /**
     * Moves today back by the given count of units of the given type and formats the result as the
     * start; the end is always today's date. For example, setDate("month", 3) gives a start three
     * months before today, "all" goes back one hundred years, and an unmatched type leaves the
     * start at today. Calendar.add clamps the day, so one month back from the 31st lands on the
     * previous month's last day when that month is shorter.
     */
    private void setDate(String type, int month) {

        Calendar now = Calendar.getInstance();
        now.setTime(new Date());
        switch (type) {
            case "month":
                now.add(Calendar.MONTH, -month);
                break;
            case "year":
                now.add(Calendar.YEAR, -month);
                break;
            case "all":
                now.add(Calendar.YEAR, -100);
                break;
        }

        startDate = Helper.getInstance().TimetoDate(now.getTime().getTime(), "yyyy-MM-dd");
        endDate = Helper.getInstance().getCurDate("yyyy-MM-dd");
    }

    /**
     * Bound to the end picker's layout; returnData passes the end picker's selection to
     * onEndDatePicked, then the picker closes.
     */
    private void confirmStartPicker(View view) {
        endTimePicker.returnData();
        endTimePicker.dismiss();
    }

    /**
     * Closes the end picker; pickedStartDate stays set, but the queried range does not change.
     */
    private void cancelStartPicker(View view) {
        endTimePicker.dismiss();
    }

    /**
     * The start pick becomes the lower bound and the preselected day of the end picker; the
     * Calendars passed in are the same objects selectDate created, so they are changed in place.
     */
    private void onStartDatePicked(SimpleDateFormat dateFormat, Calendar startDate, Calendar selectedDate, Calendar endDate, Date date1, View view) {
        pickedStartDate = dateFormat.format(date1);
        startDate.setTime(date1);
        selectedDate.setTime(date1);
        //结束日期最多为开始日期后一年，且不超过今天
        endDate.setTime(date1);
        endDate.add(Calendar.YEAR, 1);
        // For example, a start two months ago would give an upper bound ten months in the future,
        // so the bound is cut to the current moment; a start three years ago keeps the bound at
        // one year after it.
        if (endDate.getTime().getTime() > System.currentTimeMillis())
            endDate.setTime(new Date(System.currentTimeMillis()));

        // The end picker repeats the start picker's styling; only its range and its result handler
        // differ.
        TimePickerBuilder endBuilder = new TimePickerBuilder(
                activity, (date, v) -> onEndDatePicked(dateFormat, date, v));
        endBuilder.setDate(selectedDate);
        endBuilder.setRangDate(startDate, endDate);
        endBuilder.setLayoutRes(R.layout.pickerview_options, v -> bindStartPickerButtons(v));
        endBuilder.setContentTextSize(18);
        endBuilder.setType(new boolean[]{true, true, true, false, false, false});
        endBuilder.setLabel("\u5e74", "\u6708", "\u65e5", "\u65f6", "\u5206", "\u79d2");
        endBuilder.setLineSpacingMultiplier(2.0f);
        endBuilder.isCenterLabel(false);
        endBuilder.isDialog(false);
        endBuilder.setDividerColor(0xff24ad9d);

        endTimePicker = endBuilder.build();
        endTimePicker.show();
    }

    private void bindEndPickerButtons(View v) {
        TextView ok = (TextView) v.findViewById(R.id.btnSubmit);
        TextView cancel = (TextView) v.findViewById(R.id.btnCancel);
        ok.setOnClickListener(view -> confirmEndPicker(view));
        cancel.setOnClickListener(view -> cancelEndPicker(view));
    }

    /**
     * Runs setup in order: optional watermark, argument fields, views, button handlers, the
     * one-month default range, then the first request.
     */
    @Override
    public void loadLazy() {
        // The root gets a WaterMarkBg with the stored user name only when the "watermark"
        // preference equals "N/A"; an absent preference reads as the empty string and skips it.
        if ("N/A".equals(prefs.getString("watermark",""))) {
            View view = getView().findViewById(R.id.fragment_checkingpp_root);
            view.setBackground(new WaterMarkBg(prefs.getString("user_name", "")));
        }
        fragment_checkingppjc_detail_smart = (SmartRefreshLayout) mView.findViewById(R.id.fragment_checkingppjc_detail_smart);
        // Each argument is copied only when Helper's checkIsNull returns false for it; otherwise
        // the field keeps its previous value rather than being cleared.
        if (!Helper.getInstance().checkIsNull(getArguments().getString("hos_code"))) {
            hos_code = getArguments().getString("hos_code");
        }
        if (!Helper.getInstance().checkIsNull(getArguments().getString("doctor_id"))) {
            doctor_id = getArguments().getString("doctor_id");
        }
//        ppkh
        if (!Helper.getInstance().checkIsNull(getArguments().getString("p_identy_id"))) {
            p_identy_id = getArguments().getString("p_identy_id");
        }
//        ppid
        if (!Helper.getInstance().checkIsNull(getArguments().getString("patient_id"))) {
            patient_id = getArguments().getString("patient_id");
        }
        if (!Helper.getInstance().checkIsNull(getArguments().getString("token"))) {
            token = getArguments().getString("token");
        }
//        姓名
        if (!Helper.getInstance().checkIsNull(getArguments().getString("p_name"))) {
            p_name = getArguments().getString("p_name");
        }
//        年龄
        if (!Helper.getInstance().checkIsNull(getArguments().getString("p_age"))) {
            p_age = getArguments().getString("p_age");
        }
//        性别
        if (!Helper.getInstance().checkIsNull(getArguments().getString("p_sex"))) {
            p_sex = getArguments().getString("p_sex");
        }
        fragment_checkingppjy_detail_weekbtn = (Button) mView.findViewById(R.id.fragment_checkingppjy_detail_weekbtn);
        fragment_checkingppjy_detail_onemonthbtn = (Button) mView.findViewById(R.id.fragment_checkingppjy_detail_onemonthbtn);
        fragment_checkingppjy_detail_threemonthbtn = (Button) mView.findViewById(R.id.fragment_checkingppjy_detail_threemonthbtn);
        fragment_checkingppjy_detail_selectbtn = (TextView) mView.findViewById(R.id.fragment_checkingppjy_detail_selectbtn);
        setBtn();
        fragment_checkingppjc_detail_rv = (RecyclerView) mView.findViewById(R.id.fragment_checkingppjc_detail_rv);

        //初始化时取近一个月的检查结果
        setDate("month", 1);
        // The request reads the range set just above; swapping these two calls would send null
        // dates on the first load.
        getCheckReport();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated only once and the same instance is returned when the fragment's
        // view is recreated, so the widgets found in loadLazy stay the ones on screen.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_checkingppjc_detail, container, false);
        }
        return mView;
    }
}
