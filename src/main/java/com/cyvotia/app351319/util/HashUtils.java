package com.cyvotia.app351319.util;

import com.cyvotia.app351319.error.AppLog;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Returns a string's MD5 as 32 lowercase hex digits, using one MessageDigest shared by all calls;
 * if MD5 is unavailable the input comes back unchanged.
 */
public final class HashUtils {
    private static MessageDigest digest = null;

    static {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            AppLog.reportException(e);
        }
    }

    public static String digestHex(String data) {
        String digestString = data;

        try {
            if (digest == null) {
                digest = MessageDigest.getInstance("MD5");
            }

            byte[] bytes = digest.digest(data.getBytes());

            digestString = new BigInteger(1, bytes).toString(16);

            // BigInteger drops leading zeros, so the hex is left-padded to 128 / 4 = 32 digits; a
            // digest starting with byte 0x0a would otherwise give 31.
            while (digestString.length() < (128 / 4)) {
                digestString = "0" + digestString;
            }
        } catch (NoSuchAlgorithmException e) {
            AppLog.reportException(e);
        }

        return digestString;
    }
}
