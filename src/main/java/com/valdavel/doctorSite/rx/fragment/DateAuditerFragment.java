/*
 * Lets the user enter a schedule slot (a start time, an end time and a length in whole hours) and
 * a free-text skill, then saves both to the server. The start and end fields are filled from wheel
 * pickers that onClick builds, and the hours field and the end field keep each other in step.
 * Saving runs as a chain of calls. validateAndSave checks the input, realSaveDoctor updates the
 * skill, and saveAuditerClinic looks for an existing valid slot and asks before replacing it.
 * realsaveAuditerClinic then posts the slot and finishes the host activity with RESULT_OK.
 */
package com.valdavel.doctorSite.rx.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.AuditerList;
import com.valdavel.doctorSite.rx.bean.DoctorMessageResult;
import com.valdavel.doctorSite.rx.bean.NormalSaveResult;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.rx.params.BaseParams;
import com.valdavel.doctorSite.rx.params.DoctorClinicList;
import com.valdavel.doctorSite.rx.params.DoctorMessage;
import com.valdavel.doctorSite.rx.params.SaveDoctorClinic;

import androidx.core.content.ContextCompat;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class DateAuditerFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Holds the slot length in whole hours and the skill text. Every edit to the hours field
     * rewrites the end time through the watcher that loadLazy installs.
     */
    public EditText auditer_clinic_timevalue, auditer_clinic_edtsc;

    /**
     * Both fields show the "yyyy-MM-dd HH:mm:ss" form, and later steps parse these strings back.
     * The text is the only place the chosen times are kept.
     */
    public TextView auditer_clinic_endtimevalue, auditer_clinic_starttimevalue;

    public Button auditer_clinic_post;

    /**
     * Holds whichever picker onClick built last. The confirm and cancel handlers of both pickers
     * act on this one field.
     */
    public TimePickerView timePickerBuilder;
    /**
     * Inflated at most once and returned on every onCreateView call. loadLazy and the other
     * methods find their views through it, so it must be set before they run.
     */
    private View mView;


    /**
     * Finds the views, adds the listeners, seeds the start time and starts the request that
     * prefills the skill.
     */
    @Override
    public void loadLazy() {
        auditer_clinic_post = mView.findViewById(R.id.auditer_clinic_post);
        auditer_clinic_post.setOnClickListener(this::validateAndSave);
        auditer_clinic_endtimevalue = mView.findViewById(R.id.auditer_clinic_endtimevalue);
        auditer_clinic_endtimevalue.setOnClickListener(this);
        auditer_clinic_starttimevalue = mView.findViewById(R.id.auditer_clinic_starttimevalue);
        // The start defaults to one minute from now, so it already passes the rule that
        // onStartTimeSelected applies to picked values. At 10:15:30 the field shows 10:16:30 on
        // the same day.
        long millis = System.currentTimeMillis() + 1000 * 60;
        Date date = new Date(millis);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        auditer_clinic_starttimevalue.setText(sdf.format(date));
        auditer_clinic_starttimevalue.setOnClickListener(this);
        auditer_clinic_timevalue = mView.findViewById(R.id.auditer_clinic_timevalue);
        // The watcher makes the end field follow start + hours whenever the hours text changes,
        // including when onEndTimeSelected sets that text itself.
        auditer_clinic_timevalue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Hours are converted to milliseconds. For example "3" becomes 3 × 3,600,000 =
                // 10,800,000. Empty text counts as 0, so the end is set equal to the start.
                Long durationMills = (long) (!s.toString().isEmpty() ? Integer.parseInt(s.toString()) * 1000 * 60 * 60 : 0);
                // The start is parsed with the same full pattern it was written with. The end is
                // then formatted back from start + duration, so 09:00:00 plus 3 hours shows
                // 12:00:00.
                Long startdate = Helper.getInstance().DatetoTime(auditer_clinic_starttimevalue.getText().toString(), "yyyy-MM-dd HH:mm:ss");
                auditer_clinic_endtimevalue.setText(Helper.getInstance().TimetoDate(durationMills + startdate, "yyyy-MM-dd HH:mm:ss"));
            }
        });
        auditer_clinic_edtsc = mView.findViewById(R.id.auditer_clinic_edtsc);
        getDoctorbyiD();


    }

    /**
     * The checks run in order and stop at the first failure: the hours are present, the end is on
     * the start's day, and the skill is not blank. The day check gives isToday the end text and
     * the start parsed with the date-only pattern. Only when all three checks pass does the save
     * chain begin.
     */
    private void validateAndSave(View v) {
        if (auditer_clinic_timevalue.getText().toString().isEmpty()) {
            auditer_clinic_timevalue.requestFocus();
            auditer_clinic_timevalue.setError("输入排班时长");
        } else if (!isToday(auditer_clinic_endtimevalue.getText().toString(), Helper.getInstance().DatetoTime(auditer_clinic_starttimevalue.getText().toString(), "yyyy-MM-dd"))) {
            Helper.getInstance().toast(activity, "排班不能跨天");
        } else if (TextUtils.isEmpty(auditer_clinic_edtsc.getText().toString().trim())) {
            auditer_clinic_edtsc.requestFocus();
            auditer_clinic_edtsc.setError("请输入个人擅长");
        } else {
            realSaveDoctor();
        }
    }


    /**
     * Prefills the skill from the doctor record. A failed request does nothing, and an empty skill
     * leaves whatever the user has already typed in place.
     */
    private void getDoctorbyiD() {
        DoctorMessage p = new DoctorMessage();
        p.id = prefs.getString("user_id", "");
        p.hos_code = prefs.getString("hospital_code", "");
        BaseParams baseParams = new BaseParams();
        baseParams.hos_code = prefs.getString("hospital_code", "");
        baseParams.doctor_id = prefs.getString("user_id", "");

        RetrofitUtil.getInstance().getClass(Api.rx.class).getDoctorById(getSignBody(reqDataBody(p)), p)
                .compose(RxHelper.observableIO2Main(activity))
                .subscribe(new BaseObserver<DoctorMessageResult>(activity) {
                    @Override
                    public void fail(String msg) {

                    }

                    @Override
                    public void success(DoctorMessageResult response) {

                        // Only a non-empty skill is written into the field, so a missing value
                        // never clears the field.
                        if (response != null && !TextUtils.isEmpty(response.getSkill())) {
                            auditer_clinic_edtsc.setText(response.getSkill());
                        }
                    }
                });
    }

    /**
     * returnData passes the wheel's current value to the select listener given to the builder,
     * which is onStartTimeSelected or onEndTimeSelected. The picker is dismissed afterwards.
     */
    private void onStartTimeConfirm(View v) {
        timePickerBuilder.returnData();
        timePickerBuilder.dismiss();
    }

    private void onStartTimeCancel(View v) {
        timePickerBuilder.dismiss();
    }

    private void onEndTimeConfirm(View v) {
        timePickerBuilder.returnData();
        timePickerBuilder.dismiss();
    }

    private void onEndTimeCancel(View v) {
        timePickerBuilder.dismiss();
    }

    /**
     * An end that is earlier than now or not later than the start is rejected with a toast, and
     * neither field changes. Otherwise the rounded hours are written and then the exact end text.
     * If the start text cannot be parsed, the hours stay as they were but the end is still set.
     */
    private void onEndTimeSelected(SimpleDateFormat sdf, Date date, View v) {

        if (date.getTime() < System.currentTimeMillis()) {
            Helper.getInstance().toast(activity, "结束时间必须大于当前时间");
        } else {

            try {
                long startTime = sdf.parse(auditer_clinic_starttimevalue.getText().toString()).getTime();
                long endTime = date.getTime();
                if (endTime <= startTime) {
                    Helper.getInstance().toast(activity, "结束时间必须大于开始时间");
                    return;
                }
                //milliseconds
                long different = endTime - startTime;
                // The difference in milliseconds becomes whole minutes, with any leftover seconds
                // dropped.
                Long minutesfromotn = different / (60000);
                int allminues = Integer.parseInt(String.valueOf(minutesfromotn));
                int hours = 0;
                // Hours are rounded half up on the leftover minutes. For example, 09:00 to 11:40
                // is 160 minutes, which is 2 hours plus 40 minutes, and 40 ≥ 30 gives 3. An end of
                // 11:20 gives 140 minutes, 20 left over, so 2 hours.
                int minuestsp = allminues / 60; //1.平均时间，从小时为最小刻度
                int spaminuestmp = allminues % 60; //2.额外的分钟数,不能被60整除多出来的分钟数
                if (spaminuestmp >= 30)  //3.分钟的处理,多出来的分钟大于等于30,超时,否则不计;
                    hours = minuestsp + 1;
                else
                    hours = minuestsp;
                // Setting the hours fires the watcher, which writes start + rounded hours into the
                // end field.
                auditer_clinic_timevalue.setText(String.valueOf(hours));

            } catch (ParseException e) {
                e.printStackTrace();
            }
            // This write has to come after the hours write so that the exact picked end replaces
            // the rounded value the watcher just wrote.
            String time = sdf.format(date);
            auditer_clinic_endtimevalue.setText(time);
        }


    }

    /**
     * A start earlier than now is rejected with a toast. Otherwise the start is stored, and if
     * hours are present the end moves to keep the same length. Hours text that is not a number is
     * caught and leaves the end unchanged.
     */
    private void onStartTimeSelected(Date date, View v) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        if (date.getTime() < System.currentTimeMillis()) {
            Helper.getInstance().toast(activity, "开始时间必须大于当前时间");
        } else {

            String time = sdf.format(date);
            auditer_clinic_starttimevalue.setText(time);
            if (!auditer_clinic_timevalue.getText().toString().isEmpty()) {
                Long durationMills = null;
                try {
                    // With 2 hours, a start of 14:30:00 moves the end to 16:30:00.
                    durationMills = (long) (Integer.parseInt(auditer_clinic_timevalue.getText().toString()) * 1000 * 60 * 60);
                    Long startdate = Helper.getInstance().DatetoTime(auditer_clinic_starttimevalue.getText().toString(), "yyyy-MM-dd HH:mm:ss");
                    auditer_clinic_endtimevalue.setText(Helper.getInstance().TimetoDate(durationMills + startdate, "yyyy-MM-dd HH:mm:ss"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Asks for the first ten schedule entries of the user within the entered start and stop, and
     * returns before saving if an entry marked valid should not be replaced. A failed request
     * saves straight away, and so does an empty or null list.
     */
    private void saveAuditerClinic(String is_vaild) {
        DoctorClinicList p = new DoctorClinicList();
        p.page_no = 1;
        p.page_size = 10;
        p.user_id = prefs.getString("user_id", "");
        p.start_date = auditer_clinic_starttimevalue.getText().toString().trim();
        p.stop_date = auditer_clinic_endtimevalue.getText().toString().trim();
        p.hos_code = prefs.getString("hospital_code", "");
        p.sub_role = prefs.getString("subRole", "");
        RetrofitUtil.getInstance().getClass(Api.rx.class).getAuditerClinicList(getSignBody(reqDataBody(p)), p)
                .compose(RxHelper.observableIO2Main(activity))
                .doOnError(e -> {
                })
                .subscribe(new BaseObserver<AuditerList>(activity) {
                    @Override
                    public void fail(String msg) {
                        realsaveAuditerClinic(is_vaild);
                    }

                    @Override
                    public void success(AuditerList list) {
                        if (list.getList() != null && list.getList().size() > 0) {
                            for (AuditerList.ListBean bean : list.getList()) {
                                // Only an entry whose is_valid is "1" counts as a clash. The
                                // dialog shows that entry's times and lets the user replace it or
                                // cancel.
                                if ("1".equals(bean.getIs_valid())) {
                                    // Splitting on the space keeps only the time part. The
                                    // server's dates must therefore have the "date time" form, or
                                    // the index 1 lookup throws.
                                    String[] starttime = bean.getStart_date().split(" ");
                                    String stattime1 = starttime[1];
                                    String[] endtime = bean.getStop_date().split(" ");
                                    String endtime1 = endtime[1];
                                    MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
                                    builder.title("温馨提示!");
                                    builder.content("当天排班已有时间段 " + stattime1 + "-" + endtime1 + " 是否确认替换?");
                                    builder.positiveText("替换");
                                    builder.positiveColor(getResources().getColor(R.color.colorAgent));
                                    builder.onPositive((dialog, which) -> {
                                        dialog.dismiss();
                                        realsaveAuditerClinic(is_vaild);
                                    });
                                    builder.negativeText("取消");
                                    builder.negativeColor(Color.parseColor("#cccccc"));
                                    builder.onNegative((dialog, which) -> {
                                        closeDialog();
                                        dialog.dismiss();
                                    });
                                    Drawable avatarDrawable = ContextCompat.getDrawable(activity, R.mipmap.avatar_loading);
                                    builder.icon(Drawable.class.cast(Objects.requireNonNull(avatarDrawable)));
                                    builder.show();
                                    // Returning ends the loop at the first valid entry, so only
                                    // one dialog appears and the fallback check on the last item
                                    // is never reached.
                                    return;
                                } else {
                                    // This is reached only when the loop gets to the last item and
                                    // no valid entry came before it. In that case nothing clashes
                                    // and the slot is saved.
                                    if (list.getList().indexOf(bean) == list.getList().size() - 1 && !"1".equals(bean.getIs_valid())) {
                                        realsaveAuditerClinic(is_vaild);
                                    }
                                }

                            }

                        } else {
                            realsaveAuditerClinic(is_vaild);
                        }
                    }
                });

    }

    /**
     * Posts the slot with the current start and end text, the given validity flag and user type
     * "1". A result of "1" shows a success dialog. Any other result, or an error, shows a failure
     * dialog with the server or exception message.
     */
    private void realsaveAuditerClinic(String is_vaild) {
        SaveDoctorClinic s = new SaveDoctorClinic();
        s.hos_code = prefs.getString("hospital_code", "");
        s.doctor_id = prefs.getString("user_id", "");
        s.stop_date = auditer_clinic_endtimevalue.getText().toString();
        s.start_date = auditer_clinic_starttimevalue.getText().toString();
        s.is_vaild = is_vaild;
        s.user_type = "1";
        s.user_id = prefs.getString("user_id", "");
        RetrofitUtil.getInstance().getClass(Api.rx.class).saveAuditerClinic(getSignBody(reqDataBody(s)), s)
                .compose(RxHelper.observableIO2Main(activity))
                .subscribe(new Observer<NormalSaveResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(NormalSaveResult normalSaveResult) {
                        closeDialog();
                        if ("1".equals(normalSaveResult.result)) {

                            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
                            builder.title("排班成功");
                            builder.content("若有处方审核消息,请您第一时间处理.");
                            builder.negativeText("确定");
                            builder.onNegative((dialog, which) -> {
                                dismissAndFinish(dialog, which);
                            });
                            builder.icon(ContextCompat.getDrawable(activity, R.mipmap.loading_material_anim));
                            builder.show();
                        } else {
                            showFailDialog("排班异常", normalSaveResult.message);
                        }
                    }

                    // Closing the success dialog also finishes the host activity with RESULT_OK.
                    // This ends the whole save flow.
                    private void dismissAndFinish(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        showFailDialog("排班异常", e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The first network step of saving shows loading and updates the skill. Only a result of "1"
     * goes on to saveAuditerClinic with "1", so the slot is never saved when the skill update
     * fails.
     */
    private void realSaveDoctor() {
        showLoading();
        DoctorMessage p = new DoctorMessage();
        p.id = prefs.getString("user_id", "");
        p.skill = auditer_clinic_edtsc.getText().toString();
        p.hos_code = prefs.getString("hospital_code", "");
        RetrofitUtil.getInstance().getClass(Api.rx.class).updateDoctor(getSignBody(reqDataBody(p)), p)
                .compose(RxHelper.observableIO2Main(activity))
                .subscribe(new Observer<NormalSaveResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(NormalSaveResult normalSaveResult) {
                        if ("1".equals(normalSaveResult.result)) {
                            saveAuditerClinic("1");
                        } else {
                            showFailDialog("保存擅长失败", normalSaveResult.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showFailDialog("保存擅长失败", e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fills in the custom picker layout. It sets the title and sends the done and cancel buttons
     * to the start handlers.
     */
    private void setupStartPickerLayout(View v) {

        TextView tvTitle = v.findViewById(R.id.tx_title);
        tvTitle.setText("请选择开始时间");
        TextView tvDone = v.findViewById(R.id.tv_finish);
        TextView tvCancel = v.findViewById(R.id.tv_cancel);
        tvDone.setOnClickListener(view -> onStartTimeConfirm(view));
        tvCancel.setOnClickListener(view -> onStartTimeCancel(view));
    }

    /**
     * The same layout as the start picker, with the end title, and the buttons go to the end
     * handlers.
     */
    private void setupEndPickerLayout(View v) {

        TextView tvTitle = v.findViewById(R.id.tx_title);
        tvTitle.setText("请选择结束时间");
        TextView tvDone = v.findViewById(R.id.tv_finish);
        TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
        tvDone.setOnClickListener(view -> onEndTimeConfirm(view));
        tvCancel.setOnClickListener(view -> onEndTimeCancel(view));
    }

    /**
     * Builds and shows a picker for the field that was tapped. Both pickers show year to minute
     * with seconds hidden, begin on the current time and are stored in timePickerBuilder.
     */
    @Override
    public void onClick(View v) {
        Calendar selectedDate = null;
        Calendar startDate = null;
        Calendar endDate = null;
        switch (v.getId()) {
            case R.id.auditer_clinic_endtimevalue:
                selectedDate = Calendar.getInstance();
                startDate = Calendar.getInstance();
                endDate = Calendar.getInstance();
                final SimpleDateFormat sdf12 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                try {
                    // Both bounds start as copies of the parsed start. If parsing fails, both stay
                    // at the current time and the range is built from that.
                    endDate.setTime(sdf12.parse(auditer_clinic_starttimevalue.getText().toString()));
                    startDate.setTime(sdf12.parse(auditer_clinic_starttimevalue.getText().toString()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                startDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DATE));
                // The latest selectable end is the last minute of the start's day, since a shift
                // cannot cross midnight.
                endDate.set(Calendar.HOUR_OF_DAY, 23);
                endDate.set(Calendar.MINUTE, 59);

                // The formatter is handed to onEndTimeSelected so that it parses the start with
                // the same pattern used here.
                TimePickerBuilder endtimepickerViewbuilder = new TimePickerBuilder(activity, (date, view) -> onEndTimeSelected(sdf12, date, view));

                endtimepickerViewbuilder.setDate(selectedDate);
                // The allowed range runs from the start through 23:59 of the start's day, so a
                // picked end cannot fall on a later day.
                endtimepickerViewbuilder.setRangDate(startDate, endDate);
                endtimepickerViewbuilder.setLayoutRes(R.layout.pickerview_custom_time, layout -> setupEndPickerLayout(layout));
                endtimepickerViewbuilder.setContentTextSize(18);
                // The flags select year, month, day, hour and minute wheels. The seconds wheel is
                // hidden.
                endtimepickerViewbuilder.setType(new boolean[]{true, true, true, true, true, false});
                endtimepickerViewbuilder.setLabel("年", "月", "日", "时", "分", "秒");
                endtimepickerViewbuilder.setLineSpacingMultiplier(2.0F);
                endtimepickerViewbuilder.isCenterLabel(false);
                endtimepickerViewbuilder.isDialog(false);
                endtimepickerViewbuilder.setDividerColor(0xFF24AD9D);
                // Stored in the field so that the layout's done and cancel buttons can reach this
                // picker.
                timePickerBuilder = endtimepickerViewbuilder.build();
                timePickerBuilder.show();
                break;
            case R.id.auditer_clinic_starttimevalue:
                selectedDate = Calendar.getInstance();//系统当前时间
                startDate = Calendar.getInstance();
                endDate = Calendar.getInstance();
                startDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DATE));

                // A start can be picked from the current time through five years ahead.
                endDate.add(Calendar.YEAR, 5);
                TimePickerBuilder starttimepickerViewbuilder = new TimePickerBuilder(activity, (date, view) -> onStartTimeSelected(date, view));
                starttimepickerViewbuilder.setDate(selectedDate);
                starttimepickerViewbuilder.setRangDate(startDate, endDate);
                starttimepickerViewbuilder.setLayoutRes(R.layout.pickerview_custom_time, this::setupStartPickerLayout);
                starttimepickerViewbuilder.setContentTextSize(18);
                starttimepickerViewbuilder.setType(new boolean[]{true, true, true, true, true, false});
                starttimepickerViewbuilder.setLabel("年", "月", "日", "时", "分", "秒");
                starttimepickerViewbuilder.setLineSpacingMultiplier(2.0F);
                starttimepickerViewbuilder.isCenterLabel(false);
                starttimepickerViewbuilder.isDialog(false);
                starttimepickerViewbuilder.setDividerColor(0xFF24AD9D);
                timePickerBuilder = starttimepickerViewbuilder.build();
                timePickerBuilder.show();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only on the first call. Later calls return the same view, together with the
        // child views already looked up in it.
        if (null == mView) {
            mView = inflater.inflate(R.layout.fragment_auditer_clinic, container, false);
        }
        return mView;
    }
}
