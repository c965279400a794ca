/*
 * Six public strings, each null until a caller assigns it.
 */
package com.valdavel.doctorSite.rx.params;

public class RequestCert {
    public String hos_code;
    public String his_no;
    public String name;
    public String idNumber;
    public String telephone;
    public String serialNumber;
}
