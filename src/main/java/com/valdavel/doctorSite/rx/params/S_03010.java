/*
 * Holds hospital code, token and identy_id as public strings.
 */
package com.valdavel.doctorSite.rx.params;

public class S_03010 {
    public String hos_code;
    public String token;
    public String identy_id;    //标识号
}
