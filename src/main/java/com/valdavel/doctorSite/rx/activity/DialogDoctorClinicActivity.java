/*
 * Lets the user pick several future days on a calendar and copies one existing duty (schedule
 * entry) onto all of them with a single network request. onCreate takes either a doctor entry
 * ("listBean") or an auditer entry ("auditerlist") from the Intent, and which one is set decides
 * the endpoint and the list screen opened on success. The calendar callbacks refresh the header
 * texts and toggle "year-month-day" strings in selectdate. onCalendarIntercept blocks every day
 * before today. onSaveClick sends the selected strings through saveDoctorClinic or
 * saveAuditerClinic, and each of those reports the server's result with a toast or a failure
 * dialog.
 */
package com.valdavel.doctorSite.rx.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.AuditerList;
import com.valdavel.doctorSite.rx.bean.DoctorClinisList;
import com.valdavel.doctorSite.rx.bean.NormalSaveResult;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.rx.params.CopyDoctorClinic;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class DialogDoctorClinicActivity extends BaseActivity implements
        CalendarView.OnCalendarMultiSelectListener,
        CalendarView.OnCalendarInterceptListener,
        CalendarView.OnYearChangeListener,
        CalendarView.OnMonthChangeListener,
        CalendarView.OnCalendarSelectListener,
        View.OnClickListener {
    public CalendarView mCalendarView;
    public TextView mTextMonthDay;
    public TextView mTextCurrentDay;
    public TextView mTextYear;
    public TextView mTextLunar;
    public RelativeLayout mRelativeTool;
    /**
     * Year of the most recently selected day, starting at the current year; onYearTitleClick opens
     * the year picker on it.
     */
    private int mYear;
    /**
     * When non-null this entry wins and the doctor endpoint is used; auditerlist is read from the
     * Intent only when this extra is absent.
     */
    public DoctorClinisList.ListBean listBean;
    /**
     * Holds each chosen day as year-month-day with no zero padding, e.g. month 3 day 7 ends in
     * "-3-7"; the list order is the order of selection.
     */
    public List<String> selectdate = new ArrayList<>();
    public CalendarLayout mCalendarLayout;
    public AuditerList.ListBean auditerlist;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isSY = "2";
        setContentView(R.layout.activity_dialog_doctor_clinic);
        if (getIntent().getParcelableExtra("listBean") != null) {
            listBean = getIntent().getParcelableExtra("listBean");
        } else {
            auditerlist = getIntent().getParcelableExtra("auditerlist");
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = getWindowManager().getDefaultDisplay().getWidth();
        // Integer arithmetic: a 1920-pixel-tall display gives 1920 * 5 / 6 = 1600 pixels of
        // height.
        lp.height = getWindowManager().getDefaultDisplay().getHeight() * 5 / 6;
        getWindow().setAttributes(lp);
        initView();
    }

    private void onYearTitleClick(View view) {
        // The first tap expands a collapsed calendar; once it is expanded, a tap opens the year
        // picker and hides the year and lunar labels, leaving only the year number in the
        // month-day label.
        if (!mCalendarLayout.isExpand()) {
            mCalendarLayout.expand();
        } else {
            mCalendarView.showYearSelectLayout(mYear);
            mTextLunar.setVisibility(View.GONE);
            mTextYear.setVisibility(View.GONE);
            mTextMonthDay.setText(String.valueOf(mYear));
        }
    }

    private void onNextClick(View view) {
        mCalendarView.scrollToNext();
    }

    private void onTodayClick(View view) {
        mCalendarView.scrollToCurrent();
    }


    private void onSaveClick(View view) {
        // With nothing selected, no request is sent and only a toast asking for at least one day
        // is shown.
        if (selectdate.isEmpty()) {
            Helper.getInstance().toast(this, "请至少选择一天复制排班");
            return;
        }
        // listBean is the branch switch: null means the activity was opened with an auditer entry
        // instead.
        if (listBean != null) {
            // toArray sizes the result to the list, so the server gets exactly the selected
            // strings in selection order.
            saveDoctorClinic(selectdate.toArray(new String[]{}));
        } else {
            saveAuditerClinic(selectdate.toArray(new String[]{}));
        }
    }

    /**
     * 复制排班到选中的日期
     *
     * @param array 选中的日期
     */
    private void saveAuditerClinic(String[] array) {
        showLoading(this);
        CopyDoctorClinic copyDoctorClinic = new CopyDoctorClinic();
        // For an auditer entry the doctor id comes from getUser_id and the duty id from getId.
        copyDoctorClinic.doctor_id = auditerlist.getUser_id();
        copyDoctorClinic.duty_id = auditerlist.getId();
        copyDoctorClinic.duty_dates = array;
        // Hospital code comes from shared preferences, or an empty string when none is stored.
        copyDoctorClinic.hos_code = prefs.getString("hospital_code", "");
        // The same CopyDoctorClinic object goes out twice: once through
        // getSignBody(reqDataBody(...)) and once as the second argument of the API call.
        RetrofitUtil.getInstance().getClass(Api.rx.class)
                .copyAuditerClinic(getSignBody(reqDataBody(copyDoctorClinic)), copyDoctorClinic)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new Observer<NormalSaveResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(NormalSaveResult data) {
                        // Only a result of exactly "1" counts as success; any other value shows
                        // the server message, or "未知错误" when that message is empty.
                        if ("1".equals(data.result)) {
                            Helper.getInstance().toast(DialogDoctorClinicActivity.this, "复制排班成功");
                            // On success the auditer clinic list is opened on top; this dialog
                            // activity is not finished here.
                            startActivity(new Intent(DialogDoctorClinicActivity.this, AuditerClinicListActivity.class));
                        } else {
                            showFailDialog("复制排班失败", TextUtils.isEmpty(data.message) ? "未知错误" : data.message, DialogDoctorClinicActivity.this);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport or parsing failure shows the exception's message in the same
                        // failure dialog.
                        showFailDialog("复制排班失败", e.getMessage(), DialogDoctorClinicActivity.this);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same flow as saveAuditerClinic, but the ids come from listBean, copyDoctorClinic is the
     * endpoint called, and success opens DoctorClinicListActivity.
     */
    private void saveDoctorClinic(String[] array) {
        showLoading(this);
        CopyDoctorClinic copyDoctorClinic = new CopyDoctorClinic();
        copyDoctorClinic.doctor_id = listBean.getDoctor_id();
        copyDoctorClinic.duty_id = listBean.getId();
        copyDoctorClinic.duty_dates = array;
        copyDoctorClinic.hos_code = prefs.getString("hospital_code", "");
        RetrofitUtil.getInstance().getClass(Api.rx.class)
                .copyDoctorClinic(getSignBody(reqDataBody(copyDoctorClinic)), copyDoctorClinic)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new Observer<NormalSaveResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(NormalSaveResult data) {
                        if ("1".equals(data.result)) {
                            Helper.getInstance().toast(DialogDoctorClinicActivity.this, "复制排班成功");
                            startActivity(new Intent(DialogDoctorClinicActivity.this, DoctorClinicListActivity.class));
                        } else {
                            showFailDialog("复制排班失败", TextUtils.isEmpty(data.message) ? "未知错误" : data.message, DialogDoctorClinicActivity.this);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showFailDialog("复制排班失败", e.getMessage(), DialogDoctorClinicActivity.this);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @SuppressLint("SetTextI18n")
    public void initView() {
        mTextMonthDay = findViewById(R.id.tv_month_day);
        mTextYear = findViewById(R.id.tv_year);
        mTextLunar = findViewById(R.id.tv_lunar);
        mRelativeTool = findViewById(R.id.rl_tool);
        mCalendarView = findViewById(R.id.calendarView);
        mTextCurrentDay = findViewById(R.id.tv_current_day);

        // Clicks go through these method references rather than through onClick.
        mTextMonthDay.setOnClickListener(this::onYearTitleClick);
        // The fl_current view pages the calendar forward, while doctor_clinic_today below scrolls
        // back to the current day.
        findViewById(R.id.fl_current).setOnClickListener(this::onNextClick);
        mCalendarLayout = findViewById(R.id.calendarLayout);
        mCalendarView.setOnCalendarMultiSelectListener(this);
        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnCalendarInterceptListener(this);
        mCalendarView.setOnMonthChangeListener(this);
        // The header starts on today: year, month and day as "M月D日", the lunar label set to "今日",
        // and the day number in the current-day box.
        mTextYear.setText(String.valueOf(mCalendarView.getCurYear()));
        mYear = mCalendarView.getCurYear();
        mTextMonthDay.setText(mCalendarView.getCurMonth() + "月" + mCalendarView.getCurDay() + "日");
        mTextLunar.setText("今日");
        mTextCurrentDay.setText(String.valueOf(mCalendarView.getCurDay()));
        findViewById(R.id.doctor_clinic_today).setOnClickListener(this::onTodayClick);
        findViewById(R.id.doctor_clinic_save).setOnClickListener(this::onSaveClick);
    }

    /**
     * All clicks are handled by the method references set in initView, so this body stays empty.
     */
    @Override
    public void onClick(View view) {

    }

    @Override
    public void onYearChange(int year) {
        // While the year picker is in use, the month-day label shows only the year.
        mTextMonthDay.setText(String.valueOf(year));
    }

    @Override
    public void onMultiSelectOutOfSize(Calendar calendar, int maxSize) {
        // maxSize is the library's selection limit, shown to the user in a short toast.
        Toast.makeText(this, "超过最大选择数量 ：" + maxSize, Toast.LENGTH_SHORT).show();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCalendarMultiSelect(Calendar calendar, int curIndex, int curSize) {
        mTextLunar.setVisibility(View.VISIBLE);
        mTextYear.setVisibility(View.VISIBLE);
        mTextMonthDay.setText(calendar.getMonth() + "月" + calendar.getDay() + "日");
        mTextYear.setText(String.valueOf(calendar.getYear()));
        mTextLunar.setText(calendar.getLunar());
        // Remembered so a later tap on the title opens the year picker on this year.
        mYear = calendar.getYear();
        Log.e("onDateSelected", "  -- " + calendar.getYear() + "  --  " + calendar.getMonth() + "  -- " + calendar.getDay() + "  --    --   " + calendar.getScheme());
        String date = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
        // Toggles membership: the first callback for a day adds its string and a second one for
        // the same day removes it, so the list never holds duplicates.
        if (selectdate.indexOf(date) == -1) {
            selectdate.add(date);
        } else {
            selectdate.remove(date);
        }
    }

    @Override
    public void onCalendarMultiSelectOutOfRange(Calendar calendar) {
        Log.e("OutOfRange", "OutOfRange" + calendar);
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        Log.e("isClick1111", String.valueOf(isClick));
        Log.e("onDateSelected", "  -- " + calendar.getYear() + "  --  " + calendar.getMonth() + "  -- " + calendar.getDay() + "  --  " + isClick + "  --   " + calendar.getScheme());
    }

    @Override
    public boolean onCalendarIntercept(Calendar calendar) {
        calendar.getDay();

        // 拦截今天之前的日期
        if (calendar.getYear() != mCalendarView.getCurYear()) {
            return calendar.getYear() < mCalendarView.getCurYear();
        }
        if (calendar.getMonth() != mCalendarView.getCurMonth()) {
            return calendar.getMonth() < mCalendarView.getCurMonth();
        }
        return calendar.getDay() < mCalendarView.getCurDay();
    }

    @Override
    public void onCalendarInterceptClick(Calendar calendar, boolean isClick) {
        // Shows the blocked day as year-month-day, with a different suffix depending on whether it
        // came from a click.
        Helper.getInstance().toast(this, calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay() + (isClick ? "不可选择" : "拦截设定为无效日期"));
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onMonthChange(int year, int month) {
        // Month paging only logs; the header is not updated here.
        Log.e("onMonthChange", "  -- " + year + "  --  " + month);
    }
}
