/*
 * Result record of token, ret, msg and room_id, each with a plain getter and setter. ret is an
 * int, so an unset ret reads 0 rather than null, unlike the three Strings.
 */
package com.valdavel.doctorSite.tee3.model;

public class Tee3Result{

    private String token;
    private int ret;
    private String msg;
    private String room_id;
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }
}
