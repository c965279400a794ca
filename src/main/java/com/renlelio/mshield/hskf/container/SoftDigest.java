/*
 * Holds a digest handle produced by SoftDevice.HSKF_DigestInit together with a SoftMethods
 * instance, and hashes a whole buffer in a single SKFDigest call through HSKF_Digest.
 */
package com.renlelio.mshield.hskf.container;

import com.renlelio.SecureCredential.CoreComponent.SoftMethods;
import com.renlelio.mshield.hskf.bytes.ByteArrays;
import com.renlelio.mshield.hskf.payload.StatusHolder;
import com.renlelio.mshield.hskf.interfaces.HSKF_Digest;
import com.renlelio.mshield.sof.utils.LogHelper;

/**
 *
 * 摘要类。
 * 
 */
public class SoftDigest implements HSKF_Digest {

	/**
	 * 摘要句柄
	 */
	public Long handle;
	/**
	 * 接口实例
	 */
    public SoftMethods softMethods;

	/**
	 * Takes the handle as given; SoftMethods is kept per instance here rather than in a static
	 * field as SoftDevice does.
	 */
	public SoftDigest(Long hDigest) {
		handle = hDigest;
        softMethods = SoftMethods.getInstance();
	}

	@Override
	public StatusHolder SKF_CloseDigest() {
		return null;
	}

	@Override
	public StatusHolder HSKF_DigestUpdate(byte[] data) {
		return null;
	}

	@Override
	public byte[] HSKF_DigestFinal() {
		return new byte[0];
	}

	@Override
	public byte[] HSKF_Digest(byte[] data) {

        // Output goes into a 2048-byte buffer and the result is its first hashLen bytes as read
        // after SKFDigest, or null on a nonzero code; data must be non-null since its length is
        // read.
        Integer hashLen = new Integer(2048);
        byte[] hash = new byte[hashLen.intValue()];

        int state = softMethods.SKFDigest(handle, data, data.length, hash, hashLen);
        if (state != 0) {
            LogHelper.error("HSKF_Digest", "SKFDigest  " + state);
            return null;
        }

		return ByteArrays.copyPrefix(hash, hashLen);
	}
}
