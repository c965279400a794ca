/*
 * Holds hospital code and token; isExam defaults to "01" when left unset.
 */
package com.valdavel.doctorSite.rx.params;

public class S_00102 {
    public String hos_code;
    public String token;
    public String isExam = "01";
}
