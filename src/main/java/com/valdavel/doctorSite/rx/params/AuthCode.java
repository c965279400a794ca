/*
 * Holds a hospital code and a user id as two public strings.
 */
package com.valdavel.doctorSite.rx.params;

public class AuthCode {
    public String hos_code;
    public String user_id;
}
