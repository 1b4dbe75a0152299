package com.cyvotia.app351319.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Renders a throwable's printed stack trace, causes included, as a string, falling back to its
 * message.
 */
public final class ExceptionUtils {
    public static final String stackTraceToString(Throwable t) {
        String stacktrace = t.getMessage();

        try {
            Writer result = new StringWriter();
            PrintWriter printWriter = new PrintWriter(result, true);

            t.printStackTrace(printWriter);

            printWriter.flush();
            // Writer.flush declares IOException, hence the catch; a StringWriter never throws it.
            result.flush();

            stacktrace = result.toString();
        } catch (IOException ioEx) {
        }

        return stacktrace;
    }
}
