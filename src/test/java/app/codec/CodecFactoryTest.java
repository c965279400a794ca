/*
 * Checks that codec types 1 and 2 encode the repetitive sample and decode it back to the same
 * bytes, and that type 3 yields null.
 */
package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class CodecFactoryTest {

    private static final byte[] DATA = "prescription prescription prescription".getBytes(StandardCharsets.UTF_8);

    @Test
    public void zipAndGzipCodecsRoundTrip() throws Exception {
        for (int type : new int[] {1, 2}) {
            Codec codec = CodecFactory.create(type);
            byte[] encoded = codec.encode(DATA);
            // The encoded bytes must differ from the input, so a codec that passes data through
            // unchanged fails.
            assertFalse(Arrays.equals(DATA, encoded));
            assertArrayEquals(DATA, codec.decode(encoded));
        }
    }

    @Test
    public void unknownTypeGivesNoCodec() {
        assertNull(CodecFactory.create(3));
    }
}
