/*
 * Builds hash codes by folding values into a running hash with the multiplier 37, and recurses
 * into arrays of any element type. Each value contributes 37 * hash + value, with int overflow
 * wrapping.
 */
package app.image.util;

import java.lang.reflect.Array;

public final class HashUtils {
  /**
   * A null value adds 0, and an empty array leaves the hash unchanged. For example, hashCode(1,
   * new int[]{2, 3}) gives 37*1+2 = 39, then 37*39+3 = 1446.
   */
  public static int hashCode(int hash, Object object) {
    int newHash = hash;
    if (object == null) {
      newHash = combine(hash, 0);
    } else if (!isArray(object)) {
      newHash = combine(hash, object.hashCode());
    } else {
      // Arrays (including primitive ones) are hashed element by element
      int length = Array.getLength(object);
      for (int i = 0; i < length; i++) {
        newHash = hashCode(newHash, Array.get(object, i));
      }
    }
    return newHash;
  }

  public static boolean isArray(Object object) {
    return object.getClass().isArray();
  }

  public static int combine(int hash, int value) {
    return scale(hash) + value;
  }

  public static int scale(int value) {
    return 37 * value;
  }
}
