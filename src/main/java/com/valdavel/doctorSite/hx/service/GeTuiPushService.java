/*
 * Handles Getui push SDK callbacks as a GTIntentService. A received client id is kept in
 * MyApplication.pushClientId. On Huawei or Honor launchers the device token is trimmed and stored
 * as "hwtoken" in shared preferences. When a notification arrives for a user whose stored role is
 * "03", getMedicalList fetches pending prescriptions. One second after a successful reply,
 * notifyNewMessages broadcasts the list size, sets the launcher badge and, on MIUI, also
 * broadcasts to GeTuiPushReceiver.
 */
package com.valdavel.doctorSite.hx.service;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.valdavel.doctorSite.MyApplication;
import com.valdavel.doctorSite.hx.util.DoctorUtil;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.CheckingPrescription;
import com.valdavel.doctorSite.rx.help.DesktopCornerUtil;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.rx.params.RxDetail;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

/**
 * 个推推送
 */
public class GeTuiPushService extends GTIntentService {
   public GeTuiPushService() {
    }

    @Override
    public void onReceiveServicePid(Context context, int i) {
        super.onReceiveServicePid(context, i);
    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        super.onReceiveClientId(context, clientId);
       // The Getui client id is stored in MyApplication.pushClientId as received, so an empty or
       // null id overwrites any earlier value.
       MyApplication.pushClientId=clientId;
        String cid;
        // The placeholder text is only used for the log line; the field above already holds the
        // raw id.
        if (TextUtils.isEmpty(clientId)) {
          cid = "未获取到cid";
        } else {
          cid=clientId;
        }
        Log.e("个推返回的cid",cid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        super.onReceiveMessageData(context, gtTransmitMessage);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {
        super.onReceiveOnlineState(context, b);
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
        super.onReceiveCommandResult(context, gtCmdMessage);
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
        super.onNotificationMessageArrived(context, gtNotificationMessage);
        Log.e("role",DoctorUtil.getSharedPreferences(context).getString("role", "")+"DF");
        // Only role "03" triggers the prescription fetch; any other role, or no stored role
        // (default ""), leads to nothing beyond the log line.
        if ("03".equals(DoctorUtil.getSharedPreferences(context).getString("role", ""))) {
            getMedicalList();
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
        super.onNotificationMessageClicked(context, gtNotificationMessage);
    }

    @Override
    public void onReceiveDeviceToken(Context context, String deviceToken) {
        super.onReceiveDeviceToken(context, deviceToken);
        Log.e("onReceiveDeviceToken",deviceToken+"1111");

        if ("com.huawei.android.launcher".equals(DesktopCornerUtil.getLauncherMessage()) || "com.hihonor.android.launcher".equals(DesktopCornerUtil.getLauncherMessage())) {
            // Keeps the text after the first underscore, so "abc_123" becomes "123"; with no
            // underscore indexOf gives -1 and substring(0) keeps the whole token.
            String realToken=deviceToken.substring(deviceToken.indexOf("_") + 1);
            Log.e("realToken",realToken);
            DoctorUtil.getSharedPreferences(context).edit().putString("hwtoken",realToken).apply();
        }
    }
    //<editor-fold desc="获取审方列表">
    public void getMedicalList() {
        RxDetail rxDetailBody = new RxDetail();
        // Page 1 with size 1000, so the count later shown covers at most 1000 prescriptions.
        rxDetailBody.page_num = 1;
        rxDetailBody.page_size = 1000;
        RxDetail.DataBean rxDetailBody2 = new RxDetail.DataBean();
        rxDetailBody2.auditer_id = DoctorUtil.getSharedPreferences(this).getString("user_id", "");
        // State "20" is sent together with the stored user id as auditer and the stored hospital
        // code; missing preferences are sent as empty strings.
        rxDetailBody2.state = "20";
        rxDetailBody2.hos_code = DoctorUtil.getSharedPreferences(this).getString("hospital_code", "");
        rxDetailBody.data = rxDetailBody2;
        // The body is signed through Helper before sending, and RxHelper delivers the result on
        // the main thread; the error callback and fail are empty, so a failed request changes
        // neither the broadcast nor the badge.
        RetrofitUtil.getInstance()
                .getClass(Api.rx.class)
                .getGTCheckRxList(Helper.getInstance().getSignBody(Helper.getInstance().reqDataBody(rxDetailBody)),rxDetailBody)
                .compose(RxHelper.observableIO2Main(this))
                .doOnError(throwable -> { //异常回调
                })
                .subscribe(new BaseObserver<CheckingPrescription>(null) {

                    @Override
                    @SuppressLint("CheckResult")
                    public void success(final CheckingPrescription checkingPrescriptionBean) {
                        // Waits one second before notifying; the tick value is passed on but
                        // notifyNewMessages does not read it.
                        Observable
                                .timer(1, TimeUnit.SECONDS)
                                .compose(RxHelper.observableIO2Main(GeTuiPushService.this))
                                .subscribe(aLong -> notifyNewMessages(checkingPrescriptionBean,aLong));
                    }

                    @Override
                    public void fail(String msg) {
                    }
                });
    }
    private void notifyNewMessages(CheckingPrescription checkingPrescriptionBean,Long aLong) throws Exception {

        // A null reply or null list returns early, so no broadcast is sent and the badge is left
        // unchanged.
        if (Helper.getInstance().checkIsNull(checkingPrescriptionBean) || Helper.getInstance().checkIsNull(checkingPrescriptionBean.getList())) return;
        Intent intent = new Intent("NEW_MESSAGE");
        intent.putExtra("msgcount", checkingPrescriptionBean.getList().size());
        sendBroadcast(intent);
        DesktopCornerUtil.setBadgeNumber(checkingPrescriptionBean.getList().size());

        // Only on the MIUI launcher is an extra broadcast sent, addressed by component name to
        // GeTuiPushReceiver in this package.
        if ("com.miui.home".equals(DesktopCornerUtil.getLauncherMessage())) {
            Intent intent1 = new Intent();
            intent1.setComponent(new ComponentName(getPackageName(), "com.valdavel.doctorSite.hx.receiver.GeTuiPushReceiver"));
            sendBroadcast(intent1);
        }
    }

    //</editor-fold>
}
