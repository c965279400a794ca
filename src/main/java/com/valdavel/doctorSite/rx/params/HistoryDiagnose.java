/*
 * Holds hospital code, doctor id, diag_calss_code and disease_code as strings.
 */
package com.valdavel.doctorSite.rx.params;

public class HistoryDiagnose {
    public String hos_code;
    public String doctor_id;
    public String diag_calss_code;
    public String disease_code;
}
