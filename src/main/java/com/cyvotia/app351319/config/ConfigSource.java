/*
 * Turns a JSON config document into an AppConfig, while subclasses decide where the bytes come
 * from and what happens once they are read. load calls open, parses the stream, copies required
 * values, optional values and the module list into a new AppConfig, and always calls close in its
 * finally block. close receives the parsed JSON only when every step succeeded, so a subclass can
 * cache good configs but never a broken one.
 */
package com.cyvotia.app351319.config;

import android.content.Context;
import android.graphics.Color;
import android.telephony.TelephonyManager;

import com.cyvotia.app351319.error.AppLog;
import com.cyvotia.app351319.util.JsonUtils;
import com.cyvotia.app351319.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describes where the configuration data is from
 */
public abstract class ConfigSource {

    /**
     * Based on the config indicated by this source, initialize it
     */
    public void init(Context context) {
    }

	public final AppConfig load(Context context) throws IOException, JSONException {
		AppConfig ret = new AppConfig();
		TelephonyManager tel = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        ret.setDeviceId(tel.getDeviceId());

		JSONObject json = null;
		InputStream in = null;
		try {
			in = open(context);
    		json = JsonUtils.parseJsonObject(in);

    		// The keys application, configuration, build and cyvotia_host, both pk values and
    		// display_name are required. A missing key throws JSONException and a non-numeric
    		// application pk throws NumberFormatException; either one aborts the load.
    		JSONObject app = json.getJSONObject("application");
    		ret.setHost(json.getString("cyvotia_host").trim());
    		ret.setPk(Integer.parseInt(app.getString("pk").trim()));
    		ret.setDisplayName(app.getString("display_name").trim());

    		JSONObject config = json.getJSONObject("configuration");
    		ret.setStyle(parseStyle(config));
			// Each optional key below is read in its own try, so a missing one leaves that field
			// at its default (null or false) without stopping the rest.
			try {
				ret.setSplashUrl(app.getString("splash_url"));
			} catch (JSONException ex) {
			}
    		try {
	    		ret.setAdTag(config.getString("ad_tag"));
    		} catch (JSONException ex) {

    		}
    		try {
	    		ret.setAdType(config.getString("ad_type"));
    		} catch (JSONException ex) {

    		}
    		try {
	    		ret.setLogin(config.getBoolean("login"));
    		} catch (JSONException ex) {

    		}
    		try {
	    		ret.setLoginUrl(config.getString("login_url"));
    		} catch (JSONException ex) {

    		}
    		try {
	    		ret.setAllowUntrustedSsl(app.getBoolean("allow_untrusted_ssl_certificates"));
    		} catch (JSONException ex) {

    		}

    		JSONObject build = json.getJSONObject("build");
    		ret.setBuildPk(build.getString("pk").trim());

    		// firstModule is the first module in array order that parsed successfully, because
    		// parseModules keeps insertion order and drops entries that fail.
    		Map modules = parseModules(json);
    		ret.setModules(modules);
    		if (modules.size() > 0) {
	    		ret.setFirstModule((ModuleConfig)modules.values().iterator().next());
    		}
		} catch (JSONException | RuntimeException e) {
			// A config that fails to load is not handed on to be cached.
			json = null;
			throw e;
		} finally {
			close(context, in, json);
		}
		return ret;
	}

	/**
	 * Open the indicated config source
	 * @throws IOException
	 */
	public abstract InputStream open(Context context) throws IOException;

	/**
	 * Close the source, and also write anything else if necessary
	 * @param openedSrc - the stream
	 * @param json - optional json.  If not null, the cache will be updated
	 * @throws IOException 
	 */
	public abstract void close(Context context, InputStream openedSrc, JSONObject json) throws IOException ;

