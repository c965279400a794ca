/*
 * Holds a status code plus a boxed Integer value that is null until set; with no getter, readers
 * use the public field.
 */
package com.renlelio.mshield.hskf.payload;

public class IntegerParam extends StatusHolder {
    public Integer value;

    public void setValue(Integer val) {
        this.value = val;
    }
}
