/*
 * Five public strings: hos_code, room_id, file_name, bucket_name and msg_tag.
 */
package com.valdavel.doctorSite.rx.params;

public class SaveRecordDTO {
    public String hos_code;
    public String room_id;
    public String file_name;
    public String bucket_name;
    public String msg_tag;
}
