/*
 * Computes HMAC-SHA256 over the UTF-8 string with the UTF-8 key and returns it as 64 lower-case
 * hex characters.
 */
package com.valdavel.doctorSite.rx.help;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA256 of the sign string under the app secret, as lower-case hex.
 */
public class Sha256Util {
    public static String getSHA256(String str, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            // %02x pads each byte to two digits and prints a negative byte as its unsigned value,
            // so -1 becomes ff.
            for (byte b : mac.doFinal(str.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            // Any failure, a null argument included, comes out unchecked as IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
