/*
 * Handles 16-bit PCM: applyGain scales samples in place with clamping, and computeLevelDb maps
 * little-endian samples to a log level.
 */
package app.image.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AudioLevelUtil {

    public static void applyGain(ByteBuffer buf, int size, double scale) {
        ByteOrder byteOrder = buf.order();
        // Native order is used for the absolute reads and writes, and the caller's order is
        // restored afterwards.
        buf.order(ByteOrder.nativeOrder());
        for (int i = 0; i < size; i += 2) {
            int newVal = (int) (buf.getShort(i) * scale);
            if (newVal < -32768) {
                newVal = -32768;
            } else if (newVal > 32767) {
                newVal = 32767;
            }
            buf.putShort(i, (short) newVal);
        }
        buf.order(byteOrder);
    }

    public static double computeLevelDb(byte[] buf) {
        double rmsValue = 0;
        for (int i = 0; i < buf.length; i += 2) {
            int val = (buf[i] & 0xFF) + ((buf[i + 1] & 0xFF) << 8);
            if (val >= 32768)
                val = 32768 * 2 - 1 - val;
            rmsValue += Math.abs(val);
        }
        // Samples 1000 and -1000 give 1000 + 999 = 1999, then 1999 / 4 / 2 ≈ 250 and about 24 dB;
        // silence gives 0.
        rmsValue = (rmsValue / buf.length) / 2;
        return 10 * Math.log10(rmsValue + 1);
    }
}
