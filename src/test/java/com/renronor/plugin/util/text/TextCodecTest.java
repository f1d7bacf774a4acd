/*
 * Checks TextCodec. The UTF-8 helpers write and read the two-byte form of é, a charset given by
 * name round-trips, and null goes in and comes out as null. An unknown charset name surfaces as an
 * IllegalStateException whose message starts with that name and a colon.
 */
package com.renronor.plugin.util.text;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class TextCodecTest {

    @Test
    public void encodesAndDecodesWithNamedCharset() {
        assertArrayEquals(new byte[] {(byte) 0xC3, (byte) 0xA9}, TextCodec.encodeUtf8("é"));
        assertEquals("é", TextCodec.decodeUtf8(new byte[] {(byte) 0xC3, (byte) 0xA9}));
        assertEquals("A", TextCodec.decode(TextCodec.encode("A", "UTF-16"), "UTF-16"));
        assertNull(TextCodec.encode(null, "UTF-8"));
        assertNull(TextCodec.decode(null, "UTF-8"));
    }

    @Test
    public void unknownCharsetThrowsWithItsName() {
        try {
            // UTF-9 is not a charset Java knows, so this call must throw; reaching fail() means it
            // did not.
            TextCodec.encode("x", "UTF-9");
            fail();
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage().startsWith("UTF-9: "));
        }
        try {
            // Decoding checks the charset name the same way encoding does.
            TextCodec.decode(new byte[] {1}, "UTF-9");
            fail();
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage().startsWith("UTF-9: "));
        }
    }
}
