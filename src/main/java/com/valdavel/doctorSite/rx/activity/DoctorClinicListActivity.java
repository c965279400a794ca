/*
 * Lists a doctor's clinic schedule rows for a date range and lets the user add, edit, stop or copy
 * them. onCreate reads the hospital, doctor and employee identifiers, sets the range from today to
 * seven days ahead and asks for page 1. getDoctorClinicList posts the query, and initRv either
 * builds, replaces or extends the RecyclerView depending on page_no. Picking a date,
 * pull-to-refresh, a successful return from the add or edit screen, a new intent, a reload event
 * and a successful stop each reset page_no to 1 before reloading, while load-more increments it.
 * EventBus events, registered in onCreate and unregistered in onDestroy, carry the stop, copy and
 * reload requests.
 */
package com.valdavel.doctorSite.rx.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.adapter.DoctorClinicListAdapter;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.DoctorClinisList;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.bean.NormalSaveResult;
import com.valdavel.doctorSite.rx.bean.S_00005Result;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.rx.params.DoctorClinicList;
import com.valdavel.doctorSite.rx.params.S_00005;
import com.valdavel.doctorSite.rx.params.SaveDoctorClinic;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.haibin.calendarview.Calendar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 开诊记录主页
 */
public class DoctorClinicListActivity extends BaseActivity {
    public TextView doctorcliniclist_add;
    public RecyclerView doctorcliniclist_rv;
    public SmartRefreshLayout doctorcliniclist_smart;
    private TextView workloadaccount_endtime;
    private TextView workloadaccount_starttime;
    /**
     * Holds whichever date picker was built last; the confirm and cancel handlers of both pickers
     * act on this one shared field.
     */
    private TimePickerView timePickerBuilder;
    /**
     * Page requested by the next query, starting at 1; page 1 replaces the list in initRv and
     * higher pages are appended to it.
     */
    public int page_no = 1;
    public int page_size = 10;
    /**
     * Query bounds as yyyy-MM-dd text, kept equal to the text of the two date labels.
     */
    private String endDateX;
    private String startDateX;

