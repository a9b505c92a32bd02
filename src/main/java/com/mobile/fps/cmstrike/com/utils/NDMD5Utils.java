/*
 * Hashes text or bytes with MD5 into 32 lower-case hex characters. The text form encodes as UTF-8
 * first, so the result does not depend on the platform charset.
 */
package com.mobile.fps.cmstrike.com.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class NDMD5Utils {
    /** Lower-case hex MD5 of the text's UTF-8 bytes. */
    public static String MD5(String text) {
        return MD5(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String MD5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                // Masking with 0xff keeps each byte in the range 00 to ff, so -1 becomes ff and
                // every byte gives two digits.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
