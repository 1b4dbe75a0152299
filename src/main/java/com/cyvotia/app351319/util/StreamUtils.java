package com.cyvotia.app351319.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

/**
 * Reads a text stream, UTF-8 by default, either into one string or into an array of lines, leaving
 * the stream open for the caller to close.
 */
public final class StreamUtils {
    public static final String readToString(InputStream in) throws IOException {
        return readToString(in, "UTF-8");
    }

    public static final String readToString(InputStream in, String charsetName) throws IOException {
        String text = "";

        if (in != null) {
            StringBuilder builder = new StringBuilder();
            String line = "";
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, charsetName));

            // readLine strips \n, \r or \r\n, and a \n is added back after every line, so "a\r\nb"
            // becomes "a\nb\n".
            while ((line = reader.readLine()) != null) {
                builder.append(line).append("\n");
            }

            text = builder.toString();
        }

        return text;
    }

    public static final String[] readLines(InputStream in) throws IOException {
        // A null stream gives null here but an empty string from readToString.
        String[] lines = null;

        if(in != null) {
            String line = null;
            List<String> lineList = new LinkedList<String>();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));

            while((line = reader.readLine()) != null) {
                lineList.add(line + "\n");
            }
            lines = lineList.toArray(new String[lineList.size()]);
        }

        return lines;
    }
}
