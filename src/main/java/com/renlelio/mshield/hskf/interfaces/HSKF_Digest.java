/*
 * Digest session created by HSKF_Device.HSKF_DigestInit, with one-shot, update, final and close
 * calls.
 */
package com.renlelio.mshield.hskf.interfaces;

import com.renlelio.mshield.hskf.payload.StatusHolder;

public interface HSKF_Digest {
    StatusHolder HSKF_DigestUpdate(byte[] in);

    byte[] HSKF_Digest(byte[] in);

    StatusHolder SKF_CloseDigest();

    byte[] HSKF_DigestFinal();
}
