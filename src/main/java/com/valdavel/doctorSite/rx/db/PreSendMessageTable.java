package com.valdavel.doctorSite.rx.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

//预发送消息内容、时间
public class PreSendMessageTable extends BaseModel {
    /**
     * Text primary key; callers must set it, since nothing here generates it.
     */
    public String id;
    public String msgTag;

    public String content;//消息内容

    public long preSendTime;//预发送时间
    public boolean isSend;//false 正在发送  true 发送成功
}
