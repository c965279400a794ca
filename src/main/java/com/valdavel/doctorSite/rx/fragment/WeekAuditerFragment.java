/*
 * Lets a doctor set one daily time slot on the days of the current Monday-to-Sunday week and posts
 * it to the server. loadLazy fills a three-column grid with the seven dates, all checked. It also
 * wires the start-time text, the hours field and the end-time text so that changing one recomputes
 * the others along with the cross-day flag isKt. The post button first asks the server, one
 * request per checked day, for existing schedules and offers to replace a valid one;
 * realsaveAuditerClinic then saves each day and, after the success dialog is confirmed, finishes
 * the activity with RESULT_OK. The widgets, startRealDate, isKt and the shared picker field are
 * state that all these listeners read and write.
 */
package com.valdavel.doctorSite.rx.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.adapter.WeekAuditerAdapter;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseResult;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.AuditerList;
import com.valdavel.doctorSite.rx.bean.WeekAndDate;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.rx.params.DoctorClinicList;
import com.valdavel.doctorSite.rx.params.SaveDoctorClinic;
import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Implements OnClickListener for the start and end time texts only; onClick tells them apart by
 * view id.
 */
public class WeekAuditerFragment extends BaseFragment implements View.OnClickListener {
    private RecyclerView weekauditer_rv;
    private TextView weekauditer_selectweek;
    public Button weekauditer_post;
    public TextView auditer_clinic_starttimevalue;
    public TextView auditer_clinic_endtimevalue;
    public EditText auditer_clinic_timevalue;
    /**
     * The picker currently shown. Each opening of the start or end picker replaces it, and the
     * finish and cancel buttons of the custom layout act on whatever it holds at that moment.
     */
    public TimePickerView timePickerBuilder;
    /**
     * Full date and time of the chosen start, unlike the start text, which holds only the time of
     * day. The cross-day check adds the hours to it and compares the resulting date with today.
     */
    public Date startRealDate;
    /**
     * True when start plus hours lands on a date other than today. The hours watcher and the start
     * picker set it, the end picker clears it, and the post button refuses to save while it is
     * true.
     */
    public boolean isKt = false;
    /**
     * Dates of the week as yyyy-MM-dd, appended by getWeekByDate. loadLazy reads indexes 0 to 6,
     * so these must be the first seven entries.
     */
    public List<String> strings = new ArrayList<>();
    public String[] weeks = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    /**
     * Day labels copied from weeks by getWeekByDate, in the same Monday-first order as strings.
     */
    public String[] week = new String[7];
    public WeekAuditerAdapter weekAuditerAdapter;
    /**
     * Inflated once in onCreateView and kept, so every lookup in loadLazy needs onCreateView to
     * have run first.
     */
    private View mView;
    public SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    @Override
    public void loadLazy() {
        weekauditer_rv = (RecyclerView) mView.findViewById(R.id.weekauditer_rv);
        weekauditer_selectweek = (TextView) mView.findViewById(R.id.weekauditer_selectweek);
        // Heading built from the current year and the week number counted with Monday as the first
        // day.
        weekauditer_selectweek.setText(String.format("%s年-第%s周", year(), weekOfYear()));
        weekauditer_selectweek.setOnClickListener((View v) -> {
        });
        // Called for its side effect too: it fills week and strings, which the loop pairs by index
        // into seven items that all start checked.
        String[] weekByDate = getWeekByDate(new Date(System.currentTimeMillis()));
        List<WeekAndDate> list = new ArrayList<>();
        for (int i = 0; i < weekByDate.length; i++) {
            WeekAndDate weekAndDate = new WeekAndDate();
            weekAndDate.week = week[i];
            weekAndDate.date = strings.get(i);
            weekAndDate.isCheck = true;
            list.add(weekAndDate);
        }
        weekauditer_rv.setHasFixedSize(true);
        // Three columns, so the seven days take three rows.
        weekauditer_rv.setLayoutManager(new GridLayoutManager(activity, 3));
        weekAuditerAdapter = new WeekAuditerAdapter(R.layout.recycle_weekauditer, list);
        weekauditer_rv.setAdapter(weekAuditerAdapter);
        //修改Item动画为Scale
        weekAuditerAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        weekAuditerAdapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
        });
        auditer_clinic_endtimevalue = (TextView) mView.findViewById(R.id.auditer_clinic_endtimevalue);
        auditer_clinic_endtimevalue.setOnClickListener(this);
        auditer_clinic_starttimevalue = (TextView) mView.findViewById(R.id.auditer_clinic_starttimevalue);
        //获取当前系统时间，并格式化
        Date curDate = new Date(System.currentTimeMillis() + 60 * 1000);
        startRealDate = curDate;
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        formatter.format(curDate);
        auditer_clinic_starttimevalue.setText(formatter.format(curDate));
        auditer_clinic_starttimevalue.setOnClickListener(this);

        //输出时间变化操作
        auditer_clinic_timevalue = (EditText) mView.findViewById(R.id.auditer_clinic_timevalue);
        auditer_clinic_timevalue.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable str) {
                // The field holds whole hours, and empty counts as zero, so the end then equals
                // the start. Example: start 09:30:00 and "3" give l = 10,800,000 ms and end
                // 12:30:00.
                Long l = 0L;
                if (!str.toString().isEmpty()) {
                    l = (long) (Integer.parseInt(str.toString()) * 1000 * 60 * 60);
                }
                // Only the time-of-day text is shifted to get the end text. The cross-day check
                // below uses startRealDate, which carries the real date.
                Long starttime = Helper.getInstance().DatetoTime(auditer_clinic_starttimevalue.getText().toString(), "HH:mm:ss");
                auditer_clinic_endtimevalue.setText(Helper.getInstance().TimetoDate(l + starttime, "HH:mm:ss"));
                // For example, a start of 22:00 today with 3 hours gives tomorrow's date, so isKt
                // becomes true.
                if (Helper.getInstance().TimetoDate(l + startRealDate.getTime(), "yyyy-MM-dd").equals(Helper.getInstance().getCurDate("yyyy-MM-dd"))) {
                    isKt = false;//没有跨天
                } else {
                    isKt = true;//跨天了
                }
            }
        });

        //选择星期 排班
        weekauditer_post = (Button) mView.findViewById(R.id.weekauditer_post);
        // Posting needs a non-empty hours value and no day crossing; only then does it go on with
        // the value "1".
        weekauditer_post.setOnClickListener((View v) -> {
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

            String timeStartSure = auditer_clinic_timevalue.getText().toString();
            if (timeStartSure.isEmpty()) {
                auditer_clinic_timevalue.requestFocus();//获取焦点
                auditer_clinic_timevalue.setError("输入排班时长");//输入为空，返回错误
            } else {
                if (isKt) {
                    Helper.getInstance().toast(activity, "排班不能跨天");
                } else {
                    saveAuditerClinic("1");

                }
            }
        });

    }

    /**
     * Checks every checked day for existing schedules before anything is saved; the loading dialog
     * stays up until onListError or onClinicListResult closes it.
     */
    @SuppressLint("CheckResult")
    private void saveAuditerClinic(String isVaild) {
        showLoading();
        // One start/end pair per checked day, each joining the day's yyyy-MM-dd date and a time
        // text with a space.
        List<StartAndendDate> data = new ArrayList<>();
        for (WeekAndDate dt : weekAuditerAdapter.getData()) {
            if (dt.isCheck) {
                StartAndendDate entity = new StartAndendDate();
                entity.start = dt.date + " " + auditer_clinic_starttimevalue.getText().toString();
                entity.end = dt.date + " " + auditer_clinic_endtimevalue.getText().toString();
                data.add(entity);
            }
        }
        // One list request per pair. flatMap may deliver the results in any order, and toList
        // waits for all of them. Any failure goes to onListError, and the empty error consumer
        // keeps RxJava from treating the error as unhandled.
        Observable.fromIterable(data)
                .flatMap(this::requestClinicList)
                .compose(RxHelper.observableIO2Main(activity))
                .doOnError(this::onListError)
                .toList()
                .subscribe(data1 -> onClinicListResult(isVaild, data1), e -> { });
    }

    /**
     * Asks for the first page of up to 10 schedule entries between the pair's start and end. User,
     * hospital and role come from prefs with "" as the fallback, and the request body is signed by
     * the base class helpers.
     */
    private ObservableSource<BaseResult<AuditerList>> requestClinicList(StartAndendDate date) throws Exception {
        DoctorClinicList listParam = new DoctorClinicList();
        listParam.page_no = 1;
        listParam.page_size = 10;
        listParam.user_id = prefs.getString("user_id", "");
        listParam.start_date = date.start;
        listParam.stop_date = date.end;
        listParam.hos_code = prefs.getString("hospital_code", "");
        listParam.sub_role = prefs.getString("subRole", "");
        return RetrofitUtil.getInstance()
                .getClass(Api.rx.class)
                .getAuditerClinicList(getSignBody(reqDataBody(listParam)), listParam);
    }

    /**
     * Closes the loading dialog and shows the error message; no save follows.
     */
    private void onListError(Throwable e) throws Exception {
        closeDialog();
        showFailDialog("排班异常", e.getMessage());
    }

    /**
     * Receives one result per checked day. An empty list, which happens when no day is checked,
     * goes straight to saving.
     */
    private void onClinicListResult(String isVaild, List<BaseResult<AuditerList>> result) throws Exception {
        closeDialog();
        if ((result == null) || result.isEmpty()) {
            realsaveAuditerClinic(isVaild);
            return;
        }
        AuditerList data;
        for (BaseResult<AuditerList> item : result) {
            // A missing data object or a result other than "1" on any day stops everything with a
            // failure dialog. The dialog shows the server message, or "排班失败" when the message is
            // empty.
            if (item.data == null || !"1".equals(item.result)) {
                showFailDialog("排班异常", item == null || TextUtils.isEmpty(item.message) ? "排班失败" : item.message);
                return;
            }
            data = item.data;
            if (data.getList() != null && data.getList().size() > 0) {//有日程安排
                List<AuditerList.ListBean> list = data.getList();
                for (AuditerList.ListBean bean : list) {
                    // Only entries with is_valid "1" count as conflicts. The first one found shows
                    // a replace dialog and returns, so at most one dialog appears and the
                    // remaining days are not examined.
                    if ("1".equals(bean.getIs_valid())) {
                        // Dates are split on the space into date and time, so index 1 holds the
                        // HH:mm:ss part shown in the dialog.
                        String[] startarray = bean.getStart_date().split(" ");
                        String[] stoparray = bean.getStop_date().split(" ");
                        new MaterialDialog.Builder(activity)
                                .title("温馨提示!")
                                .content(bean.getStart_date().split(" ")[0] + "已有时间段 " + startarray[1]
                                        + "-" + stoparray[1] + "的排班 是否确认替换?")
                                .positiveText("替换")
                                .positiveColor(getResources().getColor(R.color.semdoc_blue))
                                .onPositive((MaterialDialog dialog, DialogAction which) -> {
                                    // Replacing saves every checked day, not only the conflicting
                                    // one; the negative button below only dismisses and saves
                                    // nothing.
                                    dialog.dismiss();
                                    realsaveAuditerClinic(isVaild);
                                })
                                .negativeText("取消")
                                .negativeColor(Color.parseColor("#cccccc"))
                                .onNegative((MaterialDialog dialog, DialogAction which) -> {
                                    dialog.dismiss();
                                }).icon(Objects.requireNonNull(ContextCompat.getDrawable(activity, R.mipmap.dialog_icon_warning))).show();
                        return;
                    }
                }
            }
        }

        // Reached only when no day reported a valid schedule.
        realsaveAuditerClinic(isVaild);
    }

    @SuppressLint("CheckResult")
    private void realsaveAuditerClinic(String isVaild) {
        // A new loading dialog, since onClinicListResult closed the previous one.
        showLoading();
        // Builds the pairs the same way as saveAuditerClinic, from the time texts as they are now.
        List<StartAndendDate> data = new ArrayList<>();
        for (WeekAndDate dt : weekAuditerAdapter.getData()) {
            if (dt.isCheck) {
                StartAndendDate entity = new StartAndendDate();
                entity.start = dt.date + " " + auditer_clinic_starttimevalue.getText().toString();
                entity.end = dt.date + " " + auditer_clinic_endtimevalue.getText().toString();
                data.add(entity);
            }
        }
        // One save per pair; the success dialog appears only after every save completes. Here
        // doOnError sits after toList, so a failure reaches onSaveError.
        Observable.fromIterable(data)
                .flatMap(date -> requestSaveClinic(isVaild, date))
                .compose(RxHelper.observableIO2Main(activity))
                .toList()
                .doOnError(this::onSaveError)
                .subscribe(this::showSaveSuccessDialog, e -> { });
    }

    /**
     * The list contents are not read; confirming the dialog finishes the activity through
     * onSuccessDialogConfirmed.
     */
    private void showSaveSuccessDialog(List<?> list) throws Exception {
        new MaterialDialog.Builder(activity)
                .title("排班成功")
                .content("若有处方审核消息,请您第一时间处理.")
                .negativeText("确定")
                .onNegative(this::onSuccessDialogConfirmed)
                .icon(ContextCompat.getDrawable(activity, R.mipmap.dialog_icon_success)).show();
    }

    /**
     * Closes the loading dialog and reports the error; the activity stays open.
     */
    private void onSaveError(Throwable e) throws Exception {
        closeDialog();
        showFailDialog("排班异常", e.getMessage());
    }

    /**
     * Saves one pair with is_vaild taken from the caller. doctor_id and user_id both take the
     * stored user id, and user_type is fixed at "1".
     */
    private ObservableSource<?> requestSaveClinic(String isVaild, StartAndendDate date) throws Exception {
        SaveDoctorClinic param = new SaveDoctorClinic();
        param.hos_code = prefs.getString("hospital_code", "");
        param.doctor_id = prefs.getString("user_id", "");
        param.stop_date = date.end;
        param.start_date = date.start;
        param.is_vaild = isVaild;
        param.user_type = "1";
        param.user_id = prefs.getString("user_id", "");
        return RetrofitUtil.getInstance()
                .getClass(Api.rx.class)
                .saveAuditerClinic(getSignBody(reqDataBody(param)), param);
    }

    /**
     * One day's start and end as "yyyy-MM-dd HH:mm:ss" strings, built from a grid date and the two
     * time texts.
     */
    public class StartAndendDate {
        public String start;
        public String end;

        private StartAndendDate() {
        }
    }

    /**
     * Returns RESULT_OK to the caller of the hosting activity and closes it.
     */
    private void onSuccessDialogConfirmed(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    private int year() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        return year;
    }

    /**
     * Week number with Monday as the first day. The locale's minimal-days setting still decides
     * which week counts as week 1.
     */
    private int weekOfYear() {
        //当前是第几周
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTimeInMillis(System.currentTimeMillis());
        int weekYear = calendar.get(Calendar.WEEK_OF_YEAR);
        return weekYear;
    }

    /**
     * Fills week with the seven labels, appends the Monday-to-Sunday dates of the week containing
     * date to strings, and returns week.
     */
    private String[] getWeekByDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        //把日期设置为当前日期
        calendar.setTime(date);
        //调用此方法是为了SUNDAY在设置一个星期的第一天时返回一周中第一天
        int curDay = calendar.get(Calendar.DAY_OF_WEEK);
        // A Sunday is first stepped back to Saturday, so it stays in the week that ends on it once
        // Monday becomes the first day.
        if (Calendar.SUNDAY == curDay) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // Moves back to Monday. A Wednesday has DAY_OF_WEEK 4, so 2 - 4 = -2 days are added; a
        // Sunday, already moved to Saturday (7), adds 2 - 7 = -5.
        calendar.add(Calendar.DATE, calendar.getFirstDayOfWeek() - dayOfWeek);
        // Seven one-day steps from Monday, so strings receives Monday to Sunday in the same order
        // as the labels.
        for (int i = 0; i < week.length; i++) {
            week[i] = weeks[i];
            strings.add(simpleDateFormat.format(calendar.getTime()));
            calendar.add(Calendar.DATE, 1);
        }
        return week;
    }

    //点击排班时间事件
    private void setupEndTimeView(View view) {
        // Layout callback for the end picker: sets the title and wires finish to confirm and
        // cancel to dismiss.
        final TextView tvCancel = (TextView) view.findViewById(R.id.tv_title);
        tvCancel.setText("请选择结束时间");
        TextView tvSubmit = (TextView) view.findViewById(R.id.tv_finish);
        TextView tvReset = (TextView) view.findViewById(R.id.tv_cancel);
        tvSubmit.setOnClickListener((v) -> onEndPickerConfirm(v));

        tvReset.setOnClickListener((v) -> onEndPickerCancel(v));
    }

    private void onEndPickerConfirm(View v) {
        // Hands the wheel selection to the picker's select listener, which is onEndTimeSelected
        // for this picker.
        timePickerBuilder.returnData();//返回数据
        timePickerBuilder.dismiss();//关闭弹出框
    }

    private void onEndPickerCancel(View v) {
        timePickerBuilder.dismiss();//关闭弹出框
    }

    //点击排班时间事件
    private void setupStartTimeView(View view) {
        // Same wiring as the end picker, with the start title; the finish button leads to
        // onStartTimeSelected.
        final TextView tvCancel = (TextView) view.findViewById(R.id.tv_title);
        tvCancel.setText("请选择开始时间");
        TextView tvSubmit = (TextView) view.findViewById(R.id.tv_finish);
        TextView tvReset = (TextView) view.findViewById(R.id.tv_cancel);
        tvSubmit.setOnClickListener((View v) -> onStartPickerConfirm(v));

        tvReset.setOnClickListener((View v) -> onStartPickerCancel(v));
    }

    private void onStartPickerConfirm(View v) {
        // Delivers the selection to onStartTimeSelected, then closes the picker.
        timePickerBuilder.returnData();//返回数据
        timePickerBuilder.dismiss();//关闭弹出框
    }

    private void onStartPickerCancel(View v) {
        timePickerBuilder.dismiss();//关闭弹出框
    }

    @Override
    public void onClick(View view) {
        // Both cases build a picker with only hour, minute and second wheels and the custom
        // pickerview_auditer layout.
        int id = view.getId();
        switch (id) {
            case R.id.auditer_clinic_starttimevalue:
                Calendar startDate = Calendar.getInstance();
                Calendar startDate1 = Calendar.getInstance();
                Calendar startDate2 = Calendar.getInstance();
                startDate1.set(0, 0, 0, startDate1.get(Calendar.HOUR),
                        startDate1.get(Calendar.MINUTE), startDate1.get(Calendar.SECOND));
                startDate1.setTime(new Date(System.currentTimeMillis()));

                //打开时间选择器
                timePickerBuilder = new TimePickerBuilder(activity, (Date date, View v) -> {
                    onStartTimeSelected(date, v);
                }).setDate(startDate)//系统时间
                        .setRangDate(startDate1, startDate2)//起止时间内可选
                        .setLayoutRes(R.layout.pickerview_auditer, (final View v) -> setupStartTimeView(v)
                        )
                        .setContentTextSize(18)
                        .setType(new boolean[]{false, false, false, true, true, true})
                        .setLabel("年", "月", "日", "时", "分", "秒")
                        .setLineSpacingMultiplier(2)
                        .isCenterLabel(false)
                        .isDialog(false)
                        .setDividerColor(0xFF24AD9D)
                        .build();
                timePickerBuilder.show();
                break;
            case R.id.auditer_clinic_endtimevalue:
                Calendar endDate = Calendar.getInstance();
                Calendar endDate1 = Calendar.getInstance();
                Calendar endDate2 = Calendar.getInstance();
                SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                try {
                    // The start text is parsed back as HH:mm:ss for both bounds. On a parse
                    // failure, the lower bound keeps the current time of day.
                    endDate2.setTime(sDateFormat.parse(auditer_clinic_starttimevalue.getText().toString()));
                    endDate1.setTime(sDateFormat.parse(auditer_clinic_starttimevalue.getText().toString()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The parsed times of day are moved onto the date of the start, and the upper
                // bound is the last second of that day.
                Calendar startDay = Calendar.getInstance();
                startDay.setTime(startRealDate);
                endDate1.set(startDay.get(Calendar.YEAR), startDay.get(Calendar.MONTH), startDay.get(Calendar.DAY_OF_MONTH));
                // For example, a start of 09:30:00 allows ends from 09:30:00 to 23:59:59 on the
                // start's day, so a picked end never crosses midnight.
                endDate2.set(startDay.get(Calendar.YEAR), startDay.get(Calendar.MONTH), startDay.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
                //打开时间选择器
                timePickerBuilder = new TimePickerBuilder(activity, (Date date, View v) -> {
                    // The same HH:mm:ss formatter is passed on, so both texts are parsed with one
                    // pattern.
                    onEndTimeSelected(sDateFormat, date, v);
                }).setDate(endDate)//系统时间
                        .setRangDate(endDate1, endDate2)//起止时间内可选
                        .setLayoutRes(R.layout.pickerview_auditer, (final View v) -> setupEndTimeView(v)
                        )
                        .setContentTextSize(18)
                        .setType(new boolean[]{false, false, false, true, true, true})
                        .setLabel("年", "月", "日", "时", "分", "秒")
                        .setLineSpacingMultiplier(2)
                        .isCenterLabel(false)
                        .isDialog(false)
                        .setDividerColor(0xFF24AD9D)
                        .build();
                timePickerBuilder.show();
                break;
        }
    }

    private void onStartTimeSelected(Date date, View v) {
        // The pattern is "HH:mm:ss", and the end-time computation below parses with the same
        // pattern so the two agree.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        // A time before now is rejected, and the start stays unchanged.
        if (date.getTime() < System.currentTimeMillis()) {
            Helper.getInstance().toast(activity, "开始时间必须大于当前时间");
        } else {
            String startDate = formatter.format(date);//获取设置开始时间
            auditer_clinic_starttimevalue.setText(startDate);
            // Keeping the full picked date lets the cross-day check below use the real day.
            startRealDate = date;
            // When hours are already entered, repeats the watcher's arithmetic so the end and isKt
            // follow the new start. A number too large for parseInt is caught and leaves both as
            // they were.
            if (!auditer_clinic_timevalue.getText().toString().isEmpty()) {
                try {
                    Long l = (long) (Integer.parseInt(auditer_clinic_timevalue.getText().toString()) * 1000 * 60 * 60);
                    Long starttime = Helper.getInstance().DatetoTime(auditer_clinic_starttimevalue.getText().toString(), "HH:mm:ss");
                    auditer_clinic_endtimevalue.setText(Helper.getInstance().TimetoDate(l + starttime, "HH:mm:ss"));
                    isKt = !Helper.getInstance().TimetoDate(l + startRealDate.getTime(), "yyyy-MM-dd").equals(Helper.getInstance().getCurDate("yyyy-MM-dd"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void onEndTimeSelected(SimpleDateFormat sDateFormat, Date date, View v) {
        // Times earlier than now are rejected before any field changes.
        if (date.getTime() < System.currentTimeMillis()) {
            Helper.getInstance().toast(activity, "结束时间必须大于当前时间");
        } else {
            try {
                // Both texts are parsed as HH:mm:ss alone, so only times of day are compared.
                // Example: start 09:00:00 and end 11:40:00 give 160 minutes.
                long tempstart = sDateFormat.parse(auditer_clinic_starttimevalue.getText().toString()).getTime();
                long tempend = sDateFormat.parse(sDateFormat.format(date)).getTime();
                // An end at or before the start returns without touching any field.
                if (tempend <= tempstart) {
                    Helper.getInstance().toast(activity, "结束时间必须大于开始时间");
                    return;
                } else {
                    Long l = Long.parseLong(String.valueOf(tempend - tempstart));
                    int time = Integer.parseInt(String.valueOf(l / (1000 * 60)));
                    int hour = time / 60;
                    // Rounds to the nearest whole hour, half up. 160 minutes is 2 h 40 min, and 40
                    // ≥ 30, so the result is 3; 150 minutes also gives 3, and 29 minutes gives 0.
                    int hour1 = (time % 60) >= 30 ? hour + 1 : hour;
                    //设置时长
                    auditer_clinic_timevalue.setText(String.valueOf(hour1));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String endDate = sDateFormat.format(date);//获取设置结束时间
            // Written after the hours, so the exact picked end replaces the one the watcher
            // computed. On a ParseException the hours stay unchanged, but the end is still set.
            auditer_clinic_endtimevalue.setText(endDate);
            isKt = false; // the end picker keeps the end on the start's day
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only on the first call. Later calls return the same view, keeping its widgets
        // and the state loadLazy set up.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_week_auditer, container, false);
        }
        return mView;
    }
}
