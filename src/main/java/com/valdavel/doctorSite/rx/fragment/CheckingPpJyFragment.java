/*
 * Lists a patient's lab test reports (request type "2") for a date range, and opens a report's
 * detail screen when one is tapped. loadLazy copies patient and hospital values from the fragment
 * arguments, finds the views, wires the range controls and fetches the last month. Each preset
 * control restyles the four controls, recomputes startDate and endDate through setDate, and
 * fetches again. The custom control starts a two-step picker: confirming the start leads to
 * onStartDateSelected, which opens the end picker, and confirming the end leads to
 * onEndDateSelected, which stores both dates and fetches. Every successful fetch rebuilds the list
 * through initRv.
 */
package com.valdavel.doctorSite.rx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.activity.CheckJyResultActivity;
import com.valdavel.doctorSite.rx.adapter.CheckJyListAdapter;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.CheckJyList;
import com.valdavel.doctorSite.rx.custom.WaterMarkBg;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.rx.params.CheckReport;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.bigkoo.pickerview.view.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * @Description 就诊人查询fragment
 */
public class CheckingPpJyFragment extends BaseFragment {
    /**
     * Patient and session values copied from the fragment arguments in loadLazy; p_name, p_age,
     * p_sex and p_identy_id are also forwarded to the detail screen in onItemClick.
     */
    public String p_name;
    public String p_sex;
    public String p_age;
    public String p_identy_id;
    public String doctor_id;
    public String hos_code;
    public String patient_id;
    public String token;
    /**
     * startDate and endDate are the yyyy-MM-dd strings sent with every request; pickedStartDate
     * and pickedEndDate hold the picker results until the end date is confirmed.
     */
    public String startDate, endDate,pickedStartDate,pickedEndDate;//开始结束日期
    private View mView;
    public SmartRefreshLayout fragment_checkingppjy_detail_smart;
    public RecyclerView fragment_checkingppjy_detail_rv;
    public CheckJyListAdapter checkJyListAdapter;
    /**
     * Range controls; each click handler below highlights its own control (white text on
     * check_report_btn) and clears the other three.
     */
    public Button fragment_checkingppjy_detail_onemonthbtn,fragment_checkingppjy_detail_threemonthbtn,fragment_checkingppjy_detail_weekbtn;
    public TextView fragment_checkingppjy_detail_selectbtn;
    /**
     * Kept as fields so the custom layout's finish and cancel buttons can call returnData and
     * dismiss on the picker currently shown.
     */
    private TimePickerView startTimePicker,endTimePicker;

