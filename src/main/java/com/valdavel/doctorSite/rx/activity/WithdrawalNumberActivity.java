/*
 * Lets the doctor cancel a patient's registration with a written reason. onCreate binds the reason
 * field and a throttled confirm button, and onResume brings up the keyboard. A confirmed click
 * with a non-blank reason runs refund, which shows a blocking loading dialog and sends the signed
 * request. When the server answers with result "1", the patient is sent a chat message about the
 * cancellation and the screen returns to NewPatientListActivity.
 */
package com.valdavel.doctorSite.rx.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.hx.helper.EmMessageHelper;
import com.valdavel.doctorSite.hx.helper.EmMessageRecord;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.NewPatientList;
import com.valdavel.doctorSite.rx.bean.NormalSaveResult;
import com.valdavel.doctorSite.rx.bean.WithdrawalNumber;
import com.valdavel.doctorSite.rx.dialog.BuilderDialog;
import com.valdavel.doctorSite.rx.help.Helper;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.concurrent.TimeUnit;

import com.jakewharton.rxbinding2.view.RxView;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class WithdrawalNumberActivity extends BaseActivity {

    /**
     * Bound in onCreate only when a patient extra is present.
     */
    public Button withdrawal_number_btn;
    public EditText withdrawal_number_edit;
    /**
     * Patient from the intent extra; it supplies the identity id, topic id and orderer for both
     * the refund request and the chat message.
     */
    public NewPatientList.ListBean patientList;

    @SuppressLint("CheckResult")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawalnumber);
        setSnackBar(findViewById(R.id.withdrawal_number_toolbar));
        findViewById(R.id.withdrawal_number_toolbar).setOnClickListener(this::onBackClicked);
        // With no patient extra the method stops here, leaving the reason field, the confirm
        // button and click handling unset.
        if (getIntent().getParcelableExtra("patientList") == null) {
            return;
        }
        patientList = getIntent().getParcelableExtra("patientList");
        withdrawal_number_edit = findViewById(R.id.withdrawal_number_edit);
        withdrawal_number_edit.setFocusable(true);
        withdrawal_number_edit.setFocusableInTouchMode(true);
        withdrawal_number_edit.requestFocus();
        withdrawal_number_btn = findViewById(R.id.withdrawal_number_btn);
        // throttleFirst lets the first click through and drops any further clicks for 30 seconds,
        // so quick repeated taps send one refund request.
        RxView.clicks(withdrawal_number_btn).throttleFirst(30, TimeUnit.SECONDS).subscribe(this::onConfirmClick);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onResume() {
        super.onResume();
        // On each resume, waits 300 ms and then asks for the keyboard on the reason field through
        // showSoftKeyboard.
        Observable.timer(300, TimeUnit.MILLISECONDS).compose(RxHelper.observableIO2Main(this)).subscribe(this::showSoftKeyboard);
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onConfirmClick(Object o) throws Exception {
        // A blank or whitespace-only reason marks the field with an error asking for the reason
        // and sends nothing. Because of the throttle, the next tap is still dropped for the rest
        // of the 30 seconds.
        if (withdrawal_number_edit.getText().toString().trim().isEmpty()) {
            withdrawal_number_edit.requestFocus();
            withdrawal_number_edit.setError("请填写退号原因");
        } else {
            refund();
        }
    }


    private void showSoftKeyboard(Long aLong) throws Exception {
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(withdrawal_number_edit, InputMethodManager.SHOW_IMPLICIT);
    }


    /**
     * Turns the record into a chat message, sends it through the EMClient chat manager, then
     * returns to the patient list. A null message or null patient ends the method before sending
     * and before navigation, so the screen stays open. The status callback only logs success;
     * errors and progress are ignored.
     */
    private void _messageTo(EmMessageRecord record, NewPatientList.ListBean listBean, Activity activity) {
        EMMessage emMessage = EmMessageHelper.createEmMessage(record);
        if (emMessage == null)
            return;
        if (listBean == null)
            return;
        emMessage.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                Log.e("---", "消息发送成功");
            }

            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
        //发送消息
        EMClient.getInstance().chatManager().sendMessage(emMessage);
        Intent intent = new Intent(this, NewPatientListActivity.class);
        // If a patient list is already in the task, FLAG_ACTIVITY_CLEAR_TOP brings it back and
        // finishes the activities above it, this one included.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    private void refund() {
        // Back cannot close the loading dialog; it is kept in the inherited dialog field, and
        // closeDialog is called in both onNext and onError.
        dialog = new BuilderDialog.Builder(this)
                .setLoadingText("退号中....")//Loading 提示文案
                .setCancelable(false)//是否可以通过back关闭
                .build();
        final WithdrawalNumber withdrawalNumber = new WithdrawalNumber();
        withdrawalNumber.hos_code = prefs.getString("hospital_code", "");
        withdrawalNumber.identy_id = patientList.getService_person_identy_id();
        // The message tag here comes from the topic id, and the same topic id tags the chat
        // message sent on success.
        withdrawalNumber.msg_tag = patientList.getTopic_id();
        // The reason is trimmed, matching the blank check in onConfirmClick.
        withdrawalNumber.reason = withdrawal_number_edit.getText().toString().trim();
        withdrawalNumber.tip = "医生已帮您退号";
        final java.util.TreeMap<String, Object> dataBody = getSignBody(reqDataBody(withdrawalNumber));

        RetrofitUtil.getInstance()
                .getClass(Api.rx.class)
                .refund(dataBody, withdrawalNumber)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new Observer<NormalSaveResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(NormalSaveResult modifyTrackResult) {
                        closeDialog();
                        // Only a result of "1" counts as success. Comparing from the literal also
                        // treats a null result as failure, which shows the server message.
                        if ("1".equals(modifyTrackResult.result)) {
                            Helper.getInstance().toast(WithdrawalNumberActivity.this, "退号成功");
                            EmMessageRecord emMessageRecord = new EmMessageRecord();
                            // The chat text addresses the orderer by name and says the doctor
                            // cancelled the registration and the consultation has ended.
                            emMessageRecord.msgContent = ("尊敬的" + patientList.getOrderer_name() + ",医生已为您退号,本次咨询自动结束,如有疑问可继续挂号咨询,感谢您的支持!");
                            emMessageRecord.senderId = (prefs.getString("user_id", ""));
                            emMessageRecord.senderName = (prefs.getString("user_name", ""));
                            emMessageRecord.receiverId = (patientList.getOrderer());
                            emMessageRecord.receiverName = (patientList.getOrderer_name());
                            emMessageRecord.msgTag = (patientList.getTopic_id());
                            emMessageRecord.msgFlag = ("1");
                            emMessageRecord.dealCode = ("1");
                            postTestToService(emMessageRecord, patientList);
                        } else
                            showFailDialog("退号失败", modifyTrackResult.message, WithdrawalNumberActivity.this);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport error also closes the loading dialog before showing its
                        // message, so the screen is not left blocked.
                        closeDialog();
                        showFailDialog("退号失败", e.getMessage(), WithdrawalNumberActivity.this);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @SuppressLint("CheckResult")
    public void postTestToService(EmMessageRecord emMessageRecord, NewPatientList.ListBean bean) {
        _messageTo(emMessageRecord, bean, WithdrawalNumberActivity.this);
    }
}
