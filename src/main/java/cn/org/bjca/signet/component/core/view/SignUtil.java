package cn.org.bjca.signet.component.core.view;

import android.content.Context;

import cn.org.bjca.signet.component.core.storage.StorageManager;
import cn.org.bjca.signet.component.core.exception.ServiceException;

import org.bouncycastle.asn1.x509.DigestInfo;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.DefaultDigestAlgorithmIdentifierFinder;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signing with the user's private key, which is kept under the PIN (AES-GCM, key = PBKDF2 of the
 * PIN with a random salt stored before the IV), and the PKCS#1 v1.5 pieces used to check an RSA
 * signature by hand.
 */
public class SignUtil {
    private static final BouncyCastleProvider BC = new BouncyCastleProvider();

    /** The AES key from the PIN and the salt, which is the first 16 of the stored bytes. */
    private static byte[] pinKey(String pin, byte[] stored) throws Exception {
        return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256", BC).generateSecret(new PBEKeySpec(pin.toCharArray(), Arrays.copyOf(stored, 16), 600000, 256)).getEncoded();
    }

    /** The private key encrypted under the PIN, as stored under a *_RANDOM name. */
    public static String protectKey(String pin, byte[] pkcs8) throws Exception {
        byte[] saltAndIv = new byte[28];
        new SecureRandom().nextBytes(saltAndIv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(pinKey(pin, saltAndIv), "AES"), new GCMParameterSpec(128, saltAndIv, 16, 12));
        byte[] enc = cipher.doFinal(pkcs8);
        byte[] out = new byte[saltAndIv.length + enc.length];
        System.arraycopy(saltAndIv, 0, out, 0, saltAndIv.length);
        System.arraycopy(enc, 0, out, saltAndIv.length, enc.length);
        return StringUtil.encode(out);
    }

    private static PrivateKey openKey(Context context, String pin, String msspId, String randomKey) throws ServiceException {
        String stored = StorageManager.getInstance(context).get(msspId, randomKey);
        if (StringUtil.isEmpty(stored)) {
            throw new ServiceException("0x14300001", "本地无证书");
        }
        byte[] pkcs8;
        try {
            byte[] all = StringUtil.decode(stored);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(pinKey(pin == null ? "" : pin, all), "AES"), new GCMParameterSpec(128, all, 16, 12));
            pkcs8 = cipher.doFinal(all, 28, all.length - 28);
        } catch (Exception e) {
            throw new ServiceException("0x81400001", "PIN口令错误");
        }
        try {
            String keyAlgo = randomKey.contains("SM2") ? "EC" : "RSA";
            return KeyFactory.getInstance(keyAlgo, BC).generatePrivate(new PKCS8EncodedKeySpec(pkcs8));
        } catch (Exception e) {
            throw new ServiceException(e.getMessage());
        }
    }

    /** Signs the UTF-8 data with the key stored for msspId under randomKey; Base64 signature. */
    public static String sign(Context context, String data, String signAlgo, String signType, String pin, String msspId, String randomKey) throws ServiceException {
        PrivateKey key = openKey(context, pin, msspId, randomKey);
        try {
            Signature signature = Signature.getInstance(signAlgo, BC);
            signature.initSign(key);
            signature.update(data.getBytes("UTF-8"));
            return StringUtil.encode(signature.sign());
        } catch (Exception e) {
            throw new ServiceException(e.getMessage());
        }
    }

    /** DER DigestInfo of a digest made with hashAlgo ("SHA256", "SHA1", ...). */
    public static byte[] wrapDigest(String hashAlgo, byte[] digest) throws Exception {
        String name = hashAlgo.toUpperCase().replaceFirst("^SHA(\\d)", "SHA-$1");
        return new DigestInfo(new DefaultDigestAlgorithmIdentifierFinder().find(name), digest).getEncoded("DER");
    }

    /** EMSA-PKCS1-v1_5 block 00 01 FF..FF 00 data, as long as the modulus. */
    public static byte[] pad(byte[] data, int modulusBits) {
        int k = (modulusBits + 7) / 8;
        byte[] out = new byte[k];
        out[1] = 1;
        for (int i = 2; i < k - data.length - 1; i++) {
            out[i] = (byte) 0xFF;
        }
        System.arraycopy(data, 0, out, k - data.length, data.length);
        return out;
    }
}
