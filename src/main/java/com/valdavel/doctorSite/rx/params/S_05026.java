/*
 * Holds hospital code, token and identity_no, spelt differently from identy_id elsewhere.
 */
package com.valdavel.doctorSite.rx.params;

public class S_05026 {

    public String hos_code;
    public String token;
    public String identity_no;
}
