/*
 * Declares the PIN-less counterpart of the signing contract: each signing form takes an Android
 * Context and hands its SignResultVo to a SignResultVoCallBack instead of returning it, while
 * verification keeps the same synchronous boolean methods.
 */
package com.renlelio.mshield.sof.signature;

import android.content.Context;

import com.renlelio.mshield.sof.interfaces.SignResultVoCallBack;

public interface SignatureWithoutPin {
    public void signData(Context context, byte[] data, final SignResultVoCallBack callback);

    public void signDataByP7(Context context, byte[] data, final SignResultVoCallBack callback);

    public void signDataByP7De(Context context, byte[] data, final SignResultVoCallBack callback);

    public boolean verifyData(String p10, byte[] sourceData, String signValue);

    public boolean verifyDataByP7(String signValue);

    public boolean verifyDataByP7De(String signValue, byte[] sourceData);

}
