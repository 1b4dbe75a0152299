package com.cyvotia.app351319.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Shared date formatters: an English-locale HTTP date format and default-locale display formats.
 */
public final class DateFormats {
    /**
     * SimpleDateFormat keeps parse state in the instance, so threads sharing these need outside
     * locking.
     */
    public static final DateFormat httpDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
    public static final DateFormat shortDateFormat = new SimpleDateFormat("dd MMM yyyy h:mm a");

    private static DateFormat timeFormat = new SimpleDateFormat("h:mm a");
    private static DateFormat monthDayTimeFormat = new SimpleDateFormat("MM/dd h:mm a");
}
