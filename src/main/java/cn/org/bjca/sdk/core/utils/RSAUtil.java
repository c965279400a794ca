/*
 * Encrypts and decrypts the SDK's stored strings with one RSA key pair per installation. The pair
 * is kept as Base64 in the "ywxKey" preferences and cached in memory after the first load. encode
 * splits the UTF-8 bytes into 117-byte blocks and decode splits the ciphertext into 128-byte
 * blocks. Both return "" for empty input or any failure.
 */
package cn.org.bjca.sdk.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import cn.org.bjca.sdk.core.v3.flow.PrefsStore;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;

/**
 * RSA for the SDK's stored strings: a key pair made once for this installation, text cut into
 * blocks that fit the key. An empty text stays empty; text that can't be read decodes to "".
 */
public final class RSAUtil {
    /**
     * 117 bytes is the most plaintext PKCS#1 v1.5 padding lets a 1024-bit key take: 128 bytes less
     * 11 of padding.
     */
    private static final int BLOCK = 117;
    private static KeyPair keyPair;

    /**
     * Builds a public key from a decimal modulus string and a decimal exponent string; returns
     * null on any failure, such as text that is not a number.
     */
    public static RSAPublicKey getPublicKey(String modulus, String exponent) {
        try {
            RSAPublicKeySpec spec = new RSAPublicKeySpec(new BigInteger(modulus), new BigInteger(exponent));
            return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(spec);
        } catch (Exception e) {
            Logs.e("getPublicKey", e);
            return null;
        }
    }

    public static String encode(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            return Base64.encodeToString(crypt(Cipher.ENCRYPT_MODE, keys().getPublic(),
                    text.getBytes(StandardCharsets.UTF_8), BLOCK), Base64.NO_WRAP);
        } catch (Exception e) {
            Logs.e("encode", e);
            return "";
        }
    }

    public static String decode(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            return new String(crypt(Cipher.DECRYPT_MODE, keys().getPrivate(),
                    Base64.decode(text, Base64.NO_WRAP), 128), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Logs.e("decode", e);
            return "";
        }
    }

    private static byte[] crypt(int mode, Key key, byte[] in, int block) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 200-byte text takes two passes, of 117 and then 83 bytes, each giving 128 bytes of
        // ciphertext, 256 in all. Decoding those 256 bytes in 128-byte steps gives the two
        // plaintext blocks back.
        for (int i = 0; i < in.length; i += block) {
            // Re-initialising before each block starts every block afresh with the same key.
            cipher.init(mode, key);
            out.write(cipher.doFinal(in, i, Math.min(block, in.length - i)));
        }
        return out.toByteArray();
    }

    /**
     * Synchronized so that concurrent first calls load or create a single pair; the context comes
     * from PrefsStore's app context reference.
     */
    private static synchronized KeyPair keys() throws Exception {
        if (keyPair != null) {
            return keyPair;
        }
        SharedPreferences sp = PrefsStore.getAppContextRef().get()
                .getSharedPreferences("ywxKey", Context.MODE_PRIVATE);
        KeyFactory factory = KeyFactory.getInstance("RSA");
        String pub = sp.getString("pub", null);
        String pri = sp.getString("pri", null);
        // If either half is missing, a new pair is made, and anything encoded under the old pair
        // then decodes to "".
        if (pub == null || pri == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            KeyPair pair = generator.generateKeyPair();
            pub = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
            pri = Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP);
            // commit writes at once, before the new pair is put to use.
            sp.edit().putString("pub", pub).putString("pri", pri).commit();
        }
        keyPair = new KeyPair(factory.generatePublic(new X509EncodedKeySpec(Base64.decode(pub, Base64.NO_WRAP))),
                factory.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(pri, Base64.NO_WRAP))));
        return keyPair;
    }
}
