/*
 * Plain parameter holder with three public string fields and no behavior.
 */
package com.valdavel.doctorSite.h5.params;

public class S_02040 {
    public String hos_code;
    public String ipi_registration;
    public String end_date;
}
