package com.renronor.plugin.util.text;

import java.io.UnsupportedEncodingException;

/**
 * Thin wrappers over String.getBytes and new String with a named charset. Null input gives null
 * output in both directions, and an unknown charset name becomes an unchecked
 * IllegalStateException.
 */
public final class TextCodec {

    // --- Text encoding and decoding

    private static byte[] encodeIso88591(final String value) {
        return encode(value, "ISO-8859-1");
    }

    private static byte[] encodeAscii(final String value) {
        return encode(value, "US-ASCII");
    }

    /**
     * With "UTF-16", Java writes a byte-order mark and then big-endian units, so "A" encodes to
     * four bytes.
     */
    private static byte[] encodeUtf16(final String value) {
        return encode(value, "UTF-16");
    }

    private static byte[] encodeUtf16Be(final String value) {
        return encode(value, "UTF-16BE");
    }

    private static byte[] encodeUtf16Le(final String value) {
        return encode(value, "UTF-16LE");
    }

    public static byte[] encodeUtf8(final String value) {
        return encode(value, "UTF-8");
    }

    public static byte[] encode(final String value, final String encoding) {
        try {
            // A null string passes through as null, not as an empty array.
            return value == null ? null : value.getBytes(encoding);
        } catch (final UnsupportedEncodingException e) {
            throw newEncodingException(encoding, e);
        }
    }

    /**
     * The message starts with the charset name, for example "UTF-9: ...", so the failing name
     * shows in logs.
     */
    private static IllegalStateException newEncodingException(final String encoding, final UnsupportedEncodingException e) {
        return new IllegalStateException(encoding + ": " + e);
    }

    public static String decode(final byte[] bytes, final String encoding) {
        try {
            return bytes == null ? null : new String(bytes, encoding);
        } catch (final UnsupportedEncodingException e) {
            throw newEncodingException(encoding, e);
        }
    }

    private static String decodeIso88591(final byte[] bytes) {
        return decode(bytes, "ISO-8859-1");
    }

    private static String decodeAscii(final byte[] bytes) {
        return decode(bytes, "US-ASCII");
    }

    /**
     * When decoding, "UTF-16" honours a leading byte-order mark and reads big-endian when there is
     * none.
     */
    private static String decodeUtf16(final byte[] bytes) {
        return decode(bytes, "UTF-16");
    }

    private static String decodeUtf16Be(final byte[] bytes) {
        return decode(bytes, "UTF-16BE");
    }

    private static String decodeUtf16Le(final byte[] bytes) {
        return decode(bytes, "UTF-16LE");
    }

    public static String decodeUtf8(final byte[] bytes) {
        return decode(bytes, "UTF-8");
    }

}
