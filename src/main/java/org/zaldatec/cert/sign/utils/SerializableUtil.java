/*
 * Rebuilds a Java-serialized object from a string whose chars hold the raw bytes.
 */
package org.zaldatec.cert.sign.utils;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;

public class SerializableUtil {
    public static Object deserialize(String encoded) {
        Object result = null;
        try {
            // ISO-8859-1 maps chars 0–255 to one byte each.
            byte[] bytes = encoded.getBytes("ISO-8859-1");
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            // Any failure, including a null input, is swallowed, so the result stays null.
            result = objectInputStream.readObject();
        } catch (Exception e) {
        }
        return result;
    }
}
