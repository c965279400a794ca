/*
 * Pairs one state text with its time; both are Strings kept as given and stay null until set.
 */
package com.valdavel.doctorSite.rx.bean;

/**
 * One step of a prescription's history (get_presc_state).
 */
public class RxState {
    private String state;
    private String time;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
