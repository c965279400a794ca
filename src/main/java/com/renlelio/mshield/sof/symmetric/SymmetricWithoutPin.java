/*
 * Declares the same encrypt, decrypt and raw-key import methods as the PIN variant, but importing
 * an encoded session key takes a Context and reports through an MKeyResultVoCallBack.
 */
package com.renlelio.mshield.sof.symmetric;

import android.content.Context;

import com.renlelio.mshield.sof.interfaces.MKeyResultVoCallBack;

public interface SymmetricWithoutPin {

    public String encryptData(byte[] data);

    public byte[] decryptData(String encryptData);

    public void importSessionKey(Context context, final String sessionKey, final MKeyResultVoCallBack callback);

    public boolean importSessionKeyWithSrc(byte[] sessionKey);
}
