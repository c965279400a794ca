/*
 * Checks StringCodec: a UTF-8 round trip of mixed Chinese and Latin text, null passing through
 * getUtf8Bytes, and an unknown charset name raising an IllegalStateException.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class StringCodecTest {

    @Test
    public void utf8RoundTripAndNullPassThrough() {
        assertEquals("医生 doctor", StringCodec.newStringUtf8(StringCodec.getUtf8Bytes("医生 doctor")));
        assertNull(StringCodec.getUtf8Bytes(null));
    }

    @Test(expected = IllegalStateException.class)
    public void unknownCharsetIsAnIllegalState() {
        StringCodec.getBytes("x", "no-such-charset");
    }
}
