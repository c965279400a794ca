/*
 * Holds doctor_id and topic_id, its only two public string fields.
 */
package com.valdavel.doctorSite.rx.params;

public class RoomToken {
    public String doctor_id;
    public String topic_id;
}