    /**
     * Highlights the week control and loads the range from one month back to today, the same range
     * loadLazy starts with.
     */
    private void onWeekClick(View view){
        fragment_checkingppjy_detail_weekbtn.setTextColor(0xffffffff);
        fragment_checkingppjy_detail_weekbtn.setBackground(getResources().getDrawable(R.drawable.check_report_btn));
        fragment_checkingppjy_detail_onemonthbtn.setBackground(null);
        fragment_checkingppjy_detail_onemonthbtn.setTextColor(0xff000000);
        fragment_checkingppjy_detail_threemonthbtn.setBackground(null);
        fragment_checkingppjy_detail_threemonthbtn.setTextColor(0xff000000);
        fragment_checkingppjy_detail_selectbtn.setBackground(null);
        fragment_checkingppjy_detail_selectbtn.setTextColor(0xff000000);
        setDate("month",1);
        getCheckReport();
    }
    /**
     * Loads the range from three months back to today.
     */
    private void onOneMonthClick(View view){
        fragment_checkingppjy_detail_onemonthbtn.setTextColor(0xffffffff);
        fragment_checkingppjy_detail_onemonthbtn.setBackground(getResources().getDrawable(R.drawable.check_report_btn));
        fragment_checkingppjy_detail_weekbtn.setBackground(null);
        fragment_checkingppjy_detail_weekbtn.setTextColor(0xff000000);
        fragment_checkingppjy_detail_threemonthbtn.setBackground(null);
        fragment_checkingppjy_detail_threemonthbtn.setTextColor(0xff000000);
        fragment_checkingppjy_detail_selectbtn.setBackground(null);
        fragment_checkingppjy_detail_selectbtn.setTextColor(0xff000000);
        setDate("month",3);
        getCheckReport();
    }
    /**
     * Loads the range from six months back to today.
     */
    private void onThreeMonthClick(View view){
        fragment_checkingppjy_detail_threemonthbtn.setTextColor(0xffffffff);
        fragment_checkingppjy_detail_threemonthbtn.setBackground(getResources().getDrawable(R.drawable.check_report_btn));
        fragment_checkingppjy_detail_onemonthbtn.setBackground(null);
        fragment_checkingppjy_detail_onemonthbtn.setTextColor(0xff000000);
        fragment_checkingppjy_detail_weekbtn.setBackground(null);
        fragment_checkingppjy_detail_weekbtn.setTextColor(0xff000000);
        fragment_checkingppjy_detail_selectbtn.setBackground(null);
        fragment_checkingppjy_detail_selectbtn.setTextColor(0xff000000);
        setDate("month",6);
        getCheckReport();
    }
    /**
     * Only restyles the controls and opens the start picker. Dates and the list stay unchanged
     * until both pickers are confirmed, so cancelling either one keeps the previous range while
     * this control stays highlighted.
     */
    private void onSelectClick(View view){
        fragment_checkingppjy_detail_selectbtn.setTextColor(0xffffffff);
        fragment_checkingppjy_detail_selectbtn.setBackground(getResources().getDrawable(R.drawable.check_report_btn));
        fragment_checkingppjy_detail_onemonthbtn.setBackground(null);
        fragment_checkingppjy_detail_onemonthbtn.setTextColor(0xff000000);
        fragment_checkingppjy_detail_threemonthbtn.setBackground(null);
        fragment_checkingppjy_detail_threemonthbtn.setTextColor(0xff000000);
        fragment_checkingppjy_detail_weekbtn.setBackground(null);
        fragment_checkingppjy_detail_weekbtn.setTextColor(0xff000000);
        selectDate();
    }
    /**
     * Builds the query from the current fields and replaces the list with the result;
     * getArguments() must be non-null. The isxx argument swaps in a fixed hospital code instead of
     * hos_code. The callbacks use the refresh layout and, through initRv, the RecyclerView, so
     * both must be found first, as loadLazy does.
     */
    private void getCheckReport(){
        CheckReport reportInfo = new CheckReport();
        if(getArguments().getBoolean("isxx",false)){
            reportInfo.hos_code = "510100000005";
        }else {
            reportInfo.hos_code = hos_code;
        }
        reportInfo.type = "2";
        reportInfo.identy_id = p_identy_id;
        reportInfo.exam_start = startDate;
        reportInfo.exam_end = endDate;
        // The same CheckReport goes both into the signed body built by reqDataBody and getSignBody
        // and as the second argument.
        RetrofitUtil.getInstance().getClass(Api.rx.class).get_check_report_list(getSignBody(reqDataBody(reportInfo)),reportInfo).compose(RxHelper.observableIO2Main(activity)).doOnError(disposable -> {
        }).subscribe(new BaseObserver<List<CheckJyList>>(activity) {
            @Override
            public void fail(String msg) {
                // Both outcomes stop the refresh animation first, so a user-started refresh ends
                // whether the request fails or succeeds.
                fragment_checkingppjy_detail_smart.finishRefresh();
                showFailDialog("获取检验报告异常",msg);
            }
            @Override
            public void success(List<CheckJyList> data) {
                fragment_checkingppjy_detail_smart.finishRefresh();
                initRv(data);
            }
        });
    }

