/*
 * Carries a status code, an HSKF_AgreeKey and a byte array; the setters store the given references
 * directly, so the array is shared with the caller, not copied.
 */
package com.renlelio.mshield.hskf.payload;

import com.renlelio.mshield.hskf.interfaces.HSKF_AgreeKey;

public class KeyAgreeParam extends StatusHolder {
    public HSKF_AgreeKey agreeKey;
    public byte[] keyData;

    public void setAgreeKey(HSKF_AgreeKey key) {
        agreeKey = key;
    }

    public void setKeyData(byte[] keyData) {
        this.keyData = keyData;
    }

    public byte[] getKeyData() {
        return keyData;
    }

    public HSKF_AgreeKey getAgreeKey() {
        return agreeKey;
    }
}
