/*
 * Holds a single token String, null until set.
 */
package com.valdavel.doctorSite.rx.bean;

/**
 * Meeting token (T_00002).
 */
public class Token {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