    private void onRefresh(RefreshLayout refreshLayout){
        getCheckReport();
    }
    /**
     * Creates a new adapter for every result rather than updating the old one, so
     * checkJyListAdapter matches the list on screen, which onItemClick relies on. The refresh and
     * item-click listeners are also set here, so pull-to-refresh has no listener until the first
     * successful load.
     */
    private void initRv(List<CheckJyList> list){
        checkJyListAdapter = new CheckJyListAdapter(R.layout.item_check_jy_list,list);
        fragment_checkingppjy_detail_rv.setHasFixedSize(true);
        fragment_checkingppjy_detail_rv.setLayoutManager(new LinearLayoutManager(activity));
        fragment_checkingppjy_detail_rv.setAdapter(checkJyListAdapter);
        checkJyListAdapter.openLoadAnimation(5);
        View noDataView = LayoutInflater.from(activity).inflate(R.layout.layout_empty_data,null);
        checkJyListAdapter.setEmptyView(noDataView);
        fragment_checkingppjy_detail_smart.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
        checkJyListAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter,view,position));
    }
    private void onItemClick(BaseQuickAdapter adapter, View view, int position){
        Bundle bundle = new Bundle();
        bundle.putParcelable("checkJyList",checkJyListAdapter.getData().get(position));
        bundle.putString("hos_code",hos_code);
        bundle.putString("p_identy_id",p_identy_id);
        bundle.putString("p_name",p_name);
        bundle.putString("p_age",p_age);
        bundle.putString("p_sex",p_sex);
        startActivity(new Intent(activity,CheckJyResultActivity.class).putExtras(bundle));
    }

    /**
     * The custom picker layout must contain tv_finish and tv_cancel; finish calls returnData so
     * that onEndDateSelected runs before the picker closes.
     */
    private void bindEndPickerButtons(View view){
        final TextView tvSubmit = (TextView) view.findViewById(R.id.tv_finish);
        final TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvSubmit.setOnClickListener(v -> onEndPickerConfirm(v));
        tvCancel.setOnClickListener(v -> onEndPickerCancel(v));
    }

    /**
     * returnData runs the start picker's select callback, onStartDateSelected, which opens the end
     * picker; dismiss then closes this one.
     */
    private void onStartPickerConfirm(View view){
        startTimePicker.returnData();
        startTimePicker.dismiss();
    }

    private void onStartPickerCancel(View view){
        startTimePicker.dismiss();
    }

    private void onEndDateSelected(SimpleDateFormat format,Date date,View v){
        pickedEndDate = format.format(date);
        // pickedStartDate holds the start date from the first picker and is only copied into startDate at this
        // point.
        startDate = pickedStartDate;
        endDate = pickedEndDate;
        getCheckReport();
    }
    /**
     * Start picker with today preselected, a selectable span from ten years back to now, and only
     * year, month and day columns, since the boolean array turns off hour, minute and second. The
     * callback passes the Calendars in the order startDate, selectedDate, endDate, so in
     * onStartDateSelected they arrive as startDate, endDate and Date, and that method mutates all
     * three.
     */
    private void selectDate(){
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        startDate.add(Calendar.YEAR,-10);
        com.bigkoo.pickerview.builder.TimePickerBuilder pvTime = new com.bigkoo.pickerview.builder.TimePickerBuilder(activity, (date, v) -> onStartDateSelected(sdf,startDate,selectedDate,endDate,date,v));
        pvTime.setDate(selectedDate);
        pvTime.setRangDate(startDate, endDate);
        // The custom layout replaces the library's default buttons, so bindStartPickerButtons must
        // wire finish and cancel, or the picker cannot return a date.
        pvTime.setLayoutRes(R.layout.layout_add_package_activity_01c3, v -> bindStartPickerButtons(v));
        pvTime.setContentTextSize(18);
        pvTime.setType(new boolean[]{true, true, true, false, false, false});
        pvTime.setLabel("年", "月", "日", "时", "分", "秒");
        pvTime.setLineSpacingMultiplier(2f);
        pvTime.isCenterLabel(false);
        pvTime.isDialog(false);
        pvTime.setDividerColor(0xff24ad9d);
        startTimePicker = pvTime.build();
        startTimePicker.show();
    }
    private void setBtn(){
        fragment_checkingppjy_detail_weekbtn.setOnClickListener(v -> onWeekClick(v));
        fragment_checkingppjy_detail_onemonthbtn.setOnClickListener(v -> onOneMonthClick(v));
        fragment_checkingppjy_detail_threemonthbtn.setOnClickListener(v -> onThreeMonthClick(v));
        fragment_checkingppjy_detail_selectbtn.setOnClickListener(v -> onSelectClick(v));
    }
    /**
     * Sets this.startDate to today moved back by val in the unit named by key, and this.endDate to
     * today, both as yyyy-MM-dd. "all" ignores val and goes back 100 years; an unknown key leaves
     * the start at today. Calendar.add keeps the day valid: going back one month from the 31st
     * into a 30-day month gives the 30th.
     */
    private void setDate(String key,int val){
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(new Date());
        switch (key){
            case "all":
                startDate.add(Calendar.YEAR,-100);
                break;
            case "year":
                startDate.add(Calendar.YEAR,-val);
                break;
            case "month":
                startDate.add(Calendar.MONTH,-val);
                break;
        }

        // The local Calendar shadows the field startDate, hence the explicit this.
        this.startDate = Helper.getInstance().TimetoDate(startDate.getTime().getTime(),"yyyy-MM-dd");
        this.endDate = Helper.getInstance().getCurDate("yyyy-MM-dd");
    }

    private void onEndPickerConfirm(View view){
        endTimePicker.returnData();
        endTimePicker.dismiss();
    }

    private void onEndPickerCancel(View view){
        endTimePicker.dismiss();
    }

    // Start date chosen: open the end date picker, limited to at most one year after the start and not past today
    private void onStartDateSelected(SimpleDateFormat sdf,Calendar startDate,Calendar endDate,Calendar Date,Date date,View v){
        // Start kept as text in pickedStartDate; it is applied to startDate only after the end date is
        // confirmed.
        pickedStartDate = sdf.format(date);
        // All three Calendars are set to the picked start. startDate and endDate become the end
        // picker's lower bound and preselection; Date, after one year is added, becomes its upper
        // bound. A start two years back gives an upper bound one year back, while a start three
        // months back gives one year ahead, which the check below caps to now.
        startDate.setTime(date);
        endDate.setTime(date);
        Date.setTime(date);
        Date.add(Calendar.YEAR,1);
        if (Date.getTime().getTime()>System.currentTimeMillis()){
            Date.setTime(new Date(System.currentTimeMillis()));
        }
        // A new end picker is built for each start selection and stored in endTimePicker, so its
        // finish button acts on this latest picker.
        com.bigkoo.pickerview.builder.TimePickerBuilder endPicker = new com.bigkoo.pickerview.builder.TimePickerBuilder(activity, (date1, v1) -> onEndDateSelected(sdf,date1,v1));
        endPicker.setDate(endDate);
        endPicker.setRangDate(startDate, Date);
        endPicker.setLayoutRes(R.layout.layout_add_package_activity_01c3, v1 -> bindEndPickerButtons(v1));
        endPicker.setContentTextSize(18);
        endPicker.setType(new boolean[]{true, true, true, false, false, false});
        endPicker.setLabel("年", "月", "日", "时", "分", "秒");
        endPicker.setLineSpacingMultiplier(2.0f);
        endPicker.isCenterLabel(false);
        endPicker.isDialog(false);
        endPicker.setDividerColor(0xff24ad9d);
        endTimePicker = endPicker.build();
        endTimePicker.show();
    }

    private void bindStartPickerButtons(View view){
        final TextView tvSubmit = (TextView) view.findViewById(R.id.tv_finish);
        final TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvSubmit.setOnClickListener(v -> onStartPickerConfirm(v));
        tvCancel.setOnClickListener(v -> onStartPickerCancel(v));
    }

    /**
     * The watermark background with the stored user name is applied only when the watermark
     * preference is exactly "N/A". Each argument is copied only when Helper.checkIsNull returns
     * false for it; otherwise the field keeps its previous value. getArguments() must be non-null.
     */
    @Override
    public void loadLazy() {
        String mark = prefs.getString("watermark", "");
        if("N/A".equals(mark)){
            getView().findViewById(R.id.body).setBackground( new WaterMarkBg(prefs.getString("user_name", "")));
        }
        if(!Helper.getInstance().checkIsNull(getArguments().getString("hos_code"))){
            hos_code = getArguments().getString("hos_code");
        }
        if(!Helper.getInstance().checkIsNull(getArguments().getString("doctor_id"))){
            doctor_id = getArguments().getString("doctor_id");
        }
        if(!Helper.getInstance().checkIsNull(getArguments().getString("p_identy_id"))){
            p_identy_id = getArguments().getString("p_identy_id");
        }
        if(!Helper.getInstance().checkIsNull(getArguments().getString("patient_id"))){
            patient_id = getArguments().getString("patient_id");
        }
        if(!Helper.getInstance().checkIsNull(getArguments().getString("token"))){
            token = getArguments().getString("token");
        }
        if(!Helper.getInstance().checkIsNull(getArguments().getString("p_name"))){
            p_name = getArguments().getString("p_name");
        }
        if(!Helper.getInstance().checkIsNull(getArguments().getString("p_age"))){
            p_age = getArguments().getString("p_age");
        }
        if(!Helper.getInstance().checkIsNull(getArguments().getString("p_sex"))){
            p_sex = getArguments().getString("p_sex");
        }
        // Views are looked up on mView, which onCreateView inflates, and must be found before
        // getCheckReport, whose callbacks use the refresh layout and the list.
        fragment_checkingppjy_detail_smart = (SmartRefreshLayout) mView.findViewById(R.id.fragment_checkingppjy_detail_smart);
        fragment_checkingppjy_detail_weekbtn = mView.findViewById(R.id.fragment_checkingppjy_detail_weekbtn);
        fragment_checkingppjy_detail_onemonthbtn = mView.findViewById(R.id.fragment_checkingppjy_detail_onemonthbtn);
        fragment_checkingppjy_detail_threemonthbtn = mView.findViewById(R.id.fragment_checkingppjy_detail_threemonthbtn);
        fragment_checkingppjy_detail_selectbtn = mView.findViewById(R.id.fragment_checkingppjy_detail_selectbtn);
        setBtn();
        fragment_checkingppjy_detail_rv = mView.findViewById(R.id.fragment_checkingppjy_detail_rv);
        // Initial range is one month back to today; no control is highlighted by code here.
        setDate("month",1);
        getCheckReport();
    }

    /**
     * Inflates the layout only once and returns the cached view on later calls, so the fields
     * bound in loadLazy keep pointing at the views being shown.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null)
            mView = inflater.inflate(R.layout.fragment_checking_pp_jy, container, false);
        return mView;
    }
}
