/*
 * Holds two seal strings, a scaled one and a plain one, each set and read as given without checks
 * or conversion.
 */
package com.valdavel.doctorSite.rx.bean;

public class SealVo {
    private String scaleSeal;
    private String seal;

    public String getScaleSeal() {
        return scaleSeal;
    }

    public String getSeal() {
        return seal;
    }

    public void setScaleSeal(String scaleSeal) {
        this.scaleSeal = scaleSeal;
    }

    public void setSeal(String seal) {
        this.seal = seal;
    }
}
