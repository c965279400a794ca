package com.valdavel.doctorSite.rx.bean;

/**
 * Total quantity of a drug already prescribed to the patient (check_drug_his).
 */
public class DrugTotalQty {
    /**
     * Kept as the text the server sends; callers must parse it before comparing amounts.
     */
    private String total_qty;

    public String getTotal_qty() {
        return total_qty;
    }

    public void setTotal_qty(String total_qty) {
        this.total_qty = total_qty;
    }

}