    public String doctor_id;
    public String doctor_name;
    public String hos_code;
    public DoctorClinicListAdapter adapter;
    public String emp_id;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctorcliniclist);

        setSnackBar(findViewById(R.id.doctorcliniclist_back));
        // EventBus throws if the same subscriber registers twice, so registration is guarded; it
        // is paired with the unregister in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        findViewById(R.id.doctorcliniclist_back).setOnClickListener(v -> {
            onBackClick(v);
        });


        // Each extra is copied only when checkIsNull returns false for it, so a missing extra
        // leaves its field unchanged.
        if(!Helper.getInstance().checkIsNull(getIntent().getStringExtra("hos_code"))){
             hos_code = getIntent().getStringExtra("hos_code");
        }
        if(!Helper.getInstance().checkIsNull(getIntent().getStringExtra("doctor_id"))){
             doctor_id = getIntent().getStringExtra("doctor_id");
        }
        if(!Helper.getInstance().checkIsNull(getIntent().getStringExtra("doctor_name"))){
             doctor_name = getIntent().getStringExtra("doctor_name");
        }
        if(!Helper.getInstance().checkIsNull(getIntent().getStringExtra("emp_id"))){
             emp_id = getIntent().getStringExtra("emp_id");
        }
        // These bundleData assignments run after the intent extras, so the bundleData values are
        // the ones the queries and the add screen use.
        hos_code = bundleData.hos_code;
        doctor_id = bundleData.ordered_doctor_id;
        doctor_name = bundleData.doctor_name;
        emp_id = bundleData.emp_id;

        workloadaccount_starttime = (TextView) findViewById(R.id.workloadaccount_starttime);
        workloadaccount_endtime = (TextView) findViewById(R.id.workloadaccount_endtime);
        // The default range must be set before the first query, because getDoctorClinicList reads
        // startDateX and endDateX directly.
        setDate(7);
        selectDate();
        doctorcliniclist_rv = (RecyclerView) findViewById(R.id.doctorcliniclist_rv);
        doctorcliniclist_smart = (SmartRefreshLayout) findViewById(R.id.doctorcliniclist_smart);
        doctorcliniclist_add = (TextView) findViewById(R.id.doctorcliniclist_add);
        doctorcliniclist_add.setOnClickListener(v -> {
            onAddClick(v);
        });
        // Loads page 1 of the schedule and, independently, the system parameters; neither request
        // waits for the other.
        getDoctorClinicList();
        getSystemConfig();
    }


    /**
     * 添加排班
     */
    private void onAddClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("doctor_name", doctor_name);
        bundle.putString("hos_code",hos_code);
        bundle.putString("doctor_id",doctor_id);
        bundle.putString("emp_id",emp_id);
        bundle.putParcelable("bundleData",bundleData);
        // Request code 20 is matched in onActivityResult, which reloads page 1 when the add screen
        // returns RESULT_OK.
        startActivityForResult(new Intent(DoctorClinicListActivity.this, DoctorClinicActivity.class).putExtras(bundle), 20);
    }
    /**
     * Sets startDateX to today and endDateX to today plus i days; with i = 7 the end label shows
     * the date one week after today. Calendar.add rolls over month and year ends, so near the end
     * of a month the end date falls in the next month.
     */
    private void setDate(int i) {

        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(java.util.Calendar.DATE, i);
        long plus = calendar.getTime().getTime();

        endDateX = Helper.getInstance().TimetoDate(plus, "yyyy-MM-dd");
        startDateX = Helper.getInstance().getCurDate("yyyy-MM-dd");
        workloadaccount_endtime.setText(endDateX);
        workloadaccount_starttime.setText(startDateX);

    }
    private void selectDate() {


        workloadaccount_starttime.setOnClickListener(v -> {
            showStartDatePicker(v);
        });
        workloadaccount_endtime.setOnClickListener(v -> {
            showEndDatePicker(v);
        });

    }

    /**
     * Opens a year-month-day picker for the start date whose allowed range runs from five years
     * before now up to the date in the end label, so a start after the current end cannot be
     * chosen.
     */
    private void showStartDatePicker(View v) {
        java.util.Calendar selectStart = java.util.Calendar.getInstance();
        java.util.Calendar startDate = java.util.Calendar.getInstance();
        java.util.Calendar endDate = java.util.Calendar.getInstance();
        startDate.add(java.util.Calendar.YEAR, -5);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        // If the start label fails to parse, the picker opens on today and the end label is never
        // parsed, so the upper bound stays at the current moment.
        try {
            String selectDateStart = workloadaccount_starttime.getText().toString().trim();
            Date startSelectDate = sdf.parse(selectDateStart);
            selectStart.setTime(startSelectDate);
            String endDateString = workloadaccount_endtime.getText().toString().trim();
            Date endSelectDate = sdf.parse(endDateString);
            endDate.setTime(endSelectDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The select callback runs when returnData is called from the custom confirm button, not
        // on each wheel change.
        TimePickerBuilder startPickerBuilder = new TimePickerBuilder(DoctorClinicListActivity.this, (date, v1) -> {
            // 记录开始时间


            startDateX = sdf.format(date);
            workloadaccount_starttime.setText(startDateX);
            // Picking a new start date queries again from page 1.
            page_no = 1;
            getDoctorClinicList();
        });
        startPickerBuilder.setDate(selectStart);
        startPickerBuilder.setRangDate(startDate, endDate);//日期范围

        // The custom layout supplies its own confirm and cancel views, which
        // bindStartPickerButtons wires to the shared picker field.
        startPickerBuilder.setLayoutRes(R.layout.pickerview_custom_time,
                v1 -> bindStartPickerButtons(v1));

        // The type array enables only the year, month and day wheels; the hour, minute and second
        // labels are set but their wheels stay hidden.
        startPickerBuilder.setContentTextSize(18)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(2)
                .isCenterLabel(false)
                .isDialog(false)
                .setDividerColor(0xFF24AD9D);

        // Overwriting the shared field is what lets the confirm and cancel handlers reach this
        // picker.
        timePickerBuilder = startPickerBuilder.build();
        timePickerBuilder.show();
    }

    private void bindStartPickerButtons(View v1) {
        TextView confirmStart = (TextView) v1.findViewById(R.id.confirm_time);
        TextView cancelStart = (TextView) v1.findViewById(R.id.cancel_time);

        confirmStart.setOnClickListener(v2 -> {
            onStartPickerConfirm(v2);
        });

        cancelStart.setOnClickListener(v2 -> {
            onStartPickerCancel(v2);
        });


    }

    private void onStartPickerCancel(View v2) {
        timePickerBuilder.dismiss();

    }

    /**
     * returnData passes the wheel date to the builder's select callback, which updates the label
     * and reloads page 1; dismiss then closes the picker.
     */
    private void onStartPickerConfirm(View v2) {
        timePickerBuilder.returnData();
        timePickerBuilder.dismiss();
    }

    private void onEndPickerCancel(View v2) {
        timePickerBuilder.dismiss();

    }

    private void onEndPickerConfirm(View v2) {
        timePickerBuilder.returnData();
        timePickerBuilder.dismiss();
    }

    /**
     * Mirrors the start picker for the end date: the range runs from the date in the start label
     * to five years after now, so an end before the current start cannot be chosen.
     */
    private void showEndDatePicker(View v) {
        java.util.Calendar selectStart = java.util.Calendar.getInstance();
        java.util.Calendar startDate = java.util.Calendar.getInstance();
        java.util.Calendar endDate = java.util.Calendar.getInstance();



        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        // If the end label fails to parse, the picker opens on today and the lower bound stays at
        // now; if only the start label fails, just the lower bound stays at now.
        try {
            String selectDateStart = workloadaccount_endtime.getText().toString().trim();
            Date startSelectDate = sdf.parse(selectDateStart);
            selectStart.setTime(startSelectDate);
            String endDateString = workloadaccount_starttime.getText().toString();
            Date endSelectDate = sdf.parse(endDateString);
            startDate.setTime(endSelectDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        endDate.add(java.util.Calendar.YEAR, 5);
        // Resets page_no to 1 so the new range is fetched from its first page rather than the page
        // last loaded.
        TimePickerBuilder endPickerBuilder = new TimePickerBuilder(DoctorClinicListActivity.this, (date, v1) -> {
            // 记录结束时间

            endDateX = sdf.format(date);
            workloadaccount_endtime.setText(endDateX);
            page_no = 1;
            getDoctorClinicList();
        });
        endPickerBuilder.setDate(selectStart);
        endPickerBuilder.setRangDate(startDate, endDate);//日期范围

        endPickerBuilder.setLayoutRes(R.layout.pickerview_custom_time,
                v1 -> bindEndPickerButtons(v1));

        endPickerBuilder.setContentTextSize(18)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(2)
                .isCenterLabel(false)
                .isDialog(false)
                .setDividerColor(0xFF24AD9D);

        timePickerBuilder = endPickerBuilder.build();
        timePickerBuilder.show();
    }
    private void bindEndPickerButtons(View v1) {
        TextView confirmStart = (TextView) v1.findViewById(R.id.confirm_time);
        TextView cancelStart = (TextView) v1.findViewById(R.id.cancel_time);

        confirmStart.setOnClickListener(v2 -> {
            onEndPickerConfirm(v2);
        });

        cancelStart.setOnClickListener(v2 -> {
            onEndPickerCancel(v2);
        });


    }
    /**
     * Builds a calendar-view day with the given date, scheme colour and text, then attaches an
     * empty scheme and two more labelled schemes in a fixed colour.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color,
                                       String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        calendar.addScheme(new Calendar.Scheme());
        calendar.addScheme(0xFF008800, "假");
        calendar.addScheme(0xFF008800, "节");
        return calendar;
    }

    /**
     * Fetches the S_00005 system parameters for hos_code and stores two of them in shared
     * preferences; a failure is ignored and leaves the stored values as they were.
     */
    private void getSystemConfig() {
        S_00005 s_00005 = new S_00005();
        s_00005.hos_code = hos_code;
        RetrofitUtil.getInstance()
                .getClass(Api.Online.class)
                .S_00005(getSign(reqData("S_00005", s_00005)), reqData("S_00005", s_00005))
                .compose(RxHelper.observableIO2Main(DoctorClinicListActivity.this))
                .subscribe(new BaseObserver<List<S_00005Result>>(null) {

                    @Override
                    public void success(List<S_00005Result> object) {
                        // A null or empty list stores nothing; if a parameter code appears more
                        // than once, the last matching entry's value is what remains stored.
                        if (object != null && !object.isEmpty()) {
                            for (S_00005Result s_00005Result : object) {
                                if ("10065".equals(s_00005Result.getParam_code())) {
                                    prefs.edit().putString("kswz", s_00005Result.getParam_value()).apply();
                                }
                                if ("10066".equals(s_00005Result.getParam_code())) {
                                    prefs.edit().putString("yz", s_00005Result.getParam_value()).apply();
                                }
                            }
                        }
                    }

                    @Override
                    public void fail(String message) {
                    }
                });
    }




    /**
     * 查询排班
     */
    private void getDoctorClinicList() {
        // The request reads page_no, page_size, the two date strings and the identifiers at call
        // time, so callers set page_no before calling.
        DoctorClinicList doctorClinicList = new DoctorClinicList();
        doctorClinicList.app_doctor_id = doctor_id;
        doctorClinicList.page_no = page_no;
        doctorClinicList.page_size = page_size;
        doctorClinicList.start_time = startDateX;
        doctorClinicList.end_time = endDateX;
        doctorClinicList.hos_code = hos_code;


        RetrofitUtil.getInstance()
                .getClass(Api.rx.class)
                .getDoctorClinicList(getSignBody(reqDataBody(doctorClinicList)), doctorClinicList)
                .compose(RxHelper.observableIO2Main(DoctorClinicListActivity.this))
                .doOnSubscribe(disposable -> {
                })
                .subscribe(new BaseObserver<DoctorClinisList>(DoctorClinicListActivity.this) {

                    @Override
                    public void success(DoctorClinisList object) {
                        // Both the refresh and load-more indicators are stopped whichever one
                        // started the request, before the list is updated.
                        doctorcliniclist_smart.finishRefresh();
                        doctorcliniclist_smart.finishLoadMore();
                        initRv(object);
                    }

                    @Override
                    public void fail(String message) {
                        // Stopping the indicators on failure as well keeps the pull-to-refresh
                        // header from spinning after an error dialog.
                        doctorcliniclist_smart.finishRefresh();
                        doctorcliniclist_smart.finishLoadMore();
                        showFailDialog("获取开诊记录异常", message, DoctorClinicListActivity.this);
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void initRv(DoctorClinisList object) {
        // Three cases: page 1 with no adapter yet builds the list, its empty view and its click
        // handler; page 1 with an adapter swaps in the new rows; any later page appends. For
        // example, after a refresh page_no is 1 and setNewData replaces the rows, while a
        // load-more with page_no 3 appends the third page.
        if (adapter == null && page_no==1) {
            doctorcliniclist_rv.setHasFixedSize(true);
            doctorcliniclist_rv.setLayoutManager(new LinearLayoutManager(this));
            adapter = new DoctorClinicListAdapter(R.layout.item_doctorcliniclist, object.getList(), this);
            doctorcliniclist_rv.setAdapter(adapter);
            // The empty view appears whenever the adapter's list is empty, including after a
            // refresh that returns no rows.
            adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.item_empty_hospital, null));
            adapter.openLoadAnimation(5);

            adapter.setOnItemClickListener((adapter, view, position) -> {
                // 点击修改排班
                onItemClick(adapter, view, position);
            });
        } else if (adapter != null & page_no ==1 ) {
            adapter.setNewData(object.getList());
        }else{
            adapter.addData(object.getList());
        }
        // The refresh listener is installed again on every result; each refresh restarts from page
        // 1.
        doctorcliniclist_smart.setOnRefreshListener(refreshLayout -> {
            onRefresh(refreshLayout);
        });
        /*** 判断是否有下一页 */
        if (!object.isHas_next_page()) {
            doctorcliniclist_smart.setEnableLoadMore(false);
            if(page_no>1){
                adapter.addFooterView(LayoutInflater.from(this).inflate(R.layout.item_no_date, null));

                // bindUntilEvent(DESTROY) disposes the timer when the activity is destroyed, so
                // the footer removal never runs after that.
                Observable.timer(3L, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe( this::hideFooterDelayed);//延迟操作
            }
        } else {
            // With another page available, any leftover footer is cleared and load-more is
            // re-enabled with onLoadMore as its listener.
            adapter.removeAllFooterView();
            doctorcliniclist_smart.setEnableLoadMore(true);
            doctorcliniclist_smart.setOnLoadMoreListener(refreshLayout -> {
                onLoadMore(refreshLayout);
            });

        }
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        // Incrementing before the request makes page_no name the page being asked for; after page
        // 2 has loaded, the next swipe asks for page 3.
        page_no++;
        getDoctorClinicList();
    }
    /*** 隐藏底部没有更多数据 */
    private void hideFooterDelayed(Long aLong) throws Exception {
        adapter.removeAllFooterView();
    }
    private void onRefresh(RefreshLayout refreshLayout) {
        page_no = 1;
        getDoctorClinicList();
    }

    /**
     * Rows whose shft_source is "1" are refused with a dialog. For rows whose is_valid is "1", the
     * editor opens unless IsYesterday or checkIsOver reports true for the end date, in which case
     * the click does nothing; any other is_valid value shows a toast.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        DoctorClinisList.ListBean listBean = (DoctorClinisList.ListBean) adapter.getData().get(position);
        if("1".equals(listBean.getShft_source())){
            showFailDialog("温馨提示!","his排班不能在app上修改",this);
            return;
        }
        if(listBean.getIs_valid()!=null && "1".equals(listBean.getIs_valid())){
            // 当前排班是有效的
            // 判断排班有效期是否在现在时间之前,之后就可以修改
            try {
                boolean yesterday = IsYesterday(listBean.getEnd_date());
                if(yesterday){
                    return;

                }
                boolean productTime = Helper.getInstance().checkIsOver(listBean.getEnd_date());
                if (productTime) {
                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // 修改排班
            Bundle bundle = new Bundle();
            bundle.putString("hos_code",hos_code);
            bundle.putParcelable("bundleData" ,bundleData);
            bundle.putParcelable("bean", (Parcelable) adapter.getData().get(position));
            // Request code 30 lets onActivityResult reload page 1 after a successful edit.
            startActivityForResult(new Intent(DoctorClinicListActivity.this, DoctorClinicActivity.class)
                    .putExtras(bundle),30);
            return;
        }
        Toast.makeText(this,"已失效的排班不可修改！",Toast.LENGTH_SHORT).show();

    }

    private void onBackClick(View v) {

        finish();
    }

    /**
     * Delivered on the main thread, so the dialog and activity starts below can run directly; the
     * stopclinic and copy flags expect eventData.data to hold a ListBean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doSubscribe(EventBusData eventData) {
        // 停诊确认后调用停诊接口,再重新请求一遍排班接口
        if ("stopclinic".equals(eventData.flag)) {
            new MaterialDialog.Builder(this)
                    .title("温馨提示!")
                    .content("是否确认要取消此次排班?")
                    .negativeText("取消")
                    .onNegative((dialog1, which) -> dialog1.dismiss())
                    .positiveText("确定")
                    .onPositive((dialog1, which) -> {
                        confirmStopClinic(eventData, dialog1, which);
                    })
                    .contentColor(ContextCompat.getColor(DoctorClinicListActivity.this,R.color.color_252847))
                    .show();
        }

        if("copy".equals(eventData.flag)){
            // The event data must be a ListBean, or this cast throws ClassCastException.
            DoctorClinisList.ListBean listBean = (DoctorClinisList.ListBean) eventData.data;
            startActivity(new Intent(DoctorClinicListActivity.this, DialogDoctorClinicActivity.class)
            .putExtra("listBean",listBean));
        }
        if("personsetting1".equals(eventData.flag)){
            Log.e("personsetting1","doctorclinialistctivtiy");
            // A reload event restarts paging at page 1 with the current date range.
            page_no = 1;
            getDoctorClinicList();
        }
    }

    /**
     * Closes the confirmation dialog before sending the stop request, whose own loading indicator
     * then appears.
     */
    private void confirmStopClinic(EventBusData eventData, MaterialDialog dialog1, DialogAction which) {
        dialog1.dismiss();
        saveDoctorClinic((DoctorClinisList.ListBean) eventData.data);

    }

    private void saveDoctorClinic(DoctorClinisList.ListBean data) {
        // Resends the row's own fields under its id with is_vaild set to "2", shft_source to "2"
        // and the create, update and stop dates set to now.
        SaveDoctorClinic saveDoctorClinic = new SaveDoctorClinic();
        saveDoctorClinic.create_date=Helper.getInstance().getCurDate("yyyy-MM-dd HH:mm:ss");
        saveDoctorClinic.department_id=data.getDept_id();
        // When the department name is null, the treatment room name is sent in its place.
        saveDoctorClinic.hos_dept_name=data.getDept_name()==null?data.getTreat_room_name():data.getDept_name();
        saveDoctorClinic.doctor_id=data.getDoctor_id();
        saveDoctorClinic.doctor_name=data.getDoctor_name();
        saveDoctorClinic.hos_doctor_id=data.getDoctor_id();
        saveDoctorClinic.end_date=data.getEnd_date();
        saveDoctorClinic.start_date=data.getStart_date();
        saveDoctorClinic.is_vaild="2";
        saveDoctorClinic.open_text=data.getOpen_text();
        saveDoctorClinic.open_video=data.getOpen_video();
        saveDoctorClinic.hos_text_fee=Float.valueOf(data.getText_fee());
        saveDoctorClinic.hos_vedio_fee=Float.valueOf(data.getVideo_fee());
        saveDoctorClinic.org_code=data.getOrg_code();
        saveDoctorClinic.id=data.getId();
        saveDoctorClinic.update_date=Helper.getInstance().getCurDate("yyyy-MM-dd HH:mm:ss");
        // An empty or null oblig is sent as "0".
        saveDoctorClinic.oblig=TextUtils.isEmpty(data.getOblig())?"0":data.getOblig();
        saveDoctorClinic.stop_date=Helper.getInstance().getCurDate("yyyy-MM-dd HH:mm:ss");
        // Integer.parseInt throws NumberFormatException if upper_num is null or not a whole
        // number, and then no request is sent.
        saveDoctorClinic.upper_num=Integer.parseInt(data.getUpper_num());
        saveDoctorClinic.shft_source = "2";
        // Unlike the list query, this uses a plain Observer with explicit schedulers and a DESTROY
        // binding; the loading indicator is shown in onSubscribe and closed in onComplete.
        RetrofitUtil.getInstance()
                .getClass(Api.rx.class)
                .saveDoctorClinic(getSignBody(reqDataBody(saveDoctorClinic)), saveDoctorClinic)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(disposable -> {
                })
                .subscribe(new Observer<NormalSaveResult>() {
                    @Override
                    public void onComplete() {
                        closeDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        showFailDialog("停诊失败", e.getMessage(), DoctorClinicListActivity.this);
                    }

                    @Override
                    public void onSubscribe(Disposable s) {
                        showLoading(DoctorClinicListActivity.this);
                    }

                    @Override
                    public void onNext(NormalSaveResult normalSaveResult) {
                        // Only a result of "1" reloads page 1; any other result completes without
                        // touching the list.
                        if("1".equals(normalSaveResult.result)){
                            page_no = 1;
                            getDoctorClinicList();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult( int requestCode,  int resultCode,Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Both the add screen (code 20) and the edit screen (code 30) reload page 1 on RESULT_OK;
        // any other result code leaves the list as it is.
        if (requestCode == 20 && resultCode == RESULT_OK) {
            // 加载开诊数据
            page_no = 1;
            getDoctorClinicList();
        }else if(requestCode == 30 && resultCode == RESULT_OK){
            page_no = 1;
            getDoctorClinicList();
        }
    }

    @Override
    public void onNewIntent( Intent intent) {
        super.onNewIntent(intent);

        Log.e("---------","复制排班返回");
        // When this running instance receives a new intent, the list is reloaded from page 1 with
        // the current date range.
        page_no = 1;
        getDoctorClinicList();
    }
}
