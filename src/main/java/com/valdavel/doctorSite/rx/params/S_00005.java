/*
 * Carries a single public string field, the hospital code hos_code.
 */
package com.valdavel.doctorSite.rx.params;

public class S_00005 {
    public String hos_code;
}
