package com.valdavel.doctorSite.tee3.model;

/**
 * The latest state of a consultation's meeting room (getVideoRoom): the reply message, room number and the user's name.
 */
public class Room {
    private String code;
    private String msg;
    /**
     * An int that reads 0 when the reply lacks it, while code and msg stay null.
     */
    private int roomNo;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(int roomNo) {
        this.roomNo = roomNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
