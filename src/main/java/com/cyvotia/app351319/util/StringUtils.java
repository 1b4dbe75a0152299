package com.cyvotia.app351319.util;

/**
 * Blank tests: null or whitespace-only, and in the second also "null" in any case, such as " NULL
 * ".
 */
public final class StringUtils {
    public static final boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static final boolean isNullOrBlankLiteral(String str) {
        return isBlank(str) || str.trim().equalsIgnoreCase("null");
    }
}
