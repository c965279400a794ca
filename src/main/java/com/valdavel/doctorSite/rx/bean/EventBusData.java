/*
 * Generic holder pairing a payload of any type with an int position and a string flag.
 */
package com.valdavel.doctorSite.rx.bean;

public class EventBusData<T> {
    public String flag;
    public T data;
    public int postion;

    public EventBusData(T data, int postion, String flag) {
        this.data = data;
        this.postion = postion;
        this.flag = flag;
    }
}
