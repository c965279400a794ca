/*
 * Describes one user entry in a search list: an identifier, a display name, a messaging identifier
 * and a selection flag toggled by setCheck.
 */
package com.valdavel.doctorSite.rx.bean;

public class SearchUser {

    /**
     * msg_tag 用户唯一标识
     * name 用户名称
     * sender_id 通信标识
     * isCheck //是否选中
     */
    private String msg_tag;
    private String name;
    private String sender_id;

    public String getMsg_tag() {
        return msg_tag;
    }

    public String getName() {
        return name;
    }

    public String getSender_id() {
        return sender_id;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    /**
     * Declared below the accessors but behaves like any other field. As a primitive it starts
     * false, so a new entry is unselected.
     */
    private boolean isCheck;

    public void setMsg_tag(String msg_tag) {
        this.msg_tag = msg_tag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }
}
