/*
 * Pairs the inherited status code with a boxed Integer value that stays null until setValue is
 * called.
 */
package com.renlelio.mshield.hskf.payload;

public class CodeParam extends StatusHolder {
    public Integer value;

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }
}
