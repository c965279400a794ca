/*
 * Holds bs_type, identy_id, hospital code, token and pay_channel as strings.
 */
package com.valdavel.doctorSite.rx.params;

public class S_06039 {
    public String bs_type;
    public String identy_id;
    public String hos_code;
    public String token;
    public String pay_channel;
}
