/*
 * Contract for decryption that reports through a callback, plus public-key encryption that needs
 * no PIN.
 */
package com.renlelio.mshield.sof.asymmetric;

import android.content.Context;

import com.renlelio.mshield.sof.interfaces.AsymdencryptResultVoCallBack;

public interface AsymmetricWithoutPin {
    void priKeyDecrypt(Context context, String encData,
                       AsymdencryptResultVoCallBack asymdencryptResultVoCallBack);
    String pubKeyEncrypt(String enCert, byte[] inputData);
}
