package com.valdavel.doctorSite.rx.bean;

/**
 * Room token response. result uses "0" on success in the sample.
 */
public class QNRoomToken {
    public String result; //": "0",

    public String data;//": "<room token>",

    public String msg;//": "success"

    public int code; // 1000: the room token was issued
}
