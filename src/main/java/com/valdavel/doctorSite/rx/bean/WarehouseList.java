/*
 * Describes one warehouse by hospital code, warehouse code and name, each a string behind an
 * unchecked getter and setter. All three are null until set, and equality is the default identity
 * comparison, since equals is not overridden.
 */
package com.valdavel.doctorSite.rx.bean;

public class WarehouseList {

    private String hos_code;
    private String warehouse_code;
    private String warehouse_name;

    public String getHos_code() {
        return hos_code;
    }

    public String getWarehouse_code() {
        return warehouse_code;
    }

    public String getWarehouse_name() {
        return warehouse_name;
    }

    public void setHos_code(String hos_code) {
        this.hos_code = hos_code;
    }

    public void setWarehouse_code(String warehouse_code) {
        this.warehouse_code = warehouse_code;
    }

    public void setWarehouse_name(String warehouse_name) {
        this.warehouse_name = warehouse_name;
    }
}
