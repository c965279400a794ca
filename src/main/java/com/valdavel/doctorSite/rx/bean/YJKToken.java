package com.valdavel.doctorSite.rx.bean;

/**
 * Token of the outside prescription platform (T_00002_YJK).
 */
public class YJKToken {
    /**
     * Null until set, so a reply without a token leaves it null.
     */
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
