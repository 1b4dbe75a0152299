/*
 * Maps integer result codes to user-facing text. Two static tables are filled once when the class
 * loads: one maps a code to a string resource id, the other maps a code to a readable constant
 * name. getMessage prefers the localized resource and falls back to the name. Every code that has
 * a resource id also has a name, but not every named code has a resource.
 */
package com.cyvotia.app351319.cache;

import android.content.Context;

import com.cyvotia.app351319.R;

import java.util.Map;
import java.util.TreeMap;

public final class ResultMessages {

	/**
	 * Integer code to string resource id, read by getMessage through context.getString.
	 */
	private static final Map messageIds = new TreeMap();
	/**
	 * Integer code to constant name; it covers the success codes too, which have no resource
	 * entry.
	 */
	private static Map codeNames = new TreeMap();

	/**
	 * The int is boxed to Integer, so it matches the Integer keys; an unknown code gives null.
	 */
	public static final String getCodeName(int code) {
		return (String) codeNames.get(code);
	}

	/**
	 * For example, 16777216 has no resource id, so the result is "SUCCESS"; a code in neither
	 * table gives null.
	 */
	public static final String getMessage(Context context, int code) {
		return messageIds.get(code) != null ? context
				.getString(((Integer) messageIds.get(code)).intValue())
				: getCodeName(code);
	}

	static {
		messageIds.put(Integer.valueOf(268435457), R.string.RESULT_FAIL_NOT_FOUND);
		messageIds.put(Integer.valueOf(268435472), R.string.RESULT_FAIL_OUT_OF_MEMORY);
		messageIds.put(Integer.valueOf(268435473), R.string.RESULT_FAIL_IO_ERROR);
		messageIds.put(Integer.valueOf(268435712), R.string.RESULT_FAIL_UNKNOWN);
		messageIds.put(Integer.valueOf(268439552), R.string.RESULT_FAIL_TIMEOUT);
		messageIds.put(Integer.valueOf(268439553), R.string.RESULT_FAIL_INVALID_URL);
		messageIds.put(Integer.valueOf(268435713), R.string.RESULT_FAIL_NO_PROVIDER);

		messageIds.put(Integer.valueOf(268439568), R.string.RESULT_FAIL_DATA_TOO_LARGE);

		messageIds.put(Integer.valueOf(268439569), R.string.RESULT_FAIL_INTERNAL_ERROR);
		messageIds.put(Integer.valueOf(268435729), R.string.RESULT_FAIL_BAD_FEED);
		messageIds.put(Integer.valueOf(268439824), R.string.RESULT_FAIL_NO_CONNECTION);

		codeNames.put(Integer.valueOf(268435456), "FAIL");
		codeNames.put(Integer.valueOf(16777216), "SUCCESS");
		codeNames.put(Integer.valueOf(17895697), "RESULT_NEW");

		codeNames.put(Integer.valueOf(16777217), "RESULT_SUCCESS");
		codeNames.put(Integer.valueOf(16777232), "RESULT_SUCCESS_CACHE");
		codeNames.put(Integer.valueOf(16777233), "RESULT_SUCCESS_FILE");

		codeNames.put(Integer.valueOf(268435457), "RESULT_FAIL_NOT_FOUND");
		codeNames.put(Integer.valueOf(268435472), "RESULT_FAIL_OUT_OF_MEMORY");
		codeNames.put(Integer.valueOf(268435473), "RESULT_FAIL_IO_ERROR");
		codeNames.put(Integer.valueOf(268435712), "RESULT_FAIL_UNKNOWN");
		codeNames.put(Integer.valueOf(268435713), "RESULT_FAIL_NO_PROVIDER");

		codeNames.put(Integer.valueOf(268439568), "RESULT_FAIL_DATA_TOO_LARGE");

		codeNames.put(Integer.valueOf(268439552), "RESULT_FAIL_TIMEOUT");
		codeNames.put(Integer.valueOf(268439553), "RESULT_FAIL_INVALID_URL");
		codeNames.put(Integer.valueOf(268439569), "RESULT_FAIL_INTERNAL_ERROR");
		codeNames.put(Integer.valueOf(268435729), "RESULT_FAIL_BAD_FEED");
		codeNames.put(Integer.valueOf(268439824), "RESULT_FAIL_NO_CONNECTION");
	}

}
