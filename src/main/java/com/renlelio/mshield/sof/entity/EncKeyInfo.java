/*
 * Pairs an encryption key string with a string naming its type; unlike the result classes, it does
 * not extend MKeyResultVo.
 */
package com.renlelio.mshield.sof.entity;

public class EncKeyInfo {

    public String encKey;
    public String encKeyType;

    public String getEncKey() {
        return encKey;
    }

    public String getEncKeyType() {
        return encKeyType;
    }

    public void setEncKey(String encKey) {
        this.encKey = encKey;
    }

    public void setEncKeyType(String encKeyType) {
        this.encKeyType = encKeyType;
    }

    @Override
    public String toString() {
        // Prints both strings, so the key value itself appears in any log of this object.
        return "EncKeyInfo{" +
                "encKey='" + encKey + '\'' +
                ", encKeyType='" + encKeyType + '\'' +
                '}';
    }
}
