/*
 * Declares signing and verification that take a caller-supplied PIN: the three signing forms
 * return a SignResultVo directly, and each verification form checks a signature string and returns
 * a boolean.
 */
package com.renlelio.mshield.sof.signature;

import com.renlelio.mshield.sof.entity.SignResultVo;

public interface SignatureWithPin {
    public SignResultVo signData(byte[] data, String pinCode);

    public SignResultVo signDataByP7(byte[] data, String pinCode);

    public SignResultVo signDataByP7De(byte[] data, String pinCode);

    public boolean verifyData(String p10, byte[] sourceData, String signValue);

    public boolean verifyDataByP7(String signValue);

    public boolean verifyDataByP7De(String signValue,byte[] sourceData);

}
