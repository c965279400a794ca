package com.valdavel.doctorSite.rx.bean;

/**
 * Result of the prescription pre-audit (pre_audit): the sign job id and the text to sign.
 */
public class PreAuditResult {
    /**
     * Kept as text; the field names must match the pre_audit reply keys.
     */
    private String status;
    private String unique_id;
    private String plain;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    public String getPlain() {
        return plain;
    }

    public void setPlain(String plain) {
        this.plain = plain;
    }

}
