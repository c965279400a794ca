/*
 * Carries a status code and a boxed length that reads null, not zero, until setLength runs.
 */
package com.renlelio.mshield.hskf.payload;

public class LengthParam extends StatusHolder {
    public Integer length;

    public void setLength(Integer length) {
        this.length = length;
    }
}
