/*
 * Shared query fields for hospital, drug type, warehouse, keyword, doctor and status.
 */
package com.valdavel.doctorSite.rx.params;

public class BaseParams {
    public String hos_code;
    public String drug_type_code;
    public String warehouse_code;

    public String app_drug_type;

    /**
     * The only field with a default; every other field starts null.
     */
    public String tag = "1";
    public String keyword;
    public String doctor_id;
    public String status;
}
