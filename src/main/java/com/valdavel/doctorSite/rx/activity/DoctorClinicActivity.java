package com.valdavel.doctorSite.rx.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.adapter.CheckDeptDialogAdapter;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.BaseResult;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.DeptList;
import com.valdavel.doctorSite.rx.bean.DoctorClinisList;
import com.valdavel.doctorSite.rx.bean.DoctorMessageResult;
import com.valdavel.doctorSite.rx.bean.DoctorRegType;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.bean.NormalSaveResult;
import com.valdavel.doctorSite.rx.dialog.CheckDeptDialog;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.rx.params.BaseParams;
import com.valdavel.doctorSite.rx.params.DoctorClinicList;
import com.valdavel.doctorSite.rx.params.DoctorMessage;
import com.valdavel.doctorSite.rx.params.SaveDoctorClinic;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import androidx.core.content.ContextCompat;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 排班
 */
public class DoctorClinicActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Bound in initView. doctor_clinic_timevalue holds the shift length in whole hours and is kept
     * in step with the start and end texts by onStartTimePicked and onEndTimePicked. The start and
     * end texts use the "yyyy-MM-dd HH:mm" pattern that every parse in this class expects.
     */
    public TextView doctor_clinic_title, doctor_clinic_save, doctor_clinic_starttimevalue, doctor_clinic_endtimevalue, doctor_clinic_timevalue, doctor_clinic_deptvalue, doctor_clinic_payvalue;
    public EditText doctor_clinic_msg_numvalue, doctor_clinic_upper_numvalue, doctor_clinic_edtsc;
    /**
     * cliniczxcheck, clinicvideocheck and clinicspcheck feed open_text, open_voice and open_video
     * in saveDoctorClinic, and at least one must be checked to submit. kswzcheck feeds
     * is_specialist, and yzrg feeds oblig; while yzrg is checked, all three fees are sent as 0.
     */
    public CheckBox doctor_clinic_cliniczxcheck, doctor_clinic_clinicvideocheck, doctor_clinic_clinicspcheck, doctor_clinic_kswzcheck, doctor_clinic_yzrg;
    public Button doctor_clinic_btn;
    public Button doctor_clinic_copy_btn;
    /**
     * Holds the picker that is currently shown, because the confirm and cancel handlers on its
     * custom layout reach it through this field. Opening the other picker replaces it.
     */
    public TimePickerView timePickerBuilder;
    /**
     * The department picked for a new shift. It is set to the first entry by getDeptList, by a tap
     * in the department dialog or by onActivityResult. saveDoctorClinic returns without sending
     * anything when both this and listBean are null.
     */
    public DeptList deptList;
    /**
     * Copied from the launching intent in onCreate and left null when the extra is absent. It is
     * sent as hos_code in every request built here.
     */
    public String hos_code;
    /**
     * Used as the doctor id whenever listBean is null; in edit mode the id comes from listBean
     * instead.
     */
    public String doctor_id;
    public String doctor_name;
    public String emp_id;
    /**
     * The shift being edited. A non-null value switches the whole screen into edit mode. It is
     * assigned only in onCreate, so the mode picked at launch holds for the life of the activity.
     */
    public DoctorClinisList.ListBean listBean;
    /**
     * The full department list from the server, stored by requestDoctorAfterDepts. The dialog's
     * search builds filtered lists that share these same DeptList objects, so ischeck flags set
     * there stay on these entries.
     */
    public ArrayList<DeptList> depts;
    /**
     * The registration type whose charge becomes the three fees and whose id becomes
     * opr_reg_type_id. It is picked by default or by matching listBean in getDoctorRegType, or by
     * the user in onRegTypeSelected.
     */
    public DoctorRegType doctorRegType;
    /**
     * Null means the types have not loaded yet, and showRegTypeDialog asks for them again. An
     * empty list means none are configured.
     */
    public List<DoctorRegType> doctorRegTypeList;

    /**
     * Receives taps only from the views that initView registers with this activity. The save view
     * is registered only in edit mode, so the doctor_clinic_save case runs only for an existing
     * shift.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the start-time picker. The chosen value goes to onStartTimePicked through the
            // picker's select callback.
            case R.id.doctor_clinic_starttimevalue: {
                Helper.getInstance().hideSoftKeyboard(this);
                Calendar selectedDate = Calendar.getInstance();
                Calendar startDate = Calendar.getInstance();
                Calendar endDate = Calendar.getInstance();
                // Calendar.set with year, month and day only rewrites those three fields with
                // their own values and leaves the time of day alone. The lower bound therefore
                // stays at the current moment, giving a range from now to five years ahead.
                startDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH));
                endDate.add(Calendar.YEAR, 5);
                TimePickerBuilder pickerBuilder = new TimePickerBuilder(this, (date, view1) -> onStartTimePicked(date, view1));
                pickerBuilder.setDate(selectedDate);
                pickerBuilder.setRangDate(startDate, endDate);
                pickerBuilder.setLayoutRes(R.layout.pickerview_custom_time, view1 -> bindStartTimePicker(view1));
                pickerBuilder.setContentTextSize(18);
                // Shows the year, month, day, hour and minute wheels and hides seconds, which
                // matches the minute-level pattern used for the text fields.
                pickerBuilder.setType(new boolean[]{true, true, true, true, true, false});
                pickerBuilder.setLabel("年", "月", "日", "时", "分", "秒");
                pickerBuilder.setLineSpacingMultiplier(2f);
                pickerBuilder.isCenterLabel(false);
                pickerBuilder.isDialog(false);
                pickerBuilder.setDividerColor(0xFF24AD9D);
                // Kept in the field so that confirmStartTimePick and cancelStartTimePick, wired in
                // bindStartTimePicker, can act on this instance.
                timePickerBuilder = pickerBuilder.build();
                timePickerBuilder.show();
                break;
            }
            // Opens the end-time picker. The same SimpleDateFormat is handed to onEndTimePicked so
            // that both parse the start text with one pattern.
            case R.id.doctor_clinic_endtimevalue: {
                Helper.getInstance().hideSoftKeyboard(this);
                Calendar selectedDate = Calendar.getInstance();
                Calendar startDate = Calendar.getInstance();
                Calendar endDate = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                try {
                    // Both range bounds are moved to the parsed start instant. If the start text
                    // does not parse, both bounds stay at the current time and the stack trace is
                    // printed.
                    Date date_start_date = sdf.parse(doctor_clinic_starttimevalue.getText().toString());
                    endDate.setTime(date_start_date);
                    startDate.setTime(date_start_date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                startDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH));
                TimePickerBuilder pickerBuilder = new TimePickerBuilder(this, (date, view1) -> onEndTimePicked(sdf, date, view1));
                pickerBuilder.setDate(selectedDate);
                pickerBuilder.setRangDate(startDate, endDate);
                pickerBuilder.setLayoutRes(R.layout.pickerview_custom_time, view1 -> bindEndTimePicker(view1));
                pickerBuilder.setContentTextSize(18);
                pickerBuilder.setType(new boolean[]{true, true, true, true, true, false});
                pickerBuilder.setLabel("年", "月", "日", "时", "分", "秒");
                pickerBuilder.setLineSpacingMultiplier(2f);
                pickerBuilder.isCenterLabel(false);
                pickerBuilder.isDialog(false);
                pickerBuilder.setDividerColor(0xFF24AD9D);
                timePickerBuilder = pickerBuilder.build();
                timePickerBuilder.show();
                break;
            }
            // Two flows share this button. In edit mode its label is "立即停诊", and a confirmed stop
            // calls saveDoctorClinic("2"). Otherwise it submits a new shift directly with
            // saveDoctorClinic("1"). Each flow checks its fields in a fixed order and reports only
            // the first problem it finds.
            case R.id.doctor_clinic_btn:

                // The label is set to "立即停诊" only in the edit branch of initView, so in practice
                // this test picks the stop flow exactly when a shift is being edited.
                if (listBean != null && doctor_clinic_btn.getText().toString().equals("立即停诊")) {

                    try {

                        // A missing duration is reported only when the hours field is empty and
                        // the end text still shows the "选择结束时间" placeholder. Either value alone is
                        // enough to pass this check.
                        if (doctor_clinic_timevalue.getText().toString().isEmpty() && doctor_clinic_endtimevalue.getText().toString().equals("选择结束时间")) {

                            doctor_clinic_timevalue.requestFocus();
                            doctor_clinic_timevalue.setError("输入开诊时长");
                        } else {
                            // The text is trimmed before the comparison, so " 0 " is also
                            // rejected. A value such as "00" is not caught here.
                            if ("0".equals(doctor_clinic_timevalue.getText().toString().trim())) {
                                doctor_clinic_timevalue.requestFocus();
                                doctor_clinic_timevalue.setError("开诊时长不能为0");
                                return;
                            }

                            // An empty or missing department list means getDeptList has not
                            // delivered data yet. Tapping the department field then requests it
                            // again.
                            if (depts == null || depts.isEmpty()) {
                                Helper.getInstance().toast(DoctorClinicActivity.this, "请选择坐诊科室(诊室)");
                                return;
                            }
                            if (doctor_clinic_deptvalue.getText().toString().trim().isEmpty()) {
                                Helper.getInstance().toast(DoctorClinicActivity.this, "请选择坐诊科室(诊室)");
                            } else {
                                // A registration type is needed unless the free-clinic box is
                                // checked, because with the box checked the fees are sent as 0.
                                if (doctorRegType == null && !doctor_clinic_yzrg.isChecked()) {
                                    Helper.getInstance().toast(DoctorClinicActivity.this, "请选择号别");
                                } else {
                                    if (doctor_clinic_msg_numvalue.getText().toString().trim().isEmpty()) {
                                        doctor_clinic_msg_numvalue.requestFocus();
                                        doctor_clinic_msg_numvalue.setError("请输入患者咨询消息条数");
                                    } else {
                                        if (!doctor_clinic_cliniczxcheck.isChecked() && !doctor_clinic_clinicspcheck.isChecked() && !doctor_clinic_clinicvideocheck.isChecked()) {
                                            Helper.getInstance().toast(DoctorClinicActivity.this, "请选择坐诊类型");
                                        } else {
                                            if (doctor_clinic_upper_numvalue.getText().toString().isEmpty()) {
                                                doctor_clinic_upper_numvalue.requestFocus();
                                                doctor_clinic_upper_numvalue.setError("输入预约上限");
                                            } else {
                                                // parseInt throws NumberFormatException on text that
                                                // is not a number. The catch below handles it, so
                                                // the click ends with only a printed trace.
                                                if (Integer.parseInt(doctor_clinic_upper_numvalue.getText().toString()) == 0) {
                                                    doctor_clinic_upper_numvalue.requestFocus();
                                                    doctor_clinic_upper_numvalue.setError("预约上限大于0");
                                                } else {
                                                    if (doctor_clinic_edtsc.getText().toString().isEmpty()) {
                                                        doctor_clinic_edtsc.requestFocus();
                                                        doctor_clinic_edtsc.setError("请填写个人擅长后再提交排班");
                                                    } else {
                                                        // isToday receives the end text and the start day's
                                                        // millisecond value, which Helper.DatetoTime returns
                                                        // for the "yyyy-MM-dd" pattern. When it returns
                                                        // false, the shift is refused with the "排班不能跨天"
                                                        // toast.
                                                        if (!isToday(doctor_clinic_endtimevalue.getText().toString(), Helper.getInstance().DatetoTime(doctor_clinic_starttimevalue.getText().toString(), "yyyy-MM-dd"))) {

                                                            Helper.getInstance().toast(DoctorClinicActivity.this, "排班不能跨天");
                                                        } else {

                                                            // Asks for confirmation before stopping. The
                                                            // positive button leads to confirmStopClinic, which
                                                            // sends is_vaild "2" so that a stop_date is added.
                                                            MaterialDialog.Builder builder = new MaterialDialog.Builder(DoctorClinicActivity.this);
                                                            builder.title("是否确定停诊?");
                                                            builder.content("停诊后排班失效,需要重新排班!");

                                                            builder.positiveText("确定");
                                                            builder.onPositive((dialog, which) -> confirmStopClinic(dialog, which));
                                                            builder.negativeText("取消");
                                                            builder.negativeColor(getResources().getColor(R.color.homegrey));
                                                            builder.onNegative((dialog, which) -> dialog.dismiss());
                                                            Drawable drawable = ContextCompat.getDrawable(DoctorClinicActivity.this, R.drawable.dialog_drawablebg);
                                                            // Throws NullPointerException before the dialog is
                                                            // built if the icon drawable cannot be loaded.
                                                            Objects.requireNonNull(drawable);
                                                            builder.icon(drawable);
                                                            builder.show();


                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (NumberFormatException e) {
                        // Reached when one of the count fields holds text that is not a number.
                        // Only the trace is printed.
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }


                } else {
                    // New-shift flow. The end time is compared with the start time first, because
                    // every later check assumes an ordered range.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                    try {
                        Date start_date = sdf.parse(doctor_clinic_starttimevalue.getText().toString());
                        Date end_date = sdf.parse(doctor_clinic_endtimevalue.getText().toString());
                        // For example, a start of 09:00 and an end of 09:00 on the same day gives
                        // equal times and is refused, as is any end before the start.
                        if (end_date.getTime() <= start_date.getTime()) {
                            Helper.getInstance().toast(DoctorClinicActivity.this, "结束时间必须大于开始时间");
                            return;
                        }
                    } catch (ParseException e) {
                        // The "选择结束时间" placeholder does not parse. The trace is printed and the
                        // checks go on, and the first one below then reports the missing end time.
                        e.printStackTrace();
                    }

                    try {
                        // The end-time view is a TextView, so setError shows the error icon on it
                        // and requestFocus moves to it only if the view is focusable.
                        if (doctor_clinic_endtimevalue.getText().toString().equals("选择结束时间")) {
                            doctor_clinic_endtimevalue.requestFocus();
                            doctor_clinic_endtimevalue.setError("选择结束时间");
                        } else {
                            if (doctorRegType == null && !doctor_clinic_yzrg.isChecked()) {
                                Helper.getInstance().toast(DoctorClinicActivity.this, "请选择号别");
                            } else {
                                if (!doctor_clinic_cliniczxcheck.isChecked() && !doctor_clinic_clinicspcheck.isChecked() && !doctor_clinic_clinicvideocheck.isChecked()) {
                                    Helper.getInstance().toast(DoctorClinicActivity.this, "请选择坐诊类型");
                                } else {
                                    if (doctor_clinic_upper_numvalue.getText().toString().isEmpty()) {
                                        doctor_clinic_upper_numvalue.requestFocus();
                                        doctor_clinic_upper_numvalue.setError("输入预约上限");
                                    } else {
                                        if (Integer.parseInt(doctor_clinic_upper_numvalue.getText().toString()) == 0) {
                                            doctor_clinic_upper_numvalue.requestFocus();
                                            doctor_clinic_upper_numvalue.setError("预约上限大于0");
                                        } else {
                                            if (doctor_clinic_msg_numvalue.getText().toString().isEmpty()) {
                                                doctor_clinic_msg_numvalue.requestFocus();
                                                doctor_clinic_msg_numvalue.setError("请输入患者咨询消息条数");
                                            } else {
                                                // In this flow an empty department text is the only
                                                // department check; depts itself is not tested here.
                                                if (doctor_clinic_deptvalue.getText().toString().isEmpty()) {
                                                    Helper.getInstance().toast(DoctorClinicActivity.this, "请选择科室");
                                                } else {
                                                    // Parsed after the empty check above, so only
                                                    // non-numeric text can throw here, and the catch
                                                    // below absorbs it.
                                                    if (Integer.parseInt(doctor_clinic_msg_numvalue.getText().toString()) == 0) {
                                                        doctor_clinic_msg_numvalue.requestFocus();
                                                        doctor_clinic_msg_numvalue.setError("咨询消息条数大于0");
                                                    } else {
                                                        // The same day rule as in the stop flow, placed
                                                        // after the count checks in this flow.
                                                        if (!isToday(doctor_clinic_endtimevalue.getText().toString(), Helper.getInstance().DatetoTime(doctor_clinic_starttimevalue.getText().toString(), "yyyy-MM-dd"))) {

                                                            Helper.getInstance().toast(DoctorClinicActivity.this, "排班不能跨天");
                                                        } else {
                                                            if (doctor_clinic_edtsc.getText().toString().isEmpty()) {
                                                                doctor_clinic_edtsc.requestFocus();
                                                                doctor_clinic_edtsc.setError("请填写个人擅长后再提交排班");
                                                            } else {
                                                                //调用保存标准接口
                                                                saveDoctorClinic("1");
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                }

                break;
            // In edit mode the department cannot change: the toast explains this and the indicator
            // drawable is removed on each tap.
            case R.id.doctor_clinic_deptvalue: {
                if (listBean != null) {
                    Helper.getInstance().toast(DoctorClinicActivity.this, "不能修改坐诊科室,请先停诊后重新排班");
                    doctor_clinic_deptvalue.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    return;
                }
                if (depts != null && depts.size() > 0) {
                    // With a single department there is nothing to pick, because getDeptList has
                    // already chosen that one.
                    if (depts.size() == 1) {
                        return;
                    }
                    showCheckDialog();
                } else {

                    // Reached when the earlier load failed or returned nothing. This is the retry
                    // that the "点击重新获取" toasts point to.
                    getDeptList();
                }
                break;
            }
            // Saves changes to an existing shift after a confirmation dialog. Each failed check
            // stops the case with break, so only the first problem is shown.
            case R.id.doctor_clinic_save: {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                try {
                    Date start_date = sdf.parse(doctor_clinic_starttimevalue.getText().toString());
                    Date end_date = sdf.parse(doctor_clinic_endtimevalue.getText().toString());
                    if (end_date.getTime() <= start_date.getTime()) {
                        Helper.getInstance().toast(DoctorClinicActivity.this, "结束时间必须大于开始时间");
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Both parses succeed only when the two texts hold full dates; on a ParseException
                // the trace is printed and these checks continue.
                if (doctor_clinic_timevalue.getText().toString().isEmpty() && doctor_clinic_endtimevalue.getText().toString().equals("选择结束时间")) {
                    doctor_clinic_timevalue.requestFocus();
                    doctor_clinic_timevalue.setError("输入开诊时长");
                    break;
                }
                if (depts == null || depts.isEmpty()) {
                    Helper.getInstance().toast(DoctorClinicActivity.this, "请选择坐诊科室(诊室)");
                    break;
                }
                if (doctor_clinic_deptvalue.getText().toString().trim().isEmpty()) {
                    Helper.getInstance().toast(DoctorClinicActivity.this, "请选择坐诊科室(诊室)");
                    break;
                }
                // Unlike the stop flow, a registration type is needed here even when the
                // free-clinic box is checked.
                if (doctorRegType == null) {
                    Helper.getInstance().toast(DoctorClinicActivity.this, "请选择号别");
                    break;
                }
                if (!doctor_clinic_cliniczxcheck.isChecked() && !doctor_clinic_clinicspcheck.isChecked() && !doctor_clinic_clinicvideocheck.isChecked()) {
                    Helper.getInstance().toast(DoctorClinicActivity.this, "请选择坐诊类型");
                    break;
                }
                if (doctor_clinic_msg_numvalue.getText().toString().trim().isEmpty()) {
                    doctor_clinic_msg_numvalue.requestFocus();
                    doctor_clinic_msg_numvalue.setError("请输入患者咨询消息条数");
                    break;
                }
                // An empty fee label is reported with the same "请选择号别" message as a missing
                // registration type.
                if (doctor_clinic_payvalue.getText().toString().trim().isEmpty()) {
                    Helper.getInstance().toast(DoctorClinicActivity.this, "请选择号别");
                    break;
                }
                if (doctor_clinic_upper_numvalue.getText().toString().trim().isEmpty()) {
                    doctor_clinic_upper_numvalue.requestFocus();
                    doctor_clinic_upper_numvalue.setError("输入预约上限");
                    break;
                }
                // Any text that reaches this line is not empty, so parseInt fails only on
                // non-numeric input, and no catch surrounds this case.
                if (Integer.parseInt(doctor_clinic_upper_numvalue.getText().toString()) == 0) {
                    doctor_clinic_upper_numvalue.requestFocus();
                    doctor_clinic_upper_numvalue.setError("预约上限大于0");
                    break;
                }
                if (!isToday(doctor_clinic_endtimevalue.getText().toString(), Helper.getInstance().DatetoTime(doctor_clinic_starttimevalue.getText().toString(), "yyyy-MM-dd"))) {
                    Helper.getInstance().toast(DoctorClinicActivity.this, "排班不能跨天");
                    break;
                }
                if (doctor_clinic_edtsc.getText().toString().isEmpty()) {
                    doctor_clinic_edtsc.requestFocus();
                    doctor_clinic_edtsc.setError("请填写个人擅长后再提交排班");
                    doctor_clinic_edtsc.setError("请填写个人擅长后再提交排班");
                    break;
                }
                // The positive button leads to confirmSaveDoctor, which calls
                // saveDoctorClinic("1") and sends the edit without the overlap lookup that new
                // shifts get.
                MaterialDialog.Builder builder = new MaterialDialog.Builder(DoctorClinicActivity.this);
                builder.title("温馨提示!");
                builder.content("是否保存修改?修改后将更新你的排班信息");
                builder.positiveText("确定");
                builder.positiveColor(getResources().getColor(R.color.homeorangle));
                builder.onPositive((dialog, which) -> confirmSaveDoctor(dialog, which));
                builder.negativeText("取消");
                builder.negativeColor(Color.parseColor("#cccccc"));
                builder.onNegative((dialog, which) -> dialog.dismiss());
                builder.icon(ContextCompat.getDrawable(DoctorClinicActivity.this, R.drawable.dialog_drawablebg));
                builder.show();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN, so the check boxes can be changed
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doSubscribe(EventBusData eventBusData) {
        if ("personsetting".equals(eventBusData.flag)) {
            Log.e("personsetting", "doctorcliniactivtiy");
            // The data is cast without a check, so an event with this flag must carry a
            // DoctorMessage or the handler throws ClassCastException.
            DoctorMessage doctorMessage = (DoctorMessage) eventBusData.data;
            // open_voice drives clinicvideocheck and open_video drives clinicspcheck, the same
            // pairing that saveDoctorClinic uses in reverse.
            doctor_clinic_clinicvideocheck.setChecked("1".equals(doctorMessage.open_voice) ? true : false);
            doctor_clinic_clinicspcheck.setChecked("1".equals(doctorMessage.open_video) ? true : false);
            // The event is reposted under the "personsetting1" flag, so this handler does not
            // receive its own post again.
            EventBus.getDefault().post(new EventBusData(doctorMessage, 0, "personsetting1"));
        }
    }

    /**
     * Handles two request codes. Code 1543 is the one used by openSpecSetting and
     * openVoiceSetting. Both branches run only for RESULT_OK with data that Helper.checkIsNull
     * reports as present.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Takes a parcelable "dept" extra as the chosen department, as a tap in the department
        // dialog would.
        if (requestCode == 10 && resultCode == RESULT_OK && !Helper.getInstance().checkIsNull(data)) {
            deptList = data.getParcelableExtra("dept");
            // A department name with a room gives "name(room)", for example "Cardiology" with room
            // "Room 2" gives "Cardiology(Room 2)". A null department name gives an empty text even
            // when a room is present.
            doctor_clinic_deptvalue.setText(deptList.getDepartment_name() == null ? "" : deptList.getDepartment_name() + (deptList.getHis_treat_room_name() != null ? "(" + deptList.getHis_treat_room_name() + ")" : ""));
            doctor_clinic_msg_numvalue.setText(deptList.getMsg_num() != null ? deptList.getMsg_num() : "");
        }
        // Reads "openyy" into the voice box and "opensp" into the video box. Any value other than
        // "1", including a missing extra, unchecks the box.
        if (requestCode == 1543 && resultCode == RESULT_OK && !Helper.getInstance().checkIsNull(data)) {
            String openVoice = data.getStringExtra("openyy");
            String openVideo = data.getStringExtra("opensp");
            doctor_clinic_clinicvideocheck.setChecked("1".equals(openVoice));
            doctor_clinic_clinicspcheck.setChecked("1".equals(openVideo));
        }
    }

    /**
     * The extras must be read before initView, because initView branches on listBean and uses the
     * ids in the requests it starts.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.doctoeclinic_layout);
        setSnackBar(findViewById(R.id.doctor_snackBar));
        // EventBus throws when the same subscriber registers twice, hence the isRegistered guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        findViewById(R.id.doctor_snackBar).setOnClickListener(view -> closeActivity(view));
        // Each extra is kept only when Helper.checkIsNull reports it present; otherwise the field
        // stays null.
        if (!Helper.getInstance().checkIsNull(getIntent().getParcelableExtra("bean")))
            listBean = getIntent().getParcelableExtra("bean");
        if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("hos_code")))
            hos_code = getIntent().getStringExtra("hos_code");
        if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("doctor_id")))
            doctor_id = getIntent().getStringExtra("doctor_id");
        if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("doctor_name")))
            doctor_name = getIntent().getStringExtra("doctor_name");
        if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("emp_id")))
            emp_id = getIntent().getStringExtra("emp_id");
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("ondestroty", "doctorcliniactivtiy");
        // Pairs with the register call in onCreate so that no further events reach this activity
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化
     */
    @SuppressLint("SetTextI18n")
    private void initView() {
        doctor_clinic_title = findViewById(R.id.doctor_clinic_title);
        doctor_clinic_btn = findViewById(R.id.doctor_clinic_btn);
        // A shift whose shft_source is "1" cannot be stopped from here, so the button is hidden
        // and disabled. Shifts saved by this screen always carry "2".
        if (listBean != null && "1".equals(listBean.getShft_source())) {
            doctor_clinic_btn.setVisibility(View.GONE);
            doctor_clinic_btn.setEnabled(false);
        }
        doctor_clinic_kswzcheck = findViewById(R.id.doctor_clinic_kswzcheck);
        // In edit mode the specialist flag, the department, the free-clinic box and the
        // registration type are locked; only times, counts, services and skill can change.
        if (listBean != null)
            doctor_clinic_kswzcheck.setEnabled(false);
        doctor_clinic_save = findViewById(R.id.doctor_clinic_save);
        doctor_clinic_starttimevalue = findViewById(R.id.doctor_clinic_starttimevalue);
        doctor_clinic_endtimevalue = findViewById(R.id.doctor_clinic_endtimevalue);
        doctor_clinic_timevalue = findViewById(R.id.doctor_clinic_timevalue);
        doctor_clinic_upper_numvalue = findViewById(R.id.doctor_clinic_upper_numvalue);
        doctor_clinic_cliniczxcheck = findViewById(R.id.doctor_clinic_cliniczxcheck);
        doctor_clinic_clinicspcheck = findViewById(R.id.doctor_clinic_clinicspcheck);
        doctor_clinic_clinicspcheck.setOnClickListener(v -> openSpecSetting(v));
        doctor_clinic_clinicvideocheck = findViewById(R.id.doctor_clinic_clinicvideocheck);
        doctor_clinic_clinicvideocheck.setOnClickListener(v -> openVoiceSetting(v));
        doctor_clinic_deptvalue = findViewById(R.id.doctor_clinic_deptvalue);
        if (listBean != null)
            doctor_clinic_deptvalue.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        doctor_clinic_yzrg = findViewById(R.id.doctor_clinic_yzrg);
        if (listBean != null)
            doctor_clinic_yzrg.setEnabled(false);
        doctor_clinic_payvalue = findViewById(R.id.doctor_clinic_payvalue);
        if (listBean != null)
            doctor_clinic_payvalue.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        doctor_clinic_payvalue.setOnClickListener(v -> showRegTypeDialog(v));

        doctor_clinic_copy_btn = findViewById(R.id.doctor_clinic_copy_btn);
        // Copying applies only to an existing shift: DialogDoctorClinicActivity receives listBean
        // under the "listBean" key.
        doctor_clinic_copy_btn.setVisibility(listBean != null ? View.VISIBLE : View.GONE);

        doctor_clinic_copy_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DoctorClinicActivity.this, DialogDoctorClinicActivity.class).putExtra("listBean", listBean);
                startActivity(intent);
            }
        });
        doctor_clinic_msg_numvalue = findViewById(R.id.doctor_clinic_msg_numvalue);
        doctor_clinic_edtsc = findViewById(R.id.doctor_clinic_edtsc);
        // New-shift mode: the start time defaults to now and the department list loads at once so
        // that the first department can be preselected.
        if (listBean == null) {
            doctor_clinic_title.setText("新增排班");
            doctor_clinic_starttimevalue.setOnClickListener(this);
            doctor_clinic_btn.setOnClickListener(this);
            doctor_clinic_endtimevalue.setOnClickListener(this);
            doctor_clinic_starttimevalue.setText(Helper.getInstance().getCurDate("yyyy-MM-dd HH:mm"));
            doctor_clinic_deptvalue.setOnClickListener(this);
            // Checking the free-clinic box shows "¥0" and a notice that a free clinic charges no
            // fee and allows no online records or prescriptions. Unchecking it restores the label
            // of the chosen registration type or the "请选择号别" prompt.
            doctor_clinic_yzrg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                    if (isChecked) {
                        doctor_clinic_payvalue.setText("¥0");

                        if (listBean == null)
                            showFailDialog("温馨提示!", "当前您选择的网络排班是义诊，不收咨询费用，也无法在线写病历，开具处方等", DoctorClinicActivity.this);
                    } else {

                        doctor_clinic_payvalue.setText(doctorRegType != null ? "¥" + doctorRegType.getCharge() + "(" + doctorRegType.getOpr_reg_type_name() + ")" : "请选择号别");
                    }
                }
            });
            getDeptList();
        } else {
            // Edit mode: every field is filled from listBean, and both the stop button and the
            // save view act on this shift.
            doctor_clinic_title.setText("排班编辑");
            // listBean is non-null throughout this branch, so the inner block never returns and
            // every change rewrites the fee text from doctorRegType.
            doctor_clinic_yzrg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                    if (isChecked) {

                        if (listBean == null) {
                            doctor_clinic_payvalue.setText("¥0");

                            if (listBean == null)
                                showFailDialog("温馨提示!", "当前您选择的网络排班是义诊，不收咨询费用，也无法在线写病历，开具处方等", DoctorClinicActivity.this);
                            return;
                        }
                    }

                    doctor_clinic_payvalue.setText(doctorRegType != null ? "¥" + doctorRegType.getCharge() + "(" + doctorRegType.getOpr_reg_type_name() + ")" : "请选择号别");
                }
            });
            doctor_clinic_kswzcheck.setChecked(!TextUtils.isEmpty(listBean.getIs_specialist()) && "1".equals(listBean.getIs_specialist()) ? true : false);
            doctor_clinic_yzrg.setChecked(!TextUtils.isEmpty(listBean.getOblig()) && "1".equals(listBean.getOblig()) ? true : false);
            Long start = Helper.getInstance().DatetoTime(listBean.getStart_date(), "yyyy-MM-dd HH:mm");
            Long end = Helper.getInstance().DatetoTime(listBean.getEnd_date(), "yyyy-MM-dd HH:mm");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            doctor_clinic_starttimevalue.setText(sdf.format(new Date(start)));
            doctor_clinic_endtimevalue.setText(sdf.format(new Date(end)));
            // Integer division truncates the hours: a shift from 08:00 to 11:30 lasts 210 minutes
            // and shows 3. onEndTimePicked rounds instead and would show 4.
            doctor_clinic_timevalue.setText((((end - start) / 1000 / 60 / 60)) + "");
            doctor_clinic_deptvalue.setText(listBean.getDept_name());
            doctor_clinic_msg_numvalue.setText(listBean.getMsg_num());
            doctor_clinic_upper_numvalue.setText(String.valueOf(listBean.getUpper_num()));
            // open_voice fills clinicvideocheck and open_video fills clinicspcheck; a null or any
            // value other than "1" leaves the box unchecked.
            doctor_clinic_clinicvideocheck.setChecked(listBean.getOpen_voice() == null || (!listBean.getOpen_voice().equals("1")) ? false : true);
            doctor_clinic_clinicspcheck.setChecked(listBean.getOpen_video() == null || (!listBean.getOpen_video().equals("1")) ? false : true);
            // doctorRegType has not loaded yet at this point, so a paid shift shows "请选择号别" until
            // getDoctorRegType finds the matching type and replaces the text.
            doctor_clinic_payvalue.setText(doctor_clinic_yzrg.isChecked() ? "¥0" : (doctorRegType != null ? "¥" + doctorRegType.getCharge() : "请选择号别"));
            doctor_clinic_btn.setText("立即停诊");
            doctor_clinic_btn.setTextColor(Color.parseColor("#ff0000"));
            doctor_clinic_save.setVisibility(View.VISIBLE);
            doctor_clinic_save.setOnClickListener(this);
            doctor_clinic_starttimevalue.setOnClickListener(this);
            doctor_clinic_btn.setOnClickListener(this);
            doctor_clinic_endtimevalue.setOnClickListener(this);
            doctor_clinic_deptvalue.setOnClickListener(this);
            getDeptList();
        }
        // Runs in both modes. In new mode it preselects the first type; in edit mode it matches
        // listBean's opr_reg_type_id.
        getDoctorRegType();

        // The specialist row is shown only when the "kswz" preference is "1", and the free-clinic
        // row only when "yz" is "2". Both default to "0", which hides them.
        if ("1".equals(prefs.getString("kswz", "0"))) {
            findViewById(R.id.doctor_clinic_kswzlayout).setVisibility(View.VISIBLE);
            findViewById(R.id.doctor_clinic_kswzcheck).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.doctor_clinic_kswzlayout).setVisibility(View.GONE);
            findViewById(R.id.doctor_clinic_kswzcheck).setVisibility(View.GONE);
        }

        if ("2".equals(prefs.getString("yz", "0"))) {
            findViewById(R.id.doctor_clinic_yzrglayout).setVisibility(View.VISIBLE);
            findViewById(R.id.doctor_clinic_yzrg).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.doctor_clinic_yzrglayout).setVisibility(View.GONE);
            findViewById(R.id.doctor_clinic_yzrg).setVisibility(View.GONE);
        }
    }

    //查询科室
    private void getDeptList() {
        // Two request bodies are built with the same doctor id: baseParams for the department list
        // and doctorMeaasage1 for the doctor lookup that follows it.
        DoctorMessage doctorMeaasage1 = new DoctorMessage();
        doctorMeaasage1.id = listBean != null ? listBean.getDoctor_id() : doctor_id;
        doctorMeaasage1.hos_code = hos_code;
        BaseParams baseParams = new BaseParams();
        baseParams.hos_code = hos_code;
        baseParams.doctor_id = listBean != null ? listBean.getDoctor_id() : doctor_id;

        // The department list and the doctor record are fetched in sequence.
        // requestDoctorAfterDepts stores the departments in depts before success below reads them.
        RetrofitUtil.getInstance().getClass(Api.rx.class).getDeptList(getSignBody(reqDataBody(baseParams)), baseParams).flatMap(result -> requestDoctorAfterDepts(doctorMeaasage1, result)).compose(RxHelper.observableIO2Main(this)).doOnError(throwable -> showDeptFetchError(throwable)).subscribe(new BaseObserver<DoctorMessageResult>(this) {
            // Left empty, so a failure reported here changes nothing on screen. Errors that pass
            // through the chain are toasted by showDeptFetchError through doOnError.
            @Override
            public void fail(String s) {

            }

            @Override
            public void success(DoctorMessageResult doctorMessageResult) {
                // Only new shifts get a default department; the first entry is marked checked so
                // the dialog shows it as selected.
                if (depts != null && depts.size() > 0 && listBean == null) {

                    //默认给第一个
                    doctor_clinic_msg_numvalue.setText(depts.get(0).getMsg_num() != null ? depts.get(0).getMsg_num() : "");
                    doctor_clinic_deptvalue.setText(depts.get(0).getDepartment_name());
                    deptList = depts.get(0);
                    deptList.ischeck = true;
                }

                // Edit mode with no stored department name: the name is looked up by matching
                // dept_id against the loaded department ids. If depts is still null, this loop
                // throws NullPointerException.
                if (listBean != null && listBean.getDept_name() == null) {
                    for (DeptList deptList : depts) {

                        if (listBean.getDept_id().equals(deptList.getId())) {
                            doctor_clinic_deptvalue.setText(deptList.getDepartment_name());
                            break;
                        }
                    }
                }
                // With one department there is nothing to switch to, so the indicator is removed,
                // in line with the early return in onClick.
                if (depts != null && listBean != null && depts.size() == 1) {

                    doctor_clinic_deptvalue.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }

                // The skill text is prefilled from the doctor record when present, since every
                // submit flow needs it filled.
                if (doctorMessageResult != null && !TextUtils.isEmpty(doctorMessageResult.getSkill())) {
                    doctor_clinic_edtsc.setText(doctorMessageResult.getSkill());
                }

                // Only new shifts take the voice and video defaults from the doctor record. In
                // edit mode the boxes keep the values from listBean.
                if (listBean == null && doctorMessageResult != null) {

                    doctor_clinic_clinicspcheck.setChecked("1".equals(doctorMessageResult.getOpen_video()) ? true : false);
                    doctor_clinic_clinicvideocheck.setChecked("1".equals(doctorMessageResult.getOpen_voice()) ? true : false);
                }

            }
        });
    }

    /**
     * @description: 查询号别
     */
    private void getDoctorRegType() {

        // Fetches the doctor's registration types. Its success handler fills doctorRegTypeList and
        // may pick doctorRegType.
        DoctorMessage doctorMeaasage = new DoctorMessage();
        doctorMeaasage.doctor_id = listBean != null ? listBean.getDoctor_id() : doctor_id;
        doctorMeaasage.hos_code = hos_code;
        RetrofitUtil.getInstance().getClass(Api.rx.class).getDoctorRegType(getSignBody(reqDataBody(doctorMeaasage)), doctorMeaasage).compose(RxHelper.observableIO2Main(this)).subscribe(new BaseObserver<List<DoctorRegType>>(DoctorClinicActivity.this) {

            @Override
            public void fail(String s) {
                // Shows the failure reason in a dialog. doctorRegTypeList stays null, so tapping
                // the fee field starts the request again.
                showFailDialog("获取号源异常", s, DoctorClinicActivity.this);
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void success(List<DoctorRegType> doctorRegTypes) {
                // Stored before the null check, so a null result keeps the list null and a later
                // tap on the fee field requests it again.
                doctorRegTypeList = doctorRegTypes;
                if (doctorRegTypes == null) {
                    Helper.getInstance().toast(DoctorClinicActivity.this, "未获取到号源信息");
                    return;
                }
                if (listBean != null && listBean.getOpr_reg_type_id() != null && doctorRegTypes.size() > 0) {
                    for (DoctorRegType doctorRegType1 : doctorRegTypes) {
                        // The loop does not stop at a match, so if several types share the id, the
                        // last one wins.
                        if (listBean.getOpr_reg_type_id().equals(doctorRegType1.getOpr_reg_type_id())) {
                            doctorRegType = doctorRegType1;
                            doctor_clinic_payvalue.setText("￥" + doctorRegType1.getCharge() + "(" + doctorRegType1.getOpr_reg_type_name() + ")");
                        }

                    }
                } else if (listBean == null && doctorRegTypes.size() > 0) {
                    //默认第一个
                    doctorRegType = doctorRegTypes.get(0);
                    // New shifts default to the first type, which is also the entry preselected in
                    // showRegTypeDialog.
                    doctor_clinic_payvalue.setText("￥" + doctorRegType.getCharge() + "(" + doctorRegType.getOpr_reg_type_name() + ")");

                }

            }
        });
    }

    /**
     * 关闭
     */
    private void closeActivity(View v) {
        // Bound to the snack-bar view in onCreate. Finishing here returns no result to the caller.
        finish();
    }

    /**
     * @description: 展示选择科室的弹框
     */
    private void showCheckDialog() {

        // A new dialog is created on every call. It receives depts directly, so it lists the full
        // set until a search replaces its data.
        final CheckDeptDialog checkDeptDialog = new CheckDeptDialog(this, R.style.MyDialog);
        if (checkDeptDialog.isShowing()) return;
        checkDeptDialog.show();

        RecyclerView deptRecyclerView = checkDeptDialog.findViewById(R.id.dialog_deptrecyclerview);
        deptRecyclerView.setHasFixedSize(true);
        deptRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        CheckDeptDialogAdapter chooseDeptAdapter = new CheckDeptDialogAdapter(R.layout.dialog_clinic_item, depts);
        deptRecyclerView.setAdapter(chooseDeptAdapter);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        chooseDeptAdapter.setEmptyView(emptyView);
        // Selection is handled by onDeptItemSelected, which also closes the dialog.
        chooseDeptAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> onDeptItemSelected(chooseDeptAdapter, checkDeptDialog, baseQuickAdapter, view, i));
        Button close_btn = checkDeptDialog.findViewById(R.id.dialog_deptclose);
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkDeptDialog.dismiss();
            }
        });
        EditText dialog_deptsearch = checkDeptDialog.findViewById(R.id.dialog_deptsearch);
        // Acts only on the search key; returning false for other actions leaves them to the
        // default handling.
        dialog_deptsearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }

                // A search clears every checked mark and rebuilds the shown list from the full depts
                // list. An empty query matches every department.
                List<DeptList> tempDeptLists = new ArrayList<>();
                for (DeptList dept : depts) {
                    dept.ischeck = false;
                    if (Objects.toString(dept.getDepartment_name(), "").contains(dialog_deptsearch.getText().toString().trim())) {
                        tempDeptLists.add(dept);
                    }
                }
                chooseDeptAdapter.setNewData(tempDeptLists);


                return true;
            }
        });
        Button dialog_deptclear = checkDeptDialog.findViewById(R.id.dialog_deptclear);
        // Runs the same filter as the search key with whatever text the search box holds at that
        // moment, and clears every checked mark in depts.
        dialog_deptclear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                List<DeptList> tempDeptLists = new ArrayList<>();
                for (DeptList dept : depts) {
                    dept.ischeck = false;
                    if (Objects.toString(dept.getDepartment_name(), "").contains(dialog_deptsearch.getText().toString().trim())) {
                        tempDeptLists.add(dept);
                    }
                }
                chooseDeptAdapter.setNewData(tempDeptLists);

            }
        });
    }

    /**
     * Takes the tapped department as deptList, shows its name and message count, moves the checked
     * mark to it and closes the dialog.
     */
    private void onDeptItemSelected(CheckDeptDialogAdapter chooseDeptAdapter, CheckDeptDialog checkDeptDialog, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // The position indexes the adapter's current, possibly filtered, data, not depts.
        deptList = chooseDeptAdapter.getData().get(position);
        // Builds the same "name(room)" label as onActivityResult; a null department name gives an
        // empty label.
        doctor_clinic_deptvalue.setText(deptList.getDepartment_name() == null ? "" : deptList.getDepartment_name() + (deptList.getHis_treat_room_name() != null ? "(" + deptList.getHis_treat_room_name() + ")" : ""));
        doctor_clinic_msg_numvalue.setText(deptList.getMsg_num() != null ? deptList.getMsg_num() : "");


        // Clears the marks on the entries the adapter currently holds. Entries hidden by a search
        // were already cleared by that search.
        for (DeptList dep : chooseDeptAdapter.getData()) {
            dep.ischeck = false;
        }
        chooseDeptAdapter.getData().get(position).ischeck = true;
        chooseDeptAdapter.notifyDataSetChanged();

        checkDeptDialog.dismiss();
    }

    /**
     * 根据时间保存科室和医生的关系
     */
    private void saveDoctorClinic(String is_vaild) {
        // Converts the minute-level field texts into "yyyy-MM-dd HH:mm:ss". is_vaild "1" saves the
        // shift and "2" stops it by adding a stop_date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // This record is sent to updateDoctor only after the shift save succeeds. It carries the
        // skill text and the voice and video flags as "1" or "0".
        final DoctorMessage doctorMeaasage = new DoctorMessage();
        doctorMeaasage.id = listBean != null ? listBean.getDoctor_id() : doctor_id;
        doctorMeaasage.skill = doctor_clinic_edtsc.getText().toString();
        doctorMeaasage.hos_code = hos_code;


        doctorMeaasage.open_voice = doctor_clinic_clinicvideocheck.isChecked() ? "1" : "0";
        doctorMeaasage.open_video = doctor_clinic_clinicspcheck.isChecked() ? "1" : "0";
        // Returns without a message or request when a new shift has no department chosen.
        if (deptList == null && listBean == null) {
            return;
        }
        final SaveDoctorClinic saveDoctorClinic = new SaveDoctorClinic();
        // New shift: every field comes from the screen, and an overlap lookup runs before the
        // save.
        if (listBean == null) {
            saveDoctorClinic.is_specialist = doctor_clinic_kswzcheck.isChecked() ? "1" : "0";
            saveDoctorClinic.opr_reg_type_id = doctorRegType != null ? doctorRegType.getOpr_reg_type_id() : "";
            saveDoctorClinic.create_date = Helper.getInstance().getCurDate("yyyy-MM-dd HH:mm:ss");
            saveDoctorClinic.department_id = deptList.getId();

            saveDoctorClinic.treat_room_id = deptList.getHis_treat_room_id();
            // The name sent is the department name, or the room name when the department has none.
            saveDoctorClinic.hos_dept_name = deptList.getDepartment_name() == null ? deptList.getHis_treat_room_name() : deptList.getDepartment_name();


            saveDoctorClinic.doctor_id = doctor_id;
            saveDoctorClinic.doctor_name = doctor_name;
            saveDoctorClinic.hos_doctor_id = emp_id;
            try {
                // new Date(String) goes through the legacy Date.parse. If it throws, the catch
                // sends the field text with ":00" appended instead.
                saveDoctorClinic.end_date = sdf.format(new Date(doctor_clinic_endtimevalue.getText().toString()));
                saveDoctorClinic.start_date = sdf.format(new Date(doctor_clinic_starttimevalue.getText().toString()));
            } catch (Exception e) {
                e.printStackTrace();
                // For example, an end text ending in "17:30" is sent as the same text ending in
                // "17:30:00".
                saveDoctorClinic.end_date = doctor_clinic_endtimevalue.getText().toString() + ":00";
                saveDoctorClinic.start_date = doctor_clinic_starttimevalue.getText().toString() + ":00";
            }


            saveDoctorClinic.is_vaild = is_vaild;
            // Service flags here are "1" or an empty string, while the doctor record above uses
            // "1" or "0".
            saveDoctorClinic.open_text = doctor_clinic_cliniczxcheck.isChecked() ? "1" : "";
            saveDoctorClinic.open_voice = doctor_clinic_clinicvideocheck.isChecked() ? "1" : "";
            saveDoctorClinic.open_video = doctor_clinic_clinicspcheck.isChecked() ? "1" : "";

            // All three fees are either 0 for a free clinic or the single charge of the chosen
            // registration type.
            saveDoctorClinic.hos_text_fee = doctor_clinic_yzrg.isChecked() ? 0 : doctorRegType.getCharge();
            saveDoctorClinic.hos_vedio_fee = doctor_clinic_yzrg.isChecked() ? 0 : doctorRegType.getCharge();
            saveDoctorClinic.hos_voice_fee = doctor_clinic_yzrg.isChecked() ? 0 : doctorRegType.getCharge();
            saveDoctorClinic.org_code = hos_code;
            saveDoctorClinic.oblig = doctor_clinic_yzrg.isChecked() ? "1" : "0";
            saveDoctorClinic.msg_num = doctor_clinic_msg_numvalue.getText().toString();
            if ("2".equals(is_vaild)) {
                saveDoctorClinic.stop_date = Helper.getInstance().getCurDate("yyyy-MM-dd HH:mm:ss");
            }
            saveDoctorClinic.upper_num = Integer.parseInt(doctor_clinic_upper_numvalue.getText().toString());
            saveDoctorClinic.shft_source = "2";

            // Looks up one page of at most one shift for this doctor. Both start_time and end_time
            // come from the end-time text, so the query covers that single moment.
            final DoctorClinicList doctorClinicList = new DoctorClinicList();
            doctorClinicList.app_doctor_id = doctor_id;
            doctorClinicList.page_no = 1;
            doctorClinicList.page_size = 1;
            try {
                doctorClinicList.start_time = sdf.format(new Date(doctor_clinic_endtimevalue.getText().toString()));
                doctorClinicList.end_time = sdf.format(new Date(doctor_clinic_endtimevalue.getText().toString()));
            } catch (Exception e) {
                e.printStackTrace();
                doctorClinicList.start_time = doctor_clinic_endtimevalue.getText().toString() + ":00";
                doctorClinicList.end_time = doctor_clinic_endtimevalue.getText().toString() + ":00";
            }
            doctorClinicList.hos_code = hos_code;
            RetrofitUtil.getInstance().getClass(Api.rx.class).getDoctorClinicList(getSignBody(reqDataBody(doctorClinicList)), doctorClinicList).compose(RxHelper.observableIO2Main(this)).doOnError(throwable -> {
            }).subscribe(new BaseObserver<DoctorClinisList>(this) {
                // Confirming the replace dialog closes it and runs the same save as a shift with
                // no overlap.
                private void confirmReplace(SaveDoctorClinic clinic, DoctorMessage message, MaterialDialog dialog, DialogAction which) {
                    dialog.dismiss();
                    realSaveDoctor(clinic, message);
                }

                @Override
                public void fail(String s) {
                    // A failed lookup does not block the save; the shift is sent as if no overlap
                    // existed.
                    realSaveDoctor(saveDoctorClinic, doctorMeaasage);
                }

                @Override
                public void success(DoctorClinisList doctorClinisList) {
                    // An empty or null list means no overlap, and the save goes ahead at once.
                    if (doctorClinisList.getList() != null && doctorClinisList.getList().size() > 0) {

                        for (DoctorClinisList.ListBean listBean : doctorClinisList.getList()) {

                            // The first valid shift found opens the replace dialog, and the loop
                            // breaks so at most one dialog appears.
                            if ("1".equals(listBean.getIs_valid())) {
                                // Takes the text after the first space of each stored date, which
                                // is the time part of a "date time" string.
                                String start_date = listBean.getStart_date().split(" ")[1];
                                String end_date = listBean.getEnd_date().split(" ")[1];
                                boolean isOver = Helper.getInstance().checkIsOver(listBean.getEnd_date());
                                // isOver picks the "无效" or "有效" wording, so the dialog says
                                // whether the existing shift has ended.
                                String replaceText = "当天已有时间段 " + start_date + "-" + end_date + "的" + (isOver ? "无效" : "有效") + "排班,是否确认替换?";
                                SpannableString msp = new SpannableString(replaceText);
                                // Colours red the part from just after "段" to just before the
                                // first "排", which is the time range and the validity word.
                                msp.setSpan(new ForegroundColorSpan(Color.RED), replaceText.indexOf("段") + 1, replaceText.indexOf("排"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                MaterialDialog.Builder deletebuilder = new MaterialDialog.Builder(DoctorClinicActivity.this);
                                deletebuilder.title("温馨提示!");
                                deletebuilder.content(msp);

                                deletebuilder.positiveText("替换");
                                deletebuilder.positiveColor(getResources().getColor(R.color.homeorangle));
                                deletebuilder.onPositive((dialog, which) -> confirmReplace(saveDoctorClinic, doctorMeaasage, dialog, which));
                                deletebuilder.negativeText("取消");
                                deletebuilder.negativeColor(Color.parseColor("#cccccc"));
                                deletebuilder.onNegative((dialog, which) -> dialog.dismiss());
                                Drawable drawable = ContextCompat.getDrawable(DoctorClinicActivity.this, R.drawable.dialog_drawablebg);
                                Objects.requireNonNull(drawable);
                                deletebuilder.icon(drawable);
                                deletebuilder.show();
                                break;

                            } else {
                                // When no entry is valid, the save runs once, on reaching the last
                                // entry of the list.
                                if (doctorClinisList.getList().indexOf(listBean) == (doctorClinisList.getList().size() - 1) && !"1".equals(listBean.getIs_valid())) {
                                    realSaveDoctor(saveDoctorClinic, doctorMeaasage);
                                }
                            }

                        }

                    } else {
                        realSaveDoctor(saveDoctorClinic, doctorMeaasage);
                    }
                }
            });
        } else {


            // Edit: the shift keeps its own id, doctor and org_code, gets an update_date, and is
            // saved without the overlap lookup.
            saveDoctorClinic.is_specialist = doctor_clinic_kswzcheck.isChecked() ? "1" : "0";
            saveDoctorClinic.opr_reg_type_id = doctorRegType != null ? doctorRegType.getOpr_reg_type_id() : "";
            saveDoctorClinic.create_date = Helper.getInstance().getCurDate("yyyy-MM-dd HH:mm:ss");
            // Falls back to the shift's stored department when none was picked, which is always
            // the case in edit mode since the department cannot change.
            saveDoctorClinic.department_id = deptList == null ? listBean.getDept_id() : deptList.getId();
            // Without a picked department, the stored department name is used, or the stored room
            // name when the name is null.
            saveDoctorClinic.hos_dept_name = deptList == null ? listBean.getDept_name() == null ? listBean.getTreat_room_name() : listBean.getDept_name() : deptList.getDepartment_name() == null ? deptList.getHis_treat_room_name() : deptList.getDepartment_name();
            saveDoctorClinic.doctor_id = listBean.getDoctor_id();
            saveDoctorClinic.doctor_name = listBean.getDoctor_name();
            saveDoctorClinic.hos_doctor_id = emp_id;
            try {
                saveDoctorClinic.end_date = sdf.format(new Date(doctor_clinic_endtimevalue.getText().toString()));
                saveDoctorClinic.start_date = sdf.format(new Date(doctor_clinic_starttimevalue.getText().toString()));
            } catch (Exception e) {
                e.printStackTrace();
                saveDoctorClinic.end_date = doctor_clinic_endtimevalue.getText().toString() + ":00";
                saveDoctorClinic.start_date = doctor_clinic_starttimevalue.getText().toString() + ":00";
            }

            saveDoctorClinic.is_vaild = is_vaild;
            saveDoctorClinic.open_text = doctor_clinic_cliniczxcheck.isChecked() ? "1" : "";
            saveDoctorClinic.open_voice = doctor_clinic_clinicvideocheck.isChecked() ? "1" : "";
            saveDoctorClinic.open_video = doctor_clinic_clinicspcheck.isChecked() ? "1" : "";

            saveDoctorClinic.hos_text_fee = doctor_clinic_yzrg.isChecked() ? 0 : doctorRegType.getCharge();
            saveDoctorClinic.hos_vedio_fee = doctor_clinic_yzrg.isChecked() ? 0 : doctorRegType.getCharge();
            saveDoctorClinic.hos_voice_fee = doctor_clinic_yzrg.isChecked() ? 0 : doctorRegType.getCharge();
            saveDoctorClinic.oblig = doctor_clinic_yzrg.isChecked() ? "1" : "0";
            saveDoctorClinic.org_code = listBean.getOrg_code();
            saveDoctorClinic.id = listBean.getId();
            saveDoctorClinic.update_date = Helper.getInstance().getCurDate("yyyy-MM-dd HH:mm:ss");
            saveDoctorClinic.msg_num = doctor_clinic_msg_numvalue.getText().toString();
            if ("2".equals(is_vaild)) {
                saveDoctorClinic.stop_date = Helper.getInstance().getCurDate("yyyy-MM-dd HH:mm:ss");
            }
            saveDoctorClinic.upper_num = Integer.parseInt(doctor_clinic_upper_numvalue.getText().toString());
            saveDoctorClinic.shft_source = "2";

            realSaveDoctor(saveDoctorClinic, doctorMeaasage);
        }
    }

    /**
     * @description: 真实的保存逻辑
     */
    private void realSaveDoctor(SaveDoctorClinic saveDoctorClinic, final DoctorMessage doctorMeaasage) {
        // Chains the shift save into the doctor update, so onNext sees the update's result. A
        // failed save turns into onError through updateDoctorAfterSave.
        RetrofitUtil.getInstance().getClass(Api.rx.class).saveDoctorClinic(getSignBody(reqDataBody(saveDoctorClinic)), saveDoctorClinic).compose(RxHelper.observableIO2Main(this)).flatMap(normalSaveResult -> updateDoctorAfterSave(doctorMeaasage, normalSaveResult)).subscribe(new Observer<NormalSaveResult>() {


            @Override
            public void onSubscribe(Disposable d) {

                // The loading dialog shown here is closed in onError and onComplete.
                showLoading(DoctorClinicActivity.this);
            }


            @Override
            public void onNext(NormalSaveResult normalSaveResult) {
                // Success needs both requests to succeed: the save and then the doctor update.
                if ("1".equals(normalSaveResult.result)) {
                    // Tells other subscribers to refresh their data; the empty data string carries
                    // nothing.
                    EventBus.getDefault().post(new EventBusData("", 0, "reflashPerson"));
                    if (listBean == null)
                        Helper.getInstance().toast(DoctorClinicActivity.this, "排班成功");
                    else
                        Helper.getInstance().toast(DoctorClinicActivity.this, "修改排班成功");

                    // RESULT_OK lets the caller know a shift was saved or stopped before this
                    // screen closes.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showFailDialog("排班异常", normalSaveResult.message, DoctorClinicActivity.this);
                }

            }

            @Override
            public void onError(Throwable e) {
                // Covers network errors and a save that returned a result other than "1"; the
                // message comes from the exception.
                closeDialog();
                showFailDialog("排班异常", e.getMessage(), DoctorClinicActivity.this);
            }

            @Override
            public void onComplete() {
                // Closes the loading dialog after the stream completes normally, whether onNext
                // reported success or failure.
                closeDialog();
            }

        });
    }

    // 保存成功后再更新医生信息
    private Observable updateDoctorAfterSave(DoctorMessage doctorMeaasage, NormalSaveResult normalSaveResult) throws Exception {
        // Runs inside realSaveDoctor's flatMap. Only a save whose result is "1" moves on to the
        // doctor update.
        if ("1".equals(normalSaveResult.result)) {

            return RetrofitUtil.getInstance().getClass(Api.rx.class).updateDoctor(getSignBody(reqDataBody(doctorMeaasage)), doctorMeaasage).compose(RxHelper.observableIO2Main(DoctorClinicActivity.this));
        } else {

            // No follow-up request exists when the save fails; onError closes the loading dialog
            // and shows the message.
            return Observable.error(new Exception(normalSaveResult.message));

        }
    }

    /**
     * Runs inside getDeptList's flatMap once the department list arrives. The doctor record it
     * requests is what getDeptList's observer receives.
     */
    private Observable<BaseResult<DoctorMessageResult>> requestDoctorAfterDepts(DoctorMessage doctorMeaasage1, BaseResult result) throws Exception {
        // The department list is kept only when the result is "1" with data. On failure, depts keeps
        // its previous value, but the doctor lookup still runs.
        if (result.result.equals("1") && result.data != null)
            depts = (ArrayList<DeptList>) result.data;
        else {
            Helper.getInstance().toast(DoctorClinicActivity.this, "获取科室超时，点击重新获取");
        }
        return RetrofitUtil.getInstance().getClass(Api.rx.class).getDoctorById(getSignBody(reqDataBody(doctorMeaasage1)), doctorMeaasage1);
    }

    /**
     * Called from doOnError in getDeptList. The toast adds "，点击重新获取" to the error message, which
     * points to the retry on the department field.
     */
    private void showDeptFetchError(final Throwable throwable) throws Exception {
        Helper.getInstance().toast(DoctorClinicActivity.this, throwable.getMessage() + "，点击重新获取");
    }

    /**
     * The box has already toggled when this click runs. On RESULT_OK, onActivityResult overwrites
     * both boxes from the returned extras; on any other result the toggled state stays.
     */
    private void openSpecSetting(View v) {
        startActivityForResult(new Intent(DoctorClinicActivity.this, PersonSettingActivity.class).putExtra("bundleData", bundleData), 1543);
    }

    /**
     * Opens the same settings screen with the same request code as openSpecSetting, so both
     * results are handled the same way.
     */
    private void openVoiceSetting(View v) {
        startActivityForResult(new Intent(DoctorClinicActivity.this, PersonSettingActivity.class).putExtra("bundleData", bundleData), 1543);
    }

    /**
     * Picks the paths in order: locked in edit mode, load when the list is missing, report an
     * empty list, otherwise show the choice dialog.
     */
    private void showRegTypeDialog(View v) {
        if (listBean != null) {
            Helper.getInstance().toast(DoctorClinicActivity.this, "不能修改号源,请先停诊后重新排班");
            // Disabling the view stops further clicks, so the toast appears only on the first tap.
            doctor_clinic_payvalue.setEnabled(false);
        } else if (doctorRegTypeList == null) {
            // This tap only starts the load; the user must tap again once the types arrive.
            getDoctorRegType();
        } else if (doctorRegTypeList != null && doctorRegTypeList.isEmpty()) {
            Helper.getInstance().toast(DoctorClinicActivity.this, "未查询出号源,请先配置");
        } else {
            //弹出号源
            List<String> doctorRegTypeStringList = new ArrayList<>();
            // Labels are built in list order, so the dialog index matches doctorRegTypeList.
            for (DoctorRegType doctorRegType1 : doctorRegTypeList) {
                doctorRegTypeStringList.add("￥" + doctorRegType1.getCharge() + "(" + doctorRegType1.getOpr_reg_type_name() + ")");
            }
            MaterialDialog.Builder builder = new MaterialDialog.Builder(DoctorClinicActivity.this);

            builder.positiveText("确定");

            builder.title("请选择号别");
            builder.items(doctorRegTypeStringList);
            // The first entry is always preselected, whatever type is currently chosen.
            builder.itemsCallbackSingleChoice(0, (dialog, itemView, which, text) -> onRegTypeSelected(dialog, itemView, which, text));
            builder.show();
        }
    }

    /**
     * returnData makes the picker call its select callback, onEndTimePicked, before the picker is
     * dismissed.
     */
    private void confirmEndTimePick(View o) {
        timePickerBuilder.returnData();
        timePickerBuilder.dismiss();
    }

    private void cancelEndTimePick(View v) {
        timePickerBuilder.dismiss();
    }

    /**
     * which indexes doctorRegTypeList directly, because the labels in showRegTypeDialog were built
     * in the same order.
     */
    private boolean onRegTypeSelected(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        dialog.dismiss();
        doctorRegType = doctorRegTypeList.get(which);
        doctor_clinic_payvalue.setText("￥" + doctorRegType.getCharge() + "(" + doctorRegType.getOpr_reg_type_name() + ")");

        return false;
    }


    /**
     * Same pattern as confirmEndTimePick: returnData runs onStartTimePicked, then the picker
     * closes.
     */
    private void confirmStartTimePick(View o) {
        timePickerBuilder.returnData();
        timePickerBuilder.dismiss();
    }

    private void cancelStartTimePick(View v) {
        timePickerBuilder.dismiss();
    }

    /**
     * Sets the title of the picker's custom layout and wires its finish and cancel views to the
     * current timePickerBuilder.
     */
    private void bindEndTimePicker(View view) {
        //自定义布局中的控件初始化及事件处理
        final TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText("请选择结束时间");
        final TextView tvSubmit = view.findViewById(R.id.tv_finish);
        final TextView ivCancel = view.findViewById(R.id.tv_cancel);
        tvSubmit.setOnClickListener(this::confirmEndTimePick);
        ivCancel.setOnClickListener(this::cancelEndTimePick);
    }

    /**
     * Confirming the edit sends is_vaild "1", so the shift stays active with the new values.
     */
    private void confirmSaveDoctor(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        //调用保存标准接口
        saveDoctorClinic("1");
    }

    /**
     * Confirming the stop sends is_vaild "2", and saveDoctorClinic adds the current time as
     * stop_date.
     */
    private void confirmStopClinic(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        //调用保存标准接口
        saveDoctorClinic("2");
    }

    /**
     * Refuses a start in the past; otherwise it writes the start text and, when a length is
     * already entered, moves the end to start plus that many hours.
     */
    private void onStartTimePicked(Date date, View v) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        Long time_start = date.getTime();
        Long time_current = System.currentTimeMillis();
        // The picker's range starts at the moment it opened, so a value picked later can already
        // lie in the past.
        if (time_start < time_current) {
            Helper.getInstance().toast(DoctorClinicActivity.this, "开诊时间必须大于当前时间");
            return;
        }
        String str = sdf.format(date);
        doctor_clinic_starttimevalue.setText(str);
        if (!doctor_clinic_timevalue.getText().toString().isEmpty()) {
            try {
                // The product is computed in int before the cast, so lengths above 596 hours wrap
                // around. A non-numeric length leaves the end text unchanged.
                Long time = (long) (Integer.parseInt(doctor_clinic_timevalue.getText().toString()) * 1000 * 60 * 60);
                // The start text is read back instead of the picked Date, so the end is built from
                // the minute-level value. For example, a start at 08:00 with "3" hours gives an
                // end at 11:00.
                Long start = Helper.getInstance().DatetoTime(doctor_clinic_starttimevalue.getText().toString(), "yyyy-MM-dd HH:mm");
                Long end = start + time;
                doctor_clinic_endtimevalue.setText(Helper.getInstance().TimetoDate(end, "yyyy-MM-dd HH:mm"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Sets the title of the picker's custom layout and wires its finish and cancel views to the
     * current timePickerBuilder.
     */
    private void bindStartTimePicker(View view) {

        //自定义布局中的控件初始化及事件处理
        final TextView tvTitle = view.findViewById(R.id.tv_title);

        tvTitle.setText("请选择开诊时间");

        final TextView tvSubmit = view.findViewById(R.id.tv_finish);
        final TextView ivCancel = view.findViewById(R.id.tv_cancel);
        tvSubmit.setOnClickListener(this::confirmStartTimePick);
        ivCancel.setOnClickListener(this::cancelStartTimePick);
    }

    /**
     * Refuses an end that is in the past or not after the start. Otherwise it sets the hour count,
     * rounded to the nearest hour, and then the end text.
     */
    private void onEndTimePicked(SimpleDateFormat sdf, Date date, View v) {
        Long time_end = date.getTime();
        Long time_current = System.currentTimeMillis();
        if (time_end < time_current) {
            Helper.getInstance().toast(DoctorClinicActivity.this, "结束时间必须大于当前时间");
            return;
        }

        try {
            Date date_start_date = sdf.parse(doctor_clinic_starttimevalue.getText().toString());
            Long time_start_start_date = date_start_date.getTime();
            if (time_end <= time_start_start_date) {
                Helper.getInstance().toast(DoctorClinicActivity.this, "结束时间必须大于开始时间");
                return;
            }
            // Counts whole minutes, then rounds to hours with a half-hour threshold. For example,
            // 08:00 to 11:40 is 220 minutes: 3 full hours plus 1 for the 40 left over, giving 4,
            // while 08:00 to 11:20 gives 3.
            int h = Integer.parseInt(String.valueOf((time_end - time_start_start_date) / 60000));
            h = h / 60 + ((h % 60 >= 30) ? 1 : 0);
            doctor_clinic_timevalue.setText(String.valueOf(h));

        } catch (ParseException e) {
            // If the start text does not parse, the hour count is left unchanged but the end text
            // is still written below.
            e.printStackTrace();

        }


        // The end text is written last, so every refusal above leaves the previous end value in
        // place.
        String str = sdf.format(date);
        doctor_clinic_endtimevalue.setText(str);
    }
}
