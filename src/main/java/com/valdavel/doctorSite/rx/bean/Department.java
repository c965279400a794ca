/*
 * Holds one department's details as ten public string fields, read and written directly with no
 * accessors.
 */
package com.valdavel.doctorSite.rx.bean;

public class Department {
    public String dept_code;
    public String dept_name;
    public String pictureUrl;
    public String intro_url;
    public String intro;
    public String position;
    public String address;
    public String tel;
    public String seedr_note;
    public String room_id;

}
