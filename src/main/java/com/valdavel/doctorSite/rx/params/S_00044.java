/*
 * Holds identy_id and token and, unlike most neighbours, no hospital code.
 */
package com.valdavel.doctorSite.rx.params;

public class S_00044 {
    public String identy_id;
    public String token;
}
