package com.valdavel.doctorSite.rx.bean;

public class WithdrawalNumber {
    /**
     * Defaults to "000003"; callers that do not set channel send this value.
     */
    public String channel = "000003"; //Y 医院系统渠道
    public String hos_code;  //Y 医院代码
    public String identy_id; //Y 身份证
    public String reason;   //Y  预留原因
    public String msg_tag; //Y    号池标识


    public String tip;//N   上号提醒
}
