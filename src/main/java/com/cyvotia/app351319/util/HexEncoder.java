package com.cyvotia.app351319.util;

/**
 * Hex encoding used by the cache files: every byte becomes two lowercase hex digits, so encoded
 * text never holds the ':', ',', '|' or line separators that the file formats split on.
 */
public final class HexEncoder {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    /**
     * For example, the bytes of "ab" give "6162".
     */
    public static final String encode(byte[] data) {
        char[] out = new char[data.length * 2];

        for (int i = 0; i < data.length; i++) {
            // Masking avoids sign extension, so byte -1 becomes "ff".
            int b = data[i] & 0xFF;
            out[i * 2] = DIGITS[b >>> 4];
            out[i * 2 + 1] = DIGITS[b & 0x0F];
        }

        return new String(out);
    }

    /**
     * The encoded text as ASCII bytes, ready to be written to a stream.
     */
    public static final byte[] encodeBytes(byte[] data) {
        String text = encode(data);
        byte[] out = new byte[text.length()];

        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) text.charAt(i);
        }

        return out;
    }

    /**
     * Accepts upper and lower case digits. An odd length or a non-hex character throws
     * IllegalArgumentException.
     */
    public static final byte[] decode(String text) {
        if (text.length() % 2 != 0) {
            throw new IllegalArgumentException("Odd number of hex digits in [" + text + "]");
        }

        byte[] out = new byte[text.length() / 2];

        for (int i = 0; i < out.length; i++) {
            int high = Character.digit(text.charAt(i * 2), 16);
            int low = Character.digit(text.charAt(i * 2 + 1), 16);

            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("Invalid hex digit in [" + text + "]");
            }
            out[i] = (byte) ((high << 4) | low);
        }

        return out;
    }

    /**
     * Decodes to a String in the platform charset, the one getBytes() used when encoding.
     * Surrounding whitespace is ignored, so a line read with its trailing "\n" decodes as well.
     */
    public static final String decodeString(String text) {
        return new String(decode(text.trim()));
    }
}
