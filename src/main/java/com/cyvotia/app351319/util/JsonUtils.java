package com.cyvotia.app351319.util;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a whole stream as UTF-8 text and parses it as one JSON object; a null stream reads as
 * empty text, which JSONObject rejects.
 */
public final class JsonUtils {
    public static final JSONObject parseJsonObject(InputStream in) throws IOException, JSONException {
        String jsonText = StreamUtils.readToString(in, "UTF-8");
        return new JSONObject(jsonText);
    }
}
