package com.cyvotia.app351319.util;

import com.cyvotia.app351319.error.AppLog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Returns a string's MD5 as 32 lowercase hex digits, with a fresh MessageDigest per call; an empty
 * string comes back if MD5 is unavailable.
 */
public final class Md5Utils {
    public static final String md5Hex(String in) {
        String md5 = "";

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(in.getBytes());

            byte[] messageDigest = md.digest();
            StringBuilder hexString = new StringBuilder();

            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF turns a signed byte like -1 into 255, giving "ff"; a one-digit
                // result such as "5" gets a leading zero.
                String h = Integer.toHexString(0xFF & messageDigest[i]);

                if(h.length() == 1) {
                    hexString.append('0');
                }
                hexString.append(h);
            }

            md5 = hexString.toString();
        } catch (NoSuchAlgorithmException ex) {
            AppLog.reportException(ex);
        }

        return md5;
    }
}
