/*
 * Loads the signed-in doctor's record and ticks the voice and video boxes from its open_voice and
 * open_video fields. Save sends both boxes back as "1" or "0" through updateDoctor. Only when the
 * server answers "1" does the screen post a "personsetting" event, set its result and close. A
 * failed save keeps the screen open with a dialog, so the user can try again.
 */
package com.valdavel.doctorSite.rx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.DoctorMessageResult;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.bean.NormalSaveResult;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.rx.params.DoctorMessage;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 个人设置: whether the signed-in doctor takes voice ("open_voice") and video ("open_video")
 * consultations. Saved settings go back to DoctorClinicActivity (request code 1543) as "openyy" and
 * "opensp", and to the schedule screens as a "personsetting" event.
 */
public class PersonSettingActivity extends BaseActivity {
    private CheckBox personsetting_voice, personsetting_video;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_setting);
        setSnackBar(findViewById(R.id.personsetting_back));
        findViewById(R.id.personsetting_back).setOnClickListener(v -> finish());
        personsetting_voice = findViewById(R.id.personsetting_voice);
        personsetting_video = findViewById(R.id.personsetting_video);
        findViewById(R.id.personsetting_save).setOnClickListener(v -> save());
        getDoctor();
    }

    /**
     * Identifies the doctor by the prefs user id and hospital code; the same two fields are used
     * for both the fetch and the update.
     */
    private DoctorMessage doctorMessage() {
        DoctorMessage doctorMessage = new DoctorMessage();
        doctorMessage.id = prefs.getString("user_id", "");
        doctorMessage.hos_code = prefs.getString("hospital_code", "");
        return doctorMessage;
    }

    private void getDoctor() {
        DoctorMessage doctorMessage = doctorMessage();
        RetrofitUtil.getInstance().getClass(Api.rx.class).getDoctorById(getSignBody(reqDataBody(doctorMessage)), doctorMessage)
                .compose(RxHelper.observableIO2Main(this)).subscribe(new BaseObserver<DoctorMessageResult>(this) {
            @Override
            public void success(DoctorMessageResult result) {
                // Only the exact string "1" ticks a box; "0", any other value or null leaves it
                // unticked.
                personsetting_voice.setChecked("1".equals(result.getOpen_voice()));
                personsetting_video.setChecked("1".equals(result.getOpen_video()));
            }

            @Override
            public void fail(String msg) {
                showFailDialog("获取个人设置异常", msg, PersonSettingActivity.this);
            }
        });
    }

    private void save() {
        DoctorMessage doctorMessage = doctorMessage();
        // Both flags are sent on every save, even one the user did not change.
        doctorMessage.open_voice = personsetting_voice.isChecked() ? "1" : "0";
        doctorMessage.open_video = personsetting_video.isChecked() ? "1" : "0";
        RetrofitUtil.getInstance().getClass(Api.rx.class).updateDoctor(getSignBody(reqDataBody(doctorMessage)), doctorMessage)
                .compose(RxHelper.observableIO2Main(this)).subscribe(new Observer<NormalSaveResult>() {
            @Override
            public void onNext(NormalSaveResult result) {
                if ("1".equals(result.result)) {
                    Helper.getInstance().toast(PersonSettingActivity.this, "保存成功");
                    // The event carries the same DoctorMessage object just saved, so subscribers
                    // read the new open_voice and open_video from it.
                    EventBus.getDefault().post(new EventBusData(doctorMessage, 0, "personsetting"));
                    // The extras are the strings "1" or "0", not booleans.
                    setResult(RESULT_OK, new Intent().putExtra("openyy", doctorMessage.open_voice).putExtra("opensp", doctorMessage.open_video));
                    finish();
                } else {
                    showFailDialog("保存个人设置异常", result.message, PersonSettingActivity.this);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network and parse errors end here, and the screen stays open just as for a
                // server refusal.
                showFailDialog("保存个人设置异常", e.getMessage(), PersonSettingActivity.this);
            }

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
