/*
 * Presents text chat messages and routes a bubble tap by the message's businessType, using login
 * and patient details read from shared preferences. With a businessId present, type "10" opens
 * CheckingPpDetailActivity for that prescription. Any other type opens RequisitionListActivity
 * with a prefilled EmMessageRecord reply, the patient list bean from the hosting activity's
 * intent, and a BundleData describing the doctor. A message without a businessId leads to no
 * navigation.
 */
package com.valdavel.doctorSite.hx.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.BaseAdapter;

import com.valdavel.doctorSite.hx.helper.EmMessageRecord;
import com.valdavel.doctorSite.hx.model.EmMessage;
import com.valdavel.doctorSite.hx.util.DoctorUtil;
import com.valdavel.doctorSite.hx.weidget.EmChatView;
import com.valdavel.doctorSite.hx.weidget.EmTextChatView;
import com.valdavel.doctorSite.rx.activity.CheckingPpDetailActivity;
import com.valdavel.doctorSite.rx.activity.RequisitionListActivity;
import com.valdavel.doctorSite.rx.bean.BundleData;
import com.valdavel.doctorSite.rx.bean.NewPatientList;

import java.util.ArrayList;

/**
 * 文本消息类
 */
public class EmTextPresenter extends EmMessagePresenter {

    /**
     * Shadows the base class's context; it is set in onCreateChatView and used only to reach the
     * hosting Activity's intent.
     */
    private Context context;

    @Override
    public EmChatView onCreateChatView(Context context, EmMessage message, int position, BaseAdapter adapter, ArrayList<EmMessage> messageList) {
        this.context = context;
        return new EmTextChatView(context, message, position, adapter, messageList);
    }


    @Override

    public void onBubbleClick(EmMessage message) {
        //获取登录的时候存的信息
        SharedPreferences preferences = DoctorUtil.getSharedPreferences(getContext());

        // Missing preference keys yield empty strings, so the bundles below carry "" rather than
        // null.
        String hos_code = preferences.getString("hospital_code", "");
        String doctor_id = preferences.getString("identyId", "");
        String login_doctor_id = preferences.getString("user_id", "");
        String doctor_name = preferences.getString("user_name", "");

        //患者信息
        String name = preferences.getString("p_name", "");
        String age = preferences.getString("p_age", "");
        String sex = preferences.getString("p_sex", "");
        String Patient_Identyid = preferences.getString("p_id", "");
        String login_patient_id = preferences.getString("p_identy_id", "");


        if ("10".equals(message.businessType)) //处方
        {
            if (!TextUtils.isEmpty(message.businessId)) {

                Bundle bundle = new Bundle();
                bundle.putString("hos_code", hos_code);//医院编码
                // doctor_id is filled from the stored user_id, and identy_id is filled from the
                // stored identyId.
                bundle.putString("doctor_id",login_doctor_id );//医生Id
                bundle.putString("identy_id", doctor_id);
                bundle.putString("patient_id", Patient_Identyid);//患者id
                bundle.putString("presc_id", message.businessId);//处方id
                bundle.putInt("state", 21);

                bundle.putString("msg_tag", message.msgTag);
                bundle.putString("p_name", name);
                bundle.putString("p_age", age);
                bundle.putString("p_sex", sex);
                bundle.putString("p_identy_id", login_patient_id);

                Intent intent = new Intent(getContext(), CheckingPpDetailActivity.class);
                intent.putExtras(bundle);
                getContext().startActivity(intent);
            }
        } else {

            if(TextUtils.isEmpty(message.businessId)){
                return;
            }


            Bundle bundle = new Bundle();
            EmMessageRecord emMessageRecord = new EmMessageRecord();
            //快捷回复  传递过去的值
            emMessageRecord.senderId = login_doctor_id;
            emMessageRecord.senderName = doctor_name;
            emMessageRecord.msgFlag = "1";
            emMessageRecord.msgTag = message.msgTag;
            // Only types "20", "30" and "31" get a notice text; for any other type, msgContent
            // keeps its default value.
            switch (message.businessType) {
                case "20":
                    //检查单
                    emMessageRecord.msgContent = "尊敬的患者您好,医生已经为您作废本次问诊的检查单，如有任何疑问,可立即咨询医生!";
                    break;
                case "30":
                    //检验单
                    emMessageRecord.msgContent = "尊敬的患者您好,医生已经为您作废本次问诊的检验单，如有任何疑问,可立即咨询医生!";
                    break;
                case "31":
                    //处置
                    emMessageRecord.msgContent = "尊敬的患者您好,医生已经为您作废本次问诊的处置，如有任何疑问,可立即咨询医生!";
                    break;
            }

            emMessageRecord.receiverId = preferences.getString("order_id", "");
            emMessageRecord.receiverName = preferences.getString("order_name", "");
            emMessageRecord.dealCode = "2";
            emMessageRecord.orders_id = "";
            bundle.putParcelable("emMessageRecord", emMessageRecord);

            // If the hosting context is not an Activity, no patientList entry is added; if reading
            // the extra throws, patientList is put as null.
            try {
                if(context instanceof Activity) {
                    bundle.putParcelable("patientList", (NewPatientList.ListBean) ((Activity) context).
                            getIntent().getParcelableExtra("patientList"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                bundle.putParcelable("patientList", null);
            }


            Log.e("business_id", message.businessId);
            bundle.putString("business_id", message.businessId);
            bundle.putString("business_type", message.businessType);

            //创建新检查单的医生信息
            BundleData doctorInfo = new BundleData();
            doctorInfo.identy_id = doctor_id;
            doctorInfo.hos_code = hos_code;
            doctorInfo.ordered_doctor_id = login_doctor_id;
            doctorInfo.doctor_name = doctor_name;
            doctorInfo.phone = preferences.getString("PHONE", "");
            doctorInfo.hos_name = preferences.getString("hospital_name", "");
            // topic_id reuses the message's msgTag, the same value given to the reply record
            // above.
            doctorInfo.topic_id = message.msgTag;

            bundle.putParcelable("bundleData", doctorInfo);
            Intent intent = new Intent(getContext(), RequisitionListActivity.class);
            intent.putExtras(bundle);
            getContext().startActivity(intent);
        }
    }
}
