package cn.org.bjca.signet.coss.component.core.utils;

import android.content.Context;
import android.os.Handler;
import android.util.Base64;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.constants.CertStore;
import cn.org.bjca.signet.coss.component.core.exception.CossException;

import org.bouncycastle.asn1.gm.GMNamedCurves;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The client's random factors (its half of each co-signing key, an SM2 private scalar) are kept
 * encrypted under the user's PIN: AES-GCM with a key derived from the PIN and the user id, so a
 * wrong PIN fails to open them. Also decodes activation QR content.
 */
public class CodeDecodeUtil {

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * The factor stored under key, made and stored the first time it is asked for.
     *
     * @return the factor as hex
     */
    public static String decodeSecret(Context context, String msspId, String key, String pin) throws CossException {
        // The factor is kept per user, app and key name.
        String appId = SignetCossApiCore.getInstance().getAppId();
        String stored = CertStore.getInstance(context).get(msspId, appId, key);
        // The first call makes the factor and encrypts it under the PIN given now. Later calls
        // need that same PIN.
        if (HexUtil.isEmpty(stored)) {
            byte[] factor = newFactor();
            CertStore.getInstance(context).put(msspId, appId, key, encrypt(factor, pin, msspId));
            return HexUtil.toHex(factor);
        }
        return HexUtil.toHex(decrypt(stored, pin, msspId));
    }

    /**
     * Like decodeSecret, for a certificate updated offline: the new factor stays in the local
     * settings until the new certificate is there.
     */
    public static String decodeSecretOffline(Context context, String msspId, String key, String pin) throws CossException {
        // Kept in the local settings rather than CertStore, apart from the stored factor of the
        // same key.
        String stored = CertStatusUtils.read(context, key);
        if (HexUtil.isEmpty(stored)) {
            byte[] factor = newFactor();
            CertStatusUtils.save(context, key, encrypt(factor, pin, msspId));
            return HexUtil.toHex(factor);
        }
        return HexUtil.toHex(decrypt(stored, pin, msspId));
    }

    /**
     * @return the factor stored under key, opened with the PIN
     * @throws CossException when there is none or the PIN is wrong
     */
    public static byte[] decodeSign(Context context, String msspId, String pin, String key) throws CossException {
        // Unlike decodeSecret, nothing is made here; a missing factor is an error.
        String stored = CertStore.getInstance(context).get(msspId, SignetCossApiCore.getInstance().getAppId(), key);
        if (HexUtil.isEmpty(stored)) {
            throw new CossException("0x14300001", "本地无证书");
        }
        return decrypt(stored, pin, msspId);
    }

    public static byte[] decodeSignOffline(Context context, String msspId, String pin, String key) throws CossException {
        String stored = CertStatusUtils.read(context, key);
        if (HexUtil.isEmpty(stored)) {
            throw new CossException("0x14300001", "本地无证书");
        }
        return decrypt(stored, pin, msspId);
    }

    /**
     * Checks that a user is given before the PIN is kept for fingerprint use.
     */
    public static void verifyLocal(Handler handler, String msspId) throws CossException {
        // Only the user id is checked here; the handler is not used.
        if (HexUtil.isEmpty(msspId)) {
            throw new CossException("0x8000100D", "用户不存在或已注销");
        }
    }

    /**
     * @return the Base64 content as text, or "" when it is no Base64
     */
    public static String decode(String content) {
        try {
            // Base64.decode throws IllegalArgumentException on bad input, which is caught below.
            return new String(Base64.decode(content, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static byte[] newFactor() {
        BigInteger n = GMNamedCurves.getByName("sm2p256v1").getN();
        BigInteger d;
        // Draws until d is in 1 to n-1; zero and values of n or above are drawn again.
        do {
            d = new BigInteger(n.bitLength(), RANDOM);
        } while (d.signum() == 0 || d.compareTo(n) >= 0);
        // toByteArray may add a leading sign byte (33 bytes) or be shorter than 32 bytes. The copy
        // right-aligns it into exactly 32 bytes, dropping that byte or padding with leading zeros.
        byte[] raw = d.toByteArray();
        byte[] out = new byte[32];
        System.arraycopy(raw, Math.max(0, raw.length - 32), out, Math.max(0, 32 - raw.length), Math.min(32, raw.length));
        return out;
    }

    private static Cipher cipher(int mode, String pin, String msspId, byte[] iv) throws GeneralSecurityException {
        // SHA-256 of "pin:msspId" gives a 32-byte AES-256 key. The same PIN gives a different key
        // for another user.
        byte[] key = MessageDigest.getInstance("SHA-256").digest((pin + ":" + msspId).getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // A 128-bit tag makes a wrong key fail at doFinal instead of returning wrong bytes.
        cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        return cipher;
    }

    static String encrypt(byte[] factor, String pin, String msspId) throws CossException {
        try {
            // A fresh 12-byte IV every time; GCM must never reuse an IV under one key.
            byte[] iv = new byte[12];
            RANDOM.nextBytes(iv);
            // The stored hex is IV, then ciphertext with the tag. For a 32-byte factor that is 24
            // + 64 + 32 = 120 characters.
            return HexUtil.toHex(iv) + HexUtil.toHex(cipher(Cipher.ENCRYPT_MODE, pin, msspId, iv).doFinal(factor));
        } catch (GeneralSecurityException e) {
            throw new CossException(e.getMessage());
        }
    }

    static byte[] decrypt(String stored, String pin, String msspId) throws CossException {
        // Text that is not hex throws IllegalArgumentException here, not a CossException.
        byte[] all = HexUtil.fromHex(stored);
        try {
            return cipher(Cipher.DECRYPT_MODE, pin, msspId, Arrays.copyOf(all, 12)).doFinal(all, 12, all.length - 12);
        } catch (GeneralSecurityException e) {
            // Any failure, including altered data, is reported as a wrong PIN.
            throw new CossException("0x81200003", "PIN码错误");
        }
    }
}
