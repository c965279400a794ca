/*
 * Public String fields only; each camelCase and snake_case pair is separate, and only message has
 * a getter.
 */
package com.valdavel.doctorSite.rx.bean;

public class NormalSaveResult {

    public String result;
    public String topicDetailId;

    public String topic_detail_id;

    public String msgSendTime;

    public String msg_send_time;

    public String message;

    public String msg;

    public String getMessage() {
        return message;
    }
}
