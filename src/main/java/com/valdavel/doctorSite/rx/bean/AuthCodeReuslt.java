/*
 * Plain holder for two strings, auth_code and code, with a getter and setter each, no parcel
 * support and no validation.
 */
package com.valdavel.doctorSite.rx.bean;

public class AuthCodeReuslt {

    private String auth_code;
    private String code;

    public String getAuth_code() {
        return auth_code;
    }

    public String getCode() {
        return code;
    }

    public void setAuth_code(String auth_code) {
        this.auth_code = auth_code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
