/*
 * Holds one patient's surgery record: the patient name, a business document number, the
 * s_sssyzt_cmc value and seven milestone times. Every field is a String with a plain getter and
 * setter, and nothing is parsed or validated. SurgicalstatusAdapter reads the name, the number,
 * s_sssyzt_cmc and six of the time fields to fill a list row.
 */
package com.valdavel.doctorSite.h5.bean;

public class Surgicalstatus {

    private String patient_name;
    private String ipi_registration_no;//业务单据号
    /**
     * Shown by SurgicalstatusAdapter in the view with id government.
     */
    private String s_sssyzt_cmc;
    /**
     * Dates are kept as the strings received, so any ordering or formatting is left to whoever
     * reads them.
     */
    private String ana_beging_date;//麻醉开始时间
    private String in_oproom_date;//进手术室时间
    private String out_oproom_date;//出手术室时间
    private String oper_beging_date;//手术开始时间
    private String oper_end_date;//手术结束时间
    private String rec_in_date;//进麻醉复苏时间
    private String rec_out_date;//出麻醉复苏时间

    public String getAna_beging_date() {
        return ana_beging_date;
    }

    public String getIn_oproom_date() {
        return in_oproom_date;
    }

    public String getIpi_registration_no() {
        return ipi_registration_no;
    }

    public String getOper_beging_date() {
        return oper_beging_date;
    }

    public String getOper_end_date() {
        return oper_end_date;
    }

    public String getOut_oproom_date() {
        return out_oproom_date;
    }

    public void setAna_beging_date(String ana_beging_date) {
        this.ana_beging_date = ana_beging_date;
    }

    public String getPatient_name() {
        return patient_name;
    }

    public String getRec_in_date() {
        return rec_in_date;
    }

    public String getRec_out_date() {
        return rec_out_date;
    }

    public String getS_sssyzt_cmc() {
        return s_sssyzt_cmc;
    }

    public void setIn_oproom_date(String in_oproom_date) {
        this.in_oproom_date = in_oproom_date;
    }

    public void setIpi_registration_no(String ipi_registration_no) {
        this.ipi_registration_no = ipi_registration_no;
    }

    public void setOper_beging_date(String oper_beging_date) {
        this.oper_beging_date = oper_beging_date;
    }

    public void setOper_end_date(String oper_end_date) {
        this.oper_end_date = oper_end_date;
    }

    public void setOut_oproom_date(String out_oproom_date) {
        this.out_oproom_date = out_oproom_date;
    }

    public void setPatient_name(String patient_name) {
        this.patient_name = patient_name;
    }

    public void setRec_in_date(String rec_in_date) {
        this.rec_in_date = rec_in_date;
    }

    public void setRec_out_date(String rec_out_date) {
        this.rec_out_date = rec_out_date;
    }

    public void setS_sssyzt_cmc(String s_sssyzt_cmc) {
        this.s_sssyzt_cmc = s_sssyzt_cmc;
    }
}
