package com.valdavel.doctorSite.rx.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 重发送的消息内容
 */

public class ReSendMessageTable extends BaseModel {


    /**
     * Plain fields with no key or table adapter shown; every field is a nullable string except
     * msgSendTime.
     */
    public String businessId; // 业务ID openid
    public String businessType; // 业务类型
    public String dealCode; // 业务编码：报到为canal_checkin,支付为canal_pay
    public String orders_id; // 报到/支付订单号
    public String hos_code; // 支付医院
    public String use_channel; // 来源
    public String token; // secret加密数据
    public String identy_id;
    public String timeLength;
    public String sys_version;
    public String detail;
    public String sys_type;
    public String signalResult;
    public String startDate; // 信号开始时间
    public String endDate; // 信号结束时间
    public String msgid;
    public String msgTag;
    /**
     * Both sender fields refer to the user logged in when the message was triggered.
     */
    public String senderId; // 消息触发人， 就是当前登录人id
    public String senderName; // 消息触发人姓名,就是当前登录人姓名
    public String receiverId; // 消息接收人id， subjectId
    public String receiverName; // 消息接收人姓名
    public String msgContent; // 消息内容
    public String msgFileUrl; // 消息体内容,（文件，音频，视频url）
    /**
     * A primitive long, so it reads 0 when never set.
     */
    public long msgSendTime; // 消息发送时间
    public String msgFlag; // 消息标识  data0 data1 signal

}
