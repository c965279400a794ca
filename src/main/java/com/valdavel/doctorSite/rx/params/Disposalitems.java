/*
 * Holds hospital code, area code, search keyword and diagnosis id as strings.
 */
package com.valdavel.doctorSite.rx.params;

public class Disposalitems {
    public String hos_code;
    public String area_code;
    public String keyword;
    public String diag_id;
}
