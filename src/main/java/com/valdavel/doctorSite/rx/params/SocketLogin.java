/*
 * Socket login message whose code defaults to "1000"; identy_id is left for the caller to fill.
 */
package com.valdavel.doctorSite.rx.params;

public class SocketLogin {
    public String identy_id;
    public String code="1000";
}
