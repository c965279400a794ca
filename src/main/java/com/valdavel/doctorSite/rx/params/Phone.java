/*
 * Holds hospital code, phone number and verify_code as public strings.
 */
package com.valdavel.doctorSite.rx.params;

public class Phone {

    public String hos_code;
    public String phone;
    public String verify_code;
}
