/*
 * Holds the details of one consultation, including doctor, payment and chat permission data, and
 * passes them between Android components as a Parcelable. Fields are public and set directly.
 * writeToParcel and the Parcel constructor share one order that does not follow declaration order,
 * so any change must be made in both, at the same place.
 */
package com.valdavel.doctorSite.hx.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 问诊详情
 */
public class Question implements Parcelable {
    public String q_id, describe, create_date, inquiry_name, pay_status, end_date;

    /**
     * Parceled as a long, placed after is_discuss in the shared order, so it is 0 rather than null
     * when unset.
     */
    public long msg_tag;
    public String msg_flag;

    public String treatment_status, department_name, doctor_name;
    public String doctor_id, over_min, title, photo, ty_code, amt;

    /**
     * 聊天所需信息
     */
    public String is_able_discuss; //是否能聊天
    public String orderer; //订单人
    public String orderer_name;
    public String sender_id; //创建者ID 默认患者，医生代问诊时创建者为医生
    public String sender_name;


    /**
     * Leaves every String null and msg_tag at 0.
     */
    public Question() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes twenty-six values: fifteen strings from q_id to amt, the four late-declared strings
     * from order_no to is_discuss, then msg_tag as a long, msg_flag, and the five chat strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(q_id);
        dest.writeString(describe);
        dest.writeString(create_date);
        dest.writeString(inquiry_name);
        dest.writeString(pay_status);
        dest.writeString(end_date);
        dest.writeString(treatment_status);
        dest.writeString(department_name);
        dest.writeString(doctor_name);
        dest.writeString(doctor_id);
        dest.writeString(over_min);
        dest.writeString(title);
        dest.writeString(photo);
        dest.writeString(ty_code);
        dest.writeString(amt);
        dest.writeString(order_no);
        dest.writeString(hos_name);
        dest.writeString(pay_code);
        dest.writeString(is_discuss);
        dest.writeLong(msg_tag);
        dest.writeString(msg_flag);
        dest.writeString(is_able_discuss);
        dest.writeString(orderer);
        dest.writeString(orderer_name);
        dest.writeString(sender_id);
        dest.writeString(sender_name);

    }

    /**
     * Reads the same twenty-six values in the same order; a mismatch in type or position misaligns
     * everything after it.
     */
    public Question(Parcel in) {
        q_id = in.readString();
        describe = in.readString();
        create_date = in.readString();
        inquiry_name = in.readString();
        pay_status = in.readString();
        end_date = in.readString();
        treatment_status = in.readString();
        department_name = in.readString();
        doctor_name = in.readString();
        doctor_id = in.readString();
        over_min = in.readString();
        title = in.readString();
        photo = in.readString();
        ty_code = in.readString();
        amt = in.readString();
        order_no = in.readString();
        hos_name = in.readString();
        pay_code = in.readString();
        is_discuss = in.readString();
        msg_tag = in.readLong();
        msg_flag = in.readString();
        is_able_discuss = in.readString();
        orderer = in.readString();
        orderer_name = in.readString();
        sender_id = in.readString();
        sender_name = in.readString();

    }

    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel in) {
            return new Question(in);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };

    /**
     * Declared after CREATOR yet parceled right after amt; where a field sits in the class has no
     * effect on parcel order.
     */
    public String order_no;
    public String hos_name;
    public String pay_code;//支付状态，01支付成功，其它为未支付或未成功

    public String is_discuss; //是否讨论 0: 不是，1: 是
}
