/*
 * Encrypts a plaintext PIN with a fixed RSA public key and returns the ciphertext as Base64 text.
 * A lazily created singleton builds the key once from the n and e fields. encrypt hands the work
 * to encryptRsa and turns any failure into a null result instead of throwing.
 */
package cn.org.bjca.sdk.core.v3.flow;

import android.util.Base64;

import cn.org.bjca.sdk.core.utils.RSAUtil;

import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;

/**
 * 口令 RSA 加密辅助类，单例。
 *
 * 父类：Object
 */
public final class RsaEncryptor {

    private final String n = "165852313643044465397769601026466344922172481818154288852298450141597116313361230148771778845799121668132454761551295853977271109458687363337575031752641567954412905537469520525487168341446614933527308043247153902267167063584952844845296195689032318491853421731633405173327407503442748592991346921376381811021";
    private final String e = "65537";
    private final String k = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDsLnkJaVr5hdNlqPNhU+YW4LctrwuDCeUb+GHS\nPNd/g83nNGibYWqNmYgyVw2jZPTDNrZDw/piWhPsV9iWY0Ie6zuUbrKRQEWBEuQxXhEoRv92nw1B\nWzd7vvOk63Xss7iWqLn8PvE6a4OJC90mWPDQFfiLl49SYbK5QvfD5lY5TQIDAQAB";
    private RSAPublicKey publicKey;
    private static RsaEncryptor instance;

    /**
     * The constructor is private, so instances come only from getInstance, and RSAUtil builds the
     * key from the n and e strings once per instance.
     */
    private RsaEncryptor() {

        // 加载公钥
        this.publicKey = RSAUtil.getPublicKey(n, e);
    }

    /**
     * 口令加密单例入口
     *
     * @return 全局唯一实例
     */
    public static RsaEncryptor getInstance() {
        // The outer test skips locking once the instance exists. The inner test stops two threads
        // that both saw null from each building an instance.
        if (instance == null) {
            synchronized (RsaEncryptor.class) {
                if (instance == null) {
                    instance = new RsaEncryptor();
                }
            }
        }
        return instance;
    }


    /**
     * 口令加密
     *
     * @param pin
     *            口令(明文)
     * @return 口令(密文)，失败时为 null
     */
    public String encrypt(String pin) {
        String encryptPin = null;
        try {
            encryptPin = encryptRsa(pin, publicKey);
        } catch (Exception e1) {
            // Every exception from key or cipher work ends here, so callers must treat a null
            // return as failure.
            e1.printStackTrace();
        }
        return encryptPin;
    }

    /**
     * RSA 加密（口令密文）
     *
     * @param content
     *            原文
     * @param key
     *            公钥
     * @return 密文
     * @throws Exception
     *             加密失败
     */
    private static String encryptRsa(String content,
                                     RSAPublicKey key) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // getBytes uses the platform default charset, so non-ASCII PINs encode according to it.
        // PKCS#1 padding is randomized, so the same PIN gives different ciphertext on each call.
        byte[] result = cipher.doFinal(content.getBytes());
        // The DEFAULT flag wraps longer output with line breaks.
        return Base64.encodeToString(result, android.util.Base64.DEFAULT);
    }

}