	/**
	 * Builds each colour from three decimal strings, e.g. "255", "128" and "0" give Color.rgb(255,
	 * 128, 0). A missing or non-numeric component throws and fails the whole load.
	 */
	private static HeaderStyle parseStyle(JSONObject config) throws JSONException {
		HeaderStyle style = new HeaderStyle();
		int headerBgRed = Integer.parseInt(config.getString("header_bg_red").trim());
		int headerBgGreen = Integer.parseInt(config.getString("header_bg_green").trim());
		int headerBgBlue = Integer.parseInt(config.getString("header_bg_blue").trim());
		style.setHeaderBgColor(Color.rgb(headerBgRed, headerBgGreen, headerBgBlue));
		int headerTitleRed = Integer.parseInt(config.getString("header_title_bg_red").trim());
		int headerTitleGreen = Integer.parseInt(config.getString("header_title_bg_green").trim());
		int headerTitleBlue = Integer.parseInt(config.getString("header_title_bg_blue").trim());
		style.setHeaderTitleBgColor(Color.rgb(headerTitleRed, headerTitleGreen, headerTitleBlue));
		int sectionHeaderRed = Integer.parseInt(config.getString("section_header_bg_red").trim());
		int sectionHeaderGreen = Integer.parseInt(config.getString("section_header_bg_green").trim());
		int sectionHeaderBlue = Integer.parseInt(config.getString("section_header_bg_blue").trim());
		style.setSectionHeaderBgColor(Color.rgb(sectionHeaderRed, sectionHeaderGreen, sectionHeaderBlue));
		int rowDescRed = Integer.parseInt(config.getString("row_desc_red").trim());
		int rowDescGreen = Integer.parseInt(config.getString("row_desc_green").trim());
		int rowDescBlue = Integer.parseInt(config.getString("row_desc_blue").trim());
		style.setRowDescColor(Color.rgb(rowDescRed, rowDescGreen, rowDescBlue));
		int rowTitleRed = Integer.parseInt(config.getString("row_title_red").trim());
		int rowTitleGreen = Integer.parseInt(config.getString("row_title_green").trim());
		int rowTitleBlue = Integer.parseInt(config.getString("row_title_blue").trim());
		style.setRowTitleColor(Color.rgb(rowTitleRed, rowTitleGreen, rowTitleBlue));
		// Also keeps the row title colour as a string such as rgb(10,20,30), replacing the #000000
		// default.
		style.setRowTitleColorString("rgb(" + rowTitleRed + "," + rowTitleGreen + "," + rowTitleBlue + ")");
		String headerImage = null;
		try {
			headerImage = config.getString("header_image");
		} catch (JSONException ex) {}
		// A missing header_image leaves headerImage null. The image is marked for use only when
		// StringUtils.isNullOrBlankLiteral returns false for the value.
		boolean useHeaderImage = !StringUtils.isNullOrBlankLiteral(headerImage);
		if (useHeaderImage) {
			style.setHeaderImagePath(headerImage);
		}
		style.setUseHeaderImage(useHeaderImage);
		
		return style;
	}

	/**
	 * Returns modules keyed by url in a LinkedHashMap, so iteration follows the array order. A
	 * later module with the same url replaces the earlier value but keeps its position. Each entry
	 * is parsed in its own try, so a malformed entry is reported and skipped.
	 */
	private static Map parseModules(JSONObject json) throws JSONException {
		JSONArray modulesOn = json.getJSONArray("modules");

		int numModulesOn = modulesOn.length();
		Map modules = new LinkedHashMap();
		for (int x=0; x<numModulesOn; x++) {
			try {
				JSONObject modObj = modulesOn.getJSONObject(x);
				JSONObject fields = modObj.getJSONObject("fields");
				String name = optString(fields, "name");
				String url = optString(fields, "url");
				String type = optString(fields, "type");
				String css = optString(fields, "css_snippet");
				String js = optString(fields, "js_snippet");
				// Keeps only the last path segment, e.g. img/icons/home.png gives home.png. An
				// icon of just "/" splits to an empty array and leaves iconName null. When the
				// icon key is missing, optString returns null, toString throws, and that module is
				// skipped.
				String[] iconSplit = optString(fields, "icon").toString().split("/");
				String iconName = null;
				if (iconSplit.length > 0) {
					iconName = iconSplit[iconSplit.length - 1];
				}

				ModuleConfig mod = new ModuleConfig();
				mod.setIcon(iconName);
                mod.setUrl(url);
                mod.setName(name);
                mod.setType(type);
                mod.setCssSnippet(css);
                mod.setJsSnippet(js);
                modules.put(url, mod);
			} catch (Exception e) {
				AppLog.reportException(e);
			}
		}
		return modules;
	}

	/**
	 * Returns the value's string form, or null when obj is null or the key is missing. A JSON null
	 * comes back as the text "null".
	 */
	private static String optString(JSONObject obj, String key) {
		String ret = null;
		if (obj != null) {
			Object o = null;
			try {
				o = obj.get(key);
				if (o != null) {
		        	ret = o.toString();
				}
			} catch (JSONException e) {
		        // ok to ignore
			}
		}
        return ret;
	}
}
