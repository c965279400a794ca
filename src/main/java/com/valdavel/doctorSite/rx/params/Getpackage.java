/*
 * Carries one package's fields: owning doctor, dates, name, description, sex, state, price, usage
 * counts, validity and stop details.
 */
package com.valdavel.doctorSite.rx.params;

public class Getpackage {
    public String hos_code;
    public String doctor_id;
    /**
     * These dates sit beside use_date, valid_date, stop_date and create_date; all are plain
     * strings, and no format is enforced here.
     */
    public String start_date;
    public String end_date;
    public String id;
    public String package_id;
    public String package_name;
    public String package_describe;
    public String sex;
    public String state;
    public String price;
    /**
     * Counts and price are strings like everything else, so callers must format numbers
     * themselves.
     */
    public String total_times;
    public String purchase_times;
    public String use_date;
    public String stop_state;
    public String valid_date;
    public String stop_date;
    public String width = "600";   // 二维码 宽度
    public String create_date;
}
