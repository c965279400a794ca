/*
 * Pairs a week label with a date string and a selection flag that starts false.
 */
package com.valdavel.doctorSite.rx.bean;

public class WeekAndDate {
    public String week;
    public String date;
    public boolean isCheck;
}
