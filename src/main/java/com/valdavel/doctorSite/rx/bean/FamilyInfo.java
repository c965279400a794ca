package com.valdavel.doctorSite.rx.bean;

/**
 * Plain public fields with no accessors, so a mapper binds directly by field name.
 */
public class FamilyInfo {

    public String name;              //	姓名
    public String phone;             //	手机号
    public String cityName;          //	城市名称
    public String cityCode;          //	城市编码
    public int age;                  //	年龄
    public String sex;               //	性别
    public String createDate;        //	录入时间
    /**
     * Both identy_id and identyId are kept, so either spelling in incoming data lands in its own
     * field; they are not synchronised.
     */
    public String identy_id;    //	身份标识
    public String identyId;  //	身份标识
    public String user_id;           //	用户标识
    public String audit_state;       //	审核状态
}
