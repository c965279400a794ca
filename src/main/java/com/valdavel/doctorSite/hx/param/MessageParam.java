/*
 * Request parameters for a message query, defaulting to page 1 with 10000 rows and copying device
 * and push ids from MyApplication statics at construction.
 */
package com.valdavel.doctorSite.hx.param;

import com.valdavel.doctorSite.MyApplication;

public class MessageParam {
    public String identyId;
    public String msgFlag = "1";
    public String msgOfflineStatus = "1";
    public String msgReadStatus;
    public String msgTag;
    public int pageNo = 1;
    public int pageSize = 10000;
    public String userId;


    public String deviceID = MyApplication.androidId;
    public String dataSources = "1";
    public String isDoctor = "1";
    public String cid = MyApplication.pushClientId;
    public String code;
}
