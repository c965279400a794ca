/*
 * Holds hospital code, id, exam number, tag, timestamp and type strings; Canlces carries a list of
 * these.
 */
package com.valdavel.doctorSite.rx.params;

public class Cancle {
    public String hos_code;
    public String id;
    public String exam_no;
    public String msg_tag;
    public String timestamp;
    public String type;
}
